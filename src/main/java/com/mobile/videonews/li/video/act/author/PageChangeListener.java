package com.mobile.videonews.li.video.act.author;

import androidx.viewpager.widget.ViewPager;

/**
 * Turning to another tab stops the video playing in the list left behind.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final PersonalHomePageAty activity;

    PageChangeListener(PersonalHomePageAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPlayStop();
    }
}
