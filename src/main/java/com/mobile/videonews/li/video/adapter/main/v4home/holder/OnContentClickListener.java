/*
 * Callback for clicks on feed content, passing the home node, the clicked item, its position and
 * an event code.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;

/**
 * 流中信息点击的回调
 *
 */
public interface OnContentClickListener {
    public void onContentClick(V4HomeInfo info, ListContInfo contInfo, int position, int eventType);
}
