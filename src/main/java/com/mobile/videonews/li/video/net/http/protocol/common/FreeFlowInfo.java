/*
 * Holds the server's free-data details: a status, a scene, an image address and a string-to-string
 * map. invalidate turns each missing string into "" and a missing map into an empty HashMap, so
 * every getter returns non-null after it runs.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 免流量信息。
 */
public class FreeFlowInfo extends BaseLogProtocol {

    private String status;
    private String allotScene;
    private String imageUrl;
    private Map<String, String> domainMapping;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
        if (TextUtils.isEmpty(allotScene)) {
            allotScene = "";
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }
        // An absent map becomes an empty, mutable HashMap, so a lookup returns null for any key
        // instead of throwing. A map sent by the server is kept as it came.
        if (domainMapping == null) {
            domainMapping = new HashMap<>();
        }
    }

    /**
     * Adds nothing to the base class's operateData.
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAllotScene() {
        return allotScene;
    }

    public void setAllotScene(String allotScene) {
        this.allotScene = allotScene;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, String> getDomainMapping() {
        return domainMapping;
    }

    public void setDomainMapping(Map<String, String> domainMapping) {
        this.domainMapping = domainMapping;
    }
}
