/*
 * Shows a volume overlay driven by vertical drag gestures. adjustTopMargin positions and shows it
 * for the play mode and syncs the progress bar with VolumeController. setVolume applies each
 * gesture step, and reset hides the overlay. The volume at the first setVolume call of a gesture
 * is kept as the base, so each call maps the whole drag distance rather than a step. reset must
 * run when the gesture ends so the next gesture takes a fresh base.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.VolumeController;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

/**
 * 音量调节布局
 */
public class LiPlayVolumeContainer extends RelativeLayout {

    private View volumeContainer;
    private ImageView addIcon;
    private ProgressBar seekBar;

    //触屏调节音量时初始的音量值
    private int initialVolume = -1;

    public LiPlayVolumeContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayVolumeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayVolumeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_li_play_volume_container, this);
        volumeContainer = findViewById(R.id.rl_volume_container);
        seekBar = findViewById(R.id.progress_bar_volume_container_seek);
        addIcon = findViewById(R.id.iv_volume_container_add);
    }

    /**
     * Fullscreen and vertical modes place the box 35dp below the status bar. Other modes use 5dp,
     * adding the status bar height only when the bar is showing.
     */
    public void adjustTopMargin(PlayerConstants.PlayMode playMode){
        LayoutParams layoutParams = (LayoutParams) volumeContainer.getLayoutParams();
        switch (playMode) {
            case FULLSCREEN:
            case VERTICAL:
                layoutParams.topMargin = ScreenUtils.dp2px(35) + ScreenUtils.getStatusBarHeight();
                break;
            default:
                if (ScreenUtils.isStatusBarHidden()){
                    layoutParams.topMargin = ScreenUtils.dp2px(5);
                }else {
                    layoutParams.topMargin = ScreenUtils.dp2px(5) + ScreenUtils.getStatusBarHeight();
                }
                break;
        }
        volumeContainer.requestLayout();

        // Max is set before progress so the progress is not clamped against an old max.
        seekBar.setMax(VolumeController.getInstance().getMaxVolume());
        seekBar.setProgress(VolumeController.getInstance().getVolume());

        setVisibility(View.VISIBLE);
    }

    /**
     * yDif is the total drag since the gesture began; a positive value raises the volume, and a
     * full screen height spans the whole range. For example, with a 1920px screen, max 15 and base
     * 7, yDif 640 gives 640/1920*15 = 5, so the volume becomes 12. yDif -1200 gives -9.375,
     * truncated to -9, so 7 - 9 = -2, clamped to 0.
     */
    public void setVolume(float yDif) {
        if (initialVolume == -1) {
            initialVolume = VolumeController.getInstance().getVolume();
            // A negative reading from the controller is treated as 0, so the base stays in range.
            if (initialVolume < 0) {
                initialVolume = 0;
            }
        }
        int volumeMax = VolumeController.getInstance().getMaxVolume();
        int deltaVolume = (int) (yDif / ScreenUtils.getScreenHeight() * volumeMax);
        int desVolume = initialVolume + deltaVolume;

        if (desVolume > volumeMax) {
            desVolume = volumeMax;
        } else if (desVolume < 0) {
            desVolume = 0;
        }
        VolumeController.getInstance().setVolume(desVolume);
        // Progress and icon read the volume back from the controller rather than using desVolume,
        // so they show what was actually applied.
        seekBar.setProgress(VolumeController.getInstance().getVolume());
        if (VolumeController.getInstance().getVolume() == 0) {
            addIcon.setImageResource(R.drawable.top_mute);
        } else {
            addIcon.setImageResource(R.drawable.top_volume);
        }
    }

    public void reset() {
        // Clearing the base makes the next setVolume read the current volume again.
        initialVolume = -1;
        setVisibility(INVISIBLE);
    }
}
