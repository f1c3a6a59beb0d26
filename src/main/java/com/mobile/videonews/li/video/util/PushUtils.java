/*
 * Wraps the Umeng push agent: initPush registers the device, installs message and click handlers
 * and notification channels, and on successful registration may turn push on, after which
 * enablePush and disablePush switch delivery and report the device token to the server. The static
 * fields pushAgent, deviceToken and pushState are shared by these calls and updated from the
 * library's asynchronous callbacks, so initPush must run before enablePush or disablePush do
 * anything. Clicks carrying custom data go through handleMessage into handleThirdMessage, which
 * either relaunches the app through StartAty or hands the parsed message to the main screen.
 * showNotification builds local notifications whose channel and alerts depend on the time of day.
 */
package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.act.StartAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.broadcastreceiver.LocNotifiReceiver;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 推送工具类(包含推送的初始化及开关)
 *
 */
public class PushUtils {
    /**
     * 推送服务初始化失败
     */
    public static final int STATE_FAILED = 0;
    /**
     * 推送服务初始化中
     */
    public static final int STATE_INITIALIZING = 1;
    /**
     * 推送服务初始化完毕
     */
    public static final int STATE_REGISTERED = 2;
    /**
     * 推送服务正在关闭中
     */
    public static final int STATE_DISABLING = 3;
    /**
     * 推送服务已经处于关闭状态
     */
    public static final int STATE_DISABLED = 4;
    /**
     * 推送服务正在打开中
     */
    public static final int STATE_ENABLING = 5;

    private static String TAG = "PushUtils";

    private static PushAgent pushAgent;

    private static String deviceToken;

    /**
     * Holds one of the STATE_ constants; it is set to an in-progress value before each
     * asynchronous call and changed again from that call's callback.
     */
    private static int pushState;

    /**
     * 免流量下载成功通知渠道id
     */
    private static final String NO_FLOW_CHANNEL_ID = "MelsaNorLocalNoFlowVideoId";

    /**
     * 免流量下载成功通知渠道id(夜间)
     */
    private static final String NO_FLOW_SILENT_CHANNEL_ID = "MelsaNorLocalNoFlowVideoTimeId";

    /**
     * 免流量下载成功 通知id
     */
    private static final int NO_FLOW_NOTIFY_ID = 100;

    public static void initPush(Context context) {
        initPush(context, false);
    }

    public static void initPush(final Context context, final boolean resume) {
        pushState = STATE_INITIALIZING;

        pushAgent = PushAgent.getInstance(context);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context messageContext, final UMessage msg) {

                // The logging and click tracking are posted to a Handler created on the calling
                // thread, so they run after this callback returns.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        Logger.e(TAG, "---------->dealWithCustomMessage:" + msg.custom);
                        // 自定义消息的点击统计
                        UTrack.getInstance(context).trackMsgClick(msg);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Logger.e(TAG, "------------->getNotification1");
                int builderId = msg.builder_id;
                // Notifications are built by the library's default implementation; only the log
                // line is added here.
                return super.getNotification(context, msg);
            }
        };
        pushAgent.setMessageHandler(messageHandler);
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(final Context context, UMessage msg) {
                Logger.e(TAG, "------>CUSTON=" + msg.custom);
                // Custom-action clicks reach handleThirdMessage with clearStack false.
                handleMessage(context, msg);
            }

        };
        pushAgent.setNotificationClickHandler(clickHandler);
        pushAgent.setDisplayNotificationNumber(5);//对于需合并展示的通知栏消息（有bulider_id的通知），最多可以展示的条数
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e(TAG, "regist device token: " + deviceToken);
                // The token is stored before enablePush runs so the "add" report sent from its
                // callback carries this token.
                PushUtils.deviceToken = deviceToken;
                pushState = STATE_REGISTERED;
                // A resumed init enables push unconditionally; otherwise push is enabled only when
                // AppSettings.isCanPush() is true, and pushState stays STATE_REGISTERED when it is
                // not.
                if(resume){
                    enablePush();
                }else if(AppSettings.getInstance().isCanPush()){
                    enablePush();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "regist device error: " + s + ":" + s1);
                // Failure leaves pushAgent set, so later enablePush or disablePush calls still
                // reach the agent.
                pushState = STATE_FAILED;
            }
        });
        // These registrations run right after register is requested, without waiting for its
        // callback.
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(MelsaNorApplication.getInstance());
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        // Channels are created on every init; below API 26 createChannel does nothing.
        createNotificationChannels(context);
    }

    /**
     * 创建通知渠道 仅8.0及以上需要
     * @param context
     */
    private static void createNotificationChannels(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelName1 = "免流量视频下载成功的普通通知";
        String channelName2 = "免流量视频下载成功的夜间静默通知";
        createChannel(context, manager, NO_FLOW_CHANNEL_ID, channelName1, false);
        createChannel(context, manager, NO_FLOW_SILENT_CHANNEL_ID, channelName2, true);
    }

    private static void createChannel(Context context, NotificationManager manager, String channelId, String channelName, boolean silent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The importance passed here is replaced just below: IMPORTANCE_MIN for the silent
            // channel, IMPORTANCE_HIGH otherwise.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelName);
            if (silent) {
                //设置重要性
                channel.setImportance(NotificationManager.IMPORTANCE_MIN);
            } else {
                //设置重要性
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            }
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    private static boolean shouldUseSilentChannel() {
        // True when DateUtils reports the hour as at least 22 or at most 7; the result picks both
        // the channel for type "10000" and whether sound, vibration and lights are turned off in
        // showNotification.
        return DateUtils.isHourAtLeast(22) || DateUtils.isHourAtMost(7);
    }

    /**
     * 显示本地通知栏
     */
    public static void showNotification(Context context, String fwType, String content) {

        // Nothing is shown for a null or empty type, which also keeps fwType.hashCode() below from
        // failing on null.
        if (TextUtils.isEmpty(fwType)) {
            return;
        }

        String title = "";
        int notifyId = 0;
        String channelId;
        boolean shouldUseSilentChannel = shouldUseSilentChannel();



        // Only "10000" gets a title, a fixed id and a channel picked by time of day. Any other
        // type uses "MelsaNorLocalDefId" with id 0 and an empty title.
        if ("10000".equals(fwType)) {
            // Posting with a fixed id replaces any earlier notification with that id; every other
            // type uses id 0 and replaces the others in the same way.
            notifyId = NO_FLOW_NOTIFY_ID;
            title = CommonUtils.getStringRes(R.string.notify_no_flow_video);
            channelId = shouldUseSilentChannel ? NO_FLOW_SILENT_CHANNEL_ID : NO_FLOW_CHANNEL_ID;
        } else {
            channelId = "MelsaNorLocalDefId";
            // This channel is created each time such a notification is shown, because
            // createNotificationChannels only creates the two no-flow channels.
            createChannel(context, (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), channelId, "本地通知", false);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        // The request code is fwType.hashCode(), so notifications of the same type share one
        // PendingIntent identity and differ from other types unless their hashes collide.
        mBuilder.setContentTitle(title)                        //设置通知栏标题
                .setContentIntent(createContentIntent(context, fwType, fwType.hashCode()))   //设置通知栏点击意图
                .setTicker(title) //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())  //通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_HIGH) //设置该通知优先级
                .setAutoCancel(true)         //设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)          //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon) //设置通知小ICON
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon));

        // Body text is set only when non-empty.
        if (!TextUtils.isEmpty(content)) {
            mBuilder.setContentText(content);
        }
        // In the quiet hours vibration, sound and lights are cleared; otherwise the system
        // defaults for all three are used.
        if (shouldUseSilentChannel) {
            mBuilder.setVibrate(null);
            mBuilder.setSound(null);
            mBuilder.setLights(0, 0, 0);
        }else{
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(notifyId, mBuilder.build());
        }

    }

    private static PendingIntent createContentIntent(Context context, String forwordType, int requestCode) {
        Intent intent = new Intent(context, LocNotifiReceiver.class);
        intent.putExtra("forwordType", forwordType);
        // A click sends a broadcast to LocNotifiReceiver carrying the type under "forwordType";
        // FLAG_ONE_SHOT lets the PendingIntent fire once, and FLAG_IMMUTABLE stops its extras from
        // being altered when it is sent.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * 上报设备token到服务器
     */
    private static void reportPushToServer(String deviceToken, final String action) {
        // 应用未激活时不上传
        boolean isActive = SharedHelper2.getInstance().getBoolean("APP_IS_ACTIVE", false);
        // Reports are dropped, not queued, while the APP_IS_ACTIVE preference is false; nothing
        // here retries, so a token enabled before activation is only reported on a later enable or
        // disable.
        if (!isActive) {
            Logger.e(TAG, "push message next to server isActive is false");
            return;
        }
        DataCallback<BaseProtocol> callback = new DataCallback<BaseProtocol>() {
            @Override
            public void onSuccess(BaseProtocol baseProtocol) {
                Logger.e(TAG, "push message to server regist success--" + action);
            }

            @Override
            public void onError(String resultCode, String resultMsg) {
                Logger.e(TAG, "push message to server regist error --" + action + " :" + resultMsg + ":" + resultCode);
            }

            @Override
            public void onStart() {

            }
        };
        // action is "add" from enablePush and "del" from disablePush; the result is only logged.
        ApiRequests.msgPushApn(deviceToken, action, callback);
    }

    /**
     * 解析推送消息内的自定义数据进行跳转
     */
    public static void handleMessage(final Context context, final UMessage message) {

        if (message == null) {
            return;
        }
        // A null message is ignored; clicks pass clearStack false, so only direct callers of
        // handleThirdMessage can ask for the stack to be cleared.
        handleThirdMessage(context, message.custom, false);
    }

    /**
     * 自定义推送逻辑统一入口
     * @param context
     * @param custom 透传参数（推送参数）
     * @param clearStack 是否关闭主页以外的页面
     */
    public static void handleThirdMessage(final Context context, String custom, boolean clearStack) {
        // Empty custom data, or data that ThirdMessageBean.toBean cannot turn into a bean, ends
        // here before any statistics are reported.
        if (!TextUtils.isEmpty(custom)) {
            ThirdMessageBean bean = ThirdMessageBean.toBean(custom);

            if (bean == null) {
                return;
            }

            // 上报统计
            ActionLogHelper.reportThirdMessage(StatCode.CODE_500004, bean);

            // In the background a restart is forced when either cold-start check in
            // MelsaNorApplication is true; otherwise the route depends on c_2.a returning true for
            // the MainTabAty class name.
            if (MelsaNorApplication.getInstance().isInBackground()) {

                Logger.e(TAG, "ISaPP=" + MelsaNorApplication.getInstance().isColdStartPending());
                Logger.e(TAG, "canColdStart=" + MelsaNorApplication.getInstance().isBackgroundTimeout());

                //   APP在后台的情况
                //   需要冷启动的情况
                if (MelsaNorApplication.getInstance().isColdStartPending()
                        || MelsaNorApplication.getInstance().isBackgroundTimeout()) {

                    //  关闭应用里所有Activity
                    finishAllActivities();

                    //  重置冷启动计时器
                    MelsaNorApplication.getInstance().recordBackgroundTime();

                    //  重新启动初始界面
                    Intent in = new Intent(context, StartAty.class);
                    // The bean and StartAppType 3 go to StartAty; the same extras are built in the
                    // two other restart paths, so a change here must be repeated there.
                    // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                    in.putExtra("ThridMessageBean", bean);
                    in.putExtra("StartAppType", 3);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else {
                    // When c_2.a returns true for the MainTabAty class name the running app is
                    // reused instead of being restarted.
                    if (c_2.a("com.mobile.videonews.li.video.act.main.MainTabAty")) {
                        Logger.e(TAG, "ISaPP= isHasActivity");
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){//   5.0以上发送事件通知  5.0以下直接打开页面
                            Logger.e(TAG, "ISaPP= isHasActivity1");
                            // The bean is posted on RxBus under the "PUSH_MAIN_FRAG_HOME" tag
                            // instead of opening a page from here.
                            RxBus.get().post("PUSH_MAIN_FRAG_HOME", bean);
                        }else{
                            Logger.e(TAG, "ISaPP= isHasActivity2");
                            // With clearStack, every activity in the list from c_2.b() except
                            // MainTabAty is finished, and the list is then emptied.
                            if (clearStack) {
                                List<Activity> activities = c_2.b();
                                for (Activity activity : activities) {
                                    if (!activity.getClass().getName().equals("com.mobile.videonews.li.video.act.main.MainTabAty")) {
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        activity.finish();
                                    }
                                }
                                activities.clear();
                            }
                            IntentNavigator.openUrlWithBundle(context, bean.getFwType(), bean.getLinkType(), bean.getUrl(), bean.getId(),true,bean.getBundle());
                        }
                    } else {
                        Logger.e(TAG, "ISaPP= no  isHasActivity");
                        //   当主页不存在时
                        //   关闭应用里所有Activity
                        finishAllActivities();
                        //   重新启动初始界面
                        Intent in = new Intent(context, StartAty.class);
                        in.putExtra("ThridMessageBean", bean);
                        in.putExtra("StartAppType", 3);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);
                    }
                }
            } else {    //   APP正在前台
                // In the foreground the bean goes through RxBus on any API level when c_2.a
                // returns true for MainTabAty; otherwise the app is restarted through StartAty.
                if (c_2.a("com.mobile.videonews.li.video.act.main.MainTabAty")) {
                    RxBus.get().post("PUSH_MAIN_FRAG_HOME", bean);
                } else {
                    //  关闭应用里所有Activity
                    finishAllActivities();

                    //  重新启动初始界面
                    Intent in = new Intent(context, StartAty.class);
                    in.putExtra("ThridMessageBean", bean);
                    in.putExtra("StartAppType", 3);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            }

        }
    }

    /**
     * 关闭所有Activity
     */
    private static void finishAllActivities() {
        // Each activity in the list from c_2.b() is finished with a fade transition, and that
        // returned list is cleared afterwards.
        List<Activity> activities = c_2.b();
        for (Activity activity : activities) {
            Logger.e(TAG, "FINISH ACT=" + activity.getClass().getName());
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
        activities.clear();
    }

    public static int getPushState() {
        // Between a call and its callback this reads STATE_ENABLING or STATE_DISABLING.
        return pushState;
    }

    /**
     * 关闭push
     */
    public static void disablePush() {
        // Without a prior initPush nothing is disabled and pushState is left as it was.
        if (null == pushAgent) {
            Logger.e(TAG, "push is not init,can not close");
            return;
        }
        pushState = STATE_DISABLING;
        pushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.e(TAG, "close push success");
                // The "del" report uses the token held when the callback runs, which is null if
                // registration never succeeded and setDeviceToken was never called.
                pushState = STATE_DISABLED;
                reportPushToServer(deviceToken, "del");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.e(TAG, "close push error " + s + ":" + s1);
                // A failed disable returns the state to STATE_REGISTERED.
                pushState = STATE_REGISTERED;
            }
        });
    }


    /**
     * 开启推送功能
     */
    public static void enablePush() {
        if (null == pushAgent) {
            Logger.e(TAG, "push is not init,can not resume");
            return;
        }
        pushState = STATE_ENABLING;
        pushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.e(TAG, "resume push success");
                // Success reports the token with "add"; a failure below sets STATE_DISABLED rather
                // than restoring the previous state.
                pushState = STATE_REGISTERED;
                reportPushToServer(deviceToken, "add");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.e(TAG, "resume push error " + s + ":" + s1);
                pushState = STATE_DISABLED;
            }
        });
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        // Overwrites the token that later "add" and "del" reports send.
        PushUtils.deviceToken = deviceToken;
    }

}
