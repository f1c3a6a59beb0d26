package com.mobile.videonews.li.video.act.group;

import androidx.viewpager.widget.ViewPager;

/**
 * Switching between the new and hot lists is logged, and the shown list's refresh view is moved
 * to where the head leaves room.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private final GroupAty activity;

    TabPageChangeListener(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.logTabSwitch(position);
        activity.fragments.get(position).onPageSelected(activity.contentHeight);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
