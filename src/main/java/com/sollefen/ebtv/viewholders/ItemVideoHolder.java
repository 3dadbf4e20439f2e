/*
 * Builds one free-video list row from the item_freevideo layout, fills it through chained setters,
 * and opens the video detail screen for the row's id when tapped. Both constructors inflate that
 * same layout and pass the caller's isClickedFinish choice to initView. initView binds the views,
 * stores the flag and installs the listener. The listener reads the flag and the tag when the tap
 * happens, so a later setId still takes effect.
 */
package com.sollefen.ebtv.viewholders;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.FreeVideoDetailActivity;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.RequestClient;

public class ItemVideoHolder {
    private View itemView;

    @BindView(R.id.freevideo_item_img_cover)
    ImageView freevideoItemImgCover;
    @BindView(R.id.freevideo_item_txt_title)
    TextView freevideoItemTxtTitle;
    @BindView(R.id.freevideo_item_txt_view)
    TextView freevideoItemTxtView;
    @BindView(R.id.freevideo_item_txt_time)
    TextView freevideoItemTxtTime;
    @BindView(R.id.freevideo_item_progresbar)
    ContentLoadingProgressBar freevideoItemProgresbar;

    private AppCompatActivity mActivity;
    /**
     * Set only in initView, after binding; when true the host activity finishes right after the
     * detail screen is launched.
     */
    private boolean isClickedFinish;


    public ItemVideoHolder(AppCompatActivity mActivity, boolean isClickedFinish) {
        this.itemView = mActivity.getLayoutInflater().inflate(R.layout.item_freevideo, null);
        this.mActivity = mActivity;

        initView(isClickedFinish);
    }

    public ItemVideoHolder(BaseFragment fragment, boolean isClickedFinish) {
        this.itemView = fragment.mInflater.inflate(R.layout.item_freevideo, null);
        // The fragment's parent activity is kept so the click handler can both launch from it and,
        // if asked, finish it.
        mActivity = fragment.getParentActivity();
        initView(isClickedFinish);
    }

    private void initView(boolean isClickedFinish) {
        ButterKnife.bind(this, itemView);
        this.isClickedFinish = isClickedFinish;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is cast rather than converted, so a row that never had setId called
                // passes a null id on.
                FreeVideoDetailActivity.openActivity(mActivity, (String) v.getTag());
                if (ItemVideoHolder.this.isClickedFinish) mActivity.finish();
            }
        });

    }

    public View getView() {
        return itemView;
    }

    public <T> ItemVideoHolder setCoverImage(T sourceImage, String placeHolder) {
        RequestClient.loadImageWithProgress(sourceImage, placeHolder, freevideoItemImgCover, freevideoItemProgresbar);
        return this;
    }

    public ItemVideoHolder setTitle(String title) {
        freevideoItemTxtTitle.setText(title == null ? "" : title);
        return this;
    }

    public ItemVideoHolder setViewCount(String view) {
        // Adds a fixed suffix: "120" shows as "120 view", while null clears the text instead of
        // showing the suffix alone.
        freevideoItemTxtView.setText(view == null ? "" : view + " view");
        return this;
    }

    public ItemVideoHolder setTime(String time) {
        freevideoItemTxtTime.setText(time == null ? "" : time);
        return this;
    }

    public ItemVideoHolder setId(String id) {
        itemView.setTag(id);
        return this;
    }

}
