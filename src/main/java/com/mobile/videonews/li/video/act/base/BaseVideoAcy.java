/*
 * Base for video screens that rotate between portrait and landscape from accelerometer readings,
 * and that pass player callbacks on to overridable hooks. initData registers AutoRotateListener,
 * which turns each reading into an angle from 0 to 359 and posts it to sensorHandler only while
 * the hand-held position differs from the requested orientation. The handler then requests the
 * matching orientation and unregisters the listener. OrientationListener, switched on by
 * enableOrientationListener, keeps updating the hand-held position and re-registers
 * AutoRotateListener once it matches the requested orientation again. The listeners share
 * isPortraitPosition, isRequestedPortrait and isSensorEnabled, and initData must run first; before
 * it, enable and disable return without doing anything.
 */
package com.mobile.videonews.li.video.act.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.player.view.PlayCallback;

/**
 * 视频播放界面基类
 */
public abstract class BaseVideoAcy extends BaseDetailAcy {

    static String TAG = "BaseVideoAcy";
    /**
     * Screen size in pixels, read only in initContentView.
     */
    protected float screenWidth;
    protected float screenHeight;

    /**
     * Both managers come from the same system service; sensorManager carries AutoRotateListener
     * and orientationSensorManager carries OrientationListener.
     */
    protected SensorManager sensorManager;// 获取系统服务
    protected SensorManager orientationSensorManager;// 获取系统服务
    protected Sensor accelerometer;// 加速度传感器
    /**
     * Also the accelerometer, fetched a second time for OrientationListener.
     */
    protected Sensor orientationSensor;
    protected AutoRotateListener autoRotateListener;
    protected OrientationListener orientationListener;
    /**
     * Last recognised hand-held position; readings that fall outside the landscape and portrait
     * bands leave it unchanged.
     */
    boolean isPortraitPosition = true;// 实时检测手持放置位置
    /**
     * The orientation last asked for: true after restorePortrait or a switch to portrait, false
     * after a switch to landscape.
     */
    protected boolean isRequestedPortrait = true;
    /**
     * Cleared by disableOrientationListener and checked by AutoRotateListener, so turning off the
     * orientation listener also stops auto-rotation messages.
     */
    protected boolean isSensorEnabled = true;
    /**
     * When false, onConfigurationChanged skips the onLandscape and onPortrait hooks.
     */
    protected boolean isOrientationEnabled = true;


    @Override
    public void initContentView() {
        super.initContentView();
        // Status bar fitting depends on initError404View, the same flag that later allows the
        // translucent status flag to be re-added in onConfigurationChanged.
        if (initError404View()) {
            ScreenUtils.fitStatusBar(this, findViewById(R.id.layout_root), false);
        }
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Registered right away, but it posts nothing while the hand-held position matches
        // isRequestedPortrait, so an upright start sends no messages.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        autoRotateListener = new AutoRotateListener(sensorHandler);
        sensorManager.registerListener(autoRotateListener, accelerometer, SensorManager.SENSOR_DELAY_UI);

        // OrientationListener is only created here; it starts receiving readings after
        // enableOrientationListener.
        orientationSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationListener();
    }

    /**
     * Defaults to false, which makes onConfigurationChanged return before any orientation
     * handling; subclasses return true to get onLandscape and onPortrait.
     */
    protected boolean initRefreshView() {
        return false;
    }

    /**
     * Defaults to true: the status bar is fitted in initContentView and the translucent status
     * flag is allowed back in portrait.
     */
    public boolean initError404View() {
        return true;
    }

    /**
     * 当窗口切换状态的时候回调
     *
     * @param isFullScreen
     */
    protected void onFullScreenChanged(boolean isFullScreen) {

    }

    protected void onPlayerPrepared() {

    }

    protected void onPlayerStarted() {

    }

    protected void onPlayerPaused() {

    }

    /**
     * Called with the sensor angle only when sensorHandler is about to switch to landscape, and
     * also from the player's onOrientationChanged.
     */
    protected void onOrientationChanged(int i) {

    }

    protected void onPlayerCompleted() {

    }

    protected void onPlayerError() {

    }

    protected void onPlayerReleased() {

    }

    protected void onPlayerResumed() {

    }

    protected void onPlayerStopped() {

    }

    /**
     * 启动检测设备方向改变的监听
     */
    public void enableOrientationListener() {
        // Stays off while BaseVideoCoverAty.isForeground is set; that flag is static and shared
        // across screens. Also does nothing before initData.
        if (BaseVideoCoverAty.isForeground || orientationSensorManager == null) {
            return;
        }
        isSensorEnabled = true;
        orientationSensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 禁用检测设备方向改变的监听
     */
    public void disableOrientationListener() {
        if (orientationSensorManager == null) {
            return;
        }
        // Clearing isSensorEnabled also silences AutoRotateListener, which stays registered.
        isSensorEnabled = false;
        orientationSensorManager.unregisterListener(orientationListener, orientationSensor);
    }

    /**
     * 是否横屏
     */
    public boolean isLandscape() {
        // Based on the requested orientation, not the current configuration, so a request such as
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE counts as not landscape.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * 切换到全屏
     */
    protected void enterFullScreen() {
        ScreenUtils.setFullScreen(this);
    }

    /**
     * 取消全屏
     */
    protected void exitFullScreen() {
        ScreenUtils.clearFullScreen(this);
    }

    /**
     * 重置到竖屏
     */
    public void restorePortrait() {
        // With the request set to portrait, a later OrientationListener reading in portrait
        // re-registers auto-rotation.
        isRequestedPortrait = true;
        // sensorManager is null until initData has run; the exception is only printed, and the
        // portrait request below still goes ahead.
        try {
            sensorManager.unregisterListener(autoRotateListener, accelerometer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 切换到横屏
     */
    protected void switchToLandscape() {
        // Only changes the requested orientation; isRequestedPortrait and the sensor listeners are
        // left as they are.
        if (!isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    protected Uri getResourceUri(int resourceId) {
        return Uri.parse("res://" + getPackageName() + "/" + resourceId);
    }

    /**
     * Returns the same forwarding instance each time; it is created with the activity.
     */
    protected PlayCallback getPlayerListener() {
        return playerListener;
    }

    /**
     * Each player callback goes to the matching protected hook, so subclasses override the hooks
     * instead of implementing PlayCallback.
     */
    private PlayCallback playerListener = new PlayCallback() {
        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            BaseVideoAcy.this.onFullScreenChanged(isFullScreen);
        }

        @Override
        public void onOrientationChanged(int screenAngle) {
            BaseVideoAcy.this.onOrientationChanged(screenAngle);
        }

        @Override
        public void onPlayerPrepared() {
            BaseVideoAcy.this.onPlayerPrepared();
        }

        @Override
        public void onPlayerStarted() {
            BaseVideoAcy.this.onPlayerStarted();
        }

        @Override
        public void onPlayerPaused() {
            BaseVideoAcy.this.onPlayerPaused();
        }

        @Override
        public void onPlayerResumed() {
            BaseVideoAcy.this.onPlayerResumed();
        }

        @Override
        public void onPlayerStopped() {
            BaseVideoAcy.this.onPlayerStopped();
        }

        @Override
        public void onPlayerCompleted() {
            BaseVideoAcy.this.onPlayerCompleted();
        }

        @Override
        public void onPlayerError() {
            BaseVideoAcy.this.onPlayerError();
        }

        @Override
        public void onPlayerReleased() {
            BaseVideoAcy.this.onPlayerReleased();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns right after the superclass call unless a subclass has turned on initRefreshView
        // and orientation handling.
        if (!initRefreshView()) {
            return;
        }
        if (!isOrientationEnabled) {
            return;
        }
        // Reads the activity's current resource configuration rather than newConfig; orientations
        // other than landscape and portrait reach neither hook.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Coming back to portrait re-adds the translucent status bar on API 19 and up and
            // clears translucent navigation before onPortrait runs.
            if (isTranslucentStatusEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && initError404View()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            onPortrait();
        }
    }

    protected void onLandscape() {

    }

    protected void onPortrait() {

    }

    /**
     * 透明状态栏是否可用
     *
     * @return
     */
    protected boolean isTranslucentStatusEnabled() {
        return true;
    }

    /**
     * 自动旋转屏幕是否可用
     *
     * @return
     */
    protected boolean isAutoRotateEnabled() {
        // Reads the system auto-rotate setting; a missing value counts as 0, i.e. off, which keeps
        // AutoRotateListener from posting.
        return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * 重力感应方向监听
     */
    public class AutoRotateListener implements SensorEventListener {
        /**
         * -1 is the result for readings too flat to give an angle; it falls in none of the
         * handler's bands, so it changes nothing.
         */
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int ORIENTATION_0 = 0, ORIENTATION_90 = 1, ORIENTATION_180 = 2;

        /**
         * Target for angle messages; with a null handler the readings are dropped.
         */
        private Handler handler;

        public AutoRotateListener(Handler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (isPortraitPosition != isRequestedPortrait && isSensorEnabled && isAutoRotateEnabled()) {// 手持方向与请求方向不一致并且设备可以自动旋转时才发送消息
                float value[] = event.values;
                int tempOrientation = ORIENTATION_UNKNOWN;
                // Axes are negated before the angle is taken. Upright, the readings are about (0,
                // 9.8, 0): X = 0 and Y = -9.8, atan2(9.8, 0) = 90°, and 90 - 90 gives 0. Readings
                // of (9.8, 0, 0) give atan2(0, -9.8) = 180°, and 90 - 180 = -90 becomes 270.
                float X = -value[0];
                float Y = -value[1];
                float Z = -value[2];
                // Squared length of the in-plane part, compared below with Z squared so that no
                // square root is needed. A phone lying flat, about (0, 0, 9.8), gives 0 and the
                // angle stays -1. The test passes once the in-plane part is at least half of |Z|,
                // a tilt of about 26.6° from flat.
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small compared to
                // the z value
                if (magnitude * 4 >= Z * Z) {
                    // 180/π, which turns the radians from atan2 into degrees.
                    float oneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                    // 90 - angle lies between -90 and 270, e.g. 90 - 180 = -90, which the loops
                    // below turn into 270.
                    tempOrientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (tempOrientation >= 360) {
                        tempOrientation -= 360;
                    }
                    while (tempOrientation < 0) {
                        tempOrientation += 360;
                    }
                }
                if (handler != null) {
                    // Sends what 888 with the angle in arg1; -1 is sent too when the angle could
                    // not be trusted.
                    handler.obtainMessage(888, tempOrientation, 0).sendToTarget();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Created with the activity, so it handles messages on the looper of the thread that
     * constructed it.
     */
    private Handler sensorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int orientation = msg.arg1;
            switch (msg.what) {
                case 888:
                    // Landscape bands are 81–99 (REVERSE_LANDSCAPE, left side up) and 261–279
                    // (LANDSCAPE, right side up).
                    // Portrait is 351–360 or 0–9. Readings in the gaps change nothing, so the
                    // device must turn well past 45° before a switch.
                    if ((orientation > 260 && orientation < 280) || (80 < orientation && orientation < 100)) {
                        // Set before the comparison below, even if no switch follows.
                        isPortraitPosition = false;
                        if (isRequestedPortrait != isPortraitPosition) {// 手持为横屏且与请求方向不一致
                            // Unregistering stops further angles until OrientationListener sees
                            // the device back in the requested position and re-registers
                            // AutoRotateListener.
                            onOrientationChanged(orientation);
                            sensorManager.unregisterListener(autoRotateListener, accelerometer);
                            if (orientation > 260 && orientation < 280) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            isRequestedPortrait = isPortraitPosition;
                        }
                    } else if (((350 < orientation && orientation <= 360) || (0 <= orientation && orientation < 10))) {
                        isPortraitPosition = true;
                        if (isRequestedPortrait != isPortraitPosition) {// 竖屏时 停止自动旋转监听
                            // A return to portrait skips onOrientationChanged and only requests
                            // portrait.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            sensorManager.unregisterListener(autoRotateListener, accelerometer);
                            isRequestedPortrait = isPortraitPosition;
                        }
                    }
                    break;
                default:
                    // Other message codes get the default Handler behaviour.
                    super.handleMessage(msg);
                    break;
            }

        }
    };

    /**
     * 重力感应方向监听
     */
    public class OrientationListener implements SensorEventListener {
        public static final int ORIENTATION_UNKNOWN = -1;
        private static final int ORIENTATION_0 = 0, ORIENTATION_90 = 1, ORIENTATION_180 = 2;

        public OrientationListener() {
            super();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Same angle calculation as AutoRotateListener, but every reading is used whatever the
            // flags say.
            float value[] = event.values;
            int tempOrientation = ORIENTATION_UNKNOWN;
            float X = -value[0];
            float Y = -value[1];
            float Z = -value[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to
            // the z value
            if (magnitude * 4 >= Z * Z) {
                float oneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                tempOrientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (tempOrientation >= 360) {
                    tempOrientation -= 360;
                }
                while (tempOrientation < 0) {
                    tempOrientation += 360;
                }
            }
            // Updates the shared hand-held position with the same bands that sensorHandler uses;
            // -1 and readings in the gaps keep the old value.
            if ((tempOrientation > 260 && tempOrientation < 280) || (80 < tempOrientation && tempOrientation < 100)) {
                isPortraitPosition = false;
            } else if (((350 < tempOrientation && tempOrientation <= 360) || (0 <= tempOrientation && tempOrientation < 10))) {
                isPortraitPosition = true;
            }

            // Re-registers on every matching reading, not only on a change; this is what brings
            // auto-rotation back after sensorHandler or restorePortrait unregistered it.
            if (isRequestedPortrait == isPortraitPosition) {
                // 方向一致时重新启用自动旋转监听
                sensorManager.registerListener(autoRotateListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
