/*
 * Runs a teenage (young) mode from a persisted status: while the status is on, a Handler tick adds
 * to a usage total stored per date in SharedHelper2. It posts ACTION_YOUNG_MODE_GOTO on RxBus when
 * the daily limit is reached or the clock leaves the allowed hours. The status arrives from the
 * server through the DataCallback wrappers, which store it with setStatus or setStatusAndNotify. A
 * notified change starts or stops the tick and posts ACTION_YOUNG_MODE_CHANGE. A separate path
 * uses the loaded YoungModeInfo to decide whether to show a YoungModeDialog, either once per day
 * or once per version code. All paths share the singleton's handler, pending request, cached
 * status and flags, and once an end event is posted, startTimer is blocked until resetTimer runs.
 */
package com.mobile.videonews.li.video.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.db.download.SearchRecordDao;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.YoungModeInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.DateUtils;
import com.mobile.videonews.li.video.widget.YoungModeDialog;

/**
 * 青少年模式管理器
 */
public class YoungModeManager {
    // 青少年模式的几种常量
    public static final String LEVEL_OFF = "0";
    /**
     * These values serve as both status and popup mode. Any status other than LEVEL_OFF counts as
     * on. As a popup mode, LEVEL_ON shows the dialog once per day and LEVEL_POPUP once per version
     * code, while LEVEL_THREE and LEVEL_FOUR never show it.
     */
    public static final String LEVEL_ON = "1";
    public static final String LEVEL_POPUP = "2";
    public static final String LEVEL_THREE = "3";
    public static final String LEVEL_FOUR = "4";
    
    /**
     * 模式改变的action
     */
    public static final String ACTION_YOUNG_MODE_CHANGE = "YOUNG_MODE_CHANGE";
    /**
     * 发出模式结束的action
     */
    public static final String ACTION_YOUNG_MODE_GOTO = "YOUNG_MODE_GOTO";
    
    
    /**
     * 持久状态key
     */
    private static final String KEY_STATUS = "YOUNG_STATUS";
    /**
     * 时段外禁用是否可触发的标记key
     */
    private static final String KEY_BAN_TIME_USE = "YOUNG_BAN_TIME_USE";
    /**
     * 保存弹窗时的版本号key
     */
    private static final String KEY_DIALOG_VERSION = "YOUNG_DIALOG_VERSION";
    /**
     * 保存弹窗时的日期key
     */
    private static final String KEY_DIALOG_DAY = "YOUNG_DIALOG_DAY";
    
    
    /**
     * 默认的状态
     */
    private final String defaultStatus = LEVEL_OFF;
    private final String statusOn = LEVEL_ON;
    private final String statusPopup = LEVEL_POPUP;
    private final String defaultPopupMode = LEVEL_OFF;
    private final String popupModeOn = LEVEL_ON;
    
    /**
     * 计时间隔
     */
    private final int refreshIntervalMs = 5 * 1000;
    /**
     * 默认每日时长
     */
    private final double dailyLimitMillis = 40*60*1000; 
    
    
    /**
     * 用于计时调度
     */
    private final Handler handler;
    /**
     * 请求的缓存，用于取消
     */
    private ProtocolRequest pendingRequest;
    /**
     * 计时任务
     */
    private Runnable refreshRunnable;

    /**
     * 状态缓存，用于对比
     */
    private String cachedStatus;

    /**
     * 拉取的配置
     */
    private YoungModeInfo youngModeInfo;

    
    // 今日已使用时长（毫秒）
    private long lastUsedMillis = 0;
    
    // 用于控制停止计时
    private boolean stopped = false;
    // 是否已发出结束事件
    private boolean gotoPosted = false;
    
    private static YoungModeManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance; the Handler
     * built inside binds to the looper of the thread making that first call.
     */
    public static synchronized YoungModeManager getInstance() {
        if (null == instance) {
            instance = new YoungModeManager();
        }
        return instance;
    }
    
    /**
     * Resets the ban flag to true whenever the singleton is built. Without a loaded protocol,
     * handler stays null and startTimer does nothing for the rest of the process.
     */
    private YoungModeManager() {
        SharedHelper2.getInstance().putBoolean(KEY_BAN_TIME_USE, true);
        // 获得配置
        if (null != LoadingConfigManager.getInstance().getProtocol()) {
            youngModeInfo = LoadingConfigManager.getInstance().getProtocol().getYoungModeInfo();
            
            handler = new Handler();
        } else {
            handler = null;
        }

    }
    /**
     * A non-null o only gates the reload; the config itself is read again from
     * LoadingConfigManager's current protocol.
     */
    public void refreshInfo(LoadingProtocol o) {
        if (null != o) {
            this.youngModeInfo = LoadingConfigManager.getInstance().getProtocol().getYoungModeInfo();
        }
    }
    
    
    // ==================================== 弹窗 ==================================
    
    private YoungModeDialog popupDialog;

    /**
     * 根据配置的弹窗模式判断是否该弹出青少年模式窗口
     * @param context
     */
    public void showPopupIfNeeded(Context context) {

        // 根据配置，判断是否要弹窗
        final String level = null != this.youngModeInfo ? this.youngModeInfo.getPopupMode() : LEVEL_ON;
        // With no config the level defaults to LEVEL_ON, the once-per-day rule; nothing is shown
        // when popups are off or young mode is already on.
        if (LEVEL_OFF.equals(level) || isYoungModeOn()) {
            return;
        }

        // 是未成年
        if (!isYoungUser(MelsaNorApplication.getInstance().getUserInfo())) {
            return;
        }
        
        // ################ 判断弹出 ################
        final String nowDay = DateUtils.nowDateString();
        final int nowVersion = SystemUtils.getVersionCode(context);
        
        boolean needShow = false; // 是否弹出
        
        // Example: if the stored day string is yesterday's, the strings differ, so the dialog is
        // due and today's string is stored; later calls on the same day then return early.
        if (LEVEL_ON.equals(level)) {
            // 按天模式
            if (!SharedHelper2.getInstance().getString(KEY_DIALOG_DAY, "").equals(nowDay)) {
                // 新的一天
                needShow = true;
                // 保存当天日期
                SharedHelper2.getInstance().putString(KEY_DIALOG_DAY, nowDay);
            }
            // 按版本更新
        } else if (LEVEL_POPUP.equals(level)) {
            // A stored version of 0, meaning none saved yet, differs from any nonzero version
            // code, so the first run after install or upgrade shows the dialog.
            if (nowVersion != SharedHelper2.getInstance().getInt(KEY_DIALOG_VERSION, 0)) {
                // 新的版本，可以弹出
                needShow = true;
                // 保存当前的版本
                SharedHelper2.getInstance().putInt(KEY_DIALOG_VERSION, nowVersion);
            }
        }
        
        if (!needShow) {
            // 不应该弹出
            return;
        }

        // context must be an Activity here because of this cast; a finishing Activity gets no
        // dialog.
        if (((Activity)context).isFinishing()) {
            return;
        }
        // Created with the current context on each call.
        popupDialog = new YoungModeDialog(context);
        // popupDialog is replaced on each showing and holds only the newest dialog.
        popupDialog.showSafely();
    }
    
    /**
     * 判断是否按未成年用户处理：未登录，或level为0且不是编客。
     * @param userInfo
     * @return
     */
    public boolean isYoungUser(UserInfo userInfo) {
        // 未登录，或level为0且不是编客
        return (null == userInfo 
                || ( (LEVEL_OFF.equals(userInfo.getLevel()))
                && !"1".equals(userInfo.getIsBianke()) ));
    }
    
    
    // ==================================== 计时 ==================================
    
    /**
     * 开始计时
     */
   public void startTimer() {
        

        // Runs only while the persisted status is on and a handler exists.
        if (!isYoungModeOn() || null == handler) {
            return;
        }
        // 已经结束了以后不能再开始
        if (gotoPosted) {
            return;
        }
        
        // An existing runnable that is not stopped means ticks are already scheduled; starting
        // again would count each interval twice.
        if (null != refreshRunnable && !stopped) {
            // 已经在计时
            return;
        }
        
        // 未停止。
        stopped = false;
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick already taken off the queue when stopTimer ran returns here instead of
                // counting.
                if (stopped) {
                    return;
                }
                // 检测时间范围
                if (isOutsideAllowedHours()) {
                    // Outside the allowed hours the end event fires only while the ban flag is
                    // true. Otherwise the next tick is scheduled.
                    if (isBanTimeAvailable()) {
                        // 结束计时，并取消当前队列的刷新Runnable
                        SearchRecordDao.getInstance().deleteFirstMatch(ACTION_YOUNG_MODE_CHANGE);
                        stopTimer();
                        // From now on startTimer refuses to run until resetTimer clears this flag.
                        gotoPosted = true;
                        // The payload tells the two ends apart: LEVEL_OFF here for leaving the
                        // allowed hours, LEVEL_ON below for reaching the daily limit.
                        RxBus.get().post(ACTION_YOUNG_MODE_GOTO, LEVEL_OFF);
                    } else {
                        final long now = SystemClock.uptimeMillis();
                        // With the ban flag cleared the tick keeps polling, so the first tick back
                        // inside the allowed hours resumes counting.
                        handler.postAtTime(refreshRunnable, now + (refreshIntervalMs - now % 1000));
                    }
                    return;
                }

                
                
                // Back inside the allowed hours the ban flag is restored, so the next time the
                // clock leaves them the end event fires again.
                SharedHelper2.getInstance().putBoolean(KEY_BAN_TIME_USE, true);

                // 累加今日使用时长
                final String key = "YOUNG_MODE_CHANGE_"+DateUtils.nowDateString();
                // Reading the stored total on each tick picks up the zero written by resetTimer.
                // Because the key contains the date string, each new date starts from 0.
                lastUsedMillis = SharedHelper2.getInstance().getLong(key, 0);
                // A full interval is added even on the first, immediate run, so 5,000 ms are
                // counted as soon as the timer starts.
                lastUsedMillis += refreshIntervalMs;
                SharedHelper2.getInstance().putLong(key, lastUsedMillis);
                
                // 获得可用时间
                final double currentLimitMillis = null != youngModeInfo ? youngModeInfo.getDuration() * 60.0 * 1000.0 : dailyLimitMillis;
                // Example: a duration of 40 gives 40 × 60 × 1000 = 2,400,000 ms, reached on the
                // 480th tick of 5,000 ms; with no config the same 40-minute default applies.
                if (lastUsedMillis >= currentLimitMillis) {
                    // 结束计时，并取消当前队列的刷新Runnable
                    stopTimer();
                    gotoPosted = true;
                    RxBus.get().post(ACTION_YOUNG_MODE_GOTO, LEVEL_ON);
                    return;
                }
                
                // 安排下一次计时
                final long now = SystemClock.uptimeMillis();
                // Aligns the next tick to a whole second: now = 12,345 gives 12,345 + (5,000 −
                // 345) = 17,000. Ticks therefore land about 4 to 5 seconds apart, while each still
                // adds 5,000.
                final long next = now + (refreshIntervalMs - now % 1000);
                handler.postAtTime(refreshRunnable, next);
            }
        };
        // The first tick runs synchronously on the caller's thread; later ones run on the
        // handler's looper.
        refreshRunnable.run();
    }
    /**
     * stopped is set so that a tick already dequeued returns without counting. refreshRunnable is
     * kept, letting startTimer's guard see the stopped state and build a new one.
     */
    public void stopTimer() {
        stopped = true;
        if (null != handler) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * 禁用标记为真且青少年模式开启时返回true
     * @return
     */
    private boolean isBanTimeAvailable() {
        // The flag reads as true when never written, so unless resetTimer cleared it, the
        // out-of-hours end fires on the first tick outside the hours.
        return SharedHelper2.getInstance().getBoolean(KEY_BAN_TIME_USE, true) && isYoungModeOn();
    }
    
    /**
     * 在允许时段之外
     * @return
     */
    private boolean isOutsideAllowedHours() { 
        // Defaults of 6 and 22 apply when no config is loaded; the result is true unless both
        // DateUtils checks pass for the begin and end hours.
        int endHour = 22;
        int startHour = 6;
        // 获得时间范围
        if (null != this.youngModeInfo) {
            endHour = this.youngModeInfo.getEndHour();
            startHour = this.youngModeInfo.getBeginHour();
        }

        // 检测时间范围, 在此时间范围外
        return !(DateUtils.isHourAtLeast(startHour) && DateUtils.isHourBefore(endHour));
    }
    
    
    
    
    /**
     * 重置计时：在允许时段外清除禁用标记，否则清零今日已用时长，然后重新开始计时
     */
    public void resetTimer() {
        // 初始化变量，意味着可以再来gotoPost
        gotoPosted = false;
        
        // Outside the hours, the day's total is kept and only the ban flag is cleared, letting the
        // timer poll until the allowed hours return. Inside them, the total is zeroed so the full
        // limit is available again.
        if (isOutsideAllowedHours()) {
            SharedHelper2.getInstance().putBoolean(KEY_BAN_TIME_USE, false);
            startTimer();
        } else {
            // 清零今日已用时长
            final String key = "YOUNG_MODE_CHANGE_"+DateUtils.nowDateString();
            SharedHelper2.getInstance().putLong(key, 0);
            
            startTimer();
        }
    }
    
    
    // ==================================== 状态修改与存储 ==================================

    
    /**
     * 判断青少年模式是否开启
     * @param status
     * @return
     */
    private boolean isStatusOn(final String status) {
        // Any value other than LEVEL_OFF, including null, counts as on.
        return !LEVEL_OFF.equals(status);
    }

    /**
     * 是否青少年模式
     * @return
     */
    public boolean isYoungMode() {
        return isYoungModeOn();
    }

    /** Reloads the user's young-mode status from the server. */
    public void requestStatus(DataCallback callback) {
        // Any request still pending is cancelled before this one starts.
        loadPersonalInfo(callback);
    }

    /**
     * Follows the same rules as showPopupIfNeeded, with the Activity as context.
     */
    public void showTipDialog(Activity activity) {
        showPopupIfNeeded(activity);
    }

    public boolean isYoungModeOn() {
        // Reads the persisted value rather than cachedStatus, so it reflects the last stored
        // status and is off when none was stored.
        String status = SharedHelper2.getInstance().getString(KEY_STATUS, defaultStatus);
        return isStatusOn(status);
    }
    /**
     * 获得持久化的状态
     * @return
     */
    public String getStatus() {
        // cachedStatus is set only by setStatus and setStatusAndNotify, so before either runs this
        // falls back to the stored value.
        if (!TextUtils.isEmpty(cachedStatus)) {
            return cachedStatus;
        }
        return SharedHelper2.getInstance().getString(KEY_STATUS, defaultStatus);
    }
    
    /**
     * 存储青少年模式的持久状态
     * @param status
     */
    public void setStatus(String status) {
        // Empty or null becomes LEVEL_OFF, so the stored status is never empty.
        if (TextUtils.isEmpty(status)) {
            status = defaultStatus;
        }
        // Written even when unchanged; only the cache update is skipped, and no event or timer
        // change follows from this method.
        SharedHelper2.getInstance().putString(KEY_STATUS, status);

        // 若状态无改变
        if (!TextUtils.isEmpty(cachedStatus) && status.equals(cachedStatus)) {
            return;
        }
        cachedStatus = status;
    }

     /**
     * 存储青少年模式的持久状态，状态改变时通知
     * @param status
     */
    public void setStatusAndNotify(String status) {
        if (TextUtils.isEmpty(status)) {
            status = defaultStatus;
        }
        SharedHelper2.getInstance().putString(KEY_STATUS, status);

        // 若状态无改变
        if (!TextUtils.isEmpty(cachedStatus) && status.equals(cachedStatus)) {
            return;
        }
        cachedStatus = status;
        // Example: with an empty cache, a first call with "1" notifies even if "1" was already
        // stored, while a repeated "1" only rewrites the store.
        onStatusChanged(status);
    }
    
    /**
     * 状态改变后启停计时并广播
     * @param statusNew
     */
    public void onStatusChanged(String statusNew) {
        // Resets the ban flag so the out-of-hours end can fire for the new status.
        SharedHelper2.getInstance().putBoolean(KEY_BAN_TIME_USE, true);
        // Starting is subject to startTimer's guards, so a status turned on after an end event
        // stays idle until resetTimer.
        if (isStatusOn(statusNew)) {
            startTimer();
        } else {
            stopTimer();
            SearchRecordDao.getInstance().deleteFirstMatch(YoungModeManager.ACTION_YOUNG_MODE_CHANGE);
        }
        // Posted for every change, after the timer has been started or stopped.
        RxBus.get().post(ACTION_YOUNG_MODE_CHANGE, statusNew);
    }
    // ==================================== 请求 ==================================

    /**
     * 从服务器获得青少年模式的level，取消之前未完成的请求
     */
    public void fetchPersonalInfo() {
        if (null != pendingRequest) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // The new request is kept so the next fetch or load can cancel it; only one such request
        // is tracked at a time.
        pendingRequest = ApiRequests.getYoungModeLevelRaw(null);
    }

    /**
     * 从服务器获得青少年模式的level，取消之前未完成的请求
     * @param callback
     */
    public void loadPersonalInfo(DataCallback callback) {
        if (null != pendingRequest) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        pendingRequest = ApiRequests.getYoungModeLevel(callback);
    }
    

    /**
     * 外部使用，请求并同步持久状态
     * @param child
     * @return
     */
    public static DataCallback wrapSyncingStatus(final DataCallback child) {
        return wrapSyncingStatusWith(child, false);
    }
    
    /**
     * 外部使用
     * @param child
     * @return
     */
    public static DataCallback wrapSyncingStatusWith(final DataCallback child, final boolean resetAsUnknown) {
        return new DataCallback<PersonalProtocol>() {
            @Override
            public void onStart() {
                if (child != null) {
                     child.onStart();
                }
            }

            @Override
            public void onSuccess(PersonalProtocol result) {
                // With resetAsUnknown, the server's level is ignored and LEVEL_OFF is stored and
                // notified instead.
                if (resetAsUnknown) {
                    getInstance().setStatusAndNotify(LEVEL_OFF);
                } else {
                    getInstance().setStatusAndNotify(result.getLevel());
                }
                // The status is synced before the child runs, so the child already sees the new
                // value; a null child is allowed in every callback.
                if (child != null) {
                    child.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String describe) {
                if (child != null) {
                    child.onError(errorCode, describe);
                }
            }
        };
    }
    
    /**
     * 仅同步持久状态，无改变通知
     * @param child
     * @return
     */
    public static DataCallback wrapSyncingLevel(final DataCallback child) {
        // Like wrapSyncingStatus, but leaves the timer and RxBus untouched.
        return new DataCallback<PersonalProtocol>() {
            @Override
            public void onStart() {
                if (child != null) {
                    child.onStart();
                }
            }

            @Override
            public void onSuccess(PersonalProtocol result) {
                // Stores the level without notifying, then forwards to the child.
                getInstance().setStatus(result.getLevel());// 仅存储
                if (child != null) {
                    child.onSuccess(result);
                }
            }

            @Override
            public void onError(String errorCode, String describe) {
                if (child != null) {
                    child.onError(errorCode, describe);
                }
            }
        };
    }

}
