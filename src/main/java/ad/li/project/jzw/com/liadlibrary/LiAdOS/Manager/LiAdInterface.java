package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

/**
 * Events of one banner ad view, on the main thread.
 */
public interface LiAdInterface {
    /** Load result: LIDItemObject.CODE_READY (209) or one of the error codes. */
    void onAdsLoadCode(LIDItemObject itemObject);

    /** The ad was clicked; the landing url (macros replaced). */
    void onAdsClicked(String url);

    /** The ad asked to be closed. */
    void onAdsClose();
}
