package com.mobile.videonews.li.video.act.group;

/**
 * With the head already (partly) folded when the community arrives, the new description takes
 * the head's current fade.
 */
class CollapseRunnable implements Runnable {

    private final GroupAty activity;

    CollapseRunnable(GroupAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.descText.setAlpha(activity.scrollRatio);
    }
}
