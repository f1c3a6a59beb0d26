/*
 * Request task for endpoints whose responses share the BaseProtocol result-code format. OkHttp
 * results arrive in onError or onResponse. Each logs the elapsed time and encoded URL through
 * ActionLogHelper, then maps the outcome onto the DataCallback listener. Result code "3" hands the
 * request once to HttpHelper.reLogin, which resends this same object. Code "1" counts as success,
 * but for .msp URLs only when the response uuid matches the client id from RequestHeaders.
 */
package com.mobile.videonews.li.video.net.http.request;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.request.RequestTask;
import com.mobile.videonews.li.sdk.net.status.NetworkChecker;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.stat.ActionLogHelper;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 协议请求（仅限具有统一的返回格式的协议）
 */
public class ProtocolRequest<T extends BaseProtocol> extends RequestTask<T> implements HttpRequestHandle, RequestHandle {
	/**
	 * Set before the first relogin and never reset, so a resent request that gets "3" again
	 * reports the error instead of looping.
	 */
	private boolean loginRetried = false;
	public ProtocolRequest(int method, String url, Class<T> clazz, DataCallback callback) {
		super(method, url, clazz, callback);
	}

	@Override
	public void onError(Call call, Exception e, int id) {
		Logger.e(TAG, "code=" + statusCode + " net error:" + e.toString());

		String showUrl = url;
		try {
			showUrl = URLEncoder.encode(showUrl, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// startTime comes from the base task, so cost is the elapsed milliseconds since it was
		// set.
		long cost = new Date().getTime()-startTime;
		ActionLogHelper.buildNetworkLog(""+(cost), e.toString(), "", showUrl);
		// When the device is offline the listener is not called at all, here and in onResponse.
		if (null != listener && NetworkChecker.isConnected(context)) {
			String error = "";
			// A 200 status that still ends up here is reported as a generic request error.
			// Otherwise the message is a timeout, a connect error (also used when there is no
			// cause) or a generic error, always with code "-10086".
			if(statusCode == java.net.HttpURLConnection.HTTP_OK) {
				error = BaseApplication.getInstance().getResources().getString(R.string.net_request_error);
			} else if (null != e.getCause() && e.getCause() instanceof SocketTimeoutException) {
				error = BaseApplication.getInstance().getResources().getString(R.string.net_timeout_error);
			} else if (null == e.getCause() || null != e.getCause() && e.getCause() instanceof ConnectException) {
				error = BaseApplication.getInstance().getResources().getString(R.string.net_connect_error);
			} else {
				error = BaseApplication.getInstance().getResources().getString(R.string.net_request_error);
			}
			listener.onError("-10086", error);
		}
	}

	@Override
	public void onResponse(T protocol, int id) {
		String showUrl = url;
		try {
			showUrl = URLEncoder.encode(showUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		long cost = new Date().getTime()-startTime;
		ActionLogHelper.buildNetworkLog(""+(cost), ""+statusCode, protocol.getReqId(), showUrl);
		// token失效时重新登录，只重试一次
		if (protocol.getResultCode().equals("3") && !loginRetried){

			loginRetried = true;
			HttpHelper.reLogin(this);

			return;
		}
		if (null != listener && NetworkChecker.isConnected(context)) {
			if (protocol.getResultCode().equals("1")) {
				// Checked on the URL-encoded string. Encoding keeps dots and letters, so a URL
				// ending in ".msp" matches, while one followed by a query string does not.
				if (showUrl.endsWith(".msp")){ // 只判断msp协议的uuid，非msp协议就不判断uuid
					// Needs RequestHeaders.refreshNetworkInfo to have set a non-empty clientId.
					// Without it, every .msp response fails with "-10086" and an error log.
					if(!TextUtils.isEmpty(protocol.getUuid()) && !TextUtils.isEmpty(RequestHeaders.getInstance().getClientId())
							&& protocol.getUuid().equals(RequestHeaders.getInstance().getClientId())) {
						listener.onSuccess(protocol);
						ActionLogHelper.reportExposure(protocol.getAreaList());
					} else {
						listener.onError("-10086", "");
						ActionLogHelper.buildErrorLog("NetErrorLog:" + protocol.getReqId() + ":" + protocol.getUuid() + ":" + showUrl);
					}
				} else {
					listener.onSuccess(protocol);
					ActionLogHelper.reportExposure(protocol.getAreaList());
				}

			} else {
				// Any code other than "1", including a second "3", is passed through with the
				// server's message.
				listener.onError(protocol.getResultCode(), protocol.getResultMsg());
			}
		}
	}

	@Override
	public void onRequest(Request request, int id) {
		super.onRequest(request,id);
	}

}
