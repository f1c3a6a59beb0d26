/*
 * Drives the redesigned home feed list, mapping each view type to a dedicated card holder and
 * binding it from an ItemDataBean. Holders for the top-line, 24-hour hot, tag, two-card,
 * topic-list and live types are created here. Each of them is wired to the shared item listener,
 * and any other type is delegated to the base adapter. Binding picks the holder's method by its
 * runtime class and then always runs the base binding. The remaining methods insert items at given
 * positions and keep a has-more flag for paging.
 */
package com.mobile.videonews.li.video.adapter.main.v4home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.BigTagMoreHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.Hot24Holder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.MainTopLineHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.OneH5ViewHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.OneLiveHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.ThreeH5ViewHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.TwoH5ViewHolder;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeTagHolder;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;

import java.util.List;

/**
 * 新主页适配器
 */
public class V4HomeAdapter extends V4BasePlayAdapter {
    public static final int VIEW_TYPE_DEFAULT = 10000;
    /**
     * 双卡
     */
    public static final int VIEW_TYPE_TWO_H5 = 10008;
    /**
     * 话题列表
     */
    public static final int VIEW_TYPE_BIG_TAG_MORE = 10015;
    /**
     * 直播
     */
    public static final int VIEW_TYPE_ONE_LIVE = 10016;

    public static final int VIEW_TYPE_OTHER = 10004;
    /**
     * Only stored and returned here; nothing in this adapter reads it to change what is shown.
     */
    private boolean hasMore;
    /**
     * Read once, when a top-line holder is created, so setting it later does not reach holders
     * that already exist.
     */
    private PageInfo pageInfo;
    /**
     * Like pageInfo, handed to the top-line holder only at creation time.
     */
    private PlayerViewHost playListener;
    private Context context;

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPlayListener(PlayerViewHost playListener) {
        this.playListener = playListener;
    }

    public V4HomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 在最前端item插入数据
     *
     * @param item 一条数据
     */
    public void addItemAtTop(Object item) {
        // Inserts at index 0 when the list exists and otherwise falls back to the base addItem; no
        // change notification is sent either way.
        if (items != null) {
            items.add(0, item);
        } else {
            super.addItem(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The plain numbers 14, 13 and 10 select the tag, 24-hour hot and top-line holders. Any
        // type not matched here, including VIEW_TYPE_DEFAULT, falls through to the base class.
        if (viewType == 14) {
            viewHolder = V4HomeTagHolder.create(context, parent);
            ((V4HomeTagHolder) viewHolder).setListener(itemListener);
        } else if (viewType == V4HomeAdapter.VIEW_TYPE_TWO_H5) {
            viewHolder = TwoH5ViewHolder.create(context, parent);
            ((TwoH5ViewHolder) viewHolder).setListener(itemListener);
        } else if (viewType == V4HomeAdapter.VIEW_TYPE_BIG_TAG_MORE) {
            viewHolder = BigTagMoreHolder.create(context, parent);
            ((BigTagMoreHolder) viewHolder).setListener(itemListener);
        } else if (viewType == V4HomeAdapter.VIEW_TYPE_ONE_LIVE) {
            viewHolder = OneLiveHolder.create(parent);
            ((OneLiveHolder) viewHolder).setListener(itemListener);
        } else if (viewType == 13) {
            viewHolder = Hot24Holder.create(parent);
            ((Hot24Holder) viewHolder).setListener(itemListener);
        } else if (viewType == 10) {
            // The top-line holder alone also gets the pull-to-refresh layout, the player host and
            // the page info, taken from the fields as they are at this moment.
            viewHolder = MainTopLineHolder.create(parent);
            ((MainTopLineHolder) viewHolder).setListener(itemListener);
            ((MainTopLineHolder) viewHolder).bindPtrFrame(refreshLayout);
            ((MainTopLineHolder) viewHolder).setPlayerViewHost(playListener);
            ((MainTopLineHolder) viewHolder).setPageInfo(pageInfo);
        } else {
            viewHolder = super.createItemHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item must be an ItemDataBean. The H5 card holders get its inner object cast to
        // V4HomeInfo, while the others get the bean itself or its raw object.
        ItemDataBean dataBean = (ItemDataBean) getItem(position);
        if (holder instanceof OneH5ViewHolder) {
            ((OneH5ViewHolder) holder).bindData((V4HomeInfo) dataBean.getObject());
        } else if (holder instanceof TwoH5ViewHolder) {
            ((TwoH5ViewHolder) holder).bindData((V4HomeInfo) dataBean.getObject());
        } else if (holder instanceof ThreeH5ViewHolder) {
            ((ThreeH5ViewHolder) holder).bindData((V4HomeInfo) dataBean.getObject());
        } else if (holder instanceof MainTopLineHolder) {
            ((MainTopLineHolder) holder).bindData(dataBean);
        } else if (holder instanceof Hot24Holder) {
            ((Hot24Holder) holder).bindData(dataBean);
        } else if (holder instanceof V4HomeTagHolder) {
            ((V4HomeTagHolder) holder).bindData(dataBean);
        } else if (holder instanceof BigTagMoreHolder) {
            ((BigTagMoreHolder) holder).setData(dataBean.getObject());
        } else if (holder instanceof OneLiveHolder) {
            ((OneLiveHolder) holder).bindData(dataBean.getObject());
            ((OneLiveHolder) holder).bindJoinCount(dataBean.getObject());
        }
        // Runs for every holder after the type-specific binding, including holders that matched no
        // branch above.
        super.bindItemHolder(holder, position);
    }

    /**
     * A null list is ignored. The index must lie between 0 and the current size, or List.addAll
     * throws IndexOutOfBoundsException; no notification is sent.
     */
    public void addAllItems(int index, List list) {
        if (null == list) {
            return;
        }
        items.addAll(index, list);
    }

    /**
     * A null item is ignored; the same index range applies, and the caller must notify the list of
     * the insertion.
     */
    public void addItem(int index, ItemDataBean item) {
        if (null == item) {
            return;
        }
        items.add(index, item);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

}
