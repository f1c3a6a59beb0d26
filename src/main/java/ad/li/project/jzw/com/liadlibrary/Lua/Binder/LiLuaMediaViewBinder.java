/*
 * Connects the media player view to Lua: the constructor hands the name "VideoPlayer" to a_2,
 * getMapperClass names LiLuaMediaPlayerMethodMapper, and createCreator returns an anonymous d_2
 * whose createView builds a LiLuaMediaPlayerView from the context, globals and arguments it
 * receives.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaMediaPlayerMethodMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMediaPlayerView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

//LuaViewBinder
public class LiLuaMediaViewBinder extends a_2 {
    public LiLuaMediaViewBinder() {
        super("VideoPlayer");
    }

    @Override
    public Class<? extends LibFunction> getMapperClass() {
        return LiLuaMediaPlayerMethodMapper.class;
    }

    @Override
    public LuaValue createCreator(final LuaValue globals, final LuaValue env) {
        // checkglobals is the luaj cast of the value to Globals, and it raises a LuaError when
        // globals is not a Globals instance.
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(Globals context, LuaValue globals, Varargs args) {
                return new LiLuaMediaPlayerView(context,globals,args);
            }
        };
    }
}
