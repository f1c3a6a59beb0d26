/*
 * Exposes a progress view to Lua through three setters that return this for chaining and one
 * getter. Each method skips the view when getView() is null, and in that case getProgress returns
 * 0.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaProgressView;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.j.h.s;
import licom.taobao.luaview.k.l;

public class LiLuaUDProgressView extends s<LiLuaProgressView> {

    public LiLuaUDProgressView(LiLuaProgressView view, org.luaj.vm2.Globals globals, LuaValue metatable, Varargs cache) {
        super(view, globals, metatable, cache);
    }

    /**
     * 设置进度条主题
     */
    public LiLuaUDProgressView setProgressTheme(Integer progressColor, Integer backgroundColor, float strokeWidth) {
        final LiLuaProgressView progressView = getView();
        if (progressView != null) {
            // The view receives the result of l.a, not the raw width passed in from the script.
            strokeWidth = l.a(strokeWidth);
            progressView.setProgressTheme(progressColor, backgroundColor, strokeWidth);
        }
        return this;
    }

    public LiLuaUDProgressView setProgress(Integer progress) {
        final LiLuaProgressView progressView = getView();
        if (progressView != null) {
            progressView.setProgress(progress);
        }
        return this;
    }

    /**
     * Both image arguments are passed straight to the view without any check here.
     */
    public LiLuaUDProgressView setProgressImageTheme(String imageProcess, String imageBackground) {
        final LiLuaProgressView progressView = getView();
        if (progressView != null) {
            progressView.setProgressImageTheme(imageProcess, imageBackground);
        }
        return this;
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        final LiLuaProgressView progressView = getView();
        return progressView != null ? progressView.getProgress() : 0;
    }
}
