// Stand-in for the Lua view runtime the ad library was built on (not served): the Lua function
// that creates one view. Its userdata gets a metatable whose functions are the names of the
// mapper class, each dispatched to the mapper's invoke(id, userdata, args). The new view is added
// to the script's root view.
package licom.taobao.luaview.f.a;

import android.view.View;

import java.util.List;

import licom.taobao.luaview.view.d.e_2;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.LibFunction;
import org.luaj.vm2.lib.VarArgFunction;

public abstract class d_2 extends VarArgFunction {

    protected final Globals globals;
    protected final LuaValue env;
    protected final Class<? extends LibFunction> mapperClass;
    private LuaTable metatable;

    public d_2(Globals globals, LuaValue env, Class<? extends LibFunction> mapperClass) {
        this.globals = globals;
        this.env = env;
        this.mapperClass = mapperClass;
    }

    public abstract e_2 createView(Globals globals, LuaValue metatable, Varargs args);

    @Override
    public Varargs invoke(Varargs args) {
        e_2 view = createView(globals, getMetatable(), args);
        if (view == null) return NIL;
        if (view instanceof View) {
            licom.taobao.luaview.g.d_2 root = licom.taobao.luaview.g.d_2.b(globals);
            if (root != null) {
                root.addCreatedView((View) view);
            }
        }
        LuaValue userdata = view.getUserdata();
        return userdata != null ? userdata : NIL;
    }

    private LuaTable getMetatable() {
        if (metatable == null) {
            metatable = createMetatable(mapperClass);
        }
        return metatable;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static LuaTable createMetatable(Class<? extends LibFunction> mapperClass) {
        final licom.taobao.luaview.f.c.e.s mapper;
        try {
            mapper = (licom.taobao.luaview.f.c.e.s) mapperClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new LuaError("cannot create mapper " + mapperClass.getName() + ": " + e);
        }
        LuaTable index = new LuaTable();
        List<String> names = mapper.getAllFunctionNames();
        for (int i = 0; i < names.size(); i++) {
            final int id = i;
            index.set(names.get(i), new VarArgFunction() {
                @Override
                public Varargs invoke(Varargs args) {
                    LuaValue self = args.arg1();
                    if (!(self instanceof licom.taobao.luaview.j.h.r)) {
                        throw new LuaError("method called without its view (use obj:method())");
                    }
                    return mapper.invoke(id, (licom.taobao.luaview.j.h.r) self, args);
                }
            });
        }
        LuaTable mt = new LuaTable();
        mt.set(INDEX, index);
        return mt;
    }
}
