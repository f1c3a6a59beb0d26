package com.mobile.videonews.li.video.frag.noflowvideo;

import android.view.View;

import com.mobile.videonews.li.video.util.AnimationDrawableHelper;

/**
 * The like animation hides its view once its last frame is done.
 */
class FrameAnimCallback implements AnimationDrawableHelper.AnimationFinishListener {

    private final NoFlowVideoFrag frag;

    FrameAnimCallback(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onFinish() {
        if (frag.animView != null) {
            frag.animView.setVisibility(View.GONE);
        }
    }
}
