package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaMqttMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMqttCallback;

import e.a.a.b_2;
import e.a.a.c.f_2;
import e.a.a.r;
import e.a.a.z;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

public class LiLuaMqttBinder extends a_2 {
    public LiLuaMqttBinder() {
        super("Mqtt");
    }

    @Override
    public Class<? extends f_2> getMapperClass() {
        return LiLuaMqttMapper.class;
    }

    @Override
    public r createCreator(final r globals, final r env) {
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            // Each call returns a new callback object from the per-call context, globals and args;
            // the outer globals only reach the creator.
            @Override
            public e_2 createView(b_2 context, r globals, z args) {
                LiLuaMqttCallback view = new LiLuaMqttCallback(context, globals, args);
                return view;
            }
        };
    }
}
