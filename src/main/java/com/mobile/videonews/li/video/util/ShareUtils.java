/*
 * Sends web links and local images to QQ, Qzone, Sina Weibo, WeChat and WeChat Moments through the
 * Umeng share SDK, and reports each outcome through ShareCallback. shareByType maps a numeric type
 * to a platform. It picks either the configured logo or the caller's image as the thumbnail, then
 * calls one of the per-platform link methods. The QQ, Qzone and WeChat methods first require the
 * client app to be installed. They and the Sina method then check whether a logged-in user has the
 * platform linked; if not, authorizeAndShare runs a bind and, once it succeeds, re-enters the
 * matching share method. Every SDK result is posted to the UI thread before the callback runs.
 */
package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.QQLoginPlatform;
import com.mobile.videonews.li.video.ads.SinaShareLogin;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.ads.WeixinLogin;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUtils {

	/**
	 * Fallback thumbnail for link shares when the server config gives no logo; getLogoUrl hands it
	 * out.
	 */
	public static final String DEFAULT_LOGO_URL = "http://image.newsclip.example/const/logo_120.png";
	
    /**
     * Log tag for the result messages written by the Sina, QQ, Qzone and WeChat link-share
     * listeners; the local-image listeners log nothing.
     */
    private static String TAG = "ShareUtils";

    public static String getLogoUrl() {
        // The protocol and its app share info are each null-checked before the logo is read, and
        // an empty logo string counts as missing. For example, a config whose app share info has
        // logo "" makes this return DEFAULT_LOGO_URL, and so does a config that has not loaded a
        // protocol at all.
        if (LoadingConfigManager.getInstance().getProtocol() != null && LoadingConfigManager.getInstance().getProtocol().getAppShareInfo() != null &&
                !TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getAppShareInfo().getLogo())) {
            return LoadingConfigManager.getInstance().getProtocol().getAppShareInfo().getLogo();
        } else {
            return DEFAULT_LOGO_URL;
        }
    }
    
    /**
     * 判断是否未绑定
     * @param share_media
     * @return true 已登录且未绑定该平台
     */
    public static boolean isPlatformUnbound(SHARE_MEDIA share_media){
    	// A guest always gets false, so every share method skips binding and goes straight to the
    	// SDK. A logged-in user gets false only when the platform's key is already in the society
    	// id map. TENCENT serves both QQ and Qzone, and WEIXIN serves both WeChat and Moments.
    	if (MelsaNorApplication.getInstance().isLoggedIn()) {
			UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
			if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
				if(userInfo.getSocietyIdMap().containsKey("TENCENT")){
					return false;
				}
			} else if (share_media == SHARE_MEDIA.SINA) {
				if (userInfo.getSocietyIdMap().containsKey("SINA")) {
					return false;
				}
			}else if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				if(userInfo.getSocietyIdMap().containsKey("WEIXIN")){
					return false;
				}
			}
			// Reached when the user is logged in and the key was absent, and also for any platform
			// other than the five handled above, which therefore counts as unbound.
			return true;
		}else {
			return false;
		}
    }
    
    /**
     * 先绑定对应平台账号，成功后再分享
     */
    public static void authorizeAndShare(final Activity activity, final SHARE_MEDIA share_media, final String title, final String description, final String targetUrl, final String thumbUrl, final ShareCallback callback) {
    	// Uses the same platform-to-key mapping as isPlatformUnbound, but without the login check.
    	// The helper is created only when the key is absent.
    	UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
    	SocialAuthHelper authHelper = null;
		if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
			if(!userInfo.getSocietyIdMap().containsKey("TENCENT")){
				authHelper = new QQLoginPlatform(activity);
			}
		} else if (share_media == SHARE_MEDIA.SINA) {
			if (!userInfo.getSocietyIdMap().containsKey("SINA")) {
				authHelper = new SinaShareLogin(activity);
			}
		}else if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			if(!userInfo.getSocietyIdMap().containsKey("WEIXIN")){
				authHelper = new WeixinLogin(activity);
			}
		}
		// A null helper means the platform is already bound or is not one of the five. In that
		// case the method returns without sharing and without calling back.
		if (authHelper != null) {
			// authBind runs the platform login and linking. Each of its results is moved onto the
			// UI thread with runOnUiThread before the share methods or the caller's callback are
			// touched.
			authHelper.authBind(new SocialAuthHelper.AuthCallback() {
				
				@Override
				public void onSuccess() {
					activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
							// After a successful bind, thumbUrl decides the path again. When it is
							// empty, the plain shareTo method substitutes the configured logo;
							// otherwise the shareWeb or shareImage method gets the caller's image.
							// Either way the target method repeats its install and binding checks
							// from the start.
							if (share_media == SHARE_MEDIA.QQ) {
								if (TextUtils.isEmpty(thumbUrl)) {
									shareToQq(activity, title, description, targetUrl, callback);
								} else {
									shareWebToQq(activity, title, description, targetUrl, thumbUrl, callback);
								}
							} else if (share_media == SHARE_MEDIA.QZONE) {
								if (TextUtils.isEmpty(thumbUrl)) {
									shareToQzone(activity, title, description, targetUrl, callback);
								} else {
									shareWebToQzone(activity, title, description, targetUrl, thumbUrl, callback);
								}
							} else if (share_media == SHARE_MEDIA.SINA) {
								if (TextUtils.isEmpty(thumbUrl)) {
									shareToSina(activity, title, description, targetUrl, callback);
								} else {
									shareImageToSina(activity, title, description, targetUrl, thumbUrl, callback);
								}
							} else if (share_media == SHARE_MEDIA.WEIXIN) {
								if (TextUtils.isEmpty(thumbUrl)) {
									shareToWeixin(activity, title, description, targetUrl, callback);
								} else {
									shareWebToWeixin(activity, title, description, targetUrl, thumbUrl, callback);
								}
							} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
								if (TextUtils.isEmpty(thumbUrl)) {
									shareToWeixinCircle(activity, title, description, targetUrl, callback);
								} else {
									shareWebToWeixinCircle(activity, title, description, targetUrl, thumbUrl, callback);
								}
							} 
	                    }
	                });
				}
				
				@Override
				public void onError(String message) {
					activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
							// A bind error is reported to the caller as a share failure, and the
							// error message is dropped. A bind cancel maps to the share cancel
							// below.
							if (callback != null) {
								callback.onFailure();
							}
	                    }
					});
				}

				@Override
				public void onCancel() {
					activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
							if (callback != null) {
								callback.onCancel();
							}
	                    }
					});
				}

				// Nothing is done before the bind starts; only the three outcomes reach the
				// caller.
				@Override
				public void onPreLoad() {
				}
			});
		}
	}
    
    /**
     * The five shareTo methods differ from their shareWeb and shareImage counterparts only in
     * filling the thumbnail from getLogoUrl. This keeps an empty caller thumbnail from ever
     * reaching UMImage.
     */
    public static void shareToSina(Activity activity, String title, String description, String targetUrl, ShareCallback callback){
        shareImageToSina(activity, title, description, targetUrl, getLogoUrl(), callback);
    }
    
    public static void shareToQq(Activity activity, String title, String description, String targetUrl, ShareCallback callback){
        shareWebToQq(activity, title, description, targetUrl, getLogoUrl(), callback);
    }
    
    public static void shareToQzone(Activity activity, String title, String description, String targetUrl, ShareCallback callback){
        shareWebToQzone(activity, title, description, targetUrl, getLogoUrl(), callback);
    }

    public static void shareToWeixin(Activity activity, String title, String description, String targetUrl, ShareCallback callback){
        shareWebToWeixin(activity, title, description, targetUrl, getLogoUrl(), callback);
    }
    
    public static void shareToWeixinCircle(Activity activity, String title, String description, String targetUrl, ShareCallback callback){
        shareWebToWeixinCircle(activity, title, description, targetUrl, getLogoUrl(), callback);
    }

    public static void shareImageToSina(final Activity activity, String title, String description, String targetUrl, String thumbUrl, ShareCallback callback){
    	// A logged-in user without a SINA binding goes through authorizeAndShare, which calls back
    	// into this method once the bind succeeds. A guest shares directly.
    	if (isPlatformUnbound(SHARE_MEDIA.SINA)) {
    		authorizeAndShare(activity, SHARE_MEDIA.SINA, title, description, targetUrl, thumbUrl, callback);
    		return;
		}
       // Sina receives the thumbnail as a plain image plus the description as text. title and
       // targetUrl are not attached here, so shareByType writes the link into the description
       // itself.
       UMImage image = new UMImage(activity, thumbUrl);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onResult");
                        // SDK results are reposted to the UI thread so the callback can update
                        // views. A null callback is allowed, and the result is then only logged.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
							 	if (callback != null) {
							 		callback.onSuccess();
								}
                            }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Logger.e(TAG, "SHARE onError");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						if (callback != null) {
							callback.onFailure();
						}
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Logger.e(TAG, "SHARE onCancel");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						if (callback != null) {
							callback.onCancel();
						}
                    }
                });
            }
        })
                .withMedia(image)
                .withText(description).share();
    }
    
    public static void shareWebToQq(Activity activity, String title, String description, String targetUrl, String thumbUrl, ShareCallback callback) {
        // The client check comes before the binding check, so a user without QQ installed sees
        // only a toast: no bind is started and no callback fires.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        if(!umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)){//检查是否安装了QQ客户端
            CommonUtils.showToastRes(R.string.no_install_qq);
            return;
        }
		// Only reached with QQ installed. For a logged-in user whose map lacks TENCENT, the share
		// is deferred until the bind completes.
		if (isPlatformUnbound(SHARE_MEDIA.QQ)) {
			authorizeAndShare(activity, SHARE_MEDIA.QQ, title, description, targetUrl, thumbUrl, callback);
			return;
		}
        // The link goes out as a UMWeb card for targetUrl carrying the title, the description and
        // the thumbUrl image as its thumbnail.
        UMImage image = new UMImage(activity, thumbUrl);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onResult");
                        // As in the Sina method, each SDK outcome maps one-to-one onto a
                        // ShareCallback method on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
							 	if (callback != null) {
							 		callback.onSuccess();
								}
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.e(TAG, "SHARE onError");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
						 		if (callback != null) {
							 		callback.onFailure();
								}
                            }
                }); }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onCancel");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
								if (callback != null) {
									callback.onCancel();
								}
                            }
                });
            }
        }).withMedia(web).share();
    }
    
    public static void shareWebToQzone(Activity activity, String title, String description, String targetUrl, String thumbUrl, ShareCallback callback) {
    	UMShareAPI umShareAPI = UMShareAPI.get(activity);
    	// Qzone has no install check of its own: the QQ client is tested and the QQ toast is
    	// shown.
    	if(!umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)){//检查是否安装了QQ客户端
    		CommonUtils.showToastRes(R.string.no_install_qq);
    		return;
    	}
		// Binding is checked for QZONE, which isPlatformUnbound maps to the same TENCENT key as
		// QQ. A QQ bind therefore also covers Qzone.
		if (isPlatformUnbound(SHARE_MEDIA.QZONE)) {
			authorizeAndShare(activity, SHARE_MEDIA.QZONE, title, description, targetUrl, thumbUrl, callback);
			return;
		}

        // The card is built exactly as for QQ; only the platform passed to ShareAction differs.
        UMImage image = new UMImage(activity, thumbUrl);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image); 
        web.setDescription(description);//描述

        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onResult");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
		 						if (callback != null) {
		 							callback.onSuccess();
								}
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.e(TAG, "SHARE onError");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
		 						if (callback != null) {
		 							callback.onFailure();
								}
                            }
                }); }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onCancel");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
									if (callback != null) {
										callback.onCancel();
									}
                            }
                });
            }
        }).withMedia(web).share();
    }

    public static void shareWebToWeixin(Activity activity, String title, String description, String targetUrl, String thumbUrl, ShareCallback callback) {

        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // A missing WeChat client ends the share with a toast before any bind or SDK call, and no
        // callback fires.
        if(!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)){//检查是否安装了微信客户端
            CommonUtils.showToastRes(R.string.no_install_weixin);
            return;
        }
		// For a logged-in user without the WEIXIN key, authorizeAndShare binds first and then
		// re-enters this method.
		if (isPlatformUnbound(SHARE_MEDIA.WEIXIN)) {
			authorizeAndShare(activity, SHARE_MEDIA.WEIXIN, title, description, targetUrl, thumbUrl, callback);
			return;
        }
        // The WeChat card carries targetUrl, title, description and the thumbUrl image as
        // thumbnail.
        UMImage image = new UMImage(activity, thumbUrl);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);

        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onResult");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
							 	if (callback != null) {
							 		callback.onSuccess();
								}
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.e(TAG, "SHARE onError");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
						 		if (callback != null) {
							 		callback.onFailure();
								}
                            }
                });
            }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onCancel");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
								if (callback != null) {
									callback.onCancel();
								}
                            }
                });
            }
        }).withMedia(web).share();
    }

    public static void shareWebToWeixinCircle(Activity activity, String title, String description, String targetUrl, String thumbUrl, ShareCallback callback) {

        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Moments is gated on the WEIXIN install and toast, because there is no separate client to
        // test.
        if(!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)){//检查是否安装了微信客户端
            CommonUtils.showToastRes(R.string.no_install_weixin);
            return;
        }
		// Binding is checked for WEIXIN_CIRCLE, which maps to the same WEIXIN key. A WeChat bind
		// therefore also covers Moments.
		if (isPlatformUnbound(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			authorizeAndShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, description, targetUrl, thumbUrl, callback);
			return;
		}
        // The card is identical to the WeChat one; only the ShareAction platform is WEIXIN_CIRCLE.
        UMImage image = new UMImage(activity, thumbUrl);
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(description);

        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onResult");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
						 		if (callback != null) {
							 		callback.onSuccess();
								}
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.e(TAG, "SHARE onError");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
						 		if (callback != null) {
							 		callback.onFailure();
								}
                            }
                });
            }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Logger.e(TAG, "SHARE onCancel");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
								if (callback != null) {
									callback.onCancel();
								}
                            }
                });
            }
        }).withMedia(web).share();
    }
    /**
     * 分享本地图片
     */
    public static void shareLocalImage(SHARE_MEDIA shareMedia, final Activity activity, String path, String title, String content, final ShareCallback callback) {
        // A null Activity or an empty path returns without a toast or callback. Unlike the link
        // methods, local images skip the login and binding checks entirely.
        if(activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Only WeChat and Moments are install-checked here; any other platform goes straight to
        // the SDK.
        if(SHARE_MEDIA.WEIXIN == shareMedia
                || SHARE_MEDIA.WEIXIN_CIRCLE == shareMedia) {
            if(!umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)){//检查是否安装了微信客户端
                CommonUtils.showToastRes(R.string.no_install_weixin);
                return;
            }
        }

        // The same file is wrapped twice, once as the shared image and once as its own thumbnail,
        // so both refer to the local path.
        final UMImage image = new UMImage(activity, new File(path));
        image.setThumb(new UMImage(activity, new File(path)));
        ShareAction shareAction = new ShareAction(activity).setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
						 		if (callback != null) {
							 		callback.onSuccess();
								}
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
						 		if (callback != null) {
							 		callback.onFailure();
								}
                            }
                });
            }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
								if (callback != null) {
									callback.onCancel();
								}
                            }
                });
            }
        });
        if(SHARE_MEDIA.SINA == shareMedia
                && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(content)) {
            shareAction.withText(title);
        }
        // share() runs after the optional text is set, so the Sina text is included in the
        // request.
        shareAction.share();
    }

    public static void shareLocalImageOnly(SHARE_MEDIA shareMedia, Activity activity, String path, final ShareCallback callback) {
        // With null title and content, the Sina text condition in shareLocalImage never holds, so
        // every platform receives the image alone.
        shareLocalImage(shareMedia, activity, path, null, null, callback);
    }

    public static void shareByType(final Activity activity, final int type, String title, String content, String imgUrl, String url, final ShareCallback callback){
        // An empty imgUrl selects the shareTo methods that use the configured logo; otherwise
        // imgUrl becomes the thumbnail. The types map 1 to WeChat, 2 to Moments, 3 to Sina, 4 to
        // Qzone and 5 to QQ, and the same number is passed to CommonUtils.appendStParam with the
        // url. Any other type does nothing and fires no callback.
        if(TextUtils.isEmpty(imgUrl)) {
            switch (type) {
                case 1:
                    shareToWeixin(activity, title, content, CommonUtils.appendStParam(url, 1), callback);
                    break;
                case 2:
                    shareToWeixinCircle(activity, title, content, CommonUtils.appendStParam(url, 2), callback);
                    break;
                case 3:
                    // Sina gets no separate title or link field, so the description is built from
                    // a bracketed header holding the title, then appendStParam(url, 3), then a
                    // trailing attribution. For title "News", the text starts with the bracketed
                    // "News" header and the tagged url follows it. The same tagged url is also
                    // passed as targetUrl, which matters only if a bind reroutes the call.
                    shareToSina(activity, title, "【快讯台："+ title + "】" + CommonUtils.appendStParam(url, 3) + " (分享自@快讯台)", CommonUtils.appendStParam(url, 3), callback);
                    break;
                case 4:
                    shareToQzone(activity, title, content, CommonUtils.appendStParam(url, 4), callback);
                    break;
                case 5:
                    shareToQq(activity, title, content, CommonUtils.appendStParam(url, 5), callback);
                    break;
            }
        }else{
            switch (type) {
                case 1:
                    shareWebToWeixin(activity, title, content, CommonUtils.appendStParam(url, 1), imgUrl, callback);
                    break;
                case 2:
                    shareWebToWeixinCircle(activity, title, content, CommonUtils.appendStParam(url, 2), imgUrl, callback);
                    break;
                case 3:
                    // Same Sina text as the logo path, but the caller's imgUrl is the image
                    // instead of the configured logo.
                    shareImageToSina(activity, title, "【快讯台："+ title + "】" + CommonUtils.appendStParam(url, 3) + " (分享自@快讯台)", CommonUtils.appendStParam(url, 3), imgUrl, callback);
                    break;
                case 4:
                    shareWebToQzone(activity, title, content, CommonUtils.appendStParam(url, 4), imgUrl, callback);
                    break;
                case 5:
                    shareWebToQq(activity, title, content, CommonUtils.appendStParam(url, 5), imgUrl, callback);
                    break;
            }
        }
    }

    /**
     * Outcome of one share attempt. Every listener in this class calls exactly one of these
     * through runOnUiThread, and every call site accepts a null callback. Early exits, such as a
     * missing client, an empty path or an unknown type, call none of them.
     */
    public interface ShareCallback {
        void onSuccess();
        void onFailure();
        void onCancel();
    }
    /** A share of type 1-5 (see shareByType) with the scene values a player keeps. */
    public static void share(Activity activity, int type, String title, String content, String imgUrl, String url, ShareCallback callback) {
        // Passes everything through to shareByType unchanged, with the same 1 to 5 type numbering
        // and the same empty-imgUrl rule.
        shareByType(activity, type, title, content, imgUrl, url, callback);
    }

    /** A local image to one platform, no text. */
    public static void shareImage(SHARE_MEDIA shareMedia, Activity activity, String path, ShareCallback callback) {
        // Identical to shareLocalImageOnly, so no platform receives text with the image.
        shareLocalImageOnly(shareMedia, activity, path, callback);
    }

    /** A local image with a text (and its link, which only serves as a condition). */
    public static void shareImageWithText(SHARE_MEDIA shareMedia, Activity activity, String path, String text, String url, ShareCallback callback) {
        // url arrives in shareLocalImage as content. Text therefore goes out only for Sina, and
        // only when both text and url are non-empty.
        shareLocalImage(shareMedia, activity, path, text, url, callback);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Alias of onActivityResult below; both reach the same SDK call.
        onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 将 Activity 的 onActivityResult 结果转给友盟
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Hands the hosting Activity's result to the Umeng SDK, which needs it to finish the login
        // and share screens it launched from that Activity.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
