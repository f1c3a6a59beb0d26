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
    // HTTP 广告
    public static String LoadingTestUrl = "http://ad-test.example/loading";

    // HTTPS 广告
    public static String LoadingUrl = "https://ad.example/loading";
}
