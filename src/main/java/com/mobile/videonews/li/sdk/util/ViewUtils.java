/*
 * Most setters read the view's current LayoutParams, change them through applySize, and pass them
 * back with setLayoutParams so the view lays out again. marginParams decides whether margins can
 * be written: existing MarginLayoutParams are edited in place, a view with no params gets new
 * MATCH_PARENT ones, and any other params type makes the margin methods fall back to size only or
 * do nothing. The measuring and visibility helpers at the end leave LayoutParams alone.
 */
package com.mobile.videonews.li.sdk.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 代码中调整 View 尺寸与边距。
 * 宽高参数为 -1 时保留该方向原有的值（View 还没有 LayoutParams 时按 MATCH_PARENT）；
 * 其它值（含 WRAP_CONTENT）直接写入。边距参数按 左、上、右、下 的顺序。
 */
public class ViewUtils {

    /**
     * ViewGroup.LayoutParams.MATCH_PARENT is also -1, so passing MATCH_PARENT keeps the existing
     * dimension rather than writing match-parent.
     */
    private static final int KEEP = -1;

    /**
     * Returns the view's own params object when it already supports margins, so edits reach it
     * before setLayoutParams is called. New params are only attached once a caller passes them to
     * setLayoutParams.
     */
    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        if (params == null) {
            return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A non-margin LayoutParams type; callers read null as "margins cannot be set".
        return null;
    }

    /**
     * For example, params of 100x50 with width 200 and height -1 become 200x50.
     */
    private static void applySize(ViewGroup.LayoutParams params, int width, int height) {
        if (width != KEEP) {
            params.width = width;
        }
        if (height != KEEP) {
            params.height = height;
        }
    }

    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no params yet starts from MATCH_PARENT in both directions, so a KEEP
            // dimension ends up as match-parent.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        applySize(params, width, height);
        // Needed both to attach newly created params and to request a new layout after an in-place
        // edit.
        view.setLayoutParams(params);
    }

    public static void setViewSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void changeSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void setSizeAndMargins(View view, int width, int height, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = marginParams(view);
        // With a non-margin params type only the size is applied, and all four margins are
        // dropped.
        if (params == null) {
            setSize(view, width, height);
            return;
        }
        applySize(params, width, height);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static void setLayoutMargins(View view, int width, int height, int left, int top, int right, int bottom) {
        setSizeAndMargins(view, width, height, left, top, right, bottom);
    }

    public static void setLayout(View view, int width, int height, int left, int top, int right, int bottom) {
        setSizeAndMargins(view, width, height, left, top, right, bottom);
    }

    /**
     * 设置宽高与左、上边距，右、下边距不变。
     */
    public static void setLeftTopMarginAndSize(View view, int width, int height, int left, int top) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params == null) {
            setSize(view, width, height);
            return;
        }
        applySize(params, width, height);
        // Only left and top change; right and bottom keep their old values, which are 0 on newly
        // created params.
        params.leftMargin = left;
        params.topMargin = top;
        view.setLayoutParams(params);
    }

    public static void setMargins(View view, int width, int height, int left, int top) {
        setLeftTopMarginAndSize(view, width, height, left, top);
    }

    public static void setSizeWithMargins(View view, int width, int height, int left, int top) {
        setLeftTopMarginAndSize(view, width, height, left, top);
    }

    public static void setViewSizeAndMargins(View view, int width, int height, int left, int top) {
        setLeftTopMarginAndSize(view, width, height, left, top);
    }

    public static void setLayout(View view, int width, int height, int left, int top) {
        setLeftTopMarginAndSize(view, width, height, left, top);
    }

    /**
     * 设置宽高，左右边距为 horizontal，上下边距为 vertical。
     */
    public static void setHorizontalMargins(View view, int width, int height, int horizontal, int vertical) {
        // For example, horizontal 16 and vertical 8 give margins of 16, 8, 16, 8 (left, top,
        // right, bottom).
        setSizeAndMargins(view, width, height, horizontal, vertical, horizontal, vertical);
    }

    public static void setLayoutParams(View view, int width, int height, int horizontal, int vertical) {
        setHorizontalMargins(view, width, height, horizontal, vertical);
    }

    /**
     * 设置四个边距，只有与原值不同时才重新布局。
     */
    public static void setMarginsIfNonZero(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params == null) {
            return;
        }
        // The last test is true when marginParams created new params, so those get attached even
        // if every margin equals 0.
        if (params.leftMargin != left || params.topMargin != top || params.rightMargin != right
                || params.bottomMargin != bottom || view.getLayoutParams() != params) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /**
     * 上边距设为状态栏高度加 dp。
     */
    public static void setTopMarginWithStatusBar(View view, float dp) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params == null) {
            return;
        }
        // Replaces the top margin with the status bar height plus dp converted to pixels; it is
        // not added to the old margin.
        params.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(dp);
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, float dp) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = marginParams(view);
        if (params == null) {
            return;
        }
        params.topMargin = ScreenUtils.dpToPx(dp);
        view.setLayoutParams(params);
    }

    /**
     * 顶部内边距设为状态栏高度加 dp。
     */
    public static void setPaddingTopWithStatusBar(View view, float dp) {
        if (view == null) {
            return;
        }
        // Left, right and bottom padding are kept; only the top padding is replaced.
        view.setPadding(view.getPaddingLeft(), ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(dp),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setElevation(View view, float elevation) {
        if (view != null) {
            view.setElevation(elevation);
        }
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    /**
     * 不受父布局限制时测量出的宽高 {width, height}。
     */
    public static int[] getMeasuredSize(View view) {
        // The view must not be null. An UNSPECIFIED spec lets it report its preferred size, and
        // the measure call overwrites the measured width and height from the last layout pass.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * View 在屏幕上的位置 {x, y}。
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        // Fills x at index 0 and y at index 1, in screen coordinates.
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * View 可见面积占自身面积的百分比（0~100）。
     */
    public static int getVisiblePercent(View view) {
        // A zero width or height would make the division below divide by zero, so 0 is returned
        // first.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        // False means no part of the view is visible; the rect is in the view's own coordinates.
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        // Long math keeps the area times 100 from overflowing int. For example, 1080x960 visible
        // of a 1080x1920 view gives 103680000 / 2073600 = 50; the division truncates.
        long visible = (long) rect.width() * rect.height();
        long total = (long) view.getWidth() * view.getHeight();
        return (int) (visible * 100 / total);
    }

    /**
     * View 可见高度占自身高度的百分比（0~100）。
     */
    public static float getVisiblePercentByHeight(View view) {
        if (view == null || view.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        // Float division keeps fractions, so 300 visible of 400 gives 75.0.
        return rect.height() * 100f / view.getHeight();
    }
}
