// Stand-in for the Lua view runtime the ad library was built on (not served): a script view that
// holds other script views.
package licom.taobao.luaview.view.d;

import java.util.ArrayList;

public interface f_2 extends e_2 {
    void setChildNodeViews(ArrayList<licom.taobao.luaview.j.h.r> children);
}
