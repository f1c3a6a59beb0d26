package com.mobile.videonews.li.video.act.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * When the cover has grown to the detail's header, the detail opens and the animation screen
 * fades away.
 */
class DetailAnimListener extends AnimatorListenerAdapter {

    private final DetailAnimAty activity;

    DetailAnimListener(DetailAnimAty activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.isFinishing()) {
            return;
        }
        IntentNavigator.openDetail(activity, activity.detailInfo, false);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
