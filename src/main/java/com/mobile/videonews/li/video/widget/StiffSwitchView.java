/*
 * A SwitchView whose toggle, while stiffFlag is true (the default), leaves the state and thumb
 * unchanged and only reports the current switchOn to the listener. With the flag false it toggles
 * normally.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;

public class StiffSwitchView extends SwitchView {

	public void setStiffFlag(boolean stiffFlag) {
		this.stiffFlag = stiffFlag;
	}

	public boolean isStiffFlag() {
		return stiffFlag;
	}

	private boolean stiffFlag = true;

	/** True while a touch on the switch is being handled, so its listener knows the user acted. */
	private boolean userTouch = false;

	public boolean isUserTouch() {
		return userTouch;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		userTouch = true;
		try {
			return super.onTouchEvent(event);
		} finally {
			userTouch = false;
		}
	}

	public StiffSwitchView(Context context) {
		super(context);
	}

	public StiffSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void toggle() {

		if (stiffFlag) {

			if (changeListener != null) {
				changeListener.onSwitchChanged(switchOn);
			}
		} else {
			super.toggle();
		}
	}
}
