/*
 * Builds the local file name and remote object key for an image attached to a comment. Both values
 * are generated on first request and then kept in the inherited fields. Later calls therefore
 * return the same strings, and the upload stores and reports one key.
 */
package com.mobile.videonews.li.video.net.upload;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.DateUtils;

import java.util.Date;

public class CommentUploadItem extends UploadItem {
    private String commentId;

    public CommentUploadItem(int type, String path, String commentId) {
        super(type, path);
        this.commentId = commentId;
    }

    @Override
    protected String buildFileName() {
        // A name set earlier, by setFileName or a prior call, is reused, so the timestamp part
        // stays fixed.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // The extension is everything after the last dot; for a path with no dot, lastIndexOf
        // gives -1 and the whole path becomes the extension.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        fileName = SystemUtils.getDeviceId(MelsaNorApplication.getInstance()) + new Date().getTime() + "." + ext;
        return fileName;
    }

    @Override
    protected String buildRemoteKey() {
        if (!TextUtils.isEmpty(remoteKey)) {
            return remoteKey;
        }
        // The key is "comment/<date>/<commentId>-<time>-<fileName>", for example
        // "comment/<date>/42-<time>-<deviceId>1700000000000.jpg" for comment 42 and path "a.jpg".
        remoteKey = "comment" + "/" + DateUtils.nowDateString() + "/" + commentId + "-" + DateUtils.nowTimeString() + "-"
                + buildFileName();
        return remoteKey;
    }
}
