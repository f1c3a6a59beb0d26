/*
 * Shows a horizontally scrolling row of tabs, one per ViewPager page, and draws a small rounded
 * bar under the selected tab. setViewPager registers the inner page-change handler and calls
 * addTabs, which inflates one tab per page and waits for the first layout before placing the bar
 * and scrolling. After that, swipes move the bar and scale the titles from onPageScrolled, while
 * tab clicks and setCurrentItem tween the bar with animateIndicator. selectedPosition,
 * indicatorRect and pageCount are shared by all these paths, and onDraw only paints whatever
 * indicatorRect holds. Child index in tabsContainer must equal page index, because every lookup
 * uses getChildAt(position).
 */
package com.mobile.videonews.li.video.widget.slidingTabStrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

import java.util.Locale;

public class PagerSlidingTabStrip10 extends HorizontalScrollView {

    /**
     * The one running bar tween; animateIndicator cancels the previous one before starting
     * another, so only one drives indicatorRect.
     */
    private ValueAnimator indicatorAnimator;
    /**
     * Set true by a tab click and cleared only by the animator's end or cancel callback; while
     * true, onPageScrolled leaves the bar and title scales alone.
     */
    private boolean tabClickAnimating;
    // view pager
    private ViewPager viewPager;
    /**
     * Receives the clicked page index, or -1 when the already-selected tab is clicked again.
     */
    private com.mobile.videonews.li.video.widget.slidingTabStrip.TitleTabClickListener titleTabClickListener;

    /**
     * A single handler instance, registered on the pager in setViewPager; it also forwards events
     * to pageChangeListener.
     */
    private final PageChangeHandler pageChangeHandler = new PageChangeHandler();

    // 记录 当前的位置
    private float positionOffset = 0;
    // 记录当前选中
    private int selectedPosition = 0;

    /**
     * The tab the bar animates away from; it is set just before selectedPosition changes.
     */
    private int previousPosition = 0;

    // 标签个数
    private int pageCount;

    // 用于获取文字的大小和颜色设定
    private static final int[] textAttrs = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    // tab container
    private LinearLayout tabsContainer;

    // 是否展开
    private boolean shouldExpand = false;

    // 标签文字是否全是大写字母
    private boolean allCaps = true;

    /**
     * When true, clicks and setCurrentItem tween the bar and swipes drag it in onPageScrolled;
     * when false, onPageSelected runs the tween instead.
     */
    private boolean hasSlideAnim = true;
    // 滚动时的偏移量
    private int scrollOffset = 52;
    // 每一个标签左右的间距
    private int tabPaddingLeftRight = 24;
    /**
     * Used only by addViewTab; addTab builds its own params for each inflated tab.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    public void setTitleTabClick(com.mobile.videonews.li.video.widget.slidingTabStrip.TitleTabClickListener listener) {
        this.titleTabClickListener = listener;
    }

    // 文字大小
    private int textSize = 13;
    // 文字颜色
    private int textColor = 0xff666666;
    /**
     * Applied per tab by updateTabStyles; setTabColorsAndIcons also copies the selected colour to
     * the bar.
     */
    private int selectedTextColor = 0xFFFF6200;
    private int unselectedTextColor = 0xFF666666;
    private int selectedIconRes = R.drawable.icon_location;
    private int unselectedIconRes = R.drawable.icon_no_location;
    private String defaultTextColorHex = "#333333";
    private String unselectedTextColorHex = "#999999";
    // 指示器颜色
    private int indicatorColor = 0xffffd100;
    // 上一次滚动到的位置
    private int lastScrollX = 0;
    // Tab的背景
    private int tabBackgroundRes = R.drawable.background_tab;

    /**
     * indicatorRect keeps only its left and right between frames; onDraw recomputes top and bottom
     * from the view height each time.
     */
    private Paint indicatorPaint;
    private RectF indicatorRect;

    private Locale locale;

    public PagerSlidingTabStrip10(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip10(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the single LinearLayout child, converts the dp and sp defaults to pixels, then lets
     * XML attributes override them.
     */
    public PagerSlidingTabStrip10(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to at least the viewport width, so weighted tabs in expand mode
        // fill the strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the bar is painted there, so drawing must be
        // enabled.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // 获取密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 将Dp转为PX
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        // The defaults are converted to pixels first so that the fallback values passed to the
        // TypedArray getters below are already in pixels.
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        // 默认的字体大小为设备scale*13
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

        // Index 0 is textSize, the first entry of textAttrs; the sp-converted default is used when
        // the attribute is absent.
        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        // Each call falls back to the field's current value when the attribute is missing; the
        // integer arguments are positions in the PagerSlidingTabStrip styleable array.
        indicatorColor = ta.getColor(2, indicatorColor);
        tabPaddingLeftRight = ta.getDimensionPixelSize(7, tabPaddingLeftRight);
        tabBackgroundRes = ta.getResourceId(6, tabBackgroundRes);
        shouldExpand = ta.getBoolean(5, shouldExpand);
        scrollOffset = ta.getDimensionPixelSize(4, scrollOffset);
        allCaps = ta.getBoolean(8, allCaps);

        ta.recycle();

        // 定义这些layout param 主要是在addTab时，这样不用每次都重新创建了
        defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes every expanded tab take an equal share of the container
        // width.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

    }

    /**
     * The pager must already have an adapter, or this throws; it must also be a
     * FragmentPagerAdapter1, because addTabs casts it.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // 注册一个监听器，对Page改变时，更新一些颜色和显示
        pager.addOnPageChangeListener(pageChangeHandler);
        // 添加标签
        addTabs();
    }

    public ViewPager.OnPageChangeListener pageChangeListener;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter, styles them, then registers a one-shot layout listener,
     * because tab positions and widths are zero until layout.
     */
    public void addTabs() {

        FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();
        // Clearing first lets addTabs be called again after the adapter changes without
        // duplicating tabs.
        tabsContainer.removeAllViews();
        // 一共多少页
        pageCount = adapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            // Tab i is added at child index i, matching page i.
            addTab(i, !TextUtils.isEmpty(adapter.getLocalChannelTag(i)));
        }
        // Styling now sets the titles, so the tabs measure to their real text width in the coming
        // layout.
        updateTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first so it runs only once; builds older than
                // JELLY_BEAN only offer the deprecated removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // With no pages there are no children, and getChildAt below would return null.
                if (pageCount == 0) {
                    return;
                }
                selectedPosition = viewPager.getCurrentItem();
                // Example: strip width 1080, tab width 200, tab left 600, scrollOffset 156 gives
                // offset -540+240 = -300, so scrollToTab targets 600-300-156 = 144.
                scrollToTab(viewPager.getCurrentItem(), -(getWidth() / 2) + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5);
                updateTabStyles();

                // Snaps the bar under the current tab without animation, now that real layout
                // bounds exist.
                View selectedTab = tabsContainer.getChildAt(selectedPosition);
                float[] tabBounds = getIndicatorBounds(selectedTab);

                indicatorRect.left = tabBounds[0];
                indicatorRect.right = tabBounds[1];

                invalidate();
            }
        });
    }

    /**
     * Inserts a 20dp blank view with no click handling, taking a slot in tabsContainer.
     */
    private void addSpacerTab() {
        View spaceView = new View(getContext());
        tabsContainer.addView(spaceView, ScreenUtils.dpToPx(20), LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds a plain centred single-line TextView and hands it to addViewTab for padding, click
     * handling and insertion.
     */
    private void addTextTab(int position) {
        TextView textTab = new TextView(getContext());
        textTab.setGravity(Gravity.CENTER);
        textTab.setSingleLine();
        textTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addViewTab(position, textTab);

    }

    private void addIconTab(int position) {
        addTab(position, false);
    }

    /**
     * Inflates layout10 for one page, spaces it with side margins equal to tabPaddingLeftRight,
     * and inserts it at index position.
     */
    private void addTab(final int position, boolean hasTitle) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout10, null);

        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = tabPaddingLeftRight;
        params.rightMargin = tabPaddingLeftRight;
        // The insertion index must equal the page index; updateTabStyles, scrolling and the bar
        // all look tabs up by that index.
        tabsContainer.addView(view, position, params);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking a different tab notifies the listener, sets tabClickAnimating and
                // tweens the bar from the old tab to the new one; clicking the same tab only
                // reports -1.
                if (selectedPosition != position) {
                    if (titleTabClickListener != null) {
                        titleTabClickListener.onTabClick(position);
                    }
                    // Set before the pager jump, so any onPageScrolled callbacks caused by
                    // setCurrentItem do not overwrite the tween in progress.
                    tabClickAnimating = true;
                    if (hasSlideAnim) {
                        previousPosition = selectedPosition;
                        selectedPosition = position;
                        View preView = tabsContainer.getChildAt(previousPosition);
                        View selView = tabsContainer.getChildAt(selectedPosition);

                        float[] from = getIndicatorBounds(preView);
                        float[] to = getIndicatorBounds(selView);
                        animateIndicator(from, to);
                    }
                } else if (titleTabClickListener != null) {
                    titleTabClickListener.onTabClick(-1);
                }
                // Passing false jumps straight to the page without a smooth pager scroll.
                viewPager.setCurrentItem(position, false);
                updateTabStyles();
            }
        });

    }

    /**
     * Does nothing when the pager is already on position. Unlike a tab click, it neither sets
     * tabClickAnimating nor notifies titleTabClickListener.
     */
    public void setCurrentItem(int position) {

        if (viewPager.getCurrentItem() == position) {
            return;
        }
        if (hasSlideAnim) {
            previousPosition = selectedPosition;
            selectedPosition = position;
            View preView = tabsContainer.getChildAt(previousPosition);
            View selView = tabsContainer.getChildAt(selectedPosition);

            float[] from = getIndicatorBounds(preView);
            float[] to = getIndicatorBounds(selView);
            animateIndicator(from, to);
        }

        viewPager.setCurrentItem(position, false);
        updateTabStyles();
    }

    /**
     * Tweens the bar's left and right from fromBounds to toBounds over 200 ms. Example: from
     * [100,136] to [400,436], at value 50 left = 100+300*50/100 = 250 and right = 286.
     */
    private void animateIndicator(final float[] fromBounds, final float[] toBounds) {
        if (indicatorAnimator != null) {
            // Cancelling fires the old tween's cancel callback, which snaps the bar to that
            // tween's own target before the new one starts.
            indicatorAnimator.cancel();
            indicatorAnimator = null;
        }
        // Integer steps from 0 to 100 are used as a percentage, so the bar moves in 1% increments
        // of the distance.
        indicatorAnimator = ObjectAnimator.ofInt(0, 100);
        indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tabClickAnimating = false;
                indicatorRect.left = toBounds[0];
                indicatorRect.right = toBounds[1];
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tabClickAnimating = false;
                indicatorRect.left = toBounds[0];
                indicatorRect.right = toBounds[1];
                invalidate();
            }
        });
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Despite the name, this is an integer percentage from 0 to 100, not a 0-1
                // fraction.
                int animatedFraction = (int) animation.getAnimatedValue();
                float finalLeft = fromBounds[0] + (toBounds[0] - fromBounds[0]) * animatedFraction / 100;
                float finalRight = fromBounds[1] + (toBounds[1] - fromBounds[1]) * animatedFraction / 100;
                indicatorRect.left = finalLeft;
                indicatorRect.right = finalRight;
                invalidate();
            }
        });
        indicatorAnimator.setDuration(200L);
        indicatorAnimator.start();
    }

    /**
     * 设置标签视图的点击和间距，并加入标签容器
     */
    private void addViewTab(final int position, View v) {
        // Clicks here only notify the listener (position, or -1 for the selected tab) and jump the
        // pager; no tween runs and tabClickAnimating is not set.
        v.setFocusable(true);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleTabClickListener != null) {
                    if (selectedPosition != position) {
                        titleTabClickListener.onTabClick(position);
                    } else {
                        titleTabClickListener.onTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });
        // This path spaces tabs with inner padding, whereas addTab uses outer margins.
        v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

        tabsContainer.addView(v, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    /**
     * Stores the colours and icons and sets the bar to the selected text colour; existing tabs
     * show the change at the next updateTabStyles.
     */
    public void setTabColorsAndIcons(int selectedTextColor, int unselectedTextColor, int unselectedIcon, int selectedIcon) {
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        this.unselectedIconRes = unselectedIcon;
        this.selectedIconRes = selectedIcon;
        setIndicatorColor(selectedTextColor);
    }

    /**
     * Restyles each of the pageCount tabs from selectedPosition. Each child must contain
     * tv_layout1 and local_channel_img_icon, and the adapter must return a non-null title for
     * every index.
     */
    public void updateTabStyles() {

        for (int i = 0; i < pageCount; i++) {
            View ssvLayout1 = tabsContainer.getChildAt(i);
            ssvLayout1.setBackgroundResource(tabBackgroundRes);

            TextView tv = (TextView) ssvLayout1.findViewById(R.id.tv_layout1);
            ImageView localImage = (ImageView) ssvLayout1.findViewById(R.id.local_channel_img_icon);

            tv.setText(viewPager.getAdapter().getPageTitle(i).toString());
            // Bottom-centre pivot keeps a shrunk title on the same baseline. Before layout the
            // size is zero and the pivot lands at the top-left, which is why addTabs restyles
            // again after layout.
            tv.setPivotX(tv.getWidth()/2);
            tv.setPivotY(tv.getHeight());
            if (selectedPosition == i) {
                tv.setScaleX(1.0f);
                tv.setScaleY(1.0f);
                tv.setTextColor(selectedTextColor);
                localImage.setImageResource(selectedIconRes);
                tv.getPaint().setFakeBoldText(true);
            } else {
                // Unselected titles sit at 0.875, the same end value onPageScrolled scales toward
                // during a swipe.
                tv.setScaleX(0.875f);
                tv.setScaleY(0.875f);
                tv.setTextColor(unselectedTextColor);
                localImage.setImageResource(unselectedIconRes);
                tv.getPaint().setFakeBoldText(false);
            }

            // The icon shows only when the adapter gives a non-empty local channel tag; its
            // visibility also shifts the bar 6.5dp in getIndicatorBounds.
            if (TextUtils.isEmpty(((FragmentPagerAdapter1) viewPager.getAdapter()).getLocalChannelTag(i))) {
                localImage.setVisibility(GONE);
            } else {
                localImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * positions the indicator underneath the selected tab
     */
    public void positionIndicatorOnLayout() {

        // Waits for the next layout so tab bounds are valid, then snaps the bar under
        // selectedPosition and removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View selectedTab = tabsContainer.getChildAt(selectedPosition);

                float[] tabBounds = getIndicatorBounds(selectedTab);

                indicatorRect.left = tabBounds[0];
                indicatorRect.right = tabBounds[1];

                invalidate();
            }

        });

    }

    /**
     * Jumps without animation, using the same offset rule as scrollToTab. It does not update
     * lastScrollX, and any exception, such as a missing child, is printed rather than thrown.
     */
    public void scrollToCurrentTab() {
        try {
            if (selectedPosition >= 0 && pageCount != 0) {
                final int offset = -(getWidth() / 2) + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5;
                int newScrollX = tabsContainer.getChildAt(selectedPosition).getLeft() + offset;

                // scrollOffset is subtracted except for the first tab with a non-positive offset,
                // so the first tab can rest flush at the left edge.
                if (selectedPosition > 0 || offset > 0) {
                    newScrollX -= scrollOffset;
                }
                scrollTo(newScrollX, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动时定位当前标签
     */
    private void scrollToTab(int position, int offset) {
        // Smooth-scrolls so the tab at position sits near the middle; with no pages there is no
        // child to measure.
        if (pageCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skips the smooth scroll when the target equals the last requested one;
        // HorizontalScrollView clamps the target to its scrollable range.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or when there are no tabs.
        if (isInEditMode() || pageCount == 0) {
            return;
        }

        final int height = getHeight();

        indicatorPaint.setColor(indicatorColor);


        // The bar is 2dp tall with its bottom 10dp above the view bottom. Example at density 3
        // with height 132: top = 132-6-30 = 96 and bottom = 102.
        indicatorRect.top = height - ScreenUtils.dpToPx(2) - ScreenUtils.dpToPx(10);
        indicatorRect.bottom = height - ScreenUtils.dpToPx(10);
        canvas.drawRoundRect(indicatorRect, ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(8), indicatorPaint);
    }

    /**
     * Returns a 12dp-wide span centred on the tab, shifted right 6.5dp when the icon is visible,
     * or null for a null tab. Example at density 3: tab left 300, width 200 gives left
     * 300+(200-36)/2 = 382 and right 418. A non-RelativeLayout tab gets left 0.
     */
    private float[] getIndicatorBounds(View tab) {
        if (tab == null) {
            return null;
        }
        float left = 0f;
        if (tab instanceof RelativeLayout) {
            if (tab.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                left = tab.getLeft() + (tab.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
            } else {
                left = tab.getLeft() + (tab.getWidth() - ScreenUtils.dpToPx(12)) / 2;
            }
        }
        float right = left + ScreenUtils.dpToPx(12);

        return new float[]{left, right};
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * The value is in pixels and is used by the next scroll; invalidate does not move the strip.
     */
    public void setScrollOffset(int scrollOffsetPixels) {
        this.scrollOffset = scrollOffsetPixels;
        invalidate();
    }

    public int getScrollOffset() {
        return this.scrollOffset;
    }

    /**
     * addTab and addViewTab read this flag when they create a tab, so existing tabs keep their
     * layout params.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return this.shouldExpand;
    }

    public boolean getAllCaps() {
        return this.allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Margins and padding are read only when tabs are created, so existing tabs keep their old
     * spacing.
     */
    public void setTabPaddingLeftRight(int paddingPixels) {
        this.tabPaddingLeftRight = paddingPixels;
        updateTabStyles();
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Takes effect at the next updateTabStyles, which sets the background on every tab.
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundRes = resId;
    }

    public int getTabBackground() {
        return this.tabBackgroundRes;
    }

    public int getTabPaddingLeftRight() {
        return this.tabPaddingLeftRight;
    }


    /**
     * Keeps selectedPosition in step with the pager, drags the bar and title scales during swipes,
     * realigns on idle, and forwards every callback to pageChangeListener.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // During a swipe, position is the left page of the visible pair, so selectedPosition
            // tracks that page rather than the final target.
            selectedPosition = position;
            PagerSlidingTabStrip10.this.positionOffset = positionOffset;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (!hasSlideAnim) {
                return;
            }
            if (tabClickAnimating) {
                return;
            }
            // Only acts between two real pages; at offset 0 or on the last page, the bar and
            // scales are left as they are.
            if (positionOffset > 0 && position < pageCount - 1) {
                View preTab = tabsContainer.getChildAt(position);
                View selTab = tabsContainer.getChildAt(position + 1);
                TextView selTxt = (TextView) selTab.findViewById(R.id.tv_layout1);
                TextView preTxt = (TextView) preTab.findViewById(R.id.tv_layout1);

                if (viewPager.getCurrentItem() == position) {
                    // The incoming title grows and the outgoing one shrinks linearly. Example at
                    // offset 0.4: the next title is 1-0.125*0.6 = 0.925 and the current one is
                    // 1-0.05 = 0.95.
                    selTxt.setScaleX(1.0f - 0.125f * (1.0f - positionOffset));
                    selTxt.setScaleY(1.0f - 0.125f * (1.0f - positionOffset));
                    preTxt.setScaleX(1.0f - 0.125f * positionOffset);
                    preTxt.setScaleY(1.0f - 0.125f * positionOffset);

                } else {
                    preTxt.setScaleX(0.875f + 0.125f * (1f - positionOffset));
                    preTxt.setScaleY(0.875f + 0.125f * (1f - positionOffset));
                    selTxt.setScaleX(1.0f - 0.125f * (1f - positionOffset));
                    selTxt.setScaleY(1.0f - 0.125f * (1f - positionOffset));
                }

                float left = 0;
                float right = 0;

                // Same centring rule as getIndicatorBounds, computed inline for the left tab of
                // the pair.
                if (preTab.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                    left = preTab.getLeft() + (preTab.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                } else {
                    left = preTab.getLeft() + (preTab.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                }
                right = left + ScreenUtils.dpToPx(12);

                if (positionOffset > 0 && selectedPosition < pageCount - 1) {
                    float right1 = 0;
                    float left1 = 0;

                    if (selTab.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                        left1 = selTab.getLeft() + (selTab.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                    } else {
                        left1 = selTab.getLeft() + (selTab.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                    }
                    right1 = left1 + ScreenUtils.dpToPx(12);

                    // 前半段拉伸右边，后半段收拢左边
                    if (positionOffset < 0.5f) {
                        // First half: only the right edge stretches toward the next tab. Example:
                        // left 100, right 136, right1 436, offset 0.25 gives right = 136+300*0.5 =
                        // 286.
                        right = right + (right1 - right) * positionOffset * 2;
                    } else {
                        // Second half: the right edge sits on the target and the left edge catches
                        // up. Example: left 100, left1 400, offset 0.75 gives left = 100+300*0.5 =
                        // 250.
                        left = left + (left1 - left) * (positionOffset * 2 - 1);
                        right = right1;
                    }
                }

                indicatorRect.left = left;
                indicatorRect.right = right;
                invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the swipe settles, titles are restyled to their final scale and the strip
            // scrolls toward the pager's current tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                updateTabStyles();
                final int offset = -(getWidth() / 2) + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5;
                scrollToTab(viewPager.getCurrentItem(), offset);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {

            // Runs the tween only when hasSlideAnim is false; otherwise onPageScrolled has already
            // moved the bar.
            previousPosition = selectedPosition;
            selectedPosition = position;
            if (!hasSlideAnim) {
                View preView = tabsContainer.getChildAt(previousPosition);
                View selView = tabsContainer.getChildAt(selectedPosition);

                float[] from = getIndicatorBounds(preView);
                float[] to = getIndicatorBounds(selView);
                animateIndicator(from, to);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

        }
    }

    /**
     * Saves only selectedPosition on top of the superclass state.
     */
    static class SavedState extends BaseSavedState {
        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read fields in the same order writeToParcel writes them.
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

        /**
         * Android needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this view's onSaveInstanceState; the pager itself
        // is not moved here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectedPosition = savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = selectedPosition;
        return savedState;
    }

    /**
     * During a swipe, this is the left visible page as reported by onPageScrolled, not necessarily
     * the final selection.
     */
    public int getCurrentPosition() {
        return selectedPosition;
    }

    public void setHasSlideAnim(boolean hasAnim) {
        this.hasSlideAnim = hasAnim;
    }
}
