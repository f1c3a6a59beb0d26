/*
 * Builds a shareable poster image for either a content item or a topic, and shows it in a
 * full-screen dialog with share and save buttons. A public entry point stores the item, the
 * callback and the poster kind in static fields, resets the image-ready flags, logs a share action
 * and opens the dialog. About 100 ms after the dialog appears, an offscreen layout 720 px wide is
 * inflated, sized from a 375-wide design and filled with text, while its images are fetched in the
 * background and each result is posted to a shared Handler. Once every image the current kind
 * needs has been handled, the offscreen view is written to a file, and the share and save buttons
 * then use that file's path. All state is static, so each new call overwrites what the previous
 * one stored.
 */
package com.mobile.videonews.li.video.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>分享宣传图</p>
 */

public class PlaybillShareHelper {

    /**
     * Directory name passed to BitmapFileUtil.saveViewBitmap when the finished offscreen poster
     * view is written to a file.
     */
    public static final String PLAYBILL_DIR_NAME = "sharePlaybill";
    public static final String TOP_PIC_FILE_NAME = "sharePlaybillTopPic.png";
    public static final String USER_PIC_FILE_NAME = "sharePlaybillUser.png";

    // 消息
    private static final int MSG_TOP_PIC = 101;
    /**
     * Handler message codes: MSG_TOP_PIC marks the top or background picture as handled and
     * MSG_USER_PIC marks the avatar; both carry the offscreen poster view in msg.obj so the
     * handler can find the image views inside it.
     */
    private static final int MSG_USER_PIC = 102;

    // 缩放基准（像素）
    // 跟视图设计稿保持一致
    private static final int DESIGN_WIDTH = 375;
    /**
     * scaleSize converts design sizes with the ratio TARGET_WIDTH / DESIGN_WIDTH, 720 / 375 =
     * 1.92, and the offscreen poster is measured exactly TARGET_WIDTH px wide.
     */
    private static final int TARGET_WIDTH = 720;

    // 弹窗
    private static Dialog playbillDialog;
    // 内容实体对象
    private static ListContInfo contInfo;
    // 话题信息
    private static TagInfo tagInfo;
    // 预览图文件
    private static String sharePicPath;
    // 下载后的顶图和用户头像本地路径
    private static String topPicPath;
    /**
     * Set inside the download callbacks just before the matching message is posted, so the handler
     * decodes whichever path was stored last.
     */
    private static String userPicPath;
    // 分享统计
    private static ShareActionHandler shareCallback;
    // 刷新回调
    private static PopupCallback refreshCallback;

    /**
     * Selects which layout is inflated and filled, and which images onImageReady waits for: 1
     * needs both the top picture and the avatar, 2 needs only the background picture.
     */
    private static int shareType;//1为精彩内容，2为话题
    //话题宣传图列表标题
    private static List<String> tagNames;

    // 消息，用于 - 在新线程中获取网络图片，并在主线程中设置图片上屏
    private static Handler handler = new Handler(new Handler.Callback() {

        // Runs on the looper of the thread that first initialises this class, because
        // Handler(Callback) binds to the current thread's looper; bitmap decoding and poster
        // generation therefore happen here, not inside the download callbacks.
        @Override
        public boolean handleMessage(Message msg) {

            // Messages with any other code fall through to default and change no state.
            switch (msg.what) {

                // 上屏顶图
                case MSG_TOP_PIC:

                    // An empty path skips only the bitmap; the ready flag below is still set, so
                    // the poster is generated without that picture instead of waiting forever.
                    if (!TextUtils.isEmpty(topPicPath)) {

                        ((ImageView) ((View) msg.obj).findViewById(R.id.img_video))
                                .setImageBitmap(BitmapFactory.decodeFile(topPicPath));
                    }

                    topPicReady = true;

                    // Called after every image message, but onImageReady acts only once all images
                    // required by shareType are flagged.
                    onImageReady(((View) msg.obj));
                    break;

                // 上屏用户头像
                case MSG_USER_PIC:

                    // Same handling as the top picture, for the avatar view that only the content
                    // layout contains.
                    if (!TextUtils.isEmpty(userPicPath)) {

                        ((ImageView) ((View) msg.obj).findViewById(R.id.img_logo_user))
                                .setImageBitmap(BitmapFactory.decodeFile(userPicPath));
                    }

                    userPicReady = true;

                    onImageReady(((View) msg.obj));
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    // 图片是否加载完成
    private static boolean topPicReady = false;
    /**
     * Both flags are cleared by the entry points before each build; userPicReady is cleared only
     * for content posters, because topic posters never check it.
     */
    private static boolean userPicReady = false;

    /**
     * 返回缩放比例后的像素值
     *
     * @param size :需要缩放的尺寸
     * @return 缩放后的尺寸，单位px
     */
    private static int scaleSize(int size) {

        // Multiplies before dividing and rounds half up: 15 gives 15 * 720 / 375 = 28.8, which
        // rounds to 29, and 2 gives 3.84, which rounds to 4. The int product overflows for sizes
        // above about 2.98 million.
        return new BigDecimal(((double)(size * TARGET_WIDTH)) / DESIGN_WIDTH).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 图片加载完成后生成宣传图并显示
     *
     * @param vTemp：需要绘制的布局临时对象
     */
    private static void onImageReady(View vTemp) {

        // Example: a content poster that has received only the top picture has shareType 1 and
        // userPicReady false, so nothing happens until the avatar message arrives; a topic poster
        // proceeds on its first top-picture message.
        if ((shareType == 1 && topPicReady && userPicReady) || (shareType == 2 && topPicReady)) {

            int[] dim = new int[2];
            // The returned path is kept in sharePicPath for the share and save buttons; afterwards
            // dim is read as width in dim[0] and height in dim[1].
            sharePicPath = BitmapFileUtil.saveViewBitmap(vTemp, PLAYBILL_DIR_NAME, dim);

            // The dialog may already be gone if the user closed it while images were loading; the
            // file is still written, but nothing is displayed.
            if (playbillDialog != null) {

                SimpleDraweeView imgView1 = (SimpleDraweeView) playbillDialog
                        .findViewById(R.id.img_playbill);

                // Preview width is the screen width minus 50 dp on each side. The height keeps the
                // saved image's aspect ratio: a 720 × 1800 poster shown 980 px wide gets 980 *
                // 1800 / 720 = 2450 px.
                int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) * 2;

                // Skips resizing when the margins leave no positive width, so the view keeps its
                // layout size.
                if (width > 0) {
                    ViewUtils.setViewSize(imgView1, width,
                            width * dim[1] / dim[0]);
                }

                // The saved file is loaded through a local file URI, which keeps the preview
                // identical to the file the buttons share or copy.
                CommonUtils.displayImage(
                        imgView1,
                        CommonUtils.getLocalFileUri(sharePicPath),
                        4);

                // Stops the loading animation that showDialog started, now that the preview is in
                // place.
                LiRefreshView refreshView = (LiRefreshView) playbillDialog.findViewById(R.id.li_refresh);

                if (refreshView != null) {
                    refreshView.stopLoading();
                }
            }
        }

    }

    // The playbill entry points under the names the share popups use.
    public static void share(Activity activity, ListContInfo contInfo, ShareActionHandler callback) {
        showContPlaybill(activity, contInfo, callback);
    }

    /**
     * Behaves exactly like share; both open the content poster.
     */
    public static void sharePoster(Activity activity, ListContInfo contInfo, ShareActionHandler callback) {
        showContPlaybill(activity, contInfo, callback);
    }

    /**
     * Opens the topic poster; tagNames supplies the list rows shown under the topic title.
     */
    public static void shareTag(Activity activity, TagInfo tagInfo, List<String> tagNames, ShareActionHandler callback) {
        showTagPlaybill(activity, tagInfo, tagNames, callback);
    }

    /**
     * 精彩内容宣传图
     */
    public static void showContPlaybill(Activity activity, ListContInfo contInfo, ShareActionHandler callback) {

        // With no activity or no content, the call returns and leaves the previous static state
        // and any open dialog untouched.
        if (activity == null || contInfo == null) {
            return;
        }

        // Both ready flags are cleared, because a content poster waits for the top picture and the
        // avatar.
        shareType = 1;
        topPicReady = false;
        userPicReady = false;

        PlaybillShareHelper.contInfo = contInfo;
        PlaybillShareHelper.shareCallback = callback;

        // The refresh callback comes from the share handler so onDismiss can notify it; subtype -1
        // stands for no button chosen, and the buttons later replace it with 0 to 3.
        if (PlaybillShareHelper.shareCallback != null) {
            refreshCallback = PlaybillShareHelper.shareCallback.getCallback();
            PlaybillShareHelper.shareCallback.setSubType(-1);
        }

        // 统计分享动作
        reportShareStat(0);

        // The dialog opens only after the static fields above are set, because the delayed layout
        // build and the button handlers read them.
        showDialog(activity);
    }

    /**
     * 话题宣传图
     */
    public static void showTagPlaybill(Activity activity, TagInfo tagInfo, List<String> tagNames, ShareActionHandler callback) {

        // Same guard as the content entry point: a null activity or topic returns with no change.
        if (activity == null || tagInfo == null) {
            return;
        }

        // Only topPicReady is cleared, because a topic poster does not wait for an avatar;
        // tagNames may be null, and fillTagView then shows no rows.
        shareType = 2;
        topPicReady = false;

        PlaybillShareHelper.tagInfo = tagInfo;
        PlaybillShareHelper.tagNames = tagNames;
        PlaybillShareHelper.shareCallback = callback;

        if (PlaybillShareHelper.shareCallback != null) {
            refreshCallback = PlaybillShareHelper.shareCallback.getCallback();
            PlaybillShareHelper.shareCallback.setSubType(-1);
        }

        // 统计分享动作
        reportShareStat(0);

        showDialog(activity);
    }

    /**
     * 显示宣传图弹窗
     */
    private static void showDialog(final Activity activity) {

        // The earlier dialog is dismissed first. Its dismiss listener clears playbillDialog only
        // while the field still refers to that dialog, so it cannot clear the new one assigned
        // next.
        if (playbillDialog != null) {
            playbillDialog.dismiss();
        }

        // Each call creates a new dialog with the StyleDialogDark theme and the ppw_playbill
        // layout, which holds the preview, the loading view and the four buttons.
        playbillDialog = new Dialog(activity, R.style.StyleDialogDark);

        playbillDialog.setContentView(R.layout.ppw_playbill);

        // Window attributes are changed inside a try, so a failure here leaves a dialog of default
        // size instead of aborting the show.
        try {
            Window win = playbillDialog.getWindow();

            WindowManager.LayoutParams params = win.getAttributes();
            // Match-parent on both axes makes the dialog cover the whole screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            win.setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        playbillDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Reference check as described above, so a replaced dialog never clears its
                // successor.
                if (playbillDialog == dialog) {
                    playbillDialog = null;
                }

                int subType = -1;

                // 获取细化的分享类型
                if (shareCallback != null) {
                    subType = shareCallback.getSubType();
                }

                // A dismissal after the third button (subtype 2) skips onDismissed; every other
                // case, including closing without sharing, calls it when a refresh callback
                // exists.
                if (refreshCallback != null && subType != 2) {
                    refreshCallback.onDismissed();
                }
            }
        });

        // The dialog is shown before its loading view and buttons are looked up.
        playbillDialog.show();

        // 绘图前的加载动画
        LiRefreshView refreshView = (LiRefreshView) playbillDialog.findViewById(R.id.li_refresh);

        // The loading animation runs until onImageReady stops it after the poster file is written.
        if (refreshView != null) {
            refreshView.startLoading(true);
        }

        // 关闭按钮
        Button btnClose = (Button) playbillDialog.findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closing also drops contInfo; tagInfo and the other static fields keep their
                // values.
                playbillDialog.dismiss();

                contInfo = null;
            }
        });

        // The offscreen build is posted 100 ms later on the dialog's root layout, so the dialog
        // and its loading animation appear first.
        playbillDialog.findViewById(R.id.layout_ppw_playbill).postDelayed(new Runnable() {

            @Override
            public void run() {
                // 布局
                buildShareView(activity);

            }
        }, 100);

        // 功能按钮
        bindShareButtons(activity);
    }

    /**
     * <p>功能按钮</p>
     */
    private static void bindShareButtons(final Activity activity) {

        // 微信好友
        View btnWeixin = playbillDialog.findViewById(R.id.ll_ppw_share_first);

        // Only the first two icons switch to grey variants when the WEIXIN client is not
        // installed; all buttons keep their click handlers either way.
        boolean hasInstalled = false;

        // 检测客户端是否安装
        UMShareAPI umShareAPI = UMShareAPI.get(activity);

        if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            hasInstalled = true;
        }

        // 微信未安装时显示为黑白图标
        if (!hasInstalled) {

            ImageView ivWeixin = (ImageView) playbillDialog
                    .findViewById(R.id.iv_ppw_share_first);

            if (ivWeixin != null) {
                ivWeixin.setImageResource(R.drawable.share_wx_no);
            }

            // 微信朋友圈
            ImageView ivWeixinCircle = (ImageView) playbillDialog
                    .findViewById(R.id.iv_ppw_share_second);
            if (ivWeixinCircle != null) {
                ivWeixinCircle.setImageResource(R.drawable.share_friend_no);
            }
        }

        // Each button follows the same order: record the subtype on the callback, log a child type
        // one higher than the subtype, share or save, then dismiss.
        btnWeixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 记录细化分享类型
                if (shareCallback != null) {
                    shareCallback.setSubType(0);
                }

                // 统计细化类型
                reportShareStat(1);

                // 微信分享
                ShareUtils.shareImage(
                        SHARE_MEDIA.WEIXIN, activity, sharePicPath, shareCallback);

                // Dismissing here runs onDismiss with subtype 0, so the refresh callback is
                // notified.
                playbillDialog.dismiss();
            }
        });

        // 微信朋友圈
        View btnWeixinCircle = playbillDialog
                .findViewById(R.id.ll_ppw_share_second);

        btnWeixinCircle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 记录细化分享类型
                if (shareCallback != null) {
                    shareCallback.setSubType(1);
                }

                // 统计细化类型
                reportShareStat(2);

                // Same as the first button, but to WEIXIN_CIRCLE with subtype 1 and child type 2.
                ShareUtils.shareImage(
                        SHARE_MEDIA.WEIXIN_CIRCLE, activity, sharePicPath, shareCallback);

                playbillDialog.dismiss();
            }
        });

        // 微博
        View btnWeibo = playbillDialog.findViewById(R.id.ll_ppw_share_third);

        // Unlike the two image-only shares, this one sends text and a link along with the poster.
        btnWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 记录细化分享类型
                if (shareCallback != null) {
                    shareCallback.setSubType(2);
                }

                // 统计细化类型
                reportShareStat(3);

                // Both stay null when shareType and the stored item do not match;
                // shareImageWithText then receives a null text and buildShareUrl a null id.
                String text = null;
                String logContId = null;

                if (shareType == 1 && contInfo != null) {

                    String contTitle = contInfo.getName();

                    String shareUrl = contInfo.getShareUrl();

                    logContId = shareUrl;

                    // The text puts the title in brackets, then appends the share URL and a fixed
                    // source tag.
                    text = "【青禾影像：" + contTitle + "】 " + shareUrl + " (分享自@青禾影像)";
                }

                if (shareType == 2 && tagInfo != null) {
                    // Topic titles get a suffix from the share_tag_suffix string resource.
                    String contTitle = tagInfo.getName() + CommonUtils.getString(R.string.share_tag_suffix);

                    String shareUrl = tagInfo.getShareUrl();

                    logContId = shareUrl;

                    text = "【青禾影像：" + contTitle + "】 " + shareUrl + " (分享自@青禾影像)";
                }
                // The share URL goes into the text and, through buildShareUrl with 8 (the same
                // value as share_type in reportShareStat), also serves as the link.
                ShareUtils.shareImageWithText(SHARE_MEDIA.SINA, activity, sharePicPath, text, CommonUtils.buildShareUrl(logContId, 8), shareCallback);

                playbillDialog.dismiss();
            }
        });

        // 保存到本地
        View btnSaveLocal = playbillDialog
                .findViewById(R.id.ll_ppw_share_fourth);

        // Subtype 3, so dismissing after a successful save still notifies the refresh callback.
        btnSaveLocal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 记录细化分享类型
                if (shareCallback != null) {
                    shareCallback.setSubType(3);
                }

                // 统计细化类型
                reportShareStat(4);

                // 权限检测
                if (!PermissionUtils2.hasStoragePermission(activity)) {
                    // 申请存储权限
                    PermissionUtils2.requestStoragePermission(activity);
                    // Without storage permission, the click only requests it and returns with the
                    // dialog still open, so the user has to tap again after granting it.
                    return;
                }

                // Names the copy after the current time in milliseconds, so repeated saves produce
                // separate files.
                String picName = String.valueOf(System.currentTimeMillis()) + ".png";

                // Copies go to the DCIM directory at the root of primary external storage.
                String savePath = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_DCIM;

                try {
                    // 确保目录存在
                    FileUtils.createDir(savePath);

                    // Copies the poster file that already exists instead of rendering again; no
                    // Handler is passed for progress.
                    String dstPath = savePath + File.separator + picName;

                    // 保存图片到DCIM根目录
                    FileUtils.copyFile(sharePicPath, dstPath, (Handler) null);

                    // 通知媒体库扫描
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                    Uri uri = Uri.fromFile(new File(dstPath));
                    intent.setData(uri);

                    // The media-scanner broadcast makes the new file visible to gallery apps.
                    activity.sendBroadcast(intent);

                    CommonUtils.showToastRes(R.string.pic_save_success);

                    playbillDialog.dismiss();

                } catch (Exception e) {
                    // A failure while creating the directory, copying or broadcasting shows the
                    // failure toast and leaves the dialog open.
                    e.printStackTrace();

                    CommonUtils.showToastRes(R.string.pic_save_fail);
                }
            }
        });

    }

    /**
     * 统计分享动作
     */
    private static void reportShareStat(int subType) {

        // Nothing is logged without a share callback, because the page and object ids come from
        // it.
        if (shareCallback != null) {

            // 分享细化类型
            Extrainfo extrainfo = new Extrainfo();

            // Every action logged here uses share type 8.
            extrainfo.setShare_type("8");

            // Subtype 0, used when the poster opens, is logged without a child type; the buttons
            // log 1 to 4.
            if (subType > 0) {
                extrainfo.setShare_child_type("" + subType);
            }

            ActionLogHelper.logAction(shareCallback.getPageId(),
                    "share",
                    shareCallback.getObjectId(),
                    shareCallback.getObjectType(),
                    extrainfo);
        }

    }

    /**
     * <p>布局</p>
     */
    private static void buildShareView(Context activity) {
        //获取需要绘制的布局文件
        View viewLayout = null;
        // Inflated without a parent, the view is never attached to a window, so it is measured and
        // laid out by hand at TARGET_WIDTH before it is drawn to a file.
        if (shareType == 1) {
            viewLayout = LayoutInflater.from(activity).inflate(R.layout.view_share_playbill,null,false);
            layoutContView(viewLayout,TARGET_WIDTH);
        } else if (shareType == 2) {
            viewLayout = LayoutInflater.from(activity).inflate(R.layout.view_share_tag_playbill,null,false);

            layoutTagView(viewLayout,TARGET_WIDTH);
        }

        // Filling must come after the layout step, because fillContView and fillTagView end with
        // the measure and layout that apply the sizes set there.
        fillShareView(viewLayout);

    }

    /**
     * Dispatches on shareType; any other value leaves the view empty and no image message is sent.
     */
    private static void fillShareView(View vTemp) {

        if (shareType == 1) {
            fillContView(vTemp);
        } else if (shareType == 2) {
            fillTagView(vTemp);
        }

    }

    /**
     * Sizes every part of the content poster in pixels from design values through scaleSize; the
     * changed layout params take effect at the final measure in fillContView.
     */
    private static void layoutContView(View vTemp, int contentWidth) {
        // 设计稿尺寸按 size*720/375 换算为像素

        // 需保存的内容视图框宽度
        int vTempWidth = contentWidth;

        // 需保存的内容视图框高度
        int vTempHeight = vTempWidth * 3;

        // 预留控件大小
        vTemp.layout(0, 0, vTempWidth, vTempHeight);

        // 宽度固定(EXACTLY)、高度不限(UNSPECIFIED)测量后，再按测量结果布局
        int w = View.MeasureSpec.makeMeasureSpec(vTempWidth, View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the view take its natural height; the 2160 px passed with it is only a
        // hint.
        int h = View.MeasureSpec.makeMeasureSpec(vTempHeight, View.MeasureSpec.UNSPECIFIED);

        vTemp.measure(w, h);

        // Laying out at the measured size gives the children bounds before their params are
        // changed below.
        vTemp.layout(0, 0, vTemp.getMeasuredWidth(), vTemp.getMeasuredHeight());

        // 内容部分
        View contentLayout = vTemp
                .findViewById(R.id.layout_content);
        View contentChildLayout = vTemp
                .findViewById(R.id.layout_content_child);

        // Worked values: padding is 4, padding2 29 and padding3 58 px; below, leftPadding is 23
        // and bottomPadding 52 px.
        int padding = scaleSize(2);
        int padding2 = scaleSize(15);
        int padding3 = scaleSize(30);

        int leftPadding = scaleSize(12);
        int bottomPadding = scaleSize(27);

        contentLayout.setPadding(padding, padding, padding, padding);

        contentChildLayout.setPadding(leftPadding, leftPadding, leftPadding,
                bottomPadding);

        // 顶图
        View topPic = vTemp
                .findViewById(R.id.layout_top_pic);

        // 720 − 2 × 29 = 662 px wide, and 662 * 9 / 16 = 372 px high after integer division, a
        // 16:9 frame.
        topPic.getLayoutParams().width = vTempWidth - (padding2 * 2);

        topPic.getLayoutParams().height = topPic.getLayoutParams().width * 9 / 16;

        // requestLayout flags the changed params; they are applied at the final measure and layout
        // in fillContView.
        topPic.requestLayout();

        // 时长
        View timeBg = vTemp.findViewById(R.id.tv_time_bg);

        // The time background is 374 px wide and 58 px tall; the time text gets 5 × 1.92 → 10 px
        // margins and 10 × 1.92 → 19 px type.
        timeBg.getLayoutParams().width = scaleSize(195);
        timeBg.getLayoutParams().height = padding3;
        TextView tv_time = (TextView) vTemp.findViewById(R.id.tv_time);
        RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) tv_time.getLayoutParams();
        timeLayoutParams.rightMargin = scaleSize(5);
        timeLayoutParams.bottomMargin = scaleSize(5);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(10));

        // 标题
        TextView title = ((TextView) vTemp.findViewById(R.id.tv_title));
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();

        titleLayoutParams.topMargin = padding2;

        // Title text is 38 px with 12 px of extra line spacing (6 × 1.92 = 11.52).
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

        title.setLineSpacing(scaleSize(6), 1.0f);

        // 摘要
        TextView summary = ((TextView) vTemp.findViewById(R.id.tv_summary));
        LinearLayout.LayoutParams summaryLayoutParams = (LinearLayout.LayoutParams) summary.getLayoutParams();

        summaryLayoutParams.topMargin = scaleSize(10);

        // Summary text is 23 px with 8 px of extra spacing, below a 19 px top margin.
        summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));

        summary.setLineSpacing(scaleSize(4), 1.0f);

        // 用户
        View userlayout = vTemp.findViewById(R.id.layout_user);
        LinearLayout.LayoutParams userLayoutParams = (LinearLayout.LayoutParams) userlayout.getLayoutParams();
        userLayoutParams.topMargin = padding2;
        //用户logo
        RelativeLayout.LayoutParams userLogoLayoutParams = (RelativeLayout.LayoutParams) vTemp.findViewById(R.id.img_logo_user).getLayoutParams();
        // The avatar and its cover are both 38 px square, so the cover sits exactly over the
        // image.
        userLogoLayoutParams.width = scaleSize(20);
        userLogoLayoutParams.height = scaleSize(20);
        RelativeLayout.LayoutParams logoUserCoverLayoutParams = (RelativeLayout.LayoutParams) vTemp.findViewById(R.id.v_logo_user_cover).getLayoutParams();
        logoUserCoverLayoutParams.width = scaleSize(20);
        logoUserCoverLayoutParams.height = scaleSize(20);
        //用户昵称
        TextView userNameTextView = ((TextView) vTemp.findViewById(R.id.tv_logo_user));
        userNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(12));

        // 二维码
        ImageView qrcode = (ImageView) vTemp
                .findViewById(R.id.img_qrcode);
        LinearLayout.LayoutParams qrcodeLayoutParams = (LinearLayout.LayoutParams) qrcode.getLayoutParams();
        // The 188 px square view uses FIT_XY, so the 184 px bitmap made in fillContView is
        // stretched to fill it.
        qrcodeLayoutParams.width = scaleSize(98);
        qrcodeLayoutParams.height = scaleSize(98);
        qrcodeLayoutParams.topMargin = scaleSize(30);
        qrcode.setLayoutParams(qrcodeLayoutParams);
        qrcode.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView summaryQrcode = ((TextView) vTemp.findViewById(R.id.tv_summary_qrcode));
        LinearLayout.LayoutParams summaryQrcodeLayoutParams = (LinearLayout.LayoutParams) summaryQrcode.getLayoutParams();
        summaryQrcodeLayoutParams.topMargin = 0;
        summaryQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(10));
        // Logo
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vTemp
                .findViewById(R.id.img_logo_app).getLayoutParams();
        // Logo: 660 × 84 px with a 73 px top margin (38 × 1.92 = 72.96).
        layoutParams.topMargin = scaleSize(38);
        layoutParams.width = scaleSize(344);
        layoutParams.height = scaleSize(44);

    }

    /**
     * Sets the texts, starts image loading, then runs the final measure and layout; returns early
     * when contInfo or its id is missing.
     */
    private static void fillContView(final View vTemp) {

        if (contInfo == null || TextUtils.isEmpty(contInfo.getContId())) {
            return;
        }

        // 图标
        if (!TextUtils.isEmpty(contInfo.getPic())) {

            // The download finishes asynchronously; the callback stores the path and posts
            // MSG_TOP_PIC with this view, so the bitmap is applied in handleMessage.
            FrescoImageUtil.downloadImage(contInfo.getPic(), MelsaNorApplication.getInstance(),
                    StoragePaths.getImageDir(), new FrescoImageUtil.DownloadCallback() {
                        @Override
                        public void onDownloadResult(String itemUrl) {
                            topPicPath = itemUrl;
                            Message msg = new Message();
                            msg.what = MSG_TOP_PIC;
                            msg.obj = vTemp;
                            handler.sendMessage(msg);
                        }
                    });

        } else {

            // Without a picture URL, the message is posted at once so the ready flag still gets
            // set.
            Message msg = new Message();
            msg.what = MSG_TOP_PIC;
            msg.obj = vTemp;
            handler.sendMessage(msg);
        }

        // 时长
        ((TextView) vTemp.findViewById(R.id.tv_time)).setText(contInfo
                .getDuration());

        // 标题
        ((TextView) vTemp.findViewById(R.id.tv_title)).setText(contInfo.getName());

        // 摘要
        TextView summary = (TextView) vTemp.findViewById(R.id.tv_summary);

        // An empty summary is set to GONE, so it takes no height in the poster.
        if (TextUtils.isEmpty(contInfo.getSummary())) {
            summary.setVisibility(View.GONE);

        } else {
            summary.setVisibility(View.VISIBLE);
            summary.setText(contInfo.getSummary());
        }

        // 用户头像
        if (!TextUtils.isEmpty(contInfo.getUserInfo().getPic())) {

            // Same pattern for the avatar, posting MSG_USER_PIC, the second message a content
            // poster waits for.
            FrescoImageUtil.downloadImage(contInfo.getUserInfo().getPic(), MelsaNorApplication.getInstance(),
                    StoragePaths.getImageDir(), new FrescoImageUtil.DownloadCallback() {
                        @Override
                        public void onDownloadResult(String itemUrl) {
                            userPicPath = itemUrl;
                            Message msg = new Message();
                            msg.what = MSG_USER_PIC;
                            msg.obj = vTemp;
                            handler.sendMessage(msg);
                        }
                    });

        } else {

            Message msg = new Message();
            msg.what = MSG_USER_PIC;
            msg.obj = vTemp;
            handler.sendMessage(msg);
        }

        // 用户昵称
        ((TextView) vTemp.findViewById(R.id.tv_logo_user)).setText(contInfo.getUserInfo().getNickname());

        // 二维码
        ImageView qrcodeView = (ImageView) vTemp
                .findViewById(R.id.img_qrcode);

        // The bitmap from this call, built from the share URL at 184 × 184 px, is saved to a file,
        // and the view shows a fresh decode of that file, which lets the original be recycled
        // right after.
        Bitmap bitmap = com.xys.libzxing.zxing.c.a_2.a(
                CommonUtils.buildShareUrl(contInfo.getShareUrl(), 8),
                scaleSize(96),
                scaleSize(96), null, 2);

        String qrPath = BitmapFileUtil.saveBitmap(bitmap, "shareQR");

        if (bitmap != null) {
            bitmap.recycle();
        }

        qrcodeView.setImageBitmap(BitmapFactory.decodeFile(qrPath));

        // 需保存的内容视图框宽度
        int vTempWidth = TARGET_WIDTH;

        // 需保存的内容视图框高度
        int vTempHeight = TARGET_WIDTH * 3;

        // 预留控件大小
        vTemp.measure(
                View.MeasureSpec.makeMeasureSpec(vTempWidth,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(vTempHeight,
                        View.MeasureSpec.AT_MOST));

        // Lays out at the size from the measure just above, whose AT_MOST height caps the poster
        // at 3 × 720 = 2160 px; this pass applies every size set in layoutContView.
        vTemp.layout(0, 0, vTemp.getMeasuredWidth(), vTemp.getMeasuredHeight());
    }

    /**
     * Same two-pass sizing as layoutContView, with topic parts: a summary row under the picture, a
     * title with a divider line, and four list rows each led by a dot.
     */
    private static void layoutTagView(View vTemp,int contentWidth) {
        // 设计稿尺寸按 size*720/375 换算为像素

        // 需保存的内容视图框宽度
        int vTempWidth = contentWidth;

        // 需保存的内容视图框高度
        int vTempHeight = vTempWidth * 3;

        // 预留控件大小
        vTemp.layout(0, 0, vTempWidth, vTempHeight);

        // 宽度固定(EXACTLY)、高度不限(UNSPECIFIED)测量后，再按测量结果布局
        int w = View.MeasureSpec.makeMeasureSpec(vTempWidth, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(vTempHeight, View.MeasureSpec.UNSPECIFIED);

        vTemp.measure(w, h);

        vTemp.layout(0, 0, vTemp.getMeasuredWidth(), vTemp.getMeasuredHeight());

        // 内容部分
        View contentLayout = vTemp
                .findViewById(R.id.layout_content);
        View contentChildLayout = vTemp
                .findViewById(R.id.layout_content_child);

        int padding = scaleSize(2);
        int padding2 = scaleSize(15);
        int padding3 = scaleSize(30);

        int leftPadding = scaleSize(12);
        int bottomPadding = scaleSize(27);

        contentLayout.setPadding(padding, padding, padding, padding);

        contentChildLayout.setPadding(leftPadding, leftPadding, leftPadding,
                bottomPadding);

        // 顶图
        View topPic = vTemp
                .findViewById(R.id.layout_top_pic);

        topPic.getLayoutParams().width = vTempWidth - (padding2 * 2);

        topPic.getLayoutParams().height = topPic.getLayoutParams().width * 9 / 16;

        topPic.requestLayout();

        View topPicSumLayout = vTemp.findViewById(R.id.ll_top_pic_sum);
        // The summary row and all four list rows span the same 662 px inner width as the top
        // picture.
        topPicSumLayout.getLayoutParams().width =  vTempWidth - (padding2 * 2);
        LinearLayout.LayoutParams topPicSumLayoutLayoutParams = (LinearLayout.LayoutParams) topPicSumLayout.getLayoutParams();
        topPicSumLayoutLayoutParams.topMargin = scaleSize(12);
        topPicSumLayout.requestLayout();

        View topPicTitleLeftLayout = vTemp.findViewById(R.id.ll_top_pic_title_left);
        topPicTitleLeftLayout.getLayoutParams().height = scaleSize(8);
        RelativeLayout.LayoutParams topPicTitlePointLayoutParams = (RelativeLayout.LayoutParams) topPicTitleLeftLayout.getLayoutParams();
        topPicTitlePointLayoutParams.bottomMargin = scaleSize(5);

        TextView tv_point = (TextView) vTemp.findViewById(R.id.tv_pic_spe);
        // Text next to the title line is 46 px (24 × 1.92 = 46.08), the same size as the topic
        // title below.
        tv_point.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(24));

        TextView tv_point_sra = (TextView) vTemp.findViewById(R.id.tv_pic_sra);
        LinearLayout.LayoutParams tv_point_sra_LayoutParams = (LinearLayout.LayoutParams) tv_point_sra.getLayoutParams();
        tv_point_sra_LayoutParams.width = scaleSize(1);
        tv_point_sra_LayoutParams.topMargin = scaleSize(5);
        tv_point_sra_LayoutParams.bottomMargin = scaleSize(5);
        tv_point_sra_LayoutParams.leftMargin = scaleSize(10);
        tv_point_sra_LayoutParams.rightMargin = scaleSize(10);

        TextView tv_title = ((TextView)vTemp.findViewById(R.id.tv_real_title));
        // The title gets a 10 px bottom padding (5 × 1.92 = 9.6).
        tv_title.setPadding(0,0,0,scaleSize(5));

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(24));

        TextView tv_title_line = (TextView)vTemp.findViewById(R.id.tv_real_titlle_line);
        LinearLayout.LayoutParams tv_title_line_LayoutParams =(LinearLayout.LayoutParams) tv_title_line.getLayoutParams();
        // Divider height is scaleSize(1) / 2 = 2 / 2 = 1 px, with 29 px above and 19 px below it.
        tv_title_line_LayoutParams.height = scaleSize(1)/2;
        tv_title_line_LayoutParams.weight = vTempWidth - (padding2 * 2);
        tv_title_line_LayoutParams.topMargin=scaleSize(15);
        tv_title_line_LayoutParams.bottomMargin=scaleSize(10);

        View llbottomTitle_1 = vTemp.findViewById(R.id.ll_bottom_title1);
        llbottomTitle_1.getLayoutParams().width = vTempWidth - (padding2 * 2);
        llbottomTitle_1.requestLayout();

        View point_1 = vTemp.findViewById(R.id.tv_point1);
        // Dots are 17 px square (9 × 1.92 = 17.28); each row title has a 15 px left margin and 31
        // px text.
        point_1.getLayoutParams().width = scaleSize(9);
        point_1.getLayoutParams().height = scaleSize(9);
        point_1.requestLayout();

        TextView tv_point1 = (TextView) vTemp.findViewById(R.id.tv_list_title1);
        LinearLayout.LayoutParams tv_point1LayoutParams = (LinearLayout.LayoutParams) tv_point1.getLayoutParams();
        tv_point1LayoutParams.leftMargin=scaleSize(8);
        tv_point1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(16));

        View llbottomTitle_2 = vTemp.findViewById(R.id.ll_bottom_title2);
        llbottomTitle_2.getLayoutParams().width = vTempWidth - (padding2 * 2);
        LinearLayout.LayoutParams llbottomTitleLayoutParams_2 = (LinearLayout.LayoutParams) llbottomTitle_2.getLayoutParams();
        // Rows 2 to 4 get a 19 px top margin; row 1 gets none here.
        llbottomTitleLayoutParams_2.topMargin = scaleSize(10);
        llbottomTitle_2.requestLayout();

        View point_2 = vTemp.findViewById(R.id.tv_point2);
        point_2.getLayoutParams().width = scaleSize(9);
        point_2.getLayoutParams().height = scaleSize(9);
        point_2.requestLayout();

        TextView tv_point2 = (TextView) vTemp.findViewById(R.id.tv_list_title2);
        LinearLayout.LayoutParams tv_point2LayoutParams = (LinearLayout.LayoutParams) tv_point2.getLayoutParams();
        tv_point2LayoutParams.leftMargin=scaleSize(8);
        tv_point2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(16));

        View llbottomTitle_3 = vTemp.findViewById(R.id.ll_bottom_title3);
        llbottomTitle_3.getLayoutParams().width = vTempWidth - (padding2 * 2);
        LinearLayout.LayoutParams llbottomTitleLayoutParams_3 = (LinearLayout.LayoutParams) llbottomTitle_3.getLayoutParams();
        llbottomTitleLayoutParams_3.topMargin = scaleSize(10);
        llbottomTitle_3.requestLayout();

        View point_3 = vTemp.findViewById(R.id.tv_point3);
        point_3.getLayoutParams().width = scaleSize(9);
        point_3.getLayoutParams().height = scaleSize(9);
        point_3.requestLayout();

        TextView tv_point3 = (TextView) vTemp.findViewById(R.id.tv_list_title3);
        LinearLayout.LayoutParams tv_point3LayoutParams = (LinearLayout.LayoutParams) tv_point3.getLayoutParams();
        tv_point3LayoutParams.leftMargin=scaleSize(8);
        tv_point3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(16));

        View llbottomTitle_4 = vTemp.findViewById(R.id.ll_bottom_title4);
        llbottomTitle_4.getLayoutParams().width = vTempWidth - (padding2 * 2);
        LinearLayout.LayoutParams llbottomTitleLayoutParams_4 = (LinearLayout.LayoutParams) llbottomTitle_4.getLayoutParams();
        llbottomTitleLayoutParams_4.topMargin = scaleSize(10);
        llbottomTitle_4.requestLayout();

        View point_4 = vTemp.findViewById(R.id.tv_point4);
        point_4.getLayoutParams().width = scaleSize(9);
        point_4.getLayoutParams().height = scaleSize(9);
        point_4.requestLayout();

        TextView tv_point4 = (TextView) vTemp.findViewById(R.id.tv_list_title4);
        LinearLayout.LayoutParams tv_point4LayoutParams = (LinearLayout.LayoutParams) tv_point4.getLayoutParams();
        tv_point4LayoutParams.leftMargin=scaleSize(8);
        tv_point4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(16));

        // 二维码
        ImageView qrcode = (ImageView) vTemp
                .findViewById(R.id.img_qrcode);
        LinearLayout.LayoutParams qrcodeLayoutParams = (LinearLayout.LayoutParams) qrcode.getLayoutParams();
        // QR view sized exactly as in the content poster: 188 px square with FIT_XY and a 58 px
        // top margin.
        qrcodeLayoutParams.width = scaleSize(98);
        qrcodeLayoutParams.height = scaleSize(98);
        qrcodeLayoutParams.topMargin = scaleSize(30);
        qrcode.setLayoutParams(qrcodeLayoutParams);
        qrcode.setScaleType(ImageView.ScaleType.FIT_XY);

        TextView summaryQrcode = ((TextView) vTemp.findViewById(R.id.tv_summary_qrcode));
        LinearLayout.LayoutParams summaryQrcodeLayoutParams = (LinearLayout.LayoutParams) summaryQrcode.getLayoutParams();
        summaryQrcodeLayoutParams.topMargin = 0;
        summaryQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(10));

        // Logo
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vTemp
                .findViewById(R.id.img_logo_app).getLayoutParams();
        layoutParams.topMargin = scaleSize(38);
        layoutParams.width = scaleSize(344);
        layoutParams.height = scaleSize(44);
    }

    /**
     * Fills the topic texts and rows, starts the background download, then runs the final measure
     * and layout; returns early when tagInfo or its id is missing.
     */
    private static void fillTagView(final View vTemp) {

        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getTagId())) {
            return;
        }

        // 背景图
        if (!TextUtils.isEmpty(tagInfo.getBackgroundImg())) {

            // The background image is the only one a topic poster waits for; its callback posts
            // MSG_TOP_PIC.
            FrescoImageUtil.downloadImage(tagInfo.getBackgroundImg(), MelsaNorApplication.getInstance(),
                    StoragePaths.getImageDir(), new FrescoImageUtil.DownloadCallback() {
                        @Override
                        public void onDownloadResult(String itemUrl) {
                            topPicPath = itemUrl;
                            Message msg = new Message();
                            msg.what = MSG_TOP_PIC;
                            msg.obj = vTemp;
                            handler.sendMessage(msg);
                        }
                    });

        } else {

            Message msg = new Message();
            msg.what = MSG_TOP_PIC;
            msg.obj = vTemp;
            handler.sendMessage(msg);
        }

        // 话题名称
        ((TextView) vTemp.findViewById(R.id.tv_real_title)).setText(tagInfo.getName());

        TextView tv_point1 = (TextView)vTemp.findViewById(R.id.tv_list_title1);
        TextView tv_point2 = (TextView)vTemp.findViewById(R.id.tv_list_title2);
        TextView tv_point3 = (TextView)vTemp.findViewById(R.id.tv_list_title3);
        TextView tv_point4 = (TextView)vTemp.findViewById(R.id.tv_list_title4);

        LinearLayout llbottomTitle_1 = (LinearLayout) vTemp.findViewById(R.id.ll_bottom_title1);
        LinearLayout llbottomTitle_2 = (LinearLayout) vTemp.findViewById(R.id.ll_bottom_title2);
        LinearLayout llbottomTitle_3 = (LinearLayout) vTemp.findViewById(R.id.ll_bottom_title3);
        LinearLayout llbottomTitle_4 = (LinearLayout) vTemp.findViewById(R.id.ll_bottom_title4);

        // Rows start INVISIBLE rather than GONE, so unused rows still reserve height and the
        // poster height does not depend on how many names there are.
        llbottomTitle_1.setVisibility(View.INVISIBLE);
        llbottomTitle_2.setVisibility(View.INVISIBLE);
        llbottomTitle_3.setVisibility(View.INVISIBLE);
        llbottomTitle_4.setVisibility(View.INVISIBLE);

        if(tagNames == null || tagNames.size() == 0){
            llbottomTitle_1.setVisibility(View.INVISIBLE);
            llbottomTitle_2.setVisibility(View.INVISIBLE);
            llbottomTitle_3.setVisibility(View.INVISIBLE);
            llbottomTitle_4.setVisibility(View.INVISIBLE);
        }else{
            // Example: with two names, rows 1 and 2 become visible with those texts and rows 3 and
            // 4 stay invisible; with more than four names, the loop breaks after filling row 4.
            for(int i = 0;i < tagNames.size();i++){
                if(i == 0){
                    llbottomTitle_1.setVisibility(View.VISIBLE);
                    tv_point1.setText(tagNames.get(i));
                }
                else if(i == 1){
                    llbottomTitle_2.setVisibility(View.VISIBLE);
                    tv_point2.setText(tagNames.get(i));
                }
                else if(i == 2){
                    llbottomTitle_3.setVisibility(View.VISIBLE);
                    tv_point3.setText(tagNames.get(i));
                }
                else if(i == 3){
                    llbottomTitle_4.setVisibility(View.VISIBLE);
                    tv_point4.setText(tagNames.get(i));
                    break;
                }
            }
        }

        // 二维码
        ImageView qrcodeView = (ImageView) vTemp
                .findViewById(R.id.img_qrcode);

        Bitmap bitmap = com.xys.libzxing.zxing.c.a_2.a(
                CommonUtils.buildShareUrl(tagInfo.getShareUrl(), 8),
                scaleSize(96),
                scaleSize(96), null, 2);

        // The bitmap is saved, recycled and shown again by decoding the file, as in the content
        // poster.
        String qrPath = BitmapFileUtil.saveBitmap(bitmap, "shareQR");

        if (bitmap != null) {
            bitmap.recycle();
        }

        qrcodeView.setImageBitmap(BitmapFactory.decodeFile(qrPath));

        // 需保存的内容视图框宽度
        int vTempWidth = TARGET_WIDTH;

        // 需保存的内容视图框高度
        int vTempHeight = TARGET_WIDTH * 3;

        // 预留控件大小
        vTemp.measure(
                View.MeasureSpec.makeMeasureSpec(vTempWidth,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(vTempHeight,
                        View.MeasureSpec.AT_MOST));

        // Final layout under the same 2160 px AT_MOST cap; this pass applies the sizes set in
        // layoutTagView.
        vTemp.layout(0, 0, vTemp.getMeasuredWidth(), vTemp.getMeasuredHeight());
    }

}
