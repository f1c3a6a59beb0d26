package ad.li.project.jzw.com.liadlibrary.Net.Request;

/**
 * Callbacks of one NetHttpClient request, all on the main thread: onPreLoad first, then progress
 * (downloads only), then onResult with the body (or the file path) or onError.
 */
public interface NetResultInterface {
    void onPreLoad();

    void onProgress(int progress);

    void onResult(String result);

    void onError();
}
