/*
 * Starts an in-process MQTT broker on the loopback address at a given port and offers a one-shot
 * publisher into it, a listing of connected client ids, and a stop. The constructor already starts
 * the server, so publish and clients only work between construction and stop.
 */
package ad.li.project.jzw.com.liadlibrary;

import io.moquette.broker.Server;

import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/** An MQTT broker on 127.0.0.1 (served package io.moquette), and a publisher into it. */
final class MqttBroker {

    private final Server server = new Server();
    private final int port;

    MqttBroker(int port) throws Exception {
        this.port = port;
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        // Websockets are off and anonymous logins are allowed, so a Paho client without
        // credentials can connect. With persistence off, nothing is kept on disk between runs.
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        server.startServer(p);
    }

    void publish(String topic, String text) throws Exception {
        // Each publish opens its own connection under the fixed id "test-publisher", sends the
        // text as UTF-8 bytes with the default message settings, then disconnects and closes.
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, "test-publisher", new MemoryPersistence());
        client.connect();
        client.publish(topic, new MqttMessage(text.getBytes("UTF-8")));
        client.disconnect();
        client.close();
    }

    String clients() {
        StringBuilder sb = new StringBuilder();
        // Ids are joined with a trailing space, e.g. "a b ". The result is the empty string when
        // no client is connected.
        for (io.moquette.broker.ClientDescriptor d : server.listConnectedClients()) sb.append(d.getClientID()).append(' ');
        return sb.toString();
    }

    void stop() {
        server.stopServer();
    }
}
