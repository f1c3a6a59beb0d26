/*
 * Dispatches Lua calls on a video player object to LiLuaUDMediaPlayerView. The names in sMethods
 * are merged with the parent mapper's names, and invoke turns an id into an offset past the
 * parent's name count, routes it to one of eight wrapper methods, and returns every other id to
 * the parent. The wrappers check for a missing view, read positional arguments starting at 2, and
 * either forward to the view and return this mapper, or return a value read from the view.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMediaPlayerView;

import android.text.TextUtils;
import android.util.Log;

import org.luaj.vm2.Varargs;

import java.util.List;

import licom.taobao.luaview.f.c.e.r;
import licom.taobao.luaview.k.v;

@licom.taobao.luaview.f.c.b_2(a = "20190819")
public class LiLuaMediaPlayerMethodMapper<U extends LiLuaUDMediaPlayerView> extends r<U>{
    private static final String TAG = "LiLuaMediaPlayerMethodMapper";

    /**
     * 函数的集合
     */
    private static final String[] sMethods = {
            //-------------------common-------------
            "startPlay","stopPlay","pausePlay","restartPlay",
            "source","status","voice", "destroy"
    };
    @Override
    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
    }

    @Override
    public Varargs invoke(int id, U lvb, Varargs args) {
        // Ids below the parent's name count give a negative offset, and ids past 7 match no case;
        // both fall through to super.invoke. For example, with 40 parent names, id 44 gives offset
        // 4 and reaches source.
        switch (id - super.getAllFunctionNames().size()) {
            case 0: return startPlay(lvb,args);
            case 1: return stopPlay(lvb,args);
            case 2: return pausePlay(lvb,args);
            case 3: return restartPlay(lvb,args);
            case 4: return source(lvb,args);
            case 5: return status(lvb,args);
            case 6: return voice(lvb,args);
            case 7: return destroy(lvb,args);
        }
        return super.invoke(id, lvb, args);
    }

    public org.luaj.vm2.LuaValue startPlay(final U lvb, final Varargs args) {
        if (args == null) {
            return this;
        }
        if (lvb == null) {
            return NIL;
        }
        // loop ends up true only when the value at position 4 is exactly "1"; "0", "true" or a
        // missing value all give false.
        boolean loop = true;
        final String source = v.h(args,2);
        String userId = v.h(args,3);
        // A missing user id is passed on as an empty string rather than as null.
        if(TextUtils.isEmpty(userId)){
            userId = "";
        }
        String loopString = v.h(args,4);
        if(!TextUtils.isEmpty(loopString) && "1".equals(loopString)){
            loop = true;
        }else{
            loop = false;
        }
        // Without a non-empty source nothing is started, yet the call still returns this mapper.
        if(!TextUtils.isEmpty(source)){
            Log.e("PlayerMethodMapper","------>1:"+source+":2:"+userId);
            lvb.startPlay(source,userId,loop);
        }
        return this;
    }

    public org.luaj.vm2.LuaValue stopPlay(final U lvb, final Varargs args) {
        if (lvb == null) {
            return NIL;
        }
        lvb.stopPlay();
        return this;
    }

    public org.luaj.vm2.LuaValue pausePlay(final U lvb, final Varargs args) {
        if (args == null) {
            return this;
        }
        if (lvb == null) {
            return NIL;
        }
        lvb.pausePlay();
        return this;
    }

    public org.luaj.vm2.LuaValue restartPlay(final U lvb, final Varargs args) {
        if (args == null) {
            return this;
        }
        if (lvb == null) {
            return NIL;
        }
        lvb.restartPlay();
        return this;
    }

    /**
     * source and status return a value built from the view's current state instead of this mapper,
     * so they serve as getters.
     */
    public org.luaj.vm2.LuaValue source(final U lvb, final Varargs args) {
        if (lvb == null) {
            return NIL;
        }
        return r.valueOf(lvb.getSource());
    }
    public org.luaj.vm2.LuaValue status(final U lvb, final Varargs args) {
        if (lvb == null) {
            return NIL;
        }
        return r.valueOf(lvb.getStatus());
    }

    public org.luaj.vm2.LuaValue voice(final U lvb, final Varargs args) {
        if (args == null) {
            return this;
        }
        if (lvb == null) {
            return NIL;
        }
        // The volume argument is taken from position 2, the first position after the target
        // object.
        lvb.voice(v.g(args,2));
        return this;
    }
    public org.luaj.vm2.LuaValue destroy(final U lvb, final Varargs args) {
        if (lvb == null) {
            return NIL;
        }
        lvb.destroy();
        return this;
    }
}
