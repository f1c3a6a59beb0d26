/*
 * Drives a sign-up screen where the user enters an account, requests a verification code, checks
 * it and moves on to UserCreateAty, or signs in at once through one of the social-login helpers or
 * the one-click mobile token flow. handleIntent, initView and initListener read the extras, bind
 * the views and wire the listeners, while resumeWork and destroyWork re-register the token
 * listener and stop the countdown. The code request, the code check and the token login share the
 * single request field, so starting one cancels whichever call is still pending. Both sign-in
 * paths end in onLoginSuccess, which broadcasts events, sets the logout flag and then either opens
 * mobile binding or goes to the screen named by the TAG extra. A worker thread runs the resend
 * countdown and hands each UI update back through runOnUiThread.
 */
package com.mobile.videonews.li.video.act.register;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.EncodeUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.login.LoginNormalAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.OneClickLoginHelper;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.ads.QQLoginPlatform;
import com.mobile.videonews.li.video.ads.SinaShareLogin;
import com.mobile.videonews.li.video.ads.WeixinLogin;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

/**
 * Acts as its own click listener, so onClick dispatches every tapped view by its id.
 */
public class RegisterAty extends BaseDelayAty implements View.OnClickListener {

  private CustomTitleBar2 titleBar;
  private EditText accountEdit;
  private EditText verCodeEdit;
  private TextView commitButton;
  private TextView loginAgreementView;
  private TextView privacyAgreementView;
  private TextView errorTips;
  private TextView reacquireView;
  /**
   * Holds the one network call in flight; requestLogin, requestVerCode and requestRegister each
   * cancel and replace it before issuing their own.
   */
  private ProtocolRequest request;
  private LinearLayout wechatLoginLayout;
  private LinearLayout qqLoginLayout;
  private LinearLayout weiboLoginLayout;
  private LinearLayout mobileLoginLayout;
  /**
   * Set to the helper chosen by the last social tap; onActivityResult forwards results to it, so
   * it must outlive the external sign-in screen.
   */
  private SocialAuthHelper socialAuthHelper;
  /**
   * Fully qualified class names passed to IntentNavigator.finishActivityByName, so that a
   * successful sign-in or code check also closes those login screens.
   */
  private String loginActivityName = "com.mobile.videonews.li.video.act.login.LoginNormalAty";
  private String loginEntryName = "com.mobile.videonews.li.video.act.login.LoginAty";
  /**
   * Length of the resend countdown in seconds; countdown is set back to this value whenever the
   * worker loop ends, and the text watcher uses equality with it to tell that no countdown is
   * running.
   */
  private int countdownSeconds = 60;
  /**
   * Written by the countdown thread and read on the UI thread, hence volatile; during a run it
   * goes from 59 down to 0.
   */
  private volatile int countdown = countdownSeconds;
  /**
   * Loop guard for the countdown thread: handleIntent sets it, and handleBack and destroyWork
   * clear it so the thread exits at its next check.
   */
  private volatile boolean counting;
  private Thread countdownThread = null;
  private InputTextWatcher inputWatcher;

  private Button agreeCheckBox;
  private View agreeCheckArea;

  /**
   * Value of the TAG extra, forwarded to the next screen and used by onLoginSuccess to pick the
   * exit route; it is checked with TextUtils.isEmpty, so null and empty are treated alike.
   */
  private String tag = "";
  private String phoneNumber = null;
  private RecordLoginBean recordLoginBean;
  /**
   * Used only for the delayed finish in onLoginSuccess.
   */
  private Handler handler = new Handler();
  private View downloadTipsView;
  private ImageView tipsAnimView;
  /**
   * Encoded area code of this page, set in initListener and reused by every click report, so
   * reportClick must not run before initListener.
   */
  private String pageCode;


  private DefaultActionPresenter actionPresenter;
  private final String logTag = getClass().getSimpleName();
  /**
   * Raw string from the token callback; requestLogin sends it and stores it encoded with the login
   * info.
   */
  private String authToken;
  private InitResult initResult;
  private TextView debugTextView;
  /**
   * Rebuilt and handed to the OneClickLoginHelper singleton on each initTokenListener call, so the
   * helper reports to the latest listener.
   */
  private TokenResultListener tokenListener;

  @Override
  public void handleIntent(Intent intent) {
    // Arms the countdown loop before any code request can start it; recordLoginBean stays null
    // when the caller passed none.
    counting = true;
    tag = intent.getStringExtra("TAG");
    phoneNumber = intent.getStringExtra("tel");
    recordLoginBean = (RecordLoginBean) getIntent().getSerializableExtra("recordLoginBean");

  }

  @Override
  public void initView() {
    accountEdit = (EditText) findViewById(R.id.edtTxt_register_account);
    verCodeEdit = (EditText) findViewById(R.id.edtTxt_register_code);
    commitButton = (TextView) findViewById(R.id.tv_user_register_commit);
    privacyAgreementView = (TextView) findViewById(R.id.tv_mypage_user_priva_agreement);
    loginAgreementView = (TextView) findViewById(R.id.tv_mypage_user_login_agreement);
    errorTips = (TextView) findViewById(R.id.tv_mypage_register_error_tips);
    reacquireView = (TextView) findViewById(R.id.tv_code_reacquire);
    wechatLoginLayout = (LinearLayout) findViewById(R.id.iv_user_login_wx);
    qqLoginLayout = (LinearLayout) findViewById(R.id.iv_user_login_qq);
    weiboLoginLayout = (LinearLayout) findViewById(R.id.iv_user_login_wb);
    mobileLoginLayout = (LinearLayout) findViewById(R.id.iv_user_login_mobile);
    agreeCheckBox = (Button) findViewById(R.id.btn_login_check);
    agreeCheckArea = findViewById(R.id.v_login_check);
    inputWatcher = new InputTextWatcher();
    titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_user_register_header);

    // initDownloadTips must run after mobileLoginLayout is bound, because it posts a measurement
    // on that view.
    initDownloadTips();
    initTokenListener();
    OneClickLoginHelper.getInstance().preLogin();

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_main_my_page_user_register;
  }

  @Override
  public void initListener() {
    // Registration lets the tagged subscriber below receive events; destroyWork undoes it.
    RxBus.get().register(this);
    // The presenter's loading overlay and toasts are placed in the page's root RelativeLayout.
    actionPresenter = new DefaultActionPresenter(this, null) {
      @Override
      public ViewGroup getContainer() {
        return (RelativeLayout) RegisterAty.this.findViewById(R.id.rv_mypage_user_register);
      }

      @Override
      protected boolean isCancelable() {
        return true;
      }
    };
    actionPresenter.setRefreshEnabled(true);
    commitButton.setOnClickListener(this);
    privacyAgreementView.setOnClickListener(this);
    loginAgreementView.setOnClickListener(this);
    reacquireView.setOnClickListener(this);
    // One watcher serves both fields, because the commit button's style depends on both of them
    // being filled.
    accountEdit.addTextChangedListener(inputWatcher);
    verCodeEdit.addTextChangedListener(inputWatcher);
    titleBar.setLeftImageView(R.drawable.left_arrow_white);
    titleBar.setTitleText("");
    titleBar.setLeftImageViewClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    titleBar.setRightText(R.string.mypage_login);
    titleBar.setRightTextColor(getResources().getColor(R.color.white));
    titleBar.setRightTextSize(16);
    // The title's right text switches to the password login screen, carrying over the same TAG and
    // bean, and then finishes this screen.
    titleBar.setRightTextClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(RegisterAty.this, LoginNormalAty.class);
        if (!TextUtils.isEmpty(tag)) {
          intent.putExtra("TAG", tag);
        }
        intent.putExtra("recordLoginBean", recordLoginBean);
        startActivity(intent);
        finish();
      }
    });

    wechatLoginLayout.setOnClickListener(this);
    qqLoginLayout.setOnClickListener(this);
    weiboLoginLayout.setOnClickListener(this);
    mobileLoginLayout.setOnClickListener(this);
    // Computed once here; reportClick reuses it for every click log.
    pageCode = ActionLogHelper.encodeArea(ReportCodes.PAGE_REGISTER);
    ActionLogHelper.buildPageViewLog(new PageInfo("", pageCode, ReportCodes.PAGE_REGISTER));
    // Prefills the account from the tel extra when the caller supplied one.
    if (!TextUtils.isEmpty(phoneNumber)) {
      accountEdit.setText(phoneNumber);
    }
    mobileLoginLayout.setVisibility(View.VISIBLE);

    // Tapping this area flips the selected state of agreeCheckBox, which gates the commit button
    // and every sign-in button.
    agreeCheckArea.setOnClickListener(this);
  }

  /**
   * Builds a grey 13 sp label centred horizontally 450 dp below the top of its parent and keeps it
   * in debugTextView; both token callbacks set that field back to null.
   */
  private void addCustomView() {
    debugTextView = new TextView(getApplicationContext());
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.setMargins(0, ScreenUtils.dpToPx(450), 0, 0);

    debugTextView.setText("-----  自定义view  -----");
    debugTextView.setTextColor(0xff999999);

    debugTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    debugTextView.setLayoutParams(layoutParams);
  }

  /**
   * Logs a click in the given area code against this page, with no item info.
   */
  private void reportClick(String code) {
    AreaInfo areaInfo = new AreaInfo("", code);
    ActionLogHelper.buildClickLog(new PageInfo("", pageCode, ReportCodes.PAGE_REGISTER), areaInfo, (ItemInfo) null);
  }

  @Override
  public void resumeWork() {
    // Runs on each resume; re-registering the token listener makes the shared helper report to a
    // fresh listener each time this screen returns to the front.
    ScreenUtils.adaptStatusBar(this, true, false);
    initTokenListener();
  }

  @Override
  public void pauseWork() {

  }

  @Override
  public void stopWork() {

  }

  @Override
  public void restartWork() {

  }

  @Override
  public void destroyWork() {
    // Clearing counting stops the countdown thread after its current one-second sleep;
    // unregistering pairs with the registration in initListener.
    counting = false;
    RxBus.get().unregister(this);
  }

  @Override
  public void initData() {
    super.initData();
  }

  @Override
  public void onDelayed() {

  }

  private void initDownloadTips() {
    downloadTipsView = findViewById(R.id.layout_video_download_tips);
    tipsAnimView = (ImageView) downloadTipsView
        .findViewById(R.id.iv_anim_tips);
    downloadTipsView.findViewById(R.id.v_flow_click).setOnClickListener(this);

    // Negative 11 dp converted to pixels, passed as the last margin argument below.
    final float x = -ScreenUtils.dpToPx(11);

    // Posting defers the measurement until mobileLoginLayout has been laid out. The margin is the
    // view's left edge plus half its width; for example, a left edge of 300 px and a width of 120
    // px give 360 px, which lines the tips up with the centre of the mobile button.
    mobileLoginLayout.post(new Runnable() {
      @Override
      public void run() {
        int[] mobileLoginViewLocationAndSize = getViewLocationAndSize(mobileLoginLayout);
        float marginLeft = mobileLoginViewLocationAndSize[0] + mobileLoginViewLocationAndSize[2]
            / 2;
        ViewUtils.setSizeAndMargins(downloadTipsView, -1, -1, (int) marginLeft, 0, 0, (int) x);
      }
    });
  }

  /**
   * Returns {screen x, screen y, width, height}. Width and height come from measuring with
   * UNSPECIFIED specs, which gives the view's preferred size; that can differ from its laid-out
   * size.
   */
  public int[] getViewLocationAndSize(View view) {
    int[] value = new int[4];
    int[] position = new int[2];
    view.getLocationOnScreen(position);
    value[0] = position[0];
    value[1] = position[1];
    view.measure(View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED));
    value[2] = view.getMeasuredWidth();
    value[3] = view.getMeasuredHeight();
    return value;
  }


  /**
   * Handles the RxBus event with this tag. The payload is ignored, and the tips show only if the
   * stored ONSHOT_PRE_SUCCESS_INIT flag is true; the flag defaults to false when it was never
   * written.
   */
  @Subscribe(tags = {@Tag("ALIYUNLOGIN_ONSHOT_PRELOGIN")})
  public void preLoginForAliyunShot(String pState) {
    //预登录成功后是否展示flow
    boolean succ = SharedHelper2.getInstance().getBoolean("ONSHOT_PRE_SUCCESS_INIT", false);
    if (succ) {
      showDownloadTips(true);
    }

  }

  /**
   * flow效果展示逻辑
   *
   * @param show true 展示
   */
  private void showDownloadTips(boolean show) {
    // Any exception while showing or hiding is caught and printed, so it never reaches the caller.
    try {
      // Returns early when initDownloadTips has not yet bound the view.
      if (null == downloadTipsView) {
        return;
      }
      if (show) {
        // In landscape the view stays hidden and only its tag is set to true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          // 表明横屏显示
          downloadTipsView.setTag(true);
          return;
        } else {
          // Shows the view, plays the show animation and schedules the hide five seconds later;
          // the tag records that the tips are on.
          downloadTipsView.setVisibility(View.VISIBLE);
          downloadTipsView.setTag(true);
          tipsAnimView.setBackgroundResource(R.drawable.anim_onshot_show);
          final AnimationDrawable animationDrawable = (AnimationDrawable) tipsAnimView
              .getBackground();
          animationDrawable.start();
          tipsAnimView.postDelayed(new Runnable() {
            public void run() {
              showDownloadTips(false);
            }
          }, 5000);
        }

      } else {
        // Hiding plays the hide animation first; the view becomes GONE and its tag false only when
        // AnimationDrawableHelper reports that the animation has finished.
        tipsAnimView.setBackgroundResource(R.drawable.anim_onshot_hide);
        AnimationDrawable background = (AnimationDrawable) tipsAnimView
            .getBackground();
        new AnimationDrawableHelper(background,
            new AnimationDrawableHelper.AnimationFinishListener() {
              @Override
              public void onFinish() {
                downloadTipsView.setVisibility(View.GONE);
                downloadTipsView.setTag(false);
              }
            }).start();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void handleBack() {
    // Stops the countdown loop before finishing.
    counting = false;
    finish();
  }

  private void onLoginSuccess() {
    // Shared ending of every sign-in path; subscribers to the LOGIN_IN and PAIKE_LIST_TOP_HINT
    // tags are notified before this screen goes away.
    RxBus.get().post("LOGIN_IN", new Object());
    RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
    actionPresenter.showToastRes(R.string.login_success, false);
    // isLogout becomes false only when the caller tagged itself videoListFrag; any other tag,
    // including empty or null, sets it true.
    if (!TextUtils.isEmpty(tag) && "videoListFrag".equals(tag)) {
      MelsaNorApplication.isLogout = false;
    } else {
      MelsaNorApplication.isLogout = true;
    }

    // When a bind prompt is due, the bean is created if missing, stamped with the tag and passed
    // to the mobile binding screen, and this screen finishes at once.
    if (CommonUtils.shouldShowBindPrompt(tag)) {
      if (recordLoginBean == null) {
        recordLoginBean = new RecordLoginBean();
      }
      recordLoginBean.setIntentTag(tag);
      IntentNavigator.openMobileBinding(this, true, 3001,
          recordLoginBean);
      finish();
    } else {
      // Otherwise the screen finishes one second later, after handleMineAction runs when a tag is
      // present.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!TextUtils.isEmpty(tag)) {

            IntentNavigator.handleMineAction(RegisterAty.this, tag, recordLoginBean);
          }
          finish();
        }
      }, 1000);

    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_code_reacquire:// 获取验证码
        // The code request needs a non-blank account; trimming makes input made only of spaces
        // count as empty.
        if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
          requestVerCode();
        } else {
          showToastRes(R.string.error_input_account_null);
        }
        break;
      case R.id.tv_user_register_commit:
        // A blank account or code ends the tap silently; an unticked agreement shows a toast
        // instead of sending the check.
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
          return;
        }
        if (TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
          return;
        }
        if (!agreeCheckBox.isSelected()) {
          showToastRes(R.string.mypage_login_scan_mess);
          return;
        }
        requestRegister();
        break;
      // Each social button needs the agreement ticked, logs its click, then replaces
      // socialAuthHelper with a new helper and starts sign-in with the shared authCallback.
      case R.id.iv_user_login_wx:
        if (!agreeCheckBox.isSelected()) {
          showToastRes(R.string.mypage_login_scan_mess);
          return;
        }
        reportClick(StatCode.CLICK_WECHAT_LOGIN);

        socialAuthHelper = new WeixinLogin(this);
        socialAuthHelper.login(authCallback);
        break;
      case R.id.iv_user_login_qq:
        if (!agreeCheckBox.isSelected()) {
          showToastRes(R.string.mypage_login_scan_mess);
          return;
        }
        reportClick(StatCode.CLICK_QQ_LOGIN);

        socialAuthHelper = new QQLoginPlatform(this);
        socialAuthHelper.login(authCallback);
        break;
      case R.id.iv_user_login_wb:
        if (!agreeCheckBox.isSelected()) {
          showToastRes(R.string.mypage_login_scan_mess);
          return;
        }
        reportClick(StatCode.CLICK_WEIBO_LOGIN);

        socialAuthHelper = new SinaShareLogin(this);
        socialAuthHelper.login(authCallback);
        break;
      case R.id.iv_user_login_mobile:
        if (!agreeCheckBox.isSelected()) {
          showToastRes(R.string.mypage_login_scan_mess);
          return;
        }

        reportClick(StatCode.CLICK_MOBILE_LOGIN);
        // The tips are hidden before the token flow starts. Without the phone-state permission,
        // the token request is deferred to onRequestPermissionsResult.
        showDownloadTips(false);
        if (PermissionUtils2.hasPhoneStatePermission(this)) {
          addCustomView();
          actionPresenter.setLoading(true);
          OneClickLoginHelper.getInstance().getLoginToken();
        } else {
          PermissionUtils2.requestPhoneState(this);
        }
        break;
      case R.id.tv_mypage_user_priva_agreement://隐私协议

        // Both agreement links open CommonWebViewAty and choose the page through the urlType
        // extra.
        Intent intent = new Intent(RegisterAty.this, CommonWebViewAty.class);
        intent.putExtra("urlType", "Privacy_policy");
        startActivity(intent);

        break;
      case R.id.tv_mypage_user_login_agreement://用户协议

        Intent intent2 = new Intent(RegisterAty.this, CommonWebViewAty.class);
        intent2.putExtra("urlType", "User_agreement");
        startActivity(intent2);


        break;
      case R.id.v_login_check:
        // The button's selected state is the agreement tick that the other cases read.
        agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 5 continues the one-click flow. An empty grantResults array counts as
    // not granted, so the token is not requested.
    if (5 == requestCode) {
      boolean permission = grantResults.length > 0;
      // Any single denied entry clears the flag and stops the scan; for example, {GRANTED, DENIED}
      // gives false.
      for (int result : grantResults) {
        if (PackageManager.PERMISSION_GRANTED != result) {
          permission = false;
          break;
        }
      }
      if (permission) {
        actionPresenter.setLoading(true);
        OneClickLoginHelper.getInstance().getLoginToken();
      } else {
        // A denial leads to the explanatory dialog; its click listener does nothing, so the flow
        // ends there.
        showPhonePermissionDialog();
      }
    }
  }

  /**
   * Shows the phone-permission dialog with its title and description strings; the button handler
   * is empty.
   */
  protected void showPhonePermissionDialog() {

    CommonUtils.showLocationDialog(this, R.string.permission_phone_start, R.string.permission_phone_start_desc, new CommonDialog.CommonDialogClickListener() {
      @Override
      public void onButtonClick(View dialog, int which) {
      }
    });
  }

  /**
   * 认证登录 ，并记录登录信息
   */
  public void requestLogin() {
    // Cancels any pending call first, because request holds only one.
    if (request != null) {
      request.cancel();
      request = null;
    }
    // Sends the stored authToken; onStart shows loading, and onError hides it and toasts the
    // server message.
    request = ApiRequests.loginByAliyun(authToken, new DataCallback<LoginProtocol>() {
      @Override
      public void onStart() {
        actionPresenter.setLoading(true);
      }

      @Override
      public void onSuccess(LoginProtocol data) {
        // On success both login screens are closed by class name and the login info is saved with
        // the token encoded by EncodeUtils, before onLoginSuccess runs and unread marks are
        // refreshed.
        IntentNavigator.finishActivityByName(loginActivityName);
        IntentNavigator.finishActivityByName(loginEntryName);

        MelsaNorApplication melsaNorApplication = MelsaNorApplication.getInstance();
        melsaNorApplication.saveLoginInfo(data, 5, "5", EncodeUtils.encode(authToken));

        onLoginSuccess();

        UnReadMsgManager.getInstance().requestUnreadMarks();
      }

      @Override
      public void onError(String code, String msg) {
        actionPresenter.hideLoading();
        showToast(msg);
      }
    });
  }

  /**
   * 获取token 监听
   */
  private void initTokenListener() {
    // Each callback moves its work onto the UI thread with runOnUiThread before it touches views
    // or fields.
    tokenListener = new TokenResultListener() {
      @Override
      public void onTokenSuccess(String ret) {
        debugTextView = null;
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Logger.e("jktag==", "onTokenSuccess==333=");

            authToken = ret;
            // Closes the helper's auth screen and hides loading, whatever the result.
            OneClickLoginHelper.getInstance().quitAuthActivity();
            dismissLoading();

            // The returned string goes to requestLogin unless it contains all three markers
            // requestCode, msg and code, in which case nothing further happens; a string with msg
            // and code but no requestCode still triggers the login call.
            if (TextUtils.isEmpty(authToken) || !(authToken.contains("requestCode") && authToken.contains("msg")
                    && authToken.contains("code"))) {
              requestLogin();
            }
          }
        });
      }

      @Override
      public void onTokenFailed(String ret) {
        debugTextView = null;
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            OneClickLoginHelper.getInstance().quitAuthActivity();
            dismissLoading();
            Logger.e("jktag==", "获取token失败==333=" + ret);
            if (!TextUtils.isEmpty(ret)) {
              // A failure string that carries msg and code plus one of the listed error markers
              // gets a retry toast, and one naming the closed mobile network asks the user to
              // enable it; anything else, including an empty string, is only logged.
              if ((ret.contains("-8003") || ret.contains("-10001") || ret.contains("获得的手机授权码失败")) && (ret.contains("msg") && ret.contains("code"))) {
                showToast("取号失败，请稍后尝试");
              } else if (ret.contains("TokenFailedRet: mobile network close")) {
                showToast("请开启移动网络后重试！");
              }
            }
          }
        });
      }
    };
    // Replaces whatever listener the singleton helper held before.
    OneClickLoginHelper.getInstance().setAuthListener(tokenListener);
  }

  private void requestVerCode() {
    if (request != null) {
      request.cancel();
      request = null;
    }
    // isPhone is decided from the account before the call, so the success toast can say whether
    // the code went to a phone or to an email.
    final boolean isPhone = CommonUtils.isPhoneNumber(accountEdit.getText().toString().trim());
    request = ApiRequests.getVerCode(accountEdit.getText().toString().trim(), 1, new DataCallback<BaseProtocol>() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(BaseProtocol data) {

        // On success the code field gains focus with a phone keypad and the soft keyboard opens,
        // then the resend countdown starts.
        verCodeEdit.setFocusable(true);
        verCodeEdit.setFocusableInTouchMode(true);
        verCodeEdit.requestFocus();
        verCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        InputMethodManager m = (InputMethodManager) RegisterAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(verCodeEdit, 0);
        if (isPhone) {
          showToastRes(R.string.vercode_sendphone);
        } else {
          showToastRes(R.string.vercode_sendemail);
        }
        startCountdown();
      }

      @Override
      public void onError(String resultCode, String resultMsg) {
        showToast(resultMsg);
        // On failure the resend view is disabled for one second after the message toast.
        ViewDelayUtils.disableViewForMillis(reacquireView, 1000);
      }
    });
  }

  private void requestRegister() {
    // Loading shows before the pending call is cancelled and the check is sent; both callbacks
    // hide it.
    actionPresenter.setLoading(true);
    if (request != null) {
      request.cancel();
      request = null;
    }
    request = ApiRequests.checkVerCode(accountEdit.getText().toString().trim(), verCodeEdit.getText().toString().trim(), 1, new DataCallback<BaseProtocol>() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(BaseProtocol data) {
        actionPresenter.hideLoading();
        // A passed check hands the trimmed account and code, the tag when set, and the bean to
        // UserCreateAty, then closes this screen and both login screens.
        Intent intent = new Intent(RegisterAty.this, UserCreateAty.class);
        intent.putExtra("loginName", accountEdit.getText().toString().trim());
        intent.putExtra("verCode", verCodeEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(tag)) {
          intent.putExtra("TAG", tag);
        }
        intent.putExtra("recordLoginBean", recordLoginBean);
        RegisterAty.this.startActivity(intent);
        RegisterAty.this.finish();
        IntentNavigator.finishActivityByName(loginActivityName);
        IntentNavigator.finishActivityByName(loginEntryName);
      }

      @Override
      public void onError(String resultCode, String resultMsg) {
        actionPresenter.hideLoading();
        showToast(resultMsg);
        // Errors show twice: as a toast and in the inline errorTips text, which stays visible
        // afterwards.
        errorTips.setText(resultMsg);
        errorTips.setVisibility(View.VISIBLE);
      }
    });
  }

  private void startCountdown() {
    countdownThread = new Thread() {
      public void run() {
        // Each pass decrements first and then posts the new value, so a 60-second run shows 59
        // down to 0 with the resend view unclickable and greyed, sleeping one second between
        // passes.
        while (countdown > 0 && counting) {
          countdown--;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              reacquireView.setText(getString(R.string.reacquire_code, "" + countdown));
              reacquireView.setClickable(false);
              reacquireView.setTextColor(getResources().getColor(R.color.white));
              reacquireView.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
            }
          });
          try {
            Thread.sleep(1000);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // After the loop ends, whether it ran out or counting was cleared, the resend view becomes
        // clickable again with the style for the current account text. countdown then resets to
        // 60, so the text watcher resumes styling.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            reacquireView.setText(R.string.acquire_invite_code_recall);
            reacquireView.setClickable(true);
            updateReacquireStyle();
          }
        });
        countdown = countdownSeconds;
      }
    };
    countdownThread.start();
  }

  /**
   * Uses the grey style for a blank account and the highlighted style otherwise; it is called only
   * when no countdown is running.
   */
  private void updateReacquireStyle() {
    if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
      reacquireView.setTextColor(getResources().getColor(R.color.white));
      reacquireView.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
    } else {
      reacquireView.setTextColor(getResources().getColor(R.color.li_common_text_color));
      reacquireView.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results go to the helper from the latest social tap, if any, so its sign-in can complete.
    if (socialAuthHelper != null) {
      socialAuthHelper.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * 第三方登陆回调
   */
  SocialAuthHelper.AuthCallback authCallback = new SocialAuthHelper.AuthCallback() {
    @Override
    public void onPreLoad() {
      Logger.e(RegisterAty.this.logTag, "onPreLoad");
      actionPresenter.setLoading(true);
    }

    @Override
    public void onSuccess() {
      Logger.e(RegisterAty.this.logTag, "onSuccess");
      onLoginSuccess();
      IntentNavigator.finishActivityByName(loginActivityName);
      IntentNavigator.finishActivityByName(loginEntryName);
    }

    @Override
    public void onError(String tips) {
      Logger.e(RegisterAty.this.logTag, "onError:" + tips);
      actionPresenter.hideLoading();
      showToast(tips);
    }

    @Override
    public void onCancel() {
      Logger.e(RegisterAty.this.logTag, "onCancel");
      actionPresenter.hideLoading();
    }
  };

//  ============================一键登录====================================

  private void dismissLoading() {
    actionPresenter.hideLoading();
  }

  private void clearPendingState() {

  }

  /**
   * Restyles the resend and commit buttons whenever either text field changes.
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
      // Skipped while a countdown runs, so typing does not overwrite the countdown's grey style.
      if (countdown == countdownSeconds) {
        updateReacquireStyle();
      }
      // The commit button looks active only when both trimmed fields are non-empty; for example, a
      // filled account with a blank code stays grey.
      if (TextUtils.isEmpty(accountEdit.getText().toString().trim())
          || TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
        commitButton.setTextColor(getResources().getColor(R.color.white));
        commitButton.setBackgroundResource(R.drawable.corners_bg_99_storke_20cor);
      } else {
        commitButton.setTextColor(getResources().getColor(R.color.li_common_text_color));
        commitButton.setBackgroundResource(R.drawable.corners_bg_d7_storke_yell_20cor);
      }
    }
  }


}
