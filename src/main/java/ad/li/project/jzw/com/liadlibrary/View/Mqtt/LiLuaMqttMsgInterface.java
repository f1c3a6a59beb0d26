package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

/**
 * A message on a subscribed topic (a trailing "/" of the topic removed), on the main thread.
 */
public interface LiLuaMqttMsgInterface {
    void onMqttMessage(String topic, String message);
}
