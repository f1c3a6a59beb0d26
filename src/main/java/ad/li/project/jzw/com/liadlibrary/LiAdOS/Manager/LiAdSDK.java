package ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.LiOSConfig;
import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaHelper;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Resource.ResourceManager;
import ad.li.project.jzw.com.liadlibrary.Shared.SharedHelper;
import ad.li.project.jzw.com.liadlibrary.Util.DeviceUtils;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Entry of the ad library. init sets up storage, the resource cache, the server and the script
 * runtime (before any ad is asked for); getLiAdView creates a banner ad view for an ad location.
 */
public class LiAdSDK {

    public static void init(Context context, LiOSConfig.ServerType type, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DeviceUtils.init(app);
        SharedHelper.getInstance().init(app);
        // The database comes before ResourceManager, whose creation queues a cleanup of it.
        DBHelper.getInstance().initWithName(app);
        ResourceManager.getInstance().init(app);
        ResourceManager.getInstance().setLocalLua(type == LiOSConfig.ServerType.ServerProductLuaLocal
                || type == LiOSConfig.ServerType.ServerTestLuaLocal);
        NetManager.getInstance().initWithType(type, appKey);
        LiLuaHelper.initLuaConfig(app);
    }

    /**
     * A banner view for the ad location lid, sized width x height (px). The ad is requested at
     * once (with infoMap as extra parameters); the result comes to callback.onAdsLoadCode.
     */
    public static View getLiAdView(Context context, String lid, int width, int height, Map<String, String> infoMap, LiAdInterface callback) {
        LiAdView adView = new LiAdView(context, lid, width, height, infoMap, callback);
        adView.request();
        return adView;
    }

    /** The ad is on screen again: its script and timer resume. */
    public static void enterScreen(View adView) {
        if (adView instanceof LiAdView) {
            ((LiAdView) adView).resume();
        }
    }

    /** The ad left the screen: its script is paused (sound and video stop). */
    public static void leaveScreen(View adView) {
        if (adView instanceof LiAdView) {
            ((LiAdView) adView).pause();
        }
    }

    public static void pauseAD(View adView) {
        if (adView instanceof LiAdView) {
            ((LiAdView) adView).pause();
        }
    }

    /** The ad is done with: its script is destroyed and the view emptied. */
    public static void releaseAD(View adView) {
        if (adView instanceof LiAdView) {
            ((LiAdView) adView).release();
        }
    }

    /** Location sent with later ad requests (X-Location); the server config is fetched again. */
    public static void setLocation(String location) {
        NetManager.getInstance().setLocation(location);
    }
}
