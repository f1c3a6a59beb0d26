package com.mobile.videonews.li.video.net.http.protocol.mine;

import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;

/**
 * The object a "my speech" entry refers to: a post (name, id, html, community).
 */
public class ObjectInfo extends PostInfo {
}
