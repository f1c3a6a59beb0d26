// Stand-in for the Lua view runtime the ad library was built on (not served): the script loader.
// A path is read as a file when it exists on disk, else as an app asset ("lua/vp.lua").
package licom.taobao.luaview.g;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.luaj.vm2.LuaValue;

public class c_2 {

    /**
     * Steps of running one script. Returning true from onScriptPrepared or onScriptCompiled means
     * the callback took the script over and the runtime goes no further.
     */
    public interface b_2 {
        boolean onScriptCompiled(LuaValue chunk, LuaValue globals, LuaValue env);

        boolean onScriptPrepared(licom.taobao.luaview.i.b_2 prototype);

        void onScriptExecuted(String error, boolean success);
    }

    /** Reads the script at path; null when neither a file nor an asset of that name exists. */
    static licom.taobao.luaview.i.b_2 a(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else if (context != null) {
                in = context.getAssets().open(path);
            } else {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new licom.taobao.luaview.i.b_2(path, new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
