/*
 * Shows a row of page-indicator dots for a ViewPager. The current page is a wide highlighted pill
 * and every other page is a small white dot. setViewPagerData builds the dots from a page count.
 * setViewPager hooks a relay into the pager, and on each page selection the relay calls selectTab,
 * which animates the old pill shrinking and the new dot widening. The relay then passes every
 * pager event on to the optional listener given through setViewPagerOnChangeListener. currentIndex
 * and previousIndex carry the selection between these calls.
 */
package com.mobile.videonews.li.video.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.DateUtils;

/**
 * 自定义ViewPage指示标
 */
public class SlidingTabLayoutV4 extends LinearLayout {

    /**
     * The outer listener that receives every pager callback. The relay reads it when each event
     * arrives, so it may be set before or after setViewPager.
     */
    private OnPageChangeListener pageListener;
    /**
     * Index of the dot that was wide before the last selectTab call, or -1 when that call
     * reselected the index already shown.
     */
    private int previousIndex = -1;
    /**
     * Index of the dot currently drawn wide. It is reset to 0 only when setViewPagerData builds
     * two or more dots.
     */
    private int currentIndex = 0;

    public SlidingTabLayoutV4(Context context) {
        this(context, null);
    }

    public SlidingTabLayoutV4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayoutV4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    /**
     * Any exception thrown while the framework fills accessibility info is caught and printed,
     * then logged with a timestamp, its message and the hosting context's class name, so it never
     * propagates.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
            ActionLogHelper.buildErrorLog(DateUtils.nowDateTimeString() + "_" + e.getMessage() + "_Exception_SlidingTabLayoutV4_" + getContext().getClass().getSimpleName());
        }
    }

    /**
     * Each call adds another relay to the pager. The dot count is not read from the pager's
     * adapter, so setViewPagerData must be called separately with the page count.
     */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new PageChangeRelay());
    }

    /**
     * Rebuilds the dots from scratch. With a count of 0 or 1 the layout is left empty; otherwise
     * dot 0 is a 14x4 dp highlighted pill and the rest are 4x4 dp white dots.
     */
    public void setViewPagerData(int count) {
        removeAllViews();
        if (count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            if (i == 0) {
                currentIndex = 0;
                textView.setBackgroundResource(R.drawable.corners_ffe100_100dp);
                addView(textView);
                ViewUtils.setSizeAndMargins(textView, ScreenUtils.dp(14), ScreenUtils.dp(4), ScreenUtils.dp(2), 0, ScreenUtils.dp(2), 0);
            } else {
                textView.setBackgroundResource(R.drawable.corners_ffffff_100dp);
                addView(textView);
                ViewUtils.setSizeAndMargins(textView, ScreenUtils.dp(4), ScreenUtils.dp(4), ScreenUtils.dp(2), 0, ScreenUtils.dp(2), 0);
            }
        }
    }

    public void setViewPagerOnChangeListener(OnPageChangeListener onPageChangeListener) {
        pageListener = onPageChangeListener;
    }

    /**
     * Moves the highlight to child i. For example, going from 0 to 2 turns dot 2 highlighted and
     * widens it from 4 to 14 dp, turns dot 0 white and narrows it from 14 to 4 dp, then sets
     * currentIndex to 2.
     */
    private void selectTab(int i) {
        try {
            previousIndex = currentIndex;
            final TextView newTextView = (TextView) getChildAt(i);
            ValueAnimator newTextAnimator = null;
            if (newTextView != null) {
                ViewUtils.setSize(newTextView, ScreenUtils.dp(14), ScreenUtils.dp(4));
                newTextView.setBackgroundResource(R.drawable.corners_ffe100_100dp);
                newTextAnimator = ValueAnimator.ofInt(ScreenUtils.dp(4), ScreenUtils.dp(14));
                newTextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentVulue = (int) animation.getAnimatedValue();
                        ViewUtils.setSize(newTextView, currentVulue, ScreenUtils.dp(4));
                    }
                });
            }
            ValueAnimator preTextAnimator = null;
            // When the current index is reselected there is no other dot to shrink, so only the
            // already wide dot replays its 4 to 14 dp widening.
            if (currentIndex == i) {
                previousIndex = -1;
            } else {
                if (previousIndex != -1) {
                    final TextView preTextView = (TextView) getChildAt(previousIndex);
                    if (preTextView != null) {
                        preTextView.setBackgroundResource(R.drawable.corners_ffffff_100dp);
                        preTextAnimator = ValueAnimator.ofInt(ScreenUtils.dp(14), ScreenUtils.dp(4));
                        preTextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentVulue = (int) animation.getAnimatedValue();
                                ViewUtils.setSize(preTextView, currentVulue, ScreenUtils.dp(4));
                            }
                        });
                    }
                }
            }
            // Both width animations run in one 200 ms set, so they play side by side. If there is
            // no child at i nothing animates, but currentIndex still becomes i.
            if (newTextAnimator != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                if (preTextAnimator != null) {
                    animatorSet.playTogether(newTextAnimator, preTextAnimator);
                } else {
                    animatorSet.playTogether(newTextAnimator);
                }
                animatorSet.start();
            }
            currentIndex = i;
        } catch (Exception ex) {
            // Errors such as a child that is not a TextView are printed and swallowed. Because the
            // assignment above comes last, currentIndex then keeps its old value.
            ex.printStackTrace();
        }

    }

    /**
     * Forwards all three pager callbacks to pageListener when one is set. Only onPageSelected
     * moves the indicator first, so the dots are already updating when the outer listener runs.
     */
    private class PageChangeRelay implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
