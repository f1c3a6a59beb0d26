/*
 * Shows a horizontal list of recommended users inside a video detail page, using the recyclerView
 * and adapter fields inherited from RecommendColumnListHolder. setUserInfos fills the adapter and
 * fades the row in. getExpItemsInfo turns the visible range into exposure log entries tagged with
 * the log area and node ids, and fadeOut dims the row before notifying the caller's animator
 * listener. Events from the inner list and the close button are re-sent to this holder's own
 * listener with the holder's adapter position. setListener only reaches the inner adapter once
 * initViews has created it.
 */
package com.mobile.videonews.li.video.adapter.detail.holder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.li.mobilelog.bean.info.ExpItemsInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemPositionInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.follow.holder.RecommendColumnListHolder;
import com.mobile.videonews.li.video.adapter.subscribe.SubscribeColumnAdapter;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:横向详情推荐用户Holder
 */
public class VerDetailRelateNodesHolder extends RecommendColumnListHolder implements View.OnClickListener, BaseRecyclerHolder.ItemEventListener {
    private ImageButton closeButton;
    /**
     * Event code sent to the outer listener when the close button is tapped.
     */
    public static final int CLOSE_ITEM_ID = 10001;
    private String logAreaId = "";
    private String logPageName;
    private String logSource;
    private List<UserInfo> userInfos;
    /**
     * Node id placed in the exposure AreaInfo; setLogParamsWithNode replaces this default.
     */
    private String logNodeId = StatCode.CODE_200003;

    public VerDetailRelateNodesHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {
        // 初始化布局
        recyclerView = (RecyclerHoriaontalView) itemView.findViewById(R.id.recycler_frag_subscribe_hot_item);
        adapter = new SubscribeColumnAdapter(getContext(), false);
        closeButton = (ImageButton) itemView.findViewById(R.id.imgbtn_relate_nodes_close);

    }

    @Override
    public void initRefresh() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void setListener(ItemEventListener listener) {
        super.setListener(listener);
        if(adapter != null){
            // Registering this holder on the inner adapter lets onItemEvent add the holder's own
            // position before passing inner events on.
            adapter.setItemClickListener((ItemEventListener) this);
        }
    }

    @Override
    public void onScrollIdle(RecyclerView recyclerView1, int lastPosition) {
        // Any Exception thrown by the parent's idle handling is printed and not rethrown.
        try {
            super.onScrollIdle(recyclerView1, lastPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExpItemsInfo getExpItemsInfo() {
        if (recyclerView == null) {
            return null;
        }

        // The layout manager must be a RecyclerLayoutManager, or this cast fails.
        RecyclerLayoutManager linearLayoutManager = (RecyclerLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        List<ItemInfo> itemInfos = null;
        AreaInfo areaInfo = null;
        // Visible positions are -1 when nothing is laid out, and the upper bound keeps get(i)
        // inside the item list. If either check fails, areaInfo stays null and the method returns
        // null.
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0 && lastVisibleItemPosition < adapter.getItemCount()) {

            areaInfo = new AreaInfo(logAreaId, logNodeId);
            itemInfos = new ArrayList<>();

            // For example, with 8 users and positions 2 to 4 visible, the loop yields three
            // entries, each with count "8", at positions "3", "4" and "5". The count and the
            // 1-based position are also written back onto each UserInfo.
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                UserInfo bean = (UserInfo) adapter.getItems().get(i);
                bean.setLogCount(adapter.getItemCount());
                bean.setLogPosition(i + 1);
                ItemPositionInfo positionInfo = new ItemPositionInfo(bean.getLogCount() + "", bean.getLogPosition() + "");
                ItemInfo info = new ItemInfo(logAreaId, bean.getUserId(), "1003", positionInfo);
                itemInfos.add(info);

            }
        }

        return areaInfo == null ? null : new ExpItemsInfo(areaInfo, itemInfos);
    }

    public void setBean(VerRecyclerItemBean bean) {
        // A non-null bean replaces the users. A null bean keeps the current items and only
        // refreshes them when some exist.
        if (bean != null) {
            setUserInfos(bean.getUserInfos(), null);
        } else if (adapter.getItemCount() > 0) {
            adapter.notifyDataChanged();
        }
    }

    public void setUserInfos(List<UserInfo> userInfos, String orderId) {
        // A null or empty list leaves the previous users in place and only refreshes them. A
        // non-empty list is stored, handed to the adapter and faded in.
        if (userInfos != null && userInfos.size() > 0) {
            this.userInfos = userInfos;
            adapter.setItems((List) userInfos);
            adapter.notifyDataChanged();
            fadeIn();
        } else if (adapter.getItemCount() > 0) {
            adapter.notifyDataChanged();
        }
    }


    public void setLogParams(String logAreaId, String logPageName, String logSource) {

        this.logAreaId = logAreaId;
        this.logPageName = logPageName;
        this.logSource = logSource;
    }

    public void setLogParamsWithNode(String logAreaId, String logPageName, String logSource,
                                     String logNodeId) {

        this.logAreaId = logAreaId;
        this.logPageName = logPageName;
        this.logSource = logSource;
        this.logNodeId = logNodeId;
    }

    public void fadeIn() {
        if (itemView == null) {
            return;
        }
        // Alpha jumps to 0.2 and then animates to 1 over 200 ms.
        itemView.setAlpha(0.2f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 1f);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    public void fadeOut(AnimatorListenerAdapter animatorListenerAdapter) {
        if (itemView == null) {
            // With no item view, the listener's onAnimationEnd is called at once with a null
            // animator, so callers that continue in that callback still proceed.
            animatorListenerAdapter.onAnimationEnd(null);
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(itemView, "alpha", 0.2f);
        objectAnimator.setDuration(200);
        objectAnimator.addListener(animatorListenerAdapter);
        objectAnimator.start();

    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set. Otherwise
        // ViewDelayUtils.disableViewTemporarily is applied to the button, and CLOSE_ITEM_ID is
        // sent with this holder's position and a status of 0.
        if (listener != null && v.getId() == R.id.imgbtn_relate_nodes_close) {
            ViewDelayUtils.disableViewTemporarily(v);
            listener.onItemEvent(CLOSE_ITEM_ID, getAdapterPosition(), 0, v);
        }
    }

    // 以本项位置转发，内部列表位置作为第三个参数
    @Override
    public void onItemEvent(int eventCode, int position, int status, View view) {
        if (listener == null) {
            return;
        }
        // The inner event's status argument is not passed on.
        listener.onItemEvent(eventCode, getAdapterPosition(), position, view);
    }

    @Override
    public void onReachStart() {
        if(listener == null){
            return;
        }
        listener.onReachStart();
    }
}
