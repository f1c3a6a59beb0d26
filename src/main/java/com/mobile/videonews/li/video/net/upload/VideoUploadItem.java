/*
 * Builds the local file name and remote key for a file tied to a video id. The name is the device
 * id, then the current epoch millis, then the source extension. The key adds a "video" prefix with
 * the date, the video id and the time. Both values are cached after the first call, so repeated
 * requests return the same key.
 */
package com.mobile.videonews.li.video.net.upload;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.DateUtils;

import java.util.Date;

public class VideoUploadItem extends UploadItem {
    private String videoId;

    public VideoUploadItem(int type, String path, String videoId) {
        super(type, path);
        this.videoId = videoId;
    }

    @Override
    protected String buildFileName() {
        // Returning the stored name keeps the millis part the same across calls.
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        // Everything after the last dot becomes the extension, so "/x/y.mp4" yields "mp4".
        String ext = path.substring(path.lastIndexOf(".") + 1);
        fileName = SystemUtils.getDeviceId(MelsaNorApplication.getInstance()) + new Date().getTime() + "." + ext;
        return fileName;
    }

    @Override
    protected String buildRemoteKey() {
        if(!TextUtils.isEmpty(remoteKey)){
           return remoteKey;
        }
        // The result looks like "video/<date>/<videoId>-<time>-<deviceId><millis>.<ext>".
        remoteKey= "video" + "/" + DateUtils.nowDateString() + "/" + videoId+"-"+DateUtils.nowTimeString()+"-" +buildFileName();
        return remoteKey;
    }
}
