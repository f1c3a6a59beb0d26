/*
 * Handles taps on the tab strip's titles. A tap on another title switches the pager to it. A tap
 * on the current title scrolls that page to the top.
 */
package com.mobile.videonews.li.video.act.mine;

import com.mobile.videonews.li.video.frag.mine.AttendCommunityFrag;
import com.mobile.videonews.li.video.frag.mine.CollectTopicFrag;
import com.mobile.videonews.li.video.frag.mine.MySpeechFrag;
import com.mobile.videonews.li.video.frag.mine.ReplyListFrag;
import com.mobile.videonews.li.video.widget.slidingTabStrip.TitleTabClickListener;

/**
 * A tap on a tab title shows its page; a tap on the shown page's title scrolls that page to the
 * top.
 */
class TabTitleClickListener implements TitleTabClickListener {

    private final CommunityAty activity;

    TabTitleClickListener(CommunityAty activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int position) {
        if (activity.viewPager.getCurrentItem() != position) {
            activity.viewPager.setCurrentItem(position);
            // Returning here keeps a tab switch from also scrolling the newly shown page.
            return;
        }
        // The page is tested against four fragment types; a page of any other type ignores a tap
        // on its own title.
        Object page = activity.fragments.get(position);
        if (page instanceof AttendCommunityFrag) {
            ((AttendCommunityFrag) page).scrollToTop();
        } else if (page instanceof MySpeechFrag) {
            ((MySpeechFrag) page).scrollToTop();
        } else if (page instanceof ReplyListFrag) {
            ((ReplyListFrag) page).scrollToTop();
        } else if (page instanceof CollectTopicFrag) {
            ((CollectTopicFrag) page).scrollToTop();
        }
    }
}
