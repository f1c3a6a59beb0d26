/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.mobile.aliqupaisdk.li.video;

public class VideoConfig {
}
