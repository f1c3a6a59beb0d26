/*
 * Shows the user's uploaded videos with each item's upload state and progress, and sends taps to
 * record, submit, pause or resume, delete, play, or open an activity page. It extends a base
 * screen and drives that screen's fields (refreshLayout, uploadAdapter, listProtocol, nextUrl,
 * needRefresh, pageHelper) and its callbacks (onVideoUpdated, onProgressUpdate,
 * onVideoStateChanged, onVideoAdded, onVideoError). List pages come from UploadVideoCache, with
 * this screen passed in. When loading config is missing, LoadingConfigManager fetches it before
 * any reload. Upload and network events arrive through RxBus on the main thread, so the register
 * call in initListener must stay paired with the unregister call in destroyWork.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.FrescoImageUtil;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.io.File;

/**
 * 我的视频列表页面，展示上传的视频及其上传状态
 */
public class VideoNewsFlowAty extends VideoNewsBaseAty {

    /** 上传规则背景图 */
    private ImageView newsNormalLogo;
    /** 提现规则背景图 */
    private ImageView crashNormalLogo;
    /** 列表没有数据时所展现的布局 */
    private View blankLayout;
    /** 拍摄入口 */
    private TextView newsNormalCall;

    /**
     * 处理意图
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The string must match this class's fully qualified name, so moving or renaming the class
        // without updating it changes which activities are finished.
        IntentNavigator.finishActivityByName("com.mobile.videonews.li.video.act.mine.VideoNewsFlowAty");
    }

    @Override
    public void initView() {
        super.initView();
        // Listeners in initListener and the logic in refreshView both use these views, so initView
        // has to run before either; an id missing from the layout leaves the field null.
        crashNormalLogo = (ImageView) findViewById(R.id.iv_crash_normal_logo);
        newsNormalLogo = (ImageView) findViewById(R.id.iv_news_normal_logo);
        newsNormalCall = (TextView) findViewById(R.id.iv_news_normal_call);
        blankLayout = findViewById(R.id.layout_normal_blank_nopaike);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registering lets the @Subscribe methods below receive upload and network events.
        // destroyWork unregisters, and without that call this screen would stay registered on the
        // bus after it is destroyed.
        RxBus.get().register(this);
        titleBar.setTitleText(R.string.mypage_broke_video_mynew);
        titleBar.setGainViewVisible(true);
        // The header tip, the take-video button and newsNormalCall all call recordVideo, so the
        // choice between submitting and recording is made in one place.
        headTipsFlowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();

            }
        });
        takeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
            }
        });
        gotoFlowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入如何成为拍客的说明页面
                Intent intent = new Intent(VideoNewsFlowAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "How_become_paike");
                intent.putExtra("title", CommonUtils.getStringRes(R.string.videonew_explain_howto));
                startActivity(intent);
            }
        });
        // The pull-down handler logs the gesture and reloads only when UploadManager has no
        // current file path. When a path is set, the reload is skipped and only refreshLayout.g()
        // is called.
        refreshLayout.setPtrHandler(new b_2() {

            @Override
            public void a(PtrFrameLayout frame) {
              ActionLogHelper.buildPullDownLog(new PageInfo(reqId, pageId, ReportCodes.PAGE_MY_VIDEO_NEWS));
                // When config is missing it is fetched first, and the check is repeated in
                // onSuccess because a successful response can still leave config missing. That
                // case and onError both show a toast.
                if (CommonUtils.isConfigMissing()) {
                    LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(LoadingProtocol obj) {
                            Logger.e(className, "LoadingCache IS READY");
                            if (!CommonUtils.isConfigMissing()) {
                                // This is the same file-path check as the non-fetch branch, so
                                // both routes behave alike once config is present.
                                if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {
                                    refreshLayout.g();
                                } else {
                                    // needRefresh is set to true before every reload and load-more
                                    // request in this screen.
                                    needRefresh = true;
                                    reloadList();
                                }
                            } else {
                                Logger.e(className, "LoadingCache IS NULL");
                                refreshLayout.g();
                                showToastRes(R.string.videonew_load_failtip);
                                // The reload view replaces the page only while the loading view is
                                // still visible, so a failed refresh over an already drawn page
                                // does not swap in the reload view.
                                if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                    pageHelper.showReloadView();
                                }
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                            Logger.e(className, "LoadingCache IS NOT READY");
                            refreshLayout.g();
                            showToast(msg);
                            if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                pageHelper.showReloadView();
                            }
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {
                        refreshLayout.g();
                    } else {
                        needRefresh = true;
                        reloadList();
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void a() {
               // Load-more requests nextUrl, where reloadList requests the fixed first-page path;
               // the other arguments are the same in both calls.
               ActionLogHelper.buildPullUpLog(new PageInfo(reqId, pageId, ReportCodes.PAGE_MY_VIDEO_NEWS));
                needRefresh = true;
                UploadVideoCache.getInstance().fetchVideoListPage(nextUrl, "1", "", "", "1", VideoNewsFlowAty.this);
            }
        });
        uploadAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {

            @Override
            public void onReachStart() {

            }

            @Override
            public void onItemEvent(int action, int position, int extra, View view) {
                // The position is converted with getRealPosition only when a header/footer wrapper
                // exists, so uploadAdapter is indexed with the converted value.
                if (headerFooterAdapter != null) {
                    position = headerFooterAdapter.getRealPosition(position);
                }

                // Nothing happens when both the server list and the adapter are empty, and
                // ListContInfo items are skipped, so the PaikeVideoInfo cast below runs only on
                // items that are not ListContInfo.
                if (listProtocol.getVideoList().size() == 0 && uploadAdapter.getItemCount() == 0) {
                    return;
                }

                if (uploadAdapter.getItem(position) instanceof ListContInfo) {
                    return;
                }

                PaikeVideoInfo info = (PaikeVideoInfo) uploadAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_paik_eact_name_tips:
                        String mid = info.getActivityInfo().getActivityId();
                        String name = info.getActivityInfo().getName();
                        String iconUrl = info.getActivityInfo().getBackgroundImg();
                        // A missing background image becomes an empty string, but a missing
                        // activity id or name cancels opening the activity page.
                        if (TextUtils.isEmpty(iconUrl)) {
                            iconUrl = "";
                        }
                        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(name)) {
                            return;
                        }
                        IntentNavigator.openPaikeActivity((Context) VideoNewsFlowAty.this, mid, name, iconUrl);
                        break;

                    case R.id.tv_click_submit:
                        // The item is invalidated before it is resubmitted, in the same way
                        // finishUpload invalidates before saving.
                        info.invalidate();
                        startSubmit(info);
                        break;
                    case R.id.tv_delete_content_img:
                        confirmDelete(position, info);
                        break;
                    case R.id.rl_progress_area:
                        // Tapping a state-1 item pauses it and sets state 12, and tapping a
                        // state-12 item resumes it and sets state 1. The item is changed in place
                        // and the adapter notified, so the row redraws at once. Any other state
                        // does nothing here.
                        if (info != null && info.getState() == 1) {
                            // 设置暂停状态
                            UploadVideoCache.getInstance().pauseUpload(info);
                            ((PaikeVideoInfo) uploadAdapter.getItem(position)).setState(12);
                            uploadAdapter.notifyDataChanged();
                        } else if (info != null && info.getState() == 12) {
                            Logger.e("jktag==LiVideo==0000000", "==" + info.getOnlyState());
                            // Resuming needs isOfflineMode to return true; otherwise a tip toast
                            // is shown and the upload stays paused at state 12.
                            if (!isOfflineMode()) {
                                showToastRes(R.string.paike_flow_tip);
                                return;
                            }

                            UploadVideoCache.getInstance().resumeUpload(info);
                            ((PaikeVideoInfo) uploadAdapter.getItem(position)).setState(1);
                            uploadAdapter.notifyDataChanged();
                        } else if (info != null && info.getState() == 2) {
                            // For state 2, only toasts are shown: the first when isOfflineMode
                            // returns false, the second otherwise.
                            if (!isOfflineMode()) {
                                showToastRes(R.string.paike_flow_tip);
                                return;
                            }
                            showToastRes(R.string.paike_working_tip);
                        }
                        break;
                    case R.id.ll_paike_smallvideo_play:
                    case R.id.ll_small_play:
                        // Both play views share this branch; after playback starts, the tapped
                        // view is passed to ViewDelayUtils.disableViewTemporarily.
                        uploadAdapter.playVideo(VideoNewsFlowAty.this, info, reqId, pageId, position);
                        ViewDelayUtils.disableViewTemporarily(view);
                        break;

                    default:

                        break;
                }
            }
        });
        // 点击进入拍摄或投稿流程
        newsNormalCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();

            }
        });

        crashNormalLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both rule images open the same web page type, and unlike the how-to page no
                // title extra is passed.
                Intent intent = new Intent(VideoNewsFlowAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "User_agreement");
                startActivity(intent);
            }
        });
        newsNormalLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoNewsFlowAty.this, CommonWebViewAty.class);
                intent.putExtra("urlType", "User_agreement");
                startActivity(intent);
            }
        });

        MelsaNorApplication.getInstance().getUserInfo().getLevel();
        // hasUserLevel picks the styles once here. With a level, the screen gets the has-data
        // background, the flow button style, a hidden gotoFlowLayout and the video-news tip;
        // without one, it gets the other set. refreshView reads hasUserLevel again each time it
        // runs.
        if (MelsaNorApplication.getInstance().hasUserLevel()) {
            headTipsFlowView.setBackgroundResource(R.drawable.paike_activity_has_data_record);
            takeVideoButton.setBackgroundResource(R.drawable.bt_upload_act_takevideo_flow);
            gotoFlowLayout.setVisibility(View.GONE);
            headFlowView.setText(R.string.paike_video_null_videonews_tips);

        } else {
            headTipsFlowView.setBackgroundResource(R.drawable.paike_activity_no_data_record);
            takeVideoButton.setBackgroundResource(R.drawable.bt_upload_act_takevideo);
            gotoFlowLayout.setVisibility(View.VISIBLE);
            headFlowView.setText(R.string.paike_video_null_tips);
        }
    }

    @Override
    public void onReloadClick() {
        // The reload view is hidden and needRefresh set before either branch. Unlike pull-down,
        // this path does not check UploadManager's current file path.
        pageHelper.setReloadVisible(false);
        needRefresh = true;
        if (CommonUtils.isConfigMissing()) {
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(LoadingProtocol obj) {
                    // After a fetch, the list reloads only if config is now present. Otherwise the
                    // screen falls back to the reload view, and no toast is shown on this success
                    // path.
                    if (!CommonUtils.isConfigMissing()) {
                        reloadList();
                    } else {
                        if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                            pageHelper.showReloadView();
                        }
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    showToast(msg);
                    if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                        pageHelper.showReloadView();
                    }
                }
            });
        } else {
            reloadList();
        }
    }

    @Override
    public void reloadList() {
        // The adapter is marked as refreshing before the first page is requested, and the response
        // is handed to this screen, which is passed as the last argument.
        uploadAdapter.setRefreshing(true);
        UploadVideoCache.getInstance().fetchVideoListPage("/clt/jsp/v4/myVideoList.jsp", "1", "", "", "1", VideoNewsFlowAty.this);
    }

    /**
     * 生成录制文件路径，并进入投稿页面或拍摄页面
     */
    @Override
    protected void recordVideo() {
        try {
            // The path is stamped with the time, for example root/DCIM/Camera/1700000000000.mp4.
            // If getStorageRoot throws, the cache root is used with the same kind of file name, so
            // recordedPath is set on both paths.
            recordedPath = StoragePaths.getStorageRoot(this, false) + File.separator + "DCIM"
                    + File.separator + "Camera"
                    + File.separator + System.currentTimeMillis() + ".mp4";
        } catch (Exception e) {
            recordedPath = StoragePaths.getCacheRoot()
                    + File.separator + System.currentTimeMillis() + ".mp4";
            e.printStackTrace();
        }

        MelsaNorApplication.getInstance().getUserInfo().getLevel();
        // Users with a level go to the manuscript screen with REQUEST_MANUSCRIPT, but only if
        // checkBindMobile returns true. Users without one record a short video, and only once
        // media permissions are held.
        if (MelsaNorApplication.getInstance().hasUserLevel()) {
            if (!IntentNavigator.checkBindMobile(this)) {
                return;
            }
            Intent intent = new Intent(this, PaikeAddManuscriptAty.class);
            intent.putExtra("mReqId", reqId);
            intent.putExtra("mPvId", pageId);
            intent.putExtra("createTag", "initTag");
            startActivityForResult(intent, REQUEST_MANUSCRIPT);
        } else {
            if (PermissionUtils2.checkMediaPermissions(this)) {
                MelsaNorApplication.getInstance().getUserInfo().getLevel();

                // This branch runs only when hasUserLevel was just false, so the third argument is
                // "1" unless the level changed in between.
                IntentNavigator.recordShortVideo((Context) this,
                        "", MelsaNorApplication.getInstance().hasUserLevel() ? "0" : "1", (ActivityInfo) null,
                        (LocalChannelInfo) null);
            } else {
                // The grant result is handled in onRequestPermissionsResult under request code 3.
                PermissionUtils2.requestMediaPermissions(this);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, any denied entry calls startQupaiService and returns. If every entry
        // is granted, recording starts with the same arguments recordVideo uses. An empty
        // grantResults array, as Android delivers for a cancelled request, skips the loop and also
        // starts recording.
        if (requestCode == 3) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    startQupaiService();
                    return;
                }
            }
            MelsaNorApplication.getInstance().getUserInfo().getLevel();
            MelsaNorApplication.getInstance().getUserInfo().getLevel();
            IntentNavigator.recordShortVideo((Context) this,
                    "", MelsaNorApplication.getInstance().hasUserLevel() ? "0" : "1", (ActivityInfo) null,
                    (LocalChannelInfo) null);
        }
    }

    /**
     * 根据列表数据刷新界面
     */
    @Override
    public void refreshView() {
        // With an empty adapter and a user level, the normal content shows. With an empty adapter
        // and no level, the blank layout shows and both rule images are downloaded. With a
        // non-empty list, only the take-video button is visible, so that button is hidden whenever
        // the adapter is empty.
        if (uploadAdapter.getItemCount() == 0) {
            if (MelsaNorApplication.getInstance().hasUserLevel()) {
                blankLayout.setVisibility(View.GONE);
                flowNormalContent.setVisibility(View.VISIBLE);
                takeVideoButton.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.VISIBLE);
                flowNormalContent.setVisibility(View.GONE);
                takeVideoButton.setVisibility(View.GONE);
                // 下载的图片地址
                FrescoImageUtil.downloadImage(listProtocol.getConfigInfo().getCashRuleBg(),
                        this, new FrescoImageUtil.DownloadCallback() {
                            @Override
                            public void onDownloadResult(String filepath) {
                                // A download result is used only if the returned path exists on
                                // disk, and each image is loaded into its own ImageView.
                                if (CommonUtils.isPathExists(filepath)) {
                                    loadBackgroundImage(filepath, crashNormalLogo);
                                }
                            }
                        });
                FrescoImageUtil.downloadImage(listProtocol.getConfigInfo().getUploadRuleBg(),
                        this, new FrescoImageUtil.DownloadCallback() {
                            @Override
                            public void onDownloadResult(String filepath) {
                                if (CommonUtils.isPathExists(filepath)) {
                                    loadBackgroundImage(filepath, newsNormalLogo);
                                }
                            }
                        });
            }
        } else {
            blankLayout.setVisibility(View.GONE);
            flowNormalContent.setVisibility(View.GONE);
            takeVideoButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载背景图，并按屏幕宽度等比设置控件尺寸
     */
    private void loadBackgroundImage(final String filepath, final ImageView iv) {
        // Decoding runs on THREAD_POOL_EXECUTOR, so the two rule images can decode in parallel
        // instead of queuing on AsyncTask's serial default executor.
        AsyncTask<String, Integer, Bitmap> loadImageTask = new AsyncTask<String, Integer, Bitmap>() {

            /**
             * 入口参数为String类型的可变长度参数
             */
            @Override
            protected Bitmap doInBackground(String... params) {

                return decodeBitmap(params);
            }

            /**
             * 当doInBackground()完成后，系统会自动调用这个方法，并将doInBackground()方法返回的值传入
             * 此方法中。运行在UI线程当中，可以用来更新UI
             */
            @Override
            protected void onPostExecute(Bitmap result) {
                showBitmap(result);
            }

            /**
             * 实际的Bitmap解析代码
             */
            protected Bitmap decodeBitmap(String... params) {
                // decodeBitmap ignores params and reads the captured filepath, which is why
                // execute is given an empty array.
                return BitmapFactory.decodeFile(filepath);
            }

            /**
             * 显示Bitmap
             */
            protected void showBitmap(final Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A null bitmap from a failed decode hides the view instead of leaving it empty at
                // its old size.
                if (bitmap != null) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageBitmap(bitmap);
                    // A second decode reads only the bounds, giving the original size without
                    // allocating pixels, so the height can be scaled to full screen width at the
                    // same aspect ratio. For example, a 1080-pixel screen and a 750x300 image give
                    // 1080*300/750 = 432; integer division truncates.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filepath, options);
                    int screenWidth = ScreenUtils.getScreenWidth();// 屏幕宽度
                    int bitmapWidth = options.outWidth;// 图片原始的宽度
                    int bitmapHeight = options.outHeight;// 图片原始的高度
                    int dHeight = screenWidth * bitmapHeight / bitmapWidth;
                    ViewUtils.setSize(iv, screenWidth, dHeight);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }

        };
        loadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * 上传任务自动开始时刷新对应条目
     */
    @Subscribe(tags = {@Tag("FILE_AUTO_START_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void autoStartUpload(final PaikeVideoInfo mVideoInfo) {
        String filepath = "";
        // This runs for sourceType "0", or for any other source whose getOnlyState is not 12, so a
        // non-"0" item in state 12 is not refreshed. For "0" items, filepath is the id of the
        // first file with status "0" and state 1, and stays empty when no file matches.
        if (mVideoInfo.getSourceType().equals("0") || mVideoInfo.getOnlyState() != 12) {
            if (mVideoInfo.getSourceType().equals("0")) {
                for (int i = 0; i < mVideoInfo.getVideoFiles().size(); i++) {
                    VideoFile mVideoFile = mVideoInfo.getVideoFiles().get(i);
                    if (mVideoFile.getStatus().equals("0") && mVideoFile.getState() == 1) {
                        filepath = mVideoInfo.getVideoFiles().get(i).getId();
                        break;
                    }
                }
            }
            onVideoUpdated(mVideoInfo.getVideoId(), filepath);
        }
    }

    /**
     * 文件上传百分比
     */
    @Subscribe(tags = {@Tag("FILE_UPLAOD_PERCENT_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void fileUpLoadPercent(UploadRecord uploadRecord) {
        Logger.e("jktag==baseaty==", "onUploadProgress==percent==" + uploadRecord.progress);
        // The record's file id, local path, progress, bucket and OSS path are passed to the base
        // screen unchanged.
        onProgressUpdate(uploadRecord.fileId, uploadRecord.nativePath, uploadRecord.progress,
                uploadRecord.bucket, uploadRecord.ossPath);
    }

    /**
     * 上传完成
     */
    @Subscribe(tags = {@Tag("FILE_FINISH_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void finishUpload(PaikeVideoInfo mVideoInfo) {
        String filePath = "";
        // For sourceType "0", only the first file with status "0" and state 1 is set to state 3,
        // and its id is reported. Other sources set the whole video to state 3 and report an empty
        // path. The video is saved and the upload files cleared before the UI callback runs.
        mVideoInfo.invalidate();
        if (mVideoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < mVideoInfo.getVideoFiles().size(); i++) {
                VideoFile mVideoFile = mVideoInfo.getVideoFiles().get(i);
                if (mVideoFile.getStatus().equals("0") && mVideoFile.getState() == 1) {
                    mVideoInfo.getVideoFiles().get(i).setState(3);
                    filePath = mVideoInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        } else {
            mVideoInfo.setState(3);// 成功要设置为完成3
        }
        // 保存视频文件信息
        UploadVideoCache.getInstance().saveVideoInfo(mVideoInfo);
        // 清除文件列表
        UploadManager.getInstance().clearUploadFiles();
        onVideoStateChanged(mVideoInfo.getVideoId(), filePath);
    }

    /**
     * 文件上传错误
     */
    @Subscribe(tags = {@Tag("FILE_ERROR_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void errorUpload(final PaikeVideoInfo mVideoInfo) {
        String filePath = "";
        // Files are picked with the same rule as in finishUpload, but no state is changed; the row
        // is refreshed through onVideoAdded with the id, or with an empty path when no file
        // matches.
        if (mVideoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < mVideoInfo.getVideoFiles().size(); i++) {
                VideoFile mVideoFile = mVideoInfo.getVideoFiles().get(i);
                if (mVideoFile.getStatus().equals("0") && mVideoFile.getState() == 1) {
                    filePath = mVideoInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        // 刷新ui
        onVideoAdded(mVideoInfo.getVideoId(), filePath);
    }

    /**
     * 网络切换为wifi时的提示
     */
    @Subscribe(tags = {@Tag("NET_CHANGE_WIFI")}, thread = EventThread.MAIN_THREAD)
    public void changeWifiTips(String tip) {
        // The Wi-Fi and mobile-data events both pass their tip text unchanged to onVideoError.
        onVideoError(tip);
    }

    /**
     * 网络切换为移动数据时的提示
     */
    @Subscribe(tags = {@Tag("NET_CHANGE_MOBILE")}, thread = EventThread.MAIN_THREAD)
    public void changeMobileTips(String tip) {
        onVideoError(tip);
    }

    @Override
    public void destroyWork() {
        super.destroyWork();
        // Unregistering happens after the base cleanup and undoes the register call in
        // initListener, so no bus events reach this screen after it is destroyed.
        RxBus.get().unregister(this);
    }
}
