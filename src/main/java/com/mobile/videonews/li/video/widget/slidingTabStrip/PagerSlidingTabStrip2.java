package com.mobile.videonews.li.video.widget.slidingTabStrip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The text tab strip whose adapter may ask for a dot on a tab, through either provider below.
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    /** An adapter whose tabs can show a dot for new content. */
    public interface TabTitleProvider {
        default boolean hasTabDot(int position) {
            return showTabHint(position);
        }

        /** The same question under the editor tasks' name. */
        default boolean showTabHint(int position) {
            return false;
        }
    }

    /** The same as TabTitleProvider under the message screen's name. */
    public interface TabRedDotProvider {
        boolean showRedDot(int position);
    }

    public PagerSlidingTabStrip2(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean hasTabDot(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof TabTitleProvider) {
            return ((TabTitleProvider) adapter).hasTabDot(position);
        }
        if (adapter instanceof TabRedDotProvider) {
            return ((TabRedDotProvider) adapter).showRedDot(position);
        }
        return false;
    }
}
