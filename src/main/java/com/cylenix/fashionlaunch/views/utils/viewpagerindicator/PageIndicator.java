package com.cylenix.fashionlaunch.views.utils.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself a page change listener. setOnPageChangeListener adds another listener
 * that receives the forwarded events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{

    void setViewPager(ViewPager view);

    /**
     * initialPosition is the page selected first.
     */
    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
