/*
 * Shows one news article chosen by the id passed in the launching Intent. startView hides the
 * content, then requests the article from the API. On a "success" status the model is stored and
 * setupView fills the header image, texts and HTML body, adds related-news rows and reveals the
 * content. Otherwise the server message is shown as a toast. The share icons send the article's
 * URL to social apps or to mail, using the stored model.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.news.NewsInfoModel;
import com.sollefen.ebtv.model.news.NewsItemModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.UrlImageParser;
import com.sollefen.ebtv.utils.Utils;
import com.sollefen.ebtv.viewholders.ItemNewsHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewsDetailAcivity extends BaseActivity {
    @BindView(R.id.news_detail_progress)
    ContentLoadingProgressBar newsDetailProgress;
    @BindView(R.id.news_detail_img)
    ImageView newsDetailImg;
    @BindView(R.id.news_detail_txt_title)
    TextView newsDetailTxtTitle;
    @BindView(R.id.news_detail_txt_date)
    TextView newsDetailTxtDate;
    @BindView(R.id.news_detail_txt_place)
    TextView newsDetailTxtPlace;
    @BindView(R.id.news_detail_txt_detail)
    TextView newsDetailTxtDetail;
    @BindView(R.id.news_detail_container)
    LinearLayout newsDetailContainer;

    @BindView(R.id.news_detail_ll_related_news)
    LinearLayout newsDetailLlRelatedNews;
    @BindView(R.id.news_detail_ll_related_news_block)
    LinearLayout newsDetailLlRelatedNewsBlock;

    /**
     * Read from the "newsId" extra that openActivity writes, so both sides must use the same key.
     */
    private String newsId;

    public static void openActivity(AppCompatActivity activity, String newsId) {
        Intent intent = new Intent(activity, NewsDetailAcivity.class);
        intent.putExtra("newsId", newsId);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_newsdetail;
    }

    @Override
    protected void startView() {
        // set title toolbar
        setToolbarTitle(getString(R.string.news_toolbar_title));
        newsId = getIntent().getStringExtra("newsId");
        // INVISIBLE rather than GONE keeps the layout's size while hiding empty fields until
        // setupView fills them.
        newsDetailContainer.setVisibility(View.INVISIBLE);
        requestService();
    }

    private NewsInfoModel newsInfoModel;
    private Call<NewsInfoModel> mCall;
    private RequestClient.OnRequestHandler<NewsInfoModel> onRequestHandler;

    private void initRequestService() {
        RequestAPI requestAPI = RequestClient.createService(RequestAPI.class);
        // Cancels an earlier request so two responses cannot both run setupView.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = requestAPI.getNewsInfo(newsId);
        onRequestHandler = new RequestClient.OnRequestHandler<NewsInfoModel>(mContext, ProgressUtils.getInstance(this)) {

            @Override
            protected void onSuccess(Response<NewsInfoModel> response, NewsInfoModel model) {
                // The status is matched ignoring case; any other status leaves the content hidden
                // and only shows the message.
                if (model.getStatus().equalsIgnoreCase("success")) {
                    newsInfoModel = model;
                    setupView();
                } else {
                    Toast.makeText(NewsDetailAcivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFail(@StringRes int messageRes) {
                showInternetAlert(messageRes, true);
            }
        };
    }

    @Override
    protected void requestService() {
        initRequestService();
        // Right after initRequestService the call is new, so this keeps mCall; the clone covers a
        // call that has already been executed or cancelled, which Retrofit will not run again.
        mCall = !mCall.isExecuted() && !mCall.isCanceled() ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

    @Override
    protected void onDestroy() {
        // Stops an in-flight request so its callback does not update views of a destroyed
        // activity.
        if (mCall != null) {
            mCall.cancel();
        }

        super.onDestroy();
    }

    private void setupView() {
        // Loads the header image into newsDetailImg, with newsDetailProgress as its progress
        // indicator.
        RequestClient.loadImageWithProgress(this, newsInfoModel.getNewsInfo().getImage_header(), newsDetailImg, newsDetailProgress);
        newsDetailTxtTitle.setText(newsInfoModel.getNewsInfo().getTitle());
        newsDetailTxtDate.setText(newsInfoModel.getNewsInfo().getNews_date());
        newsDetailTxtPlace.setText(newsInfoModel.getNewsInfo().getLocation());
        // The description passes through Html.fromHtml three times. Each fromHtml(...).toString()
        // removes one level of entity escaping, e.g. "&amp;lt;b&amp;gt;" → "&lt;b&gt;" → "<b>",
        // and drops any tags already real at that level. The last pass renders the tags, with
        // UrlImageParser as the image getter for <img> tags.
        String descriptionStr = Html.fromHtml(newsInfoModel.getNewsInfo().getFull_description()).toString();
        newsDetailTxtDetail.setText(Html.fromHtml(Html.fromHtml(descriptionStr).toString(), new UrlImageParser(newsDetailTxtDetail, this), null));
        // Related news is added before the container is shown, so the page appears complete in one
        // step.
        addRelatedNews(newsInfoModel.getRelated_news());
        newsDetailContainer.setVisibility(View.VISIBLE);

    }

    /**
     * relatedNews must be non-null; an empty list hides the whole related-news block.
     */
    private void addRelatedNews(List<NewsItemModel> relatedNews) {
        if (relatedNews.size() > 0) {
            newsDetailLlRelatedNewsBlock.setVisibility(View.VISIBLE);
            if (newsDetailLlRelatedNews != null) {
                // Old rows are cleared first so a repeated load does not append duplicates.
                if (newsDetailLlRelatedNews.getChildCount() > 0) {
                    newsDetailLlRelatedNews.removeAllViews();
                }
                for (int i = 0; i < relatedNews.size(); i++) {
                    // Each item inflates its own item_related_news row through a new holder; the
                    // setters chain and return the holder.
                    ItemNewsHolder holder = new ItemNewsHolder(this, R.layout.item_related_news);
                    holder.setId(relatedNews.get(i).getNews_id())
                            .setCoverImage(this, relatedNews.get(i).getThumb())
                            .setTitle(relatedNews.get(i).getTitle())
                            .setSchedule(relatedNews.get(i).getNews_date())
                            .setPlace(relatedNews.get(i).getLocation());
                    newsDetailLlRelatedNews.addView(holder.getView());
                }
            }
        } else {
            newsDetailLlRelatedNewsBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Every target shares the same article URL: the three social icons pass a package name to
     * shareSocialCompat, and mail goes through shareMailCompat.
     */
    @OnClick({R.id.news_detail_img_facebook, R.id.news_detail_img_twitter, R.id.news_detail_img_googleplus, R.id.news_detail_img_mail})
    public void onShareClicked(View view) {
        switch (view.getId()) {
            case R.id.news_detail_img_facebook:
                Utils.shareSocialCompat(this, Utils.FACEBOOK_PACKAGE_NAME, newsInfoModel.getNewsInfo().getNews_url());
                break;
            case R.id.news_detail_img_googleplus:
                Utils.shareSocialCompat(this, Utils.GOOGLE_PLUS_PACKAGE_NAME, newsInfoModel.getNewsInfo().getNews_url());
                break;
            case R.id.news_detail_img_twitter:
                Utils.shareSocialCompat(this, Utils.TWITTER_PACKAGE_NAME, newsInfoModel.getNewsInfo().getNews_url());
                break;
            case R.id.news_detail_img_mail:
                Utils.shareMailCompat(this, newsInfoModel.getNewsInfo().getNews_url());
                break;
        }
    }

}
