package com.mobile.videonews.li.video.widget.slidingTabStrip;

/**
 * The tab-tap listener the screens hand to a strip's setTitleTabClick; every strip accepts it.
 */
public interface TabClickListener extends TitleTabClickListener {
}
