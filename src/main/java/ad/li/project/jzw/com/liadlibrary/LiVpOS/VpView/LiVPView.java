/*
 * Hosts one ad creative, driven by a Lua script, inside a FrameLayout sized to the video player.
 * start() asks ResourceManager for the script. feedBackDownloadLua then builds the script view
 * asynchronously and runs the script, and on success adds that view as a child. Files requested
 * through downloadSource come back one by one in feedBackDownloadSource, and the script is told
 * once all of them are present. statusCode gates each step, so player pause, resume, size and time
 * updates reach the script only after it has run or its files are ready. Requests such as creating
 * a view, pausing the player, timers and logs are forwarded to the LVPControllerDelegate set by
 * the host.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.Model.LiVPLuaModel;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaHelper;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceInterface;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceManager;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import licom.taobao.luaview.g.c_2;
import licom.taobao.luaview.g.d_2;
import licom.taobao.luaview.i.b_2;

public class LiVPView extends FrameLayout implements ResourceInterface {

    /**
     * Function names passed through callLuaCallBack to the running script for the pause, resume,
     * destroy, time, frame and sources-ready events.
     */
    private static final String LUA_BJ_PAUSE_VIEW = "bjPauseView";
    private static final String LUA_BJ_RESUME_VIEW = "bjResumeView";
    private static final String LUA_BJ_DESTROY = "bjDestroy";
    private static final String LUA_BJ_SET_TIME = "bjSetTime";
    private static final String LUA_BJ_SET_FRAME = "bjSetFrame";
    private static final String LUA_BJ_SOURCE_READY = "bjSourceReady";

    private Context mContext;
    private d_2 mLuaView;
    /**
     * Each entry is a map with url and md5 keys, built by downloadSource. feedBackDownloadSource
     * adds a "path" key when that file arrives. Entries from repeated downloadSource calls
     * accumulate in this list.
     */
    private List<Map<String, String>> downloadList;
    private LiVPLuaModel luaModel;
    /**
     * Starts at INIT. Most public methods return early unless it holds the state they expect.
     */
    private LVPControllerDelegate.LiVpStatusCode statusCode;
    /**
     * Player size in pixels. It is used as-is for layout params and converted with pxToDpi for the
     * frame tables sent to the script.
     */
    private LVPSize mLVPSize;

    private LVPControllerDelegate mLVPControllerDelegate;

    /**
     * Registers as a ResourceManager listener straight away. Only stop() removes it, so every
     * instance should end with stop().
     */
    public LiVPView(Context context, LVPSize size) {
        super(context);
        mContext = context;
        this.mLVPSize = size;
        statusCode = LVPControllerDelegate.LiVpStatusCode.INIT;

        downloadList = new ArrayList<>();

        ResourceManager.getInstance().addListener(this);
    }

    /**
     * Only the first call, made while still in INIT, has any effect. It builds a one-entry request
     * with url, md5 and localName (an empty string when the model has none) and moves to
     * REQUEST_LUA, the only state in which feedBackDownloadLua accepts the script.
     */
    public void start(LiVPLuaModel luaModel) {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.INIT) return;

        this.luaModel = luaModel;

        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> lua = new HashMap<>();
        lua.put("url", luaModel.getUrl());
        lua.put("md5", luaModel.getMd5());
        if (!TextUtils.isEmpty(luaModel.getLocalName())) {
            lua.put("localName", luaModel.getLocalName());
        } else {
            lua.put("localName", "");
        }
        list.add(lua);
        ResourceManager.getInstance().requestLua(list);
        statusCode = LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA;
    }

    /**
     * DESTROY is set first so that a view creation still pending in feedBackDownloadLua sees it
     * and discards its view. Then the listener is removed, and if a script view exists, bjDestroy
     * is sent through callLuaCallBack and c() is called on that view.
     */
    public void stop() {
        statusCode = LVPControllerDelegate.LiVpStatusCode.DESTROY;

        ResourceManager.getInstance().removeListener(this);

        if (mLuaView != null) {
            callLuaCallBack(LUA_BJ_DESTROY, new Object());
            mLuaView.c();
        }
    }

    /**
     * Only forwarded after the script has run (RUN_LUA_SUCCESS) or its files are ready
     * (DOWNLOAD_SUCCESS). In any other state, including DOWNLOAD_ERROR and DESTROY, the call is
     * dropped.
     */
    public void pause() {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS && statusCode != LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS)
            return;

        callLuaCallBack(LUA_BJ_PAUSE_VIEW, new Object());
    }

    /**
     * Same gate as pause().
     */
    public void resume() {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS && statusCode != LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS)
            return;

        callLuaCallBack(LUA_BJ_RESUME_VIEW, new Object());
    }

    /**
     * Sizes arriving before the script has run are dropped entirely, so mLVPSize keeps its old
     * value. When accepted, the child's layout params are resized in pixels and the script
     * receives a frame at origin 0,0 with dp width and height. The cast relies on addView in
     * onScriptExecuted having given the view FrameLayout.LayoutParams.
     */
    public void updateVideoPlayerSize(LVPSize size) {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS && statusCode != LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS)
            return;

        this.mLVPSize = size;
        if (mLuaView != null) {
            ViewGroup.LayoutParams lp = mLuaView.getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
            params.width = (int) size.getWidth();
            params.height = (int) size.getHeight();
            mLuaView.setLayoutParams(params);

            LuaTable frame = new LuaTable(0, 4);
            frame.set("x", 0);
            frame.set("y", 0);
            frame.set("width", DeviceUtils.pxToDpi(mContext, size.getWidth()));
            frame.set("height", DeviceUtils.pxToDpi(mContext, size.getHeight()));
            callLuaCallBack(LUA_BJ_SET_FRAME, frame);
        }
    }

    /**
     * Sends the playback time in milliseconds to bjSetTime. It is dropped outside the two ready
     * states.
     */
    public void updatePlayerTimer(long milliseconds) {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS && statusCode != LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS)
            return;

        callLuaCallBack(LUA_BJ_SET_TIME, milliseconds);
    }

    /* Native方法调用 */
    public void sendNativeAction(LuaTable params) {
        // A null table, or a missing or empty act, does nothing. createView forwards the whole
        // table to the delegate, but only when it also carries a non-empty url. pauseView and
        // resumeView map directly to the player pause and resume callbacks.
        if (params != null) {
            String act = params.get("act").optjstring("");
            if (TextUtils.isEmpty(act)) return;

            if (act.equals(LVPControllerDelegate.LIVP_ACTION_CREATE_VIEW)) {
                String url = params.get("url").optjstring("");
                if (TextUtils.isEmpty(url)) return;
                // 开启创意
                if (mLVPControllerDelegate != null) {
                    mLVPControllerDelegate.createVPView(params);
                }

            } else if (act.equals(LVPControllerDelegate.LIVP_ACTION_PAUSE_VIEW)) {
                if (mLVPControllerDelegate != null) {
                    // 创意暂停了，播放器也得暂停
                    mLVPControllerDelegate.videoPlayerPause();
                }

            } else if (act.equals(LVPControllerDelegate.LIVP_ACTION_RESUME_VIEW)) {
                if (mLVPControllerDelegate != null) {
                    mLVPControllerDelegate.videoPlayerResume();
                }
            }
        }
    }

    /**
     * Timer start and stop requests go to the delegate. Like every forwarding method here, it does
     * nothing when no delegate is set.
     */
    public void adStartTimer() {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.startPlayerTimer();
        }
    }

    public void adStopTimer() {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.stopPlayerTimer();
        }
    }

    /**
     * 下载要求下载的资源
     *
     * @param sources 　资源列表
     */
    public void downloadSource(LuaTable sources) {
        // Lua arrays are 1-based, hence get(i + 1). Entries without a url are skipped, and a
        // missing md5 becomes "". For example, {url=a, md5=x}, {md5=y} adds one entry {url=a,
        // md5=x}. The whole accumulated downloadList is then requested, so entries from an earlier
        // call are requested again.
        if (sources != null && sources.length() > 0) {
            for (int i = 0; i < sources.length(); i++) {
                LuaValue object = sources.get(i + 1);
                String url = object.get("url").optjstring("");
                String md5 = object.get("md5").optjstring("");

                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(url)) {
                    map.put("url", url);
                    if (!TextUtils.isEmpty(md5)) {
                        map.put("md5", md5);
                    } else {
                        map.put("md5", "");
                    }
                    downloadList.add(map);
                }
            }

            if (downloadList.size() > 0) {
                ResourceManager.getInstance().requestSource(downloadList);
            }
        }
    }

    /**
     * 预加载
     */
    public void preDownloadSource(LuaTable sources) {
        // Parses the table the same way as downloadSource, but into a local list that is not kept.
        // feedBackDownloadSource therefore finds no entry for these files, and they never count
        // toward bjSourceReady.
        if (sources != null && sources.length() > 0) {

            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < sources.length(); i++) {
                LuaValue object = sources.get(i + 1);
                String url = object.get("url").optjstring("");
                String md5 = object.get("md5").optjstring("");

                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(url)) {
                    map.put("url", url);
                    if (!TextUtils.isEmpty(md5)) {
                        map.put("md5", md5);
                    } else {
                        map.put("md5", "");
                    }
                    list.add(map);
                }
            }

            if (list.size() > 0) {
                ResourceManager.getInstance().requestSource(list);
            }
        }
    }

    /**
     * Passes the cid straight to the delegate.
     */
    public void updateADContent(String cid) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.updateADContent(cid);
        }
    }

    /**
     * Returns the data of the model given to start(), the only place luaModel is assigned.
     */
    public LuaTable getADData() {
        return luaModel.getData();
    }

    /**
     * Builds the same 0,0-origin dp frame that updateVideoPlayerSize sends, taken from the current
     * mLVPSize.
     */
    public LuaTable getAdFrame() {
        LuaTable frame = new LuaTable(0, 4);
        frame.set("x", 0);
        frame.set("y", 0);
        frame.set("width", DeviceUtils.pxToDpi(mContext, mLVPSize.getWidth()));
        frame.set("height", DeviceUtils.pxToDpi(mContext, mLVPSize.getHeight()));
        return frame;
    }

    /**
     * Accepted only while in REQUEST_LUA and only for the script URL given to start(). After the
     * first accepted callback the state changes, so repeats are ignored. An empty path counts as a
     * failed download and sets REQUEST_LUA_ERROR. Otherwise the state becomes REQUEST_LUA_SUCCESS
     * and the script view is created asynchronously.
     */
    @Override
    public void feedBackDownloadLua(final String url, final String localName, final String path) {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA || !url.equals(luaModel.getUrl())) return;

        if (mLuaView == null) {
            if (!TextUtils.isEmpty(path)) {
                statusCode = LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA_SUCCESS;

                LiLuaHelper.createLuaViewAsync(mContext, new d_2.a_2() {
                    @Override
                    public void onCreated(d_2 luaView) {
                        // stop() may have run while creation was pending. In that case c() is
                        // called on the new view and it is not stored or attached.
                        if (statusCode == LVPControllerDelegate.LiVpStatusCode.DESTROY) {
                            luaView.c();
                            return;
                        }
                        mLuaView = luaView;
                        mLuaView.a("bannerView", LiVPView.this);
                        mLuaView.a(path, new c_2.b_2() {
                            @Override
                            public boolean onScriptCompiled(LuaValue chunk, LuaValue globals, LuaValue env) {
                                return false;
                            }

                            @Override
                            public boolean onScriptPrepared(b_2 prototype) {
                                return false;
                            }

                            @Override
                            public void onScriptExecuted(String error, boolean success) {
                                // On failure the state becomes RUN_LUA_ERROR, which blocks every
                                // later pause, resume, size, time and source callback. A type "0"
                                // log with the file URL and the error text goes out through the
                                // delayed-log path.
                                if (!success) {
                                    statusCode = LVPControllerDelegate.LiVpStatusCode.RUN_LUA_ERROR;

                                    String message = "file:" + url + " error=" + error;
                                    createLog("0", message);

                                } else {
                                    // RUN_LUA_SUCCESS is set before the view is attached. The
                                    // attach is posted to the UI thread and uses mLVPSize in
                                    // pixels as read when the runnable runs.
                                    statusCode = LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS;
                                    LiLuaUIUtil.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLuaView != null) {
                                                addView(mLuaView, new LayoutParams((int) mLVPSize.getWidth(), (int) mLVPSize.getHeight()));
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    }
                });
            } else {
                statusCode = LVPControllerDelegate.LiVpStatusCode.REQUEST_LUA_ERROR;
            }
        }
    }

    /**
     * Handled only after a successful script run, with a view present and a non-empty download
     * list. Once DOWNLOAD_SUCCESS or DOWNLOAD_ERROR is set, later arrivals are ignored. The md5
     * argument is not read.
     */
    @Override
    public void feedBackDownloadSource(String url, String md5, String fullPath) {
        if (statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS || mLuaView == null || downloadList.size() <= 0) return;

        boolean isError = false;
        // Only the first entry with a matching url is updated. An empty fullPath logs type "2"
        // with that url and stops at DOWNLOAD_ERROR; otherwise the path is stored on the entry.
        for (int i = 0; i < downloadList.size(); i++) {
            Map<String, String> dic = downloadList.get(i);
            String cUrl = dic.get("url");
            if (cUrl.equals(url)) {
                if (TextUtils.isEmpty(fullPath)) {
                    isError = true;
                    createLog("2", dic.get("url"));
                    break;
                } else {
                    dic.put("path", fullPath);
                    break;
                }
            }
        }

        if (isError) {
            statusCode = LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_ERROR;
            return;
        }

        // bjSourceReady is sent only when every entry has a path, as a 1-based table. Example:
        // with entries a and b, a's arrival finds b without a path, so nothing is sent. b's
        // arrival completes both and sends {1={url=a,…}, 2={url=b,…}} once, and the state change
        // then stops further handling.
        boolean isAllReady = true;
        LuaTable sources = new LuaTable(downloadList.size(), 0);

        for (int i = 0; i < downloadList.size(); i++) {
            Map<String, String> item = downloadList.get(i);
            String fPath = item.get("path");

            if (TextUtils.isEmpty(fPath)) {
                isAllReady = false;
                break;
            }

            LuaTable data = new LuaTable(0, 3);
            data.set("url", item.get("url"));
            data.set("md5", item.get("md5"));
            data.set("path", item.get("path"));
            sources.set(i + 1, data);
        }

        if (isAllReady) {
            statusCode = LVPControllerDelegate.LiVpStatusCode.DOWNLOAD_SUCCESS;
            callLuaCallBack(LUA_BJ_SOURCE_READY, sources);
        }
    }

    /**
     * Posts the call to LiLuaUIUtil.runOnUIThread, which passes the function name and arguments to
     * the script view's a() method. Any exception thrown there is caught and discarded, so it
     * never reaches the caller.
     */
    private void callLuaCallBack(final String funcName, final Object... objs) {
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mLuaView != null || statusCode != LVPControllerDelegate.LiVpStatusCode.RUN_LUA_SUCCESS) {
                    try {
                        mLuaView.a(funcName, objs);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Every forwarding method checks this for null, so nothing is forwarded until the host sets
     * it.
     */
    public void setLVPControllerDelegate(LVPControllerDelegate delegate) {
        this.mLVPControllerDelegate = delegate;
    }

    /**
     * Sends {act: "log", lid: model lid, log: {type, extraInfo}} as a delayed log, leaving out an
     * empty type or extraInfo from the inner map. It is used with type "0" for script run errors
     * and type "2" for failed source downloads, and needs luaModel from start().
     */
    private void createLog(String logType, String extraInfo) {
        Map<String, Object> data = new HashMap<>();
        data.put("act", "log");
        data.put("lid", luaModel.getLid());
        Map<String, String> info = new HashMap<>();
        if (!TextUtils.isEmpty(logType)) {
            info.put("type", logType);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            info.put("extraInfo", extraInfo);
        }
        data.put("log", info);
        onAdLogDelay(data);
    }

    /**
     * The remaining methods pass their argument unchanged to the matching delegate callback, or do
     * nothing when no delegate is set.
     */
    public void onAdLog(Map<String, Object> params) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.onAdLog(params);
        }
    }

    // 延时日志上报
    public void onAdLogDelay(Map<String, Object> params) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.onAdLogDelay(params);
        }
    }

    public void onAdMonitor(String url) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.onAdMonitor(url);
        }
    }

    /**
     * The Lua tables for both action logs go to the delegate as-is and are not inspected here.
     */
    public void adActionExpClickLog(LuaTable data) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.adActionExpClickLog(data);
        }
    }

    public void adActionLog(LuaTable data) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.adActionLog(data);
        }
    }

    /**
     * Forwards the click URL unchanged.
     */
    public void adActionSimpleClick(String url) {
        if (mLVPControllerDelegate != null) {
            mLVPControllerDelegate.adActionSimpleClick(url);
        }
    }
}
