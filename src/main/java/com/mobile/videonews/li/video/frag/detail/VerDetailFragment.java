/*
 * Runs the video detail page. It asks a DetailPlayerController to load one content's detail and
 * turns the returned DetailProtocol or UgcDetailProtocol into a flat list of VerRecyclerItemBean
 * rows for VerDetailAdapter. Around that list it manages the shared player, the comment input, the
 * album and download panels, swipe-back and the drag layout. Two tracks meet in bindProtocol:
 * setupDetailViews makes the views ready (after the card animation or a 100 ms delay), and the
 * detail answers through onProtocolLoaded or onRequestFailed; rows are built and playback started
 * once both have happened. Comments, replies and the relate-user strip are then patched into the
 * adapter in place, with commentStartIndex, commentPosition and relateShown tracking where rows
 * sit. Bus events and a network-change receiver let other screens pause, resume, update or replay
 * this page.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.swipbackhelper.d_2;
import com.jude.swipbackhelper.f_2;
import com.li.libaseplayer.base.OrientationHelper;
import com.li.libaseplayer.base.PlayerConstants;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.sdk.widget.ExceptionGridLayoutManager;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.author.V4PersonalHomeAty;
import com.mobile.videonews.li.video.act.base.MelsaNorCoverAty;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.act.detail.ManuscriptDetailChildAty;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.act.detail.action.SharePresenter;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.adapter.detail.VerDetailAdapter;
import com.mobile.videonews.li.video.adapter.detail.holder.CommentReplyHolder;
import com.mobile.videonews.li.video.adapter.detail.holder.VerDetailRelateNodesHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.HeadAnimBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.frag.input.InputNoPicFrag;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.log.AreaCode;
import com.mobile.videonews.li.video.log.PageCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.comment.CommentReplyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.AlbumInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.view.LiMediaPlayerView;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.DateUtils;
import com.mobile.videonews.li.video.util.DetailPlayerController;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.LiveStatusUtil;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.DetailAnimView;
import com.mobile.videonews.li.video.widget.ExpandableTextView;
import com.mobile.videonews.li.video.widget.LiRefreshView;
import com.mobile.videonews.li.video.widget.OnRecycleViewScrollListener;
import com.mobile.videonews.li.video.widget.OperationPopup;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.V3BottomToolBar;
import com.mobile.videonews.li.video.widget.VideoDragLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情页
 */
public class VerDetailFragment extends V4BasePlayFragment implements DetailActionView, ItemClickListener, CommentReplyHolder.CommentReplyListener, DetailPlayerController.DetailPlayerCallback {
    /**
     * Holds either AlbumFragment or DownloadFragmentV7. It comes from the album view stub, is
     * looked up the first time either panel opens, and is placed below the player holder's item
     * view.
     */
    private FrameLayout fragmentFrame;

    /**
     * Created on first use by showInputFragment and attached to the player view's parent rather
     * than to this page's layout, which is why onDestroy detaches it from whatever parent it has.
     */
    private FrameLayout inputContainer;
    private DetailAnimView headAnimView; // 从卡片位置展开的动画

    /**
     * Built in setupDetailViews; until then showCommentMenu returns at once. finishDetailLoad
     * closes it if it is still showing from earlier content.
     */
    private OperationPopup popupMenu;
    private ImageView likeImage;
    private View favorView;
    private View errorPageView;

    /**
     * Assigned only in onCreateView when a running player is handed over (initPlayGoOn). While it
     * stays null, updateSwipeBackState and setSwipeEnabled fall back to the library's
     * activity-based calls.
     */
    private d_2 swipeHelper;

    /**
     * Starts out equal to locateComment from the arguments and is spent once by resetAdapterItems.
     * If the content has no hot comments, buildDetailItems clears locateComment, and this flag
     * then opens the comment input instead of scrolling.
     */
    private boolean pendingCommentOpen;
    /**
     * Set by inputListener when sending needs a login or a verified account. handleLoginResult
     * reads and clears these in onResume to either retry or cancel the send.
     */
    private boolean loginPending;
    private boolean registerPending;
    private boolean collectPending; // 从登录返回后需要立即收藏
    /**
     * Set by startSlideAnimation. From then on handleBackPressed reports every back press as
     * consumed without asking the controller.
     */
    private boolean slidingOut;

    private V3BottomToolBar bottomToolBar;
    private View fringeCoverView;
    private VideoDragLayout dragLayout; // 上下拖拽的容器

    private AnimationDrawableHelper likeAnimController;
    private AnimationDrawable likeAnimDrawable;
    /**
     * Scratch list shared by all row builders, which append to it. Callers either load it whole
     * into the adapter (resetAdapterItems) or clear it, build a few rows and insert those at an
     * index, so each caller clears it first to keep older rows out of the insert.
     */
    private ArrayList<VerRecyclerItemBean> itemBeans;
    private VerDetailAdapter detailAdapter;
    /**
     * Play data converted from the latest detail by buildDetailItems or buildUgcItems.
     * bindProtocol hands it to the player view only during the first hand-over.
     */
    private PlayData videoPlayer;
    /**
     * Orientation helper supplied by the host through setBasePlayer; initData passes it into the
     * controller, so it must be set first.
     */
    private OrientationHelper basePlayer;

    private DetailPlayerController playController;

    private ContentActionPresenter pageView; // 页容器接口
    private AlbumFragment albumFragment;
    private DownloadFragmentV7 downloadFragment;
    private InputNoPicFrag inputFragment; // 评论输入
    /**
     * Replaced on each onRequestFinished, so every loaded content gets a new reporter with the
     * page code picked by isUgcType; rows built afterwards carry it.
     */
    private DetailReporter detailTracker;

    private DetailActionPresenter collectHelper;
    private SharePresenter sharePresenter;

    /**
     * Keys into inflatedViews. Each view stub may be inflated once, because ViewStub.inflate
     * removes the stub from the hierarchy and a second lookup would no longer find it. VIEW_ALBUM
     * guards the single frame shared by the album and download panels.
     */
    private final int VIEW_COMMENT = 0;
    private final int VIEW_FLOAT = 1;
    private final int VIEW_TOOLBAR = 2;
    private final int VIEW_ERROR = 3;
    private final int VIEW_ALBUM = 4;
    private SparseBooleanArray inflatedViews = new SparseBooleanArray(5);
    private LiMediaPlayerView playerView = null;
    /**
     * An empty value means no further page. buildDetailItems and buildUgcItems reset it to "",
     * addCommentItems fills it from the post only while it is empty, and the load-more callback
     * advances it.
     */
    private String nextCommentUrl = null;  //下页评论的地址
    private String contId = "";
    /**
     * Read from the arguments with "1" as the default; the value "10" switches the page to UGC
     * rows, protocols, area codes and converters.
     */
    private String forwordType = null;
    /**
     * Kept by onRequestFailed so that, when the views become ready later, updateLoadState can
     * still pass the failure to onDetailError.
     */
    protected String errorCode, errorMessage;
    private String topPicUrl = "", coverUrl = "";
    /**
     * Card size from the arguments. With value 1 and a non-empty aspect ratio, the first load
     * shows the card-style loading (showCardAnim).
     */
    private int cardSize = 0;
    /**
     * Overwritten from the arguments by readArguments; the value -1, like a missing card
     * rectangle, skips the expand animation.
     */
    private int animTag = -1;
    /**
     * True until an album card swaps content within this page; finishDetailLoad then clears the
     * cover and resets the player on each later load.
     */
    private boolean firstLoad = true;
    private boolean hasComments = false;
    /**
     * Adapter index of the first comment row as built. The hot-comment title sits just above it,
     * or two above when a comment ad row (type 4) was added between them. Zero means unknown, and
     * updateCommentBar then leaves the bar alone.
     */
    private int commentStartIndex = 0;
    /**
     * Cleared by finishDetailLoad on the first load, by the builders when there are no comments,
     * and when the user scrolls down. While it is set, onPlayAction keeps the drag layout in mode
     * 1.
     */
    private boolean locateComment = false; // 定位到评论
    /**
     * True when the opening screen hands over a running player. onCreateView then wraps the view
     * for swipe-back, readArguments animates from the live player, and finishDetailLoad clears it
     * after switching the player to the detail video once.
     */
    private boolean initPlayGoOn = true;
    /**
     * Set through updateLoadState by setupDetailViews. Together with detailSucceeded and
     * detailFailed it forms the gate in bindProtocol.
     */
    private boolean viewsReady = false;
    private boolean detailSucceeded = false; // 详情接口是否已返回成功
    private boolean detailFailed = false; // 详情接口是否返回失败
    /**
     * Set by onItemSelected. bindProtocol then binds even before the views are ready and resets
     * the player, and finishDetailLoad starts the new item with its cover; both clear it.
     */
    private boolean backAnimPending = false;
    private boolean netCheck3G = false;
    private boolean localVideo = false;
    /**
     * True while a type 10015 row sits in the adapter. showSubscribeUsers inserts at most one
     * while it is set; the close event and every rebuild clear it.
     */
    private boolean relateShown = false;
    /**
     * Set by albumListener before an in-page reload; it makes bindProtocol reset the player and
     * finishDetailLoad change the video.
     */
    private boolean albumPlaying = false; // 在播放层切换视频
    private boolean showCardAnim = false; // 是否展示从卡片到大图过程的动画
    /**
     * Set when startBackAnim ends. The next onPlayAction with id 2 on the failure path then closes
     * the drag instead of animating it.
     */
    private boolean closeAnimPending = false;

    private com.jude.swipbackhelper.e_2 swipeListener = new com.jude.swipbackhelper.e_2() {

        @Override
        public void a(float percent, int edgeFlag, boolean isScrollOverValid) {
            // Only this callback has a body: each time it fires, the player view's X is set to the
            // edgeFlag value.
            if (playerView != null) {
                playerView.setX(edgeFlag);
            }
        }

        @Override
        public void a() {
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }
    };


    /**
     * Fed by startSlideAnimation: onSlide gets the current X offset in pixels, from 0 to the
     * screen width, and onSlideEnd is called once the animation ends.
     */
    public interface SlideListener {
        void onSlideEnd();

        void onSlide(float f);
    }

    /**
     * Written by the ACTION_DETAIL_FRAG_CLOSE bus event and reset to false each time an overlay is
     * removed.
     */
    private boolean closeFlag = false;

    /**
     * View id of inputContainer; the transaction in showInputFragment adds the input into the
     * container by this id.
     */
    private final int inputFrameId = 1001;

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("ACTION_DETAIL_FRAG_CLOSE")})
    public void setKeyBack(Boolean flag) {
        closeFlag = flag;
    }

    @Override
    public boolean handleBackPressed() {
        // Until setupDetailViews has run, or while sliding out, the press is reported as consumed.
        // Otherwise three checks run in order and stop at the first that consumes it: the
        // controller's fullscreen back, an open overlay, then the controller's floating-player
        // back. False lets the host handle it.
        if (viewsReady && !slidingOut) {
            return playController.handleFullscreenBack() || dismissOverlays() || playController.handleFloatBack();
        } else {
            return true;
        }
    }

    /**
     * The host's back check (ListPlayAty.handleBack): true when this page consumed the back press.
     */
    @Override
    public boolean isLazyLoadEnabled() {
        return handleBackPressed();
    }

    /**
     * Dragging is refused while any of the three overlays is visible. It also needs the player
     * visible in NORMAL mode, and the controller must report the video both active and started.
     */
    private boolean canDragVideo() {
        if (dragLayout == null) {
            return false;
        }
        //有评论等元素时不可拖拽
        if (inputFragment != null && inputFragment.isVisible() || albumFragment != null && albumFragment.isVisible()
                || downloadFragment != null && downloadFragment.isVisible()) {
            return false;
        }

        return playController != null && playerView != null && playerView.getVisibility() == View.VISIBLE
                && playController.isVideoActive() && playerView.getPlayMode().equals(PlayerConstants.PlayMode.NORMAL)
                && playController.isVideoStarted();
    }

    private boolean dismissOverlays() {
        // The || chain closes at most one overlay per back press, tried in the order input, album,
        // download.
        return dismissInputFragment() || dismissAlbumFragment() || dismissDownloadFragment();
    }

    private boolean dismissInputFragment() {
        // The input gets the first chance at the back press, and it is removed only when it
        // declines. The steps below undo what showInputFragment switched on: play state, the
        // static isResumed flag, the soft keyboard, swipe-back, the input-showing flag and the
        // player's finish animation.
        if (inputFragment != null && inputFragment.isVisible()) {
            if (inputFragment.handleBackPressed()) {
                return true;
            }
            playController.resetPlayState();
            // The input was added through getFragmentManager, not the child manager used by the
            // album and download panels, so it is removed through the same manager.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(inputFragment);
            fragmentTransaction.commit();
            MelsaNorCoverAty.isResumed = false;
            closeFlag = false;
            inputFragment = null;
            SystemUtils.hideSoftInputForView(getActivity(), inputContainer);
            if (playController.isInVideoMode()) {
                updateSwipeBackState();
            }
            playController.setInputShowing(false);
            if (playerView != null) {
                playerView.setStartFinishAnim(true);
                // The video becomes active again only if the player is still on screen; a hidden
                // player stays inactive.
                if (playerView.getVisibility() == View.VISIBLE) {
                    playController.setVideoActive(true);
                }
            }
            setSwipeEnabled(true);

            return true;
        }
        return false;
    }

    private boolean dismissAlbumFragment() {
        // Same pattern as dismissInputFragment, but through the child fragment manager and without
        // touching the keyboard or swipe enablement, which showAlbumFragment never changes.
        if (albumFragment != null && albumFragment.isVisible()) {
            if (albumFragment.handleBackPressed()) {
                return true;
            }
            playController.resetPlayState();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(albumFragment);
            transaction.commit();
            closeFlag = false;
            albumFragment = null;
            if (playController.isInVideoMode()) {
                updateSwipeBackState();
            }
            return true;
        }
        return false;
    }

    private boolean dismissDownloadFragment() {
        // Mirror of dismissAlbumFragment for the download panel. finishDetailLoad also calls it,
        // so loading new content closes a panel opened for the previous one.
        if (downloadFragment != null && downloadFragment.isVisible()) {
            if (downloadFragment.handleBackPressed()) {
                return true;
            }
            playController.resetPlayState();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(downloadFragment);
            transaction.commit();
            closeFlag = false;
            downloadFragment = null;
            if (playController.isInVideoMode()) {
                updateSwipeBackState();
            }
            return true;
        }
        return false;
    }


    private void updateSwipeBackState() {
        // Passes the player view to the swipe-back library: through the page's own helper when one
        // exists, otherwise through the activity-based call. It runs after overlays close, when
        // scrolling stops and on the controller's exit callback.
        if (swipeHelper == null) {
            f_2.b(getActivity(), playerView);
        } else {
            f_2.a(swipeHelper, playerView);
        }
    }

    private void setSwipeEnabled(boolean enabled) {
        // The page's own helper wins. Inside MainTabAty nothing is changed; in any other host the
        // helper is looked up for the activity and skipped when none is found.
        if (swipeHelper != null) {
            swipeHelper.c(enabled);
            return;
        }
        if (getActivity() instanceof MainTabAty) {
            return;
        }
        d_2 helper = com.jude.swipbackhelper.c_2.a(getActivity());
        if (helper != null) {
            helper.c(enabled);
        }
    }

    public boolean isPlaying() {
        // False when no controller exists, as before initData or after onDestroy.
        return playController != null && playController.isPlaying();
    }

    private View inflateViewStub(int viewStub) {
        // Fails if the stub was already inflated, so every caller checks inflatedViews first.
        return ((ViewStub) findView(viewStub)).inflate();
    }

    private void addFloatView() {
        // The float view is added to the root view once and handed to the controller; later calls
        // return at once.
        if (inflatedViews.get(VIEW_FLOAT)) {
            return;
        }
        inflatedViews.put(VIEW_FLOAT, true);
        View videoFloat = LayoutInflater.from(getContext()).inflate(R.layout.include_video_float, null);
        ((ViewGroup) rootView).addView(videoFloat);
        playController.setFloatView(videoFloat);
    }

    private void initBottomToolBar() {
        // Inflated once, from setupDetailViews; finishDetailLoad later writes the comment state
        // into bottomToolBar.
        if (inflatedViews.get(VIEW_TOOLBAR)) {
            return;
        }
        inflatedViews.put(VIEW_TOOLBAR, true);
        inflateViewStub(R.id.viewsub_bottom_toolbar);
        bottomToolBar = (V3BottomToolBar) findView(R.id.bottom_tool_bar);
    }

    private void initRecycler() {
        // Inflated on the first call. Only load-more is enabled, so the list never refreshes by
        // pulling; each page of comments is fetched from nextCommentUrl and appended below the
        // existing rows.
        if (inflatedViews.get(VIEW_COMMENT)) {
            return;
        }
        inflatedViews.put(VIEW_COMMENT, true);
        View recylerLayout = inflateViewStub(R.id.viewsub_recycler);
        refreshLayout = (PtrClassicFrameLayout) recylerLayout.findViewById(R.id.ptr_refresh);
        refreshLayout.setEnablePullToRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (TextUtils.isEmpty(nextCommentUrl)) {

                    refreshLayout.loadMoreComplete(false);
                } else {

                    ApiRequests.getCommentListDefault(nextCommentUrl, new DataCallback<CommentReplyListProtocol>() {
                        @Override
                        public void onSuccess(CommentReplyListProtocol data) {
                            if (null == data) {

                                refreshLayout.loadMoreComplete(false);
                                return;
                            }
                            // With a next URL the field moves on and load-more stays available.
                            // Without one the list is marked complete, though the rows from this
                            // page are still added.
                            if (!TextUtils.isEmpty(data.getNextUrl())) {

                                nextCommentUrl = data.getNextUrl();
                                refreshLayout.loadMoreComplete(true);
                            } else {

                                refreshLayout.loadMoreComplete(false);
                            }
                            // Rows are added only for a non-empty list and a post from the
                            // controller, since each comment row records the post id.
                            if (data.getCommentList() == null || data.getCommentList().isEmpty() || playController == null || playController.getPostInfo() == null) {
                                return;
                            }
                            // The scratch list is cleared so only this page's rows are built;
                            // addAllItems then appends them after the rows already in the adapter.
                            itemBeans.clear();
                            addCommentItems(data.getCommentList(), playController.getPostInfo());
                            detailAdapter.addAllItems(itemBeans);
                            detailAdapter.notifyDataChanged();
                        }

                        @Override
                        public void onError(String resultCode, String errorMsg) {

                            // nextCommentUrl is left unchanged and load-more is kept available, so
                            // the next load-more requests the same page again.
                            refreshLayout.loadMoreComplete(true);
                            showToast(errorMsg);
                        }

                        @Override
                        public void onStart() {

                        }
                    });

                }

            }
        });
        recyclerView = (RecyclerView) recylerLayout.findViewById(R.id.recycler_detail);
    }

    private void initErrorView() {
        if (inflatedViews.get(VIEW_ERROR)) {
            return;
        }
        inflatedViews.put(VIEW_ERROR, true);
        inflateViewStub(R.id.viewsub_error_404);
        errorPageView = findView(R.id.error_404);
    }

    private void showInputFragment(int type, CommentInfo parent, PageInfo pageInfo, AreaInfo areaInfo, ItemInfo itemInfo) {
        // The input's container is placed in the player view's parent, so without a parent there
        // is nowhere to add it and the call does nothing.
        if (playerView == null || playerView.getParent() == null) {
            return;
        }
        playerView.resetControls();
        // The container is created once, fills its parent, and is reused by later inputs.
        if (inputContainer == null) {
            inputContainer = new FrameLayout(getContext());
            inputContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inputContainer.setId(inputFrameId);
            ((ViewGroup) playerView.getParent()).addView(inputContainer);
        }

        // These state changes run even when an input is already visible, so a repeated call still
        // keeps the video inactive, swipe-back off and the static isResumed flag set.
        // dismissInputFragment undoes each of them.
        playerView.setStartFinishAnim(false);
        playController.setVideoActive(false);
        playController.setInputShowing(true);
        setSwipeEnabled(false);
        MelsaNorCoverAty.isResumed = true;
        // One input fragment at a time: a visible one is kept and no new one is added.
        if (inputFragment != null && inputFragment.isVisible()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        inputFragment = new InputNoPicFrag();
        inputFragment.setLogInfo(pageInfo, areaInfo, itemInfo);

        inputFragment.setInputListener(inputListener);
        Bundle bundle = new Bundle();
        // The type is 1 when writing a new comment (openCommentInput) and 2 when replying
        // (onReplyClick). The input reports it back through getInputType, which onBeforeSend uses
        // to pick the log call.
        bundle.putInt("type", type);

        if (TextUtils.isEmpty(parent.getAtId())) {
            parent.setAtId("");
        }
        bundle.putSerializable("commentInfo", parent);
        inputFragment.setArguments(bundle);
        fragmentTransaction.add(inputContainer.getId(), inputFragment);
        fragmentTransaction.show(inputFragment);
        // onFragmentShow is called on the new fragment before the transaction commits.
        inputFragment.onFragmentShow();
        fragmentTransaction.commit();
    }

    private void showDownloadFragment() {
        // Without a loaded detail protocol there is nothing to pass to the panel, so nothing is
        // shown; only the non-UGC protocol is checked.
        if (playController.getDetailProtocol() == null) {
            return;
        }

        // When dragging is possible, the player first collapses to drag mode 1 through
        // onPlayAction.
        if (canDragVideo()) {
            setDragMode(1);
        }
        // The frame stub is shared with showAlbumFragment and inflated by whichever runs first.
        // The frame is placed below the player holder's item view, so the panel opens under the
        // video.
        if (!inflatedViews.get(VIEW_ALBUM)) {
            inflatedViews.put(VIEW_ALBUM, true);
            inflateViewStub(R.id.viewstub_frame_album);
            fragmentFrame = (FrameLayout) findView(R.id.frame_fragment);
            ((RelativeLayout.LayoutParams) fragmentFrame.getLayoutParams()).addRule(RelativeLayout.BELOW, playController.getPlayerHolder().itemView.getId());
        }

        if (downloadFragment != null && downloadFragment.isVisible()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        downloadFragment = new DownloadFragmentV7();
        // The download panel's page id becomes the tracker's referring page before this page's own
        // ids are written into the arguments.
        detailTracker.setRefPageId(downloadFragment.getPageId());//先设置pageid

        Bundle bundle = new Bundle();
        bundle.putSerializable("detailProtocol", playController.getDetailProtocol());
        bundle.putString("PageId", detailTracker.getPageId());
        bundle.putString("PvId", detailTracker.getPvId());
        downloadFragment.setArguments(bundle);
        fragmentTransaction.add(fragmentFrame.getId(), downloadFragment);
        fragmentTransaction.show(downloadFragment);
        downloadFragment.onFragmentShow();
        fragmentTransaction.commit();

    }

    private void showAlbumFragment() {
        // Requires an album with at least one content item; otherwise nothing opens.
        AlbumInfo info = playController.getDetailProtocol() != null ? playController.getDetailProtocol().getAlbumInfo() : null;
        if (info == null || info.getContList() == null || info.getContList().isEmpty()) {
            return;
        }

        if (canDragVideo()) {
            setDragMode(1);
        }
        if (!inflatedViews.get(VIEW_ALBUM)) {
            inflatedViews.put(VIEW_ALBUM, true);
            inflateViewStub(R.id.viewstub_frame_album);
            fragmentFrame = (FrameLayout) findView(R.id.frame_fragment);
            ((RelativeLayout.LayoutParams) fragmentFrame.getLayoutParams()).addRule(RelativeLayout.BELOW, playController.getPlayerHolder().itemView.getId());
        }
        if (albumFragment != null && albumFragment.isVisible()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each open creates a new AlbumFragment with the current contId so it can mark the playing
        // item. albumListener receives its card clicks, and the tracker is set after the commit.
        albumFragment = new AlbumFragment();
        albumFragment.setCardClickListener(albumListener);
        Bundle bundle = new Bundle();
        bundle.putString("contId", contId);
        bundle.putSerializable("albumInfo", info);
        albumFragment.setArguments(bundle);
        fragmentTransaction.add(fragmentFrame.getId(), albumFragment);
        fragmentTransaction.show(albumFragment);
        albumFragment.onFragmentShow();
        fragmentTransaction.commit();
        albumFragment.setReporter(detailTracker);
    }

    private void refreshAlbum() {
        // Moves the open album panel's playing mark after a content switch; a closed panel is left
        // alone.
        if (albumFragment != null && albumFragment.isVisible()) {
            albumFragment.setPlayingContId(contId);
        }
    }

    // 是否UGC
    private boolean isUgcType() {
        return "10".equals(forwordType);
    }

    private void readArguments(Bundle bundle) {
        // Reads the card geometry and images sent by the list screen. This runs at the end of
        // initData, after the detail request has already started.
        animTag = bundle.getInt("animTag");
        topPicUrl = bundle.getString("topPicUrl");
        coverUrl = bundle.getString("topPicUrl");
        // UGC pictures get a size suffix unless they already contain one: "p.jpg" becomes
        // "p.jpg@!320x180", while "p.jpg@!a" stays as is.
        if (isUgcType() && !TextUtils.isEmpty(topPicUrl) && !topPicUrl.contains("@!")) {
            topPicUrl += "@!320x180";
        }
        cardSize = bundle.getInt("cardSize");
        playController.setCover(coverUrl, cardSize);
        // 卡片位置
        RectBean rectBean = (RectBean) bundle.getSerializable("mRectBean");
        playController.setAspectRatio(bundle.getString("aspectRatio"));

        // The card-style loading is used once at most, for a size-1 card whose aspect ratio is
        // known.
        showCardAnim = cardSize == 1 && !TextUtils.isEmpty(playController.getAspectRatio());
        if (playerView == null) {
            return;
        }
        dragLayout.setPlayVideoView(playerView);

        // Without an animation tag or card rectangle there is no expand animation. The cover is
        // shown, and the views are set up 100 ms later with no animation result.
        if (animTag == -1 || rectBean == null) {
            addFloatView();
            playController.showCardCover(cardSize, topPicUrl);
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setupDetailViews(null);
                }
            }, 100);
            return;
        }
        headAnimView = new DetailAnimView(getActivity(), cardSize, rectBean, topPicUrl);
        headAnimView.setVideoInfo(playController.getAspectRatio(), dragLayout.getDragHeightMax());

        ((ViewGroup) rootView).addView(headAnimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A handed-over player is moved from the card position into place while the animation view
        // stays hidden; otherwise the card picture itself is animated. Both paths end in
        // headAnimListener.
        if (initPlayGoOn) {
            playerView.setMediaSurface(true);
            headAnimView.setVisibility(View.GONE);
            headAnimView.startPositionAnim(playerView, headAnimListener);
        } else {
            headAnimView.startAnim(headAnimListener);
        }

    }

    DetailAnimView.DetailAnimCallback headAnimListener = new DetailAnimView.DetailAnimCallback() {
        @Override
        public void onEnd(HeadAnimBean animBean) {
            // The animation result carries the final geometry to setupDetailViews, which passes it
            // on to the controller.
            setupDetailViews(animBean);
        }

        @Override
        public void onStart() {
        }
    };

    private void setupDetailViews(HeadAnimBean headAnimBean) {
        // 详情尚未返回时显示加载状态
        if (!detailSucceeded && !detailFailed) {
            if (showCardAnim) {
                showCardAnim = false;
                pageView.showCardLoading();
            } else {
                pageView.showLoading(false);
            }
        }

        // Reload asks the controller to fetch the same contId again, and the bottom button acts as
        // a back press.
        pageView.getRefreshView().setLiReloadClick(new LiRefreshView.ReloadClickListener() {

            @Override
            public void onReloadClick() {

                playController.loadDetail(contId);
            }
        });
        pageView.getRefreshView().setBottomBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().onBackPressed();
            }
        });

        ViewUtils.setSize(fringeCoverView, -1, ScreenUtils.getStatusBarHeight());

        // The adapter comes from createAdapter in the base class. This page registers itself as
        // the listener for item clicks, comment replies and item events.
        detailAdapter = (VerDetailAdapter) adapter;
        detailAdapter.setItemClickListener((ItemClickListener) this);
        detailAdapter.setCommentReplyListener((CommentReplyHolder.CommentReplyListener) this);
        detailAdapter.setItemEventListener((BaseRecyclerHolder.ItemEventListener) this);
        layoutManager = new ExceptionGridLayoutManager(getContext(), 1);
        initRecycler();
        dragLayout.setRecycler_list(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapperAdapter = new RecyclerAdapterWithHF(detailAdapter));
        // Item animations are switched off, so rows inserted or removed in place (posted comments,
        // deleted replies, the relate-user strip) change without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(commentScrollListener);

        initBottomToolBar();
        bottomToolBar.showMenu("MENU_DETAIL");
        bottomToolBar.setOnToolBarItemEvent(toolBarListener);

        // Without a controller (initData returned early for lack of arguments or a player), the
        // page stops once the recycler and toolbar are in place.
        if (playController == null) {
            return;
        }
        addFloatView();
        playController.showCardCover(cardSize, topPicUrl);
        playController.onHeadAnimEnd(headAnimBean);

        if (headAnimView != null) {
            headAnimView.hideCard();
        }
        // The adapter receives whatever the scratch list holds at this moment; resetAdapterItems
        // replaces it once the detail is bound.
        detailAdapter.addAllItems((List) itemBeans);

        // Closing the comment menu resets the controller's play state.
        popupMenu = new OperationPopup(getActivity(), new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                if (playController != null) {
                    playController.resetPlayState();
                }
            }
        });
        collectHelper = new DetailActionPresenter(this);
        sharePresenter = new SharePresenter(this, playStateListener);

        playController.setPageActive(true);
        // Marks the views ready, which binds a detail that arrived earlier and shows a failure
        // kept in errorCode and errorMessage.
        updateLoadState(true, false, null);
        showLikeAnim((ViewGroup) rootView, R.drawable.anim_like);
        showFavorView((ViewGroup) rootView);

    }

    private void updateLoadState(boolean ready, boolean succeeded, BaseProtocol protocol) {
        // Called once per track: (true, false, null) from setupDetailViews and (false, true,
        // protocol) from onProtocolLoaded. The ready call binds with a null protocol, so
        // bindProtocol falls back to the protocol stored in the controller.
        if (ready) {
            viewsReady = true;
            bindProtocol(protocol);
            onDetailError(errorCode, errorMessage);
        }
        if (succeeded) {
            detailSucceeded = true;
            detailFailed = false;
            bindProtocol(protocol);
        }
    }

    private void bindProtocol(BaseProtocol protocol) {
        // Binding needs a successful detail plus ready views, or a pending back animation.
        // Example: the detail arrives before the card animation ends, so this first call returns
        // without work, and the later ready call binds the stored protocol.
        if (detailSucceeded && (viewsReady || backAnimPending)) {
            // When a new item replaces the one playing (back animation or album card), the player
            // is reset before the rows are rebuilt.
            if (backAnimPending || albumPlaying) {
                playController.resetPlayer();
            }
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            String adMonitorUrl = null;
            // An explicit protocol from onProtocolLoaded is used as is; without one, the
            // controller's stored detail or UGC protocol is used. Each branch sets the tracker's
            // protocol, the top picture and the ad monitor URL, then builds the rows.
            if (protocol != null) {
                if (protocol instanceof DetailProtocol) {
                    detailTracker.setDetailProtocol((DetailProtocol) protocol);
                    topPicUrl = ((DetailProtocol) protocol).getContent().getPic();
                    adMonitorUrl = ((DetailProtocol) protocol).getContent().getAdMonitorUrl();
                    buildDetailItems((DetailProtocol) protocol);
                } else if (protocol instanceof UgcDetailProtocol) {
                    detailTracker.setUgcDetailProtocol((UgcDetailProtocol) protocol);
                    topPicUrl = ((UgcDetailProtocol) protocol).getContent().getPic();
                    adMonitorUrl = ((UgcDetailProtocol) protocol).getContent().getAdMonitorUrl();
                    buildUgcItems((UgcDetailProtocol) protocol);
                }

            } else {
                if (playController.getDetailProtocol() != null) {
                    detailTracker.setDetailProtocol(playController.getDetailProtocol());
                    topPicUrl = playController.getDetailProtocol().getContent().getPic();
                    adMonitorUrl = playController.getDetailProtocol().getContent().getAdMonitorUrl();
                    buildDetailItems(playController.getDetailProtocol());
                } else if (playController.getUgcDetailProtocol() != null) {
                    detailTracker.setUgcDetailProtocol(playController.getUgcDetailProtocol());
                    topPicUrl = playController.getUgcDetailProtocol().getContent().getPic();
                    adMonitorUrl = playController.getUgcDetailProtocol().getContent().getAdMonitorUrl();
                    buildUgcItems(playController.getUgcDetailProtocol());
                }

            }

            // A rebuilt list no longer holds the relate-user strip, so the flag is cleared to let
            // showSubscribeUsers insert it again.
            relateShown = false;
            playController.setReporter(detailTracker);
            if (pageView != null) {
                pageView.hideErrorView();
            }


            // An ad monitor URL that is present and more than the bare scheme is requested on each
            // bind, with an empty parameter map.
            if (!TextUtils.isEmpty(adMonitorUrl) && !"http://".equals(adMonitorUrl)) {
                HttpRequest.sendGet(SystemUtils.formatUrl(adMonitorUrl), new HashMap());
            }

            // During a hand-over the converted video replaces the one already playing; the
            // fullscreen state stays with the player's orientation helper, so the player does not
            // jump out of fullscreen.
            if (initPlayGoOn) {

                playerView.setVideo(videoPlayer);

                playController.bindVideo();
            }
            finishDetailLoad();
        } else if (detailFailed && viewsReady) {
            finishDetailLoad();
        }
    }

    private void finishDetailLoad() {
        // Reached from both outcomes of bindProtocol. It logs the page, passes the tracker ids to
        // the adapter, reloads the list from the scratch rows, starts or resumes playback,
        // finishes a hand-over once and updates the comment bar.
        detailTracker.logDetailShow(contId, "1001");
        detailAdapter.setIds(detailTracker.getReqId(), detailTracker.getPvId(), detailTracker.getPageId());
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        if (playController == null) {
            return;
        }
        playController.setContId(contId);

        // The controller is given a type 10000 row for the current contId to play.
        final VerRecyclerItemBean c = new VerRecyclerItemBean(detailTracker);
        c.setContId(contId);
        c.setType(10000);
        resetAdapterItems();
        // The resume path runs only when this is not a hand-over and the controller asks to
        // resume, or a back animation is pending. After 200 ms it tries to keep the running state
        // (playItemKeepState) and falls back to a fresh playItem with progress reset; errors
        // inside the delayed block are printed.
        if (!initPlayGoOn && (playController.shouldResumePlay() || backAnimPending)) {
            // The flags are copied into finals because both fields are cleared at the end of this
            // method, before the delayed block runs.
            final boolean startWithCover = backAnimPending;
            final boolean changeVideo = backAnimPending || albumPlaying;
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        playController.setPlayOnReady(true);
                        if (changeVideo) {
                            playController.setCover(topPicUrl, 0);
                        }
                        if (playController.isInVideoMode()) {
                            setPlayerAllowed(false);
                        }
                        if (playController.tryResumePlay(false, !startWithCover, changeVideo)) {
                            playController.playItemKeepState(c, topPicUrl, cardSize, true);
                        } else {
                            setPlayerAllowed(true);
                            playController.resetProgress();
                            playController.playItem(c, topPicUrl, cardSize);
                        }
                        backAnimPending = false;
                        albumPlaying = false;
                        locateComment = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 200);
        } else {
            // On a later load the old cover is cleared. On the first load locateComment is cleared
            // here, after resetAdapterItems has already scrolled for it.
            if (!firstLoad) { // 切换视频
                playController.setCover("", 0);
            } else {
                locateComment = false;
            }
            playController.playItem(c, topPicUrl, cardSize);
            // Playback is allowed at once when there was no hand-over, nothing has played yet, and
            // this is either a switched item or one without a known aspect ratio.
            if (!initPlayGoOn && !playController.hasPlayed() && (!firstLoad || TextUtils.isEmpty(playController.getAspectRatio()))) {
                setPlayerAllowed(true);
            }
        }


        refreshAlbum();
        // A download panel was created with the previous detail in its arguments, so it is closed
        // here.
        dismissDownloadFragment();

        if (!firstLoad) {

            playController.resetPlayer();
        }

        // The hand-over of a player from the previous screen happens only once per fragment. The
        // converted detail video replaces the running one only when it has a URL; fullscreen
        // stays with the player's orientation helper either way.
        if (initPlayGoOn) {
            initPlayGoOn = false;

            playController.resetPlayState();

            // The detail is converted with the converter that matches the page type. Only a stream
            // with a URL replaces the playing video; otherwise the player's own video is passed
            // back to switchVideo.
            PlayData target = isUgcType() ? PlayerDataConverter.fromUgcDetailProtocol(playController.getUgcDetailProtocol()) : PlayerDataConverter.fromDetailProtocol(playController.getDetailProtocol());
            if (target != null && target.getCurrentStream() != null && !TextUtils.isEmpty(target.getCurrentStream().getUrl())) {
                playController.switchVideo(target);
            } else {
                playController.switchVideo((PlayData) playerView.getVideo());
            }

            playController.attachSurface();
            playController.syncControls();
            playController.setPlayOnReady(false);
        }

        // No post means commenting is disabled in the bar. Otherwise updateCommentBar sets the bar
        // when the comments' position is known, and the plain count is the fallback.
        if (hasNoPost()) {
            bottomToolBar.updateCommentState(false, "");
        } else if (!updateCommentBar()) {

            bottomToolBar.updateCommentState(true, playController.getPostInfo().getCommentTimes());
        }

        backAnimPending = false;
        albumPlaying = false;
    }

    private boolean hasNoPost() {
        // A post without an id counts as no post.
        return playController.getPostInfo() == null || TextUtils.isEmpty(playController.getPostInfo().getPostId());
    }

    private boolean updateCommentBar() {
        // Only non-UGC pages with comments get the top state. The bar switches to it once the last
        // visible row reaches the row above commentStartIndex: with commentStartIndex 9, a last
        // visible index of 8 or more shows it. Returns false when it did not set the bar.
        if (!hasComments || isUgcType()) {
            return false;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible == -1 || commentStartIndex <= 0) {
            return false;
        }
        String commentTimes = "";
        if (playController.getPostInfo() != null && !TextUtils.isEmpty(playController.getPostInfo().getCommentTimes())) {
            commentTimes = playController.getPostInfo().getCommentTimes();
        }
        bottomToolBar.updateCommentStateWithTop(true, commentTimes, lastVisible >= commentStartIndex - 1);
        return true;
    }

    private void resetAdapterItems() {
        // Both the adapter rows and any attached child views are cleared before the list reloads
        // from itemBeans; locateComment is then passed to the controller.
        detailAdapter.clearItems();
        recyclerView.removeAllViews();
        recyclerView.setVisibility(View.VISIBLE);
        detailAdapter.addAllItems((List) itemBeans);
        detailAdapter.notifyDataChanged();
        playController.setLocateComment(locateComment);
        // Scrolls to the comment title: one row above commentStartIndex, or two when that row is
        // the ad (type 4). With commentStartIndex 10 and an ad at 9, the list scrolls to 8.
        if (locateComment) {
            pendingCommentOpen = false;
            int commentTitle = commentStartIndex - 1;
            VerRecyclerItemBean titleBean = (VerRecyclerItemBean) detailAdapter.getItem(commentTitle);
            if (titleBean != null && 4 == titleBean.getType()) {
                commentTitle--;
            }
            scrollToItem(commentTitle, 0);
        } else {
            PostInfo postInfo = playController.getPostInfo();
            // The pending open from the arguments is spent here either way. The input opens only
            // when there are no comments to scroll to and the post has an id.
            if (pendingCommentOpen) {
                pendingCommentOpen = false;
                if (!locateComment && !hasComments && postInfo != null && !TextUtils.isEmpty(postInfo.getPostId())) {
                    openCommentInput();
                }
            }
        }
    }

    private void scrollToCommentItem(int position) {
        // The offset is 55 dp larger than scrollToItem's, so the row sits that much lower.
        scrollToItem(position, ScreenUtils.dp2px(55));
    }

    private void scrollToItem(int position, int offset) {
        // Out-of-range positions, including -1, are ignored.
        if (position < 0 || position >= detailAdapter.getItemCount()) {
            return;
        }
        // The offset is counted below the player. Example: position 12 with offset 0, videoHeight
        // 600 and an 80-pixel status bar on a notched screen puts row 12 at 680 pixels from the
        // list top.
        offset += playController.videoHeight;
        if (ScreenUtils.hasNotch()) {
            offset += ScreenUtils.getStatusBarHeight();
        }
        layoutManager.scrollToPositionWithOffset(position, offset);
        // stackFromEnd is turned off after the scroll, and a draggable player then collapses to
        // mode 1.
        layoutManager.setStackFromEnd(false);
        if (canDragVideo()) {
            setDragMode(1);
        }
    }

    private void openCommentInput() {
        if (playController.getPostInfo() == null || TextUtils.isEmpty(playController.getPostInfo().getPostId())) {
            // 无Post时不能打开评论输入框
            return;
        }
        // Collapses the player to drag mode 1 when possible, then opens a new-comment input (type
        // 1) with a CommentInfo that carries only the post id; the area code depends on the page
        // type.
        if (canDragVideo()) {
            setDragMode(1);
        }
        String areaPositionCode = isUgcType() ? AreaCode.UGC_COMMENT_INPUT : AreaCode.DETAIL_COMMENT_INPUT;
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setPostId(playController.getPostInfo().getPostId());
        showInputFragment(1, commentInfo,
                detailTracker.getPageInfo(),
                new AreaInfo(detailTracker.getPageInfo().getReq_id(), areaPositionCode),
                new ItemInfo(detailTracker.getPageInfo().getReq_id(), playController.getPostInfo().getPostId(), "2001", null)
        );
    }

    private void onDetailError(String statusCode, String errorMsg) {
        // Acts only when the views are ready and the detail failed. Both onRequestFailed and
        // updateLoadState call it, so whichever comes second shows the error.
        if (!viewsReady || !detailFailed) {
            return;
        }
        // Status "5" replaces the player with the full error page. Any other code hides the list
        // and shows the page's reload error plus a toast with the message.
        if ("5".equals(statusCode)) {
            showErrorPage();
        } else {
            initRecycler();
            recyclerView.setVisibility(View.GONE);
            if (pageView != null) {
                pageView.showErrorView();
            }
            showToast(errorMsg);

        }
    }

    protected void showErrorPage() {
        initErrorView();
        playerView.setVisibility(View.GONE);
        errorPageView.setVisibility(View.VISIBLE);
        // The empty listener makes the error page clickable, so taps stop there instead of
        // reaching the views underneath.
        errorPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void rebuildItems() {

        // Each build starts from an emptied scratch list with a type 10000 row that carries no
        // protocol.
        if (itemBeans == null) {
            itemBeans = new ArrayList<>();
        } else {
            itemBeans.clear();
        }
        addProtocolItem(10000, (BaseProtocol) null);
    }

    private boolean shouldShowAd() {

        // A comment ad needs a non-UGC detail whose content is not live, and a player that is not
        // playing at build time.
        if (playController == null) {
            return false;
        }
        if (playController.getDetailProtocol() != null) {
            ContentInfo contentInfo = playController.getDetailProtocol().getContent();
            if (contentInfo == null) {
                return false;
            }
            if (LiveStatusUtil.isLive(contentInfo)) {
                return false;
            } else {
                return !isPlaying();
            }
        }
        return false;
    }

    private void buildDetailItems(DetailProtocol data) {
        // Rows are added in a fixed order: 10000, the protocol rows 10001 to 10004, an album
        // block, related content, tags, hot comments with an optional ad, then hot content.
        // resetAdapterItems and the layout_open click depend on positions in this order.
        rebuildItems();
        if (data != null) {
            videoPlayer = PlayerDataConverter.fromDetailProtocol(data);

            addProtocolItem(10001, new DetailProtocol(data.getContent()));
            addProtocolItem(10002, new DetailProtocol(data.getContent(), data.getAlbumInfo()));
            addProtocolItem(10003, new DetailProtocol(data.getContent()));
            addProtocolItem(10004, new DetailProtocol(data.getContent().getUserInfo()));

            if (data.getAlbumInfo() != null && data.getAlbumInfo().getContList() != null && !data.getAlbumInfo().getContList().isEmpty()) {
                List<ListContInfo> items;
                boolean showOnlyFour = false;
                // At most four album items are shown. An album of 7 shows items 0 to 3 and adds a
                // type 10010 row titled "10005", which the tv_load_more click uses to open the
                // album panel; an album of 3 shows all three without that row.
                if (data.getAlbumInfo().getContList().size() >= 4) {
                    items = new ArrayList<>();
                    for (int index = 0; index < 4; index++) {
                        items.add(data.getAlbumInfo().getContList().get(index));
                    }
                    showOnlyFour = true;
                } else {
                    items = data.getAlbumInfo().getContList();
                }
                addAreaTitleItem(10005, String.format(getString(R.string.album_name), data.getAlbumInfo().getName()), true, AreaCode.DETAIL_ALBUM, false);
                addContentItems(AreaCode.DETAIL_ALBUM, items);
                if (showOnlyFour) {
                    addTitleItem(10010, "10005", false);
                }
            }

            if (data.getRelateConts() != null && data.getRelateConts().size() > 0) {
                addTitleItem(10005, getString(R.string.video_other), true);
                addContentItems(AreaCode.DETAIL_RELATE, data.getRelateConts());
            }
            List<TagInfo> tagInfos = data.getContent().getTags();
            if (tagInfos != null && tagInfos.size() > 0) {
                try {
                    // The tag row gets a top line unless the row before it is a content card (type
                    // 10006).
                    boolean topLineShow = 10006 != itemBeans.get(itemBeans.size() - 1).getType();
                    addProtocolItem(10007, new DetailProtocol(data.getContent().getTags()));
                    itemBeans.get(itemBeans.size() - 1).setTopLineShow(topLineShow);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }


            // Comment bookkeeping resets on each build. A post with no hot comments sets
            // commentStartIndex to the end of the list so far, which is where a first posted
            // comment will be inserted.
            commentStartIndex = 0;
            nextCommentUrl = "";
            if (data.getPostInfo() != null && !TextUtils.isEmpty(data.getPostInfo().getPostId())) {
                List<CommentInfo> hots = data.getPostInfo().getChildList();
                if (hots == null || hots.isEmpty()) {
                    commentStartIndex = itemBeans.size();
                    locateComment = false;
                    hasComments = false;

                } else {
                    // The ad row goes between the title and the first comment, so
                    // commentStartIndex is taken after it.
                    addTitleItem(10005, getString(R.string.comment_hot_title), true);
                    addCommentAd(data);
                    commentStartIndex = itemBeans.size();
                    hasComments = true;
                    addCommentItems(hots, data.getPostInfo());
                }
            } else {
                locateComment = false;
                hasComments = false;
            }
            if (data.getHotConts() != null && !data.getHotConts().isEmpty()) {
                // A spacer of height 20 separates a trailing reply from the hot-content title.
                if (hasComments && itemBeans.size() > 0 && 10009 == itemBeans.get(itemBeans.size() - 1).getType()) {
                    addSeatItem(20);
                }
                addTitleItem(10005, getString(R.string.video_recommend_title), true);
                addContentItems(AreaCode.DETAIL_HOT, data.getHotConts());
            }

        }
    }

    private void buildUgcItems(UgcDetailProtocol data) {
        // UGC pages build fewer rows: 10000, 10012, 10013, a 10014 row only when the content has a
        // geo show name, and 10004; then comments without an ad, and related content.
        rebuildItems();

        if (data != null) {


            videoPlayer = PlayerDataConverter.fromUgcDetailProtocol(data);
            addProtocolItem(10012, new UgcDetailProtocol(data.getContent()));
            addProtocolItem(10013, new UgcDetailProtocol(data.getContent()));
            if (data.getContent() != null
                    && data.getContent().getGeo() != null
                    && !TextUtils.isEmpty(data.getContent().getGeo().getShowName())) {

                addProtocolItem(10014, new UgcDetailProtocol(data.getContent()));
            }
            addProtocolItem(10004, new UgcDetailProtocol(data.getContent().getUserInfo()));
            // Cleared on each UGC build, so resetAdapterItems does not scroll to comments after
            // one.
            locateComment = false;
            commentStartIndex = 0;
            nextCommentUrl = "";
            if (data.getPostInfo() != null && !TextUtils.isEmpty(data.getPostInfo().getPostId())) {
                List<CommentInfo> posts = data.getPostInfo().getChildList();
                if (posts == null || posts.isEmpty()) {

                    commentStartIndex = itemBeans.size();
                    hasComments = false;
                } else {

                    addTitleItem(10005, getString(R.string.comment_hot_title), true);
                    commentStartIndex = itemBeans.size();
                    hasComments = true;
                    addCommentItems(posts, data.getPostInfo());
                }
            } else {
                hasComments = false;
            }

            if (data.getRelateConts() != null && data.getRelateConts().size() > 0) {
                // The same spacer as on detail pages, between a trailing reply and the
                // recommendation title.
                if (hasComments && itemBeans.size() > 0 && 10009 == itemBeans.get(itemBeans.size() - 1).getType()) {
                    addSeatItem(20);
                }
                addTitleItem(10005, getString(R.string.video_recommend_title), true);
                addContentItems(AreaCode.UGC_RELATE, data.getRelateConts(), true);
            }
        }
    }

    private boolean addCommentAd(DetailProtocol data) {
        // Returns whether an ad row was added; onCommentPosted uses this to move commentStartIndex
        // by two instead of one.
        if (!shouldShowAd() || data.getAdConfig() == null || TextUtils.isEmpty(data.getAdConfig().getCommentBannerAdId())) {
            return false;
        }
        AdLocInfo adLocInfo = new AdLocInfo();
        adLocInfo.setLid(data.getAdConfig().getCommentBannerAdId());
        adLocInfo.setCommentBannerAdId(data.getAdConfig().getCommentBannerAdId());

        VerRecyclerItemBean adItemBean = new VerRecyclerItemBean();
        adItemBean.setType(4);
        // The ad row is added at once, before the ad itself loads asynchronously under the key
        // "ADCacheDetailComment" plus contId; rxBusADIsReady refreshes the list when that key is
        // reported ready.
        adItemBean.setObject(new ADBean(adLocInfo, "ADCacheDetailComment" + contId));
        itemBeans.add(adItemBean);
        Map requestMap = new HashMap<>();
        requestMap.put("contId", contId);
        requestMap.put("userId", data.getContent().getUserInfo().getUserId());
        requestMap.put("categoryId", data.getContent().getCategoryId());
        AdCacheManager.getInstance().loadAd(getContext(), "ADCacheDetailComment" + contId, adLocInfo,
                detailTracker.getPvId(), ScreenUtils.getScreenWidth(), 1, requestMap);
        return true;
    }

    private void addSeatItem(int height) {
        // Spacer row of type -1 with the given seat height; the delete handler looks for it by
        // that type.
        VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
        temp.setContId(contId);
        temp.setType(-1);
        temp.setSeatHeight(height);
        itemBeans.add(temp);
    }

    private void addProtocolItem(int type, BaseProtocol t) {
        // The page type, not the protocol's class, decides which setter is used, so callers pass a
        // UgcDetailProtocol on UGC pages and a DetailProtocol otherwise. The protocol is stamped
        // with the tracker's request id first; a null protocol leaves the row without one.
        if (isUgcType()) {
            VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
            temp.setContId(contId);
            temp.setType(type);
            if (t != null) {
                t.setReqId(detailTracker.getReqId());
                temp.setUgcDetailProtocol((UgcDetailProtocol) t);
            }
            itemBeans.add(temp);
        } else {

            VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
            temp.setContId(contId);
            temp.setType(type);
            if (t != null) {
                t.setReqId(detailTracker.getReqId());
                temp.setDetailProtocol((DetailProtocol) t);
            }
            itemBeans.add(temp);

        }

    }

    private void addTitleItem(int type, String title, boolean isSetTopLine) {

        VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
        temp.setContId(contId);
        temp.setType(type);
        temp.setTitle(title);
        temp.setTitleBottomLine(isSetTopLine);
        itemBeans.add(temp);
    }

    private void addAreaTitleItem(int type, String title, boolean isSetTopLine, String areaId, boolean moreVisible) {
        // Like addTitleItem, plus an area id (read by layout_area_title clicks) and whether a
        // "more" entry is shown.
        VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
        temp.setContId(contId);
        temp.setType(type);
        temp.setTitle(title);
        temp.setTitleBottomLine(isSetTopLine);
        temp.setAreaId(areaId);
        temp.setTitleMore(moreVisible);
        itemBeans.add(temp);
    }

    private void addContentItems(String areaId, List<ListContInfo> contents) {
        addContentItems(areaId, contents, false);
    }

    private void addContentItems(String areaId, List<ListContInfo> contents, boolean isRecommendation) {
        // One type 10006 row per item, each knowing its index and the list size for logging. The
        // log count is set on the shared ListContInfo itself.
        for (int index = 0, count = contents.size(); index < count; index++) {
            VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
            temp.setContId(contId);
            temp.setType(10006);

            temp.setAreaId(areaId);
            temp.setPosition(index);
            temp.setSize(contents.size());
            ListContInfo itemInfo = contents.get(index);

            itemInfo.setLogCount(count);
            // Only in the album area is the row for the content now playing marked.
            temp.setPlaying(AreaCode.DETAIL_ALBUM.equals(areaId) && contId.equals(itemInfo.getContId()));
            temp.setListContInfo(itemInfo);
            itemBeans.add(temp);

            // Related items that carry an ad exposure URL send it as a GET while the rows are
            // built, and so again on every rebuild.
            if ((AreaCode.DETAIL_RELATE.equals(areaId) || AreaCode.UGC_RELATE.equals(areaId))
                    && !TextUtils.isEmpty(itemInfo.getAdExpMonitorUrl())) {
                HttpRequest.sendGet(SystemUtils.formatUrl(itemInfo.getAdExpMonitorUrl()), new HashMap());
            }
        }
    }

    private void addCommentItems(List<CommentInfo> comments, PostInfo postInfo) {
        // Top-level comments are level 1 and replies level 2; onReplyClick uses the level to
        // choose the reply target.
        int level = 1;
        for (int index = 0; index < comments.size(); index++) {
            CommentInfo commentInfo = comments.get(index);
            // Missing like counts become "0", so a later like can add one to them.
            if (TextUtils.isEmpty(commentInfo.getTopTimes())) {
                commentInfo.setTopTimes("0");
            }
            boolean hasChild = commentInfo.getChildList() != null && !commentInfo.getChildList().isEmpty();
            VerRecyclerItemBean temp = new VerRecyclerItemBean(detailTracker);
            temp.setCommentType(level);
            temp.setContId(contId);
            temp.setPostId(postInfo.getPostId());

            commentInfo.setPostId(postInfo.getPostId());
            if (postInfo.getUserInfo() != null) {
                temp.setPostUserId(postInfo.getUserInfo().getUserId());
            }
            temp.setType(10008);
            temp.setPosition(index);
            temp.setCommentInfo(commentInfo);
            // A comment followed by replies gets no bottom line; one without replies gets one.
            if (hasChild) {
                temp.setTitleBottomLine(false);
            } else {
                temp.setTitleBottomLine(true);
            }
            itemBeans.add(temp);
            if (hasChild) {
                addReplyItems(postInfo, commentInfo.getChildList(), commentInfo.getCommentId(), commentInfo.getMoreReplyUrl());
            }

        }
        // The post's more-comments URL is taken only while nextCommentUrl is empty. After a
        // rebuild the first page URL therefore comes from the post, and later pages come from the
        // load-more callback.
        if (TextUtils.isEmpty(nextCommentUrl) && !TextUtils.isEmpty(postInfo.getMoreCommentUrl())) {
            nextCommentUrl = postInfo.getMoreCommentUrl();
            refreshLayout.setLoadMoreEnable(true);
        }
    }

    private void addReplyItems(PostInfo postInfo, List<CommentInfo> replies, String parentId, String more) {
        addReplyItems(postInfo, replies, parentId, more, false);
    }

    private void addReplyItems(PostInfo postInfo, List<CommentInfo> replies, String parentId, String more, boolean needTopBlank) {
        // Each reply becomes a level-2 row of type 10009; the parent and post ids are written to
        // both the row and the CommentInfo.
        int level = 2;
        for (int index = 0; index < replies.size(); index++) {
            CommentInfo info = replies.get(index);
            if (TextUtils.isEmpty(info.getTopTimes())) {
                info.setTopTimes("0");
            }
            VerRecyclerItemBean reply = new VerRecyclerItemBean(detailTracker);
            reply.setCommentType(level);
            reply.setContId(contId);
            reply.setParentId(parentId);
            info.setParentId(parentId);
            reply.setPostId(postInfo.getPostId());
            info.setPostId(postInfo.getPostId());
            if (postInfo.getUserInfo() != null) {
                reply.setPostUserId(postInfo.getUserInfo().getUserId());
            }
            reply.setType(10009);
            reply.setPosition(index);
            reply.setCommentInfo(info);
            // Every reply gets a bottom line except the last, and the last one too when
            // needTopBlank is set: three replies give true, true, false.
            if (needTopBlank || index != replies.size() - 1
                    ) {
                reply.setTitleBottomLine(true);
            } else {
                reply.setTitleBottomLine(false);
            }
            itemBeans.add(reply);
        }
        // A non-empty more URL adds one more 10009 row without comment info. loadReplies and the
        // delete handler treat a 10009 row with null comment info as this "more" row.
        if (!TextUtils.isEmpty(more)) {
            VerRecyclerItemBean moreItem = new VerRecyclerItemBean(detailTracker);
            moreItem.setContId(contId);
            moreItem.setParentId(parentId);
            moreItem.setPostId(postInfo.getPostId());
            moreItem.setType(10009);
            moreItem.setMoreReplyUrl(more);
            itemBeans.add(moreItem);
        }
    }

    public DetailPlayerController getPlayController() {
        return playController;
    }

    /**
     * Returns the same object as getPlayController.
     */
    public DetailPlayerController getDetailController() {
        return getPlayController();
    }

    /**
     * The host's player finished while this page is shown: the player is handed back to the page
     * (or kept from it).
     */
    public void onPlayCompleted(boolean allowed) {
        // Only forwards to setPlayerAllowed, which does nothing without a controller.
        setPlayerAllowed(allowed);
    }

    /**
     * The host stopped all playback: the page's play state goes back to its cover, and with
     * resetPlayer the player is reset too.
     */
    public void resetPlayState(boolean resetPlayer) {
        // Does nothing before initData has created the controller or after onDestroy.
        if (playController == null) {
            return;
        }
        if (resetPlayer) {
            playController.resetPlayer();
        }
        playController.resetPlayState();
    }

    public void setVideoView(LiMediaPlayerView allVideoView) {
        // Must be called before initData, which returns before creating the controller when no
        // player view is set.
        this.playerView = allVideoView;
    }

    public void setBasePlayer(OrientationHelper baseVideoPlay) {
        this.basePlayer = baseVideoPlay;
    }

    @Override
    public void onRequestFinished(String contId) {
        this.contId = contId;
        detailTracker = new DetailReporter(isUgcType() ? PageCode.UGC_DETAIL : PageCode.VIDEO_DETAIL);
        detailFailed = false;
        if (pageView != null) {
            pageView.hideErrorView();
        }
        if (playController != null && !playController.hasDetail() && !playController.isReleased() && viewsReady && pageView != null) {
            if (showCardAnim) {
                showCardAnim = false;
                pageView.showCardLoading();
            } else {
                pageView.showLoading(false);
            }
        }
    }

    @Override
    public void onProtocolLoaded(BaseProtocol protocol) {
        if (playController == null) {
            return;
        }
        if (protocol instanceof DetailProtocol) {
            playController.setDetailProtocol((DetailProtocol) protocol);
        } else if (protocol instanceof UgcDetailProtocol) {
            playController.setUgcDetailProtocol((UgcDetailProtocol) protocol);
        }
        updateLoadState(false, true, protocol);
        if (pageView != null) {
            pageView.hideLoading();
        }
    }

    @Override
    public void onRequestFailed(String code, String message) {
        detailFailed = true;
        detailSucceeded = false;
        errorCode = code;
        errorMessage = message;
        // Hide load progress icon
        if (pageView != null) {
            pageView.hideLoading();
        }
        bindProtocol(null);
        onDetailError(code, message);
    }

    @Override
    public void onItemSelected() {
        // Picked up by the next bindProtocol and finishDetailLoad.
        backAnimPending = true;
    }

    @Override
    public void onCoverShown() {
        if (headAnimView != null) {
            headAnimView.hideCard();
        }
    }

    @Override
    public void onFullscreenChanged3(boolean isVertical) {
        // Only a ManuscriptDetailChildAty host is told about vertical mode.
        if (getContext() instanceof ManuscriptDetailChildAty) {
            ((ManuscriptDetailChildAty) getContext()).setVerticalMode(isVertical);
        }
    }

    @Override
    public void onTrackEvent(int type) {
        // Only the first row whose type matches is refreshed.
        for (int index = 0; index < detailAdapter.getItemCount(); index++) {
            Object object = detailAdapter.getItem(index);
            if (object instanceof VerRecyclerItemBean && ((VerRecyclerItemBean) object).getType() == type) {
                detailAdapter.refreshItem(index);
                break;
            }
        }
    }

    private int commentPosition = -1;
    private OnRecycleViewScrollListener commentScrollListener = new OnRecycleViewScrollListener() {
        // Last reported scroll state. onScrolled ignores movement while it is idle (0), so scrolls
        // made with no drag or fling in progress do not clear locateComment.
        int scrollState = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The comment bar is recomputed on every scroll, before the state check.
            updateCommentBar();
            if (scrollState == 0) {
                return;
            }
            // A user scroll downwards ends comment-location mode.
            if (locateComment && dy > 0) {
                locateComment = false;
                int videoHeight = playController.videoHeight;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            // Work happens only on idle: the swipe-back update, the relate-strip bounds, and
            // exposure logging for the rows now visible.
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            updateSwipeBackState();
            updateRelateScroll();
            logItemExposure((VerRecyclerItemBean) null);

        }

        @Override
        public void onLoadMore() {

        }

    };


    private void logItemExposure(VerRecyclerItemBean videoItem) {
        // With a card row the click is logged; without one the visible rows are logged as
        // exposures.
        if (detailTracker == null) {
            return;
        }
        if (videoItem != null) {
            detailTracker.logContentClick(videoItem.getListContInfo().getContId(), videoItem.getAreaId(), videoItem.getListContInfo().getLogCount(), videoItem.getListContInfo().getLogPosition());
        } else {
            logVisibleItems((ExpItemsInfo) null);
        }
    }

    private void logVisibleItems(ExpItemsInfo expItemsInfo) {
        // Visible content rows are grouped by area, with UGC related rows counted as related. The
        // first visible relate-user strip adds its own exposure when none was passed in. Nothing
        // is logged unless something is visible and the adapter covers the last visible index.
        final int firstVisible = layoutManager.findFirstVisibleItemPosition();
        final int lastVisible = layoutManager.findLastVisibleItemPosition();
        List<VerRecyclerItemBean> relateConts = new ArrayList<>();
        List<VerRecyclerItemBean> albumConts = new ArrayList<>();
        List<VerRecyclerItemBean> hotConts = new ArrayList<>();

        if (detailAdapter != null && detailAdapter.getItems() != null && !detailAdapter.getItems().isEmpty() && detailAdapter.getItems().size() > lastVisible && firstVisible != -1) {
            for (int i = firstVisible; i <= lastVisible; i++) {
                VerRecyclerItemBean currentBean = (VerRecyclerItemBean) detailAdapter.getItem(i);
                if (currentBean.getType() == 10006) {
                    if (AreaCode.DETAIL_RELATE.equals(currentBean.getAreaId())) {
                        relateConts.add(currentBean);
                    } else if (AreaCode.DETAIL_ALBUM.equals(currentBean.getAreaId())) {
                        albumConts.add(currentBean);
                    } else if (AreaCode.DETAIL_HOT.equals(currentBean.getAreaId())) {
                        hotConts.add(currentBean);
                    } else if (AreaCode.UGC_RELATE.equals(currentBean.getAreaId())) {
                        relateConts.add(currentBean);
                    }
                } else if (expItemsInfo == null && currentBean.getType() == 10015) {
                    // Layout children are indexed from the first visible row, hence i -
                    // firstVisible.
                    expItemsInfo = getRelateUserExposure(layoutManager.getChildAt(i - firstVisible));
                }
            }
            detailTracker.logExposure(relateConts, albumConts, hotConts, expItemsInfo);
        } else {
            return;
        }
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Beyond the base scroll, a draggable player moves to drag mode 2.
        if (canDragVideo()) {
            dragLayout.dragTo(2);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the adapter are ignored.
        if (detailAdapter == null || detailAdapter.getItems() == null || detailAdapter.getItems().isEmpty() || !(detailAdapter.getItems().size() > position) || position < 0) {
            return;
        }
        VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(position);
        int itemType = item.getType();
        // Tag rows are handled first, using the TagInfo stored on the clicked view; in fullscreen
        // they are ignored.
        if (itemType == 10007) {
            if (isFullscreenMode()) {
                return;
            }
            ViewDelayUtils.delayClick(view);
            TagInfo infoTag = (TagInfo) view.getTag();
            try {

                detailTracker.logTagClick(infoTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            playController.setVideoActive(false);
            IntentNavigator.openTag(getContext(), infoTag);
            return;
        }

        switch (view.getId()) {
            case R.id.check_sub: {
                UserInfo userInfo;
                String areaId;
                String isFollow;
                // UGC pages follow without the relate-user suggestion; detail pages pass whether
                // the strip is already shown.
                boolean fromDetail = false;
                boolean showRelate;
                if (isUgcType()) {
                    if (playController.getUgcDetailProtocol() == null || playController.getUgcDetailProtocol().getContent() == null) {
                        return;
                    }
                    isFollow = playController.getUgcDetailProtocol().getContent().getUserInfo().getIsFollow();
                    userInfo = playController.getUgcDetailProtocol().getContent().getUserInfo();
                    areaId = AreaCode.UGC_AUTHOR;
                    showRelate = false;
                } else {
                    if (playController.getDetailProtocol() == null || playController.getDetailProtocol().getContent() == null) {
                        return;
                    }
                    isFollow = playController.getDetailProtocol().getContent().getUserInfo().getIsFollow();
                    userInfo = playController.getDetailProtocol().getContent().getUserInfo();
                    showRelate = relateShown;
                    areaId = AreaCode.DETAIL_AUTHOR;
                    fromDetail = true;
                }
                // A false result from followAuthor is logged as a follow that needs login, and the
                // click stops here.
                if (!collectHelper.followAuthor(getActivity(), userInfo, fromDetail, showRelate)) {
                    detailTracker.logFollowLogin(userInfo.getUserId(), areaId, "", "1003", null, null);
                    return;
                }
                // isFollow was read before followAuthor ran, so logFollow receives true when the
                // author was not followed ("0") before the click.
                detailTracker.logFollow("0".equals(isFollow));
                break;
            }
            case R.id.img_item_icon:
            case R.id.tv_item_comment_user:
                ViewDelayUtils.delayClick(view);
                if (item.getCommentInfo() != null && item.getCommentInfo().getUserInfo() != null) {
                    if (detailTracker != null) {

                        detailTracker.logUserClick(item.getCommentInfo().getUserInfo());
                    }
                    IntentNavigator.openUserPage(getActivity(), item.getCommentInfo().getUserInfo());
                }
                break;
            case R.id.tv_load_more:
                // Only the capped album's "10005" row opens the album panel.
                if ("10005".equals(item.getTitle())) {

                    showAlbumFragment();
                }
                break;
            case R.id.tv_author1:
                ViewDelayUtils.delayClick(view);
                // tv_author1 opens the first author, and tv_author2 opens the second only when
                // there are at least two.
                List<UserInfo> authors = playController.getDetailProtocol().getContent().getAuthors();

                if (authors != null && authors.size() > 0) {
                    playController.setVideoActive(false);
                    detailTracker.logAuthorClick(authors.get(0).getUserId());
                    IntentNavigator.openUserPage(getActivity(), authors.get(0));
                }
                break;
            case R.id.tv_author2:
                ViewDelayUtils.delayClick(view);
                authors = playController.getDetailProtocol().getContent().getAuthors();
                if (authors != null && authors.size() > 1) {
                    playController.setVideoActive(false);
                    detailTracker.logAuthorClick(authors.get(1).getUserId());
                    IntentNavigator.openUserPage(getActivity(), authors.get(1));
                }
                break;
            case R.id.tv_summary:
            case R.id.tv_title:
            case R.id.tv_geo:
                // Title, summary and geo texts get menu type 0 with no comment info, so only the
                // copy provider is set.
                showCommentMenu(view, 0, -1, ((TextView) view).getText().toString(), null, null);
                break;
            case R.id.tv_like_num:
            case R.id.v_like:
                // The like is shown at once: the row's protocol is marked praised and refreshed
                // before the request is sent without a callback.
                detailTracker.logLike();
                playLikeAnim();
                if (isUgcType()) {
                    item.getUgcDetailProtocol().getContent().setPraise(true);
                } else {
                    item.getDetailProtocol().getContent().setPraise(true);
                }
                detailAdapter.refreshItem(position);
                if (isUgcType()) {
                    ApiRequests.addUgcVideoPraise(contId, null);
                } else {
                    ApiRequests.praiseCont(contId, null);
                }
                break;

            case R.id.tv_collect:
            case R.id.v_collect:
                boolean haveLogin;
                // The collect helpers return false when no one is logged in. The collect is then
                // remembered, and handlePendingCollect repeats it in onResume after a login.
                if (isUgcType()) {
                    haveLogin = collectHelper.collectUgc(getActivity(), item.getUgcDetailProtocol(), 1);
                } else {
                    haveLogin = collectHelper.collectDetail(getActivity(), item.getDetailProtocol(), 1);
                }
                if (haveLogin) {

                    collectPending = false;
                    detailTracker.logCollect();
                } else {
                    collectPending = true;
                    ActionLogHelper.logClick(detailTracker.getPageInfo(), "", new AreaInfo(detailTracker.getReqId(), AreaCode.DETAIL_COLLECT), new ItemInfo(detailTracker.getReqId(), contId, "1001", null));
                }

                break;
            case R.id.tv_download:
            case R.id.v_download:
                showDownloadFragment();
                break;
            case R.id.img_category_logo:
            case R.id.tv_logo_summary:
            case R.id.tv_logo:
                try {
                    ViewDelayUtils.delayClick(view);
                    detailTracker.logLogoClick();
                    if (isUgcType()) {
                        UserInfo ugcAuthor = playController.getUgcDetailProtocol().getContent().getUserInfo();
                        if (ugcAuthor != null) {
                            playController.setVideoActive(false);
                            IntentNavigator.openUserHome(getContext(), ugcAuthor, null, false);
                        }
                    } else {
                        UserInfo author = playController.getDetailProtocol().getContent().getUserInfo();

                        if (author != null) {
                            playController.setVideoActive(false);
                            IntentNavigator.openUserHome(getContext(), author, null, false);

                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }


                break;
            case R.id.tv_report:
            case R.id.layout_report_ugc:
                ViewDelayUtils.delayClick(view);
                IntentNavigator.openReport(getContext(), "3", item.getContId());
                break;
            case R.id.layout_open:
                try {
                    // In a list built by buildDetailItems, index 3 is the 10003 row. The open
                    // state is copied to it and marked as a click before the list refreshes;
                    // failures are logged rather than thrown.
                    item.setSummaryOpen(!item.isSummaryOpen());
                    ((VerRecyclerItemBean) detailAdapter.getItem(3)).setSummaryOpen(item.isSummaryOpen());
                    ((VerRecyclerItemBean) detailAdapter.getItem(3)).setOpenClick(true);
                    detailAdapter.notifyDataChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ActionLogHelper.logException(DateUtils.getTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=5");
                }
                break;
            case R.id.tv_item_reply_num:
            case R.id.v_item_reply:
                ViewDelayUtils.delayClick(view);
                onReplyClick(view, position);

                break;
            case R.id.v_item_favor:
                // Same like flow as onFavorClick: log, animate, add one to the count, mark,
                // refresh, then send.
                if (item.getCommentInfo() == null) {
                    return;
                }
                PostInfo postInfo = playController.getPostInfo();
                if (detailTracker != null && postInfo != null) {
                    detailTracker.logCommentAction(postInfo.getPostId(), item.getCommentInfo(), "like");
                }
                playFavorAnim(view, 1);
                item.getCommentInfo().setTopTimes(CommonUtils.plusCount(item.getCommentInfo().getTopTimes(), 1));
                item.setFavorAndHate(true);
                detailAdapter.refreshItem(position);

                ApiRequests.praiseComment(item.getCommentInfo().getCommentId(), "1", null);

                break;
            case R.id.layout_area_title:
                ViewDelayUtils.delayClick(view);
                try {
                    if (!TextUtils.isEmpty(item.getAreaId())) {
                        String areaId = item.getAreaId();
                        if (AreaCode.DETAIL_ALBUM.equals(areaId)) {
                            //播单

                            IntentNavigator.openAlbum(getActivity(), playController.getDetailProtocol().getAlbumInfo().getAlbumId(), playController.getDetailProtocol().getAlbumInfo().getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.layout_card_full_hor:
                if (albumListener != null) {
                    // Clicks on a full-width card take the same path as card clicks inside the
                    // album panel.
                    albumListener.onCardClick(item);
                }
                break;
            case R.id.tv_item_comment_content:

                // Menu 2 for the current user's own comment, 4 when the comment's linked comment
                // object has an id, otherwise 3.
                int menuType = (item.getCommentInfo().getSinaComment() != null && !TextUtils.isEmpty(item.getCommentInfo().getSinaComment().getId())) ? 4 : 3;
                showCommentMenu(view, MelsaNorApplication.getInstance().getUserInfo() != null && MelsaNorApplication.getInstance().isCurrentUser(item.getCommentInfo().getUserInfo()) ? 2 : menuType, position, ((TextView) view).getText().toString(), item.getCommentInfo(), playController.getPostInfo());
                break;
            default:
                break;
        }
    }

    @Override
    public void setActionDone(boolean error) {
        if (pageView != null) {
            pageView.showLoading(error);
        }
    }

    @Override
    public void onCollectFinished() {
        if (pageView != null) {
            pageView.hideLoading();
        }
    }

    @Override
    public void showResultToast(int stringID) {
        // In a ListPlayAty host the message goes to the activity's pop state and the loading view
        // is hidden; elsewhere the page shows the toast. A message that may not be shown still
        // hides the loading view.
        if (CommonUtils.canShowMessage(getContext(), stringID)) {
            if (getContext() instanceof ListPlayAty) {

                ((ListPlayAty) getContext()).setPopState(stringID);
                if (pageView != null) {
                    pageView.hideLoading();
                }
            } else {
                if (pageView != null) {
                    pageView.showToast(stringID);
                }
            }
        } else {
            if (pageView != null) {
                pageView.hideLoading();
            }
        }


    }

    @Override
    public void resetActionState() {
        try {
            // After a collect or like change, the first action row is refreshed: 10002 on detail
            // pages, 10013 on UGC pages.
            int itemType = 10002;
            if (isUgcType()) {
                itemType = 10013;
            }
            for (int i = 0; i < detailAdapter.getItemCount(); i++) {
                if (itemType == ((VerRecyclerItemBean) detailAdapter.getItem(i)).getType()) {
                    detailAdapter.refreshItem(i);
                    return;
                }
            }
        } catch (Exception e) {
            ActionLogHelper.logException(DateUtils.getTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=6");
        }
    }

    @Override
    public void showErrorToast(int stringID) {
        CommonUtils.toastRes(stringID);
    }

    @Override
    public void showErrorMessage(String msg) {
        CommonUtils.toast(msg);
    }

    @Override
    public void onFollowFinished() {
        try {
            for (int i = 0; i < detailAdapter.getItemCount(); i++) {
                // The first author row (10004) is redrawn with the new follow state. If the relate
                // strip is on screen, its holder is cleared with a null bean.
                if (10004 == ((VerRecyclerItemBean) detailAdapter.getItem(i)).getType()) {
                    detailAdapter.refreshItem(i);
                    break;
                }
            }

        } catch (Exception e) {
            ActionLogHelper.logException(DateUtils.getTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=7");
        }

        if (relateShown) {
            View firstVisibleRelateView = findItemViewByType(10015);
            if (firstVisibleRelateView == null || recyclerView == null) {
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(firstVisibleRelateView);
            if (holder instanceof VerDetailRelateNodesHolder) {
                ((VerDetailRelateNodesHolder) holder).setBean((VerRecyclerItemBean) null);
            }
        }
    }


    @Override
    public void showSubscribeUsers(List<UserInfo> users) {
        // At most one strip: while relateShown is set, later calls return.
        if (relateShown) {
            return;
        }

        try {
            // The strip goes just below the first 10004 row, or below row 0 when there is none,
            // since findItemIndex returns 0; the row after the strip loses its top line.
            int position = findItemIndex(10004);
            // update adapter
            relateShown = true;
            VerRecyclerItemBean bean = new VerRecyclerItemBean(detailTracker);
            bean.setUserInfos(users);
            bean.setContId(contId);
            bean.setType(10015);

            detailAdapter.getItems().add(position + 1, bean);

            ((VerRecyclerItemBean) detailAdapter.getItems().get(position + 2)).setTopLineShow(false);
            detailAdapter.notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ActionLogHelper.logException(DateUtils.getTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=8");
        }
        // Once the new row is laid out, the listener removes itself, updates the strip bounds and
        // logs exposures.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateRelateScroll();
                logVisibleItems((ExpItemsInfo) null);
            }
        });
    }

    private void updateRelateScroll() {
        try {
            // The strip's vertical window bounds are passed to the swipe library under
            // R.id.layout_relate_nodes, or 0 and 0 when it is not visible; errors are only
            // printed.
            View relateView = findItemViewByType(10015);
            if (relateView != null) {
                int[] location = new int[2];
                relateView.getLocationInWindow(location);
                com.jude.swipbackhelper.c_2.b(getActivity()).a(R.id.layout_relate_nodes, location[1], location[1] + relateView.getHeight());
            } else {
                com.jude.swipbackhelper.c_2.b(getActivity()).a(R.id.layout_relate_nodes, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View findItemViewByType(int type) {
        // Only rows on screen are searched; the view of the first matching row is returned, or
        // null.
        if (layoutManager == null || recyclerView == null) {
            return null;
        }
        final int firstVisible = layoutManager.findFirstVisibleItemPosition();
        final int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (detailAdapter == null || detailAdapter.getItems() == null || detailAdapter.getItems().isEmpty() || detailAdapter.getItems().size() <= lastVisible || firstVisible == -1) {
            return null;
        }
        View item = null;
        for (int i = firstVisible; i <= lastVisible; i++) {
            VerRecyclerItemBean currentBean = (VerRecyclerItemBean) detailAdapter.getItem(i);
            if (currentBean.getType() == type) {
                item = layoutManager.getChildAt(i - firstVisible);
                break;
            }

        }
        return item;
    }

    @Override
    public void onItemEvent(int eventType, int position, int subPosition, View view) {
        if (detailAdapter == null) {
            return;
        }
        Object object = detailAdapter.getItem(position);
        if (!(object instanceof VerRecyclerItemBean)) {
            return;
        }
        // Event 12 opens the ad click URL of the row's ADBean. Event 1 on a relate strip opens the
        // tapped user (subPosition within the strip), 15 follows that user, and the close event
        // removes the strip and restores the top line of the row that moves into its place.
        if (eventType == 12) {
            ADBean adBean = (ADBean) ((VerRecyclerItemBean) object).getObject();
            CommonUtils.openAdUrl(getActivity(), adBean.getAdClickUrl());
            return;
        }
        VerRecyclerItemBean bean = (VerRecyclerItemBean) object;
        int type = bean.getType();
        if (eventType == 1) {
            if (type == 10015) {
                UserInfo info = bean.getUserInfos().get(subPosition);
                String userId = info.getUserId();
                String userType = ActionLogHelper.getUserType(info);
                String areaId = isUgcType() ? AreaCode.UGC_AUTHOR : AreaCode.DETAIL_AUTHOR;
                ActionLogHelper.logUserClick(detailTracker.getPageInfo(), userType, new AreaInfo(detailTracker.getReqId(), areaId),
                        new ItemInfo(detailTracker.getReqId(), userId, "1003", null), null);
                IntentNavigator.openUserCenter(getContext(), info);
            }
        } else if (eventType == 15) {
            onFollowClick(bean.getUserInfos().get(subPosition));
        } else if (eventType == VerDetailRelateNodesHolder.CLOSE_ITEM_ID) {
            // Clearing relateShown lets a later showSubscribeUsers insert the strip again.
            relateShown = false;
            try {
                int index = findItemIndex(type);
                detailAdapter.getItems().remove(index);
                ((VerRecyclerItemBean) detailAdapter.getItems().get(index)).setTopLineShow(true);
                detailAdapter.notifyDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
                ActionLogHelper.logException(DateUtils.getTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=4");
            }
        }
    }

    private int findItemIndex(int type) {
        // Returns 0 both when the type is at index 0 and when it is absent or the adapter is
        // empty.
        if (detailAdapter == null || detailAdapter.getItemCount() == 0) {
            return 0;
        }
        for (int i = 0; i < detailAdapter.getItemCount(); i++) {
            if (type == ((VerRecyclerItemBean) detailAdapter.getItem(i)).getType()) {
                return i;
            }

        }
        return 0;
    }

    @Override
    public void onReachStart() {
        final int firstVisible = layoutManager.findFirstVisibleItemPosition();
        final int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (detailAdapter == null || detailAdapter.getItems() == null || detailAdapter.getItems().isEmpty() || detailAdapter.getItems().size() <= lastVisible || firstVisible == -1) {
            return;
        }


        for (int i = firstVisible; i <= lastVisible; i++) {
            VerRecyclerItemBean currentBean = (VerRecyclerItemBean) detailAdapter.getItem(i);
            if (currentBean.getType() == 10015) {
                View item = layoutManager.getChildAt(i - firstVisible);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(item);
                if (holder instanceof VerDetailRelateNodesHolder) {
                    reportRelateExposure(((VerDetailRelateNodesHolder) holder).getExpItemsInfo());
                    return;
                }
            }

        }
    }

    private ExpItemsInfo getRelateUserExposure(View view) {
        // Builds exposure entries for the users visible in the strip's inner list, with 1-based
        // positions: for 8 users with indices 2 to 4 visible, positions 3, 4 and 5 of 8 are
        // logged. Positions are also written back onto each UserInfo, and null is returned when
        // nothing is visible.
        if (view == null) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_frag_subscribe_hot_item);
        if (recyclerView == null) {
            return null;
        }
        RecyclerLayoutManager layoutManager = (RecyclerLayoutManager) recyclerView.getLayoutManager();
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        if (start < 0 || end < 0 || start >= layoutManager.getItemCount()) {

            return null;
        }
        AreaInfo areaInfo = new AreaInfo(detailTracker.getReqId(), AreaCode.RELATE_USER);
        List<ItemInfo> expItemsInfos = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            UserInfo userInfo = (UserInfo) adapter.getItems().get(i);
            userInfo.setLogCount(adapter.getItemCount());
            userInfo.setLogPosition(i + 1);
            expItemsInfos.add(new ItemInfo(detailTracker.getReqId(), userInfo.getUserId(), "1003",
                    new ItemPositionInfo(String.valueOf(adapter.getItemCount()), String.valueOf(i + 1))));

        }

        if (expItemsInfos.size() > 0) {

            return new ExpItemsInfo(areaInfo, expItemsInfos);
        } else {

            return null;
        }

    }

    public void onFollowClick(UserInfo userInfo) {
        // Users without an id are ignored.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        if (!collectHelper.followUser(getActivity(), userInfo)) {

            detailTracker.logFollowLogin(userInfo.getUserId(), AreaCode.RELATE_USER, "", "1003", null, null);
            return;
        }

        // logRelateFollow receives true when the user's follow flag reads "0" after followUser has
        // run.
        detailTracker.logRelateFollow("0".equals(userInfo.getIsFollow()), userInfo.getUserId(), AreaCode.RELATE_USER);

    }

    public void reportRelateExposure(ExpItemsInfo items) {
        // Called from onReachStart; a non-null info takes the place of the strip lookup in
        // logVisibleItems.
        logVisibleItems(items);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("ACTION_LEAVE_ACTIVITY")}
    )
    public void leaveVideoActivity(PostInfo info) {
        // Leaving the host marks the page inactive and pauses playback; ACTION_INTO_ACTIVITY
        // reverses both.
        if (playController == null) {
            return;
        }
        playController.setPageActive(false);
        playController.pausePlay();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("ACTION_INTO_ACTIVITY") }
    )
    public void intoVideoActivity(PostInfo info) {
        if (playController == null) {
            return;
        }
        playController.setPageActive(true);
        playController.resumePlay();
    }

    @Subscribe(tags = {
            @Tag("ACTION_TOP_BAR_VIDEO_PLAY")
    }, thread = EventThread.MAIN_THREAD)
    public void topBarClickVideoPlay(PostInfo postInfo) {
        if (playerView == null || playController == null) {
            return;
        }
        playController.tryResumePlay(false, false, false);
    }

    /**
     * 滑出页面
     */
    public void startSlideAnimation(final SlideListener listener) {
        // Back handling is blocked first. The whole root view then translates from 0 to the screen
        // width in 250 ms, reporting each step and the end to the listener; the view is not moved
        // back afterwards.
        slidingOut = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, ScreenUtils.getScreenWidth());
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                rootView.setTranslationX(value);
                if (listener != null) {
                    listener.onSlide(value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSlideEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onReplyClick(View view, final int position) {

        // Positions without a comment are ignored. commentPosition remembers the row being
        // answered, which onBeforeSend and onCommentPosted read later.
        VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(position);
        if (item == null || item.getCommentInfo() == null) {
            return;
        }
        CommentInfo info = item.getCommentInfo();
        String areaPositionCode = detailTracker != null && detailTracker.isUgcPage() ? AreaCode.UGC_REPLY : AreaCode.DETAIL_REPLY;
        commentPosition = position;
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setPostId(info.getPostId());
        // Replies open the input as type 2, with a CommentInfo of type "2" that carries the
        // answered comment's post id.
        commentInfo.setType("2");
        // 回复楼主
        if (1 == item.getCommentType()) {
            commentInfo.setParentId(info.getCommentId());
            showInputFragment(2, commentInfo,
                    detailTracker.getPageInfo(),
                    new AreaInfo(detailTracker.getPageInfo().getReq_id(), areaPositionCode),
                    new ItemInfo(detailTracker.getPageInfo().getReq_id(), playController.getPostInfo().getPostId(), "2001", new ItemPositionInfo(String.valueOf(item.getCommentInfo().getLogCount()), String.valueOf(item.getCommentInfo().getLogPosition())))
            );
        } else {
            // 回复层主
            commentInfo.setParentId(info.getParentId());
            // Answering a reply keeps the same parent floor and adds the reply's id and user as
            // the at-target.
            commentInfo.setAtId(info.getCommentId());
            commentInfo.setAtUser(info.getUserInfo());
            showInputFragment(2, commentInfo,
                    detailTracker.getPageInfo(),
                    new AreaInfo(detailTracker.getPageInfo().getReq_id(), areaPositionCode),
                    new ItemInfo(detailTracker.getPageInfo().getReq_id(), playController.getPostInfo().getPostId(), "2001", new ItemPositionInfo(String.valueOf(item.getCommentInfo().getLogCount()), String.valueOf(item.getCommentInfo().getLogPosition())))
            );

        }

    }

    private InputNoPicFrag.InputListener inputListener = new InputNoPicFrag.InputListener() {
        @Override
        public void onNeedLogin() {
            loginPending = true;
        }

        @Override
        public void onNeedVerify() {
            registerPending = true;
        }

        @Override
        public void onCommentPosted(CommentInfo comment) {
            // Inserts a posted comment or reply in place instead of reloading the list. Its rows
            // are built in itemBeans and added at a computed index.
            if (comment == null || playController == null) {
                return;
            }
            if (getContext() instanceof ListPlayAty) {

                ((ListPlayAty) getContext()).setPopState(R.string.push_success);
                if (pageView != null) {
                    pageView.hideLoading();
                }
            } else {
                if (pageView != null) {
                    pageView.showToast(R.string.push_success);
                }
            }

            List<CommentInfo> list = new ArrayList<>(1);
            list.add(comment);
            // The post comes from the detail protocol, or from the UGC protocol when there is no
            // detail.
            PostInfo postInfo = playController.getDetailProtocol() != null ? playController.getDetailProtocol().getPostInfo() : playController.getUgcDetailProtocol().getPostInfo();
            int index = commentPosition;
            itemBeans.clear();
            // A comment of type "1" is top-level and goes at commentStartIndex. The index moves
            // down one while the relate-user strip is shown, because showSubscribeUsers inserts
            // that strip above the comment area.
            if ("1".equals(comment.getType())) {
                index = commentStartIndex;
                if (relateShown) {
                    index++;
                }
                // A first comment also brings its title and, on detail pages, possibly an ad row,
                // and commentStartIndex moves past them. With commentStartIndex 8 and an ad added:
                // title at 8, ad at 9, the comment at 10, and commentStartIndex becomes 10.
                if (!hasComments) {
                    addTitleItem(10005, getString(R.string.comment_hot_title), true);
                    if (addCommentAd(playController.getDetailProtocol())) {
                        commentStartIndex += 2;
                    } else {
                        commentStartIndex += 1;
                    }
                }
                addCommentItems(list, postInfo);
            } else {
                // A reply needs the row it answers; without one nothing is inserted.
                if (index < 0) {
                    return;
                }
                // A reply to a top-level comment goes right after it, and that comment loses its
                // bottom line.
                if (TextUtils.isEmpty(comment.getAtId())) {
                    index++;
                    ((VerRecyclerItemBean) detailAdapter.getItem(commentPosition)).setTitleBottomLine(false);
                    detailAdapter.refreshItem(commentPosition);
                } else {
                    // A reply to a reply goes before the floor's first reply. Example: comment at
                    // 12, replies at 13 and 14, answering row 14: the walk steps back over 13,
                    // stops at the comment at 12, and the reply is inserted at 13.
                    index = commentPosition;
                    try {
                        // 插入到该楼层第一条回复之前
                        int temp = commentPosition - 1;
                        while (temp >= 0
                                && 10009 == ((VerRecyclerItemBean) detailAdapter.getItem(temp)).getType()) {
                            index = temp;
                            temp--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean isTopReply = false;
                boolean needTopBlank = false;
                // The row now at the insert index decides the separators. A reply there gives the
                // new reply a bottom line, and a title there adds a spacer after the new reply.
                if (index >= 0 && index < detailAdapter.getItemCount()) {
                    VerRecyclerItemBean temp = (VerRecyclerItemBean) detailAdapter.getItem(index);
                    if (10009 == temp.getType()) {
                        isTopReply = true;
                        needTopBlank = false;
                    } else if (10005 == temp.getType()) {
                        isTopReply = false;
                        needTopBlank = true;
                    } else {
                        isTopReply = false;
                        needTopBlank = false;
                    }
                }
                addReplyItems(postInfo, list, comment.getParentId(), null, isTopReply);
                if (needTopBlank) {
                    addSeatItem(20);
                }
            }


            // All built rows go in at the index, and only that range is announced as inserted.
            detailAdapter.getItems().addAll(index, itemBeans);
            detailAdapter.notifyItemRangeInserted(index, itemBeans.size());
            // A first comment scrolls to its title row, later comments scroll with the extra 55
            // dp, and replies scroll to the row above the insert point.
            if ("1".equals(comment.getType())) {
                if (!hasComments) {
                    scrollToItem(index, 0);
                } else {
                    scrollToCommentItem(index);
                }
            } else {
                scrollToItem(index - 1, 0);
            }
            hasComments = true;
            commentPosition = -1;
        }

        @Override
        public void onKeyboardHeightChanged(int height) {
        }

        @Override
        public void onBeforeSend() {
            if (inputFragment == null) {
                return;
            }
            // Type 1 logs a comment send against the post; type 2 logs a reply send for the row
            // remembered in commentPosition.
            if (inputFragment.getInputType() == 1) {
                String code = isUgcType() ? AreaCode.UGC_COMMENT_INPUT : AreaCode.DETAIL_COMMENT_INPUT;
                detailTracker.logCommentSend(playController.getPostInfo().getPostId(), code);
            } else if (inputFragment.getInputType() == 2 && detailTracker != null) {
                VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(commentPosition);
                if (item == null || item.getCommentInfo() == null) {
                    return;
                }
                CommentInfo info = item.getCommentInfo();
                detailTracker.logReplySend(info.getPostId(), item.getCommentInfo());
            }

        }

        @Override
        public boolean shouldIntercept(String areaPositionCode) {

            return false;
        }

    };

    private PopupCallback playStateListener = new PopupCallback() {
        @Override
        public void onBeforeShow() {
            // Before a share popup shows, playback pauses as for a host pause and the player is
            // told the page is hidden. onDismissed reverses this and reactivates the video only in
            // video mode.
            if (playController == null) {
                return;
            }
            playController.setVideoActive(false);
            playController.setPopupShowing(true);
            playController.onHostPause();
            if (playerView != null) {
                playerView.setPageVisible(false);
            }
        }

        @Override
        public void onDismissed() {
            if (playController == null) {
                return;
            }
            if (playController.isInVideoMode() && !playController.isVideoActive()) {
                playController.setVideoActive(true);

            }
            playController.setPopupShowing(false);
            playController.onHostResume();
            if (playerView != null) {
                playerView.setPageVisible(true);
            }

        }
    };

    private V3BottomToolBar.OnToolBarItemEvent toolBarListener = new V3BottomToolBar.OnToolBarItemEvent() {
        @Override
        public void onItemEvent(String event) {
            // A toolbar back first tells the known hosts that the back came from the detail page,
            // then runs the activity's normal back.
            if ("BUTTON_BAR_BACK".equals(event)) {
                if (getActivity() instanceof MainTabAty) {
                    ((MainTabAty) getActivity()).setBackByDetail(true);
                } else if (getActivity() instanceof V4PersonalHomeAty) {
                    ((V4PersonalHomeAty) getActivity()).setBackByDetail(true);
                } else if (getActivity() instanceof V3NormalVideoListAty) {
                    ((V3NormalVideoListAty) getActivity()).setBackByDetail(true);
                }
                getActivity().onBackPressed();
            } else if ("BUTTON_SPEECH".equals(event)) {
                openCommentInput();
            } else if ("BUTTON_SHARE".equals(event)) {
                if (sharePresenter != null) {
                    if (isUgcType()) {
                        sharePresenter.shareUgc(getActivity(), playController.getUgcDetailProtocol(),
                                pageView.getRefreshView(), detailTracker.getPageInfo());
                    } else {
                        sharePresenter.shareDetail(getActivity(), playController.getDetailProtocol(), null,
                                pageView.getRefreshView(), detailTracker.getPageInfo());
                    }
                }
            } else if ("BUTTON_COMMENT".equals(event)) {
                // While the bar is in its top state, the comment button scrolls to the top.
                // Otherwise it scrolls to the comment title, skipping the ad row as
                // resetAdapterItems does, or opens the input when there are no comments.
                if (bottomToolBar.isShowingTop()) {
                    scrollToTop();
                    return;
                }
                if (hasComments) {
                    int commentTitle = commentStartIndex - 1;
                    VerRecyclerItemBean titleBean = (VerRecyclerItemBean) detailAdapter.getItem(commentTitle);
                    int target = titleBean != null && 4 == titleBean.getType() ? commentTitle - 1 : commentTitle;
                    scrollToItem(target, 0);
                } else {
                    openCommentInput();
                }
            }
        }
    };

    BroadcastReceiver contentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered for network changes in onCreate. Unless the detail failed, the current
            // content is given to playItem again with card size 0; a missing protocol ends in the
            // catch.
            if (detailFailed) {
                return;
            }
            try {
                VerRecyclerItemBean bean = new VerRecyclerItemBean(detailTracker);
                bean.setContId(isUgcType() ? playController.getUgcDetailProtocol().getContent().getContId()
                        : playController.getDetailProtocol().getContent().getContId());
                bean.setType(10000);
                playController.playItem(bean, topPicUrl, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onFavorClick(View view, final int position) {
        VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(position);
        if (item == null || item.getCommentInfo() == null) {
            return;
        }
        PostInfo postInfo = playController.getPostInfo();
        if (detailTracker != null && postInfo != null) {
            detailTracker.logCommentAction(postInfo.getPostId(), item.getCommentInfo(), "like");
        }

        playFavorAnim(view, 1);
        item.getCommentInfo().setTopTimes(CommonUtils.plusCount(item.getCommentInfo().getTopTimes(), 1));
        item.setFavorAndHate(true);
        detailAdapter.refreshItem(position);

        //	点赞
        ApiRequests.praiseComment(item.getCommentInfo().getCommentId(), "1", null);

    }

    @Override
    public void onContentClick(View view, final int position) {
        VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(position);
        if (item == null || item.getCommentInfo() == null) {
            return;
        }
        int menuType = (item.getCommentInfo().getSinaComment() != null && !TextUtils.isEmpty(item.getCommentInfo().getSinaComment().getId())) ? 4 : 3;
        showCommentMenu(view, MelsaNorApplication.getInstance().getUserInfo() != null && MelsaNorApplication.getInstance().isCurrentUser(item.getCommentInfo().getUserInfo()) ? 2 : menuType, position, ((ExpandableTextView) view).getText().toString(), item.getCommentInfo(), playController.getPostInfo());
    }

    @Override
    public void onUserClick(View view, int position) {
        VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(position);
        if (item == null || item.getCommentInfo() == null) {
            return;
        }
        if (item.getCommentInfo() != null && item.getCommentInfo().getUserInfo() != null) {
            if (detailTracker != null) {

                detailTracker.logUserClick(item.getCommentInfo().getUserInfo());
            }
            IntentNavigator.openUserPage(getActivity(), item.getCommentInfo().getUserInfo());
        }
    }

    @Override
    public void onLoadMoreClick(View view, final int position) {
        VerRecyclerItemBean item = (VerRecyclerItemBean) detailAdapter.getItem(position);
        if (item == null) {
            return;
        }
        loadReplies(item, position);
    }

    private void loadReplies(final VerRecyclerItemBean item, final int position) {
        // Fetches the next batch of replies from the "more" row's URL and inserts them before that
        // row. The row's load type is 2 while loading, 1 when another batch remains, 4 when none
        // remains and 3 on error.
        ApiRequests.getCommentListDefault(item.getMoreReplyUrl(), new DataCallback<CommentReplyListProtocol>() {
            @Override
            public void onStart() {
                item.setReplyLoadType(2);
                detailAdapter.refreshItem(position);
            }

            @Override
            public void onSuccess(CommentReplyListProtocol data) {
                if (null == data) {
                    item.setReplyLoadType(4);
                    detailAdapter.refreshItem(position);
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(data.getNextUrl())) {
                        item.setMoreReplyUrl(data.getNextUrl());
                        item.setReplyLoadType(1);
                    } else {
                        item.setReplyLoadType(4);
                    }

                    // An empty batch only refreshes the "more" row.
                    if (data.getReplyList() == null || data.getReplyList().isEmpty()) {

                        detailAdapter.refreshItem(position);
                        return;
                    }

                    itemBeans.clear();
                    addReplyItems(playController.getPostInfo(), data.getReplyList(), item.getParentId(), "");
                    // The reply above the "more" row gets a bottom line because new replies now
                    // follow it. With replies at 13 and 14 and the more row at 15, the batch goes
                    // in at 15 and row 14 gets its line.
                    VerRecyclerItemBean bean = (VerRecyclerItemBean) detailAdapter.getItem(position - 1);
                    if (10009 == bean.getType()) {

                        bean.setTitleBottomLine(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();


                }
                // This runs after the try block, so rows are inserted even when marking the
                // previous row failed.
                detailAdapter.getItems().addAll(position, itemBeans);
                detailAdapter.notifyDataChanged();

            }

            @Override
            public void onError(String code, String errorMsg) {

                item.setReplyLoadType(3);
                detailAdapter.refreshItem(position);

            }
        });
    }


    /**
     * 评论菜单
     */
    public void showCommentMenu(View v, int type, int clickPosition, final String content, final CommentInfo commentInfo, final PostInfo postInfo) {
        // Does nothing until setupDetailViews has built the menu. The menu's x is fixed at a third
        // of the screen width, and y comes from the clicked view.
        if (popupMenu == null) {
            return;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        location[0] = ScreenUtils.getScreenWidth() / 3;

        popupMenu.showAt(v, type, location);
        popupMenu.setCopyProvider(new OperationPopup.CopyContentProvider() {
            @Override
            public String getContent() {
                return content;
            }
        });
        // Without comment info only copy is offered, and no select listener is set here.
        if (commentInfo == null) {
            return;
        }

        popupMenu.setSelectListener(new OperationPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int position1) {
                // Choice 2 replies to the row, 3 logs and asks to delete, 4 reports the comment
                // with an immediate toast, and 5 opens the linked comment's links.
                if (2 == position1) {
                    onReplyClick(v, clickPosition);
                } else if (3 == position1) {
                    if (detailTracker != null && postInfo != null) {
                        detailTracker.logCommentDelete(postInfo.getPostId(), commentInfo);
                    }
                    showDeleteDialog(clickPosition, commentInfo);
                } else if (4 == position1) {
                    CommonUtils.toastRes(R.string.report_success);
                    ApiRequests.reportComment(commentInfo.getCommentId(), null);
                } else if (5 == position1) {
                    IntentNavigator.openWeibo(getActivity(), commentInfo.getSinaComment().getWblink(), commentInfo.getSinaComment().getH5link());
                }
            }
        });

    }

    /**
     * 删除自己评论提示框
     */
    private void showDeleteDialog(final int position, final CommentInfo commentInfo) {
        // The dialog stays open on clicks because auto-dismiss is off. Choice 0 sends the delete,
        // and the interceptor returns false for every choice.
        deleteDialog = new BottomSelectPopupWindow(getActivity(), CommonUtils.getString(R.string.delete_tips), new String[]{CommonUtils.getString(R.string.sure), CommonUtils.getString(R.string.cancel)});
        deleteDialog.setAutoDismiss(false);
        deleteDialog.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
            @Override
            public boolean onItemIntercept(View v, int p) {
                if (0 == p) {
                    ApiRequests.removeComment(commentInfo.getCommentId(), new DataCallback<BaseProtocol>() {
                        @Override
                        public void onStart() {
                            if (pageView != null) {
                                pageView.showLoading(true);
                            }
                        }

                        @Override
                        public void onSuccess(BaseProtocol data) {
                            if (data != null) {
                                // On success the list is patched in place according to the rows
                                // around the deleted one; a failure toasts and hides the loading
                                // view. Position 0 and positions past the end change nothing.
                                if ("1".equals(data.getResultCode())) {
                                    if (getContext() instanceof ListPlayAty) {

                                        ((ListPlayAty) getContext()).setPopState(R.string.file_clear_success);
                                        if (pageView != null) {
                                            pageView.hideLoading();
                                        }
                                    } else {
                                        if (pageView != null) {
                                            pageView.showToast(R.string.file_clear_success);
                                        }
                                    }
                                    try {
                                        if (position >= detailAdapter.getItemCount()) {

                                            ActionLogHelper.logException(DateUtils.getTimeString() + "__Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=2");
                                            return;
                                        }
                                        if (position - 1 < 0) {
                                            return;
                                        }

                                        VerRecyclerItemBean currentItem = (VerRecyclerItemBean) detailAdapter.getItem(position);
                                        VerRecyclerItemBean preItem = (VerRecyclerItemBean) detailAdapter.getItem(position - 1);
                                        VerRecyclerItemBean nextItem = null;
                                        if ((position + 1) < detailAdapter.getItemCount()) {

                                            nextItem = (VerRecyclerItemBean) detailAdapter.getItem(position + 1);
                                        }
                                        // Neither neighbour is a comment or reply, so this was the
                                        // only comment, and its title goes too; the ad goes as
                                        // well when it is the row above the comment. The bar then
                                        // shows the plain count.
                                        if (10008 != preItem.getType() && 10009 != preItem.getType()
                                                && (nextItem == null || 10008 != nextItem.getType())
                                                && (nextItem == null || 10009 != nextItem.getType())) {
                                            // 删除的是唯一一条评论，同时移除评论标题
                                            detailAdapter.removeItem(position);
                                            detailAdapter.removeItem(position - 1);
                                            if (4 == preItem.getType()) {
                                                detailAdapter.removeItem(position - 2);
                                                commentStartIndex = commentStartIndex - 2;
                                            } else {
                                                commentStartIndex = commentStartIndex - 1;
                                            }
                                            hasComments = false;
                                            if (bottomToolBar != null && playController != null
                                                    && playController.getPostInfo() != null) {
                                                bottomToolBar.updateCommentState(true,
                                                        playController.getPostInfo().getCommentTimes());
                                            }
                                        } else if (10009 == currentItem.getType()) {
                                            // Deleting the first reply of a floor when no other
                                            // reply follows it, only a "more" row, a spacer or
                                            // other rows.
                                            if (10009 != preItem.getType() && (nextItem == null || 10009 != nextItem.getType()
                                                    || 10009 == nextItem.getType() && nextItem.getCommentInfo() == null)) {
                                                if (nextItem != null && 10009 == nextItem.getType()
                                                        && nextItem.getCommentInfo() == null) {
                                                    // When every reply is loaded (type 4), the "more"
                                                    // row and any spacer right after it go too, and the
                                                    // parent comment gets its bottom line back.
                                                    // Otherwise only the reply goes, and a "more" row
                                                    // with more to load (type 1) fetches the next batch
                                                    // into the freed position.
                                                    if (4 == nextItem.getReplyLoadType()) {
                                                        int seatIndex = position + 2;
                                                        if (seatIndex < detailAdapter.getItemCount()) {
                                                            VerRecyclerItemBean temp = (VerRecyclerItemBean) detailAdapter.getItem(seatIndex);
                                                            if (temp != null && temp.getType() == -1) {
                                                                detailAdapter.removeItem(seatIndex);
                                                            }
                                                        }
                                                        detailAdapter.removeItem(position + 1);
                                                        detailAdapter.removeItem(position);
                                                        preItem.setTitleBottomLine(true);
                                                    } else {
                                                        detailAdapter.removeItem(position);
                                                        if (1 == nextItem.getReplyLoadType()) {
                                                            loadReplies(nextItem, position);
                                                        }
                                                    }
                                                } else if (nextItem != null && -1 == nextItem.getType()) {
                                                    detailAdapter.removeItem(position + 1);
                                                    detailAdapter.removeItem(position);
                                                    preItem.setTitleBottomLine(true);
                                                } else {
                                                    detailAdapter.removeItem(position);
                                                    preItem.setTitleBottomLine(true);
                                                }
                                            } else {
                                                // A reply among other replies is simply removed.
                                                detailAdapter.removeItem(position);
                                            }
                                        } else if (nextItem != null && 10009 == nextItem.getType()) {
                                            // A top-level comment that still has replies stays,
                                            // with its text replaced by the deleted-comment text.
                                            currentItem.getCommentInfo().setContent(CommonUtils.getString(R.string.comment_delete_content));
                                        } else if (nextItem != null && 10008 == nextItem.getType()
                                                || nextItem != null && 10009 == nextItem.getType() || 10009 != preItem.getType()) {
                                            detailAdapter.removeItem(position);
                                        } else {
                                            // Remaining case, a comment below a reply block with
                                            // no comment or reply under it: the comment is
                                            // replaced by a spacer of height 20.
                                            detailAdapter.removeItem(position);
                                            itemBeans.clear();
                                            addSeatItem(20);
                                            detailAdapter.getItems().addAll(position, itemBeans);
                                        }


                                        detailAdapter.notifyDataChanged();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ActionLogHelper.logException(DateUtils.getTimeString() + "_" + e.getMessage() + "_Exception_VerDetailFragment_" + getContext().getClass().getSimpleName() + ":index=2");
                                    }
                                } else {

                                    showToastRes(R.string.file_clear_error);
                                    if (pageView != null) {
                                        pageView.hideLoading();
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(String code, String errorMsg) {

                            showToastRes(R.string.file_clear_error);
                            if (pageView != null) {
                                pageView.hideLoading();
                            }
                        }
                    });
                }
                return false;
            }
        });
        // Shown at the bottom of the recycler view.
        deleteDialog.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    private BottomSelectPopupWindow deleteDialog;

    private void ensureLikeImage() {
        if (likeImage == null) {

            likeImage = new ImageView(getContext());
        }
    }

    private void showLikeAnim(ViewGroup container, int animDrawableID) {
        // The like image is removed and added again, so it becomes the root's last child and never
        // has two parents. The animation controller is made once and hides the image when the
        // animation ends.
        ensureLikeImage();
        container.removeView(likeImage);
        container.addView(likeImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (likeImage == null) {
            return;
        }
        likeImage.setVisibility(View.GONE);
        likeImage.setBackgroundResource(animDrawableID);
        likeAnimDrawable = (AnimationDrawable) likeImage.getBackground();
        if (likeAnimController == null) {
            likeAnimController = new AnimationDrawableHelper(likeAnimDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    try {
                        likeImage.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    private void playLikeAnim() {
        // The image is placed over the like button before the animation starts.
        positionLikeImage();
        if (likeImage.getVisibility() != View.VISIBLE) {
            likeImage.setVisibility(View.VISIBLE);
        }
        likeAnimController.start();
    }

    private void positionLikeImage() {
        // Uses the visible action row (10013 on UGC pages, 10002 otherwise); when it is not on
        // screen, the image keeps its previous place.
        View likeRow = findItemViewByType(isUgcType() ? 10013 : 10002);
        if (likeRow == null) {
            return;
        }
        View targetView = likeRow.findViewById(R.id.v_like);
        if (targetView == null) {
            return;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // The image is three times the button and centred on it: a 40×40 button at (300, 1000)
        // gives a 120×120 image at left 260, top 960. Below KitKat the status bar height is
        // subtracted as well.
        int top = location[1] - targetView.getHeight();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            top -= ScreenUtils.getStatusBarHeight();
        }
        ViewUtils.setLayout(likeImage, targetView.getWidth() * 3, targetView.getHeight() * 3, location[0] - targetView.getWidth(), top);
    }

    private void releaseLikeAnim() {
        // Drops the references once the drawable exists; called from onDestroy.
        if (likeAnimDrawable != null) {
            likeAnimDrawable = null;
            likeAnimController = null;
            likeImage = null;
        }
    }


    private void showFavorView(ViewGroup container) {
        if (favorView == null) {
            favorView = new View(getContext());
        }
        // A view 19 dp high and 38 dp wide, invisible (alpha 0) until playFavorAnim runs.
        int size = ScreenUtils.dp2px(19);
        container.removeView(favorView);
        container.addView(favorView, size * 2, size);

        if (favorView != null) {
            favorView.setBackgroundResource(R.drawable.bg_anim_favor);
            favorView.setAlpha(0);
        }
    }

    public void playFavorAnim(View targetView, int favorType) {

        // Type 2 has no view, so only type 1 animates. The view jumps to the tapped view and grows
        // by half in 300 ms, then rises 400 pixels while fading out over another 300 ms.
        View view = favorType == 2 ? null : favorView;
        if (view == null || targetView == null) {
            return;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        view.setX(location[0]);
        view.setY(location[1] + recyclerView.getScrollY());
        view.setAlpha(1);
        view.setTranslationY(view.getY());

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.5f).setDuration(300);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.5f).setDuration(300);
        PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationY", view.getY(), view.getY() + (favorType == 2 ? 400 : -400));
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationHolder, alphaHolder).setDuration(300);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.play(alphaAnimator).after(scaleYAnimator);
        animatorSet.start();
    }

    private AlbumFragment.CardClickListener albumListener = new AlbumFragment.CardClickListener() {
        @Override
        public void onCardClick(VerRecyclerItemBean protocol) {
            // Album cards are logged as clicks and ignored in fullscreen. Cards with forward type
            // "1", or any card on a UGC page, reload this page in place (albumPlaying set,
            // firstLoad cleared); other cards open a new detail screen.
            logItemExposure(protocol);
            if (isFullscreenMode()) {
                return;
            }
            setPlayerAllowed(false);
            firstLoad = false;
            albumPlaying = true;
            playerView.resetControls();
            if ("1".equals(protocol.getListContInfo().getForwordType()) || isUgcType()) {
                playController.loadDetail(protocol.getListContInfo().getContId());
            } else {
                IntentNavigator.openDetail(getContext(), protocol.getListContInfo(), true);
            }
        }

    };

    public void setDragMode(int mode) {
        // Moves the drag layout through onPlayAction with doAction true, so mode 1 collapses the
        // player.
        onPlayAction(mode, true);

    }

    public boolean isVideoIdle() {
        // False without a controller.
        return playController != null && !playController.isVideoStarted();
    }

    public void startBackAnim(View view) {
        // Animates a new DetailAnimView from the given view's rectangle. At the end
        // closeAnimPending is set, which onPlayAction's id-2 path reads, and back handling runs.
        DetailAnimView headAnimView = new DetailAnimView(getContext(), new RectBean(view));
        headAnimView.startPositionAnim(view, new DetailAnimView.DetailAnimCallback() {
            @Override
            public void onEnd(HeadAnimBean animBean) {
                closeAnimPending = true;
                handleBackPressed();
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void setPlayerAllowed(boolean allowed) {
        if (playController == null) {
            return;
        }
        playController.setPlayAllowed(allowed);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch options once; without arguments the defaults stay. The network receiver
        // registered here is unregistered in onDestroy.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        initPlayGoOn = arguments.getBoolean("initVideoPlayGoOn", false);
        locateComment = arguments.getBoolean("locationToComment", false);
        pendingCommentOpen = locateComment;
        netCheck3G = arguments.getBoolean("netCheck3G", false);
        localVideo = arguments.getBoolean("localVideo", false);
        forwordType = arguments.getString("forwordType", "1");
        MelsaNorApplication.registerNetChangeReceiver(contentReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a hand-over page gets a swipe helper. Its base view is passed through the swipe
        // library, and the library's result becomes the fragment view.
        if (initPlayGoOn) {
            swipeHelper = com.jude.swipbackhelper.c_2.a(this, swipeListener);
            return com.jude.swipbackhelper.c_2.a(super.onCreateView(inflater, container, savedInstanceState));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // There is no enter animation. The exit animates the fragment view's X to the screen width
        // in 200 ms, with the fragment framework supplying the target view.
        if (enter) {

            return null;
        } else {

            ObjectAnimator animator = new ObjectAnimator();
            animator.setDuration(200);
            animator.setPropertyName("X");
            animator.setFloatValues(ScreenUtils.getScreenWidth());
            return animator;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_ver_detail;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // fringeCoverView is looked up only on notched screens.
        screenTop = 0;
        if (ScreenUtils.hasNotch()) {
            fringeCoverView = findView(R.id.v_fringe_cover);
        }
        dragLayout = (VideoDragLayout) findView(R.id.layout_recycler_detail);
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Rows are inserted in place (a posted comment or reply), so ids that are positions must
        // not be taken as stable.
        VerDetailAdapter verDetailAdapter = new VerDetailAdapter();
        verDetailAdapter.setHasStableIds(false);
        return verDetailAdapter;
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void initData() {
        super.initData();
        // Needs both arguments and a player view. Otherwise no controller or page presenter is
        // created, and most later calls return early.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        if (playerView == null) {
            return;
        }

        // The presenter's container is the drag layout, so loading and error states show inside
        // it.
        pageView = new DefaultActionPresenter(getActivity(), null) {
            @Override
            public ViewGroup getContainer() {
                return (ViewGroup) findView(R.id.layout_recycler_detail);
            }
        };
        this.listener = pageView;
        playController = new DetailPlayerController(getActivity(), playerView, basePlayer);
        playController.setCallback(this);

        playController.setSwipePage(swipeHelper);
        playController.setForwordType(forwordType);
        playController.setNetCheck3G(netCheck3G);
        playController.setLocalVideo(localVideo);
        playController.setFringeCoverView(fringeCoverView);
        playController.setDragHeightMax(dragLayout.getDragHeightMax());
        // On exit the swipe-back state is updated unless the album panel is visible.
        playController.setExitListener(new DetailPlayerController.ExitListener() {
            @Override
            public void onExit() {
                if (albumFragment == null || !albumFragment.isVisible()) {
                    updateSwipeBackState();
                }
            }
        });
        String contId = arguments.getString("contId");
        // The detail request starts before readArguments begins the card animation, so the two
        // tracks run at the same time.
        playController.loadDetail(contId);

        dragLayout.setVideoDragInterface(new VideoDragLayout.VideoDragInterface() {
            // The drag layout asks canDragVideo before each drag.
            @Override
            public boolean canDrag() {
                return canDragVideo();
            }
        });
        readArguments(arguments);
    }

    @Override
    public void onPlayerShown() {
    }

    @Override
    public void onPlayerHidden() {
    }

    @Override
    public boolean shouldPausePlayer() {
        return false;
    }

    @Override
    public void onPlayerClosed() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.setPageVisible(true);
        }
        if (playController != null) {
            // When the controller asks to skip, no resume, status bar, login or collect handling
            // runs.
            if (playController.shouldSkipResume()) {

                return;
            } else {
                playController.onHostResume();
                // The notch flag passed for the status bar is cleared while the player is
                // fullscreen.
                ScreenUtils.setStatusBar(getActivity(), true, ScreenUtils.hasNotch() && !playController.isFullscreen());

            }

        } else {

            ScreenUtils.setStatusBar(getActivity(), true, ScreenUtils.hasNotch());
        }
        // A login finished on another screen is handled before a pending collect.
        handleLoginResult();
        handlePendingCollect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller pauses with the host, and the player is told the page is hidden.
        if (playController != null) {

            playController.onHostPause();
        }
        if (playerView != null) {

            playerView.setPageVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        // The input container lives in the player's parent, outside this page, so it is removed
        // here. The controller is nulled last, so bus events that arrive later return early.
        super.onDestroy();
        if (playController != null) {

            playController.release();
        }

        if (inputContainer != null && inputContainer.getParent() != null) {
            ((ViewGroup) inputContainer.getParent()).removeView(inputContainer);
            inputContainer = null;
        }
        releaseLikeAnim();
        com.jude.swipbackhelper.c_2.b(getContext());
        MelsaNorApplication.unregisterNetChangeReceiver(contentReceiver);
        playController = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes to the controller; portrait also redraws the list.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playController != null) {
                playController.onLandscape();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playController != null) {
                playController.onWindowChanged(true);
            }
            if (detailAdapter != null) {
                detailAdapter.notifyDataChanged();
            }
        }
    }

    public boolean isFullscreenMode() {
        // Vertical mode counts as fullscreen too.
        return playerView != null && playerView.getVisibility() == View.VISIBLE
                && (playerView.getPlayMode() == PlayerConstants.PlayMode.FULLSCREEN
                || playerView.getPlayMode() == PlayerConstants.PlayMode.VERTICAL);
    }

    @Override
    public void onPlayAction(int actionId, boolean doAction) {
        // Action 1 collapses the drag layout: it closes when doAction is false, animates while the
        // video has not started, and otherwise jumps. Action 2 expands it, unless a failed detail,
        // a missing aspect ratio before playback, comment location or an open overlay keeps it at
        // 1. Other ids go straight to dragTo.
        if (dragLayout == null) {

            return;
        }
        if (actionId == 1) {

            if (!doAction) {

                dragLayout.closeDrag(1);
            } else {

                if (!playController.isVideoStarted()) {

                    dragLayout.dragToWithAnim(1, true);
                } else {

                    dragLayout.dragTo(1);
                }
            }
        } else if (actionId == 2) {
            // On this path a pending close animation closes the drag to 1 once; otherwise the
            // layout animates to 1.
            if (detailFailed || (TextUtils.isEmpty(playController.getAspectRatio()) && !playController.isVideoStarted())) {
                if (closeAnimPending) {
                    closeAnimPending = false;
                    dragLayout.closeDrag(1);
                } else {
                    dragLayout.dragToWithAnim(1, true);
                }
            } else if (locateComment || (inputFragment != null && inputFragment.isVisible()) || (downloadFragment != null && downloadFragment.isVisible()) || (albumFragment != null && albumFragment.isVisible())) {
                dragLayout.dragTo(1);
            } else {
                if (!doAction) {

                    dragLayout.closeDrag(2);
                } else {

                    dragLayout.dragTo(2);
                }
            }
        } else {
            dragLayout.dragTo(actionId);
        }
    }

    @Subscribe(tags = {@Tag("ACTION_VIDEO_PAUSE")}, thread = EventThread.MAIN_THREAD)
    public void videoPauseFromOther(Object o) {
        if (playController == null) {
            return;
        }
        playController.pausePlay();
    }

    @Subscribe(tags = {@Tag("ACTION_VIDEO_RESUME")}, thread = EventThread.MAIN_THREAD)
    public void videoResumeFromOther(Object o) {
        if (playController == null) {
            return;
        }
        playController.resumePlay();
    }

    @Subscribe(tags = {@Tag("ACTION_VIDEO_UPDATE")}, thread = EventThread.MAIN_THREAD)
    public void videoUpdateItemPage(Object o) {
        // Updates from elsewhere: 1 marks the author followed and redraws the 10004 row; 2
        // praised, 3 unfavorited and 4 favorited redraw the 10002 row; any other number redraws
        // nothing. UGC pages, which have no detail protocol, ignore it.
        if (o instanceof Integer) {
            if (playController.getDetailProtocol() == null) {
                return;
            }
            int updateType = (Integer) o;
            int itemType = 10002;
            if (updateType == 1) {
                playController.getDetailProtocol().getContent().getUserInfo().setIsFollow("1");
                itemType = 10004;
            } else if (updateType == 2) {
                playController.getDetailProtocol().getContent().setPraise(true);
            } else if (updateType == 3) {// 取消收藏
                playController.getDetailProtocol().getContent().setIsFavorited("0");
            } else if (updateType == 4) {
                playController.getDetailProtocol().getContent().setIsFavorited("1");
            } else {
                itemType = -1;
            }
            for (int i = 0; i < detailAdapter.getItemCount(); i++) {

                if (((VerRecyclerItemBean) detailAdapter.getItem(i)).getType() == itemType) {
                    detailAdapter.refreshItem(i);
                    return;
                }
            }
        }

    }

    private void handlePendingCollect() {
        // Repeats a collect that needed a login, once, now that the user is logged in.
        if (!collectPending || !MelsaNorApplication.getInstance().isLoggedIn()) {
            return;
        }
        collectPending = false;
        if (isUgcType()) {
            collectHelper.collectUgc(getActivity(), playController.getUgcDetailProtocol(), 1);
        } else {
            collectHelper.collectDetail(getActivity(), playController.getDetailProtocol(), 1);
        }
        detailTracker.logCollect();
    }

    private void handleLoginResult() {

        boolean shouldRetry = false;
        if (loginPending) {
            loginPending = false;
            if (!MelsaNorApplication.getInstance().isLoggedIn()) {
                if (inputFragment == null || !inputFragment.isVisible()) {
                    return;
                }
                if (playController != null) {
                    playController.setVideoActive(false);
                }
                inputFragment.cancelSend();
                return;
            } else {
                shouldRetry = true;
            }
        }

        if (registerPending) {
            registerPending = false;
            loginPending = false;
            if (!MelsaNorApplication.getInstance().hasMobileBound()) {
                if (inputFragment == null || !inputFragment.isVisible()) {
                    return;
                }
                if (playController != null) {
                    playController.setVideoActive(false);
                }
                inputFragment.cancelSend();
                return;
            } else {
                shouldRetry = true;
            }
        }
        if (!shouldRetry) {
            return;
        }

        if (inputFragment != null && inputFragment.isVisible()) {
            inputFragment.retrySend();
        }

    }

    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object object) {
        if (!(object instanceof ADCacheBaseBean)) {

            return;
        }
        ADCacheBaseBean baseBean = (ADCacheBaseBean) object;
        // ContId判断是异步消息是否过期
        if (("ADCacheDetailComment" + contId).equals(baseBean.getAdKey())) {
            if (detailAdapter == null) {
                return;
            }
            detailAdapter.notifyDataChanged();
        }
    }
}
