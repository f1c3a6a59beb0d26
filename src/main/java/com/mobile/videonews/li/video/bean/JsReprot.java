/*
 * Report request sent from a web page: what kind of report it is and the id of the reported
 * object.
 */
package com.mobile.videonews.li.video.bean;

/**
 * 网页举报：type "2" 直接举报，其他打开举报页；id 为被举报对象。
 */
public class JsReprot {

    /**
     * Compared as a string, so "2" must match the text exactly.
     */
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
