/*
 * Runs a report screen where the user picks a reason, gives a contact number, optional text and up
 * to four pictures, and sends them as a report on the object named by the launching intent.
 * handleIntent stores that target, initView binds the views and click handlers, and initListener
 * then sizes the layout, fills the phone from the logged-in user and seeds the picture slots from
 * videoInfo's images. Reason taps and phone edits rerun isSubmittable to switch the title bar's
 * submit style. Submitting validates, hands pictures without an id to the inherited uploadImages,
 * and onUploadFinished sends the report and closes the screen on success.
 */
package com.mobile.videonews.li.video.act.mine;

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
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.input.BaseRichTextAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.upload.ReportUploadItem;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报
 */
public class ReportInformAty extends BaseRichTextAty {

    /**
     * linearView, bottomContent, phoneTitle, phoneEdit and contentTitle are hidden together when
     * reason 3 is chosen, with tortContent shown in their place; selectReason shows them again for
     * every other reason.
     */
    private View linearView;
    private LinearLayout tortContent;
    private RelativeLayout bottomContent;
    private TextView phoneTitle, contentTitle;
    private CustomTitleBar2 titleBar;
    private EditText phoneEdit;
    /**
     * The four reason buttons; selectReason gives at most one of them the selected text colour and
     * background.
     */
    private TextView sexReason, fightReason, tortReason, otherReason;
    /**
     * Picture slots filled in order; in showImages and refreshImageViews each filled slot also
     * reveals the next one as an add button.
     */
    private SimpleDraweeView addImageView1, addImageView2, addImageView3, addImageView4;
    /**
     * Second picture row, made visible only once three or more pictures are present.
     */
    private LinearLayout extraPictureLayout;

    /**
     * Reason code stored by selectReason as a decimal string ("1", "2", "3" or "99"); empty means
     * nothing chosen yet, which blocks submission.
     */
    private String reason = "";
    /**
     * Report target, passed unchanged to addReportDetail; handleIntent turns a missing or empty
     * extra into "".
     */
    private String objectType = "";
    private String objectId = "";
    /**
     * The report call in flight, if any; onUploadFinished cancels and replaces it, so at most one
     * is active.
     */
    private ProtocolRequest reportRequest;

    /**
     * Checks in order and stops at the first failure: a missing reason or phone shows a toast, but
     * reason "3" fails with no toast, so nothing can be submitted under that reason. The phone
     * must be non-empty as typed, after filterText and after trimText, so text that either helper
     * reduces to empty is rejected.
     */
    @Override
    public boolean checkSubmitValid() {
        if (TextUtils.isEmpty(reason)) {
            showToast(getString(R.string.content_not_null_reason, CommonUtils.getResString(R.string.report_aty_reason_tip)));
            return false;
        }
        if (reason.equals("3")) {
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(getString(R.string.content_not_null, CommonUtils.getResString(R.string.report_aty_reason_contact)));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.filterText(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, CommonUtils.getResString(R.string.report_aty_reason_contact)));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.trimText(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, CommonUtils.getResString(R.string.report_aty_reason_contact)));
            return false;
        }
        return true;
    }

    /**
     * Sends the report itself; the phone goes as typed and the content trimmed. submitContent
     * calls this with "" when there is nothing to upload. Both callbacks dismiss the loading view
     * that submitContent showed. Success closes the activity, while an error keeps it open with
     * the message shown, so the user can submit again.
     */
    @Override
    public void onUploadFinished(String htmlString) {
        if (null != reportRequest) {
            reportRequest.cancel();
            reportRequest = null;
        }
        String phone = phoneEdit.getText().toString();
        String content = CommonUtils.trimText(contentEdit.getText().toString());
        reportRequest = ApiRequests.addReportDetail(objectType, objectId, reason, content,
                phone, htmlString, new DataCallback<BaseProtocol>() {
                    @Override
                    public void onSuccess(BaseProtocol data) {
                        pageHelper.dismissLoading();
                        showToastRes(R.string.report_aty_reason_sucess);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        pageHelper.dismissLoading();
                        showToast(errorMsg);
                        Logger.e("jktag==report", "==error==" + errorMsg);
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Builds one ReportUploadItem per entry of imageItems, in list order, each with the constant 6
     * and the item's path; every entry is included whether or not it already has an id, and no
     * pictures gives an empty list.
     */
    @Override
    public List<UploadItem> buildUploadList() {
        List<UploadItem> result = new ArrayList<>();
        for (ImageItem imageItem : imageItems) {
            UploadItem uploadItem = new ReportUploadItem(6, imageItem.path);
            result.add(uploadItem);
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reportinform;
    }

    /**
     * Calls super first so the base class reads its own extras, then reads the target; a null or
     * empty extra becomes "" so later string use never sees null.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        objectType = intent.getStringExtra("objectType");
        objectId = intent.getStringExtra("objectId");
        if (TextUtils.isEmpty(objectType)) {
            objectType = "";
        }
        if (TextUtils.isEmpty(objectId)) {
            objectId = "";
        }
    }

    /**
     * The cast requires the layout's rv_report_activity_top_page view to be a RelativeLayout.
     */
    @Override
    public RelativeLayout getDialogParent() {
        return (RelativeLayout) findViewById(R.id.rv_report_activity_top_page);
    }

    /**
     * The length argument is ignored; the submit style depends only on isSubmittable, which looks
     * at the phone and reason: type 2 when it passes, type 1 otherwise.
     */
    @Override
    public void onContentLengthChanged(int length) {
        if (isSubmittable()) {
            titleBar.setRightTextType(2);
        } else {
            titleBar.setRightTextType(1);
        }
    }

    /**
     * Must run before initListener and every other method here, since they use these fields
     * without null checks. The title bar's left and right texts and the four reason buttons all
     * route their clicks to onClick through this.
     */
    @Override
    public void initView() {
        super.initView();
        linearView = findViewById(R.id.linear);
        tortContent = (LinearLayout) findViewById(R.id.ll_tort_content);
        bottomContent = (RelativeLayout) findViewById(R.id.rl_bottom_content);
        phoneTitle = (TextView) findViewById(R.id.et_activity_report_phone_title);
        contentTitle = (TextView) findViewById(R.id.et_activity_report_content_title);
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_report);
        phoneEdit = (EditText) findViewById(R.id.et_activity_report_phone);
        sexReason = (TextView) findViewById(R.id.tv_report_reason_sex);
        fightReason = (TextView) findViewById(R.id.tv_report_reason_fight);
        tortReason = (TextView) findViewById(R.id.tv_report_reason_tort);
        otherReason = (TextView) findViewById(R.id.tv_report_reason_other);

        titleBar.setTitleText(R.string.operation_report);
        titleBar.setRightText(R.string.submit_basic_subtip);
        titleBar.setLeftText(R.string.cancel);

        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));

        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);
        sexReason.setOnClickListener(this);
        fightReason.setOnClickListener(this);
        tortReason.setOnClickListener(this);
        otherReason.setOnClickListener(this);

        addImageView1 = (SimpleDraweeView) findViewById(R.id.iv_add_image1);
        addImageView2 = (SimpleDraweeView) findViewById(R.id.iv_add_image2);
        addImageView3 = (SimpleDraweeView) findViewById(R.id.iv_add_image3);
        addImageView4 = (SimpleDraweeView) findViewById(R.id.iv_add_image4);
        extraPictureLayout = (LinearLayout) findViewById(R.id.lv_add_picture2);

        // Only afterTextChanged acts: each phone edit reruns isSubmittable so the submit style
        // follows what the user types.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isSubmittable()) {
                    titleBar.setRightTextType(2);
                } else {
                    titleBar.setRightTextType(1);
                }
            }
        });
    }

    /**
     * Relies on initView having set every field it touches. It sets the starting submit style to
     * type 1, sizes the content box and both picture rows, then fills the phone and picture slots.
     */
    @Override
    public void initListener() {
        super.initListener();

        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        contentEdit.setHintTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleBar.setRightTextType(1);

        ViewGroup.LayoutParams contentLp = contentEdit.getLayoutParams();
        // Integer division runs first, so the height drops to a multiple of 105: editHeight 450
        // gives 3 * 105 = 315, while 400 gives only 2 * 105 = 210.
        contentLp.height = editHeight / 150 * 105;
        contentEdit.setLayoutParams(contentLp);
        // Row height is a third of the width left after 60dp, scaled by 71/105; with a 1080px
        // screen and 60dp = 180px, that is 900 / 3 = 300, then 300 * 71 / 105 = 202.
        int height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60)) / 3 * 71 / 105;
        ViewUtils.setSize(addPictureLayout, ScreenUtils.getScreenWidth(), height);
        ViewUtils.setSize(extraPictureLayout, ScreenUtils.getScreenWidth(), height);

        // Fills the contact field only for a logged-in user with a non-empty mobile number, so a
        // guest must type one before the form becomes submittable.
        if (MelsaNorApplication.getInstance().isLogin()) {
            String phone = MelsaNorApplication.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
            }
        }

        // Before any pictures load, only the first slot is visible; showImages then opens further
        // slots for each loaded picture.
        addImageView1.setVisibility(View.VISIBLE);
        addImageView2.setVisibility(View.GONE);
        addImageView3.setVisibility(View.GONE);
        addImageView4.setVisibility(View.GONE);

        addImageView1.setOnClickListener(this);
        addImageView2.setOnClickListener(this);
        addImageView3.setOnClickListener(this);
        addImageView4.setOnClickListener(this);

        // Runs last so the visibility it sets for the loaded pictures overrides the defaults
        // above.
        showImages();
    }

    /**
     * The base class records the picture, then the whole slot strip is redrawn from imageItems.
     */
    @Override
    protected void addImage(String uid, Bitmap bitmap, String imagePath) {
        super.addImage(uid, bitmap, imagePath);
        refreshImageViews();
    }

    /**
     * An index past the end is ignored. Otherwise the item is taken out of the list and its bitmap
     * recycled and cleared, and the slots are redrawn so later pictures shift down one slot.
     */
    @Override
    protected void removeImage(int index) {
        if (index >= imageItems.size()) {
            return;
        }
        ImageItem item = imageItems.get(index);
        imageItems.remove(index);
        if (null != item.bitmap) {
            item.bitmap.recycle();
        }
        item.bitmap = null;
        refreshImageViews();
    }

    /**
     * Sets the status bar again each time work resumes, after the base class's own resume steps.
     */
    @Override
    public void resumeWork() {
        super.resumeWork();
        ScreenUtils.setStatusBar(this, true, true);
    }

    /**
     * Seeds the slots and imageItems from the images already attached to videoInfo; it runs once
     * from initListener.
     */
    private void showImages() {
        List<ImageInfo> imgList = videoInfo.getImages();
        for (int i = 0; i < imgList.size(); i++) {
            // Caps at four slots: with five images the loop stops at index 4, so only four reach
            // imageItems.
            if (i == 4) {
                break;
            }
            if (i == 0) {
                CommonUtils.loadImage(addImageView1,
                        imgList.get(i).getUrl(), "center_crop_manu");
                removeImage1.setVisibility(View.VISIBLE);
                addImageSign1.setVisibility(View.GONE);
                addImageView2.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.VISIBLE);
                addImageSign2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (i == 1) {
                CommonUtils.loadImage(addImageView2,
                        imgList.get(i).getUrl(), "center_crop_manu");
                removeImage2.setVisibility(View.VISIBLE);
                addImageSign2.setVisibility(View.GONE);
                addImageView3.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.VISIBLE);
                addImageSign3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (i == 2) {
                CommonUtils.loadImage(addImageView3,
                        imgList.get(i).getUrl(), "center_crop_manu");
                removeImage3.setVisibility(View.VISIBLE);
                addImageSign3.setVisibility(View.GONE);
                addImageView4.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.VISIBLE);
                addImageSign4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else if (i == 3) {
                CommonUtils.loadImage(addImageView4,
                        imgList.get(i).getUrl(), "center_crop_manu");
                removeImage4.setVisibility(View.VISIBLE);
                addImageSign4.setVisibility(View.GONE);
            }
            // path holds the URL and bitmap is null, so refreshImageViews reloads these by path.
            // url holds the image id, so submitContent counts an item with a non-empty id as
            // already uploaded.
            ImageItem img = new ImageItem();
            img.path = imgList.get(i).getUrl();
            img.bitmap = null;
            img.url = imgList.get(i).getImageId();
            imageItems.add(img);
        }
        // The second row is hidden below three pictures: 2 images keep it gone, 3 or 4 show it.
        if (imgList.size() < 3) {
            extraPictureLayout.setVisibility(View.GONE);
        } else {
            extraPictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新ImageView
     */
    private void refreshImageViews() {
        //将所有的ImageView都显示为ImageSign的状态
        addImageView1.setVisibility(View.GONE);
        addImageView2.setVisibility(View.GONE);
        addImageView3.setVisibility(View.GONE);
        addImageView4.setVisibility(View.GONE);

        // Reset state: only slot 1 shows, as an add button with the add_picture icon, and every
        // remove button is hidden.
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

        // Redraws each item in its slot, up to four. Example with two items, the first holding a
        // bitmap: slot 1 shows that bitmap center-cropped, slot 2 loads its path, both show remove
        // buttons, slot 3 shows an add button, slot 4 stays hidden and the second row is hidden
        // since 2 < 3.
        for (int i = 0; i < imageItems.size(); i++) {
            if (i == 4) {
                break;
            }
            if (i == 0) {
                // An item without a bitmap loads its path into the image view. One with a bitmap
                // shows it directly in the sign view, switched to CENTER_CROP from the
                // CENTER_INSIDE used for the add icon.
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImage(addImageView1,
                            imageItems.get(i).path, "center_crop_manu");
                    addImageView1.setVisibility(View.VISIBLE);
                    addImageSign1.setVisibility(View.GONE);
                } else {
                    addImageSign1.setImageBitmap(imageItems.get(0).bitmap);
                    addImageSign1.setVisibility(View.VISIBLE);
                    addImageSign1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImageView1.setVisibility(View.GONE);
                }
                removeImage1.setVisibility(View.VISIBLE);
                addImageView2.setVisibility(View.GONE);
                addImageSign2.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImage(addImageView2,
                            imageItems.get(i).path, "center_crop_manu");
                    addImageView2.setVisibility(View.VISIBLE);
                    addImageSign2.setVisibility(View.GONE);
                } else {
                    addImageSign2.setImageBitmap(imageItems.get(1).bitmap);
                    addImageSign2.setVisibility(View.VISIBLE);
                    addImageSign2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImageView2.setVisibility(View.GONE);
                }
                removeImage2.setVisibility(View.VISIBLE);
                addImageView3.setVisibility(View.GONE);
                addImageSign3.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImage(addImageView3,
                            imageItems.get(i).path, "center_crop_manu");
                    addImageView3.setVisibility(View.VISIBLE);
                    addImageSign3.setVisibility(View.GONE);
                } else {
                    addImageSign3.setImageBitmap(imageItems.get(2).bitmap);
                    addImageSign3.setVisibility(View.VISIBLE);
                    addImageSign3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImageView3.setVisibility(View.GONE);
                }
                removeImage3.setVisibility(View.VISIBLE);
                addImageView4.setVisibility(View.GONE);
                addImageSign4.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                if (imageItems.get(i).bitmap == null) {
                    CommonUtils.loadImage(addImageView4,
                            imageItems.get(i).path, "center_crop_manu");
                    addImageView4.setVisibility(View.VISIBLE);
                    addImageSign4.setVisibility(View.GONE);
                } else {
                    addImageSign4.setImageBitmap(imageItems.get(3).bitmap);
                    addImageSign4.setVisibility(View.VISIBLE);
                    addImageSign4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addImageView4.setVisibility(View.GONE);
                }
                removeImage4.setVisibility(View.VISIBLE);
            }
        }
        if (imageItems.size() < 3) {
            extraPictureLayout.setVisibility(View.GONE);
        } else {
            extraPictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title bar's right text submits and its left text calls exitOrConfirm. Each add slot
     * opens the picker at its zero-based index. The reason buttons select codes 1, 2, 3 and 99,
     * and any other id goes to the base class.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                exitOrConfirm();
                break;
            case R.id.tv_title_bar_right:
                submitContent();
                break;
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
            case R.id.tv_report_reason_sex:
                selectReason(1);
                break;
            case R.id.tv_report_reason_fight:
                selectReason(2);
                break;
            case R.id.tv_report_reason_tort:
                selectReason(3);
                break;
            case R.id.tv_report_reason_other:
                selectReason(99);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Same rules as checkSubmitValid but with no toasts, so it can run after every keystroke to
     * set the submit style; reason "3" always makes it false.
     */
    public boolean isSubmittable() {
        if (TextUtils.isEmpty(CommonUtils.filterText(phoneEdit.getText().toString()))) {
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.trimText(phoneEdit.getText().toString()))) {
            return false;
        }
        if (TextUtils.isEmpty(reason)) {
            return false;
        }
        if (reason.equals("3")) {
            return false;
        }
        return true;
    }

    /**
     * After validation it shows the loading view, which every later path dismisses. With no
     * pictures, or all of them already holding an id, the report goes out at once with an empty
     * htmlString. Otherwise the upload config is fetched first if it is missing, then the pictures
     * are uploaded.
     */
    @Override
    protected void submitContent() {
        if (!checkSubmitValid()) {
            return;
        }
        int contentLength = CommonUtils.trimText(contentEdit.getText().toString()).length();
        int maxLength = this.maxTextLength;
        // Hides the keyboard before the loading view is shown.
        SystemUtils.hideSoftInput(this, 50);
        pageHelper.showLoading(true);
        // Cancels any earlier upload so a second tap on submit does not run two at once.
        if (null != uploadTask) {
            uploadTask.cancel();
            uploadTask = null;
        }

        // 判断是否有图片还没上传成功
        int imageNotUploadCount = 0;
        // Counts pictures with no id yet; for example, three pictures of which one came from
        // videoInfo with an id give a count of 2, which takes the upload branch.
        for (int i = 0; i < imageItems.size(); i++) {
            if (TextUtils.isEmpty(imageItems.get(i).url)) {
                imageNotUploadCount++;
            }
        }
        if (imageItems.size() == 0 || imageNotUploadCount == 0) {
            onUploadFinished("");
        } else {
            // 判断是否配置信息为空
            if (isUploadConfigMissing()) {
                // 重新获取配置信息
                LoadingConfigManager.getInstance().fetchConfig(
                        new DataCallback<LoadingProtocol>() {
                            // Checks again after the fetch; if the config is still missing the
                            // upload stops with a toast and the loading view is removed.
                            @Override
                            public void onSuccess(LoadingProtocol data) {
                                // 重新获取到的配置信息仍然为空，停止上传
                                if (isUploadConfigMissing()) {
                                    pageHelper.dismissLoading();
                                    showToast("上传图片失败，请稍候重试");
                                } else {
                                    uploadImages();
                                }
                            }

                            // A failed fetch removes the loading view and shows the server
                            // message; no upload is tried.
                            @Override
                            public void onError(String errorCode,
                                                String errorMsg) {
                                pageHelper.dismissLoading();
                                showToast(errorMsg);
                            }

                            @Override
                            public void onStart() {
                            }
                        });
            } else {
                // Config already present, so the upload starts at once.
                uploadImages();
            }
        }
    }

    /**
     * 设置举报的原因
     */
    private void selectReason(int resId) {
        // Stores the code as a string, e.g. selectReason(99) gives "99", which is the value sent
        // to addReportDetail.
        reason = resId + "";
        // Every button is reset to the unselected style first, so exactly the chosen one ends up
        // highlighted.
        sexReason.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        fightReason.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        tortReason.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        otherReason.setTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        sexReason.setBackgroundResource(R.drawable.li_unselect_common_shape);
        fightReason.setBackgroundResource(R.drawable.li_unselect_common_shape);
        tortReason.setBackgroundResource(R.drawable.li_unselect_common_shape);
        otherReason.setBackgroundResource(R.drawable.li_unselect_common_shape);
        // Restores the phone and content sections, in case reason 3 hid them before.
        tortContent.setVisibility(View.GONE);
        phoneTitle.setVisibility(View.VISIBLE);
        phoneEdit.setVisibility(View.VISIBLE);
        linearView.setVisibility(View.VISIBLE);
        contentTitle.setVisibility(View.VISIBLE);
        bottomContent.setVisibility(View.VISIBLE);
        if (resId == 1) {
            sexReason.setTextColor(getResources().getColor(R.color.li_common_text_color));
            sexReason.setBackgroundResource(R.drawable.li_report_select_common_shape);
        } else if (resId == 2) {
            fightReason.setTextColor(getResources().getColor(R.color.li_common_text_color));
            fightReason.setBackgroundResource(R.drawable.li_report_select_common_shape);
        } else if (resId == 3) {
            // Reason 3 swaps the phone and content sections for tortContent; since isSubmittable
            // rejects "3", the submit style below always becomes type 1.
            tortReason.setTextColor(getResources().getColor(R.color.li_common_text_color));
            tortReason.setBackgroundResource(R.drawable.li_report_select_common_shape);
            tortContent.setVisibility(View.VISIBLE);
            phoneTitle.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            linearView.setVisibility(View.GONE);
            contentTitle.setVisibility(View.GONE);
            bottomContent.setVisibility(View.GONE);
        } else if (resId == 99) {
            otherReason.setTextColor(getResources().getColor(R.color.li_common_text_color));
            otherReason.setBackgroundResource(R.drawable.li_report_select_common_shape);
        }
        // Reruns isSubmittable because the reason just changed: e.g. choosing 1 with a phone
        // already filled gives type 2.
        if (isSubmittable()) {
            titleBar.setRightTextType(2);
        } else {
            titleBar.setRightTextType(1);
        }
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    public void onDelayed() {

    }
}
