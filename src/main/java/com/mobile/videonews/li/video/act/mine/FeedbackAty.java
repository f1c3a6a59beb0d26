/*
 * A feedback form built on the rich text input screen, where the user enters content, a phone
 * number or email, and images. The title bar's left text calls exitOrConfirm and its right text
 * calls submitContent. The hooks here validate both fields and turn each picked image into an
 * upload item. Once the upload result string arrives, it is sent with both texts and the network
 * type to the suggestion API. The submit text turns from grey to the active color while the
 * content is non-empty.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.input.BaseRichTextAty;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.upload.SuggestUploadItem;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述： 意见反馈
 */
public class FeedbackAty extends BaseRichTextAty {

    private CustomTitleBar2 titleBar;
    private EditText phoneEdit;

    @Override
    public RelativeLayout getDialogParent() {
        return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
    }

    @Override
    public void onContentLengthChanged(int length) {
        // Any length above zero sets the submit text to the active color; a length of zero
        // restores grey.
        if (length > 0) {
            titleBar.setRightTextColor(getResources().getColor(R.color.input_btn_color));
        } else {
            titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_feedback);
        phoneEdit = (EditText) findViewById(R.id.et_activity_feedback_phone);

        titleBar.setTitleText(R.string.feed_back);
        titleBar.setRightText(R.string.submit_basic_subtip);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The submit text is set grey again after the base setup, and stays grey until a length
        // change reports content.
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        contentEdit.setHint(R.string.feed_content);
        contentEdit.setHintTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                exitOrConfirm();
                break;
            case R.id.tv_title_bar_right:
                submitContent();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        ScreenUtils.setStatusBar(FeedbackAty.this, true, true);
    }

    @Override
    public boolean checkSubmitValid() {
        // Each field goes through three checks: empty, empty after removing whitespace, and empty
        // after removing emoji. So "  " fails the second check and a text made only of emoji fails
        // the third. The phone field is checked first, and the first failure toasts and returns
        // false.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToast(getString(R.string.content_not_null, "手机号或邮箱"));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, "手机号或邮箱"));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(phoneEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, "手机号或邮箱"));
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            // An empty argument gives the message without a field name, unlike the phone checks
            // above.
            showToast(getString(R.string.content_not_null,""));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeWhitespace(contentEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, ""));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.removeEmojiText(contentEdit.getText().toString()))) {
            showToast(getString(R.string.content_not_null, ""));
            return false;
        }
        return true;
    }

    @Override
    public void onUploadFinished(String uploadResult) {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Stays -1 when there is no active network; otherwise it takes the ConnectivityManager
        // type, which is sent as a string such as "1".
        int errorType = -1;
        if (null != info) {
            errorType = info.getType();
        }
        // Emoji are stripped from both texts before sending, matching the checks in
        // checkSubmitValid.
        ApiRequests.submitSuggest
                (CommonUtils.removeEmojiText
                                (contentEdit.getText().toString()),
                                CommonUtils.removeEmojiText(phoneEdit.getText().toString()),
                        uploadResult, errorType + "",
                        new DataCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object protocol) {
                                // Success passes to the page helper's success message; an error
                                // only hides the progress and toasts, so the form keeps what was
                                // typed.
                                pageHelper.showSuccess(R.string.feed_success, true);
                            }

                            @Override
                            public void onError(String code, String message) {
                                pageHelper.hideProgress();
                                showToast(message);
                            }
                        });
    }

    @Override
    public List<UploadItem> buildUploadList() {
        List<UploadItem> uploadItemList = new ArrayList<UploadItem>();
        // Builds one item per picked image from its local path; with no images the list is empty.
        for (ImageItem item : imageItems) {
            uploadItemList.add(new SuggestUploadItem(6, item
                    .path));
        }
        return uploadItemList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
