/*
 * Holds a list of key strings; invalidate makes sure the list exists, and operateData adds nothing
 * beyond the base step.
 */
package com.mobile.videonews.li.video.net.http.protocol.search;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWordProtocol extends BaseProtocol {

    private List<String> keys;

    @Override
    public void invalidate() {
        super.invalidate();
        // An absent keys list becomes an empty one, so getKeys returns non-null after invalidate;
        // the strings inside are left as they are.
        if (null == keys) {
            keys = new ArrayList<String>();
        }
        for (String key : keys){
            if (TextUtils.isEmpty(key)){
            }
        }
    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
