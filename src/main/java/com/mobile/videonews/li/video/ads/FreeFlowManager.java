/*
 * Static hub for the free-flow state. requestFreeFlow fetches FreeFlowInfo, stores it through
 * updateFreeFlowInfo in both this class and ParamCache, and posts it on RxBus under
 * "FREE_FLOW_USER_2". FreeFlowCheckCallback writes imageUrl and allotScene here and reports
 * through resultCallback, which init sets. showFreeFlowImage later downloads that image and shows
 * it in a RedAwardDialog whose buttons log codes chosen by allotScene. Opening the free-flow page
 * needs LoadingConfigManager to hold a non-empty free-flow URL.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.melsanor.player.util.ParamCache;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.FreeFlowInfo;
import com.mobile.videonews.li.video.net.http.protocol.freeflow.FreeFlowProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.FrescoImageUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.RedAwardDialog;

import java.util.Map;

public class FreeFlowManager {

    public static final String SCENE_FREE_FLOW = "3";
    /**
     * isFreeFlowOpen returns this flag directly, so with it false getDomainMapping returns null.
     */
    public static final boolean FREE_FLOW_ENABLED = false ;

    private static final String STATUS_OPEN = "1";
    private static final String STATUS_CLOSED = "2";
    private static final String STATUS_SCENE_ONE = "3";
    private static final String STATUS_SCENE_TWO = "4";
    /**
     * Aliases STATUS_CLOSED, so its value is "2". requestFreeFlow sends it as the request argument
     * and also compares the reply status against it.
     */
    private static final String STATUS_SCENE_THREE = STATUS_CLOSED;

    private static final int MSG_REFRESH = 1;
    /**
     * 1000 * 60 = 60000 milliseconds, one minute.
     */
    private static final long HANDLER_DELAY_MILLIS = 1000 * 60;

    private static FreeFlowInfo freeFlowInfo;
    private static Handler handler;

    /**
     * Written by FreeFlowCheckCallback on a status "3" result. imageUrl gates showFreeFlowImage,
     * and allotScene picks the log codes in the dialog.
     */
    static String imageUrl;
    static String allotScene;

    public interface FreeFlowResultListener {
        void onFreeFlowResult(boolean usable, boolean initial);
    }

    /**
     * A single listener slot: each init call replaces the previous listener, and
     * FreeFlowCheckCallback reads whichever is set when its response arrives.
     */
    static FreeFlowResultListener resultCallback;
    private static ProtocolRequest freeFlowRequest;
    private static ProtocolRequest statusRequest;

    public static void init(FreeFlowResultListener listener) {
        init(false, listener);
    }

    /**
     * Stores the listener and, unless initial is true, reports not usable at once through
     * notifyResult.
     */
    public static void init(boolean initial, FreeFlowResultListener listener) {
        Logger.e("******", "Free onCreate");
        FreeFlowManager.resultCallback = listener;
        notifyResult(initial);
    }

    /**
     * 是否开启了免流
     */
    public static boolean isFreeFlowOpen() {
        return FREE_FLOW_ENABLED;
    }

    /**
     * 获取域名映射关系
     */
    public static Map<String, String> getDomainMapping() {
        // The flag guard means freeFlowInfo is dereferenced only when free flow is enabled; with
        // the flag false the result is null.
        if (isFreeFlowOpen()) {
            return freeFlowInfo.getDomainMapping();
        }
        return null;
    }

    /**
     * Keeps ParamCache in step with the stored info: a null info clears its params, and any other
     * info sets them to its domain mapping.
     */
    private static void updateFreeFlowInfo(FreeFlowInfo freeFlowInfo) {
        FreeFlowManager.freeFlowInfo = freeFlowInfo;
        if (freeFlowInfo == null) {
            ParamCache.getInstance().setParams(null);
        } else {
            ParamCache.getInstance().setParams(FreeFlowManager.freeFlowInfo.getDomainMapping());
        }
    }

    static void requestFreeFlow() {
        // Cancels any fetch still in flight first, so only the latest request's callback updates
        // the shared state.
        cancelRequest(freeFlowRequest);
        freeFlowRequest = ApiRequests.getFreeFlowInfo(STATUS_SCENE_THREE, new DataCallback<FreeFlowProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FreeFlowProtocol responseObj) {
                if(responseObj == null){
                    return;
                }
                // STATUS_SCENE_TWO routes to onFreeFlowError. Any other status, and a missing
                // info, cancel the refresh handler and both stored requests.
                if (responseObj.getFreeFlowInfo() != null) {
                    if (STATUS_SCENE_TWO.equals(responseObj.getFreeFlowInfo().getStatus())) {
                        onFreeFlowError();
                    } else if (STATUS_SCENE_THREE.equals(responseObj.getFreeFlowInfo().getStatus())) {
                        cancelRequests();
                    }
                    else {
                        cancelRequests();
                    }
                }else {
                    cancelRequests();
                }
                // Runs for every non-null response, so a null info also clears ParamCache and is
                // posted on the bus.
                updateFreeFlowInfo(responseObj.getFreeFlowInfo());
                RxBus.get().post("FREE_FLOW_USER_2", responseObj.getFreeFlowInfo());
                onResume();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                onFreeFlowError();
            }
        });
    }

    /**
     * Eagerly built instance that carries only the active flag; all free-flow state is static.
     */
    private static final FreeFlowManager INSTANCE = new FreeFlowManager();
    private boolean active;

    public static FreeFlowManager getInstance() {
        return INSTANCE;
    }

    /** Marks whether a screen uses the free-flow state; going inactive stops the refresh. */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            onStop();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** The free-flow page without page info, logged under the player's free-flow tips area. */
    public static void openFreeFlowHome(Context context) {
        openFreeFlowPage(context, (PageInfo) null, StatCode.PLAYER_FREE_TIPS);
    }

    /** The free-flow page for one content, logged under the given area. */
    public static void openFreeFlowPage(Context context, String contId, String area) {
        // Wraps contId in a PageInfo with empty strings in the other text fields and "1001" last;
        // openFreeFlowPage logs the click against it.
        openFreeFlowPage(context, new PageInfo("", "", "", contId, "1001"), area);
    }

    public static void onResume() {
    }

    public static void release() {
    }

    public static void handleFreeFlowClick(Context context) {
    }

    private static void onFreeFlowError() {
    }

    public static void onStop() {
    }

    /**
     * Lazily creates the handler. Its callback drops any other queued MSG_REFRESH before
     * refetching, so refreshes don't pile up. cancelRequests nulls the field, so the next call
     * builds a new handler.
     */
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    handler.removeMessages(MSG_REFRESH);
                    requestFreeFlow();
                    return true;
                }
            });
        }
        return handler;
    }

    /**
     * True when the loading config, its static HTML set or its free-flow URL is missing or empty.
     * getFreeFlowUrl walks the same getter chain with no checks, so it must only run after this
     * returns false.
     */
    static boolean isFreeFlowDisabled() {
        return LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getStaticHtmls() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getFree_flow())
                ;
    }

    private static String getFreeFlowUrl() {
        return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getFree_flow();
    }

    /**
     * Logs the click first, with an empty req_id when no page info is given. It then opens the
     * free-flow URL in a full page, or shows the error toast when no URL is available.
     */
    public static void openFreeFlowPage(Context context, PageInfo mPageInfo, String allotScene_) {
        String reqId = "";
        if (mPageInfo != null) {
            reqId = mPageInfo.getReq_id();
        }
        ActionLogHelper.buildClickLog(mPageInfo, null, new AreaInfo(reqId, allotScene_), null);

        String freeFlowUrl = isFreeFlowDisabled() ? null : getFreeFlowUrl();
        if (!TextUtils.isEmpty(freeFlowUrl)) {
            IntentNavigator.openChainManuscriptFull(context, "", "", freeFlowUrl, false, false, true);
        } else {
            CommonUtils.showToastRes(R.string.error_free_flow);
        }
    }

    private static RedAwardDialog freeFlowDialog;

    /**
     * Runs when the free-flow image download ends; an empty path, or no activity from the lookup,
     * means no dialog is shown.
     */
    private static FrescoImageUtil.DownloadCallback downloadCallback = new FrescoImageUtil.DownloadCallback() {
        @Override
        public void onDownloadResult(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            Activity activity = com.jude.swipbackhelper.c_2.a();
            if (activity == null) {
                return;
            }
            // Builds and shows the dialog on the activity's UI thread, because Android views must
            // be created there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    freeFlowDialog = new RedAwardDialog(activity, path);
                    freeFlowDialog.setOnDialogClickListener(new RedAwardDialog.RedAwardClickListener() {
                        @Override
                        public void onButtonClick(View v, int position) {
                            // Positions 0 and 1 each log a code picked by allotScene: "1", "2", or
                            // anything else including null. Only position 1 also calls
                            // handleFreeFlowClick.
                            switch (position) {
                                case 0:
                                    String action;
                                    if ("1".equals(allotScene)) {
                                        action = StatCode.CODE_400019;
                                    } else if ("2".equals(allotScene)) {
                                        action = StatCode.CODE_400021;
                                    } else {
                                        action = StatCode.CODE_400016;
                                    }
                                    freeFlowDialog.reportArea(action);
                                    break;

                                case 1:
                                    String action1;
                                    if ("1".equals(allotScene)) {
                                        action1 = StatCode.CODE_400018;
                                    } else if ("2".equals(allotScene)) {
                                        action1 = StatCode.CODE_400020;
                                    } else {
                                        action1 = StatCode.CODE_400015;
                                    }
                                    freeFlowDialog.reportArea(action1);
                                    FreeFlowManager.handleFreeFlowClick(activity);
                                    break;
                            }
                        }
                    });
                    freeFlowDialog.show();
                }
            });
        }
    };

    private static void cancelRequest(ProtocolRequest requestHandle) {
        if (requestHandle != null) {
            requestHandle.cancel();
        }
    }

    /**
     * Stops the periodic refresh by clearing queued MSG_REFRESH messages and dropping the handler,
     * then cancels and forgets both stored requests.
     */
    private static void cancelRequests() {
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH);
            handler = null;
        }
        cancelRequest(freeFlowRequest);
        freeFlowRequest = null;
        cancelRequest(statusRequest);
        statusRequest = null;
    }

    /**
     * Does nothing until a check has stored a non-empty imageUrl. Otherwise it downloads the image
     * into the app image directory and hands the path to downloadCallback.
     */
    public static void showFreeFlowImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        FrescoImageUtil.downloadImageToDir(imageUrl, MelsaNorApplication.getAppInstance(), StoragePaths.getImageDir(), downloadCallback);
    }

    /**
     * Reports not usable only for a non-initial init; an initial init reports nothing here.
     */
    private static void notifyResult(boolean initial) {
        if (!initial && resultCallback != null) {
            resultCallback.onFreeFlowResult(false, initial);
        }
    }
}
