package com.mobile.videonews.li.video.frag.noflowvideo;

import com.mobile.videonews.li.video.widget.VideoListHelper;

/**
 * The share popup's showing and dismissal reach the page's share hooks.
 */
class VideoListCallback implements VideoListHelper.OnRelatedListener {

    private final NoFlowVideoFrag frag;

    VideoListCallback(NoFlowVideoFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onItemShow(int area) {
        frag.onShareStart();
    }

    @Override
    public void onItemClick(int area) {
        // Share taps reach VideoShareCallback, which the share call hands to the popup.
    }

    @Override
    public void onDismiss() {
        frag.onShareEnd();
    }
}
