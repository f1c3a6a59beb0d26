/*
 * Base activity that runs a subclass's onDelayed work only after the window's decor view has run
 * its posted queue, and that sends a local VOLUME_CHANGE broadcast when a hardware volume key is
 * released. initData sets the layout from getLayoutId synchronously, while two chained posts
 * (decor view, then handler) push onDelayed to later main-thread turns.
 */
package com.mobile.videonews.li.video.act.base;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;

public abstract class BaseDelayAty extends BaseFragmentActivity {

	protected ContentActionPresenter pageHelper;
	protected Handler handler = new Handler();
	private Runnable delayTask = new Runnable() {
		@Override
		public void run() {
			onDelayed();
		}
	};

	public abstract int getLayoutId();
	public abstract void onDelayed();

	@Override
	public void initData() {
		// queue the delayed work once the decor view has been attached
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				// The second hop through the handler adds one more message-queue turn, so
				// onDelayed runs after the decor view's own queued work.
				handler.post(delayTask);
			}
		});
		// This runs before either posted runnable, so onDelayed sees the inflated layout.
		setContentView(getLayoutId());
	}
	
	/**
	 * 按硬件调节音量按钮
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
                Intent intent = new Intent();
                intent.setAction("VOLUME_CHANGE");
                LocalBroadcastManager.getInstance(MelsaNorApplication.getInstance()).sendBroadcast(intent);
				break;
		}
		// Volume keys still reach super.onKeyUp, so the broadcast is sent in addition to the
		// default key handling.
		return super.onKeyUp(keyCode,event);
	}
}
