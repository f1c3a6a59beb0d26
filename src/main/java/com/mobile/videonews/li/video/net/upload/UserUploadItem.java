/*
 * Builds the local file name and remote key for a file tied to a user. Unlike the other items, the
 * file name has no timestamp or random part, only the device id and the extension. Every user
 * upload from one device therefore gets the same name, and the key adds the user id, date and
 * time.
 */
package com.mobile.videonews.li.video.net.upload;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.DateUtils;

public class UserUploadItem extends UploadItem {
    private String userId;

    public UserUploadItem(int type, String path, String userId) {
        super(type, path);
        this.userId = userId;
    }

    @Override
    protected String buildFileName() {
        // A name set by setFileName or an earlier call is returned unchanged.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String ext = path.substring(path.lastIndexOf(".") + 1);
        // For example, path "me.png" gives "<deviceId>.png".
        fileName = SystemUtils.getDeviceId(MelsaNorApplication.getInstance()) + "." + ext;
        return fileName;
    }

    @Override
    protected String buildRemoteKey() {
        if (!TextUtils.isEmpty(remoteKey)) {
            return remoteKey;
        }
        // The result looks like "user/<date>/<userId>-<time>-<deviceId>.<ext>"; caching keeps the
        // time part fixed after the first call.
        remoteKey = "user" + "/" + DateUtils.nowDateString() + "/" + userId + "-" + DateUtils.nowTimeString() + "-" + buildFileName();
        return remoteKey;
    }
}
