/*
 * Lists the user's uploaded videos for the local channel, lets the user record new ones and
 * controls their uploads. handleIntent reads the cached-submit extras and the channel from the
 * application, and initListener later uses them for the title, the list requests and the submit
 * screen, so it depends on handleIntent having run first. List pages come from
 * UploadVideoCache.fetchVideoListPage, which is given this activity, and the shared base-class
 * state (listProtocol, nextUrl, needRefresh, uploadAdapter) drives refreshView. Upload progress,
 * finish, error and network changes arrive as RxBus events on the main thread, between
 * registration in initListener and unregistration in destroyWork.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.e_2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.io.File;

public class VideoNewsLocalLifeAty extends VideoNewsBaseAty {

    /**
     * Sent as the fromType extra when this screen opens VideoNewsV4Submit for a cached video.
     */
    protected static final String FROM_TYPE_LOCAL = "1001";//同城视频上传来源：LOCAL 同城视频
    private Button takeVideoButton2;//拍摄视频
    private TextView tipTextOne;//同城拍客提示
    private TextView tipTextFive;//同城拍客提示
    private TextView tipTextThree;//同城拍客提示
    /**
     * Stays null unless handleIntent finds the application in local-channel or default-flag mode;
     * it is still passed as-is to the submit and recording screens.
     */
    private LocalChannelInfo channelInfo;//频道
    /**
     * The three channel strings below keep their empty defaults when no local channel is loaded,
     * so the list requests then send an empty channel code.
     */
    private String channelName = "";//频道
    private String channelAliasName = "";//频道别名
    private String channelCode = "";//频道code
    /**
     * Only the exact value "submitCache" makes initListener open the submit screen.
     */
    private String submitCacheType = "";// 滞留缓存标识
    private String submitCacheVideoFile = "";//滞留缓存路径

    @Override
    public void handleIntent(Intent intent) {
        // Extras are read after the base handling; getStringExtra gives null when an extra is
        // absent, which the later isEmpty check tolerates.
        super.handleIntent(intent);
        submitCacheType = intent.getStringExtra("submitCache");
        submitCacheVideoFile = intent.getStringExtra("submitCacheVideoPath");
        // Passes this class's fully qualified name to IntentNavigator.finishActivityByName before
        // the channel fields are set.
        IntentNavigator.finishActivityByName("com.mobile.videonews.li.video.act.mine.VideoNewsLocalLifeAty");
        // The channel getters are called without a null check, so getLocalChannel must return a
        // value whenever either flag is true.
        if (MelsaNorApplication.getInstance().isLocalChannel() || MelsaNorApplication.getInstance().isDefaultFlag()) {
            channelInfo = MelsaNorApplication.getInstance().getLocalChannel();
            channelName = channelInfo.getName();
            channelAliasName = channelInfo.getAliasName();
            channelCode = channelInfo.getChannelCode();
        }
    }

    @Override
    public void initView() {
        super.initView();
        takeVideoButton2 = (Button) findViewById(R.id.bt_actinfo_take_video);
        // These tip views are looked up in footView, not the activity layout, so footView must
        // already exist when super.initView returns.
        tipTextOne = (TextView) footView.findViewById(R.id.tv_title_paike_tip1);
        tipTextFive = (TextView) footView.findViewById(R.id.tv_title_paike_tip5);
        tipTextThree = (TextView) footView.findViewById(R.id.tv_title_paike_tip3);

    }

    @Override
    public void initListener() {
        super.initListener();
        // Registers for the @Subscribe handlers below; destroyWork unregisters, so events reach
        // this instance only between these two calls.
        RxBus.get().register(this);
        titleBar.setGainViewVisible(false);
        tipTextOne.setText(R.string.paike_tips_local);
        tipTextThree.setVisibility(View.GONE);
        tipTextFive.setVisibility(View.GONE);
        footTip6View.setVisibility(View.GONE);
        // Uses the alias name, which is empty when handleIntent loaded no channel.
        titleBar.setTitleText(channelAliasName);
        footGotoTextView.setText(R.string.activity_videonew_local_null);
        //标题栏区域提示
        titleBar.setTitleTipsClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //拍摄视频按钮
        footTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();
            }
        });
        takeVideoButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordVideo();//拍摄本地视频
            }
        });

        //刷新
        refreshLayout.setPtrHandler(new b_2() {

            @Override
            public void a(PtrFrameLayout frame) {
                ActionLogHelper.buildPullDownLog(new PageInfo(reqId, pageId, ReportCodes.pageCodeA));
                // When the loading configuration is missing, it is fetched first, and the list is
                // reloaded only if the configuration exists after the fetch.
                if (CommonUtils.isConfigMissing()) {
                    LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(LoadingProtocol object) {
                            Logger.e(className, "LoadingCache IS READY");
                            // The fetch can succeed and still leave the configuration missing;
                            // that case is handled like an error, with a toast and the error view.
                            if (!CommonUtils.isConfigMissing()) {
                                // A non-empty current upload file path means an upload is running,
                                // so the layout's g method is called and no reload is made.
                                if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {
                                    refreshLayout.g();
                                } else {
                                    needRefresh = true;
                                    reloadList();
                                }
                            } else {
                                Logger.e(className, "LoadingCache IS NULL");
                                refreshLayout.g();
                                showToastRes(R.string.videonew_load_failtip);
                                //隐藏转菊花
                                if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                    pageHelper.showErrorView();
                                }
                            }

                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            Logger.e(className, "LoadingCache IS NOT READY");
                            refreshLayout.g();
                            showToast(error);
                            //隐藏转菊花
                            if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                pageHelper.showErrorView();
                            }
                        }
                    });
                } else {
                    // Same upload check as in onSuccess: the list is reloaded only when no file is
                    // being uploaded.
                    if (!TextUtils.isEmpty(UploadManager.getInstance().getCurrentFilePath())) {
                        refreshLayout.g();
                    } else {
                        needRefresh = true;
                        reloadList();
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new e_2() {
            @Override
            public void a() {
                ActionLogHelper.buildPullUpLog(new PageInfo(reqId, pageId, ReportCodes.pageCodeA));
                needRefresh = true;
                // Requests the next page from nextUrl with the same arguments reloadList uses for
                // the first page; nextUrl comes from the last loaded page.
                UploadVideoCache.getInstance().fetchVideoListPage(nextUrl, "1", "", channelCode, "3", VideoNewsLocalLifeAty.this);
            }
        });
        gotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        uploadAdapter.setListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int actionId, int position, int extflag, View view) {
                // When headerFooterAdapter is set, the raw position is passed through its e method
                // before the upload adapter is indexed; otherwise it is used unchanged.
                int tempPosition = position;
                if (headerFooterAdapter != null) {
                    tempPosition = headerFooterAdapter.e(position);
                }
                // Ignores clicks when both the protocol's video list and the adapter are empty.
                if (listProtocol.getVideoList().size() == 0 && uploadAdapter.getItemCount() == 0) {
                    return;
                }
                // ListContInfo rows are skipped so that the cast to PaikeVideoInfo below only sees
                // upload items.
                if (uploadAdapter.getItem(tempPosition) instanceof ListContInfo) {
                    return;
                }
                PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) uploadAdapter.getItem(tempPosition);
                switch (view.getId()) {
                    case R.id.tv_click_submit:
                        // The item is invalidated before it is handed to startSubmit.
                        paikeVideoInfo.invalidate();
                        startSubmit(paikeVideoInfo);
                        break;
                    case R.id.ll_paik_eact_name_tips:// 活动入口
                        // getActivityInfo is dereferenced without a check, so this view must only
                        // be clickable on items that carry activity info.
                        String activityId = paikeVideoInfo.getActivityInfo().getActivityId();
                        String activityName = paikeVideoInfo.getActivityInfo().getName();
                        String activityImg = paikeVideoInfo.getActivityInfo().getBackgroundImg();
                        // A missing background image is passed as an empty string, while a missing
                        // id or name stops the navigation.
                        if (TextUtils.isEmpty(activityImg)) {
                            activityImg = "";
                        }
                        if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(activityName)) {
                            IntentNavigator.openPaikeActivity(VideoNewsLocalLifeAty.this, activityId, activityName, activityImg);
                        }
                        break;
                    case R.id.ll_paike_smallvideo_play: //播放
                    case R.id.ll_small_play:
                        uploadAdapter.playVideo(VideoNewsLocalLifeAty.this, paikeVideoInfo, reqId, pageId, tempPosition);
                        // Disables the tapped view for a short time after play starts.
                        ViewDelayUtils.disableViewTemporarily(view);
                        break;
                    case R.id.tv_delete_content_img://删除视频
                        confirmDelete(tempPosition, paikeVideoInfo);
                        break;
                    case R.id.rl_progress_area: // 视频上传的开始和停止
                        // Toggles between state 1, which pauses and moves the item to 12, and
                        // state 12, which resumes and moves it back to 1; the adapter is notified
                        // after each change.
                        if (paikeVideoInfo.getState() == 1) {//点击暂停上传
                            UploadVideoCache.getInstance().pauseUpload(paikeVideoInfo);
                            ((PaikeVideoInfo) uploadAdapter.getItem(tempPosition)).setState(12);
                            uploadAdapter.notifyDataChanged();//刷新adapter
                        } else if (paikeVideoInfo.getState() == 12) {//状态是点击继续上传
                            String log = "==" + paikeVideoInfo.getOnlyState();
                            Logger.e("jktag==LiVideo==0000000", log);
                            // Resuming happens only when isOfflineMode returns true; otherwise the
                            // flow tip is shown and the state stays 12.
                            if (!isOfflineMode()) {//是否非wifi
                                showToastRes(R.string.paike_flow_tip);//流量上传提示
                            } else {
                                UploadVideoCache.getInstance().resumeUpload(paikeVideoInfo);
                                ((PaikeVideoInfo) uploadAdapter.getItem(tempPosition)).setState(1);
                                uploadAdapter.notifyDataChanged();//刷新adapter
                            }
                        } else if (paikeVideoInfo.getState() == 2) {//状态是正在工作
                            // State 2 never changes here; it only picks one of two toasts by the
                            // same isOfflineMode check.
                            if (!isOfflineMode()) {//是否非wifi
                                showToastRes(R.string.paike_flow_tip);//流量上传提示
                            } else {
                                showToastRes(R.string.paike_working_tip);//正在有后台上传行为提醒
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        //检查是否有需要提交的视频
        if (!TextUtils.isEmpty(submitCacheType) && submitCacheType.equals("submitCache")) {
            Intent intent = new Intent(this, VideoNewsV4Submit.class);
            intent.putExtra("submitCacheVideoPath", submitCacheVideoFile);
            intent.putExtra("channelInfo", channelInfo);
            intent.putExtra("fromType", FROM_TYPE_LOCAL);
            // The result is requested with REQUEST_SUBMIT, so it comes back through the base
            // class's result handling.
            startActivityForResult(intent, REQUEST_SUBMIT);
        }

    }

    /**
     * 刷新列表
     */
    @Override
    public void reloadList() {
        // Marks the adapter as refreshing before the request, then always asks for the first page
        // of the fixed list path, filtered by channelCode.
        uploadAdapter.setRefreshing(true);
        UploadVideoCache.getInstance().fetchVideoListPage("/clt/jsp/v4/myVideoList.jsp", "1", "", channelCode, "3", this);
    }


    @Override
    public void createPaikeVideo(final String filePath, int mediaType) {
        String log = "==channelCode==" + channelCode;
        Logger.e("jktagVideoNewsLocalLiftAty==createPaikeVideo", log);
        // Sends the file extension, default location, portrait flag and channelCode; requestHandle
        // holds the call.
        requestHandle = ApiRequests.createPaikeVideo(CommonUtils.getFileExtension(filePath), CommonUtils.getDefaultLocation(), CommonUtils.isVideoPortrait(filePath), "", "", channelCode, new DataCallback<PaikeProtocol>() {

            @Override
            public void onSuccess(PaikeProtocol object) {
                // The result of this call is discarded; the next line reads getPaikeVideo again
                // for each field it needs.
                object.getPaikeVideo();
                // Stores the server's bucket and upload endpoint with the local file path and
                // media type, then reloads so the new item appears in the list.
                saveUploadState(object.getPaikeVideo(), filePath, object.getPaikeVideo().getBucket(), object.getPaikeVideo().getUploadEndPoint(), mediaType);
                needRefresh = true;
                reloadList();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorCode, String error) {
                String log = "errorCode====" + errorCode + "/////error====" + error;
                Logger.e("jktagVideoNewsLocalLiftAty==error", log);
                showToast(error);
            }
        });
    }

    @Override
    protected void showPaikeMsg(PaikeVideoListProtocol listProtocol) {

    }

    @Override
    public void refreshView() {
        // An empty adapter shows the footer tips and the goto layout, turns pull-to-refresh off
        // and hides the record button, so the footer's own record tip is the only way to record.
        if (uploadAdapter.getItemCount() == 0) {
            headerFooterAdapter.c(footView);
            footTipsView.setVisibility(View.VISIBLE);
            footGotoLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnablePullToRefresh(false);
            takeVideoButton2.setVisibility(View.GONE);
        } else {
            // With items present, the footer tips are hidden only when nextUrl is empty, that is,
            // when no further page is known.
            headerFooterAdapter.d(footView);
            if (TextUtils.isEmpty(nextUrl)) {
                headerFooterAdapter.c(footView);
                footTipsView.setVisibility(View.GONE);
                footGotoLayout.setVisibility(View.GONE);
            }
            refreshLayout.setEnablePullToRefresh(true);
            takeVideoButton2.setVisibility(View.VISIBLE);
        }
        refreshLayout.setFootViewText("");
        // The upload description comes from the last loaded list protocol on every refresh.
        footTip4View.setText(listProtocol.getLocalUgcUploadDesc());
    }


    @Override
    protected void recordVideo() {
        try {
            // Builds a camera-folder path named by the current millisecond time, for example a
            // time of 1700000000000 gives ".../DCIM/Camera/1700000000000.mp4".
            this.recordedPath = StoragePaths.getStorageVolumePath(this, false) + File.separator + "DCIM" + File.separator + "Camera" + File.separator +
                    System.currentTimeMillis() + ".mp4";
        } catch (Exception e) {
            // If the storage volume lookup throws, the same timestamped name is placed in the
            // app's video directory instead.
            this.recordedPath = StoragePaths.getVideoDir() + File.separator + System.currentTimeMillis() + ".mp4";
            e.printStackTrace();
        }
        // Recording starts only when media permissions are already held; otherwise the request
        // result arrives in onRequestPermissionsResult.
        if (PermissionUtils2.checkMediaPermissions(this)) {//检查麦克风权限
            IntentNavigator.recordShortVideo(this, "", "3", null, channelInfo);
        } else {
            PermissionUtils2.requestMediaPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled here; other codes reach only the super call.
        if (requestCode == 3) {
            boolean isGiven = true;
            // Any single denied permission counts as a denial; an empty results array leaves
            // isGiven true and recording starts.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGiven = false;
                    break;
                }
            }
            if (!isGiven) {
                // On denial, startQupaiService is called and recording does not start.
                startQupaiService();
                return;
            }
            IntentNavigator.recordShortVideo(this, "", "3", null, channelInfo);
        }
    }

    /**
     * 自动开始上传
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_AUTO_START_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void autoStartUpload(PaikeVideoInfo itemInfo) {
        String fileId = "";
        // Non-zero source types in only-state 12 are ignored, so a paused item is not started by
        // this event.
        if (!itemInfo.getSourceType().equals("0") && itemInfo.getOnlyState() == 12) {
            return;
        }
        // For source type "0" the first file with status "0" and state 1 supplies the id; when
        // none matches, fileId stays empty.
        if (itemInfo.getSourceType().equals("0")) {
            for (int i = 0; i < itemInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = itemInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    fileId = itemInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        // Other source types always reach here with an empty fileId.
        onVideoUpdated(itemInfo.getVideoId(), fileId);
    }

    /**
     * 上传百分比
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_UPLAOD_PERCENT_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void fileUpLoadPercent(UploadRecord itemInfo) {
        Logger.e("jktag==baseaty==", "onUploadProgress==percent==" + itemInfo.progress);
        // Forwards the record's file id, local path, progress, bucket and OSS path unchanged.
        onProgressUpdate(itemInfo.fileId, itemInfo.nativePath, itemInfo.progress, itemInfo.bucket, itemInfo.ossPath);
    }

    /**
     * 上传完成
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_FINISH_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void finishUpload(PaikeVideoInfo itemInfo) {
        String fileId = "";
        // The item is invalidated before its state is changed and saved.
        itemInfo.invalidate();
        // For source type "0" only the first file with status "0" and state 1 is set to state 3;
        // other source types set state 3 on the item itself.
        if (itemInfo.getSourceType().equals("0")) {
            for (int i = 0; i < itemInfo.getVideoFiles().size(); i++) {
                VideoFile fileInfo = itemInfo.getVideoFiles().get(i);
                if (fileInfo.getStatus().equals("0") && fileInfo.getState() == 1) {
                    itemInfo.getVideoFiles().get(i).setState(3);
                    fileId = itemInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        } else {
            itemInfo.setState(3);
        }
        // Saves the updated item, clears UploadManager's upload files, and only then notifies the
        // list, so the empty current-file path lets pull-down refreshes reload again.
        UploadVideoCache.getInstance().saveVideoInfo(itemInfo);
        UploadManager.getInstance().clearUploadFiles();
        onVideoStateChanged(itemInfo.getVideoId(), fileId);
    }

    /**
     * 上传错误
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_ERROR_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void errorUpload(PaikeVideoInfo itemInfo) {
        String fileId = "";
        // Uses the same first-matching-file rule as autoStartUpload to find the failed file id,
        // and sends an empty id when nothing matches.
        if (itemInfo.getSourceType().equals("0")) {
            for (int i = 0; i < itemInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = itemInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    fileId = itemInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        // The failed item's id and file id are handed to onVideoAdded.
        onVideoAdded(itemInfo.getVideoId(), fileId);
    }

    /**
     * 切换到wifi状态
     */
    @Subscribe(
            tags = {
                    @Tag("NET_CHANGE_WIFI")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changeWifiTips(String str) {
        // Both network-change events send their string payload unchanged to onVideoError.
        onVideoError(str);
    }

    /**
     * 切换到非wifi状态
     */
    @Subscribe(
            tags = {
                    @Tag("NET_CHANGE_MOBILE")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changeMobileTips(String str) {
        onVideoError(str);
    }

    @Override
    public void destroyWork() {
        super.destroyWork();
        // Unregistering here pairs with the registration in initListener.
        RxBus.get().unregister(this);
    }

    @Override
    public void onReloadClick() {
        // Shows the loading view and sets needRefresh before any request, so the error branches
        // below can find the loading view visible and replace it.
        pageHelper.showLoading(false);
        needRefresh = true;
        if (CommonUtils.isConfigMissing()) {
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(LoadingProtocol object) {
                    // As with pull-down, a fetch that leaves the configuration missing shows the
                    // error view instead of reloading; unlike pull-down, no upload check happens
                    // before reloadList.
                    if (!CommonUtils.isConfigMissing()) {
                        reloadList();
                    } else {
                        //隐藏转菊花
                        if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                            pageHelper.showErrorView();
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    showToast(error);
                    //隐藏转菊花
                    if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                        pageHelper.showErrorView();
                    }
                }
            });
        } else {
            reloadList();
        }
    }

}
