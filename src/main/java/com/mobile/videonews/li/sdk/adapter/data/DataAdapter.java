/*
 * Item-list operations shared by BaseListAdapter and BaseRecyclerAdapter, with notifyDataChanged
 * as the separate step that refreshes the view.
 */
package com.mobile.videonews.li.sdk.adapter.data;

import java.util.List;

public interface DataAdapter {

    List<Object> getItems();

    void addItem(Object item);

    void setItems(List<?> items);

    void clearItems();

    void removeItem(int position);

    void addAllItems(List<?> items);

    void notifyDataChanged();
}
