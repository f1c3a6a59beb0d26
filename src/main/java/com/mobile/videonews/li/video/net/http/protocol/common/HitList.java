/*
 * Holds one entry of a winners list, a nickname and a status, with plain getters and setters; the
 * parent HitListInfo normalizes and numbers these entries.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 中奖名单中的一项。
 */
public class HitList extends BaseLogProtocol {

    private String nickname;
    private String status;

    /**
     * Runs the base class step first, then replaces a null or empty nickname or status with "", so
     * getters return non-null strings afterwards.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        if (TextUtils.isEmpty(status)) {
            status = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
