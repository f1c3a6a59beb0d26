/*
 * Turns a chosen share action into a click log plus a share, made through ShareUtils, the system
 * share sheet, the clipboard or a web link. Callers first set the scene (setStatInfo), the content
 * (setShareContent) and optionally shareMode, then call performShare. performShare records
 * currentAction, logs a click with a share_type and, for the five app targets, hands off to
 * shareByType, which picks the text and link for each target and mode. ShareUtils reports back
 * through the ShareCallback methods, which notify the ShareListener and, for some actions, re-send
 * the PopupCallback dismissal that a popup held back.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;

public class ShareActionHandler implements ShareUtils.ShareCallback {

    /**
     * Action ids passed to performShare. Ids 0 to 4 are also the values shareByType switches on.
     * ACTION_CUSTOM and ACTION_SHARE_PLAYBILL have no case in performShare and go to
     * ShareListener.onShareAction.
     */
    public static final int ACTION_SHARE_WEIXIN_FRIEND = 0;
    public static final int ACTION_SHARE_WEIXIN_TIMELINE = 1;
    public static final int ACTION_SHARE_QQ = 2;
    public static final int ACTION_SHARE_QZONE = 3;
    public static final int ACTION_SHARE_WEIBO = 4;
    public static final int ACTION_SHARE_SYSTEM = 5;
    public static final int ACTION_COPY_LINK = 6;
    public static final int ACTION_CUSTOM = 7;
    public static final int ACTION_OPEN_LINK = 8;
    public static final int ACTION_SHARE_PLAYBILL = 9;


    private Activity activity;
    /**
     * Module name written into every click log that performShare builds; it stays "share" unless
     * setShareModule is called.
     */
    private String shareModule = "share";
    private PageInfo pageInfo;
    private AreaInfo areaInfo;
    private ItemInfo itemInfo;
    /**
     * Read only by the system share in shareMode 8, where it takes the place of the author in the
     * message.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareAuthor;
    private String sharePic;
    private int shareMode = 1;// 1:视频 2:帖子 4:话题 5:栏目 6:拍客活动 7:拍客奖金榜 9:图文
    /**
     * Used as the shared link: each target runs it through appendStParam, copy-link puts it on the
     * clipboard and open-link opens it.
     */
    private String shareId;
    /**
     * Last chosen action, -1 when there is none. performShare sets it before the install checks,
     * so a target skipped for a missing app is still recorded. The result callbacks reset it only
     * after re-sending a dismissal.
     */
    private int currentAction = -1;
    private PopupCallback callback;
    /**
     * Cached at construction and refreshed in setStatInfo. When false, performShare returns for
     * the Weixin or QQ targets without logging or sharing.
     */
    private boolean weixinInstalled;
    private boolean qqInstalled;

    /**
     * Together with currentAction, decides whether a playbill share re-sends onDismissed; only the
     * value 2 does.
     */
    private int subType = -1;
    private String originalTitle;
    public ShareListener shareListener;

    /**
     * SOURCE_POST and SOURCE_ALBUM both hold 2, so comparing against either one matches both.
     */
    public static final int SOURCE_POST = 2;
    public static final int SOURCE_VIDEO = 1;


    public static final int SOURCE_ALBUM = 2;
    public static final int SOURCE_TAG = 3;
    public static final int SOURCE_COLUMN = 4;
    public static final int SOURCE_PAIKE_ACTIVITY = 5;
    public static final int SOURCE_SHARE_PAGE = 6;
    public static final int SOURCE_CONTEST = 7;
    public static final int SOURCE_USER = 8;
    public static final int SOURCE_IMAGE = 9;

    public ShareActionHandler(Activity context) {
        this.activity = context;
        weixinInstalled = CommonUtils.isWeChatInstalled(MelsaNorApplication
                .getInstance());
        qqInstalled = CommonUtils.isQqInstalled(MelsaNorApplication.getInstance());
    }

    /**
     * 设置统计打点Module
     */
    public void setShareModule(String module) {
        this.shareModule = module;
    }

    /**
     * 设置统计域信息
     */
    public void setStatInfo(PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        this.pageInfo = pageInfo;
        this.areaInfo = areaInfo;
        this.itemInfo = itemInfo;
        // Re-checking here picks up an app installed or removed since the constructor ran.
        weixinInstalled = CommonUtils.isWeChatInstalled(MelsaNorApplication
                .getInstance());
        qqInstalled = CommonUtils.isQqInstalled(MelsaNorApplication.getInstance());
    }

    /**
     * 设置分享内容
     */
    public void setShareContent(String shareTitle, String shareAuthor,
                                String sharePic, String shareId) {
        this.shareTitle = shareTitle;
        this.shareAuthor = shareAuthor;
        this.sharePic = sharePic;
        this.shareId = shareId;
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }


    /**
     * 实际进行分享
     *
     * @param type 分享到哪 0:微信好友、1:微信朋友圈 2:qq好友 3:qq空间 4:微博
     */
    private void shareByType(int type) {

        // Without a picture the plain ShareUtils calls are used; with one, the Web and Image
        // variants also get sharePic. Each target passes appendStParam the same number that
        // performShare logs as its share_type: friend 1, timeline 2, QQ 5, Qzone 4, Weibo 3.
        if (TextUtils.isEmpty(sharePic)) {
            switch (type) {
                case 0:
                    ShareUtils.shareToWeixin(activity, shareTitle, shareAuthor,
                            CommonUtils.appendStParam(shareId, 1), this);
                    break;
                case 1:
                    ShareUtils.shareToWeixinCircle(activity, shareTitle,
                            shareAuthor,
                            CommonUtils.appendStParam(shareId, 2), this);
                    break;
                case 2:
                    ShareUtils.shareToQq(activity, shareTitle, shareAuthor,
                            CommonUtils.appendStParam(shareId, 5), this);
                    break;
                case 3:
                    ShareUtils.shareToQzone(activity, shareTitle, shareAuthor,
                            CommonUtils.appendStParam(shareId, 4), this);
                    break;
                case 4:
                    // The Weibo message is the bracketed title, then the link, then a fixed
                    // suffix; the link is also passed again as its own argument.
                    ShareUtils.shareToSina(activity, shareTitle,
                            "【示例应用：" + shareTitle + "】"
                                    + CommonUtils.appendStParam(shareId, 3)
                                    + " (分享自@示例应用)",
                            CommonUtils.appendStParam(shareId, 3), this);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    ShareUtils.shareWebToWeixin(activity, shareTitle,
                            shareAuthor,
                            CommonUtils.appendStParam(shareId, 1), sharePic, this);
                    break;
                case 1:
                    // The joined title is used for this share only. The field keeps the title
                    // set by setShareContent.
                    String circleTitle = shareTitle;
                    // Example: shareMode 5 with title "News" and author "Daily" gives
                    // "News-Daily"; an empty author leaves "News".
                    if (shareMode == 5) {
                        if (!TextUtils.isEmpty(shareAuthor)) {
                            circleTitle = shareTitle + "-" + shareAuthor;
                        }
                    }
                    ShareUtils.shareWebToWeixinCircle(activity, circleTitle,
                            shareAuthor,
                            CommonUtils.appendStParam(shareId, 2), sharePic, this);
                    break;
                case 2:
                    ShareUtils.shareWebToQq(activity, shareTitle, shareAuthor,
                            CommonUtils.appendStParam(shareId, 5), sharePic, this);
                    break;
                case 3:
                    ShareUtils.shareWebToQzone(activity, shareTitle, shareAuthor,
                            CommonUtils.appendStParam(shareId, 4), sharePic, this);
                    break;
                case 4:

                    // Prefix and suffix start at the defaults, and the mode checks below may
                    // replace them. The message is prefix + link + suffix.
                    String content_qianzhui = "【示例应用：" + shareTitle + "】";
                    String content_houzhui = " (分享自@示例应用)";
                    if (shareMode == 2) {
                        content_qianzhui = "【示例应用：" + shareTitle + "】";
                    }
                    // Mode 3 sends the bare title followed by the link, with no suffix.
                    if (shareMode == 3) {
                        content_houzhui = "";
                        content_qianzhui = shareTitle;
                    }
                    if (shareMode == 4) {
                        // Drops the last six characters of the title and wraps the rest in #
                        // marks. A title shorter than six characters makes substring throw.
                        content_qianzhui = "【示例应用：#" + shareTitle.substring(0, shareTitle.length() - 6) + "#】";
                    }
                    if (shareMode == 5) {
                        if (!TextUtils.isEmpty(shareAuthor)) {
                            content_qianzhui = "【示例应用：" + shareTitle + "-" + shareAuthor + "】";
                        }
                    }

                    // Mode 7 leaves the title out of the text. Mode 8 wraps only the title in
                    // brackets, without the default prefix text.
                    if(shareMode == 7){
                        content_qianzhui = "【示例应用：拍客奖金榜】";
                    }

                    if(shareMode == 8){
                        content_qianzhui = "【"+shareTitle+"】";
                    }

                    ShareUtils.shareImageToSina(activity, shareTitle,
                            content_qianzhui
                                    + CommonUtils.appendStParam(shareId, 3) + content_houzhui,
                            CommonUtils.appendStParam(shareId, 3),
                            sharePic, this);
                    break;
            }
        }

    }

    /**
     * 执行点击
     */
    public void performShare(int actionType) {
        // A fresh Extrainfo per call, so the share_type applies only to this action's log.
        Extrainfo extrainfo = new Extrainfo();
        // Recorded before any check, so the popup's dismiss listener and the result callbacks see
        // this action even when the method returns early.
        currentAction = actionType;
        switch (actionType) {
            case ACTION_SHARE_WEIXIN_FRIEND: // 微信好友
                // The method gives the user no feedback here: nothing is logged and nothing is
                // shared.
                if (!weixinInstalled) {
                    return;
                }
                extrainfo.setShare_type("1");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                shareByType(ACTION_SHARE_WEIXIN_FRIEND);
                break;
            case ACTION_SHARE_WEIXIN_TIMELINE: // 微信朋友圈
                if (!weixinInstalled) {
                    return;
                }
                extrainfo.setShare_type("2");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                shareByType(ACTION_SHARE_WEIXIN_TIMELINE);
                break;
            case ACTION_SHARE_QQ: // qq好友
                if (!qqInstalled) {
                    return;
                }
                extrainfo.setShare_type("5");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                shareByType(ACTION_SHARE_QQ);
                break;
            case ACTION_SHARE_QZONE: // qq空间
                if (!qqInstalled) {
                    return;
                }
                extrainfo.setShare_type("4");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                shareByType(ACTION_SHARE_QZONE);
                break;
            case ACTION_SHARE_WEIBO: // 微博
                // Weibo has no install check, so it is always logged and passed to shareByType.
                extrainfo.setShare_type("3");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                shareByType(ACTION_SHARE_WEIBO);

                break;
            case ACTION_SHARE_SYSTEM: //系统分享
                extrainfo.setShare_type("6");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                // The chooser receives plain text. The template depends on shareMode, and modes
                // without a branch (1, 3, 7) use the video one. The first format argument is
                // shareAuthor, except shareUrl in mode 8 and the title in mode 9.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                String content = activity.getResources().getString(R.string.share_system_video, shareAuthor, CommonUtils.appendStParam(shareId, 6));
                if (shareMode == 2) {
                    content = activity.getResources().getString(R.string.share_system_post, shareAuthor, CommonUtils.appendStParam(shareId, 6));
                }

                if (shareMode == 4) {
                    content = activity.getResources().getString(R.string.share_system_tag, shareAuthor, CommonUtils.appendStParam(shareId, 6));
                }

                if (shareMode == 5) {
                    content = activity.getResources().getString(R.string.share_system_column, shareAuthor, CommonUtils.appendStParam(shareId, 6));
                }

                if (shareMode == 6) {
                    content = activity.getResources().getString(R.string.share_system_paike_activity, shareAuthor, CommonUtils.appendStParam(shareId, 6));

                }

                if (shareMode == 8) {
                    content = activity.getResources().getString(R.string.share_system_video, shareUrl, CommonUtils.appendStParam(shareId, 6));

                }

                if (shareMode == 9) {
                    content = activity.getResources().getString(R.string.share_system_image, shareTitle, CommonUtils.appendStParam(shareId, 6));
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                activity.startActivity(shareIntent);
                break;


            case ACTION_COPY_LINK: // 拷贝链接
                extrainfo.setShare_type("7");
                ActionLogHelper.buildClickLog(pageInfo, shareModule, areaInfo, itemInfo, extrainfo);
                // Copies the link, made with appendStParam number 7, under the clip label "url",
                // then shows a confirmation toast.
                ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("url", CommonUtils.appendStParam(shareId, 7));
                manager.setPrimaryClip(mClipData);
                CommonUtils.showToastRes(R.string.share_copy_tips);
                break;

            case ACTION_OPEN_LINK: // 打开链接

                // Opens shareId as given, without appendStParam and without a click log.
                IntentNavigator.openWebLink(activity, this.shareId, true);
                break;

            // ACTION_CUSTOM, ACTION_SHARE_PLAYBILL and unknown ids end up here; with no
            // ShareListener set, nothing happens.
            default:
                if (shareListener != null)
                    shareListener.onShareAction(actionType);
                break;
        }

    }

    @Override
    public void onSuccess() {

        // Only success notifies the ShareListener; failure and cancel do not.
        if (shareListener != null) {
            shareListener.onShareDone();
        }
        if (callback != null) {
            // 弹窗关闭时跳过了这两种分享的回调，在此补发
            if (currentAction == ACTION_SHARE_WEIBO || currentAction == ACTION_SHARE_PLAYBILL && subType == 2) {
                callback.onDismissed();
                // The reset makes a second result callback for the same share skip the re-send.
                currentAction = -1;
            }
        }
    }

    @Override
    public void onFailure() {
        // Failure and cancel show the same share_fail toast and apply the same dismissal rule as
        // success.
        CommonUtils.showToastRes(R.string.share_fail);
        if (callback != null) {
            // 弹窗关闭时跳过了这两种分享的回调，在此补发
            if (currentAction == ACTION_SHARE_WEIBO || currentAction == ACTION_SHARE_PLAYBILL && subType == 2) {
                callback.onDismissed();
                currentAction = -1;
            }
        }
    }

    @Override
    public void onCancel() {
        CommonUtils.showToastRes(R.string.share_fail);
        if (callback != null) {
            // 弹窗关闭时跳过了这两种分享的回调，在此补发
            if (currentAction == ACTION_SHARE_WEIBO || currentAction == ACTION_SHARE_PLAYBILL && subType == 2) {
                callback.onDismissed();
                currentAction = -1;
            }
        }
    }

    public int getCurrentAction() {
        return currentAction;
    }

    /**
     * The popup sets this before dismissing, so its dismiss listener can tell which action closed
     * it.
     */
    public void setCurrentAction(int currentAction) {
        this.currentAction = currentAction;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * onShareDone fires only on a success callback; onShareAction receives the ids that
     * performShare has no case for.
     */
    public interface ShareListener {
        void onShareDone();

        void onShareAction(int actionType);
    }

    /**
     * Chooses the text per mode in shareByType and in the system share; the default is 1.
     */
    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    public PopupCallback getCallback() {
        return callback;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    /** The title as the caller gave it, before a popup prefixed it (e.g. with the author). */
    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    /**
     * Same as setCallback; both set the field that the result callbacks read.
     */
    public void setPopupCallback(PopupCallback callback) {
        setCallback(callback);
    }

    // The scene of the share for the logs, under the names the playbill uses.
    public PageInfo getPageId() {
        return getPageInfo();
    }

    public AreaInfo getObjectId() {
        return getAreaInfo();
    }

    public ItemInfo getObjectType() {
        return getItemInfo();
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public AreaInfo getAreaInfo() {
        return areaInfo;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }
}
