/*
 * Shares one MQTT connection among listeners, each of which subscribes to a list of topics. The
 * first subscription connects, building the connection settings from the loading configuration and
 * fetching that configuration first if it is missing. Later subscriptions add their topics to the
 * live client. Unsubscribing removes topics that no remaining listener uses, and disconnects once
 * no subscriptions are left. Incoming messages are posted through ScreenUtils.post, parsed from
 * JSON there, and delivered to each listener whose prefixed topic matches. Subscriptions keep
 * topic names without the prefix; the configured topic and "/" are prepended whenever names go to
 * the client or are matched against it.
 */
package com.mobile.videonews.li.video.ads;

import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqtt;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttConfig;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaMqttMsgInterface;
import ad.li.project.jzw.com.liadlibrary.View.Mqtt.LiLuaTopicItem;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.net.http.protocol.im.MqttMsgProtocol;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;

import java.util.ArrayList;
import java.util.List;

public class MqttTopicManager implements LiLuaMqttMsgInterface {

  private static MqttTopicManager instance;

  /**
   * Non-null from connect until disconnect; null tells subscribe that it must connect rather than
   * add topics.
   */
  private LiLuaMqtt mqttClient;
  private List<Subscription> subscriptions;
  /**
   * Set by buildConfig from the configuration's topic field. For example, prefix "p" with topic
   * "news" becomes "p/news".
   */
  private String topicPrefix;

  private final int QOS_0 = 0;
  private final int QOS_1 = 1;
  private final int QOS_2 = 2;
  private Gson gson = new Gson();

  private MqttTopicManager() {
    subscriptions = new ArrayList<>();
  }

  public static synchronized MqttTopicManager getInstance() {
    if (instance == null) {
      instance = new MqttTopicManager();
    }
    return instance;
  }

  /**
   * 监听某个topic
   *
   * @param listener 在topic收到消息时，收到回调，请注意内存泄露问题，最后取消监听
   * @param topics   订阅的topic，注意不含前缀
   */
  public void subscribe(MessageListener listener, List<String> topics) {
    // A null listener or topic list is ignored and registers nothing.
    if (listener == null || topics == null) {
      return;
    }
    // listener 是否重复监听
    for (int i = 0; i < subscriptions.size(); i++) {
      if (subscriptions.get(i).listener == listener) {
        return;
      }
    }
    // 未重复监听
    Subscription s = new Subscription();
    s.listener = listener;
    s.topics = topics;
    subscriptions.add(s);
    // New topics go to the existing client at QOS_0; without a client, connectMqtt subscribes all
    // stored topics at once.
    if (mqttClient != null) {
      // 非首次订阅，保持已有连接并更新topic
      List<LiLuaTopicItem> ts = new ArrayList<>();
      for (String topic : topics) {
        ts.add(new LiLuaTopicItem(topicPrefix + "/" + topic, QOS_0));
      }
      mqttClient.addTopics(ts);
    } else {
      // 首次订阅，需要连接mqtt
      connectMqtt();
    }
  }

  /**
   * 取消监听
   */
  public void unsubscribe(MessageListener listener) {
    // Removes only the first subscription with this listener, then breaks right away, so the loop
    // never continues over the list it has just changed.
    for (Subscription s : subscriptions) {
      if (s.listener == listener) {
        subscriptions.remove(s);
        if (mqttClient != null && s.topics != null && s.topics.size() > 0) {
          List<String> ts = new ArrayList<>();
          for (String topic : s.topics) {
            // This subscription has already been removed, so only the other listeners count. A
            // topic that another listener still uses stays subscribed on the client.
            if (!isTopicInUse(topic)) {
              ts.add(topicPrefix + "/" + topic);
            }
          }
          if (!ts.isEmpty()) {
            mqttClient.removeTopics(ts);
          }
        }
        break;
      }
    }
    // Runs even when the listener was not found, so an empty subscription list always ends in
    // disconnect.
    if (subscriptions.size() == 0) {
      disconnect();
    }
  }

  /**
   * Compares names without the prefix.
   */
  private boolean isTopicInUse(String topic) {
    for (Subscription other : subscriptions) {
      if (other.topics != null && other.topics.contains(topic)) {
        return true;
      }
    }
    return false;
  }

  /**
   * If the configuration is incomplete, it is fetched first. On error nothing connects, and the
   * next subscribe tries again because mqttClient is still null.
   */
  private void connectMqtt() {
    LiLuaMqttConfig config = buildConfig();
    if (config != null) {
      connect(config);
    } else {
      LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(LoadingProtocol result) {
          // Another subscribe may have connected while the fetch was running; this check prevents
          // a second client.
          if (mqttClient != null) {
            // 已经连接则不再重复连接
            return;
          }
          LiLuaMqttConfig config = buildConfig();
          if (config != null) {
            connect(config);
          }
        }

        @Override
        public void onError(String code, String message) {
        }
      });
    }
  }

  private LiLuaMqttConfig buildConfig() {
    LiLuaMqttConfig config = null;
    // Connecting requires the configuration, its mqtt section, and a non-empty client id,
    // endpoint, password, topic and user name. Otherwise the method returns null and topicPrefix
    // keeps its old value.
    boolean canConnect =
        LoadingConfigManager.getInstance().getProtocol() != null
            && LoadingConfigManager.getInstance().getProtocol().getMqtt() != null
            && !TextUtils.isEmpty(
            LoadingConfigManager.getInstance().getProtocol().getMqtt().getClientId())
            && !TextUtils
            .isEmpty(LoadingConfigManager.getInstance().getProtocol().getMqtt().getEndPoint())
            && !TextUtils
            .isEmpty(LoadingConfigManager.getInstance().getProtocol().getMqtt().getPassword())
            && !TextUtils
            .isEmpty(LoadingConfigManager.getInstance().getProtocol().getMqtt().getTopic())
            && !TextUtils
            .isEmpty(LoadingConfigManager.getInstance().getProtocol().getMqtt().getUserName());

    if (canConnect) {
      topicPrefix = LoadingConfigManager.getInstance().getProtocol().getMqtt().getTopic();
      // The port is the fixed string "1883"; every other setting comes from the mqtt section.
      config =
          new LiLuaMqttConfig(
              LoadingConfigManager.getInstance().getProtocol().getMqtt().getUserName(),
              LoadingConfigManager.getInstance().getProtocol().getMqtt().getPassword(),
              LoadingConfigManager.getInstance().getProtocol().getMqtt().getEndPoint(),
              "1883",
              LoadingConfigManager.getInstance().getProtocol().getMqtt().getClientId());
    }
    return config;
  }

  private void connect(LiLuaMqttConfig config) {
    // Collects the topics of every current subscription, including any added while the
    // configuration was being fetched, so they are all subscribed when the connection starts.
    List<LiLuaTopicItem> data = new ArrayList<>();
    for (Subscription s : subscriptions) {
      for (String t : s.topics) {
        data.add(new LiLuaTopicItem(topicPrefix + "/" + t, QOS_0));
      }
    }

    // Each connect creates a new client, and this manager receives its messages.
    mqttClient = new LiLuaMqtt();
    mqttClient.setLiLuaMqttMsgInterface(this);
    mqttClient.startConnect(config, data);
  }

  private void disconnect() {
    if (mqttClient != null) {
      mqttClient.stopConnect();
      // Cleared so that the next subscribe connects again.
      mqttClient = null;
    }
  }

  @Override
  public void onMqttMessage(String topic, final String message) {
    dispatchMessage(topic, message);
  }

  private void dispatchMessage(final String topic, String message) {
    // An empty topic or message is dropped before it is logged.
    if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
      return;
    }
    Logger.e("******", "SocketCache : " + topic + " " + message);
    ScreenUtils.post(
        new Runnable() {
          @Override
          public void run() {
            // Parsing and delivery happen inside the posted Runnable and read subscriptions at run
            // time. A listener removed before the Runnable runs receives nothing.
            try {
              MqttMsgProtocol mqttMsgProtocol = gson.fromJson(message, MqttMsgProtocol.class);
              if (mqttMsgProtocol == null) {
                return;
              }
              for (int i = 0; i < subscriptions.size(); i++) {
                for (int j = 0; j < subscriptions.get(i).topics.size(); j++) {
                  String top = topicPrefix + "/" + subscriptions.get(i).topics.get(j);
                  // Every matching listener receives the same parsed object, together with the
                  // topic name without its prefix.
                  if (top.equals(topic)) {
                    subscriptions
                        .get(i)
                        .listener
                        .onMessage(subscriptions.get(i).topics.get(j), mqttMsgProtocol);
                  }
                }
              }
            } catch (Exception e) {
              // Any exception, from parsing or thrown by a listener, is caught here, and the
              // remaining listeners do not receive this message.
              Logger.e("*******", "lisocketcache json error");
            }
          }
        });
  }

  public interface MessageListener {
    /**
     * 收到对应的topic的回调
     */
    void onMessage(String topic, MqttMsgProtocol protocol);
  }

  /**
   * Pairs one listener with its list of topics without the prefix; the list is stored as passed
   * in, not copied.
   */
  public class Subscription {
    public MessageListener listener;
    public List<String> topics;
  }
}
