/*
 * Four callbacks that mark the start, movement, end and cancellation of a swipe gesture.
 */
package com.mobile.videonews.li.video.player.receiver;

public interface GestureCallback {

    /**
     * 滑动开始
     */
    void onGestureStart();
    /**
     * 滑动结束
     */
    void onGestureEnd();
    /**
     * 移动中
     */
    void onGestureMove();
    /**
     * 滑动取消
     */
    void onGestureCancel();

}
