package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ================================================
 *
 * Holder封装
 * 提供获取子View的方法和事件监听器
 * ================================================
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * Click and scroll callbacks from holders to their owner.
     */
    public interface ItemEventListener {

        /**
         * Item事件
         *
         * @param event 事件类型
         * @param callbackView 回调View
         * @param itemType 数据类型
         * @param position position
         */
        void onItemEvent(int event, int position, int itemType, View callbackView);

        /**
         * 横向列表滚动停止时回调
         */
        void onReachStart();

        /*
         * Holders report events under other names too; each one is an item event.
         */
        default void onItemClick(int event, int position, int itemType, View callbackView) {
            onItemEvent(event, position, itemType, callbackView);
        }

        default void onItemAction(int event, int position, int itemType, View callbackView) {
            onItemEvent(event, position, itemType, callbackView);
        }

        /** 点击条目的内容区，事件 EVENT_CONTENT */
        default void onContentClick(int position) {
            onItemEvent(EVENT_CONTENT, position, -1, null);
        }

        /** 点击条目中 @ 的用户，事件 EVENT_AT_USER */
        default void onAtUserClick(int position) {
            onItemEvent(EVENT_AT_USER, position, -1, null);
        }

        /** 横向列表翻页 */
        default void onPageChanged() {
        }
    }

    /** Item event for a click on an item's content area (see ItemEventListener.onContentClick). */
    public static final int EVENT_CONTENT = 1;
    /** Item event for a click on a mentioned user (see ItemEventListener.onAtUserClick). */
    public static final int EVENT_AT_USER = 2;

    /**
     * The item event listener under the name some holders use.
     */
    public interface OnItemEventListener extends ItemEventListener {
    }

    protected Context context;
    protected ItemEventListener listener;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
    }

    /**
     * 设置事件监听器
     *
     * @param listener ItemEventListener 包装的监听器
     */
    public void setListener(final ItemEventListener listener) {
        this.listener = listener;
    }

    /**
     * 获取子View
     *
     * 亮点: 调用方直接 {@code View _view = findView()}就不需要强转
     *
     * @param viewId View id
     * @param <T> View子類
     * @return View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // -1 is treated as "no view" and yields null without a lookup.
        if (viewId == -1) {
            return null;
        }
        View view = itemView.findViewById(viewId);
        // Unchecked cast: a wrong T throws ClassCastException at the caller's assignment, not
        // here.
        return (T) view;
    }
}
