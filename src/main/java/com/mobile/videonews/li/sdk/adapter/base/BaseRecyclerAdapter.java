/*
 * RecyclerView adapter that owns its item list and routes RecyclerView's create and bind calls
 * through chains of hook methods for subclasses to override. Each bind first puts a click listener
 * on the item view, which reports event 1 with the current adapter position to a single shared
 * ItemEventListener, and then runs the bind chain. List mutators never notify, so callers follow
 * them with notifyDataChanged or refreshItem.
 */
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

    public BaseRecyclerAdapter() {
        // Left false because getItemId returns the position, which does not follow an item when
        // the list shifts.
        setHasStableIds(false);
    }

    /**
     * 创建ViewHolder模板方法
     *
     * @param parent 父容器
     * @param viewType View类型
     * @return ViewHolder
     */
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    /*
     * Subclasses name the create and bind hooks in several ways. Each name below hands on to the
     * next, so whichever one a subclass overrides is reached; the last ones end the chain.
     */
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * End of the create chain: a plain holder for a type no subclass handles.
     */
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return DefaultRecyclerHolder.create(parent);
    }

    /**
     * 绑定数据
     *
     * @param holder Holder
     * @param position 位置
     */
    public void bindHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Works like the create chain. If a subclass overrides onBindItemHolder without calling
        // super, bindItemViewHolder and bindItemHolder are never reached.
        onBindHolder(holder, position);
    }

    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    /**
     * End of the bind chain: a holder no subclass binds keeps its layout as inflated.
     */
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no subclass override, the create chain gives a DefaultRecyclerHolder for any
        // viewType.
        return createHolder(parent, viewType);
    }

    /**
     * This runs on every bind, rebinds of recycled holders included, and puts a fresh click
     * listener on itemView before the bind chain runs. A subclass that sets its own click listener
     * on itemView while binding replaces this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 点击事件
        setItemClickListener(holder);

        // 绑定数据
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // RecyclerView.Adapter's default forwards to the two-argument onBindViewHolder. Payloads
        // are therefore ignored, and every partial update becomes a full rebind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setItems(List<?> items) {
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

    public Object getItem(int position) {
        // Returns null for a null list or a position outside 0..size-1; for example, position 3 in
        // a list of 3 gives null.
        if (getItems() == null || position < 0 || position >= getItems().size()) {
            return null;
        }
        return items.get(position);
    }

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
    public void addAllItems(List<?> items) {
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

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void removeItem(int position) {
        // A position at or past the end is ignored; callers keep the position non-negative.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
    }

    public void setItemEventListener(BaseRecyclerHolder.ItemEventListener listener) {
        // Each alias setter below replaces this one field. Click handlers read it at click time,
        // so a new listener also reaches holders that are already bound.
        this.itemListener = listener;
    }

    public void setItemListener(BaseRecyclerHolder.ItemEventListener listener) {
        setItemEventListener(listener);
    }

    public void setListener(BaseRecyclerHolder.ItemEventListener listener) {
        setItemEventListener(listener);
    }

    public void setOnItemEventListener(BaseRecyclerHolder.ItemEventListener listener) {
        setItemEventListener(listener);
    }

    /**
     * Overloads the holder version below and the argument type picks which one runs, so a bare
     * null argument does not compile without a cast.
     */
    public void setItemClickListener(BaseRecyclerHolder.ItemEventListener listener) {
        setItemEventListener(listener);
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
        // The handler reads holder.getAdapterPosition() at click time, so it reports the item's
        // current position. That value can be RecyclerView.NO_POSITION (-1) after the item is
        // removed or while a full data change is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 防止快速点击
                ViewDelayUtils.disableViewForMillis(v, 1000L);

                if (itemListener != null) {
                    // Event 1 equals BaseRecyclerHolder.EVENT_CONTENT, and -1 is passed as the
                    // item type; v is the clicked item view.
                    itemListener.onItemEvent(1, holder.getAdapterPosition(), -1, v);
                }
            }
        });
    }
}
