/*
 * Describes one playable rendition of a video (URL, format, quality tag, size and duration as
 * strings) and orders renditions by quality tag so that sorting puts the best quality first.
 * invalidate() fills null or empty videoId, name, desc, tag, format, fileSize and duration with ""
 * but leaves url as it is. equal() compares only format and url, and compareTo() reads only tag.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * 视频信息
 */
public class VideoInfo extends BaseLogProtocol implements Comparable<VideoInfo> {

    private String url; // 视频文件地址
    private String name; // 视频名称
    private String desc; // 视频描述
    private String format;
    /**
     * Quality label read by compareTo(): "src" and "fhd" share the top rank, then come "hd", "sd"
     * and "ld"; any other value has no rank.
     */
    private String tag; 
    private String fileSize; // 视频文件大小
    private String duration; // 视频时长
    private String videoId; // 视频id
   
    @Override
    public void invalidate() {
        if (TextUtils.isEmpty(videoId)) {
            videoId = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "";
        }
        if (TextUtils.isEmpty(fileSize)) {
            fileSize = "";
        }
        if (TextUtils.isEmpty(duration)) {
            duration = "";
        }
    }
    
    @Override
    public void operateData() {

    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
    
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
     
    /**
     * Calls equals on this object's format and url, so both must be non-null here; a null other
     * yields false, and tags are not compared, so two renditions with the same format and url
     * count as equal whatever their tags.
     */
    public boolean equal(VideoInfo other) {
        return other != null ? (getFormat().equals(other.getFormat()) && getUrl().equals(other.getUrl())) : false;
    }
     
    
    //降序
    @Override
    public int compareTo(VideoInfo another) {
        // A null argument returns 1, so null entries sort after real ones. A negative result means
        // this has the higher quality, which gives descending order: this "hd" against "sd" gives
        // -1, so hd sorts first, and this "ld" against "hd" gives 1.
        if (another == null) {
            return 1;
        }
        // Stays 0 when this tag is null or unrecognised, so such an entry compares equal to every
        // other one.
        int result = 0;
        if("src".equals(tag) || "fhd".equals(tag)){
            result = ("src".equals(another.getTag()) || "fhd".equals(another.getTag())) ? 0 : -1;
        }
        else if("hd".equals(tag)){
            if("fhd".equals(another.getTag()) ||"src".equals(another.getTag()) ){
                result = 1;
            }else if("hd".equals(another.getTag())){
                result = 0;
            }else{
                result = -1;
            }
        }
        else if("sd".equals(tag) ){
            if("fhd".equals(another.getTag()) ||"src".equals(another.getTag()) 
                    ||"hd".equals(another.getTag())){
                result = 1;
            }else if("sd".equals(another.getTag())){
                result = 0;
            }else{
                result = -1;
            }
        }
        else if("ld".equals(tag)){
            // "ld" is the lowest rank, so this branch never returns -1.
            result = "ld".equals(another.getTag()) ? 0 : 1;
        }
        return result;
    }
}
