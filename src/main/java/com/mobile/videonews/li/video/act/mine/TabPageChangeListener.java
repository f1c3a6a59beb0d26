/*
 * Clears a stored "new" flag when its page is selected, then has the activity refresh the tabs.
 */
package com.mobile.videonews.li.video.act.mine;

import androidx.viewpager.widget.ViewPager;

/**
 * A page that comes into view clears its tab's "new" mark.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private final CommunityAty activity;

    TabPageChangeListener(CommunityAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 2 clears the reply flag and page 3 the collected-topic flag; any other page changes
        // nothing.
        if (position == 2) {
            com.mobile.videonews.li.video.config.SwitchConfig.getInstance().setReplyFlag("0");
            activity.notifyTabChanged();
        } else if (position == 3) {
            com.mobile.videonews.li.video.config.SwitchConfig.getInstance().setCollectTopicFlag("0");
            activity.notifyTabChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
