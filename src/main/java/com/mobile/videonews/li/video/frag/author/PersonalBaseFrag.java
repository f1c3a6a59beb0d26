/*
 * Shared base for the list tabs of a personal home page: it builds one PersonalHomeDataLoader per
 * fragment, shows the loaded items through a V4PersonalAdapter, and replaces the list with an
 * empty-state message when no items arrive. Lifecycle order matters. initData reads the arguments,
 * creates itemHelper, then calls getPresenter, which needs both userId and itemHelper, and finally
 * calls the onInitData hook. Item callbacks go through ItemActionHelper, which stores the tapped
 * data position in selectedPosition. The comment popup and the delete dialog later read that same
 * field.
 */
package com.mobile.videonews.li.video.frag.author;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.author.V4PersonalAdapter;
import com.mobile.videonews.li.video.adapter.author.holder.AreaTitleHolder;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.AreaTitleBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalProtocol;
import com.mobile.videonews.li.video.personal.home.PersonalHomeDataLoader;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.MineOperationPopup;
import com.mobile.videonews.li.video.widget.PopupCallback;

import java.util.List;

/**
 * 个人主页列表页的公共部分
 */
public abstract class PersonalBaseFrag<T extends PersonalProtocol>
		extends V4BasePlayFragment
		implements MineOperationPopup.ItemClickListener, PopupCallback {
	/**
	 * When the "intentTag" argument equals this value, initData turns pull-to-refresh off.
	 */
	private final String defaultIntentTag = "1001";

    /**
     * These four message views make up the empty-state block shown by showMessage; initListeners
     * looks them up.
     */
    private View messageLayout;
    private TextView messageTitle;
    private TextView messageAction;
    private ImageView messageIcon;
	/**
	 * The same object as the inherited presenter field, held with its concrete type. It stays null
	 * until getPresenter first runs.
	 */
	protected PersonalHomeDataLoader listPresenter;
	/**
	 * 列表页类型，取自 getTabType()
	 */
	protected int pageType ;
	protected V4PersonalAdapter personalAdapter;
	/**
	 * Holds a data position, already converted from an adapter position, so
	 * personalAdapter.getItem and getItems().remove can use it directly.
	 */
	protected int selectedPosition;
	protected ItemActionHelper itemHelper;
	protected DetailActionPresenter actionHelper;
	private MineOperationPopup commentMenu;
	private BottomSelectPopupWindow deleteDialog;
	/**
	 * Set on each showDeleteDialog call, because the dialog and its interceptor are built only
	 * once and read this field when the user confirms.
	 */
	private CommentInfo deleteTarget;
	private String userId;

	/**
	 * Window-relative x of the last ACTION_DOWN on the list, recorded by the touch listener in
	 * initData; onCommentMore uses it to place the comment menu horizontally.
	 */
	private int touchX;
	private int touchY;


	protected PageInfo pageInfo;

	/**
	 * initData casts the result to V4PersonalAdapter, so any override of createPlayAdapter must
	 * return one.
	 */
	@Override
	public BaseRecyclerAdapter createAdapter() {
		return createPlayAdapter();
	}

	/**
	 * Builds the loader lazily and caches it in both presenter and listPresenter, so later calls
	 * return the same instance; pageType is still refreshed from getTabType on every call. It
	 * needs userId and itemHelper to be set, so initData assigns both before its first call.
	 */
	protected PersonalHomeDataLoader getPresenter() {
		pageType = getTabType();
        if (listPresenter == null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userId);
            // For the signed-in user the loader gets an empty user id; for anyone else it gets
            // userId.
            if (itemHelper.isSelf(userInfo)) {
            	presenter =  new PersonalHomeDataLoader(getContext(), pageType, "", pageInfo, this) {

					@Override
					public ViewGroup getContainer() {
						// Both anonymous loaders render inside R.id.layout_root.
						return (ViewGroup) findView(R.id.layout_root);
					}

					@Override
					public void showEmptyTip(int drawableId, int stringId) {
						super.showEmptyTip(drawableId, stringId);
						// The default empty tip is vertically centred. Removing CENTER_VERTICAL
						// and applying an 80dp margin moves it out of the centre of this page.
						RelativeLayout messageParent = (RelativeLayout) refreshView.getMessageParent();
						ViewUtils.setMarginsIfNonZero(messageParent, 0, 0, ScreenUtils.dpToPx(80), 0);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageParent.getLayoutParams();
						layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
					}
				};
			} else {
            	presenter =  new PersonalHomeDataLoader(getContext(), pageType, userId, pageInfo, this) {

					@Override
					public ViewGroup getContainer() {
						return (ViewGroup) findView(R.id.layout_root);
					}

					@Override
					public void showEmptyTip(int drawableId, int stringId) {
						super.showEmptyTip(drawableId, stringId);
						RelativeLayout messageParent = (RelativeLayout) refreshView.getMessageParent();
						ViewUtils.setMarginsIfNonZero(messageParent, 0, 0, ScreenUtils.dpToPx(80), 0);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageParent.getLayoutParams();
						layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
					}
				};
			}
            listPresenter = (PersonalHomeDataLoader) presenter;

        }
        return listPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createCallback is optional; the host sets it through setCreateCallback before the
        // activity is created.
        if(createCallback != null){
            createCallback.onCreated();
        }
    }

    /**
     * Tab discriminator copied into pageType; showEmptyState treats 0 differently from all other
     * values.
     */
    abstract int getTabType();

    /**
     * Reloads from scratch if a load has completed; otherwise it only calls the onVisibleAgain
     * hook, which does nothing in this class.
     */
    public void refreshData() {
        if (hasLoaded) {
            hasLoaded = false;
            onFirstVisible();
        } else {
            onVisibleAgain();
        }
    }

    @Override
    public void onFirstVisible() {
        // Passing false shows the loading view first.
        loadPage(false);
    }

    @Override
    public void onVisibleAgain() {
    }

    public V4BasePlayAdapter createPlayAdapter() {
		return new V4PersonalAdapter();
	}

	@Override
	public int getLayoutId() {
		return R.layout.content_recycler_normal;
	}

	@Override
	public void initListeners() {
		super.initListeners();

		// The underline flag is added to the paint's flags, so the action text reads as a link.
		messageLayout = rootView.findViewById(R.id.lv_li_message2);
        messageTitle = (TextView) rootView.findViewById(R.id.tv_li_message1);
        messageAction = (TextView) rootView.findViewById(R.id.tv_li_message2);
		// The action text is drawn underlined by OR-ing the underline flag into the existing paint
		// flags.
		messageAction.getPaint().setFlags(messageAction.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        messageIcon = (ImageView) rootView.findViewById(R.id.iv_li_message2);
	}
	

	@Override
	public void initData() {
		super.initData();
		// The cast relies on createAdapter returning a V4PersonalAdapter.
		personalAdapter = (V4PersonalAdapter) adapter;
        personalAdapter.setAreaTitleListener(new AreaTitleHolder.AreaTitleListener() {

            @Override
            public void onItemClick(View v, int position) {
                // An area title of type 1 opens the column special page using its moreId and
                // title. Other types do nothing on click.
                ItemDataBean itemDataBean =  itemHelper.getItemData(position);
                AreaTitleBean areaTitleBean = (AreaTitleBean) itemDataBean.getObject();
                if(1 == areaTitleBean.getType()){
                    IntentNavigator.openColumnSpecial(getActivity(),areaTitleBean.getMoreId(),areaTitleBean.getAreaTitle());
                }
            }
        });
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// 记录按下位置，用于弹出评论菜单
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					touchX = (int) e.getX();
					touchY = (int) e.getY();
				}
				// Returning false means the listener only observes the touch and never takes the
				// gesture from the list.
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}

		});
		refreshLayout.setLoadMoreEnable(true);
		Bundle args = getArguments();
		// Without arguments everything after this point is skipped, including itemHelper and
		// loader creation.
		if (args == null) {
			return;
		}
		userId = args.getString("userId");
		pageInfo = (PageInfo) args.getSerializable("PageInfo");
		String intentTag = args.getString("intentTag");
		if (defaultIntentTag.equals(intentTag)){
			setPullToRefreshEnabled(false);
		}

		// Must be created before getPresenter, which calls itemHelper.isSelf.
		itemHelper = new ItemActionHelper();

		getPresenter().showLoading();

		setCoverId(R.id.rl_v4_play_view_cont);
		onInitData();
        // The action link first posts a user-window refresh on RxBus, then 50ms later posts the
        // switch-to-tab event, so the two events arrive in that order.
        messageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post("USER_WINDOW_REFRESH", "1");
                messageAction.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.get().post("SWITCH_MAIN_TAB_PAIKE", new Object());
                    }
                }, 50);
            }
        });
	}

    /**
     * Hook that runs at the end of initData, after the adapter, itemHelper and loader exist.
     */
    protected void onInitData(){

    }

    @Override
	public float getVisibleRatio(View view) {
		try {
			View video = view.findViewById(R.id.iv_v4_play_view_cont);
			return ViewUtils.getVisiblePercent(video);
		} catch (Exception e) {
			return ViewUtils.getVisiblePercent(view);
		}
	}

    /**
     * Reloads only if a load has completed, and resets hasLoaded first so it will not reload twice
     * in a row.
     */
    public void onPageShown() {
        if (hasLoaded) {
            hasLoaded = false;
            loadPage(false);
        }
    }

    /**
     * sync=false shows the loading view before loading starts. listPresenter must already exist,
     * which initData ensures through getPresenter.
     */
    protected void loadPage(boolean sync) {
		if (!sync) {
			listPresenter.showLoading();
		}
		getPresenter().setLoading(true);
	}

	/**
	 * Turns adapter positions, which count the wrapper's header rows, into data positions, and
	 * handles follow, user and comment-menu actions for the list items.
	 */
	protected class ItemActionHelper {

		int toDataPosition(int position) {
			return wrapperAdapter.getDataPosition(position);
		}


		ItemDataBean getItemData(int position) {
			position = toDataPosition(position);
			return (ItemDataBean) personalAdapter.getItem(position);
		}

		boolean isSelf(UserInfo udb) {
			return MelsaNorApplication.getInstance().isCurrentUser(udb);
		}

		/**
		 * If toggleFollow returns false, only a user action is logged with an empty check type.
		 * Otherwise isFollow "0" follows the user and any other value unfollows.
		 */
		void onFollowClick(int position) {
			selectedPosition = toDataPosition(position);
			ItemDataBean db = getItemData(position);
			db.setSubClick(true);
			UserInfo udb = (UserInfo) db.getObject();
			if (!actionHelper.toggleFollow(getActivity(), udb)) {
				getPresenter().requestUserAction(udb, "");
			} else if ("0".equals(udb.getIsFollow())) {
				getPresenter().followUser(udb);
			} else {
				getPresenter().unfollowUser(udb);
			}
		}

		void onSimpleClick(int position) {
		}

		/**
		 * Notifies playerHost first, then logs the check and opens that user's home page.
		 */
		void onUserClick(UserInfo counter) {
            if(playerHost != null){
                playerHost.onCompleted();
            }
			getPresenter().requestUserAction(counter, ActionLogHelper.getListCheckType(counter));
			IntentNavigator.openPersonalHomeWithId(getContext(), counter,null,false);
		}

		void onCommentMore(View view, int position) {
			if (commentMenu == null) {
				commentMenu = new MineOperationPopup(getActivity());
				commentMenu.setItemClickListener(PersonalBaseFrag.this);
			}
			// selectedPosition is stored before the menu opens, so the onFirstClick to
			// onFourthClick callbacks act on this item.
			selectedPosition = toDataPosition(position);
			ItemDataBean itemData = getItemData(position);
			int[] vHLocation = new int[2];
			view.getLocationInWindow(vHLocation);
			String[] operationList;
			// Your own comments get the "mine" action list. The popup is placed at the last touch
			// x and the item's window y.
			if (isSelf(itemData.getTargetUserInfo())) {
				operationList = getResources().getStringArray(R.array.personal_homepage_comment_topic_mine);
				commentMenu.showAt(view, operationList, new int[]{touchX,vHLocation[1]});
			} else {
				operationList = getResources().getStringArray(R.array.personal_homepage_comment_topic);
				commentMenu.showAt(view, operationList, new int[]{touchX,vHLocation[1]});
			}
		}
	}

    /**
     * By default every item spans the full grid width. For example, with a span count of 2, an
     * override that returns 1 puts two items in each row.
     */
    protected int getColumnCount(int position) {
        return ((GridLayoutManager)layoutManager).getSpanCount();
    }

    @Override
	public void onListData(List<Object> data, boolean refresh, boolean scrollTop, boolean more) {
		super.onListData(data, refresh, scrollTop, more);
		// An empty adapter clears the loading state and then shows the empty-state views instead
		// of scrolling.
		if (personalAdapter.getItemCount() == 0) {
			listPresenter.showContent();
			showEmptyState();
		} else if (scrollTop) {
			recyclerView.scrollToPosition(0);
		}
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
			// The lookup is installed again on every data delivery. Header and footer rows always
			// take all spans.
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					if(wrapperAdapter.isHeader(position) || wrapperAdapter.isFooter(position)){
						return gridManager.getSpanCount();
					}
					return getColumnCount(position);
				}
			});
		}
	}

	@Override
	public void onUrlResult(String url, String result, boolean success) {
		super.onUrlResult(url, result, success);
	}

	/**
	 * For your own page it shows the custom message block and hides the action link when the user
	 * level is "2". For someone else's page it hides that block and uses the loader's empty tip,
	 * whose text depends on pageType and level. In both cases the refresh layout is then hidden.
	 */
	private void showEmptyState() {
		if (itemHelper.isSelf(getPresenter().getUserInfo())) {
			if(pageType == 0){
                showMessage(R.string.personal_homepage_tip1,"2".equals(getPresenter().getUserInfo().getLevel())?0:R.string.personal_homepage_tip2,R.drawable.personal_homepage_no_data);
			}else{
			    showMessage(R.string.personal_homepage_tip3,
                        "2".equals(getPresenter().getUserInfo().getLevel())?0:R.string.personal_homepage_tip2,R.drawable.personal_homepage_no_data);
            }

		} else {
            messageLayout.setVisibility(View.GONE);
			if(pageType == 0){
				listPresenter.showEmptyTip( R.drawable.personal_homepage_no_data,R.string.personal_homepage_tip7);
			}else{
				if("2".equals(getPresenter().getUserInfo().getLevel())){
					listPresenter.showEmptyTip(R.drawable.personal_homepage_no_data, R.string.column_page_no_data);
				}else{
					listPresenter.showEmptyTip( R.drawable.personal_homepage_no_data,R.string.personal_homepage_tip4);
				}
            }

		}
        refreshLayout.setVisibility(View.GONE);

    }

    /**
     * An actionRes of 0 hides the action link; any other id shows it with that text.
     */
    public void showMessage(int messageRes,int actionRes,int iconRes){
        messageLayout.setVisibility(View.VISIBLE);
        messageIcon.setImageResource(iconRes);
        messageTitle.setText(messageRes);
        if(actionRes == 0){
            messageAction.setVisibility(View.GONE);
        }else{
            messageAction.setVisibility(View.VISIBLE);
            messageAction.setText(actionRes);
        }
    }
	private void showDeleteDialog(final CommentInfo info) {
		deleteTarget = info;
		if (deleteDialog == null) {
			deleteDialog = new BottomSelectPopupWindow(getActivity(), CommonUtils.getStringRes(R.string.delete_tips),
					new String[] { CommonUtils.getStringRes(R.string.sure), CommonUtils.getStringRes(R.string.cancel) });
			deleteDialog.setAutoSelect(false);
			deleteDialog.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {

				@Override
				public boolean onItemIntercept(View view, int position) {
					// Only item 0, the confirm entry, sends the delete request. Returning false
					// for every item leaves dismissal to the dialog, since auto-select is off.
					if (position == 0) {
                        ApiRequests.removeComment(deleteTarget.getCommentId(), new DataCallback() {

                            @Override
                            public void onStart() {
                                listPresenter.setActionEnabled(true);
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                if (obj != null) {
                                    BaseProtocol protocol = (BaseProtocol) obj;
                                    // Only result code "1" counts as success. On success the row
                                    // at selectedPosition is removed locally without reloading. A
                                    // null response object does nothing.
                                    if ("1".equals(protocol.getResultCode())) {
                                        listPresenter.showToastRes(R.string.file_clear_success);
                                        personalAdapter.getItems().remove(selectedPosition);
                                        personalAdapter.notifyDataChanged();
                                    } else {
                                    	showToastRes(R.string.file_clear_error);
										listPresenter.showContent();
                                    }
                                }
                            }

                            @Override
                            public void onError(String retCode, String error) {
								showToastRes(R.string.file_clear_error);
								listPresenter.showContent();
                            }
                        });
					}
					return false;
				}
			});
		}
        deleteDialog.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onFirstClick() {
		// Like the other three menu callbacks, it reads the item that onCommentMore stored in
		// selectedPosition.
		ItemDataBean itemDataBean = (ItemDataBean) personalAdapter.getItem(selectedPosition);
		CommentInfo comment = (CommentInfo) itemDataBean.getObject();
		IntentNavigator.openPostDefault(getActivity(), comment.getPostInfo());
	}

	@Override
	public void onSecondClick() {
		// 回复评论
		ItemDataBean itemDataBean = (ItemDataBean) personalAdapter.getItem(selectedPosition);
		CommentInfo comment = (CommentInfo) itemDataBean.getObject();
		// For comments of type "1", the comment id goes in the third argument; for all other types
		// it goes in the fourth.
		if("1".equals(comment.getType())){
			IntentNavigator.openRichTextReplyWithParent(getActivity(), comment.getPostInfo().getPostId(), comment.getCommentId(), "", comment.getUserInfo().getNickname());
		}else{
			IntentNavigator.openRichTextReplyWithParent(getActivity(), comment.getPostInfo().getPostId(), "", comment.getCommentId() , comment.getUserInfo().getNickname());
		}
	}

	@Override
	public void onThirdClick() {
		// 复制评论内容
		ItemDataBean itemDataBean = (ItemDataBean) personalAdapter.getItem(selectedPosition);
		CommentInfo comment = (CommentInfo) itemDataBean.getObject();
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("PersonalBaseFrag", comment.getContent()));
		showToastRes(R.string.copySuccess);
	}

	@Override
	public void onFourthClick() {
		// 删除评论
		ItemDataBean itemDataBean = (ItemDataBean) personalAdapter.getItem(selectedPosition);
		// Delete is skipped when the selected item or its payload is missing.
		if (itemDataBean == null || itemDataBean.getObject() == null) {
			return;
		}
		CommentInfo comment = (CommentInfo) itemDataBean.getObject();
		showDeleteDialog(comment);
	}

	@Override
	public void onBeforeShow() {
        // Mutes playback through playerHost while the popup is showing. onDismissed unmutes it.
        if (playerHost != null) {
            // playerHost is checked for null in both callbacks, so they do nothing when no player
            // is attached.
            playerHost.onMuteChanged(true);
        }
	}

	@Override
	public void onDismissed() {
        if (playerHost != null) {
            playerHost.onMuteChanged(false);
        }
	}

	@Override
	public boolean isLazyLoadEnabled() {
		return super.isLazyLoadEnabled();
	}
	
	@Override
    public void lazyLoad() {
    }

	public void stopPlayIfNeeded() {
	}

	@Override
	public void scrollToTop() {
		if (recyclerView == null || personalAdapter == null || personalAdapter.getItemCount() == 0
				|| recyclerView.getLayoutManager() == null) {
			return;
		}
		// When the first visible row is past index 5, the list jumps to 5 first, so the
		// 50ms-delayed smooth scroll covers at most five rows.
		if (recyclerView.getLayoutManager().getPosition(
				recyclerView.getLayoutManager().getChildAt(0)) > 5) {
			recyclerView.scrollToPosition(5);
		}
		recyclerView.postDelayed(new Runnable() {

			@Override
			public void run() {
				recyclerView.smoothScrollToPosition(0);
			}
		}, 50);
	}
	
	@Override
	public void playNextIfNeeded() {
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig);
    }

	@Override
	protected int getTargetPosition() {
		Context context = getContext();
		if (context instanceof MainTabAty) {
			// Hosted in MainTabAty the target position is always 4; any other host uses the
			// inherited value.
			return 4;
		} else {
			return super.getTargetPosition();
		}
	}
	
	public boolean isListAtTop() {
		// A null list counts as being at the top, and so does a list that cannot scroll up
		// (direction -1).
		return recyclerView == null || !recyclerView.canScrollVertically(-1);
	}

	private void setPullToRefreshEnabled(boolean pullToRefreshEnabled){
		if (refreshLayout != null) {
			refreshLayout.setEnablePullToRefresh(false);
		}
	}

	public UserInfo getUserInfo4(){
		return getPresenter().getUserInfo();
	}
    /**
     * The callback fires from onActivityCreated, so it must be set before that point to be called.
     */
    public void setCreateCallback(CreateCallback createCallback){
        this.createCallback = createCallback;
    }
    private CreateCallback createCallback;
    interface CreateCallback{
        void onCreated();
    }
}
