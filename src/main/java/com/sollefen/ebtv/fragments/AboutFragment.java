/*
 * Shows a static about screen: startView sets the toolbar title, and the three linked views, wired
 * to onClicked by the binding class, open a browser at the address held in their view tags.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.Utils;

public class AboutFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fragment_about;
    }

    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle(getString(R.string.about_toolbar_title));
    }

    @OnClick({R.id.about_eb_tv, R.id.about_fight_club, R.id.about_fight_store})
    public void onClicked(View view) {
        String url = "http://" + view.getTag().toString();

        Utils.openBrowser(getParentActivity(), url);
    }
}
