package com.mobile.videonews.li.video.act.group;

import com.mobile.videonews.li.video.widget.slidingTabStrip.TitleTabClickListener;

/**
 * A tap on a tab title shows its list; a tap on the shown list's title scrolls it to the top.
 */
class TabTitleClickListener implements TitleTabClickListener {

    private final GroupAty activity;

    TabTitleClickListener(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int position) {
        if (activity.viewPager.getCurrentItem() != position) {
            activity.viewPager.setCurrentItem(position);
        } else {
            activity.fragments.get(position).scrollToTop();
        }
    }
}
