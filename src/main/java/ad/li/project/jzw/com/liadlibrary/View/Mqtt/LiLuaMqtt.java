/*
 * Keeps one MQTT client connected to a single server built from a config, subscribes it to a topic
 * list, and hands incoming messages to a listener on the UI thread. startConnect copies the
 * settings and topics, then subscribeAndConnect takes a snapshot of the topics and, in a
 * background task under TASK_TAG, creates the client lazily and either subscribes or connects. A
 * successful connect calls subscribeAndConnect again, which subscribes. Lost connections and
 * failed connects retry after 2000 ms. topicItems is shared across threads under a lock on this
 * object, and stopConnect sets it to null, which ends the retry cycle.
 */
package ad.li.project.jzw.com.liadlibrary.View.Mqtt;

import ad.li.project.jzw.com.liadlibrary.Log.LogHelper;
import ad.li.project.jzw.com.liadlibrary.Util.AsyncTaskUtil;
import ad.li.project.jzw.com.liadlibrary.Util.LiLuaUIUtil;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class LiLuaMqtt {
    private static String TAG = "LiLuaMqtt";
    private String TASK_TAG = "LiLuaMqtt";

    /**
     * These become the MQTT user name and password; they stay "" unless a config supplies
     * non-empty values, and keep values from an earlier startConnect when a later config leaves
     * them empty.
     */
    private String socketKey = "";
    private String socketPassword = "";
    private String serverUrl = "";
    private String clientId = "";
    /**
     * Null after stopConnect; every read or write happens inside synchronized on this instance.
     */
    private List<LiLuaTopicItem> topicItems;
    private LiLuaMqttConfig config;
    /**
     * Created lazily inside a background task and set back to null by stopConnect; it is not
     * guarded by the lock.
     */
    private LiLuaMqttClient mClient;
    private LiLuaMqttMsgInterface mLiLuaMqttMsgInterface;

    /**
     * 开始连接
     */
    public void startConnect(LiLuaMqttConfig config, List<LiLuaTopicItem> items) {
        this.config = config;
        if(items == null){
            topicItems = new ArrayList<>();
        } else {
            // Copies the list so later changes to the caller's list do not change the
            // subscriptions.
            topicItems = new ArrayList<>(items);
        }
        // With a null config nothing connects, but the topic list has still been replaced.
        if(this.config != null){
            String key = config.getKey();
            if(!TextUtils.isEmpty(key)){
                this.socketKey = key;
            }
            String password = config.getPassword();
            if(!TextUtils.isEmpty(password)){
                this.socketPassword = password;
            }
            String host = config.getHost();
            String port = config.getPort();
            if(!TextUtils.isEmpty(host)&&!TextUtils.isEmpty(port)){
                this.serverUrl = "tcp://"+host+":"+port;
            }
            String id = config.getClientId();
            if(!TextUtils.isEmpty(id)){
                this.clientId = id;
            }
            subscribeAndConnect();
        }
    }
    /**
     * Mqtt 停止连接
     * */
    public void stopConnect(){
        // Uses the same tag under which every background task in this class is started.
        AsyncTaskUtil.cancel(TASK_TAG);
        synchronized (this) {
            if(this.topicItems != null){
                this.topicItems.clear();
            }
            // Once this is null, addTopics, removeTopics and subscribeAndConnect all return early,
            // so pending reconnect attempts stop.
            this.topicItems = null;
        }
        AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void,Void>(){

            @Override
            public Void doAsyncTask(Void... voids) throws Exception {
                try {
                    if(mClient != null){
                        // Detaches the callback first so that no connectionLost retry or incoming
                        // message reaches this object during teardown.
                        mClient.setCallback(null);
                        mClient.disconnect();
                        mClient.close();
                        mClient = null;
                    }
                } catch (Exception e){
                    LogHelper.e(TAG,e.getMessage());
                }
                return null;
            }
        },null);
    }
    /**
     * 添加订阅主题
     * */
    public void addTopics(final List<LiLuaTopicItem> addTopics){
        if(addTopics == null || addTopics.size() == 0){
            return;
        }
        AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void,Void>(){
            @Override
            public Void doAsyncTask(Void... voids) throws Exception {
                // If the client has not been created yet, the new topics are not recorded at all.
                if(mClient == null){
                    return null;
                }
                synchronized (LiLuaMqtt.this) {
                    if(topicItems == null){
                        return null;
                    }
                    // Duplicates are not filtered; the same topic can appear twice.
                    topicItems.addAll(addTopics);
                }
                // When offline, adding to the list is enough, because subscribeAndConnect
                // subscribes to the whole list after the next connect.
                if(mClient.isConnected()){
                    String[] Topic = new String[addTopics.size()];
                    int[] qos = new int[addTopics.size()];
                    for(int i = 0; i < addTopics.size(); i++){
                        Topic[i] = addTopics.get(i).getTopic();
                        qos[i] = addTopics.get(i).getQos();
                    }
                    mClient.subscribe(Topic,qos);
                }
                return null;
            }
        },null);
    }

    /**
     * 删除订阅主题
     * */
    public void removeTopics(final List<String> removeTopics){
        if(removeTopics == null || removeTopics.size() == 0){
            return;
        }
        AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void,Void>(){
            @Override
            public Void doAsyncTask(Void... voids) throws Exception {
                if(mClient == null){
                    return null;
                }
                synchronized (LiLuaMqtt.this) {
                    if(topicItems == null){
                        return null;
                    }
                    for(String item : removeTopics){
                        Iterator<LiLuaTopicItem> iterator = topicItems.iterator();
                        while(iterator.hasNext()){
                            // Removes every entry with a matching topic name, so duplicates added
                            // by addTopics all go.
                            if(iterator.next().getTopic().equals(item)){
                                iterator.remove();
                            }
                        }
                    }
                }
                if(mClient.isConnected()){
                    String[] Topic = new String[removeTopics.size()];
                    for(int i = 0; i < removeTopics.size(); i++){
                        Topic[i] = removeTopics.get(i);
                    }
                    mClient.unsubscribe(Topic);
                }
                return null;
            }
        },null);
    }

    /**
     * 初始化mqtt
     * */
    private LiLuaMqttClient initMqttClient() throws Exception{
        // Keeps in-flight message state only in memory, so it is lost when the process ends.
        LiLuaMqttClient client = new LiLuaMqttClient(serverUrl,clientId,new MemoryPersistence());
        client.setTimeToWait(5000);
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                // Retries 2000 ms later via the UI thread; subscribeAndConnect then moves the
                // network work back to a background task.
                LiLuaUIUtil.runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        subscribeAndConnect();
                    }
                },2000);
            }
            @Override
            public void messageArrived(final String topic, final MqttMessage message) throws Exception {
                if(LiLuaUIUtil.isOnUIThread()){
                    // Strips one trailing slash only when the topic has at least two characters,
                    // e.g. "a/b/" becomes "a/b" while "/" is passed through unchanged.
                    if(!TextUtils.isEmpty(topic)&&topic.length() >= 2){
                        if(topic.endsWith("/")){
                            dispatchMessage(topic.substring(0,topic.length()-1),message.toString());
                        } else {
                            dispatchMessage(topic,message.toString());
                        }
                    } else {
                        dispatchMessage(topic,message.toString());
                    }
                } else {
                    // Called off the UI thread, so the same topic handling is posted to the UI
                    // thread, where the listener always runs.
                    LiLuaUIUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!TextUtils.isEmpty(topic)&&topic.length() >= 2){
                                if(topic.endsWith("/")){
                                    dispatchMessage(topic.substring(0,topic.length()-1),message.toString());
                                } else {
                                    dispatchMessage(topic,message.toString());
                                }
                            } else {
                                dispatchMessage(topic,message.toString());
                            }
                        }
                    });
                }
            }
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {}
        });
        return client;
    }
    /**
     * 订阅and连接
     * */
    private void subscribeAndConnect(){
        final String[] Topic;
        final int[] qos;
        // Copies the topics under the lock so the background task never reads the list while
        // another thread changes it.
        synchronized (this) {
            // With no topics the client is never created or connected, so startConnect with an
            // empty list does nothing on the network.
            if(topicItems == null || topicItems.size() == 0){
                return;
            }
            Topic = new String[topicItems.size()];
            qos = new int[topicItems.size()];
            for(int i = 0; i < topicItems.size(); i++){
                Topic[i] = topicItems.get(i).getTopic();
                qos[i] = topicItems.get(i).getQos();
            }
        }
        AsyncTaskUtil.doAsyncTask(TASK_TAG, new AsyncTaskUtil.IDoAsyncTask<Void,Void>(){

            @Override
            public Void doAsyncTask(Void... voids) throws Exception {
                if(mClient == null){
                    mClient = initMqttClient();
                }
                // Each cycle passes here twice: first while offline, which triggers connect; then
                // from onSuccess, which subscribes with a fresh snapshot.
                if(mClient.isConnected()){
                    mClient.subscribe(Topic,qos);
                } else {
                    connect();
                }
                return null;
            }
        },null);
    }
    /**
     * 连接服务器
     * */
    private void connect() throws Exception{
        if(mClient != null){
            mClient.connect(initMqttOption(), new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribeAndConnect();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // On a non-UI callback thread it sleeps 2000 ms before retrying; on the UI
                    // thread it posts a delayed retry instead of blocking.
                    try{
                        if(!LiLuaUIUtil.isOnUIThread()){
                            Thread.sleep(2000);
                            subscribeAndConnect();
                        } else {
                            LiLuaUIUtil.runOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    subscribeAndConnect();
                                }
                            },2000);
                        }
                    } catch (Exception e){
                        Log.e(TAG,e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 初始化配置
     * */
    private MqttConnectOptions initMqttOption(){
        MqttConnectOptions options = new MqttConnectOptions();
        // Without a clean session, the broker keeps this client id's subscriptions and queued
        // messages across reconnects.
        options.setCleanSession(false);
        options.setUserName(socketKey);
        // Uses the same single URL that the client was constructed with.
        options.setServerURIs(new String[]{serverUrl});
        options.setPassword(socketPassword.toCharArray());
        // Waits up to 15 seconds for a connect and sends keep-alive pings every 40 seconds.
        options.setConnectionTimeout(15);
        options.setKeepAliveInterval(40);
        return options;
    }

    /**
     * 分发数据
     * */
    private void dispatchMessage(String topic,String msg){
        // Messages arriving before a listener is set, or with an empty topic, are dropped.
        if(TextUtils.isEmpty(topic)||mLiLuaMqttMsgInterface==null){
            return;
        }
        mLiLuaMqttMsgInterface.onMqttMessage(topic,msg);
    }

    /**
     * 消息接口设定
     * */
    public void setLiLuaMqttMsgInterface(LiLuaMqttMsgInterface mLiLuaMqttMsgInterface) {
        // Can be set at any time; the UI-thread dispatch reads it when each message is handled.
        this.mLiLuaMqttMsgInterface = mLiLuaMqttMsgInterface;
    }

    /**
     * The void return type makes this a method, not a constructor, so the class keeps its implicit
     * public no-argument constructor.
     */
    private void LiLuaMqtt() {}
}
