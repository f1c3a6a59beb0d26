package com.mobile.videonews.li.video.util;

/**
 * CommonUtils under the name the older screens use.
 */
public class ImageUtils extends CommonUtils {

    /** A head's background picture. */
    public static void loadBackground(com.facebook.drawee.view.SimpleDraweeView view, String url) {
        loadPlainImage(view, url);
    }

    public static void loadBackgroundImage(com.facebook.drawee.view.SimpleDraweeView view, String url) {
        loadPlainImage(view, url);
    }

    public static void loadLogoImage(com.facebook.drawee.view.SimpleDraweeView view, String url) {
        loadLogo(view, url);
    }

    /** A round logo (community, column). */
    public static void loadLogo(com.facebook.drawee.view.SimpleDraweeView view, String url) {
        loadImageWithRadius(view, url, 1f);
    }

    /**
     * An id sent as a number; text that is no number gives 0.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
