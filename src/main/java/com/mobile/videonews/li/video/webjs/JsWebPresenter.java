/*
 * Connects an activity's WebView page to native features in both directions. Inbound,
 * JsMessageHandler receives Messages whose what is a JsBridge intent code. While the page URL
 * passes isValidUrl, it opens native pages, starts follow and collect requests, shows the share
 * sheet or passes the rest to the PresenterCallback. Outbound, results go back into the page as
 * javascript: URLs naming page functions such as setLoginUserInfo, collectResult and
 * subColumnResult. The host should call onCreate, onResume and onDestroy in that order and set the
 * callback early, since most feedback steps are skipped while it is null.
 */
package com.mobile.videonews.li.video.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.FreeFlowManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.bean.JSDeviceInfo;
import com.mobile.videonews.li.video.bean.JSResult;
import com.mobile.videonews.li.video.bean.JSSubColumn;
import com.mobile.videonews.li.video.bean.JSUserInfo;
import com.mobile.videonews.li.video.bean.JsShare;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.net.http.api.ApiPaths;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.AttendsProtocol;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.SharePopupWindow;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsWebPresenter {
    // Pages whose script messages are handled; the host must be followed by a path, port, query or fragment.
    public static final String URL_PATTERN = "^((https|http)?:\\/\\/)(((www|app)\\.(newsportal\\.example|newsstudio\\.example)|(203\\.0\\.113\\.10))|(score\\.partner\\.example))[/:?#][^\\s]*";


    private WebView webView;
    private Activity activity;
    private JsMessageHandler handler;
    /**
     * Holds the one follow or collect call in flight; each new call cancels the previous one.
     * onDestroy cancels it without the showLoadError call that cancelRequest adds.
     */
    protected ProtocolRequest request;
    private PresenterCallback callback;
    // -1: nothing pending, 0: open with source "1002", 1: open with source "1001" once permissions are granted
    private int qupaiState = -1;

    public JsWebPresenter(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // Handler() binds to the calling thread's Looper, so the presenter must be built on a
        // Looper thread, normally the main one. Messages are then handled on that thread.
        handler = new JsMessageHandler();
    }

    /**
     * Lets bus events reach this object; unregister must follow, or the bus keeps holding it.
     */
    public void register() {
        RxBus.get().register(this);
    }

    public void loadLoginUserInfo() {
        // Pushes the logged-in user, without attends, only when the current page URL is allowed.
        if (!isPageUrlValid()) {
            return;
        }
        webView.loadUrl("javascript:setLoginUserInfo(" +
                new JSUserInfo(MelsaNorApplication.getInstance().getUserInfo(), null).toJson() + ")");
    }

    public void unregister() {
        RxBus.get().unregister(this);
    }

    /**
     * Lifecycle entry points for an activity host: created registers, resumed pushes the login user
     * to the page, destroyed drops the pending request and unregisters.
     */
    public void onCreate() {
        register();
    }

    public void onResume() {
        loadLoginUserInfo();
    }

    public void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        unregister();
    }

    /**
     * Hands a comment just posted from the native composer to the page.
     */
    public void addComment(CommentInfo commentInfo) {
        sendCommentResult(commentInfo);
    }

    /**
     * Any denied permission shows the explanation dialog and leaves qupaiState untouched; an empty
     * array counts as all granted. Example: [GRANTED, GRANTED] with qupaiState 0 opens the video
     * page with source "1002", with 1 it uses source "1001", and with -1 nothing opens.
     */
    public void onRequestPermissionsResult(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                showStartQupaiServiceDialog();
                return;
            }
        }

        // qupaiState is not reset after a page opens, so a later grant with the same state opens
        // it again.
        if (qupaiState == -1) {
            return;
        }

        if (qupaiState == 0) {
            IntentNavigator.openVideoNewsByFrom(activity, "1002");
        } else {
            IntentNavigator.openVideoNewsByFrom(activity, "1001");
        }
    }

    private void showStartQupaiServiceDialog() {
        CommonUtils.showLocationDialog(activity, R.string.start_qupai_service, R.string.start_qupai_service_desc, new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int which) {
            }
        });
    }

    public void notifyShareSuccess() {
        if (!isPageUrlValid()) {
            return;
        }
        webView.loadUrl("javascript:shareSuccess()");
    }

    /**
     * Unlike the other pushes, this one does not check isPageUrlValid first.
     */
    public void sendCommentResult(CommentInfo commentInfo) {
        String resultJson = GsonUtil.toJson(commentInfo, new TypeToken<CommentInfo>() {
        }.getType());
        webView.loadUrl("javascript:inputResult(" + resultJson + ")");
    }

    /**
     * isFollow picks the branch: "0" sends subState "2" to the page, and anything else sends "1".
     * resultCode is "0" on success and "1" on failure. With no callback, the method returns before
     * the page hears anything.
     */
    private void updateSubscribeState(String isFollow, boolean succ) {
        if (callback == null) {
            return;
        }
        String newSubState;
        if ("0".equals(isFollow)) {
            newSubState = "2";
            callback.showToast(succ ? R.string.category_un_sub_success : R.string.category_sub_error);
        } else {
            newSubState = "1";
            int msgResId = succ ? R.string.category_sub_success : R.string.category_un_sub_error;
            // In this branch a login check decides between the toast and showLoadError.
            if (CommonUtils.checkLoginForAction(activity, msgResId)) {
                callback.showToast(msgResId);
            } else {
                callback.showLoadError();
            }
        }

        JSSubColumn subState = new JSSubColumn();
        subState.setSubState(newSubState);
        subState.setResultCode(succ ? "0" : "1");

        String subStateJson = GsonUtil.toJson(subState, new TypeToken<JSSubColumn>() {
        }.getType());
        webView.loadUrl("javascript:subColumnResult(" + subStateJson + ")");
    }

    public void subscribeColumn(JSSubColumn subColumn) {
        cancelRequest();

        final UserInfo userInfo = new UserInfo();
        // subState "2" maps to isFollow "0", and any other value, including null, maps to "1".
        // userInfo only carries this flag between the request and its callbacks.
        if ("2".equals(subColumn.getSubState())) {
            userInfo.setIsFollow("0");
        } else {
            userInfo.setIsFollow("1");
        }

        request = ApiRequests.followUsers(subColumn.getUserIds(), userInfo.getIsFollow()
                , new DataCallback() {
                    @Override
                    public void onStart() {
                        // The callback's loading indicator is hidden as the request starts;
                        // collect does the same.
                        if (callback != null) {
                            callback.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // Success flips the flag and reports the new value. A request sent with
                        // "0" ends in updateSubscribeState("1", true), so the page gets subState
                        // "1" and resultCode "0".
                        if ("1".equals(userInfo.getIsFollow())) {
                            userInfo.setIsFollow("0");
                            updateSubscribeState("0", true);
                        } else {
                            userInfo.setIsFollow("1");
                            updateSubscribeState("1", true);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // On error the unflipped flag is reported: a request sent with "0" gives
                        // the page subState "2" and resultCode "1".
                        updateSubscribeState(userInfo.getIsFollow(), false);
                    }
                });
    }

    public void collect(JSCollect collectInfo) {
        // A user who is not logged in triggers no request, and the page gets no collectResult.
        if (!IntentNavigator.checkLogin((Context) activity)) {
            return;
        }
        cancelRequest();

        final PostInfo postInfo = new PostInfo();
        postInfo.setPostId(collectInfo.getPostId());
        final String isCollect = collectInfo.getIsCollect();
        request = ApiRequests.optPostLike(postInfo.getPostId(), isCollect,
                new DataCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // "1" means collect and "2" means uncollect. Any other value calls
                        // showLoadError, yet the page is still told the call succeeded.
                        if ("1".equals(isCollect)) {
                            postInfo.setIsfavorited("1");
                            if (callback != null) {
                                callback.showToast(R.string.collect_success);
                            }
                        } else if ("2".equals(isCollect)) {
                            postInfo.setIsfavorited("0");
                            if (callback != null) {
                                callback.showToast(R.string.collect_un_success);
                            }
                        } else {
                            if (callback != null) {
                                callback.showLoadError();
                            }
                        }
                        sendCollectResult(true, isCollect);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // Failure shows a toast matched to the action, or the server message for
                        // unknown actions, then reports resultCode "1" to the page.
                        if ("1".equals(isCollect)) {
                            CommonUtils.showToastRes(R.string.collect_error);
                        } else if ("2".equals(isCollect)) {
                            CommonUtils.showToastRes(R.string.collect_un_error);
                        } else {
                            CommonUtils.showToast(errMsg);
                        }
                        sendCollectResult(false, isCollect);
                        if (callback != null) {
                            callback.showLoadError();
                        }
                    }
                });
    }

    /**
     * Echoes the requested action back to the page with resultCode "0" for success and "1" for
     * failure.
     */
    private void sendCollectResult(boolean succ, String isCollect) {
        JSCollect jsCollect = new JSCollect();
        jsCollect.setIsCollect(isCollect);
        jsCollect.setResultCode(succ ? "0" : "1");

        String collectJson = GsonUtil.toJson(jsCollect, new TypeToken<JSCollect>() {
        }.getType());
        webView.loadUrl("javascript:collectResult(" + collectJson + ")");
    }

    /**
     * Returns true only when a request was pending, and only in that case calls showLoadError on
     * the callback.
     */
    public boolean cancelRequest() {
        if (this.request != null) {
            this.request.cancel();
            if (null != callback) {
                callback.showLoadError();
            }
            this.request = null;
            return true;
        }
        return false;
    }

    /**
     * Judges the page currently shown, so navigating between sending and handling a message
     * changes the outcome. Without a WebView the result is false.
     */
    public boolean isPageUrlValid() {
        if (webView != null) {
            return isValidUrl(webView.getUrl());
        }
        return false;
    }

    public boolean isValidUrl(String url) {
        // Null or empty URLs fail.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The app's own server (its hosts, which the server setting may point elsewhere) serves its pages too.
        for (String host : ApiPaths.hostUrls) {
            // Requiring "/" right after the host rejects prefix matches such as the host followed
            // by a port or more host characters; those URLs must then match the pattern. For a
            // host entry h, "h/page" passes here but "h.other/page" does not.
            if (url.startsWith(host + "/")) {
                return true;
            }
        }

        // matches() requires the whole URL to fit the pattern, and the pattern is compiled again
        // on every call.
        Pattern pattern = Pattern.compile(URL_PATTERN);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * Created once and reused. Share type and page URL are fixed at creation, so later calls keep
     * the first page's URL.
     */
    private SharePopupWindow shareDialog;

    private void showShareDialog(JsShare jsShare) {
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(activity);
            shareDialog.setShareType(1);
            shareDialog.onShareUrlChanged(webView.getUrl());
        }
        // shareSource must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException.
        shareDialog.setContentType(Integer.valueOf(jsShare.getShareSource()));
        // The listener is replaced on each call, so only the latest share request reports success.
        shareDialog.setShareCallback(new ShareActionHandler.ShareListener() {
            @Override
            public void onShareDone() {
                if (null != callback) {
                    callback.hideLoading();
                    callback.showToast(R.string.share_success);
                }
                notifyShareSuccess();
            }

            @Override
            public void onShareAction(int type) {
            }

        });
        shareDialog.showShare(webView, jsShare.getName(), jsShare.getSummary(), jsShare.getSharePic(), jsShare.getShareUrl());
    }

    /**
     * Handles the intents posted by {@link JsBridge}; ignored unless the page URL is allowed.
     */
    private class JsMessageHandler extends Handler {
        private WeakReference<Activity> activityRef;

        /**
         * Returns the outer activity, caching it in a weak reference that is refilled from the
         * activity field whenever it is empty.
         */
        private Activity getActivity() {
            if (activityRef == null || activityRef.get() == null) {
                activityRef = new WeakReference<>(activity);
            }
            return activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The URL check runs when the message is handled, not when it was sent. It drops every
            // code, including those meant for the callback.
            if (!isPageUrlValid()) {
                return;
            }

            switch (msg.what) {
                case JsBridge.JS_INTENT_COMMENT:
                    // The interceptor gets the raw JSON string before parsing; returning true
                    // skips the native composer.
                    if (callback != null && callback.interceptComment((String) msg.obj)) {
                        return;
                    }
                    JSComment jsComment = GsonUtil.fromJson((String) msg.obj, new TypeToken<JSComment>() {
                    }.getType());
                    // A missing post id, or a type other than 1 or 2, opens nothing.
                    if (null == jsComment || TextUtils.isEmpty(jsComment.getPostId())) {
                        return;
                    }
                    // type 1 comments on the post, type 2 replies to a comment
                    if (String.valueOf(1).equals(jsComment.getType())) {
                        IntentNavigator.openRichTextById(getActivity(), jsComment.getPostId(), (PageInfo) null);
                    } else if (String.valueOf(2).equals(jsComment.getType())) {
                        // Without an at-name the plain reply page opens; with one, the variant
                        // that also receives the name opens.
                        if (TextUtils.isEmpty(jsComment.getAtName())) {
                            IntentNavigator.openRichTextReply(getActivity(), jsComment.getPostId(),
                                    jsComment.getParentId(), jsComment.getAtId());
                        } else {
                            IntentNavigator.openRichTextReplyAlt(getActivity(), jsComment.getPostId(),
                                    jsComment.getParentId(), jsComment.getAtId(), jsComment.getAtName());
                        }
                    }
                    break;
                case JsBridge.JS_INTENT_FORWORD_GOTO:
                    // obj must be a ThirdMessageBean. fwType "10001" with extra "1002" sets
                    // qupaiState 0, other extras set 1, and any other fwType clears it to -1. Only
                    // the state is recorded here; the page opens later in
                    // onRequestPermissionsResult.
                    ThirdMessageBean bean = (ThirdMessageBean) msg.obj;
                    if ("10001".equals(bean.getFwType())) {
                        if ("1002".equals(bean.getExtra())) {
                            qupaiState = 0;
                        } else {
                            qupaiState = 1;
                        }
                    } else {
                        qupaiState = -1;
                    }
                    break;
                case JsBridge.JS_INTENT_LOADMORE:
                    if (null != callback) {
                        // Parsing happens only when a callback exists; a null result from bad JSON
                        // is passed on as is.
                        JSResult jsResult = (JSResult) GsonUtil.fromJson((String) msg.obj, new TypeToken<JSResult>() {
                        }.getType());
                        callback.onResult(jsResult);
                    }
                    break;
                case JsBridge.JS_INTENT_COLLECT_TOPIC:
                    JSCollect jsCollect = GsonUtil.fromJson((String) msg.obj, new TypeToken<JSCollect>() {
                    }.getType());
                    if (null == jsCollect) {
                        return;
                    }
                    // Intercepting skips collect, which would otherwise check login and cancel any
                    // pending request.
                    if (callback != null && callback.interceptCollect(jsCollect)) {
                        return;
                    }
                    collect(jsCollect);
                    break;
                case JsBridge.JS_INTENT_GOTO_COLUMN:
                    UserInfo userInfo = GsonUtil.fromJson((String) msg.obj, new TypeToken<UserInfo>() {
                    }.getType());
                    if (null == userInfo) {
                        return;
                    }
                    IntentNavigator.openPersonalHomeNoId(getActivity(), userInfo);
                    break;
                case JsBridge.JS_INTENT_SUB_COLUMN:
                    JSSubColumn subColumn = GsonUtil.fromJson((String) msg.obj, new TypeToken<JSSubColumn>() {
                    }.getType());
                    // The interceptor runs before the login check and may receive null when the
                    // JSON could not be parsed.
                    if (callback != null && callback.interceptSubColumn(subColumn)) {
                        return;
                    }
                    if (!IntentNavigator.checkLogin((Context) getActivity())) {
                        return;
                    }
                    subscribeColumn(subColumn);
                    break;
                case JsBridge.JS_INTENT_GOTO_AUTHOR:
                    // obj is the UserInfo that JsBridge.clickUser already parsed and checked for
                    // an id.
                    if (callback != null && callback.interceptUserClick((UserInfo) msg.obj)) {
                        return;
                    }
                    IntentNavigator.openPersonalHome(getActivity(), (UserInfo) msg.obj);
                    break;
                case JsBridge.JS_INTENT_DEVICE_GET:
                    webView.loadUrl("javascript:setDeviceInfo(" +
                            new JSDeviceInfo(getActivity()).toJson() + ")");
                    break;
                case JsBridge.JS_INTENT_USER_GET:
                    // Fetches attends with argument "7". Success and error both push
                    // setLoginUserInfo, with the attends or with null, so the page always gets an
                    // answer. These pushes do not recheck the URL.
                    ApiRequests.getMyAttends("7", new DataCallback<AttendsProtocol>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(AttendsProtocol attendsProtocol) {
                            webView.loadUrl("javascript:setLoginUserInfo(" +
                                    new JSUserInfo(MelsaNorApplication.getInstance().getUserInfo(), attendsProtocol.getAttends()).toJson() + ")");
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            webView.loadUrl("javascript:setLoginUserInfo(" +
                                    new JSUserInfo(MelsaNorApplication.getInstance().getUserInfo(), null).toJson() + ")");
                        }
                    });
                    break;
                case JsBridge.JS_INTENT_SHARE_TO:
                    // Without a callback nothing happens; otherwise a false from interceptShare
                    // opens the share sheet.
                    if (callback != null) {
                        JsShare jsShare = GsonUtil.fromJson((String) msg.obj, new TypeToken<JsShare>() {
                        }.getType());
                        if (!callback.interceptShare(jsShare)) {
                            showShareDialog(jsShare);
                        }
                    }
                    break;
                case JsBridge.JS_INTENT_UPTATE_USER:
                    // Refreshes the stored login data; nothing is sent to the page.
                    ApiRequests.getMyUserInfo(new DataCallback<LoginProtocol>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(LoginProtocol loginProtocol) {
                            MelsaNorApplication.getInstance().saveLoginProtocol(loginProtocol);
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            Logger.e("******", "error:" + errMsg);
                        }
                    });
                    break;
                case JsBridge.JS_INTENT_FREE_STATE:
                    Logger.e("******", "\u5f00\u542f\u5b9a\u5411\u6d41\u91cf\u8f6e\u8be2");
                    FreeFlowManager.onStop();
                    break;
                case JsBridge.JS_INTENT_CLOSE_PAGE:
                    getActivity().finish();
                    break;
                default:
                    // Codes without a case here, such as scroll, video, height change, pull
                    // refresh, live order and comment delete, go to the callback unchanged.
                    if (null != callback) {
                        callback.onHandleMessage(msg);
                    }
                    break;
            }
        }

    }

    /**
     * The constructor already creates the handler, so this normally returns that same instance.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new JsMessageHandler();
        }

        return handler;
    }

    /**
     * While no callback is set, loading, toast and interception steps are skipped, and load-more,
     * share and subscribe-result handling is dropped.
     */
    public void setCallback(PresenterCallback callback) {
        this.callback = callback;
    }

    /**
     * Hooks for the hosting screen; an intercept method returning true stops the presenter's own
     * handling of that action.
     */
    public interface PresenterCallback {

        void hideLoading();

        void showLoadError();

        void onHandleMessage(Message msg);

        void onResult(JSResult jsResult);

        void showToast(int stringResId);

        boolean interceptCollect(JSCollect jsCollect);

        boolean interceptSubColumn(JSSubColumn subColumn);

        boolean interceptShare(JsShare jsShare);

        boolean interceptUserClick(UserInfo userInfo);

        /**
         * Receives the whole JSON message of the comment request, not just an id.
         */
        boolean interceptComment(String postId);

    }
}
