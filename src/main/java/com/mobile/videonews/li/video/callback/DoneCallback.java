/*
 * Single-method callback signalling that some operation has finished.
 */
package com.mobile.videonews.li.video.callback;

public interface DoneCallback {

    void onComplete();

}
