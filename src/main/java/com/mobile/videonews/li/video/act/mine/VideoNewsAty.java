/*
 * Shows the user's submitted videos, either in general mode or for one event chosen by activityId,
 * and lets the user record, pick or edit videos and delete them, dispatching the delete to the
 * server. initData asks UploadManager for the list with this activity as callback. onSuccess then
 * passes the result to handleVideoList, which merges it into videoListProtocol, restarts uploads
 * for entries whose status is "0" and rebuilds the adapter from that list. New files reach the
 * server through onActivityResult, then checkAndUpload, then createPaikeVideo. UploadManager then
 * reports back through onStartItem, onUpdateProgress and onFinishItem, which update entries and
 * visible rows by list index. Only one API call is kept in requestHandle at a time, so starting
 * one cancels whichever was pending.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.b.a_2;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.manager.UploadManager;
import com.mobile.videonews.li.video.act.base.BaseDetailReviewAcy;
import com.mobile.videonews.li.video.adapter.mine.UploadVideoAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.BehaviorLogger;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.net.callback.paike.VideoListCallback;
import com.mobile.videonews.li.video.net.http.request.HttpRequestHandle;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.service.UpLoadService;
import com.mobile.videonews.li.video.widget.ConfirmDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.recycler.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频投稿
 *
 */

public class VideoNewsAty extends BaseDetailReviewAcy implements UploadManager.UploadListener,
        VideoListCallback  {

    /**
     * Request codes let onActivityResult tell results apart; REQUEST_IMPORT results are handled
     * exactly like REQUEST_PICK ones.
     */
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_IMPORT = 1;
    private static final int REQUEST_SUBMIT = 3;
    private static final int REQUEST_RECORD = 4;  // 录制请求码
    /**
     * Package-private so code outside this class in the same package can use the same code; its
     * RESULT_OK result reloads the list just like REQUEST_SUBMIT.
     */
    static final int REQUEST_MANUSCRIPT = 5; //稿件上传的请求码

    private Button importButton;
    private Button takeVideoButton;  //上传 录制按钮
    private Button qupaiShortButton;
    private TextView addManuscriptText; //添加稿件文字
    private Button importActButton;
    private Button qupaiShortActButton;
    private RelativeLayout titleColumn;
    private RelativeLayout titleColumnAct;
    private LinearLayout titleColumnActNoTips;
    private TextView footTipText;
    private LinearLayout footTipGoto;
    private TextView paikeTip4;
    private TextView paikeTip6;
    UploadVideoAdapter videoAdapter;
    a_2 adapterWrapper;
    private View headView;
    private View footView;
    private LinearLayout tipsLayout;
    private TextView headTipText;
    private LinearLayout headTipGoto;

    /**
     * When true, handleVideoList replaces the list instead of appending to it and restarts uploads
     * for status "0" entries; every assignment in this class sets it to true, right before a
     * first-page request or in onSuccess.
     */
    boolean forceReload;
    /**
     * The one list behind the adapter and all index-based row lookups; it starts empty in
     * initViews so the loops that read it never see a null list.
     */
    PaikeVideoListProtocol videoListProtocol;
    /**
     * Holds the most recent API call from createPaikeVideo, updateVideoStatus or
     * deleteVideoRemote; each of them cancels and replaces it, and handleDestroy cancels it as
     * well.
     */
    private HttpRequestHandle requestHandle;

    @Override
    public void handleIntent(Intent intent) {
        // Without this extra, activityId stays "", and initData treats that as general mode rather
        // than event mode.
        ActivityInfo info = (ActivityInfo) intent.getSerializableExtra("activityInfo");
        if (info != null) {
            info.invalidate();
            activityId = info.getActivityId();
            activityName = info.getName();
            runStatus = info.getRunStatus();
            uploadDesc = info.getUploadDesc();
            rewardDesc = info.getRewardDesc();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_videonew_upload;
    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rl_fra_videoptr);
    }

    private CustomTitleBar2 titleBar;
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View currentItemView;
    ProgressBar progressBar;
    TextView tipTextView;
    /**
     * An empty value means there is no further page; setNextPageUrl uses it to turn load-more off.
     */
    String nextPageUrl = "";
    String activityId = "";
    private String activityName = "";
    private String runStatus = "";
    private String uploadDesc = "";
    private String rewardDesc = "";
    /**
     * Together with pendingCoverVideoId, it lets updateVisibleProgress draw a local thumbnail for
     * the row of that video while its pic is still empty; removeLocalVideo clears both when that
     * video is removed.
     */
    String pendingCoverPath = "";
    String pendingCoverVideoId = "";
    /**
     * reqId and pvId are filled in onSuccess and passed both to the behavior log and to the editor
     * screens opened from openEditor.
     */
    String reqId;  // 页面埋点
    String pvId;
    ConfirmDialog deleteDialog;
    String unusedPath;   // 没被使用的路径
    int pageIndex = 0;
    int pageSize = 30;
    /**
     * Receives message 0 with cached list data from onCacheLoaded and message 1 after each list or
     * state change.
     */
    Handler handler = new VideoListHandler(this);

    /**
     * List index of the video named in the latest accepted upload callback; onUpdateProgress uses
     * it to find the row whose progress bar it sets.
     */
    int activeIndex = 0;
    /**
     * handleResume compares startingVideoId with finishedVideoId to decide whether to reload when
     * no status "0" entry is left; onSuccess resets startingVideoId to null once none remain.
     */
    String startingVideoId = null;
    String finishedVideoId = "";
    /**
     * Kept in a field because the recorder's result intent is not read; the REQUEST_RECORD branch
     * uploads whatever file openRecord told the recorder to write.
     */
    String recordPath; // 投稿中录制地址
    
    @Override
    public void initViews() {
        // Fits the root layout under the status bar before the other views are looked up.
        ScreenUtils.fitStatusBar((Activity) this, findViewById(R.id.rl_activity_gain_manage), false);
        
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_gain);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_gain);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_newsgain);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_activity_gain_manage_tips);
        importButton = (Button) findViewById(R.id.bt_paike_import);
        takeVideoButton = (Button) findViewById(R.id.bt_paike_takevideo); // 录制 
        qupaiShortButton = (Button) findViewById(R.id.bt_paike_qupaishort);
        addManuscriptText = (TextView) findViewById(R.id.tv_videonew_add_manuscript);

        importActButton = (Button) findViewById(R.id.bt_paike_import_act);
        qupaiShortActButton = (Button) findViewById(R.id.bt_paike_qupaishort_act);
        titleColumnAct = (RelativeLayout) findViewById(R.id.rl_paike_title_column_act);
        titleColumn = (RelativeLayout) findViewById(R.id.rl_paike_title_column);
        titleColumnActNoTips = (LinearLayout) findViewById(R.id.ll_paike_title_column_act_notips);
        // The header and footer are inflated with no parent and are not in the activity layout, so
        // their child views must be found through headView and footView.
        headView = LayoutInflater.from(this).inflate(R.layout.li_head_upload_enter, null);
        footView = LayoutInflater.from(this).inflate(R.layout.li_foot_paike_videonew_act, null);
        headTipText = (TextView) headView.findViewById(R.id.tv_head_info_tips);
        headTipGoto = (LinearLayout) headView.findViewById(R.id.ll_head_info_tips_goto);
        footTipText = (TextView) footView.findViewById(R.id.tv_head_info_tips_foot);
        footTipGoto = (LinearLayout) footView.findViewById(R.id.ll_head_info_tips_goto_foot);
        paikeTip4 = (TextView) footView.findViewById(R.id.tv_title_paike_tip4);
        paikeTip6 = (TextView) footView.findViewById(R.id.tv_title_paike_tip6);

        // Header tips start out visible; handleVideoList hides them once the list has items, and
        // updateActivityHeader hides them in event mode.
        headTipText.setVisibility(View.VISIBLE);
        headTipGoto.setVisibility(View.VISIBLE);

        videoListProtocol = new PaikeVideoListProtocol();
        videoListProtocol.setVideoList(new ArrayList());

        // Registers this activity for upload callbacks, so the onStartItem, onUpdateProgress,
        // onFinishItem and onNetChanged callbacks come to this activity.
        UploadManager.getInstance().setListener(this);
    }

    @Override
    public void initData() {
        // Empty activityId means general mode: the title and columns depend on whether the user's
        // isPaike flag is exactly "1". Otherwise the event name is the title and
        // updateTitleVisibility picks the columns from runStatus.
        if (TextUtils.isEmpty(activityId)) {
            this.titleBar.setTitleText(R.string.paike_cash_video);
            String isPaike = MelsaNorApplication.getInstance().getUserInfo().getIsPaike();
            if (!TextUtils.isEmpty(isPaike) && isPaike.equals("1")){
                this.titleColumn.setVisibility(View.GONE);
                this.titleColumnActNoTips.setVisibility(View.GONE);
                this.titleColumnAct.setVisibility(View.VISIBLE);
                this.addManuscriptText.setText(R.string.paike_cash_video_add_manuscript);
                this.importActButton.setBackgroundResource(R.drawable.bg_paike_add_manuscript_videonew);
            }else {
                this.titleColumn.setVisibility(View.VISIBLE);
                this.titleColumnAct.setVisibility(View.GONE);
                this.titleColumnActNoTips.setVisibility(View.GONE);
            }
        } else {
            this.titleBar.setTitleText(activityName);
            updateTitleVisibility();
        }

        this.titleBar.setLeftImageView(R.drawable.my_page_back);
        this.titleBar.setLeftImageViewClick(new BackClickListener(this));

        this.titleBar.setGainViewVisible(true);

        videoAdapter = new UploadVideoAdapter(this);
        // The adapter is told to show activity details only in general mode, where entries may
        // come from different events.
        if (TextUtils.isEmpty(activityId)){
            videoAdapter.setShowActivity(true);
        }else {
            videoAdapter.setShowActivity(false);
        }

        // The adapter is wrapped and given headView, so the head view and the video rows share one
        // RecyclerView.
        adapterWrapper = new a_2(videoAdapter);
        adapterWrapper.a(headView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterWrapper);
        headTipGoto.setOnClickListener(new HeadTipGotoClickListener(this));

        refreshLayout.setPtrHandler(new VideoPtrHandler(this));

        refreshLayout.b(true);
        refreshLayout.setLoadMoreEnable(true);

        refreshLayout.setOnLoadMoreListener(new VideoLoadMoreListener(this));

        // Kept hidden until handleVideoList receives the first list, so an empty list is never
        // shown before loading ends.
        refreshLayout.setVisibility(View.GONE);

        tipsLayout.setOnClickListener(new GainTipsClickListener(this));

        // Taps on whole rows go through RecyclerItemClickListener, while events inside a row go
        // through the adapter's item event listener set below.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new VideoItemClickListener(this)));

        videoAdapter.setOnItemEventListener(new VideoItemListener(this));

        this.importButton.setOnClickListener(new ImportClickListener(this));
        this.takeVideoButton.setOnClickListener(new TakeVideoClickListener(this));  // 录制视频
        this.qupaiShortButton.setOnClickListener(new QupaiShortClickListener(this));  //去拍摄视频
        this.importActButton.setOnClickListener(new ImportActClickListener(this));
        this.qupaiShortActButton.setOnClickListener(new QupaiShortActClickListener(this));
        this.titleColumnActNoTips.setOnClickListener(new NoTipsClickListener(this));
        this.titleBar.setGainViewClick(new GainViewClickListener(this));

        setBottomClickListener(new BottomClickListener(this));
        setRefreshing(false);

        // First load of page one; forceReload is set first so the result replaces the empty list
        // and any status "0" entries restart uploading.
        forceReload = true;
        UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activityId, this);

        // Resets the unread mark, so handleResume hides the gain point until the mark is set to
        // another value.
        UnReadMsgManager.getInstance().setPaikeCashMark("0");
    }

    // 打开编辑界面
    void openEditor(PaikeVideoInfo info) {

        // Only a sourceType of exactly "0" opens the add-manuscript screen; null, empty or any
        // other value opens the submit screen. Both pass the same extras, and a RESULT_OK from
        // either reloads the list.
        if (!TextUtils.isEmpty(info.getSourceType())
                && info.getSourceType().equals("0")) {
            Intent intent = new Intent(this, PaikeAddManuscriptAty.class);   // 添加稿件页面
            intent.putExtra("paikeVideoInfo", info);
            intent.putExtra("mReqId", reqId);
            intent.putExtra("mPvId", pvId);
            this.startActivityForResult(intent, REQUEST_MANUSCRIPT);

        } else {
            Intent intent = new Intent(this, SubmitPaikeAty.class);
            intent.putExtra("paikeVideoInfo", info);
            intent.putExtra("mReqId", reqId);
            intent.putExtra("mPvId", pvId);
            this.startActivityForResult(intent, REQUEST_SUBMIT);
        }
    }

    // 打开录制界面
    final void openRecord() {
        // Logs the record tap under the upload page before the recorder opens.
        AreaInfo info = new AreaInfo(reqId, AreaConstants.AREA_RECORD);
        BehaviorLogger.logEvent(reqId, pvId, ExpPage.PAGE_UPLOAD, info, null);
        Intent intent = new Intent(this, RecordActivity.class);
        String recordPath;
        // The target is <storage volume>/DCIM/Camera/<millis>.mp4. If resolving the volume throws
        // anything, the file goes under the cache root instead, with the same millisecond name.
        try {
            recordPath = StoragePaths.getStorageVolumePath(this, false) + File.separator + "DCIM" + File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".mp4";
        } catch (Exception e) {
            recordPath = StoragePaths.getCacheRoot() + File.separator + System.currentTimeMillis() + ".mp4";
            e.printStackTrace();
        }

        // Copies the local path into the field so the REQUEST_RECORD branch of onActivityResult
        // uploads exactly the file given to the recorder.
        this.recordPath = recordPath;
        intent.putExtra("outPath", recordPath);
        // The cover image name takes its own timestamp, so it may differ from the mp4's by a few
        // milliseconds.
        intent.putExtra("outPng", StoragePaths.getImageDir() + File.separator + System.currentTimeMillis() + ".png");
        // The recorder settings are passed as ints parsed from fixed strings, and width and height
        // set a portrait frame.
        intent.putExtra("maxBps", Integer.parseInt("1800"));
        intent.putExtra("gop", Integer.parseInt("125"));
        intent.putExtra("width", Integer.parseInt("480")); // 视频的宽度
        intent.putExtra("height", Integer.parseInt("853"));  // 视频的高度
        intent.putExtra("mFocus", true);
        intent.putExtra("mZoom", true);
        intent.putExtra("cameraFont", false);
        intent.putExtra("cleverRotate", true);
        intent.putExtra("activityId", activityId);
        this.startActivityForResult(intent, REQUEST_RECORD);
    }

    final void openPicker() {
        AreaInfo info = new AreaInfo(reqId, AreaConstants.AREA_PICK);
        BehaviorLogger.logEvent(reqId, pvId, ExpPage.PAGE_UPLOAD, info, null);
        // Any app that can pick video content may answer; the chooser has a null title, and the
        // picked URI comes back under REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pick and import results ignore resultCode: any returned intent whose URI resolves to a
        // non-empty file path is uploaded, and a cancelled pick with no data does nothing.
        if (requestCode == REQUEST_PICK || requestCode == REQUEST_IMPORT) {
            if (data != null) {
                String path = BitmapUtils.getRealPath(this, data.getData());
                if (path != null && !path.equals("")) {
                    checkAndUpload(path);
                }
            }
        } else if (requestCode == REQUEST_SUBMIT) {
            // 提交
            if (resultCode == Activity.RESULT_OK) {
                this.forceReload = true;
                UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activityId, this);
            }
        } else if (requestCode == REQUEST_RECORD) {
            // Only a RESULT_OK from the recorder uploads recordPath; a cancelled recording leaves
            // the list unchanged.
            if (resultCode == Activity.RESULT_OK) {
                checkAndUpload(this.recordPath);
            }
        } else if(requestCode == REQUEST_MANUSCRIPT) {
            if (resultCode == Activity.RESULT_OK) {
                this.forceReload = true;
                UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp", "1", activityId, this);
            }
        }
    }

    private void checkAndUpload(String path) {
        LogUtils.e("jktagVideoNewsAty==beginUpload", "nativePath==" + path);
        // A video whose local path equals the nativePath of an entry already in the list is
        // refused with a toast. For example, picking "/x.mp4" twice makes only one create request.
        PaikeVideoInfo tofind = null;
        int videoListSize = videoListProtocol.getVideoList().size();
        for (int i = 0; i < videoListSize; i++) {
            if (path.equals(videoListProtocol.getVideoList().get(i).getNativePath())) {
                tofind = videoListProtocol.getVideoList().get(i);
                break;
            }
        }

        // Counts the leading run of status "0" entries and stops at the first entry with another
        // status; a later status "0" entry after that is not counted.
        int uploadingCount = 0;
        for (int i = 0; i < videoListSize; i++) {
            if (videoListProtocol.getVideoList().get(i).getStatus().equals("0")) {

            } else {
                break;
            }
            if ("0".equals(videoListProtocol.getVideoList().get(i).getStatus())) {
                uploadingCount++;
            }
        }

        if (tofind != null) {
            showToastRes(R.string.videonew_add_failtip);
        } else {
            // The value 2 is handed to CreateVideoCallback as the status for the new server
            // record, together with the local path.
            createPaikeVideo(path, 2);
        }
    }

    private void logVideoDuration(String path) {
        // Reads the duration metadata, which Android returns as a millisecond string or null, and
        // only logs it; any failure is logged and not thrown.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // With a null path no data source is set, so extractMetadata fails and lands in the
            // catch block.
            if (path != null) {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogUtils.e("jktagVideoNewsAty==getPlayTime", "duration==" + duration);
        } catch (Exception e) {
            LogUtils.e("JKTAG", "MediaMetadataRetriever exceptio==" + e);
        } finally {
            // release is declared to throw IOException, so it gets its own try and the retriever
            // is freed on both the success and the failure path.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
            }
        }
    }

    final boolean canUpload() {
        // True on Wi-Fi, or off Wi-Fi when settings allow mobile traffic. updateGainTips shows
        // tipsLayout in exactly the opposite case, so a GONE tipsLayout means uploading is
        // allowed.
        return NetworkUtils.isWifiConnected(this) || AppSettings.getInstance().isAllowDownUploadMobileTraffic();
    }

    void handleVideoList(PaikeVideoListProtocol list) {
        // With forceReload the new page replaces the list; without it the page is appended. The
        // adapter is then cleared and refilled from the whole list, so list index i matches
        // adapter item i.
        if (forceReload) {
            videoListProtocol.getVideoList().clear();
        }
        videoListProtocol.getVideoList().addAll(list.getVideoList());
        videoAdapter.clearItems();

        int count = videoListProtocol.getVideoList().size();
        for (int i = 0; i < count; i++) {
            PaikeVideoInfo video = videoListProtocol.getVideoList().get(i);
            // Only on a full reload is each status "0" entry handed to UploadManager again, so
            // appending a later page does not queue its pending uploads a second time.
            if (forceReload && video.getStatus().equals("0")) {
                UploadManager.getInstance().uploadVideo(video);
            }
        }

        for (int i = 0; i < count; i++) {
            PaikeVideoInfo video = videoListProtocol.getVideoList().get(i);
            videoAdapter.addItem(video);
        }

        this.refreshLayout.setVisibility(View.VISIBLE);
        // An empty list shows the head tips and hides the load-more footer; a list with items does
        // the opposite.
        if (videoAdapter.getItemCount() == 0) {
            headTipText.setVisibility(View.VISIBLE);
            headTipGoto.setVisibility(View.VISIBLE);
            refreshLayout.setLoadMoreVisible(false);
        } else {
            headTipText.setVisibility(View.GONE);
            headTipGoto.setVisibility(View.GONE);
            refreshLayout.setLoadMoreVisible(true);
        }

        // The next URL is stored before updateActivityHeader runs, because that method only
        // touches the footer when no next page remains.
        setNextPageUrl(list.getNextUrl());
        videoAdapter.notifyDataChanged();

        handler.sendEmptyMessage(1);
        refreshLayout.f();

        // Tips and the event header are refreshed last, so they see the new item count and URL.
        updateGainTips();
        updateActivityHeader();
    }

    public void updateActivityHeader() {
        // General mode leaves the header alone. In event mode the head tips are always hidden, and
        // the footer with event texts is handed to the wrapper only once paging is done.
        if (!TextUtils.isEmpty(activityId)) {
            headTipText.setVisibility(View.GONE);
            headTipGoto.setVisibility(View.GONE);
            if (TextUtils.isEmpty(nextPageUrl)){
                adapterWrapper.c(footView);
                // An event with no videos shows the footer tips and turns off pull-to-refresh;
                // once videos exist, pull-to-refresh is turned on and the tips are hidden.
                if (videoAdapter.getItemCount() == 0) {
                    footTipText.setVisibility(View.VISIBLE);
                    footTipGoto.setVisibility(View.VISIBLE);
                    refreshLayout.setEnablePullToRefresh(false);
                } else {
                    refreshLayout.setEnablePullToRefresh(true);
                    footTipText.setVisibility(View.GONE);
                    footTipGoto.setVisibility(View.GONE);
                }
            }
            refreshLayout.setFootViewText("");
            paikeTip4.setText(uploadDesc);
            paikeTip6.setText(rewardDesc);
            updateTitleVisibility();
        }
    }

    private void updateTitleVisibility() {
        // An empty runStatus or "1" shows only the no-tips column, and "0" shows only the event
        // column. Any other value leaves the current visibility as it is.
        if(TextUtils.isEmpty(runStatus)){
            titleColumn.setVisibility(View.GONE);
            titleColumnAct.setVisibility(View.GONE);
            titleColumnActNoTips.setVisibility(View.VISIBLE);
        }else{
            if (runStatus.equals("0")) {
                titleColumn.setVisibility(View.GONE);
                titleColumnAct.setVisibility(View.VISIBLE);
                titleColumnActNoTips.setVisibility(View.GONE);
            } else if (runStatus.equals("1")) {
                titleColumn.setVisibility(View.GONE);
                titleColumnAct.setVisibility(View.GONE);
                titleColumnActNoTips.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateVisibleProgress() {
        int size = videoListProtocol.getVideoList().size();
        // First pass: each visible status "0" row gets a 260x150 thumbnail of its local file as
        // its progress bar background. The thumbnail is decoded again on every call.
        for (int i = 0; i < size; i++) {
            PaikeVideoInfo info = videoListProtocol.getVideoList().get(i);
            if (info.getStatus().equals("0")) {
                // List index i maps to layout position i + 1; the child index subtracts the first
                // visible position. For example, i = 3 with first visible 2 reads child 2, and
                // rows that are off screen give null and are skipped.
                View itemView = layoutManager.getChildAt(i + 1
                        - layoutManager.findFirstVisibleItemPosition());
                if (itemView != null) {
                    ProgressBar progressBar = (ProgressBar) itemView
                            .findViewById(R.id.pb_paike_progress);
                    if (progressBar != null) {
                        String nativePath = info.getNativePath();
                        if (!TextUtils.isEmpty(nativePath)) {
                            Bitmap bitmap = ImageUtils.createVideoThumb(
                                    nativePath, 260, 150);
                            if (bitmap != null) {
                                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                if (drawable != null) {
                                    progressBar.setBackground(drawable);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Second pass: each visible status "1" row has its holder image cleared, and only the row
        // matching pendingCoverVideoId gets a local thumbnail, and only while that entry's pic is
        // still empty.
        for (int i = 0; i < size; i++) {
            PaikeVideoInfo info = videoListProtocol.getVideoList().get(i);
            if (info.getStatus().equals("1")) {
                View itemView = layoutManager.getChildAt(i + 1
                        - layoutManager.findFirstVisibleItemPosition());
                if (itemView != null) {
                    ImageView imageView = (ImageView) itemView
                            .findViewById(R.id.iv_small_play_holder);
                    if (imageView != null) {
                        imageView.setImageDrawable(null);
                    }
                }

                if (info.getVideoId().equals(pendingCoverVideoId)) {
                    if (TextUtils.isEmpty(info.getPic())
                            && itemView != null) {
                        ImageView imageView = (ImageView) itemView
                                .findViewById(R.id.iv_small_play_holder);
                        if (imageView != null) {
                            if (!TextUtils.isEmpty(pendingCoverPath)) {
                                Bitmap bitmap = ImageUtils.createVideoThumb(
                                        pendingCoverPath, 260, 150);
                                if (bitmap != null) {
                                    BitmapDrawable drawable = new BitmapDrawable(
                                            bitmap);
                                    if (drawable != null) {
                                        imageView.setImageDrawable(drawable);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The cache is keyed by "Paike_PAGE_" plus the user id. With no cache or an empty cached list,
     * a new list holding just this video is saved. Otherwise every entry with the same videoId
     * gets the state and path, and the video is appended only if no entry matched. For example,
     * cache [A, B] with B updates B, and with C it becomes [A, B, C].
     */
    void savePaikeState(PaikeVideoInfo video, String path, int status) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        PaikeVideoListProtocol cacheProtocol = (PaikeVideoListProtocol) PageCache
                .load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
        if (cacheProtocol != null) {
            List<PaikeVideoInfo> infos = cacheProtocol.getVideoList();

            // In this branch and the no-cache branch the passed video object itself gets the state
            // and path before it is stored.
            if (infos.size() == 0) {
                List<PaikeVideoInfo> infoList = new ArrayList<PaikeVideoInfo>();
                video.setState(status);
                video.setNativePath(path);
                infoList.add(video);
                PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
                subCacheProtocol.setVideoList(infoList);

                PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
                return;
            }

            int count = 0;
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                if (infos.get(i).getVideoId().equals(video.getVideoId())) {
                    infos.get(i).setState(status);
                    infos.get(i).setNativePath(path);
                    count++;
                }
            }

            if (count == 0) {
                video.setState(status);
                video.setNativePath(path);
                infos.add(video);
            }

            PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
            subCacheProtocol.setVideoList(infos);
            PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
        } else {
            List<PaikeVideoInfo> collection = new ArrayList<>();
            video.setState(status);
            video.setNativePath(path);
            collection.add(video);
            PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
            subCacheProtocol.setVideoList(collection);
            PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
        }
    }

    /**
     * Same cache key as savePaikeState. Inside every entry with the same videoId, each file with
     * the same id is replaced by videoFile. If no file was replaced, including when the video
     * exists but lacks that file id, the whole video is appended.
     */
    void saveVideoFile(PaikeVideoInfo video, VideoFile videoFile) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        PaikeVideoListProtocol cacheProtocol = (PaikeVideoListProtocol) PageCache
                .load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
        if (cacheProtocol != null) {
            List<PaikeVideoInfo> infos = cacheProtocol.getVideoList();

            // With an empty cached list the video is stored as passed, and videoFile is not merged
            // into it.
            if (infos.size() == 0) {
                infos.add(video);

                PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
                subCacheProtocol.setVideoList(infos);

                PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
                return;
            }

            int count = 0;
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                if (infos.get(i).getVideoId().equals(video.getVideoId())) {
                    List<VideoFile> files = infos.get(i).getVideoFiles();
                    int fileCount = files.size();
                    for (int j = 0; j < fileCount; j++) {
                        if (files.get(j).getId().equals(videoFile.getId())) {
                            files.set(j, videoFile);
                            count++;
                        }
                    }
                }
            }

            if (count == 0) {
                infos.add(video);
            }

            PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
            subCacheProtocol.setVideoList(infos);
            PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
        } else {
            List<PaikeVideoInfo> collection = new ArrayList<PaikeVideoInfo>();
            collection.add(video);
            PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
            subCacheProtocol.setVideoList(collection);
            PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
        }
    }

    /**
     * Sends the file extension, default location, portrait flag and activityId for the new record,
     * then cancels any pending request first; CreateVideoCallback gets the status and path for
     * handling the reply.
     */
    public void createPaikeVideo(final String path, final int status) {
        LogUtils.e("jktagVideoNewsAty==createPaikeVideo", "format==" + ImageUtils.getFileExtension(path));

        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        requestHandle = ApiRequests.createPaikeVideo(ImageUtils.getFileExtension(path),
                ImageUtils.getDefaultLocation(), ImageUtils.isVideoPortrait(path),
                activityId, "", "", new CreateVideoCallback(this, status, path));
    }


    /**
     * Called from onFinishItem to tell the server the upload is complete; it also cancels whatever
     * request was pending.
     */
    public void updateVideoStatus(final String videoId) {
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        requestHandle = ApiRequests.uploadComplete(videoId, "", new QueryVideoCallback(this, videoId));
    }

    void removeLocalVideo(PaikeVideoInfo video) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        PaikeVideoListProtocol cacheProtocol = (PaikeVideoListProtocol) PageCache
                .load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
        if (cacheProtocol != null) {
            List<PaikeVideoInfo> infos = cacheProtocol.getVideoList();
            if (infos.size() != 0) {
                // The i-- after each removal re-checks the same index, so neighbouring duplicates
                // are all removed. For example, [A, A, B] without A leaves [B].
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getVideoId().equals(video.getVideoId())) {
                        infos.remove(i);
                        i--;
                    }
                }

                PaikeVideoListProtocol subCacheProtocol = new PaikeVideoListProtocol();
                subCacheProtocol.setVideoList(infos);
                PageCache.save("Paike_PAGE_" + userId, subCacheProtocol);
            }
        }

        if (!TextUtils.isEmpty(pendingCoverVideoId)) {
            if (video.getVideoId().equals(pendingCoverVideoId)) {
                pendingCoverPath = "";
                pendingCoverVideoId = "";
            }
        }

        // An upload is cancelled when the video's state is 1 or 12, and again for each of its
        // status "0" files in state 1 or 12, so cancelUpload may run more than once.
        if (video.getState() == 1 || video.getState() == 12) {
            UploadManager.getInstance().cancelUpload();
        }

        List<VideoFile> verify = video.getVideoFiles();
        int len = verify.size();
        for (int i = 0; i < len; i++) {
            if (verify.get(i).getStatus().equals("0")) {
                if (verify.get(i).getState() == 1
                        || verify.get(i).getState() == 12) {
                    UploadManager.getInstance().cancelUpload();
                }
            }
        }
    }

    public void deleteVideoRemote(PaikeVideoInfo video) {
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        // DeleteVideoCallback gets the video so the reply can be matched to the item; the previous
        // request is cancelled first.
        requestHandle = ApiRequests.deletePaikeVideo(video.getVideoId(), new DeleteVideoCallback(this, video));
    }

    /**
     * Null or empty disables load-more; any other URL enables it. onFail passes the current value
     * back in to restore this state after a failed load.
     */
    public void setNextPageUrl(String url) {
        nextPageUrl = url;
        if (TextUtils.isEmpty(nextPageUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }


    /**
     * Shows tipsLayout only when off Wi-Fi and mobile traffic is not allowed; handleResume and
     * onNetChanged only reload while it is hidden.
     */
    private void updateGainTips() {
        if (!NetworkUtils.isWifiConnected(this)) {
            if (AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
                tipsLayout.setVisibility(View.GONE);
            } else {
                tipsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    void showDeleteDialog(final int position,
                                  final PaikeVideoInfo item) {
        // The dialog is built once and reused, but the listener is replaced on each call, so the
        // confirm button acts on the latest position and item.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this, null,
                    getResources().getString(R.string.if_delete_thispcontent_text),
                    getResources().getStringArray(R.array.btn_select));
        }
        deleteDialog.setOnButtonClickListener(new DeleteDialogListener(this, position, item));
        deleteDialog.show();
    }

    @Override
    public void handleResume() {
        // The gain point shows only when the unread mark is not "0" and the screen is in general
        // mode.
        if (UnReadMsgManager.getInstance().getPaikeCashMark().equals("0")) {
            titleBar.setGainPointVisible(false);
        } else {
            if (TextUtils.isEmpty(activityId)) {
                titleBar.setGainPointVisible(true);
            } else {
                titleBar.setGainPointVisible(false);
            }
        }

        updateGainTips();

        // Resumes uploads paused in handlePause, before deciding whether to reload the list.
        UploadManager.getInstance().resume();

        int size = videoListProtocol.getVideoList().size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (videoListProtocol.getVideoList().get(i).getStatus()
                    .equals("0")) {
                count++;
            }
        }

        // Reloads page one when any status "0" entry exists, or when an upload started but its
        // finish was not seen. Either way it reloads only while uploading is allowed.
        if (count > 0) {
            if (this.tipsLayout.getVisibility() == View.GONE) {
                this.forceReload = true;
                UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp",
                        "1", activityId, this);
            }
        } else {
            if (!TextUtils.isEmpty(startingVideoId)
                    && !startingVideoId.equals(finishedVideoId)) {
                if (this.tipsLayout.getVisibility() == View.GONE) {
                    this.forceReload = true;
                    UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp",
                            "1", activityId, this);
                }
            }
        }
    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handlePause() {
        UploadManager.getInstance().pause();
    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleDestroy() {
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        UploadVideoCache.getInstance().setListener(null);
    }

    @Override
    public void handleBackPressed() {
        // Cancels the pending call without nulling the handle, then finishes the activity.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        finish();
    }

    @Override
    public void onSuccess(PaikeVideoListProtocol data) {
        LogUtils.e("jktag==VideoNews==onSuccerss==", "===00000");
        // Each successful load takes a new reqId from the response, makes a new pvId, and logs a
        // page view with both.
        reqId = data.getReqId();
        pvId = BehaviorLogger.newPageId(ExpPage.PAGE_UPLOAD);
        BehaviorLogger.logEvent(data.getReqId(), pvId, ExpPage.PAGE_UPLOAD);

        // Set here so that a success always replaces the list, whatever value the caller left.
        this.forceReload = true;
        showError();
        handleVideoList(data);

        // The upload service is started only after handleVideoList has queued the status "0"
        // uploads.
        startService(new Intent(this, UpLoadService.class));

        int size = videoListProtocol.getVideoList().size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (videoListProtocol.getVideoList().get(i).getStatus()
                    .equals("0")) {
                count++;
            }
        }

        // With no status "0" entries left, startingVideoId is cleared, so handleResume stops
        // reloading for an upload that was seen starting.
        if (count == 0) {
            startingVideoId = null;
        }
    }

    @Override
    public void onFail(String error) {
        // Restores paging state with the current URL and reports the error; the loading view is
        // hidden only if it is showing.
        refreshLayout.f();
        setNextPageUrl(nextPageUrl);
        showToast(error);
        if (refreshView.getVisibility() == View.VISIBLE) {
            hideLoading();
        }
    }

    @Override
    public void onUpdateProgress(String videoId, String videoPath, int progress, String netspeed) {
        int size = videoListProtocol.getVideoList().size();
        // An update is taken only for the first entry, or when the entry before it has state 4;
        // otherwise the method returns before touching the percent or the row. For example, with
        // [X in state 4, Y], updates for Y go through.
        for (int i = 0; i < size; i++) {
            if (videoListProtocol.getVideoList().get(i).getVideoId()
                    .equals(videoId)) {
                this.activeIndex = i;
                if (activeIndex == 0) {


                } else {

                    if (videoListProtocol.getVideoList()
                            .get(activeIndex - 1).getState() == 4) {


                    } else {
                        return;
                    }
                }

                this.videoListProtocol.getVideoList().get(i)
                        .setPercent(progress);
                break;
            }
        }

        // If videoId was not in the list, activeIndex keeps its previous value, so that row's bar
        // and speed text get this update. It uses the same i + 1 minus first visible mapping as
        // updateVisibleProgress.
        this.currentItemView = this.layoutManager.getChildAt(activeIndex + 1
                - this.layoutManager.findFirstVisibleItemPosition());
        if (currentItemView != null) {
            this.progressBar = (ProgressBar) currentItemView
                    .findViewById(R.id.pb_paike_progress);
            this.tipTextView = (TextView) currentItemView
                    .findViewById(R.id.tv_downyun_tips);
            if (progressBar != null) {
                this.progressBar.setProgress(progress);
            }
            if (tipTextView != null) {
                this.tipTextView.setText(netspeed);
            }
        }
        LogUtils.e("jktagVideoNewsAty==", "onUpdateProgress==percent==" + progress + "==speed==" + netspeed);
    }

    @Override
    public void onStartItem(String videoId, String videoPath) {
        LogUtils.e("jktagVideoNewsAty==", "onStartItem: ==videoId==" + videoId);
        int size = videoListProtocol.getVideoList().size();
        boolean found = false;
        // Uses the same rule as onUpdateProgress: a start for an entry whose predecessor's state
        // is not 4 returns early, without marking the entry or recording startingVideoId.
        for (int i = 0; i < size; i++) {
            if (videoListProtocol.getVideoList().get(i).getVideoId()
                    .equals(videoId)) {
                activeIndex = i;
                if (activeIndex == 0) {

                } else {

                    if (videoListProtocol.getVideoList()
                            .get(activeIndex - 1).getState() == 4) {

                    } else {
                        return;
                    }
                }

                videoListProtocol.getVideoList().get(i)
                        .setState(1);
                found = true;
                break;
            }
        }

        // The adapter item at the same index is set to state 1 too, since handleVideoList filled
        // the adapter in list order.
        if (found) {
            ((PaikeVideoInfo) videoAdapter.getItem(activeIndex)).setState(1);
        }
        videoAdapter.notifyDataChanged();
        handler.sendEmptyMessage(1);

        // Recorded even when videoId was not found, so handleResume can compare it with
        // finishedVideoId.
        startingVideoId = videoId;
    }

    @Override
    public void onErrorItem(String videoId, String videoPath) {
        LogUtils.e("jktagVideoNewsAty==", "onErrorItem:==videoId==" + videoId);
    }

    @Override
    public void onFinishItem(String videoId, String videoPath) {
        LogUtils.e("jktagVideoNewsAty==", "onFinishItem:==videoId===" + videoId);
        // The server is told first, then finishedVideoId is recorded; when it matches
        // startingVideoId, handleResume has no pending upload to reload for.
        updateVideoStatus(videoId);
        finishedVideoId = videoId;
    }

    @Override
    public void onCacheLoaded(PaikeVideoListProtocol data) {

        Message message = new Message();
        message.what = 0;
        message.obj = data;

        // Cached data is passed to the handler as message 0 only when it has at least one video;
        // null or empty cache data is dropped.
        if (data != null && data.getVideoList() != null
                && data.getVideoList().size() != 0) {
            handler.sendMessage(message);
        }
        LogUtils.e("jktagVideoNewsA", "==jkcurrentThread===" + Thread.currentThread());
    }

    @Override
    public void onNetChanged(String msg) {
        LogUtils.e("jktagVideoNewA==", "changeNetState==msg==" + msg);
        // Tips are updated before the check, so the reload below runs only when the new network
        // allows uploading.
        updateGainTips();
        if (tipsLayout.getVisibility() == View.GONE) {
            this.forceReload = true;
            UploadManager.getInstance().requestVideoList("/clt/jsp/v2/myVideoList.jsp",
                    "1", activityId, this);
        }
    }

}
