/*
 * Fetches the status of a live item for a listener. requestLiveStatus decides whether to ask, and
 * fetchStatus cancels any earlier request and issues a new one. A success hands the listener the
 * isLive flag given at request time together with the returned live info; the listener is called
 * only on success.
 */
package com.mobile.videonews.li.video.live;

import android.content.Context;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.li.video.net.http.protocol.liveconts.LiveStatusProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ReportCodes;

public class LiveStatusPresenter extends ContentActionPresenter {
	private ProtocolRequest liveRequest;

	public LiveStatusPresenter(Context context, PresenterCallback callback) {
		super(context, callback);
	}

	@Override
	protected String getPageName() {
		return ReportCodes.PAGE_LIVE;
	}

	@Override
	public String getKey() {
		return null;
	}

	public boolean requestLiveStatus(String liveId, boolean isLive, boolean force) {
		// A forced request for something not live is skipped and reported as false; every other
		// case fetches and returns true.
		if (force && !isLive) {
			return false;
		}
		fetchStatus(liveId, isLive);
		return true;
	}

	private void fetchStatus(String liveId, boolean isLive) {
		// Cancelling the previous request keeps only one status request in flight at a time.
		if (liveRequest != null) {
			liveRequest.cancel();
			liveRequest = null;
		}
		liveRequest = ApiRequests.getLiveStatus(liveId, new DataCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object o) {
				if (listener != null) {
					listener.onLiveStatus(isLive, ((LiveStatusProtocol) o).getLiveInfo());
				}
			}

			@Override
			public void onError(String cd, String msg) {
				if ("5".equals(cd)) {

				}
			}
		});
	}

	private LiveStatusListener listener;

	public void setLiveListener(LiveStatusListener listener) {
		this.listener = listener;
	}

	public interface LiveStatusListener {
		void onLiveStatus(boolean isLive, LiveInfo liveInfo);
	}
}
