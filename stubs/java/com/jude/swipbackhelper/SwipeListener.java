// Stand-in for the swipe-back library's com.jude.swipbackhelper.SwipeListener (not served by any
// registry): callbacks of one swipe-back gesture.
package com.jude.swipbackhelper;

public interface SwipeListener {

    void onScrollStart();

    /**
     * percent 0..1 of the page width, original the content offset in pixels, left true for a
     * rightward drag that moves the page away to the right (the swipe-back direction).
     */
    void onScroll(float percent, int original, boolean left);

    void onEdgeTouch();

    void onScrollEnd();
}
