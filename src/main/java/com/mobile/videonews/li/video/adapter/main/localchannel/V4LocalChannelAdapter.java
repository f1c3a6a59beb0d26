/*
 * Extends the base play adapter for a local channel page with holders for a location-change head,
 * hot-select items and their head, a rank list head and a new-tag head, each created by view type
 * and given the shared item listener. Binding runs the base first, then adds data by the item's
 * card type: a title for the hot-select head, a variant for small cards, and the whole item for
 * the rank list and new-tag heads. compactMode, off by default, switches one flag passed to
 * small-card binding.
 */
package com.mobile.videonews.li.video.adapter.main.localchannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.V4SmallCardHolder;
import com.mobile.videonews.li.video.adapter.main.classify.holder.ClassifyHeadNewTagHolder;
import com.mobile.videonews.li.video.adapter.main.classify.holder.V4ClassifyRankListHolder;
import com.mobile.videonews.li.video.adapter.main.localchannel.holder.HeadTypeChangeLocationHolder;
import com.mobile.videonews.li.video.adapter.main.localchannel.holder.LocationHotSelectHeadHolder;
import com.mobile.videonews.li.video.adapter.main.localchannel.holder.LocationHotSelectHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;

public class V4LocalChannelAdapter extends V4BasePlayAdapter {

    public static final int HEAD_TYPE_LOCATION = 10000;
    public static final int HOT_SELECT_TYPE = 10001;
    public static final int HOT_SELECT_HEAD_TYPE = 10002;
    public static final int RANKLIST_HEAD_TYPE = 10013;
    public static final int NEW_TAG_HEAD_TYPE = 10014;
    /**
     * Read at bind time, so a change affects only cards bound after setCompactMode.
     */
    private boolean compactMode;

    public V4LocalChannelAdapter(Context context) {
        super();
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * A null item is dropped silently, and this method sends no change notification for the
     * insert.
     */
    public void insertItem(int postion, Object item) {
        if (null == item) {
            return;
        }
        items.add(postion, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE_LOCATION) {
            HeadTypeChangeLocationHolder changeLocationHolder = HeadTypeChangeLocationHolder.create(parent);
            changeLocationHolder.setListener(itemListener);
            return changeLocationHolder;
        } else if (viewType == HOT_SELECT_TYPE) {
            LocationHotSelectHolder hotSelectHolder = LocationHotSelectHolder.create(parent);
            hotSelectHolder.setListener(itemListener);
            return hotSelectHolder;
        } else if (viewType == HOT_SELECT_HEAD_TYPE) {
            LocationHotSelectHeadHolder hotSelectHeadHolder = LocationHotSelectHeadHolder.create(parent);
            hotSelectHeadHolder.setListener(itemListener);
            return hotSelectHeadHolder;
        } else if (viewType == NEW_TAG_HEAD_TYPE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_calssify_new_tag_head_item_v3, parent, false);
            ClassifyHeadNewTagHolder holder = new ClassifyHeadNewTagHolder(parent.getContext(), inflate);
            holder.setListener(itemListener);
            return holder;
        } else if (viewType == RANKLIST_HEAD_TYPE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_calssify_head_item_ranklist_v3, parent, false);
            // Unlike the other holders, the rank list holder also receives the base adapter's
            // refreshLayout.
            V4ClassifyRankListHolder holder = new V4ClassifyRankListHolder(parent.getContext(), inflate, refreshLayout);
            holder.setListener(itemListener);
            return holder;
        } else {
            return super.onCreateItemHolder(parent, viewType);
        }
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast below succeeds only if the holder at this position was created for the
        // matching view type.
        super.onBindItemHolder(viewHolder, position);

        ItemDataBean dataBean = (ItemDataBean) getItem(position);
        // Hot-select head items carry a LocalChannelInfo whose name becomes the holder title.
        if (dataBean.getCardType() == HOT_SELECT_HEAD_TYPE) {
            LocalChannelInfo channelInfo = (LocalChannelInfo) dataBean.getObject();
            ((LocationHotSelectHeadHolder) viewHolder).setTitle(channelInfo.getName());
        }

        // small card: even and odd positions use different layouts
        if (dataBean.getCardType() == 5) {
            V4SmallCardHolder smallCardHolder = (V4SmallCardHolder) viewHolder;
            if (compactMode) {
                // Even small-card positions pick variant 1 and odd ones 2: position 4 gives 1,
                // position 3 gives 2, and a negative position leaves remainder -1, so it takes 2.
                // compactMode only switches the fourth argument.
                if (dataBean.getSmallCardPos() % 2 == 0) {
                    smallCardHolder.card.bindData(1, dataBean.getObject(), false, true, "");
                } else {
                    smallCardHolder.card.bindData(2, dataBean.getObject(), false, true, "");
                }
            } else {
                if (dataBean.getSmallCardPos() % 2 == 0) {
                    smallCardHolder.card.bindData(1, dataBean.getObject(), false, false, "");
                } else {
                    smallCardHolder.card.bindData(2, dataBean.getObject(), false, false, "");
                }
            }
        }

        // Rank list and new-tag heads bind the whole ItemDataBean, not its inner object.
        if (dataBean.getCardType() == RANKLIST_HEAD_TYPE) {
            V4ClassifyRankListHolder rankListHolder = (V4ClassifyRankListHolder) viewHolder;
            rankListHolder.bindData(dataBean);
        }

        if (dataBean.getCardType() == NEW_TAG_HEAD_TYPE) {
            ClassifyHeadNewTagHolder newTagHolder = (ClassifyHeadNewTagHolder) viewHolder;
            newTagHolder.bindData(dataBean);
        }
    }
}
