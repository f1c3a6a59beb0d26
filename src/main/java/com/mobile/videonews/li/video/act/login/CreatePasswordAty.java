/*
 * Lets the user set a new password after a verification step. The login name and verification code
 * arrive as intent extras, and the typed password is checked for length and allowed characters.
 * One of two server calls is then chosen by the stored user's isSetPwd flag. A text watcher
 * restyles the commit button as the field empties or fills, and an eye icon switches between
 * masked and plain text. Only one request is held in requestCall: each submission cancels the
 * previous one and destroyWork cancels whatever is left. On error the server message is shown in
 * tipsView; on success the screen closes.
 */
package com.mobile.videonews.li.video.act.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * 创建密码
 */
public class CreatePasswordAty extends BaseDelayAty implements View.OnClickListener {

    private CustomTitleBar2 titleBar;
    private EditText passwordInput;
    private PasswordTextWatcher passwordWatcher;
    /**
     * Starts false to match the masked field; flipped on each eye-icon click.
     */
    private boolean passwordVisible = false;
    /**
     * The single outstanding network request, replaced by each submission and cancelled in
     * destroyWork.
     */
    private ProtocolRequest requestCall;
    /**
     * Both values come from the "loginName" and "verCode" extras and are sent only by the resetPwd
     * call in createPassword; they are null if the extras are absent.
     */
    private String loginName;
    private String verificationCode;
    private TextView commitButton;
    private ImageView visibilityToggle;
    private TextView tipsView;


    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_password_create_back);
        passwordInput = (EditText) findViewById(R.id.edtTxt_password_confirm);
        commitButton = (TextView) findViewById(R.id.tv_password_create_commit);
        visibilityToggle = (ImageView) findViewById(R.id.iv_password_visible);
        passwordWatcher = new PasswordTextWatcher();
        tipsView = (TextView) findViewById(R.id.tv_eamil_password_create_tips);
        // The extras are read here because handleIntent is empty.
        loginName = getIntent().getStringExtra("loginName");
        verificationCode = getIntent().getStringExtra("verCode");
    }

    @Override
    public void initListener() {
        // pageHelper supplies the loading indicator and toasts that both request methods use; pull
        // is switched off by returning false.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) CreatePasswordAty.this.findViewById(R.id.rv_mypage_password_create);
            }

            @Override
            protected boolean isPullEnabled() {
                return false;
            }
        };
        pageHelper.setBottomMenuVisible(true);
        commitButton.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        passwordInput.addTextChangedListener(passwordWatcher);
        //设置titleBar
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, false);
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

    @Override
    public void startWork() {

    }

    @Override
    public void destroyWork() {
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_password_create;
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_password_create_commit:
                String password = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(password)){
                    int length = password.length();
                    // The bounds are inclusive: 6 and 20 characters pass, while "abc12" (5) or 21
                    // characters show the fail tip and stop before any request. Empty input skips
                    // all checks and shows no tip.
                    if (length < 6 || length > 20){
                        tipsView.setText(R.string.creat_password_failtip);
                        tipsView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!CommonUtils.isValidPassword(password)) {//判断非法字符
                        tipsView.setText(R.string.creat_password_failtip);
                        tipsView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Path choice: stored user info with isSetPwd "0" goes to modifyPwd; any other
                    // isSetPwd value, or no user info at all, goes to resetPwd with the login name
                    // and verification code.
                    UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
                    if(userInfo!=null){//已有用户信息，按 isSetPwd 判断
                       String isSetPwd =   userInfo.getIsSetPwd();
                        if(isSetPwd.equals("0")){//没有设置过密码，走修改密码接口
                            resetPassword(password);
                        }else {
                            createPassword(password);
                        }
                    }else {//没有用户信息
                        createPassword(password);
                    }

                }

                break;
            case R.id.iv_password_visible:
                if (!passwordVisible) {
                    visibilityToggle.setImageResource(R.drawable.my_page_visible);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the transformation method
                    // is swapped.
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordVisible = true;
                    passwordInput.postInvalidate();
                }else{
                    visibilityToggle.setImageResource(R.drawable.my_page_close_eye);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                    passwordVisible = false;
                    passwordInput.postInvalidate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用户 isSetPwd 为0（没有设置过密码）时，走修改密码接口
     */
    private void resetPassword(String password) {
        //显示dialog
        pageHelper.setLoading(true);
        // Cancels any earlier request so that a second tap replaces the first instead of running
        // alongside it.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        // The old-password argument is an empty string. On success the response's user info
        // replaces the stored one; no login info is saved on this path.
        requestCall = ApiRequests.modifyPwd("",password, new DataCallback<LoginProtocol>() {
            @Override
            public void onSuccess(LoginProtocol data) {
                pageHelper.hideLoading();
                tipsView.setVisibility(View.GONE);
                MelsaNorApplication.getInstance().updateUserInfo(data.getUserInfo());
                pageHelper.showToastRes(R.string.creat_password_sucesstip);
                finish();
            }


            @Override
            public void onError(String code, String message) {
                pageHelper.hideLoading();
                tipsView.setText(message);
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {

            }
        });

    }


    private void createPassword(final String password) {
        //显示dialog
        pageHelper.setLoading(true);
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        // Sends the login name and verification code with the new password; a successful response
        // also logs the user in.
        requestCall = ApiRequests.resetPwd(loginName, verificationCode, password, new DataCallback<LoginProtocol>() {
            @Override
            public void onSuccess(LoginProtocol data) {
                pageHelper.hideLoading();
                tipsView.setVisibility(View.GONE);
                //存储登录信息
                RxBus.get().post("LOGIN_IN",new Object());
                MelsaNorApplication.getInstance().saveLoginInfo(data, 0, loginName, EncodeUtils
                        .encode(password));
                pageHelper.showToastRes(R.string.creat_password_sucesstip);
                UnReadMsgManager.getInstance().requestUnreadMarks();
                finish();
            }


            @Override
            public void onError(String code, String message) {
                pageHelper.hideLoading();
                tipsView.setText(message);
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {

            }
        });

    }


    /**
     * Reads passwordInput directly rather than the Editable it receives, and switches between two
     * button backgrounds. The button stays clickable when empty, but onClick does nothing for
     * empty input.
     */
    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //当输入框为空时，完成按钮显示灰色背景
            if (TextUtils.isEmpty(passwordInput.getText().toString())){
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_20cor);
            } else{
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            }
        }
    }
}
