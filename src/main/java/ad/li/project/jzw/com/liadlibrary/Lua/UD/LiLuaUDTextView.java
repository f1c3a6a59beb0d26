/*
 * Wraps a script label's TextView. Each setter fetches the view through getView, does nothing when
 * there is none, and returns this, so the mapper hands the label back to the script. With no view,
 * getters return "", 0 or false.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.j.h.r;

/**
 * Lua-side wrapper for a script text view (Label). Setters do nothing when there is no view.
 */
public class LiLuaUDTextView<T extends TextView> extends r<T> {

    public LiLuaUDTextView(T view, Globals globals, LuaValue metatable, Varargs cache) {
        super(view, globals, metatable, cache);
    }

    public LiLuaUDTextView setText(CharSequence text) {
        final T view = getView();
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public String getText() {
        final T view = getView();
        return view != null && view.getText() != null ? view.getText().toString() : "";
    }

    public LiLuaUDTextView setTextColor(Integer color) {
        final T view = getView();
        if (view != null && color != null) {
            view.setTextColor(color);
        }
        return this;
    }

    /**
     * 字号，单位 sp
     */
    public LiLuaUDTextView setTextSize(float size) {
        final T view = getView();
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        return this;
    }

    public float getTextSize() {
        final T view = getView();
        // The px size is divided by scaledDensity to give sp: 16 sp at scaledDensity 2 is 32 px,
        // read back as 16.
        return view != null ? view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity : 0;
    }

    public LiLuaUDTextView setBold(boolean bold) {
        final T view = getView();
        if (view != null) {
            // With a null family, Android uses the default typeface in that style, so any earlier
            // custom family is dropped.
            view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
        return this;
    }

    public boolean isBold() {
        final T view = getView();
        // True only when the typeface has the BOLD bit.
        return view != null && view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    /**
     * "left", "center" or "right" (kept vertically centred), or Gravity flags.
     */
    public LiLuaUDTextView setTextAlign(LuaValue align) {
        final T view = getView();
        if (view == null || align == null || align.isnil()) {
            return this;
        }
        if (align.isnumber()) {
            // A number is used as raw Gravity flags; for example, 17 is Gravity.CENTER.
            view.setGravity(align.toint());
        } else {
            String value = align.tojstring();
            if ("center".equalsIgnoreCase(value)) {
                view.setGravity(Gravity.CENTER);
            } else if ("right".equalsIgnoreCase(value)) {
                view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                // Any other text, "left" or unknown, aligns left.
                view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
        return this;
    }

    /**
     * Lines shown; more than one line lets the text wrap, and the end is cut with an ellipsis.
     */
    public LiLuaUDTextView setLines(int lines) {
        final T view = getView();
        // Zero or negative counts are ignored. With 1, the text stays on one line; with 3, it
        // wraps to at most 3 lines, and in both cases the end is cut with an ellipsis.
        if (view != null && lines > 0) {
            view.setSingleLine(lines == 1);
            view.setMaxLines(lines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        return this;
    }

    public int getLines() {
        final T view = getView();
        // Returns the max line count, so after setLines(3) this gives 3.
        return view != null ? view.getMaxLines() : 0;
    }
}
