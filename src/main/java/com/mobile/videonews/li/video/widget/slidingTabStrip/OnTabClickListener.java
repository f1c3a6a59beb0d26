package com.mobile.videonews.li.video.widget.slidingTabStrip;

/**
 * The tab-tap listener under the name the message screen uses.
 */
public interface OnTabClickListener extends TabClickListener {
}
