/*
 * Shows news items as swipeable pages, one inflated card per item with its thumbnail, title, date
 * and place. A tap on any card opens the news detail screen for the id stored in that card's tag,
 * through one listener shared by all pages.
 */
package com.sollefen.ebtv.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.NewsDetailAcivity;
import com.sollefen.ebtv.model.news.NewsItemModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {

  private BaseFragment mFragment;
  private List<NewsItemModel> mList;
  /**
   * Shared by every page. It reads the news id from the clicked view's tag, so each page sets its
   * tag before the listener is attached.
   */
  private View.OnClickListener onItemClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      NewsDetailAcivity.openActivity(mFragment.getParentActivity(), String.valueOf(v.getTag()));
    }
  };

  public NewsPagerAdapter(BaseFragment fragment, List<NewsItemModel> list) {
    mFragment = fragment;
    mList = list;
  }

  @Override
  public int getCount() {
    return mList.size();
  }

  @Override public float getPageWidth(int position) {
    // Each page takes 97% of the pager width, so a strip of the neighbouring page stays in view.
    return 0.97f;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The page object returned by instantiateItem is the card view itself.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View v = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.image_with_title_layout, container, false);
    // The tag holds the news id, which onItemClicked turns into a string.
    v.setTag(mList.get(position).getNews_id());
    v.setOnClickListener(onItemClicked);
    ImageView imgHolder = v.findViewById(R.id.image_layout_img);
    TextView txtTitle = v.findViewById(R.id.image_layout_txt_title);
    TextView txtDate = v.findViewById(R.id.image_layout_txt_date);
    TextView txtPlace = v.findViewById(R.id.image_layout_txt_place);
    ContentLoadingProgressBar progressBar = v.findViewById(
        R.id.image_layout_progress);
    RequestClient.loadImageWithProgress(mFragment, mList.get(position).getThumb(), imgHolder,
        progressBar);
    txtTitle.setText(mList.get(position).getTitle());
    txtDate.setText(mList.get(position).getNews_date());
    txtPlace.setText(mList.get(position).getLocation());
    container.addView(v);
    return v;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // Casts the page to LinearLayout, so the root of image_with_title_layout must be one; any
    // other root type throws here.
    container.removeView((LinearLayout) object);
  }
}
