/*
 * Maps script calls on a Label to LiLuaUDTextView. Ids of this class start after the parent's
 * function names, so invoke subtracts the parent's count to find the index into sMethods, and
 * other ids go to the parent. Argument 1 is the label itself and argument 2 the value, so narg() >
 * 1 means a value was given.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDTextView;

import org.luaj.vm2.Varargs;

import java.util.List;

import licom.taobao.luaview.f.c.e.s;
import licom.taobao.luaview.k.g_2;
import licom.taobao.luaview.k.v;

/**
 * Label functions for scripts: text, textColor, fontSize (sp), bold, textAlign and lines. Called
 * with a value they set it and return the label; without one they return the current value.
 */
@licom.taobao.luaview.f.c.b_2(a = "Label")
public class LiLuaTextViewMethodMapper<U extends LiLuaUDTextView> extends s<U> {
    /**
     * Key under which these names are merged with the parent's.
     */
    private static final String TAG = "LiLuaTextViewMethodMapper";

    /**
     * 函数的集合
     */
    private static final String[] sMethods = {
            "text", "textColor", "fontSize", "bold", "textAlign", "lines"
    };

    @Override
    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
    }

    @Override
    public Varargs invoke(int id, U lvb, Varargs args) {
        // If the parent has N names, id N runs text and N+5 runs lines; smaller ids give negative
        // values, match no case and reach super.
        switch (id - super.getAllFunctionNames().size()) {
            case 0:
                return text(lvb, args);
            case 1:
                return textColor(lvb, args);
            case 2:
                return fontSize(lvb, args);
            case 3:
                return bold(lvb, args);
            case 4:
                return textAlign(lvb, args);
            case 5:
                return lines(lvb, args);
        }
        return super.invoke(id, lvb, args);
    }

    public org.luaj.vm2.LuaValue text(U lvb, Varargs args) {
        if (args.narg() > 1) {
            String text = v.h(args, 2);
            // A null string clears the text instead of failing.
            return lvb.setText(text != null ? text : "");
        }
        return valueOf(lvb.getText());
    }

    public org.luaj.vm2.LuaValue textColor(U lvb, Varargs args) {
        if (args.narg() > 1) {
            return lvb.setTextColor(g_2.a(v.d(args, 2)));
        }
        // No getter: called without a value it returns nil.
        return NIL;
    }

    public org.luaj.vm2.LuaValue fontSize(U lvb, Varargs args) {
        if (args.narg() > 1) {
            return lvb.setTextSize(v.g(args, 2));
        }
        // Read back in sp, the same unit the setter uses.
        return valueOf(lvb.getTextSize());
    }

    public org.luaj.vm2.LuaValue bold(U lvb, Varargs args) {
        if (args.narg() > 1) {
            // Lua truth: only nil and false turn bold off; 0 turns it on.
            return lvb.setBold(args.arg(2).toboolean());
        }
        return valueOf(lvb.isBold());
    }

    public org.luaj.vm2.LuaValue textAlign(U lvb, Varargs args) {
        // No getter: without argument 2 this gets nil, and the label is returned unchanged.
        return lvb.setTextAlign(args.arg(2));
    }

    public org.luaj.vm2.LuaValue lines(U lvb, Varargs args) {
        if (args.narg() > 1) {
            // A nil value gives 1 line.
            return lvb.setLines(args.optint(2, 1));
        }
        return valueOf(lvb.getLines());
    }
}
