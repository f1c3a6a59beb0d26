/*
 * Screen for finishing a video submission: the user edits a title, may pick a location and then
 * submits, while the video's upload progress is shown and can be paused or resumed.
 * UploadVideoCache feeds the screen through two callbacks, and RxBus events (finish, error,
 * auto-start, percent and network change) are forwarded into the VideoListListener methods. Each
 * list refresh goes through handleVideoList, which picks the tracked PaikeVideoInfo and redraws it
 * through updateItemView. handleIntent must run before initListener, because initListener branches
 * on fromType, cachePath and the extras read there; destroyWork undoes the RxBus registration and
 * cache listeners set in initListener.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.search.LocationSearchAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.bean.LocationSearchBean;
import com.mobile.videonews.li.video.net.upload2.VideoListListener;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.service.UpLoadService;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.CommonDialog;

import java.util.List;

/**
 * Acts as the fetch callback of UploadVideoCache and as the upload listener, so cache and bus
 * events reach this activity directly.
 */
public class VideoNewsV4Submit extends BaseDelayAty implements View.OnClickListener, UploadVideoCache.FetchCallback, VideoListListener {

    /**
     * Holds the latest submit or uploadComplete request so that handleBack and the cancel dialog
     * can cancel it before finishing.
     */
    protected ProtocolRequest request;
    /*****************Activity Result标志位******************/
    private static final int LOCATION_REQUEST_CODE = 1007;
    // 标题栏
    protected CustomTitleBar2 titleBar;
    /**
     * Visible only while the title holds non-whitespace text (see SubmitTextWatcher); tapping it
     * empties the title.
     */
    private TextView clearTitle;
    private EditText titleEdit;
    private SubmitTextWatcher textWatcher;// 输入监听器
    private TextView addressText;
    private LinearLayout partOneLayout;
    private LinearLayout partTwoLayout;
    private RelativeLayout progressArea;
    private ProgressBar progressBar;
    protected CommonDialog actionDialog;
    private TextView titleTip;
    private TextView downyunTips;
    /**
     * Last result from LocationSearchAty; submitVideo sends a location only when this is non-null
     * and has a non-empty name.
     */
    private LocationSearchBean locationSearchBean;
    private RelativeLayout addressLayout;
    private ImageView downyunImg;
    private ImageView placeholderImg;
    private LinearLayout manageTipsLayout;
    private SimpleDraweeView playImg;
    private LocalChannelInfo localChannelInfo;
    /**
     * The video this screen tracks; handleVideoList replaces it with the fresh list entry whose
     * nativePath equals cachePath or whose videoId matches.
     */
    private PaikeVideoInfo paikeVideoInfo;
    private ActivityInfo activityInfo;
    /**
     * Local path of the video being submitted; defaults to "" so equals checks against nativePath
     * never see null, and it selects which progress events and list entries belong to this screen.
     */
    private String cachePath = "";
    /**
     * "1000" means the entry came with an ActivityInfo, "1001" with a LocalChannelInfo, and ""
     * means the labels come from paikeVideoInfo's own source type.
     */
    private String fromType = "";
    private TextView titleLog;

    @Override
    public void handleIntent(Intent intent) {
        // paikeVideoInfo is read from getIntent(), while the remaining extras come from the intent
        // argument.
        paikeVideoInfo = (PaikeVideoInfo) getIntent().getSerializableExtra("paikeVideoInfo");
        activityInfo = (ActivityInfo) intent.getSerializableExtra("activityInfo");
        localChannelInfo = (LocalChannelInfo) intent.getSerializableExtra("channelInfo");
        fromType = intent.getStringExtra("fromType");
        cachePath = intent.getStringExtra("submitCacheVideoPath");
        // Missing extras become "" so the later String.equals calls on cachePath and fromType
        // cannot throw.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = "";
        }
        if (TextUtils.isEmpty(fromType)) {
            fromType = "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videonew_v4submit_upload;
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_gain);
        progressArea = (RelativeLayout) findViewById(R.id.rl_progress_manucri_area);
        addressLayout = (RelativeLayout) findViewById(R.id.ll_loca_address_all_content);
        manageTipsLayout = (LinearLayout) findViewById(R.id.ll_activity_gain_manage_tips);

        partOneLayout = (LinearLayout) findViewById(R.id.ll_content_part_one);
        partTwoLayout = (LinearLayout) findViewById(R.id.ll_content_part_two);

        titleEdit = (EditText) findViewById(R.id.et_activity_feedback_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_paike_manusc_progress);
        clearTitle = (TextView) findViewById(R.id.tv_clear_title);
        addressText = (TextView) findViewById(R.id.tv_loca_address_content);
        titleLog = (TextView) findViewById(R.id.tv_actiinfo_title_log);
        titleTip = (TextView) findViewById(R.id.tv_actiinfo_title_tip);
        downyunTips = (TextView) findViewById(R.id.tv_video_downyun_tips);
        downyunImg = (ImageView) findViewById(R.id.iv_video_dowmyun_img);
        placeholderImg = (ImageView) findViewById(R.id.iv_smallup_place_holder);
        playImg = (SimpleDraweeView) findViewById(R.id.iv_small_manuscript_play2);
    }

    @Override
    public void initListener() {
        // Registration must happen before any upload event is posted; destroyWork unregisters it.
        RxBus.get().register(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        titleBar.setTitleText(R.string.submit_basic_tip);
        titleBar.setRightText(R.string.submit_basic_subtip);
        titleBar.setLeftText(R.string.submit_basic_esctip);
        // Type 1 is the state used while the title is invalid; SubmitTextWatcher switches to type
        // 2 once the title has real text.
        titleBar.setRightTextType(1);
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);
        clearTitle.setOnClickListener(this);
        progressArea.setOnClickListener(this);
        partTwoLayout.setOnClickListener(this);
        manageTipsLayout.setOnClickListener(this);

        addressLayout.setOnClickListener(this);
        textWatcher = new SubmitTextWatcher();
        titleEdit.addTextChangedListener(textWatcher);

        // fromType "1000" shows the activity name with titleLog visible; "1001" shows the local
        // channel alias with titleLog hidden. Any other non-empty value leaves both untouched.
        if (fromType.equals("1000")) {
            titleLog.setVisibility(View.VISIBLE);
            titleTip.setText(activityInfo.getName());
        } else if (fromType.equals("1001")) {
            titleLog.setVisibility(View.GONE);
            titleTip.setText(localChannelInfo.getAliasName());
        }

        // With no fromType the labels come from paikeVideoInfo itself: source type "2" is an
        // activity and "3" a local channel, and an empty name falls back to a closed notice
        // string. The saved title is then prefilled.
        if (TextUtils.isEmpty(fromType) && paikeVideoInfo != null) {
            if (paikeVideoInfo.getSourceType().equals("2")) {
                titleLog.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(paikeVideoInfo.getActivityInfo().getName())) {
                    titleTip.setText(R.string.active_is_close);
                } else {
                    titleTip.setText(paikeVideoInfo.getActivityInfo().getName());
                }
            } else if (paikeVideoInfo.getSourceType().equals("3")) {
                titleLog.setVisibility(View.GONE);
                if (TextUtils.isEmpty(paikeVideoInfo.getLocalChannelInfo().getAliasName())) {
                    titleTip.setText(R.string.local_is_close);
                } else {
                    titleTip.setText(paikeVideoInfo.getLocalChannelInfo().getAliasName());
                }
            }

            titleEdit.setText(paikeVideoInfo.getName());
        }

        // A 260x150 frame of the local file becomes the progress bar background so the upload row
        // shows a preview; no file or no bitmap leaves the background as is.
        if (CommonUtils.isPathExists(cachePath)) {
            Bitmap bitmap = CommonUtils.createVideoThumb(cachePath, 260, 150);
            if (bitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                progressBar.setBackground(bd);
            }
        }

        // Both cache listeners restart UpLoadService before redrawing, so any list or item change
        // from the cache also keeps the upload service running.
        UploadVideoCache.getInstance().setListener(this);
        UploadVideoCache.getInstance().setUpdateListener(new UploadVideoCache.UpdateListener() {
            @Override
            public void onListChanged(PaikeVideoListProtocol protocol) {

                Intent intent = new Intent(VideoNewsV4Submit.this, UpLoadService.class);
                VideoNewsV4Submit.this.startService(intent);// 启动服务

                handleVideoList(protocol);
            }

            @Override
            public void onVideoInfoChanged(PaikeVideoInfo paike) {

                Intent intent = new Intent(VideoNewsV4Submit.this, UpLoadService.class);
                VideoNewsV4Submit.this.startService(intent);// 启动服务

                updateItemView(paike);
            }
        });
        // Starts a server fetch; the result arrives through the cache callbacks and ends in
        // handleVideoList.
        loadMyVideoList();    // 拉取最新数据
    }

    /**
     * Silent check used on every keystroke: true only when the title still has characters after
     * removing whitespace, so "   " gives false and "a b" gives true.
     */
    public boolean isTitleValid() {
        if (titleEdit.getText() == null) {
            return false;
        }

        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            return false;
        }

        return !TextUtils.isEmpty(CommonUtils.removeWhitespace(titleEdit.getText().toString()));
    }

    /**
     * Stricter check run on submit: besides empty and whitespace-only titles it also rejects a
     * title that is empty after removeEmojiText, and shows a toast naming the title field on each
     * failure.
     */
    public boolean validateTitle(){
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(titleEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(titleEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
            return false;
        }
        return true;
    }

    /**
     * Title validation runs first so an invalid title only produces a toast; without a tracked
     * video nothing is sent, after the keyboard is already hidden.
     */
    private void submitVideo() {
        if (!validateTitle()) {
            return;
        }
        SystemUtils.hideSoftInputDelayed(this, 50);
        if (paikeVideoInfo == null) {
            return;
        }
        // The activity id comes from activityInfo for fromType "1000" and from the video's own
        // activity when fromType is empty; for "1001" it stays "".
        String id = "";
        if (fromType.equals("1000")) {
            id = activityInfo.getActivityId();
        }

        if (TextUtils.isEmpty(fromType))
            id = paikeVideoInfo.getActivityInfo().getActivityId();

        String videoId = paikeVideoInfo.getVideoId();
        // The title is sent with emoji removed, the same text validateTitle checked for emptiness.
        String name = CommonUtils.removeEmojiText(titleEdit.getText().toString());  //提交修改标题

        String pushAddr = "";
        String addr = "";
        String displayAddr = "";

        // Location is sent only for a selection with a name; null addr or pushAddr become "" so
        // the request never carries null for them, and without a selection all three stay "".
        if (locationSearchBean != null && !TextUtils.isEmpty(locationSearchBean.getName())) {
            pushAddr = locationSearchBean.getPushAddr();
            addr = locationSearchBean.getAddr();
            displayAddr = locationSearchBean.getName();
            if (TextUtils.isEmpty(addr)) {
                addr = "";
            }
            if (TextUtils.isEmpty(pushAddr)) {
                pushAddr = "";
            }
        }

        // The request is kept in the field so leaving the screen can cancel it; on success the
        // caller receives RESULT_OK and this screen finishes, on error the server message is shown
        // and the screen stays.
        request = ApiRequests.commitPaikeVideoWithLocation(videoId, name, "",
                "", "", "1", "", "",
                "", "", "", "",
                id, pushAddr, addr, displayAddr, new DataCallback<PaikeProtocol>() {
                    @Override
                    public void onSuccess(PaikeProtocol object) {
                        showToastRes(R.string.submit_add_tip);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Re-evaluates isTitleValid after each edit to switch the right title bar text type and the
     * clear button together.
     */
    class SubmitTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (isTitleValid()) {
                titleBar.setRightTextType(2);
                clearTitle.setVisibility(View.VISIBLE);
            } else {
                titleBar.setRightTextType(1);
                clearTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches taps on the title bar texts, the clear button, the progress area, the settings
     * tip, the address row and the finished video row.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_title_bar_left:        // 返回
                handleBack();
                break;
            case R.id.tv_title_bar_right:       // 提交
                submitVideo();
                break;
            case R.id.tv_clear_title:           // 清除标题
                clearTitle.setVisibility(View.GONE);
                titleEdit.setText("");
                break;
            // Toggles the tracked upload by state: 1 is paused into 12, 12 is resumed into 1 only
            // if isNetworkAllowed, and 2 only shows a toast; the local state is changed right away
            // so updateItemView redraws without waiting for the cache.
            case R.id.rl_progress_manucri_area:
                if (paikeVideoInfo == null) {
                    return;
                }
                if (paikeVideoInfo.getState() == 1) {
                    UploadVideoCache.getInstance().pauseUpload(paikeVideoInfo);
                    paikeVideoInfo.setState(12);
                    updateItemView(paikeVideoInfo);
                } else if (paikeVideoInfo.getState() == 12) {
                    // On mobile data with mobile uploads disabled, resuming is refused with a
                    // toast and state stays 12.
                    if (!isNetworkAllowed()) {
                        showToastRes(R.string.paike_flow_tip);
                        return;
                    }
                    UploadVideoCache.getInstance().resumeUpload(paikeVideoInfo);
                    paikeVideoInfo.setState(1);
                    updateItemView(paikeVideoInfo);
                } else if (paikeVideoInfo.getState() == 2) {
                    // 等待
                    if (!isNetworkAllowed()) {
                        showToastRes(R.string.paike_flow_tip);
                        return;
                    }
                    showToastRes(R.string.paike_working_tip);
                }
                break;
            case R.id.ll_activity_gain_manage_tips:
                IntentNavigator.openSettingPage(this);
                break;
            case R.id.ll_loca_address_all_content:
                // 打开选择地址
                intent = new Intent(this, LocationSearchAty.class);
                // ---------------------关闭软键盘-----------------------------------------
                SystemUtils.hideSoftInput(this);
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
                break;
            // Part two is visible only for a video whose status is not "0" (see updateItemView);
            // tapping it plays the video or reports that it has expired.
            case R.id.ll_content_part_two:
                checkAndPlay(this, paikeVideoInfo);
                ViewDelayUtils.disableViewTemporarily(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                if (data != null) {
                    // 获取位置回调
                    locationSearchBean = (LocationSearchBean) data.getSerializableExtra("data");
                    // A null bean or one with an empty name still replaces the old selection, so
                    // the placeholder text and the secondary color are restored and submitVideo
                    // sends no location.
                    if (locationSearchBean != null && !TextUtils.isEmpty(locationSearchBean.getName())) {
                        addressText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                        if (!TextUtils.isEmpty(locationSearchBean.getName())) {
                            addressText.setText(locationSearchBean.getName());
                        }
                    } else {
                        addressText.setText(R.string.paike_addre_setting);
                        addressText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
                    }
                }
                break;
        }
    }

    /**
     * A missing URL shows an expired-content toast instead of opening the player.
     */
    public void checkAndPlay(Context activity, PaikeVideoInfo paikeVideoInfo) {
        if (paikeVideoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(paikeVideoInfo.getUrl())) {
            Toast.makeText(activity, R.string.videonew_con_overdue, Toast.LENGTH_SHORT).show();
        } else {
            playVideo(paikeVideoInfo);
        }
    }

    /**
     * The aspect ratio string is parsed as an int for the player, with null or empty mapped to 0;
     * for example "1" gives 1.
     */
    public void playVideo(PaikeVideoInfo paikeVideoInfo) {
        String aspectRatio = paikeVideoInfo.getAspectRatio();
        int ver = Integer.valueOf(TextUtils.isEmpty(aspectRatio) ? "0" : aspectRatio);
        IntentNavigator.openVideoPlayer(this, PlayerDataConverter.fromPaikeVideoInfo(paikeVideoInfo), ver);
    }

    /**
     * Any typed title triggers a confirmation dialog; an empty title leaves at once, cancelling a
     * pending request first.
     */
    @Override
    public void handleBack() {
        if (titleEdit.getText().length() > 0) {
            showCancelDialog();
        } else {
            if (request != null) {
                request.cancel();
            }
            finish();
        }

    }

    /**
     * The dialog is built once and reused; button 0 cancels any pending request and finishes,
     * button 1 only dismisses.
     */
    protected void showCancelDialog() {
        if (actionDialog == null) {
            actionDialog = new CommonDialog(this, null, getResources().getString(R.string.if_cancel_input_text),
                    getResources().getStringArray(R.array.btn_select));
            actionDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

                @Override
                public void onButtonClick(View v, int position) {
                    switch (position) {
                        case 0:
                            actionDialog.cancel();
                            if (request != null) {
                                request.cancel();
                            }
                            finish();
                            break;
                        case 1:
                            actionDialog.cancel();
                            break;
                    }
                }
            });
        }
        actionDialog.show();
    }

    /**
     * Clears the fetch listener only if it is still this activity, so a newer screen that
     * registered itself is not detached; the update listener is cleared every time.
     */
    @Override
    public void destroyWork() {
        //移除对事件的处理，包括tag和subscribe两个注解的事件
        RxBus.get().unregister(this);
        if (UploadVideoCache.getInstance().listener == this) {
            UploadVideoCache.getInstance().setListener(null);
        }
        UploadVideoCache.getInstance().setUpdateListener(null);
    }

    /**
     * Requests the first page of the user's videos; the result comes back through the cache
     * listener or onFailure.
     */
    public void loadMyVideoList() {
        UploadVideoCache.getInstance().fetchVideoListPage("/clt/jsp/v4/myVideoList.jsp", "1", "", "",
                "0", this);
    }

    /**
     * Reports the upload as complete on the server, then removes the video from the per-user page
     * cache and refetches the list; an error shows the message and refetches as well.
     */
    public void deleteVideo(final String videoId) {
        request = ApiRequests.uploadComplete(videoId, "", new DataCallback<PaikeProtocol>() {
            @Override
            public void onSuccess(PaikeProtocol object) {
                String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
                // The cache key joins "Paike_PAGE_" and the user id, so each user keeps a separate
                // cached list.
                PaikeVideoListProtocol paikeVideoListProtocol = (PaikeVideoListProtocol) PageCache.load("Paike_PAGE_" + userId, PaikeVideoListProtocol.class);
                if (null != paikeVideoListProtocol) {
                    List<PaikeVideoInfo> list = paikeVideoListProtocol.getVideoList();
                    if (list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getVideoId().equals(videoId)) {
                                list.remove(i);
                            }
                        }
                        // A new protocol holding only the filtered list is saved back under the
                        // same key.
                        PaikeVideoListProtocol protocol = new PaikeVideoListProtocol();
                        protocol.setVideoList(list);
                        PageCache.save("Paike_PAGE_" + userId, protocol);
                    }
                }
                loadMyVideoList();
            }

            @Override
            public void onError(String errCode, String msg) {
                showToast(msg);
                loadMyVideoList();
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void onSuccess(PaikeVideoListProtocol protocol) {
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    /**
     * Only progress for the local file this screen opened is shown: the nativePath argument is
     * compared to cachePath after null becomes "", and the ossPath argument is shown as the tip
     * text.
     */
    @Override
    public void onProgressUpdate(String videoId, String fileId, int progress, String nativePath, String ossPath) {
        Logger.e("jktagVideoNewsV4Submit==", "onUpdateProgress==videoId==" + videoId + "==percent==" + progress + "==speed==" + ossPath);
        nativePath = (nativePath == null ? "" : nativePath);
        if (nativePath.equals(cachePath)) {
            progressBar.setProgress(progress);
            downyunTips.setText(ossPath);
        }
    }

    @Override
    public void onVideoAdded(String videoId, String fileId) {
    }

    @Override
    public void onVideoUpdated(String videoId, String fileId) {
    }

    /**
     * Reached after finishUpload marks the upload done; the fileId argument is not used and the
     * whole video goes through deleteVideo.
     */
    @Override
    public void onVideoStateChanged(String videoId, String fileId) {
        deleteVideo(videoId);
    }

    @Override
    public void onVideoListLoaded(PaikeVideoListProtocol protocol) {
        handleVideoList(protocol);
    }

    /**
     * Network change events land here: tips are refreshed first, and the list is refetched only
     * when the tip is hidden, which means Wi-Fi or allowed mobile traffic.
     */
    @Override
    public void onVideoError(String errId) {
        this.updateTipsVisibility();
        if (manageTipsLayout.getVisibility() == View.GONE) {
            this.loadMyVideoList();
        }
    }

    /**
     * Each entry with status "0" is offered to the upload queue; the tracked video is then rebound
     * to the entry whose nativePath equals a non-empty cachePath, or whose videoId matches the
     * current one, with later entries winning.
     */
    private void handleVideoList(PaikeVideoListProtocol protocol) {
        int length = protocol.getVideoList().size();
        for (int i = 0; i < length; i++) {
            PaikeVideoInfo paike = protocol.getVideoList().get(i);
            if (paike.getStatus().equals("0")) {
                UploadVideoCache.getInstance().tryAddUpload(paike);
            }
            if (!TextUtils.isEmpty(cachePath)) {
                if (paike.getNativePath().equals(cachePath)) {
                    this.paikeVideoInfo = paike;
                }
            }
            if (paikeVideoInfo != null) {
                if (paike.getVideoId().equals(paikeVideoInfo.getVideoId())) {
                    this.paikeVideoInfo = paike;
                }
            }
        }
        // Redraws with whichever entry was chosen; if none matched, paikeVideoInfo keeps its
        // previous value and may be null, which updateItemView ignores.
        updateItemView(paikeVideoInfo);
        updateTipsVisibility();
    }

    /**
     * Status "0" shows the upload row (part one) with an icon for the upload state; any other
     * status shows the finished video row (part two) with its cover.
     */
    private void updateItemView(PaikeVideoInfo videoInfo) {
        if (videoInfo != null) {
            if (videoInfo.getStatus().equals("0")) {
                partOneLayout.setVisibility(View.VISIBLE);
                partTwoLayout.setVisibility(View.GONE);
                // State 12 normally shows the resume icon, but when getOnlyState() is 1 the wait
                // icon replaces it; state 1 shows the pause icon and the speed text, or a default
                // label when the speed is "".
                if (videoInfo.getState() == 12) {
                    downyunImg.setImageResource(R.drawable.iv_upload_go);
                    downyunTips.setVisibility(View.GONE);
                    if (videoInfo.getOnlyState() == 1) {
                        downyunImg.setImageResource(R.drawable.iv_upload_wait);
                        downyunTips.setVisibility(View.GONE);
                    }
                } else if (videoInfo.getState() == 1) {
                    downyunImg.setImageResource(R.drawable.iv_upload_pause);
                    downyunTips.setVisibility(View.VISIBLE);
                    if (videoInfo.getSpeed().equals("")) {
                        downyunTips.setText(R.string.videonew_uploading_speed);
                    } else {
                        downyunTips.setText(videoInfo.getSpeed());
                    }
                } else if (videoInfo.getState() == 2) {
                    downyunImg.setImageResource(R.drawable.iv_upload_wait);
                    downyunTips.setVisibility(View.GONE);
                } else if (videoInfo.getState() == 4) {
                    downyunImg.setImageResource(R.drawable.iv_upload_nodata);
                    downyunImg.setVisibility(View.VISIBLE);
                    downyunTips.setVisibility(View.GONE);
                }
            } else {
                partOneLayout.setVisibility(View.GONE);
                partTwoLayout.setVisibility(View.VISIBLE);
                // The cover is set up only while the local placeholder is hidden: without a server
                // picture a thumbnail of cachePath fills the placeholder, which then blocks later
                // passes, and with a picture the placeholder is hidden and the image loaded
                // center-cropped.
                if (placeholderImg.getVisibility() != View.VISIBLE) {
                    if (TextUtils.isEmpty(videoInfo.getPic())) {
                        if (CommonUtils.isPathExists(cachePath)) {
                            Bitmap bitmap = CommonUtils.createVideoThumb(cachePath, 260, 150);
                            if (bitmap != null) {
                                BitmapDrawable bd = new BitmapDrawable(bitmap);
                                placeholderImg.setImageDrawable(bd);
                                placeholderImg.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        placeholderImg.setVisibility(View.GONE);
                        CommonUtils.loadImageWithScaleType(playImg, videoInfo.getPic(), "center_crop");
                    }
                }
            }
        }
    }

    /**
     * 切换刷新view
     */
    private void updateTipsVisibility() {
        // The tip is shown only on a non-Wi-Fi connection with mobile uploads disabled, the
        // opposite of isNetworkAllowed.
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

    @Override
    public void onDelayed() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void stopWork() {
    }

    /**
     * The cached list is drawn at once if present, so returning to the screen shows the last known
     * state before the fresh fetch answers.
     */
    @Override
    public void resumeWork() {
        ScreenUtils.applyTransparentStatusBar(this, true, true);
        updateTipsVisibility();
        if (UploadVideoCache.getInstance().getListProtocol() != null) {
            handleVideoList(UploadVideoCache.getInstance().getListProtocol());
        }
        this.loadMyVideoList();
    }

    @Override
    public void startWork() {
    }

    /**
     * Uploads may run on Wi-Fi or, when the app setting allows it, on mobile data.
     */
    protected boolean isNetworkAllowed() {
        return NetworkUtils.isWifiConnected(this) || AppSettings.getInstance().isAllowDownUploadMobileTraffic();
    }

    /**
     * For source type "0" the first file with status "0" and state 1 is marked state 3; other
     * source types mark the whole video state 3. The info is saved, the upload manager's files
     * cleared, and the video is then reported complete through onVideoStateChanged.
     */
    @Subscribe(tags = {@Tag(value = "FILE_FINISH_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void finishUpload(PaikeVideoInfo paikeVideoInfo) {
        paikeVideoInfo.invalidate();
        String fileId = "";
        if (paikeVideoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < paikeVideoInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = paikeVideoInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    paikeVideoInfo.getVideoFiles().get(i).setState(3);
                    fileId = paikeVideoInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        } else {
            paikeVideoInfo.setState(3);
        }
        UploadVideoCache.getInstance().saveVideoInfo(paikeVideoInfo);
        UploadManager.getInstance().clearUploadFiles();
        onVideoStateChanged(paikeVideoInfo.getVideoId(), fileId);
    }

    /**
     * Finds the first pending file the same way as finishUpload but changes no state, passing its
     * id to onVideoAdded.
     */
    @Subscribe(tags = {@Tag(value = "FILE_ERROR_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void errorUpload(PaikeVideoInfo paikeVideoInfo) {
        String fileId = "";
        if (paikeVideoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < paikeVideoInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = paikeVideoInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    fileId = paikeVideoInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        onVideoAdded(paikeVideoInfo.getVideoId(), fileId);
    }

    /**
     * A video whose source type is not "0" and whose getOnlyState() is 12 is skipped; otherwise
     * the first pending file's id is passed to onVideoUpdated.
     */
    @Subscribe(tags = {@Tag(value = "FILE_AUTO_START_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void autoStartUpload(PaikeVideoInfo paikeVideoInfo) {
        String fileId = "";
        if (!paikeVideoInfo.getSourceType().equals("0")) {
            if (paikeVideoInfo.getOnlyState() == 12) {
                return;
            }
        }
        if (paikeVideoInfo.getSourceType().equals("0")) {
            for (int i = 0; i < paikeVideoInfo.getVideoFiles().size(); i++) {
                VideoFile videoFile = paikeVideoInfo.getVideoFiles().get(i);
                if (videoFile.getStatus().equals("0") && videoFile.getState() == 1) {
                    fileId = paikeVideoInfo.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        onVideoUpdated(paikeVideoInfo.getVideoId(), fileId);
    }

    /**
     * Maps the record's fields onto onProgressUpdate, where the bucket field takes the nativePath
     * position compared against cachePath.
     */
    @Subscribe(tags = {@Tag(value = "FILE_UPLAOD_PERCENT_ITEM")}, thread = EventThread.MAIN_THREAD)
    public void fileUpLoadPercent(UploadRecord uploadRecord) {
        onProgressUpdate(uploadRecord.fileId, uploadRecord.nativePath, uploadRecord.progress, uploadRecord.bucket, uploadRecord.ossPath);
    }

    /**
     * The Wi-Fi and mobile network events both go to onVideoError, which refreshes the tip and may
     * refetch the list.
     */
    @Subscribe(tags = {@Tag(value = "NET_CHANGE_WIFI")}, thread = EventThread.MAIN_THREAD)
    public void changeWifiTips(String errId) {
        onVideoError(errId);
    }

    @Subscribe(tags = {@Tag(value = "NET_CHANGE_MOBILE")}, thread = EventThread.MAIN_THREAD)
    public void changeMobileTips(String errId) {
        onVideoError(errId);
    }
}
