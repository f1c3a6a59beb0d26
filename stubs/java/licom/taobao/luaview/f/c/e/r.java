// Stand-in for the Lua view runtime the ad library was built on (not served): the functions of
// script views that hold other views (addView, removeView, removeAllViews), after the base ones.
package licom.taobao.luaview.f.c.e;

import java.util.List;

import org.luaj.vm2.Varargs;

@licom.taobao.luaview.f.c.b_2(a = "group")
public class r<U extends licom.taobao.luaview.j.h.s> extends s<U> {
    private static final String TAG = "UIViewGroupMethodMapper";

    private static final String[] sMethods = {
            "addView", "removeView", "removeAllViews"
    };

    @Override
    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
    }

    @Override
    public Varargs invoke(int id, U view, Varargs args) {
        switch (id - super.getAllFunctionNames().size()) {
            case 0:
                if (args.arg(2) instanceof licom.taobao.luaview.j.h.r) {
                    view.addView((licom.taobao.luaview.j.h.r) args.arg(2));
                }
                return view;
            case 1:
                if (args.arg(2) instanceof licom.taobao.luaview.j.h.r) {
                    view.removeView((licom.taobao.luaview.j.h.r) args.arg(2));
                }
                return view;
            case 2:
                view.removeAllViews();
                return view;
        }
        return super.invoke(id, view, args);
    }
}
