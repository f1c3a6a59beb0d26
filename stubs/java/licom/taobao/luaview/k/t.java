// Stand-in for the Lua view runtime the ad library was built on (not served): JSON text to Lua
// values (objects and arrays become tables).
package licom.taobao.luaview.k;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class t {

    /** A JSON object or array as a table; any other text comes back as a Lua string. */
    public static LuaValue a(String json) {
        if (json == null) return LuaValue.NIL;
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return toLua(new JSONObject(text));
            } else if (text.startsWith("[")) {
                return toLua(new JSONArray(text));
            }
        } catch (JSONException e) {
            // not JSON: handed on as text
        }
        return LuaValue.valueOf(json);
    }

    private static LuaValue toLua(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) return LuaValue.NIL;
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LuaTable table = new LuaTable();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                table.set(key, toLua(object.get(key)));
            }
            return table;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            LuaTable table = new LuaTable();
            for (int i = 0; i < array.length(); i++) {
                table.set(i + 1, toLua(array.get(i)));
            }
            return table;
        }
        if (value instanceof Boolean) return LuaValue.valueOf((Boolean) value);
        if (value instanceof Integer) return LuaValue.valueOf((Integer) value);
        if (value instanceof Number) return LuaValue.valueOf(((Number) value).doubleValue());
        return LuaValue.valueOf(String.valueOf(value));
    }
}
