/*
 * Builds one news list row from a layout, fills its cover, title, schedule and place through
 * chained setters, and opens the news detail screen when the row is tapped. Either constructor
 * inflates the layout and then runs initView, which binds the annotated views and installs the
 * click listener. The id given to setId travels as the view's tag into that listener. The isFinish
 * flag, fixed by which constructor was used, decides whether the host activity closes after
 * navigating.
 */
package com.sollefen.ebtv.viewholders;

import android.support.annotation.LayoutRes;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.NewsDetailAcivity;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.RequestClient;

public class ItemNewsHolder {
    private View itemView;

    @BindView(R.id.news_item_img_cover)
    ImageView newsItemImgCover;
    @BindView(R.id.news_item_progresbar)
    ContentLoadingProgressBar newsItemProgresbar;
    @BindView(R.id.news_item_txt_title)
    TextView newsItemTxtTitle;
    @BindView(R.id.news_item_txt_schedule)
    TextView newsItemTxtSchedule;
    @BindView(R.id.news_item_txt_place)
    TextView newsItemTxtPlace;

    private AppCompatActivity mActivity;
    /**
     * True only when built from a BaseActivity; a row built from a fragment leaves its host
     * activity open after a tap.
     */
    private boolean isFinish;

    public ItemNewsHolder(BaseFragment fragment, @LayoutRes int layoutId) {
        this.itemView = fragment.mInflater.inflate(layoutId, null);
        mActivity = fragment.getParentActivity();
        isFinish = false;
        initView();
    }

    public ItemNewsHolder(BaseActivity mActivity, @LayoutRes int layoutId) {
        itemView = mActivity.getLayoutInflater().inflate(layoutId, null);
        this.mActivity = mActivity;
        this.isFinish = true;
        initView();
    }

    private void initView() {
        // Binding has to happen here, before any setter runs, because every setter writes to the
        // bound view fields.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time, so a later setId still applies; with no setId the
                // tag is null and String.valueOf passes the text "null" as the id.
                NewsDetailAcivity.openActivity(mActivity, String.valueOf(v.getTag()));
                if (isFinish) mActivity.finish();
            }
        });
    }

    public ItemNewsHolder setId(String id) {
        itemView.setTag(id);
        return this;
    }

    public View getView() {
        return itemView;
    }

    public <T> ItemNewsHolder setCoverImage(T sourceImage, String placeholder) {
        RequestClient.loadImageWithProgress(sourceImage, placeholder, newsItemImgCover, newsItemProgresbar);
        return this;
    }

    public ItemNewsHolder setTitle(String title) {
        // Null becomes an empty string, and each setter returns this so calls chain, e.g.
        // holder.setId(id).setTitle(t).setPlace(p).
        newsItemTxtTitle.setText(title == null ? "" : title);
        return this;
    }

    public ItemNewsHolder setSchedule(String schedule) {
        newsItemTxtSchedule.setText(schedule == null ? "" : schedule);
        return this;
    }

    public ItemNewsHolder setPlace(String place) {
        newsItemTxtPlace.setText(place == null ? "" : place);
        return this;
    }
}
