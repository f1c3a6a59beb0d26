/*
 * Chooses which rendition of a video to play. filterPreferredFormat and filterByFormat narrow a
 * list by container format. indexOfPreferredVideo picks the entry whose quality tag matches the
 * user's setting from AppSettings, stepping down to lower qualities when that tag is absent.
 * getFileSizeText formats the file size of the chosen entry.
 */
package com.mobile.videonews.li.video.util;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListFilter {

    /**
     * Null lists and lists of one entry are returned unchanged. Larger lists keep the entries of
     * the first format found in the order m3u8, mpegts, mp4, compared case-insensitively; e.g.
     * [mp4, MPEGTS] gives [MPEGTS], and a list with none of the three gives an empty list.
     */
    public static List<VideoInfo> filterPreferredFormat(List<VideoInfo> list) {
        if (list != null && list.size() > 1) {
            List<VideoInfo> formatter = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (VideoInfo vi : list) {
                    if ("m3u8".equals(vi.getFormat().toLowerCase())) {
                        formatter.add(vi);
                    }
                }
                if (formatter.isEmpty()) {
                    for (VideoInfo vi : list) {
                        if ("mpegts".equals(vi.getFormat().toLowerCase())) {
                            formatter.add(vi);
                        }
                    }
                }
                if (formatter.isEmpty()) {
                    for (VideoInfo vi : list) {
                        if ("mp4".equals(vi.getFormat().toLowerCase())) {
                            formatter.add(vi);
                        }
                    }
                }
            }
            return formatter;
        }
        return list;

    }

    /**
     * Item formats are lower-cased before comparison, so format must be passed in lower case to
     * match; null or empty input returns null.
     */
    public static List<VideoInfo> filterByFormat(List<VideoInfo> list, String format) {
        List<VideoInfo> formatter = null;
        if (list != null && list.size() > 0) {
            formatter = new ArrayList<>();
            for (VideoInfo vi : list) {
                if (format.equals(vi.getFormat().toLowerCase())) {
                    formatter.add(vi);
                }
            }
        }
        return formatter;
    }

    /**
     * 确定播放哪条视频
     * @param videos
     * @return
     */
    public static int indexOfPreferredVideo(List<VideoInfo> videos) {
        // Returns -1 when there are no videos; a single video is index 0 whatever the setting.
        if (videos == null || videos.isEmpty()) {
            return -1;
        }

        int currentVideoBit = AppSettings.getInstance().getCurrentVideoBit();

        if (videos.size() == 1) {
            return 0;
        }

        // 找不到当前清晰度时依次降级查找
        switch (currentVideoBit) {
            // The cases have no break, so a setting falls through to each lower quality; setting 0
            // accepts "fhd" or "src" first. Example: setting 1 with tags [sd, fhd] finds no "hd",
            // falls to case 2 and returns index 0 for "sd".
            case 0:
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).getTag().equals("fhd") || videos.get(i).getTag().equals("src")) {
                        return i;
                    }
                }
            case 1:
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).getTag().equals("hd")) {
                        return i;
                    }
                }
            case 2:
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).getTag().equals("sd")) {
                        return i;
                    }
                }
            case 3:
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).getTag().equals("ld")) {
                        return i;
                    }
                }
                // No tag from the setting downward matched, so the last entry is used.
                return videos.size() - 1;
            default:
                // Any other setting plays the first entry.
                return 0;
        }
    }

    /**
     * 获取将要播放的文件大小
     * @param videos
     * @return
     */
    public static String getVideoSizeText(List<VideoInfo> videos) {
        return getFileSizeText(videos);
    }

    /**
     * The size comes from the entry indexOfPreferredVideo picks, so it matches what will be
     * played; e.g. fileSize "1048576" is parsed as a double and passed to FileUtils.formatSize. An
     * empty size, or any exception while looking up or parsing, gives an empty string.
     */
    public static String getFileSizeText(List<VideoInfo> videos) {
        if (videos == null || videos.isEmpty()) {
            return "";
        }

        try {
            int index = indexOfPreferredVideo(videos);
            String fileSizeStr = videos.get(index).getFileSize();
            if (TextUtils.isEmpty(fileSizeStr)) {
                return "";
            }
            double fileSize = Double.valueOf(fileSizeStr);
            return FileUtils.formatSize(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
