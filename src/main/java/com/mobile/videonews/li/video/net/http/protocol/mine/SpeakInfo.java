/*
 * Entry in the user's own posts list, wrapping a typed object with like and dislike flags.
 * invalidate defaults a missing objectType to "0", creates an ObjectInfo when none was parsed and
 * then validates it. After invalidate, getObjectInfo never returns null; operateData does nothing.
 */
package com.mobile.videonews.li.video.net.http.protocol.mine;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.ValidatableData;

/**
 * 我说列表内的对象
 */
public class SpeakInfo implements ValidatableData {

    private String objectType; //对象类型
    private ObjectInfo objectInfo;//：对象对象
    private boolean isFavor;//是否顶，true：顶过
    private boolean isHate;//是否踩，true：踩过
    /**
     * reqId is not normalised by invalidate and may stay null.
     */
    private String reqId;



    @Override
    public void invalidate() {

        // objectType falls back to "0", not the "" used for plain text fields elsewhere.
        if (TextUtils.isEmpty(objectType)) {
            objectType = "0";
        }

        if (objectInfo == null) {
            objectInfo = new ObjectInfo();
        }
        // Runs on both parsed and freshly created objects.
        objectInfo.invalidate();

    }

    @Override
    public void operateData() {

    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public ObjectInfo getObjectInfo() {
        return objectInfo;
    }

    public void setObjectInfo(ObjectInfo objectInfo) {
        this.objectInfo = objectInfo;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isHate() {
        return isHate;
    }

    public void setHate(boolean isHate) {
        this.isHate = isHate;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
