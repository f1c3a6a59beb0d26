/*
 * Connects a progress bar to Lua: the constructor hands "LiProgressBar" to a_2, getMapperClass
 * names LiLuaProgressViewMapper, and createCreator returns a d_2 whose createView builds a
 * LiLuaProgressView from the context, globals and arguments.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaProgressViewMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaProgressView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

public class LiLuaProgressViewBinder extends a_2 {
    public LiLuaProgressViewBinder() {
        super("LiProgressBar");
    }

    @Override
    public Class<? extends LibFunction> getMapperClass() {
        return LiLuaProgressViewMapper.class;
    }

    @Override
    public LuaValue createCreator(final LuaValue globals, final LuaValue env) {
        // The globals value must be a luaj Globals, or checkglobals raises a LuaError before any
        // creator exists.
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(Globals context, LuaValue globals, Varargs args) {
                return new LiLuaProgressView(context, globals, args);
            }
        };
    }
}
