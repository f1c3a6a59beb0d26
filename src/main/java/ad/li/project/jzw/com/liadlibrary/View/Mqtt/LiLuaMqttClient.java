/*
 * Adds a connect overload that passes the options and listener to the wrapped asynchronous client
 * aClient. The call returns its token at once instead of waiting, as MqttClient.connect does.
 */
package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * The blocking MQTT client with one non-blocking connect: the result goes to the listener.
 */
public class LiLuaMqttClient extends MqttClient {

    public LiLuaMqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
    }

    public IMqttToken connect(MqttConnectOptions options, IMqttActionListener listener) throws MqttException {
        // The null is the user context that the listener would get back through the token.
        return aClient.connect(options, null, listener);
    }
}
