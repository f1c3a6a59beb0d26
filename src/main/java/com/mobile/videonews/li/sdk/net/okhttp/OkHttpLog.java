/*
 * Writes messages at error level under the tag OkHttp, but only while DEBUG_LOG is true; DEBUG_LOG
 * starts false.
 */
package com.mobile.videonews.li.sdk.net.okhttp;

import android.util.Log;

public class OkHttpLog {

    private static boolean DEBUG_LOG=false;

    public static void log(String msg){
        if(DEBUG_LOG){
            Log.e("OkHttp",msg);
        }
    }


}
