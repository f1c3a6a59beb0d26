/*
 * Builds the local file name and remote key for a file attached to a post. The name combines the
 * device id, the current epoch millis and the source extension. The key adds a "post" prefix, the
 * date, the post id and the time. Both values are cached after the first call, so repeated calls
 * return one stable key.
 */
package com.mobile.videonews.li.video.net.upload;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.DateUtils;

import java.util.Date;

/**
 * 帖子上传文件项
 */
public class PostUploadItem extends UploadItem {
    private String postId;

    public PostUploadItem(int type, String path, String postId) {
        super(type, path);
        this.postId = postId;
    }

    @Override
    protected String buildFileName() {
        // Returning the stored name keeps the millis part from changing between calls; a name
        // given through setFileName is also used unchanged.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // The text after the last dot is taken as the extension, so "clip.v2.png" yields "png".
        String ext = path.substring(path.lastIndexOf(".") + 1);
        fileName = SystemUtils.getDeviceId(MelsaNorApplication.getInstance()) + new Date().getTime() + "." + ext;
        return fileName;
    }

    @Override
    protected String buildRemoteKey() {
        if (!TextUtils.isEmpty(remoteKey)) {
            return remoteKey;
        }
        // The result looks like "post/<date>/<postId>-<time>-<deviceId><millis>.<ext>";
        // buildFileName is called here, so the key and the local copy share one name.
        remoteKey = "post" + "/" + DateUtils.nowDateString() + "/" + postId + "-" + DateUtils.nowTimeString() + "-" + buildFileName();
        return remoteKey;
    }
}
