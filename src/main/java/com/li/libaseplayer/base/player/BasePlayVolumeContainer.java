/*
 * Base overlay changing the music-stream volume with a vertical drag through VolumeController.
 * Subclass initView must assign volumeView and volumeBar. layoutForOrientation places and shows
 * the overlay with the bar scaled to the system maximum. setVolume applies drags, and hideVolume
 * ends the gesture so the next drag starts from the volume current at that time.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.VolumeController;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class BasePlayVolumeContainer extends RelativeLayout {

    protected View volumeView;
    protected ImageView volumeIcon;
    protected ProgressBar volumeBar;
    /**
     * Volume at gesture start; -1 means it has not been captured yet.
     */
    protected int savedVolume = -1;

    public BasePlayVolumeContainer(Context context) {
        super(context);
        initView();
    }

    public BasePlayVolumeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasePlayVolumeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract void initView();

    public void layoutForOrientation(PlayerConstants.PlayMode playMode) {

        LayoutParams layoutParams = (LayoutParams) volumeView.getLayoutParams();

        switch (playMode) {
            case FULLSCREEN:
            case VERTICAL:
                // Same placement rule as the brightness overlay: 35dp plus the status bar height
                // in full screen and vertical modes, otherwise 5dp, plus the status bar height
                // when the bar is shown.
                layoutParams.topMargin = ScreenUtils.dpToPx(35) + ScreenUtils.getStatusBarHeight();
                break;
            default:
                if(ScreenUtils.isStatusBarHidden()){
                    layoutParams.topMargin = ScreenUtils.dpToPx(5);
                }else{
                    layoutParams.topMargin = ScreenUtils.dpToPx(5) + ScreenUtils.getStatusBarHeight();
                }
                break;
        }

        volumeView.requestLayout();
        volumeBar.setMax(VolumeController.getInstance().getMaxVolume());
        volumeBar.setProgress(VolumeController.getInstance().getVolume());

        setVisibility(VISIBLE);
    }

    public void setVolume(float floatY) {
        if (savedVolume == -1) {
            savedVolume = VolumeController.getInstance().getVolume();
            if (savedVolume < 0) {
                savedVolume = 0;
            }
        }
        //换算比例
        int max = VolumeController.getInstance().getMaxVolume();
        // floatY is the total drag since gesture start, scaled by screen height to volume steps
        // and truncated toward zero. Example with screen 1920, max 15 and saved 3: 640 gives 5 and
        // a volume of 8, while -960 gives -7, so -4, clamped to 0.
        int ratio = (int) (floatY / ScreenUtils.getScreenHeight() * max);

        int newVolume = savedVolume + ratio;

        if (newVolume > max) {
            newVolume = max;
        } else if (newVolume < 0) {
            newVolume = 0;
        }

        // Goes through VolumeController, which also restores full player gain; the bar then
        // rereads the actual system volume.
        VolumeController.getInstance().setVolume(newVolume);
        volumeBar.setProgress(VolumeController.getInstance().getVolume());
    }

    public void hideVolume() {
        savedVolume = -1;
        setVisibility(INVISIBLE);
    }
}
