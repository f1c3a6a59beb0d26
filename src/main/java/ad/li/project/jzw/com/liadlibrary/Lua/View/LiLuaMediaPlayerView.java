/*
 * Lets Lua scripts drive a video player. The constructor builds the Lua userdata first, then init
 * creates the MelsaNorView, registers that userdata as its status listener and places it over a
 * black background. That order matters: init hands mLuaUserdata to the player, so the userdata
 * must already exist. Userdata lookups and child node lists are forwarded to the same object.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMediaPlayerView;
import ad.li.project.jzw.com.liadlibrary.View.Media.MelsaNorView;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.util.ArrayList;

import licom.taobao.luaview.view.b.d_2;
import licom.taobao.luaview.view.d.f_2;

/**
 * Lua-facing container that holds one MelsaNorView. Script calls reach it through mLuaUserdata.
 */
public class LiLuaMediaPlayerView extends d_2 implements f_2
{
    private MelsaNorView videoView;
    private LiLuaUDMediaPlayerView   mLuaUserdata;
    public LiLuaMediaPlayerView(Globals context, LuaValue metatable, Varargs selfData)
    {
        super(licom.taobao.luaview.g.d_2.g(context));
        // When selfData is null, null is passed instead of calling arg1 on it.
        mLuaUserdata = new LiLuaUDMediaPlayerView(this, context, metatable, selfData != null ? selfData.arg1() : null);
        init(getContext());
    }

    private void init(Context context)
    {
        videoView = new MelsaNorView(context);
        // Status changes reported by the player go straight to the Lua userdata.
        videoView.setVideoStatusChangeInterface(mLuaUserdata);
        setBackgroundColor(Color.BLACK);
        // The player fills the container in both directions, so the centering rules only take
        // effect if it ends up smaller than its parent.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(videoView, videoParams);
    }

    @Override
    public licom.taobao.luaview.j.h.r getUserdata()
    {
        return mLuaUserdata;
    }

    @Override
    public void setChildNodeViews(ArrayList<licom.taobao.luaview.j.h.r> arrayList) {
        mLuaUserdata.setChildNodeViews(arrayList);
    }

    public MelsaNorView getVideoView()
    {
        return videoView;
    }
}
