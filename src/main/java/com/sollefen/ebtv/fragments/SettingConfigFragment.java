/*
 * Shows two subscription switches, one for live events and one for new content, and keeps each in
 * step with the parent activity. startView sets each switch from the activity's stored value, then
 * registers listeners that write every later toggle back through the matching put method. The
 * binding class fills the switch fields from the layout.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseFragment;

public class SettingConfigFragment extends BaseFragment {

    @BindView(R.id.setting_config_switch_live)
    SwitchCompat settingConfigSwitchLive;
    @BindView(R.id.setting_config_switch_new_content)
    SwitchCompat settingConfigSwitchNewContent;

    /**
     * The arguments Bundle is empty, so the fragment is built the same way every time and carries
     * no parameters.
     */
    public static SettingConfigFragment newInstance(){
        Bundle args = new Bundle();
        SettingConfigFragment fragment = new SettingConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle(getString(R.string.setting_toolbar_title));
        settingConfigSwitchLive.setChecked(getParentActivity().getSubscribeLiveEvent());
        settingConfigSwitchNewContent.setChecked(getParentActivity().getSubscribeNewContent());

        // The listeners are attached only after setChecked above, so setting the initial state
        // writes nothing back to the activity; only user toggles reach the put methods.
        settingConfigSwitchLive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                getParentActivity().putSubscribeLiveEvent(isChecked);
            }
        });
        settingConfigSwitchNewContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                getParentActivity().putSubscribeNewContent(isChecked);
            }
        });
    }

    /**
     * The base class inflates this layout, so it must contain both switch ids that the binding
     * looks up.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_setting_config;
    }
}
