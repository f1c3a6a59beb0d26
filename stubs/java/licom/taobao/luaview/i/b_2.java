// Stand-in for the Lua view runtime the ad library was built on (not served): one loaded script,
// its path and its source text.
package licom.taobao.luaview.i;

public class b_2 {

    private final String path;
    private final String source;

    public b_2(String path, String source) {
        this.path = path;
        this.source = source;
    }

    public String getPath() {
        return path;
    }

    public String getSource() {
        return source;
    }
}
