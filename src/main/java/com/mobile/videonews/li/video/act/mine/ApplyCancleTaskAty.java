/*
 * Lets the user type a text reason for cancelling the pitch whose id arrives in the intent, and
 * sends it with ApiRequests.cancelBiankePitch. The editor, counter, picture area and loading
 * helper come from BaseRichTextAty; this class reshapes them into a text-only form with a
 * 300-character counter and wires the title bar's left and right texts to exit or submit.
 * onContentLengthChanged keeps the submit text's style in step with whether anything has been
 * typed, and checkSubmitValid rejects blank input. When the base calls onUploadFinished, the
 * request is sent. On success the screen returns RESULT_OK and closes; on error the server message
 * is shown inline.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.input.BaseRichTextAty;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.mine.BiankeProtocol;
import com.mobile.videonews.li.video.net.upload.UploadItem;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;

import java.util.List;

public class ApplyCancleTaskAty extends BaseRichTextAty {
    /**
     * Read from the "pitchId" intent extra and sent unchanged as the id of the pitch to cancel; it
     * is null if the extra is absent.
     */
    private String pitchId;
    private CustomTitleBar2 titleBar;
    /**
     * Holds the pending cancel request so that a later submission can cancel it first.
     */
    private ProtocolRequest submitRequest;
    /**
     * Inline error label: hidden at start and after success, and shown with the server's message
     * when the request fails.
     */
    private TextView errorText;

    private View contentLayout;
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        pitchId = intent.getStringExtra("pitchId");
    }

    @Override
    public RelativeLayout getDialogParent() {
        return (RelativeLayout) findViewById(R.id.rv_activity_top_page);
    }

    @Override
    public boolean isLengthLimitEnforced() {
        return false;
    }

    @Override
    public void onContentLengthChanged(int contentLength) {
        // Any typed content switches the right title text to type 2, and an empty editor switches
        // it back to type 1. This matches the type 1 that initListener sets for the empty starting
        // state.
        if (contentLength > 0) {
            titleBar.setRightTextType(2);
        } else {
            titleBar.setRightTextType(1);
        }
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CustomTitleBar2) findViewById(R.id.title_bar_activity_feedback);
        contentLayout = findViewById(R.id.linear2);
        errorText =  (TextView) findViewById(R.id.tv_tool_et_emojicon_error);
        titleBar.setTitleText(R.string.edittask_cancle_title);
        titleBar.setRightText(R.string.submit_basic_subtip);
        titleBar.setLeftText(R.string.cancel);
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));

        titleBar.setLeftTextClick(this);
        titleBar.setRightTextClick(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The maximum is assigned before the counter text is built, so the counter starts as "0"
        // against 300.
        maxTextLength = 300;
        contentSizeText.setText(getString(R.string.content_size_max, "0", maxTextLength + ""));
        titleBar.setRightTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        titleBar.setRightTextType(1);

        contentEdit.setHint(R.string.fedittask_feed_content);
        contentEdit.setHintTextColor(getResources().getColor(R.color.li_secondary_assist_text_color));
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

        // Pictures are not part of this form, so the add-picture area is hidden.
        addPictureLayout.setVisibility(View.GONE);

        ViewUtils.setLayoutParams(contentLayout, -1, -1, ScreenUtils
                .dp2px(15), 0);
        errorText. setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The left title text asks to exit or confirm, and the right one submits. Clicks from any
        // other view are passed to the base class.
        int id = v.getId();
        switch (id) {
            case R.id.tv_title_bar_left:
                // 退出
                exitOrConfirm();
                break;
            case R.id.tv_title_bar_right:
                // 提交
                submitContent();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onUploadFinished(String uploadPics) {
        // The content is trimmed before it is sent, and only pitchId and this text go into the
        // request.
        String content = CommonUtils.trimText(contentEdit.getText().toString());

        // Cancelling the earlier request means only the newest request's callbacks can update the
        // screen or close it.
        if (submitRequest != null) {
            submitRequest.cancel();
            submitRequest = null;
        }
        submitRequest = ApiRequests.cancelBiankePitch(pitchId, content, new DataCallback<BiankeProtocol>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BiankeProtocol object) {
                pageHelper.hideLoading();
                showToastRes(R.string.submit_add_tip);
                errorText. setVisibility(View.GONE);
                // The result is set before finish() so the calling screen receives RESULT_OK for a
                // successful cancel.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String status, String msg) {
                // On failure the loading view is removed and the screen stays open with the
                // message shown, so the user can edit and submit again.
                pageHelper.hideLoading();
                errorText. setVisibility(View.VISIBLE);
                errorText.setText(msg);
            }
        });
    }

    @Override
    public List<UploadItem> buildUploadList() {
        return null;
    }

    @Override
    public boolean checkSubmitValid() {
        // Three checks run in turn: the text with blanks removed, the raw text, and the trimmed
        // text. If any one is empty, the same "content must not be empty" toast appears, naming
        // the reason field, and false is returned. For example, input of only spaces already fails
        // the first check.
        if (TextUtils.isEmpty(CommonUtils.removeBlank(contentEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getString(R.string.subaty_paike_summary_reason)));
            return false;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getString(R.string
                    .subaty_paike_summary_reason)));
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.trimText(contentEdit.getText().toString()))) {
            showToast(getResources().getString(R.string.content_not_null, CommonUtils.getString(R.string
                    .subaty_paike_summary_reason)));
            return false;
        }
        return true;
    }

    @Override
    public void resumeWork() {
        super.resumeWork();
        ScreenUtils.setupStatusBar(this, true, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancle_edittask;
    }
}
