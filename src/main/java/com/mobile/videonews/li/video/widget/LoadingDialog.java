/*
 * Rebuilds its row list on each show from the detail's video list. A row tap runs download and
 * then always dismisses. download records the tapped definition, and stops either after requesting
 * storage permission or when VideoDownloadManager already has a task for the content id. Otherwise
 * it parses the file size, starts DownLoadService and queues the task. The constructor's dismiss
 * hook forwards dismissal to the optional DialogListener.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.video.ads.VideoDownloadManager;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.VideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.service.DownLoadService;
import com.mobile.videonews.li.video.util.PermissionUtils2;

import java.util.List;

/**
 * The older detail page's download choice: one row per definition of the content's videos. A tap
 * queues that video's download (one task per content, as the current download list does) and
 * closes the popup.
 */
public class LoadingDialog extends PopupWindow {

    public interface DialogListener {
        void onDismiss();
    }

    private final Activity activity;
    private final LinearLayout listLayout;
    /**
     * This may stay null; the dismiss hook checks it.
     */
    private DialogListener listener;
    /** The definition last chosen; "" before any. */
    private String definition = "";

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        setContentView(listLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Callers should use setListener, because calling setOnDismissListener would replace this
        // forwarding hook.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public String getDefinition() {
        return definition;
    }

    public void show(View anchor, DetailProtocol detail, String category, String fromPage) {
        // Without a content object the popup is not shown and earlier rows stay as they were.
        if (detail == null || detail.getContent() == null) {
            return;
        }
        // The converted content is built once per show and shared by every row's click listener.
        final ListContInfo contInfo = new ListContInfo().toListContInfo(detail.getContent());
        // Old rows are cleared, so a reused popup does not pile up the rows of earlier shows.
        listLayout.removeAllViews();
        List<VideoInfo> videos = detail.getContent().getVideos();
        if (videos != null) {
            for (final VideoInfo video : videos) {
                TextView row = new TextView(activity);
                // The row shows the video's name, or its tag when the name is null or empty.
                row.setText(TextUtils.isEmpty(video.getName()) ? video.getTag() : video.getName());
                // This padding is in raw pixels, not dp.
                row.setPadding(40, 30, 40, 30);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(contInfo, video);
                        // The popup closes even when download returned early for permission or an
                        // existing task.
                        dismiss();
                    }
                });
                listLayout.addView(row);
            }
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void download(ListContInfo contInfo, VideoInfo video) {
        // The definition is stored before the checks, so getDefinition reflects the tap even when
        // nothing was queued.
        definition = video.getTag();
        // Without storage permission only the request is made; the user taps again afterwards.
        if (!PermissionUtils2.hasStoragePermission(activity)) {
            PermissionUtils2.requestStoragePermission(activity);
            return;
        }
        // Tasks are keyed by content id, so a second definition of the same content is not queued.
        if (VideoDownloadManager.getTask(contInfo.getContId()) != null) {
            return;
        }
        // A size that fails to parse, including a null one, leaves 0. For example, "1048576" gives
        // 1048576 and "abc" gives 0.
        long totalSize = 0;
        try {
            totalSize = Long.valueOf(video.getFileSize());
        } catch (Exception e) {
        }
        // The download service is started before the task is added.
        activity.startService(new Intent(activity, DownLoadService.class));
        VideoDownloadManager.addDownloadTask(contInfo, video.getUrl(), totalSize, video.getVideoId());
    }
}
