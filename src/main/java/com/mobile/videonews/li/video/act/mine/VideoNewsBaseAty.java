/*
 * Shows a list of the user's videos on the server, with upload progress drawn on each row.
 * handleIntent reads the activity context, then initView and initListener bind the views and build
 * the adapter, and reloadList (supplied by a subclass) starts loading. Results arrive through
 * onSuccess or, via uiHandler, through onVideoListLoaded, and both end in applyVideoList, which
 * fills listProtocol and the adapter and then calls the subclass's refreshView. Upload events from
 * UploadVideoCache update rows in place and trigger reloads. A per-user page cache keyed
 * "Paike_PAGE_" plus the user id is kept in step with server changes by the create, complete and
 * delete paths.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.mine.UploadVideoAdapter;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.ads.UploadVideoCache.FetchCallback;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeMsg;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.service.UpLoadService;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.LiRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频上传列表界面基类
 */

public abstract class VideoNewsBaseAty extends BaseDelayAty implements FetchCallback, UploadVideoCache.VideoListListener, LiRefreshView.ReloadClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * REQUEST_PICK_VIDEO, at 4003, sits apart from the 1 to 6 range, so the two sets cannot
     * collide.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_GALLERY = 2;
    protected static final int REQUEST_SUBMIT = 3;
    private static final int REQUEST_CROP = 4;
    protected static final int REQUEST_MANUSCRIPT = 5;
    private static final int REQUEST_WEB = 6;

    public static final int REQUEST_PICK_VIDEO = 4003;

    /**
     * When true, applyVideoList replaces the held list and its settings; when false, the incoming
     * page is appended. Every reloadList call in this class is preceded by setting it to true.
     */
    protected boolean needRefresh;// 指示是否刷新数据
    protected String nextUrl = "";// 下一页URL

    /**
     * Copied out of the "activityInfo" intent extra by handleIntent; the strings keep their empty
     * defaults when the extra is absent. activityId is also sent when creating a video and picks
     * the level passed to the recorder.
     */
    protected ActivityInfo activityInfo;
    protected String activityId = "";
    protected String activityName = "";
    protected String runStatus = "";
    protected String uploadDesc = "";
    protected String rewardDesc = "";

    protected CustomTitleBar2 titleBar;
    protected PtrClassicFrameLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Visible only when off Wi-Fi with mobile-traffic uploads disallowed; several reload decisions
     * proceed only while it is hidden.
     */
    private LinearLayout manageTipsLayout;// 联网状态
    protected Button takeVideoButton;// 开始拍摄
    protected LinearLayout footGotoLayout;
    protected TextView footGotoTextView;
    protected TextView emptyTipsView;// 提示

    protected UploadVideoAdapter uploadAdapter;
    protected RecyclerAdapterWithHF headerFooterAdapter;
    private LinearLayoutManager layoutManager;

    private View headerView;
    protected View footView;
    protected TextView headTipsView;// 顶部提示
    protected TextView headTipsFlowView;
    protected TextView headFlowView;
    protected TextView footTipsView;// 尾部提示
    protected TextView footTip4View;// 尾部提示
    protected TextView footTip6View;// 尾部提示

    protected LinearLayout headRootLayout;
    protected LinearLayout flowNormalContent;
    protected LinearLayout gotoFlowLayout;
    protected LinearLayout closeLayout;
    protected LinearLayout checkMoreLayout;
    protected LinearLayout gotoLayout;
    protected LinearLayout footRoot;
    private CommonDialog confirmDialog;

    /**
     * The list this screen holds. Row indexes in the progress and thumbnail code are indexes into
     * its video list.
     */
    protected PaikeVideoListProtocol listProtocol;
    private PaikeMsg paikeMsg;
    private TextView agreementView;
    /**
     * Holds only the latest request started here, so stopWork and handleBack can cancel only that
     * one.
     */
    protected ProtocolRequest requestHandle;

    /**
     * Intent extras. When fromType is "2001", "2002" or "2003", the path is uploaded once after a
     * successful load and then cleared.
     */
    private String fromType = "";
    private String quVideoPath = "";

    protected int currentPage;
    /**
     * Native path and id of the video last reported complete by cancelUpload. They let
     * updateItemThumbnails draw a local first frame until the server supplies a picture, and
     * removeVideoLocal clears them when that video is deleted.
     */
    private String lastNativePath = "";
    private String lastVideoId = "";

    /**
     * Filled in onSuccess and forwarded as the "mReqId" and "mPvId" extras to the submit and
     * manuscript screens.
     */
    protected String reqId;
    protected String pageId;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Work posted from cache callbacks therefore touches views on the UI
     * thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 carries a list posted by onVideoListLoaded and always replaces the held list.
            // What 1 redraws row thumbnails after the adapter was notified. Other values are
            // ignored.
            switch (msg.what) {
                case 0:
                    PaikeVideoListProtocol obj = (PaikeVideoListProtocol)msg.obj;
                    needRefresh = true;
                    applyVideoList(obj);
                    break;
                case 1:
                    updateItemThumbnails();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void handleIntent(Intent intent) {
        // Without the extra, activityId stays empty, which later selects the non-activity branch
        // in recordVideo.
        activityInfo = (ActivityInfo) intent.getSerializableExtra("activityInfo");
        if (activityInfo != null) {
            activityInfo.invalidate();
            activityId = activityInfo.getActivityId();
            activityName = activityInfo.getName();
            runStatus = activityInfo.getRunStatus();
            uploadDesc = activityInfo.getUploadDesc();
            rewardDesc = activityInfo.getRewardDesc();
        }
        // Either extra may be null; onSuccess checks both with TextUtils.isEmpty before using
        // them.
        fromType = intent.getStringExtra("fromType");
        quVideoPath = intent.getStringExtra("quVideoPath");
    }

    @Override
    public void initView() {
        // These views must be bound before initListener runs, because it wires clicks on titleBar
        // and hands headerView to the adapter.
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_gain);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.frame_recycler_activity_gain);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_activity_newsgain);
        manageTipsLayout = (LinearLayout) findViewById(R.id.ll_activity_gain_manage_tips);
        agreementView = (TextView) findViewById(R.id.tv_frag_videonew_list_income);
        takeVideoButton = (Button) findViewById(R.id.bt_actinfo_take_video);
        emptyTipsView = (TextView) findViewById(R.id.tv_content_tips_column_null);

        // Header and footer are inflated without a parent. The header goes to the wrapping adapter
        // in initListener; the footer is only exposed through the protected footView field.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_upload_base_enter, null);
        footView = LayoutInflater.from(this).inflate(R.layout.layout_foot_paike_video_base_view, null);
        headTipsView = (TextView) headerView.findViewById(R.id.tv_head_info_tips);
        headTipsFlowView = (TextView) headerView.findViewById(R.id.tv_head_info_tips_flow_normal);
        headFlowView = (TextView) headerView.findViewById(R.id.tv_head_info_flow_normal);
        gotoFlowLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_info_tips_goto_flow_normal);
        headRootLayout = (LinearLayout) headerView.findViewById(R.id.ll_content_head_root);
        checkMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_act_videonew_check_more);
        closeLayout = (LinearLayout) headerView.findViewById(R.id.ll_act_videonew_close);
        gotoLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_info_tips_goto);
        flowNormalContent = (LinearLayout) headerView.findViewById(R.id.ll_flow_normal_content);

        footRoot = (LinearLayout) footView.findViewById(R.id.ll_content_foot_root);
        footTipsView = (TextView) footView.findViewById(R.id.tv_head_info_tips_foot);
        footGotoLayout = (LinearLayout) footView.findViewById(R.id.ll_head_info_tips_goto_foot);
        footGotoTextView = (TextView) footView.findViewById(R.id.tv_head_info_tips_goto_foot);
        footTip4View = (TextView) footView.findViewById(R.id.tv_title_paike_tip4);
        footTip6View = (TextView) footView.findViewById(R.id.tv_title_paike_tip6);

        headTipsView.setVisibility(View.GONE);
        gotoLayout.setVisibility(View.GONE);

        // Created here so that resumeWork and the upload callbacks, which read listProtocol
        // directly, have an object before the first response arrives.
        listProtocol = new PaikeVideoListProtocol();
        listProtocol.invalidate();

        // Registers this screen with the upload cache; resumeWork registers it again on each
        // return to the foreground.
        UploadVideoCache.getInstance().setListener(this);
    }

    @Override
    public void initListener() {
        // The presenter places its loading and error views inside rl_fra_videoptr and routes
        // reload taps to this activity's onReloadClick. ensurePageInfo is overridden to return
        // false.
        pageHelper = new DefaultActionPresenter(this, null) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) VideoNewsBaseAty.this.findViewById(R.id.rl_fra_videoptr);
            }

            @Override
            public void onReloadClick() {
                VideoNewsBaseAty.this.onReloadClick();
            }

            @Override
            protected boolean ensurePageInfo() {
                return false;
            }

        };
        pageHelper.setBottomMenuVisible(true);
        titleBar.setTitleText(R.string.paike_cash_video);

        // Tapping the network tips bar opens the settings page, where mobile-traffic uploads can
        // be allowed.
        manageTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSettingPage(VideoNewsBaseAty.this);
            }
        });

        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The earnings entry starts hidden. When shown, tapping it opens the earnings page and
        // passes "0" to setPaikeCashMark.
        titleBar.setGainViewVisible(false);
        titleBar.setGainViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openEarnings(VideoNewsBaseAty.this);
                UnReadMsgManager.getInstance().setPaikeCashMark("0");
            }
        });

        // uploadAdapter is wrapped in RecyclerAdapterWithHF together with headerView, and the
        // RecyclerView shows the wrapper, not uploadAdapter.
        uploadAdapter = new UploadVideoAdapter(this);
        headerFooterAdapter = new RecyclerAdapterWithHF(uploadAdapter);
        headerFooterAdapter.a(headerView);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerFooterAdapter);

        refreshLayout.b(true);
        refreshLayout.setLoadMoreEnable(true);
        // The refresh layout stays hidden until applyVideoList has data, so no empty list shows
        // before the first load.
        refreshLayout.setVisibility(View.GONE);

        titleBar.setTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to scroll.
                if (uploadAdapter.getItemCount() == 0)
                    return;

                // For a long jump, the list first snaps to position 5 so that the smooth scroll to
                // the top animates at most five rows. For example, with position 40 at the top, it
                // jumps to 5 and then animates from 5 to 0.
                int itemPosition=recyclerView.getLayoutManager().getPosition(recyclerView.getLayoutManager().getChildAt(0));

                if(itemPosition>5){
                    recyclerView.scrollToPosition(5);
                }
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Pull-to-refresh on the presenter is turned off.
        pageHelper.setPullEnabled(false);

        // First load. needRefresh makes the response replace the initial holder.
        needRefresh = true;
        reloadList();
    }

    /**
     * Source type "0" opens the manuscript screen, but only after checkBindMobile passes; a false
     * result stops without opening anything. Other types open SubmitPaikeAty, swapped for
     * VideoNewsV4Submit when the type is "2" or "3". Both screens receive the video and the
     * page-log ids, and a RESULT_OK from either reloads the list in onActivityResult.
     */
    protected void startSubmit(PaikeVideoInfo paikeVideoInfo) {
        Intent intent;
        if (TextUtils.isEmpty(paikeVideoInfo.getSourceType()) == false && paikeVideoInfo.getSourceType().equals("0")) {
            if (IntentNavigator.checkBindMobile(VideoNewsBaseAty.this) == false) {
                return;
            }
            intent = new Intent(VideoNewsBaseAty.this, PaikeAddManuscriptAty.class);
            intent.putExtra("paikeVideoInfo", paikeVideoInfo);
            intent.putExtra("mReqId", reqId);
            intent.putExtra("mPvId", pageId);
            startActivityForResult(intent, VideoNewsBaseAty.REQUEST_MANUSCRIPT);
        } else {
            intent = new Intent(VideoNewsBaseAty.this, SubmitPaikeAty.class);
            if ("2".equals(paikeVideoInfo.getSourceType())) {
                intent = new Intent(VideoNewsBaseAty.this, VideoNewsV4Submit.class);
            } else if ("3".equals(paikeVideoInfo.getSourceType())) {
                intent = new Intent(VideoNewsBaseAty.this, VideoNewsV4Submit.class);
            }
            intent.putExtra("paikeVideoInfo", paikeVideoInfo);
            intent.putExtra("mReqId", reqId);
            intent.putExtra("mPvId", pageId);
            startActivityForResult(intent, VideoNewsBaseAty.REQUEST_SUBMIT);
        }
    }

    /**
     * Last planned or picked video path. REQUEST_CROP uploads it as it stands, so recordVideo or a
     * pick result must have set it first.
     */
    String recordedPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and album results ignore resultCode. Any returned data URI is resolved to a file
        // path, which is uploaded if it is not empty.
        if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_ALBUM) {
            if (data != null) {
                Uri imageUri = data.getData();
                String imagePath = BitmapUtils.getRealPath(this, imageUri);
                if (!TextUtils.isEmpty(imagePath)) {
                    startUpload(imagePath);
                }
            }
        } else if (requestCode == REQUEST_SUBMIT) {
            if (resultCode == Activity.RESULT_OK) {
                needRefresh = true;
                reloadList();
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                startUpload(recordedPath);
            }
        } else if (requestCode == REQUEST_PICK_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("output_path");
                if (!TextUtils.isEmpty(path)) {
                    recordedPath = path;
                    startUpload(recordedPath);
                }
            }
        } else if (requestCode == VideoNewsBaseAty.REQUEST_MANUSCRIPT) {
            if (resultCode == Activity.RESULT_OK) {
                needRefresh = true;
                reloadList();
            }
        } else if (requestCode == VideoNewsBaseAty.REQUEST_WEB) {
            if (resultCode == Activity.RESULT_OK) {
                agreementView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The target path goes under the storage volume's DCIM/Camera folder, named by
     * System.currentTimeMillis() with an ".mp4" ending. If building that path throws, the app's
     * video directory is used instead.
     */
    protected void recordVideo() {
        try {
            recordedPath = StoragePaths.getStorageVolumePath(this, false) + File.separator + "DCIM"
                    + File.separator + "Camera" + File.separator + System.currentTimeMillis()
                    + ".mp4";
        } catch (Exception e) {
            recordedPath = StoragePaths.getVideoDir() + File.separator + System.currentTimeMillis()
                    + ".mp4";
            e.printStackTrace();
        }
        // Without media permission, only the permission request is made and the recorder is not
        // opened, so the user must start again after granting it.
        boolean permission = PermissionUtils2.checkMediaPermissions(this);
        if (permission == true) {
            // The level passed to the recorder ends as "2" when an activity id is present.
            // Otherwise it is "0" when hasUserLevel() is true and "1" when it is not.
            String localLevel = "";
            if (!TextUtils.isEmpty(activityId)) {
                localLevel = "2";
            } else {
                if(MelsaNorApplication.getInstance().isLoggedIn()){
                    localLevel= MelsaNorApplication.getInstance().getUserInfo().getLevel();
                }
                localLevel = MelsaNorApplication.getInstance().hasUserLevel() ? "0" : "1";
            }
            IntentNavigator.recordShortVideo(VideoNewsBaseAty.this, "", localLevel, activityInfo, null);
        } else {
            PermissionUtils2.requestMediaPermissions(VideoNewsBaseAty.this);
        }
    }

    protected void startQupaiService() {
        CommonUtils.showLocationDialog(VideoNewsBaseAty.this, R.string.start_qupai_service, R.string.start_qupai_service_desc, new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View dialog, int which) {

            }
        });
    }

    @Override
    public void resumeWork() {
        // updateTipsVisibility runs first so that the visibility checks below see the current
        // network state.
        ScreenUtils.setStatusBarTransparent(this, true, true);
        updateTipsVisibility();
        UploadVideoCache.getInstance().setListener(this);
        // Counts rows with status "0" whose source type is not "0". For example, status "0" rows
        // with source types "2" and "0" give a count of 1.
        int uploadingCount = 0;
        for (int i = 0; i < listProtocol.getVideoList().size(); i++) {
            PaikeVideoInfo modal = listProtocol.getVideoList().get(i);
            if (modal.getStatus().equals("0") && !(!TextUtils.isEmpty(modal.getSourceType()) && modal.getSourceType().equals("0"))) {
                uploadingCount++;
            }
        }
        // When such rows exist, the list reloads, but only while the tips bar is hidden, that is,
        // on Wi-Fi or with mobile-traffic uploads allowed.
        if (uploadingCount > 0) {
            if (manageTipsLayout.getVisibility() == View.GONE) {
                needRefresh = true;
                reloadList();
            }
        } else {
            // With no such rows, a reload still happens if onVideoUpdated reported a video that
            // onVideoStateChanged has not since reported. onSuccess clears playingVideoId once no
            // status "0" rows remain.
            if (!TextUtils.isEmpty(playingVideoId) && !playingVideoId.equals(finishedVideoId) && manageTipsLayout.getVisibility() == View.GONE) {
                needRefresh = true;
                reloadList();
            }
        }
    }

    /**
     * True on Wi-Fi or when settings allow uploads over mobile traffic, the same condition under
     * which updateTipsVisibility hides the tips bar.
     */
    protected boolean isOfflineMode() {
        return NetworkUtils.isWifiConnected(this) || AppSettings.getInstance().isAllowDownUploadMobileTraffic();
    }

    /**
     * The dialog is built once and reused. Its listener is replaced on every call, so the captured
     * position and info belong to the latest request.
     */
    protected void confirmDelete(final int position, final PaikeVideoInfo info) {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(VideoNewsBaseAty.this, null, getResources().getString(R.string.if_delete_thispcontent_text), getResources().getStringArray(R.array.btn_select));
        }
        confirmDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

            @Override
            public void onButtonClick(View v, int Position) {
                // Button 0 confirms and button 1 only dismisses; other indexes do nothing.
                switch (Position) {
                    case 0:
                        confirmDialog.cancel();
                        // The bounds check rejects a position beyond the current row count. The
                        // row then leaves the adapter, the server delete is sent, and the same
                        // index is dropped from listProtocol and the upload cache before
                        // thumbnails are redrawn. The page cache changes only after the server
                        // confirms.
                        if (uploadAdapter != null && uploadAdapter.getItemCount() > 0 && position < uploadAdapter.getItemCount()) {
                            uploadAdapter.removeItem(position);
                            deleteVideo(info);
                            uploadAdapter.notifyDataChanged();
                            listProtocol.getVideoList().remove(position);
                            UploadVideoCache.getInstance().removeVideo(position);
                            uiHandler.sendEmptyMessage(1);
                        }
                        break;
                    case 1:
                        confirmDialog.cancel();
                        break;
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 删除视频
     */

    public void deleteVideo(PaikeVideoInfo info) {
        // On success, the entry leaves the page cache; if the held list is already empty, a full
        // reload fetches the server state. On error, the message is shown and logged and the page
        // cache is left as it is.
        requestHandle = ApiRequests.deletePaikeVideo(info.getVideoId(), new DataCallback<BaseProtocol>() {
            @Override
            public void onSuccess(BaseProtocol obj) {

                Logger.e("jktagVideoNewsAty==delete==success==", "modal.getVideoId==" + info.getVideoId());
                removeVideoLocal(info);
                if (listProtocol.getVideoList().size() == 0) {
                    needRefresh = true;
                    reloadList();
                }
                showToastRes(R.string.search_delete_tip);
            }

            @Override
            public void onError(String errorCode, String error) {
                showToast(error);
                Logger.e("jktagVideoNewsAty==onError", "error==" + error);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Drops cached entries whose id matches and writes back a new protocol holding the remaining
     * list. It also clears lastVideoId and lastNativePath when they refer to this video. Then
     * deleteUploadingItem is called once if the video's state is 1 or 12, and once more for each
     * of its files with status "0" and state 1 or 12.
     */
    private void removeVideoLocal(PaikeVideoInfo info) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        BaseProtocol protocol = PageCache.load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
        if (protocol != null) {
            List<PaikeVideoInfo> videoList = ((PaikeVideoListProtocol)protocol).getVideoList();
            if (videoList.size() != 0) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).getVideoId().equals(info.getVideoId())) {
                        videoList.remove(i);
                    }
                }
                PaikeVideoListProtocol baseProtocol = new PaikeVideoListProtocol();
                baseProtocol.setVideoList(videoList);
                PageCache.save("Paike_PAGE_" + userId, baseProtocol);
            }
        }
        if (!TextUtils.isEmpty(lastVideoId)) {
            if (info.getVideoId().equals(lastVideoId)) {
                lastNativePath = "";
                lastVideoId = "";
            }
        }
        if (info.getState() == 1 || info.getState() == 12) {
            UploadVideoCache.getInstance().deleteUploadingItem();
        }
        List<VideoFile> videoFiles = info.getVideoFiles();
        for (int k = 0; k < videoFiles.size(); k++) {
            if (videoFiles.get(k).getStatus().equals("0") && (videoFiles.get(k).getState() == 1 || videoFiles.get(k).getState() == 12)) {
                UploadVideoCache.getInstance().deleteUploadingItem();
            }
        }
    }

    /**
     * Wi-Fi hides the bar; mobile data with mobile-traffic uploads allowed hides it; mobile data
     * without that setting shows it.
     */
    private void updateTipsVisibility() {
        if (!NetworkUtils.isWifiConnected(this)) {
            if (AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
                manageTipsLayout.setVisibility(View.GONE);
            } else {
                manageTipsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            manageTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 上传完成
     *
     * @param videoId
     */
    public void cancelUpload(final String videoId) {
        // Reports the upload of videoId as complete. On success, the matching cached entry is
        // removed after its native path and id are kept in lastNativePath and lastVideoId for the
        // local thumbnail. Success and error both end in a full reload.
        requestHandle = ApiRequests.uploadComplete(videoId, "", new DataCallback<PaikeProtocol>() {
            @Override
            public void onSuccess(PaikeProtocol protocol) {
                String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
                BaseProtocol baseProtocol = PageCache.load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
                if (baseProtocol != null) {
                    List<PaikeVideoInfo> videoList = ((PaikeVideoListProtocol)baseProtocol).getVideoList();
                    if (videoList.size() != 0) {
                        for (int i = 0; i < videoList.size(); i++) {
                            if (videoList.get(i).getVideoId().equals(videoId)) {
                                lastNativePath = videoList.get(i).getNativePath();
                                lastVideoId = videoList.get(i).getVideoId();
                                videoList.remove(i);
                            }
                        }
                        PaikeVideoListProtocol base = new PaikeVideoListProtocol();
                        base.setVideoList(videoList);
                        PageCache.save("Paike_PAGE_" + userId, base);
                    }
                }
                needRefresh = true;
                reloadList();
            }

            @Override
            public void onError(String errorCode, String error) {
                showToast(error);
                needRefresh = true;
                reloadList();
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void startUpload(String nativePath) {
        Logger.e("jktagVideoNewsbaseAty==beginUpload", "nativePath==" + nativePath);
        // Looks for the first held row whose native path equals nativePath. A match stops the
        // upload with a toast; otherwise a new video is created with state 2.
        int num = listProtocol.getVideoList().size();
        PaikeVideoInfo existInfo = null;
        for (int i = 0; i < num; i++) {
            if (nativePath.equals(listProtocol.getVideoList().get(i).getNativePath())) {
                existInfo = listProtocol.getVideoList().get(i);
                break;
            }
        }
        for (int i = 0; i < num && listProtocol.getVideoList().get(i).getStatus().equals("0"); i++) {
            "0".equals(listProtocol.getVideoList().get(i).getStatus());
        }
        // 该路径的视频已在列表中
        if (existInfo != null) {
            showToastRes(R.string.videonew_add_failtip);
            return;
        }
        createPaikeVideo(nativePath, 2);
    }

    /**
     * 新建视频
     */

    public void createPaikeVideo(final String nativePath, final int state) {
        // The server create call receives the file extension, default location, portrait flag and
        // activityId; the result is handled according to the returned source type.
        Logger.e("jktagVideoNewsAty==createPaikeVideo", "format==" + CommonUtils.getFileExtension(nativePath));
        requestHandle = ApiRequests.createPaikeVideo(CommonUtils.getFileExtension(nativePath), CommonUtils.getDefaultLocation(), CommonUtils.isVideoPortrait(nativePath), activityId, "", "", new DataCallback<PaikeProtocol>() {
            @Override
            public void onSuccess(PaikeProtocol protocol) {
                PaikeVideoInfo paikeVideo = protocol.getPaikeVideo();
                // For source type "0", the server's file id becomes a VideoFile carrying the local
                // path, bucket, endpoint and state. If the returned file list already holds that
                // id, that entry is updated in place and used instead; otherwise the new file is
                // appended. For example, files [A, B] with file id B update B, fileNun becomes 1,
                // and nothing is appended.
                if (paikeVideo.getSourceType().equals("0")) {
                    VideoFile videoFile = new VideoFile();
                    videoFile.setId(protocol.getPaikeVideo().getVideoFileId());
                    videoFile.setState(state);
                    videoFile.setNativePath(nativePath);
                    videoFile.setBucket(protocol.getPaikeVideo().getBucket());
                    videoFile.setUploadEndPoint(protocol.getPaikeVideo().getUploadEndPoint());
                    int fileNun = 0;
                    for (int i = 0; i < paikeVideo.getVideoFiles().size(); i++) {
                        if (paikeVideo.getVideoFiles().get(i).getId().equals(videoFile.getId())) {
                            paikeVideo.getVideoFiles().get(i).setState(state);
                            paikeVideo.getVideoFiles().get(i).setNativePath(nativePath);
                            paikeVideo.getVideoFiles().get(i).setBucket(videoFile.getBucket());
                            paikeVideo.getVideoFiles().get(i).setUploadEndPoint(videoFile.getUploadEndPoint());
                            videoFile = paikeVideo.getVideoFiles().get(i);
                            fileNun++;
                        }
                    }
                    if (fileNun == 0) {
                        List<VideoFile> fileList = paikeVideo.getVideoFiles();
                        fileList.add(videoFile);
                        paikeVideo.setVideoFiles(fileList);
                    }
                    // The file is cached before the manuscript screen opens; a RESULT_OK from that
                    // screen reloads through REQUEST_MANUSCRIPT. The "createTag" extra is added
                    // only on this path.
                    saveVideoFile(paikeVideo, videoFile);
                    Intent intent = new Intent(VideoNewsBaseAty.this, PaikeAddManuscriptAty.class);
                    intent.putExtra("paikeVideoInfo", paikeVideo);
                    intent.putExtra("mReqId", reqId);
                    intent.putExtra("mPvId", pageId);
                    intent.putExtra("createTag", "createTag");
                    startActivityForResult(intent, VideoNewsBaseAty.REQUEST_MANUSCRIPT);
                } else {
                    // Other source types record path, bucket, endpoint and state in the page cache
                    // through saveUploadState.
                    saveUploadState(protocol.getPaikeVideo(), nativePath, protocol.getPaikeVideo().getBucket(), protocol.getPaikeVideo().getUploadEndPoint(), state);
                }
                // Both branches reload so that the new entry shows; on error, only the message is
                // shown.
                needRefresh = true;
                reloadList();
            }

            @Override
            public void onError(String errorCode, String error) {
                Logger.e("jktagVideoNewsAty==error", "errorCode====" + errorCode + "/////error====" + error);
                showToast(error);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * @param info       视频信息
     * @param state      上传状态
     * @param nativePath 原视频路径
     */
    protected void saveUploadState(PaikeVideoInfo info, String nativePath, String bucket, String uploadEndPoint, int state) {
        // Upserts into the page cache. Matching cached entries get the state, path, bucket and
        // endpoint. If none matched, those values go on info, which becomes the upload cache's
        // current item and is appended. With an empty cached list or no cache, info gets the
        // values and is stored without setCurrentInfo. Each write saves a new protocol carrying
        // only the video list.
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        BaseProtocol protocol = PageCache.load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
        if (protocol != null) {
            List<PaikeVideoInfo> videoList = ((PaikeVideoListProtocol)protocol).getVideoList();
            if (videoList.size() != 0) {
                int videoNum = 0;
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).getVideoId().equals(info.getVideoId())) {
                        videoList.get(i).setState(state);
                        videoList.get(i).setNativePath(nativePath);
                        videoList.get(i).setBucket(bucket);
                        videoList.get(i).setUploadEndPoint(uploadEndPoint);
                        videoNum++;
                    }
                }
                if (videoNum == 0) {
                    info.setState(state);
                    info.setNativePath(nativePath);
                    info.setBucket(bucket);
                    info.setUploadEndPoint(uploadEndPoint);
                    UploadVideoCache.getInstance().setCurrentInfo(info);
                    videoList.add(info);
                }
                PaikeVideoListProtocol base = new PaikeVideoListProtocol();
                base.setVideoList(videoList);
                PageCache.save("Paike_PAGE_" + userId, base);
            } else {
                info.setState(state);
                info.setNativePath(nativePath);
                info.setBucket(bucket);
                info.setUploadEndPoint(uploadEndPoint);
                videoList.add(info);
                PaikeVideoListProtocol base = new PaikeVideoListProtocol();
                base.setVideoList(videoList);
                PageCache.save("Paike_PAGE_" + userId, base);
            }
        } else {
            List<PaikeVideoInfo> baseList = new ArrayList<>();
            info.setState(state);
            info.setNativePath(nativePath);
            info.setBucket(bucket);
            info.setUploadEndPoint(uploadEndPoint);
            baseList.add(info);
            PaikeVideoListProtocol base = new PaikeVideoListProtocol();
            base.setVideoList(baseList);
            PageCache.save("Paike_PAGE_" + userId, base);
        }
    }

    /**
     * @param info      视频信息
     * @param videoFile 片段信息
     */
    private void saveVideoFile(PaikeVideoInfo info, VideoFile videoFile) {
        // Inside each cached video with info's id, replaces the file whose id equals videoFile's.
        // If nothing was replaced, because the video was absent or lacked that file, info is
        // appended as a new entry. With an empty or missing cache, info becomes the only entry.
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        BaseProtocol protocol = PageCache.load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
        if (protocol != null) {
            List<PaikeVideoInfo> videoList = ((PaikeVideoListProtocol)protocol).getVideoList();
            if (videoList.size() != 0) {
                int videoNum = 0;
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).getVideoId().equals(info.getVideoId())) {
                        List<VideoFile> videoFiles = videoList.get(i).getVideoFiles();
                        for (int k = 0; k < videoFiles.size(); k++) {
                            if (videoFiles.get(k).getId().equals(videoFile.getId())) {
                                videoFiles.set(k, videoFile);
                                videoNum++;
                            }
                        }
                    }
                }
                if (videoNum == 0) {
                    videoList.add(info);
                }
                PaikeVideoListProtocol base = new PaikeVideoListProtocol();
                base.setVideoList(videoList);
                PageCache.save("Paike_PAGE_" + userId, base);
            } else {
                videoList.add(info);
                PaikeVideoListProtocol base = new PaikeVideoListProtocol();
                base.setVideoList(videoList);
                PageCache.save("Paike_PAGE_" + userId, base);
            }
        } else {
            List<PaikeVideoInfo> baseList = new ArrayList<>();
            baseList.add(info);
            PaikeVideoListProtocol base = new PaikeVideoListProtocol();
            base.setVideoList(baseList);
            PageCache.save("Paike_PAGE_" + userId, base);
        }
    }


    @Override
    public void stopWork() {
        // Cancels the pending request and drops the reference.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
    }

    @Override
    public void handleBack() {
        // Cancels any pending request before closing the screen.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        finish();
    }

    /**
     * Subclass hook that starts a load; callers in this class set needRefresh to true first.
     */
    public abstract void reloadList();

    private void applyVideoList(PaikeVideoListProtocol obj) {
        // On refresh, the message text, the settings and both lists are replaced; otherwise the
        // new page's rows are appended to the held ones.
        if (needRefresh) {
            listProtocol.setLocalUgcUploadDesc(obj.getLocalUgcUploadDesc());
            listProtocol.setIsPgc(obj.getIsPgc());
            listProtocol.setConfigInfo(obj.getConfigInfo());
            listProtocol.getVideoList().clear();
            listProtocol.getContList().clear();
            showPaikeMsg(obj);
        }
        listProtocol.getVideoList().addAll(obj.getVideoList());
        listProtocol.getContList().addAll(obj.getContList());
        // The adapter is rebuilt from the whole held list each time, not just from the new page.
        uploadAdapter.clearItems();

        int num = listProtocol.getVideoList().size();
        // Rows with status "0" go to the upload cache only on refresh, so appended pages do not
        // offer them again.
        for (int i = 0; i < num; i++) {
            PaikeVideoInfo modal = listProtocol.getVideoList().get(i);
            if (needRefresh && modal.getStatus().equals("0")) {
                UploadVideoCache.getInstance().tryAddUpload(modal);
            }
        }
        // When isPgc is "0", the adapter shows video rows; any other value shows content rows from
        // contList.
        if (listProtocol.getIsPgc().equals("0")) {
            for (int i = 0; i < num; i++) {
                PaikeVideoInfo modal = listProtocol.getVideoList().get(i);
                uploadAdapter.addItem((Object) modal);
            }
        } else {
            for (int i = 0; i < listProtocol.getContList().size(); i++) {
                ListContInfo modal = listProtocol.getContList().get(i);
                uploadAdapter.addItem(modal);
            }
        }
        refreshLayout.setVisibility(View.VISIBLE);
        // The load-more footer shows only when there are rows.
        if (uploadAdapter.getItemCount() == 0) {
            refreshLayout.setLoadMoreVisible(false);
        } else {
            refreshLayout.setLoadMoreVisible(true);
        }
        setNextUrl(obj.getNextUrl());
        uploadAdapter.notifyDataChanged();
        // The thumbnail redraw is posted, so it runs after this method returns.
        uiHandler.sendEmptyMessage(1);
        refreshLayout.g();
        updateTipsVisibility();
        // Subclass hook, called last, after the adapter, load-more state and tips bar are updated.
        refreshView();
    }

    public abstract void refreshView();

    /**
     * An empty or null next address disables load-more; any other value enables it. onFailure
     * calls this with the current value to restore that state.
     */
    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
        if (TextUtils.isEmpty(this.nextUrl)) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    /**
     * Only forwardType "12" shows the agreement text. Message and button text are joined by a
     * newline, and the clickable span runs from the end of the message to the end of the text. For
     * example, a 10-character message and a 4-character button give length 15 and a span from 10
     * to 15. Tapping the span opens the web page under REQUEST_WEB.
     */
    protected void showPaikeMsg(PaikeVideoListProtocol protocol) {
        paikeMsg = protocol.getPaikeMsg();
        if (!TextUtils.isEmpty(paikeMsg.getForwardType())) {
            if (paikeMsg.getForwardType().equals("12")) {
                Logger.e("jktag==videwnew", "==paikeMsg.getMsg()==" + paikeMsg.getMsg());
                Logger.e("jktag==videwnew", "==paikeMsg.getBtnText()==" + paikeMsg.getBtnText());
                String text = paikeMsg.getMsg() + "\n" + paikeMsg.getBtnText();
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent intent = new Intent(VideoNewsBaseAty.this, CommonWebViewAty.class);
                        intent.putExtra("urlType", "Shooters-agreement");
                        intent.putExtra("title", "");
                        startActivityForResult(intent, REQUEST_WEB);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4A90E2"));
                    }
                }, paikeMsg.getMsg().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                agreementView.setText(spannableString);
                // LinkMovementMethod lets the span receive taps, and the transparent highlight
                // hides the tap background.
                agreementView.setMovementMethod(LinkMovementMethod.getInstance());
                agreementView.setHighlightColor(getResources().getColor(R.color.transparent));
                agreementView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes two passes over the held list. Rows with status "0" get a 260 by 260 first frame from
     * their native path as the progress bar's background. Rows with status "1" have their
     * placeholder image cleared. The row matching lastVideoId, while it still has no picture, gets
     * a frame from lastNativePath.
     */
    public void updateItemThumbnails() {
        for (int i = 0; i < listProtocol.getVideoList().size(); i++) {
            PaikeVideoInfo modal = listProtocol.getVideoList().get(i);
            if (modal.getStatus().equals("0")) {
                // Takes list index i as adapter position i + 1 and subtracts the first visible
                // position to get the child index. For example, i = 3 with first visible position
                // 2 gives child 2. Rows off screen give null and are skipped.
                View view = layoutManager.getChildAt(i + 1 - layoutManager.findFirstVisibleItemPosition());
                if (view != null) {
                    ProgressBar holder = (ProgressBar) view.findViewById(R.id.pb_paike_progress);
                    if (holder != null) {
                        String nativePath = modal.getNativePath();
                        if (!TextUtils.isEmpty(nativePath)) {
                            Bitmap firstFrame = CommonUtils.createVideoThumb(nativePath, 260, 260);
                            if (firstFrame != null) {
                                holder.setBackground(new BitmapDrawable(firstFrame));
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < listProtocol.getVideoList().size(); i++) {
            PaikeVideoInfo modal = listProtocol.getVideoList().get(i);
            if (modal.getStatus().equals("1")) {
                View view = layoutManager.getChildAt(i + 1 - layoutManager.findFirstVisibleItemPosition());
                if (view != null) {
                    ImageView holder = (ImageView) view.findViewById(R.id.iv_small_play_holder);
                    if (holder != null) {
                        holder.setImageDrawable(null);
                    }
                }
                if (modal.getVideoId().equals(lastVideoId) && TextUtils.isEmpty(modal.getPic())) {
                    if (view != null) {
                        ImageView holder = (ImageView) view.findViewById(R.id.iv_small_play_holder);
                        if (holder != null && !TextUtils.isEmpty(lastNativePath)) {
                            Bitmap firstFrame = CommonUtils.createVideoThumb(lastNativePath, 260, 260);
                            if (firstFrame != null) {
                                holder.setImageDrawable(new BitmapDrawable(firstFrame));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void restartWork() {

    }

    public void restartWork2() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    /**
     * This layout must contain every id that initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_videonewbase_upload;
    }

    @Override
    public void onDelayed() {

    }

    String playingVideoId = null;

    @Override
    public void onSuccess(PaikeVideoListProtocol obj) {
        Logger.e("jktag==VideoNews==", "onSuccerss");
        // The request id and a page id encoded from pageCodeA are stored and logged as a page view
        // before the list is applied.
        reqId = obj.getReqId();
        pageId = ActionLogHelper.encodeArea(ReportCodes.pageCodeA);
        ActionLogHelper.buildPageViewLog(new PageInfo(obj.getReqId(), pageId, ReportCodes.pageCodeA));
        needRefresh = true;
        pageHelper.hideRefreshing();
        applyVideoList(obj);
        // Starting the upload service is tried after each successful load; any exception it throws
        // is swallowed so the list still shows.
        try {
            startService(new Intent(this, UpLoadService.class));
        } catch (Exception e) {

        }

        // With no status "0" rows left, playingVideoId is cleared, which turns off the second
        // reload condition in resumeWork.
        int uploadingCount = 0;
        for (int i = 0; i < listProtocol.getVideoList().size(); i++) {
            PaikeVideoInfo modal = listProtocol.getVideoList().get(i);
            if (modal.getStatus().equals("0")) {
                uploadingCount++;
            }
        }
        if (uploadingCount == 0) {
            playingVideoId = null;
        }

        // Clearing quVideoPath after the call stops later loads from uploading the same path
        // again.
        if (!TextUtils.isEmpty(fromType) && !TextUtils.isEmpty(quVideoPath)) {
            if (fromType.equals("2001")
                    || fromType.equals("2002")
                    || fromType.equals("2003")) {
                startUpload(quVideoPath);
                quVideoPath = "";
            }
        }
    }

    @Override
    public void onFailure(String error) {
        // A failed load keeps the held data: load-more is reset from the current nextUrl, the
        // error is shown, and the presenter's refresh view is hidden if visible.
        refreshLayout.g();
        setNextUrl(nextUrl);
        showToast(error);
        if (pageHelper.getRefreshView().getVisibility() == View.VISIBLE) {
            pageHelper.hideRefreshView();
        }
    }

    /**
     * Last row index touched by onProgressUpdate or onVideoUpdated; the view fields below hold the
     * views found for that row.
     */
    int currentIndex = 0;

    private View currentItemView;
    ProgressBar currentProgressBar;
    TextView currentTipsView;
    /**
     * Id last passed to onVideoStateChanged; resumeWork compares it with playingVideoId.
     */
    String finishedVideoId = "";

    /**
     * Finds the row by video id and stores the percent on it. It then sets the visible row's
     * progress bar and text directly, using the same i + 1 offset as updateItemThumbnails, without
     * notifying the adapter.
     */
    @Override
    public void onProgressUpdate(String mediaId, String id, int percent, String state, String desc) {
        for (int i = 0; i < listProtocol.getVideoList().size(); i++) {
            if (listProtocol.getVideoList().get(i).getVideoId().equals(mediaId)) {
                currentIndex = i;
                int videoState = 0;
                if (currentIndex != 0) {
                    videoState = listProtocol.getVideoList().get(currentIndex - 1).getState();
                }
                listProtocol.getVideoList().get(i).setPercent(percent);
                break;
            }
        }
        currentItemView = layoutManager.getChildAt(currentIndex + 1 - layoutManager.findFirstVisibleItemPosition());
        if (currentItemView != null) {
            currentProgressBar = (ProgressBar) currentItemView.findViewById(R.id.pb_paike_progress);
            currentTipsView = (TextView) currentItemView.findViewById(R.id.tv_downyun_tips);
            if (currentProgressBar != null) {
                currentProgressBar.setProgress(percent);
            }
            if (currentTipsView != null) {
                currentTipsView.setText(desc);
            }
        }
        Logger.e("jktagVideoNewsAty==", "onUpdateProgress==percent==" + percent + "==speed==" + desc);
    }

    /**
     * Marks the matching row with state 1 in the held list and in the adapter item at the same
     * index, the latter only when that item is a PaikeVideoInfo. It then notifies the adapter,
     * posts a thumbnail redraw, and records the id in playingVideoId for resumeWork.
     */
    @Override
    public void onVideoUpdated(String mediaId, String id) {
        Logger.e("jktagVideoNewsAty==", "onStartItem: ==videoId==" + mediaId);
        for (int i = 0; i < listProtocol.getVideoList().size(); i++) {
            if (listProtocol.getVideoList().get(i).getVideoId().equals(mediaId)) {
                currentIndex = i;
                int videoState = 0;
                if (currentIndex != 0) {
                    videoState = listProtocol.getVideoList().get(currentIndex - 1).getState();
                }
                listProtocol.getVideoList().get(i).setState(1);
                break;
            }
        }

        if (uploadAdapter != null && uploadAdapter.getItem(currentIndex) != null && uploadAdapter.getItem(currentIndex) instanceof PaikeVideoInfo) {
            ((PaikeVideoInfo)uploadAdapter.getItem(currentIndex)).setState(1);
        }
        uploadAdapter.notifyDataChanged();
        uiHandler.sendEmptyMessage(1);
        playingVideoId = mediaId;
    }

    @Override
    public void onVideoAdded(String mediaId, String startDesc) {
        Logger.e("jktagVideoNewsAty==", "onErrorItem:==videoId==" + mediaId);
    }

    /**
     * Reports completion to the server, which leads to a reload. The id is remembered so that
     * resumeWork does not reload again for the same video.
     */
    @Override
    public void onVideoStateChanged(String mediaId, String finishDesc) {
        Logger.e("jktagVideoNewsAty==", "onFinishItem:==videoId===" + mediaId);
        cancelUpload(mediaId);
        finishedVideoId = mediaId;
    }


    @Override
    public void onVideoListLoaded(PaikeVideoListProtocol obj) {
        // The list passes through uiHandler so that applyVideoList runs on the main thread. A null
        // or empty list is dropped and the held list stays as it is.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = obj;
        if (obj != null && obj.getVideoList() != null  && obj.getVideoList().size() != 0) {
            uiHandler.sendMessage(msg);
        }
        Logger.e("jktagVideoNewsA", "==jkcurrentThread===" + Thread.currentThread());
    }

    @Override
    public void onVideoError(String msg) {
        Logger.e("jktagVideoNewA==", "changeNetState==msg==" + msg);
        // Re-evaluates the tips bar and reloads only while it is hidden.
        updateTipsVisibility();
        if (manageTipsLayout.getVisibility() == View.GONE) {
            needRefresh = true;
            reloadList();
        }
    }

    @Override
    protected boolean shouldRecordComponent(Intent intent) {
        // Returns true for every intent.
        return true;
    }
}
