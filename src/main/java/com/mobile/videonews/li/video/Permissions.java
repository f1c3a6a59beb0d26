/*
 * Holds one custom permission name as a constant in a nested class.
 */
package com.mobile.videonews.li.video;

public final class Permissions {

    public static final class MipushPermission {

		public static final String RECEIVE_PERMISSION =  "com.mobile.videonews.li.video.permission.MIPUSH_RECEIVE";
    }
}
