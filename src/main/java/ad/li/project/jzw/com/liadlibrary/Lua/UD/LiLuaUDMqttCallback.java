/*
 * Keeps MQTT connection settings and topic subscriptions for a Lua script and drives a LiLuaMqtt
 * connection that reports to the wrapped view. startMqtt passes whichever config and topic list
 * are stored when it is called, so setMqttTopics has to come first. handleMqttMesssage hands a
 * message to the Lua callback only when its topic is in the stored list.
 */
package ad.li.project.jzw.com.liadlibrary.Lua.UD;

import ad.li.project.jzw.com.liadlibrary.Lua.View.LiLuaMqttCallback;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqtt;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttConfig;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaTopicItem;

import android.text.TextUtils;

import org.luaj.vm2.Varargs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import licom.taobao.luaview.j.h.r;
import licom.taobao.luaview.k.t;
import licom.taobao.luaview.k.v;

public class LiLuaUDMqttCallback extends r<LiLuaMqttCallback> {
    // 接收到信息
    protected org.luaj.vm2.LuaValue mMqttCallback;

    // 设备订阅的topics
    private List<LiLuaTopicItem> topics = new ArrayList<>();
    // 连接信息
    private LiLuaMqttConfig config;

    // 连接
    private LiLuaMqtt liLuaConnect;

    public LiLuaUDMqttCallback(LiLuaMqttCallback view, org.luaj.vm2.Globals globals, org.luaj.vm2.LuaValue metatable, Varargs cache) {
        super(view, globals, metatable, cache);

        liLuaConnect = new LiLuaMqtt();
        liLuaConnect.setLiLuaMqttMsgInterface(view);
        topics = new ArrayList<>();
    }

    public LiLuaUDMqttCallback setMqttCallback(org.luaj.vm2.LuaValue callback) {
        // A null callback is ignored and the earlier one is kept. Returns this so calls can be
        // chained.
        if (callback != null) {
            this.mMqttCallback = callback;
        }

        return this;
    }

    public void setMqttTopics(LiLuaMqttConfig config, Map<String, String> targs) {
        // 先保存起来
        this.config = config;
        // Topics are appended rather than replaced, so a second call keeps the first set too. Each
        // map value is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException partway through the loop.
        if (targs != null) {
            Set<String> keys = targs.keySet();
            for (String key : keys) {
                String targ = targs.get(key);
                int clevel = Integer.valueOf(targ);
                LiLuaTopicItem liTopicItem = new LiLuaTopicItem(key, clevel);
                topics.add(liTopicItem);
            }
        }
    }

    // 开始连接
    public void startMqtt() {
        if (liLuaConnect != null) {
            liLuaConnect.startConnect(config, topics);
        }
    }

    // 结束连接
    public void stopMqtt() {
        if (liLuaConnect != null) {
            // The connection is dropped after it stops, so any later startMqtt call does nothing.
            liLuaConnect.stopConnect();
            liLuaConnect = null;
        }
    }

    public void handleMqttMesssage(String topic, String data) {
        if (topics == null || topics.size() <= 0) return;

        for (LiLuaTopicItem item : topics) {
            // Topics match only on exact string equality. The loop stops at the first match, so
            // duplicate entries still fire the callback once.
            if (TextUtils.equals(item.getTopic(), topic)) {
                v.a(mMqttCallback, t.a(data));
                break;
            }
        }
    }
}
