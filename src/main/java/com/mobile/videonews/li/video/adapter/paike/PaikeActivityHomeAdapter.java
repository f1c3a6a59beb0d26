/*
 * Shows a contest's video page as one list that mixes section headers, the user's own videos,
 * other videos and a "more" footer, each built by its own holder type. Unknown view types, and
 * items that are not ItemDataBean, fall back to V4BasePlayAdapter. Binding picks its branch from
 * the item's card type, so each position's card type must match the view type its holder was
 * created for, or the casts fail. headPositions is handed to own-video holders and emptied
 * whenever the items are cleared.
 */
package com.mobile.videonews.li.video.adapter.paike;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeActivityListContHeadHolder;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeListHolder;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeListMyHolder;
import com.mobile.videonews.li.video.adapter.paike.holder.PaikeMoreListHolder;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 赛事视频列表的Adapter
 *
 */

public class PaikeActivityHomeAdapter extends V4BasePlayAdapter {
    //推荐列表的头部
    public final static int TYPE_CHOICE_HEAD = 0x2711;
    //热门列表的头部
    public final static int TYPE_HOT_HEAD = 0x2712;
    //更多的底部
    public final static int TYPE_MORE_FOOT = 0x2713;
    //用户视频列表的头部
    public final static int TYPE_EXTRA_HEAD = 0x2714;
    //赛事详情下要显示的自己的视频
    public final static int TYPE_MY_VIDEO = 0x2715;
    //赛事详情下要显示的视频
    public final static int TYPE_LIST_VIDEO = 0x2716;

    /**
     * Copied into each list holder when the holder is created. It must be set before holders are
     * made, because later changes do not reach holders that already exist; the same holds for
     * activityStatus.
     */
    private int activityId;

    private int activityStatus;

    /**
     * Shared by reference with every PaikeListMyHolder. clearItems empties this same instance
     * instead of replacing it, so existing holders keep seeing the current map.
     */
    private SparseArray<Integer> headPositions = new SparseArray<>();

    /**
     * Only the value "2" lets list-video rows show their award. It is also passed to
     * setExampleLabel when the rank label is filled.
     */
    private String awardMode = "";

    public void setAwardMode(String awardMode) {
        this.awardMode = awardMode;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Own-video rows also receive headPositions, the activity id and the status. The three
        // header kinds share one layout and one holder type.
        if (viewType == TYPE_MY_VIDEO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_activity_cont_my, parent, false);
            holder = new PaikeListMyHolder(v, this, headPositions, activityId, activityStatus);
            ((PaikeListMyHolder) holder).setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_CHOICE_HEAD || viewType == TYPE_HOT_HEAD || viewType == TYPE_EXTRA_HEAD) {
            //获取列表的头部
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_activity_list_cont_head, parent, false);
            holder = new PaikeActivityListContHeadHolder(v);
            return holder;
        } else if (viewType == TYPE_LIST_VIDEO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paike_activity_cont, parent, false);
            holder = new PaikeListHolder(v, this, activityId, activityStatus);
            ((PaikeListHolder) holder).setListener(itemListener);
            return holder;
        } else if (viewType == TYPE_MORE_FOOT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_paike_activity_foot, parent, false);
            holder = new PaikeMoreListHolder(v);
            ((PaikeMoreListHolder) holder).setListener(itemListener);
            return holder;
        }

        return super.onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(getItem(position) instanceof ItemDataBean)) {
            super.onBindItemViewHolder(holder, position);
            return;
        }
        ItemDataBean dataBean = (ItemDataBean) getItem(position);
        // Headers are recognized by holder class, but the title is chosen by card type, because
        // all three header kinds use PaikeActivityListContHeadHolder.
        if (holder instanceof PaikeActivityListContHeadHolder) {
            //设置头部的标题文字
            PaikeActivityListContHeadHolder headHolder = (PaikeActivityListContHeadHolder) holder;
            if (dataBean.getCardType() == TYPE_CHOICE_HEAD) {
                headHolder.titleView.setText(R.string.paike_activity_list_choice);
            } else if (dataBean.getCardType() == TYPE_HOT_HEAD) {
                headHolder.titleView.setText(R.string.paike_activity_list_hot);
            } else {
                // The extra header shows the current user's nickname followed by a fixed suffix,
                // or a fixed fallback title when the application has no user info.
                if (MelsaNorApplication.getInstance().getUserInfo() != null) {
                    headHolder.titleView.setText(MelsaNorApplication.getInstance().getUserInfo().getNickname() + "的视频");
                } else {
                    headHolder.titleView.setText("视频");
                }
            }
            return;
        } else if (dataBean.getCardType() == TYPE_MY_VIDEO) {
            //绑定自己上传的视频
            PaikeListMyHolder holder1 = (PaikeListMyHolder) holder;
            PaikeVideoInfo videoInfo = (PaikeVideoInfo) dataBean.getObject();
            holder1.bind(videoInfo);

            holder1.contView.setVisibility(View.GONE);

            //设置奖励的样例标签，如果为0，需要设置为空白
            if (videoInfo.getQuality().equals("0")) {
                holder1.rankText.setVisibility(View.INVISIBLE);
            } else {
                CommonUtils.setExampleLabelOrAward(holder1.rankText, videoInfo.getQuality(), videoInfo.getRanking());
            }
            //设置现金奖隐藏
            holder1.moneyText.setVisibility(View.INVISIBLE);

            //设置小样奖隐藏
            holder1.awardLayout.setVisibility(View.GONE);
            holder1.awardText.setText("");

            // The layout was hidden and its text cleared just above, so a recycled holder drops an
            // earlier row's award. A non-empty award other than "0", such as "3", makes it visible
            // again.
            if (!TextUtils.isEmpty(videoInfo.getAward()) && !videoInfo.getAward().equals("0")) {
                holder1.awardLayout.setVisibility(View.VISIBLE);
                holder1.awardText.setText(videoInfo.getAward());
            }

            return;
        } else if (dataBean.getCardType() == TYPE_LIST_VIDEO) {
            PaikeListHolder holder1 = (PaikeListHolder) holder;
            PaikeVideoInfo videoInfo = (PaikeVideoInfo) dataBean.getObject();
            holder1.bind(videoInfo);
            holder1.contView.setVisibility(View.GONE);
            // For list videos the rank and money labels start hidden. The rank label is passed to
            // setExampleLabel, together with the award mode, only when quality is not "0".
            holder1.rankText.setVisibility(View.INVISIBLE);
            holder1.moneyText.setVisibility(View.INVISIBLE);
            //设置奖励的样例标签，如果为0，需要设置为空白
            if (videoInfo.getQuality().equals("0")) {
                holder1.rankText.setVisibility(View.INVISIBLE);
            } else {
                CommonUtils.setExampleLabel(holder1.rankText, videoInfo.getQuality(), videoInfo.getRanking(), awardMode);
            }

            //设置现金奖隐藏
            holder1.moneyText.setVisibility(View.INVISIBLE);
            holder1.awardLayout.setVisibility(View.GONE);

            //设置小样奖隐藏
            if (!TextUtils.isEmpty(awardMode) && awardMode.equals("2")) {
                if (!TextUtils.isEmpty(videoInfo.getAward()) && !videoInfo.getAward().equals("0")) {
                    holder1.awardLayout.setVisibility(View.VISIBLE);
                    holder1.awardText.setText(videoInfo.getAward());
                }
            }

            return;
        }
        // Card types with no branch above, such as the "more" footer, are bound by the base
        // adapter.
        super.onBindItemViewHolder(holder, position);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // Also empties the head-position map, so entries from the previous list do not carry into
        // the next one.
        headPositions.clear();
    }
}
