/*
 * Base for paged-list presenters: the constructor passes the callback to BasePresenter and
 * subclasses implement load; LoadCallback adds no methods to DataProvider.LoadCallback and only
 * gives it a name here.
 */
package com.mobile.videonews.li.sdk.presenter;

import com.mobile.videonews.li.sdk.callback.BasePresenter;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;

/**
 * 分页列表的 Presenter：load 取第一页（refresh 为 true）或下一页，结果交给 LoadCallback。
 */
public abstract class BaseListPresenter extends BasePresenter {

    /**
     * 列表加载结果：onListResult 给出一页数据，onResult 给出失败信息；布尔值表示是否还有下一页。
     */
    public interface LoadCallback extends DataProvider.LoadCallback {
    }

    public BaseListPresenter(PresenterCallback callback) {
        super(callback);
    }

    public abstract void load(boolean refresh, LoadCallback callback);
}
