/*
 * Runs a news screen with a highlight pager above a paged list inside a scroll view.
 * requestService fetches the highlights until a request succeeds; success fills the pager and then
 * requests list page listCurrentPage. Each list response is added to the layout as inflated item
 * rows, while mListModel collects every received item and keeps the first response's total page
 * count. Scrolling to the exact bottom while more pages remain and no load is running increments
 * the page, adds a progress row and requests the next page. isLoadMore keeps those page requests
 * from overlapping.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.NewsPagerAdapter;
import com.sollefen.ebtv.model.news.NewsHighlightModel;
import com.sollefen.ebtv.model.news.NewsItemModel;
import com.sollefen.ebtv.model.news.NewsListModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.CustomViewPager;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.ScrollViewExt;
import com.sollefen.ebtv.viewholders.ItemNewsHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsFragment extends BaseFragment {

    @BindView(R.id.news_scrollview)
    ScrollViewExt newsScrollview;
    @BindView(R.id.news_viewpager)
    CustomViewPager newsViewpager;
    @BindView(R.id.news_ll_listcontent)
    LinearLayout newsLlListcontent;
    private Call<NewsHighlightModel> mHighlightCall;
    private Call<NewsListModel> mListCall;
    private NewsHighlightModel mHighlightModel;
    private NewsListModel mListModel;
    private RequestClient.OnRequestHandler<NewsHighlightModel> onHighlightRequest;
    private RequestClient.OnRequestHandler<NewsListModel> onListRequest;
    private int listCurrentPage;
    private boolean isHighlightRequest;
    private boolean isLoadMore;

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle(getString(R.string.news_toolbar_title));
        listCurrentPage = 1;
        isHighlightRequest = false;
        isLoadMore = false;
        newsScrollview.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
                // We take the last son in the scrollview
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // For example, a child bottom of 2000, a view height of 800 and a scrollY of 1200
                // give 0, which means the bottom has been reached.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));

                // if diff is zero, then the bottom has been reached
                if (mListModel != null && listCurrentPage < mListModel.getTotal_page()) {
                    // isLoadMore is set by addProgressView and cleared only when the progress row
                    // is removed, so a second bottom-reach during a load is ignored.
                    if (diff == 0 && !isLoadMore) {
                        listCurrentPage ++;
                        addProgressView();
                        requestList();
                    }
                }
            }
        });
        requestService();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_news;
    }

    private void initRequestService() {
        RequestAPI mService = RequestClient.createService(RequestAPI.class);
        if (mHighlightCall != null) {
            mHighlightCall.cancel();
        }
        mHighlightCall = mService.getNewsHighlight();
        onHighlightRequest = new RequestClient.OnRequestHandler<NewsHighlightModel>(mContext, ProgressUtils.getInstance(getParentActivity())) {
            @Override
            protected void onSuccess(Response<NewsHighlightModel> response, NewsHighlightModel model) {
                if (isAdded()) {
                    // Set only on success, so requestService skips the highlight request after it
                    // and retries it after a failure.
                    isHighlightRequest = true;
                    mHighlightModel = model;
                    updateHighlight();
                    requestList();
                }
            }

            @Override
            protected void onFail(@StringRes int messageId) {
                if (isAdded()) {
                    showInternetAlert(messageId, true);
                }
            }
        };
    }

    private void initListRequest() {
        RequestAPI mService = RequestClient.createService(RequestAPI.class);
        if (mListCall!= null) {
            mListCall.cancel();
        }
        mListCall = mService.getNewsList(listCurrentPage);
        // Load-more requests pass null in place of the progress instance, which leaves the inline
        // progress row as the only load indicator.
        onListRequest = new RequestClient.OnRequestHandler<NewsListModel>(mContext, isLoadMore ? null : ProgressUtils.getInstance(getParentActivity())) {
            @Override
            protected void onSuccess(Response<NewsListModel> response, NewsListModel model) {
                if (isAdded()) {
                    // The first response becomes the model and keeps its total page count; later
                    // pages only add their news to it.
                    if (mListModel == null) {
                        mListModel = model;
                    } else {
                        mListModel.getNews().addAll(model.getNews());
                    }
                    // The progress row is removed before new rows are added, so new items follow
                    // the existing ones and not the spinner.
                    removeProgressView();
                    updateList(model.getNews());
                }
            }

            @Override
            protected void onFail(@StringRes int messageId) {
                if (isAdded()) {
                    // A failed next page takes its progress row out and is asked for again on the
                    // next scroll to the bottom.
                    if (isLoadMore) {
                        removeProgressView();
                        listCurrentPage--;
                    }
                    showInternetAlert(messageId, true);
                }
            }
        };
    }
    
    protected void requestList() {

        initListRequest();
        // The call is cloned when it has already run or been cancelled, because a Retrofit Call
        // can be executed only once.
        mListCall = !mListCall.isExecuted() && !mListCall.isCanceled() ? mListCall : mListCall.clone();
        RequestClient.requestService(mListCall, onListRequest);
    }

    @Override
    protected void requestService() {
        if (!isHighlightRequest) {
            initRequestService();
            mHighlightCall = !mHighlightCall.isExecuted() && !mHighlightCall.isCanceled() ? mHighlightCall : mHighlightCall.clone();
            RequestClient.requestService(mHighlightCall, onHighlightRequest);
        }
    }

    private void updateHighlight() {
        NewsPagerAdapter newsPagerAdapter = new NewsPagerAdapter(this, mHighlightModel.getNews());
        // Turning off clipToPadding lets neighbouring highlight pages draw in the pager's padding,
        // and the limit keeps three pages on each side alive.
        newsViewpager.setClipToPadding(false);
        newsViewpager.setOffscreenPageLimit(3);
        newsViewpager.setAdapter(newsPagerAdapter);
    }

    private void updateList(List<NewsItemModel> newsList) {
        // Each news item becomes a new holder view added to the end of the list layout, in
        // response order.
        for (int i = 0; i<newsList.size() ;i++) {
            ItemNewsHolder holder = new ItemNewsHolder(this, R.layout.item_news);
            holder.setId(newsList.get(i).getNews_id()).setCoverImage(this, newsList.get(i).getThumb())
                    .setTitle(newsList.get(i).getTitle())
                    .setSchedule(newsList.get(i).getNews_date())
                    .setPlace(newsList.get(i).getLocation());
            newsLlListcontent.addView(holder.getView());
        }
    }

    private void addProgressView () {
        isLoadMore = true;
        View view = mInflater.inflate(R.layout.progressbar_layout, null);
        newsLlListcontent.addView(view);
    }

    private void removeProgressView() {
        // Removal happens only when the last child has the progress_layout id. For a first page,
        // which has no progress row, the layout and isLoadMore stay unchanged.
        if (newsLlListcontent.getChildCount() > 0 && newsLlListcontent.getChildAt(newsLlListcontent.getChildCount() - 1).getId() == R.id.progress_layout) {
            isLoadMore = false;
            newsLlListcontent.removeViewAt(newsLlListcontent.getChildCount() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        if (mHighlightCall != null) {
            mHighlightCall.cancel();
        }
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroyView();
    }
}
