/*
 * Callback contract for code tracking the user's video list: it receives the loaded list, per-file
 * progress with speed, state changes, updates, additions and errors, each keyed by video id.
 */
package com.mobile.videonews.li.video.net.upload2;

import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;

public interface VideoListListener {

    void onVideoListLoaded(PaikeVideoListProtocol listInfo);

    void onProgressUpdate(String modalId, String fileId, int percent,String nativePath,String speed);

    void onVideoStateChanged(String modalId, String state);

    void onVideoUpdated(String modalId, String fileId);

    void onVideoAdded(String modalId, String fileId);

    void onVideoError(String modalId);

}
