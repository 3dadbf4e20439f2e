/*
 * Lists videos of one type in a two-column grid and loads them page by page. startView reads the
 * lowercase type name from the intent, sets page 1, wires the RecyclerView, adapter and scroll
 * listener, then fetches the first page. Scrolling asks the adapter whether to load more; its
 * onLoadMore callback stores the page, sets isLoadMore and calls requestService again. Each
 * response removes the adapter's loading row and appends any returned videos. A page that comes
 * back empty sets isDataEmpty, which stops scrolling from triggering further loads.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.MoreVideoAdapter;
import com.sollefen.ebtv.model.MoreVideoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class FreeVideoMoreActivity extends BaseActivity {

    @BindView(R.id.recycleview)
    RecyclerView morevideoRecycleview;

    private GridLayoutManager mLayoutManager;
    private MoreVideoAdapter mAdapter;
    private Call<MoreVideoModel> mCall;
    private RequestClient.OnRequestHandler<MoreVideoModel> onRequestHandler;

    private String videoType;
    /**
     * Set once a page returns no videos and reset only in initRecyclerView, so no later pages are
     * requested after that.
     */
    private boolean isDataEmpty;
    /**
     * Only the first load passes a progress dialog to the handler; later pages rely on the
     * adapter's loading row instead.
     */
    private boolean isLoadMore;
    private int page;

    public static void openActivity(AppCompatActivity activity, Utils.VIDEO_TYPE video_type) {
        Intent intent = new Intent(activity, FreeVideoMoreActivity.class);
        // The enum name is sent lowercase; it is used as-is in the request and, uppercased, as the
        // toolbar title.
        intent.putExtra("video_type", video_type.name().toLowerCase());
        activity.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_more_video;
    }

    @Override
    protected void startView() {
        videoType = getIntent().getStringExtra("video_type");

        setToolbarTitle(videoType.toUpperCase());

        this.page = 1;
        initRecyclerView();
        isLoadMore = false;
        requestService();
    }

    private void initRecyclerView() {

        this.isDataEmpty = false;

        //Fix size
        morevideoRecycleview.setHasFixedSize(true);

        //Set layout manager
        mLayoutManager = new GridLayoutManager(this, 2);
        // Span sizes must fit the grid's two columns: a video item takes one column and the
        // loading row takes the whole row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // mAdapter is assigned below, before the layout manager is attached to a
                // RecyclerView that has an adapter, so the lookup has an adapter to query.
                switch (mAdapter.getItemViewType(position)) {
                    case MoreVideoAdapter.VIEW_TYPE_ITEM:
                        //Video item takes one column
                        return 1;
                    case MoreVideoAdapter.VIEW_TYPE_LOADING:
                        //Loading item spans the full row
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        morevideoRecycleview.setLayoutManager(mLayoutManager);

        //Init adapter
        mAdapter = new MoreVideoAdapter(this);
        morevideoRecycleview.setAdapter(mAdapter);

        //Add event scroll for pagination
        morevideoRecycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change, once items exist, the adapter gets the layout
                // manager and current page and decides whether to start loading; after isDataEmpty
                // is set, it is no longer asked.
                if (!isDataEmpty && mLayoutManager.getItemCount() > 0)
                    mAdapter.startLoading(mLayoutManager, page);

            }
        });

        //Pagination
        mAdapter.setOnLoadMoreListener(new MoreVideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                isLoadMore = true;
                // The adapter supplies the page number; storing it before requestService lets
                // initRequestService build the call for that page.
                FreeVideoMoreActivity.this.page = page;
                requestService();
            }
        });

    }


    private void initRequestService() {
        RequestAPI request = RequestClient.createService(RequestAPI.class);

        if (mCall != null)
            mCall.cancel();

        mCall = request.getMoreVideo(videoType, page, 10);

        //Generate OnRequestHandler
        onRequestHandler = new RequestClient.OnRequestHandler<MoreVideoModel>(mContext, !isLoadMore ? ProgressUtils.getInstance(this) : null) {
            @Override
            protected void onSuccess(Response<MoreVideoModel> response, MoreVideoModel body) {

                // The loading row is removed before the status check, so it disappears even when
                // the status is not success.
                stopLoading();

                if (body.getStatus().equalsIgnoreCase("success")) {

                    if (body.getVideos().size() > 0) {
                        //Add Item
                        mAdapter.addListItem(body.getVideos());
                    } else {
                        isDataEmpty = true;
                    }
                }
            }

            @Override
            protected void onFail(@StringRes int message_id) {
                showInternetAlert(message_id, true);
            }
        };
    }

    private void stopLoading() {
        // Acts only while the adapter reports loading; the row is removed before setLoaded(false)
        // is called.
        if (mAdapter.isLoading()) {
            mAdapter.removeLoadingItem();
            mAdapter.setLoaded(false);
        }
    }

    @Override
    protected void requestService() {
        initRequestService();
        // A Retrofit Call can run only once, so an executed or cancelled call is replaced by an
        // unexecuted clone.
        mCall = (!mCall.isExecuted() && !mCall.isCanceled()) ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

    @Override
    protected void onDestroy() {
        if (mCall != null)
            mCall.cancel();
        super.onDestroy();
    }
}
