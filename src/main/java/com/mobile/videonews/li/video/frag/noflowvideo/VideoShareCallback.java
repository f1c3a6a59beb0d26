package com.mobile.videonews.li.video.frag.noflowvideo;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.VideoListHelper;

/**
 * A finished share is confirmed with a toast; the chosen action itself is handled by the popup.
 */
class VideoShareCallback implements VideoListHelper.OnShareListener {

    private final NoFlowVideoFrag frag;

    VideoShareCallback(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onShareDone() {
        frag.showToastRes(R.string.share_success);
    }

    @Override
    public void onShareAction(int actionType) {
    }
}
