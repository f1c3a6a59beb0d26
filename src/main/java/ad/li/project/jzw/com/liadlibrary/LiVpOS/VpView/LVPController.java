/*
 * Drives a video-overlay ad: it requests ad info once, shows a main LiVPView running the returned
 * base Lua script, and lets the scripts spawn extra views through the delegate methods. A
 * statusCode field gates every step: start only runs from INIT, pause and resume need
 * REQUEST_SUCCESS, and most posted UI work is skipped after DESTROY. All view work is posted to
 * the UI thread. A java.util.Timer reads the player's current time once a second and pushes it to
 * every view. Lua-reported ad events are routed to immediate or delayed logging, monitor URL
 * pings, and host notifications such as opening a link.
 */
package ad.li.project.jzw.com.liadlibrary.LiVpOS.VpView;

import ad.li.project.jzw.com.liadlibrary.LiVpOS.Model.LiVPLuaModel;
import ad.li.project.jzw.com.liadlibrary.LiVpOS.Net.HttpService;
import ad.li.project.jzw.com.liadlibrary.Log.LogManager;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaADUtils;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Protocol.LiAdInfoProtocol;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;
import ad.li.project.jzw.com.liadlibrary.Util.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LVPController implements LVPControllerDelegate{
    private Context mContext;
    /**
     * Main view built from the base Lua script; created on the first successful response and set
     * to null by stop.
     */
    private LiVPView osVPView;
    private FrameLayout layout;
    /**
     * Extra views created through createVPView; every fan-out (pause, resume, stop, resize, timer)
     * walks this list as well as osVPView.
     */
    private List<LiVPView> vpViewArray;
    private LVPSize lvpSize;
    private LVPControllerConfig config;
    private LiAdInfoProtocol adInfoProtocol;
    private HttpService httpService;
    /**
     * Lifecycle: INIT, then REQUEST while waiting, then REQUEST_SUCCESS or REQUEST_ERROR, and
     * DESTROY after stop; restart returns it to INIT.
     */
    private LiVpStatusCode statusCode;
    private Timer mTimer;
    /**
     * Used as both the first delay and the repeat period of the player timer, in milliseconds.
     */
    private static long DEFAULT_CONFIG_POLLING_TIME = 1000L;

    /***
     * 播放器进度与广告界面进度同步的接口
     */
    private LVPVideoPlayerInterface mLVPVideoPlayerInterface;

    /***
     * 状态通知接口
     */
    private LVPControllerStatusNotifyInterface mLVPControllerStatusNotifyInterface;

    /**
     * No request is made here; a null lvpSize is replaced by a default LVPSize so later width and
     * height reads never see null.
     */
    public LVPController(Context context, LVPControllerConfig config, LVPSize lvpSize){
        this.config = config;
        this.mContext = context;
        this.layout = new FrameLayout(context);
        this.lvpSize = lvpSize;
        httpService = new HttpService();
        vpViewArray = new ArrayList<>();
        if (this.lvpSize == null){
            this.lvpSize = new LVPSize();
        }
        statusCode = LiVpStatusCode.INIT;
    }


    /**
     * The container is empty until a successful response; ad views are added into it later, so the
     * host can attach it right away.
     */
    public ViewGroup getView(){
        return this.layout;
    }


    /**
     * Runs only from INIT, so repeated calls are ignored until restart resets the state.
     */
    public void start(){
        // 如果不是首次初始化，return
        if (statusCode != LiVpStatusCode.INIT){
            return;
        }
        statusCode = LiVpStatusCode.REQUEST;
        // LiveOS sends "2"; VideoOS, or a null type, sends "1".
        final String objType = config.getType() == LVPControllerConfig.LVPConfigType.LiveOS ? "2" : "1";
        httpService.requestAdInfo(config.getIdentifier(), config.getExtendMap(), objType, new HttpService.NetVPResultInterface() {
            @Override
            public void onResult(Object object) {
                // 已经提交广告OS渲染任务，该回调直接return
                if (statusCode != LiVpStatusCode.REQUEST) {
                    return;
                }
                if (object instanceof LiAdInfoProtocol){
                    statusCode = LiVpStatusCode.REQUEST_SUCCESS;
                    adInfoProtocol = (LiAdInfoProtocol)object;
                    // An existing main view is reused rather than replaced.
                    if(osVPView == null){
                        osVPView = new LiVPView(mContext,lvpSize);
                        osVPView.setLVPControllerDelegate(LVPController.this);
                    }
                    // The view is sized to the current lvpSize, with width and height cast to int
                    // pixels.
                    layout.addView(osVPView,new FrameLayout.LayoutParams((int)lvpSize.getWidth(),(int)lvpSize.getHeight()));
                    LiVPLuaModel luaModel = new LiVPLuaModel();
                    luaModel.setLid(adInfoProtocol.getLid());
                    luaModel.setUrl(adInfoProtocol.getBaseLua().getUrl());
                    luaModel.setMd5(adInfoProtocol.getBaseLua().getMd5());
                    luaModel.setPath("");
                    luaModel.setLocalName("vp");
                    // The table handed to the script carries the raw adContent and the same vpType
                    // sent in the request.
                    LuaTable data = new LuaTable(0,1);
                    data.set("adContent", adInfoProtocol.getAdContent());
                    data.set("vpType", objType);
                    luaModel.setData(data);
                    osVPView.start(luaModel);
                    // Host is told the request result via actType vpRequestStatus: actValue "1" on
                    // success, "0" when the result is not a protocol.
                    if (mLVPControllerStatusNotifyInterface != null){
                        Map<String, String> actionMap = new HashMap<>();
                        actionMap.put("actType", "vpRequestStatus");
                        actionMap.put("actValue", "1");
                        mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(actionMap);
                    }
                } else {
                    statusCode = LiVpStatusCode.REQUEST_ERROR;
                    if (mLVPControllerStatusNotifyInterface != null){
                        Map<String, String> actionMap = new HashMap<>();
                        actionMap.put("actType", "vpRequestStatus");
                        actionMap.put("actValue", "0");
                        mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(actionMap);
                    }
                }
            }

            @Override
            public void onError() {
                // This path only records REQUEST_ERROR; no vpRequestStatus notification is sent.
                statusCode = LiVpStatusCode.REQUEST_ERROR;
            }
        });
    }

    /**
     * Ignored unless the ad loaded successfully, so a pause before the response arrives does
     * nothing.
     */
    public void pause() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (statusCode != LiVpStatusCode.REQUEST_SUCCESS) {
                    return;
                }
                if(osVPView != null){
                    osVPView.pause();
                }
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    temp.pause();
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    public void resume() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (statusCode != LiVpStatusCode.REQUEST_SUCCESS) {
                    return;
                }
                if(osVPView !=null){
                    osVPView.resume();
                }
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    temp.resume();
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Sets DESTROY first so posted work and stale responses that check it stop; then cancels the
     * timer, stops every view, empties the list and clears the container.
     */
    public void stop() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                statusCode = LiVpStatusCode.DESTROY;
                stopPlayerTimer();
                if(osVPView != null){
                    osVPView.stop();
                }
                osVPView = null;
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    temp.stop();
                }
                vpViewArray.clear();
                layout.removeAllViews();
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Tears everything down and requests the ad again; start only proceeds because the state is
     * reset to INIT in between.
     */
    public void restart(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stop();
                statusCode = LiVpStatusCode.INIT;
                start();
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * lvpSize is updated on the calling thread so views created later use the new size; existing
     * views are resized on the UI thread unless destroyed.
     */
    public void notifyVideoScreenChanged(LVPSize newSize) {
        if(newSize == null){
            newSize = new LVPSize();
        }
        this.lvpSize = newSize;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (statusCode == LiVpStatusCode.DESTROY){
                    return;
                }
                if (osVPView != null){
                    // The cast holds because every view is added to the FrameLayout with
                    // FrameLayout.LayoutParams.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)osVPView.getLayoutParams();
                    params.width = (int)lvpSize.getWidth();
                    params.height = (int)lvpSize.getHeight();
                    osVPView.setLayoutParams(params);
                    osVPView.updateVideoPlayerSize(lvpSize);
                }
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)temp.getLayoutParams();
                    params.width = (int)lvpSize.getWidth();
                    params.height = (int)lvpSize.getHeight();
                    temp.setLayoutParams(params);
                    temp.updateVideoPlayerSize(lvpSize);
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Returns 0 when no player interface is set.
     */
    @Override
    public long videoPlayerCurrentDuration() {
        if (mLVPVideoPlayerInterface != null) {
            return mLVPVideoPlayerInterface.lvp_videoPlayerCurrentDuration();
        } else {
            return 0L;
        }
    }

    /**
     * Called through the delegate to open an extra ad view; ignored until a protocol has been
     * loaded, since the lid comes from it.
     */
    @Override
    public void createVPView(final LuaTable data) {
        if (adInfoProtocol == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (statusCode == LiVpStatusCode.DESTROY){
                    return;
                }
                LiVPView newVPView = new LiVPView(mContext,lvpSize);
                newVPView.setLVPControllerDelegate(LVPController.this);
                layout.addView(newVPView,new FrameLayout.LayoutParams((int)lvpSize.getWidth(),(int)lvpSize.getHeight()));
                LiVPLuaModel luaModel = new LiVPLuaModel();
                luaModel.setLid(adInfoProtocol.getLid());
                // Missing url, md5 or localName entries become "" through optjstring.
                luaModel.setUrl(data.get("url").optjstring(""));
                luaModel.setMd5(data.get("md5").optjstring(""));
                luaModel.setLocalName(data.get("localName").optjstring(""));
                String objType = "1";
                if (config.getType() == LVPControllerConfig.LVPConfigType.LiveOS){
                    objType = "2";
                }
                // The caller's table is modified in place: vpType is added and the same table
                // becomes the view's data.
                data.set("vpType", objType);
                luaModel.setData(data);
                luaModel.setPath("");
                // Adding to the list makes the new view take part in pause, resume, stop, resize
                // and timer updates.
                vpViewArray.add(newVPView);
                newVPView.start(luaModel);
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Unlike pause, this does not require REQUEST_SUCCESS; it tells the host to pause the video
     * (pauseVideo) and then pauses every view.
     */
    @Override
    public void videoPlayerPause() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (statusCode == LiVpStatusCode.DESTROY){
                    return;
                }
                if (mLVPControllerStatusNotifyInterface != null){
                    Map<String, String> actionMap = new HashMap<>();
                    actionMap.put("actType", "pauseVideo");
                    actionMap.put("actValue", "");
                    mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(actionMap);
                }
                if (osVPView != null){
                    osVPView.pause();
                }
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    temp.pause();
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Tells the host to resume the video (resumeVideo) and then resumes every view.
     */
    @Override
    public void videoPlayerResume() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mLVPControllerStatusNotifyInterface != null){
                    Map<String, String> actionMap = new HashMap<>();
                    actionMap.put("actType", "resumeVideo");
                    actionMap.put("actValue", "");
                    mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(actionMap);
                }
                if (osVPView != null){
                    osVPView.resume();
                }
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    temp.resume();
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Empty content is ignored; otherwise it is parsed and checked the same way as the network
     * response, and invalid content leaves the current state unchanged.
     */
    @Override
    public void updateADContent(final String adContent) {
        if (TextUtils.isEmpty(adContent)){
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(statusCode == LiVpStatusCode.DESTROY){
                    return;
                }
                LiAdInfoProtocol newProtocol = LiAdInfoProtocol.getLiAdInfoProtocol(adContent);
                if(newProtocol != null && newProtocol.getPlans() != null && newProtocol.getPlans().size() > 0 && newProtocol.getPlans().get(0).getCreatives() != null && newProtocol.getPlans().get(0).getCreatives().size() > 0 &&
                        newProtocol.getBaseLua()!=null && !TextUtils.isEmpty(newProtocol.getBaseLua().getUrl())){
                    if (TextUtils.isEmpty(newProtocol.getBaseLua().getMd5())){
                        newProtocol.getPlans().get(0).getCreatives().get(0).getLua().setMd5("");
                    }
                    // Only the extra views are stopped and removed; the main osVPView keeps
                    // running, and views created later use the new protocol's lid.
                    adInfoProtocol = newProtocol;
                    // 需要清除之前的VPView实例，重新按照数据加载
                    Iterator<LiVPView> iterator = vpViewArray.iterator();
                    while(iterator.hasNext()) {
                        LiVPView temp = iterator.next();
                        temp.stop();
                        layout.removeView(temp);
                    }
                    vpViewArray.clear();
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Cancels any running timer first so only one ticks; with a 1000 ms delay and period, the
     * first tick comes about one second after the call.
     */
    @Override
    public void startPlayerTimer() {
        stopPlayerTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                playerTimerBack();
            }
        }, DEFAULT_CONFIG_POLLING_TIME, DEFAULT_CONFIG_POLLING_TIME);
    }

    /***
     * Timer回调
     */
    private void playerTimerBack() {
        // Runs on the Timer's background thread: the player time is read here, a negative value
        // skips the tick, and the view updates are posted to the UI thread.
        if (mLVPVideoPlayerInterface == null) {
            return;
        }
        final long currentTime = mLVPVideoPlayerInterface.lvp_videoPlayerCurrentTime();
        if (currentTime < 0) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // currentTime is final so the posted runnable sends the value read at tick time,
                // not a later one.
                if (osVPView != null){
                    osVPView.updatePlayerTimer(currentTime);
                }
                Iterator<LiVPView> iterator = vpViewArray.iterator();
                while(iterator.hasNext()) {
                    LiVPView temp = iterator.next();
                    temp.updatePlayerTimer(currentTime);
                }
            }
        };
        LiLuaUIUtil.runOnUIThread(runnable);
    }

    /**
     * Safe to call repeatedly; a cancelled timer is dropped so startPlayerTimer creates a fresh
     * one.
     */
    @Override
    public void stopPlayerTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /***
     * 广告事件的埋点和跳转
     * @param luaTable
     */
    @Override
    public void adActionLog(LuaTable luaTable) {
        // Empty or null tables are ignored. Routing by act: missing or empty goes to the delayed
        // log; exp and clk get URL replacement, a monitor ping and an immediate log; req is logged
        // immediately; anything else is delayed. Example: act=clk with url and monitorUrl replaces
        // both, requests the monitor URL, logs, then asks the host to open the replaced url.
        if (luaTable != null && luaTable.keys().length > 0) {
            // 参数转Map参数
            Map<String, Object> paramsMap = Utils.luaTableToMap(luaTable);
            if (paramsMap.get("act") == null || TextUtils.isEmpty((String)paramsMap.get("act"))) {
                // 发送广告日志
                onAdLogDelay(paramsMap);
                return;
            }
            String act = (String)paramsMap.get("act");
            // 只有 act == exp/clk 时对URL 做替换处理后发送AD log
            if (act.equals("exp") || act.equals("clk")) {
                // The replaced URL is written back so the log records the substituted value.
                if (paramsMap.get("url") != null && paramsMap.get("url") instanceof String) {
                    // URL 替换处理
                    LuaValue url = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String)paramsMap.get("url")));
                    paramsMap.put("url", url.optjstring(""));
                }
                if (paramsMap.get("monitorUrl") != null && paramsMap.get("monitorUrl") instanceof String) {
                    // monitor URL 替换处理
                    LuaValue onlyMonitorUrl = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String)paramsMap.get("monitorUrl")));
                    paramsMap.put("monitorUrl", onlyMonitorUrl.optjstring(""));
                }
                // The monitor request uses the already-replaced monitorUrl.
                if (paramsMap.get("monitorUrl") != null && paramsMap.get("monitorUrl") instanceof String) {
                    onAdMonitor((String)paramsMap.get("monitorUrl"));
                }
                // 发送处理后的 AD log
                onAdLog(paramsMap);

                // Only clicks with a string url open a link, and only when a host notifier is set;
                // the log is sent first.
                if (act.equals("clk") && paramsMap.get("url") != null && paramsMap.get("url") instanceof String && mLVPControllerStatusNotifyInterface != null) {
                    // 广告点击，跳转
                    Map<String, String> actionMap = new HashMap<>();
                    actionMap.put("actType", "openLink");
                    actionMap.put("actValue", (String)paramsMap.get("url"));
                    mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(actionMap);
                }
            } else {
                if (act.equals("req")) {
                    onAdLog(paramsMap);
                } else {
                    // 除exp/clk/req外的其他log 都延时发送
                    onAdLogDelay(paramsMap);
                }
            }
        }
    }

    /***
     * 广告事件 exp_click的埋点和跳转
     * @param luaTable
     */
    @Override
    public void adActionExpClickLog(LuaTable luaTable) {
        // Same routing as adActionLog, except monitorUrl is expected as a Lua array of URLs
        // instead of a single string.
        if (luaTable != null && luaTable.keys().length > 0) {
            // 参数转Map参数
            Map<String, Object> paramsMap = Utils.luaTableToMap(luaTable);
            if (paramsMap.get("act") == null || TextUtils.isEmpty((String)paramsMap.get("act"))) {
                // 发送广告日志
                onAdLogDelay(paramsMap);
                return;
            }
            String act = (String)paramsMap.get("act");
            // 只有 act == exp/clk 时对URL 做替换处理后发送AD log
            if (act.equals("exp") || act.equals("clk")) {
                if (paramsMap.get("url") != null && paramsMap.get("url") instanceof String) {
                    // URL 替换处理
                    LuaValue url = LiLuaADUtils.replaceADURL(LuaValue.valueOf((String)paramsMap.get("url")));
                    paramsMap.put("url", url.optjstring(""));
                }
                // A monitorUrl that is a LuaValue but not a table ends up as an empty list.
                if (paramsMap.get("monitorUrl") != null && paramsMap.get("monitorUrl") instanceof LuaValue) {
                    // 处理数组格式的 monitorUrl
                    LuaValue onlyMonitorUrl = (LuaValue)paramsMap.get("monitorUrl");
                    List<String> monitorUrlList = new ArrayList<>();
                    if (onlyMonitorUrl.istable()) {
                        // Lua arrays start at 1, so index i reads element i + 1; a table of 3 URLs
                        // reads elements 1, 2 and 3, pinging each one after replacement.
                        for (int i = 0; i < onlyMonitorUrl.length(); i++) {
                            LuaValue tempMonitorUrl = LiLuaADUtils.replaceADURL(onlyMonitorUrl.get(i + 1));
                            monitorUrlList.add(tempMonitorUrl.optjstring(""));
                            onAdMonitor(tempMonitorUrl.optjstring(""));
                        }
                    }
                    // The Lua array is replaced in the log params by the list of replaced URL
                    // strings.
                    paramsMap.put("monitorUrl", monitorUrlList);
                }
                // 发送处理后的 AD log
                onAdLog(paramsMap);

                if (act.equals("clk") && paramsMap.get("url") != null && paramsMap.get("url") instanceof String && mLVPControllerStatusNotifyInterface != null) {
                    // 广告点击，跳转
                    Map<String, String> actionMap = new HashMap<>();
                    actionMap.put("actType", "openLink");
                    actionMap.put("actValue", (String)paramsMap.get("url"));
                    mLVPControllerStatusNotifyInterface.lvp_interfaceActionNotify(actionMap);
                }
            } else {
                if (act.equals("req")) {
                    onAdLog(paramsMap);
                } else {
                    // 除exp/clk/req外的其他log 都延时发送
                    onAdLogDelay(paramsMap);
                }
            }
        }
    }

    /***
     * 广告事件 simple_click的埋点
     * @param iLink
     */
    @Override
    public void adActionSimpleClick(String iLink) {
        // A simple click only pings the replaced link as a monitor URL; no log entry and no host
        // notification are produced.
        if (!TextUtils.isEmpty(iLink)) {
            LuaValue iLinkUrl = LiLuaADUtils.replaceADURL(LuaValue.valueOf(iLink));
            // 直接发送监控的URL
            onAdMonitor(iLinkUrl.optjstring(""));
        }
    }

    @Override
    public void onAdLog(Map<String, Object> paramsMap) {
        // Sends the log entry through LogManager right away.
        LogManager.getInstance().onAdLog(paramsMap);
    }

    @Override
    public void onAdLogDelay(Map<String, Object> paramsMap) {
        // Passes the entry to LogManager's delayed path, used for events other than exp, clk and
        // req.
        LogManager.getInstance().onAdLogDelay(paramsMap);
    }

    @Override
    public void onAdMonitor(String monitorUrl) {
        // Empty URLs are skipped so no request is made for them.
        if (!TextUtils.isEmpty(monitorUrl)) {
            NetManager.getInstance().requestSimpleUrl(monitorUrl);
        }
    }

    /**
     * Supplies the player's current time for the timer and its duration for
     * videoPlayerCurrentDuration; without it timer ticks do nothing and the duration is 0.
     */
    public void setLVPVideoPlayerInterface(LVPVideoPlayerInterface LVPVideoPlayerInterface) {
        this.mLVPVideoPlayerInterface = LVPVideoPlayerInterface;
    }

    /**
     * Receives host actions as actType/actValue maps: vpRequestStatus, pauseVideo, resumeVideo and
     * openLink.
     */
    public void setmLVPControllerStatusNotifyInterface(LVPControllerStatusNotifyInterface LVPControllerStatusNotifyInterface) {
        this.mLVPControllerStatusNotifyInterface = LVPControllerStatusNotifyInterface;
    }
}
