/*
 * Serves as the base for list pages that play video inside a RecyclerView. Card clicks arrive in
 * onItemEvent as an event type plus the card's adapter position, and are routed to playback,
 * navigation, sharing, praise, follow or collect actions, with an exposure report built in
 * onScrollIdle whenever the list settles. Playback hangs on the inherited playingPosition, an
 * adapter position that toDataPosition converts before any adapter lookup. createPlayInfo,
 * playNext, findNextPosition and onPlayUnavailable all read that field, so it must point at the
 * target card before play starts. The presenter is cast to LogBasePresenter, RefreshBasePresenter
 * or ContentActionPresenter as each action needs, and collect and follow share one cancellable
 * request.
 */
package com.mobile.videonews.li.video.frag.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;
import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.base.PlayerCallback;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.callback.BasePresenter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.ListPlayAty;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.act.detail.action.SharePresenter;
import com.mobile.videonews.li.video.act.mine.PaikeCommentAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeMoreHolder;
import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.AutoAdPlayBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.db.entity.DownloadVideo;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NextInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.model.PlaySceneInfo;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.base.LogBasePresenter;
import com.mobile.videonews.li.video.base.RefreshBasePresenter;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.PlaybillShareHelper;
import com.mobile.videonews.li.video.util.VideoListFilter;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.VideoListMorePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有播放功能的列表页面基类
 */
public abstract class V4BasePlayFragment extends BasePlayRecyclerFragment implements VideoListMorePopup.MoreActionListener {

    /**
     * Built in initData from actionListener and playerCallback, and used by event type 6 for the
     * share menus and by share action 9 for the poster's share window; it is null until initData
     * runs.
     */
    protected SharePresenter cardActionHelper;
    /**
     * The page's presenter. Most pages create it in initData under this name, some under the
     * base's name listener; once the page is set up both hold the same object.
     */
    protected BasePresenter presenter;
    /** 收藏/关注请求 **/
    protected ProtocolRequest favoriteRequest;
    /**
     * Created on the first event type 7 and then reused. consumeBack closes it when it is showing,
     * and a second tap while it is open does nothing.
     */
    private VideoListMorePopup moreDialog;
    // 登录页返回后需要收藏的item的position，用完重置为-1
    private int pendingCollectPosition = -1;
    /**
     * Data position saved by event type 6 before a share menu opens, so that shareListener can
     * later collect or share that same card; it starts at 0.
     */
    private int clickedPosition;

    /** 弹窗显示隐藏监听 **/
    protected PopupCallback playerCallback = new PopupCallback() {
        // Registered with SharePresenter in initData and with the more-popup in event type 7, so
        // any popup shown through them mutes the player first and unmutes it when closed; without
        // a playerHost both callbacks do nothing.
        @Override
        public void onBeforeShow() {
            // 弹窗显示之前静音。
            if (playerHost != null) {
                playerHost.onMuteChanged(true);
            }
        }

        @Override
        public void onDismissed() {
            // 弹窗隐藏，取消静音。
            if (playerHost != null) {
                playerHost.onMuteChanged(false);
            }
        }

    };

    /**
     * 分享/收藏等操作后的回调
     */
    DetailActionView actionListener = new DetailActionView() {
        // Progress, dismissal and result toasts reach the screen only when the presenter is a
        // RefreshBasePresenter; with any other presenter these three callbacks do nothing.
        @Override
        public void setActionDone(boolean show) {
            if (presenter instanceof RefreshBasePresenter) {
                ((RefreshBasePresenter) presenter).showProgress(show);
            }
        }

        @Override
        public void resetActionState() {
            if (presenter instanceof RefreshBasePresenter) {
                ((RefreshBasePresenter) presenter).dismissProgress();
            }
        }

        @Override
        public void showResultToast(int id) {
            if (presenter instanceof RefreshBasePresenter) {
                ((RefreshBasePresenter) presenter).showMessage(id);
            }
        }

        // Error toasts go straight through CommonUtils, so they appear whatever the presenter
        // type, unlike the result toast above.
        @Override
        public void showErrorToast(int id) {
            CommonUtils.showToastRes(id);
        }

        @Override
        public void showErrorMessage(String message) {
            CommonUtils.showToastText(message);
        }

        // The collect, follow and subscriber hooks are empty here; the row refresh after a collect
        // or follow happens in the request callbacks of collectItem and followUser instead.
        @Override
        public void onCollectFinished() {
        }

        @Override
        public void onFollowFinished() {
        }

        @Override
        public void showSubscribeUsers(List<UserInfo> userInfos) {
        }
    };

    /**
     * Handed to the share menus of event type 6, to the more-popup and to the direct share
     * handlers of event types 9 and 10; it acts on the card saved in clickedPosition.
     */
    ShareActionHandler.ShareListener shareListener = new ShareActionHandler.ShareListener() {
        @Override
        public void onShareAction(int what) {
            // Action code 7 collects the saved card, action code 9 shares a poster of it, and any
            // other code is ignored.
            if (what == 7) {
                // The range check keeps a stale clickedPosition from indexing past the list, for
                // example when a refresh shrank it while the menu was open.
                if (clickedPosition >= 0 && clickedPosition < adapter.getItemCount()) {
                    collectItem(clickedPosition);
                }
            } else if (what == 9) {
                if (clickedPosition >= 0 && clickedPosition < adapter.getItemCount()) {
                    ItemDataBean data = (ItemDataBean) adapter.getItem(clickedPosition);
                    // Bails out when the fragment is detached or initData has not yet created
                    // cardActionHelper, since the poster needs both the activity and the share
                    // window.
                    if (getActivity() == null || cardActionHelper == null) {
                        return;
                    }
                    // Only ListContInfo cards can be shared as posters; a PaikeVideoInfo card at
                    // the saved position is skipped.
                    if (data.getObject() instanceof ListContInfo) {
                        PlaybillShareHelper.sharePoster(getActivity(), (ListContInfo) data.getObject(), cardActionHelper.getShareWindow());
                    }
                }
            }
        }

        // A finished share shows the success message only through a RefreshBasePresenter.
        @Override
        public void onShareDone() {
            if (presenter instanceof RefreshBasePresenter) {
                ((RefreshBasePresenter) presenter).showMessage(R.string.share_success);
            }
        }
    };

    @Override
    public void initListeners() {
        // The base sets up its own listeners first; the pull-to-refresh container and the list are
        // then looked up by id, so the layout from getLayoutId must contain both views.
        super.initListeners();
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_fl_recycler_list);
        recyclerView = (RecyclerView) findView(R.id.recycler_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the base's setup has filled listener. If the page never set presenter it
        // takes listener's object; if it did, listener is overwritten with it. After this the two
        // fields hold the same object.
        super.onActivityCreated(savedInstanceState);
        if (presenter == null) {
            presenter = listener;
        } else {
            listener = presenter;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A collect that waited for login is replayed only when the user is now logged in and
        // young mode is off. The position is cleared either way, so a login that was abandoned
        // does not retry on a later resume.
        if (pendingCollectPosition != -1) {
            // 登录返回后，刷新收藏状态。
            if (MelsaNorApplication.getInstance().isLoggedIn() && !YoungModeManager.getInstance().isYoungModeOn()) {
                collectItem(pendingCollectPosition);
            }
            pendingCollectPosition = -1;
        }
        // The onSelected hook runs at the end of every resume.
        onSelected();
    }

    @Override
    public void initData() {
        // cardActionHelper is created after the base has set up its data, so share actions that
        // fire earlier find it null.
        super.initData();
        cardActionHelper = new SharePresenter(actionListener, playerCallback);
    }

    @Override
    public boolean isPlayable(Object data) {
        // playNext uses this check to stop at a card that is not a video.
        return CommonUtils.isVideoCardType(data);
    }

    @Override
    public boolean hasMoreData() {
        // The answer comes from CommonUtils.isAdEnabled, not from the list length; playNext stops
        // after the current video when this is false unless it was asked to force the next one.
        return CommonUtils.isAdEnabled();
    }

    /**
     * Collects the log entries of the visible cards and reports them in one batch. Any exception
     * in the pass is caught and ends it silently, so nothing is reported for that scroll.
     */
    @Override
    public void onScrollIdle() {
        try {
            // The presenter is cast to LogBasePresenter further down, so a page without one
            // reports nothing.
            if (presenter == null || layoutManager == null) {
                return;
            }
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            // The layout manager returns -1 when no child is laid out, for example on an empty
            // list.
            if (first < 0 || last < 0) {
                return;
            }
            // The hook receives adapter positions; start and end below are the matching data
            // positions used to read the adapter.
            onPageChanged(first, last);
            int start = toDataPosition(first);
            int end = toDataPosition(last);

            if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty() || adapter.getItems().size() < last || first < 0) {
                return;
            }
            List<BaseLogProtocol> baseLogProtocols = new ArrayList<>();
            // 遇到非ItemDataBean的数据即停止收集
            for (int i = start; i <= end && i < adapter.getItemCount() && adapter.getItem(i) instanceof ItemDataBean; i++) {
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(i);
                // Card types 1, 15 and 5 are cast straight to ListContInfo, so those cards must
                // hold one; any other object ends the pass through the catch below.
                if (itemDataBean.getCardType() == 1) {
                    baseLogProtocols.add((ListContInfo) itemDataBean.getObject());
                } else if (itemDataBean.getCardType() == 15) {
                    baseLogProtocols.add((ListContInfo) itemDataBean.getObject());
                } else if (itemDataBean.getCardType() == 3
                        || itemDataBean.getCardType() == 11
                        || itemDataBean.getCardType() == 12
                        || itemDataBean.getCardType() == 9) {

                    // getChildAt indexes only laid-out children, so the adapter position is offset
                    // by the first visible one. For data position i mapping to adapter position 9
                    // with first at 7, the child index is 2.
                    int position = toAdapterPosition(i) - first;
                    View view = layoutManager.getChildAt(position);
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

                    // Horizontal rows add themselves only when they are a V4HomeInfo with node
                    // type "4" and a non-empty more id, or a topic-type TagInfo; then the
                    // presenter adds the row's own visible items to the same list.
                    if (viewHolder instanceof BaseHorRecyclerHolder) {

                        if (itemDataBean.getObject() instanceof V4HomeInfo
                                && "4".equals(((V4HomeInfo) itemDataBean.getObject()).getNodeType())
                                && !TextUtils.isEmpty(((V4HomeInfo) itemDataBean.getObject()).getMoreId())) {

                            baseLogProtocols.add((V4HomeInfo) itemDataBean.getObject());
                        } else if (itemDataBean.getScrollMoreType() == V4HomeMoreHolder.TYPE_TOPIC &&
                                itemDataBean.getObject() instanceof TagInfo) {

                            baseLogProtocols.add((TagInfo) itemDataBean.getObject());
                        }

                        BaseHorRecyclerHolder baseHorRecyclerHolder = (BaseHorRecyclerHolder) viewHolder;
                        ((LogBasePresenter) this.presenter).collectVisibleProtocols(baseLogProtocols, baseHorRecyclerHolder);
                    }

                } else if (itemDataBean.getCardType() == 5) {
                    baseLogProtocols.add((ListContInfo) itemDataBean.getObject());
                } else if (itemDataBean.getCardType() == 8) {
                    // Card type 8 may hold either object; a PaikeVideoInfo is reported only when
                    // it has no activity or its activity id is empty.
                    if (itemDataBean.getObject() instanceof ListContInfo) {
                        baseLogProtocols.add((ListContInfo) itemDataBean.getObject());
                    }
                    if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                        PaikeVideoInfo info = (PaikeVideoInfo) itemDataBean.getObject();
                        if (info.getActivityInfo() == null || TextUtils.isEmpty(info.getActivityInfo().getActivityId()))
                            baseLogProtocols.add(info);
                    }
                }
            }

            // Subclass entries from createLogProtocols are appended after the scanned cards; the
            // default returns null, which is skipped.
            List<BaseLogProtocol> baseLogProtocolList = createLogProtocols(first, last);
            if (baseLogProtocolList != null && baseLogProtocolList.size() > 0) {
                baseLogProtocols.addAll(baseLogProtocolList);
            }
            // One report call carries the whole batch, and an empty batch sends nothing.
            if (baseLogProtocols.size() > 0) {
                ((LogBasePresenter) presenter).reportExposureItems(baseLogProtocols);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemSpanSize(int position) {
        // In a grid, headers, footers and every card except type 5 take the full span count, while
        // type 5 takes a single column. With a span count of 2, type 5 cards sit two to a row.
        // Outside a grid each item takes one span.
        if (this.layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) this.layoutManager;
            if (wrapperAdapter.isHeaderPosition(position) || wrapperAdapter.isFooterPosition(position)) {
                return gridManager.getSpanCount();
            }
            if (adapter.getItem(position) instanceof ItemDataBean
                    && ((ItemDataBean) adapter.getItem(position)).getCardType() == 5) {
                return 1;
            } else {
                return gridManager.getSpanCount();
            }
        }
        return 1;
    }

    @Override
    public void onItemEvent(int type, int viewType, int position, View view) {
        // The presenter is cast up front so every branch can use its logging methods. viewType
        // carries the card's adapter position and position is an index inside a card's own list,
        // used by event types 14, 15, 17, 18 and 19.
        LogBasePresenter presenter = (LogBasePresenter) this.presenter;
        int pos = toDataPosition(viewType);
        // Positions at or past the end of the list, and items that are not ItemDataBean, are
        // ignored.
        if (null == adapter || adapter.getItemCount() <= pos) {
            return;
        }
        Object obj = adapter.getItem(pos);
        if (!(obj instanceof ItemDataBean)) {
            return;
        }
        ItemDataBean itemDataBean = (ItemDataBean) obj;
        switch (type) {
            // Event type 1 acts only on card types 5 and 15: it stops the player and opens the
            // content detail from the tapped view; other card types do nothing.
            case 1:
                if (itemDataBean.getCardType() == 5) {
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    if (itemDataBean.getObject() instanceof ListContInfo) {
                        ListContInfo info = (ListContInfo) itemDataBean.getObject();
                        presenter.logItemClick(info);
                        IntentNavigator.openContDetail(getActivity(), info, false, 1, new RectBean(view, 2), 2);
                    }
                }
                if (itemDataBean.getCardType() == 15) {
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    if (itemDataBean.getObject() instanceof ListContInfo) {
                        ListContInfo info = (ListContInfo) itemDataBean.getObject();
                        presenter.logItemClick(info);
                        IntentNavigator.openContDetail(getActivity(), info, false, 1, new RectBean(view, 2), 2);
                    }
                }
                return;
            // Event type 2 plays a video card in place; any other ListContInfo stops the player
            // and opens its detail, animated from the cover of that card's laid-out child.
            case 2:
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
                    int firstVisiblePosition = viewType - layoutManager.findFirstVisibleItemPosition();
                    if (CommonUtils.isVideoCardType(listContInfo)) {
                        startPlay(playingPosition, viewType, false, false, false);
                    } else {
                        if (null != playerHost) {
                            playerHost.stopPlay();
                        }
                        presenter.logItemClick(listContInfo);
                        IntentNavigator.openContDetail(getActivity(), listContInfo, false, 1, new RectBean(layoutManager.getChildAt(firstVisiblePosition)
                                .findViewById(getCoverId())), 0);
                    }
                }

                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo listContInfo = (PaikeVideoInfo) itemDataBean.getObject();
                    if (CommonUtils.isVideoCardType(listContInfo)) {
                        // Tapping the PaikeVideoInfo that is already playing does nothing, so its
                        // playback is not restarted.
                        if (playingPosition == viewType) {
                            return;
                        }
                        startPlay(playingPosition, viewType, false, false, false);
                        // A playable PaikeVideoInfo starts in place and skips the detail page
                        // below.
                        break;
                    }
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    presenter.logItemClick(listContInfo);
                    IntentNavigator.openPaikeDetail(getActivity(), listContInfo.getVideoId(), listContInfo.getPic(), 1, new RectBean(layoutManager
                            .getChildAt(viewType - layoutManager.findFirstVisibleItemPosition()).findViewById(getCoverId())));
                }
                break;
            // Event type 3 is ignored in young mode. For card type 1 it follows the author only
            // when this card is the playing one, the adapter reports playing, the author's follow
            // flag is "0" and the corner label is not the ad string; otherwise it opens the
            // author's page.
            case 3:
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    return;
                }
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo contInfo = (ListContInfo) itemDataBean.getObject();
                    if (itemDataBean.getCardType() == 1) {
                        if (playingPosition == viewType && ((BasePlayRecyclerAdapter) adapter).isPlaying()
                                && "0".equals(contInfo.getUserInfo().getIsFollow()) && !CommonUtils.getStringRes(R.string.ad)
                                .equals(contInfo.getCornerLabelDesc())) {
                            followUser(viewType, contInfo.getUserInfo());
                        } else {
                            // The player is stopped only when something is playing, before the
                            // user page opens.
                            if (playingPosition != -1 && null != playerHost) {
                                playerHost.stopPlay();
                            }
                            presenter.logUserClick(contInfo.getUserInfo());
                            IntentNavigator.openUserPage(getActivity(), contInfo.getUserInfo());
                        }
                    } else if (itemDataBean.getCardType() == 15) {
                        // A card type 15 with no ad logo opens the author's page; one with an ad
                        // logo opens the content detail instead.
                        if (TextUtils.isEmpty(contInfo.getAdLogo())) {
                            if (playingPosition != -1 && null != playerHost) {
                                playerHost.stopPlay();
                            }
                            presenter.logUserClick(contInfo.getUserInfo());
                            IntentNavigator.openUserPage(getActivity(), contInfo.getUserInfo());
                        } else {
                            if (null != playerHost) {
                                playerHost.stopPlay();
                            }
                            ListContInfo info = ((ListContInfo) itemDataBean.getObject());
                            presenter.logItemClick(info);
                            IntentNavigator
                                    .openContDetail(getActivity(), info, false, 1, new RectBean(view, 2), 2);
                        }
                    } else {
                        if (playingPosition != -1 && null != playerHost) {
                            playerHost.stopPlay();
                        }
                        presenter.logUserClick(contInfo.getUserInfo());
                        IntentNavigator.openUserPage(getActivity(), contInfo.getUserInfo());
                    }
                }

                // For PaikeVideoInfo the user click is logged with the check type that
                // ActionLogHelper derives from the user before that user's page opens.
                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    if (playingPosition != -1 && null != playerHost) {
                        playerHost.stopPlay();
                    }
                    UserInfo userInfo = ((PaikeVideoInfo) itemDataBean.getObject()).getUserInfo();
                    presenter.logUserClickWithType(userInfo, ActionLogHelper.getListCheckType(userInfo));
                    IntentNavigator.openUserPage(getActivity(), userInfo);
                }

                break;
            // Event type 4 is ignored in young mode. On the playing card, when it is clickable,
            // the player itself jumps to the detail with false as its last argument and the list's
            // play state is reset; otherwise the player stops and the detail opens from the card's
            // cover.
            case 4:
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    return;
                }
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo info = (ListContInfo) itemDataBean.getObject();
                    int firstVisiblePosition = viewType - layoutManager.findFirstVisibleItemPosition();
                    if (viewType == playingPosition && CommonUtils.isClickableCard(info)) {
                        presenter.logItemClick(info);
                        if (null != playerHost) {
                            playerHost.jumpToDetail(info.getContId(), info.getPic(), false);
                        }
                        resetPlay();
                    } else {
                        if (null != playerHost) {
                            playerHost.stopPlay();
                        }
                        presenter.logItemClick(info);
                        IntentNavigator.openContDetail(getActivity(), info, false, 1, new RectBean(layoutManager.getChildAt(firstVisiblePosition)
                                .findViewById(getCoverId())), 0);
                    }
                }

                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo listContInfo = (PaikeVideoInfo) itemDataBean.getObject();
                    // A PaikeVideoInfo tied to an activity id does nothing for this event.
                    if (listContInfo.getActivityInfo() != null && !TextUtils.isEmpty(listContInfo.getActivityInfo().getActivityId())) {
                        break;
                    }
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    presenter.logItemClick(listContInfo);
                    IntentNavigator.openPaikeDetail(getActivity(), listContInfo.getVideoId(), listContInfo.getPic(), 1, new RectBean(layoutManager
                            .getChildAt(viewType - layoutManager.findFirstVisibleItemPosition()).findViewById(getCoverId())));
                }
                break;
            case 5:
                // Event type 5 mirrors event type 4 but passes true to jumpToDetail and opens the
                // comment page otherwise. In young mode it shows a tip toast instead.
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo info = (ListContInfo) itemDataBean.getObject();
                    int firstVisiblePosition = viewType - layoutManager.findFirstVisibleItemPosition();
                    if (viewType == playingPosition && CommonUtils.isClickableCard(info)) {
                        // On the playing card the comment click is logged only when a playerHost
                        // exists.
                        if (null != playerHost) {
                            presenter.logCommentClick(info);
                            playerHost.jumpToDetail(info.getContId(), info.getPic(), true);
                        }
                        resetPlay();
                    } else {
                        if (null != playerHost) {
                            playerHost.stopPlay();
                        }
                        presenter.logCommentClick(info);
                        IntentNavigator.openContComment(getActivity(), info, false, 1, new RectBean(layoutManager.getChildAt(firstVisiblePosition)
                                .findViewById(getCoverId())), 0);
                    }
                }

                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo listContInfo = (PaikeVideoInfo) itemDataBean.getObject();
                    // A PaikeVideoInfo tied to an activity opens PaikeCommentAty with its post
                    // extras, and needs a non-empty post id and post HTML to do so. The page id
                    // goes into both the pvId and pageId extras.
                    if (listContInfo.getActivityInfo() != null && !TextUtils.isEmpty(listContInfo.getActivityInfo().getActivityId())) {
                        if (TextUtils.isEmpty(listContInfo.getPostId()) || TextUtils.isEmpty(listContInfo.getPostHtml())) {
                            return;
                        }
                        presenter.logItemClick(listContInfo);
                        Intent intent = new Intent(getActivity(), PaikeCommentAty.class);
                        intent.putExtra("postId", listContInfo.getPostId());
                        intent.putExtra("postHtml", listContInfo.getPostHtml());
                        intent.putExtra("reqId", listContInfo.getReqId());
                        intent.putExtra("pvId", ((LogBasePresenter) this.presenter).getPageInfo().getPage_id());
                        intent.putExtra("pageId", ((LogBasePresenter) this.presenter).getPageInfo().getPage_id());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    }
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    // The playing position is cleared before the comment page opens, so nothing in
                    // the list counts as playing afterwards.
                    playingPosition = -1;
                    presenter.logItemClick(listContInfo);
                    IntentNavigator.openPaikeComment(getActivity(), listContInfo.getVideoId(), listContInfo.getPic(),
                            1, new RectBean(layoutManager.getChildAt(viewType - layoutManager.findFirstVisibleItemPosition()).findViewById(
                            getCoverId())));
                }
                break;
            case 6:
                // Event type 6 saves the data position for shareListener, logs the collect click
                // and opens the share menu for either card kind.
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    clickedPosition = pos;
                    ListContInfo contInfo = (ListContInfo) itemDataBean.getObject();
                    presenter.logCollectClick(contInfo);
                    cardActionHelper.showListShare(getActivity(), recyclerView, contInfo, presenter.getPageInfo(), shareListener);
                }
                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo infoCollect = (PaikeVideoInfo) itemDataBean.getObject();
                    presenter.logCollectClick(infoCollect);
                    cardActionHelper.showPaikeShare(getActivity(), recyclerView, infoCollect, presenter.getPageInfo(), shareListener);
                }
                break;
            case 7:
                // Event type 7 shows a tip in young mode, and does nothing while the more-popup is
                // already showing.
                if (YoungModeManager.getInstance().isYoungModeOn()) {
                    showToastRes(R.string.young_tips_more);
                    return;
                }
                if (moreDialog != null && moreDialog.isShowing()) {
                    return;
                }

                if (itemDataBean.getObject() instanceof ListContInfo) {
                    // The popup is built once with the mute callback, this fragment for its more
                    // actions and the share listener; later taps reuse it.
                    if (moreDialog == null) {
                        moreDialog = new VideoListMorePopup(getActivity());
                        moreDialog.setCallback(playerCallback);
                        moreDialog.setActionListener(this);
                        moreDialog.setShareListener(shareListener);
                    }
                    int[] windowLocation = new int[2];
                    view.getLocationInWindow(windowLocation);
                    ListContInfo info = (ListContInfo) itemDataBean.getObject();
                    // Stat info is set only when the presenter has page info; the popup then opens
                    // at the tapped view, with the adapter position and whether two share apps are
                    // installed.
                    if (presenter.getPageInfo() != null) {
                        moreDialog.setStatInfo(presenter.getPageInfo(), info.getAreaInfo(), info.getItemInfo());
                    }
                    moreDialog.showMoreMenu(view, info, viewType,
                            CommonUtils.isWeChatInstalled((MelsaNorApplication.getInstance())),
                            CommonUtils.isQqInstalled((MelsaNorApplication.getInstance())));
                }
                break;
            case 8:
                // Event type 8 praises a card once. The request is sent without a callback, and
                // the card is marked praised, set to animate and its count raised by one through
                // CommonUtils.plusCount before the row is redrawn, without waiting for the server.
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo info = (ListContInfo) itemDataBean.getObject();
                    if (info.isPraise()) {
                        break;
                    }
                    presenter.logPraise(info);
                    ApiRequests.praiseCont(info.getContId(), null);
                    info.setPraise(true);
                    info.setPraiseClickAnim(true);
                    info.setPraiseTimes(CommonUtils.plusCount(info.getPraiseTimes(), 1));
                    adapter.refreshItem(viewType);
                }
                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo info = (PaikeVideoInfo) itemDataBean.getObject();
                    // An already praised PaikeVideoInfo ends the event here; a praised
                    // ListContInfo leaves the switch with the same effect.
                    if (info.isPraise()) {
                        return;
                    }
                    presenter.logPraise(info);
                    ApiRequests.praisePaikeVideo(info.getVideoId(), null);
                    info.setPraise(true);
                    info.setPraiseClickAnim(true);
                    info.setPraiseTimes(CommonUtils.plusCount(info.getPraiseTimes(), 1));
                    adapter.refreshItem(viewType);
                }
                break;
            case 9:
                // Event types 9 and 10 share a ListContInfo directly to two fixed targets through
                // a new ShareActionHandler. Stat info is set only when page info exists; the
                // listener is attached after performShare is called.
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo info = (ListContInfo) itemDataBean.getObject();
                    ShareActionHandler actionHandler = new ShareActionHandler(getActivity());
                    if (this.presenter instanceof LogBasePresenter && ((LogBasePresenter) this.presenter).getPageInfo() != null) {
                        actionHandler.setStatInfo(((LogBasePresenter) this.presenter).getPageInfo(), info.getAreaInfo(), info.getItemInfo());
                    }
                    actionHandler.setShareContent(info.getName(), info.getSummary(), info.getSharePic(), info.getShareUrl());
                    actionHandler.performShare(ShareActionHandler.ACTION_SHARE_WEIXIN_FRIEND);
                    actionHandler.setShareListener(shareListener);
                }
                break;
            case 10:
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo info = (ListContInfo) itemDataBean.getObject();
                    ShareActionHandler actionHandler = new ShareActionHandler(getActivity());
                    if (presenter.getPageInfo() != null) {
                        actionHandler.setStatInfo(presenter.getPageInfo(), info.getAreaInfo(), info.getItemInfo());
                    }
                    actionHandler.setShareContent(info.getName(), info.getSummary(), info.getSharePic(), info.getShareUrl());
                    actionHandler.performShare(ShareActionHandler.ACTION_SHARE_WEIXIN_TIMELINE);
                    actionHandler.setShareListener(shareListener);
                }
                break;
            case 12:
                // Event type 12 treats the card object as an ADBean without a type check, stops
                // the player and opens the ad's click URL.
                if (null != playerHost) {
                    playerHost.stopPlay();
                }
                ADBean ad = (ADBean) itemDataBean.getObject();
                CommonUtils.openAdUrl(getActivity(), ad.getAdClickUrl());
                break;
            case 13:
                // Event type 13 stops the player, then opens the album of a ListContInfo or the
                // activity of a PaikeVideoInfo; both need that album or activity info to be
                // present.
                if (null != playerHost) {
                    playerHost.stopPlay();
                }
                if (itemDataBean.getObject() instanceof ListContInfo) {
                    ListContInfo listContInfo = ((ListContInfo) itemDataBean.getObject());
                    presenter.logAlbumClick(listContInfo.getAlbumInfo());
                    IntentNavigator.openAlbum(getActivity(), listContInfo.getAlbumInfo().getAlbumId(), listContInfo.getAlbumInfo().getName());
                }
                if (itemDataBean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo listContInfo = ((PaikeVideoInfo) itemDataBean.getObject());
                    presenter.logActivityClick(listContInfo.getActivityInfo());
                    IntentNavigator.openActivity((Context) getActivity(), listContInfo.getActivityInfo().getActivityId(), listContInfo.getActivityInfo().getName(),
                            listContInfo.getActivityInfo().getBackgroundImg());
                }
                break;
            case 14:
                // Event type 14 expects the card to hold a list of UserInfo; position picks the
                // user inside it, whose page opens after the player stops.
                if (itemDataBean.getObject() instanceof List) {
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    List infos = (List) itemDataBean.getObject();
                    UserInfo userInfo = (UserInfo) infos.get(position);
                    presenter.logUserClickWithType(userInfo, ActionLogHelper.getListCheckType(userInfo));
                    IntentNavigator.openUserPage(getActivity(), (UserInfo) infos.get(position));
                }
                break;
            case 15:
                // Event type 15 follows the user at position inside the card's list; -1 as the row
                // makes followUser redraw the whole list.
                followUser(-1, (UserInfo) ((List) itemDataBean.getObject()).get(position));
                break;
            case 16:
                // Event type 16 takes its TagInfo from the tapped view's tag rather than from the
                // card, and does nothing when that tag is missing or of another type.
                if (view.getTag() != null && view.getTag() instanceof TagInfo) {
                    if (null != playerHost) {
                        playerHost.stopPlay();
                    }
                    TagInfo tagInfo = (TagInfo) view.getTag();
                    presenter.logTagClick(tagInfo);
                    IntentNavigator.openTag(getActivity(), tagInfo, false);
                }
                break;
            case 17:
                // Event types 17 and 18 open the content at position inside the card's list, or
                // inside a UserInfo's content list, and differ only in the final argument to
                // openContDetail. Event type 17 also handles TagInfo cards, opening the tag's
                // content page.
                if (null != playerHost) {
                    playerHost.stopPlay();
                }
                if (itemDataBean.getObject() instanceof List) {
                    ListContInfo contInfo = (ListContInfo) ((ArrayList) itemDataBean.getObject()).get(position);
                    presenter.logItemClick(contInfo);
                    IntentNavigator.openContDetail(getActivity(), contInfo, false, 1, new RectBean(view), 2);
                }
                if (itemDataBean.getObject() instanceof UserInfo) {
                    ListContInfo contInfo = ((UserInfo) itemDataBean.getObject()).getContList().get(position);
                    presenter.logItemClick(contInfo);
                    IntentNavigator.openContDetail(getActivity(), contInfo, false, 1, new RectBean(view), 2);
                }
                if (itemDataBean.getObject() instanceof TagInfo) {
                    TagInfo tagInfo = (TagInfo) itemDataBean.getObject();
                    presenter.logTagClick(tagInfo);
                    ListContInfo info = tagInfo.getContList().get(position);

                    IntentNavigator.openTagCont(getActivity(), tagInfo, info.getContId());
                    return;
                }

                break;
            case 18:
                if (null != playerHost) {
                    playerHost.stopPlay();
                }
                if (itemDataBean.getObject() instanceof List) {
                    ListContInfo contInfo = (ListContInfo) ((ArrayList) itemDataBean.getObject()).get(position);
                    presenter.logItemClick(contInfo);
                    IntentNavigator.openContDetail(getActivity(), contInfo, false, 1, new RectBean(view), 0);
                }
                if (itemDataBean.getObject() instanceof UserInfo) {
                    ListContInfo contInfo = ((UserInfo) itemDataBean.getObject()).getContList().get(position);
                    presenter.logItemClick(contInfo);
                    IntentNavigator.openContDetail(getActivity(), contInfo, false, 1, new RectBean(view), 0);
                }
                break;
            case 19:
                // Event type 19 opens the activity at position, taken from a plain list or from a
                // V4HomeInfo's activity list.
                if (itemDataBean.getObject() instanceof List) {
                    ActivityInfo info = (ActivityInfo) ((List) itemDataBean.getObject()).get(position);
                    presenter.logActivityItemClick(info);
                    IntentNavigator
                            .openActivity((Context) getActivity(), info.getActivityId(), info.getName(), info.getBackgroundImg());
                    break;
                }
                if (itemDataBean.getObject() instanceof V4HomeInfo) {
                    ActivityInfo info = ((V4HomeInfo) itemDataBean.getObject()).getActivityList().get(position);
                    presenter.logActivityItemClick(info);
                    IntentNavigator
                            .openActivity((Context) getActivity(), info.getActivityId(), info.getName(), info.getBackgroundImg());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 收藏视频
     */
    protected void collectItem(final int position) {
        // position is a data index into the adapter. Only ListContInfo cards on pages with a
        // ContentActionPresenter can be collected, and only after the login check passes;
        // otherwise the position is kept for onResume.
        final ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
        if (itemDataBean.getObject() instanceof ListContInfo) {
            final ListContInfo cont = (ListContInfo) itemDataBean.getObject();
            if (this.presenter instanceof ContentActionPresenter) {
                // 检查登录后再收藏
                final ContentActionPresenter presenter = (ContentActionPresenter) this.presenter;
                if (IntentNavigator.checkLoginWithLog(getContext(), "", presenter.getPageInfo(), cont)) {
                    // favoriteRequest is shared with followUser, so starting a collect cancels any
                    // follow or collect still in flight.
                    if (favoriteRequest != null) {
                        favoriteRequest.cancel();
                        favoriteRequest = null;
                    }
                    favoriteRequest = presenter.collectAndRequest(cont.getContId(), cont.getIsFavorited(), cont, new DataCallback() {
                        @Override
                        public void onStart() {
                            if (V4BasePlayFragment.this.presenter instanceof RefreshBasePresenter) {
                                ((RefreshBasePresenter) V4BasePlayFragment.this.presenter).showProgress(true);
                            }
                        }

                        @Override
                        public void onSuccess(Object object) {
                            // The card's state is flipped only after success: "1" becomes "0" with
                            // the un-collect message, "0" becomes "1" with the collect message,
                            // and any other value only hides the progress.
                            if ("1".equals(cont.getIsFavorited())) {
                                cont.setIsFavorited("0");
                                if (V4BasePlayFragment.this.presenter instanceof RefreshBasePresenter) {
                                    ((RefreshBasePresenter) V4BasePlayFragment.this.presenter).showMessage(R.string.collect_un_success);
                                }
                            } else if ("0".equals(cont.getIsFavorited())) {
                                cont.setIsFavorited("1");
                                if (V4BasePlayFragment.this.presenter instanceof RefreshBasePresenter) {
                                    ((RefreshBasePresenter) V4BasePlayFragment.this.presenter).showMessage(R.string.collect_success);
                                }
                            } else {
                                if (V4BasePlayFragment.this.presenter instanceof RefreshBasePresenter) {
                                    ((RefreshBasePresenter) V4BasePlayFragment.this.presenter).dismissProgress();
                                }
                            }
                            adapter.refreshItem(position);

                        }

                        @Override
                        public void onError(String statusCode, String desc) {
                            // The error message follows the unchanged state: "1" means an
                            // un-collect failed, "0" a collect failed, and anything else shows the
                            // server text.
                            if ("1".equals(cont.getIsFavorited())) {
                                CommonUtils.showToastRes(R.string.collect_un_error);
                            } else if ("0".equals(cont.getIsFavorited())) {
                                CommonUtils.showToastRes(R.string.collect_error);
                            } else {
                                CommonUtils.showToastText(desc);
                            }
                            if (V4BasePlayFragment.this.presenter instanceof RefreshBasePresenter) {
                                ((RefreshBasePresenter) V4BasePlayFragment.this.presenter).dismissProgress();
                            }
                            adapter.refreshItem(position);
                        }

                    });
                } else {
                    // 未登录时记录位置并刷新状态，登录返回后再收藏
                    pendingCollectPosition = position;
                    // The row is redrawn even though nothing was changed yet, and the saved
                    // position is replayed by onResume after login.
                    adapter.refreshItem(position);
                }
            }
        }
    }

    /** 关注某个user **/
    public void followUser(final int position, final UserInfo user) {
        // Runs only on pages whose presenter is a ContentActionPresenter. The follow or unfollow
        // is logged from the current flag, where "0" means a follow is being requested.
        if (this.presenter instanceof ContentActionPresenter) {
            final ContentActionPresenter presenter = (ContentActionPresenter) this.presenter;

            if ("0".equals(user.getIsFollow())) {
                presenter.logFollow(user);
            } else {
                presenter.logUnfollow(user);
            }
            // Any in-flight collect or follow is cancelled first, since both use the same field.
            if (favoriteRequest != null) {
                favoriteRequest.cancel();
                favoriteRequest = null;
            }

            favoriteRequest = ApiRequests.followUsers(user.getUserId(), user.getIsFollow(), new DataCallback<BaseProtocol>() {
                @Override
                public void onStart() {
                    presenter.showProgress(true);
                }

                @Override
                public void onSuccess(BaseProtocol object) {
                    if ("0".equals(user.getIsFollow())) {
                        // The flag becomes "1" even when ensureLoggedIn fails; the success message
                        // appears only when it passes, otherwise the progress is simply hidden.
                        if (CommonUtils.ensureLoggedIn(getContext())) {
                            presenter.showMessage(R.string.category_sub_success);
                        } else {
                            presenter.dismissProgress();
                        }
                        user.setIsFollow("1");
                    } else {
                        presenter.showMessage(R.string.category_un_sub_success);
                        user.setIsFollow("0");
                    }
                    //更新所有需要刷新列表的Item
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        // Every other ListContInfo card by the same user id receives the new flag.
                        // Each item is cast to ItemDataBean, so the list must hold only those
                        // here.
                        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(i);
                        if (itemDataBean.getObject() instanceof ListContInfo) {
                            ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
                            UserInfo userInfo = listContInfo.getUserInfo();
                            if (userInfo != null && userInfo.getUserId().equals(user.getUserId())) {
                                listContInfo.getUserInfo().setIsFollow(user.getIsFollow());
                            }
                        }
                    }
                    //当刷新关注状态成功后，不再执行自动播放逻辑
                    if (adapter instanceof V4BasePlayAdapter) {
                        ((V4BasePlayAdapter) adapter).setAutoPlayEnabled(false);
                    }
                    // A row of -1 redraws the whole list, as event type 15 asks; otherwise only
                    // the given row is redrawn. Auto-play is turned off first on a
                    // V4BasePlayAdapter.
                    if (position == -1) {
                        adapter.notifyDataChanged();
                    } else {
                        adapter.refreshItem(position);
                    }

                }

                @Override
                public void onError(String statusCode, String desc) {
                    // The error toast follows the unchanged flag, so "0" means a follow failed.
                    if ("0".equals(user.getIsFollow())) {
                        showToastRes(R.string.category_sub_error);
                    } else {
                        showToastRes(R.string.category_un_sub_error);
                    }
                    presenter.dismissProgress();
                }

            });
        }
    }

    @Override
    public void checkAutoPlay() {
        // 没有视频在播放时，自动播放可见区域内第一条可播放的广告视频。
        if (playingPosition != -1 || MelsaNorApplication.networkType != 2) {
            return;
        }
        List<AutoAdPlayBean> autoAdPlayBeans = getAutoAdPlayList();
        if (autoAdPlayBeans == null || autoAdPlayBeans.size() == 0) {
            return;
        }
        for (int i = 0; i < autoAdPlayBeans.size(); i++) {
            AutoAdPlayBean autoAdPlayBean = autoAdPlayBeans.get(i);
            if (CommonUtils.isVideoCardType(autoAdPlayBean.getContInfo())) {
                playingPosition = autoAdPlayBean.getRecyclerPosition();
                startPlay(-1, playingPosition, false, true, true);
                return;
            }
        }
    }

    /**
     * 获取完整显示的广告视频列表
     */
    public List<AutoAdPlayBean> getAutoAdPlayList() {
        // Returns null when no item is fully visible or the last visible position lies past the
        // item count. The range is in adapter positions; each item is read through toDataPosition,
        // and the bean keeps the adapter position.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (first < 0 || last < 0 || adapter == null || last >= adapter.getItemCount()) {
            return null;
        }
        List<AutoAdPlayBean> autoAdPlayBeans = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            if (adapter.getItem(toDataPosition(i)) instanceof ItemDataBean) {
                ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(toDataPosition(i));
                // An item qualifies only as card type 1 with a ListContInfo whose corner label
                // equals the ad string and whose aspect ratio is not "1".
                if (itemDataBean.getCardType() == 1 && itemDataBean.getObject() != null && itemDataBean
                        .getObject() instanceof ListContInfo && !TextUtils.isEmpty(((ListContInfo) itemDataBean.getObject()).getCornerLabelDesc())
                        && CommonUtils.getStringRes(R.string.ad).equals(((ListContInfo) itemDataBean.getObject()).getCornerLabelDesc()) && !"1"
                        .equals(((ListContInfo) itemDataBean.getObject()).getAspectRatio())) {
                    AutoAdPlayBean autoAdPlayBean = new AutoAdPlayBean(i, (ListContInfo) itemDataBean.getObject());
                    autoAdPlayBeans.add(autoAdPlayBean);
                }
            }
        }
        return autoAdPlayBeans;
    }

    @Override
    protected void startPlay(final int previousPosition, final int newPosition, boolean clicking, boolean auto, boolean reset) {
        // Playback starts only while the page is resumed and both adapter and playerHost exist;
        // otherwise the play state is reset. An ad showing in a PlayerViewHost blocks the start
        // entirely.
        if (resumed && adapter != null && playerHost != null) {
            if (playerHost instanceof PlayerViewHost) {
                if (((PlayerViewHost) playerHost).isAdShowing()) {
                    return;
                }
            }

            // Walks back from the last item toward the playing one; the first item holding a
            // ListContInfo or PaikeVideoInfo ends the walk. Only when no such item lies after the
            // playing card does the walk reach it, and then refreshLayout.o() runs when r() is
            // true. Each item is cast to ItemDataBean.
            for (int i = adapter.getItemCount() - 1; i >= toDataPosition(playingPosition); i--) {
                if (i == toDataPosition(playingPosition)) {
                    if (refreshLayout != null && refreshLayout.r()) {
                        refreshLayout.o();
                    }
                } else {
                    ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(i);
                    if (itemDataBean.getObject() instanceof ListContInfo || itemDataBean.getObject() instanceof PaikeVideoInfo) {
                        break;
                    }
                }
            }
            super.startPlay(previousPosition, newPosition, clicking, auto, reset);
        } else {
            resetPlay();
        }
    }

    /**
     * 创建播放器使用的数据
     */
    @Override
    public PlayDetailData createPlayInfo(int previousPosition, final int newPosition, boolean clicking, boolean auto, boolean reset) {
        // Reads the card at playingPosition rather than newPosition, so callers set
        // playingPosition to the target before play starts, as checkAutoPlay and playNext do.
        ItemDataBean dataBean = (ItemDataBean) adapter.getItem(toDataPosition(playingPosition));
        // For a ListContInfo the next-video flag is cleared, the share animation is shown unless
        // the card belongs to a full-day page, and the follow animation is enabled. The adapter's
        // playing flag is set to whether the author is unfollowed, which event type 3 reads back
        // through isPlaying.
        if (dataBean.getObject() != null && dataBean.getObject() instanceof ListContInfo) {
            ListContInfo infoObject = (ListContInfo) dataBean.getObject();
            infoObject.setNextVideo(false);
            if (!dataBean.isFullDayPage()) {
                infoObject.setShowShareAnim(true);
            } else {
                infoObject.setShowShareAnim(false);
            }
            infoObject.setShowFollowAnim(true);
            ((BasePlayRecyclerAdapter) adapter).setPlayPosition(playingPosition);
            ((BasePlayRecyclerAdapter) adapter).setPlaying("0".equals(infoObject.getUserInfo().getIsFollow()));
            adapter.refreshItem(toDataPosition(playingPosition));
        }
        // buildPlayerInfo returns null for an object that is neither a ListContInfo nor a
        // PaikeVideoInfo, so the playing card must hold one of the two.
        PlayData videoUrlInfo = buildPlayerInfo(dataBean);
        // Auto-started playback loops. checkAutoPlay passes auto as true, so an ad that starts by
        // itself repeats.
        videoUrlInfo.setLoop(auto);
        return videoUrlInfo;
    }

    /**
     * 显示播放视图
     *
     * @param data 播放数据
     */
    @Override
    protected void onPlayInfoLoaded(PlayDetailData data, String name, boolean recreate) {
        // An empty name, or any name other than "1", clears requestPending and plays the visible
        // item unless recreate is set. The name "1" instead resets itemShown and landscape and
        // sets requestPending.
        if (TextUtils.isEmpty(name) || !name.equals("1")) {
            requestPending = false;
            if (!recreate) {
                playVisibleItem();
            }
        } else {
            itemShown = false;
            landscape = false;
            requestPending = true;
            if (null != playerHost) {
                if (playerHost instanceof PlayerViewHost) {
                    // The playing adapter position is offset by the first visible one to get the
                    // child; when that child is not laid out the player is told it is prepared
                    // without a cover overlay.
                    int firstVisiblePosition = playingPosition - layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.getChildAt(firstVisiblePosition);
                    if (null == view) {
                        playerHost.onPrepared();
                    } else {
                        View cover = view.findViewById(getCoverId());
                        ((PlayerViewHost) playerHost).addOverlay(data.getCoverUrl(), (ViewGroup) cover);
                    }
                } else {
                    playerHost.onPrepared();
                }
            }
        }

        // Whichever path ran, the player receives the loaded data and target position, then the
        // next-video info is refreshed.
        if (null != playerHost) {
            playerHost.onVideoSelected(data, getTargetPosition());
        }
        playNextIfNeeded();
    }

    @Override
    public void playVisibleItem() {
        // While requestPending is set, only the opening animation on the cover is updated, and
        // playerHost is cast to PlayerViewHost without a check.
        if (!requestPending) {
            super.playVisibleItem();
        } else {
            // The playing card's child is found by the same offset as in onPlayInfoLoaded; nothing
            // happens when that child or its cover view is missing.
            int firstVisiblePosition = playingPosition - layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.getChildAt(firstVisiblePosition);
            if (null != view) {
                View cover = view.findViewById(getCoverId());
                if (null != cover) {
                    ((PlayerViewHost) playerHost).updateVerticalOpenAnim((ViewGroup) cover);
                }
            }
        }
    }

    /**
     * 根据列表数据构造播放数据
     *
     * @param bean 列表数据
     */
    protected PlayData buildPlayerInfo(ItemDataBean bean) {
        DownloadVideo downloadVideo = null;
        if (null == bean) {
            return null;
        }
        // The presenter is cast to RefreshBasePresenter for page info, so this needs that
        // presenter type.
        RefreshBasePresenter presenter = (RefreshBasePresenter) this.presenter;
        PlayData info;
        if (bean.getObject() instanceof ListContInfo) {
            ListContInfo listContInfo = (ListContInfo) bean.getObject();
            // A ListContInfo is converted and tagged with page, area and item info. The scene
            // fields are filled from the card's name, summary, share picture and share URL, and
            // its area info from reqId and getPageTag.
            info = PlayerDataConverter.fromListContInfo(listContInfo);
            info.setPageAreaItem(presenter.getPageInfo(), listContInfo.getAreaInfo(), listContInfo.getItemInfo());
            PlaySceneInfo sceneInfo = new PlaySceneInfo();
            sceneInfo.setPageId(listContInfo.getName());
            sceneInfo.setAreaId(listContInfo.getSummary());
            sceneInfo.setContentId(listContInfo.getSharePic());
            sceneInfo.setItemId(listContInfo.getShareUrl());
            sceneInfo.setAreaInfo(new AreaInfo(listContInfo.getReqId(), getPageTag()));
            info.setSceneInfo(sceneInfo);
            info.setAspectRatio(listContInfo.getAspectRatio());

            // 查找本地已下载的视频
            downloadVideo = DownloadDao.getInstance().findAnyFinishedByContId(listContInfo.getContId());
        } else {
            info = null;
        }
        // A PaikeVideoInfo returns early with its own stat info and aspect ratio, so no local
        // download is looked up for it.
        if (bean.getObject() instanceof PaikeVideoInfo) {
            PaikeVideoInfo listContInfo = (PaikeVideoInfo) bean.getObject();
            PlayData paikeInfo = PlayerDataConverter.fromPaikeVideoInfo(listContInfo);
            paikeInfo.setPageAreaItem(presenter.getPageInfo(), listContInfo.getAreaInfo(), listContInfo.getItemInfo());
            paikeInfo.setAspectRatio(listContInfo.getAspectRatio());
            return paikeInfo;
        }

        // A finished local download replaces the stream list with a single stream whose URL is the
        // local path, its definition "local" and its name the video id, so playback reads the
        // file.
        if (downloadVideo != null) {
            StreamItem streamItem = new StreamItem();
            streamItem.setFormat("");
            streamItem.setName(downloadVideo.videoId);
            streamItem.setDefinition("local");
            streamItem.setUrl(downloadVideo.getLocalPath());

            List<StreamItem> streams = new ArrayList<>();
            streams.add(streamItem);

            info.setStreams(streams);
        }
        return info;
    }

    /**
     * 上滑播放下一条
     *
     * @param programmed 是否强制进行下一条播放
     */
    @Override
    public void playNext(boolean programmed) {
        // Without an adapter the player is stopped and nothing else changes.
        if (null == adapter) {
            if (null != playerHost) {
                playerHost.stopPlay();
            }
            return;
        }

        // 恢复上条
        if (null != adapter && playingPosition != -1) {
            // The row that was playing is told it no longer plays and is redrawn before the next
            // one is chosen.
            if (adapter instanceof BasePlayRecyclerAdapter) {
                ((BasePlayRecyclerAdapter) adapter).setPlayPosition(-1);
            }
            int targetPosition = toDataPosition(playingPosition);
            adapter.refreshItem(targetPosition);
        }

        // 是否（能）播放下一条
        if (!hasMoreData() && !programmed) {
            // Unless programmed is true, playback stops when hasMoreData answers false.
            if (null != playerHost) {
                playerHost.stopPlay();
            }
            return;
        }

        // playingPosition is replaced before the checks below. On failure it keeps the new value,
        // which is -1 or a position past the list.
        playingPosition = findNextPosition();
        if (playingPosition == -1) {
            if (null != playerHost) {
                playerHost.stopPlay();
            }
            return;
        }
        if (toDataPosition(playingPosition) >= adapter.getItemCount()) {
            if (null != playerHost) {
                playerHost.stopPlay();
            }
            return;
        }
        Object dataObj = getCurrentData();
        // 是否是可播放的卡（视频类型）
        if (!isPlayable(dataObj)) {
            if (null != playerHost) {
                playerHost.stopPlay();
            }
            return;
        }
        // 竖视频不继续播放下一条
        if (itemShown) {
            if (dataObj instanceof ListContInfo && ((ListContInfo) dataObj).getAspectRatio().equals("1")) {
                if (null != playerHost) {
                    playerHost.stopPlay();
                }
                return;
            }
            if (dataObj instanceof PaikeVideoInfo && ((PaikeVideoInfo) dataObj).getAspectRatio().equals("1")) {
                if (null != playerHost) {
                    playerHost.stopPlay();
                }
                return;
            }
        }

        // When the item is shown but not landscape, the play is only flagged as pending and not
        // started here. In landscape the pending flag is cleared and play starts at once; with
        // neither flag, play starts with pendingPlay left set.
        reloadOnShow = true;
        pendingPlay = true;
        if (itemShown || landscape) {
            itemShown = false;
            requestPending = false;
            if (landscape) {
                pendingPlay = false;
                startPlay(-1, playingPosition, true, false, true);
            }
        } else {
            startPlay(-1, playingPosition, true, false, true);
        }

        // 滚动到指定的position位置
        scrollToItem(playingPosition);
    }

    /**
     * 有视频在播放时，更新下一条视频信息
     */
    @Override
    public void playNextIfNeeded() {
        // Only a playing card can have a next video, so nothing is sent while playingPosition is
        // -1.
        if (playingPosition == -1) {
            return;
        }
        onPlayUnavailable();
    }

    /**
     * 查找下一条可播放的视频，并把信息交给播放器
     */
    @Override
    public void onPlayUnavailable() {
        if (playingPosition == -1) {
            return;
        }
        // One NextInfo is filled for the first candidate. A ListContInfo passes its video list,
        // while a PaikeVideoInfo passes its file size instead.
        NextInfo info = new NextInfo();
        // Scans forward from the card after the playing one, and only card types 1 and 8 are
        // considered. The first such card holding a ListContInfo or PaikeVideoInfo ends the scan.
        // Its next-video info is sent only when it is a video card and playerHost exists. A null
        // item also ends the scan.
        for (int i = toDataPosition(playingPosition + 1); i < adapter.getItemCount(); i++) {
            ItemDataBean bean = (ItemDataBean) adapter.getItem(i);
            if (bean == null) {
                return;
            }
            if (bean.getCardType() == 1 || bean.getCardType() == 8) {
                if (bean.getObject() instanceof ListContInfo) {
                    ListContInfo listContInfo = (ListContInfo) bean.getObject();
                    if (CommonUtils.isVideoCardType(listContInfo)) {
                        info.setName(listContInfo.getName());
                        info.setContId(listContInfo.getContId());
                        info.setPic(listContInfo.getPic());
                        info.setReqId(listContInfo.getReqId());
                        info.setAreaInfo(listContInfo.getAreaInfo());
                        info.setVideos(listContInfo.getVideos());
                        info.setAspectRatio(listContInfo.getAspectRatio());
                        if (null != playerHost) {
                            playerHost.onEvent(info);
                            return;
                        }
                    }
                    return;

                } else if (bean.getObject() instanceof PaikeVideoInfo) {
                    PaikeVideoInfo videoInfo = (PaikeVideoInfo) bean.getObject();
                    if (CommonUtils.isVideoCardType(videoInfo)) {
                        info.setName(videoInfo.getName());
                        info.setContId(videoInfo.getContId());
                        info.setPic(videoInfo.getPic());
                        info.setReqId(videoInfo.getReqId());
                        info.setAreaInfo(videoInfo.getAreaInfo());

                        info.setFileSize(videoInfo.getFileSize());
                        info.setAspectRatio(videoInfo.getAspectRatio());
                        if (null != playerHost) {
                            playerHost.onEvent(info);
                            return;
                        }
                    }
                    return;
                }

            }
        }
    }

    @Override
    public void onListData(List<Object> objects, boolean hasMore, boolean replace, boolean updatePosition) {
        // The old count is read before any change so the notify calls get correct ranges. With 20
        // items and 10 appended, the insert notice covers positions 20 to 29; a replace removes 0
        // to count minus 1 and then redraws everything.
        int count = adapter.getItemCount();
        setLoadMoreEnabled(hasMore);
        //清空列表，从头显示新数据
        if (replace) {
            adapter.clearItems();
            adapter.notifyItemRangeRemoved(0, count);
            adapter.addAllItems(objects);
            adapter.notifyDataChanged();
        } else {
            adapter.addAllItems(objects);
            adapter.notifyItemRangeInserted(count, adapter.getItemCount() - count);
        }

        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (presenter instanceof RefreshBasePresenter) {
            ((RefreshBasePresenter) presenter).showContent();
        }

        if (recyclerView != null) {
            // The listener removes itself first, so it runs once, after the new rows are laid out.
            // Auto-play and the exposure report need those views, then the refresh or load hook
            // runs. refreshLayout.h() follows 500 ms later when updatePosition is set; otherwise
            // g() runs at once.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    checkAutoPlay();
                    onScrollIdle();
                    if (replace) {
                        onRefreshFinished();
                    } else {
                        onLoadFinished();
                    }
                    if (refreshLayout == null) {
                        return;
                    }
                    if (updatePosition) {
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.h();
                            }
                        }, 500);

                    } else {
                        refreshLayout.g();
                    }
                }
            });
        }

        // This runs before the layout pass above, so the next-video info uses the data just added.
        playNextIfNeeded();
    }

    @Override
    public void onUrlResult(String url, String defaultError, boolean update) {
        // A failed load on an empty list shows the error state; with items already shown, g() runs
        // on the refresh layout and load-more follows update. The toast appears in both cases.
        if (adapter.getItemCount() == 0) {
            if (presenter instanceof RefreshBasePresenter) {
                ((RefreshBasePresenter) presenter).showError();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.g();
            }
            setLoadMoreEnabled(update);
        }

        showToast(defaultError);
    }

    @Override
    public void onData(Object object, boolean update) {
    }

    @Override
    public int findNextPosition() {
        // next counts adapter positions while i counts data positions; both step together, so
        // their offset holds. If toDataPosition maps 4 to 3 and items 4 and 5 hold neither kind
        // while 6 holds a ListContInfo, playing 4 returns 7.
        if (playingPosition == -1) {
            return -1;
        }
        int next = playingPosition;
        int i = toDataPosition(playingPosition);
        while (++i < adapter.getItemCount()) {
            next++;
            // Every item scanned is cast to ItemDataBean; an item holding neither card kind is
            // skipped.
            if (!(((ItemDataBean) adapter.getItem(i)).getObject() instanceof ListContInfo)
                    && !(((ItemDataBean) adapter.getItem(i)).getObject() instanceof PaikeVideoInfo)) {
                continue;
            }
            return next;
        }
        return -1;
    }

    @Override
    public Object getCurrentData() {
        // Returns null when nothing plays or the playing position lies past the list, and playNext
        // treats that null as not playable.
        if (playingPosition == -1) {
            return null;
        }
        int targetPosition = toDataPosition(playingPosition);
        if (targetPosition >= adapter.getItemCount()) {
            return null;
        }
        return ((ItemDataBean) adapter.getItem(targetPosition)).getObject();
    }

    @Override
    public void onCollect(int position) {
        // The popup's position goes straight to collectItem, which reads it as a data index.
        collectItem(position);
    }

    @Override
    public void onDownload(int position) {
        // Without storage permission, permission is requested and nothing is queued, so the
        // download has to be chosen again. The download service is started before the task is
        // added.
        RefreshBasePresenter presenter = (RefreshBasePresenter) this.presenter;
        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
        if (itemDataBean.getObject() instanceof ListContInfo) {
            ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
            if (!PermissionUtils2.hasStoragePermission(getActivity())) {
                PermissionUtils2.requestStoragePermission(getActivity());
                return;
            }
            MelsaNorApplication.getInstance().startService(new Intent(MelsaNorApplication.getInstance(), DownLoadService.class));
            // Only mp4 entries are considered, and VideoListFilter picks the preferred one among
            // them. A statusType of 3 on the stored record changes the toast text only; the task
            // is added in both cases.
            List mp4Videos = VideoListFilter.filterByFormat(listContInfo.getVideos(), "mp4");
            VideoInfo videoInfo = (VideoInfo) mp4Videos.get(VideoListFilter.indexOfPreferredVideo(mp4Videos));
            if (null != videoInfo) {
                DownloadVideo downloadVideo = DownloadDao.getInstance().findByContId(listContInfo.getContId());
                if (downloadVideo != null && 3 == downloadVideo.statusType) {
                    showToast("该视频已缓存");
                } else {
                    showToast("已添加至缓存列表");
                }
                Logger.e(tag, "选择的清晰度 : " + videoInfo.getTag());
                // A missing or non-numeric file size leaves the size at 0 rather than stopping the
                // download.
                long fileSize = 0l;
                try {
                    fileSize = Long.valueOf(videoInfo.getFileSize());
                } catch (Exception e) {
                }
                VideoDownloadManager.addDownloadTask(listContInfo, videoInfo.getUrl(), fileSize, videoInfo.getVideoId());
                Extrainfo extrainfo = new Extrainfo();
                extrainfo.setVideoid(videoInfo.getVideoId());
                extrainfo.setResolution(videoInfo.getTag());
                ActionLogHelper.buildClickLog(presenter.getPageInfo(), "download", listContInfo.getAreaInfo(), listContInfo
                        .getItemInfo(), extrainfo);
            } else {
                Logger.e(tag, "没有找到下载地址!!!");
            }
        }
    }

    @Override
    public void onSubscribe(int position) {
        // The card is cast to ListContInfo, and its author is followed with this row redrawn on
        // success.
        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
        ListContInfo contInfo = (ListContInfo) itemDataBean.getObject();
        followUser(position, contInfo.getUserInfo());
    }

    @Override
    public void onDislike(int position, int tagPos) {
        RefreshBasePresenter presenter = (RefreshBasePresenter) this.presenter;
        ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
        ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
        // A tagPos equal to the tag count, or a card with no tags, means the author is disliked;
        // any other tagPos picks that tag. With 3 tags, tagPos 3 dislikes the author and tagPos 1
        // the second tag.
        if (listContInfo.getTags() == null || tagPos == listContInfo.getTags().size()) {
            ApiRequests.commitDislikeCont(listContInfo.getContId(), listContInfo.getUserInfo().getUserId(), "", null);
            presenter.logDislike(listContInfo.getUserInfo());
        } else {
            presenter.logDislike(listContInfo);
            presenter.logDislike((BaseLogProtocol) listContInfo.getTags().get(tagPos));
            ApiRequests.commitDislikeCont(listContInfo.getContId(), "", listContInfo.getTags().get(tagPos).getTagId(), null);
        }
        // Removing the playing row stops and resets playback; removing a row before it moves
        // playingPosition back by one, so 6 becomes 5 when row 4 goes.
        if (position == playingPosition) {
            if (null != playerHost) {
                playerHost.stopPlay();
            }
            resetPlay();
        } else if (playingPosition >= position) {
            playingPosition--;
        }
        adapter.removeItem(position);
        adapter.notifyItemRemoved(position);
        showToastRes(R.string.video_list_delete);

        // When exactly one item remains, the page shows its empty state and is marked as loading.
        if (adapter.getItemCount() == 1) {
            presenter.showEmpty();
            if (this.presenter != null) {
                this.presenter.setLoading(true);
            }
        }
    }

    @Override
    public List<BaseLogProtocol> createLogProtocols(int firstVisiblePosition, int lastVisiblePosition) {
        // Returns nothing here; subclasses can return extra entries that onScrollIdle adds to its
        // exposure batch.
        return null;
    }

    @Override
    public void onAutoScrollEnd() {
        // After the base finishes its scroll, a ListPlayAty host restores its player layout.
        super.onAutoScrollEnd();
        if (getActivity() instanceof ListPlayAty) {
            ((ListPlayAty) getActivity()).restorePlayerLayout();
        }
    }

    /**
     * 将列表中同一用户的关注状态刷新
     *
     * @param userInfo 用户的关注数据
     */
    public void updateFollowState(UserInfo userInfo) {
        // A null user is ignored. Every ListContInfo card whose author has the same user id takes
        // the given follow flag, then the whole list is redrawn.
        if (userInfo == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(i);
            if (itemDataBean.getObject() instanceof ListContInfo) {
                ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
                if (listContInfo.getUserInfo() != null && listContInfo.getUserInfo().getUserId().equals(userInfo.getUserId())) {
                    listContInfo.getUserInfo().setIsFollow(userInfo.getIsFollow());
                }
            }
        }
        adapter.notifyDataChanged();
    }

    public void refreshCurrentFollow() {
        // Copies the playing card's own follow flag to every other card by the same author;
        // nothing happens when nothing plays or the position lies past the list.
        if (playingPosition != -1 && toDataPosition(playingPosition) < adapter.getItemCount()) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(toDataPosition(playingPosition));
            if (itemDataBean.getObject() instanceof ListContInfo) {
                ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
                updateFollowState(listContInfo.getUserInfo());
            }
        }
    }

    /**
     * 构造播放区域信息时使用的页面标识
     */
    protected String getPageTag() {
        // The empty default becomes the second argument of the AreaInfo that buildPlayerInfo
        // attaches to scene info.
        return "";
    }

    /**
     * notifyDataChange 通知数据更新
     */
    public void notifyDataChanged() {
        // Both this method and notifyDataRefreshed redraw the whole list the same way.
        adapter.notifyDataChanged();
    }

    public void notifyDataRefreshed() {
        adapter.notifyDataChanged();
    }

    /**
     * A horizontal row inside the list stopped scrolling: its newly visible items are reported.
     */
    @Override
    public void onReachStart() {
        onScrollIdle();
    }

    /**
     * Hooks for pages that keep views in step with the list: the visible rows settled (adapter
     * positions), new data finished its first layout after a refresh or a load-more, the page
     * was shown again.
     */
    public void onPageChanged(int firstVisiblePosition, int lastVisiblePosition) {
    }

    public void onRefreshFinished() {
    }

    public void onLoadFinished() {
    }

    public void onSelected() {
    }

    /**
     * Binds the page to the screen that owns the list player.
     */
    public void setHost(PlayerCallback host) {
        // The host is passed on to the base's setListener.
        setListener(host);
    }

    /**
     * The page goes away or its host stopped playing: its playing row is reset.
     */
    public void releasePlayer() {
        resetPlay();
    }

    /**
     * Back pressed on the host: an open more-popup closes and takes the press.
     */
    public boolean consumeBack() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Views are looked up in initListeners instead, so nothing is needed here.
     */
    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        // This layout must contain ptr_fl_recycler_list and recycler_list, which initListeners
        // looks up.
        return R.layout.frag_base_play;
    }

}
