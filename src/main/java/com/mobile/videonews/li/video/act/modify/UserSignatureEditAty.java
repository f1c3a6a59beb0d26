/*
 * Lets the logged-in user rewrite the signature text and submit it to the server. initView binds
 * the views and must run before initListener, which reads them to set up the page presenter, fill
 * the field with the current signature and wire the back icon and the commit button. A commit tap
 * trims the text and hands it to submitSignature, which sends it through ApiRequests.editUser. On
 * success the application's user info is replaced with the returned one and the page closes with
 * RESULT_OK. On failure it stays open and shows the server message in errorView.
 */
package com.mobile.videonews.li.video.act.modify;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * 用户签名界面
 */
public class UserSignatureEditAty extends BaseDelayAty implements
	View.OnClickListener {

    /** 标题布局控件 */
    private CustomTitleBar2 titleBar;

    /** 编辑框 */
    private EditText signatureEdit;

    /** 编辑框文本改变事件监听 */
    private EmptyTextWatcher textWatcher;

    /** 提交按钮 */
    private TextView commitView;

    /** 顶部文字标题布局 */
    private TextView titleView;

    /** 网络请求管理类 */
    private ProtocolRequest signatureRequest;

    /** 错误提示信息 */
    private TextView errorView;

    @Override
    public void initViews() {

    }

    @Override
    public void onActResume() {
        ScreenUtils.setStatusBar(this, true, true);


    }

    @Override
    public void onActPause() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_name_modify;
    }

    @Override
    public void onActDestroy() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_name_modify_back);
        signatureEdit = (EditText) findViewById(R.id.edtTxt_name_account);
        commitView = (TextView) findViewById(R.id.tv_name_modify_commit);
        titleView = (TextView) findViewById(R.id.tv_mypage_name_modify_title);
        errorView = (TextView) findViewById(R.id.tv_name_error);
        textWatcher = new EmptyTextWatcher();
    }

    @Override
    public void initListener() {
        // The anonymous presenter answers true to useContainerView and supplies
        // rv_mypage_name_modify as its container; submitSignature later shows the success toast
        // through this same pageHelper field.
        pageHelper = new DefaultActionPresenter(this, null) {

            @Override
            protected boolean useContainerView() {
                return true;
            }

            @Override
            public ViewGroup getContainerView() {
                return (RelativeLayout) UserSignatureEditAty.this.findViewById(R.id.rv_mypage_name_modify);
            }

        };
        pageHelper.setup(true);

        titleView.setText(R.string.user_modify_signature);
        signatureEdit.addTextChangedListener(textWatcher);
        titleBar.setLeftImageView(R.drawable.my_page_back);
        commitView.setOnClickListener(this);
        titleBar.setTitleText("");

        // The field starts with the signature of the user held by the application, so submitting
        // without edits sends that text back, trimmed.
        signatureEdit.setText(MelsaNorApplication.getApp().getLoginUser().getSignature());
        signatureEdit.setHint(R.string.user_modify_signature_hint);

        // The back icon and handleBack both close the page without submitting and without
        // setResult, so the caller gets the default RESULT_CANCELED.
        titleBar.setLeftImageViewClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserSignatureEditAty.this.finish();
            }
        });
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void onActStart() {

    }

    @Override
    public void onActStop() {

    }

    @Override
    public void onActRestart() {

    }

    @Override
    public void handleBack() {
        finish();
    }

    /**
     * Only the commit button registers this listener. The text is trimmed before sending, so "  hi
     * " goes out as "hi", and a field of only spaces goes out as "", which is still submitted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name_modify_commit:
                signatureEdit.getText().toString().trim().length();
                String signature = signatureEdit.getText().toString().trim();
                submitSignature(TextUtils.isEmpty(signature) ? "" : signature);
                break;
            default:
                break;
        }
    }

    /**
     * 提交签名接口调用
     */
    private void submitSignature(String signature) {
        // A new commit cancels any earlier request and drops the reference before starting
        // another, so signatureRequest always refers to the latest one.
        if (signatureRequest != null) {
            signatureRequest.cancel();
            signatureRequest = null;
        }
        // The signature is the seventh argument of editUser; every other field argument is passed
        // as null.
        signatureRequest = ApiRequests.editUser(null, null, null, null, null, null, signature, null, null, null, new DataCallback<LoginProtocol>() {

            @Override
            public void onSuccess(LoginProtocol object) {
                // The app-wide user is updated before finish, so the page that opened this one can
                // read the new signature once it receives RESULT_OK.
                pageHelper.showToast(R.string.use_name_sucesstip);
                MelsaNorApplication.getApp().updateUserInfo(object.getUserInfo());
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Failure keeps the page open for another try; errorView shows the server's
                // errorMsg while the toast shows a fixed failure string.
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(errorMsg);
                UserSignatureEditAty.this.showToastRes(R.string.use_name_failtip);
            }
        });
    }

    /**
     * 空文本输入监听类
     */
    class EmptyTextWatcher implements TextWatcher {
        /**
         * Added to the signature field in initListener; all three callbacks have empty bodies, so
         * edits reach no other code.
         */
        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {



        }

    }

}
