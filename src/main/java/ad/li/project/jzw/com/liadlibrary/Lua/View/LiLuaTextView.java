package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDTextView;

import android.view.Gravity;

import e.a.a.b_2;
import e.a.a.z;

import licom.taobao.luaview.j.h.r;
import licom.taobao.luaview.view.b.e_2;

public class LiLuaTextView extends e_2 implements licom.taobao.luaview.view.d.e_2
{
    private r mLuaUserdata;
    public LiLuaTextView(b_2 context, e.a.a.r metatable, z selfData)
    {
        super(context.g());
        mLuaUserdata = new LiLuaUDTextView<>(this, context, metatable, selfData);
        // Defaults for Lua text: one line, vertically centred, no extra font padding. The size 14
        // below is in sp.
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
