/*
 * Builds the local file name and remote key for a file attached to a suggestion, with no content
 * id involved. The name is six random digits followed by the device id and the source extension.
 * The key uses a "suggest" prefix with the date, the device id and the time. Both values are
 * cached after the first call.
 */
package com.mobile.videonews.li.video.net.upload;

import android.text.TextUtils;

import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.DateUtils;

public class SuggestUploadItem extends UploadItem {

    public SuggestUploadItem(int type, String path) {
        super(type, path);
    }

    @Override
    protected String buildFileName() {
        // Reusing the stored name keeps the random digits stable, so the upload and the returned
        // key agree.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // An extension like "jpg" is taken from after the last dot; a dot-free path is used whole.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        fileName = DeviceUtil.randomDigits(6) + SystemUtils.getDeviceId(MelsaNorApplication.getInstance()) + "." + ext;
        return fileName;
    }

    @Override
    protected String buildRemoteKey() {
        if (!TextUtils.isEmpty(remoteKey)) {
            return remoteKey;
        }
        // The result looks like "suggest/<date>/<deviceId>-<time>-<6 digits><deviceId>.<ext>"; the
        // name is built first if no name exists yet.
        remoteKey = "suggest" + "/" + DateUtils.nowDateString() + "/" + SystemUtils.getDeviceId(MelsaNorApplication.getInstance()) + "-" + DateUtils.nowTimeString() + "-" + buildFileName();
        return remoteKey;
    }
}
