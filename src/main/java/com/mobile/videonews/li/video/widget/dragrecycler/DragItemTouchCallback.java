package com.mobile.videonews.li.video.widget.dragrecycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder for a list or grid: drags start from code (ItemTouchHelper.startDrag, no
 * long-press of its own) in any direction the layout allows; moves, selection and release go to
 * the adapter (ItemTouchListener), and the end of a drag to the ClearCallback.
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    /** The adapter side of a drag. */
    public interface ItemTouchListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemSwiped(int position);

        void onItemSelected(RecyclerView.ViewHolder viewHolder);

        void onItemClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }

    /** A drag ended (the order may have changed). */
    public interface ClearCallback {
        void onClear();
    }

    private final ItemTouchListener adapter;
    private ClearCallback clearCallback;

    public DragItemTouchCallback(ItemTouchListener adapter) {
        this.adapter = adapter;
    }

    public DragItemTouchCallback setItemListener(ClearCallback clearCallback) {
        this.clearCallback = clearCallback;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            adapter.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemClear(recyclerView, viewHolder);
        if (clearCallback != null) {
            clearCallback.onClear();
        }
    }
}
