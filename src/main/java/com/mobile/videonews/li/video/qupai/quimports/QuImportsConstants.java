/*
 * Holds the camera folder path and the file name suffixes used by the import steps, and creates
 * that folder when FileConstants is first loaded.
 */
package com.mobile.videonews.li.video.qupai.quimports;

import android.os.Environment;

import java.io.File;

/**
 * 导入页面常量
 */
public class QuImportsConstants {

    public static class FileConstants {

        public static final String CAMERA_DIR = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        public static final String TRANSCODE_SUFFIX = ".mp4_transcode";
        public static final String CROP_SUFFIX = "-crop.mp4";
        public static final String COMPOSE_SUFFIX = "-compose.mp4";


        static {
            // Runs once when FileConstants loads, creating CAMERA_DIR and its parents if they are
            // absent.
            File file = new File(CAMERA_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

}
