/*
 * Hosts a web page for a live event in a WebView with pull-to-refresh and load-more, and connects
 * the page's script to native code in both directions. Calls from the page reach the JsBridge, go
 * through jsCallback into the JsWebPresenter's handler, and come back here in onHandleMessage or
 * in the intercept and result callbacks. Answers go back to the page as javascript: URLs such as
 * collectResult, inputResult, commentsDelete and appApointResult. The fields pageLoaded,
 * loadMoreEnable, appointStatus and needReload are shared state between these paths.
 * initPresenters uses webLayout, so findViews must run first.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.google.gson.reflect.TypeToken;
import com.li.libaseplayer.base.PlayerConstants;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.act.detail.V3LiveDetailActivity;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.bean.JSCollect;
import com.mobile.videonews.li.video.bean.JSComment;
import com.mobile.videonews.li.video.bean.JSResult;
import com.mobile.videonews.li.video.bean.JSSubColumn;
import com.mobile.videonews.li.video.bean.JSVideoList;
import com.mobile.videonews.li.video.bean.JsShare;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.util.GsonUtil;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.WebViewUtils;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.webjs.JsWebPresenter;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.PopupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveDetailFragment extends BaseViewPagerFragment implements
		JsWebPresenter.PresenterCallback {

	private ErrorWebLayout webLayout;
	private PtrClassicFrameLayout refreshLayout;
	private JsWebPresenter jsPresenter;
	private ContentActionPresenter stateLayout;

	private BottomSelectPopupWindow deleteDialog;
	/**
	 * Id of the comment the page asked to delete; it is set in onHandleMessage and read when the
	 * user confirms in deleteDialog.
	 */
	private String commentId;
	/**
	 * The appointment request in flight. A new request cancels the previous one, so this fragment
	 * keeps at most one outstanding.
	 */
	private ProtocolRequest appointRequest;
	private CommonDialog pushDialog;
	/**
	 * Applied only when pushDialog is first created, so setting it after the dialog exists does
	 * not change that dialog.
	 */
	private PopupCallback pushDialogListener;
	private DetailPlayerController videoDetail;

	/**
	 * The Message.what value that loadMoreHandler reacts to. It is final so it can serve as a
	 * switch case label.
	 */
	private final int loadMoreMessage = 2001;
	private String liveUrl = "";
	/**
	 * Set true when the page finishes or a pull-to-refresh starts, and false in the ScrollWebView
	 * c_2 callback. It gates onCommentInserted and decides whether loadLiveUrl may skip an
	 * identical url.
	 */
	private boolean pageLoaded = false;
	private boolean loadMoreEnable = true;
	private int state = 0;

	/**
	 * "0" is treated as not reserved and any other value as reserved. setVideoDetail sets it, and
	 * each successful appointment request flips it.
	 */
	private String appointStatus = "0";

	/**
	 * Set when the page asks to reserve while the user is not logged in. onResume then calls
	 * requestAppoint, which clears it first so the retry happens only once.
	 */
	private boolean needReload = false;

	@Override
	public int getLayoutId() {
		return R.layout.frag_live_detail;
	}

	@Override
	public void parseArguments() {
		liveUrl = getArguments().getString("url");
	}

	@Override
	public void findViews() {
		// The refresh handlers read webLayout only when an event fires, so initializing it
		// afterwards is fine.
		initRefreshLayout((ViewGroup) rootView);
		initWebLayout((ViewGroup) rootView);
		initDeleteDialog();
	}

	@Override
	public void initPresenters() {
		// Shows loading, error and empty states inside R.id.layout_live_detail_frag, with its menu
		// switched off.
		this.stateLayout = new DefaultActionPresenter(getContext(), null) {

			@Override
			public ViewGroup getContainer() {
				return (ViewGroup) findView(R.id.layout_live_detail_frag);
			};

			@Override
			protected boolean isMenuEnabled() {
				return false;
			}
		};
		this.stateLayout.setBottomMenuVisible(true);
		// Retry after an error: resets the host activity's flags, shows loading, reloads the page,
		// and gives loadMoreEnable (true) to both the refresh layout and the web view.
		stateLayout.getRefreshView().setLiReloadClick(new LiRefreshView.ReloadClickListener() {
			@Override
			public void onReloadClick() {
				updateActivityState();
				stateLayout.showLoading();
				webLayout.getWebView().reload();
				loadMoreEnable = true;
				refreshLayout.c(loadMoreEnable);
				webLayout.getWebView().a(loadMoreEnable);
			}
		});
		listener = stateLayout;
		// Built on the web view created in findViews; register must be paired with the unregister
		// in onDestroy.
		jsPresenter = new JsWebPresenter(getActivity(), webLayout.getWebView());
		jsPresenter.setCallback(this);
		jsPresenter.register();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void loadData() {
		loadLiveUrl(liveUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the login user info to the page again on every resume.
		if (jsPresenter != null) {
			jsPresenter.loadLoginUserInfo();
		}
		// Finishes a reservation that was put off because the user had to log in first.
		if (needReload) {
			requestAppoint();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The web view is destroyed before the presenter that was bound to it unregisters.
		WebViewUtils.destroyWebView(webLayout.getWebView());
		if (jsPresenter != null) {
			jsPresenter.unregister();
		}
	}

	private void initWebLayout(ViewGroup rootView) {
		webLayout = (ErrorWebLayout) rootView.findViewById(R.id.layout_pullweb);
		webLayout.reload();
		webLayout.getWebView().setHasFoot(true);
		webLayout.setInterceptLoading(interceptListener);
		// pageFinishedListener marks the page loaded and applies loadMoreEnable once loading ends.
		webLayout.getWebView().a(pageFinishedListener);
		webLayout.getWebView().a(
				new ScrollWebView.c_2() {

					@Override
					public void a(WebView view) {
						// Clears pageLoaded, so onCommentInserted stops pushing to the page until
						// the next page-finished callback.
						pageLoaded = false;
						if (refreshLayout != null) {
							refreshLayout.c(true);
						}
						stateLayout.hideEmpty();
					}
				});
		// Page calls on the registered JavaScript object are passed to jsCallback, which moves
		// them onto the presenter's handler.
		JsBridge bridge = new JsBridge(getContext(), jsCallback);
		webLayout.getWebView().addJavascriptInterface(bridge,
				"androidPearVedioJS");
	}

	private void initDeleteDialog() {
		deleteDialog = new BottomSelectPopupWindow(getActivity(),
				getActivity().getResources().getString(R.string.delete_tips),
				new String[] {
						getContext().getResources().getString(R.string.sure),
						getContext().getResources().getString(R.string.cancel) });
		deleteDialog.setAutoSelect(false);
		// Position 0 is the "sure" entry and position 1 is "cancel". Returning false leaves the
		// popup's own click handling in place.
		deleteDialog.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

			@Override
			public boolean onItemIntercept(View v, int position) {
				if (position == 0) {
					stateLayout.setLoadingState(true);
					// The page reports the outcome back as JS_INTENT_COMMENT_DELETE_RESULT, which
					// onHandleMessage handles by clearing the loading state through a toast or an
					// error.
					webLayout.getWebView().loadUrl(
							"javascript:commentsDelete(" + toJsLiteral(commentId) + ")");
				}
				return false;
			}
		});
	}

	private static String toJsLiteral(String value) {
		if (value == null) {
			return "null";
		}
		if (value.matches("\\d+")) {
			return value;
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * Passes a newly posted comment to the page as JSON, but only after the page has finished
	 * loading. 600 ms later it turns load-more back on for the field, the refresh layout and the
	 * web view; an exception there is only printed.
	 */
	public void onCommentInserted(CommentInfo info) {
		String jsonString = GsonUtil.toJson(info,
				new TypeToken<CommentInfo>() {
				}.getType());
		if (webLayout != null && pageLoaded) {
			webLayout.getWebView().loadUrl(
					"javascript:inputResult(" + jsonString + ")");
			webLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						loadMoreEnable = true;
						refreshLayout.setLoadMoreEnable(true);
						refreshLayout.c(true);
						webLayout.getWebView().a(
								true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 600);
		}
	}

	/**
	 * Any host that is not a V3LiveDetailActivity is cast to LiveDetailActivity, and a detached
	 * fragment (null activity) is skipped.
	 */
	private void updateActivityState() {
		if (getActivity() instanceof V3LiveDetailActivity) {
			((V3LiveDetailActivity) getActivity()).setActionDone(false);
		} else if (getActivity() != null) {
			((LiveDetailActivity) getActivity()).setPageModeFlag(false);
		}
	}

	/**
	 * Same dispatch as updateActivityState, but called when a page has finished loading.
	 */
	private void notifyActivityPageShown() {
		if (getActivity() instanceof V3LiveDetailActivity) {
			((V3LiveDetailActivity) getActivity()).resetActionState();
		} else if (getActivity() != null) {
			((LiveDetailActivity) getActivity()).notifyPageShown();
		}
	}

	public void scrollToTop() {
		if (webLayout != null && webLayout.getWebView() != null) {
			webLayout.getWebView().scrollTo(0, 0);
		}
	}

	/** 刷新拦截 */
	private ErrorWebLayout.InterceptLoadingListener interceptListener = new ErrorWebLayout.InterceptLoadingListener() {

		// Branches on the web view's c(). When it holds, the web view is hidden and the empty
		// state cleared; otherwise loading shows over a visible web view. Returning false lets
		// ErrorWebLayout carry on loading.
		@Override
		public boolean onInterceptLoading(boolean isRefresh) {
			if (webLayout.getWebView().c()) {
				refreshLayout.c(true);
				stateLayout.hideEmpty();
				webLayout.getWebView().setVisibility(View.GONE);
			} else {
				stateLayout.showLoading();
				webLayout.getWebView().setVisibility(View.VISIBLE);
			}
			return false;
		}
	};

	/**
	 * 页面是否结束
	 * */
	private ScrollWebView.d_2 pageFinishedListener = new ScrollWebView.d_2() {

		@Override
		public void a(WebView view, String url) {
			// Marks the page as loaded, calls refreshLayout.g(), applies the current
			// loadMoreEnable and tells the host activity the page is shown.
			pageLoaded = true;
			refreshLayout.g();
			refreshLayout.setLoadMoreEnable(loadMoreEnable);
			notifyActivityPageShown();
		}
	};

	private void initRefreshLayout(ViewGroup rootView) {
		refreshLayout = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.refresh);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// pageLoaded stays true during a pull reload, so onCommentInserted can still push
				// into the page while it reloads.
				pageLoaded = true;
				webLayout.getWebView().reload();
				loadMoreEnable = true;
				try {
					refreshLayout.c(true);
				} catch (Exception e) {
					Logger.e(tag, "layout_ptr_web null");
				}
				webLayout.getWebView().a(true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull is allowed only when the web view cannot scroll up any further, that is,
				// when it sits at its top.
				return !PtrDefaultHandler.canChildScrollUp(webLayout
						.getWebView());
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Goes through loadMoreHandler so the page's loadMoreData() runs on that handler's
				// thread and not in the listener's call.
				loadMoreHandler.sendEmptyMessage(loadMoreMessage);
			}
		});
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler loadMoreHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case loadMoreMessage:
				webLayout.getWebView().loadUrl("javascript:loadMoreData()");
				break;
			default:
				break;
			}

		}
	};

	public void loadLiveUrl(String url) {
		// The page loads only if nothing has loaded yet or the given url differs from liveUrl. The
		// given url is stored as liveUrl and loaded after its cookies are synced.
		if (!pageLoaded || !liveUrl.equals(url)) {
			liveUrl = url;
			if (webLayout != null && webLayout.getWebView() != null) {
				MelsaNorApplication.getInstance().syncCookiesToWebView(
						webLayout.getWebView(), liveUrl);
				webLayout.getWebView().loadUrl(liveUrl);
				updateActivityState();
			}

		}
	}

	/**
	 * Tells the page the collect outcome: resultCode is "0" on success and "1" on failure, with
	 * isCollect set to collectState.
	 */
	public void sendCollectResult(String collectState, boolean isSuccess) {
		JSCollect result = new JSCollect();
		result.setIsCollect(collectState);
		if (isSuccess) {
			result.setResultCode("0");
		} else {
			result.setResultCode("1");
		}

		String jsonString = GsonUtil.toJson(result,
				new TypeToken<JSCollect>() {
				}.getType());
		webLayout.getWebView().loadUrl(
				"javascript:collectResult(" + jsonString + ")");
	}

	/**
	 * Same pattern as sendCollectResult, but calls subColumnResult with subState.
	 */
	public void sendSubColumnResult(String subState, boolean isSuccess) {
		JSSubColumn result = new JSSubColumn();
		result.setSubState(subState);
		if (isSuccess) {
			result.setResultCode("0");
		} else {
			result.setResultCode("1");
		}
		String jsonString = GsonUtil.toJson(result,
				new TypeToken<JSSubColumn>() {
				}.getType());
		webLayout.getWebView().loadUrl(
				"javascript:subColumnResult(" + jsonString + ")");
	}

	public void setVideoDetail(DetailPlayerController videoDetail) {
		this.videoDetail = videoDetail;
		// Assumes the detail protocol, its content and its live info are all non-null.
		appointStatus = videoDetail.getDetailProtocol().getContent()
				.getLiveInfo().getIsAppoint();
	}

	private void requestAppoint() {
		// Checks in order: detail data present, live not already running (a toast if it is), user
		// logged in. Only then does it cancel any earlier request and send a new one.
		needReload = false;
		if (videoDetail == null || videoDetail.getDetailProtocol() == null) {
			return;
		}
		if (LiveStatusUtil.isLiving(videoDetail.getDetailProtocol().getContent()
				.getLiveInfo())) {
			showToastRes(R.string.live_living);
			return;
		}
		if (!MelsaNorApplication.getInstance().isLoggedIn()) {
			return;
		}
		if (appointRequest != null) {
			appointRequest.cancel();
			appointRequest = null;
		}
		if (videoDetail.getPlayerControl() != null) {
			videoDetail.getPlayerControl().setAppointStatus(appointStatus);
		}
		// Sends "1" to reserve when appointStatus is "0" and "2" to cancel otherwise. For example,
		// "0" sends "1", and on success appointStatus becomes "1".
		String status = "0".equals(appointStatus) ? "1" : "2";
		appointRequest = ApiRequests.optLiveAppoint(videoDetail
				.getDetailProtocol().getContent().getContId(), status,
				new DataCallback<BaseProtocol>() {
					@Override
					public void onStart() {
						stateLayout.setLoadingState(true);
					}

					@Override
					public void onSuccess(BaseProtocol netResultInfo) {
						String result = "";
						// The flip happens only on success, so the branch here still reflects the
						// state from before the request.
						if ("0".equals(appointStatus)) {
							videoDetail.getDetailProtocol().getContent()
									.getLiveInfo().setIsAppoint("1");
							appointStatus = "1";
							result = "2";
							stateLayout.showToastRes(R.string.appoint_success);
							// If the app cannot push, it shows a dialog that can lead to the push
							// settings. The dialog is built once and then reused.
							if (!AppSettings.getInstance().isCanPush()) {
								if (pushDialog == null) {
									String title = getResources().getString(
											R.string.push_close_title);
									String message = getResources().getString(
											R.string.push_close_msg);
									String btns[] = new String[2];
									btns[0] = getResources().getString(
											R.string.btn_cancel);
									btns[1] = getResources().getString(
											R.string.push_goto_open);
									pushDialog = new CommonDialog(
											getContext(), title, message, btns,
											2);
									pushDialog
											.setOnButtonClickListener(pushDialogClickListener);
									if (pushDialogListener != null) {
										pushDialog
												.setDialogListener(pushDialogListener);
									}
								}
								pushDialog.show();

							}
						} else {
							videoDetail.getDetailProtocol().getContent()
									.getLiveInfo().setIsAppoint("0");
							appointStatus = "0";
							result = "1";
							stateLayout
									.showToastRes(R.string.cancel_appoint_success);
						}
						// Tells the page the new state: "2" after reserving and "1" after
						// cancelling, always with resultCode "0".
						webLayout
								.getWebView()
								.loadUrl(
										"javascript:appApointResult({\"resultCode\":\"0\",\"status\":\""
												+ result
												+ "\"})");
						stateLayout.setLoadingState(false);
					}

					@Override
					public void onError(String errorCode, String msg) {
						// appointStatus has not changed here, so the toast names the action that
						// failed.
						if ("0".equals(appointStatus)) {
							showToastRes(R.string.appoint_fail);
						} else {
							showToastRes(R.string.cancel_appoint_fail);
						}
						stateLayout.showLoadError();
					}
				});
	}

	public void setPushDialogListener(PopupCallback listener) {
		pushDialogListener = listener;
	}

	private CommonDialog.CommonDialogClickListener pushDialogClickListener = new CommonDialog.CommonDialogClickListener() {

		@Override
		public void onButtonClick(View convertView, int position) {
			// Position 1 matches btns[1], the go-to-open button; the cancel button does nothing.
			if (1 == position) {
				IntentNavigator.openPushSettings(getContext());
			}
		}
	};

	private JsBridge.IntentHandler jsCallback = new JsBridge.IntentHandler() {

		@Override
		public String handleIntent(int message, Object obj) {
			// 将网页的调用转发到主线程处理
			try {
				Message msg = new Message();
				msg.what = message;
				msg.obj = obj;
				jsPresenter.getHandler().sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	};

	@Override
	public void onHandleMessage(Message msg) {
		if (msg.what == JsBridge.JS_INTENT_VIDEO) {
			String successdata = (String) msg.obj;
			// The stream list is sorted with VideoInfo's natural ordering before being converted
			// to StreamItem entries. A missing or empty url list does nothing.
			JSVideoList data = (JSVideoList) GsonUtil.fromJson(successdata,
					new TypeToken<JSVideoList>() {
					}.getType());
			if (data == null || data.getUrls() == null || data.getUrls().isEmpty()) {
				return;
			}
			List<VideoInfo> dataVideoList = new ArrayList<>();
			dataVideoList.addAll(data.getUrls());
			Collections.sort(dataVideoList);
			PlayData playData = new PlayData();
			List<StreamItem> list = new ArrayList<StreamItem>();
			for (int i = 0; i < dataVideoList.size(); i++) {
				list.add(PlayerDataConverter.toPlayerVideo(dataVideoList.get(i)));
			}
			playData.setStreamList(list);
			// Starts full-screen playback only when the host is a LiveDetailActivity; other hosts
			// ignore the streams.
			if (getContext() instanceof LiveDetailActivity) {
				((LiveDetailActivity) getContext()).setPlayerConfig(playData,
						PlayerConstants.PlayMode.FULLSCREEN, true, false);
			}
		} else if (msg.what == JsBridge.JS_INTENT_PULL_REFRESH) {
			refreshLayout.g();
		} else if (msg.what == JsBridge.JS_INTENT_COMMENT_DELETE) {
			// Keeps the id until the user confirms in the dialog at the bottom of refreshLayout.
			commentId = (String) msg.obj;
			deleteDialog.showAtLocation(refreshLayout, Gravity.BOTTOM, 0, 0);
		} else if (msg.what == JsBridge.JS_INTENT_COMMENT_DELETE_RESULT) {
			JSResult data = (JSResult) GsonUtil.fromJson((String) msg.obj,
					new TypeToken<JSResult>() {
					}.getType());
			if (data != null) {
				// resultCode 1 counts as a failed delete; any other code counts as success.
				if (data.getResultCode() == 1) {
					showToastRes(R.string.file_clear_error);
					stateLayout.showLoadError();
				} else {
					stateLayout.showToastRes(R.string.file_clear_success);
				}
			}
		} else if (msg.what == JsBridge.JS_INTENT_HEIGHT_CHANGE) {
			if (webLayout != null && webLayout.getWebView() != null) {
				webLayout.getWebView().a();
			}
		} else if (msg.what == JsBridge.JS_INTENT_LIVE_ORDER) {
			// When checkLogin returns false, needReload makes onResume retry the reservation after
			// login.
			if (!IntentNavigator.checkLogin(getContext())) {
				needReload = true;
				return;
			}
			requestAppoint();
		}

	}

	@Override
	public void hideLoading() {
		stateLayout.setLoadingState(false);
	}

	@Override
	public void showLoadError() {
		stateLayout.showLoadError();
	}

	@Override
	public void showToast(int msgId) {
		stateLayout.showToastRes(msgId);
	}

	@Override
	public void onResult(JSResult data) {
		if (data != null) {
			// resultCode 2 is read as the page having no more data; any other code passes true to
			// both views.
			boolean hasMore = data.getResultCode() != 2;
			webLayout.getWebView().a(hasMore);
			refreshLayout.c(hasMore);
		}
	}

	@Override
	public boolean interceptCollect(JSCollect data) {
		return false;
	}

	@Override
	public boolean interceptComment(String data) {
		// Returns true on every path, including a comment with no postId or a failed parse.
		if (!IntentNavigator.checkLogin(getContext())) {
			return true;
		}
		JSComment comment = (JSComment) GsonUtil.fromJson(data,
				new TypeToken<JSComment>() {
				}.getType());
		if (comment != null) {
			if (TextUtils.isEmpty(comment.getPostId())) {
				return true;
			}
			// Type "1" opens the rich text by id. Type "2" opens a reply, using the variant that
			// takes atName when one is given. Both turn off the player's start animation first.
			if ((String.valueOf(1)).equals(comment.getType())) {
				if (videoDetail != null) {
					videoDetail.setStartAnimEnabled(false);
				}
				IntentNavigator.openRichTextById((Activity) getActivity(),
						comment.getPostId(), (PageInfo) null);
			} else if ((String.valueOf(2)).equals(comment.getType())) {
				if (videoDetail != null) {
					videoDetail.setStartAnimEnabled(false);
				}
				// 设置@默认
				if (TextUtils.isEmpty(comment.getAtName())) {
					IntentNavigator.openRichTextReply(getActivity(),
							comment.getPostId(), comment.getParentId(),
							comment.getAtId());
				} else {
					IntentNavigator.openRichTextReplyAlt(getActivity(),
							comment.getPostId(), comment.getParentId(),
							comment.getAtId(), comment.getAtName());
				}

			}
		}
		return true;
	}

	@Override
	public boolean interceptShare(JsShare jsData) {
		return false;
	}

	@Override
	public boolean interceptUserClick(UserInfo info) {
		return false;
	}

	@Override
	public boolean interceptSubColumn(JSSubColumn data) {
		// Tells a LiveDetailActivity host that the page is hidden, and returns true for every
		// host.
		if(getActivity() instanceof LiveDetailActivity){
			((LiveDetailActivity)getActivity()).notifyPageHidden();
		}
		return true;
	}

	@Override
	public void onVisibleAgain() {

	}

	@Override
	public void onFragmentHide() {

	}
}
