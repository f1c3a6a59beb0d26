// Plain stand-in for the push SDK's message (not served): the fields the app reads, parsed from
// the message JSON.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String msg_id;
    public String title;
    public String text;
    /** The app's own payload ("fwType|id|url|linkType|extra"). */
    public String custom;
    public int builder_id;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        msg_id = json.optString("msg_id", "");
        title = body.optString("title", "");
        text = body.optString("text", "");
        custom = body.optString("custom", "");
        builder_id = body.optInt("builder_id", 0);
    }
}
