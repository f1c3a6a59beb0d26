/*
 * Contract for a data source: a key naming it, a protocol built for a given class, and two
 * callbacks. DataCallback delivers a parsed object or an error message; LoadCallback delivers a
 * raw response or a list, each with a fail flag.
 */
package com.mobile.videonews.li.sdk.callback;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.List;

public abstract class DataProvider {
    public abstract String getKey();

    /**
     * 获取数据
     */
    public interface DataCallback {
        void onData(Object response);
        void onError(String errorMsg);
    }

    /**
     * 返回协议
     */
    public abstract BaseProtocol createProtocol(Class clazz);

    /**
     * 加载数据回调
     */
    public interface LoadCallback {
        void onResult(String response, boolean fail);
        void onListResult(List<Object> list, boolean fail);
    }
}
