/*
 * Binds the views of a RegisterActivity's layout to its ten annotated fields and routes taps on
 * the register button to the activity's onClick, using ButterKnife's helpers. The constructor
 * assigns straight into the activity's fields. unbind clears those fields and removes the button's
 * listener, and it may run only once after construction.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The register button, held so that unbind can remove its listener.
   */
  private View view7f080149;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With only an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has another class; the
    // quoted text names the field in that error.
    target.registerEdtFirstname = Utils.findRequiredViewAsType(source, R.id.register_edt_firstname, "field 'registerEdtFirstname'", TextInputEditText.class);
    target.registerEdtLastname = Utils.findRequiredViewAsType(source, R.id.register_edt_lastname, "field 'registerEdtLastname'", TextInputEditText.class);
    target.registerEdtEmail = Utils.findRequiredViewAsType(source, R.id.register_edt_email, "field 'registerEdtEmail'", TextInputEditText.class);
    target.registerRbMale = Utils.findRequiredViewAsType(source, R.id.register_rb_male, "field 'registerRbMale'", RadioButton.class);
    target.registerRbFemale = Utils.findRequiredViewAsType(source, R.id.register_rb_female, "field 'registerRbFemale'", RadioButton.class);
    target.registerRgSex = Utils.findRequiredViewAsType(source, R.id.register_rg_sex, "field 'registerRgSex'", RadioGroup.class);
    target.registerEdtBirthday = Utils.findRequiredViewAsType(source, R.id.register_edt_birthday, "field 'registerEdtBirthday'", TextInputEditText.class);
    target.registerEdtPassword = Utils.findRequiredViewAsType(source, R.id.register_edt_password, "field 'registerEdtPassword'", TextInputEditText.class);
    target.registerSwitchNews = Utils.findRequiredViewAsType(source, R.id.register_switch_news, "field 'registerSwitchNews'", SwitchCompat.class);
    target.registerTxtTermcondition = Utils.findRequiredViewAsType(source, R.id.register_txt_termcondition, "field 'registerTxtTermcondition'", TextView.class);
    // The button's listener passes the tapped view to onClick, which switches on its id. The
    // debouncing wrapper drops repeat taps that arrive too quickly.
    view = Utils.findRequiredView(source, R.id.register_btn_register, "method 'onClick'");
    view7f080149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerEdtFirstname = null;
    target.registerEdtLastname = null;
    target.registerEdtEmail = null;
    target.registerRbMale = null;
    target.registerRbFemale = null;
    target.registerRgSex = null;
    target.registerEdtBirthday = null;
    target.registerEdtPassword = null;
    target.registerSwitchNews = null;
    target.registerTxtTermcondition = null;

    // Removing the listener stops the button from keeping a reference to the activity through the
    // anonymous listener.
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
