/*
 * Connects the text label view to Lua: the constructor hands "Label" to a_2, getMapperClass names
 * LiLuaTextViewMethodMapper, and createCreator returns a d_2 whose createView builds a
 * LiLuaTextView from the context, globals and arguments.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaTextViewMethodMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaTextView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

/**
 * Label view binder
 */
public class LiLuaTextViewBinder extends a_2 {
    public LiLuaTextViewBinder() {
        super("Label");
    }

    @Override
    public Class<? extends LibFunction> getMapperClass() {
        return LiLuaTextViewMethodMapper.class;
    }

    @Override
    public LuaValue createCreator(final LuaValue globals, final LuaValue env) {
        // The mapper class given to d_2 comes from getMapperClass, keeping the creator and the
        // mapper paired.
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(Globals context, LuaValue globals, Varargs args) {
                return new LiLuaTextView(context, globals, args);
            }
        };
    }
}
