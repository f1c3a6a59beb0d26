/*
 * Runs the detail page for one content item: a cover or player at the top, then title, authors,
 * source, summary, tags, channel info, related and album rows, an HTML body in a web view, and a
 * short comment list with like, collect, download and subscribe buttons. Setup arrives on two
 * independent paths. Message 4 on uiHandler leads to showTempVideoIcon, which binds the views and
 * calls handleStateChange(true, false). The detail request leads to applyDetail, which calls
 * handleStateChange(false, true). checkPlayerVisibility only proceeds once both have happened, so
 * they may finish in either order, and refreshContent then fills every section from
 * detailProtocol. Scrolling slides a finished player off screen and fades the top bar, and scroll
 * stops feed the exposure reports for the two horizontal rows.
 */
package com.mobile.videonews.li.video.act.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.util.ClickUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.component.CommentItemView;
import com.mobile.videonews.li.video.act.detail.DetailInfoAdapter.DetailView;
import com.mobile.videonews.li.video.act.detail.component.FavorHelper;
import com.mobile.videonews.li.video.act.detail.component.RelatedItemView;
import com.mobile.videonews.li.video.act.detail.RelatedVideoView;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExpPage;
import com.mobile.videonews.li.video.status.LiveStatus;
import com.mobile.videonews.li.video.webjs.JsBridge;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.player.model.PlaySceneInfo;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.li.libaseplayer.base.PlayerConstants.PlayMode;
import com.mobile.videonews.li.video.helper.AccountUtils;
import android.graphics.drawable.BitmapDrawable;
import com.mobile.videonews.li.video.util.ImageUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.util.WebViewUtils;
import com.mobile.videonews.li.video.widget.AutoSplitTextView;
import com.mobile.videonews.li.video.widget.CommentPopup;
import com.mobile.videonews.li.video.widget.ErrorWebLayout;
import com.mobile.videonews.li.video.widget.LiPhotoBaseView;
import com.mobile.videonews.li.video.widget.LoadingDialog;
import com.mobile.videonews.li.video.widget.ScrollStopHorizontalView;
import com.mobile.videonews.li.video.widget.ScrollStopVerticalView;
import com.mobile.videonews.li.video.widget.VideoListHelper;
import com.mobile.videonews.li.video.widget.VisibilityHelper;
import com.mobile.videonews.li.video.widget.WordWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件详情页
 */
public class ManuscriptDetailBaseAty extends BaseVideoDetailAcy implements View.OnClickListener,DetailView{

	/**
	 * Play-state codes returned by goOnPlay and passed to the comment list and comment input
	 * screens so they know what the player was doing when the user left.
	 */
	public static final int PLAY_STATE_NO_PLAYER = 0x1001;
	public static final int PLAY_STATE_FINISHED = 0x1002;
	public static final int PLAY_STATE_PLAYING = 0x1003;
	public static final int PLAY_STATE_VERTICAL = 0x1004;
	
	
	private View topBarInclude;
	private View topBarLeft;
	private TextView topBarTitle;
	private ViewGroup childLayout;
	private TextView titleText;
	private TextView authorTimeText;
	private TextView author1Text;
	private TextView author2Text;
	private TextView sourceText;
	private ViewGroup tempStateLayout;
	private RelativeLayout categoryLayout;
	private AutoSplitTextView summaryText;
	private View recyclerTitleView;
	private ScrollStopVerticalView scrollView;
	private WordWrapView labelWrap;
	private LinearLayout relatedRecyclerLayout;
	private ScrollStopHorizontalView relatedHorizontalView;
	private TextView albumRecyclerTitle;
	private LinearLayout albumRecyclerLayout;
	private ScrollStopHorizontalView albumHorizontalView;
	private View scrollIcon;
	
	private View commentView;
	private TextView commentNumText;
	
	private TextView collectText;
	private CheckBox collectCheck;
	private TextView likeNumText;
	private CheckBox likeCheck;
	private View downloadView;
	private TextView downloadText;
	
	private CheckBox subCheck;
	private TextView logoText;
	private TextView logoSummaryText;
	private SimpleDraweeView categoryLogoView;
	
	private View tempVideoView;
	private View videoStatusView;
	private TextView videoStatusTitle;
	private ImageView videoStatusIcon;
	private TextView relatedTimeText;
	private TextView relatedTimeBgText;
	
	private View author1Icon;
	private View separateView;
	private View contentSeparateView;
	
	private RelativeLayout commentBottomLayout;
	private View bottomCommentLine;
	
	LinearLayout commentListLayout;
	private TextView loadMoreText;

	private ViewGroup loadingTopLayout;
	ImageView loadingImage;
	private View topAnimView;
	private View bottomAnimView;
	ErrorWebLayout errorWebLayout;

	/**
	 * Created in onExtrasReceived only when an entry animation rect was passed. When it is null,
	 * the visibility setters fall back to plain setVisibility.
	 */
	VisibilityHelper visibilityHelper;
	
	/**
	 * 记录触摸位置，用于弹出评论菜单
	 */
	private float touchRawX;
	/**
	 * Both raw coordinates are overwritten in dispatchTouchEvent before any child sees the event,
	 * so a click handler that calls showCommentMenu anchors the popup at the tap that triggered
	 * it.
	 */
	private float touchRawY;
	
	private FavorHelper favorHelper;

	/**
	 * Last vertical position applied to the player by onScrollDelta, kept between minus the player
	 * height and 0. onPortrait reapplies it when not playing, and restorePlayerPosition resets it
	 * to 0.
	 */
	private float offsetY;
	
	/**
	 * Stored as the tag of the related row in updateRelatedLists, while the album row gets tag 1.
	 */
	private final int defaultMode = 2;
	private final int altMode = 4;
	private boolean flagVisible = true;

	/**
	 * True while the detail for the next or an album item is being fetched. checkPlayerVisibility
	 * then refreshes the existing views instead of doing first-load setup, and refreshContent
	 * starts playback of the new item before the flag is cleared.
	 */
	private boolean nextPending = false;

	/**
	 * Set by checkVerticalScrollStop when enough of the row is on screen. reportHorizontalScroll
	 * reports nothing for a row whose flag is false.
	 */
	private boolean relatedShown = false;
	private boolean albumShown = false;
	/**
	 * Size of the most recently built RelatedItemView, reused as the size of every item in both
	 * rows. Both stay 0 until a row is built, which makes the visibility thresholds 0.
	 */
	private float itemWidth;
	private float itemHeight;

	private ListContInfo currentListCont;
	private LiPhotoBaseView baseLoadView;
	
	/**
	 * Read from the top bar dimension in showVideoPlayer. Before that it is 0, so
	 * updateTopBarAlpha divides by the full 16:9 height.
	 */
	private int topBarHeight = 0;
	
    /**
     * Handles every view that registered this activity as its click listener. The whole handler is
     * skipped while the player is full screen or vertical, so no action below runs behind the
     * player.
     */
    @Override
	public void onClick(View v) {
		
		if(isInFullOrVerticalMode()){
			return;
		}
		// 防止点赞控件被重复点击
		ClickUtils.lockViews(v, 1000L, R.id.tv_like_num, R.id.v_like);
        
		switch (v.getId()) {
        case R.id.top_bar_left:
        case R.id.top_bar_title:
            onBackPressedAction();
            break;

		// The first author always maps to index 0. The second author's branch below requires at
		// least two authors, matching updateAuthorInfo, which only shows that label in that case.
		case R.id.tv_author1:
			List<UserInfo> userInfos = detailProtocol.getContent().getAuthors();
			if (userInfos != null && userInfos.size() > 0) {
				// The orientation listener is turned off before another page opens, as in the
				// other branches here that open a page.
				disableOrientationListener();
				detailInfoAdapter.onAuthorClick(userInfos.get(0).getUserId());
				AccountUtils.openUserPage(this, userInfos.get(0));
			}
			break;
		case R.id.tv_author2:
			userInfos = detailProtocol.getContent().getAuthors();
			if (userInfos != null && userInfos.size() > 1) {
				disableOrientationListener();
				detailInfoAdapter.onAuthorClick(userInfos.get(1).getUserId());
				AccountUtils.openUserPage(this, userInfos.get(1));
			}
			break;
			
		case R.id.v_comment:
		case R.id.tv_comment_num:
			detailInfoAdapter.onCommentClick();
			openCommentPage();
			break;
			
		// The like is applied locally without waiting for the server. The check is set, both like
		// controls are disabled so a second tap in this load does nothing, and the bumped count
		// string is written back into the content. ApiRequests.praiseCont is sent with no
		// callback. updateButtons(true) re-enables the controls when a new detail is shown.
		case R.id.v_like:
		case R.id.tv_like_num:
			detailInfoAdapter.onLikeClick();
			startTempAnim();
			likeCheck.setChecked(true);
			likeNumText.setEnabled(false);
			likeCheck.setEnabled(false);
            String newPraiseTimes = ImageUtils.plusCount(detailProtocol.getContent().getPraiseTimes(), 1);
			detailProtocol.getContent().setPraiseTimes(newPraiseTimes);
			likeNumText.setText(newPraiseTimes);
			ApiRequests.praiseCont(detailProtocol.getContent().getContId(), null);
			break;
		case R.id.v_collect:
		case R.id.tv_collect:
			detailInfoAdapter.onCollectClick();
			// The box shows the state the toggle will produce: checked when isFavorited is
			// currently "0". FavorHelper then performs the change.
			collectCheck.setChecked("0".equals(detailProtocol.getContent().getIsFavorited()));
			favorHelper.collect(this, detailProtocol, 1);
			break;
		case R.id.v_download:
		case R.id.tv_download:
            // loadingDialog is created in showTempVideoIcon, so a tap before the views are set up
            // does nothing.
            if (loadingDialog != null) {
                detailInfoAdapter.onDownloadClick(loadingDialog.getDefinition());
                loadingDialog.show(v, detailProtocol, getCategory(), detailInfoAdapter.getFromPage());
            }
			break;
		case R.id.check_sub:
			// The adapter is told whether this tap subscribes, which is when isOrder is currently
			// "0". It is not told whether the tap unsubscribes.
			detailInfoAdapter.onSubscribeClick("0".equals(detailProtocol.getContent().getNodeInfo().getIsOrder()));
			favorHelper.subscribe(this, detailProtocol);
			break;
		case R.id.img_category_logo:
		case R.id.tv_logo:
		case R.id.tv_logo_summary:
			detailInfoAdapter.onNodeClick();
			NodeInfo nodeInfo = detailProtocol.getContent().getNodeInfo();
			if (nodeInfo != null) {
				disableOrientationListener();
				AccountUtils.openNodePage(this, nodeInfo.getNodeId(), nodeInfo.getName());
			}
			break;
		case R.id.tv_load_more:
			detailInfoAdapter.onLoadMoreClick();
			openCommentPage();
			break;
			
		case R.id.btn_comment_bottom:
			detailInfoAdapter.onCommentInputClick(detailProtocol.getPostInfo().getPostId());
			// Comment input needs a logged-in user. Automatic resume of playback is disabled
			// before leaving, as openCommentPage also does.
			if(AccountUtils.checkLogin((Context)this)){
				setResumePlayEnabled(false);
				AccountUtils.openCommentInput((Activity) v.getContext(), detailProtocol.getPostInfo(), goOnPlay(),contId,detailInfoAdapter.getReqId(), detailInfoAdapter.getFromPage(), getCategory(),isVrVideo());
			}
			break;
		case R.id.tv_title:
		case R.id.tv_summary:
			// Title and summary open the copy popup with no comment attached, so that popup's
			// reply action does nothing.
			showCommentMenu(v, 0, ((TextView) v).getText().toString());
			break;

		default:
			break;
		}
	
	}

    /**
     * 点击返回按钮，需要处理的事情
     */
    public void onBackPressedAction() {
        // Slides the player back into view, forces the top bar hidden, then restarts playback with
        // the mode chosen from video shape and orientation.
        restorePlayerPosition();
        updateTopBarAlpha(0, true);
        startPlayerDefault(null);
    }

    /**
     * 滑动停止时计算推荐和专辑列表的可见状态并上报
     *
     * @param scrollView
     */
    private void checkVerticalScrollStop(ScrollStopVerticalView scrollView) {
        // An item row counts as shown when at least 30% of an item's height is above the screen
        // bottom and at least 30% is below whatever covers the top. For example, itemHeight 200
        // gives a threshold of 60. With screenHeight 1920, a row starting at y 1880 has 40
        // visible, so it is not shown. With a 608-pixel player on top, a row at y 400 gives 400 +
        // 200 - 608 = -8, so it is hidden behind the player.
        if (scrollView == null) {
            return;
        }

        float sh = 0f;

        // In landscape both rows are marked hidden, so any later horizontal scroll stop reports
        // nothing.
        if (isLandscape()) {
            albumShown = false;
            relatedShown = false;
        } else {
            final float showThreshold = itemHeight * 0.3f;
            final float topOffset = 0;
            final float realSh = screenHeight;

            // The top cover is the player's height while playing, otherwise the top bar height if
            // the bar is visible, otherwise 0.
            if (isPlaying()) {
                sh = playerView.getHeight();
            } else {
                if (topBarInclude != null && topBarInclude.getVisibility() == View.VISIBLE) {
                    sh = topBarHeight;
                }
            }
            float topVisbleOffset = topOffset + sh;


            if (relatedRecyclerLayout != null && relatedRecyclerLayout.getChildCount() > 0) {
                // Only the first child is measured, because all items in a horizontal row share
                // one vertical position.
                View childView = relatedRecyclerLayout.getChildAt(0);
                int[] xy = new int[2];
                childView.getLocationOnScreen(xy);

                float visibleHeight = realSh - xy[1];
                relatedShown = visibleHeight > showThreshold
                        && (xy[1] + itemHeight - topVisbleOffset) > showThreshold;
                reportHorizontalScroll(relatedHorizontalView);
            }
            if (albumRecyclerLayout != null && albumRecyclerLayout.getChildCount() > 0) {
                View childView = albumRecyclerLayout.getChildAt(0);
                int[] xy = new int[2];
                childView.getLocationOnScreen(xy);

                float visibleHeight = realSh - xy[1];
                albumShown = visibleHeight > showThreshold
                        && (xy[1] + itemHeight - topVisbleOffset) > showThreshold;

                reportHorizontalScroll(albumHorizontalView);
            }
        }

    }

    /**
     * 上报稳定的横向滑动View停留的滑动数据
     *
     * @param scrollView
     */
    private void reportHorizontalScroll(ScrollStopHorizontalView scrollView) {
        // An item counts as visible when its right edge, x + itemWidth, lies past the scroll
        // view's x and its left edge lies left of the screen width. For example, with itemWidth
        // 300, scroll view x 0 and width 1080, an item at x -250 has 50 visible and counts. An
        // item at x 1080 has 0 and does not.
        if (scrollView == null) {
            return;
        }

        float realSw = scrollView.getX();
        float type = screenWidth;

        // Related items are reported only after a vertical scroll stop has marked the row as
        // shown.
        if (scrollView.getId() == R.id.layout_horizontal_related && relatedShown) {// 该布局出现，上报已经进入该视图
            if (relatedRecyclerLayout != null && relatedRecyclerLayout.getChildCount() > 0 && detailProtocol != null
                    && detailProtocol.getRelateConts() != null) {
                List<ListContInfo> data = new ArrayList<ListContInfo>();

                for (int i = 0; i < relatedRecyclerLayout.getChildCount(); i++) {
                    View childView = relatedRecyclerLayout.getChildAt(i);
                    int[] xy = new int[2];
                    childView.getLocationOnScreen(xy);

                    // 在横向滑动的可见范围内
                    if (xy[0] + itemWidth - realSw > 0 && type - xy[0] > 0) {
                        // Child i maps to getRelateConts().get(i) because updateRelatedLists adds
                        // exactly one child per entry, in list order. The log position is written
                        // onto that shared entry.
                        ListContInfo info = detailProtocol.getRelateConts().get(i);
                        info.setLogPosition(i);
                        data.add(info);
                    }
                }

                if (detailInfoAdapter != null) {
                    // Sends only the visible subset, along with the total number of items in the
                    // row.
                    detailInfoAdapter.onItemsExposed(AreaConstants.AREA_RELATED, data, relatedRecyclerLayout.getChildCount());
                }
            }
        } else if (scrollView.getId() == R.id.layout_horizontal && albumShown && albumRecyclerLayout != null
                && albumRecyclerLayout.getChildCount() > 0 && detailProtocol != null
                && detailProtocol.getAlbumInfo() != null) {
            List<ListContInfo> data = new ArrayList<ListContInfo>();

            for (int i = 0; i < albumRecyclerLayout.getChildCount(); i++) {
                View childView = albumRecyclerLayout.getChildAt(i);
                int[] xy = new int[2];
                childView.getLocationOnScreen(xy);

                // 在横向滑动的可见范围内
                if (xy[0] + itemWidth - realSw > 0 && type - xy[0] > 0) {
                    // Album children map by index onto the album content list in the same way,
                    // since updateRelatedLists builds them one per entry.
                    ListContInfo info = detailProtocol.getAlbumInfo().getContList().get(i);
                    info.setLogPosition(i);
                    data.add(info);
                }
            }

            if (detailInfoAdapter != null) {
                detailInfoAdapter.onItemsExposed(AreaConstants.AREA_ALBUM, data, albumRecyclerLayout.getChildCount());
            }
        }

    }

	/**
	 * When false, updateScrollIcon always hides the scroll hint.
	 */
	boolean autoLayoutEnabled = true;
	
	/**
	 * Message 4 runs the post-entry setup in showTempVideoIcon. It is posted 100 ms after the
	 * extras when there is no entry animation, or when the animation ends. Message 2 shows the
	 * content separator and is posted when there is no HTML body or the page's script reports
	 * success. handleDestroy sets this field to null, and loadContentHtml and the JS callback
	 * check for null before posting.
	 */
	Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
				case 4:
					showTempVideoIcon(null);
					break;
                case 2:
                    setSeparateVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public List<String> getMenuItems() {
        List<String> menuItems = new ArrayList<String>();
        menuItems.add("MENU_ITEM_SHARE_TAG");
        return menuItems;
    }
    
    @Override
    public void onMenuItemClick(String tag) {
        if ("MENU_ITEM_SHARE_TAG".equals(tag)) {
            if (detailInfoAdapter != null) {
                detailInfoAdapter.onShareClick();
            }
            // relatedVideoView is built in showVideoPlayer, so sharing does nothing before the
            // first detail has been shown.
            if (relatedVideoView != null) {
                relatedVideoView.share(this, detailProtocol, null, baseLoadView, getCategory(), detailInfoAdapter.getReqId(), detailInfoAdapter.getFromPage());
            }
        }
    }
    
	 /**
     * 打开评论页
     */
    private void openCommentPage() {
		// Sets result 2 on this activity and disables automatic resume before opening the comment
		// list with the current play state.
		disableOrientationListener();
		setResult(2);
		setResumePlayEnabled(false);
		AccountUtils.openCommentList(this, detailProtocol.getPostInfo(), goOnPlay(), 2, false,
				contId,detailInfoAdapter.getReqId(), detailInfoAdapter.getFromPage(), getCategory(),isVrVideo());
	}

	/**
	 * Checks are made in priority order. A vertical video returns the vertical code even if it has
	 * finished. Then a missing or GONE player gives the no-player code, then finished, and only
	 * otherwise playing.
	 */
	public int goOnPlay() {
		return isVerticalVideo() ? PLAY_STATE_VERTICAL : playerView == null || playerView.getVisibility() == View.GONE ? PLAY_STATE_NO_PLAYER : isPlayFinished() ? PLAY_STATE_FINISHED : PLAY_STATE_PLAYING;
	}
	
    private void releaseFavorHelper() {
        if (null != favorHelper) {
            favorHelper.dismiss();
        }
    }

   public ManuscriptDetailBaseAty() {
	}

	/**
	 * Releases the error layout's web view, drops the UI handler and dismisses any open favor
	 * popup after the base teardown.
	 */
	@Override
	public void handleDestroy() {
		super.handleDestroy();
		  if (errorWebLayout != null) {
              WebViewUtils.releaseWebView(errorWebLayout.getWebView());
          }
            uiHandler = null;
            releaseFavorHelper();
	}

	@Override
	public void handleStart() {
		super.handleStart();
	}

	@Override
	public void handleStop() {
		super.handleStop();
	}

	@Override
	public void handleRestart() {

	}

	@Override
	public void handlePause() {
		super.handlePause();

	}

	/**
	 * If the video is still playing on resume, the player goes back to full screen.
	 */
	@Override
	public void handleResume() {
        super.handleResume();

        if (isPlaying()) {
            enterFullScreen();
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 2 copies the "isCollect" extra into the
        // content and refreshes the buttons with false, so the like controls keep their current
        // locked state.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                updateTopBarAlpha(0, false);
            } else if (requestCode == 2) {
                detailProtocol.getContent().setIsFavorited(data.getStringExtra("isCollect"));
                updateButtons(false);
            }
        }
    }

    /**
     * Proceeds only when the player exists, the detail request has completed (started) and either
     * the views are bound (locked) or a next item is pending. The first load, locked without
     * nextPending, does one-time setup in showVideoPlayer and may start playback after 200 ms if
     * ads allow. A pending next item instead refreshes the bound views and then clears the flag.
     */
    private void checkPlayerVisibility() {
        if (playerView != null && started && (locked || nextPending)) {
            setTopViewsVisibility(View.VISIBLE);

            if (isAdAllowed() && !nextPending) {
                loadingTopLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayer(null, true);
                    }
                }, 200);
            }
            
            showLoadingAnim();
            if (locked && !nextPending) {
                showVideoPlayer();
            } else {
                refreshContent(false);
                nextPending = false;
            }

            showRelatedEnd(tempVideoView, false);

            hideRefreshView();
        }
    }

    private void showLoadingState() {
        // Reacts only when the views are bound and the request failed, which onStringPair marks by
        // setting loaded to true. Error code "5" hides the other views. Any other code hides the
        // content, offers click-to-reload and shows the error message as a toast.
        if (locked && loaded) {
        	if("5".equals(channelId)){
                hideOtherViews();
        	}else{
        		setTopViewsVisibility(View.GONE);
        		setSeparateVisibility(View.GONE);
        		baseLoadView.showClickToLoad();
        		errorWebLayout.setVisibility(View.GONE);
        		loadingImage.setVisibility(View.GONE);
        		showToast(detailSource);
        	}
        }
    }

	/**
	 * viewLoaded comes from showTempVideoIcon once the views are bound. requestSent comes from
	 * applyDetail once data arrives. Each runs checkPlayerVisibility, so whichever arrives second
	 * passes its guard. Setting loaded to false clears an earlier error so showLoadingState stays
	 * quiet.
	 */
	private void handleStateChange(boolean viewLoaded, boolean requestSent) {
		if (viewLoaded) {
			locked = true;

			checkPlayerVisibility();
			showLoadingState();
		}
		if (requestSent) {
			super.started = true;
			loaded = false;

			checkPlayerVisibility();
		}
	}
	
	/**
	 * Goes through visibilityHelper when the entry animation created one, otherwise sets the views
	 * directly.
	 */
	private void setTopViewsVisibility(int visibility) {
		if (visibilityHelper != null) {
			visibilityHelper.applyVisibility(loadingTopLayout, visibility);
			visibilityHelper.applyVisibility(summaryText, visibility);
			visibilityHelper.applyVisibility(sourceText, visibility);
			visibilityHelper.applyVisibility(separateView, visibility);
		} else {
			loadingTopLayout.setVisibility(visibility);
			summaryText.setVisibility(visibility);
			sourceText.setVisibility(visibility);
			separateView.setVisibility(visibility);
		}
	}
	
	private void setSeparateVisibility(int visibility) {
		if (visibilityHelper != null) {
			visibilityHelper.applyVisibility(contentSeparateView, visibility);
		} else {
			contentSeparateView.setVisibility(visibility);
		}
	}

	/**
	 * Records the raw screen position of every touch before dispatch, for the comment popup
	 * anchor.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchRawX = ev.getRawX();
        touchRawY = ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }
    
	@Override
	public int getContentLayoutId() {
		return R.layout.activity_detail_manuscript;
	}

	@Override
	public void initViews() {
		super.initViews();
		baseLoadView = (LiPhotoBaseView) findViewById(R.id.view_base_load);
	}

	@Override
	public void initData() {
        super.initData();
        showMenuMessage("MENU_ITEM_SHARE_TAG", R.drawable.btn_menu_share_yellow_selector);
	}

	@Override
	public void initListeners() {
		super.initListeners();
	}

	@Override
    protected void onExtrasReceived(Bundle extras) {
        super.onExtrasReceived(extras);
        // An "animTag" of -1 or a missing rect means there is no entry animation. In that case the
        // cover is loaded directly and setup follows on message 4 after 100 ms. Otherwise a
        // full-screen VisibilityHelper overlay is added to the root layout and posts message 4
        // when its animation ends.
        tempPosition = extras.getInt("animTag");
        coverUrl = extras.getString("topPicUrl");
        coverMode = extras.getInt("cardSize");
        RectBean mRectBean = (RectBean) extras.getSerializable("mRectBean");

        // 有动画
        if (tempPosition != -1 && mRectBean != null) {
            coverView.setVisibility(View.GONE);
            visibilityHelper = new VisibilityHelper(this, coverMode, mRectBean, coverUrl);
            getRootLayout().addView(visibilityHelper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            visibilityHelper.setAnimEndListener(animEndListener);
        } else {
            loadImage(null);
            uiHandler.sendEmptyMessageDelayed(4, 100);
        }
    }

	@Override
    protected void initDetailAdapter(String contId) {
        super.initDetailAdapter(contId);

        // An empty id sends no request, so neither applyDetail nor onStringPair runs. The handle
        // is kept in httpRequestHandle.
        if(!TextUtils.isEmpty(contId)){
            httpRequestHandle = ApiRequests.getContDetail(contId, new DataCallback<DetailProtocol>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(DetailProtocol protocol) {
                    applyDetail(protocol);
                }

                @Override
                public void onError(String code, String message) {
                    onStringPair(code, message);
                }
            });
        }
    }

    /**
     * Copies the content's name, summary, share URL and share picture into the page, area, item
     * and content ids of the play scene, with an area tagged by the request id and the share area,
     * then attaches it to currentPlayModel.
     */
    @Override
    protected void onPrepareToPlay() {
        if (detailProtocol != null && detailProtocol.getContent() != null) {
            PlaySceneInfo playModel = new PlaySceneInfo();
            playModel.setPageId(detailProtocol.getContent().getName());
            playModel.setAreaId(detailProtocol.getContent().getSummary());
            playModel.setItemId(detailProtocol.getContent().getShareUrl());
            playModel.setContentId(detailProtocol.getContent().getSharePic());
            playModel.setAreaInfo(new AreaInfo(detailProtocol.getReqId(),AreaConstants.AREA_SHARE));
            currentPlayModel.setSceneInfo(playModel);
        }

    }

    /**
     * Clears the error flag and hides the load view. The refresh indicator is stopped only for a
     * non-vertical video in portrait once the views are bound.
     */
    @Override
    protected void onDetailReady() {
        super.onDetailReady();
        loaded = false;
        baseLoadView.hideView();
        if ((!isVerticalVideo()) && (!isLandscape()) && locked) {
            setRefreshing(false);
        }
    }

    @Override
    protected void applyDetail(DetailProtocol newDetail) {
        super.applyDetail(newDetail);
        // The new protocol replaces the old one before handleStateChange, because
        // checkPlayerVisibility and refreshContent read detailProtocol.
        detailProtocol = newDetail;

        baseLoadView.hideView(); 

        handleStateChange(false, true);
    }

    /**
     * Error path: the code is kept in channelId and the message in detailSource, and loaded is set
     * to true to mark failure. If the views are not bound yet, showLoadingState does nothing now,
     * and the later handleStateChange(true, false) shows the error.
     */
    @Override
	protected void onStringPair(String path, String place) {
		super.onStringPair(path, place);
		
		this.loaded = true;
		this.channelId = path;
		this.detailSource = place;

		hideRefreshView();
		showLoadingState();
	}
	
	private void showLoadingAnim() {
		// The image's drawable must be an AnimationDrawable, or the cast throws.
		loadingImage.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}
	
	/**
	 * One-time setup on the first load. The cover is sized to 16:9 across the screen width, so a
	 * width of 1080 gives 607 pixels. The separator's top margin is the rest of the screen height
	 * plus any navigation bar, so 1920 - 607.5 gives 1312. The method then creates the comment
	 * popup, registers the button listeners and scroll listeners, builds the web view and fills
	 * everything with refreshContent(true).
	 */
	@SuppressWarnings("deprecation")
	private void showVideoPlayer() {
		setupTempAnimation(childLayout, R.drawable.anim_like);
        addAnimViews(childLayout);
		LayoutUtils.setSize(tempVideoView, (int) screenWidth, (int) (screenWidth / 16.0f * 9.0f));
        float playerHeight = screenHeight - screenWidth / 16.0f * 9.0f;
        if (ScreenUtils.hasNavigationBar()) {
        	playerHeight += ScreenUtils.getNavigationBarHeight();
        }
        LayoutUtils.setSizeAndMargins(separateView, -1, -1, 0, (int) playerHeight, 0, 0);
        commentPopup = new CommentPopup(this);

	    // Must be read before the first updateTopBarAlpha in refreshContent, which uses it in the
	    // fade denominator.
	    topBarHeight = getResources().getDimensionPixelSize(R.dimen.height_top_bar);

	    collectText.setOnClickListener(this);
	    downloadText.setOnClickListener(this);
	    likeNumText.setOnClickListener(this);
	    
	    collectCheck.setOnClickListener(this);
	    likeCheck.setOnClickListener(this);
	    downloadView.setOnClickListener(this);

	    topBarTitle.setOnClickListener(this);
	    topBarLeft.setOnClickListener(this);
	    scrollView.setScrollStopListener(scrollStopVerticalListener);
	    // Scroll deltas drive the player slide in onScrollDelta, and the stop listener drives the
	    // exposure checks.
	    scrollView.setOnScrollChangeListener(new androidx.core.widget.NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(androidx.core.widget.NestedScrollView v, int l, int t, int oldl, int oldt) {
                onScrollDelta(l - oldl, t - oldt);
            }
        });
	    scrollView.setFillViewport(true);
	    relatedVideoView = new RelatedVideoView(this,commentActionListener);
        initWebView();
		refreshContent(true);
	}

    /**
     * complete is true only on the first load. It keeps the cover URL from the extras when one was
     * given. A next item, or a first load without a URL, reloads the cover from the content
     * picture and hides the temporary bitmap view. Every section is rebuilt from detailProtocol,
     * and playback of a pending next item starts last so it sees the updated views.
     */
    private void refreshContent(boolean complete) {

        if (detailInfoAdapter != null) {
            detailInfoAdapter.reset();
        }

        if (!complete || TextUtils.isEmpty(coverUrl)) {
            coverUrl = detailProtocol.getContent().getPic();
            ImageUtils.loadImage(coverView, coverUrl);
            coverView.setVisibility(View.VISIBLE);
            
            ((View)coverView.getParent()).findViewById(R.id.img_temp_video_iv).setVisibility(View.GONE);
        }

        updateTopBarAlpha(0, false);
        updateLiveStatus();
        updateButtons(true);
        updateLogoInfo();
        updateAuthorInfo();
        updateTags();
        updateRelatedLists();
        loadContentHtml();
        updateComments();

        if (nextPending) {
            playNextOrAlbum();
        }
    }

    /**
     * The live status overlay shows only when live info exists with a non-empty status. The
     * duration labels show only when the duration is non-empty.
     */
    private void updateLiveStatus() {
        if (detailProtocol.getContent().getLiveInfo() != null) {
            String status = detailProtocol.getContent().getLiveInfo().getStatus();
            if (!TextUtils.isEmpty(status)) {
                videoStatusView.setVisibility(View.VISIBLE);
                videoStatusTitle.setVisibility(View.VISIBLE);
                videoStatusIcon.setVisibility(View.VISIBLE);
                String statusStr = LiveStatus.getStatusText(status, detailProtocol.getContent().getLiveInfo().getStartTime());
                videoStatusTitle.setText(statusStr);
                videoStatusIcon.setImageResource(LiveStatus.getStatusIconRes(status));
            } else {
                videoStatusView.setVisibility(View.GONE);
            }
        } else {
            videoStatusView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailProtocol.getContent().getDuration())) {
            relatedTimeText.setVisibility(View.VISIBLE);
            relatedTimeBgText.setVisibility(View.VISIBLE);
            relatedTimeText.setText(detailProtocol.getContent().getDuration());
        } else {
            relatedTimeText.setVisibility(View.GONE);
            relatedTimeBgText.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing changes and no listeners are attached when the content has no node. isOrder "1"
     * shows the subscribed state, and any other value shows subscribe.
     */
    private void updateLogoInfo() {
        NodeInfo nodeInfo = detailProtocol.getContent().getNodeInfo();
        if (nodeInfo != null) {
            logoText.setText(nodeInfo.getName());
            logoSummaryText.setText(nodeInfo.getDesc());
            ImageUtils.loadLogo(categoryLogoView, nodeInfo.getLogoImg());

            if ("1".equals(nodeInfo.getIsOrder())) {
                subCheck.setChecked(true);
                subCheck.setText(R.string.category_subscribed);
            } else {
                subCheck.setChecked(false);
                subCheck.setText(R.string.category_sub);
            }

            subCheck.setOnClickListener(this);
            logoText.setOnClickListener(this);
            logoSummaryText.setOnClickListener(this);
            categoryLogoView.setOnClickListener(this);
        }
    }

    /**
     * The comment label is the title alone for "0", the count followed by the title otherwise (for
     * example "12" plus the title), and empty when the count is empty. newDetail true unlocks the
     * like controls. false keeps a like made in this load locked. Favorited and download flags
     * count as off only when exactly "0".
     */
    private void updateButtons(boolean newDetail) {
        String commentSize = detailProtocol.getPostInfo().getCommentTimes();

        if (!TextUtils.isEmpty(commentSize)) {
            if ("0".equals(commentSize)) {
                commentSize = getString(R.string.comment_title);
            } else {
                commentSize += getString(R.string.comment_title);
            }
        }
        commentNumText.setText(commentSize);
        likeNumText.setText(detailProtocol.getContent().getPraiseTimes());
        
        if(newDetail) {
            likeCheck.setChecked(false);
            likeCheck.setEnabled(true);
            likeNumText.setEnabled(true);
        }
        
        if("0".equals(detailProtocol.getContent().getIsFavorited())){
        	collectCheck.setChecked(false);
        }else{
        	collectCheck.setChecked(true);
        }
        
        if("0".equals(detailProtocol.getContent().getIsDownload())){
        	downloadView.setVisibility(View.GONE);
           	downloadText.setVisibility(View.GONE);
        }else{
        	downloadView.setVisibility(View.VISIBLE);
        	downloadText.setVisibility(View.VISIBLE);
        }
    }

    private void updateComments() {
        // Without a post id the page cannot take comments, so the entry is shown as banned and the
        // comment list and bottom bar are hidden.
        if (TextUtils.isEmpty(detailProtocol.getPostInfo().getPostId())) {
            // 禁用评论功能
            commentView.setBackgroundResource(R.drawable.btn_comment_ban);
            commentView.setEnabled(false);
            commentBottomLayout.setVisibility(View.GONE);
            bottomCommentLine.setVisibility(View.GONE);
            commentListLayout.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            // 启用评论功能
            commentView.setEnabled(true);
            commentView.setBackgroundResource(R.drawable.btn_comment_selector);
            commentBottomLayout.setVisibility(View.VISIBLE);
            bottomCommentLine.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
            // The list is cleared before rebuilding so a refresh for a next item does not append
            // to the old comments. With no comments, a single placeholder item with index -1 and
            // empty post and comment objects is shown, and "load more" is hidden.
            List<CommentInfo> data = detailProtocol.getPostInfo().getChildList();
            int index = 0;
            if(commentListLayout != null){
            	if (commentListLayout.getChildCount() > 0) {
                	commentListLayout.removeAllViews();
                }
            	commentListLayout.setVisibility(View.VISIBLE);
            }
            
            if (data != null && !data.isEmpty()) {
                loadMoreText.setVisibility(View.VISIBLE);
                for (CommentInfo info : data) {
                    commentListLayout.addView(new CommentItemView(ManuscriptDetailBaseAty.this, index, detailProtocol.getPostInfo(), info,contId, isVrVideo()).getView());
                    index++;
                }
            } else {
                loadMoreText.setVisibility(View.GONE);
                commentListLayout.addView(new CommentItemView(ManuscriptDetailBaseAty.this, -1, new PostInfo(), new CommentInfo(), contId, isVrVideo()).getView());
            }
        }
    }

	/**
	 * Shows the first author. If that author is "paike", only that author is shown with its icon,
	 * even when a second author exists. With no authors, only the publish time is shown.
	 */
	private void updateAuthorInfo() {
		titleText.setText(detailProtocol.getContent().getName());
        updateSummary();
		List<UserInfo> authorInfos = detailProtocol.getContent().getAuthors();
		String pubTime = detailProtocol.getContent().getPubTime();

		if (authorInfos != null && authorInfos.size() > 0) {
			authorTimeText.setText(String.format(getString(R.string.author_time), pubTime));

			boolean isPaiKe = "1".equals(authorInfos.get(0).getIsPaike());
			String author1 = authorInfos.get(0).getNickname();

			author1Text.setVisibility(View.VISIBLE);
			author1Text.setText(author1);
			author1Text.setOnClickListener(this);

			author1Icon.setVisibility(isPaiKe ? View.VISIBLE : View.GONE);

			if (!isPaiKe && authorInfos.size() > 1) {
				author2Text.setVisibility(View.VISIBLE);
				author2Text.setText(authorInfos.get(1).getNickname());
				author2Text.setOnClickListener(this);
			} else {
				author2Text.setVisibility(View.GONE);
			}
		} else { // 没有作者，取时间
			authorTimeText.setText(pubTime);

			author1Text.setVisibility(View.GONE);
			author1Icon.setVisibility(View.GONE);
			author2Text.setVisibility(View.GONE);
		}

		String sourceName = detailProtocol.getContent().getSource();
		String source = TextUtils.isEmpty(sourceName) ? detailProtocol.getContent().getCopyright() : String.format(
				getString(R.string.news_source), sourceName);
		sourceText.setText(Html.fromHtml(source));
	}

    /**
     * Side margins are 6.67% of the screen width, for example 72 pixels at a width of 1080.
     * onPortrait calls this again because the width changes with rotation.
     */
    private void updateSummary() {
        if (summaryText != null && detailProtocol != null && detailProtocol.getContent() != null) {
            LayoutUtils.setSizeAndMargins(summaryText, -1, -1, (int) (screenWidth * 0.0667), getResources()
                    .getDimensionPixelSize(R.dimen.margin_top_summary), (int) (screenWidth * 0.0667), 0);
            summaryText.setText(detailProtocol.getContent().getSummary());
        }
    }

	/**
	 * Both rows are cleared and rebuilt, one RelatedItemView per entry, and each item overwrites
	 * itemWidth and itemHeight, so the last item's size is used for exposure checks. Album items
	 * receive the current content id, while related items receive an empty string.
	 */
	private void updateRelatedLists() {
		if (detailProtocol.getRelateConts() != null && detailProtocol.getRelateConts().size() > 0) {
			recyclerTitleView.setVisibility(View.VISIBLE);
			relatedRecyclerLayout.setVisibility(View.VISIBLE);
            relatedRecyclerLayout.setTag(defaultMode);

            if (relatedRecyclerLayout.getChildCount() > 0) {
				relatedRecyclerLayout.removeAllViews();
			}

			for (int i = 0; i < detailProtocol.getRelateConts().size(); i++) {
				RelatedItemView itemView = new RelatedItemView(this, detailProtocol.getRelateConts().get(i), "", relatedRecyclerLayout, i, detailProtocol
                        .getRelateConts().size(), detailInfoAdapter.getReqId(), getCategory(),detailInfoAdapter.getFromPage());
				itemWidth = itemView.getItemWidth();
				itemHeight = itemView.getItemHeight();

				relatedRecyclerLayout.addView(itemView.getView());
			}

		} else {
			recyclerTitleView.setVisibility(View.GONE);
			relatedRecyclerLayout.setVisibility(View.GONE);
		}

		if (detailProtocol.getAlbumInfo() != null && detailProtocol.getAlbumInfo().getContList() != null && !detailProtocol.getAlbumInfo().getContList().isEmpty()) {
			albumRecyclerTitle.setVisibility(View.VISIBLE);
			albumRecyclerLayout.setVisibility(View.VISIBLE);

            albumRecyclerLayout.setTag(1);
            albumRecyclerTitle.setText(String.format(getString(R.string.album_name), detailProtocol.getAlbumInfo().getName()));

			List<ListContInfo> list = detailProtocol.getAlbumInfo().getContList();

			if (albumRecyclerLayout.getChildCount() > 0) {
				albumRecyclerLayout.removeAllViews();
			}

			for (int i = 0; i < list.size(); i++) {
				RelatedItemView itemView = new RelatedItemView(this, list.get(i), detailProtocol.getContent().getContId(), albumRecyclerLayout, i, list.size()
						, detailInfoAdapter.getReqId(), getCategory(),detailInfoAdapter.getFromPage());
				itemWidth = itemView.getItemWidth();
				itemHeight = itemView.getItemHeight();

				albumRecyclerLayout.addView(itemView.getView());
			}

		} else {
			albumRecyclerTitle.setVisibility(View.GONE);
			albumRecyclerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * One styled label per tag, with its index as the view tag. An empty or missing list only
	 * hides the wrap without removing old labels.
	 */
	private void updateTags() {
		List<TagInfo> list = detailProtocol.getContent().getTags();
		if (list != null && list.size() > 0) {
			labelWrap.removeAllViews();
			labelWrap.setVisibility(View.VISIBLE);
			for(int i = 0; i < list.size(); i++){
				final TagInfo info = list.get(i);
				TextView labelView = new TextView(this);
				labelView.setText(info.getName());
				labelView.setTag(i);
				labelView.setTextSize(14);
				labelView.setTextColor(0xff333333);
				labelView.setBackgroundResource(R.drawable.btn_laber_selector);
				labelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						disableOrientationListener();
						AccountUtils.openTagPage(ManuscriptDetailBaseAty.this, info.getTagId(), info.getName());
					}
				});
				
				labelWrap.addView(labelView);
			}

		} else {
			labelWrap.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onTempAnimStart() {
		super.onTempAnimStart();
		if (likeCheck != null) {
			int[] xy = new int[2];
			likeCheck.getLocationOnScreen(xy);
			int top = xy[1] - likeCheck.getHeight() + scrollView.getScrollY();
			int y = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? top - ScreenUtils.getStatusBarHeight() : top;
			LayoutUtils.setLayout(tempImageView, likeCheck.getWidth() * 3, likeCheck.getHeight() * 3,
					xy[0] - likeCheck.getWidth(), y);
		}
	}
	
	/**
	 * 播放结束后，专辑，推荐相关方法
	 */
	private void playNextOrAlbum() {
		if (detailProtocol != null) {
			startPlayerDefault(getPlayModeForDetail());
		}
	}
	
	@Override
	protected void onPlayerError() {
		super.onPlayerError();

		// The player reports the end of the video here; onPlayerCompleted comes when buffering ends.
		// Live content replays in place. Anything else loads the next item, and nextPending makes
		// that result refresh the current views and start playing.
		if (LiveStatusUtil.isLiveDetail(detailProtocol)) {
			playNextOrAlbum();
		} else {
			nextPending = true;

			// contId is replaced before the request, so a reload from the error view fetches the
			// new item.
			contId = detailProtocol.getNextInfo().getContId();
			initDetailAdapter(contId);
		}
	}
	
	/**
	 * Same flow as moving to the next item, but the id comes from the album list at index. The
	 * player view is reset first.
	 */
	protected void playAlbumItem(int index) {
		playerView.refreshView();
		nextPending = true;
		ListContInfo info = detailProtocol.getAlbumInfo().getContList().get(index);
		contId = info.getContId();
		initDetailAdapter(contId);
	}
	
	@Override
	protected SimpleDraweeView createCoverView() {
		return (SimpleDraweeView) findViewById(R.id.include_temp_video).findViewById(R.id.img_temp_video);
	}

	@Override
	protected LiMediaPlayerView createPlayerView() {
		return (LiMediaPlayerView) findViewById(R.id.video_player_item_1);
	}

	@Override
	protected void playNext(boolean isPlayFinished) {
		super.playNext(isPlayFinished);

		// After the base switch, the live status and the end overlay over the temporary video view
		// are refreshed for the new item.
		updateLiveStatus();
		showRelatedEnd(tempVideoView, false);
	}
	
	@Override
	protected void onPlayFinished() {
		
		// && binds tighter than ||, so live content restarts even when the player is visible.
		// Non-live content restarts only when the player exists but is not visible.
		if (playerView != null && playerView.getVisibility() != View.VISIBLE || LiveStatusUtil.isLiving(detailProtocol.getContent().getLiveInfo())) {
			startPlayerDefault(null);
		}
	}

	@Override
	protected void onFullScreenExit() {
		super.onFullScreenExit();
		scrollIcon.setVisibility(View.GONE);
	}

	@Override
	protected void enterFullScreen() {
		super.enterFullScreen();
		// A vertical video in full screen hides the scroll hint.
		if (isVerticalVideo() && scrollIcon.getVisibility() != View.GONE) {
			scrollIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		// The scroll hint is updated 500 ms after start, once the play state has settled.
		playerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateScrollIcon();
			}
		}, 500);
	}

	@Override
	protected void onFullScreenChanged(boolean fullscreen) {
		super.onFullScreenChanged(fullscreen);

		// Any screen mode change slides the player back into view and forces the top bar hidden.
		restorePlayerPosition();
		updateTopBarAlpha(0, true);
	}

	@Override
	protected void onLandscape() {
        super.onLandscape();
        
		if (playerView != null) {
			// In landscape the player is pinned at y 0, undoing any scroll slide, and the top bar
			// is hidden.
			playerView.setY(0);
		}
		updateScrollIcon();
		updateTopBarAlpha(0, true);
	}
	
	@Override
	protected void onPortrait() {
        super.onPortrait();
		if (playerView != null) {
			// While playing, the player returns to the top. Otherwise it goes back to the slid
			// offset it had before rotating.
			if (isPlaying()) {
				playerView.setY(0);
			} else {
				playerView.setY(offsetY);
			}
		}
		updateScrollIcon();
		updateTopBarAlpha(0, false);
		updateSummary();
	}
	
	public void ensureTempImageView() {
	}
	
	protected void startPlayerDefault(PlayMode playMode) {
	    startPlayer(playMode, false);
	}

	/**
	 * With no mode given, a vertical video plays vertically, otherwise landscape plays full
	 * screen, otherwise normal. The vertical check wins over orientation. When the content id is
	 * empty, the item log falls back to the "contId" extra of the launching intent. The entry
	 * animation overlay is dismissed before playback and the top bar is hidden after.
	 */
	private void startPlayer(PlayMode playMode, boolean immediately) {
		if (playMode == null) {
			playMode = PlayMode.NORMAL;
			if (isVerticalVideo()) {
				playMode = PlayMode.VERTICAL;
			} else if (isLandscape()) {
				playMode = PlayMode.FULLSCREEN;
			}
		}
		PlayData model = PlayerDataConverter.fromDetailProtocol(detailProtocol);
		if (detailInfoAdapter != null) {
			String newContId = detailProtocol != null&&detailProtocol.getContent()!=null&&!TextUtils.isEmpty(detailProtocol.getContent().getContId()) ?detailProtocol.getContent().getContId(): getIntent().getExtras().getString("contId");
			model.setPageAreaItem(new PageInfo(detailInfoAdapter.getReqId(), detailInfoAdapter.getFromPage(), getCategory()), new AreaInfo(detailInfoAdapter.getReqId(),AreaConstants.AREA_PLAYER), new ItemInfo(detailInfoAdapter.getReqId(), newContId,"1001",null));
		}
		if (visibilityHelper != null) {
			visibilityHelper.dismiss();
		}

		playVideoAutoStart(model, playMode, immediately);
		updateTopBarAlpha(0, true);
	}
	
	/**
	 * A GONE player is treated as sitting one cover height above the top so it slides down into
	 * place. Any negative position is animated back to 0 over 300 ms. For example, a player at y
	 * -200 starts at translation -200 and ends at 0. offsetY is reset to 0.
	 */
	private void restorePlayerPosition() {
		if (playerView != null) {
			float from = playerView.getY();
			if (playerView.getVisibility() == View.GONE) {
				from = -coverView.getHeight();
			}
			if (from < 0) {
				playerView.setTranslationY(from);
				playerView.animate().translationY(0).setDuration(300).start();
				offsetY = 0;
				playerView.setY(offsetY);
			}
		}
	}
	
	private View activePlayer = null;
	
	/**
	 * 根据播放器滚出屏幕的比例更新顶部栏的透明度
	 * @param top
	 */
	protected void updateTopBarAlpha(int top, boolean forceInvisible) {
		if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
			activePlayer = playerView;
		}else {
			activePlayer = coverView;
		}
		int[] xy = new int[2];
		activePlayer.getLocationOnScreen(xy);
		
		float alpha = -xy[1] / (screenWidth / 16.0f * 9.0f - topBarHeight);
		if (alpha >= 1) {
			alpha = 1;
		} else if (alpha <= 0) {
			alpha = 0;
		}
		if (alpha != topBarInclude.getAlpha()) {
			topBarInclude.setAlpha(alpha);
		}
		if(alpha > 0.1){
			topBarInclude.setVisibility(View.VISIBLE);
			exitFullScreen();
			if (isPlayFinished() && playerView.getVisibility() != View.GONE) {
				topBarTitle.setText(R.string.video_play_continue);
            }else {
            	topBarTitle.setText(R.string.video_play); 
            }
		}else{
			topBarInclude.setVisibility(View.GONE);
		}
		
		if (forceInvisible) {
			topBarInclude.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The player only follows the scroll after playback has finished. Scrolling down moves it up
	 * by dy, clamped to minus its height. For example, a height of 600, y -550 and dy 100 gives
	 * -650, clamped to -600. Scrolling up moves it back, or snaps it to the cover's screen
	 * position when the top bar is fully opaque, and it never goes below 0. For example, y -300
	 * with dy -120 gives -180.
	 */
	final void onScrollDelta(int l, int dy) {
		if (!isPlayFinished()) {
			return;
		}
		if (dy > 0) {
			if (Math.abs(playerView.getY()) >= playerView.getHeight()) {
				return;
			}
			offsetY = playerView.getY() - dy;
			if (offsetY < -playerView.getHeight()) {
				offsetY = -playerView.getHeight();
			}
			playerView.setY(offsetY);
		} else {
			if (playerView.getY() == 0) {
				return;
			}

			final View actualView = playerView != null && playerView.getVisibility() == View.VISIBLE ? playerView : coverView;
			int[] xy = new int[2];
			if (topBarInclude.getAlpha() == 1) {
				coverView.getLocationOnScreen(xy);
				offsetY = xy[1];
			} else {
				
				offsetY = playerView.getY() - dy;
			}
			if (offsetY > 0) {
				offsetY = 0;
			}
			playerView.setY(offsetY);
		}
	}
	
	/**
	 * && binds tighter than ||. The hint shows in portrait, or for a vertical video that is
	 * neither playing nor finished, and only while autoLayoutEnabled is true.
	 */
	final void updateScrollIcon() {
		if (autoLayoutEnabled && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				|| isVerticalVideo() && !isPlayingOrFinished())) {
			scrollIcon.setVisibility(View.VISIBLE);
		} else {
			scrollIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An open download dialog counts as related playback, alongside the base class's own check.
	 */
	@Override
	protected boolean isRelatedPlaying() {
		return (loadingDialog != null && loadingDialog.isShowing()) || super.isRelatedPlaying();
	}
	
	@Override
	protected boolean isUnlocked() {
		// When the refresh view is visible, dismissing the favor popup is tried first. If the
		// dismiss returns true that answers the question, otherwise the base class decides.
		return isRefreshVisible() && favorHelper != null && favorHelper.dismiss() ? true : super.isUnlocked();
	}

	@Override
	protected String getCategory() {
		// Every statistics and page log from this screen uses the detail page category.
		return ExpPage.DETAIL_PAGE;
	}
	
	//评论功能菜单
    CommentPopup commentPopup;
	    
	/**
	 * Uses position -1 and no comment or post, so the popup can copy the text but its reply action
	 * does nothing.
	 */
	public void showCommentMenu(View holder, int status, String text) {
		 showCommentMenu(holder,  status, -1, text, null,null);
	}
	public void showCommentMenu(View holder, int status,int position,final String text,final CommentInfo child,final PostInfo detailCommentInfo) {
		// The popup exists only after showVideoPlayer, so a menu requested earlier is silently
		// dropped. It is shown at the last touch, and both listeners are replaced on every call so
		// they capture this call's text and post. Reply needs a post and a logged-in user.
		if (commentPopup != null) {
			commentPopup.show(holder, status, new int[]{(int)touchRawX,(int)touchRawY});
			commentPopup.setCopyListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
				}
			});
			
			commentPopup.setReplyListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (detailCommentInfo != null && AccountUtils.checkLogin((Context) ManuscriptDetailBaseAty.this)) {
						setResumePlayEnabled(false);
						AccountUtils.openCommentInput(ManuscriptDetailBaseAty.this, detailCommentInfo, goOnPlay(), contId,
								detailInfoAdapter.getReqId(), detailInfoAdapter.getFromPage(), getCategory(), isVrVideo());
					}
				}
			});
		}
		
	}
	
	VisibilityHelper.AnimEndListener animEndListener = new VisibilityHelper.AnimEndListener() {
		
		@Override
		public void onAnimEnd() {
			// Ending the entry animation triggers the same setup message as the no-animation path.
			uiHandler.sendEmptyMessage(4);
		}
	};
	
	/**
	 * Two floating views with a 2:1 width-to-height ratio, 19 dp tall. Each is removed before
	 * being re-added, because addView throws if the view already has a parent. Both start fully
	 * transparent until playLikeAnim shows one.
	 */
	protected void addAnimViews(ViewGroup content) {
		if (topAnimView == null) {
			topAnimView = new View(this);
		}
		if (bottomAnimView == null) {
			bottomAnimView = new View(this);
		}
		int height = ScreenUtils.dp2px(19);
		int width = 2*height;
        if(content==null){
        	addContentView(topAnimView, new ViewGroup.LayoutParams(width, height));
    	    addContentView(bottomAnimView, new ViewGroup.LayoutParams(width, height));
        }else{
        	
        	content.removeView(topAnimView);
    	    content.removeView(bottomAnimView);
        	content.addView(topAnimView,width, height);
    	    content.addView(bottomAnimView,width, height);
        }

		if (topAnimView != null) {
		    topAnimView.setBackgroundResource(R.drawable.bg_anim_hate);
		    topAnimView.setAlpha(0);
		}
		if (bottomAnimView != null) {
		    bottomAnimView.setBackgroundResource(R.drawable.bg_anim_favor);
		    bottomAnimView.setAlpha(0);
		}
	}
	
	/**
	 * 播放点赞动画
	 * @param view
	 * @param animResId
	 */
	public void playLikeAnim(View view, int animResId) {
		View anim = topAnimView;
		if (animResId != 2) {
			anim = bottomAnimView;
		}
		if (anim != null && view != null) {
			int[] xy = new int[2];
			view.getLocationOnScreen(xy);
			anim.setX(xy[0]);
			anim.setY(xy[1] + scrollView.getScrollY());
			anim.setAlpha(1);
			anim.setTranslationY(anim.getY());
			int movePix = 400;
			if (animResId != 2) {
			    movePix = -movePix;
			}
			float from = anim.getY(), to = from + movePix;
			
			int animDuration = 300;
			ObjectAnimator animX=ObjectAnimator.ofFloat(anim,"scaleX",1.0f,1.5f)
					.setDuration(animDuration);
			ObjectAnimator animY=ObjectAnimator.ofFloat(anim,"scaleY",1.0f,1.5f)
					.setDuration(animDuration);
			ObjectAnimator anim3 = ObjectAnimator.ofPropertyValuesHolder(anim,
					PropertyValuesHolder.ofFloat("translationY", from, to), PropertyValuesHolder.ofFloat("alpha", 1, 0)).setDuration(animDuration);
			
			AnimatorSet animatorSet =new AnimatorSet();
			animatorSet.play(animX).with(animY);
			animatorSet.play(anim3).after(animY);
			animatorSet.start();		
		}
	}

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Resets the error layout, then sets up its web view: no overscroll, reload on demand, a
        // JS bridge whose callbacks go to jsBridgeListener, and the scroll and loading listeners
        // below.
        errorWebLayout.reset();

        errorWebLayout.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        errorWebLayout.getWebView().setIsNeedReload(true);
        // 注册JS
        errorWebLayout.getWebView().addJavascriptInterface(new JsBridge(this, jsBridgeListener), "androidPearVedioJS");
        errorWebLayout.getWebView().a(webScrollListener);
        errorWebLayout.setCustomerLoading(customLoadingListener);
    }

    /**
     * 填充WebView页面
     */
    private void loadContentHtml() {
        // The content HTML field is loaded as a URL, after syncing cookies for it. Without one,
        // the web area is hidden and the separator is shown through message 2, as it would be
        // after the script's success callback.
        if (TextUtils.isEmpty(detailProtocol.getContent().getContentHtml())) {
            errorWebLayout.setVisibility(View.GONE);
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(2);
            }
        } else {
            MelsaNorApplication.getInstance().syncCookie(errorWebLayout.getWebView(), detailProtocol.getContent().getContentHtml());
            errorWebLayout.getWebView().loadUrl(detailProtocol.getContent().getContentHtml());
        }
    }

    /**
     * Only a load error has an effect, and it makes the error layout visible.
     */
    private ErrorWebLayout.LoadingListener customLoadingListener = new ErrorWebLayout.LoadingListener() {
        @Override
        public void onPageStarted(String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            errorWebLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {

        }
    };

    /**
     * Every scroll callback from the web view is ignored.
     */
    private ScrollWebView.d_2 webScrollListener = new ScrollWebView.d_2() {
        @Override
        public void onScrollDown(int distance) {
        }

        @Override
        public void onScrollUp(int distance) {
        }

        @Override
        public void onScrollStop() {
        }

        @Override
        public void onScrollStopDown(int visiableLeft, int visiableHeight) {
        }

        @Override
        public void onScrollStopUp(int visiableLeft, int visiableHeight) {
        }

        @Override
        public void onErrorToast(String tag) {
        }

    };

    ControllerListener imageLoadListener = new BaseControllerListener<ImageInfo>() {
    };
    
    /**
     * Runs once the entry animation ends or the short delay passes. Without a tag, the cover image
     * is loaded. With a tag, a 16:9 image view shows the passed bitmap, or white if there is none,
     * over a hidden cover, and tapping it starts playback. After that, the views are bound, the
     * helpers and download dialog are created, reload re-requests the detail, and
     * handleStateChange marks the views as ready. This must happen before any update method runs,
     * because those methods use the views bound here.
     */
    @Override
	protected void showTempVideoIcon(HeadAnimBean tag) {
        super.showTempVideoIcon(tag);

        if (!started && !loaded) {
            setRefreshing(false);
        }

        if (tag == null) {
            loadImage(imageLoadListener);
        } else {
        	ImageView view = (ImageView) findViewById(R.id.include_temp_video).findViewById(R.id.img_temp_video_iv);
			view.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.INVISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startPlayerDefault(null);
				}
			});
			LayoutUtils.setSize(view, (int) screenWidth, (int) (screenWidth / 16.0f * 9.0f));
			if (tag.getBitmap() == null) {
                view.setBackgroundColor(getResources().getColor(R.color.li_common_white));
			} else {
				view.setBackground(new BitmapDrawable(getResources(), tag.getBitmap()));
			}
			if (visibilityHelper != null) {
				visibilityHelper.dismiss();
			}

        }
        initContentViews();
        relatedHorizontalView.setScrollStopListener(scrollStopHorizontalListener);
        albumHorizontalView.setScrollStopListener(scrollStopHorizontalListener);
        favorHelper = new FavorHelper(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setListener(dialogListener);
        topBarInclude.setOnClickListener(this);
		baseLoadView.setLiReloadClick(new LiPhotoBaseView.ReloadListener() {
            	@Override
            	public void onReload() {
                    initDetailAdapter(contId);
            	}
            });
        handleStateChange(true, false);
    }

    /**
     * Shows the content container and binds every view field used by the update methods. Until
     * this runs those fields are null.
     */
    private void initContentViews() {
        findViewById(R.id.sub_content).setVisibility(View.VISIBLE);

        scrollIcon = findViewById(R.id.icon_scroll);
        topBarInclude = findViewById(R.id.top_bar_include);
        topBarLeft = topBarInclude.findViewById(R.id.top_bar_left);
        topBarTitle = (TextView) topBarInclude.findViewById(R.id.top_bar_title);

        childLayout = (ViewGroup) findViewById(R.id.layout_scroll_child);
        titleText = (TextView) findViewById(R.id.tv_title);
        authorTimeText = (TextView) findViewById(R.id.tv_author_time);
        author1Text = (TextView) findViewById(R.id.tv_author1);
        author2Text = (TextView) findViewById(R.id.tv_author2);
        sourceText = (TextView) findViewById(R.id.tv_source);
        
        tempStateLayout = (ViewGroup) findViewById(R.id.layout_temp_state);
        categoryLayout = (RelativeLayout) findViewById(R.id.layout_category);
        summaryText = (AutoSplitTextView) findViewById(R.id.tv_summary);
        recyclerTitleView = findViewById(R.id.tv_recycler_title);
        scrollView = (ScrollStopVerticalView) findViewById(R.id.scroll_view);
        labelWrap = (WordWrapView) findViewById(R.id.label_wrap);
        relatedRecyclerLayout = (LinearLayout) findViewById(R.id.recycler_view);
        albumRecyclerLayout = (LinearLayout) findViewById(R.id.recycler_album);
		separateView = findViewById(R.id.separate);
		contentSeparateView = findViewById(R.id.layout_content_separate);

        likeCheck = (CheckBox) findViewById(R.id.v_like);

        // for temp video
		loadingTopLayout = (ViewGroup) findViewById(R.id.layout_loading_top);
		loadingImage = (ImageView) findViewById(R.id.img_loading);
        errorWebLayout = (ErrorWebLayout) findViewById(R.id.webview_error);

        author1Icon = findViewById(R.id.tv_author1_icon);

        likeNumText = (TextView) findViewById(R.id.tv_like_num);
        commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        commentView = findViewById(R.id.v_comment);
        
        collectText = (TextView) findViewById(R.id.tv_collect);
        collectCheck = (CheckBox) findViewById(R.id.v_collect);

        commentBottomLayout = (RelativeLayout) findViewById(R.id.layout_comment_bottom);
        bottomCommentLine = findViewById(R.id.line_bottom_comment);
        commentListLayout = (LinearLayout) findViewById(R.id.layout_comment_list);
        loadMoreText = (TextView) findViewById(R.id.tv_load_more);
        
        albumRecyclerTitle = (TextView) findViewById(R.id.tv_recycler_album);

        logoText = (TextView) findViewById(R.id.tv_logo);
        logoSummaryText = (TextView) findViewById(R.id.tv_logo_summary);
        categoryLogoView = (SimpleDraweeView) findViewById(R.id.img_category_logo);
        subCheck = (CheckBox) findViewById(R.id.check_sub);
        
        // 直播部分start
        tempVideoView = findViewById(R.id.include_temp_video);
        videoStatusView = tempVideoView.findViewById(R.id.include_status);
        videoStatusTitle = (TextView) videoStatusView.findViewById(R.id.tv_video_status_title);
        videoStatusIcon = (ImageView) videoStatusView.findViewById(R.id.img_video_status_icon);
        relatedTimeText = (TextView) tempVideoView.findViewById(R.id.tv_item_related_time);
        relatedTimeBgText = (TextView) tempVideoView.findViewById(R.id.tv_item_related_time_bg);
        // 直播部分end
        
        downloadView = findViewById(R.id.v_download);
        downloadText = (TextView) findViewById(R.id.tv_download);
        
        albumHorizontalView = (ScrollStopHorizontalView) findViewById(R.id.layout_horizontal);
        relatedHorizontalView = (ScrollStopHorizontalView) findViewById(R.id.layout_horizontal_related);
    }


    /**
     * Container that receives the entry animation overlay.
     */
    @Override
	public RelativeLayout getRootLayout(){
		return (RelativeLayout) findViewById(R.id.layout_root);
	}
	
	private LoadingDialog.DialogListener dialogListener = new LoadingDialog.DialogListener() {
		
		@Override
		public void onDismiss() {
			
		}
	};

	private VideoListHelper.ListListener commentActionListener = new VideoListHelper.ListListener() {

		@Override
		public void onItemShow(int area) {

		}

		@Override
		public void onItemClick(int area) {

		}

		@Override
		public void onDismiss() {

		}
	};

    /**
     * Passes the bound scrollView rather than the callback argument. Both refer to the same view
     * here.
     */
    private ScrollStopVerticalView.ScrollStopVerticalListener scrollStopVerticalListener = new ScrollStopVerticalView.ScrollStopVerticalListener() {

        @Override
        public void onScrollStop(ScrollStopVerticalView view) {
            checkVerticalScrollStop(scrollView);
        }
    };

    /**
     * Passes the stopped row so reportHorizontalScroll can tell the related row from the album row
     * by id.
     */
    private ScrollStopHorizontalView.ScrollStopHorizontalListener scrollStopHorizontalListener = new ScrollStopHorizontalView.ScrollStopHorizontalListener() {

        @Override
        public void onScrollStop(ScrollStopHorizontalView view) {
            reportHorizontalScroll(view);
        }
    };

    /**
     * Callbacks from the page's script: success reveals the content separator, and failure shows
     * the error layout.
     */
    private JsBridge.JsCallback jsBridgeListener = new JsBridge.JsCallback() {
        @Override
        public void success() {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void errorFailure() {
            errorWebLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * DetailView callbacks let the adapter drive refresh state, errors, toasts, the buttons and
     * the channel info from outside this class.
     */
    @Override
	public void setRefreshingState(boolean refresh) {
		setRefreshing(refresh);
	}

	@Override
	public void onRefreshHidden() {
		hideRefreshView();
	}

	@Override
	public void onRefreshError(int what) {
		showRefreshError(what);
	}

	@Override
	public void onButtonsUpdate() {
		// Called with false so a like already made in this load stays locked.
		updateButtons(false);
	}

	
	@Override
	public void onToastRes(int what) {
		showToastRes(what);
	}

	@Override
	public void onToast(String res) {
		showToast(res);
	}

	@Override
	public void onLogoInfoUpdate() {
		updateLogoInfo();
	}


}
