// Stand-in for the Lua view runtime the ad library was built on (not served): the functions every
// script view answers to. Function ids are positions in getAllFunctionNames(); a subclass appends
// its own names with mergeFunctionNames and handles ids past super's count. Sizes are in dp.
package licom.taobao.luaview.f.c.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import licom.taobao.luaview.k.g_2;
import licom.taobao.luaview.k.l;
import licom.taobao.luaview.k.v;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.LibFunction;

@licom.taobao.luaview.f.c.b_2(a = "base")
public class s<U extends licom.taobao.luaview.j.h.r> extends LibFunction {
    private static final String TAG = "UIViewMethodMapper";

    private static final Map<String, List<String>> NAMES = new HashMap<>();

    private static final String[] sMethods = {
            "frame", "backgroundColor", "alpha", "hidden", "show", "hide",
            "callback", "removeFromSuper", "bringToFront", "enabled"
    };

    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, Collections.<String>emptyList(), sMethods);
    }

    /** Parent names followed by these, cached under tag. */
    public List<String> mergeFunctionNames(String tag, List<String> parentNames, String[] methods) {
        synchronized (NAMES) {
            List<String> names = NAMES.get(tag);
            if (names == null) {
                names = new ArrayList<>(parentNames);
                names.addAll(Arrays.asList(methods));
                names = Collections.unmodifiableList(names);
                NAMES.put(tag, names);
            }
            return names;
        }
    }

    public Varargs invoke(int id, U view, Varargs args) {
        switch (id) {
            case 0: return frame(view, args);
            case 1: return backgroundColor(view, args);
            case 2: return alpha(view, args);
            case 3: return hidden(view, args);
            case 4: view.setHidden(false); return view;
            case 5: view.setHidden(true); return view;
            case 6: return callback(view, args);
            case 7: view.removeFromParent(); return view;
            case 8: view.bringToFront(); return view;
            case 9: return enabled(view, args);
        }
        return NIL;
    }

    /** obj:frame(x, y, w, h) sets, obj:frame() returns x, y, w, h. */
    public Varargs frame(U view, Varargs args) {
        if (args.narg() > 1) {
            view.setFrame((int) l.a((float) args.optdouble(2, 0)), (int) l.a((float) args.optdouble(3, 0)),
                    (int) l.a((float) args.optdouble(4, 0)), (int) l.a((float) args.optdouble(5, 0)));
            return view;
        }
        int[] f = view.getFrame();
        return varargsOf(new LuaValue[]{valueOf(l.b(f[0])), valueOf(l.b(f[1])), valueOf(l.b(f[2])), valueOf(l.b(f[3]))});
    }

    public Varargs backgroundColor(U view, Varargs args) {
        Integer color = g_2.a(v.d(args, 2));
        if (color != null) {
            view.setBackgroundColor(color);
        }
        return view;
    }

    public Varargs alpha(U view, Varargs args) {
        if (args.narg() > 1) {
            view.setAlpha((float) args.optdouble(2, 1));
            return view;
        }
        return valueOf(view.getAlpha());
    }

    public Varargs hidden(U view, Varargs args) {
        if (args.narg() > 1) {
            view.setHidden(args.arg(2).toboolean());
            return view;
        }
        return valueOf(view.isHidden());
    }

    public Varargs callback(U view, Varargs args) {
        if (args.narg() > 1) {
            return view.setCallback(args.arg(2));
        }
        LuaValue callback = view.getCallback();
        return callback != null ? callback : NIL;
    }

    public Varargs enabled(U view, Varargs args) {
        if (args.narg() > 1) {
            view.setEnabled(args.arg(2).toboolean());
            return view;
        }
        return valueOf(view.isEnabled());
    }
}
