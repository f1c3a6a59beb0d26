/*
 * Gathers static helpers for the app's screens, several of which share state: two static dialog
 * fields, a one-entry string cache and many SharedHelper2 preference keys. Most image methods set
 * up a Fresco hierarchy (scale type, placeholder, failure image) and then hand off to
 * loadPlainImage, loadImage or loadImageWithListener, which choose an auto-playing controller for
 * URLs containing .gif. The update path runs hasNewVersion, then buildUpdateDialog or
 * buildInstallDialog, and then either the system DownloadManager or downloadFlowApk.
 * downloadFlowApk is a resumable OkHttp download whose stamp, size and progress keys
 * isFlowUpdateReady and installApk read back. The remaining helpers style labels and rank badges,
 * validate input, route message links and provide alias names.
 */
package com.mobile.videonews.li.video.util;

import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.request.UrlRequester;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.MessageInfoAty;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.callback.DoneCallback;
import com.mobile.videonews.li.video.callback.IndexCallback;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NormalPaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.widget.InputView;
import com.mobile.videonews.li.video.widget.ButtonListDialog;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.FollowTipDialog;
import com.mobile.videonews.li.video.widget.NetFlowDialog;
import com.mobile.videonews.li.video.widget.PushOpenDialog;
import com.mobile.videonews.li.video.widget.RedAwardDialog;
import com.mobile.videonews.li.video.widget.RefreshDialog;
import com.mobile.videonews.li.video.widget.photodraweeview.PhotoDraweeView;
import com.umeng.socialize.utils.ContextUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonUtils {

    /**
     * Login prompt shown by ensureLoggedIn. It is kept so that a second call while the prompt is
     * still on screen returns false instead of opening another dialog.
     */
    private static FollowTipDialog tipDialog;

    /**
     * The one shared loading dialog. showLoadingDialog reuses it while it is non-null, and its
     * dismiss listener sets it back to null, so the next call builds a fresh dialog.
     */
    private static RefreshDialog loadingDialog;

    /**
     * Holds at most one entry, because putCachedValue clears it before every put and
     * getCachedValue clears it on any miss. It is created lazily on the first put.
     */
    private static Map<String, String> cacheMap;

    /**
     * Returns the stored value, or an empty string when the map was never created or the key is
     * absent. A miss also empties the map: after "a" is stored, a call with "b" returns "" and "a"
     * is gone as well.
     */
    public static String getCachedValue(String key) {
        if (cacheMap != null) {
            if (cacheMap.containsKey(key)) {
                return cacheMap.get(key);
            }
            cacheMap.clear();
        }
        return "";
    }

    /**
     * Replaces the whole cache with a single pair. With an empty key or value the map is still
     * cleared but nothing is stored, so putCachedValue("a", "") erases any earlier entry.
     */
    public static void putCachedValue(String key, String value) {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        } else {
            cacheMap.clear();
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        cacheMap.put(key, value);
    }

    /**
     * Returns true when the caller may go on: with a null context or a logged-in user. For a
     * logged-out user it returns false while the prompt is showing. Otherwise it shows the prompt
     * only while MelsaNorApplication.isFirstLaunch is false, sets that flag, and returns false.
     * Once the flag is set, later calls by logged-out users return true with no prompt.
     */
    public static boolean ensureLoggedIn(Context context) {
        if (context == null || MelsaNorApplication.getInstance().isLogin()) {
            return true;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            return false;
        }
        if (!MelsaNorApplication.isFirstLaunch) {
            MelsaNorApplication.isFirstLaunch = true;
            tipDialog = new FollowTipDialog(context);
            tipDialog.show();
            return false;
        } else {
            return true;
        }
    }

    public static boolean checkLoginForAction(Context context, int actionResId) {
        // Only the category_sub_success action goes through the login check; every other resource
        // id is allowed as is.
        if (actionResId == R.string.category_sub_success) {
            if (!ensureLoggedIn(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the failure toast and returns false for a null context, empty or null text, or a
     * missing clipboard service. Otherwise it stores the text as a plain-text clip labelled
     * webCopyContent and shows the success toast.
     */
    public static boolean copyToClipboard(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            showToastRes(R.string.copyFail);
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            CommonUtils.showToastRes(R.string.copyFail);
            return false;
        } else {
            ClipData clip = ClipData.newPlainText("webCopyContent", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getString(R.string.copySuccess), Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    public static void loadBigImage(SimpleDraweeView view, String url) {
        loadBigImageWithListener(view, url, null);
    }

    /**
     * Uses the big default card icon as placeholder and failure image, centred without scaling,
     * and stretches the loaded image to fill the view. It always goes through
     * loadImageWithListener, so url must be non-null even when listener is null, because that path
     * calls toLowerCase on it.
     */
    public static void loadBigImageWithListener(SimpleDraweeView view, String url,
                                                ControllerListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        view.setBackgroundResource(R.color.li_common_background_color);
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);
        hierarchy.setPlaceholderImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);
        loadImageWithListener(view, url, listener);
    }

    public static void loadBigImageOrDefault(SimpleDraweeView view, String url) {
        loadBigImageOrDefaultWithListener(view, url, null);
    }

    /**
     * Same placeholder and failure setup as loadBigImageWithListener. Without a listener it goes
     * through loadPlainImage instead, which tests for an empty url before checking for .gif.
     */
    public static void loadBigImageOrDefaultWithListener(SimpleDraweeView view, String url,
                                                         ControllerListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.li_common_background_color);
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        hierarchy.setPlaceholderImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);

        if (listener != null) {
            loadImageWithListener(view, url, listener);
        } else {
            loadPlainImage(view, url);
        }
    }

    public static void loadCenterCropImage(SimpleDraweeView view, String url) {
        loadCenterCropImageWithListener(view, url, null);
    }

    /**
     * Sets CENTER_CROP as the actual-image scale type. The placeholder, failure image and listener
     * routing are the same as in loadBigImageOrDefaultWithListener.
     */
    public static void loadCenterCropImageWithListener(SimpleDraweeView view, String url,
                                                       ControllerListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.li_common_background_color);
        hierarchy.setActualImageScaleType(ScaleType.CENTER_CROP);

        hierarchy.setPlaceholderImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);

        if (listener != null) {
            loadImageWithListener(view, url, listener);
        } else {
            loadPlainImage(view, url);
        }
    }

    public static void loadSmallImage(SimpleDraweeView view, String url) {
        loadSmallImageWithListener(view, url, null);
    }

    /**
     * Appends @!320x180 unless the url already contains .gif or an @! suffix, ignoring case, so
     * the suffix is never added twice. For example, a.jpg becomes a.jpg@!320x180, while
     * a.jpg@!c120 and b.GIF stay as given. A null url throws at toLowerCase.
     */
    public static void loadSmallImageWithListener(SimpleDraweeView view, String url,
                                                  ControllerListener listener) {
        if (!url.toLowerCase().contains(".gif") && !url.toLowerCase().contains("@!")) {
            url += "@!320x180";
        }

        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.li_common_background_color);
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        hierarchy.setPlaceholderImage(R.drawable.card_small_icon_default, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.card_small_icon_default, ScaleType.CENTER_INSIDE);

        loadImageWithListener(view, url, listener);
    }

    public static void loadSmallImageDefault(SimpleDraweeView view, String url) {
        loadSmallImageDefaultWithListener(view, url, null);
    }

    /**
     * Same small placeholder and FIT_XY setup as loadSmallImageWithListener, but the url is loaded
     * exactly as given, without the size suffix.
     */
    public static void loadSmallImageDefaultWithListener(SimpleDraweeView view, String url,
                                                         ControllerListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.li_common_background_color);
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        hierarchy.setPlaceholderImage(R.drawable.card_small_icon_default, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.card_small_icon_default, ScaleType.CENTER_INSIDE);

        loadImageWithListener(view, url, listener);
    }

    public static void loadRoundedImage(SimpleDraweeView view, String url, int cornersRadius) {
        loadRoundedImageWithListener(view, url, cornersRadius, null);
    }

    /**
     * Uses a white background and rounds only the two top corners. fromCornersRadii takes
     * top-left, top-right, bottom-right and bottom-left in that order, and cornersRadius is in dp
     * and converted here, so 4 gives both top corners dpToPx(4). No failure image is set, so the
     * hierarchy keeps whatever it had.
     */
    public static void loadRoundedImageWithListener(SimpleDraweeView view, String url,
                                                    int cornersRadius, ControllerListener listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.white);
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        hierarchy.setPlaceholderImage(R.drawable.card_small_icon_default22, ScaleType.CENTER_INSIDE);
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(ScreenUtils.dpToPx(cornersRadius),
                ScreenUtils.dpToPx(cornersRadius), 0, 0));
        loadImageWithListener(view, url, listener);
    }

    /**
     * Fixes the scale type to FIT_START. i is passed on as a corner radius in pixels, not
     * converted from dp.
     */
    public static void loadUriImage(SimpleDraweeView view, Uri uri,int i) {
        loadUriImageScaled(view, uri, i, ScaleType.FIT_START);
    }

    /**
     * Evicts the uri from the memory, disk and combined caches first, so the next load reads the
     * content again instead of reusing a cached decode. Rounding is set only for a positive
     * radius; zero or less leaves the hierarchy's current rounding in place.
     */
    public static void loadUriImageScaled(SimpleDraweeView view, Uri uri, int radius, ScaleType scaleType) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
        hierarchy.setPlaceholderImage(R.drawable.transparent, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.transparent, ScaleType.CENTER_INSIDE);
        if (radius > 0) {
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(radius));
        }
        view.setImageURI(uri);
    }

    public static Uri toFileUri(String path) {
        return Uri.parse("file://" + path);
    }

    public static Uri toResUri(int resourceId, Context context) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resourceId);
    }

    /**
     * Always appends @!c120, even when the url already carries an @! suffix. The circle_black_bg
     * drawable stretched to the view is used while loading and on failure.
     */
    public static void loadCircleImage(SimpleDraweeView view, String url) {

        String newUrl = url + "@!c120";
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        hierarchy.setPlaceholderImage(R.drawable.circle_black_bg, ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.circle_black_bg, ScaleType.FIT_XY);
        loadPlainImage(view, newUrl);
    }

    /**
     * Unlike loadCircleImage, keeps the url unchanged. Any positive radius ends up as a circle,
     * because loadImageWithRadius turns on round-as-circle and Fresco then ignores the radius
     * value.
     */
    public static void loadCircleImageWithRadius(SimpleDraweeView view, String url, float radius) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);
        hierarchy.setPlaceholderImage(R.drawable.circle_black_bg, ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.circle_black_bg, ScaleType.FIT_XY);
        loadImageWithRadius(view, url, radius);
    }

    /**
     * Same as loadCircleImage but with the circle_black_bg_v2 drawable and no url suffix; no
     * rounding is set here.
     */
    public static void loadCircleImageV2(SimpleDraweeView view, String url) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);
        hierarchy.setPlaceholderImage(R.drawable.circle_black_bg_v2, ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.circle_black_bg_v2, ScaleType.FIT_XY);
        loadPlainImage(view, url);
    }

    public static void loadColumnImage(SimpleDraweeView view, String url) {
        // Appends @!c300 unconditionally; loadColumnImageDefault does the same thing without the
        // suffix.
        String newUrl = url + "@!c300";
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);
        hierarchy.setPlaceholderImage(R.drawable.default_column, ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.default_column, ScaleType.FIT_XY);
        loadPlainImage(view, newUrl);
    }

    public static void loadColumnImageDefault(SimpleDraweeView view, String url) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);
        hierarchy.setPlaceholderImage(R.drawable.default_column, ScaleType.FIT_XY);
        hierarchy.setFailureImage(R.drawable.default_column, ScaleType.FIT_XY);
        loadPlainImage(view, url);
    }

    /**
     * Animations play only when the url ends in gif, and this test is case-sensitive, unlike the
     * .gif checks elsewhere. Passing the old controller lets Fresco reuse it for the view. Once
     * the final image is set, its decoded width and height go to updateImageSize; a null imageInfo
     * skips that step.
     */
    public static void loadPhotoImage(final PhotoDraweeView view, String url) {
        Uri uri = Uri.parse(url);
        boolean isGif = url.endsWith("gif");
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.li_common_black);
        hierarchy.setPlaceholderImage(R.drawable.icon_default_atlas, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.icon_default_atlas, ScaleType.CENTER_INSIDE);

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setAutoPlayAnimations(isGif);
        builder.setUri(uri);
        builder.setOldController(view.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                setImageSize(id, imageInfo, animatable);
            }

            public void setImageSize(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo == null) {
                    return;
                }
                view.updateImageSize(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });
        view.setController(builder.build());
    }

    /**
     * Applies the shared background and FIT_XY on top of whatever placeholder the caller
     * configured, then loads with no rounding.
     */
    public static void loadPlainImage(SimpleDraweeView view, String url) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        view.setBackgroundResource(R.color.li_common_background_color);
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        loadImage(view, url);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        loadImageWithRadius(view, url, 0f);
    }

    public static void loadImageWithRadius(SimpleDraweeView view, String url, float radius) {
        // A non-empty url containing .gif gets a controller with auto-played animation. Anything
        // else, including a null or empty url, goes to setImageURI.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(".gif")) {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
            AbstractDraweeController mPipelineDraweeController = builder
                    .setUri(Uri.parse(url))
                    .build();
            view.setController(mPipelineDraweeController);
        } else {
            view.setImageURI(url);
        }
        // A positive radius turns on round-as-circle, so the image becomes a circle whatever the
        // radius. Zero leaves the hierarchy's rounding untouched.
        if (radius > 0) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
            roundingParams.setRoundAsCircle(true);
            view.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public static void loadImageWithListener(SimpleDraweeView view, String url, ControllerListener listener) {
        loadImageWithListenerAndRadius(view, url, listener, 0f);
    }

    /**
     * Unlike loadImageWithRadius, this always builds a controller, so the listener receives load
     * events. url must be non-null because of toLowerCase. Any url containing .gif enables
     * animation.
     */
    public static void loadImageWithListenerAndRadius(SimpleDraweeView view, String url, ControllerListener listener, float radius) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(url.toLowerCase().contains(".gif"))
                .setUri(Uri.parse(url))
                .setControllerListener(listener);
        AbstractDraweeController mPipelineDraweeController = builder.build();
        if (radius > 0) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
            roundingParams.setRoundAsCircle(true);
            view.getHierarchy().setRoundingParams(roundingParams);
        }
        view.setController(mPipelineDraweeController);
    }

    public static void loadImage(SimpleDraweeView view, String url, String scaleType) {
        loadImageWithScaleType(view, url, scaleType);
    }

    public static void loadImageWithScaleType(SimpleDraweeView view, String url, String scaleType) {
        loadImageWithScaleTypeAndListener(view, url, null, scaleType);
    }

    /**
     * Maps the scaleType string. center_crop chooses CENTER_CROP. fit_center and center_crop_manu
     * also switch the background to input_picture_bg_shape, with FIT_CENTER and CENTER_CROP
     * respectively. Any other string gives FIT_XY, and a null scaleType throws at equals.
     */
    public static void loadImageWithScaleTypeAndListener(SimpleDraweeView view, String url, ControllerListener listener, String scaleType) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();

        view.setBackgroundResource(R.color.li_common_background_color);

        if (scaleType.equals("center_crop")) {
            hierarchy.setActualImageScaleType(ScaleType.CENTER_CROP);
        } else if (scaleType.equals("fit_center")) {
            view.setBackgroundResource(R.drawable.input_picture_bg_shape);
            hierarchy.setActualImageScaleType(ScaleType.FIT_CENTER);
        } else if (scaleType.equals("center_crop_manu")) {
            view.setBackgroundResource(R.drawable.input_picture_bg_shape);
            hierarchy.setActualImageScaleType(ScaleType.CENTER_CROP);
        } else {
            hierarchy.setActualImageScaleType(ScaleType.FIT_XY);
        }

        hierarchy.setPlaceholderImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);
        hierarchy.setFailureImage(R.drawable.card_big_icon_default, ScaleType.CENTER_INSIDE);

        if (listener != null) {
            loadImageWithListener(view, url, listener);
        } else {
            loadPlainImage(view, url);
        }
    }

    public static void loadTaggedImage(SimpleDraweeView view, String url, String tag) {
        loadTaggedImageWithListener(view, url, null, tag);
    }

    /**
     * Sets the rectangle_paike_round_backgr placeholder and failure image only when tag is
     * non-empty. With an empty tag, the hierarchy keeps whatever placeholder it had from earlier
     * use of the view.
     */
    public static void loadTaggedImageWithListener(SimpleDraweeView view, String url,
                                                   ControllerListener listener, String tag) {

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        if (!TextUtils.isEmpty(tag)) {
            hierarchy.setPlaceholderImage(R.drawable.rectangle_paike_round_backgr,
                    ScaleType.CENTER_INSIDE);
            hierarchy.setFailureImage(R.drawable.rectangle_paike_round_backgr,
                    ScaleType.CENTER_INSIDE);
        }

        if (listener != null) {
            loadImageWithListener(view, url, listener);
        } else {
            loadPlainImage(view, url);
        }
    }

    public static void loadHistoryImage(SimpleDraweeView view, String url, String tag) {
        loadHistoryImageWithListener(view, url, null, tag);
    }

    /**
     * Same as loadTaggedImageWithListener but with the rectangle_history_round_backgr drawable.
     */
    public static void loadHistoryImageWithListener(SimpleDraweeView view, String url,
                                                    ControllerListener listener, String tag) {

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(ScaleType.FIT_XY);

        if (!TextUtils.isEmpty(tag)) {
            hierarchy.setPlaceholderImage(R.drawable.rectangle_history_round_backgr,
                    ScaleType.CENTER_INSIDE);
            hierarchy.setFailureImage(R.drawable.rectangle_history_round_backgr,
                    ScaleType.CENTER_INSIDE);
        }

        if (listener != null) {
            loadImageWithListener(view, url, listener);
        } else {
            loadPlainImage(view, url);
        }
    }

    /**
     * Reuses the existing dialog when one is live, in which case showBg is ignored. The dismiss
     * listener is replaced on every call, so only the latest caller's listener runs. When it runs,
     * it stops the animation, calls onComplete and then clears the shared field. Touching outside
     * never closes the dialog; the back key closes it only when cancelable is true.
     */
    public static void showLoadingDialog(Context context, boolean showBg, boolean cancelable,
                                         final DoneCallback listener) {
        if (null == loadingDialog) {
            loadingDialog = new RefreshDialog(context, showBg);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                loadingDialog.stopAnim();
                if (null != listener) {
                    listener.onComplete();
                }
                loadingDialog = null;
            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    /**
     * cancel() on an Android Dialog also dismisses it. That fires the listener set in
     * showLoadingDialog and clears the field. Nothing happens when no dialog exists.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * Null, empty and non-numeric input all give 0, and so do values outside the int range; "42"
     * gives 42.
     */
    public static int parseIntOrZero(String val) {
        int ret = 0;
        try {
            if (TextUtils.isEmpty(val)) {
                return 0;
            }
            ret = Integer.parseInt(val);
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }

    /**
     * A non-numeric or null val is returned unchanged. Otherwise the method adds more and, from
     * 10000 up, divides by 10000 using integer division and appends 万. For example, "12345" plus 1
     * gives 1万, "9999" plus 1 gives 1万, and "9998" plus 1 gives 9999.
     */
    public static String formatCount(String val, int more) {

        int t_int = 0;
        try {
            t_int = Integer.parseInt(val);
        } catch (Exception e) {
            return val;
        }
        t_int = t_int + more;
        if (t_int >= 10000) {
            return t_int / 10000 + "万";
        }
        return String.valueOf(t_int);
    }

    /**
     * Adds count to a numeric string without abbreviating: "12" with -1 gives "11". A non-numeric
     * or null string is returned as is.
     */
    public static String addToCountText(String type, int count) {

        int oldLikeNum = 0;
        try {
            oldLikeNum = Integer.parseInt(type);
        } catch (Exception e) {

            return type;
        }

        int newLikeNum = oldLikeNum + count;

        return String.valueOf(newLikeNum);
    }

    public static int getColorRes(int resId) {
        // These resource readers go through the application context from MelsaNorApplication, so
        // they can be called from code that holds no Context.
        return MelsaNorApplication.getAppContext().getResources().getColor(resId);
    }

    public static String getStringRes(int resId) {
        return MelsaNorApplication.getAppContext().getResources().getString(resId);
    }


    public static String[] getStringArrayRes(int resId) {
        return MelsaNorApplication.getAppContext().getResources().getStringArray(resId);
    }

    public static float getDimensionRes(int resId) {
        return MelsaNorApplication.getAppContext().getResources().getDimension(resId);
    }

    /**
     * Any failure, including no app being able to open the url, is caught and only printed.
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context, so such callers must pass isNewTask true.
     */
    public static void openUrlInBrowser(Context context, String url, boolean isNewTask) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadApk(Context context, String url) {

        // On Android 8.0 and up, opens the unknown-sources settings screen when installs are not
        // yet allowed, but the download is queued either way. That path casts context to Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!canInstallPackages(context)) {
                openUnknownSourcesSettings(context);
            }
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置可以下载的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //设置是否在下载列表中显示
        request.setVisibleInDownloadsUi(false);
        //设置通知栏是否可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置mime类型
        request.setMimeType("application/vnd.android.package-archive");
        // The file name uses the server's version code, so the version info must be loaded and
        // numeric. With code 120, the file is MelsaNor/MelsaNorAndroid_120.apk under the public
        // external storage root. A non-numeric code throws NumberFormatException before anything
        // is queued.
        int versionName = Integer.parseInt(LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode());
        request.setDestinationInExternalPublicDir("MelsaNor", "MelsaNorAndroid_" + versionName + ".apk");
        downloadManager.enqueue(request);
        Toast.makeText(context, R.string.app_downloading, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(final String info) {
        // Always uses the application context, so the toast does not depend on a particular screen
        // still existing.
        Toast.makeText(MelsaNorApplication.getAppContext(), info, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int id) {
        showToast(MelsaNorApplication.getAppContext().getResources().getString(id));
    }

    public static Bitmap loadScreenBitmap() {
        // Reads the screen.png written by captureScreenAndSave and saveBitmapAndRecycle. Returns
        // null when the file is missing or cannot be decoded.
        String imgPath = StoragePaths.getOfflineImageDir() + File.separator + "screen.png";
        return BitmapFactory.decodeFile(imgPath);
    }

    public static void captureScreenAndSave(final Activity activity) {
        // The Observable body runs on an io scheduler thread, and the saved path is delivered to
        // onNext on the main thread. The decor view's drawing cache is switched on to get a bitmap
        // of the whole window. After saving, the cache is switched off and the bitmap recycled.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                captureScreen(sub);
            }

            public void captureScreen(Subscriber<? super String> sub) {
                View dView = activity.getWindow().getDecorView();
                dView.setDrawingCacheEnabled(true);
                Bitmap dBitmap = dView.getDrawingCache();

                String imgPath = StoragePaths.getOfflineImageDir() + File.separator + "screen.png";
                // The arguments 30 and true go to BitmapUtils.saveBitmap; saveBitmapAndRecycle
                // passes the same values for the same file.
                BitmapUtils.saveBitmap(dBitmap, imgPath,
                        30, true);
                dView.setDrawingCacheEnabled(false);
                dBitmap.recycle();
                sub.onNext(imgPath);
                sub.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String imgPath) {
                handleResult(imgPath);
            }

            public void handleResult(String imgPath) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Saves the given bitmap as screen.png on an io thread, then recycles it in onCompleted on the
     * main thread, so the caller must not use the bitmap afterwards. If saving throws, onError
     * runs instead of onCompleted, and the bitmap is not recycled.
     */
    public static void saveBitmapAndRecycle(final Bitmap bitmap) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                saveBitmap(sub);
            }

            public void saveBitmap(Subscriber<? super String> sub) {
                String imgPath = StoragePaths.getOfflineImageDir() + File.separator + "screen.png";
                BitmapUtils.saveBitmap(bitmap, imgPath,
                        30, true);
                sub.onNext(imgPath);
                sub.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String imgPath) {
                handleResult(imgPath);
            }

            public void handleResult(String imgPath) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                bitmap.recycle();
            }
        });
    }

    public static Bitmap captureActivityBitmap(Activity activity) {
        View dView = activity.getWindow().getDecorView();
        // Disabling first discards any earlier cache, so enabling again makes getDrawingCache
        // build a fresh one for the current screen. A new bitmap is created from it before
        // destroyDrawingCache releases the cache.
        dView.setDrawingCacheEnabled(false);
        dView.setDrawingCacheEnabled(true);
        Bitmap dBitmap = Bitmap.createBitmap(dView.getDrawingCache());
        dView.destroyDrawingCache();
        return dBitmap;
    }

    /**
     * Hides the label for empty text but still sets the text and colours. The background must be a
     * GradientDrawable, because it is cast and recoloured. The ad string gets the black_p60 fill
     * with the secondary assist text colour; any other text gets the yellow fill with black text.
     */
    public static void setTagLabel(TextView label, String labelDesc) {
        if (label == null) {
            return;
        }
        if (TextUtils.isEmpty(labelDesc)) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
        }
        label.setText(labelDesc);
        GradientDrawable bgDrawable = (GradientDrawable) label.getBackground();

        if (CommonUtils.getStringRes(R.string.ad).equals(labelDesc)) {
            bgDrawable.setColor(CommonUtils.getColorRes(R.color.black_p60));
            label.setTextColor(CommonUtils.getColorRes(R.color.li_secondary_assist_text_color));
        } else {
            bgDrawable.setColor(CommonUtils.getColorRes(R.color.li_common_yellow_color_p80));
            label.setTextColor(CommonUtils.getColorRes(R.color.li_common_black));
        }

    }

    /**
     * ColorStateList picks the first state set the view matches, so the order matters. Pressed and
     * enabled gives pressed; enabled and focused gives focused; any other enabled state gives
     * normal. A disabled but focused view gives focused, a disabled view in a focused window gives
     * unable, and everything else gives normal.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * Scans every installed package for an exact match on the package name written here. Any
     * exception from the package manager gives false. On newer Android versions,
     * getInstalledPackages only lists packages visible to this app under package-visibility rules.
     */
    public static boolean isWeChatInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when either of the two package names checked here is installed, matched exactly.
     */
    public static boolean isQqInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String packageName = pinfo.get(i).packageName;
                    if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.tim")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equals("com.sina.weibo")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setShareBgVisible(Activity activity, boolean visible) {
        setShareBgVisibleWithColor(activity, visible, R.color.black_p70);
    }

    /**
     * Does nothing if the activity's layout has no share_pop_bg view. Otherwise it applies
     * bgColorId and then shows or hides that view.
     */
    public static void setShareBgVisibleWithColor(Activity activity, boolean visible, int bgColorId) {
        View popupBg = activity.findViewById(R.id.share_pop_bg);
        if (popupBg != null) {
            popupBg.setBackgroundColor(activity.getResources().getColor(bgColorId));
            if (visible) {
                popupBg.setVisibility(View.VISIBLE);
            } else {
                popupBg.setVisibility(View.GONE);
            }
        }
    }

    public static boolean hasNewVersion(Context context, boolean IgnoredByUser) {
        // Returns false until the loading config and its version info exist. A non-numeric server
        // version code throws NumberFormatException.
        if (LoadingConfigManager.getInstance().getProtocol() != null && LoadingConfigManager.getInstance().getProtocol().getVersionInfo() != null) {
            int oldCode = SystemUtils.getVersionCode(context);
            int newCode = Integer.parseInt(LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode());
            // With IgnoredByUser, the new code must also exceed the one saved by the ignore
            // button. For example, installed 100, server 105 and saved 105 give false, while
            // server 106 gives true.
            if (newCode > oldCode) {
                if (!IgnoredByUser) {
                    return true;
                } else if (newCode > SharedHelper2.getInstance().getInt("CURRENT_IGNORE_MAX_CODE", 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prefers the install dialog when a background-downloaded APK is complete. Returns null when
     * no newer version applies, so callers must check the result before showing it.
     */
    public static NetFlowDialog buildUpdateDialog(final Context context, boolean IgnoredByUser, final IndexCallback listener) {
        if (isFlowUpdateReady()) {
            return buildInstallDialog(context, IgnoredByUser);
        }
        NetFlowDialog dialog = null;
        PageInfo pageInfo = ActionLogHelper.newPageInfo("", ReportCodes.pageCodeJ);
        if (hasNewVersion(context, IgnoredByUser)) {
            String updateTip1 = context.getResources().getString(R.string.version_update_title, LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionName());
            String updateDesc = "";
            // Joins the update notes with a newline between items: a list of "a" and "b" gives a,
            // then b on the next line.
            for (int i = 0; i < LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getUpdateDesc().size(); i++) {
                if (i == 0) {
                    updateDesc += LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getUpdateDesc().get(i);
                } else {
                    updateDesc += "\n" + LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getUpdateDesc().get(i);
                }
            }

            dialog = new NetFlowDialog(context, updateTip1,
                    updateDesc,
                    context.getResources().getString(R.string.version_update_btn1),
                    context.getResources().getString(R.string.version_update_btn2),
                    context.getResources().getString(R.string.version_update_btn3),
                    4);
            dialog.setListener(new NetFlowDialog.DialogClickListener() {

                @Override
                public void onDialogClick(NetFlowDialog dialog, int which) {
                    // Button 1 queues the system download, button 2 may start the background
                    // download, and button 3 ignores this version code. The two early returns
                    // after a permission request skip dialog.cancel(), leaving the dialog open;
                    // onResult tells the listener which button needs to be pressed again.
                    switch (which) {
                        case 1:
                            // 马上更新
                            AreaInfo areaInfoTmp = new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_400004);
                            ActionLogHelper.logAction(pageInfo, "app_update_yes", areaInfoTmp, null);

                            // Only an address ending in .apk is downloaded; any other address
                            // shows the version_update_error toast. Afterwards, a background
                            // download whose stamped file does not exist is reset.
                            if (LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAddress().endsWith(".apk")) {
                                if (PermissionUtils2.hasStoragePermission(context)) {
                                    downloadApk(context, LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAddress());
                                } else {
                                    if (listener != null) {
                                        listener.onResult(1);
                                    }
                                    PermissionUtils2.requestStoragePermission(context);
                                    return;
                                }
                            } else {
                                showToastRes(R.string.version_update_error);
                            }
                            if (!isFlowApkReady()) {
                                resetFlowDownload();
                            }
                            break;
                        case 2:
                            AreaInfo areaInfoTmpNo = new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_400005);
                            ActionLogHelper.logAction(pageInfo, "app_update_no", areaInfoTmpNo, null);
                            // The background download starts only on Wi-Fi with storage
                            // permission. Off Wi-Fi, nothing is downloaded and the dialog simply
                            // closes.
                            if (LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAddress().endsWith(".apk")) {// 如果是apk文件
                                if (!isFlowApkReady()) {
                                    resetFlowDownload();
                                }
                                if (NetworkUtils.isWifiConnected(context)) {
                                    if (PermissionUtils2.hasStoragePermission(context)) {
                                        startFlowDownload();
                                    } else {
                                        if (listener != null) {
                                            listener.onResult(2);
                                        }
                                        PermissionUtils2.requestStoragePermission(context);
                                        return;
                                    }
                                }
                            }
                            break;
                        case 3:
                            AreaInfo areaInfoTmpPOS = new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_400006);
                            ActionLogHelper.logAction(pageInfo, "app_update_no", areaInfoTmpPOS, null);
                            resetFlowDownload();
                            // Stores this version code so that hasNewVersion with IgnoredByUser
                            // stays false until a higher code is offered.
                            SharedHelper2.getInstance().putInt("CURRENT_IGNORE_MAX_CODE", Integer.parseInt(LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode()));
                            break;
                        default:
                            break;
                    }
                    // Reached by every path except the two early returns after a permission
                    // request.
                    dialog.cancel();
                }
            });
        }
        return dialog;
    }

    /**
     * True when the stamped APK exists and its size, as reported by FileUtils.getAvailableSize, is
     * at least the total saved under MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE. The loading config must
     * already be loaded. Any exception while reading the size gives false.
     */
    public static boolean isFlowApkDownloaded() {
        boolean isDownload = false;
        String apkVersion = LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode();
        String fileDir = StoragePaths.getOfflineApkDir();
        long downStamp = SharedHelper2.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
        String toPath = fileDir + File.separator + apkVersion + downStamp + ".apk";
        if (FileUtils.existsOnExternalStorage(toPath)) {
            try {
                long tmpSize = FileUtils.getAvailableSize(toPath);
                long downSize = SharedHelper2.getInstance().getLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0);
                if (downSize <= tmpSize) {
                    isDownload = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isDownload;
    }

    /**
     * A zero stamp means no background download is under way, so the result is false. Otherwise
     * the result is true when the file named by version code and stamp exists: code 120 with stamp
     * 555 is 120555.apk in the offline APK directory.
     */
    public static boolean isFlowApkReady() {
        boolean isExist = false;
        LoadingProtocol loadingProtocol = LoadingConfigManager.getInstance().getProtocol();
        if (loadingProtocol != null) {
            String apkVersion = LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode();
            String fileDir = StoragePaths.getOfflineApkDir();
            long downStamp = SharedHelper2.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
            if (downStamp == 0) {
                return false;
            }
            String toPath = fileDir + File.separator + apkVersion + downStamp + ".apk";
            isExist = FileUtils.existsOnExternalStorage(toPath);
        }
        return isExist;
    }


    /**
     * Both checks must hold: the stamped file exists, and it has reached the saved total size.
     */
    public static boolean isFlowUpdateReady() {
        return isFlowApkReady() && isFlowApkDownloaded();
    }

    /**
     * Resumes from the byte count saved under the already-size key. The key names are passed along
     * so that downloadFlowApk keeps both values up to date.
     */
    public static void startFlowDownload() {
        downloadFlowApk(LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getAddress(),
                SharedHelper2.getInstance().getLong("MELSANOR_UPDATA_FLOW_ALREADY_SIZE", 0),
                SharedHelper2.getInstance().getLong("MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE", 0),
                "MELSANOR_UPDATA_FLOW_ALREADY_SIZE",
                "MELSANOR_UPDATA_FLOW_APK_TOTAL_SIZE");
    }

    public static void downloadFlowApk(final String toDown, final long alreadySize, final long totalSize, final String downKey, final String totalKey) {
        String apkVersion = LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode();
        String fileDir = StoragePaths.getOfflineApkDir();
        long downStamp = SharedHelper2.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
        if (downStamp == 0) {
            downStamp = System.currentTimeMillis();
            SharedHelper2.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", downStamp);
        }
        final String toPath = fileDir + File.separator + apkVersion + downStamp + ".apk";
        // A new OkHttpClient is created for each call.
        final OkHttpClient client = new OkHttpClient();

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                runDownload(sub);
            }

            public void runDownload(Subscriber<? super String> subscriber) {
                subscriber.onStart();
                InputStream inputStream = null;
                BufferedInputStream reader = null;
                RandomAccessFile randomAccessFile = null;
                Response resp = null;
                long currSize = 0;
                try {
                    currSize = alreadySize;
                    // Opens or creates the file in rwd mode, which writes content to the device
                    // synchronously. If the file is shorter than the saved progress, the download
                    // resumes from the file's real length and the saved value is corrected to
                    // match.
                    randomAccessFile = new RandomAccessFile(toPath, "rwd");
                    long fileLength = randomAccessFile.length();

                    if (fileLength < currSize) {
                        currSize = fileLength;
                        SharedHelper2.getInstance().putLong(downKey, fileLength);
                    }
                    // 如果文件已经下载完成，则记录文件长度为总大小
                    if (fileLength != 0 && totalSize <= fileLength) {
                        // Reached when a non-empty file already holds at least the expected total.
                        // For example, with a total of 5000 and a 5000-byte file, no request is
                        // sent.
                        SharedHelper2.getInstance().putLong(totalKey, fileLength);
                        return;
                    }
                    // Requests from the current offset: resuming at 40960 sends RANGE
                    // bytes=40960-. The file pointer is moved to the same offset before writing.
                    Request request = new Request.Builder()
                            .url(toDown)
                            .header("RANGE", "bytes=" + currSize + "-")// 断点续传要用到的，指示下载的区间
                            .build();
                    randomAccessFile.seek(currSize);// 跳过已下载的字节
                    resp = client.newCall(request).execute();
                    // Any status outside 200 to 299 throws. That lands in the catch, which resets
                    // the stamp, so the next start uses a new file name.
                    if (resp.code() >= 300 || resp.code() < 200) {
                        throw new Exception("response error");
                    }
                    // 服务器忽略 RANGE 时返回整个文件，从头写入
                    if (resp.code() != 206 && currSize > 0) {
                        currSize = 0;
                        randomAccessFile.seek(0);
                    }
                    ResponseBody body = resp.body();
                    if (null != body) {
                        long fullSize = totalSize;
                        // Only a download that starts from zero takes the response length as the
                        // full size and saves it. For a resumed request, the length covers only
                        // the remaining bytes. contentLength is -1 when unknown.
                        if (currSize == 0) {
                            SharedHelper2.getInstance().putLong(totalKey, body.contentLength());
                            fullSize = body.contentLength();
                        }
                        int bufferLength = 2048;
                        byte[] buffer = new byte[bufferLength];

                        int tmp = 0;
                        // Progress is saved about once per 1% of the full size. For 20,000,000
                        // bytes, totalLen is 200,000, so the offset is saved roughly every 98
                        // reads of 2048 bytes. For a size below 100 or an unknown size, totalLen
                        // is 0 and every read saves progress.
                        long totalLen = fullSize / 100;
                        inputStream = body.byteStream();

                        reader = new BufferedInputStream(inputStream);
                        int readSize = 0;
                        // read returns -1 at the end of the stream, which ends the loop. tmp is
                        // reset after each save, so saves stay spaced by totalLen bytes.
                        while ((readSize = reader.read(buffer)) > 0) {
                            randomAccessFile.write(buffer, 0, readSize);
                            currSize += readSize;
                            tmp += readSize;
                            if (tmp >= totalLen) {
                                tmp = 0;
                                SharedHelper2.getInstance().putLong(downKey, currSize);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 下载失败
                    resetFlowDownload();
                } finally {
                    SharedHelper2.getInstance().putLong(totalKey, currSize);
                    // Closes the buffered reader, the raw stream, the response and the file in
                    // that order, each only if it was opened. A failure to close is printed and
                    // does not stop the remaining closes.
                    if (reader != null) {
                        closeQuietly(reader);
                    }
                    if (inputStream != null) {
                        closeQuietly(inputStream);
                    }
                    if (resp != null) {
                        closeQuietly(resp);
                    }
                    if (randomAccessFile != null) {
                        closeQuietly(randomAccessFile);
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String imgPath) {
                        handleResult(imgPath);
                    }

                    public void handleResult(String imgPath) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Asks the application to cancel its APK download and zeroes the stamp. That makes
     * isFlowApkReady false, and the next downloadFlowApk then picks a new stamp and so a new file.
     */
    private static void resetFlowDownload() {
        MelsaNorApplication.getInstance().cancelApkDownload();
        SharedHelper2.getInstance().putLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
    }

    private static void closeQuietly(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offered instead of the update dialog when isFlowUpdateReady holds. Returns null when
     * hasNewVersion is false.
     */
    public static NetFlowDialog buildInstallDialog(final Context context, boolean IgnoredByUser) {
        NetFlowDialog dialog = null;
        PageInfo pageInfo = ActionLogHelper.newPageInfo("", ReportCodes.pageCodeJ);
        if (hasNewVersion(context, IgnoredByUser)) {
            String updateTip1 = context.getResources().getString(R.string.version_update_title, LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionName());
            String updateDesc = "";
            for (int i = 0; i < LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getUpdateDesc().size(); i++) {
                if (i == 0) {
                    updateDesc += LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getUpdateDesc().get(i);
                } else {
                    updateDesc += "\n" + LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getUpdateDesc().get(i);
                }
            }

            // Puts the ready-to-install notice, the title and the notes into a single message,
            // shown with two buttons.
            dialog = new NetFlowDialog(context,
                    getStringRes(R.string.version_update_new_tip) + "\n\n"
                            + updateTip1 + "\n" + updateDesc,
                    context.getResources().getString(R.string.version_update_new_install),
                    context.getResources().getString(R.string.version_update_new_cancle));
            dialog.setListener(new NetFlowDialog.DialogClickListener() {

                @Override
                public void onDialogClick(NetFlowDialog dialog, int which) {
                    // Button 1 logs and calls installUpdateIfReady, button 2 only logs, and both
                    // then close the dialog.
                    switch (which) {
                        case 1:
                            // 马上安装
                            AreaInfo areaInfoTmp = new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_400009);
                            ActionLogHelper.logAction(pageInfo, "app_install_yes", areaInfoTmp, null);
                            installUpdateIfReady(context);
                            break;
                        case 2:
                            AreaInfo areaInfoTmpNo = new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_400010);
                            ActionLogHelper.logAction(pageInfo, "app_install_no", areaInfoTmpNo, null);
                            break;
                        default:
                            break;
                    }
                    dialog.cancel();
                }
            });
        }
        return dialog;
    }

    /**
     * Returns true whenever a complete download exists, including when it only opened the
     * unknown-sources settings because installs are not allowed yet on Android 8.0 and up. Returns
     * false when nothing is ready to install.
     */
    public static boolean installUpdateIfReady(Context context) {
        if (isFlowUpdateReady()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!canInstallPackages(context)) {
                    openUnknownSourcesSettings(context);
                    return true;
                }
            }
            installApk(context);
            return true;
        } else {

            return false;
        }
    }

    public static void installApk(Context context) {
        // Rebuilds the same file name from version code and stamp that downloadFlowApk wrote to,
        // so the stamp must not be reset between download and install.
        String apkVersion = LoadingConfigManager.getInstance().getProtocol().getVersionInfo().getVersionCode();
        String fileDir = StoragePaths.getOfflineApkDir();
        long downStamp = SharedHelper2.getInstance().getLong("MELSANOR_NO_FLOW_APK_DOWN_STAMP", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(fileDir + File.separator + apkVersion + downStamp + ".apk");// 要安装的APK文件所在路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //兼容7.0
            Uri apkUri = FileProvider.getUriForFile(context, DeviceUtils.getPackageName(context) + ".fileprovider", file);//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 开启未知来源权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(Context context) {
        // Requires an Activity context, because it is cast for startActivityForResult. A null
        // context is ignored.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, 0x7);
    }

    /**
     * 未知来源权限检测
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean canInstallPackages(Context context) {
        // canRequestPackageInstalls reports whether the user has allowed this app to install
        // packages. A null context counts as not allowed.
        if (null == context) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Returns the text after the last dot: a.b.mp4 gives mp4. With no dot, the whole path comes
     * back.
     */
    public static String getFileExtension(String path) {
        String[] t = path.split("\\.");
        return t[t.length - 1];
    }

    /**
     * Decodes a small frame from the video, then crops it around the centre and scales it to
     * exactly w by h. Returns null when no frame could be read.
     */
    public static Bitmap createVideoThumb(String filePath, int w, int h) {

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

        if (bitmap != null) {
            Bitmap bitmap2 = ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            bitmap.recycle();
            return bitmap2;
        }
        return null;
    }

    /**
     * File is exist
     *
     * @param file File
     * @return boolean
     */
    public static boolean fileExists(File file) {
        boolean exists = true;
        if (!file.exists()) {
            exists = false;
        }
        return exists;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return
     */
    public static boolean isPathExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return fileExists(new File(filePath));
    }

    /**
     * Returns the string "1" when the thumbnail frame is taller than wide, and "0" otherwise.
     * Square frames, unreadable files and any exception also give "0".
     */
    public static String isVideoPortrait(String videoPath) {
        String isPortrait = "0";

        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    isPortrait = "1";
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
        }
        return isPortrait;
    }

    public static String isImagePortrait(String imagePath) {
        String isPortrait = "0";
        BitmapFactory.Options op = new BitmapFactory.Options();
        // With inJustDecodeBounds, only the size is read and no pixel data is returned, so only
        // outWidth and outHeight matter. A missing or undecodable file leaves both at -1, which
        // gives "0".
        op.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, op); // 获取尺寸信息
        if (op.outWidth < op.outHeight) {
            isPortrait = "1";
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return isPortrait;
    }

    /**
     * Exactly 11 digits starting with 1: 10000000000 passes, while 12345 and anything with a plus
     * sign or spaces fail. Null input throws.
     */
    public static boolean isPhoneNumber(String number) {
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(number);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts 6 to 20 ASCII letters or digits. Any other character, such as a space or symbol,
     * makes it fail.
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern = Pattern.compile("^[0-9A-Za-z]{6,20}$");
        Matcher matcher = pattern.matcher(password);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public static String stripEmoji(String oldText) {
        String newText = "";
        if (TextUtils.isEmpty(oldText)) {
            return newText;
        }

        newText = oldText.replaceAll(
                "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]",
                "");
        return newText;
    }

    public static boolean checkCommentValid(String content) {
        // 对待提交评论的本文做有效性检测
        String _content = CommonUtils.removeWhitespace(content);
        if (TextUtils.isEmpty(_content)) {
            CommonUtils.showToast(CommonUtils.getStringFormatted(R.string.content_not_null,
                    CommonUtils.getStringRes(R.string.comment_title)));
            return false;
        }
        if (TextUtils.isEmpty(removeEmojiText(content))) {
            CommonUtils.showToast(CommonUtils.getStringFormatted(R.string.content_not_null,
                    CommonUtils.getStringRes(R.string.comment_title)));
            return false;
        }
        // The length check uses the content with only emoji removed, so whitespace counts toward
        // the limit. Text shorter than MIN_SIZE gets the same message that names MAX_SIZE.
        if (removeEmojiText(content).length() > InputView.MAX_SIZE
                || removeEmojiText(content).length() < InputView.MIN_SIZE) {
            CommonUtils.showToast(CommonUtils.getStringFormatted(R.string.content_out_max,
                    CommonUtils.getStringRes(R.string.comment_title), InputView.MAX_SIZE + ""));
            return false;
        }
        return true;
    }

    public static String removeWhitespace(String content) {
        String dest = "";
        if (!TextUtils.isEmpty(content)) {
            // The \s* alternative matches every whitespace run, so all spaces, tabs and line
            // breaks are removed: " a b" followed by a newline becomes "ab". Null or empty input
            // gives "".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");// 去掉所有空格，换行符
            Matcher matcher = pattern.matcher(content);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    public static String removeEmojiText(String oldText) {
        // Emoji filter like stripEmoji but without the empty check, so oldText must be non-null.
        String newTest = oldText.replaceAll(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                "");
        return newTest;
    }

    /**
     * Adds st as a query parameter. a?x=1 with 3 gives a?x=1&st=3, and a with 3 gives a?st=3. A
     * null link gives "".
     */
    public static String appendStParam(String toLink, int st) {
        String toAppendLink = "";
        if (toLink != null && toLink.contains("?")) {
            toAppendLink = toLink + "&st=" + st;
        } else if (toLink != null && !toLink.contains("?")) {
            toAppendLink = toLink + "?st=" + st;
        }
        return toAppendLink;
    }

    /**
     * Keeps the part after the last slash and shortens the text before its first dot with
     * SystemUtils.truncateByWidth at width 28. It then adds a dot and the text after the last dot,
     * so /v/clip.mp4 gives clip.mp4 when the name is short enough.
     */
    public static String getShortFileName(String videoPath) {
        String[] nameStrs = videoPath.split("\\/");
        String nameStr = nameStrs[nameStrs.length - 1];
        String[] nameInfo = nameStr.split("\\.");
        nameStr = nameInfo[0];
        nameStr = SystemUtils.truncateByWidth(nameStr, 28, false)
                + "."
                + nameInfo[nameInfo.length - 1];

        // A result of just a dot becomes a single space.
        if (!TextUtils.isEmpty(nameStr) && nameStr.equals(".")) {
            nameStr = " ";
        }
        return nameStr;
    }

    /**
     * True when the config is not loaded or any of the share url, title, logo or summary is empty.
     */
    public static boolean isShareInfoMissing() {
        boolean isMissing = LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getAppShareInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getAppShareInfo().getUrl())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getAppShareInfo().getTitle())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getAppShareInfo().getLogo())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getAppShareInfo().getSummary());

        return isMissing;
    }

    /**
     * True when the config is not loaded or either of the two access fields read here is empty.
     */
    public static boolean isConfigMissing() {
        boolean isMissing = LoadingConfigManager.getInstance().getProtocol() == null
                || LoadingConfigManager.getInstance().getProtocol().getConfigInfo() == null
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeyId())
                || TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAliAccessKeySecret());

        return isMissing;
    }

    /**
     * Converts a:b into a'b'': 3:25 gives 3'25''. Text without a colon, such as 3, is returned as
     * is, and 3: also gives 3, because split drops the trailing empty part.
     */
    public static String parseColonPrefix(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String[] timeArr = time.split(":");
        String timeTxt = timeArr[0];
        if (timeArr.length > 1) {
            timeTxt += "'";
            try {
                timeTxt += timeArr[1] + "''";
            } catch (Exception e) {
            }
        }
        return timeTxt;
    }

    /**
     * Does nothing and calls no callback when no user is logged in. On success, the application's
     * user info is updated before the callback runs.
     */
    public static void refreshUserInfo(final DataCallback callback) {
        if (MelsaNorApplication.getInstance().isLogin()) {
            ApiRequests.getMyUserInfo(new DataCallback<LoginProtocol>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(LoginProtocol object) {
                    MelsaNorApplication.getInstance().updateUserInfo(object.getUserInfo());
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    public static String getStringFormatted(int resourceId, Object... formatArgs) {
        return MelsaNorApplication.getAppContext().getResources().getString(resourceId, formatArgs);
    }

    /**
     * Hides the label for empty text. VR gets the red style and the ad string the grey style. The
     * strings dujia, shoufa, shoubo and dubo get blue. yuanchuang, tuijian, remen and any other
     * text all get the same yellow style.
     */
    public static void setActiveLabelFlagged(TextView label, String activeText) {
        if (label == null) {
            return;
        }
        if (TextUtils.isEmpty(activeText)) {
            label.setVisibility(View.GONE);
            return;
        }
        label.setVisibility(View.VISIBLE);
        label.setText(activeText);
        if (activeText.equals("VR")) {
            label.setBackgroundResource(R.drawable.li_sole_red_bg);
            label.setTextColor(CommonUtils.getColorRes(R.color.li_sole_red));
        } else if (activeText.equals(CommonUtils.getStringRes(R.string.ad))) {
            label.setBackgroundResource(R.drawable.li_sole_gray_bg);
            label.setTextColor(CommonUtils.getColorRes(R.color.li_sole_gray));
        } else if (activeText.equals(CommonUtils.getStringRes(R.string.dujia))
                || activeText.equals(CommonUtils.getStringRes(R.string.shoufa))
                || activeText.equals(CommonUtils.getStringRes(R.string.shoubo))
                || activeText.equals(CommonUtils.getStringRes(R.string.dubo))) {
            label.setBackgroundResource(R.drawable.li_sole_blue_bg);
            label.setTextColor(CommonUtils.getColorRes(R.color.li_sole_blue));
        } else if (activeText.equals(CommonUtils.getStringRes(R.string.yuanchuang))
                || activeText.equals(CommonUtils.getStringRes(R.string.tuijian))
                || activeText.equals(CommonUtils.getStringRes(R.string.remen))) {
            label.setBackgroundResource(R.drawable.li_sole_yellow_bg);
            label.setTextColor(CommonUtils.getColorRes(R.color.li_sole_yellow));
        } else {
            label.setBackgroundResource(R.drawable.li_sole_yellow_bg);
            label.setTextColor(CommonUtils.getColorRes(R.color.li_sole_yellow));
        }

    }

    public static void setActiveLabel(TextView label, String awardValue) {
        setActiveLabelFlagged(label, awardValue, true);
    }

    /**
     * Any value other than "1", including an empty string, gives the running text and colour; "1"
     * gives the reward text. With isTail, the text is wrapped as "- text -". A null awardValue
     * throws.
     */
    public static void setActiveLabelFlagged(TextView label, String awardValue, boolean isTail) {
        if (label == null) {
            return;
        }
        if (awardValue.equals("1")) {
            if (!isTail) {
                label.setText(getStringRes(R.string.active_is_reward));
            } else {
                label.setText("- " + getStringRes(R.string.active_is_reward) + " -");
            }
            label.setTextColor(getColorRes(R.color.li_active_yellow_reward));
        } else {
            if (!isTail) {
                label.setText(getStringRes(R.string.active_is_running));
            } else {
                label.setText("- " + getStringRes(R.string.active_is_running) + " -");
            }
            label.setTextColor(getColorRes(R.color.li_active_yellow_running));
        }
    }

    public static void setOrangeActiveLabel(TextView label, String awardValue) {
        setOrangeActiveLabelFlagged(label, awardValue, true);
    }

    /**
     * Same as the three-argument setActiveLabelFlagged, except that the reward colour is
     * li_common_orange_color.
     */
    public static void setOrangeActiveLabelFlagged(TextView label, String awardValue, boolean isTail) {
        if (label == null) {
            return;
        }
        if (awardValue.equals("1")) {
            if (!isTail) {
                label.setText(getStringRes(R.string.active_is_reward));
            } else {
                label.setText("- " + getStringRes(R.string.active_is_reward) + " -");
            }
            label.setTextColor(getColorRes(R.color.li_common_orange_color));
        } else {
            if (!isTail) {
                label.setText(getStringRes(R.string.active_is_running));
            } else {
                label.setText("- " + getStringRes(R.string.active_is_running) + " -");
            }
            label.setTextColor(getColorRes(R.color.li_active_yellow_running));
        }
    }

    /**
     * Ranks 1 to 3 show image badges with no text at 26 by 34 dp. Ranks 4 to 100 show the number
     * in yellow on the rank_four background, and 101 and above show it in the secondary colour on
     * rank_five, both at 24 by 27 dp. Zero, negative, null or non-numeric values hide the label.
     */
    public static void setRankBadge(TextView label, String rankValue) {
        if (label == null) {
            return;
        }
        try {
            int value = Integer.parseInt(rankValue);
            if (value == 1) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_first);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(26),
                        ScreenUtils.dpToPx(34));
            } else if (value == 2) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_two);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(26),
                        ScreenUtils.dpToPx(34));
            } else if (value == 3) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_three);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(26),
                        ScreenUtils.dpToPx(34));
            } else if (4 <= value && value <= 100) {
                label.setText(rankValue);
                label.setTextColor(CommonUtils
                        .getColorRes(R.color.li_common_yellow_color));
                label.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_four);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(24),
                        ScreenUtils.dpToPx(27));
            } else if (101 <= value) {
                label.setText(rankValue);
                label.setTextColor(CommonUtils
                        .getColorRes(R.color.li_secondary_assist_text_color));
                label.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_five);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(24),
                        ScreenUtils.dpToPx(27));
            } else {
                label.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            label.setVisibility(View.GONE);
        }
    }

    public static void setRankBadgeHot(TextView label, String rankValue) {
        if (label == null) {
            return;
        }
        try {
            int value = Integer.parseInt(rankValue);
            // Only ranks from 31 up are shown, in the rank_five style. Lower, invalid or null
            // ranks hide the label.
            if (value >= 31) {
                label.setText(rankValue);
                label.setTextColor(CommonUtils
                        .getColorRes(R.color.li_secondary_assist_text_color));
                label.setBackgroundResource(R.drawable.bt_backgrou_paike_rank_five);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(24),
                        ScreenUtils.dpToPx(27));
            } else {
                label.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            label.setVisibility(View.GONE);
        }
    }

    public static void setRankBadgeAward(TextView label, String rankValue, String awardValue) {
        if (label == null) {
            return;
        }
        try {
            // rankValue is parsed first, so a non-numeric rank hides the label even when
            // awardValue is "1".
            int value = Integer.parseInt(rankValue);
            // Award "1" shows the award image at 34 by 38 dp and overrides the rank. Otherwise,
            // ranks 1 to 3 show their images at 18 by 24 dp, 4 and up show the number at 21 by 24
            // dp, and zero or less hides the label.
            if (!TextUtils.isEmpty(awardValue) && awardValue.equals("1")) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_videonew_edit_award);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(34),
                        ScreenUtils.dpToPx(38));
            } else if (value == 1) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_rank_videonew_first);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(18),
                        ScreenUtils.dpToPx(24));
            } else if (value == 2) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_rank_videonew_second);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(18),
                        ScreenUtils.dpToPx(24));
            } else if (value == 3) {
                label.setText("");
                label.setBackgroundResource(R.drawable.bt_backgrou_rank_videonew_three);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(18),
                        ScreenUtils.dpToPx(24));
            } else if (4 <= value) {
                label.setText(rankValue);
                label.setTextColor(CommonUtils.getColorRes(R.color.li_assist_text_color));
                label.setBackgroundResource(R.drawable.bt_backgrou_rank_videonew_four);
                label.setVisibility(View.VISIBLE);
                ViewUtils.setSize(label, ScreenUtils.dpToPx(21),
                        ScreenUtils.dpToPx(24));
            } else {
                label.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            label.setVisibility(View.GONE);
        }
    }

    public static void setExampleLabel(TextView label, String demonValue, String rankValue, String awardValue) {
        if (label == null) {
            return;
        }

        // Starts INVISIBLE so the slot keeps its space. demonValue 1 shows the award image and 2 a
        // fixed white text tag. Failing both, only awardValue 2 falls back to the rank badge;
        // otherwise the label stays invisible.
        label.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(demonValue) && demonValue.equals("1")) {
            label.setText("");
            label.setBackgroundResource(R.drawable.bt_backgrou_videonew_edit_award);
            label.setVisibility(View.VISIBLE);
            ViewUtils.setSize(label, ScreenUtils.dpToPx(34),
                    ScreenUtils.dpToPx(38));
        } else if (!TextUtils.isEmpty(demonValue) && demonValue.equals("2")) {
            label.setText("示例");
            label.setTextColor(CommonUtils.getColorRes(R.color.li_common_white));
            label.setBackgroundResource(R.drawable.tv_edti_corner_act);
            label.setVisibility(View.VISIBLE);
            ViewUtils.setSize(label, ScreenUtils.dpToPx(35),
                    ScreenUtils.dpToPx(20));
        } else if (!TextUtils.isEmpty(awardValue) && awardValue.equals("2")) {
            CommonUtils.setRankBadge(label, rankValue);
        }
    }

    public static void setExampleLabelOrAward(TextView label, String demonValue, String rankValue) {
        if (label == null) {
            return;
        }
        // Like setExampleLabel, but any demonValue other than 1 or 2 falls back to setRankBadge,
        // which may then show or hide the label.
        label.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(demonValue) && demonValue.equals("1")) {
            label.setText("");
            label.setBackgroundResource(R.drawable.bt_backgrou_videonew_edit_award);
            label.setVisibility(View.VISIBLE);
            ViewUtils.setSize(label, ScreenUtils.dpToPx(34),
                    ScreenUtils.dpToPx(38));
        } else if (!TextUtils.isEmpty(demonValue) && demonValue.equals("2")) {
            label.setText("示例");
            label.setTextColor(CommonUtils.getColorRes(R.color.li_common_white));
            label.setBackgroundResource(R.drawable.tv_edti_corner_act);
            label.setVisibility(View.VISIBLE);
            ViewUtils.setSize(label, ScreenUtils.dpToPx(35),
                    ScreenUtils.dpToPx(20));
        } else {
            CommonUtils.setRankBadge(label, rankValue);
        }
    }

    public static String getMetaData(String key) {
        try {
            // Reads a string from the application's manifest meta-data. Any exception, including a
            // missing meta-data bundle, gives "", while a missing key gives null from
            // Bundle.getString.
            ApplicationInfo appInfo = MelsaNorApplication.getInstance().getPackageManager().getApplicationInfo(ContextUtil.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isInterestSet() {
        // When user info is loaded, the result is whether getIsSetInterest equals "1". Without
        // user info, the local LOCAL_SET_INTEREST flag decides, and it defaults to false.
        if (MelsaNorApplication.getInstance().getUserInfo() != null) {
            if ("1".equals(MelsaNorApplication.getInstance().getUserInfo().getIsSetInterest())) {
                return true;
            } else {
                return false;
            }
        } else {
            if (SharedHelper2.getInstance().getBoolean("LOCAL_SET_INTEREST", false)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void showRecommendDialog(Context context) {
        // Builds a button-list dialog with the recommend_title text and the btn_recommend labels
        // and shows it.
        ButtonListDialog recommendDialog = new ButtonListDialog(context, R.drawable.iv_recommend_title_bagrou, context.getString(R.string.recommend_title), context.getResources().getStringArray(R.array.btn_recommend));
        recommendDialog.setListener(new ButtonListDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int which) {

            }
        });
        recommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        recommendDialog.show();
    }

    public static void showMenuDialog(Context context) {
        RedAwardDialog awardDialog = new RedAwardDialog(context);
        awardDialog.setOnDialogClickListener(new RedAwardDialog.RedAwardClickListener() {
            @Override
            public void onButtonClick(View view, int which) {

            }
        });
        awardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        awardDialog.show();
    }

    public static String[] getStringArrayById(int resArrayId) {
        return MelsaNorApplication.getInstance().getResources().getStringArray(resArrayId);
    }

    /**
     * Both bounds are inclusive: 3 and 5 give nextInt(3) + 3, that is 3, 4 or 5. When max is below
     * min, the bound is zero or negative and nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    public static boolean isHomeTypeZero() {
        String activeHomeType = SharedHelper2.getInstance().getString("APP_ACTIVE_HOME_TYPE", "0");
        String userHomeType = SharedHelper2.getInstance().getString("APP_USER_HOME_TYPE", "");
        String firstTabType = activeHomeType;
        // A non-empty APP_USER_HOME_TYPE overrides APP_ACTIVE_HOME_TYPE, which defaults to "0".
        // For example, active "0" with user "2" gives false, and active "0" with no user value
        // gives true.
        if (!TextUtils.isEmpty(userHomeType)) {
            firstTabType = userHomeType;
        }

        boolean isHomeZero = false;
        if (firstTabType.equals("0")) {
            isHomeZero = true;
        }
        return isHomeZero;
    }

    /**
     * Each of the len characters is drawn from the 26 lowercase letters and 10 digits. A len of
     * zero or less gives "".
     */
    public static String randomString(int len) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();

    }

    public static String stripFontTags(String oldText) {
        String newTest = "";
        if (TextUtils.isEmpty(oldText)) {
            return newTest;
        }
        // Removes opening and closing font tags whose attributes use only whitespace, =, # and
        // letters or digits, ignoring case: <font color=#ff0000>hi</font> gives hi. A tag with
        // quotes, such as color="red", does not match and stays.
        Pattern emojiPattern = Pattern.compile("</?font[\\s=#0-9A-Za-z]*>", Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emojiPattern.matcher(oldText);

        newTest = emojiMatcher.replaceAll("");
        return newTest;
    }

    public static void openSettings(Context context) {
        // The new-task flag lets this be called from a non-Activity context.
        context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isIndexValid(List list, int pos) {
        // A null list, or an index outside 0 to size minus 1, gives false.
        return list != null && pos >= 0 && pos < list.size();
    }

    public static void showLocationDialog(Context context, int titleResId, int msgResId, CommonDialog.CommonDialogClickListener listener) {
        final CommonDialog dialog = new CommonDialog(context, getStringRes(titleResId),
                getStringRes(msgResId),
                getStringArrayRes(R.array.btn_location_search),
                2);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int postion) {
                // Button 0 closes the dialog and forwards the click to listener. Button 1 closes
                // it and opens the general system settings. Any other position does nothing.
                switch (postion) {
                    case 0:
                        dialog.cancel();
                        if (listener != null) {
                            listener.onButtonClick(v, postion);
                        }
                        break;
                    case 1:
                        dialog.cancel();
                        openSettings(context);
                        break;
                }
            }
        });
        dialog.show();
    }

    public static int maxOf(int[] input) {
        // Expects a non-empty array, because input[0] seeds the result; an empty array throws
        // ArrayIndexOutOfBoundsException. minOf below follows the same rule.
        int max = input[0];
        for (int i : input) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    public static int minOf(int[] input) {
        int min = input[0];
        for (int i : input) {
            if (i < min) {
                min = i;
            }
        }
        return min;
    }

    public static boolean isVideoCardType(Object cardInfo) {
        boolean isVideoCardType = false;
        // A ListContInfo counts as a video card unless isVr is 1, videoType is 2, or forwordType
        // is 3 or 4. PaikeVideoInfo and DownloadVideo always count. Any other object, or null,
        // gives false.
        if (cardInfo instanceof ListContInfo) {
            ListContInfo listContInfo = (ListContInfo) cardInfo;
            if ("1".equals(listContInfo.getIsVr())) {
                isVideoCardType = false;
            } else if ("2".equals(listContInfo.getVideoType())) {
                isVideoCardType = false;
            } else if ("3".equals(listContInfo.getForwordType()) || "4".equals(listContInfo.getForwordType())) {
                isVideoCardType = false;
            } else {
                isVideoCardType = true;
            }
        } else if (cardInfo instanceof PaikeVideoInfo) {
            isVideoCardType = true;
        } else if (cardInfo instanceof DownloadVideo) {
            isVideoCardType = true;
        }

        return isVideoCardType;
    }

    public static boolean isClickableCard(Object cardInfo) {
        boolean isClickableCard = false;
        // Applies the same ListContInfo exclusions as isVideoCardType and also rejects forwordType
        // 10. PaikeVideoInfo and every other type are not clickable.
        if (cardInfo instanceof ListContInfo) {
            ListContInfo listContInfo = (ListContInfo) cardInfo;
            if ("1".equals(listContInfo.getIsVr())) {
                isClickableCard = false;
            } else if ("2".equals(listContInfo.getVideoType())) {
                isClickableCard = false;
            } else if ("3".equals(listContInfo.getForwordType()) || "4".equals(listContInfo.getForwordType())) {
                isClickableCard = false;
            } else if ("10".equals(listContInfo.getForwordType())) {
                return false;
            } else {
                isClickableCard = true;
            }
        } else if (cardInfo instanceof PaikeVideoInfo) {
            isClickableCard = false;
        }

        return isClickableCard;
    }

    public static void handleThirdPartyMessage(Activity activity, String msgInfo) {
        if (TextUtils.isEmpty(msgInfo)) {
            return;
        }
        ThirdMessageBean messageBean = ThirdMessageBean.toBean(msgInfo);

        // When the parsed message has extra data, its macros are replaced through
        // SystemUtils.replaceMacros. The result is requested through UrlRequester before
        // navigation, which uses the message's forward type, link type, url, id and bundle.
        if (!TextUtils.isEmpty(messageBean.getExtra())) {
            messageBean.setExtra(SystemUtils
                    .replaceMacros(messageBean.getExtra()));

            UrlRequester.request(messageBean.getExtra(), new HashMap<String, String>());
        }
        IntentNavigator.openUrlWithBundle(activity, messageBean.getFwType(), messageBean.getLinkType(), messageBean.getUrl(), messageBean.getId(), false, messageBean.getBundle());
    }

    public static void handleMessageLink(Activity activity, MsgInfo msgInfo, int msgType, PageInfo pageInfo) {
        String pageId = "";
        String eventCode = "";
        if (pageInfo != null) {
            pageId = pageInfo.getPage_id();
        }
        // The event code depends on the page. codeD gives CODE_104010, and codeI with msgType 0
        // gives CODE_309001. Any other page leaves it empty, and in that case no branch below logs
        // anything.
        if (ReportCodes.codeD.equals(pageId)) {
            eventCode = StatCode.CODE_104010;
        }
        if (ReportCodes.codeI.equals(pageId) && msgType == 0) {
            eventCode = StatCode.CODE_309001;
        }
        // Link type 0 returns to the home tab by posting MAIN_FRAG_HOME and finishing the
        // activity, and 99 opens the message detail screen. Every other type goes to
        // IntentNavigator.openByForwordType; they differ only in the logged action name and the
        // arguments passed.
        if ("0".equals(msgInfo.getLinkType())) {
            RxBus.get().post("MAIN_FRAG_HOME", new Object());
            activity.finish();

        } else if ("99".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_detail", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            Intent activityIntent = new Intent(activity, MessageInfoAty.class);
            if (msgType == 3) {//公告消息
                activityIntent.putExtra("head", getStringRes(R.string.notice_detail));
            } else {
                activityIntent.putExtra("head", getStringRes(R.string.message_system_act_page));
            }
            activityIntent.putExtra("title", msgInfo.getTitle());
            activityIntent.putExtra("detail", msgInfo.getDetail());
            activityIntent.putExtra("time", msgInfo.getPubTime());
            // The images list is cast to Serializable for the extra, so it must be a serializable
            // List implementation.
            activityIntent.putExtra("imgs", (Serializable) msgInfo.getImages());
            activity.startActivity(activityIntent);
        } else if ("5".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_list", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), "", "", msgInfo.getLink());

        } else if ("7".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_list", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), "", "", msgInfo.getLink());
        } else if ("8".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_new_list", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), "", "", msgInfo.getLink());
        } else if ("6".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_new_list", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), "", "", msgInfo.getLink());
        } else if ("3".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_detail", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            // Types 3 and 4 pass outOpen and the link as the second and third arguments, with the
            // cid for 3 and an empty fifth argument for 4. The other types pass only the link, as
            // the fifth argument.
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), msgInfo.getOutOpen(), msgInfo.getLink(), msgInfo.getCid());
        } else if ("4".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_detail", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), msgInfo.getOutOpen(), msgInfo.getLink(), "");
        } else if ("9".equals(msgInfo.getLinkType())) {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_hot_list", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), "", "", msgInfo.getLink());
        } else {
            if (!TextUtils.isEmpty(eventCode)) {
                ActionLogHelper.logAction(pageInfo, "check_detail", new AreaInfo(msgInfo.getReqId(), eventCode), new ItemInfo(msgInfo.getReqId(),
                        msgInfo.getId(), "3002", null));
            }
            IntentNavigator.openByForwordType(activity, msgInfo.getLinkType(), "", "", msgInfo.getLink());
        }
    }

    /**
     * For PaikeVideoInfo, nickname and duration are joined as nick | 3:20 when both exist. The
     * nickname alone is used when duration is empty, and the duration alone when there is no user
     * or nickname. NormalPaikeVideoInfo follows the same pattern, and any other type gives "".
     */
    public static String getAuthorDurationText(Object cardInfo) {
        String authorDurationText = "";
        if (cardInfo instanceof PaikeVideoInfo) {
            PaikeVideoInfo listContInfoNext = (PaikeVideoInfo) cardInfo;
            if (listContInfoNext.getUserInfo() != null && !TextUtils.isEmpty(listContInfoNext.getUserInfo().getNickname())) {
                if (TextUtils.isEmpty(listContInfoNext.getDuration())) {
                    authorDurationText = listContInfoNext.getUserInfo().getNickname();
                } else {
                    authorDurationText = listContInfoNext.getUserInfo().getNickname() + " | " + listContInfoNext.getDuration();
                }
            } else {
                authorDurationText = listContInfoNext.getDuration();
            }
        } else if (cardInfo instanceof NormalPaikeVideoInfo) {
            NormalPaikeVideoInfo listContInfoNext = (NormalPaikeVideoInfo) cardInfo;
            if (TextUtils.isEmpty(listContInfoNext.getNickname())) {
                authorDurationText = listContInfoNext.getDuration();
            } else if (TextUtils.isEmpty(listContInfoNext.getDuration())) {
                authorDurationText = listContInfoNext.getNickname();
            } else {
                authorDurationText = listContInfoNext.getNickname() + " | " + listContInfoNext.getDuration();
            }
        }
        return authorDurationText;
    }

    public static void setVideoSizeLabel(View vPlayLayout, TextView tvTimeAuthor, Object cardInfo) {
        // Hides the size layout whenever networkType is 2. Otherwise the layout is shown only when
        // a file size text is found, and that text is written to tvTimeAuthor.
        if (MelsaNorApplication.networkType == 2) {
            vPlayLayout.setVisibility(View.GONE);
        } else {
            if (cardInfo instanceof ListContInfo) {
                ListContInfo listContInfo = (ListContInfo) cardInfo;
                // ListContInfo with videoType 2 and liveStatus 1, or with forwordType 3 or 4,
                // hides the layout. Other ListContInfo items read the size text from their video
                // list.
                if ("2".equals(listContInfo.getVideoType()) && listContInfo.getLiveStatus().equals("1")) {
                    vPlayLayout.setVisibility(View.GONE);
                } else if ("3".equals(listContInfo.getForwordType()) || "4".equals(listContInfo.getForwordType())) {
                    vPlayLayout.setVisibility(View.GONE);
                } else {
                    String fileSizeText = VideoListFilter.getFileSizeText(listContInfo.getVideos());
                    if (TextUtils.isEmpty(fileSizeText)) {
                        vPlayLayout.setVisibility(View.GONE);
                    } else {
                        vPlayLayout.setVisibility(View.VISIBLE);
                        tvTimeAuthor.setText(fileSizeText);
                    }
                }
            } else if (cardInfo instanceof PaikeVideoInfo) {
                PaikeVideoInfo listContInfo = (PaikeVideoInfo) cardInfo;
                String fileSizeText = "";
                try {
                    // The file size must parse as a number; a parse failure leaves the text empty,
                    // which hides the layout.
                    fileSizeText = FileUtils.formatSize(Double.valueOf(listContInfo.getFileSize()));
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(fileSizeText)) {
                    vPlayLayout.setVisibility(View.GONE);
                } else {
                    vPlayLayout.setVisibility(View.VISIBLE);
                    tvTimeAuthor.setText(fileSizeText);
                }
            } else if (cardInfo instanceof NextInfo) {
                NextInfo listContInfoNext = (NextInfo) cardInfo;
                String fileSizeText = listContInfoNext.getFileSize();
                if (TextUtils.isEmpty(fileSizeText)) {//文件大小为空时，从视频列表获取
                    fileSizeText = VideoListFilter.getFileSizeText(listContInfoNext.getVideos());
                }
                if (TextUtils.isEmpty(fileSizeText)) {
                    vPlayLayout.setVisibility(View.GONE);
                } else {
                    vPlayLayout.setVisibility(View.VISIBLE);
                    tvTimeAuthor.setText(fileSizeText);
                }
            } else {
                vPlayLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void showPushDialog(Context context, int titleId, int contentId, final CommonDialog.CommonDialogClickListener listener) {
        final PageInfo pageInfo = ActionLogHelper.newPageInfo("", ReportCodes.pageCodeJ);
        final PushOpenDialog dialog = new PushOpenDialog(context, getStringArrayRes(R.array.btn_push_open));
        dialog.setOnButtonClickListener(new PushOpenDialog.PushOpenClickListener() {
            @Override
            public void onButtonClick(View view, int which) {
                // Button 0 logs CODE_400014, closes the dialog and opens this app's settings page.
                // Button 11 logs CODE_400013, closes the dialog and forwards the click. Any other
                // index is ignored.
                switch (which) {
                    case 0:
                        AreaInfo areaInfoTmp = new AreaInfo("", StatCode.CODE_400014);
                        ActionLogHelper.logAction(pageInfo, "", areaInfoTmp, null);
                        dialog.cancel();
                        openAppSettings(context);

                        break;
                    case 11:
                        AreaInfo areaInfoTmpTips = new AreaInfo("", StatCode.CODE_400013);
                        ActionLogHelper.logAction(pageInfo, "", areaInfoTmpTips, null);
                        dialog.cancel();
                        if (listener != null) {
                            listener.onButtonClick(view, which);
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    // The helpers below under the names other screens call them by.
    /** The chat client the share types 1 and 2 need. */
    public static boolean isShareClientInstalled(Context context) {
        return isWeChatInstalled(context);
    }

    /** The client the share types 4 and 5 need. */
    public static boolean isAltShareClientInstalled(Context context) {
        return isQqInstalled(context);
    }

    public static float getDimension(int resId) {
        return getDimensionRes(resId);
    }

    public static int getColor(int resId) {
        return getColorRes(resId);
    }

    public static String getString(int resId) {
        return getStringRes(resId);
    }

    public static String getResString(int resId) {
        return getStringRes(resId);
    }

    public static String[] getStringArray(int resId) {
        return getStringArrayRes(resId);
    }

    public static void toast(String info) {
        showToast(info);
    }

    public static void toastText(String info) {
        showToast(info);
    }

    public static void showToastText(String info) {
        showToast(info);
    }

    public static void toastRes(int resId) {
        showToastRes(resId);
    }

    /** Input with all whitespace removed ("" for empty), to test for blank input. */
    public static String removeBlank(String content) {
        return removeWhitespace(content);
    }

    public static String filterText(String content) {
        return removeWhitespace(content);
    }

    /** Input without emoji ("" for empty), to test for emoji-only input. */
    public static String trim(String content) {
        return stripEmoji(content);
    }

    public static String trimText(String content) {
        return stripEmoji(content);
    }

    /**
     * Adds without abbreviating, while increaseCount below abbreviates from 10000 with 万. For
     * example, "9999" plus 1 gives "10000" here and "1万" there.
     */
    public static String plusCount(String count, int more) {
        return addToCountText(count, more);
    }

    public static String increaseCount(String count, int more) {
        return formatCount(count, more);
    }

    public static boolean isValidIndex(List list, int pos) {
        return isIndexValid(list, pos);
    }

    public static boolean isHomeTypeHot() {
        return isHomeTypeZero();
    }

    /** A share link tagged with the share target (the st parameter). */
    public static String buildShareUrl(String link, int st) {
        return appendStParam(link, st);
    }

    public static Uri getLocalFileUri(String path) {
        return toFileUri(path);
    }

    /**
     * cornersRadius reaches loadUriImageScaled as a pixel radius with FIT_START, and the uri is
     * evicted from Fresco's caches on every call.
     */
    public static void displayImage(SimpleDraweeView view, Uri uri, int cornersRadius) {
        loadUriImage(view, uri, cornersRadius);
    }

    public static String getVideoOrientation(String videoPath) {
        return isVideoPortrait(videoPath);
    }

    public static String getImageOrientation(String imagePath) {
        return isImagePortrait(imagePath);
    }

    public static void loadAvatar(SimpleDraweeView view, String url) {
        // Goes through loadCircleImage, so @!c120 is appended to the url.
        loadCircleImage(view, url);
    }

    /** The corner label of a card: its text on the ad or highlight background, hidden when empty. */
    public static void setLabelStyle(TextView label, String labelDesc) {
        setTagLabel(label, labelDesc);
    }

    public static void setCornerLabel(TextView label, String labelDesc) {
        setTagLabel(label, labelDesc);
    }

    public static void setText(TextView label, String labelDesc) {
        setTagLabel(label, labelDesc);
    }

    /** Opens an ad's link in the app's web page. */
    public static void openAdUrl(Context context, String url) {
        // An empty or null url does nothing. Otherwise the link goes to
        // IntentNavigator.openWebLink with false as the third argument.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IntentNavigator.openWebLink(context, url, false);
    }

    /** A result message may be shown only on a screen still in front and not finishing. */
    public static boolean canShowToast(Context context, int resId) {
        // resId is only checked against 0. A non-Activity context, such as the application
        // context, always passes.
        if (resId == 0 || context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    public static boolean canShowMessage(Context context, int resId) {
        return canShowToast(context, resId);
    }

    /** Counts this entry to the main screen (the notification prompt waits for the second). */
    public static void showPushTip(Context context) {
        recordAppEntry(context);
    }

    /** Shows the notification prompt when it is due; true when it was shown. */
    public static boolean checkNotificationDialog(Context context) {
        return checkNotificationTip(context);
    }

    public static void startUpdate() {
        // Starts or resumes the background download from the saved keys, so the loading config's
        // version info must be loaded.
        startFlowDownload();
    }

    /** After a refused permission: a dialog that leads to the app's settings. */
    public static void showPermissionDialog(Context context, int titleResId, int msgResId, CommonDialog.CommonDialogClickListener listener) {
        // The dialog always uses the btn_location_search labels. Button 1 opens the general system
        // settings through openSettings, and button 0 forwards the click to listener.
        showLocationDialog(context, titleResId, msgResId, listener);
    }

    //跳转到应用设置页面
    public static void openAppSettings(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 2.3 and later open this app's details page through a package: uri. The other
        // branch targets the settings app's details activity on 2.2 and earlier. The new-task flag
        // lets a non-Activity context start it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    public static void recordAppEntry(Context context) {
        int vCode = SystemUtils.getVersionCode(context);
        int localVersionCode = SharedHelper2.getInstance().getInt("APP_ENTRY_LAST_VERSION", 0);
        int entryMainTimes = SharedHelper2.getInstance().getInt("APP_ENTRY_MAIN_TIMES", 0);
        // The count restarts when the saved version differs from the running one. A saved 0 means
        // no earlier entry was recorded and does not reset the count.
        if (localVersionCode != 0 && vCode != localVersionCode) {
            entryMainTimes = 0;
        }
        // Counts only while the value is not negative. After checkNotificationTip stores -1, every
        // entry leaves it at -1 until a version change resets it to 0. Without a prompt, entries
        // go 1, 2, 3 and so on.
        if (entryMainTimes >= 0) {
            entryMainTimes++;
        }
        SharedHelper2.getInstance().putInt("APP_ENTRY_MAIN_TIMES", entryMainTimes);
        SharedHelper2.getInstance().putInt("APP_ENTRY_LAST_VERSION", vCode);
    }

    public static boolean checkNotificationTip(Context context) {
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        int entryMainTimes = SharedHelper2.getInstance().getInt("APP_ENTRY_MAIN_TIMES", 0);
        // The prompt appears from the second counted entry onward, and only while notifications
        // are off. With notifications on, nothing changes and the count keeps growing.
        if (entryMainTimes >= 2 && !isEnabled) {
            showPushDialog(context, R.string.user_notification_tip, R.string.start_notification_service_desc, null);
            // Storing -1 stops recordAppEntry from counting, so the prompt is not shown again for
            // this version.
            SharedHelper2.getInstance().putInt("APP_ENTRY_MAIN_TIMES", -1);
            return true;
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                // Compares each installed package name, ignoring case. Any exception, such as one
                // from a null context, gives false.
                if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isQqDownloaderInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.android.qqdownloader");
    }

    public static boolean openYybDownload(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("tmast://download?pname=" + "com.mobile.videonews.li.video" + "&oplist=1;2&via=ANDROIDYYB.UPDATE.LISHIPIN");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isAdEnabled() {
        // networkType 1 disables it outright; otherwise the result follows
        // AppSettings.isAutoPlayOnNext.
        if (MelsaNorApplication.networkType == 1) {
            return false;
        }
        if (AppSettings.getInstance().isAutoPlayOnNext()) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否弹绑定手机弹窗
     *
     * @param buttonName
     * @return
     */
    public static boolean shouldShowBindPrompt(String buttonName) {
        // The two exempt button names never get the prompt. Otherwise it is shown only for login
        // types 0 to 3 with loaded user info whose mobile is empty. Any other login type, or
        // missing user info, gives false.
        if (!TextUtils.isEmpty(buttonName)) {
            if ("ifCanComment".equals(buttonName)) {
                return false;
            }
            if ("bindPhoneOrRecord".equals(buttonName)) {
                return false;
            }
        }
        int loginType = MelsaNorApplication.getInstance().getLoginType();
        if ((loginType == 0 || loginType == 1 || loginType == 2 || loginType == 3)
                && MelsaNorApplication.getInstance().getUserInfo() != null) {
            if (TextUtils.isEmpty(MelsaNorApplication.getInstance().getUserInfo().getMobile())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdCard(ListContInfo cardInfo) {
        // Requires both the ad corner label and forwordType 3. cardInfo must be non-null.
        return !TextUtils.isEmpty(cardInfo.getCornerLabelDesc()) && cardInfo.getCornerLabelDesc().equals(getStringRes(R.string.ad)) && cardInfo.getForwordType().equals("3");
    }

    public static String getDefaultLocation() {
        return "110.0213,121.2532";
    }
}
