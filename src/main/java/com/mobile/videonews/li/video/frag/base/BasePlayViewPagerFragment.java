/*
 * Base for a paged list fragment in which one RecyclerView item, at playPosition, holds a player
 * container found by itemViewId. reportPlayPosition tells a PlayStateListener whether that
 * container is shown, moved or hidden, with its window location and the size in itemWidth and
 * itemHeight. The flags reported, stopped, fullScreen and invisible, together with playPosition,
 * decide which callback is sent. The location array is shared by reportPlayPosition,
 * refreshLocation and the return to portrait. The class also holds the page's loading, empty-state
 * and load-more hooks.
 */
package com.mobile.videonews.li.video.frag.base;

import android.content.res.Configuration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chanven.lib.cptr.PtrClassicDefaultHeader;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mobile.videonews.li.video.d.PlayStateListener;
import com.mobile.videonews.li.video.net.http.request.RequestHandle;
import com.mobile.videonews.li.video.widget.LiRefreshView;

public abstract class BasePlayViewPagerFragment extends BaseViewPagerRefreshFragment implements PtrClassicDefaultHeader.a_2 {

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public PtrClassicFrameLayout refreshLayout;
    public PlayStateListener playListener;
    /**
     * -1 means no item plays. reportPlayPosition and onConfigurationChanged then return at once,
     * and reset sets it back to -1.
     */
    public int playPosition = -1;
    public String loadMoreUrl = "";
    public boolean autoPlay = false;


    /**
     * Chooses between onPlayViewShown (false) and onPlayViewMoved (true). It is set by the first
     * shown report and on return to portrait. Only going landscape and reset clear it, not a
     * hidden report.
     */
    protected boolean reported;
    protected boolean stopped;
    protected boolean fullScreen;

    protected boolean pendingScroll;

    protected RequestHandle player;
    protected int visibleTop;// RV的可见区域顶部
    protected int visibleBottom;// RV的可见区域底部
    protected int itemWidth;// 单个播放器的宽度
    protected int itemHeight;// 单个播放器的高度

    private int itemViewId;// 视频播放器的容器View id

    /**
     * Last window position of the player container, x then y. The portrait branch of
     * onConfigurationChanged re-sends it.
     */
    protected int[] location = new int[2];

    protected com.chanven.lib.cptr.b.a_2 refreshHandler;

    protected boolean invisible;


    public void setPlayListener(PlayStateListener listener) {
        this.playListener = listener;
    }

    /** How far the refresh (no-data) view is moved down, below a header laid over the list. */
    public int refreshViewTranY;
    /** The view showing the page's empty and failed states: the refresh view. */
    public View noDataView;

    @Override
    public void setupBaseView() {
        super.setupBaseView();
        noDataView = refreshView;
    }

    public void setRefreshViewTranY(int tranY) {
        refreshViewTranY = tranY;
    }

    /** The list is empty: the no-data view shows the picture and the text. */
    public void showNoData(int drawableId, int textId) {
        if (refreshView != null) {
            refreshView.showInfo(drawableId, textId);
        }
    }

    /** Loads the list's first page, with the loading view if asked. */
    public void startLoading(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        refreshData();
    }

    /** Hooks: the list's first page and its next page; lists that load override them. */
    public void refreshData() {
    }

    public void loadMoreData() {
    }

    /** A tap on the failed or empty page. */
    public void setReloadListener(LiRefreshView.RefreshListener listener) {
        setReloadClick(listener);
    }
    /**
     * Nothing is sent while fullscreen, stopped or with no play position. Otherwise the child
     * index is the play position minus the first visible position: play position 5 with position 3
     * first visible gives child 2. A negative index, a missing child or a container outside the
     * visible range sends onPlayViewHidden. A visible container sends its location, as shown the
     * first time and as moved after that.
     */
    public void reportPlayPosition() {
        if (fullScreen || stopped || playPosition == -1) {
            return;
        }

        if (invisible) {
            if (playListener != null) {
                playListener.onPlayViewHidden();
            }

        } else {
            if (playListener != null && !invisible) {
                int viewPosition = playPosition - layoutManager.findFirstVisibleItemPosition();
                if (viewPosition >= 0 && layoutManager.getChildAt(viewPosition) != null) {
                    View itemView = layoutManager.getChildAt(viewPosition);
                    if (getVisibleRatio(itemView) <= 0) {
                        if (playListener != null) {
                            playListener.onPlayViewHidden();
                        }
                    } else {
                        View view = itemView.findViewById(itemViewId);
                        view.getLocationInWindow(location);

                        // report player location info
                        if (reported) {
                            playListener.onPlayViewMoved(location[0], location[1], itemWidth, itemHeight);
                        } else {
                            playListener.onPlayViewShown(location[0], location[1], itemWidth, itemHeight);
                            reported = true;
                        }
                    }
                } else {
                    if (playListener != null) {
                        playListener.onPlayViewHidden();
                    }
                }
            }
        }
    }


    /**
     * Updates the stored location from the playing item's container without telling the listener.
     * The next return to portrait uses it.
     */
    public void refreshLocation(){
        int viewPosition = playPosition - layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.getChildAt(viewPosition);
        if (viewPosition >= 0 && itemView != null) {
            View view = itemView.findViewById(itemViewId);
            if(view != null){
                view.getLocationInWindow(location);
            }
        }
    }


    /**
     * Returns the player container of the laid-out child for an adapter position, or null when
     * that position has no child.
     */
    public View getItemView(int position) {
        View view = layoutManager.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (view != null) {
            return view.findViewById(itemViewId);
        } else {
            return null;
        }
    }

    public void setItemViewId(int itemViewId) {
        this.itemViewId = itemViewId;
    }

    public int getItemViewId() {
        return itemViewId;
    }

    /**
     * 判断itemView中的播放器容器是否在可见区域内（顶部或底部可见返回1，否则返回0）
     */
    public float getVisibleRatio(View itemView) {
        float visibleHeight = 0;
        if (itemView != null) {
            View view = itemView.findViewById(itemViewId);
            if (view != null) {
                int[] itemViewLocation = new int[2];
                view.getLocationInWindow(itemViewLocation);
                // With visibleTop 200, visibleBottom 1800 and itemHeight 400, a top y of 1600
                // gives 1 and a top y of 1900 gives 0. A container taller than the range, top -100
                // with itemHeight 2000, also gives 0 because both ends lie outside.
                if (visibleTop <= itemViewLocation[1] && itemViewLocation[1] <= visibleBottom) {
                    visibleHeight = 1f;
                } else if (visibleTop <= itemViewLocation[1] + itemHeight && itemViewLocation[1] + itemHeight <= visibleBottom) {
                    visibleHeight = 1f;
                }
            }
        }
        return visibleHeight;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playPosition == -1) {
            return;
        }
        // Orientation is read from the resources rather than newConfig. Going landscape marks
        // fullscreen, so reports stop, and sends onEnterLandscape only if the player was shown.
        // Going portrait re-sends onPlayViewShown at the stored location unless playback is
        // stopped.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            fullScreen = true;
            if (playListener != null && reported) {
                playListener.onEnterLandscape();
                reported = false;
            }
        } else if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            fullScreen = false;
            if (playListener != null && !fullScreen && !stopped && playPosition != -1) {
                playListener.onPlayViewShown(location[0], location[1], itemWidth, itemHeight);
                reported = true;
            }
        }
    }


    /**
     * Returns to the no-play state, so reportPlayPosition sends nothing until playPosition is set
     * again. The next report is then a shown one.
     */
    public void reset(){
        this.reported = false;
        this.fullScreen = false;
        this.stopped = false;
        this.playPosition = -1;
    }


    @Override
    public void initListeners() {

        // This fragment takes the refresh header's callbacks; a(int, int) turns each one into a
        // reportPlayPosition call.
        refreshLayout.setmHeaderChangeInterface(this);

        recyclerView.addOnScrollListener(new PlayScrollListener(this));
    }

    public void setLoadMoreUrl(String url){
        loadMoreUrl = url;
        // A null or empty url turns load-more off on the refresh layout; any other url turns it
        // on.
        if(TextUtils.isEmpty(url)){
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        }else{
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an outstanding request and drops the handle, so it is cancelled only once.
        if (player != null) {
            player.cancel();
            player = null;
        }

    }

    @Override
    public void a(int state, int percent) {
        reportPlayPosition();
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
}
