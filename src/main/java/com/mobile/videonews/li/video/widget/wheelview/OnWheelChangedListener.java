package com.mobile.videonews.li.video.widget.wheelview;

/**
 * The wheel's current item changed from oldValue to newValue.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
