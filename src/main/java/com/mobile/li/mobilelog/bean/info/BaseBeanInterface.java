package com.mobile.li.mobilelog.bean.info;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 描述：日志模型的 json 转换接口；模型可放进 Intent 传递（Serializable）
 */
public interface BaseBeanInterface extends Serializable {

    /**
     * 对象转换成json
     */
    JSONObject toJson();

    /**
     * json转换成对象
     */
    void fromJson(JSONObject jsonObj);
}
