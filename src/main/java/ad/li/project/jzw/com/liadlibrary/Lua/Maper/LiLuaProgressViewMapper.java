/*
 * Maps the Lua calls progressTheme, progress and progressImageTheme onto a LiLuaUDProgressView.
 * invoke offsets the id by the parent mapper's function count and hands unmatched ids to the
 * parent. progress acts as a setter or a getter, depending on whether a value follows the target
 * object in the arguments.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDProgressView;

import org.luaj.vm2.Varargs;

import java.util.List;

import licom.taobao.luaview.f.c.e.r;
import licom.taobao.luaview.k.g_2;
import licom.taobao.luaview.k.v;

@licom.taobao.luaview.f.c.b_2(a = "20200311仅支持安卓")
public class LiLuaProgressViewMapper<U extends LiLuaUDProgressView> extends r<U> {
    private static final String TAG = "LiLuaProgressViewMapper";
    /**
     * 函数的集合
     */
    private static final String[] sMethods = {
            "progressTheme", "progress", "progressImageTheme"
    };

    @Override
    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
    }

    @Override
    public Varargs invoke(int id, U lvb, Varargs args) {
        // The case numbers follow the positions in sMethods; a negative offset or one past 2 goes
        // to super.invoke.
        switch (id - super.getAllFunctionNames().size()) {
            case 0:
                return progressTheme(lvb,args);
            case 1:
                return progress(lvb,args);
            case 2:
                return progressImageTheme(lvb,args);
        }
        return super.invoke(id, lvb, args);
    }

    public org.luaj.vm2.LuaValue progressTheme(final U lvb, final Varargs argments) {
        // The values at positions 2 and 3 each pass through g_2.a. The number at position 4
        // defaults to 0 when absent and is narrowed to float.
        return lvb.setProgressTheme(g_2.a(v.d(argments, 2)),
                g_2.a(v.d(argments, 3)),
                (float) argments.optdouble(4, 0));
    }
    public org.luaj.vm2.LuaValue progressImageTheme(final U lvb, final Varargs argments) {
        return lvb.setProgressImageTheme(v.h(argments, 2),
                v.h(argments, 3));
    }

    public org.luaj.vm2.LuaValue progress(final U lvb, final Varargs argments) {
        // Position 1 holds the target, so narg above 1 means a value was supplied: progress(30)
        // sets 30, while a bare progress() returns the current value.
        if (argments.narg() > 1) {
            return setProgress(lvb, argments);
        }
        return getProgress(lvb, argments);
    }

    public org.luaj.vm2.LuaValue setProgress(final U lvb, final Varargs argments) {
        // optint substitutes 0 when position 2 is nil and truncates a fractional number, so 42.9
        // becomes 42.
        return lvb.setProgress(argments.optint(2, 0));
    }

    public org.luaj.vm2.LuaValue getProgress(final U lvb, final Varargs argments) {
        return r.valueOf(lvb.getProgress());
    }

}
