/*
 * Configures the Lua view runtime and prepares each created instance for the SDK's scripts.
 * initLuaConfig passes the context and a set of boolean settings to e_2. createLuaViewAsync
 * creates an instance through d_2.a, and in its onCreated callback registers the custom binders
 * and the three utility classes on it. Only then is the instance forwarded to the caller's
 * callback.
 */
package ad.li.project.jzw.com.liadlibrary.Lua;

import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaMediaViewBinder;
import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaMqttBinder;
import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaProgressViewBinder;
import ad.li.project.jzw.com.liadlibrary.Lua.Binder.LiLuaTextViewBinder;

import android.content.Context;

import androidx.annotation.NonNull;

import licom.taobao.luaview.a.b_2;
import licom.taobao.luaview.g.d_2;
import licom.taobao.luaview.g.e_2;

public class LiLuaHelper {

    /**
     * 初始化lua源码配置项
     */
    public static void initLuaConfig(Context context) {
        e_2.a(context);
        e_2.a(true);

        e_2.c(true);
        e_2.e(true);
        e_2.f(true);

        e_2.b(false);
        e_2.g(false);
    }

    /**
     * 创建luaview
     */
    public static void createLuaViewAsync(Context context, @b_2 d_2.a_2 clientCallback) {
        d_2.a(context, new d_2.a_2() {
            @Override
            public void onCreated(d_2 luaView) {
                registerNativeLibs(luaView);
                // Registration runs before the caller sees the instance, so code in the client
                // callback can already rely on the binders and utility classes. A null callback
                // still gets registration.
                if (clientCallback != null) clientCallback.onCreated(luaView);
            }
        });
    }

    /**
     * 注册自定义java到lua
     */
    private static void registerNativeLibs(@NonNull d_2 luaView) {
        luaView.a(getMediaViewBinder());
        luaView.a(getLiLuaTextViewBinder());
        luaView.a(getLiLuaProgressViewBinder());
        luaView.a(getLiLuaMqttBinder());

        // These strings are the names scripts use for the utility classes, so renaming a Java
        // class does not change what scripts call.
        luaView.a("LiLuaUtils", (Object) LiLuaUtils.class);
        luaView.a("LiLuaADUtils", (Object) LiLuaADUtils.class);
        luaView.a("LiLuaTimeUtils", (Object) LiLuaTimeUtils.class);

        luaView.setUseStandardSyntax(true);
    }

    /**
     * mediaView绑定
     */
    private static LiLuaMediaViewBinder getMediaViewBinder() {
        // Each getter builds a new binder, so every created instance gets its own binder objects.
        return new LiLuaMediaViewBinder();
    }

    /**
     * textView绑定
     */
    public static LiLuaTextViewBinder getLiLuaTextViewBinder() {
        return new LiLuaTextViewBinder();
    }

    /**
     * 进度条View
     */
    public static LiLuaProgressViewBinder getLiLuaProgressViewBinder() {
        return new LiLuaProgressViewBinder();
    }


    public static LiLuaMqttBinder getLiLuaMqttBinder() {
        return new LiLuaMqttBinder();
    }
}
