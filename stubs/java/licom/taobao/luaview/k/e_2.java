// Stand-in for the Lua view runtime the ad library was built on (not served): app assets.
package licom.taobao.luaview.k;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class e_2 {

    /** True when the app has an asset at path. */
    public static boolean a(Context context, String path) {
        if (context == null || path == null) return false;
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
