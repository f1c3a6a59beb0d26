package ad.li.project.jzw.com.liadlibrary;

/**
 * app 配置相关的信息
 */
public class LiOSConfig {

    /**
     * Version string of this SDK. As a static final String it is inlined into any code compiled
     * against it.
     */
    public static final String LI_AD_SDK_VERSION = "0.0.81";

    public enum ServerType {
        ServerProduct,
        ServerTest,
        ServerProductLuaLocal,
        ServerTestLuaLocal
    }
    // HTTP 广告 (address from the setting "liad.loadingTestUrl", else "liad.loadingUrl"; unset: empty)
    public static String LoadingTestUrl = System.getProperty("liad.loadingTestUrl", System.getProperty("liad.loadingUrl", ""));

    // HTTPS 广告 (address from the setting "liad.loadingUrl", a system property; unset: empty)
    public static String LoadingUrl = System.getProperty("liad.loadingUrl", "");
}
