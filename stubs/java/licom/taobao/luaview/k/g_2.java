// Stand-in for the Lua view runtime the ad library was built on (not served): colors from
// scripts. A value without an alpha byte (0xRRGGBB) is taken as opaque.
package licom.taobao.luaview.k;

public class g_2 {

    public static Integer a(Integer color) {
        if (color == null) return null;
        if ((color & 0xFF000000) == 0) {
            return color | 0xFF000000;
        }
        return color;
    }
}
