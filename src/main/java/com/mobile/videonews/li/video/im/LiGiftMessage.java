/*
 * Custom chat message for sending a gift, carried by the Rong IM library as a MessageContent. The
 * content, gift type, count and sender user info travel as one UTF-8 JSON object: encode builds it
 * and the byte[] constructor reads it back. For in-process transfer, writeToParcel and the Parcel
 * constructor move the same four values in a fixed order that both sides must keep.
 */
package com.mobile.videonews.li.video.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送礼物的消息
 */
@MessageTag(value = "MelsaNor:GiftMsg", flag = 16)
public class LiGiftMessage extends MessageContent {

    private String content;//消息正文
    private String giftType;//礼物的type


    /**
     * Count is held as a String, so the JSON carries it quoted, e.g. "3", rather than as a number.
     */
    private String times;//礼物数量

    public static final Parcelable.Creator<LiGiftMessage> CREATOR = new LiGiftMessageCreator();//提供创建自定义消息类实例的方法


    /**
     * Leaves content and user info unset; call setContent before encoding if the message needs a
     * body.
     */
    public LiGiftMessage(String giftType, String times) {
        this.giftType = giftType;
        this.times = times;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * 由消息的二进制数据构造消息。
     *
     * @param data 消息的二进制数据。
     */
    public LiGiftMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is read only when present, so an absent key leaves its field null rather
            // than an empty string.
            if (jsonObject.has("content"))
                this.content = jsonObject.optString("content");

            if (jsonObject.has("giftType"))
                this.giftType = jsonObject.optString("giftType");

            if (jsonObject.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));

            if (jsonObject.has("times"))
                setTimes(jsonObject.optString("times"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();


        try {
            // content is put unconditionally; org.json removes the key when the value is null, so
            // a null content is simply missing from the JSON and stays null on decode.
            jsonObj.put("content", this.content);

            // giftType and times are written only when non-empty; e.g. new LiGiftMessage("rose",
            // "3") with no content, and getJSONUserInfo returning null, encodes to
            // {"giftType":"rose","times":"3"}.
            if (!TextUtils.isEmpty(getGiftType()))
                jsonObj.put("giftType", this.giftType);

            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());

            if (!TextUtils.isEmpty(getTimes()))
                jsonObj.put("times", times);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObj.toString();

        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is content, giftType, times, then user info, and the Parcel constructor
        // reads in the same order; swapping any two here would load values into the wrong fields.
        dest.writeString(content);
        dest.writeString(giftType);
        dest.writeString(times);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }


    protected LiGiftMessage(Parcel in) {
        content = in.readString();
        giftType = in.readString();
        times = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
