package com.mobile.videonews.li.video.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * GsonUtil
 *
 * @description 使用Gson进行json转换的类。把Object类型的类转换成json字符串,或者把json字符串转换为object类型的类
 */

public class GsonUtil {

    /**
     * 将给定的对象按指定的类型转换成json字符串
     *
     * @param object
     * @param type
     * @return
     */
    public static String toJson(Object object, Type type) {
        Gson gson = new GsonBuilder().create();
        // Passing type keeps generic parameters that the runtime class of object would lose.
        return gson.toJson(object, type);
    }

    /**
     * 将给定的json字符串转换成指定的类型
     *
     * @param json
     * @param type
     * @return
     */
    public static <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        Object object = gson.fromJson(json, type);
        // Unchecked cast, so a mismatch between T and type surfaces as a ClassCastException at the
        // caller.
        return (T) object;
    }
}
