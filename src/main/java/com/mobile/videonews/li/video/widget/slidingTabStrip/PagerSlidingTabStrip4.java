/*
 * Shows a horizontally scrolling row of tabs bound to a ViewPager, with a short rounded bar drawn
 * under the selected tab. Each tab is a horizontal LinearLayout holding an optional icon and a
 * title label. setViewPager installs the internal page listener and calls populateTabStrip, which
 * builds one tab per adapter page, may append a spacer, styles the tabs and scrolls to the current
 * page after the next layout. During a swipe, TabPageChangeListener stretches the bar toward the
 * next tab; a tab click instead runs a 300 ms animator, and isIndicatorAnimating keeps the two
 * from writing the shared indicatorRect together. onDraw only paints indicatorRect, so each path
 * that moves the bar sets its left and right and then invalidates.
 */
package com.mobile.videonews.li.video.widget.slidingTabStrip;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

import java.util.Locale;

/**
 * The only direct child is tabsContainer; tabs are its children at indexes 0 to tabCount - 1, and
 * an optional spacer follows at index tabCount.
 */
public class PagerSlidingTabStrip4 extends HorizontalScrollView {

    /**
     * Read with obtainStyledAttributes in the constructor, where only index 0 (textSize) is taken
     * from the layout attributes.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    private LinearLayout tabsContainer;
    private ViewPager viewPager;

    private int tabCount;

    /**
     * One listener instance, attached to the pager by setViewPager; it forwards every callback to
     * externalPageListener after its own work.
     */
    private final TabPageChangeListener pageChangeListener = new TabPageChangeListener();

    /**
     * Fraction from 0 to 1 of the swipe from selectedPosition toward the next page, as last
     * reported by onPageScrolled.
     */
    private float positionOffset = 0f;
    /**
     * Tab the bar is anchored to; set from onPageScrolled (the left page of a swipe), from the
     * layout pass in populateTabStrip, and from SavedState on restore.
     */
    private int selectedPosition = 0;
    private int indicatorColor = 0xFFFFD100;
    private boolean shouldExpand = false;
    private boolean allCaps = true;

    /**
     * Given in dp here and converted to pixels in the constructor; scrollToTab and
     * scrollToSelectedTab subtract it from their scroll targets.
     */
    private int scrollOffset = 52;
    private int tabPaddingLeftRight = 24;

    private int textSize = 13;
    private int textColor = 0xFF666666;

    /**
     * Last target handed to smoothScrollTo, so scrollToTab can skip a scroll to the same X.
     */
    private int lastScrollX = 0;

    private int tabBackground = R.drawable.background_tab;

    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private Locale locale;
    private TabClickListener tabClickListener;

    private Paint indicatorPaint;
    private RectF indicatorRect;

    /**
     * Receives the pager events forwarded by pageChangeListener; set through
     * setOnPageChangeListener, because setViewPager replaces the pager's own listener.
     */
    public ViewPager.OnPageChangeListener externalPageListener;
    // 导航线上一页的left
    private float currentTabLeft;
    // 导航线下一页的left
    private float targetTabLeft;
    // 导航线上一页的right
    private float currentTabRight;
    // 导航线下一页的right
    private float targetTabRight;
    // 指示器是否在动画中
    private boolean isIndicatorAnimating;
    /**
     * Drives the click animation; animateIndicator cancels any running instance before starting a
     * new one, so only one runs at a time.
     */
    private ValueAnimator mValueAnimator;


    public PagerSlidingTabStrip4(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip4(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTitleTabClick(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public PagerSlidingTabStrip4(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // A HorizontalScrollView is a ViewGroup, so setWillNotDraw(false) is needed for onDraw to
        // be called and the bar to appear; fill-viewport lets short tab rows span the full width.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(params);
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dp and sp defaults become pixels first, so attributes read below replace converted
        // values; for example, at a density of 2, scrollOffset 52 becomes 104 unless the layout
        // supplies its own.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();

        // Values are read by index from the PagerSlidingTabStrip styleable, and each falls back to
        // the field's current value when the attribute is absent.
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(2, indicatorColor);

        tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);

        tabBackground = a.getResourceId(6, tabBackground);
        shouldExpand = a.getBoolean(5, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(4, scrollOffset);
        allCaps = a.getBoolean(8, allCaps);

        a.recycle();

        // Shared parameter objects used by addTabView; addIconTab builds fresh ones for each tab
        // instead.
        defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        // locale is used only to uppercase labels on API levels without setAllCaps.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * The pager is stored before the adapter check, and the exception is thrown before the
     * listener is attached or any tab is built.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.setOnPageChangeListener(pageChangeListener);

        populateTabStrip();
    }


    /**
     * Only stores the listener; nothing is registered on the pager here, and events reach it
     * through pageChangeListener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.externalPageListener = listener;
    }

    public void populateTabStrip() {
        // The adapter must be a FragmentPagerAdapter1, or the cast throws; all old children are
        // removed first, so repeated calls rebuild the strip from scratch.
        FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();
        tabsContainer.removeAllViews();

        tabCount = adapter.getCount();

        // 循环 添加 子>title  通过 adapter
        for (int i = 0; i < tabCount; i++) {
            // A tab shows its icon only when the adapter's icon tag for that page is non-empty.
            addIconTab(i, !TextUtils.isEmpty(adapter.getIconTag(i)));
        }

        // 是否在末个 Tab 的右侧留白
        if (adapter.hasTabSpacer()) {
            // The spacer lands at index tabCount, so every loop bounded by tabCount skips it.
            addTabSpacer();
        }

        updateTabStyles();

        // Child widths are zero until measured, so the first scroll waits for a layout pass; the
        // listener removes itself so it runs once per populateTabStrip call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (tabCount == 0) {
                    return;
                }
                selectedPosition = viewPager.getCurrentItem();
                // Offset example: strip width 1080 and tab width 200 give -540 + 200 * 6 / 5 =
                // -300, which scrollToTab adds to the tab's left before subtracting scrollOffset.
                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5);

            }
        });

    }

    /**
     * 在末个 Tab 之后添加留白视图
     */
    private void addTabSpacer() {
        // Blank child, dpToPx(20) wide and as tall as the strip, leaving space after the last tab.
        View view = new View(getContext());
        tabsContainer.addView(view, ScreenUtils.dpToPx(20), LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds a tab that is a bare centred TextView and hands it to addTabView; updateTabStyles
     * styles such tabs through its TextView branch.
     */
    private void addTextTab(int position) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addTabView(position, view);
    }

    /**
     * Same as addIconTab with the icon hidden.
     */
    private void addTab(final int position) {
        addIconTab(position, false);
    }

    /**
     * Tabs are found later by index and by the two view ids set here: updateTabStyles and every
     * bar position calculation call findViewById on them, so the ids must stay on the icon and the
     * label.
     */
    private void addIconTab(final int position, boolean isLoctorIcon) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // shouldExpand is read when the tab is built, so setShouldExpand affects only tabs built
        // afterwards.
        LinearLayout.LayoutParams linearLayoutParams = shouldExpand
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(linearLayout, position, linearLayoutParams);

        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.icon_no_location);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(9),
                ScreenUtils.dpToPx(12));
        layoutParams.setMargins(0, 0, ScreenUtils.dpToPx(4), 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);
        view.setId(R.id.local_channel_img_icon);
        linearLayout.addView(view);
        //tab片显示状态
        if (isLoctorIcon) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }

        TextView view1 = new TextView(getContext());
        view1.setGravity(Gravity.CENTER_VERTICAL);
        view1.setSingleLine();
        view1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view1.setFocusable(true);
        view1.setId(R.id.local_channel_text_label);
        // A click on a different tab notifies the listener and schedules the bar animation; a
        // click on the selected tab reports -1. Either way the pager then jumps without smooth
        // scrolling.
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //标题  选择某个标题
                if (tabClickListener != null) {
                    if (selectedPosition != position) {
                        tabClickListener.onTabClick(position);
                        // Captured now because setCurrentItem below fires onPageScrolled, which
                        // moves selectedPosition to the clicked page before the delayed task runs.
                        final int currPosition = selectedPosition;
                        // Set before the jump so that onPageScrolled leaves indicatorRect alone
                        // and onPageSelected skips restyling until the animator ends.
                        isIndicatorAnimating = true;
                        // Runs 100 ms later, after setCurrentItem has run, and reads tab bounds
                        // then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View currView = tabsContainer.getChildAt(currPosition);
                                if (currView.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                                    // The bar is dpToPx(12) wide and centred on the tab; with the
                                    // icon (9 wide plus a 4 right margin) the label centre sits
                                    // half of 13, i.e. 6.5, to the right. Example: left 300, width
                                    // 200, bar 24 gives 300 + 88 = 388 to 412.
                                    currentTabLeft = currView.getLeft() + (currView.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                                } else {
                                    currentTabLeft = currView.getLeft() + (currView.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                                }
                                currentTabRight = currentTabLeft + ScreenUtils.dpToPx(12);

                                View targetView = tabsContainer.getChildAt(position);
                                if (targetView.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                                    targetTabLeft = targetView.getLeft() + (targetView.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                                } else {
                                    targetTabLeft = targetView.getLeft() + (targetView.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                                }
                                targetTabRight = targetTabLeft + ScreenUtils.dpToPx(12);
                                animateIndicator();
                                // Scrolls the strip to the page the pager now shows.
                                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5);
                            }
                        }, 100);
                    } else {
                        // -1 tells the listener the already selected tab was clicked again.
                        tabClickListener.onTabClick(-1);
                    }
                }
                // Runs whether or not a click listener is set.
                viewPager.setCurrentItem(position, false);

            }
        });
        // 添加视图 label
        linearLayout.addView(view1);
    }


    /**
     * Slides indicatorRect from the current edges to the target edges over 300 ms; both end and
     * cancel snap to the target, clear isIndicatorAnimating and restyle the tabs.
     */
    private void animateIndicator() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        // No target object is given; only the animated value from 0 to 100 is used, as a
        // percentage of the move.
        mValueAnimator = ObjectAnimator.ofInt(0, 100);
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isIndicatorAnimating = false;
                indicatorRect.left = targetTabLeft;
                indicatorRect.right = targetTabRight;
                updateTabStyles();
                invalidate();

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isIndicatorAnimating = false;
                indicatorRect.left = targetTabLeft;
                indicatorRect.right = targetTabRight;
                updateTabStyles();
                invalidate();

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // Linear interpolation per edge: with current left 100, target left 300 and value
                // 50, left becomes 100 + 200 * 50 / 100 = 200.
                indicatorRect.left = currentTabLeft + (targetTabLeft - currentTabLeft) * value / 100;
                indicatorRect.right = currentTabRight + (targetTabRight - currentTabRight) * value / 100;
                invalidate();

            }
        });
        mValueAnimator.setDuration(300);
        mValueAnimator.start();
    }

    /**
     * Click handling for plain tabs notifies like icon tabs but starts no bar animation; the
     * layout parameter object is shared across these tabs.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabClickListener != null) {
                    if (selectedPosition != position) {
                        tabClickListener.onTabClick(position);
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    /**
     * Restyles the first tabCount children from the adapter's titles; the highlighted tab is
     * chosen by viewPager.getCurrentItem(), not selectedPosition. The selected one gets colour
     * #FF6200, 16 sp and fake bold, the rest textColor and 14 sp.
     */
    public void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);
            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            // Tabs from addTextTab take this branch, and the icon tabs from addIconTab take the
            // LinearLayout branch.
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (viewPager.getCurrentItem() == i) {
                    tab.setTextColor(Color.parseColor("#FF6200"));
                    tab.setTextSize(16f);
                    tab.getPaint().setFakeBoldText(true);
                } else {
                    tab.setTextColor(textColor);
                    tab.setTextSize(14f);
                    tab.getPaint().setFakeBoldText(false);
                }
                if (allCaps) {
                    // setAllCaps exists from API 14; older versions get the title uppercased with
                    // the view's locale instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            } else if (v instanceof LinearLayout) {
                LinearLayout tab = (LinearLayout) v;
                ImageView icon = (ImageView) tab.findViewById(R.id.local_channel_img_icon);
                TextView label = (TextView) tab.findViewById(R.id.local_channel_text_label);
                label.setText(viewPager.getAdapter().getPageTitle(i).toString());
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (viewPager.getCurrentItem() == i) {
                    label.setTextColor(Color.parseColor("#FF6200"));
                    label.setTextSize(16f);
                    label.getPaint().setFakeBoldText(true);
                    // The selected tab gets the icon_location image and the others
                    // icon_no_location; visibility is set separately below.
                    icon.setImageResource(R.drawable.icon_location);
                } else {
                    label.setTextColor(textColor);
                    label.setTextSize(14f);
                    label.getPaint().setFakeBoldText(false);
                    icon.setImageResource(R.drawable.icon_no_location);
                }

                //判断是否展示icon
                FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();
                if (TextUtils.isEmpty(adapter.getIconTag(i))) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                }
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        label.setAllCaps(true);
                    } else {
                        label.setText(label.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }
    }


    /**
     * Places the bar under selectedPosition after the next layout. Until this runs, or a swipe or
     * click sets it, indicatorRect keeps the zero left and right it was created with.
     */
    public void initIndicatorPosition() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the bar is placed once per call.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View currView = tabsContainer.getChildAt(selectedPosition);
                float left;
                float right;
                if (currView.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                    left = currView.getLeft() + (currView.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                } else {
                    left = currView.getLeft() + (currView.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                }
                right = left + ScreenUtils.dpToPx(12);

                indicatorRect.left = left;
                indicatorRect.right = right;
                invalidate();
            }
        });
    }

    /**
     * 直接滚动到当前选中的 Tab
     */
    public void scrollToSelectedTab() {
        // Jumps to the selected tab at once with scrollTo, using the same offset formula as
        // scrollToTab; exceptions such as a missing child are caught and printed.
        try {
            if (selectedPosition < 0 || tabCount == 0) {
                return;
            }
            int offset = -getWidth() / 2 + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5;
            int newScrollX = tabsContainer.getChildAt(selectedPosition).getLeft() + offset;

            // scrollOffset is not subtracted only for the first tab with an offset that is not
            // positive.
            if (selectedPosition > 0 || offset > 0) {
                newScrollX -= scrollOffset;
            }

            scrollTo(newScrollX, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //滚动栏
    private void scrollToTab(int tabPosition, int positionOffset) {
        // Example: tab left 400 and offset -300 give 100; with a scrollOffset of 104 the target
        // becomes -4.
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;

        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        // Repeated requests for the same target start no new smooth scroll.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }


    /**
     * The bar's horizontal edges come from indicatorRect; vertically it is dpToPx(2) tall, with
     * its bottom dpToPx(10) above the strip's bottom, and corners of radius dpToPx(8).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();
        //in case being set dynamically.
        indicatorPaint.setColor(indicatorColor);
        indicatorRect.top = height - ScreenUtils.dpToPx(2) - ScreenUtils.dpToPx(10);
        indicatorRect.bottom = height - ScreenUtils.dpToPx(10);
        float radius = ScreenUtils.dpToPx(8);
        canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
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
     * Only redraws; the new offset takes effect on the next scrollToTab or scrollToSelectedTab.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * requestLayout does not rebuild tabs, so the change applies to tabs built afterwards.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Takes effect the next time updateTabStyles runs.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * The value is in pixels and is not converted.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Applied to tabs on the next updateTabStyles pass.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects a state produced by onSaveInstanceState below; selectedPosition is
        // restored and a layout requested.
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
     * Writes selectedPosition after the superclass state, and the Parcel constructor reads it in
     * the same order.
     */
    static class SavedState extends BaseSavedState {
        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedPosition);
        }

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

    /**
     * Moves the bar with the swipe unless a click animation owns it, and scrolls the strip when
     * the pager comes to rest.
     */
    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the swipe, so during a drag backwards selectedPosition
            // already holds the lower page.
            selectedPosition = position;
            PagerSlidingTabStrip4.this.positionOffset = positionOffset;
            if (null != externalPageListener)
                externalPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            //如果不是在动画中才执行真个滑动动画
            if (!isIndicatorAnimating) {
                // Same centring as in the click handler: a dpToPx(12) bar over the label, shifted
                // by dpToPxF(6.5f) when the icon is visible.
                View currView = tabsContainer.getChildAt(selectedPosition);
                float currentTabLeft;
                float currentTabRight;
                if (currView.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                    currentTabLeft = currView.getLeft() + (currView.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                } else {
                    currentTabLeft = currView.getLeft() + (currView.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                }
                currentTabRight = currentTabLeft + ScreenUtils.dpToPx(12);

                // The bar stretches in two halves: first its right edge reaches the next tab's
                // right, then its left edge catches up. Example: current 100 to 124, next 300 to
                // 324; offset 0.25 gives 100 to 224, offset 0.75 gives 200 to 324.
                if (PagerSlidingTabStrip4.this.positionOffset > 0f && selectedPosition < (tabCount - 1)) {
                    View nextView = tabsContainer.getChildAt(selectedPosition + 1);
                    float nextTabLeft;
                    float nextTabRight;
                    if (nextView.findViewById(R.id.local_channel_img_icon).getVisibility() == VISIBLE) {
                        nextTabLeft = nextView.getLeft() + (nextView.getWidth() - ScreenUtils.dpToPx(12)) / 2 + ScreenUtils.dpToPxF(6.5f);
                    } else {
                        nextTabLeft = nextView.getLeft() + (nextView.getWidth() - ScreenUtils.dpToPx(12)) / 2;
                    }
                    nextTabRight = nextTabLeft + ScreenUtils.dpToPx(12);
                    if (PagerSlidingTabStrip4.this.positionOffset < 0.5f) {
                        currentTabRight = currentTabRight + (nextTabRight - currentTabRight) * PagerSlidingTabStrip4.this.positionOffset * 2;
                    } else {
                        currentTabLeft = currentTabLeft + (nextTabLeft - currentTabLeft) * (PagerSlidingTabStrip4.this.positionOffset * 2 - 1);
                        currentTabRight = nextTabRight;
                    }
                }

                indicatorRect.left = currentTabLeft;
                indicatorRect.right = currentTabRight;
                invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Only at rest is the strip scrolled to the current page, so drags do not start
                // smooth scrolls.
                scrollToTab(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer.getChildAt(selectedPosition).getWidth() * 6 / 5);
            }

            if (null != externalPageListener)
                externalPageListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            // Restyling is skipped while the click animation runs; the animator's end or cancel
            // restyles instead.
            if (!isIndicatorAnimating) {
                updateTabStyles();
            }
            if (null != externalPageListener)
                externalPageListener.onPageSelected(position);
        }

    }

    //获取当前位置
    public int getCurrentPosition() {
        // Returns selectedPosition, which during a swipe is the left page and can differ from the
        // pager's current item.
        return selectedPosition;
    }
}
