/*
 * Runs a login screen that offers phone-number-plus-SMS-code login, one-click login through
 * OneClickLoginHelper's token, and three social login helpers, with all login triggers gated by an
 * agreement check button. initListeners looks up every view and installs the token listener, and
 * initData then reads the arguments, registers with RxBus and wires the clicks, so initData
 * depends on initListeners having run first. Every network call shares the single request field,
 * and each starter cancels the previous call. Each successful path converges on onLoginSuccess,
 * which broadcasts RxBus events and navigates onward. onResume, onPause and onHiddenChanged keep a
 * visibility flag that gates the RxBus pre-login handler and re-installs the token listener.
 */
package com.mobile.videonews.li.video.frag.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.OneClickLoginHelper;
import com.mobile.videonews.li.video.ads.QQLoginPlatform;
import com.mobile.videonews.li.video.ads.SinaShareLogin;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.WeixinLogin;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.login.LoginNormalAty;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;

import java.util.List;

/**
 * One onClick switch serves most of the views. The PresenterCallback methods have empty bodies.
 */
public class PersonalV4LoginFrag extends BaseFragment implements View.OnClickListener,
        PresenterCallback {
    private ImageView iv_user_close, iv_login_password_visible;
    /**
     * 账号和创建账户
     */
    private EditText etxt_Account, etxt_Password;
    /**
     * Built in initData, its progress and message UI are drawn inside the rv_mypage_user_login
     * container. Every network and auth callback relies on it, so none of them may run before
     * initData.
     */
    private DefaultActionPresenter actionPresenter;
    private LinearLayout iv_user_login_qq, iv_user_login_mobile, iv_user_login_wb, iv_user_login_wx;
    private TextView tv_acquire_invite_code,
            tv_mypage_register, tv_mypage_user_login_agreement, tv_mypage_user_priva_agreement,
            tv_user_user_login_commit, tv_mypage_user_login_title, tv_mypage_user_login_iphone;
    private RelativeLayout rv_mypage_user_login_title;
    /**
     * 错误信息
     */
    private TextView tv_mypage_login_error_tips;
    private InputWatcher inputWatcher;
    /**
     * The one in-flight call shared by the SMS-code request, code login and token login. Each
     * starter cancels and replaces any earlier call, and onDestroy cancels whatever is left.
     */
    private ProtocolRequest request;
    /**
     * 记录是否打开
     */
    private boolean passwordVisible = false;
    /**
     * countdown equals countdownTotal whenever no countdown is running. InputWatcher tests that
     * equality before restyling the reacquire button. For example, after a code is sent the value
     * drops 59, 58 … 0 and is then reset to 60.
     */
    private int countdownTotal = 60;
    private Thread countdownThread = null;
    private int countdown = countdownTotal;
    private boolean firstShow = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. It runs the countdown ticks
     * and the delayed navigation after login.
     */
    private Handler handler = new Handler();
    private RecordLoginBean recordLoginBean;
    /**
     * Entry-point tag read from the arguments. onLoginSuccess uses it to set the logout flag,
     * decide on the bind prompt and choose the follow-up navigation.
     */
    private String intentTag = "";
    /**
     * Only the exact value "actyTag" selects activity mode, in which the title is kept, the close
     * icon stays visible and initData logs the page view. Null or any other value gives the
     * embedded mode.
     */
    private String actyTag = "";
    /**
     * Set in activity mode by initData or by onFirstResume. Before that it is null in the click
     * logs.
     */
    private String pageId;
    /**
     * Optional host callbacks. Every call site checks it for null first.
     */
    private LoginListener loginListener;
    private RelativeLayout rv_mypage_user_login;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Stores the three values as arguments so they are kept when the fragment is re-created.
     * initData reads them back under the same keys.
     */
    public static PersonalV4LoginFrag newInstance(String intentTag, String actyTag, RecordLoginBean bean) {
        PersonalV4LoginFrag fragment = new PersonalV4LoginFrag();
        Bundle args = new Bundle();
        args.putString("intentTag", intentTag);
        args.putString("actyTag", actyTag);
        args.putSerializable("recordLoginBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_user_login;
    }

    @Override
    public void initViews() {

    }

    /**
     * Looks up every view that the other methods use, despite the method's name. It then positions
     * the download tips and installs the token listener before it asks OneClickLoginHelper to
     * pre-login.
     */
    @Override
    public void initListeners() {
        rv_mypage_user_login = (RelativeLayout) findView(R.id.rv_mypage_user_login);
        rv_mypage_user_login_title = (RelativeLayout) findView(R.id.rl_mypage_user_login_title);
        tv_mypage_user_login_iphone = (TextView) findView(R.id.tv_mypage_user_login_iphone);
        etxt_Account = (EditText) findView(R.id.edtTxt_login_account);
        etxt_Password = (EditText) findView(R.id.edtTxt_login_password);
        tv_acquire_invite_code = (TextView) findView(R.id.tv_code_reacquire);
        tv_mypage_register = (TextView) findView(R.id.tv_account_login);
        tv_mypage_login_error_tips = (TextView) findView(R.id.tv_mypage_login_error_tips);
        tv_mypage_user_priva_agreement = (TextView) findView(R.id.tv_mypage_user_priva_agreement);
        tv_user_user_login_commit = (TextView) findView(R.id.tv_user_user_login_commit);
        tv_mypage_user_login_agreement = (TextView) findView(R.id.tv_mypage_user_login_agreement);
        tv_mypage_user_login_title = (TextView) findView(R.id.tv_mypage_user_login_title);
        iv_login_password_visible = (ImageView) findView(R.id.iv_login_password_visible);
        iv_user_close = (ImageView) findView(R.id.ctb_mypage_user_login_header);
        iv_user_login_qq = (LinearLayout) findView(R.id.iv_user_login_qq);
        iv_user_login_wb = (LinearLayout) findView(R.id.iv_user_login_wb);
        iv_user_login_wx = (LinearLayout) findView(R.id.iv_user_login_wx);
        iv_user_login_mobile = (LinearLayout) findView(R.id.iv_user_login_mobile);
        loginCheckButton = (Button) findView(R.id.btn_login_check);
        loginCheckArea = findView(R.id.v_login_check);
        initDownloadTips();
        startPreLogin();
        OneClickLoginHelper.getInstance().preLogin();
    }

    /**
     * Called here and from each markShown, so the helper's listener is re-pointed at this fragment
     * every time the fragment becomes visible.
     */
    private void startPreLogin() {
        initTokenListener(true);
    }

    @Override
    public void initData() {
        RxBus.get().register(this);
        // The anonymous subclass supplies the container for the presenter's progress and messages
        // by looking it up on each call.
        actionPresenter = new DefaultActionPresenter(getActivity(), this) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) PersonalV4LoginFrag.this.findView(R.id.rv_mypage_user_login);
            }
        };
        //由哪个地方进入登陆注册页面
        if (getArguments() != null) {
            intentTag = getArguments().getString("intentTag");
            actyTag = getArguments().getString("actyTag");
            recordLoginBean = (RecordLoginBean) getArguments().getSerializable("recordLoginBean");
        }
        // Embedded mode gets the combined login/register title and a hidden close icon. fadeHeader
        // later shows the icon only when the header moves.
        if (TextUtils.isEmpty(actyTag) || !actyTag.equals("actyTag")) {
            tv_mypage_user_login_title.setText("登录/注册");
            iv_user_close.setVisibility(View.INVISIBLE);
        }
        iv_user_login_mobile.setVisibility(View.VISIBLE);
        inputWatcher = new InputWatcher();
        etxt_Account.addTextChangedListener(inputWatcher);
        etxt_Password.addTextChangedListener(inputWatcher);
        // Setting the text after the watcher is attached makes the watcher run, so both the commit
        // and reacquire buttons start in the grey empty-input style.
        etxt_Account.setText("");
        etxt_Password.setText("");
        tv_user_user_login_commit.setOnClickListener(this);
        tv_mypage_user_priva_agreement.setOnClickListener(this);
        tv_mypage_user_login_agreement.setOnClickListener(this);
        iv_login_password_visible.setOnClickListener(this);
        tv_acquire_invite_code.setOnClickListener(this);
        rv_mypage_user_login_title.setOnClickListener(this);
        iv_user_login_qq.setOnClickListener(this);
        iv_user_login_wb.setOnClickListener(this);
        iv_user_login_wx.setOnClickListener(this);
        iv_user_login_mobile.setOnClickListener(this);
        tv_mypage_register.setOnClickListener(this);

        iv_user_close.setOnClickListener((new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a visible close icon notifies the host. The keyboard is hidden on every
                // tap.
                if (iv_user_close.getVisibility() == View.VISIBLE) {
                    if(loginListener!=null){
                        loginListener.onClose(true);
                    }
                }
                SystemUtils.hideSoftInput(getActivity());
            }
        }));

        // In embedded mode the page view is logged from onFirstResume instead.
        if (!TextUtils.isEmpty(actyTag) && actyTag.equals("actyTag")) {
            pageId = ActionLogHelper.encodeArea(ReportCodes.codeZ);
            ActionLogHelper.buildPageViewLog(new PageInfo("", pageId, ReportCodes.codeZ));
        }

        // The baseline of 20dp equals the upper clamp in moveHeader. fadeHeader(0, false) makes
        // the title opaque and the phone label transparent and leaves the close icon alone.
        savedMarginTop = ScreenUtils.dpToPx(20);
        fadeHeader(0, false);
        loginCheckArea.setOnClickListener(this);

    }

    /**
     * Tap area around the agreement check button. onClick flips the button's selected state when
     * this area is tapped.
     */
    private View loginCheckArea;
    /**
     * Does nothing once the user is logged in. Otherwise it builds a listener and registers it
     * with the singleton helper, which replaces any earlier listener. Both callbacks stop if the
     * fragment has no activity. Otherwise they move their work onto the UI thread, close the
     * helper's auth screen and hide the progress.
     */
    private void initTokenListener(boolean isCreate) {
        if (MelsaNorApplication.getInstance().isLoggedIn()) {
            return;
        }
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String data) {
                debugTextView = null;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Logger.e("jktag==", "onTokenSuccess==111===");
                        authToken = data;
                        OneClickLoginHelper.getInstance().quitAuthActivity();
                        dismissProgress();
                        // A success string that contains requestCode, msg and code is treated as a
                        // status message, so no login request is sent. Any other string, including
                        // an empty one, goes to loginWithToken.
                        if (!TextUtils.isEmpty(authToken) && authToken.contains("requestCode") && authToken.contains("msg") && authToken.contains("code")) {

                        } else
                            loginWithToken();
                    }
                });
            }

            @Override
            public void onTokenFailed(final String data) {
                debugTextView = null;
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OneClickLoginHelper.getInstance().quitAuthActivity();
                        dismissProgress();
                        Logger.e("jktag==", "获取token失败==111=" + data);
                        if (!TextUtils.isEmpty(data)) {
                            // Only two failure shapes produce a toast. The first is a status
                            // string with those fields plus one of the listed codes or text. The
                            // second is the message about the mobile network being closed. Every
                            // other failure only closes the screen and hides the progress.
                            if ((data.contains("-8003") || data.contains("-10001") || data.contains("获得的手机授权码失败")) && data.contains("requestCode") && data.contains("msg") && data.contains("code")) {
                                showToast("取号失败，请稍后尝试");
                            } else if (data.contains("TokenFailedRet: mobile network close")) {
                                showToast("请开启移动网络后重试！");
                            }
                        }
                    }
                });
            }
        };
        OneClickLoginHelper.getInstance().setAuthListener(tokenListener);
    }

    /**
     * Built by createDebugView. Both token callbacks reset it to null.
     */
    private TextView debugTextView;

    /**
     * Configures a grey 13sp label, centred horizontally and placed 450dp below the top of a
     * RelativeLayout parent.
     */
    private void createDebugView() {
        debugTextView = new TextView(getActivity().getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        layoutParams.setMargins(0, ScreenUtils.dpToPx(450), 0, 0);

        debugTextView.setText("-----  自定义view  -----");
        debugTextView.setTextColor(0xff999999);
        debugTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        debugTextView.setLayoutParams(layoutParams);
    }

    /**
     * The last string received by onTokenSuccess. It is sent as the login credential and stored in
     * encoded form with the login info.
     */
    private String authToken;

    /**
     * Progress is shown in onStart, whereas loginWithPassword shows it before the call. On success
     * the login is saved with type 5 and the literal account "5", the shared success path runs and
     * the host is told afterwards. On error the message is shown as a toast.
     */
    public void loginWithToken() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.loginByAliyun(authToken, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
                actionPresenter.setProgressVisible(true);
            }

            @Override
            public void onSuccess(LoginProtocol data) {
                MelsaNorApplication.getInstance().saveLoginInfo(data, 5, "5", EncodeUtils.encode(authToken));
                onLoginSuccess();
                UnReadMsgManager.getInstance().requestUnreadMarks();
                tv_mypage_login_error_tips.setVisibility(View.INVISIBLE);
                if(loginListener!=null){
                    loginListener.onLoginSuccess(true);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                actionPresenter.hideProgress();
                showToast(errMsg);
            }
        });
    }

    /**
     * Resting top margin of the title bar, in pixels. moveHeader offsets from this value and
     * stores the clamped result only when asked to save it.
     */
    private int savedMarginTop;

    /**
     * Returns the header to its rest state: the close icon is hidden, the title is opaque and the
     * phone label is transparent.
     */
    protected void resetHeader() {
        fadeHeader(0, true);
    }

    /**
     * Logs a page view on every call, but checks the tips only on the first call. Clearing
     * firstResume also allows preLoginForAliyunShot to show the tips when the host is MainTabAty.
     */
    protected void onFirstResume() {
        pageId = ActionLogHelper.encodeArea(ReportCodes.codeZ);
        ActionLogHelper.buildPageViewLog(new PageInfo("", pageId, ReportCodes.codeZ));
        if (firstResume) {
            if (SharedHelper2.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false)) {
                toggleDownloadTips(true);
            }
            firstResume = false;
        }
    }

    /**
     * Clamps savedMarginTop + deltaY to the range from 20dp − 58dp to 20dp. With dpToPx(20) = 40
     * and dpToPx(58) = 116, a savedMarginTop of 40 and a deltaY of −200 gives −160, which is
     * raised to −76. A deltaY of +30 gives 70, which is lowered to 40.
     */
    protected void moveHeader(double deltaY, boolean save) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rv_mypage_user_login_title.getLayoutParams();
        int nowY = (int) (savedMarginTop + deltaY);
        if (nowY > ScreenUtils.dpToPx(20)) {
            nowY = ScreenUtils.dpToPx(20);
        }
        if (nowY < ScreenUtils.dpToPx(20) - ScreenUtils.dpToPx(134 - 76)) {
            nowY = ScreenUtils.dpToPx(20) - ScreenUtils.dpToPx(134 - 76);
        }
        marginLayoutParams.topMargin = nowY;
        if (save) {
            savedMarginTop = nowY;
        }
        rv_mypage_user_login_title.setLayoutParams(marginLayoutParams);
    }

    /**
     * Treats deltaY as a fraction from 0 to 1. The phone label's alpha is set to deltaY and the
     * title's alpha to 1 − deltaY, so 0.25 gives 0.25 and 0.75. The close icon changes only when
     * setVisible is true: it is hidden at exactly 0 and shown otherwise. The title-tap case in
     * onClick requires an alpha of exactly 1.
     */
    protected void fadeHeader(double deltaY, boolean setVisible) {
        if (setVisible) {
            if (deltaY == 0) {
                iv_user_close.setVisibility(View.INVISIBLE);
            } else {
                iv_user_close.setVisibility(View.VISIBLE);
            }
        }
        tv_mypage_user_login_iphone.setAlpha((float) deltaY);
        tv_mypage_user_login_title.setAlpha((float) (1 - deltaY));
    }




    /**
     * Sends the account and the untrimmed second field as a verification code with type 5. On
     * success the login is saved with type 4, the account and the encoded code. On error the
     * message goes to the inline tip rather than a toast, and both fields are left in place for a
     * retry.
     */
    private void loginWithPassword(final String account, final String verCode) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        actionPresenter.setProgressVisible(true);
        request = ApiRequests.checkVerCode(account, verCode, 5, new DataCallback<LoginProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginProtocol data) {
                MelsaNorApplication.getInstance().saveLoginInfo(data, 4, account, EncodeUtils.encode(verCode));
                onLoginSuccess();
                UnReadMsgManager.getInstance().requestUnreadMarks();
                tv_mypage_login_error_tips.setVisibility(View.INVISIBLE);
                if(loginListener!=null){
                    loginListener.onLoginSuccess(true);
                }
                SystemUtils.hideSoftInput(getActivity());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                actionPresenter.hideProgress();
                tv_mypage_login_error_tips.setText(errMsg);
                tv_mypage_login_error_tips.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the trimmed account text as the phone number. On success the second field switches to
     * phone input, takes focus and opens the keyboard before the countdown starts. On error the
     * inline tip is shown and the reacquire button is disabled for 1000ms, so rapid repeat taps
     * are ignored.
     */
    private void requestSmsCode() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        String mobileNo = etxt_Account.getText().toString().trim();
        request = ApiRequests.getVerCode(mobileNo, 5, new DataCallback<BaseProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseProtocol data) {
                etxt_Password.setFocusable(true);
                etxt_Password.setFocusableInTouchMode(true);
                etxt_Password.requestFocus();
                etxt_Password.setInputType(InputType.TYPE_CLASS_PHONE);
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etxt_Password, 0);
                showToastRes(R.string.vercode_sendphone);
                tv_mypage_login_error_tips.setVisibility(View.INVISIBLE);
                startCountdown();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                tv_mypage_login_error_tips.setText(errMsg);
                tv_mypage_login_error_tips.setVisibility(View.VISIBLE);
                ViewDelayUtils.disableViewForMillis(tv_acquire_invite_code, 1000L);
            }
        });

    }

    /**
     * Kept in a field so that onDestroy can remove the ticks that are still pending.
     */
    private Runnable countdownRunnable;

    /**
     * The first tick runs after 1ms and each later tick re-posts the same runnable after 1000ms.
     * Each tick decrements the value and then posts the label update to the view. When the value
     * reaches 0, a second post restores the recall text and clickability and the value is reset to
     * countdownTotal. Starting from 60, the label shows 59 almost at once and 0 about 59 seconds
     * later.
     */
    private void startCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                countdown--;
                tv_acquire_invite_code.post(new Runnable() {
                    @Override
                    public void run() {
                        tv_acquire_invite_code.setText(CommonUtils.getStringFormatted(R.string.reacquire_code, countdown + ""));
                        tv_acquire_invite_code.setClickable(false);
                        tv_acquire_invite_code.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
                        tv_acquire_invite_code.setTextColor(MelsaNorApplication.getAppInstance().getResources().getColor(R.color.white));
                    }
                });
                if (countdown < 1) {
                    tv_acquire_invite_code.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_acquire_invite_code.setText(CommonUtils.getStringRes(R.string.acquire_invite_code_recall));
                            tv_acquire_invite_code.setClickable(true);
                            updateReacquireStyle();
                        }
                    });
                    countdown = countdownTotal;
                } else {
                    handler.postDelayed(this, 1000L);
                }
            }
        };
        handler.postDelayed(countdownRunnable, 1);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onFragmentHide() {

    }

    /**
     * 提交文本监视
     */
    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (countdown == countdownTotal)
                updateReacquireStyle();

            if (!TextUtils.isEmpty(etxt_Account.getText().toString().trim())
                    && !TextUtils.isEmpty(etxt_Password.getText().toString())) {
                tv_user_user_login_commit.setTextColor(MelsaNorApplication.getAppInstance().getResources().getColor(R.color.li_common_text_color));
                tv_user_user_login_commit.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            } else {
                tv_user_user_login_commit.setTextColor(MelsaNorApplication.getAppInstance().getResources().getColor(R.color.white));
                tv_user_user_login_commit.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
            }
        }
    }

    /**
     * The one-click, social and commit actions first require loginCheckButton to be selected and
     * only show a toast if it is not. The visibility toggle, title tap, account-login, reacquire
     * and agreement links have no such check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swapping the transformation method resets the selection, so the cursor is moved back
            // to the end after each swap.
            case R.id.iv_login_password_visible:
                reportClick(StatCode.CODE_207001);
                if (!passwordVisible) {
                    iv_login_password_visible.setImageResource(R.drawable.my_page_white_visible);
                    etxt_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etxt_Password.setSelection(etxt_Password.getText().toString().length());
                    passwordVisible = true;
                } else {
                    iv_login_password_visible.setImageResource(R.drawable.my_page_white_close_eye);
                    etxt_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etxt_Password.setSelection(etxt_Password.getText().toString().length());
                    passwordVisible = false;
                }
                etxt_Password.postInvalidate();
                break;
            // The tips bubble's click area and the mobile button share this path, and both hide
            // the tips first. With the phone-state permission the token is requested at once.
            // Without it the permission is requested, and onRequestPermissionsResult resumes the
            // flow only for request code 5.
            case R.id.v_flow_click:
            case R.id.iv_user_login_mobile:
                if(!loginCheckButton.isSelected()){
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_213004);
                toggleDownloadTips(false);
                if (PermissionUtils2.hasPhoneStatePermission(getActivity())) {
                    createDebugView();
                    actionPresenter.setProgressVisible(true);
                    OneClickLoginHelper.getInstance().getLoginToken();
                } else {
                    PermissionUtils2.requestPhoneState(getActivity());
                }
                break;
            // QQLoginPlatform and WeixinLogin receive the callback only when isAuthAvailable is
            // true, while SinaShareLogin always receives it. The helper is kept in
            // socialAuthHelper so that onActivityResult can forward results to it.
            case R.id.iv_user_login_qq:
                if(!loginCheckButton.isSelected()){
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_213002);
                socialAuthHelper = new QQLoginPlatform(getActivity());
                if (socialAuthHelper.isAuthAvailable()) {
                    socialAuthHelper.setAuthCallback(authCallback);
                }
                break;
            case R.id.iv_user_login_wb:
                if(!loginCheckButton.isSelected()){
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_213001);
                socialAuthHelper = new SinaShareLogin(getActivity());
                socialAuthHelper.setAuthCallback(authCallback);
                break;
            case R.id.iv_user_login_wx:
                if(!loginCheckButton.isSelected()){
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_213003);
                socialAuthHelper = new WeixinLogin(getActivity());
                if (socialAuthHelper.isAuthAvailable()) {
                    socialAuthHelper.setAuthCallback(authCallback);
                }
                break;
            // A title tap is logged and reported to the host as an expand only in embedded mode,
            // and only while the title is fully opaque.
            case R.id.rl_mypage_user_login_title:
                if((TextUtils.isEmpty(actyTag) || !actyTag.equals("actyTag"))){
                    if(tv_mypage_user_login_title.getAlpha() == 1 && loginListener!=null){
                        reportClickWithPage(StatCode.CODE_300002,ReportCodes.codeF);
                        loginListener.onExpand(true);
                    }
                }
                break;
            // Opens the separate login screen and passes it the entry tag and bean. A later login
            // success here closes that screen by its class name, using loginActivityName.
            case R.id.tv_account_login:
                reportClick(StatCode.CODE_213005);
                Intent intent = new Intent(getActivity(), LoginNormalAty.class);
                if (TextUtils.isEmpty(actyTag) || !actyTag.equals("actyTag")) {
                    intent.putExtra("loginFragTag", "loginFragTag");
                }
                intent.putExtra("TAG", intentTag);
                intent.putExtra("recordLoginBean", recordLoginBean);
                startActivity(intent);
                break;
            case R.id.tv_user_user_login_commit:
                // The field checks come before the agreement check, so an empty field returns
                // silently with no toast.
                if (etxtAccountInvalid() || etxtPasswordInvalid()) {
                    return;
                }
                if(!loginCheckButton.isSelected()){
                    showToastRes(R.string.mypage_login_scan_mess);
                    return;
                }
                reportClick(StatCode.CODE_213006);
                loginWithPassword(etxt_Account.getText().toString().trim(), etxt_Password.getText().toString());
                break;
            case R.id.tv_code_reacquire:
                // The reacquire button needs only a non-empty trimmed account. It does not check
                // the agreement button.
                if (TextUtils.isEmpty(etxt_Account.getText().toString().trim())) {
                    tv_mypage_login_error_tips.setText(CommonUtils.getStringRes(R.string.error_input_mobile_null));
                    tv_mypage_login_error_tips.setVisibility(View.VISIBLE);
                    return;
                }
                requestSmsCode();
                break;
            case R.id.tv_mypage_user_priva_agreement:
                final Intent intent1 = new Intent(getActivity(), CommonWebViewAty.class);
                intent1.putExtra("urlType", "Privacy_policy");
                startActivity(intent1);
                break;
            case R.id.tv_mypage_user_login_agreement:
                final Intent intent2 = new Intent(getActivity(), CommonWebViewAty.class);
                intent2.putExtra("urlType", "User_agreement");
                startActivity(intent2);
                break;
            case R.id.v_login_check:
                loginCheckButton.setSelected(!loginCheckButton.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * Its selected state is the agreement flag. Only a tap on v_login_check changes it, and
     * nothing here sets its starting state.
     */
    private Button loginCheckButton;

    /**
     * 用户输入信息监测
     */
    private boolean etxtAccountInvalid() {
        // A null view or null text counts as invalid. The account is trimmed, so an account of
        // only spaces is invalid.
        return etxt_Account == null || etxt_Account.getText() == null || TextUtils.isEmpty(etxt_Account.getText().toString().trim());
    }

    private boolean etxtPasswordInvalid() {
        // The text is not trimmed, so a code made only of spaces passes this check.
        return etxt_Password == null || etxt_Password.getText() == null || TextUtils.isEmpty(etxt_Password.getText().toString());
    }

    /**
     * Handles only request code 5. An empty result array does nothing. Every entry must be granted
     * before the token is requested, and any denial shows the explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            if (grantResults.length == 0) {
                return;
            }
            boolean pass = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    pass = false;
                    break;
                }
            }
            if (pass) {
                actionPresenter.setProgressVisible(true);
                OneClickLoginHelper.getInstance().getLoginToken();
            } else {
                showPhonePermissionDialog();
            }
        }
    }

    /**
     * The dialog's button listener has an empty body, so it only informs the user.
     */
    protected void showPhonePermissionDialog() {
        CommonUtils.showLocationDialog(getActivity(),
                R.string.permission_phone_start, R.string.permission_phone_start_desc,
                new CommonDialog.CommonDialogClickListener() {
                    @Override
                    public void onButtonClick(View v, int action) {
                    }
                });
    }

    /**
     * Logs the click under page code codeZ with the current pageId, which may still be null.
     */
    private void reportClick(String areaId) {
        AreaInfo areaInfo = new AreaInfo("", areaId);
        ActionLogHelper.buildClickLog(new PageInfo("", pageId, ReportCodes.codeZ), areaInfo, (ItemInfo) null);
    }

    /**
     * Same as reportClick, but the caller chooses the page code.
     */
    private void reportClickWithPage(String areaId,String pageCode) {
        AreaInfo areaInfo = new AreaInfo("", areaId);
        ActionLogHelper.buildClickLog(new PageInfo("", pageId, pageCode), areaInfo, (ItemInfo) null);
    }

    /**
     * Shared by the token, code and social paths. It closes LoginNormalAty by name, hides the
     * keyboard and posts two RxBus tags for other subscribers. isLogout is set to false only when
     * intentTag is "videoListFrag". When the bind prompt applies, it opens mobile binding with
     * request code 3001 and a bean carrying intentTag. Otherwise, after 200ms, it passes intentTag
     * to handleMineAction, unless the tag is empty or the fragment is detached.
     */
    private void onLoginSuccess() {
        IntentNavigator.finishActivityByName(loginActivityName);
        actionPresenter.showMessageRes(R.string.login_success);
        SystemUtils.hideSoftInput(getActivity());
        RxBus.get().post("LOGIN_IN", new Object());
        RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());

        if (!TextUtils.isEmpty(intentTag) && "videoListFrag".equals(intentTag)) {
            MelsaNorApplication.isLogout = false;
        } else {
            MelsaNorApplication.isLogout = true;
        }

        if (CommonUtils.shouldShowBindPrompt(intentTag)) {
            if (recordLoginBean == null) {
                recordLoginBean = new RecordLoginBean();
            }
            recordLoginBean.setIntentTag(intentTag);
            IntentNavigator.openMobileBinding(getActivity(), true, 3001, recordLoginBean);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(intentTag) && getActivity() != null) {
                        IntentNavigator.handleMineAction(getActivity(), intentTag, recordLoginBean);
                    }

                }
            }, 200);
        }
    }

    /**
     * Sets only the colours: grey for an empty trimmed account and highlighted otherwise.
     * Clickability is not changed here.
     */
    private void updateReacquireStyle() {
        if (TextUtils.isEmpty(etxt_Account.getText().toString().trim())) {
            tv_acquire_invite_code.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
            tv_acquire_invite_code.setTextColor(MelsaNorApplication.getAppInstance().getResources().getColor(R.color.white));
        } else {
            tv_acquire_invite_code.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
            tv_acquire_invite_code.setTextColor(MelsaNorApplication.getAppInstance().getResources().getColor(R.color.li_common_text_color));
        }
    }

    /**
     * Has to stay equal to the fully qualified name of the LoginNormalAty class that the
     * account-login button opens.
     */
    private String loginActivityName = "com.mobile.videonews.li.video.act.login.LoginNormalAty";
    private SocialAuthHelper socialAuthHelper;
    /**
     * Shared by all three social helpers. On success the host is told before onLoginSuccess runs,
     * the reverse of the code and token paths, and the progress is left showing. On error the
     * message is shown as a toast; on cancel only the progress is hidden.
     */
    SocialAuthHelper.AuthCallback authCallback = new SocialAuthHelper.AuthCallback() {
        @Override
        public void onPreLoad() {
            Logger.e(tag, "onPreLoad");
            actionPresenter.setProgressVisible(true);
        }

        @Override
        public void onSuccess() {
            Logger.e(tag, "onSuccess");
            actionPresenter.setProgressVisible(true);
            if(loginListener!=null){
                loginListener.onLoginSuccess(true);
            }
            onLoginSuccess();
            UnReadMsgManager.getInstance().requestUnreadMarks();
        }

        @Override
        public void onError(String msg) {
            Logger.e(tag, "onError:" + msg);
            showToast(msg);
            actionPresenter.hideProgress();
        }

        @Override
        public void onCancel() {
            Logger.e(tag, "onCancel");
            actionPresenter.hideProgress();
        }
    };

    /**
     * Forwards every activity result, whatever its request code, to the most recently created
     * social helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialAuthHelper != null) {
            socialAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPageData(Object data, int pageIndex, int pageSize) {

    }

    @Override
    public void onData(Object data, boolean isEndHasMore) {

    }

    @Override
    public void onUrlResult(String errCode, String errMsg, boolean isRefresh) {

    }

    @Override
    public void onListData(List<Object> data, boolean isRefresh, boolean hasMore, boolean isEnd) {

    }

    /**
     * Unregisters from RxBus, cancels the pending request and removes the countdown ticks so that
     * none of them reach this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        if (request != null) {
            request.cancel();
            request = null;
        }
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
    private TokenResultListener tokenListener;
    private InitResult initResult;
    /**
     * True from markShown until markHidden. It gates the RxBus pre-login handler.
     */
    private boolean visibleToUser;

    /**
     * The host receives onClose from the close icon, onLoginSuccess from each successful path and
     * onExpand from a title tap in embedded mode. Every caller passes true.
     */
    public interface LoginListener {
        void onClose(boolean isClose);
        void onLoginSuccess(boolean isSuccess);
        void onExpand(boolean isExpand);
    }

    /**
     * Subscribed through the RxBus registration in initData, and ignored while the fragment is
     * hidden. With a LoginAty host the tips show whenever the stored ONSHOT_PRE_SUCCESS_INIT flag
     * is true. With a MainTabAty host they show only after onFirstResume has run. Any other host
     * does nothing.
     */
    @Subscribe(tags = {@Tag("ALIYUNLOGIN_ONSHOT_PRELOGIN")})
    public void preLoginForAliyunShot(String temp) {
        if (!visibleToUser) {//不可见不用执行这行代码
            return;
        }
        if (getActivity() != null) {
            if (getActivity() instanceof LoginAty) {
                if (SharedHelper2.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false)) {
                    toggleDownloadTips(true);
                }
                return;
            }
            if (getActivity() instanceof MainTabAty) {
                if (!firstResume) {
                    if (SharedHelper2.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false)) {
                        toggleDownloadTips(true);
                    }
                }
            }
        }
    }

    private ImageView iv_anim_tips;
    private View layout_video_download_tips;
    private boolean firstResume = true;


    /**
     * Routes the bubble's click area to onClick, where it shares the mobile button's path. After
     * layout, the bubble's left margin is set to the mobile button's screen x plus half its width,
     * and its bottom margin to −11dp. Integer division applies, so x 300 and width 121 give a left
     * margin of 360.
     */
    private void initDownloadTips() {
        layout_video_download_tips = findView(R.id.layout_video_download_tips);
        iv_anim_tips = (ImageView) layout_video_download_tips.findViewById(R.id.iv_anim_tips);
        View v_flow_download = layout_video_download_tips.findViewById(R.id.v_flow_click);
        v_flow_download.setOnClickListener(this);
        final float transY = -ScreenUtils.dpToPx(11);
        iv_user_login_mobile.post(new Runnable() {
            @Override
            public void run() {
                int[] locationAndSize = getViewLocationAndSize(iv_user_login_mobile);
                float transX = locationAndSize[0] + locationAndSize[2] / 2;
                //左上右下
                ViewUtils.setSizeAndMargins(layout_video_download_tips, -1, -1, (int) (transX), 0, 0, (int) transY);
            }
        });
    }

    /**
     * Returns screen x, screen y, width and height. The size comes from a fresh UNSPECIFIED
     * measure, so it is the view's wanted size and can differ from its laid-out size. The measure
     * also overwrites the view's stored measured dimensions.
     */
    public int[] getViewLocationAndSize(@NonNull View view) {
        int viewLocationAndSize[] = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        viewLocationAndSize[0] = location[0];
        viewLocationAndSize[1] = location[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewLocationAndSize[2] = view.getMeasuredWidth();
        viewLocationAndSize[3] = view.getMeasuredHeight();
        return viewLocationAndSize;
    }

    /**
     * Returns early before initDownloadTips has set the layout. In landscape a show request only
     * sets the tag to true. Otherwise the bubble is shown, the show animation starts and a hide is
     * scheduled 5000ms later. A hide plays the hide animation and, when it finishes, sets the view
     * to GONE and the tag to false. Any exception is printed and swallowed.
     */
    private void toggleDownloadTips(boolean isShow) {
        try {
            if (layout_video_download_tips == null) return;
            if (isShow) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layout_video_download_tips.setTag(true);
                    return;
                }
                layout_video_download_tips.setVisibility(View.VISIBLE);
                layout_video_download_tips.setTag(true);
                iv_anim_tips.setBackgroundResource(R.drawable.anim_onshot_show);
                AnimationDrawable anim = (AnimationDrawable) iv_anim_tips.getBackground();
                anim.start();//播放帧动画
                iv_anim_tips.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleDownloadTips(false);
                    }
                }, 1000 * 5);
            } else {
                iv_anim_tips.setBackgroundResource(R.drawable.anim_onshot_hide);
            AnimationDrawable anim = (AnimationDrawable) iv_anim_tips.getBackground();
            AnimationDrawableHelper animationDrawableHelper = new AnimationDrawableHelper(anim, new AnimationDrawableHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    layout_video_download_tips.setVisibility(View.GONE);
                    layout_video_download_tips.setTag(false);
                }
            });
                animationDrawableHelper.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgress() {
        actionPresenter.hideProgress();
    }

    /**
     * A hidden fragment still receives onResume, so it counts as shown only when it is added and
     * not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && !isHidden()) {
            markShown();
        }
    }

    @Override
    public void onPause() {
        // isVisible is false for a hidden fragment, whose hidden state onHiddenChanged has already
        // recorded.
        if (isVisible()) {
            markHidden();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            markShown();
        } else {
            markHidden();
        }
    }

    /**
     * Re-installing the token listener on each show makes sure the singleton helper reports to
     * this instance.
     */
    private void markShown() {
        visibleToUser = true;
        startPreLogin();
    }

    private void markHidden() {
        visibleToUser = false;
    }
}
