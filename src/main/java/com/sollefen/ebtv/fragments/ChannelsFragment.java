/*
 * Loads the channel list from the remote API and shows it in a RecyclerView. startView sets the
 * title, attaches a ChannelAdapter and calls requestService. requestService rebuilds the Retrofit
 * call and its handler through initRequestService before sending it. A successful response is
 * handed to the adapter, and a failure shows the internet alert.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.ChannelAdapter;
import com.sollefen.ebtv.model.ChannelModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChannelsFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ChannelAdapter mAdapter;

    private RequestClient.OnRequestHandler<List<ChannelModel>> onRequestHandler;
    private Call<List<ChannelModel>> mCall;

    @Override
    protected int setContentView() {
        return R.layout.fragment_channels;
    }

    public static ChannelsFragment newInstance() {
        Bundle args = new Bundle();
        ChannelsFragment fragment = new ChannelsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle("CHANNELS");

        mAdapter = new ChannelAdapter(getParentActivity());
        mRecyclerView.setAdapter(mAdapter);

        requestService();

    }

    private void initRequestService() {
        RequestAPI requestAPI = RequestClient.createService(RequestAPI.class);

        // Cancelling the previous call keeps an older request that is still running from
        // delivering a list after a new one has been prepared.
        if (mCall != null)
            mCall.cancel();

        mCall = requestAPI.getChannelList();

        onRequestHandler = new RequestClient.OnRequestHandler<List<ChannelModel>>(mContext, ProgressUtils.getInstance(getParentActivity())) {

            @Override
            protected void onSuccess(Response<List<ChannelModel>> response, List<ChannelModel> data) {
                // isAdded is false once the fragment has left its activity, so a late response is
                // dropped instead of touching the adapter.
                if (isAdded()) {
                    mAdapter.addListItem(data);
                }
            }

            @Override
            protected void onFail(@StringRes int message) {
                if (isAdded()) {
                    showInternetAlert(message, true);
                }
            }
        };
    }

    @Override
    protected void requestService() {
        initRequestService();

        // A Retrofit Call can run only once, so one that has already executed or been cancelled is
        // replaced by a clone. A fresh call from initRequestService passes through unchanged.
        mCall = !(mCall.isExecuted() || mCall.isCanceled()) ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

}
