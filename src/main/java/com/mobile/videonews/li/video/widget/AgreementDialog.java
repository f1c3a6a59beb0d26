/*
 * Shows a consent dialog that the user cannot cancel. It loads an agreement page into a WebView
 * above two buttons and a short notice with tappable links to the user agreement and privacy
 * policy. The page address comes from the constructor, or else from LoadingConfigManager's cached
 * protocol, which loadPage fetches first when nothing is cached. The WebView stays invisible until
 * ProgressChromeClient reports half the page loaded, while AgreementWebViewClient records errors
 * on matching hosts in loadFailed so that onPageFinished hides the view instead. A button tap
 * reports its result to the listener, cancels the dialog and destroys the WebView.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;

import java.util.regex.Pattern;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    public static final int RESULT_LEFT = 1;
    public static final int RESULT_RIGHT = 2;
    public static final int RESULT_DISMISS = 3;


    /**
     * Only mode 1 shows and wires the two-button row in initContent; the field starts at 1 and no
     * setter is shown for it.
     */
    private int buttonMode = 1;

    private AgreementResultListener resultListener;
    private WebView webView;
    private Activity activity;
    private View contentView;
    private String url;
    /**
     * Set when progress first reaches 50, so the reveal in ProgressChromeClient runs once per
     * load; cleared again when a load error on a matching host is reported.
     */
    private boolean progressShown;
    /**
     * Set after an error on a URL that isAgreementUrl accepts; it blocks the progress reveal and
     * makes onPageFinished hide the page. Only the controller's reload click resets it.
     */
    private boolean loadFailed;

    private PageInfo pageInfo;

    /**
     * Controller wrapping the rl_web container; loadPage and the web clients drive its loading and
     * empty states.
     */
    protected ContentActionPresenter webController;


    public AgreementDialog(Activity context) {
        super(context, R.style.StyleDialogNetFlow);
        activity = context;
    }

    /**
     * A non-empty url here takes precedence over the configured address in getPageUrl and also
     * suppresses the configured title in getPageTitle.
     */
    public AgreementDialog(Activity context, String url) {
        super(context, R.style.StyleDialogNetFlow);
        activity = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置触摸屏幕外，Dialog不消失
        setCancelable(false);
        // setCancelable(false) already stops the back key from cancelling; this listener also
        // swallows the search key by returning true and passes every other key on.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    return true;
                return false;
            }
        });
        // Building the content in onCreate means the layout, WebView and page load are set up on
        // the first show, not at construction; reportAreaClick depends on the pageInfo created
        // here.
        setupDialog();
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void setupDialog() {
        pageInfo = ActionLogHelper.createPageInfo("", ReportCodes.AGREEMENT_TIPS_PAGE);
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_agree_pro, null);
        setContentView(contentView);
        initContent(contentView);

        Window dialogWindow = this.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width, truncated: on a 1080 px wide screen the dialog is 864
        // px wide, and the height keeps the value the window attributes already hold.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        dialogWindow.setAttributes(lp);

        // 设置触摸屏幕外，Dialog不消失
        setCanceledOnTouchOutside(false);

    }

    /**
     * 加载内容
     *
     * @param contentView2
     */
    private void initContent(View contentView2) {
        final View root = contentView2;
        // A reload click clears loadFailed before loading again, so the progress reveal can run on
        // the retry.
        webController = new DefaultActionPresenter(activity, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) root.findViewById(R.id.rl_web);
            }

            @Override
            public void onReloadClick() {
                loadFailed = false;
                loadPage();
            }

            @Override
            protected boolean ensurePageInfo() {
                return true;
            }

        };
        webController.setBottomMenuVisible(true);

        // JavaScript is on and caching is off (LOAD_NO_CACHE), so every load, retries included,
        // goes to the network; wide viewport with overview mode fits the page to the dialog width.
        webView = (WebView) root.findViewById(R.id.wv_common_html);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new AgreementWebViewClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 页面内媒体播放无需用户手势
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Kept in the layout but hidden until ProgressChromeClient reveals it at 50% progress, so
        // a blank or half-drawn page is not shown.
        webView.setVisibility(View.INVISIBLE);
        loadPage();

        final TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
        final TextView tvTitle = (TextView) root.findViewById(R.id.tv_content_title);
        // The title view keeps its layout text when getPageTitle is empty, which is always the
        // case when a url was passed to the constructor.
        if (!TextUtils.isEmpty(getPageTitle())) {
            tvTitle.setText(getPageTitle());
        }
        // Span ranges are character offsets into this text: 9 to 15 covers the bracketed user
        // agreement name (end offset 15 excludes the joining character after it), and 16 to 22
        // covers the bracketed privacy policy name; rewording the text means recomputing both
        // ranges.
        SpannableString spanableInfo = new SpannableString("您可通过阅读完整版「用户协议」和「隐私政策」了解详尽的条款内容");
        spanableInfo.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     //点击事件处理
                                     Intent intent = new Intent(activity,CommonWebViewAty.class);
                                     // Only the urlType extra is sent; no address is passed from
                                     // here.
                                     intent.putExtra("urlType", "User_agreement");
                                     activity.startActivity(intent);
                                 }

                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(Color.parseColor("#FF6200"));
                                     ds.setUnderlineText(false);      //去掉下划线
                                 }
                             }
                , 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan(){

                                 @Override
                                 public void onClick(View widget) {
                                     //点击事件处理
                                     Intent intent = new Intent(activity,CommonWebViewAty.class);
                                     intent.putExtra("urlType", "Privacy_policy");
                                     activity.startActivity(intent);
                                 }

                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(Color.parseColor("#FF6200"));
                                     ds.setUnderlineText(false);      //去掉下划线
                                 }
                             }
                , 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spanableInfo);
        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight color keeps a tapped range from being painted as selected.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.transparent));
        tvContent.setVisibility(View.VISIBLE);
        View layoutTwoBtn = root.findViewById(R.id.layout_two_btn);

        Button btnLeft = (Button) root.findViewById(R.id.btn_h_left);
        Button btnRight = (Button) root.findViewById(R.id.btn_h_right);
        // Both buttons share this dialog as their listener; onClick tells them apart by view id.
        if (buttonMode == 1) {
            layoutTwoBtn.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
        }
    }

    /**
     * 点击按钮的回调
     *
     * @param type 点击的按钮类型
     */
    private void notifyResult(int type) {
        // Without a listener the result is dropped, but onClick still closes the dialog.
        if (resultListener != null) {
            resultListener.onResult(this, type);
        }
    }

    /**
     * Logs a click for the given area under this dialog's page request id; pageInfo is created in
     * setupDialog, so a call before the first show finds it null.
     */
    public void reportAreaClick(String areaId) {
        AreaInfo areaInfo = new AreaInfo(pageInfo.getReq_id(), areaId);
        ActionLogHelper.buildClickLog(pageInfo, null, areaInfo, null);
    }

    // 自定义按钮的回调
    @Override
    public void onClick(View v) {
        // Any other view id leaves type at 0, and that 0 is still passed to the listener.
        int type = 0;
        switch (v.getId()) {
            case R.id.btn_h_left:
                type = RESULT_LEFT;
                break;
            case R.id.btn_h_right:
                type = RESULT_RIGHT;
                break;
        }
        // The listener hears the result before cancel, while the dialog is still showing;
        // afterwards the WebView is stopped, detached from its parent and destroyed, so this
        // dialog cannot load a page again.
        notifyResult(type);
        cancel();
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    public void setResultListener(AgreementResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 自定义结果回调接口
     */
    public interface AgreementResultListener {
        void onResult(AgreementDialog dialog, int type);
    }

    private void loadPage() {
        webController.setLoadMoreEnabled(false);
        // With no URL yet, the loading config is fetched and the URL checked again in the
        // callback; an error or a still-empty URL ends in hideEmpty without any load.
        if (TextUtils.isEmpty(getPageUrl())) {
            LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
                @Override
                public void onSuccess(LoadingProtocol response) {
                    if (TextUtils.isEmpty(getPageUrl())) {
                        webController.hideEmpty();
                    } else {
                        // 首先，手动同步cookie
                        MelsaNorApplication.getInstance().syncCookiesToWebView(webView, getPageUrl());
                        webView.loadUrl(getPageUrl());
                    }

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(String code, String message) {
                    webController.hideEmpty();
                }
            });
        } else {
            // 首先，手动同步cookie
            MelsaNorApplication.getInstance().syncCookiesToWebView(webView, getPageUrl());
            webView.loadUrl(getPageUrl());
        }
    }

    private class AgreementWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returning false keeps every navigation, link taps included, inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }


        /**
         * After a good load, showLoading is also called here, which covers pages that finished
         * without a progress report of 50 or more; after a flagged failure the page is hidden and
         * hideEmpty is called instead.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadFailed) {
                if (!progressShown) {
                    webController.showLoading();
                }
            } else {
                webView.setVisibility(View.INVISIBLE);
                webController.hideEmpty();
            }
        }

        /**
         * Only failures on URLs that isAgreementUrl accepts count, so an error on another host,
         * such as a third-party resource, leaves the load marked as good.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                boolean flag = isAgreementUrl(request.getUrl().toString());
                if (flag) {
                    loadFailed = true;
                    progressShown = false;
                }
            } catch (Exception e) {
                // If reading the request URL throws, the error is printed and the load state is
                // left unchanged.
                e.printStackTrace();
                super.onReceivedError(view, request, error);
            }
        }

        /**
         * Older overload, called by WebView before API 23, applying the same host check to
         * failingUrl.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            boolean flag = isAgreementUrl(failingUrl);

            if (flag) {
                loadFailed = true;
                progressShown = false;
            }
        }
    }


    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress values are cumulative percentages: for reports of 10, 40, 60 and 100 the
            // view is revealed at 60 only, because progressShown turns true there and blocks later
            // reports; a flagged failure blocks the reveal entirely.
            if (newProgress >= 50 && !progressShown && !loadFailed) {
                webView.setVisibility(View.VISIBLE);
                progressShown = !progressShown;
                webController.showLoading();
            }

        }
    }

    /**
     * Accepts a URL made of an optional http or https scheme, a required "://", one of the fixed
     * hosts in the pattern and at least one more non-whitespace character; matches() requires the
     * whole string to fit, and null or empty input returns false before the pattern is compiled.
     */
    private boolean isAgreementUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("^((https|http)?:\\/\\/)(((www|app)\\.(videoapp\\.example|mediaapp\\.example)|(203\\.0\\.113\\.10))|(credit\\.partner\\.example))[^\\s]+");// 验证

        return pattern.matcher(url).matches();
    }

    /**
     * Precedence: the constructor url, then the cached protocol's agreement tips address, then
     * null when nothing is cached.
     */
    private String getPageUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (LoadingConfigManager.getInstance().getProtocol() != null
                && LoadingConfigManager.getInstance().getProtocol().getStaticHtmls() != null) {
            return LoadingConfigManager.getInstance().getProtocol().getStaticHtmls().getAgreement_tips();
        }
        return null;
    }

    /**
     * Returns a title only when no url was given to the constructor; otherwise null, so the
     * layout's own title text stays.
     */
    private String getPageTitle() {
        if (!TextUtils.isEmpty(url)) {
            return null;
        }
        if (LoadingConfigManager.getInstance().getProtocol() != null
                && LoadingConfigManager.getInstance().getProtocol().getConfigInfo() != null) {
            return LoadingConfigManager.getInstance().getProtocol().getConfigInfo().getAgreementTipTitle();
        }
        return null;
    }

}
