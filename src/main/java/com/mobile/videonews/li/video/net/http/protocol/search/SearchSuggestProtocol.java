/*
 * Holds a list of suggestion strings; invalidate replaces a missing list with an empty one, and
 * operateData does only the base step.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestProtocol extends BaseProtocol {

    private List<String> suggestList;

    @Override
    public void invalidate() {
        super.invalidate();
        // Callers of getSuggestList can iterate the result without a null check once invalidate
        // has run; the strings themselves are left unchanged.
        if (null == suggestList){
            suggestList = new ArrayList<String>();
        }
        for (String str : suggestList){
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public List<String> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<String> suggestList) {
        this.suggestList = suggestList;
    }
}
