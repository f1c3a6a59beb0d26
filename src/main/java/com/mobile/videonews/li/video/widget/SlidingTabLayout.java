/*
 * Shows one title view with an underline indicator that slides across equal-width slots as a
 * ViewPager scrolls. setViewPagerData builds the titles and adds the single TextView. setViewPager
 * registers PageListener, which stores the page position and offset and forwards each callback to
 * an optional outer listener. onDraw then places the indicator and the title view at the
 * interpolated slot and switches the title text halfway through a swipe. onPageSelected uses the
 * title view and list, so setViewPagerData must run before pages change.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends LinearLayout {

    private final int defaultIndicatorColor = 0xffff00ff; // 指示器的颜色
    private final int defaultTextSize = 12; // 标题大小
    private final int defaultTextColor = 0xffffffff; // 标题颜色
    private final int defaultPaddingDp = 4; // 标题的内边距
    private final int defaultIndicatorHeight = 5; // 指示器高

    private int indicatorColor = defaultIndicatorColor;
    private int textColor = defaultTextColor;
    private int indicatorHeight = defaultIndicatorHeight;
    private int textSize = defaultTextSize;

    private Paint indicatorPaint;
    private TextView titleView;
    private int tabWidth;

    private int currentPosition; // 当前选中的位置
    private float positionOffset; // 位置偏移

    private ViewPager.OnPageChangeListener pageChangeListener;
    // 标题栏
    private List<String> titles;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 将参数与XML中定义的进行匹配
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.SlidingTabLayout);
        // Starts as 12 sp converted to pixels, so the text size has a pixel value even when the
        // attribute is absent.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, getResources().getDisplayMetrics());
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int key = typedArray.getIndex(i);
            switch (key) {
                case 1: // 指示器颜色
                    indicatorColor = typedArray.getColor(key, defaultIndicatorColor);
                    break;
                case 2: // 指示器高度
                    // The dp-scaled default only applies inside this branch. If the attribute is
                    // not set at all, indicatorHeight stays at its initial 5.
                    indicatorHeight = (int) typedArray.getDimension(key, defaultIndicatorHeight * getResources().getDisplayMetrics().density);
                    break;
                case 3: // 标题颜色
                    textColor = typedArray.getColor(key, defaultTextColor);
                    break;
                case 4: // 标题大小
                    textSize = typedArray.getDimensionPixelSize(key, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        // LinearLayout skips onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);
        // 定制化指示器
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }

        final int height = getHeight(); // 控件的高

        // Slot bounds for the current page. For example, page 1 with tabWidth 360 spans 360 to
        // 720.
        int indicatorLeft = currentPosition * tabWidth; // 指示器的left
        int indicatorRight = (1 + currentPosition) * tabWidth; // 指示器的right

        // 指示器的偏移量
        if (positionOffset > 0) {
            // 根据position的偏移量调整left的位置
            indicatorLeft = (int) (positionOffset * indicatorRight + (1f - positionOffset) * indicatorLeft);
            // Linear interpolation toward the next slot: an offset of 0.25 gives 0.25 * 720 + 0.75
            // * 360 = 450. The title follows whichever page covers more of the screen: the current
            // page below 0.5, the next page from 0.5 on.
            if (positionOffset < 0.5f) {
                titleView.setText(titles.get(currentPosition));
            } else {
                //position改变
                titleView.setText(titles.get(currentPosition + 1));
            }
        }
        // Setting the child's bounds directly moves the title with the indicator on every frame. A
        // later layout pass places it by its layout params again.
        titleView.setLeft(indicatorLeft);
        titleView.setRight(tabWidth + indicatorLeft);

        // 绘制指示器，高度为indicatorHeight
        canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorLeft + tabWidth, height, indicatorPaint);
    }

    public void setViewPager(ViewPager viewPager) {
        // The outer listener is read at each callback, so setViewPagerOnChangeListener can be
        // called before or after this.
        viewPager.addOnPageChangeListener(new PageListener());
    }

    public void setViewPagerData(int count) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        titles.clear();
        for (int i = 0; i < count; i++) {
            // Example: a count of 3 gives "1-3", "2-3" and "3-3".
            titles.add((i + 1) + "-" + count);
        }
        removeAllViews();
        addFirstTab();
    }

    public void setViewPagerOnChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 设置第一个文案，然后View会在viewpager滑动过程中改变其值
     */
    private void addFirstTab() {
        // Returns before createTabView, which divides by the title count, so an empty list never
        // causes a division by zero.
        if (titles == null || titles.size() == 0) {
            return;
        }
        titleView = createTabView(getContext());
        titleView.setText(titles.get(0));

        addView(titleView);
    }

    /**
     * 每个Item的宽度都根据size求得是一样的
     */
    private TextView createTabView(Context context) {
        // Example: a 1080 px screen with 3 titles gives 360 px slots. Integer division drops any
        // remainder.
        tabWidth = ScreenUtils.getScreenWidth() / titles.size();

        TextView textView = new TextView(context);

        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        // padding
        int paddingDp = (int) (defaultPaddingDp * getResources().getDisplayMetrics().density);
        textView.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

        // 全大写
        textView.setAllCaps(true);

        return textView;
    }

    /**
     * 根据position和偏移量确定指示器的位置
     */
    private void updateIndicator(int position, float positionOffset) {
        // Stored for onDraw. invalidate schedules the redraw that moves the indicator and the
        // title.
        this.currentPosition = position;
        this.positionOffset = positionOffset;

        invalidate();
    }

    /**
     * 监听ViewPager的滑动事件和指示器的状态
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicator(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            titleView.setText(titles.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
