/*
 * Base overlay for adjusting window brightness with a vertical drag, showing the level on a 0–100
 * bar. Subclass initView, called from each constructor, must assign brightnessView and
 * brightnessBar. layoutForOrientation places and shows the overlay and records the root height, so
 * it must run before changeBrightness. hideBrightness ends the gesture, so the next change
 * re-reads the starting level.
 */
package com.li.libaseplayer.base.player;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public abstract class BasePlayBrightnessContainer extends RelativeLayout {

    protected View brightnessView;
    protected ProgressBar brightnessBar;
    /**
     * Brightness at gesture start, in 0–1; a negative value means it has not been captured yet.
     */
    protected float originalBrightness = -1;
    protected int viewHeight;

    public BasePlayBrightnessContainer(Context context) {
        super(context);
        initView();
    }

    public BasePlayBrightnessContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasePlayBrightnessContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract void initView();

    public void layoutForOrientation(View root, PlayerConstants.PlayMode playMode) {
        LayoutParams layoutParams = (LayoutParams) brightnessView.getLayoutParams();
        switch (playMode) {
            case FULLSCREEN:
            case VERTICAL:
                // Full screen and vertical modes place the overlay 35dp plus the status bar height
                // from the top. Other modes use 5dp, plus the status bar height when the bar is
                // shown.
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

        brightnessView.requestLayout();
        brightnessBar.setMax(100);
        viewHeight = root.getHeight();
        setVisibility(VISIBLE);
    }

    public void hideBrightness() {
        originalBrightness = -1.0f;
        setVisibility(INVISIBLE);
    }

    public void changeBrightness(Context context, float ydiff) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity actv = (Activity) context;
        Window window = actv.getWindow();
        if (window == null) {
            return;
        }
        // ydiff is the whole drag offset since gesture start, not a step, so it is always added to
        // this captured value.
        if (originalBrightness < 0) {
            originalBrightness = window.getAttributes().screenBrightness;
            //由于存在(-1,0)的情况，数值相同，所以这个数值的获取不准确，再次进行获取
            if(originalBrightness<=0.0f){
                originalBrightness = getBrightness();
            }
        }
        WindowManager.LayoutParams params = window.getAttributes();
        //乘法、除法机制：移动的距离除以ViewHeight累计的偏移量
        params.screenBrightness = originalBrightness + ydiff / viewHeight;

        //除界外值
        if (params.screenBrightness > 1.0f) {
            params.screenBrightness = 1.0f;
        } else if (params.screenBrightness < 0.01f) {
            params.screenBrightness = 0.01f;
        }
        // A brightness of 0.75 shows as 75 on the bar.
        int value = (int) (params.screenBrightness * 100);

        brightnessBar.setProgress(value);
        window.setAttributes(params);
    }

    public float getBrightness() {
        int brightnessInt = 0;
        float brightnessFloat = -1.0f;
        try {
            brightnessInt = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // The system setting runs 0–255, so 153 reads as 0.6. A failed read leaves -1, and any
            // out-of-range result falls back to 0.6.
            brightnessFloat = (float) brightnessInt / 255;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (brightnessFloat < 0 || brightnessFloat > 1) {
            brightnessFloat = 0.6f;
        }
        return brightnessFloat;
    }
}
