/*
 * Runs third-party account actions through UMShareAPI for one platform chosen by societyType
 * (TENCENT, SINA or WEIXIN). For login and bind, authListener stores the authorization map and
 * asks for the platform's user info; userInfoListener stores that map and calls login(). login()
 * has the subclass turn both maps into parameters and posts them with ApiRequests.loginBySociety.
 * Register and unbind skip the platform steps and send only societyType and otype, while
 * deleteAuth only removes the platform authorization. Each outcome reaches the single stored
 * AuthCallback on the activity's UI thread.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号认证工具类
 */
public abstract class SocialAuthHelper {

    protected Activity activity;
    protected UMShareAPI shareApi;
    /**
     * The map from the last successful authorization; login() reads it for login and bind.
     */
    private Map<String, String> authData;
    private Map<String, String> userInfo;
    public static final String TYPE_USER_PASSWORD = "USER_PASSWORD";
    public static final String SOCIETY_TENCENT = "TENCENT";
    public static final String SOCIETY_SINA = "SINA";
    public static final String SOCIETY_WEIXIN = "WEIXIN";
    /**
     * These otype codes are sent to the server as "otype" and also choose how login() builds its
     * parameters and handles the response.
     */
    public static final String OTYPE_LOGIN = "1";
    public static final String OTYPE_BIND = "2";
    public static final String OTYPE_REGISTER = "3";
    /** Removes the platform binding from the user's account on the server. */
    public static final String OTYPE_UNBIND = "4";
    /**
     * Must not be null, since getShareMedia and getSocietyCode call equals on it.
     */
    private String societyType;
    /**
     * Each entry point sets this before its request, and the response handler reads it. Starting
     * another operation before a response arrives changes how that response is handled.
     */
    private String oType;
    /**
     * Keeps one server request in flight; login() cancels the previous one first.
     */
    private ProtocolRequest loginRequest;
    private Gson gson;
    /**
     * A single callback shared by all three listeners and the server response; each entry point
     * replaces it.
     */
    private AuthCallback callback;


    public final String tag=this.getClass().getSimpleName();



    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logger.e(tag,"Authorize succeed");
            // 授权信息含有令牌，只记录键名
            Logger.e(tag, "Authorize info:"+map.keySet().toString());
            authData = map;
            final SHARE_MEDIA media = share_media;
            // Continues on the UI thread: it signals onPreLoad, then requests user info with
            // userInfoListener.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onPreLoad();
                    shareApi.getPlatformInfo(activity, media, userInfoListener);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger.e(tag,"Authorize fail");
            final Throwable t = throwable;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(t.toString());
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger.e(tag,"Authorize cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    };

    private UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logger.e(tag,"delete Authorize succeed");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the authorization reports success directly, with no server request.
                    callback.onSuccess();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger.e(tag,"delete Authorize fail");
            final Throwable t = throwable;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(t.toString());
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger.e(tag,"delete Authorize cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    };

    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Logger.e(tag, "user info:"+map.keySet().toString());
            userInfo = map;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only reached after both authorization and user info succeed, so authData and
                    // userInfo are both set for login and bind.
                    login();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Logger.e(tag,"userinfo fail");
            final Throwable t = throwable;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(t.toString());
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Logger.e(tag,"userinfo cancel");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    };

    /**
     * UMShareAPI is bound to this activity, and every listener posts its results back through it.
     */
    public SocialAuthHelper(Activity activity, String societyType){
        this.activity = activity;
        this.societyType = societyType;
        shareApi = UMShareAPI.get(activity);
        gson = new Gson();
    }

    /**
     * 授权 登录
     */
    public void authLogin(AuthCallback callback) {
        // oType is set before the platform check. An unknown societyType therefore still changes
        // oType, starts nothing and calls no callback.
        SHARE_MEDIA share_media = getShareMedia();
        oType = OTYPE_LOGIN;
        if (share_media == null) {
            Logger.e(tag,"SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (callback == null) {
            Logger.e(tag,"listener is not null");
        }
        this.callback = callback;
        shareApi.doOauthVerify(activity, share_media, authListener);
    }

    /**
     * 授权 绑定第三方平台
     */
    public void authBind(AuthCallback callback) {
        SHARE_MEDIA share_media = getShareMedia();
        oType = OTYPE_BIND;
        if (share_media == null) {
            Logger.e(tag,"SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (callback == null) {
            Logger.e(tag,"listener is not null");
        }
        this.callback = callback;
        shareApi.doOauthVerify(activity, share_media, authListener);
    }

    /**
     * 注册，不经过授权直接请求
     */
    public void authRegister(AuthCallback callback) {
        SHARE_MEDIA share_media = getShareMedia();
        oType = OTYPE_REGISTER;
        if (share_media == null) {
            Logger.e(tag,"SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (callback == null) {
            Logger.e(tag,"listener is not null");
        }
        this.callback = callback;
        // Skips the platform entirely; the request carries only societyType and otype "3".
        login();
    }

    /**
     * 删除授权
     */
    public void deleteAuth(AuthCallback callback) {
        SHARE_MEDIA share_media = getShareMedia();
        if (share_media == null) {
            Logger.e(tag,"SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        if (callback == null) {
            Logger.e(tag,"listener is not null");
        }
        this.callback = callback;
        shareApi.deleteOauth(activity, share_media, deleteAuthListener);
    }

    /** Login: the platform authorization, its user info, then the server login. */
    public void login(AuthCallback callback) {
        authLogin(callback);
    }

    public void setAuthCallback(AuthCallback callback) {
        // Starts a login authorization exactly as authLogin does, rather than only storing the
        // callback.
        authLogin(callback);
    }

    public void setCallback(AuthCallback callback) {
        authLogin(callback);
    }

    /** Binds the platform account to the logged-in user. */
    public void bind(AuthCallback callback) {
        authBind(callback);
    }

    /** Removes the platform binding from the logged-in user; the server answers with the user. */
    public void unbind(AuthCallback callback) {
        // Unlike bind, no platform authorization takes place and onPreLoad is never called.
        oType = OTYPE_UNBIND;
        if (getShareMedia() == null) {
            Logger.e(tag,"SHARE_MEDIA is not in QQ or WEXIN or SINA");
            return;
        }
        this.callback = callback;
        login();
    }

    /** Drops the platform authorization on logout. */
    public void logout(AuthCallback callback) {
        deleteAuth(callback);
    }

    public void login() {
        Map<String, String> param = null;
        // For login and bind, the subclass builds parameters from the stored maps; other types
        // start from an empty map. societyType and otype are put last, so they override any keys
        // of the same name.
        if (oType.equals(OTYPE_LOGIN) || oType.equals(OTYPE_BIND)) {
            param = buildLoginParams(authData, userInfo);
        } else {
            param = new HashMap<>();
        }
        param.put("societyType", societyType);
        param.put("otype", oType);
        if(loginRequest!=null){
            loginRequest.cancel();
        }
        loginRequest = ApiRequests.loginBySociety(param, new DataCallback<LoginProtocol>() {
            @Override
            public void onSuccess(LoginProtocol object) {
                // Only a login stores full login info along with the numeric platform code; bind,
                // register and unbind only refresh the stored user info.
                if (oType.equals(OTYPE_LOGIN)){
                    MelsaNorApplication.getInstance().saveLoginInfo(object, getSocietyCode(), "", "");
                }else{
                    MelsaNorApplication.getInstance().updateUserInfo(object.getUserInfo());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(String errorCode, String message) {
                final String msg = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(msg);
                    }
                });
            }

            @Override
            public void onStart() {

            }
        });
    }

    public SHARE_MEDIA getShareMedia() {
        if (societyType.equals(SocialAuthHelper.SOCIETY_TENCENT)) {
            return SHARE_MEDIA.QQ;
        } else if (societyType.equals(SocialAuthHelper.SOCIETY_SINA)) {
            return SHARE_MEDIA.SINA;
        } else if (societyType.equals(SocialAuthHelper.SOCIETY_WEIXIN)) {
            return SHARE_MEDIA.WEIXIN;
        }
        return null;
    }

    /**
     * Passed to saveLoginInfo: 1, 2 and 3 for TENCENT, SINA and WEIXIN, and -1 for anything else.
     */
    public int getSocietyCode() {
        if (societyType.equals(SocialAuthHelper.SOCIETY_TENCENT)) {
            return 1;
        } else if (societyType.equals(SocialAuthHelper.SOCIETY_SINA)) {
            return 2;
        } else if (societyType.equals(SocialAuthHelper.SOCIETY_WEIXIN)) {
            return 3;
        }
        return -1;
    }

    /**
     * Lets subclasses serialize the authorization or user-info maps into JSON parameter values.
     */
    protected String mapToJson(Map<String, String> map){
        return gson.toJson(map).toString();
    }

    /**
     * 子类实现，构建登录所需要的参数
     * @param authData 授权信息
     * @param userInfo 用户信息
     * @return 登陆所需的参数
     */
    protected abstract Map<String, String> buildLoginParams(Map<String, String> authData, Map<String, String> userInfo);

    /**
     * 第三方登录 授权是否可用
     */
    public abstract boolean isAuthAvailable();

    public interface AuthCallback {
        public void onPreLoad();
        public void onSuccess();
        public void onError(String error);
        public void onCancel();
    }

    /**
     * Forwards the activity result to UMShareAPI, which uses it to finish authorizations that
     * return through the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }
}
