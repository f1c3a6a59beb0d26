// Stand-in for the Lua view runtime the ad library was built on (not served): the Lua userdata of
// a script view that holds other script views.
package licom.taobao.luaview.j.h;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class s<T extends ViewGroup> extends r<T> {

    public s(T view, Globals globals, LuaValue metatable, Varargs initParams) {
        super(view, globals, metatable, initParams);
    }

    @Override
    public s setCallback(LuaValue callback) {
        super.setCallback(callback);
        return this;
    }

    /** Moves the child's view into this one, keeping its layout params. */
    public void addView(r child) {
        T group = getView();
        View view = child != null ? child.getView() : null;
        if (group == null || view == null || view == group) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            group.addView(view, lp);
        } else {
            group.addView(view);
        }
    }

    public void removeView(r child) {
        T group = getView();
        if (group != null && child != null && child.getView() != null && child.getView().getParent() == group) {
            group.removeView(child.getView());
        }
    }

    public void removeAllViews() {
        if (getView() != null) getView().removeAllViews();
    }

    /** The given script views become this one's children. */
    public void setChildNodeViews(ArrayList<r> children) {
        if (children == null) return;
        for (r child : children) {
            addView(child);
        }
    }
}
