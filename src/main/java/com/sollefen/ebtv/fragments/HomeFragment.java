/*
 * Hosts two tabs in a RadioGroup and swaps the child fragment in home_content whenever the checked
 * tab changes: home_tab_247 shows a LiveFragment and home_tab_freevideo a FreeVideoFragment. The
 * home_tab_247 tab is checked and its content shown as soon as the view starts.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseFragment;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.home_group_tab)
    RadioGroup mRadioGroup;

    public static HomeFragment newInstance() {

        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View v) {
        updateTab();
    }

    private void updateTab() {

        // The listener is attached before check so every later tab change swaps the content.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_tab_247:
                        replaceFragment(LiveFragment.newInstance());
                        break;
                    case R.id.home_tab_freevideo:
                        replaceFragment(FreeVideoFragment.newInstance());
                        break;
                }
            }
        });

        // check fires the listener only when the checked id changes, so the explicit replace below
        // shows LiveFragment even if that tab was already checked in the layout.
        mRadioGroup.check(R.id.home_tab_247);
        replaceFragment(LiveFragment.newInstance());
    }

    private void replaceFragment(Fragment fragment) {
        // replace removes whatever child is in home_content, so each tab switch shows a newly
        // built fragment instance.
        getChildFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_flightclub;
    }
}
