// Stand-in for the short-video SDK's toast helper (not served): shows a short toast from a string resource.
package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
