/*
 * Shows one day's schedule from a list passed in its arguments, ten items per page. newInstance
 * stores the list in the Bundle, and startView reads it back and shows the first page. A
 * scroll-state change asks ScheduleAdapter to start loading, and its load-more callback appends
 * the next slice from the list already held, or marks the data exhausted. Paging makes no network
 * request.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.ScheduleAdapter;
import com.sollefen.ebtv.model.ScheduleModel;
import com.sollefen.ebtv.utils.BaseFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LiveListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveListFragment extends BaseFragment{
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    private ScheduleAdapter mAdapter;

    ArrayList<ScheduleModel.Data> mDataList;
    private LinearLayoutManager mLayoutManager;
    private int page;
    private boolean isDataEmpty;

    public static LiveListFragment newInstance(ArrayList<ScheduleModel.Data> dataArrayList) {
        Bundle args = new Bundle();
        // The key must match the one read back in startView.
        args.putParcelableArrayList("ScheduleModel", dataArrayList);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        mDataList = getArguments().getParcelableArrayList("ScheduleModel");
        page = 1;
        initRecyclerView();
        // Shows the first page only: with 23 items this is subList(0, 10), and with 4 items it is
        // subList(0, 4).
        mAdapter.addListItem(mDataList.subList(0, (page*10) < mDataList.size() ? (page*10) : mDataList.size()));
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_live_list;
    }

    private void initRecyclerView() {
        isDataEmpty = false;
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ScheduleAdapter(getParentActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Once isDataEmpty is set, scrolling no longer asks the adapter to load.
                if (!isDataEmpty && mLayoutManager.getItemCount() > 0) {
                    mAdapter.startLoading(mLayoutManager, page);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new ScheduleAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // The page number comes from the adapter, and the posted append below reads it
                // later.
                page = currentPage;
                if (mAdapter.getItemCount() < mDataList.size()) {
                    // Posted to the RecyclerView's queue, so the items are added on a later pass
                    // and not inside the load callback.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with page 3, 23 items and 20 already shown, end is 30,
                            // which is clamped to 23, so items 20 to 22 are appended.
                            int end = page*10;
                            end = (end >= mDataList.size()) ? mDataList.size() : end;
                            mAdapter.addListItem(mDataList.subList(mAdapter.getItemCount(), end));
                        }
                    });
                } else {
                    isDataEmpty = true;
                }
                // Runs at once, before the posted append has added its items.
                stopLoading();
            }
        });
    }

    /**
     * The loading row is removed only while the adapter reports it is loading, so extra calls
     * change nothing.
     */
    private void stopLoading () {
        if (mAdapter.isLoading()) {
            mAdapter.removeLoadingItem();
            mAdapter.setLoaded(false);
        }
    }
}
