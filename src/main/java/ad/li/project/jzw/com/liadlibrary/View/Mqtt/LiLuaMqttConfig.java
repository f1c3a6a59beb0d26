/*
 * Holds the five broker values given to the constructor. There are no setters, so an instance
 * never changes after it is built.
 */
package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

/**
 * Broker connection: user name (key), password, host, port and client id.
 */
public class LiLuaMqttConfig {
    private String key;
    private String password;
    private String host;
    /**
     * The port is kept as text, as given; nothing here checks that it is numeric.
     */
    private String port;
    private String clientId;

    public LiLuaMqttConfig(String key, String password, String host, String port, String clientId) {
        this.key = key;
        this.password = password;
        this.host = host;
        this.port = port;
        this.clientId = clientId;
    }

    public String getKey() {
        return key;
    }

    public String getPassword() {
        return password;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getClientId() {
        return clientId;
    }
}
