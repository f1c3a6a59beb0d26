package com.mobile.videonews.li.video.widget;

/**
 * 弹窗回调
 *
 */
public interface PopupCallback {
	/**
	 * 在弹窗显示前触发
	 */
	public void onBeforeShow();

	/**
	 * 在弹窗消失后触发
	 */
	public void onDismissed();
	
}
