/*
 * Shows one web page whose address comes from the loaded startup config, chosen by the "urlType"
 * intent extra. Some types also get a bottom bar for signing an agreement or confirming account
 * deletion. handleIntent reads the extras, initView binds the views, and initListener sets up the
 * WebView and page helper and then calls loadPage, which fetches the config first when getPageUrl
 * has no address yet. The WebView stays hidden until the chrome client sees 50% progress or the
 * page client sees the load finish. The shared flags loadError and progressReached decide whether
 * the page is shown or the helper's hideEmpty is called. Confirm buttons open a CommonDialog whose
 * second option sends a request held in protocolCall.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用网页展示页
 */
public class CommonWebViewAty extends BaseDelayAty {
    private WebView webView;
    /** webView顶部view */
    private View divider;
    private CustomTitleBar2 titleBar;
    private TextView agreeSignView;

    /**
     * Value of the intent's "urlType" extra. getPageUrl maps it to an address, and the show*
     * methods compare it to fixed strings to decide which bottom controls appear.
     */
    private String urlType;
    /**
     * Filled from the "title" extra. initListener shows empty text when it is null or empty.
     */
    private String title = "";
    /**
     * Set only when a request to an allowed URL fails. While it is true, the progress reveal is
     * skipped and onPageFinished hides the page. It is cleared by handleIntent and by the reload
     * action.
     */
    private boolean loadError;
    /**
     * True once the page has been revealed for the current load, so the reveal and its showLoading
     * call happen once. Cleared again after an allowed-URL error.
     */
    private boolean progressReached;

    /**
     * Button labels for whichever dialog gets built. They are reloaded from resources on every
     * confirm tap.
     */
    private String[] signOptions = null;
    /**
     * One field shared by all three confirm flows and created lazily on the first tap. Later taps
     * reuse it with the labels and listener it was built with.
     */
    private CommonDialog signDialog;

    /**
     * Content container. Its bottom margin is raised to 52dp for the sign bar or to 100dp for the
     * delete buttons so those controls do not cover the page.
     */
    private RelativeLayout outlineContent;
    private LinearLayout signBackground;
    private LinearLayout destroyContent;
    // 已配置过的host
    private String host = "";

    /**
     * Buttons for the delete agreement: the first closes the page and the second opens the confirm
     * dialog.
     */
    private TextView checkButton1;
    private TextView checkButton2;
    /**
     * 提交数据请求
     */
    private ProtocolRequest protocolCall;


    private void parseHost(String url) {
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Both flags start cleared so the reveal logic in the two clients runs from scratch for
        // this intent.
        loadError = false;
        progressReached = false;

        urlType = intent.getStringExtra("urlType");
        title = intent.getStringExtra("title");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_html;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.wv_common_html);
        divider = findViewById(R.id.view_line);
        titleBar = findViewById(R.id.ctb_common_html_top);
        agreeSignView = findViewById(R.id.tv_take_agree_sign);
        outlineContent = (RelativeLayout) findViewById(R.id.rl_outline_content);
        signBackground = (LinearLayout) findViewById(R.id.ll_take_agree_sign_background);
        destroyContent = findViewById(R.id.rl_destroy_content);
        checkButton1 = findViewById(R.id.tv_check_button1);
        checkButton2 = findViewById(R.id.tv_check_button2);
    }

    @Override
    public void initListener() {
        // The helper wraps the activity's root container. Its reload action clears loadError
        // before loading again; otherwise onPageFinished would keep hiding the page.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) CommonWebViewAty.this.findViewById(R.id.rv_activity_common_wb_html);
            }

            @Override
            protected boolean canRefresh() {
                return true;
            }

            @Override
            public void onReloadClick() {
                loadError = false;
                loadPage();
            }
        };
        pageHelper.setBottomMenuVisible(true);
        // JavaScript is on, and wide viewport plus overview mode fit the page width to the screen.
        // LOAD_NO_CACHE makes every load fetch again, and media may play without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Stays invisible until a progress or finish callback reveals it, so a failed page is
        // never made visible by this code.
        webView.setVisibility(View.INVISIBLE);
        // Uses whatever address the current config yields. If there is none yet, host stays empty.
        parseHost(getPageUrl());
        loadPage();
        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        } else {
            titleBar.setTitleText("");
        }
        titleBar.setBackgroundResource(R.color.li_common_white);
        // These types hide the divider above the WebView; every other type keeps it.
        if (!TextUtils.isEmpty(urlType) && (urlType.equals("Contact_us") || urlType.equals("About_us")
                || urlType.equals("Copyright_declar") || urlType.equals("User_agreement")
                || urlType.equals("Attention_us") || urlType.equals("Bianke_agreement")
                || urlType.equals("Privacy_policy")
                || urlType.equals("Credit_url")
                || urlType.equals("YoungForget_url")
                || urlType.equals("Destroy_agreement"))) {
            divider.setVisibility(View.GONE);
        }
        // Hidden by default. Each of the next three calls tests urlType against a different value,
        // so at most one of them shows bottom controls.
        agreeSignView.setVisibility(View.GONE);
        showSignAgreeButton();
        showBiankeSignButton();
        showDestroyButtons();

    }

    /**
     * 显示同意拍客协议sign
     */
    private void showSignAgreeButton() {
        // Only the "Shooters-agreement" type shows the sign bar and lifts the content 52dp above
        // it.
        if (!TextUtils.isEmpty(urlType)
                && urlType.equals("Shooters-agreement")) {
            agreeSignView.setVisibility(View.VISIBLE);
            signBackground.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) outlineContent.getLayoutParams();
            param.setMargins(0, 0, 0, ScreenUtils.dp2px(52));
            outlineContent.setLayoutParams(param);
            agreeSignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signOptions = getResources().getStringArray(
                            R.array.btn_select_sign);
                    // Built on first tap. Position 0 cancels the dialog; position 1 disables
                    // refresh and submits the shooter agreement.
                    if (signDialog == null) {
                        signDialog = new CommonDialog(CommonWebViewAty.this,
                                null,
                                getResources().getString(R.string.if_paike_sign_agree),
                                signOptions, 1);
                        signDialog
                                .setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                                    @Override
                                    public void onButtonClick(View view,
                                                              int position) {
                                        switch (position) {
                                            case 0:
                                                signDialog.cancel();
                                                break;
                                            case 1:
                                                pageHelper.setRefreshEnabled(false);
                                                submitPaikeSign();
                                                break;
                                        }
                                    }
                                });
                    }
                    signDialog.show();
                }
            });
        }
    }

    /**
     * 显示同意编客协议sign
     */
    private void showBiankeSignButton() {
        // Same bar and margin as the shooter case, but position 1 in the dialog submits through
        // submitEditerSign.
        if (!TextUtils.isEmpty(urlType)
                && urlType.equals("Bianke_agreement")) {
            agreeSignView.setVisibility(View.VISIBLE);
            signBackground.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) outlineContent.getLayoutParams();
            param.setMargins(0, 0, 0, ScreenUtils.dp2px(52));
            outlineContent.setLayoutParams(param);
            agreeSignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signOptions = getResources().getStringArray(
                            R.array.btn_select_sign);
                    // Created only if no dialog exists yet, with the same labels and message
                    // resources as the shooter dialog.
                    if (signDialog == null) {
                        signDialog = new CommonDialog(CommonWebViewAty.this,
                                null,
                                getResources().getString(R.string.if_paike_sign_agree),
                                signOptions, 1);
                        signDialog
                                .setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                                    @Override
                                    public void onButtonClick(View view,
                                                              int position) {
                                        switch (position) {
                                            case 0:
                                                signDialog.cancel();
                                                break;
                                            case 1:
                                                pageHelper.setRefreshEnabled(false);
                                                submitEditerSign();
                                                break;
                                        }
                                    }
                                });
                    }
                    signDialog.show();
                }
            });
        }
    }

    /**
     * 显示注销的按钮
     */
    private void showDestroyButtons() {
        // Only the "Destroy_agreement" type shows the two buttons and raises the content by 100dp.
        if (!TextUtils.isEmpty(urlType)
                && urlType.equals("Destroy_agreement")) {
            destroyContent.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) outlineContent.getLayoutParams();
            param.setMargins(0, 0, 0, ScreenUtils.dp2px(100));
            outlineContent.setLayoutParams(param);
            // 不同意
            checkButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // 同意
            checkButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signOptions = getResources().getStringArray(
                            R.array.btn_select_destroyr);
                    // Uses its own labels and message and passes 2 rather than 1 as the last
                    // constructor argument. Position 1 disables refresh and submits the deletion.
                    if (signDialog == null) {
                        signDialog = new CommonDialog(CommonWebViewAty.this,
                                null, getResources().getString(R.string.permission_photo_start_des_agree), signOptions,2);
                        signDialog
                                .setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                                    @Override
                                    public void onButtonClick(View view, int position) {
                                        switch (position) {
                                            case 0:
                                                signDialog.cancel();
                                                break;
                                            case 1:
                                                pageHelper.setRefreshEnabled(false);
                                                submitDestroySign();
                                                break;
                                        }
                                    }
                                });
                    }
                    signDialog.show();
                }
            });
        }
    }

    /**
     * 同意拍客协议
     */
    public void submitPaikeSign() {
        // Any earlier request is cancelled before the new one is stored, so protocolCall holds
        // only the latest call.
        if (null != protocolCall) {
            protocolCall.cancel();
            protocolCall = null;
        }
        protocolCall = ApiRequests.signPaikeAgreement(new DataCallback<BaseProtocol>() {

            @Override
            public void onSuccess(BaseProtocol object) {
                // On success a bus event is posted, RESULT_OK is set for the caller, and the
                // helper shows a result toast.
                RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
                setResult(RESULT_OK);
                pageHelper.showResultToast(R.string.paike_sign_agree, true);
            }

            @Override
            public void onError(String code, String msg) {
                // On failure the server message is toasted and the helper's showLoading is called.
                showToast(msg);
                pageHelper.showLoading();
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * 同意编客协议
     */
    public void submitEditerSign() {
        if (null != protocolCall) {
            protocolCall.cancel();
            protocolCall = null;
        }
        protocolCall = ApiRequests.signBiankeAgreement(new DataCallback<BaseProtocol>() {
            @Override
            public void onSuccess(BaseProtocol object) {
                // Opens the task screen before setting the result and showing the toast.
                Intent intent = new Intent(CommonWebViewAty.this, EditerTaskAty.class);
                startActivity(intent);
                setResult(RESULT_OK);
                pageHelper.showResultToast(R.string.paike_sign_agree, true);
            }
            @Override
            public void onError(String code, String msg) {
                showToast(msg);
                pageHelper.showLoading();
            }
            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 注销同意协议
     */
    public void submitDestroySign() {
        if (null != protocolCall) {
            protocolCall.cancel();
            protocolCall = null;
        }
        protocolCall = ApiRequests.destroy(new DataCallback<BaseProtocol>() {
            @Override
            public void onSuccess(BaseProtocol object) {
                //清除登录信息
                MelsaNorApplication.getInstance().clearLoginState();
                //关闭所有注销相关页面
                IntentNavigator.finishActivityByName("com.mobile.videonews.li.video.act.modify.OffAccountAty");
                IntentNavigator.finishActivityByName("com.mobile.videonews.li.video.act.modify.AccountEditAty");
                RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
                RxBus.get().post("SETTING_LOGIN_OUT", new Object());
                setResult(RESULT_OK);
                pageHelper.showResultToast(R.string.destroy_sign_agree, true);
            }

            @Override
            public void onError(String code, String msg) {
                // The server message is ignored; a fixed failure string is shown instead.
                showToastRes(R.string.destroy_sign_agree_fail);
                pageHelper.showLoading();
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void startWork() {

    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void restartWork() {
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void resumeWork() {
        // Runs on every resume, so the translucent status bar is reapplied after returning from
        // other screens.
        ScreenUtils.setStatusBarTranslucent(CommonWebViewAty.this, true, true);
    }

    @Override
    public void stopWork() {
    }

    @Override
    public void destroyWork() {
        // Cancels the pending request and stops and destroys the WebView, so no callback reaches a
        // destroyed page.
        if (null != protocolCall) {
            protocolCall.cancel();
            protocolCall = null;
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    /**
     * Refresh is disabled first. Cookies for the address are synced into the WebView before each
     * load.
     */
    private void loadPage() {
        pageHelper.setRefreshEnabled(false);
        if (TextUtils.isEmpty(getPageUrl())) {
            // With no address yet, the startup config is fetched and the address is looked up
            // again. If it is still empty or the fetch fails, the helper's hideEmpty is called.
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                @Override
                public void onSuccess(LoadingProtocol object) {
                    if (TextUtils.isEmpty(getPageUrl())) {
                        pageHelper.hideEmpty();
                    } else {
                        MelsaNorApplication.getInstance().syncCookiesToWebView(webView,getPageUrl());
                        webView.loadUrl(getPageUrl());
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    pageHelper.hideEmpty();
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            MelsaNorApplication.getInstance().syncCookiesToWebView(webView,getPageUrl());
            webView.loadUrl(getPageUrl());
        }
    }

    /**
     * 判断是否为允许的站点链接
     */
    private boolean isAllowedUrl(String url) {
        // A null or empty URL never matches.
        if (TextUtils.isEmpty(url)) return false;
        // Needs an optional http or https scheme, then "://", one of the listed hosts or the IP
        // address, and at least one more non-space character. Because matches() must fit the whole
        // string, a bare host fails while the same host plus "/page" passes.
        String patternStr = "^((https|http)?:\\/\\/)(((www|app)\\.(newsapp\\.example|mediahub\\.example)|(203\\.0\\.113\\.10))|(credit\\.cecdc\\.com))[^\\s]+";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    private String getPageUrl() {
        // Returns null when the config, its static page table or urlType is missing, and for any
        // type not listed below.
        if (LoadingConfigManager.getInstance().getProtocol()==null||LoadingConfigManager.getInstance().getProtocol().getStaticHtmls()==null||TextUtils.isEmpty(urlType)) return null;
        if (urlType.equals("Contact_us")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getContact_us();
        } else if (urlType.equals("Attention_us")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getAttention_us();
        } else if (urlType.equals("Disclaimer")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getDisclaimer();
        } else if (urlType.equals("Privacy_agreement")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getPrivacy_agreement();
        } else if (urlType.equals("User_agreement")) {
            // The config is known to be present here. Only an empty entry falls back to a fixed
            // path built by ApiRequests.buildUrl.
            if (LoadingConfigManager.getInstance().getProtocol()!=null&& LoadingConfigManager.getInstance().getProtocol().getStaticHtmls()!=null&&!TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getUser_agreement())) {
                return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getUser_agreement();
            }else{
                return ApiRequests.buildUrl("/clt/page/v4/user-agreement.jsp");
            }
        } else if (urlType.equals("Earnings_instruction")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getEarnings_instruction();
        } else if (urlType.equals("Withdraw_deposit")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getWithdraw_deposit();
        } else if (urlType.equals("About_us")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getAbout_us();
        } else if (urlType.equals("Copyright_declar")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getCopyright_declar();
        } else if (urlType.equals("Paike_map")) {
            // Reads the map section of the config rather than the static page table.
            return LoadingConfigManager.getInstance().getProtocol().getPaikeMapInfo().getUrl();
        } else if (urlType.equals("How_become_paike")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getHow_become_paike();
        } else if (urlType.equals("Paike_rank_exp")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getPaike_rank_exp();
        } else if (urlType.equals("Shooters-agreement")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getShooters_agreement();
        } else if (urlType.equals("Bianke_agreement")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getBianke_agreement();
        } else if (urlType.equals("Bianke_income_explain")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getBianke_income_explain();
        } else if (urlType.equals("Privacy_policy")) {
            // Same fallback rule as the user agreement, using the privacy policy path.
            if (LoadingConfigManager.getInstance().getProtocol()!=null&& LoadingConfigManager.getInstance().getProtocol().getStaticHtmls()!=null&&!TextUtils.isEmpty(LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getPrivacy_policy())) {
                return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getPrivacy_policy();
            }else{
                return ApiRequests.buildUrl("/clt/page/v4/privacy-policy.jsp");
            }
        } else if (urlType.equals("Credit_url")) {
            // Reads the config-info section rather than the static page table.
            return LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getCreditUrl();
        } else if (urlType.equals("YoungForget_url")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getYoungForgetPwd();
        } else if (urlType.equals("Destroy_agreement")) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getDestroy_agreement();
        } else {
            return null;
        }
    }


    /**
     * Records failures on allowed URLs in the shared flags and reveals or hides the page when a
     * load ends.
     */
    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigated link itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            if (!loadError) {
                // A page can finish without any progress callback reaching 50. In that case it is
                // shown here and the page helper gets the showLoading call it would have got at 50%.
                if (!progressReached) {
                    webView.setVisibility(View.VISIBLE);
                    progressReached = true;
                    pageHelper.showLoading();
                }
            } else {
                // After an allowed-URL error, the page is hidden and the helper's hideEmpty is
                // called. progressReached stays false, so a later reload can reveal the page.
                webView.setVisibility(View.INVISIBLE);
                pageHelper.hideEmpty();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                // Only failures on allowed URLs set the flags. A failing resource from any other
                // host leaves the page's state unchanged.
                if (isAllowedUrl(request.getUrl().toString())) {
                    loadError = true;
                    progressReached = false;
                }
            } catch (Exception e) {
                // If reading the request URL throws, the error is logged and the flags are not
                // touched.
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Applies the same allowed-URL rule in the callback form that passes the failing URL
            // as a string.
            if (isAllowedUrl(failingUrl)) {
                loadError = true;
                progressReached = false;
            }
        }
    }

    /**
     * Reveals the WebView part way through loading instead of waiting for the load to finish.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the first callback at 50 or above reveals the page. For example, 30 does
            // nothing, 60 reveals it and sets progressReached, and 80 and 100 then skip. The flag
            // can only be false here, so flipping it makes it true.
            if (newProgress >= 50 && !progressReached && !loadError) {
                webView.setVisibility(View.VISIBLE);
                progressReached = !progressReached;
                pageHelper.showLoading();
            }
        }
    }

    @Override
    public void handleBack() {
        // Back simply closes the page, whatever the WebView's own history.
        finish();
    }

}
