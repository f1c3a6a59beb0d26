/*
 * Describes one related topic with its id, name and content items. invalidate turns null or empty
 * strings into empty strings and a missing list into an empty one, invalidating each item.
 * operateData numbers items 1 to n and copies this topic's request id onto each.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关话题的协议
 */

public class TagRelateListProtocol extends BaseLogProtocol {
    private String tagId;
    private String name;
    private List<ListContInfo> contList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(tagId)) {
            tagId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // The request id copied here is whatever was set on this object beforehand, as TagProtocol
        // does before calling this method. contList is unchecked, so invalidate must run first;
        // with two items the second logs position 2, count 2.
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }


    }

    public String getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
