// Stand-in for the Lua view runtime the ad library was built on (not served): binds one kind of
// view to a global name. The runtime asks for its creator (a Lua function building the view) and
// puts it into the globals under that name.
package licom.taobao.luaview.f.a;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.LibFunction;

public abstract class a_2 {

    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The mapper class whose functions the created views' userdata answers to. */
    public abstract Class<? extends LibFunction> getMapperClass();

    /** The function scripts call to create a view. */
    public abstract LuaValue createCreator(LuaValue globals, LuaValue env);
}
