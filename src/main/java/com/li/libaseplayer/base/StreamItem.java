/*
 * Serializable description of one playable stream, holding its address, format, definition and
 * other attributes as strings that each start empty. Items order by definition rank through
 * compareDefinition, which is negative when this item ranks above the other. isSameAs treats two
 * items as one stream when both format and url match.
 */
package com.li.libaseplayer.base;

import com.li.libaseplayer.base.player.DefinitionUtils;

import java.io.Serializable;

public class StreamItem implements Serializable, Comparable {

    private String name = "";
    private String url = "";
    private String backupUrl = "";
    private String bitrate = "";
    private String definition = "";
    private String format = ""; //包括rtmp、mpegts、flv
    private String duration = "";
    private String codec = "";
    private String fileSize = "";


    @Override
    public int compareTo(Object o) {
        // The argument is cast, so comparing with anything but a StreamItem throws
        // ClassCastException.
        return compareDefinition((StreamItem) o);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDefinition() {
        return definition;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getCodec() {
        return codec;
    }

    public String getName() {
        return name;
    }

    /**
     * The definition doubles as the resolution and quality type of the stream.
     */
    public String getResolution() {
        return definition;
    }

    public String getQualityType() {
        return definition;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSameAs(StreamItem other) {
        try {
            if (other != null) {
                //对比下最终播放的地址
                if (getFormat().equals(other.getFormat()) && getUrl().equals(other.getUrl())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            // A null format or url on this item throws and lands here, and the two items count as
            // different.
            return false;
        }
    }

    /**
     * Returns -1 when this item ranks above item and 1 when it ranks below, with src and fhd
     * first, then hd, sd and ld. Traces: hd against sd gives -1, hd against fhd gives 1, sd
     * against hd gives 1, and ld gives 1 against anything. A definition outside these five, such
     * as local or empty, gives 0, and a null item gives 1.
     */
    public int compareDefinition(StreamItem item) {
        int result = 0;
        if (item == null)
            return 1;

        // src or fhd gives -1 whatever item holds.
        if (DefinitionUtils.DEF_SRC.equals(definition) || DefinitionUtils.DEF_FHD.equals(definition)) {
            result = -1;
        }
        if (DefinitionUtils.DEF_HD.equals(definition)) {
            if (!DefinitionUtils.DEF_FHD.equals(item.getDefinition()) && !DefinitionUtils.DEF_SRC.equals(item.getDefinition())) {
                result = -1;
            } else {
                result = 1;
            }
        }
        if (DefinitionUtils.DEF_SD.equals(definition)) {
            if (!DefinitionUtils.DEF_FHD.equals(item.getDefinition()) && !DefinitionUtils.DEF_SRC.equals(item.getDefinition()) && !DefinitionUtils.DEF_HD.equals(item.getDefinition())) {
                result = -1;
            } else {
                result = 1;
            }

        }
        if (DefinitionUtils.DEF_LD.equals(definition)) {
            result = 1;
        }
        return result;
    }
}
