/*
 * A brightness overlay that changes the hosting Activity window's brightness according to gesture
 * distance and mirrors the level on a progress bar from 0 to 100. showWithMode places the panel
 * below the status bar (lower in fullscreen and vertical modes), sets the bar's maximum and
 * records the parent's height as the adjustment range. adjustBrightness maps a move distance onto
 * that range, starting from the brightness captured on its first call. hide clears the captured
 * value, so the next gesture starts from the brightness in effect at that time.
 */
package com.mobile.videonews.li.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;

public class LiPlayBrightnessContainer extends RelativeLayout {

    private Context context;
    // 亮度
    private View brightnessContainer;
    private ProgressBar brightnessBar;

    /**
     * Brightness from 0 to 1 at the start of the current adjustment. -1 means not yet captured;
     * the first adjustBrightness call sets it and hide resets it.
     */
    private float originalBrightness = -1;

    // 调节范围的高度
    private int viewHeight;


    public LiPlayBrightnessContainer(Context context) {
        super(context);
        initView(context);
    }

    public LiPlayBrightnessContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiPlayBrightnessContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_li_play_brightness_container, this, true);
        // 亮度容器
        brightnessBar = findViewById(R.id.progress_bar_brightness_container_seek);
        brightnessContainer = findViewById(R.id.rl_brightness_container);
    }


    /**
     * 根据模式显示容器
     *
     * @param parent   控制容器的父布局(调节范围)
     * @param playMode 播放模式
     */
    public void showWithMode(View parent, PlayerConstants.PlayMode playMode) {
        // 设置容器的位置
        RelativeLayout.LayoutParams brightnessReParams = (LayoutParams) brightnessContainer.getLayoutParams();
        // NORMAL, and every mode other than FULLSCREEN and VERTICAL, gets 5dp, plus the status bar
        // height when the status bar is showing. FULLSCREEN and VERTICAL always get 35dp plus the
        // status bar height.
        switch (playMode) {
            case NORMAL:
                if (ScreenUtils.isStatusBarHidden()) {
                    brightnessReParams.topMargin = ScreenUtils.dpToPx(5);
                } else {
                    brightnessReParams.topMargin = ScreenUtils.dpToPx(5) + ScreenUtils.getStatusBarHeight();
                }

                break;
            default:
                if (ScreenUtils.isStatusBarHidden()) {
                    brightnessReParams.topMargin = ScreenUtils.dpToPx(5);
                } else {
                    brightnessReParams.topMargin = ScreenUtils.dpToPx(5) + ScreenUtils.getStatusBarHeight();
                }
                break;
            case FULLSCREEN:
            case VERTICAL:
                // 全屏需要避开刘海
                brightnessReParams.topMargin = ScreenUtils.dpToPx(35) + ScreenUtils.getStatusBarHeight();
                break;
        }
        // The layout params are edited in place, so this request is what makes the new top margin
        // take effect. The parent height read next is 0 if the parent has not been laid out yet.
        brightnessContainer.requestLayout();
        // 亮度进度条 初始化
        brightnessBar.setMax(100);
        // 调节范围
        viewHeight = parent.getHeight();
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Clearing the captured value makes the next adjustBrightness start again from the window
        // or system brightness.
        originalBrightness = -1;
        setVisibility(INVISIBLE);
    }


    /**
     * 调节亮度
     *
     * @param context       上下文
     * @param moveDistanceY 手势移动距离
     */
    public void adjustBrightness(Context context, float moveDistanceY) {
        // 统一间距根据Y轴移动
        if (!(context instanceof Activity)) {
            // Only an Activity has a window whose attributes can be changed; any other context
            // leaves the brightness as it is.
            return;
        }
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        if (originalBrightness < 0) {
            originalBrightness = window.getAttributes().screenBrightness;
            // A window that has not overridden brightness reports a negative value
            // (BRIGHTNESS_OVERRIDE_NONE), so in that case the starting point comes from the system
            // setting.
            if (originalBrightness <= 0.00f) {
                originalBrightness = getBrightness();
            }

        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The offset is added to the captured starting value, not to the last value set, so
        // moveDistanceY is treated as the total distance since the adjustment began. viewHeight
        // comes from showWithMode, which must run first. Example: start 0.5, move 200, height 800
        // gives 0.75.
        attributes.screenBrightness = originalBrightness + (moveDistanceY / viewHeight);
        // Clamped to the range 0.01 to 1.0. For example, start 0.2 with a move of -400 over a
        // height of 800 gives -0.3, which is raised to 0.01.
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        // The value is truncated to a whole number on the 0 to 100 scale set in showWithMode; for
        // example, 0.757 gives 75.
        int progress = (int) (attributes.screenBrightness * 100);
        brightnessBar.setProgress(progress);
        // The brightness only takes effect when the modified attributes are written back to the
        // window.
        window.setAttributes(attributes);
    }

    /**
     * 获取屏幕亮度
     */
    public float getBrightness() {
        float result;
        // Converts the system setting's 0 to 255 scale to 0 to 1; for example, 128 gives about
        // 0.502.
        try {
            //防止Setting未找到亮度键值出异常退出
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        // A failed read leaves -1, which falls into this check along with any other out-of-range
        // value and becomes the default 0.6.
        if (result < 0 || result > 1) {
            result = 0.6f;
        }
        return result;
    }

}
