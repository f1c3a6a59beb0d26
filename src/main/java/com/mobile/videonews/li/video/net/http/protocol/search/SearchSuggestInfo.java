/*
 * Holds one search suggestion word parsed from a response, with no derived data beyond the base
 * class.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 搜索联想词。
 */
public class SearchSuggestInfo extends BaseLogProtocol {

    private String word;

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty covers both null and "", so after invalidate getWord returns a
        // non-null string until setWord is called again.
        if (TextUtils.isEmpty(word)) {
            word = "";
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
