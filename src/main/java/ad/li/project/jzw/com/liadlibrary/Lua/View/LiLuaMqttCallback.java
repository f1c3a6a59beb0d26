package ad.li.project.jzw.com.liadlibrary.Lua.View;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttMsgInterface;

import android.view.View;

import e.a.a.b_2;
import e.a.a.r;
import e.a.a.z;

import licom.taobao.luaview.view.d.e_2;

/**
 * A view with no drawing of its own that carries a Lua userdata. Each MQTT message is handed on to
 * it.
 */
public class LiLuaMqttCallback extends View implements LiLuaMqttMsgInterface,e_2
{
    private LiLuaUDMqttCallback mLuaUserdata;
    public LiLuaMqttCallback(b_2 context, r metatable, z selfData)
    {
        super(context.g());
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
        // Topic and message are passed through exactly as received, with no filtering here.
        mLuaUserdata.handleMqttMesssage(topic,message);
    }
}
