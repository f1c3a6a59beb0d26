// Stand-in for the Lua view runtime the ad library was built on (not served): dp and px.
package licom.taobao.luaview.k;

import android.content.res.Resources;

public class l {

    /** dp to px. */
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** px to dp. */
    public static float b(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
