package com.mobile.videonews.li.video.widget.slidingTabStrip;

/**
 * A tap on a tab of a strip: the tapped position, or -1 for a tap on the tab already selected
 * when the strip reports re-selection that way.
 */
public interface TitleTabClickListener {

    void onTabClick(int position);

    /** The same report under the name PagerSlidingTabStrip7 uses. */
    default void onTitleTabClick(int position) {
        onTabClick(position);
    }
}
