// Stand-in for the app's content server (the API of ApiPaths/ApiRequests, not available here), on the JDK's own
// HTTP server. It loads a small data set (stubs/server/data), keeps all state in memory and computes each answer from
// the request and that state. It also stands in for the behaviour-log collector (/app_log, /log.gif), the ad service
// (/ad/...), the object-storage upload endpoint (/oss/<bucket>/<key>) and the web pages the app opens (/web/...), and
// serves generated media (/media/img/*.png, /media/video/*.mp4).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The app's setting (system property or stored setting) that points all its API hosts at one base URL. */
    public static final String APP_SERVER_URL_KEY = "app.server.url";
    /** The behaviour-log library's setting (system property) for its collector's base URL. */
    public static final String LOG_BASE_URL_KEY = "mobilelog.baseUrl";
    /** The ad library's setting (system property) for its loading address (the ad service's config). */
    public static final String AD_LOADING_URL_KEY = "liad.loadingUrl";

    interface Api {
        JsonObject handle(Req r) throws Exception;
    }

    /** Paths a request may call with a stale token without being told to sign in again. */
    private static final Set<String> SIGN_IN_PATHS = Set.of("/clt/v4/login.msp", "/clt/v4/register.msp", "/clt/v4/getVerCode.msp",
            "/clt/v4/checkVerCode.msp", "/clt/v4/resetPwd.msp", "/clt/v4/societyFromSDK.msp", "/clt/v4/loginByCM.msp",
            "/clt/v4/loginByAliyun.msp", "/clt/v4/logout.msp", "/clt/jsp/v4/loading.jsp", "/clt/v4/activation.msp");

    private final Gson gson = new Gson();
    private final Map<String, Api> routes = new HashMap<>();
    private final Path dataDir;
    private final Path filesDir;
    private Store store;
    private HttpServer server;
    private ExecutorService pool;
    private int port;
    private java.util.function.Consumer<String> printer = System.out::println;

    /** Data from stubs/server/data (found from the working folder, the "stubs.server.data" property or the class path). */
    public StubServer() {
        this(defaultDataDir(), null);
    }

    /** @param filesDir where uploads and received logs are written; null for a new temporary folder */
    public StubServer(Path dataDir, Path filesDir) {
        this.dataDir = dataDir;
        this.filesDir = filesDir;
        ConfigApi.register(this);
        ContentApi.register(this);
        UserApi.register(this);
        PeopleApi.register(this);
        ActionApi.register(this);
        PaikeApi.register(this);
        // older screens still ask the v2/v3 paths of the same lists
        for (String old : new String[]{"/clt/jsp/v2/getActivityVideoList.jsp", "/clt/jsp/v2/getNodeConts.jsp", "/clt/jsp/v2/getPostList.jsp",
                "/clt/jsp/v2/getVodConts.jsp", "/clt/jsp/v2/myVideoList.jsp", "/clt/jsp/v3/getNodeConts.jsp", "/clt/jsp/v3/getNodePostList.jsp",
                "/clt/jsp/v3/nodeHome.jsp", "/clt/jsp/v3/userHome.jsp"}) {
            routes.put(old, routes.get(old.replace("/v2/", "/v4/").replace("/v3/", "/v4/")));
        }
    }

    static Path defaultDataDir() {
        String prop = System.getProperty("stubs.server.data", "");
        if (!prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            for (String rel : new String[]{"stubs/server/data", "main/stubs/server/data"}) {
                if (Files.isRegularFile(dir.resolve(rel).resolve("config.json"))) {
                    return dir.resolve(rel);
                }
            }
            dir = dir.getParent();
        }
        return null; // class path
    }

    void on(String path, Api api) {
        routes.put(path, api);
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads the data set afresh and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return this.port;
        }
        Path files = filesDir != null ? filesDir : Files.createTempDirectory("stub-server-files");
        store = new Store(dataDir, files);
        store.printer = printer;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        this.port = server.getAddress().getPort();
        store.log("listening on " + baseUrl() + " data=" + (dataDir == null ? "classpath" : dataDir) + " files=" + files);
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Sets the app's server setting, the log library's base URL and the ad library's loading address (system properties) to this server. */
    public void applyToSystemProperties() {
        System.setProperty(APP_SERVER_URL_KEY, baseUrl());
        System.setProperty(LOG_BASE_URL_KEY, baseUrl());
        System.setProperty(AD_LOADING_URL_KEY, baseUrl() + "/ad/loading");
    }

    /** The last verification code sent to loginName (also written to the log as "VERCODE loginName=... code=..."). */
    public String lastVerCode(String loginName) {
        synchronized (store) {
            return store.lastVerCode(loginName);
        }
    }

    /** Ends every session: the next request carrying a token is answered with resultCode "3". */
    public void expireTokens() {
        synchronized (store) {
            store.expireTokens(null);
        }
    }

    /** The server's log lines so far (requests, codes sent, uploads, logs received). */
    public List<String> logLines() {
        return store == null ? new ArrayList<>() : new ArrayList<>(store.lines);
    }

    /** The bodies received on the behaviour-log paths, decompressed, oldest first. */
    public List<String> receivedLogs() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject l : store.logs) {
                out.add(J.s(l, "body"));
            }
            return out;
        }
    }

    /**
     * Sets one entry of the served configuration (data/config.json) to a JSON value, e.g. "homeAdLid" to "\"ad-feed-1\""
     * (the home feed then carries that ad slot) or "mqtt" to an object (the loading answer then names that broker);
     * null removes it. Returns the previous value (JSON text, or null) so a test can put it back.
     */
    public String setConfigJson(String key, String json) {
        synchronized (store) {
            com.google.gson.JsonElement old = store.config.remove(key);
            if (json != null) {
                store.config.add(key, com.google.gson.JsonParser.parseString(json));
            }
            return old == null ? null : old.toString();
        }
    }

    public File filesDir() {
        return store.files.toFile();
    }

    /** Where to send the log lines (default: standard output; null: keep them only in logLines()). */
    public void setPrinter(java.util.function.Consumer<String> printer) {
        this.printer = printer;
        if (store != null) {
            store.printer = printer;
        }
    }

    // ------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, store, baseUrl());
            if (MediaApi.handle(r, this)) {
                return;
            }
            Api api = routes.get(r.path);
            if (api == null) {
                store.log(r.method + " " + r.path + " -> 404");
                sendJson(ex, 404, J.obj("resultCode", Refusal.NOT_FOUND, "resultMsg", "Unknown path " + r.path));
                return;
            }
            JsonObject out;
            synchronized (store) {
                out = answer(r, api);
            }
            sendJson(ex, 200, out);
        } catch (Exception e) {
            store.log("error " + ex.getRequestURI() + ": " + e);
            sendJson(ex, 500, J.obj("resultCode", "0", "resultMsg", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Req r, Api api) {
        JsonObject head = J.obj("resultCode", "1", "resultMsg", "", "reqId", UUID.randomUUID().toString().replace("-", ""), "uuid", r.clientId());
        JsonObject body;
        try {
            if (r.tokenBad() && !SIGN_IN_PATHS.contains(r.path)) {
                throw new Refusal(Refusal.TOKEN_EXPIRED, "Your sign-in has expired");
            }
            body = api.handle(r);
        } catch (Refusal e) {
            head.addProperty("resultCode", e.code);
            head.addProperty("resultMsg", e.getMessage());
            body = new JsonObject();
        } catch (Exception e) {
            head.addProperty("resultCode", "0");
            head.addProperty("resultMsg", "Server error: " + e);
            body = new JsonObject();
            store.log("error on " + r.path + ": " + e);
        }
        for (Map.Entry<String, com.google.gson.JsonElement> e : body.entrySet()) {
            head.add(e.getKey(), e.getValue());
        }
        store.log(r.method + " " + r.path + " " + r.params.keySet() + " user=" + r.viewerId() + " -> " + J.s(head, "resultCode")
                + (J.s(head, "resultMsg").isEmpty() ? "" : " " + J.s(head, "resultMsg")));
        return head;
    }

    void sendJson(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    Store store() {
        return store;
    }
}
