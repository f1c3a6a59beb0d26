// Stand-in for the Lua view runtime the ad library was built on (not served): the RelativeLayout
// base of script views that lay out children.
package licom.taobao.luaview.view.b;

import android.content.Context;
import android.widget.RelativeLayout;

public class d_2 extends RelativeLayout {

    public d_2(Context context) {
        super(context);
    }
}
