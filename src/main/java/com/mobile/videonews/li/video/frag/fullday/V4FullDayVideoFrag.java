/*
 * Shows a day's videos in a recycler list on top of V4BasePlayFragment, with data fed by a
 * FullDayListPresenter into onListData. When the arguments carry "FirstContId", the first page is
 * searched for the card type 1 item with that content id. The list scrolls that row to about the
 * middle of the screen, and on Wi-Fi an aspect ratio "0" video starts playing after 500 ms. While
 * the list scrolls, the time label of card type 10000 items fades the host V4FullDayVideoListAty
 * title and swaps its text; on idle the title goes back to full alpha. An RxBus "AD_IS_READY"
 * event refreshes ad cards whose location id matches the ready ad.
 */
package com.mobile.videonews.li.video.frag.fullday;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.fullday.V4FullDayVideoListAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.fullday.V4FullDayVideoAdapter;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.fullday.FullDayListPresenter;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.NetworkUtils;

import java.util.List;

/**
 * 一天24小时视频列表Fragment
 */
public class V4FullDayVideoFrag extends V4BasePlayFragment {

    /**
     * Data index of the row to locate, -1 when none; it is set back to -1 only after the delayed
     * autoplay runs.
     */
    private int targetPosition = -1;
    /**
     * Content id to locate, read in initListeners; set to "" once located so later pages do not
     * scroll again.
     */
    private String firstContId;
    private FullDayListPresenter fullDayPresenter;

    /**
     * Cached in initListeners and used by the centring offset in onListData.
     */
    private int statusBarHeight;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createPlayAdapter();
    }

    public V4BasePlayAdapter createPlayAdapter() {
        return new V4FullDayVideoAdapter();
    }


    @Override
    public void initListeners() {
        super.initListeners();
        Bundle data = this.getArguments();
        if (null != data) {
            firstContId = data.getString("FirstContId");
        }
        // The list is padded by 56dp plus the status bar, and screenTop is set to the same sum so
        // play-area checks start below that bar.
        ViewUtils.setPaddingTopWithStatusBar(refreshLayout, 56f);
        statusBarHeight = ViewUtils.getStatusBarHeight();
        screenTop = ScreenUtils.dp2px(56) + statusBarHeight;
    }

    @Override
    public void initData() {
        super.initData();
        setCoverId(R.id.rl_item_video_list_video);
        // The presenter goes into the inherited field; the cast copy is kept only to call
        // showProgress, with loading on but no progress view.
        presenter = new FullDayListPresenter(getActivity(), this);
        fullDayPresenter = (FullDayListPresenter) presenter;
        presenter.setLoading(true);
        fullDayPresenter.showProgress(false);

    }

    @Override
    public int getItemSpanSize(int position) {
        // Under a grid layout, card type 0 items span the whole row; every other item uses the
        // base span.
        if (layoutManager instanceof GridLayoutManager) {

            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            if (adapter.getItem(position) instanceof ItemDataBean && ((ItemDataBean) adapter.getItem(position)).getCardType() == 0) {
                return gridLayoutManager.getSpanCount();
            }
        }
        return super.getItemSpanSize(position);
    }

    @Override
    public void onItemEvent(int action, int groupPos, int childPos, View v) {
        // Item events on card type 10000 rows are dropped; the size check comes first so getItem
        // is never called past the end.
        if (null != adapter && adapter.getItemCount() > groupPos && (adapter.getItem(groupPos) instanceof ItemDataBean) && ((ItemDataBean) adapter.getItem(groupPos)).getCardType
                () == 10000) {
            return;
        } else {
            super.onItemEvent(action, groupPos, childPos, v);
        }
    }

    /**
     * 数据已加载显示
     */
    @Override
    public void onListData(List<Object> dataList, boolean isFromCache, boolean isFirstPage, boolean hasMoreData) {
        super.onListData(dataList, isFromCache, isFirstPage, hasMoreData);
        // Only on the first page with a pending id: the first card type 1 item whose ListContInfo
        // id matches is taken, and later matches are ignored.
        if (isFirstPage && !TextUtils.isEmpty(firstContId)) {
            // 是从其他界面跳转过来的
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof ItemDataBean) {
                    ItemDataBean dataBean = (ItemDataBean) adapter.getItem(i);
                    if (dataBean.getCardType() == 1) {
                        String currentId = ((ListContInfo) dataBean.getObject()).getContId();
                        if (currentId.equals(firstContId)) {
                            targetPosition = i;
                            break;
                        }
                    }
                }
            }
        }
        if (isFirstPage) {
            updateTitle(0);
        }

        if (targetPosition != -1 && !TextUtils.isEmpty(firstContId)) {
            // 开始定位
            firstContId = "";

            // The video is 16:9 of the screen width less 20dp; for example, a 1080 px width at
            // density 3 gives (1080 - 60) * 9 / 16 = 573 px, since integer division drops the
            // fraction.
            int videoHeight = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(20)) * 9 / 16;
            // 屏幕高度 减去 视频的高度 除以2
            int offsetTop = (ScreenUtils.getScreenHeight() - (videoHeight + statusBarHeight + ScreenUtils.dp2px(141))) / 2;

            // The layout manager takes adapter positions, so the data index goes through
            // toAdapterPosition; updateTitle and getItem keep the data index.
            layoutManager.scrollToPositionWithOffset(toAdapterPosition(targetPosition), offsetTop);
            updateTitle(targetPosition);
            ItemDataBean item = (ItemDataBean) adapter.getItem(targetPosition);
            if (item.getCardType() == 1 && NetworkUtils.isWifiConnected(getActivity())) {
                ListContInfo video = (ListContInfo) item.getObject();
                if (CommonUtils.isVideoCardType((Object) video) && video.getAspectRatio().equals("0")) {
                    // The 500 ms delay gives the requested scroll time to be laid out before
                    // startPlay targets that row.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlay(playingPosition, V4FullDayVideoFrag.this.toAdapterPosition(targetPosition), false, false, true);
                            targetPosition = -1;
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle(int position) {

        // Out-of-range positions are ignored; for example, the groupPos - 1 of -1 that
        // onRecyclerScrolled can pass while at the top.
        if (position > adapter.getItemCount() - 1) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (getActivity() instanceof V4FullDayVideoListAty) {
            ItemDataBean dataBean = (ItemDataBean) adapter.getItem(position);
            String title = "";
            // Video cards (types 1 and 15) show the publish time as the title; other cards show
            // their own title, with null shown as "".
            if (dataBean.getCardType() == 1 ||
                    dataBean.getCardType() == 15) {

                ListContInfo info = (ListContInfo) dataBean.getObject();
                ((V4FullDayVideoListAty) getActivity()).updateTitleText(info.getPubTime());
            } else {
                title = dataBean.getTitle();

                if (null == title) {
                    title = "";
                }
                ((V4FullDayVideoListAty) getActivity()).updateTitleText(title);
            }


        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        if (adapter.getItemCount() == 0) {
            return;
        }
        // The group is the first visible data row; its view is taken as child 0 of the layout
        // manager.
        int pos = layoutManager.findFirstVisibleItemPosition();
        int groupPos = toDataPosition(pos);
        View itemView = layoutManager.getChildAt(0);
        if (groupPos >= 0 && groupPos < adapter.getItemCount()) {
            if (((ItemDataBean) adapter.getItem(groupPos)).getCardType() == 10000) {

                TextView tvTime = (TextView) itemView.findViewById(R.id.tv_item_video_list_video_time);
                if (null != tvTime) {
                    float percent = ViewUtils.getVisiblePercentByHeight(tvTime);
                    // The checks against 50 treat percent as 0 to 100; percent2 maps it to -1..1
                    // and is negated below 50, so alpha is |percent - 50| / 50. For example, 80
                    // gives 0.6 and 20 gives 0.6, with zero at 50.
                    float percent2 = (percent - 50) / 50;
                    // Scrolling down past the halfway point shows this group's title; scrolling up
                    // while at least half is visible shows the previous group's title.
                    if (dy > 0) {
                        if (getActivity() instanceof V4FullDayVideoListAty) {
                            if (percent >= 50) {
                                ((V4FullDayVideoListAty) getActivity()).setTitleAlpha(percent2);

                            } else {
                                ((V4FullDayVideoListAty) getActivity()).setTitleAlpha(-percent2);
                                updateTitle(groupPos);

                            }
                        }
                    } else {
                        if (getActivity() instanceof V4FullDayVideoListAty) {
                            if (percent < 50) {
                                ((V4FullDayVideoListAty) getActivity()).setTitleAlpha(-percent2);

                            } else {
                                updateTitle(groupPos - 1);
                                ((V4FullDayVideoListAty) getActivity()).setTitleAlpha(percent2);
                            }
                        }
                    }
                } else if (getActivity() instanceof V4FullDayVideoListAty) {
                    ((V4FullDayVideoListAty) getActivity()).setTitleAlpha(1.0f);
                }

            }
        }
    }

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        // Once scrolling stops, the title follows the first visible row at full alpha, and the
        // host is told the list is idle.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (adapter.getItemCount() == 0) {
                return;
            }
            updateTitle(toDataPosition(layoutManager.findFirstVisibleItemPosition()));
            if (getActivity() instanceof V4FullDayVideoListAty) {
                ((V4FullDayVideoListAty) getActivity()).setTitleAlpha(1.0f);
                ((V4FullDayVideoListAty) getActivity()).onListScrollIdle();
            }
        }
    }


    @Override
    protected String getPageTag() {
        return StatCode.CODE_117003;
    }


    @Subscribe(tags = {@Tag("AD_IS_READY")})
    public void rxBusADIsReady(Object result) {
        Logger.e(tag, "rxBusADIsReady");
        if (null == adapter) {
            return;
        }
        final ADCacheBaseBean adCacheBaseBean = (ADCacheBaseBean) result;
        // Only events keyed "ADCacheFullDay" apply; every type 4 ADBean card whose location id
        // equals the event's cId is refreshed, not just the first.
        if (adCacheBaseBean.getAdKey().equals("ADCacheFullDay") && adapter.getItemCount() > 0) {

            for (int i = 0; i < adapter.getItemCount(); i++) {
                ItemDataBean dataBean = (ItemDataBean) adapter.getItem(i);
                if (dataBean.getCardType() != 4 || dataBean.getObject() == null) {
                    continue;
                }
                if (!(dataBean.getObject() instanceof ADBean)) {
                    continue;
                }
                if (TextUtils.isEmpty(adCacheBaseBean.getcId())) {
                    continue;
                }
                ADBean adBean = (ADBean) dataBean.getObject();

                if (null == adBean.getAdLocInfo() || TextUtils.isEmpty(adBean.getAdLocInfo().getLid())) {
                    continue;
                }

                String lid = adBean.getAdLocInfo().getLid();
                if (lid.equals(adCacheBaseBean.getcId())) {
                    adapter.refreshItem(i);
                }
            }
        }
    }
}
