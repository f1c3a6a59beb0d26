/*
 * Keeps a scrolling list of videos tied to one external player. playingPosition names the chosen
 * item, and each scroll runs playVisibleItem to hand that item's cover view to playerHost or
 * report it hidden. playNext and startPlay move the choice on, scroll the item into view and build
 * a PlayDetailData through createPlayInfo. Shared flags (itemShown, requestPending, landscape,
 * pendingPlay, reloadOnShow) decide whether a pass re-attaches the cover or starts playback. Two
 * local broadcasts, registered in initData and unregistered in onDestroy, refresh nearby rows and
 * shrink the visible band, and a return to portrait re-attaches the player after the next layout
 * pass.
 */
package com.li.libaseplayer.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.frag.BaseRecyclerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

/**
 * List fragment that tracks one playing item in playingPosition (-1 means none) and hands that
 * item's cover view, found by coverId, to playerHost once it is on screen. playingPosition is a
 * layout position and goes through toDataPosition before adapter calls.
 */
public abstract class BasePlayRecyclerFragment extends BaseRecyclerFragment implements com.chanven.lib.cptr.header.a_2, BaseRecyclerHolder.ItemEventListener {
    /**
     * Set when scrollToItem jumps to an item below the visible range; the next onRecyclerScrolled,
     * or a return to portrait, uses it once to finish that scroll and clears it.
     */
    private boolean scrollPending;
    /**
     * Both stay -1 until initListeners sets the cover size: screen width less 20dp at 16:9, e.g.
     * 1080px wide with 20dp = 60px gives 1020 x 573 (1020 * 9 / 16 truncated).
     */
    protected int coverWidth = -1;
    protected int coverHeight = -1;
    protected int playingPosition = -1;
    private int coverId;
    /**
     * Window-coordinate band a cover must touch to count as visible in getVisibleRatio: screenTop
     * is the status bar height and screenBottom the screen height, lowered on each HEIGHT_UPDATE
     * broadcast.
     */
    protected int screenTop;
    protected int screenBottom;
    protected PlayerCallback playerHost;
    /**
     * True once the chosen item's cover has been passed to playerHost through onLayoutChanged;
     * clearing it makes the next visible pass pass it again.
     */
    protected boolean itemShown;
    /**
     * Set by onPlayInfoLoaded when the video url equals "1"; while true, playVisibleItem and
     * playNextIfNeeded do nothing and playNext stops early.
     */
    protected boolean requestPending;
    /**
     * Set when the configuration turns landscape and cleared inside the post-rotation layout
     * callback; while true, playVisibleItem returns at once.
     */
    protected boolean landscape;
    /**
     * While set, playVisibleItem reports the item hidden instead of attaching its cover.
     */
    protected boolean suspended;
    /**
     * Set by playNext; while true, a chosen item whose cover is outside the band is not reported
     * hidden. Cleared when the cover is attached.
     */
    protected boolean reloadOnShow;
    /**
     * Set by playNext so that the first attach in playVisibleItem also calls startPlay with
     * fullscreenMode true.
     */
    protected boolean pendingPlay;
    /**
     * startPlay requires this flag; a start while paused only resets the choice.
     */
    protected boolean resumed;
    protected boolean layoutPassing;
    /**
     * Pixels already scrolled by the animation in scrollToItem, so each frame scrolls only the
     * difference.
     */
    private int scrollOffset;

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getCoverId() {
        return coverId;
    }

    /**
     * Widens the visible range by five rows on each side, passes both ends through
     * wrapperAdapter.e, then clamps them to 0..itemCount-1 and refreshes each row in between.
     */
    public void notifyVisibleItems() {
        if (adapter != null && layoutManager != null) {
            int start = layoutManager.findFirstVisibleItemPosition() - 5;
            int end = layoutManager.findLastVisibleItemPosition() + 5;

            if (adapter != null) {
                start = wrapperAdapter.e(start);
            }

            if (adapter != null) {
                end = wrapperAdapter.e(end);
            }

            if (start < 0) {
                start = 0;
            }

            // With an empty adapter end becomes -1 and the loop does not run.
            end = end > adapter.getItemCount() - 1 ? adapter.getItemCount() - 1 : end;
            for (int i = start; i <= end; i++) {
                adapter.refreshItem(i);
            }
        }
    }

    @Override
    public PtrHandler createRefreshHandler() {
        // Pull-to-refresh first tells playerHost that play is unavailable, then asks for new data.
        return new RefreshCheckHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (playerHost != null) {
                    playerHost.onPlayUnavailable();
                }
                if (listener != null) {
                    listener.onRefresh(true);
                }
            }
        };
    }

    @Override
    public void initListeners() {
        // Geometry is read once here; getVisibleRatio and playVisibleItem work from these values,
        // so before this runs the band is 0..0 and the cover size -1.
        screenTop = ViewUtils.getStatusBarHeight();
        screenBottom = ScreenUtils.getScreenHeight();
        coverWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20);
        coverHeight = coverWidth * 9 / 16;
    }

    @Override
    public void onPause() {
        super.onPause();
        // startPlay checks this flag, so a play requested while paused resets the choice instead.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Both receivers go to the application context's LocalBroadcastManager, the same instance
     * onDestroy unregisters them from.
     */
    @Override
    public void initData() {
        super.initData();
        IntentFilter intentFilterAction = new IntentFilter();
        intentFilterAction.addAction("NET_CHANGE");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(netChangeReceiver, intentFilterAction);//注册网络变化广播

        intentFilterAction = new IntentFilter();
        intentFilterAction.addAction("HEIGHT_UPDATE");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(heightUpdateReceiver, intentFilterAction);//注册高度变化广播
    }

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A NET_CHANGE broadcast re-binds rows near the screen through notifyVisibleItems.
            notifyVisibleItems();
        }
    };

    BroadcastReceiver heightUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent == null) {
                return;
            }
            // Each HEIGHT_UPDATE lowers the bottom of the visible band by the navigation bar
            // height, as long as it is still positive.
            if ("HEIGHT_UPDATE".equals(intent.getAction())) {
                if (screenBottom > 0) {
                    screenBottom -= ScreenUtils.getNavigationBarHeight();
                }
            }
        }
    };

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The first scroll after scrollToItem's far jump runs scrollToItem again, which now finds
        // the item in range; any other scroll rechecks whether the chosen item is on screen.
        if (scrollPending) {
            scrollPending = false;
            scrollToItem(playingPosition);
        } else {
            playVisibleItem();
        }
    }

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        checkAutoPlay();
    }

    /**
     * Empty hook run after every scroll-state change, for subclasses to override.
     */
    public void checkAutoPlay() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(netChangeReceiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(heightUpdateReceiver);
    }

    /**
     * The host receives every player callback sent by this fragment; with null, the calls are
     * skipped.
     */
    public void setListener(PlayerCallback playerHost) {
        this.playerHost = playerHost;
    }

    /**
     * Returns early in landscape, while a request is pending, or when nothing is chosen. When
     * suspended, or when the item is off screen, it sends onPlayingItemHidden and clears itemShown,
     * so the next visible pass attaches the cover again.
     */
    public void playVisibleItem() {
        if (landscape || requestPending || playingPosition == -1) {
            return;
        }

        if (suspended) {
            if (playerHost != null) {
                playerHost.onPlayingItemHidden();
                itemShown = false;
            }
            return;
        }

        if (playerHost != null&& !suspended) {
            // Layout manager child indexes count from the first visible item, so playingPosition
            // is offset by it; e.g. playingPosition 12 with first visible 10 reads child 2.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int currentPosition = playingPosition - firstVisibleItem;
            if (currentPosition < 0 || layoutManager.getChildAt(currentPosition) == null) {
                // While layoutPassing is set by the post-rotation layout callback, a missing child
                // does not send onPlayingItemHidden.
                if (!layoutPassing) {
                    playerHost.onPlayingItemHidden();
                    itemShown = false;
                }
                return;
            }

            View itemView = layoutManager.getChildAt(currentPosition);
            float visibleRatio = getVisibleRatio(itemView);
            // reloadOnShow, set by playNext, keeps a just-chosen item that has not yet reached the
            // band from being reported hidden.
            if (visibleRatio <= 0) {
                if (!reloadOnShow && playerHost != null) {
                    playerHost.onPlayingItemHidden();
                    itemShown = false;
                }
                return;
            }
            // The container found by coverId becomes the player's view, at the cover size computed
            // in initListeners.
            ViewGroup videoView = (ViewGroup) itemView.findViewById(coverId);
            if (!itemShown) {
                reloadOnShow = false;
                playerHost.onLayoutChanged(videoView, coverWidth, coverHeight);
                // A play waiting from playNext starts only after the cover is attached, with no
                // prior item, manual false and fullscreenMode true.
                if (pendingPlay) {
                    pendingPlay = false;
                    startPlay(-1, playingPosition, false, false, true);
                }
                itemShown = true;
            }
        }
    }

    /**
     * Returns only 0 or 1. E.g. band 60..1920 and coverHeight 573: a cover top of 1800 gives 1,
     * while a top of -700 puts the bottom at -127 and gives 0. A null view or one without the
     * coverId child gives 0.
     */
    public float getVisibleRatio(View view) {

        if (view == null) {
            return 0;
        }
        View imageCover = view.findViewById(coverId);
        if (imageCover == null) {
            return 0;
        }
        int[] imageLocationCover = new int[2];
        imageCover.getLocationInWindow(imageLocationCover);

        // visible when the cover's top or bottom edge lies between screenTop and screenBottom
        if ((screenTop <= imageLocationCover[1] && imageLocationCover[1] <= screenBottom) || (screenTop <= imageLocationCover[1] + coverHeight && imageLocationCover[1] + coverHeight <= screenBottom)) {
            return 1;
        }
        return 0;
    }

    /**
     * Receives getCurrentData() in playNext; false stops the move to the next item.
     */
    public abstract boolean isPlayable(Object data);

    /**
     * A null result makes startPlay stop without telling playerHost of a selection; prior is
     * already converted to a data position when not -1.
     */
    public abstract PlayDetailData createPlayInfo(int prior, int current, boolean manual, boolean callListener, boolean fullscreenMode);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig);
    }

    /**
     * Does nothing without an adapter or a chosen item. Landscape sets landscape, which blocks
     * playVisibleItem, and hands the player to landscape only if the cover was attached. Portrait
     * tells the host at once but re-attaches the cover only after the next layout.
     */
    public void onOrientationChanged(Configuration newConfig) {
        if (adapter == null) {
            return;
        }
        if (playingPosition == -1) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            if (playerHost != null && itemShown) {
                playerHost.onRotatedToLandscape();
                itemShown = false;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (playerHost != null) {
                playerHost.onRotatedToPortrait();
            }
            if (recyclerView == null) {
                return;
            }
            // A far jump still waiting for its follow-up scroll is settled here with a direct
            // scrollToPosition, and the flag is cleared so onRecyclerScrolled does not repeat it.
            if (scrollPending) {
                scrollPending = false;
                recyclerView.scrollToPosition(playingPosition);
            }
            // The listener removes itself, so it runs once, after the list has its portrait size;
            // layoutPassing keeps an item not yet laid out from being reported hidden during that
            // pass.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layoutPassing = true;
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    landscape = false;
                    playVisibleItem();
                    layoutPassing = false;
                }
            });
        }
    }

    /**
     * Clears the choice and its row highlight; the row refresh is skipped when the data position
     * is past the adapter end, and any exception still leaves playingPosition at -1.
     */
    public void resetPlay() {
        try {
            itemShown = false;
            landscape = false;
            requestPending = false;
            if (adapter != null && playingPosition != -1) {
                if (adapter instanceof BasePlayRecyclerAdapter) {
                    ((BasePlayRecyclerAdapter) adapter).setPlayPosition(-1);
                }
                int position = toDataPosition(playingPosition);
                if (position < adapter.getItemCount()) {
                    adapter.refreshItem(position);
                }
            }

            playingPosition = -1;
        } catch (Exception e) {
            playingPosition = -1;
        }
    }

    /**
     * Picks by where toPosition lies. At or above the first visible row it jumps there 10px from
     * the top. When fully visible it only attaches. When partly visible below it animates, and
     * further down it jumps near the bottom and sets scrollPending. Positions outside the item
     * count are ignored.
     */
    public void scrollToItem(int toPosition) {
        try {
            if (toPosition < 0 || toPosition >= layoutManager.getItemCount()) {
                return;
            }
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

            if (toPosition <= firstItem) {
                layoutManager.scrollToPositionWithOffset(toPosition, 10);
            } else if (toPosition >= firstCompletelyVisiblePosition && toPosition <= lastCompletelyVisiblePosition) {
                playVisibleItem();
            } else if (toPosition <= lastItem) {
                // The scroll brings the item's bottom to the band's bottom; e.g. band 60..1920
                // (1860 high) and an item 600 high at top 1500 give visibleHeight 1260 and a
                // scroll of 240.
                int visibleHeight = screenBottom - screenTop;
                int currentPosition = toPosition - firstItem;
                View itemView = recyclerView.getChildAt(currentPosition);
                // The larger of the measured and laid-out heights is used.
                int[] bounds = ViewUtils.getMeasuredSize(itemView);
                if (bounds[1] < itemView.getHeight()) {
                    bounds[1] = itemView.getHeight();
                }
                int itemHeight = bounds[1];
                visibleHeight = visibleHeight - itemHeight;

                int top = itemView.getTop();

                scrollOffset = 0;
                // An attach is tried once before the animation begins.
                playVisibleItem();
                ValueAnimator animator = ObjectAnimator.ofInt(0, top - visibleHeight);
                animator.setDuration(500L);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        // The animator gives a running total, so only the change since the last
                        // frame is scrolled; e.g. values 0, 80, 240 scroll by 80, then 160.
                        int offset = (Integer) animation.getAnimatedValue() - scrollOffset;
                        scrollOffset = scrollOffset + offset;
                        recyclerView.scrollBy(0, offset);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        onAutoScrollStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The end of the animation is treated as the list going idle, then the end
                        // hook runs.
                        onScrollIdle();
                        onAutoScrollEnd();
                    }
                });
                animator.start();
            } else {
                // The item is placed visibleHeight - 100 px from the top, e.g. 1860 gives 1760;
                // scrollPending makes the next scroll callback run scrollToItem again.
                int visibleHeight = screenBottom - screenTop;
                visibleHeight -= 100;
                layoutManager.scrollToPositionWithOffset(toPosition, visibleHeight);
                scrollPending = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty hooks around the animated scroll in scrollToItem.
     */
    public void onAutoScrollStart() {

    }

    public void onAutoScrollEnd() {

    }

    /**
     * Calls this class's onPlayUnavailable hook, not playerHost's, and only when an item is chosen
     * and no request is pending.
     */
    public void playNextIfNeeded() {
        if (playingPosition != -1 && !requestPending) {
            onPlayUnavailable();
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Passes the same flag to setLoadMoreEnable and to refreshLayout.c; with no refreshLayout the
     * call is ignored.
     */
    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        if (enabled) {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        } else {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        }
    }

    /**
     * The previous item's highlight is cleared before any check, so every exit below leaves it
     * refreshed. Each failure reports onPlayUnavailable to playerHost. findNextPosition returns -1
     * here, so this class alone always stops at that check.
     */
    public void playNext(boolean autoLoad) {
        if (adapter == null) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }
        if (adapter != null && playingPosition != -1) {
            if (adapter instanceof BasePlayRecyclerAdapter) {
                ((BasePlayRecyclerAdapter) adapter).setPlayPosition(-1);
            }
            int position = toDataPosition(playingPosition);
            adapter.refreshItem(position);
        }

        if (requestPending) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }

        // Without more data only an autoLoad call goes on.
        if (!hasMoreData() && !autoLoad) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }

        // playingPosition is overwritten before the checks below, so any later exit leaves it at
        // the new value, including -1.
        playingPosition = findNextPosition();

        if (playingPosition == -1) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }

        int position = toDataPosition(playingPosition);
        if (position >= adapter.getItemCount()) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }

        if (!isPlayable(getCurrentData())) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }

        // From here the item waits to play: reloadOnShow keeps it from being reported hidden and
        // pendingPlay lets playVisibleItem start it once its cover attaches.
        reloadOnShow = true;
        pendingPlay = true;
        boolean shouldDoScroll = true;
        // If the cover was attached, or the screen is landscape, the flags are reset so the next
        // pass attaches again; in landscape play starts right away, manual and fullscreen, without
        // waiting for a cover.
        if (itemShown || landscape) {
            itemShown = false;
            requestPending = false;
            if (landscape) {
                pendingPlay = false;
                startPlay(-1, playingPosition, true, false, true);
            }
        } else {
            // In portrait the scroll is skipped when the item is not laid out, or when its cover
            // is laid out but outside the band.
            final int firstItem = layoutManager.findFirstVisibleItemPosition();
            final int currentPosition = playingPosition - firstItem;
            if (currentPosition < 0 || layoutManager.getChildAt(currentPosition) == null) {
                shouldDoScroll = false;
            } else {
                View itemView = layoutManager.getChildAt(currentPosition);
                View videoFragment = itemView.findViewById(coverId);
                if (videoFragment != null && !(getVisibleRatio(itemView) > 0)) {
                    shouldDoScroll = false;
                }
            }
        }

        if (shouldDoScroll) {
            scrollToItem(playingPosition);
        }
    }

    /**
     * Empty hook reached from playNextIfNeeded after play info is loaded.
     */
    public void onPlayUnavailable() {

    }

    /**
     * Its result becomes playingPosition, a layout position; -1 ends playNext.
     */
    public int findNextPosition() {
        return -1;
    }

    /**
     * Shorthand for startPlay with manual, callListener and fullscreenMode all false.
     */
    protected void playItemAt(int priorPosition, int currentPosition) {
        startPlay(priorPosition, currentPosition, false, false, false);
    }

    /**
     * Needs a resumed fragment and an adapter, otherwise the whole choice is reset. It calls
     * ActivityCleaner.closeOtherActivities, records currentPosition and clears the prior row's
     * highlight, then builds play info. An index past the adapter end reports onPlayUnavailable
     * after playingPosition has already changed.
     */
    protected void startPlay(int priorPosition, final int currentPosition, final boolean manual, boolean callListener, boolean fullscreenMode) {
        if (!resumed || adapter == null) {
            resetPlay();
            return;
        }
        ActivityCleaner.closeOtherActivities(getActivity());
        playingPosition = currentPosition;
        this.itemShown = false;
        requestPending = false;
        if (this.playerHost != null) {
            this.playerHost.onFullscreenChanged(fullscreenMode);
        }

        int position = toDataPosition(playingPosition);
        if (position > adapter.getItemCount() - 1) {
            if (playerHost != null) {
                playerHost.onPlayUnavailable();
            }
            return;
        }

        // priorPosition is converted to a data position here, and that value is what
        // createPlayInfo receives.
        if (adapter != null && priorPosition != -1) {
            if (adapter instanceof BasePlayRecyclerAdapter) {
                ((BasePlayRecyclerAdapter) (adapter)).setPlayPosition(-1);
            }
            priorPosition = toDataPosition(priorPosition);
            adapter.refreshItem(priorPosition);
        }

        PlayDetailData playInfo = createPlayInfo(priorPosition, currentPosition, manual, callListener, fullscreenMode);
        if (playInfo == null) {
            return;
        }
        // The video url is passed on as autoPlay; onPlayInfoLoaded treats "1" as the signal to
        // prepare.
        String autoPlay = playInfo.getVideoUrl();
        onPlayInfoLoaded(playInfo, autoPlay, manual);
    }

    /**
     * Tells the host which video was chosen. Then it either marks a request pending and calls
     * onPrepared, when autoPlay is "1", or for non-manual starts tries to attach the cover at
     * once. playNextIfNeeded runs last and does nothing while requestPending is set.
     */
    protected void onPlayInfoLoaded(final PlayDetailData playInfo, String autoPlay, boolean manual) {
        if (this.playerHost != null) {
            this.playerHost.onVideoSelected(playInfo, getTargetPosition());
        }
        if (!TextUtils.isEmpty(autoPlay) && autoPlay.equals("1")) {
            itemShown = false;
            landscape = false;
            requestPending = true;
            if (this.playerHost != null) {
                this.playerHost.onPrepared();
            }
        } else {
            requestPending = false;
            if (!manual) {
                playVisibleItem();
            }
        }

        playNextIfNeeded();
    }

    /**
     * Default -1 is passed to onVideoSelected.
     */
    protected int getTargetPosition() {
        return -1;
    }

    /**
     * Default null is what isPlayable receives in playNext.
     */
    public Object getCurrentData() {
        return null;
    }

    /**
     * When false, playNext stops unless called with autoLoad.
     */
    public abstract boolean hasMoreData();

    /**
     * Blocks pull-to-refresh while a hosting BaseListPlayAty reports a prepared player or a touch
     * on the player; other hosts use the default check.
     */
    public abstract class RefreshCheckHandler extends PtrDefaultHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            Context context = getContext();
            if (context instanceof BaseListPlayAty) {
                BaseListPlayAty plsyActivity = (BaseListPlayAty) context;
                if (plsyActivity.isPlayerPrepared()) {
                    return false;
                }
                if (plsyActivity.isTouchOnPlayer()) {
                    return false;
                }
            }
            return super.checkCanDoRefresh(frame, content, header);
        }
    }
}
