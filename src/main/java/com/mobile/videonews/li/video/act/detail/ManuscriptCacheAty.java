package com.mobile.videonews.li.video.act.detail;

/**
 * Detail of a downloaded ("cached") video: the same page as ManuscriptDetailChildAty, playing the
 * downloaded copy.
 */
public class ManuscriptCacheAty extends ManuscriptDetailChildAty {

    @Override
    protected boolean isLocalVideo() {
        return true;
    }
}
