/*
 * Holds ten unread markers, one per message or notification kind, each kept as the string the
 * server sent. invalidate replaces any null or empty marker with "0", so after it runs every
 * getter returns a non-empty string, and a kind the server omitted reads as having nothing unread.
 * operateData adds nothing beyond the base class.
 */
package com.mobile.videonews.li.video.net.http.protocol.unreadmsgmark;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 未读消息标记。
 * 每项为 "0"（无未读）或未读数/标记。
 */
public class UnReadMsgMarkProtocol extends BaseProtocol {

    /**
     * Each marker stays a string and nothing here parses it, so a value such as "3" passes through
     * as is; only absence is normalized.
     */
    private String sysMsgMark;
    private String atMeMark;
    private String suggestMark;
    private String postFavoritesMark;
    private String tagFavoritesMark;
    private String paikeVideoMark;
    private String paikeCashMark;
    private String biankePitchMark;
    private String biankePitchMissMark;
    private String contOrderMark;

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty treats null and "" alike, so an omitted field and an empty field both
        // end up as "0"; a value of only spaces is not empty and is kept.
        if (TextUtils.isEmpty(sysMsgMark)) {
            sysMsgMark = "0";
        }
        if (TextUtils.isEmpty(atMeMark)) {
            atMeMark = "0";
        }
        if (TextUtils.isEmpty(suggestMark)) {
            suggestMark = "0";
        }
        if (TextUtils.isEmpty(postFavoritesMark)) {
            postFavoritesMark = "0";
        }
        if (TextUtils.isEmpty(tagFavoritesMark)) {
            tagFavoritesMark = "0";
        }
        if (TextUtils.isEmpty(paikeVideoMark)) {
            paikeVideoMark = "0";
        }
        if (TextUtils.isEmpty(paikeCashMark)) {
            paikeCashMark = "0";
        }
        if (TextUtils.isEmpty(biankePitchMark)) {
            biankePitchMark = "0";
        }
        if (TextUtils.isEmpty(biankePitchMissMark)) {
            biankePitchMissMark = "0";
        }
        // Every field gets the same default, so a new marker field needs its own check here or it
        // can stay null after invalidate.
        if (TextUtils.isEmpty(contOrderMark)) {
            contOrderMark = "0";
        }
    }

    @Override
    public void operateData() {
        // There is no derived data: operateData only runs the base class step.
        super.operateData();
    }

    public String getSysMsgMark() {
        return sysMsgMark;
    }

    /**
     * Setters store the value unchanged, including null or empty; the "0" default applies only
     * when invalidate runs afterwards.
     */
    public void setSysMsgMark(String sysMsgMark) {
        this.sysMsgMark = sysMsgMark;
    }

    public String getAtMeMark() {
        return atMeMark;
    }

    public void setAtMeMark(String atMeMark) {
        this.atMeMark = atMeMark;
    }

    public String getSuggestMark() {
        return suggestMark;
    }

    public void setSuggestMark(String suggestMark) {
        this.suggestMark = suggestMark;
    }

    public String getPostFavoritesMark() {
        return postFavoritesMark;
    }

    public void setPostFavoritesMark(String postFavoritesMark) {
        this.postFavoritesMark = postFavoritesMark;
    }

    public String getTagFavoritesMark() {
        return tagFavoritesMark;
    }

    public void setTagFavoritesMark(String tagFavoritesMark) {
        this.tagFavoritesMark = tagFavoritesMark;
    }

    public String getPaikeVideoMark() {
        return paikeVideoMark;
    }

    public void setPaikeVideoMark(String paikeVideoMark) {
        this.paikeVideoMark = paikeVideoMark;
    }

    public String getPaikeCashMark() {
        return paikeCashMark;
    }

    public void setPaikeCashMark(String paikeCashMark) {
        this.paikeCashMark = paikeCashMark;
    }

    public String getBiankePitchMark() {
        return biankePitchMark;
    }

    public void setBiankePitchMark(String biankePitchMark) {
        this.biankePitchMark = biankePitchMark;
    }

    public String getBiankePitchMissMark() {
        return biankePitchMissMark;
    }

    public void setBiankePitchMissMark(String biankePitchMissMark) {
        this.biankePitchMissMark = biankePitchMissMark;
    }

    public String getContOrderMark() {
        return contOrderMark;
    }

    public void setContOrderMark(String contOrderMark) {
        this.contOrderMark = contOrderMark;
    }
}
