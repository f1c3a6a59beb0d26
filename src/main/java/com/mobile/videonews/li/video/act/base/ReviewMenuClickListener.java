package com.mobile.videonews.li.video.act.base;

import com.mobile.videonews.li.video.widget.BottomMenuView;
import com.mobile.videonews.li.video.widget.MenuView;

/**
 * Menu clicks of a BaseDetailReviewAcy's first menu. The menu's back item closes the screen as the back key
 * does; any other item's tag goes to the screen's onMenuItemClick.
 */
class ReviewMenuClickListener implements MenuView.MenuClickListener {

    private final BaseDetailReviewAcy activity;

    ReviewMenuClickListener(BaseDetailReviewAcy activity) {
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
