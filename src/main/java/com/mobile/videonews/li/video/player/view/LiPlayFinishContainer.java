/*
 * Displays an end-of-playback overlay with back, next and cancel actions, plus a five-second
 * countdown toward the next item. The countdown is shown by shrinking the ClipDrawable level of
 * the next image. startCountdown drives that level from 10000 to 0; when the countdown runs out on
 * its own, dismissNext hides the image and reports onNextClick. setPlayMode moves the child views
 * for each PlayMode. onClick sends the three buttons to a FinishListener; every listener call
 * checks for null first.
 */
package com.mobile.videonews.li.video.player.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.ResUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;

public class LiPlayFinishContainer extends RelativeLayout implements View.OnClickListener {

    private View backView;
    private View nextLayout;

    private Button cancelButton;

    private TextView nextTextView;
    private TextView nextNameView;
    ImageView nextImage;
    /**
     * Level runs from 10000, the whole image visible, to 0, fully clipped.
     */
    ClipDrawable progressDrawable;

    private FinishListener listener;

    private LiPlayControlContainer.PlayMode playMode;
    private View nextParent;
    private ValueAnimator countdownAnimator;

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    public LiPlayFinishContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayFinishContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayFinishContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null info keeps whatever name was shown before.
     */
    public void setNextInfo(NextInfo info){
        if(info != null){
            nextNameView.setText(info.getName());
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_finish_container, this);
        backView = findViewById(R.id.iv_finish_container_back);
        backView.setOnClickListener(this);
        nextNameView = (TextView) findViewById(R.id.tv_finish_container_next_name);
        nextImage = (ImageView) findViewById(R.id.iv_finish_container_next);
        nextLayout = findViewById(R.id.rl_finish_container_next);
        nextLayout.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_finish_container_cancel);
        cancelButton.setOnClickListener(this);

        nextParent = findViewById(R.id.rl_finish_container_next_parent);

        nextTextView = (TextView) findViewById(R.id.tv_finish_container_next);
        // The image drawable from the inflated layout must be a ClipDrawable, or this cast throws
        // ClassCastException.
        progressDrawable = (ClipDrawable) nextImage.getDrawable();
    }

    /**
     * Shared by a natural countdown end and a tap on the next area, so both report onNextClick the
     * same way.
     */
    public void dismissNext() {
        nextImage.clearAnimation();
        nextImage.setVisibility(View.GONE);
        if(listener!=null) listener.onNextClick();

    }

    /**
     * Live and on-demand playback get different finish prompts.
     */
    public void setPrompt(boolean isLive){
        if(isLive) {
            nextTextView.setText(ResUtils.getString(R.string.prompt_live_finish));
        }
        else{
            nextTextView.setText(ResUtils.getString(R.string.prompt_vod_finish));
        }
    }

    public void startCountdown() {
        nextImage.clearAnimation();
        nextImage.setVisibility(View.VISIBLE);
        // Starts full so the countdown always begins from a complete bar, even if an earlier run
        // stopped partway.
        progressDrawable.setLevel(10000);
        // Counts down over 5000 ms with the default accelerate-decelerate easing; at 2500 ms the
        // fraction is 0.5, so the level is 5000 and half the image shows.
        countdownAnimator = ValueAnimator.ofInt(10000,0);
        countdownAnimator.setDuration(5000);
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressDrawable.setLevel((Integer) animation.getAnimatedValue());
            }
        });
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            // Each startCountdown registers a new listener, so this flag starts false for every
            // run.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also fires onAnimationEnd, and this check stops a
                // cancelled countdown from moving to the next item.
                if (!cancelled) dismissNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Only hides the image; a cancelled countdown does not notify the listener.
                cancelled = true;
                nextImage.clearAnimation();
                nextImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        countdownAnimator.start();
    }

    /**
     * Does nothing if no countdown has started yet.
     */
    public void cancelCountdown(){
        if(countdownAnimator!=null){
            countdownAnimator.cancel();
        }
    }

    public void setPlayMode(LiPlayControlContainer.PlayMode playMode) {
        this.playMode = playMode;
        applyPlayMode();
    }

    /**
     * Edits the existing layout params in place instead of replacing them.
     */
    private void applyPlayMode(){
        switch (playMode){
            case VERTICAL:
                // Vertical mode centres the next block and uses larger top margins of 111 dp and
                // 96 dp.
                backView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams)nextParent.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams)nextLayout.getLayoutParams()).topMargin= ScreenUtils.dpToPx(111);
                ((RelativeLayout.LayoutParams)cancelButton.getLayoutParams()).topMargin= ScreenUtils.dpToPx(96);
                break;
            case NORMAL:
            case INLIST:
            case MOVE:
                // These modes hide back; the addRule call with 0 clears CENTER_VERTICAL, and both
                // margins shrink to 10 dp.
                backView.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)nextParent.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL,0);
                ((RelativeLayout.LayoutParams)nextLayout.getLayoutParams()).topMargin= ScreenUtils.dpToPx(10);
                ((RelativeLayout.LayoutParams)cancelButton.getLayoutParams()).topMargin= ScreenUtils.dpToPx(10);
                break;
            // Any other mode keeps back visible and the block centred, with 54 dp margins.
            default:
                ((RelativeLayout.LayoutParams)nextParent.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                backView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams)nextLayout.getLayoutParams()).topMargin= ScreenUtils.dpToPx(54);
                ((RelativeLayout.LayoutParams)cancelButton.getLayoutParams()).topMargin= ScreenUtils.dpToPx(54);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_finish_container_back:
                if(listener!=null) listener.onBackClick();
                break;
            case R.id.rl_finish_container_next:
                // cancel sets the listener's cancelled flag before the end callback runs, so
                // dismissNext runs only once, from the next line.
                countdownAnimator.cancel();
                dismissNext();
                break;
            case  R.id.btn_finish_container_cancel:
                // The whole overlay is hidden before the countdown stops, and then the listener is
                // told about the cancel.
                setVisibility(GONE);
                countdownAnimator.cancel();
                if(listener!=null) listener.onCancelClick();
                break;
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface FinishListener{
        void onBackClick();
        void onNextClick();
        void onCancelClick();
    }
}
