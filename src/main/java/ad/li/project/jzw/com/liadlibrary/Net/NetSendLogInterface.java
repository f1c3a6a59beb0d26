package ad.li.project.jzw.com.liadlibrary.Net;

/**
 * Result of one ad log upload.
 */
public interface NetSendLogInterface {
    void onResult(boolean success);
}
