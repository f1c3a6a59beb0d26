package com.mobile.videonews.li.video.net.http.request;

/**
 * A request the older screens hold on to so they can cancel it.
 */
public interface RequestHandle {

    void cancel();
}
