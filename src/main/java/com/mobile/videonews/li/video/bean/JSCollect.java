/*
 * Collect request and reply exchanged with a web page. All three fields are strings, so callers
 * compare codes such as "1", "2" and "0" as text.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 网页收藏：isCollect "1" 收藏，"2" 取消收藏。
 */
public class JSCollect {

    private String postId;
    private String isCollect;
    private String resultCode; // "0" 成功

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
