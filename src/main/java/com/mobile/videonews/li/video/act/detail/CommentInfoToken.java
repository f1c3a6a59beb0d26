package com.mobile.videonews.li.video.act.detail;

import com.google.gson.reflect.TypeToken;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;

/**
 * The type a reply is written to the page as.
 */
class CommentInfoToken extends TypeToken<CommentInfo> {

    CommentInfoToken(WebTopicAty activity) {
    }
}
