// Stand-in for the Lua view runtime the ad library was built on (not served): hands Java objects
// and classes to Lua. Public methods are reached as obj:name(...) or obj.name(...); arguments are
// converted to the declared parameter types, Lua values stay Lua values where a method takes one.
package licom.taobao.luaview.g;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;

final class JavaBridge {

    private static final Map<Class<?>, Map<String, List<Method>>> METHODS = new HashMap<>();

    private JavaBridge() {
    }

    /** Java value to Lua value. */
    static LuaValue toLua(Object o) {
        if (o == null) return LuaValue.NIL;
        if (o instanceof LuaValue) return (LuaValue) o;
        if (o instanceof String) return LuaValue.valueOf((String) o);
        if (o instanceof Boolean) return LuaValue.valueOf((Boolean) o);
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return LuaValue.valueOf(((Number) o).intValue());
        if (o instanceof Number) return LuaValue.valueOf(((Number) o).doubleValue());
        if (o instanceof Character) return LuaValue.valueOf(String.valueOf(o));
        if (o instanceof Class) return new JavaObject(null, (Class<?>) o);
        return new JavaObject(o, o.getClass());
    }

    static LuaValue[] toLua(Object[] objs) {
        if (objs == null) return new LuaValue[0];
        LuaValue[] values = new LuaValue[objs.length];
        for (int i = 0; i < objs.length; i++) {
            values[i] = toLua(objs[i]);
        }
        return values;
    }

    private static synchronized List<Method> methods(Class<?> cls, String name) {
        Map<String, List<Method>> byName = METHODS.get(cls);
        if (byName == null) {
            byName = new HashMap<>();
            for (Method m : cls.getMethods()) {
                List<Method> list = byName.get(m.getName());
                if (list == null) {
                    list = new ArrayList<>();
                    byName.put(m.getName(), list);
                }
                list.add(m);
            }
            METHODS.put(cls, byName);
        }
        return byName.get(name);
    }

    /** A Java object (or a class, for its static methods) seen from Lua. */
    static final class JavaObject extends LuaUserdata {
        final Object target;
        final Class<?> cls;

        JavaObject(Object target, Class<?> cls) {
            super(target != null ? target : cls);
            this.target = target;
            this.cls = cls;
            LuaTable mt = new LuaTable();
            mt.set(LuaValue.INDEX, new TwoArgFunction() {
                @Override
                public LuaValue call(LuaValue self, LuaValue key) {
                    List<Method> list = methods(JavaObject.this.cls, key.tojstring());
                    if (list == null) return LuaValue.NIL;
                    List<Method> usable = new ArrayList<>();
                    for (Method m : list) {
                        if (JavaObject.this.target != null || Modifier.isStatic(m.getModifiers())) {
                            usable.add(m);
                        }
                    }
                    return usable.isEmpty() ? LuaValue.NIL : new MethodCall(JavaObject.this, usable);
                }
            });
            setmetatable(mt);
        }
    }

    private static final class MethodCall extends VarArgFunction {
        private final JavaObject owner;
        private final List<Method> candidates;

        MethodCall(JavaObject owner, List<Method> candidates) {
            this.owner = owner;
            this.candidates = candidates;
        }

        @Override
        public Varargs invoke(Varargs args) {
            // obj:name(a) passes obj first; obj.name(a) does not.
            if (args.narg() > 0 && args.arg1() == owner) {
                args = args.subargs(2);
            }
            int n = args.narg();
            for (Method m : candidates) {
                Class<?>[] types = m.getParameterTypes();
                if (types.length != n) continue;
                Object[] javaArgs = new Object[n];
                boolean ok = true;
                for (int i = 0; i < n && ok; i++) {
                    Object[] holder = new Object[1];
                    ok = convert(args.arg(i + 1), types[i], holder);
                    javaArgs[i] = holder[0];
                }
                if (!ok) continue;
                try {
                    Object result = m.invoke(owner.target, javaArgs);
                    return m.getReturnType() == Void.TYPE ? LuaValue.NONE : toLua(result);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    throw new LuaError(cause);
                } catch (IllegalAccessException e) {
                    throw new LuaError(e);
                }
            }
            throw new LuaError("no method " + candidates.get(0).getName() + " taking " + n + " argument(s) on " + owner.cls.getName());
        }
    }

    private static boolean convert(LuaValue v, Class<?> type, Object[] out) {
        if (LuaValue.class.isAssignableFrom(type)) {
            if (type.isInstance(v)) {
                out[0] = v;
                return true;
            }
            if (v.isnil()) {
                out[0] = null;
                return true;
            }
            return false;
        }
        if (type == String.class) {
            out[0] = v.isnil() ? null : v.tojstring();
            return true;
        }
        if (type == int.class || type == Integer.class) {
            if (!v.isnumber()) return v.isnil() && type == Integer.class;
            out[0] = v.toint();
            return true;
        }
        if (type == long.class || type == Long.class) {
            if (!v.isnumber()) return v.isnil() && type == Long.class;
            out[0] = v.tolong();
            return true;
        }
        if (type == float.class || type == Float.class) {
            if (!v.isnumber()) return v.isnil() && type == Float.class;
            out[0] = (float) v.todouble();
            return true;
        }
        if (type == double.class || type == Double.class) {
            if (!v.isnumber()) return v.isnil() && type == Double.class;
            out[0] = v.todouble();
            return true;
        }
        if (type == boolean.class || type == Boolean.class) {
            out[0] = v.toboolean();
            return true;
        }
        if (v.isnil()) {
            out[0] = null;
            return !type.isPrimitive();
        }
        if (v instanceof JavaObject) {
            Object target = ((JavaObject) v).target;
            if (target != null && type.isInstance(target)) {
                out[0] = target;
                return true;
            }
            return false;
        }
        if (v.isuserdata() && type.isInstance(v.touserdata())) {
            out[0] = v.touserdata();
            return true;
        }
        try {
            out[0] = CoerceLuaToJava.coerce(v, type);
            return out[0] == null || type.isInstance(out[0]);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
