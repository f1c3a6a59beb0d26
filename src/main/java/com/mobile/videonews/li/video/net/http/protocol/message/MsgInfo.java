/*
 * Holds one message: its id, cid, title, summary, detail, publish time, link, link type and
 * outOpen flag, plus a list of ImgInfo images. invalidate() turns each null or empty string into
 * "" and guarantees a non-null image list whose entries are already normalized. operateData() then
 * numbers the images for logging and passes this message's request id down to them. invalidate()
 * must precede operateData(), because the image loop reads the list without a null check.
 */
package com.mobile.videonews.li.video.net.http.protocol.message;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息。
 */
public class MsgInfo extends BaseLogProtocol {

    private String id;
    private String cid;
    private String title;
    private String summary;
    private String detail;
    private String pubTime;
    private String link;
    private String linkType;
    private String outOpen;
    private List<ImgInfo> images;

    /**
     * The base class's invalidate() runs before any field here. Each field is checked on its own,
     * so a message with only an id keeps that id and gets "" everywhere else.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(cid)) {
            cid = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(summary)) {
            summary = "";
        }
        if (TextUtils.isEmpty(detail)) {
            detail = "";
        }
        if (TextUtils.isEmpty(pubTime)) {
            pubTime = "";
        }
        if (TextUtils.isEmpty(link)) {
            link = "";
        }
        if (TextUtils.isEmpty(linkType)) {
            linkType = "";
        }
        if (TextUtils.isEmpty(outOpen)) {
            outOpen = "";
        }
        // A null image list becomes empty, so a message without images runs zero iterations in
        // both loops instead of throwing a NullPointerException.
        if (images == null) {
            images = new ArrayList<ImgInfo>();
        }
        for (ImgInfo info : images) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // Each image gets logCount equal to the list size and a 1-based logPosition, so two images
        // become positions 1 and 2 with count 2. The request id is set from this message before
        // the image's own operateData() runs.
        for (int i = 0; i < images.size(); i++) {
            ImgInfo info = images.get(i);
            info.setLogCount(images.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getOutOpen() {
        return outOpen;
    }

    public void setOutOpen(String outOpen) {
        this.outOpen = outOpen;
    }

    public List<ImgInfo> getImages() {
        return images;
    }

    public void setImages(List<ImgInfo> images) {
        this.images = images;
    }
}
