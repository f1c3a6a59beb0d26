/*
 * Shows a post or news article as a web page under one of three native headers, picked by
 * titleStyle from the launch intent. handleIntent reads the extras. initView then builds the
 * action presenter, the header (which starts requestDetail), the web view and the delete dialog.
 * initListener, which uses fields set in initView, wires pull-to-refresh, load-more and the
 * JsWebPresenter. requestDetail fetches the post or news detail, fills pageInfo and loads the
 * returned URL. Page scripts reach the activity through JsBridge and the presenter's handler.
 * Collect actions go through doCollect, which keeps the requested state in pendingCollectAction
 * until the user is logged in.
 */
package com.mobile.videonews.li.video.act.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.li.libaseplayer.base.BaseLiMediaPlayerView;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.DetailAcy;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.detail.action.SharePresenter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSResult;
import com.mobile.videonews.li.video.bean.JSSubColumn;
import com.mobile.videonews.li.video.bean.JsShare;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NewsDetailInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.NewsDetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.post.PostDetailProtocol;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.WebViewUtils;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.webjs.JsWebPresenter;
import com.mobile.videonews.li.video.widget.BottomMenuView;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.V3BottomToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for detail actions such as collect feedback and toasts, as the click listener
 * for the header checkbox, and as the JsWebPresenter callback for events raised by the page's
 * scripts.
 */
public class WebTitleStyleAty extends DetailAcy implements DetailActionView, View.OnClickListener, JsWebPresenter.PresenterCallback {
    /**
     * Defaults to 2 and can be replaced by the intent extra. It picks the header in addTitleView
     * and the request in requestDetail; style 3 hides the menu. In notifyCollectResult, style 2
     * updates the checkbox, while any other style reports back to the page script. A value other
     * than 1, 2 or 3 matches no branch in addTitleView or requestDetail, so no detail is fetched.
     */
    private int titleStyle = 2; // 1带专题 2带收藏 3近期热点样式
    /**
     * First read from the extras. For styles 1 and 2 it is replaced by the server's post after a
     * successful detail request. doCollect, onClick, the share menu and handleBack all read it.
     */
    private PostInfo postInfo;
    private CheckBox collectCheckBox;
    private ErrorWebLayout errorWebLayout;
    private PtrClassicFrameLayout ptrLayout;
    private JsWebPresenter webPresenter;
    private SimpleDraweeView topicLogoView;
    private TextView topicTitleView;
    private String communityId;
    private String communityName;
    private String communityLogo;

    /**
     * Taken from the extras. It is passed to both detail requests and is used for the news like,
     * share and click logs. It stays null when the intent has no extras at all.
     */
    private String contId;
    /**
     * Set only by a successful style-3 detail request. The toolbar share and comment buttons read
     * it.
     */
    private NewsDetailInfo newsInfo;
    /**
     * Holds the collect state requested while the user was logged out. resumeWork replays it once
     * the user is logged in, and doCollect clears it when it goes ahead.
     */
    private String pendingCollectAction;
    /**
     * Comment id received from the page's delete request. It is later pasted into the
     * commentsDelete script call when the user confirms.
     */
    private String pendingCommentId;
    private BottomSelectPopupWindow deleteDialog;
    private V3BottomToolBar bottomToolBar;

    protected SharePresenter shareHelper;
    /**
     * The in-flight collect call. cancelRequest drops it before doCollect sends a new one.
     */
    protected ProtocolRequest collectRequest;
    /**
     * The in-flight detail call. It is cancelled before every new fetch and when leaving through
     * handleBack.
     */
    private ProtocolRequest detailRequest;

    /**
     * Null until a detail request succeeds, then rebuilt from that response's request id. The
     * click and page-view logs use it.
     */
    private PageInfo pageInfo;
    private ContentActionPresenter actionPresenter;

    /**
     * Fallback for the titleStyle extra when the bundle exists but has no such key.
     */
    private final int defaultTitleStyle = 2;
    /**
     * Shared load-more switch. onResult sets it from the page's result code. Reload,
     * pull-to-refresh and a returned comment set it back to true, and the scroll listener applies
     * it to the layout.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set to true by a failed detail request and to false by a successful one. The reload button
     * uses it to decide between fetching the detail again and just reloading the web view.
     */
    private boolean loadFailed = false;


    @Override
    public boolean interceptSubColumn(JSSubColumn subColumn) {
        return false;
    }

    @Override
    public boolean interceptShare(JsShare jsShare) {
        return false;
    }

    @Override
    public boolean interceptUserClick(UserInfo userInfo) {
        // Logs the user click with the item id taken from the clicked user. It then opens that
        // user's home page and returns true; the share, column and comment hooks here return false
        // instead.
        ActionLogHelper.buildClickLog(pageInfo, "check_hot_list", new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_POST_ACTION),
                new ItemInfo(pageInfo.getReq_id(), userInfo.getUserId(), "2001", null),
                null);
        IntentNavigator.openPersonalHome(this, userInfo);
        return true;
    }

    @Override
    public void onFollowFinished() {

    }

    @Override
    public void resetActionState() {

    }

    @Override
    public void showSubscribeUsers(List<UserInfo> subList) {

    }

    @Override
    public boolean interceptCollect(JSCollect jsCollect) {
        if (jsCollect != null) {
            doCollect(jsCollect.getIsCollect());
        }
        return true;
    }

    @Override
    public boolean interceptComment(String contId) {

        return false;
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            titleStyle = bundle.getInt("titleStyle", defaultTitleStyle);
            postInfo = (PostInfo) bundle.getSerializable("postInfo");
            communityId = bundle.getString("communityId");
            communityName = bundle.getString("communityName");
            communityLogo = bundle.getString("logoImg");
            contId = bundle.getString("contId", "");
        }
    }

    @Override
    public void initView() {
        // The presenter's menu offers only the share entry. Clicking it shares postInfo, but only
        // once initListener has created shareHelper.
        actionPresenter = new DefaultActionPresenter(this, null) {
            @Override
            protected List<String> getMenuItems() {
                List<String> list = new ArrayList<String>();
                list.add("MENU_ITEM_SHARE_TAG");
                return list;
            }

            @Override
            protected void onMenuItemClick(String tag) {
                super.onMenuItemClick(tag);
                if ("MENU_ITEM_SHARE_TAG".equals(tag)) {
                    if (shareHelper != null) {
                        shareHelper.sharePost(WebTitleStyleAty.this, null, postInfo, errorWebLayout, pageInfo);
                    }
                }
            }

            @Override
            public void initBottomMenu() {
                super.initBottomMenu();
                if (bottomMenu != null) {
                    bottomMenu.setItemDrawable("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
                }
            }

            @Override
            public ViewGroup getContainer() {
                return WebTitleStyleAty.this.getContainer();
            }
        };

        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr_web);

        addTitleView((ViewGroup) findViewById(R.id.layout_top));
        initWebView();
        initDeleteDialog();
    }

    @Override
    public void initListener() {
        ViewUtils.setElevation(findViewById(R.id.layout_top), 0.0F);

        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEnableGesture(true);
        }

        // After a failed detail request the reload button fetches the detail again, and that fetch
        // loads the URL on success. Otherwise only the web view reloads. In both cases the refresh
        // layout is shown again and load-more is switched back on.
        actionPresenter.getRefreshView().setLiReloadClick(new LiRefreshView.ReloadClickListener() {
            @Override
            public void onReloadClick() {
                actionPresenter.showLoading(false);
                if (loadFailed) {
                    requestDetail();
                } else {
                    errorWebLayout.getWebView().reload();
                }
                ptrLayout.setVisibility(View.VISIBLE);
                loadMoreEnabled = true;
                ptrLayout.loadMoreComplete(loadMoreEnabled);
            }
        });

        shareHelper = new SharePresenter(this);

        // Pull-to-refresh stays off until the scroll listener's a callback turns it on.
        ptrLayout.setEnablePullToRefresh(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                errorWebLayout.getWebView().reload();
                loadMoreEnabled=true;
                ptrLayout.loadMoreComplete(loadMoreEnabled);
                errorWebLayout.getWebView().a(loadMoreEnabled);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !PtrDefaultHandler.canChildScrollUp(errorWebLayout.getWebView());
            }

        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                errorWebLayout.getWebView().loadUrl("javascript:loadMoreData()");
            }
        });

        // The presenter is built once errorWebLayout exists and uses this activity as its
        // callback. resumeWork and destroyWork later drive its onResume and onDestroy.
        webPresenter = new JsWebPresenter(this, errorWebLayout.getWebView());
        webPresenter.setCallback(this);
        webPresenter.onCreate();

    }


    public void showLoading() {
        // Same as calling setActionDone(true).
        actionPresenter.showLoading(true);
    }

    @Override
    public void setActionDone(boolean cancelable) {
        actionPresenter.showLoading(cancelable);
    }

    @Override
    public void hideLoading() {
        actionPresenter.hideLoading();
    }

    @Override
    public void onCollectFinished() {
        actionPresenter.hideLoading();
    }

    @Override
    public void showToast(int resId) {
        actionPresenter.showToast(resId);
    }

    @Override
    public void showResultToast(int resId) {
        actionPresenter.showToast(resId);
    }

    @Override
    public void showErrorToast(int resId) {
        showErrorTip(resId);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        showErrorTip(errorMessage);
    }

    private void showErrorTip(int resId) {
        CommonUtils.showToastRes(resId);
    }

    private void showErrorTip(String message) {
        CommonUtils.showToast(message);
    }

    @Override
    public void onResult(JSResult result) {

        if (result != null) {
            try {
                loadMoreEnabled = result.getResultCode() != 2;
                ptrLayout.loadMoreComplete(loadMoreEnabled);
                errorWebLayout.getWebView().a(loadMoreEnabled);
            } catch (Exception e) {
                ptrLayout.loadMoreComplete(loadMoreEnabled);
            }
        }

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarMode(this, true, true);
        webPresenter.onResume();
        if (MelsaNorApplication.getInstance().isLogin() && !TextUtils.isEmpty(pendingCollectAction)) {
            doCollect(pendingCollectAction);
        }
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void initData() {
        // The page's layout is set by ListPlayAty.initData.
        super.initData();
    }

    @Override
    protected boolean shouldShowMenu() {
        if (titleStyle==3){
           return false;
        }
        return super.shouldShowMenu();
    }

    @Override
    protected BottomMenuView.MenuItemCallback createMenuListener() {
        return new BottomMenuView.MenuItemCallback() {

            @Override
            public void onItemCreated(String tag, int index, View item) {
                if ("MENU_ITEM_BG_TAG".equals(tag)) {
                    item.setBackgroundResource(R.drawable.corners_ffd100_100dp);
                } else if ("MENU_ITEM_SHARE_TAG".equals(tag)) {
                    item.setBackgroundResource(R.drawable.btn_menu_share_yellow_selector);
                }
            }
        };
    }

    @Override
    public void stopWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void destroyWork() {
        webPresenter.onDestroy();
        if (errorWebLayout == null) {
            return;
        }
        try {
            WebViewUtils.releaseWebView(errorWebLayout.getWebView());
            errorWebLayout.removeAllViews();
            errorWebLayout.destroyWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleBack() {
        releaseRequest();
        if (postInfo!=null) {
            Intent intent = new Intent();
            intent.putExtra("isCollect", postInfo.getIsfavorited());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();

    }

    /**
     * State "1" marks the post as collected and "2" removes it, as the success branch shows. The
     * logged action name comes from the stored favourite flag, not from state. For example, with
     * the flag at "1" a checkbox tap sends "2" and logs "cancel_collect", and on success the flag
     * becomes "0".
     */
    protected void doCollect(final String state) {
        if (IntentNavigator.checkLogin(this)) {
            pendingCollectAction = null;
            // Drops an earlier collect call that is still loading before the new one is sent.
            cancelRequest();
            String postId = postInfo.getPostId();
            String action="collect";
            if("1".equals(postInfo.getIsfavorited())){
                action="cancel_collect";
            }
            if (pageInfo != null) {
                ActionLogHelper.buildClickLog(pageInfo, action, new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_POST_ACTION),
                        new ItemInfo(pageInfo.getReq_id(), postId, "2001", null),
                        null);
            }
            collectRequest = ApiRequests.optPostLike(postId, state, new DataCallback() {

                @Override
                public void onSuccess(Object object) {

                    // Only "1" and "2" change the stored flag and show a toast. Any other state
                    // just hides the loading. Every success then reports the state through
                    // notifyCollectResult.
                    if ("1".equals(state)) {
                        postInfo.setIsfavorited("1");
                        actionPresenter.showToast(R.string.collect_success);
                    } else if ("2".equals(state)) {
                        postInfo.setIsfavorited("0");
                        actionPresenter.showToast(R.string.collect_un_success);
                    } else {
                        actionPresenter.hideLoading();
                    }
                    notifyCollectResult(true, state);
                }

                @Override
                public void onStart() {
                    // Shows the loading with true before the call runs.
                    actionPresenter.showLoading(true);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // The error tip follows the requested state, falling back to the server's
                    // message for other states. The failure is reported before the loading is
                    // hidden.
                    if ("1".equals(state)) {
                        showErrorTip(R.string.collect_error);
                    } else if ("2".equals(state)) {
                        showErrorTip(R.string.collect_un_error);
                    } else {
                        showErrorTip(errorMessage);

                    }
                    notifyCollectResult(false, state);
                    actionPresenter.hideLoading();
                }
            });
        } else {
            // When the login check fails, the state is stored for resumeWork. The checkbox is
            // redrawn from the stored flag, which undoes the toggle a CheckBox makes on its own
            // when tapped.
            pendingCollectAction = state;
            refreshCollectState();
        }
    }

    private void refreshCollectState() {
        // Does nothing unless style 2 created the checkbox. The checkbox shows collected only when
        // the stored flag is "1".
        if (collectCheckBox == null) {
            return;
        }
        if ("1".equals(postInfo.getIsfavorited())) {
            collectCheckBox.setChecked(true);
            collectCheckBox.setText(CommonUtils.getString(R.string.collected));
        } else {
            collectCheckBox.setChecked(false);
            collectCheckBox.setText(CommonUtils.getString(R.string.collect));
        }
    }

    private void notifyCollectResult(boolean isSuccess, String state) {
        // Style 2 updates the native checkbox. Other styles send the page a JSON object with the
        // state and a result code of "0" for success or "1" for failure through collectResult. For
        // example, a failed "2" sends state "2" with code "1".
        if (titleStyle == 2) {
            refreshCollectState();
        } else {
            JSCollect collect = new JSCollect();
            collect.setIsCollect(state);
            collect.setResultCode(isSuccess ? "0" : "1");
            String stateValue = GsonUtil.toJson(collect, new TypeToken<JSCollect>() {
            }.getType());
            errorWebLayout.getWebView().loadUrl("javascript:collectResult(" + stateValue + ")");
        }
    }

    protected boolean cancelRequest() {
        // Cancels only when the presenter reports loading and a request is held. In that case it
        // also hides the loading, clears the field and returns true. Otherwise the field is left
        // as it is and false is returned.
        if (actionPresenter.isLoading()) {
            if (collectRequest != null) {
                collectRequest.cancel();
                actionPresenter.hideLoading();
                collectRequest = null;
                return true;
            }
        }
        return false;
    }

    private void releaseRequest() {
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
    }

    private void addTitleView(ViewGroup content) {
        // Style 1 adds the topic header and style 2 adds the collect header with its checkbox
        // listener and a custom top-bar title. Style 3 adds no header: it hides the top bar, shows
        // the bottom toolbar and points the refresh view's bottom button at handleBack. Each of
        // the three branches starts requestDetail.
        if (titleStyle == 1) {
            View titleView = View.inflate(this, R.layout.include_web_title, null);
            topicTitleView = (TextView) titleView.findViewById(R.id.tv_topic_title);
            topicLogoView = (SimpleDraweeView) titleView.findViewById(R.id.img_topic_logo);
            requestDetail();
            content.addView(titleView);

        } else if (titleStyle == 2) {
            View titleView = View.inflate(this, R.layout.include_web_title_collect, null);
            collectCheckBox = (CheckBox) titleView.findViewById(R.id.check_collect);
            collectCheckBox.setOnClickListener(this);
            if (actionPresenter != null && actionPresenter.getTopBar()!= null) {
                actionPresenter.getTopBar().setCustomTitle(true);
            }
            requestDetail();
            content.addView(titleView);
        } else if (titleStyle == 3) {
            if (actionPresenter != null && actionPresenter.getTopBar()!= null&&actionPresenter.getTopBar().getBarView()!=null ) {
                actionPresenter.getTopBar().getBarView().setVisibility(View.GONE);
            }
            bottomToolBar=(V3BottomToolBar) findViewById(R.id.bottom_tool_bar);
            bottomToolBar.setVisibility(View.VISIBLE);
            bottomToolBar.setMenuType("MENU_IMAGE");
            bottomToolBar.setOnToolBarItemEvent(toolBarListener);
            actionPresenter.getRefreshView().setBottomBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTitleStyleAty.this.handleBack();
                }
            });
            requestDetail();
        }

    }


    private void initWebView() {
        // No URL is loaded here; the URL comes from requestDetail once the detail arrives.
        errorWebLayout = (ErrorWebLayout) findViewById(R.id.layout_pullweb);
        errorWebLayout.reload();
        errorWebLayout.getWebView().setHasFoot(true);
        ViewUtils.setViewSize(errorWebLayout.getWebView(), ScreenUtils.getScreenWidth(), -1);
        errorWebLayout.getWebView().setRight(ScreenUtils.getScreenWidth());
        errorWebLayout.getWebView().setLeft(0);
        // Page-state changes go to customLoadingListener, and the a callback goes to
        // scrollListener.
        errorWebLayout.setCustomerLoading(customLoadingListener);
        errorWebLayout.getWebView().a(scrollListener);
        // Page scripts reach this activity through a JsBridge that forwards each call to
        // jsCallback.
        errorWebLayout.getWebView().addJavascriptInterface(new JsBridge(this, jsCallback), "androidPearVedioJS");
        // The loading shown here with false stays up until a listener shows either the content or
        // the error view.
        actionPresenter.showLoading(false);

    }

    private void loadWebUrl(String url) {
        // Null or empty URLs are ignored. The cookies are synced for the URL before it is loaded.
        if (!TextUtils.isEmpty(url)) {
            MelsaNorApplication.getInstance().syncCookie(errorWebLayout.getWebView(), url);
            errorWebLayout.getWebView().loadUrl(url);
        }
    }

    private ErrorWebLayout.CustomLoadingListener customLoadingListener = new ErrorWebLayout.CustomLoadingListener() {

        @Override
        public void onLoadingChanged(boolean isLoading) {

            if (errorWebLayout.getWebView().c()) {
                WebTitleStyleAty.this.addErrorView();
                ptrLayout.loadMoreComplete(true);
                ptrLayout.setVisibility(View.GONE);
            } else {
                WebTitleStyleAty.this.showContent();
                ptrLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private ScrollWebView.d_2 scrollListener = new ScrollWebView.d_2() {

        @Override
        public void a(WebView view, String url) {

            ptrLayout.setEnablePullToRefresh(true); // 加载完成后打开下拉刷新
            ptrLayout.refreshComplete();
            ptrLayout.setLoadMoreEnable(loadMoreEnabled);
            if (!errorWebLayout.getWebView().c()) {
                WebTitleStyleAty.this.showContent();
            }
        }
    };

    private JsBridge.IntentHandler jsCallback = new JsBridge.IntentHandler() {

        @Override
        public String handleIntent(int what, Object data) {

            try {
                Message msg = new Message();
                msg.what = what;
                msg.obj = data;
                webPresenter.getHandler().sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    };

    private void initDeleteDialog() {
        String deleteTips = getResources().getString(R.string.delete_tips);
        String btnSubmit = getResources().getString(R.string.sure);
        String btnCancel = getResources().getString(R.string.cancel);
        // The confirm label comes first, so position 0 is the confirm button.
        deleteDialog = new BottomSelectPopupWindow(this, deleteTips, new String[]{btnSubmit, btnCancel});
        deleteDialog.setCancelable(false);
        deleteDialog.setOnItemInterceptListener(new BottomSelectPopupWindow.OnItemInterceptListener() {

            @Override
            public boolean onItemIntercept(View v, int position) {

                // Confirming shows the loading and asks the page to delete the comment stored in
                // pendingCommentId. Every position returns false.
                if (position == 0) {
                    actionPresenter.showLoading(true);
                    errorWebLayout.getWebView().loadUrl("javascript:commentsDelete(" + pendingCommentId + ")");
                }
                return false;
            }
        });

    }

    private void requestDetail() {
        // Styles 1 and 2 fetch the post detail by post id and contId; style 3 fetches the news
        // detail by contId. Each branch first cancels the previous request. On success the branch
        // rebuilds pageInfo, logs a page view and loads the returned URL. On error it sets
        // loadFailed, shows the error view and toasts the server's message.
        if (titleStyle==1) {
            releaseRequest();
            detailRequest = ApiRequests.getPostDetail(postInfo.getPostId(), contId, new DataCallback<PostDetailProtocol>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(PostDetailProtocol object) {
                    try {
                        loadFailed = false;
                        postInfo = object.getPost();
                        pageInfo = new PageInfo(object.getReqId(), ActionLogHelper.encodeArea(object.getReqId()), ReportCodes.PAGE_POST_DETAIL, postInfo.getPostId(), "2001");
                        ActionLogHelper.buildPageViewLog(pageInfo);
                        // The community fields are replaced by the server's values, overriding
                        // those from the extras.
                        communityId = postInfo.getCommunityInfo().getCommunityId();
                        communityName = postInfo.getCommunityInfo().getName();
                        communityLogo = postInfo.getCommunityInfo().getLogoImg();
                        // The topic title is filled from the topic_title format string with the
                        // community name.
                        topicTitleView.setText(String.format(getString(R.string.topic_title), communityName));
                        CommonUtils.loadImage(topicLogoView, communityLogo);
                        loadWebUrl(postInfo.getPostHtml());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    loadFailed = true;
                    actionPresenter.showError();
                    CommonUtils.showToast(msg);
                }
            });
        }else if (titleStyle==2){
            releaseRequest();
            detailRequest = ApiRequests.getPostDetail(postInfo.getPostId(), contId, new DataCallback<PostDetailProtocol>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(PostDetailProtocol object) {
                    try {
                        loadFailed = false;
                        postInfo = object.getPost();
                        pageInfo = new PageInfo(object.getReqId(), ActionLogHelper.encodeArea(object.getReqId()), ReportCodes.PAGE_POST_DETAIL, postInfo.getPostId(), "2001");
                        ActionLogHelper.buildPageViewLog(pageInfo);
                        communityId = postInfo.getCommunityInfo().getCommunityId();
                        communityName = postInfo.getCommunityInfo().getName();
                        communityLogo = postInfo.getCommunityInfo().getLogoImg();
                        // Syncs the collect checkbox with the favourite flag of the freshly loaded
                        // post.
                        refreshCollectState();
                        loadWebUrl(postInfo.getPostHtml());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    loadFailed = true;
                    actionPresenter.showError();
                    CommonUtils.showToast(msg);
                }
            });
        }else if (titleStyle==3){
            releaseRequest();
            detailRequest = ApiRequests.getNewsDetail(contId, new DataCallback<NewsDetailProtocol>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(NewsDetailProtocol object) {
                    try {
                        loadFailed = false;
                        newsInfo=object.getNewsInfo();
                        pageInfo = new PageInfo(object.getReqId(), ActionLogHelper.encodeArea(object.getReqId()),
                                ReportCodes.PAGE_NEWS_DETAIL, newsInfo.getNewsId(), "1008");
                        ActionLogHelper.buildPageViewLog(pageInfo);
                        // The area info is attached after the page-view log. As a result,
                        // reportEvent clicks carry it but the page view does not.
                        pageInfo.setAreaInfo(new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_NEWS_DETAIL));
                        loadWebUrl(newsInfo.getLink());
                        // The comment button works only when the news has a post id, because
                        // BUTTON_SPEECH opens that post.
                        if (TextUtils.isEmpty(newsInfo.getPostId()))
                        {
                            bottomToolBar.setCommentEnable(false);
                        } else {
                            bottomToolBar.setCommentEnable(true);
                        }
                        String adExpMonitorUrl = newsInfo.getAdExpMonitorUrl();
                        if (!TextUtils.isEmpty(adExpMonitorUrl) && !"http://".equals(adExpMonitorUrl)) {
                            HttpRequest.get(SystemUtils.buildMonitorUrl(adExpMonitorUrl), new HashMap());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    loadFailed = true;
                    actionPresenter.showError();
                    CommonUtils.showToast(msg);
                }
            });
        }
    }

    public void addErrorView() {
        // Both helpers below only forward to the action presenter.
        actionPresenter.showError();
    }

    public void showContent() {
        actionPresenter.showContent();
    }

    /**
     * A page action finished without a result to show: the loading goes away.
     */
    @Override
    public void showLoadError() {
        actionPresenter.hideLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public RelativeLayout getContainer() {
        return (RelativeLayout) findViewById(R.id.layout_web_root);
    }

    @Override
    protected RelativeLayout getRootContainer() {
        // Returns null for the root container.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed to ShareUtils before the base class sees the activity result.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // After a successful result for request code 100 that carries data, the returned
            // comment goes to the presenter. After 600 ms, load-more is switched back on for the
            // layout and passed to the web view's a method; any exception there is printed.
            if (requestCode == 100) {
                // 写跟帖返回刷新
                if (data != null) {
                    CommentInfo comment = (CommentInfo) data.getSerializableExtra("CommentInfo");
                    webPresenter.addComment(comment);
                    errorWebLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                            loadMoreEnabled = true;
                            ptrLayout.setLoadMoreEnable(loadMoreEnabled);
                            ptrLayout.loadMoreComplete(loadMoreEnabled);
                            errorWebLayout.getWebView().a(loadMoreEnabled);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 600);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.check_collect:
                // A favourite flag of "1" sends "2" to doCollect; any other value sends "1".
                if ("1".equals(postInfo.getIsfavorited())) {
                    // 取消收藏
                    doCollect("2");
                } else {
                    doCollect("1");
                }
                break;
            case R.id.tv_click:
                // Clicking tv_click scrolls the web view back to its top-left corner.
                scrollWebViewToTop();
                break;
            default:
                break;
        }
    }

    private void scrollWebViewToTop() {
        if (errorWebLayout.getWebView() != null) {
            errorWebLayout.getWebView().scrollTo(0, 0);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            // The page asks to delete a comment. The id is kept until the user confirms, and the
            // dialog opens at the bottom of the refresh layout.
            case JsBridge.JS_INTENT_COMMENT_DELETE:
                pendingCommentId = (String) msg.obj;
                deleteDialog.showAtLocation(ptrLayout, Gravity.BOTTOM, 0, 0);
                break;
            case JsBridge.JS_INTENT_COMMENT_DELETE_RESULT:
                // The page's delete result arrives as a JSON string. A result code of 1 shows an
                // error and hides the loading; any other code shows the success toast. A result
                // that fails to parse to an object is ignored.
                JSResult garbageResult = (JSResult) GsonUtil.fromJson((String) msg.obj,
                        new TypeToken<JSResult>() {
                        }.getType());
                if (garbageResult != null) {
                    if (garbageResult.getResultCode() == 1) {
                        showErrorTip(R.string.file_clear_error);
                        actionPresenter.hideLoading();
                    } else {
                        actionPresenter.showToast(R.string.file_clear_success);
                    }
                }

                break;
            case JsBridge.JS_INTENT_HEIGHT_CHANGE:
                if (errorWebLayout != null && errorWebLayout.getWebView() != null) {
                    // After 500 ms, a() is called on the web view. The layout and web view are
                    // checked again when the runnable runs, because they may have changed during
                    // the delay.
                    errorWebLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (errorWebLayout != null && errorWebLayout.getWebView() != null) {
                                errorWebLayout.getWebView().a();
                            }
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }

    }

    private void reportEvent(String event) {
        // Logs a click against the news item with contId and the area info that the style-3 detail
        // request attached. Its only callers are the toolbar branches, all of which require style
        // 3.
        ActionLogHelper.buildClickLog(pageInfo, event, pageInfo.getAreaInfo(),
                new ItemInfo(pageInfo.getReq_id(), contId, "1008", null),
                null);
    }

    private V3BottomToolBar.OnToolBarItemListener toolBarListener=new V3BottomToolBar.OnToolBarItemListener() {
        @Override
        public void onToolBarItem(String tag) {
            if ("BUTTON_BAR_BACK".equals(tag)) {
                // The back tag goes through onBackPressed rather than calling handleBack directly.
                onBackPressed();
            }else if ("BUTTON_LIKE".equals(tag)){
                if (titleStyle==3) {
                    // Like is handled only for style 3. The button is marked selected and disabled
                    // so it can be used once per screen. The praise request is sent only when
                    // contId is non-empty, without a callback.
                    reportEvent("like");
                    bottomToolBar.setButtonSelected("BUTTON_LIKE", true);
                    bottomToolBar.setButtonEnabled("BUTTON_LIKE", false);
                    if (!TextUtils.isEmpty(contId)) {
                        ApiRequests.praiseNews(contId, null);
                    }
                }
            }else if ("BUTTON_SHARE".equals(tag)){
                // Share needs shareHelper and style 3. It shares the news using its own name,
                // summary, picture and share URL, plus the web view's current URL.
                if (shareHelper!=null&&titleStyle==3) {
                    reportEvent("share");
                    shareHelper.shareNews(WebTitleStyleAty.this, contId, 9, newsInfo.getName(), newsInfo.getSummary(), newsInfo.getSharePic(), newsInfo.getShareUrl(), bottomToolBar, 1,
                            errorWebLayout.getWebView().getUrl(), null, "", "");
                }
            }else if ("BUTTON_SPEECH".equals(tag)){
                // The comment tag opens the rich-text post linked to the news, using the post id
                // that requestDetail checked when enabling this button.
                if (titleStyle==3) {
                    reportEvent("comment");
                    IntentNavigator.openRichTextById(WebTitleStyleAty.this, newsInfo.getPostId(), null);
                }
            }
        }
    };

    @Override
    protected BaseLiMediaPlayerView createPlayerView() {
        return null;
    }

    @Override
    public void onSeek(int mCurrentDuration) {
    }
}
