/*
 * Builds a row of tabs from a ViewPager adapter's page titles and keeps it in step with the pager.
 * Page scroll callbacks update the scroll position and the underline's position and offset, page
 * selection updates which tab is styled as selected, and every callback is then passed on to the
 * external listener. Each tab is a frame holding the title and a dot; updateTabStyles applies
 * colors, bold, size, padding and dot visibility to all of them, and onDraw paints the underline
 * and optional dividers. setViewPager must be called before tabs exist, and notifyDataSetChanged
 * rebuilds them when the adapter's pages change.
 */
package com.mobile.videonews.li.video.widget.slidingTabStrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of text tabs for a ViewPager, one per page title, with an underline under the
 * selected tab that follows the swipe, and a small dot per tab that subclasses can switch on
 * (hasTabDot). Tapping a tab selects its page and is reported to the tab click listener; tapping
 * the selected tab reports -1.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds one FrameLayout per tab: the title (or a frame wrapping it) at index 0 and the dot at
     * index 1; updateTabStyles and getTabView depend on this order.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener externalListener;
    private TitleTabClickListener tabClickListener;

    private int tabCount;
    /**
     * Page at the left of the pager's viewport and the fraction scrolled toward the next one; they
     * place the underline while swiping.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * Drives text styles and getCurrentPosition; it changes only in onPageSelected, not during a
     * drag.
     */
    private int selectedPosition;

    private int indicatorColor = 0xFFFFD100;
    private int indicatorHeight;
    /**
     * Fully transparent by default, so onDraw skips dividers until a color with alpha is set.
     */
    private int dividerColor = 0x00000000;
    private int dividerWidth;
    private int dotColor = 0xFFFF3B30;
    private int dotSize;
    private int tabPaddingLeftRight;
    /**
     * In sp; converted when applied to each tab.
     */
    private int textSize = 15;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    /**
     * True gives every tab equal width through layout weight; it takes effect only when the tabs
     * are rebuilt.
     */
    private boolean shouldExpand = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            if (tabCount > 0 && position < tabCount) {
                View tab = tabsContainer.getChildAt(position);
                // Example: at position 2 with offset 0.3 and a 100 px tab, the strip is scrolled
                // 30 px past centering tab 2.
                int offset = tab == null ? 0 : (int) (positionOffset * tab.getWidth());
                scrollToChild(position, offset);
            }
            // Redraws the underline at its new interpolated place.
            invalidate();
            if (externalListener != null) {
                externalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (externalListener != null) {
                externalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                // When the pager comes to rest the strip recentres the current tab with no partial
                // offset.
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
            if (externalListener != null) {
                externalListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to the strip's width when the tabs are narrower, which the
        // weighted tabs of shouldExpand need.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the underline and dividers are drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        dividerWidth = dp(1);
        dotSize = dp(6);
        tabPaddingLeftRight = dp(12);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The strip's listener is added to the pager; the caller's own listener goes through
        // setOnPageChangeListener and is called from pageListener.
        pager.addOnPageChangeListener(pageListener);
        selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.externalListener = listener;
    }

    public void setTitleTabClick(TitleTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Rebuilds the tabs from the adapter's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    /** Re-reads the dots and styles without rebuilding the tabs. */
    public void refreshTabs() {
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        FrameLayout frame = new FrameLayout(getContext());
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        frame.addView(tab, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(getContext());
        dot.setBackgroundColor(dotColor);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.RIGHT);
        dotParams.topMargin = dp(8);
        // Puts the dot's right edge at the end of the title text, inside the right padding; e.g.
        // 12 dp padding and a 6 dp dot give a 6 dp margin, and a padding smaller than the dot
        // gives 0.
        dotParams.rightMargin = Math.max(0, tabPaddingLeftRight - dotSize);
        frame.addView(dot, dotParams);
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager == null) {
                    return;
                }
                // Read before setCurrentItem, since afterwards the current item always equals
                // position.
                boolean reselect = viewPager.getCurrentItem() == position;
                viewPager.setCurrentItem(position);
                if (tabClickListener != null) {
                    // A tap on the tab already selected is reported as -1, which listeners read as
                    // re-selection.
                    tabClickListener.onTabClick(reselect ? -1 : position);
                }
            }
        });
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(frame, position, params);
    }

    /** Whether the tab at position shows its dot; none here. */
    protected boolean hasTabDot(int position) {
        // Read in updateTabStyles, so a subclass's answer shows after notifyDataSetChanged,
        // refreshTabs or a page selection.
        return false;
    }

    protected PagerAdapter getAdapter() {
        return viewPager == null ? null : viewPager.getAdapter();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View frame = tabsContainer.getChildAt(i);
            if (!(frame instanceof FrameLayout)) {
                continue;
            }
            View first = ((FrameLayout) frame).getChildAt(0);
            // a BadgeView put on the tab (getTabView) wraps the title in a frame of its own
            TextView tab = (TextView) (first instanceof FrameLayout ? ((FrameLayout) first).getChildAt(0) : first);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Only the selected tab gets the selected color and fake bold; all others are reset,
            // so a new selection clears the old one.
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            tab.getPaint().setFakeBoldText(i == selectedPosition);
            // Padding is reapplied so setTabPaddingLeftRight reaches tabs that already exist; the
            // dot's margin keeps the value it had when the tab was added.
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            ((FrameLayout) frame).getChildAt(1).setVisibility(hasTabDot(i) ? VISIBLE : GONE);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // Centres the tab in the strip; e.g. left 300, offset 30, strip 400 wide and tab 100 wide
        // give 300 + 30 - 150 = 180.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        // Clamped at 0 here; HorizontalScrollView itself limits the far end.
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend toward the next tab; e.g. offset 0.25, current left 0 and next left 100
            // give left 25.
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        // Inset by the tab padding on both sides so the underline spans roughly the title text,
        // along the bottom edge.
        canvas.drawRect(left + tabPaddingLeftRight, height - indicatorHeight, right - tabPaddingLeftRight, height, paint);
        // The top byte of the ARGB color is its alpha; zero alpha draws no dividers.
        if ((dividerColor >>> 24) != 0) {
            paint.setColor(dividerColor);
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                // Each divider sits at a tab's right edge, covering the middle half of the strip's
                // height; the last tab has none.
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dividerWidth, height * 3 / 4f, paint);
            }
        }
    }

    /** The title view of the tab at position, or null. */
    public View getTabView(int position) {
        View frame = tabsContainer.getChildAt(position);
        // Returns the title TextView, or the frame a badge wrapped it in; null when position has
        // no tab.
        return frame instanceof FrameLayout ? ((FrameLayout) frame).getChildAt(0) : frame;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds because the weight is fixed in each tab's layout params at creation.
        notifyDataSetChanged();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        // The underline's inset also uses this padding, so it changes on the next draw.
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setIndicatorHeight(int heightPx) {
        this.indicatorHeight = heightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setTextSize(int textSizeSp) {
        this.textSize = textSizeSp;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    public int getCurrentPosition() {
        // The page last reported by onPageSelected (or the pager's item at setViewPager time), not
        // the page under a swipe in progress.
        return selectedPosition;
    }
}
