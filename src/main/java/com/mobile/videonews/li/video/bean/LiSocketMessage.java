/*
 * Static helpers that pull typed values out of socket messages already parsed into
 * String-to-Object maps. Each returns a neutral value (0, an empty string or null) when the map is
 * null, empty or lacks the expected entries. The map and comment helpers round-trip the message
 * through one shared Gson to get typed objects. The praise and comment helpers drop messages sent
 * by this device or by the signed-in user.
 */
package com.mobile.videonews.li.video.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.request.RequestHeaders;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

import java.util.HashMap;
import java.util.Map;

public class LiSocketMessage {

    private static Gson mGson = new Gson();

    /**
     * Returns the times count as an int, e.g. 3.0 gives 3. A value that is not a Double, such as
     * the String "3", gives 0, and so does a uuid equal to this device's token.
     */
    public static int parsingPraise(Map<String, Object> message) {
        if (message != null && !message.isEmpty()) {
            if (message.get("times") != null) {
                if (message.get("uuid")!= null) {
                    String uuid = (String) message.get("uuid");
                    if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(RequestHeaders.getInstance().getDeviceToken()) &&
                            uuid.equals(RequestHeaders.getInstance().getDeviceToken())) {
                        return 0;
                    }
                }
                // Gson turns JSON numbers in an untyped map into Double, which is why only Double
                // is accepted.
                if (message.get("times") instanceof Double) {
                    return ((Double) message.get("times")).intValue();
                }
            }
        }
        return 0;
    }

    public static String parsingPV(Map<String, Object> message) {
        if (message != null && !message.isEmpty()) {
            // A non-String pv, such as a number, gives an empty string rather than a conversion.
            if (message.get("pv") instanceof String) {
                return (String) message.get("pv");
            }
        }
        return "";
    }

    public static Map<String, String> parsingHostMsg(Map<String, Object> message){
            if (message != null && !message.isEmpty()) {
                String msgString = mGson.toJson(message);
                Map map = mGson.fromJson(msgString, Map.class);
                if (map != null && map.get("msg") != null && map.get("label") != null){
                    String msg = "";
                    if(map.get("msg") instanceof String){
                        msg = (String) map.get("msg");
                    }
                    String label = "";
                    if(map.get("label") instanceof String){
                        label = (String) map.get("label");
                    }
                    // Both msg and label must be non-empty Strings; otherwise the method falls
                    // through to null.
                    if (!TextUtils.isEmpty(msg)&& !TextUtils.isEmpty(label)){
                        Map<String, String> hostMessageMap = new HashMap<>();
                        hostMessageMap.put("msg",msg);
                        hostMessageMap.put("label",label);
                        return hostMessageMap;
                    }
                }
            }
        return null;
    }

    public static CommentInfo parsingComment(Map<String, Object> message) {

        if (message != null && !message.isEmpty()) {
            String msgString = mGson.toJson(message);
            CommentInfo comment = mGson.fromJson(msgString, CommentInfo.class);
            if (comment != null && comment.getUserInfo() != null) {
                // When signed out, any comment that carries user info is returned. When signed in,
                // it is returned only if both user ids are non-empty and differ, so the user's own
                // comments and ones missing an id give null.
                if (!MelsaNorApplication.getInstance().isLoggedIn()) {
                    return comment;
                } else if (!TextUtils.isEmpty(MelsaNorApplication.getInstance().getUserInfo().getUserId()) &&
                        !TextUtils.isEmpty(comment.getUserInfo().getUserId()) &&
                        !MelsaNorApplication.getInstance().getUserInfo().getUserId().equals(comment.getUserInfo().getUserId())) {
                    return comment;
                }
            }
        }
        return null;
    }
}
