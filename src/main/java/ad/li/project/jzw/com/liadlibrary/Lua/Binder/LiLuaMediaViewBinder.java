package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaMediaPlayerMethodMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMediaPlayerView;

import e.a.a.b_2;
import e.a.a.c.f_2;
import e.a.a.r;
import e.a.a.z;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

//LuaViewBinder
public class LiLuaMediaViewBinder extends a_2 {
    public LiLuaMediaViewBinder() {
        super("VideoPlayer");
    }

    /**
     * Passed to the creator below, so both always use the same mapper.
     */
    @Override
    public Class<? extends f_2> getMapperClass() {
        return LiLuaMediaPlayerMethodMapper.class;
    }

    @Override
    public r createCreator(final r globals, final r env) {
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(b_2 context, r globals, z args) {
                e_2 view = new LiLuaMediaPlayerView(context,globals,args);
                return view;
            }
        };
    }
}
