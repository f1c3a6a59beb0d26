/*
 * Connects an MQTT object to Lua in the same way as the view binders: the constructor hands "Mqtt"
 * to a_2, getMapperClass names LiLuaMqttMapper, and createCreator returns a d_2 whose createView
 * builds a LiLuaMqttCallback.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Binder;

import ad.li.project.jzw.com.liadlibrary.Lua.Maper.LiLuaMqttMapper;
import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMqttCallback;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.f.a.a_2;
import licom.taobao.luaview.f.a.d_2;
import licom.taobao.luaview.view.d.e_2;

public class LiLuaMqttBinder extends a_2 {
    public LiLuaMqttBinder() {
        super("Mqtt");
    }

    @Override
    public Class<? extends LibFunction> getMapperClass() {
        return LiLuaMqttMapper.class;
    }

    @Override
    public LuaValue createCreator(final LuaValue globals, final LuaValue env) {
        // The mapper passed here comes from getMapperClass, so a subclass that overrides it
        // changes both places at once.
        return new d_2(globals.checkglobals(), env, getMapperClass()) {
            @Override
            public e_2 createView(Globals context, LuaValue globals, Varargs args) {
                return new LiLuaMqttCallback(context, globals, args);
            }
        };
    }
}
