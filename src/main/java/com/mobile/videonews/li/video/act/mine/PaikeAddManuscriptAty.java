/*
 * Edits one paike manuscript. It fills text fields, two switches and up to four image slots from
 * the inherited videoInfo, shows the entry's video files in a three-column grid that ends with a
 * blank add tile, and saves or commits everything through ApiRequests.commitPaikeVideo. A picked
 * local video is registered with createPaikeVideo. loadVideoInfo then refetches the entry, merges
 * it into the per-user page cache and UploadVideoCache's list, starts UpLoadService and redraws
 * the grid. Upload progress and state changes arrive through the VideoListListener callbacks and
 * the RxBus subscribers, which are registered in initListener and unregistered in destroyWork.
 * File removals are collected in selectedFileIds and deletedFileIds and are only sent with the
 * next commit.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.common.CropKey;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.act.input.BaseRichTextAty;
import com.mobile.videonews.li.video.adapter.paike.PaikeManuscriptAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.net.upload.VideoUploadItem;
import com.mobile.videonews.li.video.net.upload2.UploadManager;
import com.mobile.videonews.li.video.net.upload2.UploadRecord;
import com.mobile.videonews.li.video.net.upload2.VideoListListener;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoFile;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;
import com.mobile.videonews.li.video.qupai.quimports.MediaSelectAty;
import com.mobile.videonews.li.video.service.UpLoadService;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state lives in the fields below plus several inherited ones: videoInfo, contentEdit,
 * imageItems, the plus-sign and remove views of the four image slots, uploadTask, imageUploader,
 * pageHelper, actionDialog, maxTextLength and editHeight. Most methods therefore read and replace
 * videoInfo directly instead of passing it around. As a VideoListListener it receives upload
 * progress and state changes and maps them onto grid tiles by video file id.
 */
public class PaikeAddManuscriptAty extends BaseRichTextAty implements UploadVideoCache.FetchCallback, VideoListListener {

    private CustomTitleBar2 titleBar;
    private EditText nameEdit;
    private EditText timeEdit;
    private EditText placeEdit;
    private EditText phoneEdit;
    private TextView professionTitle;
    private LinearLayout gainTipsLayout;
    private TextView saveButton;
    private TextView commitButton;
    private LinearLayout videoListLayout;
    private RecyclerView manuscriptRecycler;
    private PaikeManuscriptAdapter manuscriptAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Comma-separated ids of video files removed in this session, passed as-is to
     * commitPaikeVideo. The delete handler appends to it ("" then "a" then "a,b"), and
     * handleVideoPicked rebuilds it from selectedFileIds when a removed file is picked again.
     */
    private String deletedFileIds = "";
    /**
     * Summary limit. initListener copies it into the inherited maxTextLength before the base
     * listener setup runs, and onResume shows it in the counter.
     */
    private int maxSummaryLength = 1500;
    /**
     * Summary length as loaded from videoInfo; it is written to the counter only by the first
     * onResume.
     */
    private int summaryLength;
    private InputTextWatcher inputWatcher;
    private EditTouchListener touchListener;
    /**
     * Copy of the server images at open time. collectRemovedImageIds compares imageItems against
     * it to find which server images the user took out.
     */
    private List<ImageInfo> imageInfos;
    /**
     * Ids of video files the user deleted and has not picked again. refreshVideoFiles leaves these
     * tiles out and skips them when retrying uploads. After a successful commit, each one is
     * removed from the page cache through markFileDeleted.
     */
    private List<String> selectedFileIds;
    /**
     * Intent extra that decides whether finishEditing reports RESULT_OK. "createTag" always does;
     * "initTag" does only when the entry has at least one video file; null or any other value
     * reports nothing.
     */
    private String createTag = "";
    private EditText addressEdit;
    private EditText phoneReasonEdit;
    private SwitchView commitSwitch;
    private SwitchView phoneSwitch;
    private TextView professionSummary;
    private SimpleDraweeView image1, image2, image3, image4;
    private LinearLayout pictureLayout;
    private View numLayout;
    private TextView phoneReasonTitle;
    private View contentView;
    /**
     * Set after the first onResume, so the loaded summary length is written to the counter only
     * once.
     */
    private boolean countShown = false;
    /**
     * Value sent as phoneOpenFlag on commit. It holds "1" or "0" from the phone switch, or stays
     * empty when neither the saved entry nor the user has set it.
     */
    private String phoneOpenFlag = "";
    /**
     * Comma-separated image ids, built by collectRemovedImageIds just before each commit.
     */
    private String removedImageIds = "";
    /**
     * Read from the intent extras "mReqId" and "mPvId" when the title bar's right text is clicked.
     */
    private String reqId;
    private String pvId;

    /**
     * Keeps the caller's createTag extra. getStringExtra gives null when the extra is absent, and
     * the TextUtils.isEmpty checks in finishEditing treat that as no tag.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        createTag = getIntent().getStringExtra("createTag");
    }

    /**
     * Returns the page's root RelativeLayout. The cast assumes R.id.rv_activity_top_page is a
     * RelativeLayout in this layout.
     */
    @Override
    public RelativeLayout getDialogParent() {
        return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
    }

    /**
     * Summary edits arrive here rather than through InputTextWatcher, which is attached only to
     * the other fields. Both button states are recomputed on every summary length change.
     */
    @Override
    public void onContentLengthChanged(int length) {
        refreshSubmitButtons();
    }

    /**
     * Binds every view by id and registers this activity with UploadVideoCache. selectedFileIds
     * and uploadedFiles are created here because refreshVideoFiles, the delete handler and
     * deleteUploadedFile all read them without null checks.
     */
    @Override
    public void initView() {
        super.initView();

        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_feedback);
        contentView = findViewById(R.id.rl_content_contain);
        nameEdit = (EditText) findViewById(R.id.et_activity_feedback_phone);
        phoneReasonEdit = (EditText) findViewById(R.id.et_activity_phone_reason);
        phoneEdit = (EditText) findViewById(R.id.et_activity_feedback_number);
        placeEdit = (EditText) findViewById(R.id.et_activity_feedback_place);
        timeEdit = (EditText) findViewById(R.id.et_activity_feedback_time);
        numLayout = findViewById(R.id.linear_num);
        professionTitle = (TextView) findViewById(R.id.tv_profession_paiker_title);
        gainTipsLayout = (LinearLayout) findViewById(R.id.ll_activity_gain_manage_tips);
        saveButton = (TextView) findViewById(R.id.tv_paike_save_manuscript);
        phoneReasonTitle = (TextView) findViewById(R.id.tv__phone_reason_title);
        commitButton = (TextView) findViewById(R.id.tv_paike_commit_manuscript);
        professionSummary = (TextView) findViewById(R.id.tv_profession_paiker_summary);
        manuscriptRecycler = (RecyclerView) findViewById(R.id.recycler_paike_video_manuscript);
        videoListLayout = (LinearLayout) findViewById(R.id.ll_upload_video_list);
        addressEdit = (EditText) findViewById(R.id.et_activity_feedback_place_adress);
        commitSwitch = (SwitchView) findViewById(R.id.tglBtn_paike_settings_paike_commit_switch);
        phoneSwitch = (SwitchView) findViewById(R.id.tglBtn_paike_settings_paike_phone_style_switch);
        pictureLayout = (LinearLayout) findViewById(R.id.lv_add_picture2);
        image1 = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
        image2 = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
        image3 = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
        image4 = (SimpleDraweeView) findViewById(R.id.iv_add_image4);

        // The singleton keeps this activity as its listener, so its fetch callbacks reach this
        // screen.
        UploadVideoCache.getInstance().setListener(this);

        selectedFileIds = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
    }

    /**
     * Fills the form from videoInfo, wires the listeners, builds the image slots and the video
     * grid, then draws the grid from local data and refetches the entry. It reads videoInfo fields
     * directly, so videoInfo, its summary, its image list and its file list must be non-null when
     * this runs.
     */
    @Override
    public void initListener() {
        // Registered first so the @Subscribe methods below start receiving upload and network
        // events; destroyWork unregisters.
        RxBus.get().register(this);
        // Assigned before super.initListener, so anything the base setup reads from maxTextLength
        // already holds 1500.
        maxTextLength = maxSummaryLength;
        super.initListener();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Three image cells share the width minus 60dp of margins. On a 1080 px screen at 3x
        // density, (1080 - 180) / 3 = 300 px per cell, and 300 * 71 / 105 = 202 px tall after
        // integer division. Both image rows take that height.
        int imageItemWidth = (screenWidth - ScreenUtils.dp2px(60)) / 3;
        int bottomHeight = imageItemWidth * 71 / 105;

        ViewUtils.setSize(addPictureLayout, screenWidth, bottomHeight);
        ViewUtils.setSize(pictureLayout, screenWidth, bottomHeight);

        // Tapping empty content closes the keyboard and, if it is open, the face panel.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(PaikeAddManuscriptAty.this);
                if (isFaceVisible()) {
                    toggleFacePanel(false);
                }
            }
        });

        gainTipsLayout.setOnClickListener(this);
        titleBar.setTitleText(R.string.submit_basic_tip);
        titleBar.setRightText(R.string.submit_basic_subtip);
        titleBar.setRightTextVisible(View.GONE);
        titleBar.setLeftText(R.string.submit_basic_esctip);
        contentEdit.setHint(R.string.submit_basic_hinttip);
        contentEdit.setHintTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);

        // Prefill values from the entry being edited. getSummary must not return null, since its
        // length is read directly below.
        String title = videoInfo.getName();
        String summary = videoInfo.getSummary();
        String phone = videoInfo.getMobile();
        String place = videoInfo.getEventLocation();
        String time = videoInfo.getEventTime();
        final String number = videoInfo.getIsSole();
        String address = videoInfo.getDownloadInfo();
        String phoneReason = videoInfo.getIntervieweeInfo();

        nameEdit.setText(title);

        // The account's phone is only a fallback; a mobile stored on the entry overwrites it right
        // after.
        String userPhone = MelsaNorApplication.getInstance().getUserInfo().getMobile();
        if (!TextUtils.isEmpty(userPhone)) {
            phoneEdit.setText(userPhone);
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }

        contentEdit.setText(summary);
        summaryLength = summary.length();

        // Defaults before any saved values are applied: commit switch off, phone switch on, and
        // phoneOpenFlag still empty.
        commitSwitch.setSwitchStatus(false);
        phoneSwitch.setSwitchStatus(true);


        // Only a saved video with the flag set changes the defaults. Both "0" and "1" set
        // phoneOpenFlag to match: "0" gives "0" and "1" gives "1". Any other value leaves the
        // switch on and the flag empty.
        if (!TextUtils.isEmpty(videoInfo.getVideoId())  && !TextUtils.isEmpty(videoInfo.getHasIntervieweeInfo())) {
            if (videoInfo.getHasIntervieweeInfo().equals("0")) {
                phoneSwitch.setSwitchStatus(false);
                phoneOpenFlag = "0";
                phoneReasonTitle.setText(R.string.paike_phone_reason_title_close);
                phoneReasonEdit.setHint(R.string.paike_phone_reason_close);
            } else if (videoInfo.getHasIntervieweeInfo().equals("1")) {
                phoneSwitch.setSwitchStatus(true);
                phoneOpenFlag = "1";
                phoneReasonTitle.setText(R.string.paike_phone_reason_title_open);
                phoneReasonEdit.setHint(R.string.paike_phone_reason_open);
            }
        }

        // Every later toggle sets phoneOpenFlag, so once the user touches the switch the flag is
        // never empty. The title and hint follow the same branch.
        phoneSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean status) {
                if (status) {//true：打开
                    phoneOpenFlag = "1";
                    phoneReasonTitle.setText(R.string.paike_phone_reason_title_open);
                    phoneReasonEdit.setHint(R.string.paike_phone_reason_open);
                } else {//false：关闭
                    phoneOpenFlag = "0";
                    phoneReasonTitle.setText(R.string.paike_phone_reason_title_close);
                    phoneReasonEdit.setHint(R.string.paike_phone_reason_close);
                }
            }
        });


        // The phone field and number row are hidden. Every phone check in checkSubmitValid and
        // isFieldsFilled is guarded by phoneEdit being VISIBLE, so all of them are skipped. The
        // phone text is still sent on commit.
        phoneEdit.setVisibility(View.GONE);
        numLayout.setVisibility(View.GONE);
        nameEdit.setHint("");
        contentEdit.setHint("");
        professionTitle.setVisibility(View.VISIBLE);
        professionSummary.setVisibility(View.VISIBLE);
        nameEdit.setPadding(0, ScreenUtils.dp2px(45), 0, ScreenUtils.dp2px(15));
        contentEdit.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(42), ScreenUtils.dp2px(15), ScreenUtils.dp2px(34));


        if (!TextUtils.isEmpty(place)) {
            placeEdit.setText(place);
        }

        if (!TextUtils.isEmpty(time)) {
            timeEdit.setText(time);
        }

        // A saved reason is shown only when the entry's interviewee flag is not "0"; with "0" the
        // field is cleared. getHasIntervieweeInfo must be non-null whenever the reason is
        // non-empty, because equals is called on it.
        if (!TextUtils.isEmpty(phoneReason)) {
            if (videoInfo.getHasIntervieweeInfo().equals("0")) {
                phoneReasonEdit.setText("");

            } else {
                phoneReasonEdit.setText(phoneReason);
            }
        }

        if (!TextUtils.isEmpty(address)) {
            addressEdit.setText(address);
        }

        // isSole "1" turns the commit switch on and "0" turns it off; any other value keeps the
        // off default. onUploadFinished reads the switch back as "1" or "0".
        if (!TextUtils.isEmpty(number)) {
            if (number.equals("0")) {
                commitSwitch.setSwitchStatus(false);
            } else if (number.equals("1")) {
                commitSwitch.setSwitchStatus(true);
            }
        }

        // The integer division runs first. An editHeight of 600 gives 600 / 120 * 105 = 525, and
        // 650 also gives 525, because the remainder of 650 / 120 is dropped.
        ViewGroup.LayoutParams layoutParams = contentEdit.getLayoutParams();
        layoutParams.height = editHeight / 120 * 105;
        contentEdit.setLayoutParams(layoutParams);

        // One watcher serves six fields and only recomputes the button states after each change.
        // The summary is handled by onContentLengthChanged instead.
        inputWatcher = new InputTextWatcher();
        phoneEdit.addTextChangedListener(inputWatcher);
        nameEdit.addTextChangedListener(inputWatcher);
        placeEdit.addTextChangedListener(inputWatcher);
        timeEdit.addTextChangedListener(inputWatcher);
        phoneReasonEdit.addTextChangedListener(inputWatcher);
        addressEdit.addTextChangedListener(inputWatcher);

        // Touching any text field closes the face panel. phoneEdit gets no touch listener since it
        // is hidden.
        touchListener = new EditTouchListener();
        nameEdit.setOnTouchListener(touchListener);
        placeEdit.setOnTouchListener(touchListener);
        timeEdit.setOnTouchListener(touchListener);
        phoneReasonEdit.setOnTouchListener(touchListener);
        addressEdit.setOnTouchListener(touchListener);

        // Run once after the prefill, so the buttons match the loaded data before the user types.
        refreshSubmitButtons();


        // Only the first slot starts visible; showImages reveals each next slot as it fills the
        // one before.
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        image4.setVisibility(View.GONE);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);

        // A new list holding the entry's images at open time. loadVideoInfo later replaces
        // videoInfo, but this baseline stays unchanged for collectRemovedImageIds.
        imageInfos = new ArrayList<>();
        imageInfos.addAll(videoInfo.getImages());
        showImages();


        saveButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Grid of video tiles, three per row, wrapped in a header/footer adapter.
        // SpaceItemDecoration spaces it to match the height that refreshVideoFiles sets.
        manuscriptAdapter = new PaikeManuscriptAdapter(this);
        gridLayoutManager = new GridLayoutManager(this, 3);
        manuscriptRecycler.setLayoutManager(gridLayoutManager);
        manuscriptRecycler.addItemDecoration(new SpaceItemDecoration());
        headerFooterAdapter = new RecyclerAdapterWithHF(manuscriptAdapter);
        manuscriptRecycler.setAdapter(headerFooterAdapter);
        manuscriptAdapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int event, int parentPos, int childPos, View childView) {
                // The click position indexes the inner adapter, whose last item is the blank add
                // tile. getItem may still return null, which the progress and delete branches
                // check.
                VideoFile file = (VideoFile) manuscriptAdapter.getItem(parentPos);

                switch (childView.getId()) {
                    case R.id.rl_videoplay_manucri_area:
                        manuscriptAdapter.playVideo(PaikeAddManuscriptAty.this, file);
                        break;

                    // The progress area drives a small state switch. State 1 pauses and sets 12;
                    // state 12 resumes and sets 1; state 2 only shows a working tip. Resuming and
                    // the tip both need Wi-Fi or allowed mobile traffic; otherwise a toast is
                    // shown and nothing changes.
                    case R.id.rl_progress_manucri_area:
                        if (file == null) return;
                        if (file.getState() == 1) {
                            // pauseUpload and resumeUpload receive the whole entry, while only the
                            // clicked tile's state changes here.
                            UploadVideoCache.getInstance().pauseUpload(videoInfo);
                            ((VideoFile) manuscriptAdapter.getItem(parentPos)).setState(12);
                            manuscriptAdapter.notifyDataChanged();
                        } else if (file.getState() == 12) {
                            if (isNetworkAvailable() == false) {
                                showToastRes(R.string.paike_flow_tip);
                                return;
                            }

                            UploadVideoCache.getInstance().resumeUpload(videoInfo);
                            ((VideoFile) manuscriptAdapter.getItem(parentPos)).setState(1);
                            manuscriptAdapter.notifyDataChanged();
                        } else if (file.getState() == 2) {
                            if (isNetworkAvailable() == false) {
                                showToastRes(R.string.paike_flow_tip);
                                return;
                            }

                            showToastRes(R.string.paike_working_tip);
                        }
                        break;

                    // The blank tile opens the media picker when permissions are held. Otherwise
                    // it requests them, and onRequestPermissionsResult opens the picker for
                    // request code 3 once all are granted.
                    case R.id.rl_blank_manucri_area:
                        if (PermissionUtils2.checkMediaPermissions(PaikeAddManuscriptAty.this)) {
                            openMediaSelect();
                        } else {
                            PermissionUtils2.requestMediaPermissions(PaikeAddManuscriptAty.this);
                        }
                        break;

                    // Deleting marks the file in the page cache and refetches, drops the tile at
                    // once, appends its id to deletedFileIds and records it in selectedFileIds, so
                    // later redraws keep it hidden.
                    case R.id.iv_paike_add_man_delete:
                        if (file == null) return;

                        removeFile(file.getId());
                        manuscriptAdapter.removeItem(parentPos);
                        manuscriptAdapter.notifyDataChanged();
                        if (TextUtils.isEmpty(deletedFileIds)) {
                            deletedFileIds = file.getId();
                        } else {
                            deletedFileIds = deletedFileIds + "," + file.getId();
                        }
                        // Duplicate guard: check counts existing copies of this id, so deleting
                        // the same id twice leaves selectedFileIds unchanged.
                        int check = 0;
                        for (int i = 0; i < selectedFileIds.size(); i++) {
                            if (selectedFileIds.get(i).equals(file.getId())) {
                                check++;
                            }
                        }
                        if (check == 0) {
                            selectedFileIds.add(file.getId());
                        }
                        break;
                }
            }

            @Override
            public void onReachStart() {

            }
        });

        // Draws from the local entry right away; loadVideoInfo then refetches it and redraws when
        // the server answers.
        refreshVideoFiles(videoInfo);
        loadVideoInfo();
    }

    /**
     * Refetches the entry and writes it to three places: the videoInfo field, the per-user page
     * cache and UploadVideoCache's list. It then starts UpLoadService and redraws the grid. An
     * entry without a video id returns at once. The request occupies uploadTask2, so a later
     * uploadLocalFile or commit cancels a fetch that is still pending. Errors are ignored.
     */
    private void loadVideoInfo() {
        if (TextUtils.isEmpty(videoInfo.getVideoId())) {
            return;
        }
        uploadTask2 = ApiRequests.getMyPaikeVideoInfo(videoInfo.getVideoId(), new DataCallback<PaikeProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PaikeProtocol result) {
                // A response without an entry leaves everything unchanged.
                if (result.getPaikeVideo() == null) return;
                List<PaikeVideoInfo> videoList = new ArrayList<>();
                videoInfo = result.getPaikeVideo();
                String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
                // The page cache key is per user: "Paike_PAGE_" followed by the user id.
                // updateCachedFile, deleteUploadedFile and markFileDeleted build the same key.
                String key = "Paike_PAGE_" + userId;
                BaseProtocol page = PageCache.load(key, PaikeVideoListProtocol.class);
                PaikeVideoListProtocol listProtocol;
                // A missing cached page, or one with an empty list, is replaced by a list holding
                // only the fetched entry.
                if (page == null) {
                    listProtocol = new PaikeVideoListProtocol();
                    videoList.add(videoInfo);
                    listProtocol.setVideoList(videoList);
                    PageCache.save(key, listProtocol);
                } else {
                    listProtocol = (PaikeVideoListProtocol) page;
                    if (listProtocol.getVideoList().size() == 0) {
                        listProtocol = new PaikeVideoListProtocol();
                        videoList.add(videoInfo);
                        listProtocol.setVideoList(videoList);
                        PageCache.save(key, listProtocol);
                    } else {
                        List<PaikeVideoInfo> cache = listProtocol.getVideoList();
                        // Every cached entry with the same video id is passed to mergeFileStates
                        // together with the fetched one. The page is saved back even when nothing
                        // matched.
                        for (PaikeVideoInfo item : cache) {
                            if (videoInfo.getVideoId().equals(item.getVideoId())) {
                                UploadVideoCache.getInstance().mergeFileStates(videoInfo, item);
                            }
                        }
                        PageCache.save(key, listProtocol);
                    }
                }

                // Upsert into the cache's list after invalidating it. For a list [A, B], a fetched
                // B replaces index 1, while a fetched C is inserted first, giving [C, A, B]. An
                // empty list just gets the entry.
                PaikeVideoListProtocol mListProtocol = UploadVideoCache.getInstance().getListProtocol();
                mListProtocol.invalidate();
                List<PaikeVideoInfo> mVideoList = mListProtocol.getVideoList();
                if (mVideoList.size() == 0) {
                    mVideoList.add(videoInfo);
                } else {
                    int check = 0;
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (mVideoList.get(i).getVideoId().equals(videoInfo.getVideoId())) {
                            check++;
                            mVideoList.set(i, videoInfo);
                        }
                    }
                    if (check == 0) {
                        mVideoList.add(0, videoInfo);
                    }
                }
                mListProtocol.setVideoList(mVideoList);
                UploadVideoCache.getInstance().setListProtocol(mListProtocol);

                // Starts UpLoadService after every successful fetch, then redraws the tiles from
                // the fresh entry.
                Intent intent = new Intent(PaikeAddManuscriptAty.this, UpLoadService.class);
                PaikeAddManuscriptAty.this.startService(intent);
                refreshVideoFiles(videoInfo);
            }

            @Override
            public void onError(String errCode, String msg) {
            }
        });
    }

    /**
     * Files whose completion this screen reported in deleteUploadedFile. refreshVideoFiles copies
     * their native path, bucket and endpoint onto refetched files with the same id and sets them
     * to state 3.
     */
    private List<VideoFile> uploadedFiles;

    /**
     * Rebuilds the grid from the given entry. It merges uploadedFiles details, skips ids in
     * selectedFileIds, appends the blank add tile, resizes the list layout and calls tryAddUpload
     * for waiting files. The parameter shadows the field: tiles come from the argument, while the
     * final block reads this.videoInfo. Both callers pass the field.
     */
    private void refreshVideoFiles(PaikeVideoInfo videoInfo) {
        manuscriptAdapter.clearItems();

        List<VideoFile> videoFiles = videoInfo.getVideoFiles();

        // Nested scan by id. Each match takes the stored local details and state 3, so
        // refreshProgressBars can still build a thumbnail from its native path.
        for (int i = 0; i < videoFiles.size(); i++) {
            for (int j = 0; j < uploadedFiles.size(); j++) {
                if (videoFiles.get(i).getId().equals(uploadedFiles.get(j).getId())) {
                    videoFiles.get(i).setNativePath(uploadedFiles.get(j).getNativePath());
                    videoFiles.get(i).setBucket(uploadedFiles.get(j).getBucket());
                    videoFiles.get(i).setUploadEndPoint(uploadedFiles.get(j).getUploadEndPoint());
                    videoFiles.get(i).setState(3);
                }
            }
        }

        // When removed ids are present, each file is added only if its id matches none of them; an
        // empty list adds every file.
        if (selectedFileIds.size() != 0) {
            for (int i = 0; i < videoFiles.size(); i++) {
                int check = 0;
                for (int j = 0; j < selectedFileIds.size(); j++) {
                    if (videoFiles.get(i).getId().equals(selectedFileIds.get(j))) {
                        check++;
                    }
                }

                if (check == 0) {
                    manuscriptAdapter.addItem(videoFiles.get(i));
                }
            }
        } else {
            for (int i = 0; i < videoFiles.size(); i++) {
                manuscriptAdapter.addItem(videoFiles.get(i));
            }
        }


        // A blank VideoFile is always the last item. It is the add tile, and every loop over the
        // adapter stops at getItemCount() - 1 to skip it.
        VideoFile addButton = new VideoFile();
        VideoFile emptyFile = addButton;
        emptyFile.invalidate();
        manuscriptAdapter.addItem(emptyFile);
        manuscriptAdapter.notifyDataChanged();

        int screenWidth = ScreenUtils.getScreenWidth();
        int itemWidth = (screenWidth - ScreenUtils.dp2px(20 * 3)) / 3;
        int itemHeight = itemWidth * 71 / 105;

        // Rows are the item count divided by three, rounded up. Three files plus the add tile make
        // 4 items, and 4 / 3 + 1 = 2 rows. The height is then 2 * itemHeight plus 15dp for the one
        // gap; with 202 px items and a 45 px gap that is 449 px.
        int count;
        if (manuscriptAdapter.getItemCount() % 3 == 0) {
            count = manuscriptAdapter.getItemCount() / 3;
        } else {
            count = manuscriptAdapter.getItemCount() / 3 + 1;
        }
        ViewUtils.setSize(videoListLayout, ScreenUtils.getScreenWidth(), itemHeight * count + ScreenUtils.dp2px(15) * (count - 1));

        // For entries with status "0" or "1", each file with status "0" and state 2 that was not
        // removed calls tryAddUpload on the whole entry. The call happens once per such file.
        if (this.videoInfo.getStatus().equals("0") || this.videoInfo.getStatus().equals("1")) {
            for (int i = 0; i < this.videoInfo.getVideoFiles().size(); i++) {
                VideoFile uploadingFile = this.videoInfo.getVideoFiles().get(i);
                if (uploadingFile.getStatus().equals("0") && uploadingFile.getState() == 2) {
                    int check = 0;
                    for (int j = 0; j < selectedFileIds.size(); j++) {
                        if (uploadingFile.getId().equals(selectedFileIds.get(j))) {
                            check++;
                        }
                    }
                    if (check == 0) {
                        UploadVideoCache.getInstance().tryAddUpload(this.videoInfo);
                    }
                }
            }
        }
    }

    /**
     * Opens MediaSelectAty with fixed recording settings: ratio 2, scale-fill crop, HD quality, 25
     * fps and gop 5. The "paikeAddManu" extra tags the caller, and onActivityResult reads the
     * chosen path from the "paikeAddManu_path" extra.
     */
    private void openMediaSelect() {
        VideoDisplayMode crop_mode = CropKey.SCALE_FILL;
        VideoQuality recordPreset = VideoQuality.HD;
        Intent intent = new Intent(this, MediaSelectAty.class);
        intent.putExtra("video_ratio", 2);
        intent.putExtra("crop_mode", crop_mode);
        intent.putExtra("video_quality", recordPreset);
        intent.putExtra("video_framerate", 25);
        intent.putExtra("video_gop", 5);

        intent.putExtra("sourceType", "0");
        intent.putExtra("paikeAddManu", "paikeAddManu");
        startActivityForResult(intent, REQUEST_MEDIA_SELECT);
    }

    private static final int REQUEST_MEDIA_SELECT = 103;// 选择本地媒体文件

    /**
     * For request code 3, an empty result does nothing. Any denied permission shows the
     * explanation dialog and stops. Only a fully granted set opens the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                if (grantResults.length == 0) {
                    return;
                }
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        CommonUtils.showLocationDialog(this, R.string.start_qupai_service, R.string.start_qupai_service_desc, null);
                        return;
                    }
                }
                openMediaSelect();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paike_add_manuscript;
    }

    /**
     * Runs on each resume, so the traffic tip follows Wi-Fi or setting changes made while the
     * screen was away.
     */
    @Override
    public void resumeWork() {
        super.resumeWork();
        updateGainTips();
        ScreenUtils.setStatusBarMode(this, true, true);
    }

    /**
     * Request code for a plain video pick; its result is a content Uri that is resolved to a file
     * path.
     */
    private static final int REQUEST_PICK_VIDEO = 11;

    /**
     * resultCode is not checked; the branches rely on data and the path instead. Code 11 resolves
     * the Uri, and code 1 only refetches, with data allowed to be null. Any other code with data,
     * such as 103, reads the picker's path extra. An empty path ends handling in both pick
     * branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO && data != null) {
            String path = BitmapUtils.getPathFromUri(this, data.getData());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            handleVideoPicked(path);

        } else if (requestCode == 1) {
            loadVideoInfo();

        } else if (data != null) {
            String nativePath = data.getStringExtra("paikeAddManu_path");
            if (TextUtils.isEmpty(nativePath)) {
                return;
            }
            handleVideoPicked(nativePath);

        }
    }

    /**
     * Matches the picked path against files already on the entry. A matching file in state 21 goes
     * back to state 2 and is saved to UploadVideoCache. A match must also be a removed file: it is
     * restored by dropping its id from selectedFileIds and rebuilding deletedFileIds. A match that
     * was never removed ends with a toast. No match registers a new file with state 2.
     */
    private void handleVideoPicked(String nativePath) {
        int size = videoInfo.getVideoFiles().size();
        VideoFile file = null;
        for (int i = 0; i < size; i++) {
            if (nativePath.equals(videoInfo.getVideoFiles().get(i).getNativePath())) {
                file = videoInfo.getVideoFiles().get(i);
                if (file.getState() == 21) {
                    videoInfo.getVideoFiles().get(i).setState(2);
                    UploadVideoCache.getInstance().saveVideoInfo(videoInfo);
                }
                break;
            }
        }

        if (file != null) {
            // the file was already added: take it off the pending-delete list
            int check = 0;
            for (int j = 0; j < selectedFileIds.size(); j++) {
                if (selectedFileIds.get(j).equals(file.getId())) {
                    selectedFileIds.remove(j);
                    check++;
                }
            }

            // check stays 0 when the matched file was never removed, meaning the picked video is
            // already in the grid.
            if (check == 0) {
                showToastRes(R.string.videonew_add_failtip);
                return;
            }
            // Rebuilt from the remaining ids. Restoring b from [a, b, c] leaves [a, c] and
            // deletedFileIds "a,c". Restoring the only id leaves "", so nothing is deleted on
            // commit.
            deletedFileIds = "";
            for (int i = 0; i < selectedFileIds.size(); i++) {
                if (i == 0) {
                    deletedFileIds = selectedFileIds.get(0);
                } else {
                    deletedFileIds = deletedFileIds + "," + selectedFileIds.get(i);
                }
            }
            loadVideoInfo();
        } else {
            uploadLocalFile(nativePath, 2);
        }
    }

    /**
     * Holds the latest entry request. uploadLocalFile and onUploadFinished cancel whatever it
     * holds before issuing their own; loadVideoInfo and deleteUploadedFile assign it without
     * cancelling.
     */
    private ProtocolRequest uploadTask2;

    /**
     * Registers a picked file with createPaikeVideo, sending its extension, the default location,
     * a portrait flag and the entry's current video id. On success, a new VideoFile with the given
     * state, path, bucket and endpoint is appended, and the returned video id replaces the local
     * one. For a new entry this supplies the id that loadVideoInfo requires. Errors only show the
     * message.
     */
    public void uploadLocalFile(final String nativePath, final int state) {
        if (uploadTask2 != null) {
            uploadTask2.cancel();
            uploadTask2 = null;
        }
        String ext = CommonUtils.getFileExtension(nativePath);
        String geo = CommonUtils.getDefaultLocation();
        String isPortrait = CommonUtils.isVideoPortrait(nativePath);
        uploadTask2 = ApiRequests.createPaikeVideo(ext, geo, isPortrait, "", videoInfo.getVideoId(), "", new DataCallback<PaikeProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PaikeProtocol result) {
                PaikeVideoInfo paikeVideo = result.getPaikeVideo();
                String videoFileId = paikeVideo.getVideoFileId();
                String videoId = paikeVideo.getVideoId();

                List<VideoFile> videoFiles = videoInfo.getVideoFiles();
                VideoFile item = new VideoFile();
                item.setId(videoFileId);
                item.setState(state);
                item.setNativePath(nativePath);
                item.setBucket(result.getPaikeVideo().getBucket());
                item.setUploadEndPoint(result.getPaikeVideo().getUploadEndPoint());
                videoFiles.add(item);
                videoInfo.setVideoFiles(videoFiles);
                videoInfo.setVideoId(videoId);

                // Writes the new file to the page cache before refetching.
                syncFileToDetail(item);
                loadVideoInfo();
            }

            @Override
            public void onError(String errCode, String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * Copies the item's state, path, bucket and endpoint onto each file of videoInfo with the same
     * id, and pushes each match into the page cache. It is called right after appending that same
     * item, so the cache write is its effect.
     */
    private void syncFileToDetail(VideoFile item) {
        for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
            if (videoInfo.getVideoFiles().get(i).getId().equals(item.getId())) {
                videoInfo.getVideoFiles().get(i).setState(item.getState());
                videoInfo.getVideoFiles().get(i).setNativePath(item.getNativePath());
                videoInfo.getVideoFiles().get(i).setBucket(item.getBucket());
                videoInfo.getVideoFiles().get(i).setUploadEndPoint(item.getUploadEndPoint());

                updateCachedFile(videoInfo, videoInfo.getVideoFiles().get(i));
            }
        }
    }

    /**
     * Writes one file's local details into the per-user page cache. With no page, it saves a new
     * list holding info; an empty page gets info added. Otherwise, each file with the item's id
     * inside an entry with info's video id takes the item's path, bucket, endpoint and state.
     * check counts those file matches; with none, info is appended before saving.
     */
    private void updateCachedFile(PaikeVideoInfo info, VideoFile item) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        String key = "Paike_PAGE_" + userId;
        BaseProtocol page = PageCache.load(key, PaikeVideoListProtocol.class);
        PaikeVideoListProtocol listProtocol;
        if (page != null) {
            List<PaikeVideoInfo> cache = ((PaikeVideoListProtocol) page).getVideoList();
            if (cache.size() == 0) {
                cache.add(info);
                listProtocol = new PaikeVideoListProtocol();
                listProtocol.setVideoList(cache);
                PageCache.save(key, listProtocol);
            } else {
                int check = 0;
                for (int i = 0; i < cache.size(); i++) {
                    if (cache.get(i).getVideoId().equals(info.getVideoId())) {

                        List<VideoFile> files = cache.get(i).getVideoFiles();
                        for (int j = 0; j < files.size(); j++) {
                            if (files.get(j).getId().equals(item.getId())) {
                                files.get(j).setNativePath(item.getNativePath());
                                files.get(j).setBucket(item.getBucket());
                                files.get(j).setUploadEndPoint(item.getUploadEndPoint());
                                files.get(j).setState(item.getState());
                                check++;
                            }
                        }
                    }
                }

                if (check == 0) {
                    cache.add(info);
                }
                listProtocol = new PaikeVideoListProtocol();
                listProtocol.setVideoList(cache);
                PageCache.save(key, listProtocol);
            }
        } else {
            List<PaikeVideoInfo> videoList = new ArrayList<>();
            videoList.add(info);
            listProtocol = new PaikeVideoListProtocol();
            listProtocol.setVideoList(videoList);
            PageCache.save(key, listProtocol);
        }
    }


    /**
     * Fills up to four slots from the server images. Each filled slot loads its image, shows its
     * remove button, hides its plus sign and reveals the next slot with a plus sign. Each image
     * also becomes an ImageItem whose url holds the image id, which makes buildUploadList skip it
     * and collectRemovedImageIds keep it.
     */
    private void showImages() {
        List<ImageInfo> images = videoInfo.getImages();
        for (int i = 0; i < images.size(); i++) {
            // Only four slots exist; a fifth image and any after it are neither shown nor added to
            // imageItems.
            if (i == 4) break;
            if (i == 0) {
                CommonUtils.loadImageWithScaleType(image1, images.get(i).getUrl(), "center_crop_manu");
                removeImage1.setVisibility(View.VISIBLE);
                addImageSign1.setVisibility(View.GONE);
                image2.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.VISIBLE);
                addImageSign2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (i == 1) {
                CommonUtils.loadImageWithScaleType(image2, images.get(i).getUrl(), "center_crop_manu");
                removeImage2.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.GONE);
                image3.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.VISIBLE);
                addImageSign3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (i == 2) {
                CommonUtils.loadImageWithScaleType(image3, images.get(i).getUrl(), "center_crop_manu");
                removeImage3.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.GONE);
                image4.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.VISIBLE);
                addImageSign4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (i == 3) {
                CommonUtils.loadImageWithScaleType(image4, images.get(i).getUrl(), "center_crop_manu");
                removeImage4.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.GONE);

            }

            ImageItem item = new ImageItem();
            item.path = images.get(i).getUrl();
            item.bitmap = null;
            item.url = images.get(i).getImageId();
            imageItems.add(item);
        }

        // pictureLayout is shown only with at least three images; two images leave it hidden.
        if (images.size() < 3) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws all four slots from imageItems. Everything is first reset to a single plus sign,
     * then each item fills its slot. A server image, which has no bitmap, is loaded into the
     * drawee view; a local pick's bitmap goes into the plus-sign view with CENTER_CROP. With two
     * items, slots one and two are filled, slot three shows a plus, slot four stays hidden and
     * pictureLayout is GONE.
     */
    private void refreshImageViews() {
        image1.setVisibility(View.GONE);
        image2.setVisibility(View.GONE);
        image3.setVisibility(View.GONE);
        image4.setVisibility(View.GONE);
        addImageSign1.setVisibility(View.VISIBLE);
        addImageSign2.setVisibility(View.GONE);
        addImageSign3.setVisibility(View.GONE);
        addImageSign4.setVisibility(View.GONE);

        addImageSign1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageSign4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        addImageSign1.setImageResource(R.drawable.add_picture);
        addImageSign2.setImageResource(R.drawable.add_picture);
        addImageSign3.setImageResource(R.drawable.add_picture);
        addImageSign4.setImageResource(R.drawable.add_picture);

        removeImage1.setVisibility(View.GONE);
        removeImage2.setVisibility(View.GONE);
        removeImage3.setVisibility(View.GONE);
        removeImage4.setVisibility(View.GONE);

        for (int i = 0; i < imageItems.size(); i++) {
            if (i == 4) break;
            if (i == 0) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(image1, imageItems.get(i).path, "center_crop_manu");
                    image1.setVisibility(View.VISIBLE);
                    addImageSign1.setVisibility(View.GONE);
                } else {
                    addImageSign1.setImageBitmap(imageItems.get(0).bitmap);
                    addImageSign1.setVisibility(View.VISIBLE);
                    addImageSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image1.setVisibility(View.GONE);
                }
                removeImage1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                addImageSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {

                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(image2, imageItems.get(i).path, "center_crop_manu");
                    image2.setVisibility(View.VISIBLE);
                    addImageSign2.setVisibility(View.GONE);
                } else {
                    addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                    addImageSign2.setVisibility(View.VISIBLE);
                    addImageSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image2.setVisibility(View.GONE);
                }
                removeImage2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                addImageSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(image3, imageItems.get(i).path, "center_crop_manu");
                    image3.setVisibility(View.VISIBLE);
                    addImageSign3.setVisibility(View.GONE);
                } else {
                    addImageSign3.setImageBitmap(imageItems.get(2).bitmap);
                    addImageSign3.setVisibility(View.VISIBLE);
                    addImageSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image3.setVisibility(View.GONE);
                }
                removeImage3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.GONE);
                addImageSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {

                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(image4, imageItems.get(i).path, "center_crop_manu");
                    image4.setVisibility(View.VISIBLE);
                    addImageSign4.setVisibility(View.GONE);
                } else {
                    addImageSign4.setImageBitmap(imageItems.get(3).bitmap);
                    addImageSign4.setVisibility(View.VISIBLE);
                    addImageSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image4.setVisibility(View.GONE);
                }
                removeImage4.setVisibility(View.VISIBLE);
            }


        }

        if (imageItems.size() < 3) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After the base addImage runs, all slots are redrawn from imageItems.
     */
    @Override
    protected void addImage(String path, Bitmap bitmap, String url) {
        super.addImage(path, bitmap, url);
        refreshImageViews();
    }


    /**
     * Ignores indexes past the end. Removing shifts later items left: removing index 1 of three
     * moves the third image into slot two. A local bitmap is recycled before the redraw resets
     * every slot view.
     */
    @Override
    protected void removeImage(int index) {
        if (index >= imageItems.size()) return;
        ImageItem item = imageItems.get(index);
        imageItems.remove(index);
        if (item.bitmap != null) {
            item.bitmap.recycle();
        }
        item.bitmap = null;
        refreshImageViews();
    }

    /**
     * The traffic tip shows only when off Wi-Fi and mobile-traffic uploads are not allowed;
     * tapping it opens settings through onClick.
     */
    private void updateGainTips() {
        if (!NetworkUtils.isWifiConnected(this)) {
            if (AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
                gainTipsLayout.setVisibility(View.GONE);
            } else {
                gainTipsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            gainTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Save and commit share submitContent and differ only in submitType, "0" or "1". The right
     * title text keeps whichever submitType was last set, starting at "0". Image slots open the
     * picker at their index, and unknown ids go to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_image1:
                openImagePicker(0);
                break;
            case R.id.iv_add_image2:
                openImagePicker(1);
                break;
            case R.id.iv_add_image3:
                openImagePicker(2);
                break;
            case R.id.iv_add_image4:
                openImagePicker(3);
                break;
            case R.id.ll_activity_gain_manage_tips:
                IntentNavigator.openSettingPage(this);
                break;
            case R.id.tv_paike_save_manuscript:
                submitType = "0";
                submitContent();
                break;
            case R.id.tv_paike_commit_manuscript:
                submitType = "1";
                submitContent();
                break;
            case R.id.tv_title_bar_left:
                exitOrConfirm();
                break;
            case R.id.tv_title_bar_right:
                reqId = getIntent().getStringExtra("mReqId");
                pvId = getIntent().getStringExtra("mPvId");
                submitContent();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Leaves without asking only when the summary, images, name, place, time and phone reason are
     * all empty; the address and video files are not counted. Otherwise the discard dialog
     * decides.
     */
    @Override
    protected void exitOrConfirm() {
        if (contentEdit.getText().length() <= 0 && imageItems.size() <= 0 && nameEdit.getText().length() <= 0 && placeEdit.getText().length() <= 0
                && timeEdit.getText().length() <= 0 && phoneReasonEdit.getText().length() <= 0) {
            finishEditing();
        } else {
            showCancelConfirm();
        }
    }

    /**
     * Cancels uploadTask and imageUploader. Files left in state 21 by markFileDeleted return to
     * state 2, and the entry is passed to saveVideoInfo and tryAddUpload once per such file. It
     * then sets RESULT_OK according to createTag and finishes.
     */
    private void finishEditing() {

        if (uploadTask != null) {
            uploadTask.cancel();
        }
        if (imageUploader != null) {
            imageUploader.cancel();
        }
        List<VideoFile> videoFiles = videoInfo.getVideoFiles();
        for (int i = 0; i < videoFiles.size(); i++) {
            VideoFile file = videoFiles.get(i);
            if (file.getState() == 21) {
                videoFiles.get(i).setState(2);
                UploadVideoCache.getInstance().saveVideoInfo(videoInfo);
                UploadVideoCache.getInstance().tryAddUpload(videoInfo);
            }
        }

        if (!TextUtils.isEmpty(createTag) && createTag.equals("createTag")) {
            setResult(Activity.RESULT_OK);
        }
        if (!TextUtils.isEmpty(createTag) && createTag.equals("initTag") && videoInfo.getVideoFiles().size() > 0) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * The dialog is built once and reused. Button 0 closes it and leaves through finishEditing;
     * button 1 only closes it.
     */
    @Override
    protected void showCancelConfirm() {
        if (actionDialog == null) {
            actionDialog = new CommonDialog(this, null, getResources().getString(R.string.if_cancel_input_text), getResources().getStringArray
                    (R.array.btn_select));
            actionDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                @Override
                public void onButtonClick(View button, int index) {
                    switch (index) {
                        case 0:
                            actionDialog.cancel();
                            finishEditing();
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
     * First resume only: writes the loaded summary length and the limit into the counter, for
     * example 120 and 1500.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!countShown) {
            contentSizeText.setText(getString(R.string.content_size_max, summaryLength + "", maxTextLength + ""));
            countShown = true;
        }
    }

    /**
     * Does not call super, so the base pauseWork does not run.
     */
    @Override
    public void pauseWork() {

    }

    /**
     * Validates a commit in a fixed order: name, summary, place, time and phone reason, plus phone
     * when visible. Each field must be non-empty as typed, after removing whitespace and after
     * removing emoji. The first failure toasts that field's name and returns false. Address and
     * images are not checked. isFieldsFilled repeats the same checks silently, so any change here
     * must be made there too.
     */
    @Override
    public boolean checkSubmitValid() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
            return false;
        }

        if (phoneEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone)));
                return false;
            }
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(nameEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
            return false;
        }

        if (phoneEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone)));
                return false;
            }
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(nameEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(contentEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_summary)));
            return false;
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_summary)));
            return false;
        }

        String remain = CommonUtils.removeEmojiText(contentEdit.getText().toString());
        if (TextUtils.isEmpty(remain)) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_summary)));
            return false;
        }

        int length = remain.length();
        int maxTextLength = this.maxTextLength;

        String value = CommonUtils.removeEmojiText(phoneEdit.getText().toString());
        if (phoneEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(value)) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone)));
                return false;
            }
        }

        if (TextUtils.isEmpty(placeEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_place)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(placeEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_place)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(placeEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_place)));
            return false;
        }

        if (TextUtils.isEmpty(timeEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_time)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(timeEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_time)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(timeEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_time)));
            return false;
        }

        if (TextUtils.isEmpty(phoneReasonEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone_reason)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneReasonEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone_reason)));
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(phoneReasonEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone_reason)));
            return false;
        }

        return true;
    }

    /**
     * Same sequence as checkSubmitValid, without toasts. refreshSubmitButtons uses it to mark the
     * commit button on every text change.
     */
    public boolean isFieldsFilled() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return false;
        }

        if (phoneEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                return false;
            }
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(nameEdit.getText().toString()))) {
            return false;
        }

        if (phoneEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
                return false;
            }
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(nameEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(contentEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            return false;
        }

        String remain = CommonUtils.removeEmojiText(contentEdit.getText().toString());
        if (TextUtils.isEmpty(remain)) {
            return false;
        }

        String value = CommonUtils.removeEmojiText(phoneEdit.getText().toString());
        if (phoneEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }

        if (TextUtils.isEmpty(placeEdit.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(placeEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(placeEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(timeEdit.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(timeEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(timeEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(phoneReasonEdit.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneReasonEdit.getText().toString()))) {
            return false;
        }

        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(phoneReasonEdit.getText().toString()))) {
            return false;
        }

        return true;
    }


    /**
     * Returns false so the touch still reaches the EditText, which gains focus and a cursor as
     * usual.
     */
    class EditTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isFaceVisible()) {
                toggleFacePanel(false);
            }
            return false;
        }
    }

    /**
     * Only afterTextChanged acts, once the Editable holds its new text.
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshSubmitButtons();
        }
    }

    /**
     * selected marks a form that is not ready: save when the name is empty, commit when
     * isFieldsFilled fails. Both buttons stay clickable; submitContent runs its own checks for a
     * commit.
     */
    private void refreshSubmitButtons() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            saveButton.setSelected(true);
        } else {
            saveButton.setSelected(false);
        }

        boolean isFilled = this.isFieldsFilled();
        if (isFilled) {
            commitButton.setSelected(false);
        } else {
            commitButton.setSelected(true);
        }
    }

    /**
     * The last pressed action. submitContent reads it to skip validation for a save, and it is
     * sent to commitPaikeVideo as the submit type.
     */
    private String submitType = "0";

    /**
     * A save ("0") skips validation; a commit ("1") must pass checkSubmitValid. Images with an
     * empty url are counted as still local. With none, the commit is sent at once through
     * onUploadFinished(""); otherwise they are uploaded, after fetching the upload config if it is
     * missing. For example, three images of which two came from the server need one upload.
     */
    @Override
    protected void submitContent() {
        boolean isSave = submitType.equals("0") ? true : false;
        if (!isSave) {
            if (!checkSubmitValid()) {
                return;
            }
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                showToast(getString(R.string.content_not_null, ""));
                return;
            }
        }

        String remain = CommonUtils.removeEmojiText(contentEdit.getText().toString());
        int length = remain.length();
        int maxTextLength = this.maxTextLength;

        // Loading is shown here and hidden in the config-fetch failures below and in
        // onUploadFinished's callbacks.
        SystemUtils.hideSoftInputDelayed(this, 50);
        pageHelper.showLoading(true);
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }

        int uploadFileCount = 0;
        for (int i = 0; i < imageItems.size(); i++) {
            if (TextUtils.isEmpty(imageItems.get(i).url)) {
                uploadFileCount++;
            }
        }

        // 如果没有上传文件，则直接提交内容
        if (imageItems.size() == 0 || uploadFileCount == 0) {
            onUploadFinished("");
        } else
            //如果要上传的文件信息为空，那么向服务器拉取数据
            if (isUploadConfigMissing()) {
                LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LoadingProtocol result) {
                        // A successful fetch does not guarantee the config, so it is checked
                        // again; if it is still missing, the submit ends with a toast.
                        if (isUploadConfigMissing()) {
                            pageHelper.hideLoading();
                            showToast("上传图片失败，请稍候重试");
                        } else {
                            uploadImages();
                        }
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        pageHelper.hideLoading();
                        showToast(msg);
                    }
                });

            } else {
                // 如果上传文件信息存在，则直接开始上传
                uploadImages();
            }

    }

    /**
     * Sends the whole form with commitPaikeVideo. Name and summary are stripped of emoji, the
     * commit switch becomes "1" or "0", and removed images and deleted files go as comma lists.
     * afterImageUpdate is passed through unchanged; submitContent gives "" when no image needed
     * uploading. On success it toasts per submitType, updates the page cache, returns RESULT_OK
     * and finishes; on error the form stays open.
     */
    @Override
    public void onUploadFinished(String afterImageUpdate) {
        String videoId = videoInfo.getVideoId();
        String name = CommonUtils.removeEmojiText(nameEdit.getText().toString());
        String summary = CommonUtils.removeEmojiText(contentEdit.getText().toString());
        String phone = phoneEdit.getText().toString();
        String place = placeEdit.getText().toString();
        String time = timeEdit.getText().toString();
        String itemAddress = addressEdit.getText().toString();
        String phoneReason = phoneReasonEdit.getText().toString();

        boolean checked = commitSwitch.getSwitchStatus();
        String itemNumber = checked == true ? "1" : "0";

        // Must run before the request is built, because it fills removedImageIds, which the call
        // below reads.
        collectRemovedImageIds();
        if (uploadTask2 != null) {
            uploadTask2.cancel();
            uploadTask2 = null;
        }

        uploadTask2 = ApiRequests.commitPaikeVideo(videoId, name, summary, afterImageUpdate, phone, submitType, place, time, itemAddress, itemNumber, removedImageIds, deletedFileIds, "", phoneReason, phoneOpenFlag, new DataCallback<PaikeProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PaikeProtocol result) {
                pageHelper.hideLoading();
                if (submitType.equals("0")) {
                    showToastRes(R.string.submit_add_tip_save);
                } else {
                    showToastRes(R.string.submit_add_tip);
                }

                // Takes each removed file out of its cached entry. Files in state 1 or 12 also
                // trigger UploadVideoCache.deleteUploadingItem inside markFileDeleted.
                for (int i = 0; i < selectedFileIds.size(); i++) {
                    markFileDeleted(selectedFileIds.get(i), true);
                }

                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errCode, String msg) {
                pageHelper.hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Finds server images the user removed. Ids in imageItems that match the open-time list are
     * kept, and the rest of that list is joined into removedImageIds. With originals p, q, r and p
     * and r still shown, the result is "q". When nothing is left over, the last loop does not run
     * and removedImageIds keeps its earlier value, "" at first.
     */
    private void collectRemovedImageIds() {
        List<String> imageIds = new ArrayList<>();
        List<ImageInfo> cachedImage = imageInfos;
        for (ImageItem item : imageItems) {
            if (!TextUtils.isEmpty(item.url)) {
                for (ImageInfo info : cachedImage) {
                    if (info.getImageId().equals(item.url)) {
                        imageIds.add(info.getImageId());
                    }
                }
            }
        }

        List<ImageInfo> compareImage = new ArrayList<>();
        compareImage.addAll(cachedImage);

        for (int i = 0; i < compareImage.size(); i++) {
            for (int j = 0; j < imageIds.size(); j++) {
                if (compareImage.get(i).getImageId().equals(imageIds.get(j))) {
                    compareImage.remove(i);
                }
            }
        }

        for (int i = 0; i < compareImage.size(); i++) {
            if (i == 0) {
                removedImageIds = compareImage.get(0).getImageId();
            } else {
                removedImageIds = removedImageIds + "," + compareImage.get(i).getImageId();
            }
        }
    }

    /**
     * Only local images, those with an empty url, are uploaded, each as a VideoUploadItem with the
     * constant 4, its path and the user id. Server images carry their id in url and are skipped.
     */
    @Override
    public List<UploadItem> buildUploadList() {
        List<UploadItem> uploadItems = new ArrayList<>();
        for (ImageItem item : imageItems) {
            if (TextUtils.isEmpty(item.url)) {
                uploadItems.add(new VideoUploadItem(4, item.path, MelsaNorApplication.getInstance().getUserInfo().getUserId()));
            }
        }
        return uploadItems;
    }

    /**
     * Reports a finished file with uploadComplete; an empty id only refetches. Otherwise, matching
     * files are first saved to uploadedFiles so refreshVideoFiles keeps their local details. On
     * success, the file is removed from its cached entry, and the page is saved only when its list
     * is non-empty. Both success and failure end with a refetch.
     */
    public void deleteUploadedFile(final String videoId, String videoFileId) {
        if (TextUtils.isEmpty(videoFileId)) {
            loadVideoInfo();
            return;
        }
        for (int i = 0; i < videoInfo.getVideoFiles().size(); i++) {
            if (videoFileId.equals(videoInfo.getVideoFiles().get(i).getId())) {
                uploadedFiles.add(videoInfo.getVideoFiles().get(i));
            }
        }

        uploadTask2 = ApiRequests.uploadComplete(videoId, videoFileId, new DataCallback<PaikeProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(PaikeProtocol result) {
                String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
                String key = "Paike_PAGE_" + userId;
                BaseProtocol page = PageCache.load(key, PaikeVideoListProtocol.class);
                PaikeVideoListProtocol listProtocol;
                if (page != null) {
                    List<PaikeVideoInfo> cache = ((PaikeVideoListProtocol) page).getVideoList();
                    if (cache.size() != 0) {
                        for (int i = 0; i < cache.size(); i++) {
                            if (cache.get(i).getVideoId().equals(videoId)) {
                                for (int k = 0; k < cache.get(i).getVideoFiles().size(); k++) {
                                    if (cache.get(i).getVideoFiles().get(k).getId().equals(videoFileId)) {
                                        cache.get(i).getVideoFiles().remove(k);
                                    }
                                }
                            }
                        }
                        listProtocol = new PaikeVideoListProtocol();
                        listProtocol.setVideoList(cache);
                        PageCache.save(key, listProtocol);
                    }
                }

                loadVideoInfo();
            }


            @Override
            public void onError(String errCode, String msg) {
                showToast(msg);
                loadVideoInfo();
            }
        });
    }

    /**
     * Updates the cached copy of the current entry for one file. If the file's status is "0", it
     * is set to state 21; when its state was 1 or 12, deleteUploadingItem is called first. With
     * setDeletedEnv, the file is also taken out of the cached list. The page is saved whenever it
     * exists and is non-empty. handleVideoPicked and finishEditing turn state 21 back into 2.
     */
    private void markFileDeleted(String videoFileId, boolean setDeletedEnv) {
        String userId = MelsaNorApplication.getInstance().getUserInfo().getUserId();
        String key = "Paike_PAGE_" + userId;
        BaseProtocol page = PageCache.load(key, PaikeVideoListProtocol.class);
        if (page != null) {
            List<PaikeVideoInfo> cache = ((PaikeVideoListProtocol) page).getVideoList();
            if (cache.size() != 0) {
                for (int i = 0; i < cache.size(); i++) {
                    if (cache.get(i).getVideoId().equals(videoInfo.getVideoId())) {
                        List<VideoFile> uploadingFiles = cache.get(i).getVideoFiles();
                        for (int k = 0; k < uploadingFiles.size(); k++) {
                            VideoFile file = uploadingFiles.get(k);
                            if (file.getId().equals(videoFileId)) {
                                if (file.getStatus().equals("0")) {
                                    if (file.getState() == 1 || file.getState() == 12) {
                                        UploadVideoCache.getInstance();
                                        UploadVideoCache.deleteUploadingItem();
                                    }
                                    cache.get(i).getVideoFiles().get(k).setState(21);
                                }
                                if (setDeletedEnv) {
                                    cache.get(i).getVideoFiles().remove(k);
                                }
                            }
                        }
                    }
                }
                PaikeVideoListProtocol listProtocol = new PaikeVideoListProtocol();
                listProtocol.setVideoList(cache);
                PageCache.save(key, listProtocol);
            }
        }
    }


    /**
     * Marks the file in the cache without removing it, then refetches. The removal itself happens
     * through markFileDeleted with true after a successful commit.
     */
    private void removeFile(String videoFileId) {
        markFileDeleted(videoFileId, false);
        loadVideoInfo();
    }

    /**
     * True on Wi-Fi, or whenever the mobile-traffic setting allows it, whatever the connection.
     * The progress-area resume and tip require it.
     */
    private boolean isNetworkAvailable() {
        if (NetworkUtils.isWifiConnected(this) || AppSettings.getInstance().isAllowDownUploadMobileTraffic()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Spacing for the three-column grid. The first three positions, the first row, get no top gap,
     * later ones get 15dp, and every item gets 15dp on the right. This matches the 15dp row gaps
     * that refreshVideoFiles adds to the list height.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) < 3) {
                outRect.top = ScreenUtils.dp2px(0);
            } else {
                outRect.top = ScreenUtils.dp2px(15);
            }
            outRect.right = ScreenUtils.dp2px(15);
            outRect.left = ScreenUtils.dp2px(0);
            outRect.bottom = 0;
        }
    }

    /**
     * For each file tile with status "0", the add tile excluded, finds its on-screen child by
     * subtracting the first visible position. It then sets a 260x150 thumbnail of the native file
     * as the progress bar background. Tiles without a bound child or a path are skipped.
     */
    private void refreshProgressBars() {
        for (int i = 0; i < manuscriptAdapter.getItemCount() - 1; i++) {
            VideoFile manuscpitItem = (VideoFile) manuscriptAdapter.getItem(i);
            manuscpitItem.invalidate();

            if (manuscpitItem.getStatus().equals("0")) {
                View childAt = gridLayoutManager.getChildAt(i - gridLayoutManager.findFirstVisibleItemPosition());
                if (childAt != null) {
                    ProgressBar progressBar = (ProgressBar) childAt.findViewById(R.id.pb_paike_manusc_progress);
                    if (progressBar != null) {
                        String nativePath = manuscpitItem.getNativePath();
                        if (!TextUtils.isEmpty(nativePath)) {
                            Bitmap videoThumb = CommonUtils.createVideoThumb(nativePath, 260, 150);
                            if (videoThumb != null) {
                                progressBar.setBackground(new BitmapDrawable(videoThumb));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Message 1 runs refreshProgressBars on the thread that created the handler; other codes are
     * ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshProgressBars();
                    break;
            }
        }
    };

    /**
     * Adapter index of the tile last matched by onProgressUpdate or onVideoUpdated. -1 means none,
     * and onVideoStateChanged resets it to -1.
     */
    int currentIndex = -1;
    /**
     * Views found for currentIndex by the last progress update.
     */
    View currentItemView;
    ProgressBar progressBar;
    TextView tipText;

    /**
     * Finds the tile whose id equals videoFileId and stores the percent on it. When its view is on
     * screen, it updates the bar and shows speed as the tip text. The child index is relative to
     * the first visible item: with first visible 3 and tile 5, child 2 is used. A percent of 100
     * or more records the id for onVideoStateChanged.
     */
    @Override
    public void onProgressUpdate(String videoId, String videoFileId, int percent, String bucket, String speed) {
        for (int i = 0; i < manuscriptAdapter.getItemCount() - 1; i++) {
            if (((VideoFile) manuscriptAdapter.getItem(i)).getId().equals(videoFileId)) {
                currentIndex = i;
                VideoFile videoFile = (VideoFile) manuscriptAdapter.getItem(i);
                videoFile.setPercent(percent);
                break;
            }
        }

        if (currentIndex == -1)
            return;

        currentItemView = gridLayoutManager.getChildAt(currentIndex - gridLayoutManager.findFirstVisibleItemPosition());

        if (currentItemView != null) {
            progressBar = (ProgressBar) currentItemView.findViewById(R.id.pb_paike_manusc_progress);
            tipText = (TextView) currentItemView.findViewById(R.id.tv_video_downyun_tips);

            if (progressBar != null) {
                progressBar.setProgress(percent);
            }

            if (tipText != null) {
                tipText.setText(speed);
            }

        }

        if (percent >= 100) {
            lastFinishedFileId = videoFileId;
        }

        Logger.e("jktag==paieManuaddaty==videoId==videoFileId==" + videoId + "==" + videoFileId, "==onUpdateProgress==percent==" + percent + "==speed==" + speed);
    }

    /**
     * Empty, so errorUpload's call has no effect on the screen.
     */
    @Override
    public void onVideoAdded(String videoId, String videoFileId) {
    }

    /**
     * Sets the matched tile to state 1 and redraws, so tapping its progress area pauses.
     */
    @Override
    public void onVideoUpdated(String videoId, String videoFileId) {
        for (int i = 0; i < manuscriptAdapter.getItemCount() - 1; i++) {
            if (((VideoFile) manuscriptAdapter.getItem(i)).getId().equals(videoFileId)) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex == -1)
            return;

        if (manuscriptAdapter != null && manuscriptAdapter.getItem(currentIndex) != null
                && manuscriptAdapter.getItem(currentIndex) instanceof VideoFile) {
            VideoFile videoFile = (VideoFile) manuscriptAdapter.getItem(currentIndex);
            videoFile.setState(1);
        }
        manuscriptAdapter.notifyDataChanged();
    }

    /**
     * Id of the last file to reach 100 percent. onVideoStateChanged falls back to it when given an
     * empty file id.
     */
    String lastFinishedFileId;

    /**
     * Reports completion for the given file, or for lastFinishedFileId when none is given, then
     * clears currentIndex so the next progress update must match again.
     */
    @Override
    public void onVideoStateChanged(final String videoId, String videoFileId) {
        deleteUploadedFile(videoId, TextUtils.isEmpty(videoFileId) ? lastFinishedFileId : videoFileId);
        currentIndex = -1;
    }

    /**
     * Recomputes the traffic tip, then refetches and redraws the entry; the message is not used.
     */
    @Override
    public void onVideoError(String msg) {
        updateGainTips();
        loadVideoInfo();
    }

    /**
     * Empty callbacks: this screen takes its upload events from the methods above and the RxBus
     * subscribers below.
     */
    @Override
    public void onDelayed() {
    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onVideoListLoaded(PaikeVideoListProtocol protocol) {

    }

    public void onListEmpty() {

    }

    @Override
    public void onSuccess(PaikeVideoListProtocol protocol) {

    }

    /**
     * Unregisters from RxBus, pairing the register at the start of initListener.
     */
    @Override
    public void destroyWork() {
        super.destroyWork();
        RxBus.get().unregister(this);
    }

    /**
     * Upload-finished event. For source type "0", the first file with status "0" and state 1
     * becomes state 3 and its id is kept in the local named videoId; other entries are set to
     * state 3 as a whole. The entry is saved and UploadManager's file list cleared.
     * onVideoStateChanged then reports the file, falling back to lastFinishedFileId when no file
     * matched.
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_FINISH_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void finishUpload(PaikeVideoInfo paikeVideoInfoTemp) {
        String videoId = "";
        paikeVideoInfoTemp.invalidate();
        if ("0".equals(paikeVideoInfoTemp.getSourceType())) {
            for (int i = 0; i < paikeVideoInfoTemp.getVideoFiles().size(); i++) {
                VideoFile videoF = paikeVideoInfoTemp.getVideoFiles().get(i);
                if ("0".equals(videoF.getStatus()) && videoF.getState() == 1) {
                    paikeVideoInfoTemp.getVideoFiles().get(i).setState(3);
                    videoId = paikeVideoInfoTemp.getVideoFiles().get(i).getId();
                    break;
                }
            }
        } else {
            paikeVideoInfoTemp.setState(3);
        }
        UploadVideoCache.getInstance().saveVideoInfo(paikeVideoInfoTemp);
        UploadManager.getInstance().clearUploadFiles();
        onVideoStateChanged(paikeVideoInfoTemp.getVideoId(), videoId);
    }

    /**
     * Upload-error event: finds the active file id of a source type "0" entry and passes it, with
     * the entry's video id, to onVideoAdded.
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_ERROR_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void errorUpload(PaikeVideoInfo paikeVideoInfoTemp) {
        String videoId = "";
        if (paikeVideoInfoTemp.getSourceType().equals("0")) {
            for (int i = 0; i < paikeVideoInfoTemp.getVideoFiles().size(); i++) {
                VideoFile videoF = paikeVideoInfoTemp.getVideoFiles().get(i);
                if (videoF.getStatus().equals("0") && videoF.getState() == 1) {
                    videoId = paikeVideoInfoTemp.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        onVideoAdded(paikeVideoInfoTemp.getVideoId(), videoId);
    }

    /**
     * Auto-start event. Entries of a source type other than "0" whose only state is 12 are
     * ignored. Otherwise the active file's id goes to onVideoUpdated, which marks its tile as
     * state 1.
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_AUTO_START_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void autoStartUpload(PaikeVideoInfo paikeVideoInfoTemp) {
        String videoId = "";
        if ((!paikeVideoInfoTemp.getSourceType().equals("0")) && paikeVideoInfoTemp.getOnlyState() == 12) {
            return;
        }

        if (paikeVideoInfoTemp.getSourceType().equals("0")) {
            for (int i = 0; i < paikeVideoInfoTemp.getVideoFiles().size(); i++) {
                VideoFile videoF = paikeVideoInfoTemp.getVideoFiles().get(i);
                if (videoF.getStatus().equals("0") && videoF.getState() == 1) {
                    videoId = paikeVideoInfoTemp.getVideoFiles().get(i).getId();
                    break;
                }
            }
        }
        onVideoUpdated(paikeVideoInfoTemp.getVideoId(), videoId);
    }

    /**
     * onProgressUpdate matches its second argument against tile ids and shows its last argument as
     * the tip text. Here those are the record's nativePath and ossPath, with fileId in the first
     * slot.
     */
    @Subscribe(
            tags = {
                    @Tag("FILE_UPLAOD_PERCENT_ITEM")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void fileUpLoadPercent(UploadRecord uploadRecord) {
        onProgressUpdate(uploadRecord.fileId, uploadRecord.nativePath, uploadRecord.progress, uploadRecord.bucket, uploadRecord.ossPath);
    }

    /**
     * Both network-change events take the same path as onVideoError: the tip is recomputed and the
     * entry refetched.
     */
    @Subscribe(
            tags = {
                    @Tag("NET_CHANGE_WIFI")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changeWifiTips(String stateString) {
        onVideoError(stateString);
    }

    @Subscribe(
            tags = {
                    @Tag("NET_CHANGE_MOBILE")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changeMobileTips(String stateString) {
        onVideoError(stateString);
    }
}
