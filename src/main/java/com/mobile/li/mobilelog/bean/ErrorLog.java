/*
 * A serializable error record whose toJson emits one field, "error_format", holding the error
 * message; the user id is kept on the object but is not written out.
 */
package com.mobile.li.mobilelog.bean;

import android.text.TextUtils;

import com.mobile.li.mobilelog.core.LogConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLog implements Serializable {

    private String errorMessage;

    private String userId;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null or empty message falls back to LogConfig.sessionId, so the key is present in
            // the output whenever the put succeeds.
            if (!TextUtils.isEmpty(this.errorMessage)) {
                json.put("error_format", this.errorMessage);
            } else {
                json.put("error_format", LogConfig.sessionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
