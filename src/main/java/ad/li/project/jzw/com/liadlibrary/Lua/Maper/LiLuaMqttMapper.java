/*
 * Exposes three MQTT operations to Lua on a LiLuaUDMqttCallback. invoke maps ids past the parent
 * mapper's function count onto mqttCallback, startMqtt and stopMqtt, and passes every other id to
 * the parent. startMqtt first stores a config and a topic map on the object and only then calls
 * its startMqtt. Both startMqtt and stopMqtt discard any exception and return NIL.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.Maper;

import ad.li.project.jzw.com.liadlibrary.Lua.UD.LiLuaUDMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttConfig;

import org.luaj.vm2.LuaFunction;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

import java.util.List;
import java.util.Map;

import licom.taobao.luaview.f.c.e.s;
import licom.taobao.luaview.k.v;

@licom.taobao.luaview.f.c.b_2(a = "20200404已对标")
public class LiLuaMqttMapper<U extends LiLuaUDMqttCallback> extends s<U> {
    private static final String TAG = "LiLuaMqttMapper";

    /**
     * 函数的集合
     */
    private static final String[] sMethods = {
            "mqttCallback","startMqtt","stopMqtt"
    };

    @Override
    public List<String> getAllFunctionNames() {
        return mergeFunctionNames(TAG, super.getAllFunctionNames(), sMethods);
    }

    @Override
    public Varargs invoke(int id, U lvb, Varargs args) {
        switch (id - super.getAllFunctionNames().size()) {
            case 0:
                return mqttCallback(lvb,args);
            case 1:
                return startMqtt(lvb,args);
            case 2:
                return stopMqtt(lvb,args);
        }
        return super.invoke(id, lvb, args);
    }

    public LuaValue mqttCallback(U lvb, Varargs args){
        // optfunction gives null when position 2 is absent or nil and raises a LuaError for a
        // non-function value. With a function, the result of setMqttCallback is returned;
        // otherwise the result is NIL.
        LuaFunction f = args.optfunction(2, null);
        if(f != null && f.isfunction()){
            return lvb.setMqttCallback(f);
        }
        return NIL;
    }
    public LuaValue startMqtt(U lvb, Varargs args){
        // Any exception, including one from a malformed table, is swallowed, and the call returns
        // NIL either way.
        try {
            // The config table is read from position 2 and the topic table from position 3. If the
            // topics convert to null or the config is missing, nothing is stored or started.
            if(args.narg() > 0){
                LuaTable topicTable = v.j(args,3);
                LuaTable configTable = v.j(args,2);
                Map<String,String> topics = v.a(topicTable);
                if(topics != null && configTable != null){
                    // Each config field is converted with tojstring, so in luaj a key absent from
                    // the table arrives as the string "nil" rather than as null.
                    lvb.setMqttTopics(new LiLuaMqttConfig(
                            configTable.get("username").tojstring(),
                            configTable.get("password").tojstring(),
                            configTable.get("host").tojstring(),
                            configTable.get("port").tojstring(),
                            configTable.get("clientId").tojstring()
                            ), topics);
                    // The connection starts only after the config and topics have been stored on
                    // the object.
                    lvb.startMqtt();
                }
            }
        } catch (Exception e) {
        }
        return NIL;
    }
    public LuaValue stopMqtt(U lvb,Varargs args){
        try {
            lvb.stopMqtt();
        } catch (Exception e) {
        }
        return NIL;
    }

}
