/*
 * Routes the app to its screens by building and starting Intents, with many thin wrappers that
 * fill in default arguments and hand off to a few core openers. The hub is dispatchForwordType,
 * which turns a forward-type string from list items, push messages or third-party messages into
 * one screen, a browser link, a bus event, a WeChat mini program or another app. Login and
 * mobile-binding gates return true when the caller may go on; otherwise they open the login or
 * binding page and return false. Young mode silences most routes, and two reflection helpers list
 * and finish this process's running activities.
 */
package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.act.author.V4PersonalHomeAty;
import com.mobile.videonews.li.video.act.column.ColumnSpecialAty;
import com.mobile.videonews.li.video.act.detail.ChainManuscriptAty;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.act.detail.ManuscriptCacheAty;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailChildAty;
import com.mobile.videonews.li.video.act.detail.WebTitleStyleAty;
import com.mobile.videonews.li.video.act.download.DownloadAty;
import com.mobile.videonews.li.video.act.fullday.V4FullDayVideoListAty;
import com.mobile.videonews.li.video.act.input.RichTextDetailAty;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.main.V4LocalCityAty;
import com.mobile.videonews.li.video.act.mine.ActivitySearchAty;
import com.mobile.videonews.li.video.act.mine.CollectAty;
import com.mobile.videonews.li.video.act.mine.EarningsAty;
import com.mobile.videonews.li.video.act.mine.EditTaskRobDetailAty;
import com.mobile.videonews.li.video.act.mine.HistoryAty;
import com.mobile.videonews.li.video.act.mine.LiveAppointAty;
import com.mobile.videonews.li.video.act.mine.MessageAty;
import com.mobile.videonews.li.video.act.mine.NetCheckAty;
import com.mobile.videonews.li.video.act.mine.PaikeActivityAty;
import com.mobile.videonews.li.video.act.mine.PaikeActivityListAty;
import com.mobile.videonews.li.video.act.mine.ReportInformAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsActiInfoAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsFlowAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsLocalLifeAty;
import com.mobile.videonews.li.video.act.mine.VideoNewsMineAty;
import com.mobile.videonews.li.video.act.modify.AccountEditAty;
import com.mobile.videonews.li.video.act.modify.MobileBindingAty;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.act.player.VRVideoPlayerActivity;
import com.mobile.videonews.li.video.act.player.VideoPlayerAty;
import com.mobile.videonews.li.video.act.register.RegisterAty;
import com.mobile.videonews.li.video.act.search.SearchAty;
import com.mobile.videonews.li.video.act.setting.InputYoungSecreAty;
import com.mobile.videonews.li.video.act.setting.SetYoungOpenAty;
import com.mobile.videonews.li.video.act.setting.SettingAty;
import com.mobile.videonews.li.video.act.subscribe.SubscribeManageAty;
import com.mobile.videonews.li.video.act.tag.V4TagPageAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.BiankePitchInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CommunityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.qupai.alirecorder.AliyunVideoRecorder;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IntentHelper to open new Activity
 *
 */
public class IntentNavigator {

    /**
     * Sentinel with two uses: as an animTag it means "no fade transition", and as a request code
     * it makes openWebTitleStyle use plain startActivity instead of startActivityForResult.
     */
    public static final int NO_REQUEST_CODE = -1;
    /**
     * Tag for the log line finishAllActivities writes for each activity it finishes.
     */
    public static final String TAG_ACTIVITY_INTENT = "ActivityIntent";

    /**
     * Small ints reused as cardSize (0 means no card size), as the request code for the cache
     * screen (FLAG_ONE) and as the post title style (FLAG_TWO).
     */
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    public static final int FLAG_ONE_ALT = 1;
    public static final int FLAG_TWO_ALT = 2;

    /**
     * Request code for every for-result launch of the login, mobile-binding and young-mode
     * password pages, so onActivityResult sees 200 for all three.
     */
    public static final int REQUEST_LOGIN = 200;
    /**
     * Not a launch request code: recordShortVideo passes it through checkBindMobileForRecord into
     * the binding page's "requestTag" extra.
     */
    public static final int REQUEST_RECORD_BIND = 201;
    /**
     * Passed as the binding page's "requestTag" when commenting needs a bound phone.
     */
    public static final int REQUEST_COMMENT_BIND = 202;
    /**
     * Request code of the video player launches; its string form also fills dispatchForwordType's
     * requestCode argument in most wrappers.
     */
    public static final int REQUEST_VIDEO_PLAYER = 1001;

    /**
     * Looks up the first live activity whose fully qualified class name equals activityName and
     * finishes it. Returns true on a match; returns false when nothing matches or when any
     * reflection step throws, because each exception is only printed.
     */
    public static boolean finishActivityByName(String activityName) {
        try {
            // ActivityThread is a hidden framework class, so it is reached by name, and its
            // current instance comes from the static currentActivityThread method invoked with a
            // null receiver.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            // mActivities is the private map of activity records the thread keeps; setAccessible
            // is needed before reading it.
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                // Each record keeps its Activity in a private field named "activity". If that
                // field is null, the getClass call below throws, the general catch takes it, and
                // the scan ends with false.
                Field pausedField = activityRecordClass.getDeclaredField("activity");
                pausedField.setAccessible(true);
                Activity activity = (Activity) pausedField.get(activityRecord);


                // getName gives the package-qualified name, so callers must pass a full class
                // name, not a simple name.
                if (activity.getClass().getName().equals(activityName)) {

                    activity.finish();// 找到

                    // Stops at the first match, so one call finishes only one instance even when
                    // several of that class are running.
                    return true;
                }

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same reflection walk as finishActivityByName, but it collects each running activity's full
     * class name. Duplicates stay in the list, and when a step throws, whatever was gathered
     * before the failure is returned, so the result may be partial or empty.
     */
    public static List<String> getRunningActivityNames() {
        List<String> returnSet = new ArrayList<>();

        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("activity");
                pausedField.setAccessible(true);
                Activity activity = (Activity) pausedField.get(activityRecord);
                returnSet.add(activity.getClass().getName());

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnSet;
    }

    /**
     * Snapshots the running names first and then finishes them one by one. Each
     * finishActivityByName call scans the live map again and finishes the first match, so a name
     * listed twice leads to two calls.
     */
    public static void finishAllActivities() {
        List<String> activityNameList = getRunningActivityNames();
        for (String name : activityNameList) {

            Logger.e(TAG_ACTIVITY_INTENT, "destroy name:" + name);
            finishActivityByName(name);
        }
    }

    /**
     * Opens a Weibo link. When the Weibo client is not installed (as UMShareAPI reports for
     * SHARE_MEDIA.SINA), webUrl opens through a generic VIEW intent. When it is installed,
     * weiboUrl opens so the client can handle it. An empty link for the chosen path shows the
     * weibo_error toast and returns false; otherwise the method returns true once startActivity is
     * called.
     */
    public static boolean openWeibo(Activity context, String weiboUrl, String webUrl) {
        if (!UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.SINA)) {
            if (TextUtils.isEmpty(webUrl)) {
                CommonUtils.showToastRes(R.string.weibo_error);
                return false;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK keeps the launch valid however the caller was started; both branches set
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(webUrl));
            Logger.e("******", "gotoWeibo h5Link: " + webUrl);
            context.startActivity(intent);
            return true;
        } else {
            if (TextUtils.isEmpty(weiboUrl)) {
                CommonUtils.showToastRes(R.string.weibo_error);
                return false;
            }

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The installed-client branch also adds the DEFAULT category, which is what implicit
            // activity resolution matches on.
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(weiboUrl));
            Logger.e("******", "gotoWeibo wblink: " + weiboUrl);
            context.startActivity(intent);
            return true;
        }

    }

    /**
     * Routes a message through openByForwordType using its link type as the forward type.
     */
    public static void openMessage(Activity activity, MsgInfo msgInfo) {
        String cid = msgInfo.getCid();
        String link = msgInfo.getLink();
        // for link types 3 and 4 the link and cid swap roles
        if (msgInfo.getLinkType().equals("4") || msgInfo.getLinkType().equals("3")) {
            String linkTemp = cid;
            cid = link;
            link = linkTemp;
        }
        // openByForwordType takes (url, contId) in that order, so here cid lands in url and link
        // lands in contId. After the swap for types "3" and "4", the message's link becomes the
        // url and its cid becomes the contId. Example: type "3" with cid "c1" and link "L" gives
        // url "L" and contId "c1".
        openByForwordType(activity, msgInfo.getLinkType(), msgInfo.getOutOpen(), cid, link);
    }

    /**
     * needRequest fills the needNewTask slot, so true adds FLAG_ACTIVITY_NEW_TASK. contId is
     * empty, which for type "3" also skips the visit report.
     */
    public static void openLinkFromActivity(Activity activity, String linkType, String outOpen, String url, boolean needRequest) {
        dispatchForwordType(activity, linkType, outOpen, url, NO_REQUEST_CODE,
                "", "", needRequest, null, FLAG_ZERO, false, false, REQUEST_VIDEO_PLAYER + "", null, "", "");
    }

    // ---- The same routes under the names other screens call them by.

    /** A push or third-party message: its forward type, link type, url, id and package. */
    public static void forward(Context context, String linkType, String outOpen, String url, String id, boolean needNewTask, String bundle) {
        // linkType is the forward type that dispatchForwordType branches on. outOpen "0" keeps
        // types 3, 4 and 34 inside the app's web page, and bundle is the package that type "34"
        // checks before opening another app.
        openUrlWithBundle(context, linkType, outOpen, url, id, needNewTask, bundle);
    }

    /**
     * Identical to forward: same arguments, same target.
     */
    public static void navigate(Context context, String linkType, String outOpen, String url, String id, boolean needNewTask, String bundle) {
        openUrlWithBundle(context, linkType, outOpen, url, id, needNewTask, bundle);
    }

    /**
     * Young mode ran out ("1": today's time used up, "0": outside the allowed hours): the password
     * page of that flow, which cannot be left without the password.
     */
    public static void forwardByUrl(String fromType, Activity activity) {
        // The password page is started for result with REQUEST_LOGIN and an empty click level.
        openYoungSecretInput(fromType, activity);
    }

    /**
     * List-item tap with no animation, no new task and no cover image.
     */
    public static void openContent(Context context, ListContInfo listContInfo) {
        openListCont(context, listContInfo);
    }

    /**
     * isCache true sends types "1" and "10" to the cache screen instead of the detail screen.
     */
    public static void openDetail(Context context, ListContInfo listContInfo, boolean isCache) {
        openListContWithFlag(context, listContInfo, isCache);
    }

    /**
     * Animated open from a card: rectBean and animTag describe the card the transition starts
     * from.
     */
    public static void openContDetail(Context context, ListContInfo listContInfo, boolean needNewTask, int animTag, RectBean rectBean, int cardSize) {
        openListContWithRect(context, listContInfo, needNewTask, animTag, rectBean, cardSize);
    }

    /**
     * Same as openContDetail, but the detail screen is asked to scroll to its comments.
     */
    public static void openContComment(Context context, ListContInfo listContInfo, boolean needNewTask, int animTag, RectBean rectBean, int cardSize) {
        openListContAsComment(context, listContInfo, needNewTask, animTag, rectBean, cardSize);
    }

    /** A user video's detail (forward type "10"). */
    public static void openPaikeDetail(Context context, String videoId, String picUrl, int animTag, RectBean rect) {
        // Calls openManuscriptDetail directly, so the young-mode check in dispatchForwordType does
        // not run on this path.
        openManuscriptDetail(context, animTag, videoId, picUrl, false, rect, FLAG_ZERO, false, "10", "");
    }

    /** A user video's detail, opened at its comments. */
    public static void openPaikeComment(Context context, String videoId, String picUrl, int animTag, RectBean rect) {
        openManuscriptDetail(context, animTag, videoId, picUrl, false, rect, FLAG_ZERO, true, "10", "");
    }

    /**
     * Alias of openPaikeDetail with the same forward type "10".
     */
    public static void openVideoDetail(Context context, String videoId, String picUrl, int animTag, RectBean rect) {
        openPaikeDetail(context, videoId, picUrl, animTag, rect);
    }

    /** A local channel's user video. */
    public static void openLocalChannelVideo(Context context, String videoId, String picUrl) {
        // animTag NO_REQUEST_CODE and a null rect, so the detail opens with no fade transition.
        openManuscriptDetail(context, NO_REQUEST_CODE, videoId, picUrl, false, null, FLAG_ZERO, false, "10", "");
    }

    /**
     * Opens the album page with its id and display name.
     */
    public static void openAlbum(Context context, String albumId, String name) {
        openColumnSpecial(context, albumId, name);
    }

    /**
     * Tag page with no highlighted content and no new task.
     */
    public static void openTag(Context context, TagInfo tagInfo) {
        openTagPageDefault(context, tagInfo);
    }

    /**
     * Same tag page; needNewTask adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openTag(Context context, TagInfo tagInfo, boolean needNewTask) {
        openTagPageDefaultId(context, tagInfo, needNewTask);
    }

    /**
     * Tag page that is also passed contId in its "contId" extra.
     */
    public static void openTagCont(Context context, TagInfo tagInfo, String contId) {
        openTagPageNoFlag(context, tagInfo, contId);
    }

    /**
     * Passes the whole UserInfo; no separate "userId" extra is set on this path.
     */
    public static void openUserPage(Context context, UserInfo userInfo) {
        openPersonalHome(context, userInfo);
    }

    /**
     * Same target and extras as openUserPage.
     */
    public static void openUserCenter(Context context, UserInfo userInfo) {
        openPersonalHome(context, userInfo);
    }

    /**
     * Sends both the UserInfo and a separate userId, either of which may be null.
     */
    public static void openUserHome(Context context, UserInfo userInfo, String userId, boolean needNewTask) {
        openPersonalHomeWithId(context, userInfo, userId, needNewTask);
    }

    /**
     * Campaign page without a new task.
     */
    public static void openActivity(Context context, String activityId, String activityName, String backgroundImg) {
        openPaikeActivity(context, activityId, activityName, backgroundImg);
    }

    /**
     * Campaign page; needNewTask adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openActivity(Context context, String activityId, String activityName, String backgroundImg, boolean needNewTask) {
        openPaikeActivityWithFlag(context, activityId, activityName, backgroundImg, needNewTask);
    }

    /** The user's videos of one campaign (from "2"), or the other video lists (see openVideoNewsTab). */
    public static void openActivityPage(Context context, String from, ActivityInfo activityInfo) {
        // activityInfo is only read by the "2" route; the other routes ignore it.
        openVideoNewsTab(context, from, activityInfo);
    }

    /** The camera for a new user video, from the given entry ("1001" the main screen). */
    public static void openCamera(Context context, String fromType) {
        // Only "1001" and "1002" lead anywhere; openVideoNewsByFrom ignores other values.
        openVideoNewsByFrom(context, fromType);
    }

    /** The offline (free-flow) videos. */
    public static void openOfflineVideos(Context context, boolean needNewTask) {
        // Opens the plain video list; needNewTask adds FLAG_ACTIVITY_NEW_TASK.
        openNormalVideoList(context, needNewTask);
    }

    public static void openDownloadManager(Context context, int selectFragment) {
        // selectFragment is handed to the download page as-is.
        openDownloadPage(context, selectFragment);
    }

    public static void openReport(Context context, String originType, String originId) {
        // originType and originId become the report page's "objectType" and "objectId".
        openReportInform(context, originType, originId);
    }

    public static void openByIntentTag(Context context, String idOfName, RecordLoginBean recordLoginBean) {
        // Runs the "Mine" action named by idOfName; a null bean only matters for the actions that
        // read it.
        handleMineAction(context, idOfName, recordLoginBean);
    }

    /** Whether the action may go on: it needs a logged-in user, else the login page opens. */
    public static boolean canOpenArea(Context context, boolean needResult, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // The tag is null, so the login page gets no "TAG" extra. The click log is still built
        // from the three log objects before the login page opens.
        return requireLogin(context, null, pageInfo, areaInfo, itemInfo, needResult);
    }

    /** The system page of this app's notifications. */
    public static void openPushSettings(Context context) {
        // ACTION_APP_NOTIFICATION_SETTINGS only exists from Android O (API 26); older versions
        // fall back to the general app settings page.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            // NEW_TASK lets a non-Activity context start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            CommonUtils.openAppSettings(context);
        }
    }

    /**
     * Maps a list item's fields onto dispatchForwordType: its forward type chooses the route, its
     * link type fills outOpen, and its aspect ratio goes along for the detail screens.
     */
    public static void openListCont(Context context, ListContInfo listContInfo) {
        dispatchForwordType(context, listContInfo.getForwordType(), listContInfo.getLinkType(), listContInfo.getLink(), NO_REQUEST_CODE,
                listContInfo.getContId(), "", false, null, FLAG_ZERO, false, false, REQUEST_VIDEO_PLAYER + "", null, listContInfo.getAspectRatio(), "");
    }

    /**
     * Not a video-flow card, so single-size cards lose their aspect ratio (see the next method).
     */
    public static void openListContWithRect(Context context, ListContInfo listContInfo, boolean needNewTask, int animTag, RectBean rectBean, int cardSize) {
        openListContWithRectAndAspect(context, listContInfo, needNewTask, animTag, rectBean, cardSize, false);
    }

    /**
     * Clears the aspect ratio for single-size cards outside the video flow. This matters for live
     * items: openLiveDetail drops the animation whenever the ratio is not "0". Example: cardSize
     * 1, isVideoFlow false and ratio "0" give "", which turns off the fade; in the video flow "0"
     * is kept and the fade stays.
     */
    public static void openListContWithRectAndAspect(Context context, ListContInfo listContInfo, boolean needNewTask, int animTag, RectBean rectBean, int cardSize, boolean isVideoFlow) {
        String forWord = listContInfo.getAspectRatio();
        if (FLAG_ONE == cardSize && !isVideoFlow) {
            forWord = "";
        }
        dispatchForwordType(context, listContInfo.getForwordType(), listContInfo.getLinkType(), listContInfo.getLink(), animTag,
                listContInfo.getContId(), listContInfo.getPic(), needNewTask, rectBean, cardSize, false, false, REQUEST_VIDEO_PLAYER + "", null, forWord, "");
    }

    /**
     * Same routing as openListContWithRect, but locationToComment is true and the ratio is never
     * cleared.
     */
    public static void openListContAsComment(Context context, ListContInfo listContInfo, boolean needNewTask, int animTag, RectBean rectBean, int cardSize) {
        dispatchForwordType(context, listContInfo.getForwordType(), listContInfo.getLinkType(), listContInfo.getLink(), animTag,
                listContInfo.getContId(), listContInfo.getPic(), needNewTask, rectBean, cardSize, false, true, REQUEST_VIDEO_PLAYER + "", null, listContInfo.getAspectRatio(), "");
    }

    /**
     * No animation or rect; isCache chooses the cache screen for types "1" and "10".
     */
    public static void openListContWithFlag(Context context, ListContInfo listContInfo, boolean isCache) {
        dispatchForwordType(context, listContInfo.getForwordType(), listContInfo.getLinkType(), listContInfo.getLink(), NO_REQUEST_CODE,
                listContInfo.getContId(), listContInfo.getPic(), false, null, FLAG_ZERO, isCache, false, REQUEST_VIDEO_PLAYER + "", null, listContInfo.getAspectRatio(), "");
    }

    /**
     * Plain routing with no animation, cover image, rect or new task.
     */
    public static void openByForwordType(Context context, String forwordType, String outOpen, String url, String contId) {
        dispatchForwordType(context, forwordType, outOpen, url, NO_REQUEST_CODE,
                contId, "", false, null, FLAG_ZERO, false, false, REQUEST_VIDEO_PLAYER + "", null, "", "");
    }

    /**
     * Third-party message entry. "10001" hands the message's extra over as requestCode. "10002"
     * hands it over as phone, which reaches the register page as its "tel" extra. Any other type
     * goes through openUrlWithBundle with the default request code.
     */
    public static void openThirdMessage(Context context, ThirdMessageBean thirdMessageBean) {
        String fwType = thirdMessageBean.getFwType();
        if ("10001".equals(fwType)) {
            dispatchForwordType(context, fwType, thirdMessageBean.getLinkType(), thirdMessageBean.getUrl(), NO_REQUEST_CODE,
                    thirdMessageBean.getId(), "", false, null, FLAG_ZERO, false, false, thirdMessageBean.getExtra(),
                    null, "", thirdMessageBean.getBundle());
        } else if ("10002".equals(fwType)) {
            dispatchForwordType(context, fwType, thirdMessageBean.getLinkType(), thirdMessageBean.getUrl(), NO_REQUEST_CODE,
                    thirdMessageBean.getId(), "", false, null, FLAG_ZERO, false, false, null,
                    thirdMessageBean.getExtra(), "", thirdMessageBean.getBundle());
        } else {
            openUrlWithBundle(context, fwType, thirdMessageBean.getLinkType(), thirdMessageBean.getUrl(), thirdMessageBean.getId(), false, thirdMessageBean.getBundle());
        }

    }

    /**
     * Route with a package name in bundle, which only type "34" reads.
     */
    public static void openUrlWithBundle(Context context, String linkType, String outOpen, String url, String id, boolean needNewTask, String bundle) {
        dispatchForwordType(context, linkType, outOpen, url, NO_REQUEST_CODE,
                id, "", needNewTask, null, FLAG_ZERO, false, false, REQUEST_VIDEO_PLAYER + "", null, "", bundle);
    }

    /**
     * Central router. forwordType picks the screen. outOpen "0" keeps web links in the app for
     * types 3, 4 and 34. contId is the id of the item opened. animTag and rect drive the card
     * transition. isCache chooses the cache screen. locationToComment scrolls the detail to
     * comments. phone feeds the register page. bundle is a package name for type "34". A type with
     * no branch here does nothing.
     */
    public static void dispatchForwordType(Context context, String forwordType, String outOpen, String url, int animTag, String contId, String
            topPicUrl, boolean needNewTask, RectBean rect, int cardSize, boolean isCache, boolean locationToComment, String requestCode, String phone, String aspectRatio, String bundle) {
        // With young mode on, only "0" (the main tab) gets through; every other type returns
        // silently, including the bus posts and the type-3 visit report.
        if (!"0".equals(forwordType) && YoungModeManager.getInstance().isYoungModeOn()) {
            return;
        }
        // Type "1" is article content: the cache screen when isCache is set, else the detail
        // screen with the forward type passed along.
        if ("1".equals(forwordType)) {
            if (isCache) {
                openManuscriptCache(context, contId, topPicUrl, forwordType, needNewTask);
            } else {
                openManuscriptDetail(context, animTag, contId, topPicUrl, needNewTask, rect, cardSize, locationToComment, forwordType, aspectRatio);
            }
        } else if ("2".equals(forwordType)) {
            // Type "2" is live content; openLiveDetail may drop the animation depending on
            // aspectRatio.
            openLiveDetail(context, animTag, contId, topPicUrl, needNewTask, rect, cardSize, aspectRatio);
        } else if ("3".equals(forwordType)) {
            // Type "3": outOpen "0" loads url in the in-app web page together with contId, and any
            // other value, null included, sends url to the external browser.
            if ("0".equals(outOpen)) {
                openChainManuscript(context, forwordType, contId, url, needNewTask);
            } else {
                openWebLink(context, url, needNewTask);
            }
            // The visit is reported only for a logged-in user with a non-empty contId, and it
            // happens whichever way the link was opened.
            if (MelsaNorApplication.getInstance().isLoggedIn() && !TextUtils.isEmpty(contId))
                ApiRequests.visitCont(contId);
        } else if ("4".equals(forwordType)) {
            // Type "4" is like "3" but passes an empty contId and reports no visit.
            if ("0".equals(outOpen)) {
                openChainManuscript(context, forwordType, "", url, needNewTask);
            } else {
                openWebLink(context, url, needNewTask);
            }
        } else if ("5".equals(forwordType)) {
            // Type "5" opens a tag page from a TagInfo that carries only the id.
            TagInfo tagInfo = new TagInfo();
            tagInfo.setTagId(contId);
            openTagPageDefaultId(context, tagInfo, needNewTask);
        } else if ("6".equals(forwordType)) {
            // nothing to open
        } else if ("7".equals(forwordType)) {
            // Type "7" opens a post by id with empty community fields and title style 2, without a
            // request code.
            PostInfo postInfo = new PostInfo();
            postInfo.setPostId(contId);
            openPostWithStyle(context, "", "", "", postInfo, FLAG_TWO, needNewTask);
        } else if ("8".equals(forwordType)) {
            // Type "8" opens a user page by id; no UserInfo is sent.
            openPersonalHomeById(context, contId, needNewTask);
        } else if ("0".equals(forwordType)) {
            Intent intent = new Intent(context, MainTabAty.class);
            if (needNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if ("9".equals(forwordType)) {
            // Type "9" opens a campaign by id with an empty name and background image.
            openPaikeActivityWithFlag(context, contId, "", "", needNewTask);
        } else if ("10".equals(forwordType)) {
            // Type "10" routes like "1"; the detail and cache screens receive "10" as their
            // forwordType.
            if (isCache) {
                openManuscriptCache(context, contId, topPicUrl, forwordType, needNewTask);
            } else {
                openManuscriptDetail(context, animTag, contId, topPicUrl, needNewTask, rect, cardSize, locationToComment, forwordType, aspectRatio);
            }
        } else if ("11".equals(forwordType)) {
            // Type "11" also opens a user page, but it puts the id inside a UserInfo rather than
            // in the "userId" extra used by type "8".
            openUserInfoById(context, contId, needNewTask);
        } else if ("10000".equals(forwordType)) {
            // Type "10000" opens the plain video list.
            openNormalVideoList(context, needNewTask);
        } else if ("10001".equals(forwordType)) {

        } else if ("10002".equals(forwordType)) {
            // Type "10002" opens registration prefilled with phone; it does nothing when a user is
            // already logged in.
            openRegisterPage(context, phone, needNewTask);
        } else if ("10003".equals(forwordType)) {
            // Type "10003" opens login; it does nothing when a user is already logged in.
            openLoginPage(context, needNewTask);
        } else if ("20".equals(forwordType)) {
            // Types "20" to "25" open no screen here: each posts its own type string on the
            // "FORWORDTYPE_GOTO" bus event, and the bus subscribers decide what to show.
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("21".equals(forwordType)) {
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("22".equals(forwordType)) {
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("23".equals(forwordType)) {
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("24".equals(forwordType)) {
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("25".equals(forwordType)) {
            RxBus.get().post("FORWORDTYPE_GOTO", forwordType);
        } else if ("26".equals(forwordType)) {
            // Type "26" opens the web title page in style 3 for contId.
            openPostTitleStyle(context, needNewTask, contId);
        } else if ("27".equals(forwordType)) {
            // Type "27" opens a task detail by its pitch id with intentType 1.
            openTaskRobDetailById(context, contId);
        } else if ("28".equals(forwordType)) { //我的收益
            // The red-dot close event is posted before the page opens.
            RxBus.get().post("MY_EARN_REDPOINT_CLOSE", new Object());
            openEarnings(context);
        } else if ("29".equals(forwordType)) { // 我的消息
            // The same pattern for messages: close the red dot, then open the list.
            RxBus.get().post("MY_MESSAGE_REDPOINT_CLOSE", new Object());
            openMessageList(context);
        }else if ("31".equals(forwordType)){
            // Type "31" launches a WeChat mini program of the release type. contId is the mini
            // program's user name, and a non-empty url becomes the page path inside it.
            IWXAPI api = WXAPIFactory.createWXAPI(MelsaNorApplication.getInstance(), "YOUR_WECHAT_APP_ID");
            //微信
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = contId; // 填小程序原始id
            if(!TextUtils.isEmpty(url)){
            req.path = url;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else if ("34".equals(forwordType)) { //打开第三方APP
            if(!TextUtils.isEmpty(contId)){
                if (TextUtils.isEmpty(bundle)){
                    if (startViewIntent(context,contId,true)){
                        return;
                    }
                }else {
                    if (SystemUtils.isPackageAvailable(context,bundle)){
                        startViewIntent(context,contId,false);
                        return;
                    }
                }
            }
            // Reached when contId is empty, nothing resolved it, or the named package is missing.
            // An empty url here leaves the call with nothing opened.
            if (!TextUtils.isEmpty(url)){
                if ("0".equals(outOpen)) {
                    openChainManuscript(context, forwordType, "", url, needNewTask);
                } else {
                    openWebLink(context, url, needNewTask);
                }
            }
        }
    }

    /**
     * Starts a VIEW intent for the URI in contId with NEW_TASK. With needCheck, the package
     * manager is asked first and false is returned, with nothing started, when no activity
     * matches. Without needCheck it starts directly and returns true.
     */
    public static boolean startViewIntent(Context context, String contId,boolean needCheck) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(contId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (needCheck){
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (activities!=null&&activities.size()>0){
                context.startActivity(intent);
                return true;
            }
            return false;
        }else {
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * Returns false for forward types "1" to "11", "10000", "26" to "29" and "34", and true for
     * "0", "10001" to "10003" and "20" to "25". Any other value, including null and "31", falls
     * through to true.
     */
    public static boolean isLoginExempt(String forwordType) {
        if ("1".equals(forwordType)) {
            return false;
        } else if ("2".equals(forwordType)) {
            return false;
        } else if ("3".equals(forwordType)) {
            return false;
        } else if ("4".equals(forwordType)) {
            return false;
        } else if ("5".equals(forwordType)) {
            return false;
        } else if ("6".equals(forwordType)) {
            return false;
        } else if ("7".equals(forwordType)) {
            return false;
        } else if ("8".equals(forwordType)) {
            return false;
        } else if ("0".equals(forwordType)) {
            return true;
        } else if ("9".equals(forwordType)) {
            return false;
        } else if ("10".equals(forwordType)) {
            return false;
        } else if ("11".equals(forwordType)) {
            return false;
        } else if ("10000".equals(forwordType)) {
            return false;
        } else if ("10001".equals(forwordType)) {
            return true;
        } else if ("10002".equals(forwordType)) {
            return true;
        } else if ("10003".equals(forwordType)) {
            return true;
        } else if ("20".equals(forwordType)) {
            return true;
        } else if ("21".equals(forwordType)) {
            return true;
        } else if ("22".equals(forwordType)) {
            return true;
        } else if ("23".equals(forwordType)) {
            return true;
        } else if ("24".equals(forwordType)) {
            return true;
        } else if ("25".equals(forwordType)) {
            return true;
        } else if ("26".equals(forwordType)) {
            return false;
        } else if ("27".equals(forwordType)) {
            return false;
        } else if ("28".equals(forwordType)) {  //我的收益
            return false;
        } else if ("29".equals(forwordType)) {  //我的收消息
            return false;
        } else if ("34".equals(forwordType)) {

            return false;
        }

        // Default for types not listed above.
        return true;
    }

    /**
     * Opens the content detail screen. The animation is dropped when the app has animations turned
     * off. The fade transition is applied only when animTag survives and context is an Activity,
     * since only an Activity can override its transition.
     */
    public static void openManuscriptDetail(Context context, int animTag, String contId, String topPicUrl, boolean needNewTask, RectBean
            rect, int cardSize, boolean locationToComment, String forwordType, String aspectRatio) {
        if (!MelsaNorApplication.getInstance().isAnimEnabled()) {
            animTag = NO_REQUEST_CODE;
        }
        Intent intent = new Intent(context, ManuscriptDetailChildAty.class);
        intent.putExtra("contId", contId);
        intent.putExtra("topPicUrl", topPicUrl);
        intent.putExtra("animTag", animTag);
        intent.putExtra("mRectBean", rect);
        intent.putExtra("cardSize", cardSize);
        intent.putExtra("locationToComment", locationToComment);
        intent.putExtra("forwordType", forwordType);
        intent.putExtra("aspectRatio", aspectRatio);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (animTag != NO_REQUEST_CODE && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    /**
     * Opens the live detail screen. Besides the app-wide switch, any aspectRatio other than "0"
     * (null and "" included) also drops the animation.
     */
    private static void openLiveDetail(Context context, int animTag, String contId, String topPicUrl, boolean needNewTask, RectBean
            rect, int cardSize, String aspectRatio) {
        if (!MelsaNorApplication.getInstance().isAnimEnabled()) {
            animTag = NO_REQUEST_CODE;
        }
        if (!"0".equals(aspectRatio)) {
            animTag = NO_REQUEST_CODE;
        }
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("contId", contId);
        intent.putExtra("topPicUrl", topPicUrl);
        intent.putExtra("animTag", animTag);
        intent.putExtra("mRectBean", rect);
        intent.putExtra("cardSize", cardSize);
        intent.putExtra("aspectRatio", aspectRatio);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // When animTag survives, context must be an Activity, because it is cast here without a
        // check.
        if (animTag != NO_REQUEST_CODE) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * Opens the cached-content screen for result with code FLAG_ONE (1) and never animates. Only
     * an Activity can start for result, so with any other context nothing opens.
     */
    private static void openManuscriptCache(Context context, String contId, String topPicUrl, String forwordType, boolean needNewTask) {
        Intent intent = new Intent(context, ManuscriptCacheAty.class);
        intent.putExtra("contId", contId);
        intent.putExtra("topPicUrl", topPicUrl);
        intent.putExtra("animTag", NO_REQUEST_CODE);
        intent.putExtra("forwordType", forwordType);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, FLAG_ONE);
        }

    }

    /**
     * In-app web page with its top and bottom bars shown and web-history back turned off.
     */
    public static void openChainManuscript(Context context, String forwordType, String contId, String url, boolean needNewTask) {
        openChainManuscriptFull(context, forwordType, contId, url, needNewTask, true, false);
    }

    /**
     * In-app web page for a link. isNeedTopAndBottomAndPadding becomes the "showBottomBar" extra
     * and needWebBack becomes "webBack".
     */
    public static void openChainManuscriptFull(Context context, String forwordType, String contId, String url, boolean needNewTask, boolean isNeedTopAndBottomAndPadding, boolean needWebBack) {
        Intent intent = new Intent(context, ChainManuscriptAty.class);
        intent.putExtra("forwordType", forwordType);
        intent.putExtra("contId", contId);
        intent.putExtra("link", url);
        intent.putExtra("showBottomBar", isNeedTopAndBottomAndPadding);
        intent.putExtra("webBack", needWebBack);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a link in the browser after SystemUtils.replaceMacros rewrites it. A null or empty url
     * is first made "" so the macro step always gets a string.
     */
    public static void openWebLink(Context context, String url, boolean needNewTask) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }

        url = SystemUtils.replaceMacros(url);
        CommonUtils.openUrlInBrowser(context, url, needNewTask);
    }


    /**
     * Opens content by id through dispatchForwordType as type "10", so young mode can block it,
     * unlike the openPaike wrappers.
     */
    public static void openManuscriptById(Context context, String contId, String topPicUrl) {
        openManuscriptWithAnim(context, contId, topPicUrl, NO_REQUEST_CODE, null);
    }

    /**
     * Type "10" route with the card transition from animTag and rect.
     */
    public static void openManuscriptWithAnim(Context context, String contId, String topPicUrl, int animTag, RectBean rect) {
        dispatchForwordType(context, "10", "", "", animTag, contId, topPicUrl, false, rect, FLAG_ZERO, false, false, REQUEST_VIDEO_PLAYER + "", null, "", "");
    }

    /**
     * Type "10" route that also scrolls the detail to its comments.
     */
    public static void openManuscriptWithComment(Context context, String contId, String topPicUrl, int animTag, RectBean rect) {
        dispatchForwordType(context, "10", "", "", animTag, contId, topPicUrl, false, rect, FLAG_ZERO, false, true, REQUEST_VIDEO_PLAYER + "", null, "", "");
    }


    /**
     * Always a plain start, because NO_REQUEST_CODE is passed as the request code.
     */
    public static void openPostWithStyle(Context context, String communityId, String titleName, String logoImg, PostInfo post, int titleStyle, boolean needNewTask) {
        openWebTitleStyle(context, communityId, titleName, logoImg, post, titleStyle, NO_REQUEST_CODE, needNewTask, "");
    }

    /**
     * Same as openPostWithStyle without a new task.
     */
    public static void openPost(Context context, String communityId, String titleName, String logoImg, PostInfo post, int titleStyle) {
        openPostWithStyle(context, communityId, titleName, logoImg, post, titleStyle, false);
    }


    /**
     * Takes the community name and logo from the post. A missing CommunityInfo is replaced by an
     * empty one on the passed post itself, so the getters below always have an object to read.
     */
    public static void openCommunityPost(Context context, PostInfo post, boolean needNewTask) {
        if (post.getCommunityInfo() == null) {
            post.setCommunityInfo(new CommunityInfo());
        }
        openWebTitleStyle(context, post.getCommunityInfo().getCommunityId(), post.getCommunityInfo().getName(), post.getCommunityInfo().getLogoImg(), post, FLAG_TWO, NO_REQUEST_CODE, needNewTask, "");
    }

    /**
     * Style-2 post page without a new task.
     */
    public static void openPostDefault(Activity context, PostInfo post) {
        openCommunityPost(context, post, false);
    }

    /**
     * Passes FLAG_ZERO (0) as the request code, not NO_REQUEST_CODE. openWebTitleStyle therefore
     * starts for result with code 0 when context is an Activity, and opens nothing for other
     * contexts.
     */
    public static void openPostTitleStyle(Context context, boolean needNewTask, String contId) {
        openWebTitleStyle(context, null, null, null, null, 3, FLAG_ZERO, needNewTask, contId);
    }

    /**
     * Opens the post web page. A requestCode of NO_REQUEST_CODE uses startActivity. Any other code
     * starts for result, and that only happens with an Activity context; otherwise nothing opens.
     */
    public static void openWebTitleStyle(Context context, String communityId, String titleName, String logoImg, PostInfo post, int titleStyle, int requestCode, boolean needNewTask, String contId) {
        Intent intent = new Intent(context, WebTitleStyleAty.class);
        intent.putExtra("titleStyle", titleStyle);
        intent.putExtra("postInfo", post);
        intent.putExtra("communityId", communityId);
        intent.putExtra("communityName", titleName);
        intent.putExtra("logoImg", logoImg);
        intent.putExtra("contId", contId);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (NO_REQUEST_CODE == requestCode) {
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same page without NEW_TASK; the request-code rules of openWebTitleStyle apply.
     */
    public static void openWebTitleStyleNoFlag(Context context, String communityId, String titleName, String logoImg, PostInfo post, int titleStyle, int requestCode, String contId) {
        openWebTitleStyle(context, communityId, titleName, logoImg, post, titleStyle, requestCode, false, contId);
    }

    /**
     * Sends only "userId"; the "userInfo" extra is null.
     */
    public static void openPersonalHomeById(Context context, String userId, boolean needNewTask) {
        openPersonalHomeWithId(context, null, userId, needNewTask);
    }

    /**
     * By id without a new task.
     */
    public static void openPersonalHomeDefault(Context context, String userId) {
        openPersonalHomeById(context, userId, false);
    }

    /**
     * The album page gets "albumId" and "name"; there is no new-task option.
     */
    public static void openColumnSpecial(Context context, String albumId, String name) {
        Intent intent = new Intent(context, ColumnSpecialAty.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Wraps the id in a fresh UserInfo (invalidate runs before the id is set) and sends it as
     * "userInfo" with no "userId" extra.
     */
    public static void openUserInfoById(Context context, String userId, boolean needNewTask) {
        UserInfo userInfo = new UserInfo();
        userInfo.invalidate();
        userInfo.setUserId(userId);
        openPersonalHomeWithFlag(context, userInfo, needNewTask);
    }

    /**
     * Without a new task.
     */
    public static void openPersonalHome(Context context, UserInfo userInfo) {
        openPersonalHomeWithFlag(context, userInfo, false);
    }

    /**
     * Sends only "userInfo"; no "userId" extra is added on this path.
     */
    public static void openPersonalHomeWithFlag(Context context, UserInfo userInfo, boolean needNewTask) {
        Intent intent = new Intent(context, V4PersonalHomeAty.class);
        intent.putExtra("userInfo", userInfo);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends the UserInfo with a null "userId".
     */
    public static void openPersonalHomeNoId(Context context, UserInfo userInfo) {
        openPersonalHomeWithId(context, userInfo, null, false);
    }

    /**
     * Carries both "userInfo" and "userId"; callers fill one or both.
     */
    public static void openPersonalHomeWithId(Context context, UserInfo userInfo, String userId, boolean needNewTask) {
        Intent intent = new Intent(context, V4PersonalHomeAty.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("userId", userId);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a tag page for tagInfo. contId is passed in the "contId" extra, and the wrappers below
     * send "" when there is none.
     */
    public static void openTagPage(Context context, TagInfo tagInfo, String contId, boolean needNewTask) {
        Intent intent = new Intent(context, V4TagPageAty.class);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tagInfo", tagInfo);
        intent.putExtra("contId", contId);
        context.startActivity(intent);
    }

    /**
     * Without a new task, with a content id.
     */
    public static void openTagPageNoFlag(Context context, TagInfo tagInfo, String contId) {
        openTagPage(context, tagInfo, contId, false);
    }

    /**
     * No content id; needNewTask adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openTagPageDefaultId(Context context, TagInfo tagInfo, boolean needNewTask) {
        openTagPage(context, tagInfo, "", needNewTask);
    }

    /**
     * No content id and no new task.
     */
    public static void openTagPageDefault(Context context, TagInfo tagInfo) {
        openTagPage(context, tagInfo, "", false);
    }

    /**
     * Opens the rich-text editor and detail screen, always for result with request code 100 and a
     * fade transition, so activity must be non-null. The wrappers use type 1 for a post by id, 2
     * for a reply and 3 for a community post, and pass -1 for canGotoOther when they have no post.
     * pid is stored under "pageId", and pageInfo is added only when it is non-null.
     */
    public static void openRichTextDetail(Activity activity, int type, String postId, String parentId, String atId, String nickName, PostInfo
            postInfo, int canGotoOther, String contId, String reqId, String pvId, String pid, String communityId, boolean isVR, String forwardType, PageInfo pageInfo) {
        Intent intent = new Intent(activity, RichTextDetailAty.class);
        intent.putExtra("type", type);
        intent.putExtra("postId", postId);
        intent.putExtra("parentId", parentId);
        intent.putExtra("atId", atId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("postInfo", postInfo);
        intent.putExtra("gotoOther", canGotoOther);
        intent.putExtra("contId", contId);
        intent.putExtra("reqId", reqId);
        intent.putExtra("pvId", pvId);
        intent.putExtra("pageId", pid);
        intent.putExtra("communityId", communityId);
        intent.putExtra("isVr", isVR);
        intent.putExtra("forwordType", forwardType);
        if (pageInfo != null)
            intent.putExtra("pageInfo", pageInfo);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Reply with no nickname or post.
     */
    public static void openRichTextReply(Activity activity, String fromPostId, String parentId, String atId) {
        openRichTextDetail(activity, 2, fromPostId, parentId, atId, "", null, -1, "", "", "", "", "", false, "", null);
    }

    /**
     * Reply that also carries the nickname.
     */
    public static void openRichTextReplyWithParent(Activity activity, String fromPostId, String parentId, String atId, String nickName) {
        openRichTextDetail(activity, 2, fromPostId, parentId, atId, nickName, null, -1, "", "", "", "", "", false, "", null);
    }

    /**
     * Same arguments and target as openRichTextReplyWithParent.
     */
    public static void openRichTextReplyAlt(Activity activity, String fromPostId, String parentId, String atId, String nickName) {
        openRichTextDetail(activity, 2, fromPostId, parentId, atId, nickName, null, -1, "", "", "", "", "", false, "", null);
    }

    /**
     * fragment.getActivity() must be non-null, so the fragment has to be attached; no at-id is
     * sent.
     */
    public static void openRichTextFromFragment(Fragment fragment, String fromPostId, String parentId, String nickName) {
        openRichTextDetail(fragment.getActivity(), 2, fromPostId, parentId, "", nickName, null, -1, "", "", "", "", "", false, "", null);
    }

    /**
     * Needs an attached fragment; no parent id is sent.
     */
    public static void openRichTextFromFragmentAlt(Fragment fragment, String fromPostId, String atId, String nickName) {
        openRichTextDetail(fragment.getActivity(), 2, fromPostId, "", atId, nickName, null, -1, "", "", "", "", "", false, "", null);
    }

    /**
     * Type 1 by post id, with page info for logging.
     */
    public static void openRichTextById(Activity activity, String postId, PageInfo pageInfo) {
        openRichTextDetail(activity, 1, postId, "", "", "", null, -1, "", "", "", "", "", false, "", pageInfo);
    }

    /**
     * Type 3 for a community, with every post field empty.
     */
    public static void openRichTextForCommunity(Activity activity, String communityId, PageInfo pageInfo) {
        openRichTextDetail(activity, 3, "", "", "", "", null, -1, "", "", "", "", communityId, false, "", pageInfo);
    }

    /**
     * Type 1 from a full PostInfo; postInfo must be non-null, since its id is read here.
     */
    public static void openPostDetail(Activity activity, PostInfo postInfo, int canGotoOther, String contId) {
        openRichTextDetail(activity, 1, postInfo.getPostId(), "", "", "", postInfo, canGotoOther, contId, "", "", "", "", false, "", null);
    }

    /**
     * Type 1 with the request, page-view and page ids, the VR flag and the forward type passed
     * through.
     */
    public static void openPostDetailWithExtras(Activity activity, PostInfo postInfo, int canGotoOther, String contId, String reqId, String pvId, String pid, boolean isVR, String forwardType) {
        openRichTextDetail(activity, 1, postInfo.getPostId(), "", "", "", postInfo, canGotoOther, contId, reqId, pvId, pid, "", isVR, forwardType, null);
    }

    /**
     * Type 2 reply with the source post and the navigation flag.
     */
    public static void openPostReply(Activity activity, String fromPostId, String parentId, String atId, PostInfo postInfo, int canGotoOther, String contId) {
        openRichTextDetail(activity, 2, fromPostId, parentId, atId, "", postInfo, canGotoOther, contId, "", "", "", "", false, "", null);
    }

    /**
     * Type 2 reply with all tracking fields passed through.
     */
    public static void openPostReplyWithExtras(Activity activity, String fromPostId, String parentId, String atId, PostInfo postInfo, int
            canGotoOther, String contId, String reqId, String pvId, String pid, boolean isVR, String forwardType) {
        openRichTextDetail(activity, 2, fromPostId, parentId, atId, "", postInfo, canGotoOther, contId, reqId, pvId, pid, "", isVR, forwardType, null);
    }

    /**
     * Type 1 by post id from an attached fragment.
     */
    public static void openRichTextFragmentById(Fragment fragment, String postId) {
        openRichTextDetail(fragment.getActivity(), 1, postId, "", "", "", null, -1, "", "", "", "", "", false, "", null);
    }

    //------------------------------Login
    public static boolean checkLogin(Context context) {
        // Plain check: no tag, and a plain start for the login page when needed.
        return requireLoginTag(context, null, false);
    }

    public static boolean checkLogin(Context context, String tag, boolean needResult) {
        // Returns true when logged in; otherwise opens login with the optional tag and returns
        // false.
        return requireLoginTag(context, tag, needResult);
    }

    public static boolean checkLoginWithTag(Context context, String tag) {
        // Plain start with a tag.
        return requireLoginTag(context, tag, false);
    }

    public static boolean checkLoginWithArea(Context context, String tag, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // Logs the click before opening login; never for result.
        return requireLogin(context, tag, pageInfo, areaInfo, itemInfo, false);
    }

    /**
     * Returns true at once for a logged-in user, with no log. Otherwise it builds a click log from
     * the three log objects, opens the login page with "TAG" only when the tag is non-empty, and
     * returns false, so the caller must stop and wait for the login result.
     */
    public static boolean requireLogin(Context context, String tag, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo, boolean needResult) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            return true;
        }
        ActionLogHelper.buildClickLog(pageInfo, areaInfo, itemInfo);
        Intent intent = new Intent(context, LoginAty.class);
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("TAG", tag);
        }
        // Starts for result with REQUEST_LOGIN only when asked and when context is an Activity; in
        // every other case it is a plain start.
        if (needResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * When either pageInfo or logInfo is missing, all three log objects are passed as null instead
     * of mixing partial data.
     */
    public static boolean checkLoginWithLog(Context context, String tag, PageInfo pageInfo, BaseLogProtocol logInfo) {
        if (null == pageInfo || null == logInfo) {
            return requireLogin(context, tag, null, null, null, false);
        }
        return requireLogin(context, tag, pageInfo, logInfo.getAreaInfo(), logInfo.getItemInfo(), false);
    }

    /**
     * Same as checkLoginWithLog but can ask for a result.
     */
    public static boolean checkLoginWithLogForResult(Context context, String tag, PageInfo pageInfo, BaseLogProtocol logInfo, boolean
            needResult) {
        if (null == pageInfo || null == logInfo) {
            return requireLogin(context, tag, null, null, null, needResult);
        }
        return requireLogin(context, tag, pageInfo, logInfo.getAreaInfo(), logInfo.getItemInfo(), needResult);
    }

    public static boolean checkLoginForResult(Context context) {
        // No tag; starts for result when context is an Activity.
        return requireLoginTag(context, null, true);
    }

    public static boolean requireLoginTag(Context context, String tag, boolean needResult) {
        // Goes through the record variant with a null bean.
        return requireLoginRecordForResult(context, tag, null, needResult);
    }

    public static boolean requireLoginRecord(Context context, String tag, RecordLoginBean recordLoginBean) {
        // Carries a RecordLoginBean to the login page; plain start.
        return requireLoginRecordForResult(context, tag, recordLoginBean, false);
    }

    //login
    public static boolean requireLoginRecordForResult(Context context, String tag, RecordLoginBean recordLoginBean, boolean needResult) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            return true;
        }
        Intent intent = new Intent(context, LoginAty.class);
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("TAG", tag);
        }
        intent.putExtra("recordLoginBean", recordLoginBean);
        if (needResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            context.startActivity(intent);
        }
        return false;
    }

    //--------------------------Mine
    public static void openMineAction(Context context, String idOfName) {
        handleMineAction(context, idOfName, null);
    }

    /**
     * Runs a "Mine" screen action named by idOfName. An empty name or an unknown one does nothing.
     * With young mode on, every action stops except "accountSet", and "gotoYoungMiMa" when the
     * user is not a young user.
     */
    public static void handleMineAction(Context context, String idOfName, RecordLoginBean recordLoginBean) {
        if (TextUtils.isEmpty(idOfName)) {
            return;
        }
        if ("mineVideoNews".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            openVideoNewsTabDefault(context, "1");
        } else if ("mineVideoNewsList".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            openVideoNewsTabDefault(context, "0");
        } else if ("mineEarns".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            openEarnings(context);
        } else if ("mineCollect".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            // The collect screen opens with no extras.
            context.startActivity(new Intent(context, CollectAty.class));
        } else if ("mineHistory".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            context.startActivity(new Intent(context, HistoryAty.class));
        } else if ("accountSet".equals(idOfName)) {
            context.startActivity(new Intent(context, AccountEditAty.class));
        } else if ("mineAttention".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            Intent intent = new Intent(context, SubscribeManageAty.class);
            // "isMine" 1 is passed to the subscription manager.
            intent.putExtra("isMine", 1);
            context.startActivity(intent);
        } else if ("mineOrder".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            context.startActivity(new Intent(context, LiveAppointAty.class));
        } else if ("bindPhoneOrRecord".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            // "bindPhoneOrRecord" is the tag, with its bean, that checkBindMobileForRecord hands
            // to the login page. This branch restarts recording from that bean, which runs the
            // login and binding checks again, and does nothing without a bean.
            if (null != recordLoginBean) {
                recordShortVideo(context, recordLoginBean.getFromType(), recordLoginBean.getSourceType(),
                        recordLoginBean.getActivityInfo(), recordLoginBean.getChannelInfo());
            }
        } else if ("gotoYoungSetty".equals(idOfName)) {
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            // Opens young-mode setup from entry "0"; openYoungSetting may still refuse it based on
            // the user's level.
            openYoungSetting("0", context);
        } else if ("gotoYoungMiMa".equals(idOfName)) {
            UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
            // A non-young user gets the "20" bus event instead of the password page. This happens
            // before the young-mode check, so it also runs while young mode is on.
            if (!YoungModeManager.getInstance().isYoungUser(userInfo)) {
                RxBus.get().post("FORWORDTYPE_GOTO", "20");
                return;
            }
            if (YoungModeManager.getInstance().isYoungModeOn()) return;
            if (null != recordLoginBean) {
                // context must be an Activity here, because the password page is started for
                // result.
                openYoungSecretInputWithLevel(recordLoginBean.getFromType(), recordLoginBean.getSourceType(), (Activity) context);
            }
        }

    }

    /**
     * Does nothing for a logged-in user; never for result.
     */
    public static void openLoginPage(Context context, boolean needNewTask) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            return;
        }
        Intent intent = new Intent(context, LoginAty.class);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing for a logged-in user; phone goes in as "tel" and may be null.
     */
    public static void openRegisterPage(Context context, String phone, boolean needNewTask) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            return;
        }
        Intent intent = new Intent(context, RegisterAty.class);
        intent.putExtra("tel", phone);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Comment gate without a result.
     */
    public static boolean canComment(Context context) {
        return canCommentWithResult(context, false);
    }

    public static boolean canCommentWithResult(Context context, boolean needResult) {
        // No log data, so checkCommentLoginFull takes its plain-login path.
        return checkCommentLoginFull(context, needResult, null, null, null);
    }

    /**
     * Builds the log data for a comment tap: a position object only when structureId is non-empty,
     * and the request id from pageInfo, "" when pageInfo is null. The item carries the fixed type
     * "2001". It never asks for a result.
     */
    public static boolean checkCommentLoginWithInfo(Context context, PageInfo pageInfo, String areaId, String itemId,
                                                    String structureId, String posOfComment) {
        ItemPositionInfo itemPositionInfo = TextUtils.isEmpty(structureId) ? null : new ItemPositionInfo(structureId, posOfComment);
        String reqId = "";
        if (null != pageInfo) {
            reqId = pageInfo.getReq_id();
        }
        AreaInfo areaInfo = new AreaInfo(reqId, areaId);
        ItemInfo itemInfo = new ItemInfo(reqId, itemId, "2001", itemPositionInfo);
        return checkCommentLoginFull(context, false, pageInfo, areaInfo, itemInfo);
    }

    /**
     * Two gates in order: login first, then a bound phone. Without a page id, login is checked
     * with no click log; with one, the log goes along. A logged-in user without a bound phone gets
     * a click log, the binding page tagged REQUEST_COMMENT_BIND and a toast, and false is
     * returned.
     */
    public static boolean checkCommentLoginFull(Context context, boolean needResult, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo
            itemInfo) {
        if (null == pageInfo || TextUtils.isEmpty(pageInfo.getPage_id())) {
            if (!requireLoginTag(context, "ifCanComment", needResult))
                return false;
        } else {
            if (!requireLogin(context, "ifCanComment", pageInfo, areaInfo, itemInfo, needResult))
                return false;
        }

        if (MelsaNorApplication.getInstance().hasMobileBound()) {
            return true;
        } else {
            ActionLogHelper.buildClickLog(pageInfo, "", areaInfo, itemInfo);
            openMobileBindingWithRequest(context, needResult, REQUEST_COMMENT_BIND);
            CommonUtils.showToast(CommonUtils.getStringRes(R.string.bind_mobile_comment));
        }
        return false;
    }

    public static boolean checkBindMobile(Context context) {
        // Binding gate whose request code is NO_REQUEST_CODE.
        return checkBindMobileWithRequest(context, NO_REQUEST_CODE);
    }

    public static boolean checkBindMobileWithRequest(Context context, int requestCode) {
        // Empty entry and path, no campaign or channel.
        return checkBindMobileForRecord(context, requestCode, "", "", null, null);
    }

    /**
     * Gate before recording. 1) The login check, which hands the login page this bean under the
     * "bindPhoneOrRecord" tag. 2) Users whose level is "2" get a toast and false. 3) Users who
     * have neither a bound phone nor a user level go to the binding page with the bean, get a
     * toast and false. Example: logged in, level "1", no phone, hasUserLevel true gives true.
     */
    public static boolean checkBindMobileForRecord(Context context, int requestCode, String from, String path, ActivityInfo activityInfo, LocalChannelInfo channelInfo) {
        RecordLoginBean recordLoginBean = new RecordLoginBean();
        recordLoginBean.setFromType(from);
        recordLoginBean.setSourceType(path);
        recordLoginBean.setActivityInfo(activityInfo);
        recordLoginBean.setChannelInfo(channelInfo);
        if (!requireLoginRecord(context, "bindPhoneOrRecord", recordLoginBean)) {
            return false;
        }
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        // The level is compared with equals only after the null and empty checks, so a missing
        // user or level passes on to the binding check.
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getLevel()) && userInfo.getLevel().equals("2")) {
            CommonUtils.showToast(CommonUtils.getStringRes(R.string.bind_mobile_shot_column));
            return false;
        }

        if (!MelsaNorApplication.getInstance().hasMobileBound() && !MelsaNorApplication.getInstance().hasUserLevel()) {
            openMobileBinding(context, false, requestCode, recordLoginBean);
            CommonUtils.showToast(CommonUtils.getStringRes(R.string.bind_mobile_shot));
            return false;
        }
        return true;
    }

    private static void openMobileBindingWithRequest(Context context, boolean needResult, int requestCode) {
        // No bean is sent, so the binding page gets a null "recordLoginBean".
        openMobileBinding(context, needResult, requestCode, null);
    }

    /**
     * A null context does nothing. requestCode travels only as the "requestTag" extra; a
     * for-result launch always uses REQUEST_LOGIN as its real request code, and only when context
     * is an Activity.
     */
    public static void openMobileBinding(Context context, boolean needResult, int requestCode, RecordLoginBean recordLoginBean) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, MobileBindingAty.class);
        intent.putExtra("requestTag", requestCode);
        intent.putExtra("recordLoginBean", recordLoginBean);
        if (needResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * selectFragment becomes the download page's "selectFragment" extra.
     */
    public static void openDownloadPage(Context context, int selectFragment) {
        Intent intent = new Intent(context, DownloadAty.class);
        intent.putExtra("selectFragment", selectFragment);
        context.startActivity(intent);
    }

    /**
     * Plain start of the settings page.
     */
    public static void openSettingPage(Context context) {
        context.startActivity(new Intent(context, SettingAty.class));
    }

    /**
     * The search screen fades in with the delayed fade pair of animations.
     */
    public static void openSearchPage(Activity activity) {
        activity.startActivity(new Intent(activity, SearchAty.class));
        activity.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }

    /**
     * Same delayed fade; intentType tells the search screen which mode to show.
     */
    public static void openSearchPageWithType(Activity activity, int intentType) {
        Intent intent = new Intent(activity, SearchAty.class);
        intent.putExtra("intentType", intentType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }

    /**
     * 开启指定的播放器页面
     */
    public static void openVideoPlayer(Context context, PlayData playData, int screenType) {
        // ActivityUtils.closeOtherActivities runs before the player is built and started.
        ActivityUtils.closeOtherActivities(context);
        Intent intent;
        intent = new Intent(context, VideoPlayerAty.class);
        Bundle bundle = new Bundle();
        // PlayData travels as a Serializable under the key "melsaNor", so PlayData must be
        // Serializable.
        bundle.putSerializable("melsaNor", playData);
        bundle.putInt("screenType", screenType);
        intent.putExtras(bundle);

        // Starts for result with REQUEST_VIDEO_PLAYER when context is an Activity; otherwise a
        // plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_VIDEO_PLAYER);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * VR variant of openVideoPlayer with the same keys and request code, plus the "isAutoPlay"
     * flag.
     */
    public static void openVRVideoPlayer(Context context, PlayData playData, int screenType, boolean isAutoPlay) {
        ActivityUtils.closeOtherActivities(context);
        Intent intent = new Intent(context, VRVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("melsaNor", playData);
        bundle.putInt("screenType", screenType);
        bundle.putBoolean("isAutoPlay", isAutoPlay);
        intent.putExtras(bundle);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_VIDEO_PLAYER);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Lists every campaign with no channel filter.
     */
    public static void openPaikeActivityList(Context context) {
        context.startActivity(new Intent(context, PaikeActivityListAty.class));
    }

    /**
     * Limits the list to one channel through "channelCode".
     */
    public static void openPaikeActivityListByChannel(Context context, String channelCode) {
        Intent intent = new Intent(context, PaikeActivityListAty.class);
        intent.putExtra("channelCode", channelCode);
        context.startActivity(intent);
    }

    /**
     * Starts recording from an entry point. "1001" uses source "1" when the user has a level, else
     * "0". "1002" uses source "3" and records only when isDefaultFlag is set, passing the stored
     * local channel. An empty or other entry does nothing.
     */
    public static void openVideoNewsByFrom(Context context, String fromType) {
        if (TextUtils.isEmpty(fromType)) {
            return;
        }

        String sourceType = "0";

        if (fromType.equals("1001")) {
            if (MelsaNorApplication.getInstance().hasUserLevel()) {
                sourceType = "1";
            }
            recordShortVideo(context, fromType, sourceType, null, null);
        } else if (fromType.equals("1002")) {
            sourceType = "3";
            if (MelsaNorApplication.getInstance().isDefaultFlag()) {
                LocalChannelInfo channelInfo = MelsaNorApplication.getInstance().getLocalChannel();
                recordShortVideo(context, fromType, sourceType, null, channelInfo);
            }
        }

    }

    /**
     * 去往照相录屏拍摄界面
     */
    public static void recordShortVideo(Context context, String from, String quVideoPath, ActivityInfo activityInfo, LocalChannelInfo channelInfo) {
        if (!checkBindMobileForRecord(context, REQUEST_RECORD_BIND, from, quVideoPath, activityInfo, channelInfo)) {
            return;
        }

        VideoQuality videoQuality = VideoQuality.HD;
        TextUtils.isEmpty(quVideoPath);

        // The durations are in milliseconds: up to 180000 (3 minutes) overall, at least 10 s,
        // videos from 4 s to 29 s, and at least 3 s kept when cropping. Recording uses the back
        // camera with the flash off, no beauty filter, HD quality, 25 frames per second and a GOP
        // of 5. The entry point, path, campaign and channel are passed through to the recorder.
        AliyunVideoRecorder.startRecord(context, new AliyunSnapVideoParam.Builder().
                setResulutionMode(2).
                setRatioMode(2).
                setRecordMode(2).
                setFilterList(null).
                setBeautyLevel(0).
                setBeautyStatus(false).
                setCameraType(CameraType.BACK).
                setFlashType(FlashType.OFF).
                setNeedClip(true).
                setMaxDuration(180000).
                setMinDuration(10 * 1000).
                setVideQuality(videoQuality).
                setGop(5).
                setMinVideoDuration(4000).
                setMaxVideoDuration(29 * 1000).
                setMinCropDuration(3 * 1000).
                setFrameRate(25).
                setCropMode(VideoDisplayMode.FILL).build(),
                from, quVideoPath, activityInfo, channelInfo);
    }

    /**
     * Upload page with no campaign or channel, so the general flow page opens.
     */
    public static void openVideoNewsUpload(Context context, String from, String quVideoPath) {
        openVideoNewsFlow(context, from, quVideoPath, null, null);
    }

    /**
     * Chooses the upload page from what is given: a campaign wins over a channel, and with neither
     * the general flow page opens. quVideoPath goes in twice, as "quVideoPath" and as
     * "submitCacheVideoPath", next to the fixed "submitCache" marker.
     */
    public static void openVideoNewsFlow(Context context, String from, String quVideoPath, ActivityInfo activityInfo, LocalChannelInfo channelInfo) {
        Intent intent;
        if (activityInfo != null) {
            intent = new Intent(context, VideoNewsActiInfoAty.class);
        } else if (channelInfo != null) {
            intent = new Intent(context, VideoNewsLocalLifeAty.class);
        } else {
            intent = new Intent(context, VideoNewsFlowAty.class);
        }

        intent.putExtra("fromType", from);
        intent.putExtra("quVideoPath", quVideoPath);
        intent.putExtra("activityInfo", activityInfo);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("submitCache", "submitCache");
        intent.putExtra("submitCacheVideoPath", quVideoPath);

        context.startActivity(intent);


    }

    /**
     * originType and originId go in as "objectType" and "objectId".
     */
    public static void openReportInform(Context context, String originType, String originId) {
        Intent intent = new Intent(context, ReportInformAty.class);
        intent.putExtra("objectType", originType);
        intent.putExtra("objectId", originId);
        context.startActivity(intent);
    }

    /**
     * Campaign page without a new task.
     */
    public static void openPaikeActivity(Context context, String activityId, String activityName, String backgroundImg) {
        openPaikeActivityWithFlag(context, activityId, activityName, backgroundImg, false);
    }

    /**
     * Opens a campaign page with its id, name and background image.
     */
    public static void openPaikeActivityWithFlag(Context context, String activityId, String activityName, String backgroundImg, boolean needNewTask) {
        Intent intent = new Intent(context, PaikeActivityAty.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("name", activityName);
        intent.putExtra("backgroundImg", backgroundImg);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Chooses the list screen: "0" the user's own videos, "1" the flow page, "2" the campaign page
     * with activityInfo, "3" the local-life page. Empty or other values do nothing.
     */
    public static void openVideoNewsTab(Context context, String from, ActivityInfo activityInfo) {
        if (TextUtils.isEmpty(from)) {
            return;
        }

        if (from.equals("0")) {
            context.startActivity(new Intent(context, VideoNewsMineAty.class));
        } else if (from.equals("1")) {
            context.startActivity(new Intent(context, VideoNewsFlowAty.class));
        } else if (from.equals("2")) {
            Intent intent = new Intent(context, VideoNewsActiInfoAty.class);
            intent.putExtra("activityInfo", activityInfo);
            context.startActivity(intent);
        } else if (from.equals("3")) {
            context.startActivity(new Intent(context, VideoNewsLocalLifeAty.class));
        }

    }

    public static void openVideoNewsTabDefault(Context context, String from) {
        // With a null activityInfo, route "2" opens the campaign page with a null "activityInfo".
        openVideoNewsTab(context, from, null);
    }

    /**
     * height is stored under "x" and x under "y", so the receiving screen reads them under those
     * keys.
     */
    public static void openActivitySearch(Context context, String activityId, int height, int x) {
        Intent intent = new Intent(context, ActivitySearchAty.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("x", height);
        intent.putExtra("y", x);
        context.startActivity(intent);
    }

    /**
     * Plain video list; needNewTask adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openNormalVideoList(Context context, boolean needNewTask) {
        Intent intent = new Intent(context, V3NormalVideoListAty.class);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openFullDayVideoList(Context context, String contId) {
        // Without a new task.
        openFullDayVideoListWithFlag(context, contId, false);
    }

    /**
     * contId is passed to the full-day list in its "contId" extra.
     */
    public static void openFullDayVideoListWithFlag(Context context, String contId, boolean needNewTask) {
        Intent intent = new Intent(context, V4FullDayVideoListAty.class);
        if (needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("contId", contId);
        context.startActivity(intent);

    }

    public static void openTaskRobDetailById(Context context, String pitchId) {
        // By pitch id only: a null BiankePitchInfo and intentType 1.
        openTaskRobDetail(context, pitchId, null, 1);

    }

    /**
     * Plain start of the earnings page.
     */
    public static void openEarnings(Context context) {
        context.startActivity(new Intent(context, EarningsAty.class));
    }

    /**
     * Plain start of the message list.
     */
    public static void openMessageList(Context context) {
        context.startActivity(new Intent(context, MessageAty.class));
    }

    /**
     * Opens young-mode setup, passing fromType under the key "fromeType". With a known user it
     * goes ahead only for level "0" users whose isBianke is not "1". Example: level "0" and
     * isBianke "0" opens; level "1" returns. With no user info it always opens.
     */
    public static void openYoungSetting(String fromType, Context context) {
        UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!"0".equals(userInfo.getLevel()) || "1".equals(userInfo.getIsBianke())) {
                return;
            }
        }
        Intent intent = new Intent(context, SetYoungOpenAty.class);
        intent.putExtra("fromeType", fromType);
        context.startActivity(intent);
    }

    public static void openYoungSecretInput(String entryType, Activity activity) {
        openYoungSecretInputWithLevel(entryType, "", activity);
    }

    /**
     * Needs an Activity, because the password page starts for result with REQUEST_LOGIN;
     * clickLevel goes in as "level".
     */
    public static void openYoungSecretInputWithLevel(String entryType, String clickLevel, Activity activity) {
        Intent intent = new Intent(activity, InputYoungSecreAty.class);
        intent.putExtra("fromeType", entryType);
        intent.putExtra("level", clickLevel);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Task detail by pitch id and/or full info; plain start.
     */
    public static void openTaskRobDetail(Context context, String pitchId, BiankePitchInfo pitchInfo, int intentType) {
        Intent intent = new Intent(context, EditTaskRobDetailAty.class);
        intent.putExtra("biankePitchInfo", pitchInfo);
        intent.putExtra("pitchId", pitchId);
        intent.putExtra("intentType", intentType);
        context.startActivity(intent);
    }

    /**
     * Same extras, started for result with the caller's request code.
     */
    public static void openTaskRobDetailForResult(Activity activity, String pitchId, BiankePitchInfo pitchInfo, int intentType, int requestCode) {
        Intent intent = new Intent(activity, EditTaskRobDetailAty.class);
        intent.putExtra("biankePitchInfo", pitchInfo);
        intent.putExtra("pitchId", pitchId);
        intent.putExtra("intentType", intentType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start of the local city page.
     */
    public static void openLocalCity(Context context) {
        context.startActivity(new Intent(context, V4LocalCityAty.class));
    }

    /**
     * Plain start of the network check page.
     */
    public static void openNetCheck(Context context) {
        context.startActivity(new Intent(context, NetCheckAty.class));
    }


}
