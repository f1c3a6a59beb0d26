// Stand-in for the Lua view runtime the ad library was built on (not served): the TextView base
// of script text views.
package licom.taobao.luaview.view.b;

import android.content.Context;
import android.widget.TextView;

public class e_2 extends TextView {

    public e_2(Context context) {
        super(context);
    }
}
