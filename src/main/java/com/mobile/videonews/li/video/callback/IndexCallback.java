/*
 * Single-method callback that hands a chosen integer index back to its caller.
 */
package com.mobile.videonews.li.video.callback;

public interface IndexCallback {

    void onResult(int index);

}
