/*
 * Collects the upload item behind each task and hands them all to one OssImageUploadService in a
 * single batch. The service answers once for the whole batch. Success forwards the original task
 * list to Callback, while failure reports only the first task, or null for an empty list. The
 * callback field is read when the service answers, not when upload starts.
 */
package com.mobile.videonews.li.video.net.upload;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads an older input screen's pictures through OssImageUploadService; the callback hears
 * the tasks once all are stored, or a failure.
 */
public class ImageUploader {

    public interface Callback {
        void onImgFallback(ImageUploadTask taskObj, BaseProtocol bean, String msg);

        void onImgAllCompleted(List<ImageUploadTask> taskObjs);
    }

    private final OssImageUploadService service = new OssImageUploadService();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void upload(final List<ImageUploadTask> tasks) {
        List<UploadItem> items = new ArrayList<>();
        for (ImageUploadTask task : tasks) {
            items.add(task.getUploadItem());
        }
        service.setCallback(new OssImageUploadService.UploadCallback() {
            @Override
            public void onSuccess(String remoteKeys) {
                if (callback != null) {
                    // The remote keys string from the service is not used here; each task derives
                    // its image id itself through buildRemoteKey.
                    callback.onImgAllCompleted(tasks);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    // A failure carries no protocol and an empty message, whichever item failed.
                    callback.onImgFallback(tasks.isEmpty() ? null : tasks.get(0), null, "");
                }
            }
        });
        service.uploadItems(items);
    }

    public void cancel() {
        service.cancel();
    }
}
