/*
 * Horizontal tab strip that pairs with a ViewPager: it builds one tab row per adapter page inside
 * a single LinearLayout and draws a filled indicator bar under the selected title. Data flows from
 * the adapter into populateTabStrip, which creates the rows and then, after the first layout pass,
 * scrolls to and marks the current page. From then on, PageIndicatorListener receives the pager's
 * callbacks: it stretches the indicator while the user swipes, restyles tabs on selection,
 * recentres the strip when scrolling stops, and forwards every callback to an optional outside
 * listener. Tab clicks switch pages without a smooth scroll and may animate the indicator on their
 * own. indicatorRect, currentPosition and isClickScrolling are shared by all of these paths, so
 * they must stay consistent.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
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
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

import java.util.Locale;

public class PagerSlidingTabStrip7 extends HorizontalScrollView {

    /**
     * Callback that an adapter may also implement; updateTabStyles calls it with each page index
     * and shows that tab's tip dot only when it returns true.
     */
    public interface TabClickListener {
        boolean onTabClick(int position);
    }

    /**
     * Receives the clicked page index, or -1 when the already selected tab is tapped again; clicks
     * still change pages when it is null.
     */
    private TitleTabClickListener tabClickListener;

    public void setTitleTabClick(TitleTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Single listener instance installed on the pager by setViewPager; it drives all indicator and
     * style updates.
     */
    private final PageIndicatorListener pageListener = new PageIndicatorListener();

    /**
     * Sole child of this scroll view; child i for i below tabCount is the tab for page i, and an
     * optional spacer may follow the last tab.
     */
    private LinearLayout tabsContainer;
    private ViewPager viewPager;

    /**
     * Page count from the last populateTabStrip; loops and guards use it rather than the
     * container's child count, so a trailing spacer is never treated as a tab.
     */
    private int tabCount;

    /**
     * Index of the tab the indicator belongs to; set by clicks, page selection, the first layout
     * pass and state restore.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;
    /**
     * Latest fraction (0 to 1) that the pager reported for its scroll toward the next page.
     */
    private float currentPositionOffset = 0f;

    private Paint rectPaint;

    private boolean shouldExpand = false;
    private boolean allCaps = true;
    /**
     * When false, swipes do not move the indicator and tab clicks do not animate it.
     */
    private boolean hasSlideAnim = true;

    /**
     * Extra left margin in pixels, subtracted from the scroll target so the focused tab is not
     * flush with the edge; given in dp here and converted in the constructor.
     */
    private int scrollOffset = 52;

    /**
     * Horizontal padding of each tab in pixels once converted; it also pushes the indicator
     * inward, because bounds are measured from the title text and not from the tab's edge.
     */
    private int tabPaddingLeftRight = 24;
    private int textSize = 14;
    private int textColor = 0xFF666666;
    /**
     * Colour strings parsed by Color.parseColor each time tabs are restyled; they must stay in a
     * format that method accepts, or restyling throws.
     */
    private String selectedTextColor = "#333333";
    private String unselectedTextColor = "#999999";
    private int indicatorColor = 0xFFFFD100;

    /**
     * Last scroll target sent to smoothScrollTo, so repeated requests for the same X are dropped.
     */
    private int lastScrollX = 0;

    private int tabBackground = R.drawable.background_tab;

    private Locale locale;

    /**
     * 滑动动画
     */
    private ValueAnimator indicatorAnimator;
    /**
     * True from a tab click until the click animation ends or is cancelled; while set,
     * onPageScrolled leaves indicatorRect alone so the animation alone moves the bar.
     */
    private boolean isClickScrolling;
    /**
     * Horizontal extent of the indicator in content coordinates; left and right are written by
     * layout, swipe and animation code, while top and bottom are recomputed in onDraw.
     */
    private RectF indicatorRect;

    public PagerSlidingTabStrip7(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill the viewport so that the tabs container is at least as wide as the strip, which
        // lets weighted tabs share the full width when shouldExpand is set.
        setFillViewport(true);
        // A scroll view is a ViewGroup and skips onDraw by default; without this the indicator
        // would never be painted.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(layoutParams);
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Convert the dp defaults to pixels; e.g. 52dp at density 3.0 becomes 156px. XML
        // attributes read below may then override these pixel values.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        // TEXT_ATTRS lists textSize first, so index 0 below reads an XML textSize in pixels and
        // falls back to the converted 14sp default.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        textSize = a.getDimensionPixelSize(0, textSize);

        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        indicatorRect = new RectF();

        // The numeric indices must match the attribute order of the PagerSlidingTabStrip
        // styleable; reordering that styleable would make these reads return the wrong attributes.
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        // Indices into R.styleable.PagerSlidingTabStrip
        indicatorColor = a.getColor(2, indicatorColor);
        tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);
        tabBackground = a.getResourceId(6, tabBackground);
        shouldExpand = a.getBoolean(5, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(4, scrollOffset);
        allCaps = a.getBoolean(8, allCaps);
        a.recycle();

        // Wrap-content or equal-weight parameters, chosen by shouldExpand in addTabView.
        defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        // Locale used only for upper-casing titles on platforms too old for setAllCaps.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }


    /**
     * Must be called before tabs exist; it throws IllegalStateException when the pager has no
     * adapter, then takes over the pager's page-change callback and builds the tabs.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces any page-change listener already on the pager; outside code should
        // register through setOnPageChangeListener here so that its calls are forwarded.
        pager.setOnPageChangeListener(pageListener);

        populateTabStrip();
    }

    /**
     * Optional outside listener; PageIndicatorListener forwards each pager callback to it after
     * (or, for swipes, before) its own handling.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Rebuilds all tabs from the pager's adapter, which must be a FragmentPagerAdapter1 or the
     * cast fails; any existing tabs are removed first, so it can be called again when pages
     * change.
     */
    public void populateTabStrip() {
        FragmentPagerAdapter1  adapter = (FragmentPagerAdapter1) viewPager.getAdapter();
        tabsContainer.removeAllViews();

        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // A tab starts with its tip dot visible when the adapter has non-empty tip text for
            // that page; updateTabStyles may then override this.
            addTabItem(i, !TextUtils.isEmpty(adapter.getTipText(i)));
        }
        // The spacer is 20dp wide and sits after the last tab, outside the range of tabCount.
        if (adapter.needsTrailingSpace()) {
            addDivider();
        }
        updateTabStyles();

        // Tab widths are only known after layout, so scrolling and indicator placement wait for
        // the next global layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {

                // Unregister first so this runs once per populateTabStrip;
                // removeGlobalOnLayoutListener is the only name available before Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // With no pages there is no child to measure, and getChildAt would return null
                // below.
                if (tabCount == 0) {
                    return;
                }

                currentPosition = viewPager.getCurrentItem();

                // Offset = -half the strip width + 1.2 tab widths; e.g. a 1080px strip and a 200px
                // tab give -540 + 240 = -300, so the selected tab ends up left of centre before
                // scrollOffset is applied.
                scrollToChild(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer
                        .getChildAt(currentPosition).getWidth() * 6 / 5);//设置指定位置可见

                // 初始化指示器位置
                View tab = tabsContainer.getChildAt(currentPosition);
                // Start the indicator directly under the current title without animation.
                float[] indicatorBounds = getIndicatorBounds(tab);

                indicatorRect.left = indicatorBounds[0];
                indicatorRect.right = indicatorBounds[1];

                invalidate();


            }
        });

    }


    private void addTextTab(final int position, String title) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout2, null);

        TextView tvLayout2 = (TextView) root.findViewById(R.id.tv_layout2);

        View ivLayout2 = root.findViewById(R.id.iv_layout2);

        ivLayout2.setVisibility(View.GONE);

        tvLayout2.setText(title);
        tvLayout2.setSingleLine();

        addTabView(position, root);
    }

    private void addTabWithIcon(final int position, String title, boolean isShowImg1) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.layout2, null);

        TextView tvLayout2 = (TextView) root.findViewById(R.id.tv_layout2);

        View ivLayout2 = root.findViewById(R.id.iv_layout2);

        if (isShowImg1) {
            ivLayout2.setVisibility(View.VISIBLE);
        } else {
            ivLayout2.setVisibility(View.GONE);
        }

        tvLayout2.setText(title);
        tvLayout2.setSingleLine();

        addTabView(position, root);
    }

    /**
     * Blank spacer view that adds end padding; it has no click handler and receives no styling.
     */
    private void addDivider() {
        View view = new View(getContext());
        tabsContainer.addView(view, ScreenUtils.dp2px(20), LayoutParams.MATCH_PARENT);
    }

    private void addPlainTextTab(final int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addTabView(position, textView);
    }

    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;


    private void addTab(final int position) {
        addTabItem(position, false);
    }


    /**
     * Builds one tab as a horizontal row holding a bold title and a small tip dot; the two ids set
     * here are how updateTabStyles and getIndicatorBounds find those children later.
     */
    private void addTabItem(final int position, boolean isShowImg1) {

        LinearLayout tabItem = new LinearLayout(getContext());
        tabItem.setGravity(Gravity.CENTER_VERTICAL);
        tabItem.setOrientation(LinearLayout.HORIZONTAL);

        // With shouldExpand the rows share the width equally through weight 1; otherwise each row
        // wraps its content. The choice is made only when the row is created.
        LinearLayout.LayoutParams params1 = shouldExpand
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 给每一项设置布局参数，因为每一项都需要设置Padding值，所以这里将布局高设置为自动包裹，宽在不拉伸时自动包裹
        tabItem.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);// 设置Padding值
        // Insert at the page index so that child order matches page order.
        tabsContainer.addView(tabItem, position, params1);
        // 创建文字对象
        final TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER_VERTICAL);// 设置文字垂直居中
        titleView.setSingleLine();// 设置单行
        // This size applies only until updateTabStyles, which resets it to textSize in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);// 设置文字大小
        titleView.setFocusable(true);// 设置可获得焦点
        titleView.setId(R.id.local_channel_text_label);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The click listener sits on the whole row, padding included, so tapping the dot or
        // padding also selects the page.
        tabItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PagerSlidingTabStrip7.this.tabClickListener != null) {
                    // A tap on a different tab reports its index and may animate; a tap on the
                    // selected tab reports -1 and does not animate.
                    if (currentPosition != position) {
                        PagerSlidingTabStrip7.this.tabClickListener.onTitleTabClick(position);
                        isClickScrolling = true;

                        // currentPosition is updated here before the pager reports the change, so
                        // that the animation runs from the old tab to the new one; onPageSelected
                        // later sets the same value.
                        if (hasSlideAnim) {
                            previousPosition = currentPosition;
                            currentPosition = position;

                            View targetTab = tabsContainer.getChildAt(previousPosition);
                            View newTab = tabsContainer.getChildAt(currentPosition);

                            // 获取目标页和当前页按钮的位置信息(即各自指示器的left和right)
                            float[] targetBounds = getIndicatorBounds(targetTab);
                            float[] newBounds = getIndicatorBounds(newTab);

                            // 切换tab时动画过渡 指示器从目标tab移动到当前tab
                            animateIndicator(targetBounds, newBounds);
                        }

                    } else {
                        // Re-tapping the selected tab reports -1 so the listener can tell it apart
                        // from a page change.
                        PagerSlidingTabStrip7.this.tabClickListener.onTitleTabClick(-1);
                    }
                }

                // Jump without a smooth scroll, so few or no onPageScrolled calls compete with the
                // click animation.
                viewPager.setCurrentItem(position, false);
            }
        });

        tabItem.addView(titleView);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.my_page_tipoint);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(10), ScreenUtils.dp2px(10));
        params.setMargins(ScreenUtils.dp2px(1), 0, 0, 0);
        // Aligns the 10dp dot to the top of the row, next to the title text.
        params.gravity = Gravity.TOP;


        imageView.setLayoutParams(params);
        imageView.setId(R.id.local_channel_img_icon);
        tabItem.addView(imageView);
        if (isShowImg1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * Moves indicatorRect from targetBounds to newBounds over 200ms; each array holds {left,
     * right}. Any animation still running is cancelled first, which snaps the bar to that
     * animation's end point before the new one starts.
     */
    private void animateIndicator(final float[] targetBounds, final float[] newBounds) {
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
            indicatorAnimator = null;
        }

        // Animate an integer percentage from 0 to 100 and interpolate the bounds manually in the
        // update listener.
        indicatorAnimator = ObjectAnimator.ofInt(0, 100);
        indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isClickScrolling = false;
                indicatorRect.left = newBounds[0];
                indicatorRect.right = newBounds[1];
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isClickScrolling = false;
                indicatorRect.left = newBounds[0];
                indicatorRect.right = newBounds[1];
                invalidate();
            }
        });
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int fraction = (Integer) animation.getAnimatedValue();
                // Linear interpolation: with target left 100, new left 300 and fraction 50, left =
                // 100 + 200 * 50 / 100 = 200; the right edge moves the same way.
                float left = targetBounds[0] + (newBounds[0] - targetBounds[0]) * fraction / 100;
                float right = targetBounds[1] + (newBounds[1] - targetBounds[1]) * fraction / 100;
                indicatorRect.left = left;
                indicatorRect.right = right;
                invalidate();
            }
        });
        indicatorAnimator.setDuration(200);
        indicatorAnimator.start();
    }

    private void addTabView(final int position, View view) {
        view.setFocusable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PagerSlidingTabStrip7.this.tabClickListener != null) {

                    if (currentPosition != position) {
                        PagerSlidingTabStrip7.this.tabClickListener.onTitleTabClick(position);
                    } else {
                        PagerSlidingTabStrip7.this.tabClickListener.onTitleTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        view.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(view, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    /**
     * Reapplies background, padding, text, size, colour and tip-dot visibility to every tab,
     * selected or not; the selected page is read from the pager, not from currentPosition.
     */
    public void updateTabStyles() {

        // Only the first tabCount children are tabs; the optional trailing spacer is skipped.
        for (int i = 0; i < tabCount; i++) {

            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);
            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

            if (v instanceof TextView) {

                TextView tab = (TextView) v;
                // getPageTitle must not return null here, because toString is called on it
                // directly.
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (viewPager.getCurrentItem() == i) {
                    tab.setTextColor(Color.parseColor(selectedTextColor));// 设置文字颜色
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);// 设置文字大小
                } else {
                    tab.setTextColor(Color.parseColor(unselectedTextColor));// 设置文字颜色
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);// 设置文字大小
                }

                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            } else if (v instanceof LinearLayout) {
                LinearLayout tabItem = (LinearLayout) v;
                ImageView imageView = (ImageView) tabItem.findViewById(R.id.local_channel_img_icon);
                TextView titleView = (TextView) tabItem.findViewById(R.id.local_channel_text_label);

                titleView.setText(viewPager.getAdapter().getPageTitle(i).toString());

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                if (viewPager.getCurrentItem() == i) {
                    titleView.setTextColor(Color.parseColor(selectedTextColor));// 设置文字颜色
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);// 设置文字大小
                    imageView.setImageResource(R.drawable.my_page_tipoint);

                } else {
                    titleView.setTextColor(Color.parseColor(unselectedTextColor));// 设置文字颜色
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);// 设置文字大小
                    imageView.setImageResource(R.drawable.my_page_tipoint);
                }

                // The tip-dot rule below overrides the visibility chosen when the row was built.
                FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();
                // When the adapter also implements TabClickListener, the tip dot is shown only if
                // it returns true for this index; otherwise it follows the page's tip text.
                if (viewPager.getAdapter() instanceof TabClickListener) {
                    if (((TabClickListener) viewPager.getAdapter()).onTabClick(i)) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(TextUtils.isEmpty(adapter.getTipText(i)) ? View.GONE : View.VISIBLE);
                }


                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        titleView.setAllCaps(true);
                    } else {
                        titleView.setText(titleView.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }

    }


    /**
     * Smoothly scrolls so that the given tab sits at its left edge plus offset, less scrollOffset;
     * e.g. left 800, offset -300 and scrollOffset 156 give 344.
     */
    private void scrollToChild(int position, int offset) {

        if (tabCount == 0) {
            return;
        }

        // The tab's left is in container coordinates, which are also the scroll coordinates
        // because the container is the only child.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        // Only the first tab with a non-positive offset keeps its raw position, so the strip can
        // still rest at its start.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // Skipping an unchanged target avoids restarting a smooth scroll on every idle callback.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        rectPaint.setColor(indicatorColor);

        // Vertical band from 13dp to 8dp above the bottom edge, a 5dp tall bar; zero corner radii
        // below give square corners.
        indicatorRect.top = height - ScreenUtils.dp2px(13);//设置指示器在导航条中的位置
        indicatorRect.bottom = height - ScreenUtils.dp2px(8);
        canvas.drawRoundRect(indicatorRect, 0, 0, rectPaint);
    }

    /**
     * 获取指定Tab的指示器位置
     */
    private float[] getIndicatorBounds(View tab) {
        // Returns {left, right} of the title text in content coordinates, so the bar spans the
        // text only and not the padding or tip dot; returns null when there is no tab at that
        // index.
        if (tab == null) {
            return null;
        }

        float indicatorLeft = 0, indicatorRight = 0;
        if (tab instanceof LinearLayout) {
            View label = tab.findViewById(R.id.local_channel_text_label);
            int textWidth = label.getWidth();
            // Label offset inside the row plus the row's offset in the container plus this strip's
            // padding; e.g. row at 300 with label at 24 and no strip padding gives 324.
            indicatorLeft = label.getLeft() + tab.getLeft() + getPaddingLeft();
            indicatorRight = indicatorLeft + textWidth;
        } else if (tab instanceof TextView) {
            indicatorLeft = tab.getLeft() + getPaddingLeft();
            indicatorRight = indicatorLeft + tab.getWidth();
        }
        return new float[]{indicatorLeft, indicatorRight};
    }


    /**
     * Translates pager callbacks into indicator movement, tab restyling and strip scrolling, then
     * forwards them to pageChangeListener.
     */
    private class PageIndicatorListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPositionOffset = positionOffset;

            if (null != pageChangeListener) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // The outside listener has already been notified, so returning early affects only the
            // indicator.
            if (!hasSlideAnim) return;
            if (!isClickScrolling) {
                View tab = tabsContainer.getChildAt(position);
                float[] bl = getIndicatorBounds(tab);
                float left = bl[0];
                float right = bl[1];

                // 正在滑动  更新指示器left right 位置信息
                if (currentPositionOffset > 0 && position < tabCount - 1) {
                    View nextTab = tabsContainer.getChildAt(position + 1);
                    float[] bounds = getIndicatorBounds(nextTab);
                    float nextTabLeft = bounds[0];
                    float nextTabRight = bounds[1];

                    final float width = nextTabRight - right;
                    final float delta = nextTabLeft - left;

                    if (currentPositionOffset < 0.5f) {
                        right += width * currentPositionOffset * 2;
                    } else {
                        left += delta * (currentPositionOffset * 2 - 1);
                        right = nextTabRight;
                    }
                }
                indicatorRect.left = left;
                indicatorRect.right = right;
                invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Recentre the strip only once scrolling stops, so it does not jump during a swipe; by
            // then onPageSelected has already updated currentPosition.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(viewPager.getCurrentItem(), -getWidth() / 2 + tabsContainer
                        .getChildAt(currentPosition).getWidth() * 6 / 5);//设置指定位置可见
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {

            previousPosition = currentPosition;
            currentPosition = position;

            updateTabStyles();

            if (!hasSlideAnim) {
                View targetTab = tabsContainer.getChildAt(previousPosition);
                View newTab = tabsContainer.getChildAt(currentPosition);

                // 获取目标页和当前页按钮的位置信息(即各自指示器的left和right)
                float[] targetBounds = getIndicatorBounds(targetTab);
                float[] newBounds = getIndicatorBounds(newTab);

                // 切换tab时动画过渡 指示器从目标tab移动到当前tab
                animateIndicator(targetBounds, newBounds);
            }

            if (null != pageChangeListener) {
                pageChangeListener.onPageSelected(position);
            }
        }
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
     * Value in pixels; it takes effect at the next scrollToChild and does not move the strip
     * immediately.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Row sizing is chosen when tabs are created, so existing tabs keep their sizing until
     * populateTabStrip rebuilds them.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean getAllCaps() {
        return this.allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Size in pixels; updateTabStyles applies it to every title at once.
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

    /**
     * Only the selected index is restored; the indicator is positioned again by the next
     * populateTabStrip layout pass or pager callback. The state must be the SavedState produced by
     * onSaveInstanceState, or the cast fails.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.position;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.position = currentPosition;
        return savedState;
    }

    /**
     * Parcelable wrapper that stores the selected tab index after the scroll view's own state; the
     * write and read order in the parcel must stay the same.
     */
    static class SavedState extends BaseSavedState {
        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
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

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Attribute order matters: index 0, textSize, is the only entry the constructor reads.
     */
    private static final int[] TEXT_ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};

    /**
     * Takes effect with the next swipe or click; it does not move an indicator that is already
     * drawn.
     */
    public void setHasSlideAnim(boolean hasSlideAnim) {
        this.hasSlideAnim = hasSlideAnim;
    }
}
