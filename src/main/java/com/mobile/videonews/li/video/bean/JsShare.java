/*
 * Share content passed from a web page. It holds the shared object's id, title, summary, picture,
 * link and source as plain strings, and nothing here checks or fills any of them.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 网页分享的内容：id 为分享对象，shareSource 为来源。
 */
public class JsShare {

    /**
     * Identifies the shared object; the other fields describe how it appears in the share.
     */
    private String id;
    private String name;
    private String summary;
    private String sharePic;
    private String shareUrl;
    /**
     * A free string naming where the share came from; nothing here limits its values.
     */
    private String shareSource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }
}
