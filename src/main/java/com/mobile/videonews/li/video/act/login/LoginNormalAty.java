/*
 * Runs a login screen that offers three ways in: account and password, the third-party helpers
 * (QQLoginPlatform, SinaShareLogin, WeixinLogin), and a one-tap phone-number login through
 * OneClickLoginHelper. The password path goes from the commit button through loginWithPassword,
 * and the one-tap path goes from the phone-state permission check through getLoginToken,
 * tokenListener and requestLogin. The third-party path reports through loginCallback, and all
 * three paths end in onLoginSuccess. They share loginRequest, loadingOverlay and the tag and
 * loginRecord read from the launching intent. initView must bind the views before initListener
 * attaches listeners to them, and initListener must register with RxBus before destroyWork
 * unregisters.
 */
package com.mobile.videonews.li.video.act.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.act.register.RegisterAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.OneClickLoginHelper;
import com.mobile.videonews.li.video.ads.QQLoginPlatform;
import com.mobile.videonews.li.video.ads.SinaShareLogin;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.WeixinLogin;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * Login activity whose lifecycle hooks (initView, initListener, resumeWork, destroyWork) are
 * filled in here. It acts as the single click listener for all of its buttons and dispatches by
 * view id in onClick.
 */
public class LoginNormalAty extends BaseDelayAty implements View.OnClickListener {


    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView commitButton;
    private TextView userAgreementView;
    private TextView privacyAgreementView;
    private TextView quickLoginView;
    private TextView forgetPasswordView;
    private ImageView passwordVisibleIcon;

    /**
     * Tracks whether the password field currently shows plain text; the eye icon toggles it and
     * picks the icon and transformation from it.
     */
    private boolean passwordVisible = false;
    private TextView errorTipsView;
    private CustomTitleBar2 titleBar;
    private LinearLayout qqLoginLayout;
    private LinearLayout weiboLoginLayout;
    private LinearLayout wechatLoginLayout;
    /**
     * Fully qualified name of the other login activity; onLoginSuccess passes it to
     * IntentNavigator.finishActivityByName so that screen closes too after a successful login.
     */
    private String loginActivityName = "com.mobile.videonews.li.video.act.login.LoginAty";
    /**
     * Read from the "TAG" extra and so null when the extra is absent. Every use guards with
     * TextUtils.isEmpty or a constant-first equals.
     */
    private String tag = "";
    /**
     * Record passed on to the register, quick-login and phone-binding screens. onLoginSuccess
     * creates one when it is null and a binding prompt is needed.
     */
    private RecordLoginBean loginRecord;
    /**
     * Loading and message overlay created in initListener; every login path shows it and hides it
     * on error or cancel.
     */
    private DefaultActionPresenter loadingOverlay;
    /**
     * Set from the "loginFragTag" extra. Only the exact value "loginFragTag" makes the quick-login
     * link close this screen instead of opening LoginAty.
     */
    private String loginFragTag="";
    private InitResult initResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_user_normal_login;

    }


    @Override
    public void handleIntent(Intent intent) {
        // getStringExtra returns null for a missing extra, so both tag fields may be null from
        // here on.
        tag = intent.getStringExtra("TAG");
        loginFragTag=intent.getStringExtra("loginFragTag");
        // Reads from getIntent() rather than the intent parameter, so the record comes from the
        // intent that started the activity.
        loginRecord = (RecordLoginBean) getIntent().getSerializableExtra("recordLoginBean");
    }

    @Override
    public void initView() {
        accountEdit = (EditText) findViewById(R.id.edtTxt_login_account);
        passwordEdit = (EditText) findViewById(R.id.edtTxt_login_password);
        errorTipsView = (TextView) findViewById(R.id.tv_mypage_login_error_tips);
        quickLoginView = (TextView) findViewById(R.id.tv_mobile_quick_login);
        forgetPasswordView = (TextView) findViewById(R.id.tv_mypage_login_password_forget);
        privacyAgreementView = (TextView) findViewById(R.id.tv_mypage_user_priva_agreement);
        commitButton = findViewById(R.id.tv_user_user_login_commit);
        userAgreementView = findViewById(R.id.tv_mypage_user_login_agreement);
        passwordVisibleIcon = findViewById(R.id.iv_login_password_visible);
        titleBar = findViewById(R.id.ctb_mypage_user_login_header);
        qqLoginLayout = findViewById(R.id.iv_user_login_qq);
        weiboLoginLayout = findViewById(R.id.iv_user_login_wb);
        wechatLoginLayout = findViewById(R.id.iv_user_login_wx);
        // mobileLoginLayout must be bound before initDownloadTips runs below, because that method
        // posts a measurement of this view.
        mobileLoginLayout = findViewById(R.id.iv_user_login_mobile);
        agreeCheckBox = findViewById(R.id.btn_login_check);
        agreeCheckArea = findViewById(R.id.v_login_check);

        initDownloadTips();

        // The token listener is installed before preLogin so a result from the one-tap helper has
        // a receiver.
        initTokenListener();
        OneClickLoginHelper.getInstance().preLogin();
    }

    /**
     * @param context   上下文
     * @param titleRes  提示内容
     * @param okListner 同意按钮回调
     */
    public static void showAgreementDialog(final Context context, final int titleRes,
                                                     final CommonDialog.CommonDialogClickListener okListner) {

        final CommonDialog dialog =
                new CommonDialog(context, "", CommonUtils.getStringRes(titleRes),
                        CommonUtils.getStringArrayRes(R.array.btn_agree_search), 2);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {



            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();

                        if (null != okListner) {
                            okListner.onButtonClick(v, position);
                        }
                        IntentNavigator.finishAllActivities();
                        break;
                    case 1:
                        dialog.cancel();

                        start2(context);

                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示开启提示弹窗
     *
     * @param context   上下文
     * @param titleRes  提示内容
     * @param okListner 同意按钮回调
     */
    public static void showOpenDialog(Context context, final int titleRes,
                                                final CommonDialog.CommonDialogClickListener okListner) {

        final CommonDialog dialog =
                new CommonDialog(context, "", CommonUtils.getStringRes(titleRes),
                        CommonUtils.getStringArrayRes(R.array.btn_agree_open), 6);

        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int position) {
                switch (position) {
                    case 0:
                        dialog.cancel();
                        if (null != okListner) {
                            okListner.onButtonClick(v, position);
                        }
                        break;
                    case 1:
                        dialog.cancel();
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.show();
    }

    public static void start2(Context context) {
    }

    @Override
    public void initListener() {
        // Registers for RxBus so preLoginForAliyunShot receives its tag; destroyWork unregisters
        // this same instance.
        RxBus.get().register(this);
        // The overlay draws into the root RelativeLayout rv_mypage_user_login. It is cancelable
        // and dismisses on touch, so the user can clear a stuck loading state.
        loadingOverlay = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) LoginNormalAty.this.findViewById(R.id.rv_mypage_user_login);
            }

            @Override
            protected boolean isCancelable() {
                return true;
            }
        };
        loadingOverlay.setDismissOnTouch(true);

        // One watcher instance serves both fields because it reads both EditTexts itself rather
        // than the Editable it is given.
        inputWatcher = new LoginInputWatcher();
        accountEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        // Setting empty text after the watcher is attached fires afterTextChanged, so the commit
        // button starts in its grey, not-ready style.
        accountEdit.setText("");
        passwordEdit.setText("");

        commitButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        quickLoginView.setOnClickListener(this);
        privacyAgreementView.setOnClickListener(this);
        passwordVisibleIcon.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        titleBar.setLeftImageView(R.drawable.left_arrow_white);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setRightText(R.string.mypage_regist);
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        titleBar.setRightTextSize(16);
        // The right-hand title text opens registration. TAG is forwarded only when non-empty,
        // while the login record is always forwarded, even when it is null.
        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginNormalAty.this, RegisterAty.class);
                if (!TextUtils.isEmpty(tag)) {
                    intent.putExtra("TAG", tag);
                }
                intent.putExtra("recordLoginBean", loginRecord);
                startActivity(intent);
            }
        });

        qqLoginLayout.setOnClickListener(this);
        weiboLoginLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        mobileLoginLayout.setOnClickListener(this);

        // pageName is set here and later read by reportClick, so clicks must not be reported
        // before initListener has run.
        pageName = ActionLogHelper.encodeArea(ReportCodes.pageCodeH);
        PageInfo pageInfo = new PageInfo("", pageName, ReportCodes.pageCodeH);
        ActionLogHelper.buildPageViewLog(pageInfo);

        mobileLoginLayout.setVisibility(View.VISIBLE);

        agreeCheckArea.setOnClickListener(this);
    }

    private TextView debugTextView = null;

    /**
     * Builds a TextView centred horizontally and placed 450 dp below the parent's top, and keeps
     * it in debugTextView. The token callbacks set that reference back to null.
     */
    private void addCustomView() {

        debugTextView = new TextView(getApplicationContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.setMargins(0, ScreenUtils.dp2px(450), 0, 0);

        debugTextView.setText("-----  自定义view  -----");
        debugTextView.setTextColor(Color.parseColor("#999999"));
        debugTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        debugTextView.setLayoutParams(layoutParams);

    }

    private ProtocolRequest loginRequest;

    /**
     * Exchanges the one-tap authToken for a login. Any in-flight request is cancelled first, so
     * only the latest callback can save login info. Success stores the result under type 5 with
     * the encoded token, while errors hide the overlay and toast the server message.
     */
    public void requestLogin() {
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }

        loginRequest = ApiRequests.loginByAliyun(authToken, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
                loadingOverlay.setLoading(true);
            }

            @Override
            public void onSuccess(LoginProtocol obj) {
                // The token, not an account name, is what gets encoded and stored, next to the
                // literal "5" in the account slot.
                MelsaNorApplication.getInstance().saveLoginInfo(obj, 5, "5", EncodeUtils.encode(authToken));
                onLoginSuccess();
                UnReadMsgManager.getInstance().requestUnreadMarks();
                errorTipsView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String code, String message) {

                loadingOverlay.hideLoading();
                showToast(message);

            }
        });


    }

    private TokenResultListener tokenListener;
    private String authToken;

    /**
     * 初始化一键登录取号回调
     */
    private void initTokenListener() {

        // Each callback hops to the UI thread with runOnUiThread before touching views, the
        // overlay or authToken, whichever thread the helper uses. Both callbacks first close the
        // helper's auth screen and the loading overlay.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String token) {
                debugTextView = null;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Logger.e("jktag==", "onTokenSuccess==222=");

                        authToken = token;
                        OneClickLoginHelper.getInstance().quitAuthActivity();
                        dismissLoadingOverlay();

                        // 返回的是错误信息而非token时不发起登录
                        if (!TextUtils.isEmpty(authToken) && authToken.contains("requestCode") && authToken.contains("msg")
                                && authToken.contains("code")) {
                            return;
                        }

                        requestLogin();
                    }
                });
            }

            @Override
            public void onTokenFailed(final String s) {
                debugTextView = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OneClickLoginHelper.getInstance().quitAuthActivity();
                        dismissLoadingOverlay();

                        Logger.e("jktag==", "获取token失败==222=" + s);
                        // A toast appears only in two cases. One is when the text has one of the
                        // three listed markers together with requestCode, msg and code; the other
                        // is when it reports the mobile network as closed. Any other failure text
                        // is only logged.
                        if (!TextUtils.isEmpty(s)) {
                            if ((s.contains("-8003") || s.contains(
                                    "-10001") || s.contains("获得的手机授权码失败")) && s.contains("requestCode")
                                    && s.contains("msg") && s.contains("code")) {
                                showToast("取号失败，请稍后尝试");


                            } else if (s.contains("TokenFailedRet: mobile network close")) {

                                showToast("请开启移动网络后重试！");
                            }
                        }

                    }
                });
            }
        };

        OneClickLoginHelper.getInstance().setAuthListener(tokenListener);
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, false);
        // A new token listener is built and handed to the helper on every resume, not only once in
        // initView.
        initTokenListener();
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {
        // The resume event is posted before unregistering; unregistering pairs with the register
        // call in initListener.
        RxBus.get().post("WEB_TOPIC_VIDEO_RESUME", new Object());
        RxBus.get().unregister(this);
    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void onDelayed() {

    }

    /**
     * 气泡提示框
     */
    private View downloadTipsView;

    /**
     * 气泡动画帧
     */
    private ImageView tipsAnimView;
    private SocialAuthHelper thirdPartyLogin;

    /**
     * Binds the bubble tip and its click target, then waits for layout with post() so the
     * on-screen position of mobileLoginLayout is real before the bubble is placed.
     */
    private void initDownloadTips() {
        downloadTipsView = findViewById(R.id.layout_video_download_tips);
        tipsAnimView = (ImageView) downloadTipsView.findViewById(R.id.iv_anim_tips);
        downloadTipsView.findViewById(R.id.v_flow_click).setOnClickListener(this);

        // Negative value: 11 dp converted to pixels and used as an upward offset for the bubble.
        final float downloadY = -ScreenUtils.dp2px(11);
        mobileLoginLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = getViewLocationAndSize(mobileLoginLayout);
                // Horizontal centre of the mobile button in integer pixels. For example, x=100 and
                // width=61 give 100 + 61/2 = 100 + 30 = 130, since the division truncates.
                float loginX = location[0] + location[2] / 2;

                // The centre x and the negative offset are passed as the first and last margin
                // values, with the bubble sized to match its parent.
                ViewUtils.setSizeAndMargins(downloadTipsView, RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT, (int) loginX, 0, 0, (int) downloadY);
            }
        });

    }

    /**
     * Returns {screenX, screenY, width, height}. The size comes from measuring with UNSPECIFIED
     * specs, so it is the view's wanted size rather than the size its parent gave it.
     */
    public int[] getViewLocationAndSize(View view) {
        int[] locationLen = new int[4];

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        locationLen[0] = location[0];
        locationLen[1] = location[1];

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        locationLen[2] = view.getMeasuredWidth();
        locationLen[3] = view.getMeasuredHeight();

        return locationLen;
    }


    /**
     * 监听预登录"本机号码一键登录"
     */
    @Subscribe(tags = {@Tag("ALIYUNLOGIN_ONSHOT_PRELOGIN")})
    public void preLoginForAliyunShot(String ignored) {
        boolean isStart = SharedHelper2.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false);
        if (isStart) {

            showDownloadTips(true);
        }
    }

    /**
     * 显示或隐藏气泡
     */
    private void showDownloadTips(boolean show) {
        try {
            if (downloadTipsView == null) {
                return;
            }

            if (show) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    downloadTipsView.setTag(true);
                    return;
                }


                downloadTipsView.setVisibility(View.VISIBLE);
                downloadTipsView.setTag(true);

                // The show animation is set as the background and started; 5000 ms later the same
                // method runs with false to play the hide animation.
                tipsAnimView.setBackgroundResource(R.drawable.anim_onshot_show);
                ((AnimationDrawable) tipsAnimView.getBackground()).start();
                // 五秒后隐藏
                tipsAnimView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadTips(false);
                    }
                }, 5000);
            } else {
                // Hiding waits for the hide animation to finish before setting GONE and clearing
                // the tag, so the bubble stays visible while it animates out.
                tipsAnimView.setBackgroundResource(R.drawable.anim_onshot_hide);
                final AnimationDrawable anim = (AnimationDrawable) tipsAnimView.getBackground();
                AnimationDrawableHelper help = new AnimationDrawableHelper(anim, new AnimationDrawableHelper.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        downloadTipsView.setVisibility(View.GONE);
                        downloadTipsView.setTag(false);
                    }
                });
                help.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        switch (vId) {
            case R.id.iv_login_password_visible:
                reportClick(StatCode.CODE_207001);
                // After swapping the transformation method the cursor is moved back to the end of
                // the text, and passwordVisible is flipped to match the new icon.
                if (passwordVisible == false) {
                    passwordVisibleIcon.setImageResource(R.drawable.my_page_white_visible);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    passwordVisible = true;
                } else {
                    passwordVisibleIcon.setImageResource(R.drawable.my_page_white_close_eye);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().toString().length());
                    passwordVisible = false;
                }
                passwordEdit.postInvalidate();
                break;
            case R.id.iv_user_login_qq:

                // Each third-party and one-tap button requires the agreement box, modelled by the
                // selected state of agreeCheckBox, and otherwise only toasts.
                if(!agreeCheckBox.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_207003);
                thirdPartyLogin = new QQLoginPlatform(this);
                // The QQ and WeChat helpers get the shared callback only when isAuthAvailable is
                // true. The Sina helper below always gets it.
                if(thirdPartyLogin.isAuthAvailable()) {
                    thirdPartyLogin.setCallback(loginCallback);
                }
                break;
            case R.id.iv_user_login_wb:
                if(!agreeCheckBox.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_207002);
                thirdPartyLogin = new SinaShareLogin(this);
                thirdPartyLogin.setCallback(loginCallback);
                break;
            case R.id.iv_user_login_mobile:
                if(!agreeCheckBox.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_207006);
                // Pressing the phone button always starts the bubble's hide animation, whether or
                // not permission is granted.
                showDownloadTips(false);

                // Without phone-state permission only the request is made.
                // onRequestPermissionsResult then starts the token fetch on request code 5,
                // without calling addCustomView.
                if (!PermissionUtils2.hasPhoneStatePermission(this)) {
                    PermissionUtils2.requestPhoneState(LoginNormalAty.this);
                } else {
                    addCustomView();
                    loadingOverlay.setLoading(true);
                    // The token fetch answers through tokenListener, which hides this overlay
                    // again.
                    OneClickLoginHelper.getInstance().getLoginToken();
                }
                break;
            case R.id.iv_user_login_wx:
                if(!agreeCheckBox.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_207004);
                thirdPartyLogin = new WeixinLogin(this);
                if(thirdPartyLogin.isAuthAvailable()) {
                    thirdPartyLogin.setCallback(loginCallback);
                }
                break;
            case R.id.tv_mobile_quick_login:
                reportClick(StatCode.CODE_207005);

                // When opened from the fragment flag this screen returns RESULT_OK and finishes;
                // otherwise it opens LoginAty with the same TAG and login record.
                if (!TextUtils.isEmpty(loginFragTag)&&loginFragTag.equals("loginFragTag")){
                    handleBack();
                } else {
                    Intent intent = new Intent(this, LoginAty.class);
                    intent.putExtra("TAG", tag);
                    intent.putExtra("recordLoginBean", loginRecord);
                    startActivity(intent);
                }

                break;
            case R.id.tv_mypage_login_password_forget:
                startActivity(new Intent(this, PassWordForgetAty.class));
                break;
            case R.id.tv_mypage_user_login_agreement:
                Intent protocolIntent = new Intent(this, CommonWebViewAty.class);
                protocolIntent.putExtra("urlType", "User_agreement");
                startActivity(protocolIntent);

                break;
            case R.id.tv_mypage_user_priva_agreement:

                Intent privacyIntent = new Intent(this, CommonWebViewAty.class);
                privacyIntent.putExtra("urlType", "Privacy_policy");
                startActivity(privacyIntent);

                break;

            case R.id.tv_user_user_login_commit:

                if (accountEdit == null || passwordEdit == null) {
                    return;
                }

                // The account is trimmed but the password is not, both here and when sent. Empty
                // input returns silently, since the watcher already shows the grey style and error
                // text.
                if (accountEdit.getText() == null || TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    return;
                }

                if (passwordEdit.getText() == null || TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    return;
                }

                // The agreement check comes after the emptiness checks, so its toast appears only
                // once both fields are filled.
                if(!agreeCheckBox.isSelected()) {
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }

                reportClick(StatCode.CODE_207007);
                loginWithPassword(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());


                break;
            case R.id.v_login_check:
                // The hit area v_login_check toggles the selected state of the separate
                // agreeCheckBox view.
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array returns without any action. Every entry must be
        // PERMISSION_GRANTED to fetch a token, and a single denial shows the permission dialog.
        if (requestCode == 5) {// 电话权限请求结果
            if (grantResults.length == 0) {
                return;
            }
            boolean isOnPermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isOnPermission = false;
                    break;
                }
            }
            if (isOnPermission) {

                loadingOverlay.setLoading(true);
                OneClickLoginHelper.getInstance().getLoginToken();

            } else {

               showPhonePermissionDialog();
            }
        }

    }

    /**
     * 提示用户开通电话权限
     */
    protected void showPhonePermissionDialog() {

        CommonUtils.showLocationDialog(this, R.string.permission_phone_start, R.string.permission_phone_start_desc,
                new CommonDialog.CommonDialogClickListener() {
                    @Override
                    public void onButtonClick(View v, int position) {

                    }
                });
    }

    /**
     * Restyles the commit button on every edit of either field.
     */
    class LoginInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Ready means a non-blank trimmed account and a non-empty raw password; for example,
            // the account "  " with any password counts as not ready.
            if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(passwordEdit.getText().toString())) {
                commitButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
                commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            } else {
                commitButton.setTextColor(getResources().getColor(R.color.white));
                commitButton.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
                // Only the text is set here; visibility of the error view is changed elsewhere, in
                // loginWithPassword's onError and requestLogin's onSuccess.
                errorTipsView.setText(R.string.error_account_password);
            }
        }
    }

    @Override
    public void handleBack() {
        // RESULT_OK tells the caller, when started for a result, that this screen closed on
        // purpose.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess() {
        IntentNavigator.finishActivityByName(loginActivityName);
        RxBus.get().post("LOGIN_IN", new Object());
        RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
        SystemUtils.hideSoftInput(this);
        loadingOverlay.showMessage(R.string.login_success, false);

        // isLogout becomes false only when tag equals "videoListFrag". A null tag, an empty tag or
        // any other value gives true.
        if (!TextUtils.isEmpty(tag)) {
            if ("videoListFrag".equals(tag)) {
                MelsaNorApplication.isLogout = false;
            } else {
                MelsaNorApplication.isLogout = true;
            }
        } else {
            MelsaNorApplication.isLogout = true;
        }

        // When a binding prompt is due, the record carries the tag into the binding screen, opened
        // with request code 3001. This screen then closes at once, and the return skips the
        // delayed navigation below.
        if (CommonUtils.shouldShowBindPrompt(tag)) {
            if (loginRecord == null) {
                loginRecord = new RecordLoginBean();
            }
            loginRecord.setIntentTag(tag);
            IntentNavigator.openMobileBinding(this, true, 3001, loginRecord);
            onBackPressed();
            return;
        }


        // The 1000 ms delay leaves the success message visible. Afterwards the tag-specific action
        // runs only for a non-empty tag, and then the screen closes.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tag)) {
                    IntentNavigator.handleMineAction(LoginNormalAty.this, tag, loginRecord);
                }
                onBackPressed();
            }
        }, 1000);
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the activity.
     */
    private Handler delayHandler = new Handler();

    /**
     * Any previous request is cancelled, and the loading overlay is shown up front because onStart
     * is empty here. Success saves login info under type 0 with the account and the encoded
     * password.
     */
    private void loginWithPassword(final String account, final String password) {
        if (loginRequest != null) {
            loginRequest.cancel();
        }
        loadingOverlay.setLoading(true);
        loginRequest = ApiRequests.login(account, password, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginProtocol obj) {
                MelsaNorApplication.getInstance().saveLoginInfo(obj, 0, account, EncodeUtils.encode(password));
                onLoginSuccess();
                UnReadMsgManager.getInstance().requestUnreadMarks();
            }

            @Override
            public void onError(String code, String message) {
                // A failed login shows the server message both in the inline tip, now made
                // visible, and as a toast.
                errorTipsView.setText(message);
                errorTipsView.setVisibility(View.VISIBLE);

                loadingOverlay.hideLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, whatever its request code, to the most recently
        // created third-party helper.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a click log on the same page name and page code as the page-view log from
     * initListener, with the clicked area as code and no item info.
     */
    private void reportClick(String code) {
        AreaInfo areaInfo = new AreaInfo("", code);
        PageInfo pageInfo = new PageInfo("", pageName, ReportCodes.pageCodeH);
        ItemInfo itemInfo = null;
        ActionLogHelper.buildClickLog(pageInfo, areaInfo, itemInfo);
    }

    private void dismissLoadingOverlay() {
        loadingOverlay.hideLoading();
    }

    private LinearLayout mobileLoginLayout;

    private String pageName;
    private View agreeCheckBox;
    private View agreeCheckArea;

    /**
     * Shared by all third-party helpers. Pre-load shows the overlay; success goes through
     * onLoginSuccess and refreshes unread marks; error hides the overlay and toasts; cancel only
     * hides the overlay.
     */
    SocialAuthHelper.AuthCallback loginCallback=new SocialAuthHelper.AuthCallback() {
        @Override
        public void onPreLoad() {
            Logger.e(className,"onPreLoad");
            loadingOverlay.setLoading(true);
        }

        @Override
        public void onSuccess() {
            Logger.e(className,"onSuccess");
            onLoginSuccess();
            UnReadMsgManager.getInstance().requestUnreadMarks();
        }

        @Override
        public void onError(String msg) {
            Logger.e(className,"onError:"+msg);
            loadingOverlay.hideLoading();
            showToast(msg);
        }

        @Override
        public void onCancel() {
            Logger.e(className,"onCancel");
            loadingOverlay.hideLoading();
        }
    };
    private LoginInputWatcher inputWatcher;
}
