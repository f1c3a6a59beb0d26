/*
 * Shows the signed-in user's own videos for one activity and lets them record, submit, pause,
 * resume, play or delete uploads from that list. handleIntent reads the activity and submit-cache
 * extras, and initListener then wires the click, refresh and paging handlers. Pages are fetched
 * through UploadVideoCache with this screen as the callback, and nextUrl, needRefresh and
 * runStatus are shared with the inherited base screen. RxBus is registered in initListener and
 * unregistered in destroyWork, so the subscriber methods only relay upload progress, finish, error
 * and network-change events to the base handlers between those two calls.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chanven.lib.cptr.PtrFrameLayout;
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
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.io.File;

/**
 * 活动中的自己参与的视频
 */
public class VideoNewsActiInfoAty extends VideoNewsBaseAty {
    /**
     * Passed as the "fromType" extra when this screen opens the submit screen, so that screen can
     * tell where it was opened from.
     */
    protected static final String FROM_TYPE_ACTI_INFO = "1000";

    /**
     * Defaults to empty so the "check more" click still has a non-null channel code when the
     * intent carried no activity info.
     */
    private String channelCode = "";

    /**
     * Only the exact value "submitCache" makes initListener open the submit screen straight away;
     * any other value, or a missing extra, does nothing.
     */
    private String submitCache = "";
    /**
     * Forwarded unchanged to the submit screen as "submitCacheVideoPath".
     */
    private String submitCacheVideoPath = "";

    @Override
    public void handleIntent(Intent intent) {
        // activityInfo is read only after the base handling has run; if it is still null,
        // channelCode keeps its empty default.
        super.handleIntent(intent);
        if (activityInfo != null) {
            channelCode = activityInfo.getChannelCode();
        }

        // getStringExtra returns null when the extra is absent, which is why the check in
        // initListener uses TextUtils.isEmpty before equals.
        submitCache = intent.getStringExtra("submitCache");
        submitCacheVideoPath = intent.getStringExtra("submitCacheVideoPath");
        // Called with this class's own name, after the extras above have been copied into fields.
        IntentNavigator.finishActivityByName("com.mobile.videonews.li.video.act.mine.VideoNewsActiInfoAty");
    }

    @Override
    public void initListener() {
        super.initListener();

        // From here until destroyWork unregisters it, the methods annotated with @Subscribe
        // receive bus events on the main thread.
        RxBus.get().register(this);

        titleBar.setGainViewVisible(true);
        titleBar.setTitleText(activityName);

        footGotoTextView.setText(R.string.activity_videonew_no_data);

        // The footer tip and the floating button both start the same recording flow.
        footTipsView.setOnClickListener(new View.OnClickListener() {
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

        checkMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openPaikeActivityListByChannel(VideoNewsActiInfoAty.this, channelCode);
            }
        });

        refreshLayout.setPtrHandler(new com.chanven.lib.cptr.b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                // The pull-down is logged before any network work, so it is recorded even when the
                // refresh fails.
                ActionLogHelper.buildPullDownLog(new PageInfo(reqId, pageId, ReportCodes.ACTIVITY_VIDEO_PAGE));

                // When the loading config is missing, it is fetched first, and the list is
                // reloaded only if the config is present once the fetch returns.
                if (CommonUtils.isConfigMissing()) {
                    LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onSuccess(LoadingProtocol data) {
                            Logger.e(className, "LoadingCache IS READY");
                            if (!CommonUtils.isConfigMissing()) {
                                // The list is not reloaded while UploadManager reports a current
                                // file path; otherwise needRefresh is set before reloadList so the
                                // result replaces the list.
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
                                // The full error view replaces the page only while the loading
                                // view is still showing, as on a first load; otherwise the current
                                // list stays visible and only the toast appears.
                                if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                    pageHelper.showErrorView();
                                }
                            }
                        }

                        @Override
                        public void onError(String trackId, String error) {
                            Logger.e(className, "LoadingCache IS NOT READY");
                            refreshLayout.g();
                            showToast(error);
                            if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                                pageHelper.showErrorView();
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

        refreshLayout.setOnLoadMoreListener(new com.chanven.lib.cptr.loadmore.e_2() {
            @Override
            public void a() {
                ActionLogHelper.buildPullUpLog(new PageInfo(reqId, pageId, ReportCodes.ACTIVITY_VIDEO_PAGE));
                // Paging uses nextUrl from the last response but the same page, activity and type
                // arguments as reloadList.
                needRefresh = true;
                UploadVideoCache.getInstance().fetchVideoListPage(nextUrl, "1", activityId, "", "2", VideoNewsActiInfoAty.this);
            }
        });

        uploadAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onReachStart() {}

            @Override
            public void onItemEvent(int groupPosition, int childPosition, int flag, View v) {
                // The holder reports an adapter position, so it is mapped through
                // headerFooterAdapter when one is present before it indexes uploadAdapter.
                int pos = childPosition;
                if (null != headerFooterAdapter) {
                    pos = headerFooterAdapter.e(pos);
                }
                // Bails out when both lists are empty or the item is a ListContInfo, so only
                // PaikeVideoInfo items reach the cast below.
                if ((VideoNewsActiInfoAty.this.listProtocol.getVideoList().size() == 0 && uploadAdapter.getItemCount() == 0)
                        || uploadAdapter.getItem(pos) instanceof ListContInfo) {
                    return;
                }
                PaikeVideoInfo videoInfo = (PaikeVideoInfo) uploadAdapter.getItem(pos);
                switch (v.getId()) {
                    case R.id.ll_paik_eact_name_tips:
                        // This local shadows the field and takes the item's activity id;
                        // navigation needs both the id and the name to be non-empty, and a missing
                        // background image becomes "".
                        String channelCode = videoInfo.getActivityInfo().getActivityId();
                        String channelName = videoInfo.getActivityInfo().getName();
                        String backgroundImg = videoInfo.getActivityInfo().getBackgroundImg();
                        backgroundImg = TextUtils.isEmpty(backgroundImg) ? "" : backgroundImg;
                        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(channelName)) {
                            return;
                        }
                        IntentNavigator.openPaikeActivity((Context) VideoNewsActiInfoAty.this, channelCode, channelName, backgroundImg);
                        break;
                    case R.id.rl_progress_area:
                        // A tap on the progress area toggles the item: state 1 pauses it and marks
                        // it 12, and state 12 resumes it and marks it 1 only when isOfflineMode()
                        // is true. State 2 only shows a toast, and other states do nothing. The
                        // adapter item is updated right away, so the row changes without waiting
                        // for a bus event.
                        if (videoInfo.getState() == 1) {
                            UploadVideoCache.getInstance().pauseUpload(videoInfo);
                            ((PaikeVideoInfo) uploadAdapter.getItem(pos)).setState(12);
                            uploadAdapter.notifyDataChanged();
                        } else if (videoInfo.getState() == 12) {
                            Logger.e("jktag==LiVideo==0000000", "==" + videoInfo.getOnlyState());
                            if (isOfflineMode()) {
                                UploadVideoCache.getInstance().resumeUpload(videoInfo);
                                ((PaikeVideoInfo) uploadAdapter.getItem(pos)).setState(1);
                                uploadAdapter.notifyDataChanged();
                            } else {
                                showToastRes(R.string.paike_flow_tip);
                            }
                        } else if (videoInfo.getState() == 2) {
                            if (isOfflineMode()) {
                                showToastRes(R.string.paike_working_tip);
                            } else {
                                showToastRes(R.string.paike_flow_tip);
                            }
                        }
                        break;
                    case R.id.ll_small_play:
                    case R.id.ll_paike_smallvideo_play:
                        uploadAdapter.playVideo(VideoNewsActiInfoAty.this, videoInfo, reqId, pageId, pos);
                        // Briefly disables the tapped view so a double tap does not start playback
                        // twice.
                        ViewDelayUtils.disableViewTemporarily(v);
                        break;
                    case R.id.tv_click_submit:
                        // The item is invalidated before it is handed to startSubmit.
                        videoInfo.invalidate();
                        startSubmit(videoInfo);
                        break;
                    case R.id.tv_delete_content_img:
                        confirmDelete(pos, videoInfo);
                        break;
                }
            }
        });

        // Runs last in initListener, so the submit screen opens only after every handler on this
        // screen is wired; its result returns under REQUEST_SUBMIT.
        if (!TextUtils.isEmpty(submitCache) && submitCache.equals("submitCache")) {
            Intent intent = new Intent(this, VideoNewsV4Submit.class);
            intent.putExtra("submitCacheVideoPath", submitCacheVideoPath);
            intent.putExtra("activityInfo", activityInfo);
            intent.putExtra("fromType", FROM_TYPE_ACTI_INFO);
            startActivityForResult(intent, REQUEST_SUBMIT);
        }
    }

    @Override
    public void reloadList() {
        // runStatus "0" hides closeLayout and "1" shows it; any other value leaves its visibility
        // as it was.
        if (runStatus.equals("0")) {
            closeLayout.setVisibility(View.GONE);
        } else if (runStatus.equals("1")) {
            closeLayout.setVisibility(View.VISIBLE);
        }

        // Always asks for page "1" of the fixed list path, passing this screen as the callback for
        // the response.
        UploadVideoCache.getInstance().fetchVideoListPage("/clt/jsp/v4/myVideoList.jsp", "1", activityId, "", "2", this);
    }

    @Override
    public void createPaikeVideo(final String filePath, final int videoSource) {
        Logger.e("VideoNewsActiInfoAty==createPaikeVideo", "==activityId==" + activityId);
        // Asks the server to create the video record for this file, using its extension, the
        // default location, its orientation and the activity id.
        requestHandle = ApiRequests.createPaikeVideo(CommonUtils.getFileExtension(filePath), CommonUtils.getDefaultLocation(), CommonUtils.isVideoPortrait(filePath), activityId, "", "", new DataCallback<PaikeProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PaikeProtocol data) {
                // The bucket and upload endpoint returned by the server are stored with the local
                // file path and source, and then the list is reloaded so the new entry appears; on
                // error only a toast is shown.
                saveUploadState(data.getPaikeVideo(), filePath, data.getPaikeVideo().getBucket(), data.getPaikeVideo().getUploadEndPoint(), videoSource);
                needRefresh = true;
                reloadList();
            }

            @Override
            public void onError(String trackId, String error) {
                Logger.e("VideoNewsActiInfoAty==error", "errorCode====" + trackId + "/////error====" + error);
                showToast(error);
            }
        });
    }


    @Override
    public void refreshView() {
        // For an empty list, the tips and goto area are shown only when runStatus is "0",
        // pull-to-refresh is turned off and the record button is hidden.
        if (uploadAdapter.getItemCount() == 0) {
            headerFooterAdapter.c(footView);
            if (runStatus.equals("0")) {
                footTipsView.setVisibility(View.VISIBLE);
                footGotoLayout.setVisibility(View.VISIBLE);
            } else {
                footTipsView.setVisibility(View.GONE);
                footGotoLayout.setVisibility(View.GONE);
            }
            refreshLayout.setEnablePullToRefresh(false);
            takeVideoButton.setVisibility(View.GONE);
        } else {
            headerFooterAdapter.d(footView);
            // An empty nextUrl means there are no more pages, so the footer tips are hidden.
            if (TextUtils.isEmpty(nextUrl)) {
                headerFooterAdapter.c(footView);
                footTipsView.setVisibility(View.GONE);
                footGotoLayout.setVisibility(View.GONE);
            }
            refreshLayout.setEnablePullToRefresh(true);
            takeVideoButton.setVisibility(View.VISIBLE);
            // runStatus "1" hides the record button even when the list has items.
            if (runStatus.equals("1")) {
                takeVideoButton.setVisibility(View.GONE);
            }
        }
        refreshLayout.setFootViewText("");
        footTip4View.setText(uploadDesc);
        footTip6View.setText(rewardDesc);
    }

    @Override
    public void recordVideo() {
        try {
            // Targets DCIM/Camera on the storage volume, named "<current millis>.mp4"; if
            // resolving that path throws, the same name is placed in the app's video directory
            // instead.
            recordedPath = StoragePaths.getStorageVolumePath(this, false) + File.separator + "DCIM" + File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".mp4";
        } catch (Exception e) {
            recordedPath = StoragePaths.getVideoDir() + File.separator + System.currentTimeMillis() + ".mp4";
            e.printStackTrace();
        }

        // The recorder opens only with media permissions; otherwise they are requested, and the
        // result is handled in onRequestPermissionsResult.
        if (PermissionUtils2.checkMediaPermissions(this)) {
            IntentNavigator.recordShortVideo(this, "", "2", activityInfo, null);
        } else {
            PermissionUtils2.requestMediaPermissions(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled here; an empty grantResults array, as when the request is
        // cancelled, skips the loop and still opens the recorder.
        if (requestCode == 3) {
            // Any denied permission leads to the fallback instead of the recorder
            for (int playResult : grantResults) {
                if (playResult != PackageManager.PERMISSION_GRANTED) {
                    startQupaiService();
                    return;
                }
            }
            IntentNavigator.recordShortVideo(this, "", "2", activityInfo, null);
        }
    }

    @Subscribe(tags = {@Tag("FILE_AUTO_START_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void autoStartUpload(PaikeVideoInfo videoInfo) {
        String fileid = "";
        // An event is ignored only when sourceType is not "0" and onlyState is 12. For example,
        // sourceType "1" with onlyState 12 is dropped, while sourceType "1" with onlyState 1 calls
        // onVideoUpdated with an empty file id.
        if (videoInfo.getSourceType().equals("0") || videoInfo.getOnlyState() != 12) {
            if (videoInfo.getSourceType().equals("0")) {
                // For sourceType "0", the first file with status "0" and state 1 supplies the file
                // id; if no file matches, the id stays "".
                for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                    VideoFile videoFile = videoInfo.getVideoFiles().get(i);
                    if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                        fileid = videoInfo.getVideoFiles().get(i).getId();
                        break;
                    }
                }
            }
            onVideoUpdated(videoInfo.getVideoId(), fileid);
        }
    }

    @Subscribe(tags = {@Tag("FILE_UPLAOD_PERCENT_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void fileUpLoadPercent(UploadRecord percentItem) {
        Logger.e("jktag==baseaty==", "onUploadProgress==percent==" + percentItem.progress);
        // Relays the record's file id, local path, progress, bucket and remote path to the base
        // handler unchanged.
        onProgressUpdate(percentItem.fileId, percentItem.nativePath, percentItem.progress, percentItem.bucket, percentItem.ossPath);
    }


    @Subscribe(tags = {@Tag("FILE_FINISH_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void finishUpload(PaikeVideoInfo videoInfo) {
        String fileid = "";
        videoInfo.invalidate();
        // For sourceType "0", only the first file with status "0" and state 1 is set to state 3;
        // for any other source type the whole video is set to state 3.
        if (videoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = videoInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    fileid = videoInfo.getVideoFiles().get(i).getId();
                    videoInfo.getVideoFiles().get(i).setState(3);
                    break;
                }
            }
        } else {
            videoInfo.setState(3);
        }
        // The updated info is saved and the upload files are cleared before the base handler is
        // told of the change.
        UploadVideoCache.getInstance().saveVideoInfo(videoInfo);
        UploadManager.getInstance().clearUploadFiles();
        onVideoStateChanged(videoInfo.getVideoId(), fileid);
    }

    @Subscribe(tags = {@Tag("FILE_ERROR_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void errorUpload(PaikeVideoInfo videoInfo) {
        String fileid = "";
        // Uses the same file-id lookup as the finish handler but changes no state before calling
        // onVideoAdded.
        if (videoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = videoInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    fileid = videoInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        onVideoAdded(videoInfo.getVideoId(), fileid);
    }

    @Subscribe(tags = {@Tag("NET_CHANGE_WIFI")}, thread = EventThread.MAIN_THREAD)
    public void changeWifiTips(String flag) {
        // The Wi-Fi and mobile network events both pass their flag to the same base handler.
        onVideoError(flag);
    }

    @Subscribe(tags = {@Tag("NET_CHANGE_MOBILE")}, thread = EventThread.MAIN_THREAD)
    public void changeMobileTips(String flag) {
        onVideoError(flag);
    }

    @Override
    public void destroyWork() {
        // Base cleanup runs first, then the bus registration made in initListener is removed so no
        // events reach a destroyed screen.
        super.destroyWork();
        RxBus.get().unregister(this);
    }

    @Override
    public void onReloadClick() {
        // Shows loading and sets needRefresh before any fetch, then follows the same config check
        // as pull-down but without the current-upload check. The error view appears only if
        // loading is still visible when the fetch fails.
        pageHelper.showLoading(false);
        needRefresh = true;
        if (CommonUtils.isConfigMissing()) {
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                @Override
                public void onStart() {}

                @Override
                public void onSuccess(LoadingProtocol data) {
                    if (!CommonUtils.isConfigMissing()) {
                        reloadList();
                    } else {
                        if (pageHelper.getLoadingView().getVisibility() == View.VISIBLE) {
                            pageHelper.showErrorView();
                        }
                    }
                }

                @Override
                public void onError(String trackId, String error) {
                    showToast(error);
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
