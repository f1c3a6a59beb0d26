/*
 * Shows a two-layer ripple animation between a start point and an end point, driven by timed
 * handler messages. Construction builds a transparent full-size container holding a 60dp ripple
 * layer, plus a 60dp icon layer added directly to this view. Each layer centres two hidden 30dp
 * copies of the same wave drawable, and each copy gets its own scale-and-fade animator.
 * setDirection and setPositions place the two layers. start posts five delayed messages to a
 * RippleHandler, and stop, which also runs on detach, removes them; positions can only change
 * while no sequence is running.
 */
package cn.com.zalrivik.norvarex.views.animation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.lib.animator.AnimatorSet;
import cn.com.norvarex.lib.animator.ObjectAnimatorWrapper;
import cn.com.norvarex.common.utils.DensityUtil;
import cn.com.norvarex.common.utils.ResourceUtil;

public class RippleEffect extends FrameLayout {
    /**
     * Base unit in milliseconds; start posts each step at a multiple of it.
     */
    private final static int STEP_DELAY = 250; //每阶段间的延迟

    private final static int MSG_STEP_ONE = 1;
    private final static int MSG_STEP_TWO = 2;
    private final static int MSG_STEP_THREE = 3;
    private final static int MSG_STEP_FOUR = 4;
    private final static int MSG_STEP_SIX = 6;


    /**
     * Wave images inside rippleLayer, each driven by the matching rippleAnim set.
     */
    ImageView rippleImageA;
    ImageView rippleImageB;

    AnimatorSet rippleAnimA;
    AnimatorSet rippleAnimB;

    /**
     * Wave images inside iconLayer, driven by iconAnimA and iconAnimB.
     */
    ImageView iconImageA;
    ImageView iconImageB;

    AnimatorSet iconAnimA;
    AnimatorSet iconAnimB;

    //containers
    private FrameLayout container;
    private FrameLayout.LayoutParams containerParams;

    private FrameLayout rippleLayer;
    private FrameLayout.LayoutParams rippleParams;

    private FrameLayout iconLayer;
    private FrameLayout.LayoutParams iconParams;

    /**
     * Set by start and cleared by stop; while it is true, setPositions ignores new coordinates.
     */
    boolean running = false;
    private WaveLine.Direction direction;
    private float startX = 0, startY = 0, endX = 0, endY = 0;
    private Context context;

    /**
     * Created with this view during field initialisation, before either constructor body runs, so
     * it exists for every start and stop call.
     */
    private Handler handler = new RippleHandler(this);

    public RippleEffect(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RippleEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Called from both constructors. The ripple layer sits inside container, while the icon layer
     * is a later sibling of container, so it is drawn above the ripples. All four images start
     * invisible.
     */
    public void initViews() {
        container = new FrameLayout(context);
        containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fully transparent background, so only the images show.
        container.setBackgroundColor(Color.parseColor("#00000000"));
        addView(container, containerParams);

        iconLayer = new FrameLayout(context);
        iconParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60));
        addView(iconLayer, iconParams);
        //for icon
        iconImageA = new ImageView(context);
        iconImageA.setImageResource(ResourceUtil.getDrawableId(context, "norvarex_os_wave"));
        FrameLayout.LayoutParams iconImageAparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        iconImageA.setVisibility(View.INVISIBLE);
        iconImageAparams.gravity = Gravity.CENTER;
        iconLayer.addView(iconImageA, iconImageAparams);

        iconImageB = new ImageView(context);
        iconImageB.setImageResource(ResourceUtil.getDrawableId(context, "norvarex_os_wave"));
        FrameLayout.LayoutParams iconImageBparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        iconImageB.setVisibility(View.INVISIBLE);
        iconImageBparams.gravity = Gravity.CENTER;
        iconLayer.addView(iconImageB, iconImageBparams);

        //for ripple
        rippleLayer = new FrameLayout(context);
        rippleParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 60));
        container.addView(rippleLayer, rippleParams);
        //for rippleA
        rippleImageA = new ImageView(context);
        rippleImageA.setImageResource(ResourceUtil.getDrawableId(context, "norvarex_os_wave"));
        FrameLayout.LayoutParams rippleImageAparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        rippleImageA.setVisibility(View.INVISIBLE);
        rippleImageAparams.gravity = Gravity.CENTER;

        rippleLayer.addView(rippleImageA, rippleImageAparams);
        //for rippleB
        rippleImageB = new ImageView(context);
        rippleImageB.setImageResource(ResourceUtil.getDrawableId(context, "norvarex_os_wave"));
        FrameLayout.LayoutParams rippleImageBparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        rippleImageB.setVisibility(View.INVISIBLE);
        rippleImageBparams.gravity = Gravity.CENTER;

        rippleLayer.addView(rippleImageB, rippleImageBparams);
        // Each image gets its own set, so the four can be started independently.
        rippleAnimA = createRippleAnimation(rippleImageA);
        rippleAnimB = createRippleAnimation(rippleImageB);
        iconAnimA = createRippleAnimation(iconImageA);
        iconAnimB = createRippleAnimation(iconImageB);
    }

    public void setDirection(WaveLine.Direction direction) {
        this.direction = direction;
    }

    /**
     * Calls made while running are dropped, which keeps the layout fixed for the whole sequence.
     */
    public void setPositions(float startX, float startY, float endX, float endY) {
        if (!running) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            updateLayout();
        }
    }

    /**
     * Places the 60dp layers using left and top margins taken from the stored points; any
     * direction other than LEFT, including null, takes the second branch. For LEFT, if 30dp is
     * 60px, startX 200 gives a ripple margin of 140, so the 120px layer spans 140 to 260 and is
     * centred on startX. startY is centred the same way. The icon layer sits 8dp left of endX for
     * LEFT and 56dp left of it otherwise, and is vertically centred on endY.
     */
    public void updateLayout() {
        if (direction == WaveLine.Direction.LEFT) {
            rippleParams.leftMargin = (int) startX - DensityUtil.dpToPx(context, 30);
            rippleParams.topMargin = (int) startY - DensityUtil.dpToPx(context, 30);
            rippleParams.gravity = Gravity.START | Gravity.TOP;
            rippleLayer.setLayoutParams(rippleParams);

            iconParams.leftMargin = (int) endX - DensityUtil.dpToPx(context, 8);
            iconParams.topMargin = (int) endY - DensityUtil.dpToPx(context, 30);
            iconParams.gravity = Gravity.START | Gravity.TOP;
            iconLayer.setLayoutParams(iconParams);
        } else {
            // In this branch the ripple layer's left edge is 30dp right of startX, so its centre
            // lies 60dp right of startX.
            rippleParams.leftMargin = (int) startX + DensityUtil.dpToPx(context, 30);
            rippleParams.topMargin = (int) startY - DensityUtil.dpToPx(context, 30);
            rippleParams.gravity = Gravity.START | Gravity.TOP;
            rippleLayer.setLayoutParams(rippleParams);

            iconParams.leftMargin = (int) endX - DensityUtil.dpToPx(context, 56);
            iconParams.topMargin = (int) endY - DensityUtil.dpToPx(context, 30);
            iconParams.gravity = Gravity.START | Gravity.TOP;
            iconLayer.setLayoutParams(iconParams);
        }
    }

    /**
     * Scales the view from 1x to 2x on both axes over 750 ms while fading alpha from 1 to 0 over
     * 1000 ms. All three animators start together because both play calls link through
     * scaleYObject.
     */
    private AnimatorSet createRippleAnimation(View imageView) {
        ObjectAnimatorWrapper scaleXObject = ObjectAnimatorWrapper.ofFloat(imageView, "scaleX", 1.0f, 2.0f);
        scaleXObject.setDuration(750);

        ObjectAnimatorWrapper scaleYObject = ObjectAnimatorWrapper.ofFloat(imageView, "scaleY", 1.0f, 2.0f);
        scaleYObject.setDuration(750);

        ObjectAnimatorWrapper alphaObject = ObjectAnimatorWrapper.ofFloat(imageView, "alpha", 1.0f, 0.0f);
        alphaObject.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleXObject).with(scaleYObject);
        set.play(scaleYObject).with(alphaObject);
        return set;
    }

    public void start() {
        running = true;
        // Steps fire 250, 500, 1250, 1500 and 2500 ms after start; RippleHandler decides what each
        // step does.
        handler.sendEmptyMessageDelayed(MSG_STEP_ONE, STEP_DELAY);
        handler.sendEmptyMessageDelayed(MSG_STEP_TWO, STEP_DELAY * 2);
        handler.sendEmptyMessageDelayed(MSG_STEP_THREE, STEP_DELAY * 5);
        handler.sendEmptyMessageDelayed(MSG_STEP_FOUR, STEP_DELAY * 6);
        handler.sendEmptyMessageDelayed(MSG_STEP_SIX, STEP_DELAY * 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * Removes the five step messages that start posts and clears each image's animation;
     * iconImageA is also made invisible.
     */
    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeMessages(MSG_STEP_ONE);
            handler.removeMessages(MSG_STEP_TWO);
            handler.removeMessages(MSG_STEP_THREE);
            handler.removeMessages(MSG_STEP_FOUR);
            handler.removeMessages(MSG_STEP_SIX);
        }

        if (rippleImageA != null) {
            rippleImageA.clearAnimation();
        }
        if (rippleImageB != null) {
            rippleImageB.clearAnimation();

        }
        if (iconImageA != null) {
            iconImageA.clearAnimation();
            iconImageA.setVisibility(View.INVISIBLE);

        }
        if (iconImageB != null) {
            iconImageB.clearAnimation();
        }
    }
}
