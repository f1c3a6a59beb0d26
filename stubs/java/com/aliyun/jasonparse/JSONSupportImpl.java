// Stand-in for the short-video SDK's JSON helper (not served): writes an object as JSON text and reads it back, with
// Gson.
package com.aliyun.jasonparse;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JSONSupportImpl {

    private final Gson gson = new Gson();

    public String writeValue(Object value) {
        return gson.toJson(value);
    }

    public <T> T readValue(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
