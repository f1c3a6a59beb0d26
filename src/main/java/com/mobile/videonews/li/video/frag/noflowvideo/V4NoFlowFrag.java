/*
 * Lists cached videos supplied by a DownloadListPresenter, auto-plays a card once data arrives and
 * again whenever scrolling settles, and replaces an empty list with a message plus one action
 * button. initData creates the presenter and the clear-confirm dialog; messagePresenter is that
 * same presenter under its concrete type, and the empty-state and autoplay code use it. The scroll
 * callbacks share scrollingDown, userScrolling and bestVisibleItem: scrolling sets userScrolling,
 * idle clears it, and a play scheduled on idle is dropped if the flag is set again before the
 * delay ends. Confirming the dialog deletes the cache, empties the adapter and re-enters
 * onListData so the empty state can be drawn.
 */
package com.mobile.videonews.li.video.frag.noflowvideo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.noflowvideo.V3NormalVideoListAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.noflowvideo.V4NoFlowAdapter;
import com.mobile.videonews.li.video.adapter.noflowvideo.holder.VideoListEndHolder;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.db.download.DownloadDao;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.download.DownloadListPresenter;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;

import java.util.List;

public class V4NoFlowFrag extends V4BasePlayFragment {
    private TextView actionButton;
    private RelativeLayout actionContainer;
    private BottomSelectPopupWindow clearDialog;
    private DownloadListPresenter messagePresenter;
    /**
     * Position 0 is the first label given to the dialog in initData, the confirm string, so only
     * that choice clears the cache; any position returns false.
     */
    BottomSelectPopupWindow.OnItemInterceptListener clearDialogListener = new BottomSelectPopupWindow.OnItemInterceptListener() {
        @Override
        public boolean onItemIntercept(View view, int position) {
            if (position == 0) {
                clearCache();
            }
            return false;
        }

    };

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected String getPageTag() {
        return StatCode.PAGE_NO_FLOW_VIDEO;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The list top sits below a 56 dp bar plus the status bar, and the cover is the full
        // screen width at 16:9 with integer division, so a 1080 px wide screen gives 1080 * 9 / 16
        // = 607 px.
        screenTop = ScreenUtils.dp2px(56) + ViewUtils.getStatusBarHeight();
        coverWidth = ScreenUtils.getScreenWidth();
        coverHeight = coverWidth * 9 / 16;
    }

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setEnablePullToRefresh(false);
        rootView.setBackgroundResource(R.drawable.bg_act_no_flow_video);
        // The inherited presenter field is replaced with a download-list presenter;
        // messagePresenter keeps the typed reference that updateMessageView and the scroll
        // autoplay rely on, and setLoadCache(true) is applied right after it is built.
        presenter = new DownloadListPresenter(getActivity(), this);
        messagePresenter = (DownloadListPresenter) presenter;
        presenter.setLoadCache(true);
        // The dialog items are the confirm and cancel strings in that order, which the position 0
        // check in clearDialogListener depends on; the context is cast to Activity, so the host
        // must be one.
        clearDialog = new BottomSelectPopupWindow((Activity) getContext(), getString(R.string.flow_video_clear_dialog), new String[]{getString(R.string.sure), getString(R.string.cancel)});
        clearDialog.setCancelOnOutside(false);
        clearDialog.setOnItemInterceptListener(clearDialogListener);
        // getCoverId is used later on each visible row to measure how much of its video cover is
        // on screen.
        setCoverId(R.id.rl_item_video_list_video);
        ((V4NoFlowAdapter) adapter).setPlaying(true);
    }

    public V4BasePlayAdapter newAdapter() {
        return new V4NoFlowAdapter();
    }

    @Override
    public void onListData(List<Object> contList, boolean refresh, boolean first, boolean canLoadMore) {
        super.onListData(contList, refresh, first, canLoadMore);
        // With items present, play at adapter position 0 is posted 500 ms later on the recycler
        // view; with none, the empty state is built for a count of 0.
        if (adapter.getItemCount() > 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay(-1, 0, false, true, false);
                }
            }, 500);
        } else {
            updateMessageView(0);
        }
    }

    @Override
    public void onItemEvent(int i, int position, int data, View view) {
        super.onItemEvent(i, position, data, view);
        // Every event goes to the base class first; the list-end card then opens the clear-cache
        // dialog at the bottom, and event code 25 collects the item at that position.
        if (i == VideoListEndHolder.ITEM_TYPE) {
            if (clearDialog != null) {
                clearDialog.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
            }
        } else if (i == 25) {
            collectItem(position);
        }
    }

    private void clearCache() {
        // Marks stored download records of type "1" deleted and removes the auto-video directory,
        // then empties the adapter and reruns onListData with no data, so that with the adapter
        // emptied the item-count check there reaches updateMessageView.
        DownloadDao.getInstance().markDeletedByType("1");
        FileUtils.deleteDirectory(StoragePaths.getAutoVideoDir(MelsaNorApplication.getAppInstance().getApplicationContext()));
        adapter.clearItems();
        onListData(null, false, true, false);
    }

    private void updateMessageView(int dataSize) {
        // The layout tweaks run only when the message text, icon and parent all exist; the button
        // choice below runs either way.
        if (!(messagePresenter.getMessageView().getTv_li_message() == null || messagePresenter.getMessageView().getIv_li_message() == null || messagePresenter.getMessageView().getMessageParent() == null)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messagePresenter.getMessageView().getMessageParent().getLayoutParams();
            // Centres the message horizontally and drops vertical centring, so the top
            // margin decides its height.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = ScreenUtils.dp2px(136);
            messagePresenter.getMessageView().getMessageParent().setLayoutParams(layoutParams);
            ViewUtils.setMargins(messagePresenter.getMessageView().getTv_li_message(), -1, -1, 0, ScreenUtils.dp2px(20));
            ViewUtils.setSize(messagePresenter.getMessageView().getIv_li_message(), ScreenUtils.dp2px(50), ScreenUtils.dp2px(60));
            messagePresenter.getMessageView().getTv_li_message().setGravity(Gravity.CENTER_HORIZONTAL);
            messagePresenter.getMessageView().getTv_li_message().setLineSpacing((float) ScreenUtils.dp2px(6), 1.0f);
        }
        // The button from a previous call is detached before a new one is built, and
        // showActionButton also removes the old container, so repeated calls leave one action
        // area.
        if (actionButton != null) {
            messagePresenter.getContainer().removeView(actionButton);
        }
        // Branches are checked in order: a disabled no-flow setting wins over everything and links
        // to the settings page; otherwise a positive count offers the clear dialog; otherwise
        // previously deleted downloads show the finished message and no deleted downloads show the
        // no-cache message, and both of those link back to the main tab.
        if (!AppSettings.getInstance().isNoFlowEnabled()) {
            messagePresenter.showEmptyMessage(R.drawable.exp_hard, R.string.flow_video_setting_close);
            showActionButton(0, R.string.flow_video_setting, 16, R.color.li_common_yellow_color, 12, 12, 8, R.drawable.arrow_right_yellow, 148, new View.OnClickListener() {
                public void onClick(View view) {
                    IntentNavigator.openSettingPage(V4NoFlowFrag.this.getContext());
                }
            });
        } else if (dataSize > 0) {
            messagePresenter.showEmptyMessage(R.drawable.exp_smile, R.string.flow_video_finish);
            showActionButton(1, R.string.flow_video_clear, 12, R.color.li_secondary_assist_text_color, 16, 18, 10, R.drawable.clear_flow_video, 148, new View.OnClickListener() {
                public void onClick(View view) {
                    if (V4NoFlowFrag.this.clearDialog != null) {
                        V4NoFlowFrag.this.clearDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        } else if (DownloadDao.getInstance().hasDeletedVideos()) {
            messagePresenter.showEmptyMessage(R.drawable.exp_smile, R.string.flow_video_finish);
            showActionButton(0, R.string.flow_video_goto_main, 16, R.color.li_common_yellow_color, 12, 12, 8, R.drawable.arrow_right_yellow, 148, new View.OnClickListener() {
                public void onClick(View view) {
                    RxBus.get().post("GOTO_MAIN_TAB", new Object());
                    V4NoFlowFrag.this.getActivity().finish();
                }
            });
        } else {
            messagePresenter.showEmptyMessage(R.drawable.exp_hard, R.string.flow_video_no_cache);
            showActionButton(0, R.string.flow_video_goto_main, 16, R.color.li_common_yellow_color, 12, 12, 8, R.drawable.arrow_right_yellow, 148, new View.OnClickListener() {
                public void onClick(View view) {
                    RxBus.get().post("GOTO_MAIN_TAB", new Object());
                    V4NoFlowFrag.this.getActivity().finish();
                }
            });
        }
    }

    private void showActionButton(int bottomMargin, int btnText, int btnTextSize, int btnTextColor, int lastextContainerLeft, int textContainerTop, int textContainerRight, int btnImage, int totalHeight, View.OnClickListener onClickListener) {
        // The container is totalHeight dp plus the 40 dp button, e.g. 148 + 40 = 188 dp,
        // bottom-aligned and centred in the presenter's container; the 141 x 40 dp button gets no
        // position rule, so it sits at the container's top, totalHeight dp above the bottom edge.
        int buttonHeight = ScreenUtils.dp2px(40);
        int containerHeight = ScreenUtils.dp2px(totalHeight) + buttonHeight;
        // Removing the previous container first keeps a single action area in the presenter's
        // container across state changes.
        if (actionContainer != null) {
            messagePresenter.getContainer().removeView(actionContainer);
        }
        actionContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, containerHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messagePresenter.getContainer().addView(actionContainer, layoutParams);
        actionButton = new TextView(getContext());
        actionButton.setTextColor(getResources().getColor(btnTextColor));
        actionButton.setTextSize((float) btnTextSize);
        actionButton.setText(btnText);
        actionButton.setBackgroundResource(R.drawable.bg_frame_ffd100);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setOnClickListener(onClickListener);
        actionContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(141), buttonHeight);
        actionContainer.addView(actionButton, layoutParams2);
    }

    public void setDarkMode(boolean isDark) {
        // Only cards wrapping ListContInfo get the dark flag; notifyItemChanged passes payload 1
        // so the adapter can rebind just that card instead of all of them.
        if (adapter != null && recyclerView != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if ((adapter.getItem(i) instanceof ItemDataBean) && (((ItemDataBean) adapter.getItem(i)).getObject() instanceof ListContInfo)) {
                    ((ListContInfo) ((ItemDataBean) adapter.getItem(i)).getObject()).setDarkOn(isDark);
                    adapter.notifyItemChanged(i, 1);
                }
            }
        }
    }

    /**
     * Direction of the last scroll step; it breaks ties when choosing the autoplay card.
     */
    private boolean scrollingDown = true;
    /**
     * 要自动播放的视频位置
     */
    private int bestVisibleItem = -1;

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        // Autoplay is chosen only once scrolling stops, and only when both the first and last
        // visible positions are valid indices of the adapter's items.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            userScrolling = false;
            int f = layoutManager.findFirstVisibleItemPosition();
            int l = layoutManager.findLastVisibleItemPosition();
            if (CommonUtils.isIndexValid(adapter.getItems(), f) && CommonUtils.isIndexValid(adapter.getItems(), l)) {
                bestVisibleItem = -1;
                int maxPercent = 0;
                //计算哪个视频比较适合自动播放
                for (int i = f; i <= l; i++) {
                    // Child views are indexed from the first visible position, so adapter position
                    // i is child i - f.
                    View view = layoutManager.getChildAt(i - f);
                    if (view != null) {
                        View cover = view.findViewById(getCoverId());
                        View title = view.findViewById(R.id.tv_v2_medium_card_title);
                        // The score is the cover's visible percent plus the title's. A higher
                        // score always wins; an equal score wins only while scrolling down, so
                        // with two rows scoring the same a downward scroll picks the lower row and
                        // an upward scroll keeps the upper. Because the maximum starts at 0, a row
                        // scoring 0 is also taken while scrolling down.
                        int pc = ViewUtils.getVisiblePercent(cover) + ViewUtils.getVisiblePercent(title);
                        if (pc > maxPercent) {
                            maxPercent = pc;
                            bestVisibleItem = i;//可见比例高的优先
                        } else if (pc == maxPercent && scrollingDown) {
                            maxPercent = pc;
                            bestVisibleItem = i;//比例相等时，向下滚动优先
                        }
                    }
                }
                // With nothing to play, or the chosen row already playing, the host is told the
                // autoplay was skipped; the cast means the host must be a V3NormalVideoListAty.
                if (bestVisibleItem == -1 || bestVisibleItem == playingPosition) {
                    //没有可以自动播放的，或者已在播放
                    ((V3NormalVideoListAty) getActivity()).onAutoPlaySkipped();
                } else {
                    //自动播放
                    messagePresenter.getMessageView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (userScrolling) {
                                return;
                            }
                            startPlay(-1, bestVisibleItem, false, true, false);
                        }
                    }, 300);
                }
            }
        }
    }

    /**
     * Set by every scroll step and by onPlayerFullScreen, cleared when scrolling goes idle; a
     * pending autoplay checks it before playing.
     */
    private boolean userScrolling = false;

    /**
     * The host's player went full screen. An autoplay still waiting from the last scroll must not
     * switch the video now, so it is dropped the same way a new scroll drops it.
     */
    public void onPlayerFullScreen() {
        userScrolling = true;
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // dy > 0 means the content moved up, i.e. the user scrolled down; dy == 0 counts as not
        // down.
        scrollingDown = dy > 0;
        userScrolling = true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 播放离线视频时不带内容信息
     */
    @Override
    protected PlayData buildPlayerInfo(ItemDataBean itemData) {
        PlayData pi = super.buildPlayerInfo(itemData);
        pi.setContent(null);
        return pi;
    }

    /**
     * 更新设置
     */
    @Subscribe(tags = {
            @Tag("SETTING_NO_FLOW")
    }, thread = EventThread.MAIN_THREAD)
    public void settingNoFlow(Object o) {
        // Only turning the setting on triggers a redraw: the empty state is rebuilt with a count
        // of 0, which now skips the settings branch.
        if (AppSettings.getInstance().isNoFlowEnabled()) {
            updateMessageView(0);
        }
    }
}
