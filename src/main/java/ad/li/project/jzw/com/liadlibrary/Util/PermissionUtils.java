package ad.li.project.jzw.com.liadlibrary.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission for downloads to shared storage (asked on old systems only).
 */
public class PermissionUtils {

    private static final int REQUEST_STORAGE = 0x4c41;

    public static boolean hasStoragePermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for it when context is a screen; elsewhere there is no one to ask. */
    public static void requestStoragePermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
}
