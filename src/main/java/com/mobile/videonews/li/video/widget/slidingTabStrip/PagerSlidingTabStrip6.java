/*
 * A horizontally scrolling tab strip bound to a ViewPager. populateTabs builds one child per
 * adapter page inside a single horizontal LinearLayout: a RelativeLayout holding an optional
 * background image and a bottom-aligned label box. dispatchDraw then paints a rounded indicator
 * bar under the selected label. The bar's horizontal extent lives in indicatorRect and is set from
 * three places: the page-scroll callback stretches it between neighbouring tabs, a tab click
 * animates it with a ValueAnimator, and a one-shot global-layout listener places it after the
 * first layout. These paths share currentPosition, previousPosition and the tabClicked flag, which
 * holds off scroll-driven updates while a click animation runs.
 */
package com.mobile.videonews.li.video.widget.slidingTabStrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ImageLoader;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

import java.util.Locale;

public class PagerSlidingTabStrip6 extends HorizontalScrollView {
    /**
     * Supplies the per-position background image URL and placeholder drawable; it is only
     * consulted while tab views are being built or restyled.
     */
    public interface SlidingTabInterface {
        public String getImageUrl(int position);

        public int getPlaceholderResId(int position);
    }

    /**
     * Read with obtainStyledAttributes in the constructor, where index 0 of the result corresponds
     * to android:textSize.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    /**
     * The only child of this scroll view; every tab, plus the optional trailing spacer, is a child
     * of it at the index of its page position.
     */
    private LinearLayout tabsContainer;
    private ViewPager viewPager;

    /**
     * Adapter count at the last populateTabs; the spacer is not counted, so the container may hold
     * tabCount + 1 children.
     */
    private int tabCount;

    /**
     * Label TextViews located in dispatchDraw so their translationY can be set; the previous label
     * is eased back down while the new one is lifted.
     */
    private View selectedLabel;
    private View previousLabel;

    /**
     * Tab the indicator targets; a click sets it before the pager reports the change, and
     * onPageSelected sets it afterwards.
     */
    private int currentPosition = 0;
    private float positionOffset = 0;
    /**
     * Tab the indicator is leaving; dispatchDraw only touches its label when it differs from
     * currentPosition.
     */
    private int previousPosition = 0;

    /**
     * indicatorPaint fills indicatorRect, the bar at the current target; fadePaint fills fadeRect,
     * the bar that grows and fades in at the destination during an animationMode 2 animation.
     */
    private Paint indicatorPaint;
    private Paint fadePaint;
    /**
     * Only left and right are written by the scroll, click and layout code; top and bottom are
     * recomputed in every dispatchDraw.
     */
    private RectF indicatorRect;
    private RectF fadeRect;

    private boolean shouldExpand = false;
    /**
     * True from a tab click until its indicator animation ends or is cancelled; while true,
     * onPageScrolled leaves indicatorRect alone so the pager's smooth scroll does not fight the
     * animation.
     */
    private boolean tabClicked;
    private boolean allCaps = true;
    /**
     * When false, a click does not start the slide animation and onPageSelected moves the
     * indicator instead.
     */
    private boolean hasSlideAnim = true;

    /**
     * At most one is kept; a new click cancels the running one before starting its own.
     */
    private ValueAnimator indicatorAnimator;

    /**
     * Defaults in dp or sp; the constructor converts scrollOffset, tabPaddingLeftRight and
     * textSize to pixels, while edgePadding stays in dp and is converted with ScreenUtils.dp2px
     * where it is used.
     */
    private int scrollOffset = 52;
    private int tabPaddingLeftRight = 24;
    private int edgePadding = 15;
    private int textSize = 14;
    private int textColor = 0xFF666666;
    /**
     * Colour strings passed to Color.parseColor on every restyle, so they must stay in a format
     * that method accepts.
     */
    private String selectedTextColor = "#ffffff";
    private String unselectedTextColor = "#ffffff";
    private int indicatorColor = 0xFFFFD100;
    private int lastScrollX = 0;
    private int tabBackground = R.drawable.background_tab;
    /**
     * 1 slides the bar linearly from the old bounds to the new ones; any other value, including
     * the default 2, shrinks the old bar while a second bar grows and fades in at the target.
     */
    private int animationMode = 2;
    /**
     * Fixed indicator width in pixels computed in the constructor; when non-zero it overrides the
     * per-label width in getIndicatorBounds.
     */
    private int sampleTextWidth = 0;

    /**
     * translationY applied to the previous label in dispatchDraw; the animation moves it from
     * -indicatorHeight back to 0.
     */
    private float previousLabelTranslation;
    /**
     * Alphas for indicatorPaint and fadePaint; they cross-fade during mode 2 and are reset to 255
     * and 0 at the end, so only indicatorRect, by then at the target, stays visible.
     */
    private int currentAlpha = 255;
    private int nextAlpha = 255;

    /**
     * Used only by addTabView; the expand variant has zero width and weight 1, so text tabs share
     * the strip width equally.
     */
    private LinearLayout.LayoutParams expandLayoutParams;
    private LinearLayout.LayoutParams wrapLayoutParams;

    /**
     * Installed on the pager by setViewPager; it does its own indicator and scroll work and passes
     * each callback on to pageChangeListener.
     */
    private final PageChangeHandler pageListener = new PageChangeHandler();
    public OnPageChangeListener pageChangeListener;

    private TabClickListener tabClickListener;

    private Locale locale;

    /**
     * Bar thickness in pixels, which is also the distance the selected label is lifted above its
     * resting place.
     */
    private int indicatorHeight = ScreenUtils.dp2px(2);
    private int labelBottomMargin = ScreenUtils.dp2px(10);

    private SlidingTabInterface tabInterface;
    /**
     * Starts at -indicatorHeight so the initially selected label is drawn raised before any
     * animation has run.
     */
    private float indicatorTranslation = -indicatorHeight;
    /**
     * When false, the indicator never follows the finger, and animateIndicator snaps straight to
     * the target instead of animating.
     */
    private boolean hasAnim = true;

    public PagerSlidingTabStrip6(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip6(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab container to the strip width when the tabs together are
        // narrower than the viewport.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converted here so that the styled-attribute reads below get pixel defaults; a value from
        // the layout then replaces them as a pixel size.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);

        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // android:textSize from the layout wins over the 14sp default.
        textSize = a.getDimensionPixelSize(0, textSize);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Style.FILL);

        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);
        fadePaint.setStyle(Style.FILL);

        indicatorRect = new RectF();
        fadeRect = new RectF();

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        Context context2 = getContext();
        Resources resources = context2 == null ? Resources.getSystem() : context2.getResources();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, resources.getDisplayMetrics()));
        // Indicator width is 4/7 of a fixed two-character sample measured at 14sp; if the sample
        // measures 56px, the bar is 56 * 4 / 7 = 32px wide for every tab.
        sampleTextWidth = (int) (textPaint.measureText("广场") * 4f / 7f);

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        // Custom attributes are read by index, so these indices have to match the attribute order
        // declared in R.styleable.PagerSlidingTabStrip.
        indicatorColor = a.getColor(2, indicatorColor);
        tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);
        tabBackground = a.getResourceId(6, tabBackground);
        shouldExpand = a.getBoolean(5, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(4, scrollOffset);
        allCaps = a.getBoolean(8, allCaps);
        a.recycle();

        wrapLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        // Only used by the uppercase fallback in updateTabStyles on platforms before
        // ICE_CREAM_SANDWICH.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    public void setTitleTabClick(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Throws IllegalStateException if the pager has no adapter yet.
     * ViewPager.setOnPageChangeListener holds a single listener and this call takes it over, so
     * other code should listen through this class's setOnPageChangeListener.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.setOnPageChangeListener(pageListener);

        populateTabs();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void populateTabs() {
        // The cast requires the pager's adapter to be a FragmentPagerAdapter1, since hasEndSpace
        // and getLocation are read from it.
        FragmentPagerAdapter1 adapter = (FragmentPagerAdapter1) viewPager.getAdapter();

        // Rebuilding from scratch lets populateTabs be called again after the adapter's pages
        // change.
        tabsContainer.removeAllViews();

        tabCount = adapter.getCount();

        for (int i = 0; i < tabCount; i++) {
            addImageLabelTab(i);
        }

        // The spacer is added after the tabs and is outside tabCount, so it is never styled or
        // selected.
        if (adapter.hasEndSpace()) {
            addSpacerView();
        }

        updateTabStyles();

        // Child widths and positions are zero until layout has run, so the first scroll and
        // indicator placement wait for a global layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once per populateTabs call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // With no tabs there is no child to measure, and getChildAt would return null
                // below.
                if (tabCount == 0) {
                    return;
                }
                currentPosition = viewPager.getCurrentItem();
                // Offset = -stripWidth / 2 + tabWidth * 6 / 5; for a 1080px strip and a 200px tab
                // that is -540 + 240 = -300, and scrollToChild then also subtracts scrollOffset
                // for any tab after the first.
                scrollToChild(viewPager.getCurrentItem(), -getWidth() / 2 + (tabsContainer.getChildAt(currentPosition)).getWidth() * 6 / 5);

                View currentTab = tabsContainer.getChildAt(currentPosition);
                // The indicator is placed directly here, without animation, because there is no
                // earlier position to animate from.
                float[] bounds = getIndicatorBounds(currentTab);
                indicatorRect.left = bounds[0];
                indicatorRect.right = bounds[1];

                invalidate();
            }
        });
    }

    /**
     * Fixed 20dp blank child placed after the last tab when the adapter asks for end space.
     */
    private void addSpacerView() {
        View spacerView = new View(getContext());
        tabsContainer.addView(spacerView, ScreenUtils.dp2px(20), LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds a bare TextView tab whose click handling and layout params come from addTabView.
     */
    private void addTextTab(final int position) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addTabView(position, textView);
    }

    private void addIconTab(final int position) {
        createIconTab(position, false);
    }

    /**
     * Builds a LinearLayout tab holding a 9x12dp location icon and an 18sp label. The icon is
     * shown only when isSelected is true, and its click handler switches pages without smooth
     * scrolling.
     */
    private void createIconTab(final int position, boolean isSelected) {

        LinearLayout linearlayout = new LinearLayout(getContext());
        linearlayout.setGravity(Gravity.CENTER_VERTICAL);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearlayout.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // Inserted at index position, so position must not exceed the container's current child
        // count.
        tabsContainer.addView(linearlayout, position, lparams);


        ImageView iconImageView = new ImageView(getContext());
        iconImageView.setImageResource(R.drawable.icon_no_location);
        LinearLayout.LayoutParams liparams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(9), ScreenUtils.dp2px(12));
        liparams.setMargins(0, 0, ScreenUtils.dp2px(4), 0);
        liparams.gravity = Gravity.CENTER_VERTICAL;
        iconImageView.setLayoutParams(liparams);
        iconImageView.setId(R.id.local_channel_img_icon);
        linearlayout.addView(iconImageView);

        if (isSelected) {
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);// CENTER_VERTICAL
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setFocusable(true);
        textView.setId(R.id.local_channel_text_label);

        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    // A click on an unselected tab reports its position; a click on the selected
                    // one reports -1.
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);
                        // Set before the pager moves so onPageScrolled stops driving the indicator
                        // while the click animation runs.
                        tabClicked = true;
                        if (hasSlideAnim) {
                            // Positions are updated ahead of the pager; when onPageSelected
                            // arrives, currentPosition already equals the new page, so it keeps
                            // the previousPosition set here.
                            previousPosition = currentPosition;
                            currentPosition = position;
                            View tabView = tabsContainer.getChildAt(previousPosition);
                            View nextTabView = tabsContainer.getChildAt(currentPosition);
                            float[] previousBounds = getIndicatorBounds(tabView);
                            float[] bounds = getIndicatorBounds(nextTabView);
                            animateIndicator(previousBounds, bounds);
                        }
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        linearlayout.addView(textView);

    }

    /**
     * Builds the default tab. The first tab gets extra edgePadding on its left and the last tab on
     * its right; with a single tab only the first-tab branch applies.
     */
    private void addImageLabelTab(final int position) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            relativeLayout.setPadding(ScreenUtils.dp2px(edgePadding) + tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        } else if (position == tabCount - 1) {
            relativeLayout.setPadding(tabPaddingLeftRight, 0, ScreenUtils.dp2px(edgePadding) + tabPaddingLeftRight, 0);
        } else {
            relativeLayout.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        }
        tabsContainer.addView(relativeLayout, position, layoutParams);

        // The 69x49dp background image exists only when a SlidingTabInterface was set before the
        // tabs were built.
        if (tabInterface != null) {

            SimpleDraweeView iconImageView = new SimpleDraweeView(getContext());
            RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(69), ScreenUtils.dp2px(49));
            iconImageView.setId(R.id.local_channel_img_bg);
            relativeLayout.addView(iconImageView, iparams);
            ImageLoader.loadImage(iconImageView, tabInterface.getImageUrl(position), ScalingUtils.ScaleType.FIT_XY, tabInterface.getPlaceholderResId(position), null, null);
        }

        RelativeLayout linearLayout = new RelativeLayout(getContext());
        // The 59x40dp label box sits 5dp from the left in the first and last tabs and is
        // horizontally centred in all others.
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(59), ScreenUtils.dp2px(40));
        if (position == 0 || position == tabCount - 1) {
            labelParams.leftMargin = ScreenUtils.dp2px(5);
        } else
            labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        linearLayout.setId(R.id.local_channel_layout_label);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setFocusable(true);
        textView.setId(R.id.local_channel_text_label);

        // Same selection bookkeeping as the icon tab, but this handler switches pages with smooth
        // scrolling.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);
                        tabClicked = true;
                        if (hasSlideAnim) {
                            previousPosition = currentPosition;
                            currentPosition = position;
                            View tabView = tabsContainer.getChildAt(previousPosition);
                            View nextTabView = tabsContainer.getChildAt(currentPosition);
                            float[] previousBounds = getIndicatorBounds(tabView);
                            float[] bounds = getIndicatorBounds(nextTabView);
                            animateIndicator(previousBounds, bounds);
                        }
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                // Smooth scrolling makes the pager emit onPageScrolled callbacks, which tabClicked
                // keeps from moving the indicator during the animation.
                viewPager.setCurrentItem(position, true);
            }
        });

        // The label is centred and bottom-aligned in its box, raised by labelBottomMargin, which
        // is the gap the indicator is drawn in.
        RelativeLayout.LayoutParams tlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tlayoutParams.bottomMargin = labelBottomMargin;
        linearLayout.addView(textView, tlayoutParams);

        relativeLayout.addView(linearLayout, labelParams);
    }

    /**
     * Moves indicatorRect from fromBounds to toBounds over 200ms, or at once when hasAnim is
     * false. Both arrays come from getIndicatorBounds and hold {left, right}.
     */
    private void animateIndicator(final float[] fromBounds, final float[] toBounds) {
        if (!hasAnim) {
            tabClicked = false;
            indicatorRect.left = toBounds[0];
            indicatorRect.right = toBounds[1];
            invalidate();
            return;
        }


        // Cancelling runs the old animator's cancel and end callbacks, which snap the bar to that
        // animator's target and clear tabClicked before the new animation begins.
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
            indicatorAnimator = null;
        }
        // The old bar's width; mode 2 uses it to size both the shrinking old bar and the growing
        // new one.
        final float delta = fromBounds[1] - fromBounds[0];
        // Runs from 0 to 100; mode 1 uses this value as a percentage, while mode 2 uses the
        // animated fraction.
        indicatorAnimator = ValueAnimator.ofInt(0, 100);
        indicatorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                tabClicked = false;
                indicatorRect.left = toBounds[0];
                indicatorRect.right = toBounds[1];
                currentAlpha = 255;
                nextAlpha = 0;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tabClicked = false;
                indicatorRect.left = toBounds[0];
                indicatorRect.right = toBounds[1];
                currentAlpha = 255;
                nextAlpha = 0;
                invalidate();
            }
        });
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (Integer) animation.getAnimatedValue();
                // Linear case: from [100,132] to [300,332], at v = 50 the left edge is 100 + 200 *
                // 50 / 100 = 200 and the right edge 232.
                if (animationMode == 1) {
                    float left = fromBounds[0] + (toBounds[0] - fromBounds[0]) * v / 100;
                    float right = fromBounds[1] + (toBounds[1] - fromBounds[1]) * v / 100;

                    indicatorRect.left = left;
                    indicatorRect.right = right;
                } else {
                    // With delta 32 and fraction 0.25, animatingDelta is 8, so currentDelta is
                    // clamped up to 32 / 3 = 10.67 and nextDelta is 24.
                    float animatingDelta = delta * animation.getAnimatedFraction();

                    float currentDelta = animatingDelta;
                    float nextDelta = delta - animatingDelta;
                    // Neither bar gets narrower than a third of delta, so the old bar stops
                    // shrinking at that width and the new one starts from it.
                    float divider = delta / 3f;
                    currentDelta = currentDelta < divider ? divider : currentDelta;
                    nextDelta = nextDelta < divider ? divider : nextDelta;

                    // The old bar keeps its centre and narrows to nextDelta; in the example it is
                    // inset by (32 - 24) / 2 = 4 on each side.
                    float left = fromBounds[0] + (delta - nextDelta) / 2f;
                    float right = fromBounds[1] - (delta - nextDelta) / 2f;
                    indicatorRect.left = left;
                    indicatorRect.right = right;

                    // The new bar is centred on the target and widens to currentDelta; in the
                    // example it is inset by (32 - 10.67) / 2 on each side.
                    float fadeLeft = toBounds[0] + (delta - currentDelta) / 2f;
                    float fadeRight = toBounds[1] - (delta - currentDelta) / 2f;

                    fadeRect.left = fadeLeft;
                    fadeRect.right = fadeRight;

                    // At fraction 0.25, nextAlpha is 63 and currentAlpha is 192, so the old bar
                    // fades out as the new one fades in.
                    nextAlpha = (int) ((animation.getAnimatedFraction()) * 255);
                    currentAlpha = 255 - nextAlpha;

                    // The previous label drops from -indicatorHeight to 0 while the selected label
                    // rises from 0 to -indicatorHeight.
                    previousLabelTranslation = -indicatorHeight * (1f - animation
                            .getAnimatedFraction());
                    indicatorTranslation = -indicatorHeight * animation.getAnimatedFraction();
                }
                invalidate();
            }
        });
        indicatorAnimator.setDuration(200L);
        indicatorAnimator.start();
    }

    /**
     * Gives a text tab focus, a click handler that notifies tabClickListener and switches pages
     * without smooth scrolling, horizontal padding, and either the expanding or the wrapping
     * layout params.
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    if (currentPosition != position) {
                        tabClickListener.onTabClick(position);
                    } else {
                        tabClickListener.onTabClick(-1);
                    }
                }
                viewPager.setCurrentItem(position, false);
            }
        });

        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(tabView, position, shouldExpand ? expandLayoutParams : wrapLayoutParams);
    }

    /**
     * Reapplies titles, text size, colour and weight to the first tabCount children. It dispatches
     * on view type, so text, image-label and icon tabs are each styled by their own branch, and
     * the adapter must return a non-null title for each page.
     */
    public void updateTabStyles() {

        for (int i = 0; i < tabCount; i++) {

            View v = tabsContainer.getChildAt(i);

            v.setBackgroundResource(tabBackground);

            // The pixel size set first is replaced by 18sp in both branches below; only the colour
            // and the typeface depend on selection.
            if (v instanceof TextView) {

                TextView tab = (TextView) v;
                tab.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (viewPager.getCurrentItem() == i) {
                    tab.setTextColor(Color.parseColor(selectedTextColor));
                    tab.setTextSize(18);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tab.setTextColor(Color.parseColor(unselectedTextColor));
                    tab.setTextSize(18);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // setAllCaps needs ICE_CREAM_SANDWICH; older platforms uppercase the text itself
                // using the stored locale.
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            } else if (v instanceof RelativeLayout) {
                // Image-label tab: the label keeps the pixel textSize and only its colour and
                // boldness mark the selected page.
                RelativeLayout lt = (RelativeLayout) v;
                SimpleDraweeView im = lt.findViewById(R.id.local_channel_img_bg);
                TextView tv = lt.findViewById(R.id.local_channel_text_label);
                tv.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // the background image only exists when a tab interface was set
                if (tabInterface != null) {
                    ImageLoader.loadImage(im, tabInterface.getImageUrl(i), ScalingUtils.ScaleType.FIT_XY, tabInterface.getPlaceholderResId(i), null, null);
                }
                if (viewPager.getCurrentItem() == i) {
                    tv.setTextColor(Color.parseColor(selectedTextColor));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv.setTextColor(Color.parseColor(unselectedTextColor));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tv.setAllCaps(true);
                    } else {
                        tv.setText(tv.getText().toString().toUpperCase(locale));
                    }
                }
            } else if (v instanceof LinearLayout) {
                // Icon tab: the selected page gets the location icon, and the visibility check
                // below then hides the icon whenever the adapter has no location for the page.
                LinearLayout lt = (LinearLayout) v;
                ImageView im = lt.findViewById(R.id.local_channel_img_icon);
                TextView tv = lt.findViewById(R.id.local_channel_text_label);
                tv.setText(viewPager.getAdapter().getPageTitle(i).toString());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                if (viewPager.getCurrentItem() == i) {
                    tv.setTextColor(Color.parseColor(selectedTextColor));
                    tv.setTextSize(18);
                    im.setImageResource(R.drawable.icon_location);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv.setTextColor(Color.parseColor(unselectedTextColor));
                    tv.setTextSize(18);
                    im.setImageResource(R.drawable.icon_no_location);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                // Runs after the selection branch, so an empty location hides the icon even on the
                // selected tab.
                if (TextUtils.isEmpty(((FragmentPagerAdapter1) viewPager.getAdapter()).getLocation(i))) {
                    im.setVisibility(View.GONE);
                } else {
                    im.setVisibility(View.VISIBLE);
                }

                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tv.setAllCaps(true);
                    } else {
                        tv.setText(tv.getText().toString().toUpperCase(locale));
                    }
                }
            }
        }

    }

    /**
     * Scrolls so the child at position sits at its left edge plus offset, and does nothing when
     * there are no tabs.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // scrollOffset is skipped only for the first tab with a non-positive offset, which leaves
        // the strip at its start.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // lastScrollX skips repeated smoothScrollTo calls for the same target;
        // HorizontalScrollView clamps targets that fall outside the scrollable range.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Drawn after the children so the bar paints over them; the canvas is in content coordinates,
     * which match the x values from getIndicatorBounds.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The layout editor and an empty strip draw no indicator.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        indicatorPaint.setColor(indicatorColor);
        // draw indicator line
        selectedLabel = findLabelView(currentPosition);
        // findLabelView returns a label only for RelativeLayout tabs. When there is none, the else
        // branch draws a 10dp bar along the bottom edge.
        if (selectedLabel != null) {
            fadePaint.setColor(indicatorColor);
            fadePaint.setAlpha(nextAlpha);
            indicatorPaint.setAlpha(currentAlpha);
            // getBottom ignores translationY, so lifting the label below does not move the bar
            // that hangs from its resting bottom.
            indicatorRect.top = selectedLabel.getBottom();
            indicatorRect.bottom = indicatorRect.top + indicatorHeight;
            fadeRect.top = indicatorRect.top;
            fadeRect.bottom = indicatorRect.bottom;
            selectedLabel.setTranslationY(indicatorTranslation);
            if (previousPosition != currentPosition) {
                previousLabel = findLabelView(previousPosition);
                if (previousLabel != null) {
                    previousLabel.setTranslationY(previousLabelTranslation);
                }
            }
            // The fading bar is drawn first, so the main bar covers it where the two overlap.
            canvas.drawRoundRect(fadeRect, ScreenUtils.dp2px(8), ScreenUtils.dp2px(8), fadePaint);
        } else {
            indicatorRect.top = height - ScreenUtils.dp2px(10);
            indicatorRect.bottom = height;
        }
        canvas.drawRoundRect(indicatorRect, ScreenUtils.dp2px(8), ScreenUtils.dp2px(8), indicatorPaint);
    }

    /**
     * Saved state for the strip; it carries only the selected tab index on top of the superclass
     * state.
     */
    static class SavedState extends BaseSavedState {
        int savedPosition;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            savedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedPosition);
        }
    }

    /**
     * Only currentPosition is saved; the indicator bounds are recomputed from the views.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.savedPosition = currentPosition;
        return savedState;
    }

    /**
     * Returns null for non-RelativeLayout tabs and for out-of-range positions, because getChildAt
     * then returns null and the instanceof test fails.
     */
    private View findLabelView(int position) {
        View view = tabsContainer.getChildAt(position);
        View textView = null;
        if (view instanceof RelativeLayout) {
            textView = view.findViewById(R.id.local_channel_text_label);
        }
        return textView;
    }

    /**
     * Adapts pager callbacks into indicator movement, scrolling and restyling.
     */
    private class PageChangeHandler implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Stored in the outer field, which the stretch calculation below reads.
            PagerSlidingTabStrip6.this.positionOffset = positionOffset;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // The bar follows the finger only when both animation flags are on and no click
            // animation is in progress.
            if (hasAnim && hasSlideAnim) {
                if (!tabClicked) {
                    View currentTab = tabsContainer.getChildAt(position);
                    float[] bounds = getIndicatorBounds(currentTab);
                    float left = bounds[0];
                    float right = bounds[1];
                    // There is nothing to stretch towards past the last tab, which also keeps the
                    // spacer out of the calculation.
                    if (PagerSlidingTabStrip6.this.positionOffset > 0f && position < tabCount - 1) {
                        View nextTab = tabsContainer.getChildAt(position + 1);
                        final float[] nextTabBounds = getIndicatorBounds(nextTab);
                        final float nextTabLeft = nextTabBounds[0];
                        final float nextTabRight = nextTabBounds[1];
                        // First half of the swipe: only the right edge reaches out. With bounds
                        // [100,132], next tab [300,332] and offset 0.25, right = 132 + 200 * 0.5 =
                        // 232.
                        if (PagerSlidingTabStrip6.this.positionOffset < 0.5f) {
                            right = right + (nextTabRight - right) * PagerSlidingTabStrip6.this.positionOffset * 2;
                        } else {
                            // Second half: the right edge is at the next tab and the left edge
                            // catches up. At offset 0.75, left = 100 + 200 * 0.5 = 200; at 0.5 the
                            // result is [100,332], which joins the first half without a jump.
                            left = left + (nextTabLeft - left) * (PagerSlidingTabStrip6.this.positionOffset * 2 - 1f);
                            right = nextTabRight;
                        }
                    }
                    indicatorRect.left = left;
                    indicatorRect.right = right;
                    invalidate();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // When scrolling settles, the strip re-centres on the current page with the same
            // offset formula used after the first layout.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(viewPager.getCurrentItem(), -getWidth() / 2 + (tabsContainer.getChildAt(currentPosition)).getWidth() * 6 / 5);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a real change overwrites previousPosition, so a click that already set both
            // positions keeps its bookkeeping.
            if (currentPosition != position) {
                previousPosition = currentPosition;
            }
            currentPosition = position;
            updateTabStyles();
            // When the bar is not following the finger, page selection moves it here, and
            // animateIndicator snaps it when hasAnim is false.
            if (!hasAnim || !hasSlideAnim) {
                View tabView = tabsContainer.getChildAt(previousPosition);
                View nextTabView = tabsContainer.getChildAt(currentPosition);
                float[] previousBounds = getIndicatorBounds(tabView);
                float[] bounds = getIndicatorBounds(nextTabView);
                animateIndicator(previousBounds, bounds);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Returns {left, right} of the bar for a tab in container coordinates plus the strip's left
     * padding, or null for a null view. The width is sampleTextWidth, or two thirds of the label
     * width when that is zero.
     */
    private float[] getIndicatorBounds(View tabView) {
        if (tabView == null) {
            return null;
        }

        int indicatorWidth = sampleTextWidth;
        float indicatorLeft = 0f;

        if (tabView instanceof TextView) {
            // Text tabs start the bar at the tab's left edge rather than centring it under the
            // text.
            indicatorWidth = indicatorWidth == 0 ? tabView.getWidth() / 3 * 2 : indicatorWidth;
            indicatorLeft = getPaddingLeft() + tabView.getLeft();

        } else if (tabView instanceof LinearLayout) {
            View labelView = tabView.findViewById(R.id.local_channel_text_label);
            indicatorWidth = indicatorWidth == 0 ? labelView.getWidth() / 3 * 2 : indicatorWidth;
            indicatorLeft = getPaddingLeft() + tabView.getLeft() + ((View) labelView.getParent()).getLeft() + labelView.getLeft() + (labelView.getWidth() - indicatorWidth) / 2;

        } else if (tabView instanceof RelativeLayout) {
            // Worked example: tab left 400, label box left 15, label left 10, label width 60 and
            // bar width 32 give left = 400 + 15 + 10 + (60 - 32) / 2 = 439.
            View labelView = tabView.findViewById(R.id.local_channel_text_label);
            indicatorWidth = indicatorWidth == 0 ? labelView.getWidth() / 3 * 2 : indicatorWidth;
            indicatorLeft = getPaddingLeft() + tabView.getLeft() + ((View) labelView.getParent()).getLeft() + labelView.getLeft() + (labelView.getWidth() - indicatorWidth) / 2;

        }

        // A tab of any other view type falls through with left 0 and the default width.
        float indicatorRight = indicatorLeft + indicatorWidth;
        return new float[]{
                indicatorLeft, indicatorRight
        };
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
     * Takes pixels; it is read by the next scrollToChild call.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Read when text tabs are created, so it applies to tabs built after the change.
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

    /**
     * Applied at the next updateTabStyles call.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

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
     * Applied to each tab at the next updateTabStyles call.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    /**
     * Tab padding is set while tabs are built, so the new value is used by the next populateTabs.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must come from this class's onSaveInstanceState or the cast fails; the
        // indicator is repositioned only by later callbacks or layout.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.savedPosition;
        requestLayout();
    }

    /**
     * Must be set before setViewPager or populateTabs, since the background image views are only
     * created while tabs are built.
     */
    public void setSlidingTabInterface(SlidingTabInterface tabInterface) {
        this.tabInterface = tabInterface;
    }

    /**
     * During a click this already holds the new tab before the pager has finished switching.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Read on every callback and click, so it can be changed at any time.
     */
    public void setHasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }

    public void setHasSlideAnim(boolean hasSlideAnim) {
        this.hasSlideAnim = hasSlideAnim;
    }

}
