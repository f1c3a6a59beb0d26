/*
 * Frame layout that shows a video clip with three views drawn over it: a countdown, a voice label
 * and a voice button. Construction builds all four child views, wires their click and video
 * listeners, and adds them so the video sits underneath and the button on top. Callers supply
 * sources and the total duration, update the countdown through setText, and end with finishAd,
 * which notifies the MediaPlayerListener and then releases the video view. The single-argument
 * constructor also puts the video surface on top with a transparent pixel format; the inflation
 * constructor does not.
 */
package cn.com.zalrivik.norvarex.mediaclip;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.norvarex.common.utils.DensityUtil;
import cn.com.norvarex.common.utils.ResourceUtil;

import java.util.List;

public class MediaClipView extends FrameLayout {
    MediaVideoView videoView;
    private TextView countdownText;
    private TextView voiceText;
    ImageView voiceButton;

    String voiceOnIconName = "norvarex_live_wedge_voice_on";

    Context context;
    OnClickListener videoClickListener;

    MediaPlayerListener playerListener;


    public void setMediaPlayerListener(MediaPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public MediaClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MediaClipView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setupSurface();
    }

    public void setVideoClickListener(OnClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    /**
     * Each init method must run before its addView, since the fields stay null until then. The add
     * order sets the drawing order, with later views drawn above earlier ones.
     */
    private void initViews() {
        setClickable(true);
        setOnClickListener(new MediaClipClickListener(this));
        initVideoView();
        initVoiceText();
        initCountdown();
        initVoiceButton();
        addView(videoView);
        addView(countdownText);
        addView(voiceText);
        addView(voiceButton);
    }


    /**
     * Both listeners are attached before prepare is called.
     */
    private void initVideoView() {
        videoView = new MediaVideoView(context);
        videoView.addListener(new VideoStateListener(this));
        videoView.addListener(new VideoProgressListener(this));
        videoView.prepare();
    }

    private void initVoiceText() {
        voiceText = new TextView(context);
        voiceText.setTextColor(Color.WHITE);
        voiceText.setVisibility(GONE);
        voiceText.setPadding(DensityUtil.dpToPx(context, 3), DensityUtil.dpToPx(context, 1),
                DensityUtil.dpToPx(context, 3), DensityUtil.dpToPx(context, 1));
        // Alpha a0 gives a partly transparent black backdrop; the countdown uses the same color.
        voiceText.setBackgroundColor(Color.parseColor("#a0000000"));
        voiceText.setTextSize(13);
        voiceText.setClickable(true);
        // The label starts hidden and disabled, so its click listener does not fire until it is
        // made visible and enabled.
        voiceText.setEnabled(false);
        voiceText.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        voiceText.setLayoutParams(layoutParams);
        voiceText.setOnClickListener(new VoiceTextClickListener(this));
    }

    public void stopVideo() {
        videoView.stop();
    }


    private void initVoiceButton() {
        voiceButton = new ImageView(context);
        voiceButton.setVisibility(GONE);
        // Padding on the end and bottom only keeps the icon clear of the bottom-end corner it is
        // pinned to.
        int padding = DensityUtil.dpToPx(context, 2);
        voiceButton.setPadding(0, 0, padding, padding);
        voiceButton.setClickable(true);
        int size = DensityUtil.dpToPx(context, 15);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        voiceButton.setLayoutParams(params);
        // The icon is looked up at runtime by the resource name held in voiceOnIconName.
        voiceButton.setImageResource(ResourceUtil.getDrawableId(context, voiceOnIconName));
        voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
    }

    private void initCountdown() {
        countdownText = new TextView(context);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setVisibility(GONE);
        int padding = DensityUtil.dpToPx(context, 5);
        int i = DensityUtil.dpToPx(context, 2);
        countdownText.setPadding(padding, i, padding, i);
        countdownText.setBackgroundColor(Color.parseColor("#a0000000"));
        countdownText.setTextSize(11);
        countdownText.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        countdownText.setLayoutParams(layoutParams);
    }


    public void setText(int text) {
        // Wraps the number in the Chinese words for advertisement and seconds; setText(5) shows
        // 广告5秒.
        countdownText.setText("广告" + text + "秒");
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 收尾工作
     */
    public void finishAd() {
        // If a listener is set, it is told of the finish before the video view is released.
        if (playerListener != null) {
            playerListener.onFinish();
        }
        videoView.release();
    }

    public void setTotalDuration(int duration) {
        videoView.setTotalDuration(duration);
    }


    public void setVideoSource(List<String> sources) {
        videoView.setSources(sources);
    }

    public void setVideoSource(String source) {
        videoView.setSource(source);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Clears the animation on this container and also on the video view, which is a separate
        // surface.
        videoView.clearAnimation();
    }

    public interface MediaPlayerListener {
        void onStart();

        void onFinish();

        void onError();
    }

    /**
     * Puts the video surface in front of the window with a transparent pixel format. Within this
     * class, only the single-argument constructor calls it.
     */
    public void setupSurface() {
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }
}
