/*
 * A banner ad view for one location. request() sends the caller's extra params plus lid to the
 * ad-info placeholder url, and the parsed response goes to show(). show() picks a script, starts a
 * LiVPView for it and reports CODE_READY. Acting as LVPControllerDelegate, this view receives the
 * scripts' logs, clicks, extra views, new ad content and timer calls. After release() sets the
 * released flag, late network and script callbacks do nothing. vpViews is also read by the timer
 * thread, which works on a copy taken under the list's lock.
 */
package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.Model.LiVPLuaModel;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPControllerDelegate;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LVPSize;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView.LiVPView;
import ad.li.project.jzw.com.liadlibrary.Log.LogManager;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaADUtils;
import ad.li.project.jzw.com.liadlibrary.Net.LiAdHttpTask;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoCreativeProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoLuaProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoPlanProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;
import ad.li.project.jzw.com.liadlibrary.Util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * A banner ad: asks the ad server for the ad of one location (lid) and shows it through the ad's
 * script, like a video overlay without a player. Clicks and close requests of the script go to
 * the LiAdInterface; logs and tracking go to the log manager and the tracking urls.
 */
class LiAdView extends FrameLayout implements LVPControllerDelegate {

    /**
     * Local name given to the model of the ad's own script; views opened later through
     * createVPView use the localName the script sends.
     */
    private static final String LOCAL_NAME = "banner";

    private final String lid;
    private final int width;
    private final int height;
    /**
     * Extra request parameters, possibly null; request() copies them into a new map, so this map
     * is never changed.
     */
    private final Map<String, String> infoMap;
    private final LiAdInterface callback;

    /**
     * Set only by show() once a response has a usable script; createVPView is ignored while it is
     * null, and startView prefers its lid.
     */
    private LiAdInfoProtocol adInfoProtocol;
    /**
     * Every LiVPView currently added to this frame; adds and clears hold the list's lock because
     * the timer thread copies it.
     */
    private final List<LiVPView> vpViews = new ArrayList<>();
    private Timer mTimer;
    /**
     * Wall-clock ms when the timer last started; each tick reports the time elapsed since then.
     */
    private long shownTime;
    /**
     * Set by release() and never cleared; result handlers, resume, createVPView and
     * updateADContent check it first.
     */
    private boolean released;

    /**
     * Nothing is requested here; getLiAdView calls request() right after construction.
     */
    LiAdView(Context context, String lid, int width, int height, Map<String, String> infoMap, LiAdInterface callback) {
        super(context);
        this.lid = lid;
        this.width = width;
        this.height = height;
        this.infoMap = infoMap;
        this.callback = callback;
    }

    void request() {
        Map<String, String> params = new HashMap<>();
        if (infoMap != null) {
            params.putAll(infoMap);
        }
        // Put after putAll, so lid replaces any "lid" entry in infoMap; a null lid is sent as "".
        params.put("lid", lid == null ? "" : lid);
        LiAdHttpTask task = new LiAdHttpTask();
        task.setUrl(NetManager.HARD_AD_INFO);
        task.setType(NetHttpClient.REQUEST_METHOD.GET);
        task.setMapParams(params);
        task.setNetResultInterface(new NetResultInterface() {
            @Override
            public void onPreLoad() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(String result) {
                // A response that arrives after release() is dropped without any callback.
                if (released) return;
                // An empty body, or one that does not parse to an ad, is reported as
                // CODE_DATA_ERROR.
                LiAdInfoProtocol protocol = TextUtils.isEmpty(result) ? null : LiAdInfoProtocol.getLiAdInfoProtocol(result);
                if (protocol == null) {
                    notifyCode(LIDItemObject.CODE_DATA_ERROR);
                    return;
                }
                show(protocol);
            }

            @Override
            public void onError() {
                if (!released) notifyCode(LIDItemObject.CODE_REQUEST_ERROR);
            }
        });
        NetManager.getInstance().requestData(task);
    }

    /** The script of the ad: the response's base script, else the first creative's. */
    private static LiAdInfoLuaProtocol scriptOf(LiAdInfoProtocol protocol) {
        if (protocol.getBaseLua() != null && !TextUtils.isEmpty(protocol.getBaseLua().getUrl())) {
            return protocol.getBaseLua();
        }
        LiAdInfoPlanProtocol plan = protocol.getPlans().get(0);
        LiAdInfoCreativeProtocol creative = plan.getCreatives().get(0);
        return creative.getLua();
    }

    private void show(LiAdInfoProtocol protocol) {
        // Missing or empty plans or creatives mean no ad; nothing is stored and the current views
        // stay.
        if (protocol.getPlans() == null || protocol.getPlans().isEmpty()
                || protocol.getPlans().get(0).getCreatives() == null || protocol.getPlans().get(0).getCreatives().isEmpty()) {
            notifyCode(LIDItemObject.CODE_NO_AD);
            return;
        }
        LiAdInfoLuaProtocol script = scriptOf(protocol);
        if (script == null || TextUtils.isEmpty(script.getUrl())) {
            notifyCode(LIDItemObject.CODE_NO_SCRIPT);
            return;
        }
        // Stored before startView, which reads the response's lid. clearViews drops any earlier
        // ad, so content from updateADContent replaces the shown ad.
        adInfoProtocol = protocol;
        clearViews();
        // No array slots and two hash slots, for the two keys set below. The script sees the
        // response's lid, else this view's lid, else "".
        LuaTable data = new LuaTable(0, 2);
        data.set("adContent", protocol.getAdContent());
        data.set("lid", TextUtils.isEmpty(protocol.getLid()) ? (lid == null ? "" : lid) : protocol.getLid());
        startView(script.getUrl(), script.getMd5(), LOCAL_NAME, data);
        // READY means the script view was started, not that the script ran; script or resource
        // failures can still arrive later through onAdLogDelay.
        notifyCode(LIDItemObject.CODE_READY);
    }

    private void startView(String url, String md5, String localName, LuaTable data) {
        // Each script view takes the full requested width x height of the banner.
        LiVPView vpView = new LiVPView(getContext(), new LVPSize(width, height));
        vpView.setLVPControllerDelegate(this);
        addView(vpView, new FrameLayout.LayoutParams(width, height));
        LiVPLuaModel luaModel = new LiVPLuaModel();
        luaModel.setLid(adInfoProtocol != null && !TextUtils.isEmpty(adInfoProtocol.getLid()) ? adInfoProtocol.getLid() : lid);
        luaModel.setUrl(url);
        luaModel.setMd5(md5 == null ? "" : md5);
        luaModel.setLocalName(localName);
        luaModel.setPath("");
        luaModel.setData(data);
        // Listed under the lock before start, so the timer and pause/resume can reach the view.
        synchronized (vpViews) {
            vpViews.add(vpView);
        }
        vpView.start(luaModel);
    }

    private void notifyCode(int code) {
        if (callback != null) {
            // The reported size is the requested width and height, not a measured one.
            callback.onAdsLoadCode(new LIDItemObject(lid, code, width, height));
        }
    }

    /**
     * Every view is stopped before it is removed, then the list is emptied under the lock.
     */
    private void clearViews() {
        for (LiVPView view : vpViews) {
            view.stop();
            removeView(view);
        }
        synchronized (vpViews) {
            vpViews.clear();
        }
    }

    void resume() {
        // A released view is never resumed; pause needs no check, since release leaves the list
        // empty.
        if (released) return;
        for (LiVPView view : vpViews) {
            view.resume();
        }
    }

    void pause() {
        for (LiVPView view : vpViews) {
            view.pause();
        }
    }

    void release() {
        // The flag is set first so that callbacks already posted bail out; then the timer is
        // stopped and all views are removed.
        released = true;
        stopPlayerTimer();
        clearViews();
    }

    @Override
    public void createVPView(final LuaTable adData) {
        // A script asks for another view. The request is posted to the UI thread and ignored after
        // release or before any ad is shown. It needs a non-empty "url"; the whole adData table is
        // handed to the new script as its data.
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (released || adInfoProtocol == null) return;
                String url = adData.get("url").optjstring("");
                if (TextUtils.isEmpty(url)) return;
                startView(url, adData.get("md5").optjstring(""), adData.get("localName").optjstring(""), adData);
            }
        });
    }

    /** A banner has no player: the scripts get the time since the timer started instead. */
    @Override
    public void startPlayerTimer() {
        // Restarting cancels any earlier timer and resets the start time.
        stopPlayerTimer();
        shownTime = System.currentTimeMillis();
        mTimer = new Timer();
        // The first tick comes after 1 s, then one every 1 s, off the UI thread. A tick at about 3
        // s gives each view updatePlayerTimer(≈3000).
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long elapsed = System.currentTimeMillis() - shownTime;
                List<LiVPView> views;
                synchronized (vpViews) {
                    views = new ArrayList<>(vpViews);
                }
                for (LiVPView view : views) {
                    view.updatePlayerTimer(elapsed);
                }
            }
        }, 1000L, 1000L);
    }

    @Override
    public void stopPlayerTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void videoPlayerPause() {
        pause();
    }

    @Override
    public void videoPlayerResume() {
        resume();
    }

    @Override
    public void onAdLog(Map<String, Object> params) {
        LogManager.getInstance().onAdLog(params);
    }

    /**
     * Delayed logs also carry the view's own failures: a script that did not run ("0") or a
     * resource that could not be downloaded ("2").
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onAdLogDelay(Map<String, Object> params) {
        LogManager.getInstance().onAdLogDelay(params);
        // The log is always forwarded first. Only act "log" with a nested map "log" whose type is
        // one of the two errors also reaches the callback, which may then follow an earlier READY.
        if ("log".equals(params.get("act")) && params.get("log") instanceof Map) {
            Object type = ((Map<String, Object>) params.get("log")).get("type");
            if (LogManager.LOG_ERROR_LUA_RUN.equals(type)) {
                notifyCode(LIDItemObject.CODE_SCRIPT_ERROR);
            } else if (LogManager.LOG_ERROR_SOURCE_DOWNLOAD.equals(type)) {
                notifyCode(LIDItemObject.CODE_SOURCE_ERROR);
            }
        }
    }

    @Override
    public void onAdMonitor(String url) {
        // Empty urls are skipped; the rest are fetched through NetManager.
        if (!TextUtils.isEmpty(url)) {
            NetManager.getInstance().requestSimpleUrl(url);
        }
    }

    @Override
    public void adActionExpClickLog(LuaTable data) {
        adActionLog(data);
    }

    /**
     * exp/clk: macros of url and monitorUrl (text or list) are replaced, monitors are called and
     * the log is sent; a clk with a url reaches onAdsClicked. req is sent at once, close is logged
     * and reaches onAdsClose, anything else is logged later.
     */
    @Override
    public void adActionLog(LuaTable data) {
        // A null or empty table sends nothing.
        if (data == null || data.keys().length == 0) return;
        Map<String, Object> params = Utils.luaTableToMap(data);
        Object actValue = params.get("act");
        // A missing or non-string act becomes "" and falls through to the delayed log.
        String act = actValue instanceof String ? (String) actValue : "";
        if (act.equals(LogManager.LOG_ACT_EXP) || act.equals(LogManager.LOG_ACT_CLK)) {
            if (params.get("url") instanceof String) {
                params.put("url", LiLuaADUtils.replaceADURL(LuaValue.valueOf((String) params.get("url"))).optjstring(""));
            }
            Object monitor = params.get("monitorUrl");
            if (monitor instanceof String) {
                String url = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String) monitor)).optjstring("");
                params.put("monitorUrl", url);
                onAdMonitor(url);
            } else if (monitor instanceof LuaValue && ((LuaValue) monitor).istable()) {
                LuaValue list = (LuaValue) monitor;
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    String url = LiLuaADUtils.replaceADURL(list.get(i + 1)).optjstring("");
                    urls.add(url);
                    onAdMonitor(url);
                }
                params.put("monitorUrl", urls);
            }
            // Sent after the monitors, carrying the replaced urls.
            onAdLog(params);
            if (act.equals(LogManager.LOG_ACT_CLK) && params.get("url") instanceof String && callback != null) {
                // The url has been replaced already and may be "" if the replacement gave no text.
                callback.onAdsClicked((String) params.get("url"));
            }
        } else if (act.equals(LogManager.LOG_ACT_REQ)) {
            onAdLog(params);
        } else if (act.equals("close")) {
            onAdLogDelay(params);
            if (callback != null) {
                callback.onAdsClose();
            }
        } else {
            onAdLogDelay(params);
        }
    }

    @Override
    public void adActionSimpleClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            onAdMonitor(LiLuaADUtils.replaceADURL(LuaValue.valueOf(url)).optjstring(""));
        }
    }

    /** New ad content from the script: the ad is shown again from it when it is a valid ad. */
    @Override
    public void updateADContent(final String adContent) {
        if (TextUtils.isEmpty(adContent)) return;
        // Parsing and show() run on the UI thread. Content that does not parse is ignored;
        // otherwise a new code (NO_AD, NO_SCRIPT or READY) is reported, and views stay when it is
        // NO_AD or NO_SCRIPT.
        LiLuaUIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                LiAdInfoProtocol protocol = LiAdInfoProtocol.getLiAdInfoProtocol(adContent);
                if (protocol != null) {
                    show(protocol);
                }
            }
        });
    }

    /** No player behind a banner. */
    @Override
    public long videoPlayerCurrentDuration() {
        // Scripts that ask for the duration get 0.
        return 0L;
    }
}
