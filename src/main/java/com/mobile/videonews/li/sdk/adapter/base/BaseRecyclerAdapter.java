package com.mobile.videonews.li.sdk.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.mobile.videonews.li.sdk.adapter.data.DataAdapter;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 *
 * [RecyclerView.Adapter]
 *
 * 单击 | 刷新数据 | 清除数据
 *
 * ================================================
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter implements DataAdapter {

    protected final String tag = getClass().getSimpleName();

    protected List<Object> items = new ArrayList<>();

    protected BaseRecyclerHolder.ItemEventListener itemListener;
    protected PtrFrameLayout refreshLayout;

    /**
     * Must run before an observer is registered, so it stays in the constructor.
     */
    public BaseRecyclerAdapter() {
        setHasStableIds(true);
    }

    /**
     * 创建ViewHolder模板方法
     *
     * @param parent 父容器
     * @param viewType View类型
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据
     *
     * @param holder Holder
     * @param position 位置
     */
    public abstract void bindHolder(final RecyclerView.ViewHolder holder, final int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 点击事件
        setItemClickListener(holder);

        // 绑定数据
        bindHolder(holder, position);
    }

    /**
     * The base implementation forwards to the two-argument overload, so payload binds still get
     * the click listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setItems(List<Object> items) {
        // Cleared first, so a null or empty argument leaves the adapter empty.
        this.items.clear();
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
    }

    @Override
    public List<Object> getItems() {
        return items;
    }

    /**
     * Returns null instead of throwing for an out-of-range position.
     */
    public Object getItem(int position) {
        if (getItems() == null || position < 0 || position >= getItems().size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes when items before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void addItem(Object item) {
        if (item == null) {
            return;
        }
        items.add(item);
    }

    @Override
    public void addAllItems(List<Object> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
    }

    @Override
    public void clearItems() {
        items.clear();
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Unlike the list mutators, this notifies RecyclerView directly.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void removeItem(int position) {
        // A position at or past the end is ignored.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    public void onRecordAdded(BaseRecyclerHolder.ItemEventListener listener) {
        this.itemListener = listener;
    }

    public BaseRecyclerHolder.ItemEventListener getItemListener() {
        return itemListener;
    }

    public void setRefreshLayout(PtrFrameLayout layout) {
        this.refreshLayout = layout;
    }

    /**
     * 设置Item点击事件
     *
     * @param holder ViewHolder
     */
    public void setItemClickListener(final RecyclerView.ViewHolder holder) {
        // Set on every bind, replacing the previous listener on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 防止快速点击
                ViewDelayUtils.disableViewForMillis(v, 1000L);

                if (itemListener != null) {
                    // The position is read at click time, so it reflects later moves and can be
                    // RecyclerView.NO_POSITION. Event 1 is a click; -1 means no item type.
                    itemListener.onItemEvent(1, holder.getAdapterPosition(), -1, v);
                }
            }
        });
    }
}
