/*
 * Hosts a three-tab radio group and swaps the child fragment in setting_content to match the
 * chosen tab. The tabs show the config screen, the account screen, or a web view of order history.
 * The order-history address is built from the logged-in member's id and token. On start the
 * fragment registers the tab listener, selects the account tab and shows the account screen.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.RequestClient;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.setting_group_tab)
    RadioGroup settingGroupTab;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle(getString(R.string.setting_toolbar_title));
        updateTab();
    }

    private void updateTab() {
        settingGroupTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.setting_tab_setting:
                        replaceFragment(SettingConfigFragment.newInstance());
                        break;
                    case R.id.setting_tab_myaccount:
                        replaceFragment(SettingMyAccountFragment.newInstance());
                        break;
                    case R.id.setting_tab_orderhistory:
                        // With no logged-in member, memberId and token stay empty strings and are
                        // still formatted into the address.
                        MemberInfoModel memberInfoModel = getParentActivity().getMemberLogin();

                        String memberId = "";
                        String token = "";
                        if(memberInfoModel != null) {
                            memberId = memberInfoModel.getMemberInfo().getMember_id();
                            token = memberInfoModel.getMemberInfo().getAuthen_token();
                        }
                        // memberId and token fill ORDER_HISTORY_URL's format arguments in that
                        // order.
                        replaceFragment(WebViewFragment.newInstance(getString(R.string.setting_toolbar_title),
                                String.format(RequestClient.ORDER_HISTORY_URL, memberId, token)));
                        break;
                }
            }
        });
        // check fires the listener only if the selection actually changes. The replace on the next
        // line puts the account screen in place either way.
        settingGroupTab.check(R.id.setting_tab_myaccount);
        replaceFragment(SettingMyAccountFragment.newInstance());
    }

    /**
     * The child fragment manager ties the swapped screen to this fragment's lifecycle. replace
     * removes whatever is in setting_content first. commit is asynchronous, so the swap happens on
     * a later pass of the main thread.
     */
    private void replaceFragment(Fragment fragment){
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.setting_content, fragment)
                .commit();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_setting;
    }
}
