// Stand-in for the Lua view runtime the ad library was built on (not served): the Lua userdata of
// one script view. It wraps the Android view; its metatable (built from the view's mapper class)
// holds the functions scripts call on it. Positions and sizes here are in px.
package licom.taobao.luaview.j.h;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import licom.taobao.luaview.k.v;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class r<T extends View> extends LuaUserdata {

    protected final Globals globals;
    protected final Varargs initParams;
    private LuaValue callback;

    public r(T view, Globals globals, LuaValue metatable, Varargs initParams) {
        super(view, metatable);
        this.globals = globals;
        this.initParams = initParams;
    }

    @SuppressWarnings("unchecked")
    public T getView() {
        return (T) m_instance;
    }

    public Globals getGlobals() {
        return globals;
    }

    /**
     * A function is the click handler; a table may hold it as "Click" or "onClick" (and other
     * handlers a subclass reads).
     */
    public r setCallback(LuaValue callback) {
        this.callback = callback;
        final LuaValue click = callback == null ? null
                : callback.isfunction() ? callback : v.d(callback, new String[]{"Click", "onClick", "OnClick"});
        T view = getView();
        if (view != null) {
            if (click != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        v.a(click);
                    }
                });
            } else {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }
        return this;
    }

    public LuaValue getCallback() {
        return callback;
    }

    /** Places the view at x, y with size w, h (px) inside its parent. */
    public void setFrame(int x, int y, int w, int h) {
        T view = getView();
        if (view == null) return;
        ViewParent parent = view.getParent();
        ViewGroup.MarginLayoutParams lp;
        if (parent instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(w, h);
        } else if (parent instanceof FrameLayout || parent == null) {
            lp = new FrameLayout.LayoutParams(w, h);
        } else {
            lp = new ViewGroup.MarginLayoutParams(w, h);
        }
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
    }

    /** x, y, width, height in px, from the layout params (the measured size before layout). */
    public int[] getFrame() {
        T view = getView();
        int[] f = new int[4];
        if (view == null) return f;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            f[0] = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            f[1] = ((ViewGroup.MarginLayoutParams) lp).topMargin;
        }
        f[2] = view.getWidth() > 0 ? view.getWidth() : (lp != null ? Math.max(lp.width, 0) : 0);
        f[3] = view.getHeight() > 0 ? view.getHeight() : (lp != null ? Math.max(lp.height, 0) : 0);
        return f;
    }

    public void setBackgroundColor(int color) {
        if (getView() != null) getView().setBackgroundColor(color);
    }

    public void setAlpha(float alpha) {
        if (getView() != null) getView().setAlpha(alpha);
    }

    public float getAlpha() {
        return getView() != null ? getView().getAlpha() : 0f;
    }

    public void setHidden(boolean hidden) {
        if (getView() != null) getView().setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public boolean isHidden() {
        return getView() == null || getView().getVisibility() != View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        if (getView() != null) getView().setEnabled(enabled);
    }

    public boolean isEnabled() {
        return getView() != null && getView().isEnabled();
    }

    public void removeFromParent() {
        T view = getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void bringToFront() {
        if (getView() != null) getView().bringToFront();
    }
}
