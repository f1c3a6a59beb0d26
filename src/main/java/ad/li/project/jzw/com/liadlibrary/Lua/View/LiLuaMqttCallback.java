/*
 * A View that draws nothing and acts as the Lua-side receiver for MQTT messages. Each topic and
 * payload that reaches onMqttMessage is passed to the LiLuaUDMqttCallback built in the
 * constructor, which is also the userdata returned to the runtime.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttMsgInterface;

import android.view.View;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import licom.taobao.luaview.view.d.e_2;

public class LiLuaMqttCallback extends View implements LiLuaMqttMsgInterface,e_2
{
    private LiLuaUDMqttCallback mLuaUserdata;
    public LiLuaMqttCallback(Globals context, LuaValue metatable, Varargs selfData)
    {
        super(licom.taobao.luaview.g.d_2.g(context));
        mLuaUserdata = new LiLuaUDMqttCallback(this, context,metatable,selfData);
    }

    @Override
    public licom.taobao.luaview.j.h.r getUserdata()
    {
        return mLuaUserdata;
    }

    @Override
    public void onMqttMessage(String topic, String message)
    {
        // The userdata is assigned in the constructor, so any message that arrives after
        // construction has a target.
        mLuaUserdata.handleMqttMesssage(topic,message);
    }
}
