/*
 * Typed holder whose two bind entry points, bindData and bind, forward to each other under a
 * reentrancy flag, so a subclass overrides either one.
 */
package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

/**
 * 带数据类型的 Holder：适配器调用 bindData(T) 或 bind(T) 绑定数据。
 * 子类覆盖其中之一；未覆盖的那个交给另一个（binding 防止互相回调）。
 */
public abstract class BaseTypeRecyclerHolder<T> extends BaseRecyclerHolder {

    public BaseTypeRecyclerHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * If a subclass overrides neither, the forwarded call finds this set and returns, so nothing
     * binds.
     */
    private boolean binding;

    public void bindData(T data) {
        if (binding) {
            return;
        }
        binding = true;
        try {
            bind(data);
        } finally {
            binding = false;
        }
    }

    /**
     * 绑定数据的另一个入口：默认交给子类覆盖的 bindData。
     */
    public void bind(T data) {
        if (binding) {
            return;
        }
        binding = true;
        try {
            bindData(data);
        } finally {
            binding = false;
        }
    }
}
