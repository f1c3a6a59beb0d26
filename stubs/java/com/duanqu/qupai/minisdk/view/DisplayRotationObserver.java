// Stand-in for the Qupai mini recorder SDK's rotation watcher (com.duanqu.qupai.minisdk.view), which no
// registry serves: reports the device's rotation (0, 90, 180 or 270) whenever it changes, from the
// orientation sensor when the device has one.
package com.duanqu.qupai.minisdk.view;

import android.content.Context;
import android.view.OrientationEventListener;

public abstract class DisplayRotationObserver {

    private final OrientationEventListener listener;
    private int rotation = -1;

    public DisplayRotationObserver(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int r = ((orientation + 45) / 90 % 4) * 90;
                if (r != rotation) {
                    rotation = r;
                    onRotationChange(r);
                }
            }
        };
    }

    /** Starts watching; false when the device cannot tell its orientation. */
    public boolean start() {
        if (!listener.canDetectOrientation()) {
            return false;
        }
        listener.enable();
        return true;
    }

    /** Stops watching. */
    public void stop() {
        listener.disable();
    }

    protected abstract void onRotationChange(int rotation);
}
