package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

/**
 * A topic to subscribe to and its quality of service (0, 1 or 2).
 */
public class LiLuaTopicItem {
    private String topic;
    private int qos;

    public LiLuaTopicItem(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public int getQos() {
        return qos;
    }
}
