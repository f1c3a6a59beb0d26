/*
 * Picks which streams of a video to use, either by container format or by definition rank. Each
 * filter returns a new list holding every item of the first format in its preference order that
 * has a match, comparing the item's lowercased format. findPreferredIndex walks definitions from
 * best to worst and remembers in the shared static qualityStage the lowest rank it had to fall to,
 * so one call's fallback carries into later calls. formatSelectedDuration reads its duration from
 * that chosen index.
 */
package com.li.libaseplayer.base;

import android.text.TextUtils;

import com.li.libaseplayer.base.player.DefinitionUtils;
import com.melsanor.player.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频源过滤类，默认优先选择flv,次选择hls
 */
public class StreamFilter {
    private static final String RTMP_FORMAT = "rtmp";
    private static final String FLV_FORMAT = "flv";
    public static final String M3U8_FORMAT = "m3u8";
    public static final String MPEGTS_FORMAT = "mpegts";
    public static final String MP4_FORMAT = "mp4";

    /**
     * 优先格式选择优先选: flv->m3u8->rtmp
     */
    public static List<StreamItem> filterPreferredFormat(List<StreamItem> items) {
        // Stays null for null or empty input; a non-empty input with no flv, m3u8 or rtmp item
        // yields an empty list.
        List<StreamItem> list = null;
        if (items != null && items.size() > 0) {
            list = new ArrayList<>();
            // 优先选择flv
            for (StreamItem data : items) {
                if (FLV_FORMAT.equals(data.getFormat().toLowerCase())) {
                    list.add(data);
                }
            }
            // 没有则选择m3u8
            if (list.isEmpty()) {
                for (StreamItem data : items) {
                    if (M3U8_FORMAT.equals(data.getFormat().toLowerCase())) {
                        list.add(data);
                    }
                }
            }
            // 最后选择rtmp
            if (list.isEmpty()) {
                for (StreamItem data : items) {
                    if (RTMP_FORMAT.equals(data.getFormat().toLowerCase())) {
                        list.add(data);
                    }
                }
            }
        }
        return list;
    }

    public static List<StreamItem> filterHlsFormat(List<StreamItem> items) {
        // Null and lists of zero or one item come back as the same object, without filtering.
        if (items != null && items.size() > 1) {
            List<StreamItem> list = new ArrayList<>();
            if (items != null && items.size() > 0) {
                // 优先选择m3u8
                for (StreamItem item : items) {
                    if (M3U8_FORMAT.equals(item.getFormat().toLowerCase())) {
                        list.add(item);
                    }
                }
                if (list.isEmpty()) {
                    for (StreamItem item : items) {
                        if (MPEGTS_FORMAT.equals(item.getFormat().toLowerCase())) {
                            list.add(item);
                        }
                    }
                }
                // 没有则选择mp4
                if (list.isEmpty()) {
                    for (StreamItem item : items) {
                        if (MP4_FORMAT.equals(item.getFormat().toLowerCase())) {
                            list.add(item);
                        }
                    }
                }
            }
            return list;
        } else {  //只有一个，删都没法
            return items;
        }
    }

    public static List<StreamItem> filterByFormat(List<StreamItem> items, String format) {
        List<StreamItem> list = null;
        if (items != null && items.size() > 0) {
            list = new ArrayList<>();
            for (StreamItem item : items) {
                // Only the item side is lowercased, so format must be given in lower case to
                // match; for example "MP4" never matches.
                if (format.equals(item.getFormat().toLowerCase())) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Whether the detail has at least one stream with an address to play.
     */
    public static boolean isPlayable(PlayDetailData detail) {
        if (detail == null || detail.getPlayList() == null) {
            return false;
        }
        // Only the primary url counts; an item with just a backupUrl is not playable.
        for (StreamItem item : detail.getPlayList()) {
            if (item != null && item.getUrl() != null && item.getUrl().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public static String formatDuration(PlayDetailData detail) {
        if (detail == null) {
            return "";
        }
        return formatSelectedDuration(detail.getPlayList());
    }

    public static String formatSelectedDuration(List<StreamItem> items) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        try {
            // Calling findPreferredIndex here may advance qualityStage as a side effect.
            String duration = items.get(findPreferredIndex(items)).getDuration();
            if (TextUtils.isEmpty(duration)) {
                return "";
            }
            // The duration is a decimal count of seconds, turned into milliseconds: "12.5" gives
            // 12500. A non-numeric value throws and ends in the empty string below.
            return PlayerUtils.formatTime((long) (Double.valueOf(duration).doubleValue() * 1000));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

    }

    /**
     * Lowest definition rank fallen to so far: 0 for fhd/src, 1 for hd, 2 for sd, 3 for ld. The
     * shown code only ever raises it.
     */
    public static int qualityStage = 0;

    public static int findPreferredIndex(List<StreamItem> playList) {
        if (playList == null || playList.isEmpty())
            return -1;
        // A single stream is chosen whatever its definition, and qualityStage is left as it is.
        if (playList.size() == 1)
            return 0;
        if (qualityStage == 0) { //初始
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getDefinition().equals(DefinitionUtils.DEF_FHD) || playList.get(i).getDefinition().equals(DefinitionUtils.DEF_SRC))
                    return i;
            }
            // Example: at stage 0, [hd, sd] has no fhd or src, so the stage becomes 1 and the hd
            // item at index 0 is returned. A later [fhd, hd] then returns the hd item at index 1,
            // not the fhd item.
            qualityStage = 1;
        }
        if (qualityStage == 1) {
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getDefinition().equals(DefinitionUtils.DEF_HD))
                    return i;
            }
            qualityStage = 2;
        }
        if (qualityStage == 2) {
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getDefinition().equals(DefinitionUtils.DEF_SD))
                    return i;
            }
            qualityStage = 3;
        }
        if (qualityStage == 3) {
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getDefinition().equals(DefinitionUtils.DEF_LD))
                    return i;
            }
            // If the last stage finds no ld item, the final stream is used.
            return playList.size() - 1;
        }
        // Reached only when qualityStage holds a value outside 0 to 3.
        return 0;
    }

}
