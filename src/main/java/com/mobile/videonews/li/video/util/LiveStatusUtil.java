/*
 * Reads a live item's status strings and video lists to decide what the detail screens may play
 * and what they tell the user. The not-started and online constants are "0" and "1"; the replay
 * and finished checks test "2", and the cancelled check tests "3". getVideoList picks the videos
 * to play, preferring those under the live info and falling back to the content's own, and
 * filterLiveFormat narrows them to a single streaming format. getLiveStatusMessage turns a status
 * and a video list into a message, which is empty when play may go ahead. The toast helpers show
 * that message and report whether they did.
 */
package com.mobile.videonews.li.video.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.LiveInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;

import java.util.ArrayList;
import java.util.List;

public class LiveStatusUtil {
    /**
     * Status values are compared as strings against LiveInfo.getStatus().
     */
    public static final String LIVE_STATUS_NOT_STARTED = "0";
    public static final String LIVE_STATUS_ONLINE = "1";
    private static final String FORMAT_FLV = "flv";
    private static final String FORMAT_M3U8 = "m3u8";
    private static final String FORMAT_RTMP = "rtmp";

    /**
     * Keeps only the entries of the first format found in the order flv, m3u8, rtmp, compared
     * case-insensitively; e.g. formats [M3U8, rtmp, m3u8] give both m3u8 entries. Null or empty
     * input returns null, and input with none of the three formats returns an empty list.
     */
    public static List<VideoInfo> filterLiveFormat(List<VideoInfo> list) {
        List<VideoInfo> formatter = null;
        if (list != null && list.size() > 0) {
            formatter = new ArrayList<>();
            for (VideoInfo vi : list) {
                if (FORMAT_FLV.equals(vi.getFormat().toLowerCase())) {
                    formatter.add(vi);
                }
            }
            if (formatter.isEmpty()) {
                for (VideoInfo vi : list) {
                    if (FORMAT_M3U8.equals(vi.getFormat().toLowerCase())) {
                        formatter.add(vi);
                    }
                }
            }
            if (formatter.isEmpty()) {
                for (VideoInfo vi : list) {
                    if (FORMAT_RTMP.equals(vi.getFormat().toLowerCase())) {
                        formatter.add(vi);
                    }
                }
            }

        }
        return formatter;
    }


    /**
     * The live info's videos win when present and non-empty; otherwise the content's videos are
     * used. The result is never null, and an empty list means nothing to play. The protocol itself
     * must not be null.
     */
    public static List<VideoInfo> getVideoList(DetailProtocol liveProtocol) {
        List<VideoInfo> list = null;
        if (liveProtocol.getContent() != null) {
            if (liveProtocol.getContent().getLiveInfo() != null) {
                list = liveProtocol.getContent().getLiveInfo().getVideos();
            }
            if (list == null || list.isEmpty()) {
                list = liveProtocol.getContent().getVideos();
            }
        }
        return list == null ? new ArrayList<VideoInfo>() : list;
    }


    // The same checks under the names the detail screens use.
    public static boolean isLiveDetail(DetailProtocol protocol) {
        return hasLiveStatus(protocol);
    }

    public static boolean isLive(ContentInfo content) {
        return hasLiveInfoStatus(content);
    }

    public static boolean isReplay(LiveInfo liveInfo) {
        return isLiveReplay(liveInfo);
    }

    /** Ended ("2") with nothing left to play. */
    public static boolean isLiveFinished(LiveInfo liveInfo, List<VideoInfo> videoList) {
        return isLiveWithoutVideos(liveInfo, videoList);
    }

    public static boolean hasVideo(DetailProtocol protocol) {
        // True when getVideoList finds anything, from either the live info or the content.
        return protocol != null && !getVideoList(protocol).isEmpty();
    }

    /** A live that is not on air but carries its own videos has a duration to show. */
    public static boolean isShowDuration(LiveInfo liveInfo) {
        return liveInfo != null && !isLiving(liveInfo) && liveInfo.getVideos() != null && !liveInfo.getVideos().isEmpty();
    }

    /** A manual start of a live that cannot play now: its status toast is shown and play is refused. */
    public static boolean shouldBlockLivePlay(Context context, DetailProtocol protocol) {
        return showDetailStatusToast(context, protocol);
    }

    /**
     * Any non-empty status counts, whatever its value.
     */
    public static boolean hasLiveStatus(DetailProtocol protocol) {
        return protocol != null && hasLiveInfoStatus(protocol.getContent());
    }

    public static boolean hasLiveInfoStatus(ContentInfo content) {
        return content != null && content.getLiveInfo() != null && !TextUtils.isEmpty(content.getLiveInfo().getStatus());
    }

    public static boolean isLiving(LiveInfo liveInfo) {
        // Only status "1" counts as on air; a null live info is not living.
        return liveInfo == null ? false : LIVE_STATUS_ONLINE.equals(liveInfo.getStatus());
    }

    public static boolean isLiveWithoutVideos(LiveInfo liveInfo, List<VideoInfo> videoList) {
        // Status "2" together with a null or empty video list.
        return liveInfo != null && TextUtils.equals(liveInfo.getStatus(), "2") && (videoList == null || videoList.isEmpty());
    }

    public static boolean isLiveReplay(LiveInfo liveInfo) {
        return liveInfo != null && TextUtils.equals(liveInfo.getStatus(), "2");
    }

    /**
     * 直播中但流状态为0，视为流异常
     */
    public static boolean isStreamError(LiveInfo liveInfo) {
        return liveInfo != null && TextUtils.equals("0", liveInfo.getStream_status()) && isLiving(liveInfo);
    }


    public static boolean isLiveCancelled(LiveInfo liveInfo) {
        return liveInfo != null && TextUtils.equals(liveInfo.getStatus(), "3");
    }

    public static boolean isNotStarted(LiveInfo liveInfo) {
        return liveInfo != null && "0".equals(liveInfo.getStatus());
    }


    /**
     * 是否未开始，但有视频
     *
     * @param
     * @return
     */
    public static boolean isNotStartedWithVideos(DetailProtocol liveProtocol) {
        // Uses getVideoList, so the content's videos count even when the live info has none; e.g.
        // status "0" with only content videos returns true.
        return (liveProtocol != null && liveProtocol.getContent() != null && liveProtocol.getContent().getLiveInfo() != null &&
                TextUtils.equals(liveProtocol.getContent().getLiveInfo().getStatus(), LiveStatusUtil.LIVE_STATUS_NOT_STARTED) && !getVideoList(liveProtocol).isEmpty());
    }

    /**
     * 根据不同的直播状态显示不同的提示
     *
     * @param context
     * @param liveInfo
     * @param videoList
     * @return 是否显示了toast
     */
    public static boolean showLiveStatusToast(Context context, LiveInfo liveInfo, List<VideoInfo> videoList) {
        // An empty message means there is nothing to say, so no toast is shown and false is
        // returned; shouldBlockLivePlay turns true into a refusal to play.
        String text = getLiveStatusMessage(context, liveInfo, videoList);
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 根据不同的直播状态显示不同的提示
     *
     * @param context
     * @param liveProtocol
     * @return 是否显示了toast
     */
    public static boolean showDetailStatusToast(Context context, DetailProtocol liveProtocol) {
        // A null protocol or null content shows nothing. The live info may still be null, in which
        // case getLiveStatusMessage returns an empty string.
        return liveProtocol != null && liveProtocol.getContent() != null && showLiveStatusToast(context, liveProtocol.getContent().getLiveInfo(), getVideoList(liveProtocol));
    }


    public static boolean hasLiveStatusMessage(Context context, LiveInfo liveInfo, List<VideoInfo> videoList) {
        // Same test as showLiveStatusToast, without showing anything.
        return !TextUtils.isEmpty(getLiveStatusMessage(context, liveInfo, videoList));
    }

    public static String getLiveStatusMessage(Context context, LiveInfo liveInfo, List<VideoInfo> videoList) {
        if (liveInfo != null) {
            // Checks run in order. Status "3" gives the cancel message. Status "0" with no videos
            // gives the not-started message, while "0" with videos falls through so they can play.
            // Next comes the stream-error check (online with stream status "0"). Every other case,
            // including a null live info, gives an empty string, and context is used only when a
            // message is returned.
            if (TextUtils.equals(liveInfo.getStatus(), "3")) {
                return context.getString(R.string.live_cancel);
            } else if (TextUtils.equals(liveInfo.getStatus(), LIVE_STATUS_NOT_STARTED) && (videoList == null || videoList.isEmpty())) {
                return context.getString(R.string.live_no_start);
            }
            if (isStreamError(liveInfo)) {
                return context.getString(R.string.live_stream_error);
            } else if (isLiveWithoutVideos(liveInfo, videoList)) {
                return "";
            }
        }
        return "";
    }
}
