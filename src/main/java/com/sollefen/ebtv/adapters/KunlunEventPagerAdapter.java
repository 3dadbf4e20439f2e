package com.sollefen.ebtv.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.sollefen.ebtv.fragments.KunlunEventChildFragment;
import com.sollefen.ebtv.model.ChannelEventModel;

import java.util.List;

/**
 * Pages one child fragment per event. The page count comes from the array, which is sized from the
 * list once in the constructor, so it stays fixed afterwards.
 */
public class KunlunEventPagerAdapter extends FragmentStatePagerAdapter {

    private KunlunEventChildFragment[] eventChildFragments;
    List<ChannelEventModel.EventsBean> liveEventsBean;

    public KunlunEventPagerAdapter(FragmentManager fm, List<ChannelEventModel.EventsBean> liveEventsBean) {
        super(fm);
        this.liveEventsBean = liveEventsBean;
        eventChildFragments = new KunlunEventChildFragment[this.liveEventsBean.size()];
    }

    @Override
    public int getCount() {
        return eventChildFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created lazily and cached per position until destroyItem drops the page.
        // A page asked for twice meanwhile gets the same instance, and its data is set only on
        // creation.
        if (eventChildFragments[position] == null) {
            KunlunEventChildFragment eventChild = KunlunEventChildFragment.newInstance();
            eventChild.putData(liveEventsBean.get(position));
            eventChildFragments[position] = eventChild;
        }

        return eventChildFragments[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        eventChildFragments[position] = null;
    }


}
