/*
 * Presenter for a live detail screen that fetches nothing: it has no page name and no cache key,
 * ignores setLoading, and only supplies the container for its views.
 */
package com.mobile.videonews.li.video.live;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.ContentActionPresenter;

public class LiveDetailPresenter extends ContentActionPresenter {
	public LiveDetailPresenter(Context context, PresenterCallback callback) {
		super(context, callback);
	}

	@Override
	protected String getPageName() {
		return "";
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public void setLoading(boolean isRefresh) {

	}

	@Override
	public ViewGroup getContainer() {
		// Looks the container up in the host Activity; any other context yields null.
		if (context instanceof Activity) {
			return (ViewGroup) ((Activity) context).findViewById(R.id.layout_recycler_detail);
		} else {
			return null;
		}
	}
}
