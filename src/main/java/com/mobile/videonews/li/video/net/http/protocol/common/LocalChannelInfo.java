/*
 * Describes a local city channel: its code, name, alias, spelled name, a selected flag and the
 * content items listed under it. invalidate() normalizes the strings and every ListContInfo in
 * contList. operateData() numbers those items and hands each one this channel's request id before
 * calling its operateData(), which goes on to number that item's own tags and videos. invalidate()
 * has to run first so contList is non-null.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地频道（城市）。
 */
public class LocalChannelInfo extends BaseLogProtocol {

    private String channelCode;
    private String name;
    private String aliasName;
    private String nameSpell;
    private String selected;
    private List<ListContInfo> contList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = "";
        }
        if (TextUtils.isEmpty(nameSpell)) {
            nameSpell = "";
        }
        // Unlike the other strings, selected falls back to "0", not ""; an empty string from the
        // server is also turned into "0".
        if (TextUtils.isEmpty(selected)) {
            selected = "0";
        }
        if (contList == null) {
            contList = new ArrayList<ListContInfo>();
        }
        // Each item runs its own invalidate(), which also fills its user, tags and videos, so
        // items are ready for the numbering pass in operateData().
        for (ListContInfo info : contList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // With five items, positions run 1 to 5 and each item gets count 5 and this channel's
        // request id.
        for (int i = 0; i < contList.size(); i++) {
            ListContInfo info = contList.get(i);
            info.setLogCount(contList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }
}
