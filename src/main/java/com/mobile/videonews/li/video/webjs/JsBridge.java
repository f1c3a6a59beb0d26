/*
 * Receives calls from a WebView page's scripts and routes them into the app. Most bridge methods
 * pass their argument, unparsed, to the IntentHandler together with one of the JS_INTENT_* codes,
 * and do nothing when no handler is set. A few act on their own by opening pages, copying text or
 * sending reports directly. The height report from onContentFinish goes to a separate
 * HeightListener, so each constructor fills only the collaborator its screen needs. Methods marked
 * @JavascriptInterface are called on a WebView-owned background thread rather than the UI thread,
 * so handlers that touch views must switch to the main thread.
 */
package com.mobile.videonews.li.video.webjs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.AtlasAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.bean.BaseJsonBean;
import com.mobile.videonews.li.video.bean.JsReprot;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * Methods exposed to page scripts; most of them forward an intent code to the {@link IntentHandler}.
 */
public class JsBridge {

    /**
     * Intent codes passed as the type argument of IntentHandler.handleIntent. JsWebPresenter's
     * handler switches on the same values as Message.what, so each code must stay unique.
     */
    public static final int JS_INTENT_COMMENT = 20011;
    public static final int JS_INTENT_COMMENT_RESULT = 20012;
    public static final int JS_INTENT_LOADMORE = 20013;
    public static final int JS_INTENT_VIDEO = 20014;
    public static final int JS_INTENT_SCROLLTO = 20015;
    public static final int JS_INTENT_PULL_REFRESH = 20016;
    public static final int JS_INTENT_COLLECT_TOPIC = 20017;
    public static final int JS_INTENT_COMMENT_DELETE = 20018;
    public static final int JS_INTENT_COMMENT_DELETE_RESULT = 20019;
    public static final int JS_INTENT_FORWORD_GOTO = 20020;
    public static final int JS_INTENT_HEIGHT_CHANGE = 20021;
    public static final int JS_INTENT_GOTO_COLUMN = 20022;
    public static final int JS_INTENT_SUB_COLUMN = 20023;
    public static final int JS_INTENT_LIVE_ORDER = 20024;
    public static final int JS_INTENT_GOTO_AUTHOR = 20025;
    public static final int JS_INTENT_DEVICE_GET = 20026;
    public static final int JS_INTENT_USER_GET = 20027;
    public static final int JS_INTENT_SHARE_TO = 20028;
    public static final int JS_INTENT_UPTATE_USER = 20029;
    public static final int JS_INTENT_FREE_STATE = 20030;
    public static final int JS_INTENT_CLOSE_PAGE = 20031;
    public static final int JS_INTENT_HEADERS = 20032;

    /**
     * Receives only onContentFinish; every other forwarding method uses intentCallback.
     */
    private HeightListener callback;
    private Context context;
    /**
     * Target of nearly all page calls. While it is null those calls do nothing, and getHttpHeaders
     * returns an empty string.
     */
    private IntentHandler intentCallback;

    /**
     * With this constructor neither listener is set until one of the setters is called.
     */
    public JsBridge(Context context) {
        this.context = context;
    }

    public JsBridge(Context context, HeightListener callback) {
        this.context = context;
        this.callback = callback;
    }


    public JsBridge(Context context, IntentHandler c) {
        this.context = context;
        this.intentCallback = c;
    }

    public HeightListener getCallback() {
        return callback;
    }

    public void setCallback(HeightListener callback) {
        this.callback = callback;
    }

    public void setIntentCallback(IntentHandler intentCallback) {
        this.intentCallback = intentCallback;
    }

    /**
     * Parses the message itself and opens the target page directly rather than going through the
     * IntentHandler. Content that parses to a null bean is dropped silently.
     */
    @JavascriptInterface
    public void thirdGotoForwordType(String content) {
        ThirdMessageBean bean = ThirdMessageBean.toBean(content);
        if (bean != null) {
            IntentNavigator.openThirdMessage(context, bean);
        }
    }


    /**
     * Reports the rendered content height; a JsCallback listener turns this into its success()
     * call.
     */
    @JavascriptInterface
    public void onContentFinish(float contentHeight) {
        if (null != callback) {
            callback.onHeightChange(contentHeight);
        }
    }

    /**
     * Opens the atlas page when the page asks for native mode 1, passing the raw JSON as "jsonUrls".
     */
    @JavascriptInterface
    public void startOnNative(String jsonString) {
        BaseJsonBean jsonBean = GsonUtil.fromJson(jsonString, new TypeToken<BaseJsonBean>() {
        }.getType());
        if (jsonBean != null && jsonBean.getMode() == 1) {
            Intent intent = new Intent(context, AtlasAty.class);
            intent.putExtra("jsonUrls", jsonString);
            context.startActivity(intent);
            // The slide transition is applied only when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }

    @JavascriptInterface
    public void inputComment(String postId) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_COMMENT, postId);
        }
    }

    @JavascriptInterface
    public void commentsDeleteResult(String deleteInfo) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_COMMENT_DELETE_RESULT, deleteInfo);
        }
    }

    @JavascriptInterface
    public void commentsDeleteDialog(String deleteInfo) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_COMMENT_DELETE, deleteInfo);
        }
    }

    /**
     * The scroll position reaches the handler as a boxed Integer, not a string.
     */
    @JavascriptInterface
    public void webScrollTo(int scrollY) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_SCROLLTO, scrollY);
        }
    }

    /**
     * Copies the text as a plain-text clip labelled "webCopyContent" and confirms with a toast,
     * without involving any handler.
     */
    @JavascriptInterface
    public void copyParagraph(String value) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("webCopyContent", value);
        cmb.setPrimaryClip(mClipData);
        Toast.makeText(context, context.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void loadMoreResult(String loadList) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_LOADMORE, loadList);
        }
    }

    @JavascriptInterface
    public void pullRefreshResult(String comIndex) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_PULL_REFRESH, comIndex);
        }
    }

    @JavascriptInterface
    public void startVideo(String video) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_VIDEO, video);
        }
    }

    @JavascriptInterface
    public void collectTopic(String collectInfo) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_COLLECT_TOPIC, collectInfo);
        }
    }

    /**
     * spread and shrink both send JS_INTENT_HEIGHT_CHANGE with the height as a boxed Float, so the
     * receiver sees only the height and cannot tell which of the two was called.
     */
    @JavascriptInterface
    public void spread(float height) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_HEIGHT_CHANGE, height);
        }
    }

    @JavascriptInterface
    public void shrink(float height) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_HEIGHT_CHANGE, height);
        }
    }

    /**
     * The success toast is shown before the request is sent, and no callback is given, so the user
     * sees it whatever the server answers.
     */
    @JavascriptInterface
    public void report(String id) {
        CommonUtils.showToastRes(R.string.report_success);
        ApiRequests.reportContent(id, null);
    }

    /**
     * Type "2" is reported directly; any other type opens the report page.
     */
    @JavascriptInterface
    public void reportType(String value) {
        JsReprot report = GsonUtil.fromJson(value, new TypeToken<JsReprot>() {
        }.getType());
        // Unparseable JSON yields null here; a fixed error toast is shown and nothing is reported.
        if (report == null) {
            CommonUtils.showToast("\u672a\u77e5\u9519\u8bef");
            return;
        }
        // Example: {"type":"2","id":"9"} shows the toast and calls addReport("2", "9").
        // {"type":"1","id":"9"} instead opens the report page with type "1" and id "9".
        if ("2".equals(report.getType())) {
            CommonUtils.showToastRes(R.string.report_success);
            ApiRequests.addReport(report.getType(), report.getId(), null);
        } else {
            IntentNavigator.openReportInform(context, report.getType(), report.getId());
        }
    }

    @JavascriptInterface
    public void gotoColumn(String value) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_GOTO_COLUMN, value);
        }
    }

    @JavascriptInterface
    public void subColumn(String subColumn) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_SUB_COLUMN, subColumn);
        }
    }

    @JavascriptInterface
    public void appApoint(String livePid) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_LIVE_ORDER, livePid);
        }
    }

    /**
     * Unlike the other forwarding methods, this one parses before forwarding, so the handler
     * receives a UserInfo object. Nothing is parsed when no handler is set.
     */
    @JavascriptInterface
    public void clickUser(String value) {
        if (null != intentCallback) {
            UserInfo info = null;
            // The catch covers both bad JSON and a null parse result, where invalidate() would
            // throw. In either case info stays null and the click is dropped below.
            try {
                info = GsonUtil.fromJson(value, new TypeToken<UserInfo>() {
                }.getType());
                info.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A user without an id is not forwarded.
            if (null == info || TextUtils.isEmpty(info.getUserId())) {
                return;
            }
            intentCallback.handleIntent(JS_INTENT_GOTO_AUTHOR, info);
        }
    }

    /**
     * Carries no data; JsWebPresenter answers by calling setDeviceInfo on the page.
     */
    @JavascriptInterface
    public void getDeviceInfo() {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_DEVICE_GET, null);
        }
    }

    @JavascriptInterface
    public void shareTo(String value) {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_SHARE_TO, value);
        }
    }

    @JavascriptInterface
    public void getLoginUserInfo() {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_USER_GET, null);
        }
    }

    @JavascriptInterface
    public void updateUserStatus() {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_UPTATE_USER, null);
        }
    }

    @JavascriptInterface
    public void agreeWith(String value) {
    }

    @JavascriptInterface
    public void updateFreeSuccess() {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_FREE_STATE, null);
        }
    }


    @JavascriptInterface
    public void closePage() {
        if (null != intentCallback) {
            intentCallback.handleIntent(JS_INTENT_CLOSE_PAGE, null);
        }
    }

    /**
     * The only bridge method that returns the handler's string to the page; all the others discard
     * it.
     */
    @JavascriptInterface
    public String getHttpHeaders() {
        if (null != intentCallback) {
            return intentCallback.handleIntent(JS_INTENT_HEADERS, null);
        }
        return "";
    }

    /**
     * Opens the agreement page directly, marking the page kind with the "User_agreement" extra; a
     * null context skips it.
     */
    @JavascriptInterface
    public void gotoUserAgreement() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewAty.class);
        intent.putExtra("urlType", "User_agreement");
        context.startActivity(intent);
    }


    /**
     * type is a JS_INTENT_* code. data is the raw page string for most codes, an Integer for
     * scroll, a Float for height changes, a UserInfo for author clicks, or null for codes without
     * arguments. The returned string is used only for JS_INTENT_HEADERS.
     */
    public interface IntentHandler {
        String handleIntent(int type, Object data);
    }

    public interface HeightListener {
        void onHeightChange(float contentHeight);
    }

    /**
     * The older detail page's page callback: the page's content finished (success) or failed.
     */
    public interface JsCallback extends HeightListener {
        void success();

        void errorFailure();

        /**
         * Every height report counts as success. JsBridge itself calls only onHeightChange, never
         * errorFailure.
         */
        @Override
        default void onHeightChange(float contentHeight) {
            success();
        }
    }
}
