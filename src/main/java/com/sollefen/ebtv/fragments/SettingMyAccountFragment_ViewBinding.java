/*
 * Binds the fragment's layout views to its fields by resource id and sends clicks on the profile
 * image and the save button to onSaveClicked. Each lookup fails when the required view is missing
 * or has the wrong type. Unbind clears the fields, detaches the two listeners, and can run only
 * once.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class SettingMyAccountFragment_ViewBinding implements Unbinder {
  private SettingMyAccountFragment target;

  /**
   * Kept so unbind can detach the click listener from the profile image view.
   */
  private View view2131230995;

  /**
   * Kept so unbind can detach the click listener from the save button view.
   */
  private View view2131230994;

  @UiThread
  public SettingMyAccountFragment_ViewBinding(final SettingMyAccountFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is absent or of another
    // type.
    target.myaccountLogin = Utils.findRequiredViewAsType(source, R.id.myaccount_login, "field 'myaccountLogin'", TextView.class);
    target.myaccountLlContent = Utils.findRequiredViewAsType(source, R.id.myaccount_ll_content, "field 'myaccountLlContent'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the view is found first and then
    // cast to its type.
    view = Utils.findRequiredView(source, R.id.myaccount_img_profile, "field 'myaccountImgProfile' and method 'onSaveClicked'");
    target.myaccountImgProfile = Utils.castView(view, R.id.myaccount_img_profile, "field 'myaccountImgProfile'", ImageView.class);
    view2131230995 = view;
    // The debouncing listener drops taps that come too quickly after the previous one, then
    // forwards the clicked view to the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked(p0);
      }
    });
    target.myaccountTxtName = Utils.findRequiredViewAsType(source, R.id.myaccount_txt_name, "field 'myaccountTxtName'", TextView.class);
    target.myaccountTxtEmail = Utils.findRequiredViewAsType(source, R.id.myaccount_txt_email, "field 'myaccountTxtEmail'", TextView.class);
    target.myaccountEdtFirstname = Utils.findRequiredViewAsType(source, R.id.myaccount_edt_firstname, "field 'myaccountEdtFirstname'", EditText.class);
    target.myaccountEdtLastname = Utils.findRequiredViewAsType(source, R.id.myaccount_edt_lastname, "field 'myaccountEdtLastname'", EditText.class);
    target.myaccountRgGender = Utils.findRequiredViewAsType(source, R.id.myaccount_rg_gender, "field 'myaccountRgGender'", RadioGroup.class);
    target.myaccountEdtBirthday = Utils.findRequiredViewAsType(source, R.id.myaccount_edt_birthday, "field 'myaccountEdtBirthday'", EditText.class);
    target.myaccountSwitchNews = Utils.findRequiredViewAsType(source, R.id.myaccount_switch_news, "field 'myaccountSwitchNews'", SwitchCompat.class);
    // The save button follows the same pattern as the image, and onSaveClicked tells the two apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.myaccount_fl_btn_save, "field 'myaccountFlBtnSave' and method 'onSaveClicked'");
    target.myaccountFlBtnSave = Utils.castView(view, R.id.myaccount_fl_btn_save, "field 'myaccountFlBtnSave'", FrameLayout.class);
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMyAccountFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed view hierarchy from the fragment.
    target.myaccountLogin = null;
    target.myaccountLlContent = null;
    target.myaccountImgProfile = null;
    target.myaccountTxtName = null;
    target.myaccountTxtEmail = null;
    target.myaccountEdtFirstname = null;
    target.myaccountEdtLastname = null;
    target.myaccountRgGender = null;
    target.myaccountEdtBirthday = null;
    target.myaccountSwitchNews = null;
    target.myaccountFlBtnSave = null;

    // Removing the listeners stops later clicks from reaching the released fragment.
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
  }
}
