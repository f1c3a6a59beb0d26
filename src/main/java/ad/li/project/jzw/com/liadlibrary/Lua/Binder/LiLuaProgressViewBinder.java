package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaProgressViewMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaProgressView;

import e.a.a.b_2;
import e.a.a.c.f_2;
import e.a.a.r;
import e.a.a.z;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

public class LiLuaProgressViewBinder extends a_2 {
    public LiLuaProgressViewBinder() {
        super("LiProgressBar");
    }

    @Override
    public Class<? extends f_2> getMapperClass() {
        return LiLuaProgressViewMapper.class;
    }

    @Override
    public r createCreator(final r globals, final r env) {
        // The creator receives checkglobals() of the outer globals and this binder's mapper class;
        // each createView returns a new progress view.
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(b_2 context, r globals, z args) {
                return new LiLuaProgressView(context, globals, args);
            }
        };
    }
}
