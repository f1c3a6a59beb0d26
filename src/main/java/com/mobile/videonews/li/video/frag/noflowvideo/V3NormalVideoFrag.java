/*
 * Shows a vertical list of FlowVideoItem entries that plays one item at a time through the
 * inherited playListener, and sends exposure, like and collect events to ExposureReporter.
 * initData builds the RecyclerView, a PlayListAdapter wrapped in a refresh handler, and a
 * NoFlowPresenter; list data then arrives through setData. setData either schedules an automatic
 * scroll-to-play or falls back to updateEmptyState, which puts a single action button on the root
 * RelativeLayout. Item taps come in through AdapterItemHandler and reach onLikeClicked and
 * onCollectClicked. playAt sets the shared playPosition and hands a PlayNextInfoHolder to the
 * player. Several small handler classes take this fragment and share its package-visible fields,
 * such as playPosition, fullScreen, delayedScroll and animatedTop.
 */
package com.mobile.videonews.li.video.frag.noflowvideo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.li.mobilelog.bean.info.userActionInfo.Extrainfo;
import com.mobile.videonews.li.sdk.prefs.PrefsManager;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.manager.FlowSettings;
import com.mobile.videonews.li.video.act.base.BaseListPlayAty;
import com.mobile.videonews.li.video.act.detail.helper.DetailActionHelper;
import com.mobile.videonews.li.video.act.detail.helper.VideoActionCallback;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.adapter.flow.PlayListAdapter;
import com.mobile.videonews.li.video.adapter.flow.holder.PlayItemViewHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.storage.CacheDirUtils;
import com.mobile.videonews.li.video.db.manager.VideoCacheManager;
import com.mobile.videonews.li.video.db.model.FlowVideoItem;
import com.mobile.videonews.li.video.statistics.AreaConstants;
import com.mobile.videonews.li.video.statistics.ExposureReporter;
import com.mobile.videonews.li.video.frag.base.BasePlayViewPagerFragment;
import com.mobile.videonews.li.video.util.AnimationHelper;
import com.mobile.videonews.li.video.util.CommentUtils;
import com.mobile.videonews.li.video.util.ImageLoadUtils;
import com.mobile.videonews.li.sdk.util.LayoutUtils;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.net.http.api.ClassifyRequester;
import com.mobile.videonews.li.video.player.model.PlayNextInfoHolder;
import com.mobile.videonews.li.video.widget.DeletePopupWindow;
import com.mobile.videonews.li.video.widget.ItemMenuWindow;
import com.mobile.videonews.li.video.widget.PopupDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 免流视频frag
 */
public class V3NormalVideoFrag extends BasePlayViewPagerFragment implements VideoActionCallback, NoFlowPresenter.NoFlowView {

    /**
     * These three values are set through setPageInfo and passed into every ExposureReporter call
     * and into buildPlayInfo, so they stay null in reports unless setPageInfo runs before items
     * are shown or played.
     */
    String pageId;  // 页面关联id
    String pageType;    // 页面类型
    String pageSource;  // 页面来源
    private NoFlowPresenter presenter;

    /**
     * Starts at 0; initData replaces it with the "DATA_TYPE" argument, which defaults to 1 when
     * the key is absent, and passes it to the presenter.
     */
    private int dataType = 0;

    /**
     * Built in initData with a confirm and a cancel label; touching outside it does not dismiss
     * it, and the choice goes to deleteMenuListener.
     */
    DeletePopupWindow deletePopup;

    boolean loadEnabled = true;

    /**
     * Holds the pending collect request; onCollectClicked cancels any earlier one first, so this
     * fragment has at most one collect request in flight.
     */
    private RequestHandle requestHandle;

    /**
     * The single bottom button of the empty state; updateEmptyState removes the previous one
     * before addBottomButton creates the next, so repeated calls do not stack buttons.
     */
    private TextView actionButton;

    ImageView likeView; // 点赞特效view

    /**
     * Taken from likeView's background in setupLikeAnimation, so the drawable resource passed
     * there must be an AnimationDrawable.
     */
    private AnimationDrawable likeDrawable; // 点赞特效drawable

    /**
     * Created only on the first setupLikeAnimation call and bound to the likeDrawable present at
     * that time; later calls keep this same helper.
     */
    private AnimationHelper animationHelper;

    DetailActionHelper detailActionHelper;

    PlayListAdapter adapter;

    private final Rect visibleRect = new Rect();

    int savedPosition = -1;

    boolean scrolling = false;

    /**
     * Set to true only by scrollToPosition's branch for targets below the last visible row.
     */
    boolean delayedScroll;  // 延迟到滚动至该位置，到达之后播放

    /**
     * Reset to 0 before each animated scroll in scrollToPosition; the animation listeners receive
     * this fragment.
     */
    int animatedTop;
    int pendingTop;

    @Override
    public int getLayoutId() {
        return R.layout.frag_normal_video_list;
    }

    /**
     * 设置页面关联信息
     *
     * @param pageId 页面id
     * @param type   页面类型
     * @param source 页面来源
     */
    public void setPageInfo(String pageId, String type, String source) {
        this.pageId = pageId;
        this.pageType = type;
        this.pageSource = source;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initData registered, so preference changes no longer reach
        // this fragment after it is destroyed.
        PrefsManager.getInstance().getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public RelativeLayout getContainer() {
        // The layout root must be a RelativeLayout, or this cast throws; the empty-state button is
        // added to it.
        return (RelativeLayout) getView();
    }

    @Override
    public void initViews() {
        // refreshLayout and recyclerView are inherited fields; initData uses both, so this has to
        // run first.
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.recycler_play);
    }

    @Override
    public void initData() {
        super.initData();

        Bundle args = getArguments();
        // Without arguments initData returns before any list setup, so adapter, layoutManager and
        // presenter stay null and the preference listener is never registered.
        if (null != args) {
            dataType = args.getInt("DATA_TYPE", 1);
            // The visible band runs from below a 56dp bar plus the toolbar top padding down to the
            // full screen height.
            visibleTop = ScreenUtils.dp2px(56) + getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_padding_top);
            visibleBottom = ScreenUtils.getScreenHeight();
        } else {
            return;
        }
        PrefsManager.getInstance().getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);

        itemWidth = ScreenUtils.getScreenWidth();
        // Player height is 16:9 of the screen width in integer math; for a width of 1080, 1080 * 9
        // / 16 = 607.
        itemHeight = itemWidth * 9 / 16;

        refreshLayout.setWhiteTheme(true);
        // 添加下拉刷新
        refreshLayout.setPtrHandler(new ScrollViewListener(this));

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // 适配器
        adapter = new PlayListAdapter();
        adapter.setItemListener(itemListener);
        // The RecyclerView gets this wrapper, while item reads and refreshes in this class go
        // straight to adapter.
        refreshHandler = new com.chanven.lib.cptr.b.a_2(adapter);

        recyclerView.setAdapter(refreshHandler);
        // With no item animator, refreshItem and notifyDataChanged redraw rows in place without
        // change animations.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(scrollListener);

        setItemViewId(R.id.include_card);

        // The presenter receives this fragment as its view, plus the data type read above.
        presenter = new NoFlowPresenter(this);
        presenter.setDataType(dataType);

        ViewGroup v = (ViewGroup) getView();
        // The like overlay is attached to the root view here, so it sits above the list.
        setupLikeAnimation(v, R.drawable.anim_like);

        detailActionHelper = new DetailActionHelper(this, popupDismissListener);
        // getContext() must be an Activity for this cast to succeed.
        deletePopup = new DeletePopupWindow((Activity) getContext(), getString(R.string.flow_video_clear_dialog),
                new String[]{getString(R.string.sure), getString(R.string.cancel)});
        deletePopup.setOutsideCancelable(false);
        deletePopup.setMenuListener(deleteMenuListener);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a V3NormalVideoListAty host gets special handling; other hosts only reach super.
        // The orientation is read from current resources rather than newConfig.
        if (getActivity() instanceof V3NormalVideoListAty) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                getActivity().findViewById(R.id.include_top).setVisibility(View.INVISIBLE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().findViewById(R.id.include_top).setVisibility(View.VISIBLE);
                // If the playing row has left the screen, for example playPosition 7 with rows
                // 2..5 visible, the list scrolls back to it before the player is told about the
                // screen change.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (playPosition != -1 && (firstPosition > playPosition || lastPosition < playPosition)) {
                    scrollToPosition(playPosition);
                }
                if (playListener != null) {
                    playListener.onScreenChanged();
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    private RecyclerView.OnScrollListener scrollListener = new PlayScrollListener(this);

    private int computeVisibleRatio(View view) {
        // 可见比例（百分比）
        int visibleRatio = 0;
        if (view != null) {
            view.getLocalVisibleRect(visibleRect);
            int h = view.getHeight();
            if (h > 0) {
                visibleRatio = 100;
                if (isTopClipped()) {
                    visibleRatio = (h - visibleRect.top) * 100 / h;
                } else if (isBottomClipped(h)) {
                    visibleRatio = visibleRect.bottom * 100 / h;
                } else if (visibleRect.bottom <= 0 || visibleRect.top >= h) {
                    visibleRatio = 0;
                }
            }
        }
        return visibleRatio;
    }

    private boolean isBottomClipped(int h) {
        return visibleRect.bottom > 0 && visibleRect.bottom < h;
    }

    private boolean isTopClipped() {
        return visibleRect.top > 0;
    }

    /**
     * 更新highlight、dimmed状态
     *
     * @param hasSelected 是否有选中项
     */
    public void updateItemFlags(boolean hasSelected) {
        // With hasSelected true, only the playPosition row is highlighted and every other
        // FlowVideoItem is dimmed; with false, both flags are cleared. Entries of other types are
        // left untouched, and the redraw is deferred 200ms through UpdateFlagsTask.
        if (adapter != null && recyclerView != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof FlowVideoItem) {
                    ((FlowVideoItem) adapter.getItem(i)).dimmed = i != playPosition && hasSelected;
                    ((FlowVideoItem) adapter.getItem(i)).highlighted = i == playPosition && hasSelected;
                }
            }
            recyclerView.postDelayed(new UpdateFlagsTask(this), 200);
        }
    }

    DeletePopupWindow.DeleteMenuListener deleteMenuListener = new DeleteMenuHandler(this);

    /**
     * First restyles the message area, centered horizontally 136dp from the top, but only if all
     * three message views exist. Then it picks a tip and button: if flow is disabled, a settings
     * button regardless of totalCount; if items remain, a finished tip with the clear button; if a
     * cache exists, a finished tip with a go-to-main button; otherwise a no-cache tip with
     * go-to-main.
     */
    final void updateEmptyState(int totalCount) {
        if (messageHolder.getTv_li_message() != null && messageHolder.getIv_li_message() != null && messageHolder.getMessageParent() != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageHolder.getMessageParent().getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.removeRule(RelativeLayout.CENTER_VERTICAL);
            lp.topMargin = ScreenUtils.dp2px(136);
            messageHolder.getMessageParent().setLayoutParams(lp);

            LayoutUtils.setMargins(messageHolder.getTv_li_message(), -1, -1, 0, ScreenUtils.dp2px(20));
            LayoutUtils.setSize(messageHolder.getIv_li_message(), ScreenUtils.dp2px(50), ScreenUtils.dp2px(60));
            messageHolder.getTv_li_message().setGravity(Gravity.CENTER_HORIZONTAL);
            messageHolder.getTv_li_message().setLineSpacing(ScreenUtils.dp2px(6), 1);
        }

        if (actionButton != null) {
            getContainer().removeView(actionButton);
        }
        if (!FlowSettings.getInstance().isFlowEnabled()) {
            setEmptyTip(R.drawable.exp_hard, R.string.flow_video_setting_close);
            addBottomButton(0, R.string.flow_video_setting, 16, R.color.li_common_yellow_color, 12, 12, 8,
                    R.drawable.arrow_right_yellow, 148, new OpenSettingsClick(this));
        } else {
            if (totalCount > 0) {
                setEmptyTip(R.drawable.exp_smile, R.string.flow_video_finish);
                addBottomButton(1, R.string.flow_video_clear, 12, R.color.li_secondary_assist_text_color, 16, 18, 10,
                        R.drawable.clear_flow_video, 148, new ClearCacheClick(this));
            } else if (VideoCacheManager.getInstance().hasCache()) {
                setEmptyTip(R.drawable.exp_smile, R.string.flow_video_finish);
                addBottomButton(0, R.string.flow_video_goto_main, 16, R.color.li_common_yellow_color, 12, 12, 8,
                        R.drawable.arrow_right_yellow, 148, new GotoMainClick(this));
            } else {
                setEmptyTip(R.drawable.exp_hard, R.string.flow_video_no_cache);
                addBottomButton(0, R.string.flow_video_goto_main, 16, R.color.li_common_yellow_color, 12, 12, 8,
                        R.drawable.arrow_right_yellow, 148, new GotoMainNoCacheClick(this));
            }
        }
    }

    /**
     * Creates a fixed 141x40dp button with a framed background, centered at the bottom of the
     * container and raised by bottomMargin dp (148 at every call here). It is stored in
     * actionButton so the next updateEmptyState call can remove it.
     */
    private void addBottomButton(int index, int resId, int textSize,
                                 int textColor, int hPadding, int vPadding, int drawablePadding,
                                 int drawableLeft, int bottomMargin, View.OnClickListener clickListener) {
        actionButton = new TextView(getContext());
        actionButton.setTextColor(getResources().getColor(textColor));
        actionButton.setTextSize(textSize);
        actionButton.setText(resId);
        actionButton.setBackgroundResource(R.drawable.bg_frame_ffd100);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(141), ScreenUtils.dp2px(40));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = ScreenUtils.dp2px(bottomMargin);
        getContainer().addView(actionButton, params);
    }

    /**
     * Marks the flow state "1", deletes the whole cache directory, empties the adapter, and then
     * calls setData(null), which takes the empty-state path when the adapter reports no items.
     */
    final void clearFlowCache() {
        VideoCacheManager.getInstance().setFlowState("1");
        FileUtils.delete(CacheDirUtils.getCacheDir(MelsaNorApplication.getInstance().getApplicationContext()));
        adapter.clearData();
        setData(null);
    }

    private PlayItemViewHolder.PlayItemListener itemListener = new AdapterItemHandler(this);

    private void ensureLikeView() {
        // The overlay view is created once and reused, so setupLikeAnimation can detach and
        // reattach the same instance.
        if (likeView == null) {
            likeView = new ImageView(getContext());
        }
    }

    protected void setupLikeAnimation(ViewGroup view, int resId) {
        ensureLikeView();
        if (null != view) {
            // Removing before adding lets this run more than once without attaching likeView
            // twice; the view stays hidden until a like plays.
            view.removeView(likeView);
            view.addView(likeView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (likeView != null) {
                likeView.setVisibility(View.GONE);
                likeView.setBackgroundResource(resId);
                likeDrawable = (AnimationDrawable) likeView.getBackground();

                if (animationHelper == null) {
                    animationHelper = new AnimationHelper(likeDrawable, new LikeAnimationCallback(this));
                }
            }
        }
    }

    protected void playLikeAnimation(int index) {
        // Turns an adapter position into a child index by subtracting the first visible position;
        // for index 6 with first visible 4, child 2 is used. Rows that are not laid out produce no
        // animation.
        int first = layoutManager.findFirstVisibleItemPosition();
        int offset = index - first;
        View view = layoutManager.getChildAt(offset);
        if (offset >= 0 && null != view) {
            View childView = view.findViewById(R.id.v_like);
            if (childView != null) {
                int[] locations = new int[2];
                childView.getLocationOnScreen(locations);
                // The overlay is three times the size of the like button and shifted one button
                // width left and one height up. The host's top bar height, or the status bar
                // height below API 19, is then subtracted, because the margins are measured from
                // the root and not from the screen.
                int top = locations[1] - childView.getHeight();
                if (getActivity() instanceof V3NormalVideoListAty) {
                    top = top - ((V3NormalVideoListAty) getActivity()).getTopHeight();
                } else if (Build.VERSION.SDK_INT < 19) {
                    top = top - ScreenUtils.getStatusBarHeight();
                }
                LayoutUtils.setMargins(likeView,
                        childView.getWidth() * 3, childView.getHeight() * 3,
                        locations[0] - childView.getWidth(), top);
            }
            if (likeView.getVisibility() != View.VISIBLE) {
                likeView.setVisibility(View.VISIBLE);
            }
            // Starts even if the row has no v_like view, in which case the overlay keeps its
            // previous placement.
            animationHelper.start();
        }
    }

    /**
     * The item at position must be a FlowVideoItem. The like is reported with a 1-based position
     * and the total item count, and the request is sent without a callback. The item is marked
     * liked locally at once, without waiting for the server.
     */
    final void onLikeClicked(int position) {
        FlowVideoItem item = (FlowVideoItem) adapter.getItem(position);

        Extrainfo extrainfo = new Extrainfo();
        extrainfo.setVideoid(item.videoId);
        extrainfo.setResolution("sd");

        ExposureReporter.report(pageId, pageType, pageSource,
                "like",
                new AreaInfo(pageId, AreaConstants.AREA_ID),
                new ItemInfo(pageId, item.contentId, "1001",
                        new ItemPositionInfo(String.valueOf(adapter.getItemCount()), String.valueOf(position + 1))),
                extrainfo);

        playLikeAnimation(position);
        ClassifyRequester.requestLike(item.contentId, null);
        item.liked = true;
        adapter.refreshItem(position);
    }

    final void onCollectClicked(int position) {
        // Offline, no request is made and the row is only redrawn, so the collect control shows
        // the item's unchanged state.
        if (CommentUtils.isNetworkAvailable(getContext())) {
            cancelCollectRequest();
            FlowVideoItem item = (FlowVideoItem) adapter.getItem(position);
            String newsId = item.contentId;
            String isFav = item.collectFlag;

            Extrainfo extrainfo = new Extrainfo();
            extrainfo.setVideoid(item.videoId);
            extrainfo.setResolution("sd");
            // The current collectFlag decides the event: "1" reports cancel_collect, anything else
            // reports collect. The same original flag, item and position go to CollectCallback.
            String eventName = "1".equals(isFav) ? "cancel_collect" : "collect";
            ExposureReporter.report(pageId, pageType, pageSource,
                    eventName,
                    new AreaInfo(pageId, AreaConstants.AREA_ID),
                    new ItemInfo(pageId, item.contentId, "1001",
                            new ItemPositionInfo(String.valueOf(adapter.getItemCount()), String.valueOf(position + 1))),
                    extrainfo);
            requestHandle = ClassifyRequester.requestCollect(newsId, isFav, new CollectCallback(this, isFav, item, position));
        } else {
            refreshItem(position);
        }

    }

    final void refreshItem(int position) {
        adapter.refreshItem(position);
    }

    private void notifyActivityPosition(int currentPosition) {
        if (getActivity() instanceof V3NormalVideoListAty) {
            ((V3NormalVideoListAty) getActivity()).setCurrentPosition(currentPosition);
        }
    }

    /**
     * Returns true only when a collect request was pending and has now been cancelled.
     */
    public boolean cancelCollectRequest() {
        boolean isCanceled = false;
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
            isCanceled = true;
        }
        return isCanceled;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        // Refresh toggling is forwarded only to a V3NormalVideoListAty host; with any other host
        // the call does nothing.
        if (getActivity() instanceof V3NormalVideoListAty) {
            ((V3NormalVideoListAty) getActivity()).setRefreshEnabled(enable);
        }
    }

    @Override
    public void showEmptyView() {
        // The empty view is shown by the host activity, and only when it is a
        // V3NormalVideoListAty.
        if (getActivity() instanceof V3NormalVideoListAty) {
            ((V3NormalVideoListAty) getActivity()).showEmpty();
        }
    }

    @Override
    public void onItemSelected(int position) {

        notifyActivityPosition(position);
    }

    @Override
    public void onLoadResource(int reousrce) {
        ImageLoadUtils.loadResource(reousrce);
    }

    @Override
    public void onLoadUrl(String url) {
        ImageLoadUtils.loadUrl(url);
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayStopped() {
    }

    public void onFullScreenChanged(boolean enter) {
        fullScreen = enter;

        // Any full-screen change continues playback of the current item; the scroll is skipped
        // while fullScreen is true.
        playAt(playPosition, true);
    }

    /**
     * Does nothing unless a playListener is set and the context is a BaseListPlayAty. If the item
     * is not a FlowVideoItem, an empty holder is played.
     */
    private void playAt(int position, boolean scrollToPlay) {
        if (playListener != null && (getContext() instanceof BaseListPlayAty)) {
            playPosition = position;
            PlayNextInfoHolder holder = new PlayNextInfoHolder();
            if (adapter.getItem(playPosition) instanceof FlowVideoItem) {
                FlowVideoItem item = (FlowVideoItem) adapter.getItem(playPosition);

                // Play info carries the 1-based position and the total count; for playPosition 2
                // in a list of 10 these are "3" and "10".
                holder = item.buildPlayInfo(pageId, pageType, pageSource, AreaConstants.AREA_ID, "1001", AreaConstants.AREA_SUB_ID, String.valueOf(playPosition + 1), adapter.getItemCount() + "");

                FlowVideoItem nextItem = null;
                // Reading past the last item is caught here, so the last row plays with no
                // next-item info; a next item with an empty contentId is also skipped.
                try {
                    nextItem = (FlowVideoItem) adapter.getItem(position + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != nextItem && !TextUtils.isEmpty(nextItem.contentId)) {
                    holder.setNextInfo(nextItem.buildNextInfo(""));
                }
                item.dimmed = false;
                adapter.refreshItem(playPosition);
            }

            // In full screen the inline bounds and the scroll are skipped and only play is called.
            // Otherwise the player box is placed at location[1] with the 16:9 item size.
            if (!fullScreen) {
                reset();
                // 播放框bounds
                playListener.setBounds(0, location[1], itemWidth, itemHeight);
                reported = true;

                // 滚动到播放位置
                if (scrollToPlay) {
                    scrollToPosition(playPosition);
                }
            }
            playListener.play(holder, -1);
        }
    }

    /**
     * There are three cases. A target at or above the first visible row gets a smooth scroll. A
     * target inside the visible range is animated from 0 to its child's top over 500ms; for
     * example, with rows 3..6 visible, position 5 uses child 2. A target below the visible range
     * is jumped to, and delayedScroll is set. Any exception is printed and ignored.
     */
    public void scrollToPosition(int position) {
        try {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (position <= firstPosition) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastPosition) {
                int top = recyclerView.getChildAt(position - firstPosition).getTop();
                animatedTop = 0;
                ValueAnimator animator = ObjectAnimator.ofInt(0, top);
                animator.setDuration(500);

                animator.addUpdateListener(new ScrollAnimationUpdate(this));

                animator.addListener(new ScrollAnimationEnd(this));

                animator.start();
            } else {
                recyclerView.scrollToPosition(position);
                delayedScroll = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void reportExposure() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // Nothing is reported when the list is empty, has not been laid out (first position is
        // -1), or has fewer items than the last visible position.
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty() || adapter.getData().size() <= lastVisibleItemPosition || firstVisibleItemPosition < 0) {
            return;
        }
        ArrayList<ExpItemsInfo> areas = new ArrayList<>();
        AreaInfo areaInfo = new AreaInfo(pageId, AreaConstants.AREA_ID);
        List<ItemInfo> itemInfos = new ArrayList<>();
        FlowVideoItem businessInfo = null;
        // Every visible item with a non-empty contentId is reported in one area. The total is sent
        // as getItemCount() - 1; with 11 items and rows 2..4 visible, the positions are "3", "4",
        // "5" and the total is "10".
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            businessInfo = (FlowVideoItem) adapter.getItem(i);
            if (!TextUtils.isEmpty(businessInfo.contentId)) {
                ItemInfo itemInfo = new ItemInfo(pageId, businessInfo.contentId, "1001",
                        new ItemPositionInfo(adapter.getItemCount() - 1 + "", (i + 1) + ""));
                itemInfos.add(itemInfo);
            }
        }
        areas.add(new ExpItemsInfo(areaInfo, itemInfos));
        ExposureReporter.reportList(pageId, pageType, pageSource, areas);
    }

    public PtrClassicFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void setData(List dataList) {
        // With items, ScrollToPlayTask runs after 500ms and a new GlobalLayoutHandler is added on
        // every call. With no items, the empty state is built for a count of 0.
        adapter.setData(dataList);
        adapter.notifyDataChanged();
        if (adapter.getItemCount() > 0) {
            recyclerView.postDelayed(new ScrollToPlayTask(this), 500);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this));
        } else {
            updateEmptyState(0);
        }
    }

    PopupDismissListener popupDismissListener = new PopupDismissHandler(this);

    ItemMenuWindow.ItemMenuListener itemMenuListener = new ItemMenuHandler(this);

    /**
     * Registered in initData only when arguments exist, and unregistered in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeHandler(this);
}
