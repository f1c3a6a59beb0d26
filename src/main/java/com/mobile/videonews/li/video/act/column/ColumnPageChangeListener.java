package com.mobile.videonews.li.video.act.column;

import androidx.viewpager.widget.ViewPager;

/**
 * Switching between the new and hot lists is logged, and the shown list's refresh view is moved
 * to where the head leaves room.
 */
class ColumnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final ColumnAty activity;

    ColumnPageChangeListener(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.trackTabClick(position);
        activity.columnFrags.get(position).onPageSelected(activity.dragMinHeight);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
