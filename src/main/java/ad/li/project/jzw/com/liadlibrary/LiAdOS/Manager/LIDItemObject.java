package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

/**
 * Load result of one ad location (lid): a code and the size the ad view takes (px).
 */
public class LIDItemObject {
    /** The ad server could not be reached or refused the request. */
    public static final int CODE_REQUEST_ERROR = 201;
    /** The answer was not an ad. */
    public static final int CODE_DATA_ERROR = 202;
    /** No ad is placed at this location. */
    public static final int CODE_NO_AD = 204;
    /** The ad has no script to show it. */
    public static final int CODE_NO_SCRIPT = 205;
    /** The ad's script failed to run. */
    public static final int CODE_SCRIPT_ERROR = 207;
    /** A resource of the ad could not be downloaded. */
    public static final int CODE_SOURCE_ERROR = 208;
    /** The ad is ready and shown. */
    public static final int CODE_READY = 209;

    private String lid;
    private int code;
    private float actualWidth;
    private float actualHeight;

    public LIDItemObject(String lid, int code, float actualWidth, float actualHeight) {
        this.lid = lid;
        this.code = code;
        this.actualWidth = actualWidth;
        this.actualHeight = actualHeight;
    }

    public String getLid() {
        return lid;
    }

    public int getCode() {
        return code;
    }

    public float getActualWidth() {
        return actualWidth;
    }

    public float getActualHeight() {
        return actualHeight;
    }
}
