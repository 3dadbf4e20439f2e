/*
 * Wires SettingConfigFragment's two switch fields to views found by id in a given root view.
 * unbind clears those fields and drops the fragment reference so the views can be released.
 * findRequiredViewAsType fails when an id is missing or the view is not a SwitchCompat.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class SettingConfigFragment_ViewBinding implements Unbinder {
  private SettingConfigFragment target;

  @UiThread
  public SettingConfigFragment_ViewBinding(SettingConfigFragment target, View source) {
    this.target = target;

    target.settingConfigSwitchLive = Utils.findRequiredViewAsType(source, R.id.setting_config_switch_live, "field 'settingConfigSwitchLive'", SwitchCompat.class);
    target.settingConfigSwitchNewContent = Utils.findRequiredViewAsType(source, R.id.setting_config_switch_new_content, "field 'settingConfigSwitchNewContent'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingConfigFragment target = this.target;
    // Because target was set to null on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingConfigSwitchLive = null;
    target.settingConfigSwitchNewContent = null;
  }
}
