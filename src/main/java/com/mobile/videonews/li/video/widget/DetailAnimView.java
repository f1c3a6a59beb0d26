/*
 * Plays the opening transition of a detail screen: an image or view grows from a source rectangle,
 * rectBean, into a card at the top of the screen, screenWidth wide and 9/16 of that high. The
 * four-argument constructor inflates the layout, sizes both images to the rectangle and loads the
 * picture by animType. startAnim then runs startLagerAnim for type 1, which resizes lagerImage and
 * its frame on each frame and hands the end geometry back in a HeadAnimBean, or startScaleAnim
 * otherwise, which only scales and moves animImage. The two-argument constructor inflates nothing,
 * so only startPositionAnim, startAlphaAnim and the getters work with it.
 */
package com.mobile.videonews.li.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * @说明:详情页面的动画view
 */

public class DetailAnimView extends LinearLayout {
    /**
     * Milliseconds shared by every animator here.
     */
    private int animDuration = 300;
    private int animType;
    private Context context;

    private RectBean rectBean;
    private String imageUrl;
    private View layoutLager;
    private SimpleDraweeView animImage;
    private SimpleDraweeView lagerImage;
    private int screenWidth;
    private int cardHeight;
    /**
     * "1" marks a vertical video in startLagerAnim; any other value, null included, is treated as
     * horizontal.
     */
    private String verFlag;
    private int videoWidth;
    private View containerView;

    /**
     * @param targetRect -页面初始的位置
     */
    public DetailAnimView(Context context, RectBean targetRect) {
        super(context);
        this.context = context;
        this.rectBean = targetRect;
        screenWidth = ScreenUtils.getScreenWidth();
        // The card is 16:9 at full width, truncated: a 1080 px screen gives 1080 * 9 / 16 = 607.5,
        // stored as 607.
        cardHeight = (int) (screenWidth * 1.0 * 9 / 16);
    }

    public DetailAnimView(Context context, int animType, RectBean targetRect, String imageUrl) {
        super(context);
        this.context = context;
        this.animType = animType;
        this.rectBean = targetRect;
        this.imageUrl = imageUrl;
        screenWidth = ScreenUtils.getScreenWidth();
        cardHeight = (int) (screenWidth * 1.0 * 9 / 16);
        initViews();
        loadImages();
    }

    private void initViews() {
        containerView = View.inflate(context, R.layout.activity_detail_anim, null);
        layoutLager = containerView.findViewById(R.id.layout_lager);
        animImage = (SimpleDraweeView) containerView.findViewById(R.id.iv_activity_detail_anim);
        lagerImage = (SimpleDraweeView) containerView.findViewById(R.id.iv_lager_activity_detail_anim);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(containerView, params);
        // Both images start at the source rectangle's size, and the animations grow from there.
        ViewUtils.setSize(animImage, rectBean.getWidth(), rectBean.getHeight());
        ViewUtils.setSize(lagerImage, rectBean.getWidth(), rectBean.getHeight());
    }

    private void loadImages() {
        // Types 0, 1 and 2 each pick a different loader into animImage; any other type loads
        // nothing.
        if (animType == 0) {
            CommonUtils.loadBigImageOrDefault(animImage, imageUrl);
        } else if (animType == 1) {
            CommonUtils.loadBigImage(animImage, imageUrl);
        } else if (animType == 2) {
            CommonUtils.loadSmallImage(animImage, imageUrl);
        }
    }

    /**
     * 开始执行动画
     */
    public void startAnim(DetailAnimCallback callback) {
        if (animType == 1) {
            startLagerAnim(callback);
        } else {
            startScaleAnim(callback);
        }
    }

    /**
     * Grows lagerImage from the rectangle to a target size while moving it to the top, changing
     * its real layout size each frame rather than scaling it. Unlike startScaleAnim it never calls
     * onStart.
     */
    private void startLagerAnim(final DetailAnimCallback callback) {
        lagerImage.setX(rectBean.getX());
        lagerImage.setY(rectBean.getY());
        CommonUtils.loadCenterCropImage(lagerImage, imageUrl);
        final HeadAnimBean headBean = new HeadAnimBean();
        headBean.setVerVideo("1".equals(verFlag));
        int endWidth = screenWidth;
        int endHeight = cardHeight;
        // For a vertical video the target is videoWidth high and 9/16 of that wide, so 1080 gives
        // 607 by 1080, on a black backdrop; otherwise it is the full-width card.
        if ("1".equals(verFlag)) {
            endWidth = videoWidth * 9 / 16;
            endHeight = videoWidth;
            layoutLager.setBackgroundResource(R.color.black);
        }
        headBean.setWidth(endWidth);
        headBean.setHeight(endHeight);

        // if need to consider status bar compat
        float toValue = 0;
        if (ScreenUtils.isTranslucentStatusBar()) {
            toValue += ScreenUtils.getStatusBarHeight();
        }

        // Distance to travel, negative when moving up: a rectangle at y 400 with a 60 px status
        // bar gives 60 - 400 = -340, so at fraction 0.5 the image sits at -170 + 400 = 230.
        final float trans = toValue - rectBean.getY();

        lagerImage.setVisibility(View.VISIBLE);
        animImage.setVisibility(View.GONE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        final float finalToValue = toValue;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // scroll y
                float tValue = animation.getAnimatedFraction();
                int tY = (int) (trans * tValue) + rectBean.getY();
                headBean.setTransY(tY);
                lagerImage.setY(tY);

                // setSize
                int width = (int) (rectBean.getWidth() + (headBean.getWidth() - rectBean.getWidth()) * tValue);
                // Width and height move linearly from the rectangle to the target; a 540 px start
                // and a 1080 px target give 810 at fraction 0.5.
                int height = (int) (rectBean.getHeight() + (headBean.getHeight() - rectBean.getHeight()) * tValue);
                ViewUtils.setSize(lagerImage, width, height);

                // The frame spans the full screen width and the image height, plus the status bar
                // when that is translucent, so it also covers the strip above the image.
                if (ScreenUtils.isTranslucentStatusBar()) {
                    height += finalToValue;
                }
                ViewUtils.setSize(layoutLager, screenWidth, height);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The callback receives headBean with the target size and the last y set by the
                // update listener.
                ViewUtils.setSize(lagerImage, headBean.getWidth(), headBean.getHeight());
                if (callback != null) {
                    callback.onEnd(headBean);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Scales and moves animImage with view properties only, leaving its layout size at the
     * rectangle's. Each scale is the card size over the rectangle size plus 0.004: a 540 px wide
     * rectangle on a 1080 px screen gives 2.004.
     */
    private void startScaleAnim(final DetailAnimCallback callback) {
        animImage.setX(rectBean.getX());
        animImage.setY(rectBean.getY());

        float scaleValueX = screenWidth * 1.0f / rectBean.getWidth() + 0.004f;
        float scaleValueY = cardHeight * 1.0f / rectBean.getHeight() + 0.004f;
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, scaleValueX);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, scaleValueY);
        // Scaling pivots on the view's centre by default, so the end translation centres the
        // unscaled box horizontally: a 540 px box on a 1080 px screen ends at 270.
        PropertyValuesHolder pvhMoveX = PropertyValuesHolder.ofFloat("translationX", rectBean.getX(), (screenWidth - rectBean.getWidth()) / 2);
        // Vertical centring inside the card, pushed below a translucent status bar: a 300 px box
        // in a 607 px card gives 153, plus the bar height.
        int offsetY = (cardHeight - rectBean.getHeight()) / 2;
        if (ScreenUtils.isTranslucentStatusBar()) {
            offsetY += ScreenUtils.getStatusBarHeight();
        }
        PropertyValuesHolder pvhMoveY = PropertyValuesHolder.ofFloat("translationY", rectBean.getY(), (float) offsetY);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(animImage, pvhScaleX, pvhScaleY, pvhMoveX, pvhMoveY);
        objectAnimator.setDuration(animDuration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    // Passes null, as no HeadAnimBean is built on this path.
                    callback.onEnd(null);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * 将某个view从初始位置移到顶部,并放大到卡片大小
     */
    public void startPositionAnim(final View target, final DetailAnimCallback callback) {
        target.setX(rectBean.getX());
        target.setY(rectBean.getY());
        int toValueY = 0;
        if (ScreenUtils.isTranslucentStatusBar()) {
            toValueY += ScreenUtils.getStatusBarHeight();
        }
        // target
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", rectBean.getX(), 0);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", rectBean.getY(), toValueY);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, pvhX, pvhY);
        // When the rectangle already spans the screen no resize happens, so the view keeps its
        // height even if it differs from cardHeight.
        if (screenWidth != rectBean.getWidth()) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int width = (int) ((screenWidth - rectBean.getWidth()) * animation.getAnimatedFraction() + rectBean.getWidth());
                    int height = (int) ((cardHeight - rectBean.getHeight()) * animation.getAnimatedFraction() + rectBean.getHeight());
                    ViewUtils.setSize(target, width, height);
                    // A player view is also given the new size on each frame, so its player
                    // follows the view.
                    if (target instanceof LiMediaPlayerView) {
                        ((LiMediaPlayerView) target).resizePlayer(width, height);
                    }
                }
            });
        }
        animator.setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onEnd(null);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        animator.start();
    }

    /**
     * 某个view执行alpha动画
     *
     * @param target
     * @param visibility 为GONE时alpha（1，0），否则alpha（0，1）
     */
    public void startAlphaAnim(final View target, final int visibility) {
        float fromValue = visibility != View.GONE ? 0 : 1;
        float toValue = visibility != View.GONE ? 1 : 0;
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(target, "alpha", fromValue, toValue).setDuration(animDuration);
        translationYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Only VISIBLE is applied at the start, so with INVISIBLE the fade still runs but
                // the view's visibility is left as it was.
                if (visibility == View.VISIBLE) {
                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is applied only at the end, so the view stays shown while it fades out.
                if (visibility == View.GONE) {
                    target.setVisibility(View.GONE);
                }
            }
        });
        translationYAnim.start();
    }

    /**
     * @param verVideo 是否竖屏,videoWidth 视频实际宽度
     */
    public void setVideoInfo(String verVideo, int videoWidth) {
        // Only read when startLagerAnim runs, so it has to be set before startAnim.
        this.verFlag = verVideo;
        this.videoWidth = videoWidth;
    }

    /**
     * Hides this whole view, both images included, without cancelling any running animator.
     */
    public void hideCard() {
        setVisibility(View.GONE);
    }

    public int getmScreenWidth() {
        return screenWidth;
    }

    public int getmCardHeight() {
        return cardHeight;
    }

    /**
     * onStart comes from startScaleAnim and startPositionAnim only; onEnd gets a HeadAnimBean from
     * startLagerAnim and null from the others.
     */
    public interface DetailAnimCallback {
        void onStart();

        void onEnd(HeadAnimBean headBean);
    }
}
