// Stand-in for the Lua view runtime the ad library was built on (not served): the global
// configuration of the runtime. a(Context) keeps the application context; the flags are kept
// for the runtime (a: debug output of script errors).
package licom.taobao.luaview.g;

import android.content.Context;

public class e_2 {

    private static Context sContext;
    private static boolean sDebug;
    private static boolean sFlagB;
    private static boolean sFlagC;
    private static boolean sFlagE;
    private static boolean sFlagF;
    private static boolean sFlagG;

    public static void a(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    /** Debug: script errors are printed with their Lua stack. */
    public static void a(boolean debug) {
        sDebug = debug;
    }

    public static void b(boolean flag) {
        sFlagB = flag;
    }

    public static void c(boolean flag) {
        sFlagC = flag;
    }

    public static void e(boolean flag) {
        sFlagE = flag;
    }

    public static void f(boolean flag) {
        sFlagF = flag;
    }

    public static void g(boolean flag) {
        sFlagG = flag;
    }

    static Context context() {
        return sContext;
    }

    static boolean isDebug() {
        return sDebug;
    }
}
