/*
 * A single-line text view for Lua scripts. The constructor creates its LiLuaUDTextView userdata
 * and then sets defaults: no extra font padding, vertical centering, one line and size 14.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDTextView;

import android.view.Gravity;

import org.luaj.vm2.Globals;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.j.h.r;
import licom.taobao.luaview.view.b.e_2;

public class LiLuaTextView extends e_2 implements licom.taobao.luaview.view.d.e_2
{
    private r mLuaUserdata;
    public LiLuaTextView(Globals context, org.luaj.vm2.LuaValue metatable, Varargs selfData)
    {
        super(licom.taobao.luaview.g.d_2.g(context));
        mLuaUserdata = new LiLuaUDTextView<>(this, context, metatable, selfData);
        // Dropping the font padding lets the vertical centering line up with the glyphs rather
        // than the padded line box.
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
        setLines(1);
        // 默认字号
        setTextSize(14);
    }
    @Override
    public r getUserdata()
    {
        return mLuaUserdata;
    }
}
