/*
 * Writes a small Lua script to the cache directory, runs it in a LuaView obtained through
 * LiLuaHelper.createLuaViewAsync, and checks the TextView the script builds. The script's text,
 * frame, bold state and click callback must reach that Android view. The LiLuaUtils binding must
 * answer a static call from Lua. Script globals are then called from Java through the view to read
 * back the click count and the bold state.
 */
package ad.li.project.jzw.com.liadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.li.project.jzw.com.liadlibrary.Lua.LiLuaHelper;

import com.mobile.videonews.li.video.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.LuaValue;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import licom.taobao.luaview.g.c_2;
import licom.taobao.luaview.g.d_2;
import licom.taobao.luaview.i.b_2;

/** A Lua script builds its views through the ad library's binders and calls its Java classes. */
@RunWith(RobolectricTestRunner.class)
public class LiLuaHelperTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void aScriptsLabelTakesItsTextFrameAndClickAndTheStaticClassesAnswer() throws Exception {
        File script = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.lua");
        Files.write(script.toPath(), String.join("\n",
                "clicks = 0",
                "local l = Label()",
                "l:text(LiLuaUtils:urlEncode('a b&c'))",
                "l:frame(10, 20, 100, 30)",
                "l:textAlign('center')",
                "l:bold(true)",
                "l:callback(function() clicks = clicks + 1 end)",
                "function count() return clicks end",
                "function isBold() return l:bold() end").getBytes(StandardCharsets.UTF_8));
        d_2[] view = new d_2[1];
        boolean[] ran = new boolean[1];
        // The view arrives in a callback, so it is kept in an array that the lambda can write. The
        // script is then loaded from its file path.
        LiLuaHelper.createLuaViewAsync(RuntimeEnvironment.getApplication(), luaView -> {
            view[0] = luaView;
            luaView.a(script.getPath(), new c_2.b_2() {
                @Override
                public boolean onScriptCompiled(LuaValue chunk, LuaValue globals, LuaValue env) {
                    return false;
                }

                @Override
                public boolean onScriptPrepared(b_2 prototype) {
                    return false;
                }

                @Override
                public void onScriptExecuted(String error, boolean success) {
                    // Only the execution result is kept. A failed run leaves ran false, and the
                    // wait below then times out.
                    ran[0] = success;
                }
            });
        });
        AppTestSupport.idleUntil(() -> ran[0], 5000);

        TextView label = (TextView) view[0].getChildAt(0);
        // urlEncode turns the space into + and & into %26, so 'a b&c' becomes a+b%26c.
        assertEquals("a+b%26c", label.getText().toString());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) label.getLayoutParams();
        float density = label.getResources().getDisplayMetrics().density;
        // Frame values are in dp. Each margin and the width equal the value times the display
        // density, rounded, so 10 dp at density 1 gives 10 px.
        assertEquals(Math.round(10 * density), lp.leftMargin);
        assertEquals(Math.round(20 * density), lp.topMargin);
        assertEquals(Math.round(100 * density), lp.width);
        assertTrue(label.performClick());
        assertTrue(label.performClick());
        // The two clicks ran the Lua callback twice, and count() called through the view returns
        // clicks as its first result.
        assertEquals(2, view[0].a("count").arg1().toint());
        // bold() without a value reads the weight and leaves it
        assertEquals(LuaValue.TRUE, view[0].a("isBold").arg1());
        assertEquals(Typeface.BOLD, label.getTypeface().getStyle());
    }
}
