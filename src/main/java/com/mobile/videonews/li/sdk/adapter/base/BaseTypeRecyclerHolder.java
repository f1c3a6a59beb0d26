package com.mobile.videonews.li.sdk.adapter.base;

import android.content.Context;
import android.view.View;

/**
 * 带数据类型的 Holder：适配器调用 bindData(T) 绑定数据。
 * 子类覆盖 bindData，或覆盖 bind（bindData 默认交给 bind）。
 */
public abstract class BaseTypeRecyclerHolder<T> extends BaseRecyclerHolder {

    public BaseTypeRecyclerHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void bindData(T data) {
        bind(data);
    }

    /**
     * 绑定数据的另一个入口，默认不做任何事；只覆盖 bindData 的子类不需要它。
     */
    public void bind(T data) {
    }
}
