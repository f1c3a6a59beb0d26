/*
 * Build constants for the app: a release build with debug and beta off, plus its id, flavor,
 * version code and version name.
 */
package com.mobile.videonews.li.video;

public final class AppConfig {

	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.mobile.videonews.li.video";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 712;
	public static final String VERSION_NAME = "7.1.2";
    public static final boolean IS_BETA = false;
}
