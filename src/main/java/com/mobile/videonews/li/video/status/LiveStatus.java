/*
 * Maps a live status string to an icon and a label through two matching if-chains, where every
 * unmatched value, null included, falls back to the replay icon and label. The other icon and
 * label getters only delegate to statusIconRes or statusLabelOf. The two-argument getStatusText
 * adds one case: a live not yet started shows its start time instead of a label.
 */
package com.mobile.videonews.li.video.status;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;

/**
 * The badge of a live content in lists and the detail header: an icon and a short label per live
 * status ("0" not started, "1" living, "2" replay, "3" cancelled, as LiveStatusUtil reads them).
 */
public class LiveStatus {

    public static final String NOT_STARTED = "0";
    public static final String LIVING = "1";
    public static final String REPLAY = "2";
    public static final String CANCELLED = "3";

    public static boolean isLiving(String status) {
        // The constant is the receiver of equals, so a null status gives false.
        return LIVING.equals(status);
    }

    public static int statusIconRes(String status) {
        if (LIVING.equals(status)) {
            return R.drawable.live_status_living;
        } else if (NOT_STARTED.equals(status)) {
            return R.drawable.live_status_notice;
        } else if (CANCELLED.equals(status)) {
            return R.drawable.live_status_cancel;
        }
        // Reached for REPLAY and for any other or null status.
        return R.drawable.live_status_replay;
    }

    public static int getStatusIconRes(String status) {
        return statusIconRes(status);
    }

    public static int getLiveStatusIcon(String status) {
        return statusIconRes(status);
    }

    public static String statusLabel(String status) {
        int res;
        if (LIVING.equals(status)) {
            res = R.string.live_label_living;
        } else if (NOT_STARTED.equals(status)) {
            res = R.string.live_label_notice;
        } else if (CANCELLED.equals(status)) {
            res = R.string.live_label_cancel;
        } else {
            res = R.string.live_label_replay;
        }
        // The resource id is turned into text only here, when the label is asked for.
        return SystemUtils.getStringById(res);
    }

    public static String statusLabelOf(ListContInfo info) {
        // A null info gives an empty string, not the replay label.
        return info == null ? "" : statusLabel(info.getLiveStatus());
    }

    public static String getStatusText(ListContInfo info) {
        return statusLabelOf(info);
    }

    public static String getLiveStatusText(ListContInfo info) {
        return statusLabelOf(info);
    }

    /** A live not yet started shows its start time; the others their label. */
    public static String getStatusText(String status, String startTime) {
        // A null or empty start time falls back to the label: ("0", "") gives the not-started
        // label, while ("0", "10:30") gives "10:30".
        if (NOT_STARTED.equals(status) && !TextUtils.isEmpty(startTime)) {
            return startTime;
        }
        return statusLabel(status);
    }
}
