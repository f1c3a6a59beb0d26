/*
 * Converts share messages to and from a pipe-delimited string of the form
 * fwType|id|url|linkType|extra, with an optional sixth bundle field on parsing. getThirdBeanString
 * builds the string, and toBean parses it back into a bean. Both swap id and url for types "3" and
 * "4", so a round trip restores the original order.
 */
package com.mobile.videonews.li.video.bean;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.SystemUtils;

import java.io.Serializable;

public class ThirdMessageBean implements Serializable {

    // 分享类别=类型（1：Live，2：专题，3：浏览网页，4：图文页面）【参数】
    private String fwType;/*分享的类型*/
    private String id;/*往期直播、图文页面、其他需要用到的ID【参数】*/
    private String url;/*web链接地址【参数】*/
    private String linkType;/*如果是活动分享卡片的话需要这个字段做区分【参数】*/
    private String extra;/*附加信息【参数】*/
    private String msg;
    private String bundle;

    /**
     * Private, so instances come only from toBean.
     */
    private ThirdMessageBean() {
    }

    public static String getThirdBeanString(String str) {
        return getThirdBeanString(str, null, null, null, null);
    }

    public static String getThirdBeanString(String str, String extra) {
        return getThirdBeanString(str, null, null, null, extra);
    }

    /**
     * Returns "" when fwType is empty. Any other empty argument becomes "", which keeps every
     * field position in place.
     */
    public static String getThirdBeanString(String fwType, String id, String url, String linkType, String extra) {

        if (TextUtils.isEmpty(fwType)) {
            return "";
        }
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(linkType)) {
            linkType = "";
        }
        if (TextUtils.isEmpty(extra)) {
            extra = "";
        }
        if ((fwType.equals("4") || fwType.equals("3"))) {
            String temp = id;
            id = url;
            url = temp;
        }

        return fwType + "|" + id + "|" + url + "|" + linkType + "|" + extra;
    }


    public static ThirdMessageBean toBean(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        } else if (id.startsWith("http")) {
            // A bare link is wrapped as a type "4" message with the link in the second field and
            // linkType "0". The swap further down then moves the link into url.
            id = "4|" + id + "||0|";
        }
        if (!id.contains("|")) {
            // Decodes percent-encoded pipes ("%7C") when the text has no literal pipe.
            id = id.replace("%7C", "|");
        }
        ThirdMessageBean item = new ThirdMessageBean();
        item.msg = id;
        String[] args = id.split("\\|");
        if (args.length > 0) {
            item.fwType = args[0];
        } else {
            item.fwType = "";
        }
        if (args.length > 1) {
            item.id = args[1];
        } else {
            item.id = "";
        }
        if (args.length > 2) {
            item.url = args[2];
        } else {
            item.url = "";
        }
        if (args.length > 3) {
            item.linkType = args[3];
        } else {
            item.linkType = "";
        }
        if (args.length > 4) {
            item.extra = args[4];
        } else {
            item.extra = "";
        }
        // getThirdBeanString never writes a sixth field, so bundle stays "" for strings it
        // produced.
        if (args.length > 5) {
            item.bundle = args[5];
        } else {
            item.bundle = "";
        }
        if ((item.fwType.equals("4") || item.fwType.equals("3"))) {
            String temp = item.id;
            item.id = item.url;
            item.url = temp;

            // Only url for types 3 and 4 is passed through SystemUtils.replaceMacros, and only
            // when it is non-empty.
            if (!TextUtils.isEmpty(item.url)) {
                item.url = SystemUtils.replaceMacros(item.url);
            }
        }
        // extra goes through replaceMacros for every type, again only when it is non-empty.
        if (!TextUtils.isEmpty(item.extra)) {
            item.extra = SystemUtils.replaceMacros(item.extra);
        }
        return item;
    }


    public String getFwType() {
        return fwType;
    }

    public void setFwType(String fwType) {
        this.fwType = fwType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }
}
