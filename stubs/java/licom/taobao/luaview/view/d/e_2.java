// Stand-in for the Lua view runtime the ad library was built on (not served): a view created by
// a script, with the userdata scripts hold for it.
package licom.taobao.luaview.view.d;

public interface e_2 {
    licom.taobao.luaview.j.h.r getUserdata();
}
