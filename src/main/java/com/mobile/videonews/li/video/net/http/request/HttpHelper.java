/*
 * Holds two static helpers built on the shared request layer. reLogin is called by ProtocolRequest
 * when a response carries result code "3": it reads the saved account and password, clears the
 * current login, logs in again and resends the original request, or fails that request with code
 * "3". downloadVideo caches a video in the video directory under a name derived from the MD5 of
 * its URL. It returns an existing file at once, or downloads through OkHttpManager with a
 * FileCallback. Both helpers report through callbacks, not return values.
 */
package com.mobile.videonews.li.video.net.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.callback.LoadListener;
import com.mobile.videonews.li.sdk.net.http.OkHttpManager;
import com.mobile.videonews.li.sdk.net.http.callback.FileCallback;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 二次封装的网络请求工具类
 */
public class HttpHelper {
	
	private HttpHelper() {
	}

	private static final String TAG = "LiNetHttpClient";

	/**
	 * token失效时用保存的账号密码重新登录，成功后重发原请求
	 */
	public static void reLogin(final ProtocolRequest request){
		Logger.e("NetClientRefresh URL=", request.getUrl());
		final String account = SharedHelper2.getInstance().getString("CURRENT_USER_ACCOUNT", "");
        final String password = SharedHelper2.getInstance().getString("CURRENT_USER_PASSWORD", "");
        final int loginType = MelsaNorApplication.getInstance().getLoginType();
		// Login state is cleared before eligibility is checked, so the user ends up logged out
		// even when no relogin takes place.
		MelsaNorApplication.getInstance().clearLoginState();
        // Only login type 0 with both an account and a password stored is retried. Any other type,
        // or a missing credential, goes straight to the failure branch.
        if (loginType == 0 && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            ProtocolRequest loginRequest = new ProtocolRequest(1, ApiRequests.buildUrl("/clt/v4/login.msp"), LoginProtocol.class, new DataCallback<LoginProtocol>() {
            	
                @Override
                public void onSuccess(LoginProtocol protocol) {
                	MelsaNorApplication.getInstance().saveLoginInfo(protocol, 0, account, password);
					// Resends the same ProtocolRequest object. Its loginRetried flag is already
					// true, so a second "3" from the retried call reaches its listener instead of
					// starting another relogin.
					HttpRequest.send(request);
                }

                @Override
                public void onError(String errCode, String moreInfo) {
                	// A failed login is reported to the original request's listener as token
                	// expiry ("3"), not as the login error itself.
                	request.getListener().onError("3",MelsaNorApplication.getInstance().getString(R.string.token_is_exp));
                }

              
                @Override
                public void onStart() {
                }
            });
            Map<String, String> map = new HashMap<String, String>();
            map.put("loginName", account);
            map.put("pwd", password);
            loginRequest.setParams(map);
            HttpRequest.send(loginRequest);
        } else {
			// Any exception thrown while notifying, such as from a null listener, is swallowed so
			// the caller is not interrupted.
			try{
				request.getListener().onError("3",MelsaNorApplication.getInstance().getString(R.string.token_is_exp));
			}catch(Exception e){
			}
        }
	}

	/**
	 * 下载视频
	 * @param url
	 * @param tag
	 * @param listener
	 */
	public static void downloadVideo(String url,final String tag, final LoadListener listener) {
        if(TextUtils.isEmpty(url)){
            if (null != listener) {
                listener.onError(tag, "download url is null");
            }
            return;
        }
        // The file name is md5(url) plus the extension of the last path segment. Example: for
        // ".../v/clip.mp4?t=1", getPath gives "/v/clip.mp4", the segment is "clip.mp4" and the
        // suffix is "mp4", so the name is "<md5>.mp4". The query is ignored for the suffix but is
        // part of the hashed URL.
        String urlPath = Uri.parse(url).getPath();
        String lastSegment = urlPath == null ? "" : urlPath.substring(urlPath.lastIndexOf("/") + 1);
        String suffixName = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".") + 1) : "";
        String encodeName = EncodeUtils.md5(url);
        final String fileName = TextUtils.isEmpty(suffixName) ? encodeName : encodeName + "." + suffixName;
        final String filePath = StoragePaths.getVideoDir() + File.separator + fileName;

        // The cache hit returns early only when a listener exists. With a null listener, an
        // existing file is downloaded again.
        if(FileUtils.exists(filePath) && null != listener){
            listener.onSuccess(tag, filePath);
            return;
        }
		Logger.e(TAG, "DOWN LOAD VIDEO FILRURL=" + url);
		Map<String, String> params = new HashMap<String, String>();
		// The URL itself serves as the request tag, and the parameter map is empty.
		OkHttpManager.getInstance().url(url).params(params).tag(url).build().enqueue(new FileCallback(StoragePaths.getVideoDir(), fileName) {
			@Override
			public void onError(Call call, Exception e, int id) {
                // Deletes a partly written file so that a later call does not treat it as a
                // complete cached copy.
                if (FileUtils.exists(filePath)) FileUtils.delete(filePath);
				if (null != listener) {
					listener.onError(tag, e.toString());
				}
			}

			@Override
			public void onResponse(File file, int id) {
				if (null != listener) {
					listener.onSuccess(tag, file.getAbsolutePath());
				}
			}

			@Override
			public void onProgress(float progress, long total, int id) {
			}
		});
	}
}
