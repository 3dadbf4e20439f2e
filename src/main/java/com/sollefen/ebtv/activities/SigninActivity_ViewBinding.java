/*
 * Binds SigninActivity's two text fields and three buttons from a view tree, and routes clicks to
 * onFacebookLogin or onClick through DebouncingOnClickListener. The one-argument constructor uses
 * the activity's decor view as that tree. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  /**
   * view2131230936 holds the Facebook login button, view2131230938 the regular login button and
   * view2131230937 the forgot-password button; unbind needs them to remove the listeners.
   */
  private View view2131230936;

  private View view2131230938;

  private View view2131230937;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description if the id is absent or the view is not a TextView.
    target.loginTxtUsername = Utils.findRequiredViewAsType(source, R.id.login_txt_username, "field 'loginTxtUsername'", TextView.class);
    target.loginTxtPassword = Utils.findRequiredViewAsType(source, R.id.login_txt_password, "field 'loginTxtPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_btn_facebook_login, "method 'onFacebookLogin'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLogin();
      }
    });
    // Both the login and forgot-password buttons call the same onClick, which tells them apart by
    // the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.login_btn_regular_login, "method 'onClick'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_forgot_password, "method 'onClick'");
    view2131230937 = view;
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
    SigninActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTxtUsername = null;
    target.loginTxtPassword = null;

    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
  }
}
