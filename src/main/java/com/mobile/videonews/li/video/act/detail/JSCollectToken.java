package com.mobile.videonews.li.video.act.detail;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.bean.JSCollect;

/**
 * The type a collect result is written to the page as.
 */
class JSCollectToken extends TypeToken<JSCollect> {

    JSCollectToken(WebTopicAty activity) {
    }
}
