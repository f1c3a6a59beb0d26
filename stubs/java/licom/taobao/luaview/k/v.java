// Stand-in for the Lua view runtime the ad library was built on (not served): helpers to read
// Lua arguments and tables and to call Lua functions. Argument indexes count the view itself as 1.
package licom.taobao.luaview.k;

import android.graphics.Color;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class v {

    private static final String TAG = "LuaUtil";

    /** Argument i as a string; null when absent. */
    public static String h(Varargs args, int i) {
        if (args == null) return null;
        LuaValue value = args.arg(i);
        return value.isnil() ? null : value.tojstring();
    }

    /** Argument i as a float; 0 when absent or not a number. */
    public static float g(Varargs args, int i) {
        if (args == null) return 0f;
        return (float) args.arg(i).optdouble(0);
    }

    /** Argument i as an int: a number, or a color string such as "#ff3300"; null otherwise. */
    public static Integer d(Varargs args, int i) {
        if (args == null) return null;
        LuaValue value = args.arg(i);
        if (value.isnumber()) {
            return (int) value.tolong();
        }
        if (value.isstring()) {
            try {
                return Color.parseColor(value.tojstring());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /** The first function found in the table under one of the names; null when none. */
    public static LuaValue d(LuaValue table, String... names) {
        if (table == null || !table.istable() || names == null) return null;
        for (String name : names) {
            LuaValue value = table.get(name);
            if (value.isfunction()) {
                return value;
            }
        }
        return null;
    }

    /** Argument i as a table; null when it is not one. */
    public static LuaTable j(Varargs args, int i) {
        if (args == null) return null;
        LuaValue value = args.arg(i);
        return value.istable() ? value.checktable() : null;
    }

    /** A table's string-keyed entries as strings; null for no table. */
    public static Map<String, String> a(LuaTable table) {
        if (table == null) return null;
        Map<String, String> map = new HashMap<>();
        LuaValue key = LuaValue.NIL;
        while (true) {
            Varargs next = table.next(key);
            key = next.arg1();
            if (key.isnil()) break;
            map.put(key.tojstring(), next.arg(2).tojstring());
        }
        return map;
    }

    /** Calls a Lua function (nothing when it is null or not a function); script errors are logged. */
    public static Varargs a(LuaValue function, LuaValue... params) {
        if (function == null || !function.isfunction()) return LuaValue.NONE;
        try {
            return function.invoke(LuaValue.varargsOf(params));
        } catch (LuaError e) {
            Log.e(TAG, "callback error: " + e.getMessage());
            return LuaValue.NONE;
        }
    }
}
