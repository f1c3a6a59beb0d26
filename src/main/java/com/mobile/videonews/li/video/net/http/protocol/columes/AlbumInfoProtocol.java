/*
 * Carries an album's id and name; invalidate turns a null or empty value for either into an empty
 * string, so the getters return non-null values afterwards.
 */
package com.mobile.videonews.li.video.net.http.protocol.columes;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class AlbumInfoProtocol extends BaseLogProtocol {

    /**
     * albumId	string	合集cms编号
     * name
     */

    private String albumId;
    private String name;

    @Override
    public void invalidate() {
        super.invalidate();
        if(TextUtils.isEmpty(albumId)){
            albumId="";
        }
        if(TextUtils.isEmpty(name)){
            name="";
        }
    }

    /**
     * Only delegates to the base class; no field of its own is processed.
     */
    @Override
    public void operateData() {
        super.operateData();
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
