/*
 * Builds a fixed-size wallet badge at its parent's end edge: a cat image and a money image, plus
 * four small launch images on either side. All sizes come from four base measures that initLayout
 * sets in pixels. init must build the children in a fixed order, because each add and create
 * method reads those measures. The money image starts its AnimFactory animation during
 * construction. The launch images stay GONE until a start…Animation call makes one VISIBLE and
 * runs an endlessly repeating tilt, fade and move. clearAnimation and clearIconAnimations stop all
 * six children.
 */
package cn.com.dalsano.zalrivik.norvarex.view.wallets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.dalsano.zalrivik.norvarex.report.ReporterHub;
import cn.com.dalsano.zalrivik.norvarex.util.AnimFactory;
import cn.com.dalsano.zalrivik.norvarex.util.DrawableLoader;
import cn.com.norvarex.common.utils.DensityUtil;

@Deprecated
public class WalletIconView extends RelativeLayout {

    ImageView catIcon;
    private ImageView moneyIcon;
    private ImageView bigIconLeft;
    private ImageView bigIconRight;
    private ImageView smallIconLeft;
    private ImageView smallIconRight;
    private Context context;
    /**
     * Base measures in pixels. initLayout sets them from 44, 38, 37 and 46 dp, and halveLayout
     * divides them by scaleFactor.
     */
    private int iconWidth = 0;
    private int iconTop = 0;
    private int iconInset = 0;
    private int iconBottom = 0;
    /**
     * Fixed view id given to the money image.
     */
    private int moneyIconId = 1;
    /**
     * Divisor for both halve methods. It uses integer division, so odd pixel counts round down,
     * for example 131 / 2 = 65.
     */
    private int scaleFactor = 2;

    public WalletIconView(Context context) {
        super(context);
        init();
    }

    public WalletIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WalletIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        this.context = getContext();
        // Must run before the add and create calls, which would otherwise read zero for every base
        // measure.
        initLayout();
        addCatIcon();
        addMoneyIcon();
        createBigIconLeft();
        createSmallIconLeft();
        createBigIconRight();
        createSmallIconRight();
        animateMoneyIcon();
    }

    private void createBigIconLeft() {
        bigIconLeft = new ImageView(context);
        bigIconLeft.setVisibility(GONE);
        bigIconLeft.setImageDrawable(DrawableLoader.loadDrawable(context, "norvarex_live_wallet_big_launch_icon"));
        LayoutParams params = new LayoutParams(DensityUtil
                .dip2px(context, 9), DensityUtil
                .dip2px(context, 12));
        // Top is 38 + 10 = 48 dp and left is 44 + 10 − 37 = 17 dp, which puts this image above the
        // money image's left side.
        params.topMargin = iconTop + DensityUtil
                .dip2px(context, 10);
        params.leftMargin = iconWidth + DensityUtil
                .dip2px(context, 10) - iconInset;
        addView(bigIconLeft, params);
    }

    private void createBigIconRight() {
        bigIconRight = new ImageView(context);
        bigIconRight.setVisibility(GONE);
        bigIconRight.setImageDrawable(DrawableLoader.loadDrawable(context, "norvarex_live_wallet_big_launch_icon"));
        LayoutParams params = new LayoutParams(DensityUtil
                .dip2px(context, 9), DensityUtil
                .dip2px(context, 12));
        // Unlike the left images, the right images add no extra 10 dp, so they sit 10 dp higher,
        // at 38 dp.
        params.topMargin = iconTop;
        params.rightMargin = DensityUtil
                .dip2px(context, 20);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(bigIconRight, params);
    }

    private void createSmallIconLeft() {
        smallIconLeft = new ImageView(context);
        smallIconLeft.setVisibility(GONE);
        smallIconLeft.setImageDrawable(DrawableLoader.loadDrawable(context, "norvarex_live_wallet_small_launch_icon"));
        LayoutParams params = new LayoutParams(DensityUtil
                .dip2px(context, 6), DensityUtil
                .dip2px(context, 8));
        params.topMargin = iconTop + DensityUtil.dip2px(context, 10);
        // Same 48 dp top as the big left image, but 44 + 18 − 37 = 25 dp from the left, so it is 8
        // dp further right.
        params.leftMargin = iconWidth + DensityUtil.dip2px(context, 18) - iconInset;
        addView(smallIconLeft, params);
    }

    private void createSmallIconRight() {
        smallIconRight = new ImageView(context);
        smallIconRight.setVisibility(GONE);
        smallIconRight.setImageDrawable(DrawableLoader.loadDrawable(context, "norvarex_live_wallet_small_launch_icon"));
        LayoutParams params = new LayoutParams(DensityUtil
                .dip2px(context, 6), DensityUtil
                .dip2px(context, 8));
        params.topMargin = iconTop;
        // 25 dp in from the right, 5 dp further in than the big right image.
        params.rightMargin = DensityUtil
                .dip2px(context, 25);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(smallIconRight, params);
    }

    public Animation rotateAnimation(float angle) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        // A 1 ms duration with fillAfter makes the turn to the given angle happen almost at once.
        // In the sets below it therefore acts as a tilt rather than a visible spin.
        rotateAnimation.setDuration(1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(-1);
        return rotateAnimation;
    }

    public void startBigLeftAnimation(long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        // RELATIVE_TO_SELF values multiply the image's own size. On the 9 × 12 dp image, a factor
        // of −2 moves it 18 dp left and 24 dp up each cycle.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -2,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -2);
        trans.setDuration(duration);
        trans.setRepeatCount(-1);
        animationSet.addAnimation(rotateAnimation(-45));
        animationSet.addAnimation(createFadeOut(duration));
        animationSet.addAnimation(trans);
        bigIconLeft.setVisibility(VISIBLE);
        bigIconLeft.startAnimation(animationSet);
    }

    public void startBigRightAnimation(long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        // Mirror of the left move: 18 dp right and 24 dp up on the 9 × 12 dp image, tilted 30
        // degrees instead of −45.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 2,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -2);
        trans.setDuration(duration);
        trans.setRepeatCount(-1);
        animationSet.addAnimation(rotateAnimation(30));
        animationSet.addAnimation(createFadeOut(duration));
        animationSet.addAnimation(trans);
        bigIconRight.setVisibility(VISIBLE);
        bigIconRight.startAnimation(animationSet);
    }

    private AlphaAnimation createFadeOut(long duration) {
        // Each repeat restarts at full opacity, so with the move repeating over the same duration
        // the image reappears at its start point and fades as it travels.
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0.0f);
        fadeOut.setDuration(duration);
        fadeOut.setRepeatCount(-1);
        return fadeOut;
    }

    public void startSmallLeftAnimation(long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        // A factor of 3 on the 6 × 8 dp image gives the same 18 dp left and 24 dp up travel as the
        // big image's factor of 2.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -3,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -3);
        trans.setDuration(duration);
        trans.setRepeatCount(-1);
        animationSet.addAnimation(rotateAnimation(-45));
        animationSet.addAnimation(trans);
        animationSet.addAnimation(createFadeOut(duration));
        smallIconLeft.setVisibility(VISIBLE);
        smallIconLeft.startAnimation(animationSet);
    }

    public void startSmallRightAnimation(long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        // 18 dp right and 24 dp up, with a 10 degree tilt.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 3,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -3);
        trans.setDuration(duration);
        trans.setRepeatCount(-1);
        animationSet.addAnimation(rotateAnimation(10));
        animationSet.addAnimation(trans);
        animationSet.addAnimation(createFadeOut(duration));
        smallIconRight.setVisibility(VISIBLE);
        smallIconRight.startAnimation(animationSet);
    }

    public void animateMoneyIcon() {
        Animation anim = AnimFactory.createWalletAnimation();
        anim.setAnimationListener(new HideAnimationListener(this));
        // The money image was added second, before the four launch images, so it is moved to the
        // end of the child order and drawn above them.
        moneyIcon.bringToFront();
        moneyIcon.startAnimation(anim);
    }

    private void initLayout() {

        iconWidth = DensityUtil.dip2px(context, 44);
        iconTop = DensityUtil.dip2px(context, 38);
        iconInset = DensityUtil.dip2px(context, 37);
        iconBottom = DensityUtil.dip2px(context, 46);

        // Width is 44 + 14 = 58 dp and height is 38 + 46 = 84 dp. These are FrameLayout params, so
        // they take effect when the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth + DensityUtil.dip2px(context, 14), iconTop + iconBottom);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // A negative margin pushes the badge 7 dp past the parent's right edge.
        params.rightMargin = DensityUtil.dip2px(context, -7);
        this.setLayoutParams(params);
    }

    private void addCatIcon() {
        catIcon = new ImageView(context);
        catIcon.setVisibility(GONE);
        // The cat image is 44 × 38 dp, placed 10 dp from the top and 14 dp from the right. It
        // starts GONE, and nothing here makes it visible.
        LayoutParams params = new LayoutParams(iconWidth, iconTop);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = DensityUtil.dip2px(context, 10);
        params.rightMargin = DensityUtil.dip2px(context, 14);
        catIcon.setImageDrawable(DrawableLoader.loadDrawable(context, "norvarex_live_wallet_icon_cat"));
        this.addView(catIcon, params);
    }

    private void addMoneyIcon() {
        moneyIcon = new ImageView(context);
        moneyIcon.setId(moneyIconId);
        moneyIcon.setImageDrawable(DrawableLoader.loadDrawable(context, "norvarex_live_wallet_icon_money"));
        // The money image is 37 × 46 dp in the bottom-right corner, directly under the cat image's
        // 10 + 38 dp band.
        LayoutParams params2 = new LayoutParams(iconInset, iconBottom);
        params2.addRule(ALIGN_PARENT_BOTTOM);
        params2.addRule(ALIGN_PARENT_RIGHT);
        this.addView(moneyIcon, params2);
    }

    /**
     * Stops the same six children as clearAnimation, but without clearing this layout's own
     * animation and without catching errors. Visibility is unchanged, so launch images that were
     * started stay VISIBLE.
     */
    public void clearIconAnimations() {
        bigIconLeft.clearAnimation();
        smallIconLeft.clearAnimation();
        bigIconRight.clearAnimation();
        smallIconRight.clearAnimation();
        catIcon.clearAnimation();
        moneyIcon.clearAnimation();

    }

    public void setIconSize(int width, int height) {

    }

    private void halveLayout() {
        // Nothing restores the full-size values, so each further call halves the current measures
        // again.
        iconWidth /= scaleFactor;
        iconTop /= scaleFactor;
        iconInset /= scaleFactor;
        iconBottom /= scaleFactor;
        // The 14 dp extra width and the −7 dp margin are divided too, so at scaleFactor 2 the
        // layout is about 29 × 42 dp with a −3.5 dp margin, less any rounding.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth + DensityUtil.dip2px(context, 14) / scaleFactor,
                iconTop + iconBottom);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = DensityUtil.dip2px(context, -7) / scaleFactor;
        this.setLayoutParams(params);
    }

    private void halveCatIconLayout() {
        // Reads the current iconWidth and iconTop, so it only gives a halved cat image if
        // halveLayout has already run.
        LayoutParams params = new LayoutParams(iconWidth, iconTop);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = DensityUtil.dip2px(context, 10) / scaleFactor;
        params.rightMargin = DensityUtil.dip2px(context, 14) / scaleFactor;
        catIcon.setLayoutParams(params);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Children are cleared inside try so that a failure is reported rather than thrown. The
        // first child that throws skips the ones after it.
        try {
            bigIconLeft.clearAnimation();
            smallIconLeft.clearAnimation();
            bigIconRight.clearAnimation();
            smallIconRight.clearAnimation();
            catIcon.clearAnimation();
            moneyIcon.clearAnimation();
        } catch (Exception e) {
            ReporterHub.errorReporter.getReport().reportException(e);
        }
    }
}
