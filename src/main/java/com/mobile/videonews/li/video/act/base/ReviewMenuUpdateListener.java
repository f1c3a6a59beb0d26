package com.mobile.videonews.li.video.act.base;

import com.mobile.videonews.li.video.widget.BottomMenuView;
import com.mobile.videonews.li.video.widget.MenuView;

/**
 * Menu clicks of a BaseDetailReviewAcy's menu rebuilt by updateMenu. The menu's back item closes the screen as the back key
 * does; any other item's tag goes to the screen's onMenuItemClick.
 */
class ReviewMenuUpdateListener implements MenuView.MenuClickListener {

    private final BaseDetailReviewAcy activity;

    ReviewMenuUpdateListener(BaseDetailReviewAcy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String tag) {
        if (BottomMenuView.CLOSE_TAG.equals(tag)) {
            activity.onBackPressed();
            return;
        }
        activity.onMenuItemClick(tag);
    }
}
