/*
 * Holds one tag: its id, favorite flag, name, background image, share and ad links, and a list of
 * ListContInfo entries. invalidate() turns null or empty string fields into "" and makes contList
 * a non-null list whose entries are themselves invalidated. desc is not among the normalized
 * fields, so getDesc() can still return null. operateData() then stamps each entry with the list
 * size, its 1-based position and this tag's request id. Call invalidate() before operateData(),
 * whose loop reads contList without a null check.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签。
 */
public class TagInfo extends BaseLogProtocol {

    private String tagId;
    private String isFavorited;
    private String name;
    private String backgroundImg;
    /** The tag page head's line under the name. */
    private String desc;
    private String sharePic;
    private String shareUrl;
    private String adImg;
    private String adUrl;
    private String adExpMonitorUrl;
    private List<ListContInfo> contList;

    /**
     * The base class's invalidate() runs before the field checks; each field is tested on its own,
     * so one missing value never affects another.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(tagId)) {
            tagId = "";
        }
        if (TextUtils.isEmpty(isFavorited)) {
            isFavorited = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(backgroundImg)) {
            backgroundImg = "";
        }
        if (TextUtils.isEmpty(sharePic)) {
            sharePic = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        if (TextUtils.isEmpty(adImg)) {
            adImg = "";
        }
        if (TextUtils.isEmpty(adUrl)) {
            adUrl = "";
        }
        if (TextUtils.isEmpty(adExpMonitorUrl)) {
            adExpMonitorUrl = "";
        }
        // Creating an empty list here keeps the loop in operateData() from dereferencing null when
        // the list was absent.
        if (contList == null) {
            contList = new ArrayList<ListContInfo>();
        }
        for (ListContInfo info : contList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // With two entries, the first gets logCount 2 and logPosition 1 and the second gets
        // logCount 2 and logPosition 2. Both receive getReqId() before their own operateData()
        // runs, so those values are in place when it does.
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

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdExpMonitorUrl() {
        return adExpMonitorUrl;
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl) {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
