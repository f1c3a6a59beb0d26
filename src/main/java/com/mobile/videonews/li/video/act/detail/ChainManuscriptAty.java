package com.mobile.videonews.li.video.act.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.sdk.app.AppSettings;
import com.mobile.videonews.li.sdk.app.BaseApplication;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.frag.detail.ChainManuscriptFrag;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.webjs.JsBridge;

import java.util.Map;

/**
 * Linked article ("chain" manuscript) or any in-app web page: hosts ChainManuscriptFrag with the
 * page of the "link" extra. "showBottomBar" false shows the page alone, without the top bar;
 * "webBack" true makes back step through the page history before leaving. Files the page offers
 * for download are handed to the browser.
 */
public class ChainManuscriptAty extends BaseDelayAty implements View.OnClickListener {

    /**
     * Download listener the page fragment puts on its web view.
     */
    public interface ManuscriptDownloadListener extends DownloadListener {
    }

    private ChainManuscriptFrag manuscriptFrag;
    private View topBar;

    private String link;
    private String contId;
    private String forwordType;
    private boolean showBottomBar = true;
    private boolean webBack = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chain_manuscript;
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        link = extras.getString("link");
        contId = extras.getString("contId");
        forwordType = extras.getString("forwordType");
        showBottomBar = extras.getBoolean("showBottomBar", true);
        webBack = extras.getBoolean("webBack", false);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.layout_chain_manuscript_top);
        findViewById(R.id.iv_chain_manuscript_back).setOnClickListener(this);
        topBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        if (TextUtils.isEmpty(link)) {
            finish();
            return;
        }
        manuscriptFrag = new ChainManuscriptFrag();
        // The listeners must be in place before the fragment builds its web view in initData.
        manuscriptFrag.setJsListener(jsListener);
        manuscriptFrag.setDownloadListener(downloadListener);
        manuscriptFrag.setPageListener(pageListener);
        Bundle bundle = new Bundle();
        bundle.putString("url", link);
        bundle.putString("contId", contId);
        bundle.putString("forwordType", forwordType);
        manuscriptFrag.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_chain_manuscript_content, manuscriptFrag);
        transaction.commit();
    }

    @Override
    public void onDelayed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chain_manuscript_back) {
            handleBack();
        }
    }

    @Override
    public void handleBack() {
        if (webBack && manuscriptFrag != null && manuscriptFrag.goBack()) {
            return;
        }
        finish();
    }

    @Override
    public void resumeWork() {
        ScreenUtils.applyWindowStyle(this, true, true);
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
    public void startWork() {
    }

    @Override
    public void destroyWork() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comment and share results belong to the page.
        if (manuscriptFrag != null) {
            manuscriptFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Page calls go to the page presenter's handler; the request headers are answered at once, and
     * only to the app's own pages.
     */
    private JsBridge.IntentHandler jsListener = new JsBridge.IntentHandler() {
        @Override
        public String handleIntent(int what, Object data) {
            if (manuscriptFrag == null || manuscriptFrag.getWebPresenter() == null) {
                return "";
            }
            if (what == JsBridge.JS_INTENT_HEADERS) {
                if (!manuscriptFrag.getWebPresenter().isPageUrlValid()) {
                    return "";
                }
                AppSettings settings = BaseApplication.getInstance().createAdapter();
                if (settings == null) {
                    return "";
                }
                Map<String, String> headers = settings.getHeaders();
                return GsonUtil.toJson(headers, new TypeToken<Map<String, String>>() {
                }.getType());
            }
            Message msg = new Message();
            msg.what = what;
            msg.obj = data;
            manuscriptFrag.getWebPresenter().getHandler().sendMessage(msg);
            return "";
        }
    };

    private ManuscriptDownloadListener downloadListener = new ManuscriptDownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            CommonUtils.openUrlInBrowser(ChainManuscriptAty.this, url, false);
        }
    };

    private ChainManuscriptFrag.PageListener pageListener = new ChainManuscriptFrag.PageListener() {
        @Override
        public void onPageStarted(String url) {
        }

        @Override
        public void onUrlIntercepted(WebView view, String url) {
            // A link tapped in the page opens in the same view; back walks back when webBack is set.
            view.loadUrl(url);
        }
    };
}
