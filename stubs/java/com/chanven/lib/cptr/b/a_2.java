// Stand-in for the pull-to-refresh library's header/footer adapter under its obfuscated name
// com.chanven.lib.cptr.b.a_2 (not served by any registry): wraps a RecyclerView adapter and shows
// header views before and footer views after its items.
package com.chanven.lib.cptr.b;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another RecyclerView adapter so that header views come before its items and footer views
 * come after them, and shifts the wrapped adapter's positions and change notifications by the
 * header count. Each header and footer gets its own view type and id, and its holder holds that
 * same view, taken off any earlier parent. In grid and staggered layouts, headers and footers span
 * the full row. Item clicks are reported with positions in the wrapped adapter's data.
 */
public class a_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2 + 10000;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    public a_2(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    // ------------------------------------------------------------ headers and footers

    /** Adds a header view. */
    public void a(View header) {
        if (header != null && !headers.contains(header)) {
            headers.add(header);
            notifyItemInserted(headers.size() - 1);
        }
    }

    public void addHeaderView(View header) {
        a(header);
    }

    /** Removes a header view. */
    public void b(View header) {
        int index = headers.indexOf(header);
        if (index >= 0) {
            headers.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Adds a footer view. */
    public void d(View footer) {
        if (footer != null && !footers.contains(footer)) {
            footers.add(footer);
            notifyItemInserted(headers.size() + adapter.getItemCount() + footers.size() - 1);
        }
    }

    public void addFooterView(View footer) {
        d(footer);
    }

    /** Removes a footer view. */
    public void c(View footer) {
        int index = footers.indexOf(footer);
        if (index >= 0) {
            footers.remove(index);
            notifyItemRemoved(headers.size() + adapter.getItemCount() + index);
        }
    }

    public void removeFooterView(View footer) {
        c(footer);
    }

    public int getHeadSize() {
        return headers.size();
    }

    public int getFootSize() {
        return footers.size();
    }

    // ------------------------------------------------------------ positions

    /** Position in the wrapped adapter for a position in this adapter. */
    public int e(int position) {
        return position - headers.size();
    }

    public int getRealPosition(int position) {
        return e(position);
    }

    public int getDataPosition(int position) {
        return e(position);
    }

    /** Position in this adapter for a position in the wrapped adapter. */
    public int f(int dataPosition) {
        return dataPosition + headers.size();
    }

    /** Whether the position shows a header. */
    public boolean h(int position) {
        return position >= 0 && position < headers.size();
    }

    public boolean isHeader(int position) {
        return h(position);
    }

    public boolean isHeaderPosition(int position) {
        return h(position);
    }

    /** Whether the position shows a footer. */
    public boolean g(int position) {
        return position >= headers.size() + adapter.getItemCount() && position < getItemCount();
    }

    public boolean isFooter(int position) {
        return g(position);
    }

    public boolean isFooterPosition(int position) {
        return g(position);
    }

    // ------------------------------------------------------------ adapter

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (h(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (g(position)) {
            return TYPE_FOOTER_BASE + position - headers.size() - adapter.getItemCount();
        }
        return adapter.getItemViewType(e(position));
    }

    @Override
    public long getItemId(int position) {
        // A header or footer keeps its id while items come and go before it (with stable ids, an
        // id that followed the position would make its one view appear in two holders).
        if (h(position)) {
            return RecyclerView.NO_ID - 1 - position;
        }
        if (g(position)) {
            return RecyclerView.NO_ID - 1 - headers.size() - (position - headers.size() - adapter.getItemCount())
                    - 1000000;
        }
        return adapter.getItemId(e(position));
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            return new FixedHolder(detached(headers.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
            return new FixedHolder(detached(footers.get(viewType - TYPE_FOOTER_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onBindViewHolder(holder, e(position));
            bindItemClick(holder);
        }
    }

    /** Hears a tap on a data item (not a header or footer), with its position in the data. */
    public interface OnItemClickListener {
        void onItemClick(a_2 adapter, RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener itemClickListener;

    public void a(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        a(listener);
    }

    private void bindItemClick(final RecyclerView.ViewHolder holder) {
        if (itemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION && !h(position) && !g(position)) {
                    itemClickListener.onItemClick(a_2.this, holder, e(position));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onBindViewHolder(holder, e(position), payloads);
            bindItemClick(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            // Headers and footers fill a whole row; other rows keep the lookup that was set.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (h(position) || g(position)) {
                        return grid.getSpanCount();
                    }
                    return lookup != null ? lookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }
}
