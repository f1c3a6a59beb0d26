/*
 * Wraps Android runtime permissions. Checks go through ContextCompat.checkSelfPermission, either
 * one permission at a time or as a list of the denied ones. Requests go through ActivityCompat
 * with the context cast to Activity, and the answer arrives later in that Activity's
 * onRequestPermissionsResult, tagged with the request code passed here. The request helpers first
 * drop permissions already granted, so nothing is asked when all are held. The callback helpers
 * sort the current state into granted, rationale or denied without prompting the user.
 */
package com.mobile.videonews.li.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.storage.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * Android6.0运行时权限相关工具类
 */

public class PermissionUtils2 {

    /**
     * Request codes come back with the result so the Activity can tell which request it is
     * answering. Both phone codes cover READ_PHONE_STATE: the first is used by the array helper
     * and the alternate by the single-permission one.
     */
    public static final int REQUEST_CODE_LOCATION = 0x0001;

    public static final int REQUEST_CODE_STORAGE = 0x0002;

    public static final int REQUEST_CODE_MEDIA = 0x0003;

    public static final int REQUEST_CODE_PHONE = 0x0004;

    public static final int REQUEST_CODE_PHONE_ALT = 0x0005;
    public static final int REQUEST_CODE_CAMERA_STORAGE = 0x0006;

    public static final int REQUEST_CODE_CAMERA = 0x0007;

    /**
     * Gives the same answer as hasPhoneStatePermission, but works it out through the denied list.
     */
    public static boolean checkPhoneStatePermissions(Context context) {

        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        List deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0)
            return true;

        return false;
    }

    public static void requestPhoneStatePermissions(Context context) {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        requestPermissionsIfNeeded(context, permissions, REQUEST_CODE_PHONE);
    }

    public static boolean hasPhoneStatePermission(Context context) {

        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static void requestPhoneState(Context context) {

        requestPermissionIfNeeded(context, Manifest.permission.READ_PHONE_STATE, REQUEST_CODE_PHONE_ALT);
    }

    public static void requestLocationPermission(Context context) {

        requestPermissionIfNeeded(context, Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_LOCATION);
    }

    /**
     * All three must hold: an external Movies subdirectory exists, the disk cache setting equals
     * 1, and WRITE_EXTERNAL_STORAGE is granted; the first test that fails returns false.
     */
    public static boolean canUseMoviesDir(Context context) {
        if (StoragePaths.getExternalSubDir(context, Environment.DIRECTORY_MOVIES) == null) {
            return false;
        }

        if (AppSettings.getInstance().getDiskCachePath() != 1) {
            return false;
        }

        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }

        return true;
    }

    public static void requestStoragePermission(Context context) {

        requestPermissionIfNeeded(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE);
    }

    /** Camera, microphone and storage for recording (answered with REQUEST_CODE_MEDIA). */
    public static void requestCameraPermission(Context context) {
        requestMediaPermissions(context);
    }

    public static boolean hasStoragePermission(Context context) {

        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {

        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Recording needs audio, camera and storage, so one missing permission makes this false.
     */
    public static boolean checkMediaPermissions(Context context) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0)
            return true;

        return false;
    }

    public static void requestMediaPermissions(Context context) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissionsIfNeeded(context, permissions, REQUEST_CODE_MEDIA);
    }

    public static boolean checkStorageAndCameraPermissions(Context context) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        List deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0)
            return true;

        return false;
    }

    public static void requestStorageAndCameraPermissions(Context context) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        requestPermissionsIfNeeded(context, permissions, REQUEST_CODE_CAMERA_STORAGE);
    }

    public static boolean hasPermission(Context context, String permission) {

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the input order and any duplicates; an empty array gives an empty list, which every
     * caller here treats as all granted.
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(context, permissions[i])) {
                deniedPermissions.add(permissions[i]);
            }
        }

        return deniedPermissions;
    }

    ///请求权限
    public static void requestPermission(Context context, String permission, int tag) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, tag);
    }

    public static void requestPermissions(Context context, List permissions, int tag) {
        // The raw list must hold only Strings for the array cast to succeed.
        String[] array = (String[]) permissions.toArray(new String[permissions.size()]);
        requestPermissionsArray(context, array, tag);
    }

    ///请求多个权限，填入数组
    public static void requestPermissionsArray(Context context, String[] permissions, int tag) {
        ActivityCompat.requestPermissions((Activity) context, permissions, tag);
    }

    //没有权限时，显示一些友好提示才向用户申请
    public static boolean shouldShowRationale(Context context, String permission) {
        // Android returns false both before the first request and after the user has asked not to
        // be asked again, so both cases end in onDenied in the callers here.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            return true;
        }
        return false;
    }

    //请求一个权限
    public static void requestPermissionIfNeeded(Context context, String permission, int tag) {
        if (!hasPermission(context, permission)) {
            requestPermission(context, permission, tag);
        }
    }

    ///请求多个权限
    public static void requestPermissionsIfNeeded(Context context, String[] permissions, int tag) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() > 0) {
            requestPermissions(context, deniedPermissions, tag);
        }
    }
    
    /**
     * Only inspects the current state; the user is not prompted.
     */
    public static void checkPermission(Context context, String permission, PermissionCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            if (shouldShowRationale(context, permission)) {
                callback.onRationale(permission);
            } else {
                callback.onDenied(permission);
            }
        }
    }

    public static void checkPermissions(Context context, String[] permissions, PermissionCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0) {
            callback.onGranted();  //有权限
        } else {

            // One denied permission that still wants a rationale is enough for onRationale; for
            // example, CAMERA and storage both denied, with a rationale only for CAMERA, gives
            // onRationale(CAMERA, storage). Only the denied permissions are passed on.
            boolean denyAndNoRationale = true;
            for (int i = 0; i < deniedPermissions.size(); i++) {
                if (shouldShowRationale(context, deniedPermissions.get(i))) {
                    denyAndNoRationale = false;
                    break;
                }
            }

            String[] permissionArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            if (denyAndNoRationale) {
                callback.onDenied(permissionArray);
            } else {
                callback.onRationale(permissionArray);
            }
        }
    }

    /**
     * The callback runs only when the permission is already held; otherwise the answer goes to the
     * Activity and this callback is not called.
     */
    public static void requestPermissionWithCallback(Context context, String permission, int tag, GrantedCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            requestPermission(context, permission, tag);
        }
    }

    /**
     * Same rule as the single version, and only the denied permissions are requested.
     */
    public static void requestPermissionsWithCallback(Context context, String[] permissions, int tag, GrantedCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0) {
            callback.onGranted();
        } else {

            requestPermissions(context, deniedPermissions, tag);
        }
    }

    /**
     * Only the first entry counts: {GRANTED, DENIED} gives true, and an empty array, as after a
     * cancelled dialog, gives false.
     */
    public static boolean isGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handles the answer for a single permission; the rationale check separates a plain denial
     * from one where the user chose not to be asked again.
     */
    public static void handleRequestResult(Context context, String permission, int[] grantResults, PermissionCallback callback) {
        if (isGranted(grantResults)) {
            callback.onGranted();
        } else {
            if (shouldShowRationale(context, permission)) {
                callback.onRationale(permission);
            } else {
                callback.onDenied(permission);
            }
        }
    }

    /**
     * Rechecks the live permission state rather than the grant results, and uses the opposite rule
     * to checkPermissions: one denied permission without a rationale gives onDenied. For example,
     * CAMERA with a rationale and storage without one gives onDenied. The full input array is
     * passed on, including granted permissions.
     */
    public static void handlePermissionsResult(Context context, String[] permissions, PermissionCallback callback) {
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() == 0) {
            callback.onGranted();  //有权限
        } else {
            boolean denyAndNoRationale = false;
            for (int i = 0; i < deniedPermissions.size(); i++) {
                if (!shouldShowRationale(context, deniedPermissions.get(i))) {
                    denyAndNoRationale = true;
                    break;
                }
            }

            if (denyAndNoRationale) {
                callback.onDenied(permissions);
            } else {
                callback.onRationale(permissions);
            }
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gingerbread and later open the app details screen for this package; Froyo and earlier
        // use the older settings component, with the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * Varargs let the single-permission and multi-permission helpers share one callback type.
     */
    public interface PermissionCallback {
        public void onGranted();
        public void onRationale(String... permissions);
        public void onDenied(String... permissions);
    }

    public interface GrantedCallback {
        public void onGranted();
    }
}
