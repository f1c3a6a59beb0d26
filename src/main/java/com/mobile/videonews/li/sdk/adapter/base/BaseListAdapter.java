/*
 * ListView adapter that keeps its rows in one owned ArrayList and leaves view creation to
 * subclasses through createItemView. The DataAdapter mutators only change that list and none of
 * them notifies the view, so callers follow a batch of changes with notifyDataChanged.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.videonews.li.sdk.adapter.data.DataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 *
 * [ListView.Adapter]
 *
 * ================================================
 */
public abstract class BaseListAdapter extends BaseAdapter implements DataAdapter {

    /**
     * Taken from the runtime class, so each concrete adapter gets its own subclass name.
     */
    protected final String tag = getClass().getSimpleName();

    protected Context context;
    protected LayoutInflater inflater;
    protected List<Object> items;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative ones included, give null rather than an exception.
        if (position < 0 || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when rows
        // shift.
        return position;
    }

    @Override
    public void removeItem(int position) {
        // A position at or past the end is ignored; callers keep the position non-negative.
        if (items.size() > position) {
            items.remove(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    @Override
    public void setItems(List<?> items) {
        // The list is cleared before the null check, so a null or empty argument leaves the
        // adapter empty. Elements are copied into the owned list, so later changes to the caller's
        // list do not show here.
        this.items.clear();
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
    }

    @Override
    public List<Object> getItems() {
        // Returns the live list, so edits made through it change what getCount reports.
        return items;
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

    public Resources getResources() {
        return context.getResources();
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
