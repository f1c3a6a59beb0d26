/*
 * Turns accelerometer readings into screen-orientation requests for an activity. Two listeners
 * feed a background HandlerThread. OrientationSensorListener, started by startListening, tracks
 * the device pose in isPortrait and re-registers AccelerometerListener once that pose matches the
 * locked mode. AccelerometerListener then forwards readings only after the pose differs from the
 * lock; their angle goes to a handler on the creating thread, which requests portrait, landscape
 * or reverse landscape. lockPortrait and lockLandscape force a mode and pause that path until the
 * device matches it again.
 */
package com.li.libaseplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;

public class OrientationHelper {

    /**
     * what codes for sensorHandler: MSG_SENSOR_DATA carries readings from AccelerometerListener
     * and MSG_ORIENTATION_CHANGE readings from OrientationSensorListener.
     */
    private static final int MSG_SENSOR_DATA = 0;
    private static final int MSG_ORIENTATION_CHANGE = 1;
    private static final int MSG_RESERVED = 2;

    public static final int NO_ORIENTATION = -1;

    private Context context;
    /**
     * isPortrait follows the last pose read on the sensor thread; isPortraitLocked is the mode set
     * by the lock methods or by orientationHandler.
     */
    protected boolean isPortrait = true;
    protected boolean isPortraitLocked = true;

    protected AccelerometerListener accelListener;
    protected SensorManager accelManager;
    protected Sensor accelSensor;
    protected OrientationSensorListener orientationListener;
    protected SensorManager orientationManager;
    protected Sensor orientationSensor;

    protected HandlerThread sensorThread;
    protected Handler sensorHandler;

    /**
     * Cleared by stopListening; AccelerometerListener drops readings while it is false.
     */
    protected boolean sensorEnabled = true;
    /**
     * Set by stopSensing and cleared on the sensor thread when the pose matches the lock.
     */
    private boolean sensorPaused;

    private static String TAG = "SensorHandle";

    // the live page's appointment state ("1" booked, "0" not), kept with the player's controls
    private String appointStatus = "0";

    public void setAppointStatus(String appointStatus) {
        this.appointStatus = appointStatus;
    }

    public String getAppointStatus() {
        return appointStatus;
    }

    // applies the degree computed on the sensor thread to the activity's orientation
    private Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 888 is the code the sensor thread sends, with the angle in arg1. Each band spans 20
            // degrees around 90, 180, 270 or 0; angles between bands, and -1, change nothing.
            if (msg.what == 888) {
                int degree = msg.arg1;
                if (degree > 80 && degree < 100) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    isPortrait = false;
                    isPortraitLocked = false;
                } else if (degree > 170 && degree < 190) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isPortrait = true;
                    isPortraitLocked = true;
                } else if (degree > 260 && degree < 280) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isPortrait = false;
                    isPortraitLocked = false;
                } else if ((degree > 350 && degree < 360) || (degree > 0 && degree < 10)) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isPortrait = true;
                    isPortraitLocked = true;
                    accelManager.unregisterListener(accelListener, accelSensor);
                }
            }

        }
    };

    /**
     * The sensor thread starts here and runs until quitThread.
     */
    public OrientationHelper(Context context) {
        this.context = context;

        accelManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelSensor = accelManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        accelListener = new AccelerometerListener();

        orientationManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener();

        sensorThread = new HandlerThread("sm");
        sensorThread.start();

        // Runs on sensorThread, so the angle math stays off the caller's thread.
        sensorHandler = new Handler(sensorThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SENSOR_DATA && msg.obj instanceof float[]) {
                    float[] data = (float[]) msg.obj;

                    // Compute the tilt angle based on the different axes
                    float x = -data[0];
                    float y = -data[1];
                    float z = -data[2];
                    // angle stays -1 when the device lies too flat; e.g. raw (0, 0, 9.8) gives
                    // magnitude 0 against a z squared of about 96.
                    float angle = -1;
                    float magnitude = x * x + y * y;
                    // Don't trust the angle if the magnitude is small compared to the z value
                    if (magnitude * 4 >= z * z) {
                        // Converts radians to degrees. E.g. raw (0, 9.8, 0) gives y = -9.8,
                        // atan2(9.8, 0) = 90 and angle 0, while raw (-9.8, 0, 0) gives x = 9.8,
                        // atan2(0, 9.8) = 0 and angle 90.
                        float oneEightyOverPi = 57.29577957855f;
                        float angleinDegrees = (float) Math.atan2(-y, x) * oneEightyOverPi;
                        angle = 90 - Math.round(angleinDegrees);
                        // normalize into [0, 360)
                        while (angle >= 360) {
                            angle -= 360;
                        }
                        while (angle < 0) {
                            angle += 360;
                        }
                    }

                    if (orientationHandler != null) {
                        orientationHandler.obtainMessage(888, (int) angle, 0).sendToTarget();
                    }
                }
                if (msg.what == MSG_ORIENTATION_CHANGE && msg.obj instanceof float[]) {
                    float[] data = (float[]) msg.obj;

                    // Compute the tilt angle based on the different axes
                    float x = -data[0];
                    float y = -data[1];
                    float z = -data[2];
                    float angle = -1;
                    float magnitude = x * x + y * y;
                    // Don't trust the angle if the magnitude is small compared to the z value
                    if (magnitude * 4 >= z * z) {
                        float oneEightyOverPi = 57.29577957855f;
                        float angleinDegrees = (float) Math.atan2(-y, x) * oneEightyOverPi;
                        angle = 90 - Math.round(angleinDegrees);
                        // normalize into [0, 360)
                        while (angle >= 360) {
                            angle -= 360;
                        }
                        while (angle < 0) {
                            angle += 360;
                        }
                    }

                    // Only the side bands and the upright band update isPortrait; an upside-down
                    // angle near 180 leaves it unchanged.
                    if ((angle > 260 && angle < 280) || (80 < angle && angle < 100)) {
                        isPortrait = false;
                    } else if ((angle > 350 && angle <= 360) || (angle >= 0 && angle < 10)) {
                        isPortrait = true;
                    }
                    // When the pose matches the locked mode, the pause from stopSensing ends and
                    // the accelerometer listener is registered, so it can react to the next turn
                    // away.
                    if (isPortraitLocked == isPortrait) {
                        sensorPaused = false;
                        accelManager.registerListener(accelListener, accelSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }
            }
        };
    }

    public boolean isPortraitMode() {
        return isPortrait;
    }

    public boolean isPortraitLockedMode() {
        return isPortraitLocked;
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setPortraitLocked(boolean isPortraitLocked) {
        this.isPortraitLocked = isPortraitLocked;
    }

    /**
     * Reads the requested orientation, not the sensor; only the two fixed landscape values count.
     */
    public boolean isLandscape() {
        if (context instanceof Activity) {
            return ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return false;
    }

    /**
     * Registers only the orientation listener; the accelerometer listener follows from the sensor
     * thread.
     */
    public void startListening() {

        if (orientationManager != null) {
            sensorEnabled = true;
            orientationManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        }

    }

    /**
     * Turns orientation listening on or off.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            startListening();
        } else {
            stopListening();
        }
    }

    public void disable() {
        stopListening();
    }

    /**
     * Removes both listeners and clears sensorEnabled.
     */
    public void stopListening() {

        if (accelManager != null) {
            sensorEnabled = false;
            orientationManager.unregisterListener(orientationListener, orientationSensor);
            accelManager.unregisterListener(accelListener, accelSensor);
        }
    }

    /**
     * Drops queued readings of both kinds and pauses the accelerometer path, so readings in flight
     * cannot undo a forced lock; the orientation listener keeps running.
     */
    public void stopSensing() {

        if (accelManager != null) {
            if (sensorHandler != null) {
                sensorHandler.removeMessages(MSG_SENSOR_DATA);
                sensorHandler.removeMessages(MSG_ORIENTATION_CHANGE);
            }
            sensorPaused = true;
            accelManager.unregisterListener(accelListener, accelSensor);
        }
    }

    /**
     * Follows the device's rotation again after a forced switch (stopSensing): listening restarts,
     * and the sensor thread re-arms the rotation once the device matches the locked orientation.
     */
    public void restoreOrientation() {
        startListening();
    }

    /**
     * Returns to portrait only from a fixed landscape request; unlike lockPortrait it leaves the
     * lock and sensor state alone.
     */
    public void resetOrientation() {
        if (context instanceof Activity) {
            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Sets the lock and pauses sensing before changing the request; the activity is switched only
     * if it requests landscape.
     */
    public void lockPortrait() {
        if (context instanceof Activity) {
            try {
                setPortraitLocked(true);
                stopSensing();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (isLandscape()) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Same as lockLandscape.
     */
    public void setLandscape() {
        lockLandscape();
    }

    /**
     * Reads the requested orientation through isLandscape.
     */
    public boolean isFullscreen() {
        return isLandscape();
    }

    /**
     * Switches between locked landscape and locked portrait.
     */
    public void toggleOrientation() {
        if (isLandscape()) {
            lockPortrait();
        } else {
            lockLandscape();
        }
    }

    /**
     * Mirrors lockPortrait and requests SCREEN_ORIENTATION_LANDSCAPE, never the reverse, unless a
     * landscape value is already requested.
     */
    public void lockLandscape() {
        if (context instanceof Activity) {
            try {
                setPortraitLocked(false);
                stopSensing();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!isLandscape()) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Queues a copy of each reading and first removes any queued one, so the sensor thread only
     * handles the newest.
     */
    public class OrientationSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            Message msg = new Message();

            msg.obj = event.values.clone();
            msg.what = MSG_ORIENTATION_CHANGE;

            if (sensorHandler != null) {
                sensorHandler.removeMessages(MSG_ORIENTATION_CHANGE);
                sensorHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * Ends the sensor thread's looper; messages sent to sensorHandler after that are not handled.
     */
    public void quitThread() {
        if (sensorThread != null) {
            sensorThread.quit();
        }
    }

    /**
     * Checks the Settings to determine whether or not we should use the sensor
     * to change orientations based on the current rotation setting
     *
     * @return true if the user wants to use the accelerometer
     */
    protected boolean isAutoRotateEnabled() {
        boolean autoRotateOn = (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1);

        return autoRotateOn;
    }

    /**
     * Forwards readings only while pose and lock differ, listening is on, sensing is not paused
     * and the system auto-rotate setting is on; earlier queued readings are kept.
     */
    public class AccelerometerListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (isPortrait == isPortraitLocked || !sensorEnabled || sensorPaused) {
                return;
            }

            if (isAutoRotateEnabled()) {
                Message msg = new Message();
                msg.obj = event.values.clone();
                msg.what = MSG_SENSOR_DATA;

                if (sensorHandler != null) {
                    sensorHandler.sendMessage(msg);
                }
            }
        }
    }
}
