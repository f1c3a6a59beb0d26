package com.mobile.videonews.li.video.act.author;

import com.mobile.videonews.li.video.widget.slidingTabStrip.TitleTabClickListener;

/**
 * A tap on the tab already shown (-1) scrolls its list back to the top.
 */
class TabClickListener implements TitleTabClickListener {

    private final PersonalHomePageAty activity;

    TabClickListener(PersonalHomePageAty activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int position) {
        if (position == -1) {
            activity.fragments.get(activity.viewPager.getCurrentItem()).scrollToTop();
        }
    }
}
