package ad.li.project.jzw.com.liadlibrary.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class Utils {

    /**
     * A script table as a map keyed by the keys' text: strings and numbers become text (readers
     * cast "act", "url", "st" to String), booleans Boolean; nested tables stay Lua values.
     */
    public static Map<String, Object> luaTableToMap(LuaTable table) {
        Map<String, Object> map = new HashMap<>();
        if (table == null) return map;
        LuaValue key = LuaValue.NIL;
        while (true) {
            Varargs next = table.next(key);
            key = next.arg1();
            if (key.isnil()) break;
            LuaValue value = next.arg(2);
            Object javaValue;
            if (value.type() == LuaValue.TSTRING || value.type() == LuaValue.TNUMBER) {
                javaValue = value.tojstring();
            } else if (value.type() == LuaValue.TBOOLEAN) {
                javaValue = value.toboolean();
            } else {
                javaValue = value;
            }
            map.put(key.tojstring(), javaValue);
        }
        return map;
    }

    /** The image file at path; null when missing or not an image. */
    public static Bitmap getBitmapFromPath(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }
}
