package com.mobile.videonews.li.video.act.group;

import com.mobile.videonews.li.video.widget.LiRefreshView;

/**
 * A tap on the failed page reloads the list that is shown.
 */
class ReadyCallback implements LiRefreshView.RefreshListener {

    private final GroupAty activity;

    ReadyCallback(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fragments.get(activity.viewPager.getCurrentItem()).refreshData();
    }
}
