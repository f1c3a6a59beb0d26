/*
 * Plays a wave sequence in which a "normal" image grows in at the start point and a WaveLine spans
 * toward the end point. Construction builds a transparent full-size container holding a 60dp
 * ripple layer and a WaveLine. The layer has two hidden ripple images and a hidden normal image,
 * each 30dp and centred. setDirection must come before setPositions, because updateLayout reads
 * the direction to size and place the layer and the line. start shows and animates the normal
 * image and posts four delayed steps to a WaveHandler; stop, which also runs on detach, removes
 * those steps and clears the ripple images' animations.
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

public class WaveEffect extends FrameLayout {
    /**
     * Base step in milliseconds; the animation lengths and message delays are multiples of it.
     */
    private final static int DURATION = 300;

    private final static int MSG_STEP_ONE = 1;
    private final static int MSG_STEP_TWO = 2;
    private final static int MSG_STEP_THREE = 3;
    private final static int MSG_STEP_SIX = 6;

    /**
     * Made visible by start and grown from nothing by normalAnim.
     */
    ImageView normalImage;
    private AnimatorSet normalAnim;
    //containers
    private FrameLayout container;
    private FrameLayout.LayoutParams containerParams;
    private FrameLayout rippleLayer;
    private FrameLayout.LayoutParams rippleParams;
    /**
     * Ripple images, each driven by the matching rippleAnim set.
     */
    ImageView rippleImageA;
    ImageView rippleImageB;
    AnimatorSet rippleAnimA;
    AnimatorSet rippleAnimB;
    /**
     * Line placed between the ripple layer and the end point; updateLayout sets its size and
     * margins.
     */
    WaveLine waveLine;
    private FrameLayout.LayoutParams lineParams;
    /**
     * Set by start and cleared by stop; while it is true, setPositions ignores new coordinates.
     */
    boolean running = false;
    private WaveLine.Direction direction;
    private float startX = 0, startY = 0, endX = 0, endY = 0;
    private Context context;
    /**
     * Created with this view during field initialisation, so it exists before initViews and every
     * later start or stop.
     */
    private Handler handler = new WaveHandler(this);

    public WaveEffect(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WaveEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Called from both constructors. The ripple layer is added to container before the line, so
     * the line is drawn above it.
     */
    public void initViews() {
        //container
        container = new FrameLayout(context);
        containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(Color.parseColor("#00000000"));
        addView(container, containerParams);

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

        //for normal
        normalImage = new ImageView(context);
        normalImage.setImageResource(ResourceUtil.getDrawableId(context, "norvarex_os_wave_normal"));
        FrameLayout.LayoutParams normalImageparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 30));
        normalImage.setVisibility(View.INVISIBLE);
        normalImageparams.gravity = Gravity.CENTER;
        rippleLayer.addView(normalImage, normalImageparams);

        //for normal
        ObjectAnimatorWrapper scaleXObject = ObjectAnimatorWrapper.ofFloat(normalImage, "scaleX", 0.0f, 1.0f);
        scaleXObject.setDuration(DURATION * 3);
        ObjectAnimatorWrapper scaleYObject = ObjectAnimatorWrapper.ofFloat(normalImage, "scaleY", 0.0f, 1.0f);
        scaleYObject.setDuration(DURATION * 3);
        ObjectAnimatorWrapper alphaObject = ObjectAnimatorWrapper.ofFloat(normalImage, "alpha", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleXObject).with(scaleYObject);
        set.play(scaleXObject).with(alphaObject);
        normalAnim = set;

        rippleAnimA = createRippleAnimation(rippleImageA);
        rippleAnimB = createRippleAnimation(rippleImageB);

        //for lineParams
        waveLine = new WaveLine(context);
        lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.gravity = Gravity.START | Gravity.TOP;
        container.addView(waveLine, lineParams);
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
     * Positions the ripple layer and sizes the WaveLine from the stored points. For LEFT the line
     * runs from endX to startX; any other direction, including null, takes the second branch. The
     * line's 60dp-high box shares the ripple layer's top margin, and prepare receives the final
     * width, 50dp and the direction.
     */
    public void updateLayout() {
        if (direction == WaveLine.Direction.LEFT) {
            rippleParams.leftMargin = (int) startX - DensityUtil.dpToPx(context, 30);
            rippleParams.topMargin = (int) startY - DensityUtil.dpToPx(context, 30);
            rippleParams.gravity = Gravity.START | Gravity.TOP;
            rippleLayer.setLayoutParams(rippleParams);

            // For example, startX 500 and endX 200 give 300, and leftMargin 200 makes the line
            // cover 200 to 500. A negative width is flipped and 0 becomes 1, so the line is never
            // zero wide.
            int lineWidth = (int) (startX - endX);

            if (lineWidth < 0) {
                lineWidth = -lineWidth;
            } else if (lineWidth == 0) {
                lineWidth = 1;
            }

            lineParams.width = lineWidth;
            lineParams.height = DensityUtil.dpToPx(context, 60);
            lineParams.leftMargin = (int) endX;
            lineParams.topMargin = (int) startY - DensityUtil.dpToPx(context, 30);
            waveLine.setLayoutParams(lineParams);

            waveLine.prepare(lineWidth, DensityUtil.dpToPx(context, 50), direction);
        } else {
            // Here the layer's left edge sits on startX instead of being centred on it.
            rippleParams.leftMargin = (int) startX;
            rippleParams.topMargin = (int) startY - DensityUtil.dpToPx(context, 30);
            rippleParams.gravity = Gravity.START | Gravity.TOP;
            rippleLayer.setLayoutParams(rippleParams);

            // The width is the gap minus 60dp. If 60dp is 120px, startX 100 and endX 500 give 280;
            // the line then starts 30dp right of startX, at the layer's centre (160), and ends at
            // 440. With endX 150 the result is -70, which becomes 70.
            int lineWidth = (int) (endX - startX) - DensityUtil.dpToPx(context, 60);

            if (lineWidth < 0) {
                lineWidth = -lineWidth;
            } else if (lineWidth == 0) {
                lineWidth = 1;
            }

            lineParams.width = lineWidth;
            lineParams.height = DensityUtil.dpToPx(context, 60);
            lineParams.leftMargin = (int) startX + DensityUtil.dpToPx(context, 30);
            lineParams.topMargin = (int) startY - DensityUtil.dpToPx(context, 30);
            waveLine.setLayoutParams(lineParams);

            waveLine.prepare(lineWidth, DensityUtil.dpToPx(context, 50), direction);

        }
    }

    /**
     * Ripple images scale from 1x to 1.5x over 900 ms and fade from 1 to 0 over 1200 ms, with all
     * three animators starting together.
     */
    private AnimatorSet createRippleAnimation(View imageView) {
        ObjectAnimatorWrapper scaleXObject = ObjectAnimatorWrapper.ofFloat(imageView, "scaleX", 1.0f, 1.5f);
        scaleXObject.setDuration(DURATION * 3);

        ObjectAnimatorWrapper scaleYObject = ObjectAnimatorWrapper.ofFloat(imageView, "scaleY", 1.0f, 1.5f);
        scaleYObject.setDuration(DURATION * 3);

        ObjectAnimatorWrapper alphaObject = ObjectAnimatorWrapper.ofFloat(imageView, "alpha", 1.0f, 0.0f);
        alphaObject.setDuration(DURATION * 4);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleXObject).with(scaleYObject);
        set.play(scaleYObject).with(alphaObject);
        return set;
    }

    /**
     * The normal image's grow-in starts at once; the steps follow at 900, 1200, 1800 and 2700 ms,
     * and WaveHandler decides what each one does.
     */
    public void start() {
        running = true;
        normalImage.setVisibility(VISIBLE);
        normalAnim.start();
        handler.sendEmptyMessageDelayed(MSG_STEP_ONE, DURATION * 3);
        handler.sendEmptyMessageDelayed(MSG_STEP_TWO, DURATION * 4);
        handler.sendEmptyMessageDelayed(MSG_STEP_THREE, DURATION * 6);
        handler.sendEmptyMessageDelayed(MSG_STEP_SIX, DURATION * 9);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * Removes the four step messages that start posts and clears the ripple images' animations.
     */
    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeMessages(MSG_STEP_ONE);
            handler.removeMessages(MSG_STEP_TWO);
            handler.removeMessages(MSG_STEP_THREE);
            handler.removeMessages(MSG_STEP_SIX);
        }
        if (rippleImageA != null) {
            rippleImageA.clearAnimation();
        }

        if (rippleImageB != null) {
            rippleImageB.clearAnimation();
        }

    }
}
