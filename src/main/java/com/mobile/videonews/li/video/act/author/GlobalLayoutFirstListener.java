package com.mobile.videonews.li.video.act.author;

import com.mobile.videonews.li.video.R;

/**
 * The first layout with the user's info: besides the title's start, works out how far the title
 * block moves down when the header collapses (scrollRange up), so it lands at the top of the bar.
 */
class GlobalLayoutFirstListener extends GlobalLayoutListener {

    GlobalLayoutFirstListener(PersonalHomePageAty activity) {
        super(activity);
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        activity.tabOffsetY = -activity.scrollRange - activity.titleContainer.getTop()
                + (int) activity.getResources().getDimension(R.dimen.toolbar_padding_top);
    }
}
