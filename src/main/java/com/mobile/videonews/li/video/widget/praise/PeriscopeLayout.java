package com.mobile.videonews.li.video.widget.praise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.video.R;

import java.util.Random;

/**
 * Praise hearts that rise from a point near the bottom right and drift away on a curve while
 * fading. Each praise adds a heart (at most MAX_HEARTS at once for a burst); the point is given as
 * a distance from the right edge and from the bottom.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int MAX_HEARTS = 10;
    private static final long DURATION_MS = 2500;
    private static final long BURST_GAP_MS = 120;

    private final Random random = new Random();
    private int heartSize;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heartSize = (int) (28 * getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    /** count hearts from the point rightMargin from the right edge and bottomMargin from the bottom. */
    public void showPraise(int count, int rightMargin, int bottomMargin) {
        int hearts = Math.max(1, Math.min(MAX_HEARTS, count));
        for (int i = 0; i < hearts; i++) {
            final int r = rightMargin;
            final int b = bottomMargin;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addHeart(r, b);
                }
            }, i * BURST_GAP_MS);
        }
    }

    public void startPraise(int count, int rightMargin, int bottomMargin) {
        showPraise(count, rightMargin, bottomMargin);
    }

    private void addHeart(int rightMargin, int bottomMargin) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.operation_praised);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        addView(heart, lp);
        final float startX = getWidth() - rightMargin - heartSize;
        final float startY = getHeight() - bottomMargin - heartSize;
        final float endX = startX + (random.nextFloat() - 0.5f) * heartSize * 4;
        final float endY = Math.max(0, startY - getHeight() * 0.6f);
        final float ctrlX = startX + (random.nextFloat() - 0.5f) * heartSize * 6;
        final float ctrlY = (startY + endY) / 2f;
        heart.setX(startX);
        heart.setY(startY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1f - t;
                // quadratic bezier from start over the control point to the end
                heart.setX(u * u * startX + 2 * u * t * ctrlX + t * t * endX);
                heart.setY(u * u * startY + 2 * u * t * ctrlY + t * t * endY);
                heart.setAlpha(1f - t);
                float scale = t < 0.15f ? 0.4f + t * 4f : 1f;
                heart.setScaleX(scale);
                heart.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) heart.getParent();
                if (parent != null) {
                    parent.removeView(heart);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.animate().cancel();
        }
    }
}
