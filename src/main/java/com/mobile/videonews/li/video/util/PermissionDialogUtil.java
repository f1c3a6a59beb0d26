package com.mobile.videonews.li.video.util;

import android.content.Context;

import com.mobile.videonews.li.video.widget.CommonDialog;

/**
 * The dialog after a refused permission, which leads to the app's settings (CommonUtils).
 */
public class PermissionDialogUtil {

    public static void showLocationDialog(Context context, int titleId, int contentId, CommonDialog.CommonDialogClickListener listener) {
        CommonUtils.showLocationDialog(context, titleId, contentId, listener);
    }
}
