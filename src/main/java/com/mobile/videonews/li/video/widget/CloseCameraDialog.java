package com.mobile.videonews.li.video.widget;

import android.content.Context;

/**
 * The recording page's "close the camera?" question: a ConfirmDialog whose first button closes the
 * camera page and whose second keeps it.
 */
public class CloseCameraDialog extends ConfirmDialog {

    public CloseCameraDialog(Context context, String title, String content, String[] labels) {
        super(context, title, content, labels);
    }
}
