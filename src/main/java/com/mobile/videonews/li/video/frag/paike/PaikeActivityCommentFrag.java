/*
 * Shows the comment list for an activity's post as a web page inside a pull-to-refresh layout, and
 * links the page's JavaScript to native screens. newInstance stores a tip-layout offset and the
 * ActivityInfo in the arguments. initListeners finds the views that initData then wires to the
 * tracker, refresh and load-more handlers and the JsWebPresenter, so it must run first. The page
 * itself loads only in onFirstVisible. JavaScript intents are queued to the presenter's handler,
 * and the presenter answers through the callback methods here, such as onHandleMessage and
 * onResult. The shared hasMore flag decides whether load-more stays on.
 */
package com.mobile.videonews.li.video.frag.paike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.chanven.lib.cptr.loadmore.e_2;
import com.google.gson.reflect.TypeToken;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.activity.ActivityTracker;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.bean.JSResult;
import com.mobile.videonews.li.video.bean.JSSubColumn;
import com.mobile.videonews.li.video.bean.JsShare;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.webjs.JsWebPresenter;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;

/**
 * 拍客-评论列表
 */
public class PaikeActivityCommentFrag extends BaseViewPagerFragment implements
		OnClickListener,
		JsWebPresenter.PresenterCallback 
	 {

	/**
	 * Pull-to-refresh wrapper around the web layout; initData sets its refresh handler and
	 * load-more listener.
	 */
	private PtrClassicFrameLayout ptrLayout;
	private ErrorWebLayout webLayout;
	private View publishView;
	private JSComment jsComment;
	private JsWebPresenter commentBridge;
	/**
	 * Starts true and goes back to true on retry, refresh and after a comment is posted; only
	 * onResult can set it false, when the page reports result code 2.
	 */
	private boolean hasMore = true;
	private ActivityInfo activityInfo;
	/**
	 * Set by each JS_INTENT_COMMENT_DELETE message and read when the user confirms in the action
	 * sheet, so the confirmation always applies to the comment that was requested last.
	 */
	private String commentId;
	private ActivityTracker tracker;
	private BottomSelectPopupWindow actionSheet;

	/**
	 * These three stay null until setPageParams is called; they feed the PageInfo built on publish
	 * and the user tracking in interceptUserClick.
	 */
	private String pageId;
	private String channelId;
	private String pageFrom;

	public void setPageParams(String channelId, String pageId, String pageFrom) {
		this.pageFrom = pageFrom;
		this.channelId = channelId;
		this.pageId = pageId;
	}
	/**
	 * Both values go into the arguments bundle and are read back in initData; "refreshViewTranY"
	 * becomes the vertical translation of the tracker's tip layout.
	 */
	public static PaikeActivityCommentFrag newInstance(int togetherLayoutTransY, ActivityInfo activityInfo) {
		PaikeActivityCommentFrag frag = new PaikeActivityCommentFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("refreshViewTranY", togetherLayoutTransY);
		bundle.putSerializable("activityInfo", activityInfo);
		frag.setArguments(bundle); 
		return frag;
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {
		// Views are looked up here rather than in initViews, and initData relies on them being
		// set.
		ptrLayout = (PtrClassicFrameLayout) findView(R.id.layout_ptr_web);
		webLayout = (ErrorWebLayout) findView(R.id.layout_pullweb);
		publishView = findView(R.id.layout_topic_publish);
	}

	@Override
	public void initData() {
		// The anonymous tracker supplies the fragment's root layout. Its retry resets and reloads
		// the web view, restores hasMore to true and shows ptrLayout again, which
		// errorRetryListener may have hidden.
		tracker = new ActivityTracker(getContext(), this) {
			@Override
			public ViewGroup getRootLayout() {
				return ((RelativeLayout) PaikeActivityCommentFrag.this.findView(R.id.frag_paike_activity_comment));
			}

			@Override
			public void onRetry() {
				super.onRetry();
				showProgress(false);
				webLayout.reset();
				webLayout.getWebView().reload();
				hasMore = true;
				ptrLayout.c(hasMore);
				webLayout.getWebView().a(hasMore);
				ptrLayout.setVisibility(View.VISIBLE);
			}
		};
		// Without arguments, an empty ActivityInfo is built so that later getPostHtml and
		// getPostId calls have an object to read from.
		if (getArguments() != null) {
			position = getArguments().getInt("refreshViewTranY");
			activityInfo = (ActivityInfo) getArguments().getSerializable("activityInfo");

		} else {
			activityInfo = new ActivityInfo();
			activityInfo.invalidate();
			activityInfo.operateData();
		}
		tracker.getTipLayout().setTranslationY(position);
		// Pull-to-refresh stays off until the first page load finishes; scrollListener turns it
		// on.
		ptrLayout.setEnablePullToRefresh(false);
		// A refresh reloads the page and resets hasMore to true. Pulling is allowed only when
		// webLayout and its web view exist and the static check on that web view returns false.
		ptrLayout.setPtrHandler(new b_2() {
			@Override
			public void a(PtrFrameLayout frame) {
				webLayout.getWebView().reload();
				hasMore = true;
				ptrLayout.c(hasMore);
				webLayout.getWebView().a(hasMore);
			}

			@Override
			public boolean b(PtrFrameLayout frame, View content, View header) {
				return webLayout != null && webLayout.getWebView() != null && !b_2.a(webLayout.getWebView());
			}
		});
		ptrLayout.setOnLoadMoreListener(new e_2() {
			@Override
			public void a() {
				// Loading more is left to the page's own loadMoreData function; the page reports
				// back through onResult.
				webLayout.getWebView().loadUrl("javascript:loadMoreData()");
			}
		});

		publishView.setOnClickListener(this);
		tracker.showLoading();

		// The presenter is bound to the same web view, registered here and unregistered in
		// onDestroy.
		commentBridge = new JsWebPresenter(this.getActivity(),webLayout.getWebView());
		commentBridge.setCallback(this);
		commentBridge.register();
	}

	public  void setActivityInfo(ActivityInfo activityInfo){
		this.activityInfo = activityInfo;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Login info is pushed again on every resume; this needs commentBridge, so initData must
		// already have run.
		commentBridge.loadLoginUserInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		commentBridge.unregister();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for request code 100 with RESULT_OK. The new comment is passed to the page,
		// and 600 ms later load-more is turned back on with hasMore set to true; exceptions in
		// that delayed step are caught and printed.
		if (Activity.RESULT_OK == resultCode && requestCode == 100) {
			if (data != null) {
				CommentInfo cInfo = (CommentInfo) data.getSerializableExtra("CommentInfo");
				commentBridge.sendCommentResult(cInfo);
				webLayout.postDelayed(new Runnable() {
					public void run() {
						try {
							hasMore = true;
							ptrLayout.setLoadMoreEnable(true);
							ptrLayout.c(hasMore);
							webLayout.getWebView().a(true);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, 600);
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 20011:

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Called once from onFirstVisible. The listeners and the JsBridge, exposed to the page as
	 * "androidPearVedioJS", are attached before loadPostHtml so the first load already reaches
	 * them.
	 */
	private void initWebView() {
		webLayout.reset();
		webLayout.getWebView().setHasFoot(true);
		webLayout.setCustomerLoading(errorRetryListener);
		webLayout.getWebView().a(scrollListener);
		webLayout.getWebView().addJavascriptInterface(new JsBridge(this.getActivity(), jsCallback), "androidPearVedioJS");

		loadPostHtml();
	}

	/**
	 * 加载页面
	 */
	private void loadPostHtml() {
		// Cookies are synced for the post URL before loadUrl, so they are in place for the page's
		// first request.
		MelsaNorApplication.getInstance().syncCookiesToWebView(webLayout.getWebView(), activityInfo.getPostHtml());
		webLayout.getWebView().loadUrl(activityInfo.getPostHtml());
	}

	private ErrorWebLayout.CustomLoadingListener errorRetryListener = new ErrorWebLayout.CustomLoadingListener() {
		@Override
		public void onLoadingChanged(boolean isLoading) {
			// The isLoading argument is ignored; the branch depends only on the web view's state
			// check: true shows the error view and hides ptrLayout, false shows the content.
			if (webLayout.getWebView().c()) {
				tracker.showError();
				ptrLayout.setVisibility(View.GONE);
			} else {
				tracker.showContent();
				ptrLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private ScrollWebView.d_2 scrollListener = new ScrollWebView.d_2() {

		@Override
		public void a(WebView view, String title) {
			// Pull-to-refresh, off since initData, is turned on here, and load-more follows the
			// current hasMore; the content is shown unless the web view's state check reports
			// true.
			ptrLayout.setEnablePullToRefresh(true);
			ptrLayout.g();
			ptrLayout.setLoadMoreEnable(hasMore);
			if (!webLayout.getWebView().c()) {
				tracker.showContent();
				ptrLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private JsBridge.IntentHandler jsCallback = new JsBridge.IntentHandler() {
		@Override
		public String handleIntent(int what, Object data) {
			// Each JavaScript intent is wrapped as a Message with its code and payload and queued
			// on the presenter's handler rather than handled inside the bridge call; the bridge
			// always gets an empty string back.
			try {
				Message msg = new Message();
				msg.what = what;
				msg.obj = data;
				commentBridge.getHandler().sendMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "";
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.frag_paike_activity_comment;
	}

	/**
	 * 初始化ActionSheet
	 */
	private void initActionSheet() {
		// The sheet shows the delete prompt with two options, sure and cancel, and auto-select is
		// turned off.
		actionSheet = new BottomSelectPopupWindow(getActivity(), this.getActivity().getResources()
				.getString(R.string.delete_tips), new String[] {
				getResources().getString(R.string.sure),
				getResources().getString(R.string.cancel) });
		actionSheet.setAutoSelect(false);
		actionSheet.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
			public boolean onItemIntercept(View v, int position) {
				// Only position 0, "sure", acts: it shows progress and asks the page to delete
				// commentId. The outcome comes back later as JS_INTENT_COMMENT_DELETE_RESULT in
				// onHandleMessage.
				if (position == 0) {
					tracker.showProgress(true);
					webLayout.getWebView().loadUrl("javascript:commentsDelete(" + commentId + ")");
				}
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_topic_publish:
				// The PageInfo carries the post id, item type "2003" and the publish-comment area
				// for logging, then the rich-text screen opens for that post.
				PageInfo pageInfo = new PageInfo(pageId, channelId, pageFrom);
				pageInfo.setItem_id(activityInfo.getPostId());
				pageInfo.setItem_type_id("2003");
				pageInfo.setAreaInfo(new AreaInfo(pageId, StatCode.AREA_PUBLISH_COMMENT));
				pageInfo.setExtrainfo(new Extrainfo(activityInfo.getPostId()));
				pageInfo.setActSemantic("comment");
				IntentNavigator.openRichTextById(PaikeActivityCommentFrag.this.getActivity(), activityInfo.getPostId(), pageInfo);
				break;
		}
	}
	@Override
	public void onPositionChanged(int position) {
		super.onPositionChanged(position);
		// The offset is stored and applied to the tip layout, so the tip keeps following the pager
		// position.
		this.position = position;
		if(tracker.getTipLayout() != null){
			tracker.getTipLayout().setTranslationY(position);
		}
	}
	@Override
	public void onFirstVisible() {
		// The web page and the action sheet are built lazily, the first time the fragment becomes
		// visible, rather than in initData.
		initWebView();
		initActionSheet();
	}
	@Override
	public void onFragmentHide() {

	}
	@Override
	public void onVisibleAgain() {

	}

	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
			case JsBridge.JS_INTENT_COMMENT_DELETE:// 删除
				// A delete request stores the comment id and opens the confirmation sheet at the
				// bottom of ptrLayout.
				commentId = (String) msg.obj;
				actionSheet.showAtLocation(ptrLayout, Gravity.BOTTOM, 0, 0);
				break;
			case JsBridge.JS_INTENT_COMMENT_DELETE_RESULT:
				// The delete result arrives as JSON. Code 1 shows the error toast and dismisses
				// the progress; any other code shows the success toast; a null parse is ignored.
				JSResult jsResult = (JSResult) GsonUtil.fromJson((String) msg.obj, new TypeToken<JSResult>() {}.getType());
				if (jsResult != null) {
					if (jsResult.getResultCode() == 1) {
						showToastRes(R.string.file_clear_error);
						tracker.dismissProgress();
					} else {
						tracker.showToast(R.string.file_clear_success);
					}
				}
				break;
			case JsBridge.JS_INTENT_HEIGHT_CHANGE:
				if (webLayout != null && webLayout.getWebView() != null) {
					// After 500 ms the views are checked for null again, since they may be gone by
					// the time the delayed call runs.
					webLayout.postDelayed(new Runnable() {
						public void run() {
							if (webLayout != null && webLayout.getWebView() != null) {
								webLayout.getWebView().a();
							}
						}
					}, 500);
				}
				break;
		}
	}

	@Override
	public void showToast(int id) {
		tracker.showToast(id);
	}

	@Override
	public boolean interceptCollect(JSCollect collect) {
		return false;
	}

	/**
	 * Returns true after tracking the click and opening the user's home; the other intercept
	 * methods return false.
	 */
	@Override
	public boolean interceptUserClick(UserInfo userInfo) {
		tracker.trackUser(pageId,channelId,pageFrom,userInfo);
		IntentNavigator.openPersonalHome(getActivity(), userInfo);
		return true;
	}

	@Override
	public boolean interceptSubColumn(JSSubColumn subColumn) {
		return false;
	}

	@Override
	public boolean interceptShare(JsShare share) {
		return false;
	}

	@Override
	public boolean interceptComment(String id) {
		return false;
	}

	@Override
	public void onResult(JSResult result) {
		if(result != null){
			try {
				// Code 2 means there is no more data: for example, result code 2 sets hasMore to
				// false, while 0 sets it to true. If updating the web view throws, ptrLayout still
				// gets the new value.
				hasMore = result.getResultCode() != 2;
				ptrLayout.c(hasMore);
				webLayout.getWebView().a(hasMore);
			}catch (Exception e){
				ptrLayout.c(hasMore);
			}
		}
	}

	@Override
	public void hideLoading() {
		// Both hideLoading and showLoadError only dismiss the tracker's progress.
		tracker.dismissProgress();
	}

	@Override
	public void showLoadError() {
		tracker.dismissProgress();
	}

}
