package com.mobile.videonews.li.sdk.net.protocol;

import com.mobile.videonews.li.sdk.net.callback.ProtocolData;

/**
 * 协议中嵌套的数据对象：invalidate 把空字段换成默认值，operateData 做解析后的加工。
 */
public interface ValidatableData extends ProtocolData {
}
