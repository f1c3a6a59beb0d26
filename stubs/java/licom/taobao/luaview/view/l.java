// Stand-in for the Lua view runtime the ad library was built on (not served): a RelativeLayout
// script view; its userdata comes from createUserdata, which a subclass may replace.
package licom.taobao.luaview.view;

import android.widget.RelativeLayout;

import java.util.ArrayList;

import licom.taobao.luaview.j.h.s;
import licom.taobao.luaview.view.d.f_2;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class l extends RelativeLayout implements f_2 {

    private final s userdata;

    public l(Globals globals, LuaValue metatable, Varargs selfData) {
        super(licom.taobao.luaview.g.d_2.g(globals));
        userdata = createUserdata(globals, metatable, selfData);
    }

    public s createUserdata(Globals globals, LuaValue metatable, Varargs selfData) {
        return new s<>(this, globals, metatable, selfData);
    }

    @Override
    public licom.taobao.luaview.j.h.r getUserdata() {
        return userdata;
    }

    @Override
    public void setChildNodeViews(ArrayList<licom.taobao.luaview.j.h.r> children) {
        if (userdata != null) {
            userdata.setChildNodeViews(children);
        }
    }
}
