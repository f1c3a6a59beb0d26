// Stand-in for the Lua view runtime the ad library was built on (not served): the view that runs
// one Lua script. It owns a LuaJ Globals; binders put view creators into it, Java objects and
// classes are registered by name, a script is loaded from a file or an asset and run, and global
// Lua functions are called by name. Views a script creates are added to this view.
package licom.taobao.luaview.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

public class d_2 extends FrameLayout {

    private static final String TAG = "LuaView";

    /** Globals of each live view, to find the view (and its context) from the Lua side. */
    private static final Map<Globals, d_2> VIEWS = new WeakHashMap<>();

    public interface a_2 {
        void onCreated(d_2 luaView);
    }

    private Globals globals;
    private boolean useStandardSyntax;

    public d_2(Context context) {
        super(context);
        globals = new Globals();
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new JseMathLib());
        globals.load(new JseOsLib());
        LoadState.install(globals);
        LuaC.install(globals);
        synchronized (VIEWS) {
            VIEWS.put(globals, this);
        }
    }

    /** Creates a view and hands it to the callback from the main looper. */
    public static void a(final Context context, final a_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                d_2 view = new d_2(context);
                if (callback != null) {
                    callback.onCreated(view);
                }
            }
        });
    }

    /** The Android context of the view that owns these globals (the app context once it is gone). */
    public static Context g(Globals globals) {
        d_2 view = b(globals);
        return view != null ? view.getContext() : e_2.context();
    }

    /** The view that owns these globals, or null. */
    public static d_2 b(Globals globals) {
        synchronized (VIEWS) {
            return VIEWS.get(globals);
        }
    }

    public Globals getGlobals() {
        return globals;
    }

    /** Registers a binder: its creator becomes the global function named after the binder. */
    public void a(licom.taobao.luaview.f.a.a_2 binder) {
        if (binder == null || globals == null) return;
        LuaValue creator = binder.createCreator(globals, globals);
        globals.set(binder.getName(), creator);
    }

    /** Registers a Java object, or a Class for its static methods, under a global name. */
    public void a(String name, Object obj) {
        if (name == null || globals == null) return;
        globals.set(name, JavaBridge.toLua(obj));
    }

    /** Loads the script at path and runs it, reporting each step to the callback. */
    public void a(String path, c_2.b_2 callback) {
        if (globals == null) {
            if (callback != null) callback.onScriptExecuted("destroyed", false);
            return;
        }
        licom.taobao.luaview.i.b_2 bundle = c_2.a(getContext(), path);
        if (bundle == null) {
            if (callback != null) callback.onScriptExecuted("script not found: " + path, false);
            return;
        }
        if (callback != null && callback.onScriptPrepared(bundle)) return;
        LuaValue chunk;
        try {
            chunk = globals.load(bundle.getSource(), path, globals);
        } catch (LuaError e) {
            report(e);
            if (callback != null) callback.onScriptExecuted(e.getMessage(), false);
            return;
        }
        if (callback != null && callback.onScriptCompiled(chunk, globals, globals)) return;
        try {
            chunk.call();
        } catch (LuaError e) {
            report(e);
            if (callback != null) callback.onScriptExecuted(e.getMessage(), false);
            return;
        }
        if (callback != null) callback.onScriptExecuted(null, true);
    }

    /** Calls the global Lua function funcName; nothing happens when the script has none. */
    public Varargs a(String funcName, Object... args) {
        if (globals == null || funcName == null) return LuaValue.NONE;
        LuaValue fn = globals.get(funcName);
        if (!fn.isfunction()) return LuaValue.NONE;
        return fn.invoke(LuaValue.varargsOf(JavaBridge.toLua(args)));
    }

    /** Destroys the view: its children go and the script can no longer run. */
    public void c() {
        removeAllViews();
        if (globals != null) {
            synchronized (VIEWS) {
                VIEWS.remove(globals);
            }
        }
        globals = null;
    }

    public void setUseStandardSyntax(boolean useStandardSyntax) {
        this.useStandardSyntax = useStandardSyntax;
    }

    public boolean isUseStandardSyntax() {
        return useStandardSyntax;
    }

    /** Adds a view a script created, unless it already has a parent. */
    public void addCreatedView(View view) {
        if (view != null && view.getParent() == null) {
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void report(LuaError e) {
        if (e_2.isDebug()) {
            Log.e(TAG, "script error", e);
        } else {
            Log.e(TAG, "script error: " + e.getMessage());
        }
    }
}
