/*
 * Shows a badge over a target view by moving that target into a new FrameLayout that sits in the
 * parent's slot, so the badge can be laid out on top of it. The constructor styles the text,
 * builds the background and hides the badge, then calls attachToTarget. applyPosition turns
 * badgePosition and the two margins into FrameLayout gravity and margins. Each setter stores its
 * value and re-applies it at once. If the target is null or has no parent, nothing is attached and
 * applyPosition does nothing, because the badge's layout params are not FrameLayout ones.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over another view. On creation the target is wrapped in a frame in its
 * parent (same place and size), and the badge sits in that frame at one of the positions below,
 * moved in by the margins. It starts hidden.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    /** At the right edge, centred vertically. */
    public static final int POSITION_CENTER_RIGHT = 6;

    /**
     * Any value outside the POSITION_* constants falls through to the top-right branch in
     * applyPosition.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * These are raw pixels passed to setMargins. Each margin is only used on the edge the badge
     * hugs: for top-right, horizontalMargin becomes the right margin and verticalMargin the top
     * margin.
     */
    private int horizontalMargin;
    private int verticalMargin;
    private int badgeColor = Color.RED;
    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // This is 4dp of side padding. For example, at density 2.0 it becomes (int) 8.0 = 8px on
        // the left and the right.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        applyBackground();
        setVisibility(GONE);
        // With a null target the badge is built but not placed anywhere, so the caller has to add
        // it to a layout.
        if (target != null) {
            attachToTarget(target);
        }
    }

    private void attachToTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        // The params and index are read before the removal, so the frame takes the target's exact
        // slot and size in the parent.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent.indexOfChild(target);
        // A view can have only one parent, so the target must leave the old parent before it is
        // added to the container.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it is drawn above it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The badge now has FrameLayout params, so the stored position and margins take effect
        // here.
        applyPosition();
    }

    public View getTarget() {
        return target;
    }

    private void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        // A 100dp radius is far larger than half of any badge height, so the ends come out fully
        // round.
        bg.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        bg.setColor(badgeColor);
        setBackground(bg);
    }

    private void applyPosition() {
        // Before attachment the params are null or of another type. The setters still keep their
        // values in that case.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_CENTER_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                lp.setMargins(0, 0, horizontalMargin, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // The params object was changed in place; setting it again makes the frame lay the badge
        // out anew.
        setLayoutParams(lp);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeColor = color;
        applyBackground();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isBadgeShown() {
        // Only VISIBLE counts as shown, so INVISIBLE also returns false.
        return getVisibility() == VISIBLE;
    }
}
