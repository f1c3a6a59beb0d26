/*
 * Declares an empty class with no fields or methods.
 */
package com.mobile.videonews.li.video.util;

public class EmptyUtils {

}
