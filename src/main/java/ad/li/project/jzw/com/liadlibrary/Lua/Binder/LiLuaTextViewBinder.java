package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaTextViewMethodMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaTextView;

import e.a.a.b_2;
import e.a.a.c.f_2;
import e.a.a.r;
import e.a.a.z;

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
    public Class<? extends f_2> getMapperClass() {
        return LiLuaTextViewMethodMapper.class;
    }

    @Override
    public r createCreator(final r globals, final r env) {
        // getMapperClass() is read here, so a subclass overriding it changes the mapper this
        // creator uses. Each createView makes a new text view.
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(b_2 context, r globals, z args) {
                return new LiLuaTextView(context, globals, args);
            }
        };
    }
}
