/*
 * Carries the two strings rankStart and rankEnd; invalidate swaps a null for an empty string so
 * both getters return non-null values afterwards.
 */
package com.mobile.videonews.li.video.net.http.protocol.ranklist;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class PaikeDateInfoProtocol extends BaseLogProtocol {

    private String rankStart;
    private String rankEnd;

    @Override
    public void invalidate() {
        // TextUtils.isEmpty is true both for null and for "", so in effect only a null value is
        // changed here.
        if (TextUtils.isEmpty(rankStart)) rankStart = "";
        if (TextUtils.isEmpty(rankEnd)) rankEnd = "";
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getRankStart() {
        return rankStart;
    }

    public String getRankEnd() {
        return rankEnd;
    }

    public void setRankStart(String rankStart) {
        this.rankStart = rankStart;
    }

    public void setRankEnd(String rankEnd) {
        this.rankEnd = rankEnd;
    }
}
