/*
 * Lets the user edit and submit a video's title, summary, contact number, optional event place,
 * time and link, up to four images, a location and an activity choice, all prefilled from the
 * inherited videoInfo. initListener reads sourceType to decide which fields show, and it attaches
 * text watchers that call updateCommitButton, which restyles the title bar's right text from
 * isFormComplete. Tapping that text runs submitContent: checkSubmitValid gates the submit, images
 * without a server id are handed to uploadImages (after fetching the loading config if it is
 * missing), and onUploadFinished sends a single ApiRequests.commitPaikeVideoWithLocation call. The
 * inherited imageItems list is shared state: fillImages seeds it, addImage and removeImage change
 * it, and refreshImages redraws the four slots from it. Location and activity choices come back
 * through onActivityResult, and a network receiver registered in initListener and unregistered in
 * destroyWork toggles a traffic tips bar.
 */
package com.mobile.videonews.li.video.act.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.input.BaseRichTextAty;
import com.mobile.videonews.li.video.act.search.LocationSearchAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.LocationSearchBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeProtocol;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.net.upload.VideoUploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class SubmitPaikeAty extends BaseRichTextAty {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the location search
     * result and the activity list result apart by these values.
     */
    private static final int LOCATION_REQUEST_CODE = 1007;
    private static final int ACTIVITY_REQUEST_CODE = 1006;
    private EditText phoneEdit;
    /**
     * The in-flight submit request; onUploadFinished cancels any previous one before it starts a
     * new one, so only one submit is live at a time.
     */
    private ProtocolRequest submitCall;
    private EditText titleEdit;
    private EditText placeEdit;
    private EditText timeEdit;
    private RelativeLayout outlineLayout1;
    private RelativeLayout outlineLayout2;
    private CustomTitleBar2 titleBar;
    /**
     * Length of the summary prefilled from videoInfo; onResume shows it once in the character
     * counter.
     */
    private int summaryLength;
    private View commitInclude;
    /**
     * Mode read from videoInfo that picks the layout and the validation rules; "0" adds the place,
     * time, link and switch fields and hides the phone, and "3" needs only a title.
     */
    private String sourceType = "";
    private String reqId ;
    private String pvId ;
    private EditText addressEdit;
    private SwitchView switchView;
    /**
     * Comma-joined image ids written by buildImageIds and sent with the submit request.
     */
    private String imageIds = "";
    /**
     * Summary limit that replaces the inherited maxTextLength when sourceType is "0".
     */
    private int maxLength = 1500;
    private View contentContainer;
    private LinearLayout tipsLayout;
    /**
     * Activity id sent with the submit; the report button clears it, while chosenActivityId keeps
     * the last id picked from the list so the other-activity button can restore it without
     * reopening the list.
     */
    private String activityId = "";
    private String activityName = "";
    private String chosenActivityId = "";
    private String channelName = "";
    private String channelAlias = "";
    private View linear2Layout;
    private View numLayout;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private TextView reportView;
    private TextView otherActivityView;
    private TextView locationIcon;
    /**
     * Place returned by the location search; until one is picked, onUploadFinished sends empty
     * strings for the address fields.
     */
    private LocationSearchBean location;
    private ImageView deleteActivityView;
    private TextView professionTitle;
    private TextView professionSummary;
    private TextView actTitleTip;
    private SimpleDraweeView picture1;
    private SimpleDraweeView picture2;
    private SimpleDraweeView picture3;
    private SimpleDraweeView picture4;
    private LinearLayout picturesLayout;
    /**
     * Guards onResume so the counter text is written only on the first resume and not reset on
     * later ones.
     */
    private boolean hasShownLimit = false;
    /**
     * A single watcher shared by the five single-line fields; each edit in any of them
     * re-evaluates the commit button.
     */
    private SubmitTextWatcher watcher;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submitpaike;
    }


    @Override
    public RelativeLayout getDialogParent() {
        // The cast needs rv_activity_top_page to be a RelativeLayout in activity_submitpaike, or
        // it throws at run time.
        return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_feedback);
        contentContainer = findViewById(R.id.sc_content_container);
        titleEdit = (EditText) findViewById(R.id.et_activity_feedback_phone);
        phoneEdit = (EditText) findViewById(R.id.et_activity_feedback_number);
        placeEdit = (EditText) findViewById(R.id.et_activity_feedback_place);
        timeEdit = (EditText) findViewById(R.id.et_activity_feedback_time);
        commitInclude = findViewById(R.id.layout_paike_commit_include_add);
        numLayout = findViewById(R.id.linear_num);
        linear2Layout = findViewById(R.id.linear2);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_activity_gain_manage_tips);
        locationText = (TextView) findViewById(R.id.tv_loca_address_content);
        actTitleTip = (TextView) findViewById(R.id.tv_actiinfo_title_tip);
        locationLayout = (RelativeLayout) findViewById(R.id.ll_loca_address_all_content);
        reportView = (TextView) findViewById(R.id.tv_add_act_content);
        otherActivityView = (TextView) findViewById(R.id.tv_add_act_content2);
        locationIcon = (TextView) findViewById(R.id.tv_loca_address_icon);
        deleteActivityView = (ImageView) findViewById(R.id.iv_select_act_ass_delete2);
        outlineLayout1 = (RelativeLayout) findViewById(R.id.rl_outlineout_content);
        outlineLayout2 = (RelativeLayout) findViewById(R.id.rl_outlineout_content2);
        professionTitle = (TextView) findViewById(R.id.tv_profession_paiker_title);
        professionSummary = (TextView) findViewById(R.id.tv_profession_paiker_summary);
        addressEdit = (EditText) findViewById(R.id.et_activity_feedback_place_adress);
        switchView = (SwitchView) findViewById(R.id.tglBtn_paike_settings_paike_commit_switch);
        picture1 = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
        picture2 = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
        picture3 = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
        picture4 = (SimpleDraweeView) findViewById(R.id.iv_add_image4);
        picturesLayout = (LinearLayout) findViewById(R.id.lv_add_picture2);
    }

    @Override
    public void initListener() {
        // Paired with the unregister in destroyWork; without that pairing the receiver would
        // outlive the activity.
        MelsaNorApplication.registerNetChangeReceiver(receiver);
        channelName = videoInfo.getLocalChannelInfo().getName();
        channelAlias = videoInfo.getLocalChannelInfo().getAliasName();
        sourceType = videoInfo.getSourceType();
        String activityInfoName = videoInfo.getActivityInfo().getName();
        // Set before super.initListener() runs, so anything the base class reads from
        // maxTextLength at that point already sees the 1500 limit.
        if (sourceType.equals("0")){
            maxTextLength = maxLength;
        }
        super.initListener();
        // Tapping the blank scroll area hides both the soft keyboard and the face panel, so
        // neither stays open over the form.
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSoftInput(SubmitPaikeAty.this);
                if (isFaceVisible()) {
                    toggleFacePanel(false);
                }
            }
        });
        tipsLayout.setOnClickListener(this);
        titleBar.setTitleText(R.string.submit_basic_tip);
        titleBar.setRightText(R.string.submit_basic_subtip);
        titleBar.setLeftText(R.string.submit_basic_esctip);
        // Starts in the incomplete style (1); updateCommitButton switches between 1 and 2 from
        // then on.
        titleBar.setRightTextType(1);
        contentEdit.setHint("");
        contentEdit.setHintTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);
        String title = videoInfo.getName();
        String content = videoInfo.getSummary();
        String name = videoInfo.getMobile();
        String place = videoInfo.getEventLocation();
        String bookingTime = videoInfo.getEventTime();
        String separate = videoInfo.getIsSole();
        String linkData = videoInfo.getDownloadInfo();
        titleEdit.setText(title);
        // The account's mobile number is only a default: when videoInfo carries its own number,
        // the next check overwrites it, so the saved value wins.
        String mobile = MelsaNorApplication.getInstance().getUserInfo().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            phoneEdit.setText(mobile);
        }
        if (!TextUtils.isEmpty(name)) {
            phoneEdit.setText(name);
        }
        contentEdit.setText(content);
        // Feeds the counter text that onResume writes once.
        summaryLength = content.length();
        // The switch starts off; only mode "0" can turn it on, and only when isSole is "1".
        switchView.setSwitchStatus(false);
        if (sourceType == null) {
            sourceType = "";
        }
        // Mode "0" shows the extra commit block, hides the phone row, indents linear2 by 15dp, and
        // pads the title and summary edits so the profession labels shown above them fit.
        if (sourceType.equals("0")) {
            commitInclude.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
            numLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams numLp = (RelativeLayout.LayoutParams) linear2Layout.getLayoutParams();
            numLp.setMargins(ScreenUtils.dp2px(15), 0, 0, 0);
            linear2Layout.setLayoutParams(numLp);
            titleEdit.setHint("");
            contentEdit.setHint("");
            professionTitle.setVisibility(View.VISIBLE);
            professionSummary.setVisibility(View.VISIBLE);
            titleEdit.setPadding(0, ScreenUtils.dp2px(45), 0, ScreenUtils.dp2px(15));
            contentEdit.setPadding(ScreenUtils.dp2px(15), ScreenUtils.dp2px(42), ScreenUtils.dp2px(15), ScreenUtils.dp2px(34));

            if (!TextUtils.isEmpty(place)) {
                placeEdit.setText(place);
            }
            if (!TextUtils.isEmpty(bookingTime)) {
                timeEdit.setText(bookingTime);
            }
            if (!TextUtils.isEmpty(linkData)) {
                addressEdit.setText(linkData);
            }
            if (!TextUtils.isEmpty(separate)) {
                if (separate.equals("0")){
                    switchView.setSwitchStatus(false);
                }else if (separate.equals("1")){
                    switchView.setSwitchStatus(true);
                }
            }
        }else if (sourceType.equals("1")) {
            commitInclude.setVisibility(View.GONE);
        }else if (sourceType.equals("2")) {
            commitInclude.setVisibility(View.GONE);
        }else if (sourceType.equals("3")) {
            titleEdit.setHint(R.string.submit_local_videonew);
            commitInclude.setVisibility(View.GONE);
            actTitleTip.setVisibility(View.GONE);
            addPictureLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams numLp = (RelativeLayout.LayoutParams) linear2Layout.getLayoutParams();
            numLp.setMargins(ScreenUtils.dp2px(15), 0, 0, 0);
            linear2Layout.setLayoutParams(numLp);
        }

        ViewGroup.LayoutParams params = contentEdit.getLayoutParams();
        // Integer division runs before the multiply, so the height drops in steps of 105: an
        // editHeight of 540 or 600 both give 4 * 105 = 420.
        int rawSize = editHeight / 135 * 105;
        params.height = rawSize;
        contentEdit.setLayoutParams(params);
        // contentEdit is not watched here; its changes arrive through onContentLengthChanged,
        // which also calls updateCommitButton.
        watcher = new SubmitTextWatcher();
        titleEdit.addTextChangedListener(watcher);
        phoneEdit.addTextChangedListener(watcher);
        placeEdit.addTextChangedListener(watcher);
        timeEdit.addTextChangedListener(watcher);
        addressEdit.addTextChangedListener(watcher);
        // Run once after prefilling, so a form loaded already complete shows the active style
        // right away.
        updateCommitButton();
        // Each slot is a third of the screen width less 60dp, at a 105:71 aspect. For example, a
        // 1080px screen at 3x density gives (1080 - 180) / 3 = 300 and 300 * 71 / 105 = 202 px
        // high.
        int rawWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
        int imgWidth = rawWidth / 3;
        int imgHeight = imgWidth * 71 / 105;
        ViewUtils.setSize(addPictureLayout, ScreenUtils.getScreenWidth(), imgHeight);
        ViewUtils.setSize(picturesLayout, ScreenUtils.getScreenWidth(), imgHeight);
        // Only the first slot starts visible; fillImages and refreshImages reveal each next slot
        // as the one before it fills.
        picture1.setVisibility(View.VISIBLE);
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        picture4.setVisibility(View.GONE);
        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);

        fillImages();

        locationLayout.setOnClickListener(this);

        // The report and other-activity buttons get click handlers only in mode "1"; both branches
        // hide the two outline layouts.
        if (sourceType.equals("1")) {
            outlineLayout1.setVisibility(View.GONE);
            outlineLayout2.setVisibility(View.GONE);
            reportView.setOnClickListener(this);
            otherActivityView.setOnClickListener(this);
            deleteActivityView.setOnClickListener(this);
            reportView.setText("@报料");
        } else {
            outlineLayout1.setVisibility(View.GONE);
            outlineLayout2.setVisibility(View.GONE);
        }
        showLocationHint();
    }


    /**
     * Fills up to four slots from videoInfo's images; the i != 4 bound stops after index 3. Each
     * filled slot shows its remove button and reveals the next slot's add sign, so two images
     * leave slot 3 empty with an add sign and slot 4 hidden. Every image also becomes an ImageItem
     * whose url holds the server image id; a non-empty url is what makes submitContent and
     * buildUploadList treat it as already uploaded.
     */
    private void fillImages() {
        List<ImageInfo> imgList = videoInfo.getImages();
        for (int i = 0; i < imgList.size() && i != 4; i++) {
            if (i == 0) {
                CommonUtils.loadImageWithScaleType(picture1, imgList.get(i).getUrl(), "fit_center");
                removeImage1.setVisibility(View.VISIBLE);
                addImageSign1.setVisibility(View.GONE);
                picture2.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                CommonUtils.loadImageWithScaleType(picture2, imgList.get(i).getUrl(), "fit_center");
                removeImage2.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.GONE);
                picture3.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                CommonUtils.loadImageWithScaleType(picture3, imgList.get(i).getUrl(), "fit_center");
                removeImage3.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.GONE);
                picture4.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                CommonUtils.loadImageWithScaleType(picture4, imgList.get(i).getUrl(), "fit_center");
                removeImage4.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.GONE);
            }
            ImageItem item = new ImageItem();
            item.path = imgList.get(i).getUrl();
            item.bitmap = null;
            item.url = imgList.get(i).getImageId();
            imageItems.add(item);
        }
    }

    /**
     * Rebuilds all four slots from imageItems after any change: everything is first reset to one
     * empty slot, then each item is drawn in order. Items without a bitmap (those from the server)
     * load their path through the drawee view; items with a bitmap are drawn in the add-sign view
     * with center crop. Each filled slot reveals the next add sign, so three items fill slots 1 to
     * 3, leave slot 4 as an add sign, and show picturesLayout, which appears only at three or more
     * items.
     */
    private void refreshImages() {
        picture1.setVisibility(View.GONE);
        picture2.setVisibility(View.GONE);
        picture3.setVisibility(View.GONE);
        picture4.setVisibility(View.GONE);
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
        for (int i = 0; i < imageItems.size() && i != 4; i++) {
            if (i == 0) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(picture1, imageItems.get(i).path, "center_crop_manu");
                    picture1.setVisibility(View.VISIBLE);
                    addImageSign1.setVisibility(View.GONE);
                } else {
                    addImageSign1.setImageBitmap(imageItems.get(0).bitmap);
                    addImageSign1.setVisibility(View.VISIBLE);
                    addImageSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture1.setVisibility(View.GONE);
                }
                removeImage1.setVisibility(View.VISIBLE);
                picture2.setVisibility(View.GONE);
                addImageSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(picture2, imageItems.get(i).path, "center_crop_manu");
                    picture2.setVisibility(View.VISIBLE);
                    addImageSign2.setVisibility(View.GONE);
                } else {
                    addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                    addImageSign2.setVisibility(View.VISIBLE);
                    addImageSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture2.setVisibility(View.GONE);
                }
                removeImage2.setVisibility(View.VISIBLE);
                picture3.setVisibility(View.GONE);
                addImageSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(picture3, imageItems.get(i).path, "center_crop_manu");
                    picture3.setVisibility(View.VISIBLE);
                    addImageSign3.setVisibility(View.GONE);
                } else {
                    addImageSign3.setImageBitmap(imageItems.get(2).bitmap);
                    addImageSign3.setVisibility(View.VISIBLE);
                    addImageSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture3.setVisibility(View.GONE);
                }
                removeImage3.setVisibility(View.VISIBLE);
                picture4.setVisibility(View.GONE);
                addImageSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImageWithScaleType(picture4, imageItems.get(i).path, "center_crop_manu");
                    picture4.setVisibility(View.VISIBLE);
                    addImageSign4.setVisibility(View.GONE);
                } else {
                    addImageSign4.setImageBitmap(imageItems.get(3).bitmap);
                    addImageSign4.setVisibility(View.VISIBLE);
                    addImageSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    picture4.setVisibility(View.GONE);
                }
                removeImage4.setVisibility(View.VISIBLE);
            }
        }
        if (imageItems.size() < 3) {
            picturesLayout.setVisibility(View.GONE);
        } else {
            picturesLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addImage(String filePath, Bitmap bitmap, String url) {
        super.addImage(filePath, bitmap, url);
        refreshImages();
    }

    @Override
    protected void removeImage(int pos) {
        if (pos >= imageItems.size())
            return;
        ImageItem item = imageItems.get(pos);
        imageItems.remove(pos);
        if (item.bitmap != null) {
            item.bitmap.recycle();
        }
        item.bitmap = null;
        refreshImages();
    }

    @Override
    protected void exitOrConfirm() {
        if (contentEdit.getText().length() <= 0 && imageItems.size() <= 0 && titleEdit.getText().length() <= 0 && phoneEdit.getText().length() <= 0) {
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            if (imageUploader != null) {
                imageUploader.cancel();
            }
            finish();
        } else {
            showCancelConfirm();
        }
    }

    /**
     * Each broadcast delivered through the registration in initListener re-evaluates the traffic
     * tips bar.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkTips();
        }
    };

    /**
     * The tips bar shows only when Wi-Fi is not connected and the app settings disallow uploads
     * over mobile traffic; tapping it opens the settings page through onClick.
     */
    private void updateNetworkTips() {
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
            case R.id.iv_select_act_ass_delete2:
                activityId = "";
                activityName = "";
                updateActivityButtons("", "delete");
                break;
            case R.id.ll_activity_gain_manage_tips:
                IntentNavigator.openSettingPage(this);
                break;
            case R.id.ll_loca_address_all_content:
                Intent intent = new Intent(this, LocationSearchAty.class);
                // The keyboard and face panel are closed before the search screen opens, so
                // neither is left open over the form on return.
                SystemUtils.hideSoftInput(this);
                if (isFaceVisible()) {
                    toggleFacePanel(false);
                }
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
                break;
            case R.id.tv_add_act_content:
                activityId = "";
                updateActivityButtons("", "");
                break;
            case R.id.tv_add_act_content2:
                if (TextUtils.isEmpty(activityId) && TextUtils.isEmpty(activityName)) {
                    Intent actIntent = new Intent(this, PaikeRunningListAty.class);
                    startActivityForResult(actIntent, ACTIVITY_REQUEST_CODE);
                    overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
                } else {
                    activityId = chosenActivityId;
                    otherActivityView.setBackgroundResource(R.drawable.bg_shape_selected_news_yell);
                    otherActivityView.setTextColor(getResources().getColor(R.color.li_common_yellow_color));
                    reportView.setBackgroundResource(R.drawable.bg_shape_selec_news);
                    reportView.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                }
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
     * Restyles the report and other-activity buttons. The activityName parameter shadows the
     * field. With no activityId, the report button is highlighted; a "delete" action also resets
     * the other button's label and hides the delete icon. With an activityId and the delete icon
     * already visible, only the highlight moves back to the report button. Otherwise the other
     * button is highlighted, the delete icon appears and the label becomes the given name, or
     * empty when no name is given.
     */
    private void updateActivityButtons(String activityName, String action) {
        if (TextUtils.isEmpty(activityId)) {
            if (!TextUtils.isEmpty(action) && action.equals("delete")) {
                reportView.setBackgroundResource(R.drawable.bg_shape_selected_news_yell);
                reportView.setTextColor(getResources().getColor(R.color.li_common_yellow_color));
                otherActivityView.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                otherActivityView.setBackgroundResource(R.drawable.bg_videonew_upload);
                otherActivityView.setText("+参加其他活动");
                deleteActivityView.setVisibility(View.GONE);
            } else {
                reportView.setBackgroundResource(R.drawable.bg_shape_selected_news_yell);
                reportView.setTextColor(getResources().getColor(R.color.li_common_yellow_color));
                otherActivityView.setBackgroundResource(R.drawable.bg_shape_selec_news);
                otherActivityView.setTextColor(getResources().getColor(R.color.li_assist_text_color));
            }
        } else {
            if (deleteActivityView.getVisibility() == View.VISIBLE) {
                reportView.setBackgroundResource(R.drawable.bg_shape_selected_news_yell);
                reportView.setTextColor(getResources().getColor(R.color.li_common_yellow_color));
                otherActivityView.setBackgroundResource(R.drawable.bg_shape_selec_news);
                otherActivityView.setTextColor(getResources().getColor(R.color.li_assist_text_color));
            } else {
                reportView.setBackgroundResource(R.drawable.bg_shape_selec_news);
                reportView.setTextColor(getResources().getColor(R.color.li_assist_text_color));
                otherActivityView.setTextColor(getResources().getColor(R.color.li_common_yellow_color));
                otherActivityView.setBackgroundResource(R.drawable.bg_shape_selected_news_yell);
                deleteActivityView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(activityName)) {
                    otherActivityView.setText(activityName);
                } else {
                    otherActivityView.setText("");
                }                
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasShownLimit) {
            contentSizeText.setText(getString(R.string.content_size_max, "" + summaryLength, "" + maxTextLength));
            hasShownLimit = true;
        }
    }

    @Override
    public boolean checkSubmitValid() {
        if (sourceType.equals("3")) {
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(titleEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(titleEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
                return false;
            }
        } else {
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
                return false;
            } else if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(titleEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
                return false;
            } else if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(titleEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_title)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(contentEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_summary)));
                return false;
            } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_summary)));
                return false;
            } else {
                String removeSummary = CommonUtils.removeEmojiText(contentEdit.getText().toString());
                if (TextUtils.isEmpty(removeSummary)) {
                    showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_summary)));
                    return false;
                }

                int summarySize = removeSummary.length();
                int summaryLimit = maxTextLength;
                String mobile = CommonUtils.removeEmojiText(phoneEdit.getText().toString());
                if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mobile)) {
                    showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_phone)));
                    return false;
                }
            }
        }
        // Mode "0" reaches this point only after passing the general branch above; its phone row
        // is hidden there, so the phone checks were skipped.
        if (sourceType.equals("0")) {
            if (TextUtils.isEmpty(placeEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_place)));
                return false;
            }else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(placeEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_place)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(placeEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_place)));
                return false;
            }else if (TextUtils.isEmpty(timeEdit.getText().toString())) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_time)));
                return false;
            }else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(timeEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_time)));
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(timeEdit.getText().toString()))) {
                showToast(getResources().getString(R.string.content_not_null, CommonUtils.getStringRes(R.string.subaty_paike_time)));
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors checkSubmitValid check for check but without toasts; the two must change together,
     * or the button style and the actual submit result will disagree.
     */
    public boolean isFormComplete() {
        if (sourceType.equals("3")) {
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(titleEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(titleEdit.getText().toString()))) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                return false;
            } else if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneEdit.getText().toString())) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(titleEdit.getText().toString()))) {
                return false;
            } else if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(titleEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(contentEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                return false;
            } else {
                String removeSummary = CommonUtils.removeEmojiText(contentEdit.getText().toString());
                if (TextUtils.isEmpty(removeSummary)) {
                    return false;

                }
                String mobile = CommonUtils.removeEmojiText(phoneEdit.getText().toString());
                if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mobile)) {
                    return false;
                }
            }
        }
        if (sourceType.equals("0")) {
            if (TextUtils.isEmpty(placeEdit.getText().toString())) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(placeEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(placeEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(timeEdit.getText().toString())) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeWhitespace(timeEdit.getText().toString()))) {
                return false;
            } else if (TextUtils.isEmpty(CommonUtils.removeEmojiText(timeEdit.getText().toString()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the style changes: the right text stays wired to submitContent in both states, so
     * checkSubmitValid remains the real gate.
     */
    private void updateCommitButton() {
        if (isFormComplete()) {
            titleBar.setRightTextType(2);
        } else {
            titleBar.setRightTextType(1);
        }
    }

    /**
     * Only afterTextChanged does work, so the button is re-evaluated once the edit has landed in
     * the field.
     */
    class SubmitTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updateCommitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public void onContentLengthChanged(int length) {
        updateCommitButton();
    }

    @Override
    protected void submitContent() {
        if (!checkSubmitValid()) {
            return;
        }
        String remvoeSummary = CommonUtils.removeEmojiText(contentEdit.getText().toString());
        int summarySize = remvoeSummary.length();
        int summaryLimit = maxTextLength;
        // The keyboard is hidden after a 50ms delay rather than at once.
        SystemUtils.hideSoftInputDelayed(this, 50);
        int input = 0;
        pageHelper.showLoading(true);
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        for (int i = 0; i < imageItems.size(); i++) {
            ImageItem item = imageItems.get(i);
            if (TextUtils.isEmpty(item.url))
                input++;
        }
        if (imageItems.size() == 0 || input == 0) {
            onUploadFinished("");
        } else if (isUploadConfigMissing()) {
            // When the upload config is missing, it is fetched and checked again; if it is still
            // missing, or the fetch fails, the loading view is hidden and a toast is shown instead
            // of uploading.
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {

                @Override
                public void onSuccess(LoadingProtocol result) {
                    if (isUploadConfigMissing()) {
                        pageHelper.hideLoading();
                        showToast("上传图片失败，请稍候重试");
                    } else {
                        uploadImages();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(String errorCode, String message) {
                    pageHelper.hideLoading();
                    showToast(message);
                }
            });
        } else {
            uploadImages();
        }
    }


    @Override
    public void onUploadFinished(String failedPaths) {
        final String cid = videoInfo.getVideoId();
        String title = CommonUtils.removeEmojiText(titleEdit.getText().toString());
        String summary = CommonUtils.removeEmojiText(contentEdit.getText().toString());
        String mobile = phoneEdit.getText().toString();
        String place = placeEdit.getText().toString();
        String editTime = timeEdit.getText().toString();
        String siteUrl = addressEdit.getText().toString();
        String disposable = switchView.getSwitchStatus() ? "1" : "0";

        if (submitCall != null) {
            submitCall.cancel();
            submitCall = null;
        }


        // Must run before the request is built, because it refreshes the imageIds field passed
        // below.
        buildImageIds();

        String pushAddr = "";
        String addr = "";
        String name = "";
        // Address fields are filled only for a location that has a name, and null parts become
        // empty strings, so the request never receives null for them.
        if (location != null && !TextUtils.isEmpty(location.getName())) {
            pushAddr = location.getPushAddr();
            addr = location.getAddr();
            name = location.getName();
            if(TextUtils.isEmpty(addr)){
                addr = "";
            }
            if(TextUtils.isEmpty(pushAddr)){
                pushAddr = "";
            }
        }
        submitCall = ApiRequests.commitPaikeVideoWithLocation(cid, title, summary, failedPaths, mobile, "1", place, editTime, siteUrl, disposable, imageIds , "", activityId, pushAddr, addr , name, new DataCallback<PaikeProtocol>() {

            @Override
            public void onSuccess(PaikeProtocol result) {
                pageHelper.hideLoading();
                showToastRes(R.string.submit_add_tip);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String code, String msg) {
                Logger.e("jktag==SubmitPaikeAty==CommitPakiVideo", "==error==" + msg);
                pageHelper.hideLoading();
                showToast(msg);

            }
        });
    }

    /**
     * Collects the ids of videoInfo images that imageItems still holds (matched by item.url equal
     * to the image id), then joins the ids of the videoInfo images not in that set into imageIds.
     * For example, server images A, B and C with A and C still in the list give "B".
     */
    private void buildImageIds() {
        List<String> uploadedIds = new ArrayList<>();
        List<ImageInfo> imgList = videoInfo.getImages();
        for (ImageItem item : imageItems) {
            if (!TextUtils.isEmpty(item.url)){
                for (ImageInfo image : imgList) {
                    if (image.getImageId().equals(item.url)){
                        uploadedIds.add(image.getImageId());
                    }
                }
            }
        }
        List<ImageInfo> imgList2 = new ArrayList<>();
        imgList2.addAll(imgList);
        for (int i = 0; i < imgList2.size(); i++) {
            for (int j = 0; j < uploadedIds.size(); j++) {
                if (imgList2.get(i).getImageId().equals(uploadedIds.get(j))) {
                    imgList2.remove(i);
                }
            }
        }
        for (int i = 0; i < imgList2.size(); i++) {
            if (i == 0) {
                imageIds = imgList2.get(0).getImageId();
            } else {
                imageIds = imageIds + "," + imgList2.get(i).getImageId();
            }
        }
    }

    @Override
    public List<UploadItem> buildUploadList() {
        List<UploadItem> items = new ArrayList<UploadItem>();
        for (ImageItem item : imageItems) {
            if (TextUtils.isEmpty(item.url)) {
                VideoUploadItem upload = new VideoUploadItem(4, item.path, MelsaNorApplication.getInstance().getUserInfo().getUserId());
                items.add(upload);
            }
        }
        return items;
    }
    

    @Override
    public void resumeWork() {
        super.resumeWork();
        updateNetworkTips();
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
              activityId = data.getStringExtra("activityId");
              chosenActivityId = activityId;
              activityName = data.getStringExtra("activityName");
              updateActivityButtons(activityName, "");
            }
        } else if (requestCode == LOCATION_REQUEST_CODE && data != null) {
            location = (LocationSearchBean) data.getSerializableExtra("data");
            if (location != null && !TextUtils.isEmpty(location.getName())) {
                locationText.setTextColor(getResources().getColor(R.color.li_common_text_color));
                if(!TextUtils.isEmpty(location.getName())){
                    locationText.setText(location.getName());
                }
            } else {
                showLocationHint();
            }
        }
    }

    @Override
    public void destroyWork() {
        super.destroyWork();
        MelsaNorApplication.unregisterNetChangeReceiver(receiver);
    }

    /**
     * Clears the location label, greys its text and restores the blue location icon.
     */
    private void resetLocation() {
        locationText.setText("");
        locationText.setTextColor(getResources().getColor(R.color.li_assist_text_color));
        locationIcon.setBackgroundResource(R.drawable.icon_location_blue);
    }

    /**
     * Puts the placeholder text in the secondary color; used at start and whenever the search
     * returns no named place.
     */
    private void showLocationHint() {
        locationText.setText(R.string.paike_addre_setting);
        locationText.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
    }

}
