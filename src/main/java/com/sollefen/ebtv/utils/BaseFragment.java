package com.sollefen.ebtv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment. onCreateView inflates the layout from setContentView(), binds
 * ButterKnife and calls startView(view); onDestroyView unbinds. The host must be a BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set when the fragment is attached.
     */
    protected BaseActivity mContext;

    /**
     * Inflater of the current view. ItemNewsHolder and ItemVideoHolder inflate their rows with it.
     */
    public LayoutInflater mInflater;

    private Unbinder unbinder;
    private AlertDialog internetAlert;
    /**
     * Whether the last internet alert asked for a retry. It decides whether the return from the
     * Settings screen calls requestService again.
     */
    private boolean isInternetRetry;

    @LayoutRes
    protected abstract int setContentView();

    /**
     * Called each time the view is created, after the views are bound.
     */
    protected abstract void startView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(setContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        startView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (internetAlert != null && internetAlert.isShowing()) {
            internetAlert.dismiss();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Reloads the fragment's data. It does nothing unless a fragment overrides it.
     */
    protected void requestService() {
    }

    public BaseActivity getParentActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Shows the not-cancelable internet alert. With retry true, its Retry button and the return
     * from the Settings screen both call requestService again.
     */
    protected void showInternetAlert(@StringRes int message, final boolean retry) {
        if (!isAdded()) {
            return;
        }
        // Only one alert is shown at a time; a newer failure replaces the older alert.
        if (internetAlert != null && internetAlert.isShowing()) {
            internetAlert.dismiss();
        }
        isInternetRetry = retry;
        internetAlert = Utils.getAlertInternetFail(this, message, new Utils.OnInternetRetry() {
            @Override
            public void onInternetRetry() {
                if (retry && isAdded()) {
                    requestService();
                }
            }

            @Override
            public void onBackEventClicked() {
                isInternetRetry = false;
            }
        }, Utils.INTERNET_FRAGMENT_CODE);
        internetAlert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Settings screen returns RESULT_CANCELED, so only the request code is checked.
        if (requestCode == Utils.INTERNET_FRAGMENT_CODE && isInternetRetry) {
            isInternetRetry = false;
            if (isAdded()) {
                requestService();
            }
        }
    }
}
