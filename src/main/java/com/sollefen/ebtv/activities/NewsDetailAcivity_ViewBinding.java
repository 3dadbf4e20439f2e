/*
 * Connects the views of a NewsDetailAcivity's layout to its fields and routes taps on four share
 * icons to one handler, using ButterKnife's helpers. The constructor looks up nine views by id and
 * assigns them straight into the activity's fields. It then attaches a debouncing click listener
 * to each icon. The four view fields keep those icons so that unbind can detach their listeners.
 * unbind must follow a successful construction and may run only once; it clears every field the
 * constructor set.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class NewsDetailAcivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private NewsDetailAcivity target;

  private View view7f080122;

  private View view7f080125;

  private View view7f080123;

  private View view7f080124;

  @UiThread
  public NewsDetailAcivity_ViewBinding(NewsDetailAcivity target) {
    // With only an activity, the whole window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailAcivity_ViewBinding(final NewsDetailAcivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.newsDetailTxtTitle = Utils.findRequiredViewAsType(source, R.id.news_detail_txt_title, "field 'newsDetailTxtTitle'", TextView.class);
    target.newsDetailTxtDate = Utils.findRequiredViewAsType(source, R.id.news_detail_txt_date, "field 'newsDetailTxtDate'", TextView.class);
    target.newsDetailTxtPlace = Utils.findRequiredViewAsType(source, R.id.news_detail_txt_place, "field 'newsDetailTxtPlace'", TextView.class);
    target.newsDetailTxtDetail = Utils.findRequiredViewAsType(source, R.id.news_detail_txt_detail, "field 'newsDetailTxtDetail'", TextView.class);
    target.newsDetailLlRelatedNews = Utils.findRequiredViewAsType(source, R.id.news_detail_ll_related_news, "field 'newsDetailLlRelatedNews'", LinearLayout.class);
    target.newsDetailLlRelatedNewsBlock = Utils.findRequiredViewAsType(source, R.id.news_detail_ll_related_news_block, "field 'newsDetailLlRelatedNewsBlock'", LinearLayout.class);
    target.newsDetailContainer = Utils.findRequiredViewAsType(source, R.id.news_detail_container, "field 'newsDetailContainer'", LinearLayout.class);
    target.newsDetailImg = Utils.findRequiredViewAsType(source, R.id.news_detail_img, "field 'newsDetailImg'", ImageView.class);
    target.newsDetailProgress = Utils.findRequiredViewAsType(source, R.id.news_detail_progress, "field 'newsDetailProgress'", ContentLoadingProgressBar.class);
    // All four icons call the same onShareClicked with the tapped view, so the activity must tell
    // the icons apart from that argument; each view is kept in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.news_detail_img_facebook, "method 'onShareClicked'");
    view7f080122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_img_twitter, "method 'onShareClicked'");
    view7f080125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_img_googleplus, "method 'onShareClicked'");
    view7f080123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.news_detail_img_mail, "method 'onShareClicked'");
    view7f080124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailAcivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsDetailTxtTitle = null;
    target.newsDetailTxtDate = null;
    target.newsDetailTxtPlace = null;
    target.newsDetailTxtDetail = null;
    target.newsDetailLlRelatedNews = null;
    target.newsDetailLlRelatedNewsBlock = null;
    target.newsDetailContainer = null;
    target.newsDetailImg = null;
    target.newsDetailProgress = null;

    // Listeners are removed before the references are dropped, so the icons no longer hold
    // listeners that capture the activity.
    view7f080122.setOnClickListener(null);
    view7f080122 = null;
    view7f080125.setOnClickListener(null);
    view7f080125 = null;
    view7f080123.setOnClickListener(null);
    view7f080123 = null;
    view7f080124.setOnClickListener(null);
    view7f080124 = null;
  }
}
