package ad.li.project.jzw.com.liadlibrary.Resource;

/**
 * Listener of ResourceManager, called on the main thread. path is "" when the file could not be
 * had.
 */
public interface ResourceInterface {
    void feedBackDownloadLua(String url, String md5, String path);

    void feedBackDownloadSource(String url, String md5, String path);
}
