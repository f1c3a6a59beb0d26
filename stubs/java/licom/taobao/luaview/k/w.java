// Stand-in for the Lua view runtime the ad library was built on (not served): layout params.
package licom.taobao.luaview.k;

import android.widget.RelativeLayout;

public class w {

    /** Params filling the parent. */
    public static RelativeLayout.LayoutParams b() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }
}
