// Part of the stand-in for the app's content server (see StubServer): the data set loaded from stubs/server/data at
// start, and everything the requests change (accounts, sessions, verification codes, likes, follows, history,
// comments, uploads, received logs), kept in memory; uploaded files and log bodies also go to a files folder.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

final class Store {
    final JsonObject config;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> conts = new LinkedHashMap<>();
    final Map<String, JsonObject> ugc = new LinkedHashMap<>();
    final Map<String, JsonObject> posts = new LinkedHashMap<>();
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final List<JsonObject> channels = new ArrayList<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final Map<String, JsonObject> columns = new LinkedHashMap<>();
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    final Map<String, JsonObject> cities = new LinkedHashMap<>();
    final Map<String, JsonObject> communities = new LinkedHashMap<>();
    final Map<String, JsonObject> domains = new LinkedHashMap<>();
    final Map<String, JsonObject> activities = new LinkedHashMap<>();
    final Map<String, JsonObject> pitches = new LinkedHashMap<>();
    final Map<String, JsonObject> messages = new LinkedHashMap<>();
    final List<JsonObject> cash = new ArrayList<>();

    /** Per user: the ids they follow (users), like (contents), praised ("cont:1", "comment:2"...), and so on. */
    final Map<String, Set<String>> follows = new LinkedHashMap<>();
    final Map<String, Set<String>> favorites = new LinkedHashMap<>();
    final Map<String, Set<String>> praised = new LinkedHashMap<>();
    final Map<String, Set<String>> tagLikes = new LinkedHashMap<>();
    final Map<String, Set<String>> postLikes = new LinkedHashMap<>();
    final Map<String, Set<String>> attends = new LinkedHashMap<>();
    final Map<String, Set<String>> appoints = new LinkedHashMap<>();
    final Map<String, Set<String>> dislikes = new LinkedHashMap<>();
    final Map<String, Set<String>> history = new LinkedHashMap<>();
    final Map<String, Set<String>> agreements = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    final List<JsonObject> activations = new ArrayList<>();
    final Map<String, JsonObject> uploads = new LinkedHashMap<>();
    final Map<String, JsonObject> young = new LinkedHashMap<>();
    final Map<String, String> lastSeen = new LinkedHashMap<>();
    final List<JsonObject> logs = new ArrayList<>();
    /** The ad service's plans (ads.json) and the creatives' scripts by file name (ads/<name>). */
    final List<JsonObject> adPlans = new ArrayList<>();
    final Map<String, String> adScripts = new LinkedHashMap<>();
    final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String[]> sessions = new LinkedHashMap<>();
    private final Map<String, String[]> verCodes = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(20000);
    private final SecureRandom random = new SecureRandom();
    final Path files;
    Consumer<String> printer = System.out::println;

    Store(Path dataDir, Path files) throws IOException {
        this.files = files;
        Files.createDirectories(files);
        config = read(dataDir, "config.json").getAsJsonObject();
        index(users, read(dataDir, "users.json"), "userId");
        index(conts, read(dataDir, "contents.json"), "contId");
        JsonObject cat = read(dataDir, "categories.json").getAsJsonObject();
        index(categories, cat.get("categories"), "categoryId");
        channels.addAll(J.objs(cat.get("channels")));
        index(tags, cat.get("tags"), "tagId");
        index(columns, cat.get("columns"), "nodeId");
        index(albums, cat.get("albums"), "albumId");
        index(cities, cat.get("cities"), "channelCode");
        index(communities, cat.get("communities"), "communityId");
        index(domains, cat.get("domains"), "domainId");
        JsonObject po = read(dataDir, "posts.json").getAsJsonObject();
        index(posts, po.get("posts"), "postId");
        index(comments, po.get("comments"), "commentId");
        JsonObject ca = read(dataDir, "campaigns.json").getAsJsonObject();
        index(activities, ca.get("activities"), "activityId");
        index(ugc, ca.get("ugc"), "videoId");
        index(pitches, ca.get("pitches"), "id");
        cash.addAll(J.objs(ca.get("cash")));
        index(messages, read(dataDir, "messages.json"), "id");
        adPlans.addAll(J.objs(read(dataDir, "ads.json").getAsJsonObject().get("plans")));
        for (JsonObject plan : adPlans) {
            for (JsonObject cr : J.objs(plan.get("creatives"))) {
                String script = J.s(cr, "script");
                if (!script.isEmpty() && !adScripts.containsKey(script)) {
                    adScripts.put(script, readText(dataDir, "ads/" + script));
                }
            }
        }
        // every content and user video has a comment thread: a post "p" + its id
        for (JsonObject c : conts.values()) {
            threadFor(J.s(c, "contId"), J.s(c, "name"), J.s(c, "userId"), J.s(c, "pubTime"));
        }
        for (JsonObject v : ugc.values()) {
            threadFor(J.s(v, "videoId"), J.s(v, "name"), J.s(v, "userId"), J.s(v, "pubTime"));
        }
    }

    private void threadFor(String id, String name, String userId, String time) {
        String postId = "p" + id;
        if (!posts.containsKey(postId)) {
            posts.put(postId, J.obj("postId", postId, "name", name, "userId", userId, "pubTime", time, "objectId", id, "thread", true));
        }
    }

    private static void index(Map<String, JsonObject> into, JsonElement arr, String key) {
        for (JsonObject o : J.objs(arr)) {
            into.put(J.s(o, key), o);
        }
    }

    /** A data file from the folder, or else from the class path under stubs/server/data/. */
    private static JsonElement read(Path dir, String name) throws IOException {
        if (dir != null && Files.isRegularFile(dir.resolve(name))) {
            try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            }
        }
        InputStream in = Store.class.getResourceAsStream("/stubs/server/data/" + name);
        if (in == null) {
            throw new IOException("data file not found: " + name + " (folder " + dir + ")");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /** A text file (an ad script) from the folder, or else from the class path under stubs/server/data/. */
    private static String readText(Path dir, String name) throws IOException {
        if (dir != null && Files.isRegularFile(dir.resolve(name))) {
            return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        }
        try (InputStream in = Store.class.getResourceAsStream("/stubs/server/data/" + name)) {
            if (in == null) {
                throw new IOException("data file not found: " + name + " (folder " + dir + ")");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    int pageSize() {
        return J.i(config, "pageSize", 10);
    }

    synchronized String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    void log(String line) {
        lines.add(line);
        if (printer != null) {
            printer.accept("[stub-server] " + line);
        }
    }

    static Set<String> of(Map<String, Set<String>> rel, String userId) {
        return rel.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** The items of a relation, most recent first. */
    static List<String> recent(Map<String, Set<String>> rel, String userId) {
        List<String> out = new ArrayList<>(of(rel, userId));
        Collections.reverse(out);
        return out;
    }

    /** Moves an id to the most recent end of a relation. */
    static void touch(Map<String, Set<String>> rel, String userId, String id) {
        Set<String> s = of(rel, userId);
        s.remove(id);
        s.add(id);
    }

    JsonObject userByLogin(String loginName) {
        for (JsonObject u : users.values()) {
            if (loginName.equals(J.s(u, "loginName")) || loginName.equals(J.s(u, "mail"))) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ sessions

    synchronized String issueToken(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String token = sb.toString();
        long ttl = J.i(config, "tokenTtlSeconds", 604800) * 1000L;
        sessions.put(token, new String[]{userId, String.valueOf(System.currentTimeMillis() + ttl)});
        log("token issued user=" + userId);
        return token;
    }

    synchronized String userForToken(String token) {
        String[] s = sessions.get(token);
        if (s == null || Long.parseLong(s[1]) < System.currentTimeMillis()) {
            return null;
        }
        return s[0];
    }

    synchronized void dropToken(String token) {
        sessions.remove(token);
    }

    /** Ends every session (of one user, or of all when userId is null): their next request is answered "3". */
    synchronized void expireTokens(String userId) {
        sessions.values().removeIf(s -> userId == null || userId.equals(s[0]));
        log("sessions expired user=" + (userId == null ? "*" : userId));
    }

    // ------------------------------------------------------------ verification codes

    synchronized String sendVerCode(String loginName, String verType) {
        String code = String.format("%06d", random.nextInt(1000000));
        long ttl = J.i(config, "verCodeTtlSeconds", 600) * 1000L;
        verCodes.remove(loginName + "|" + verType);
        verCodes.put(loginName + "|" + verType, new String[]{code, String.valueOf(System.currentTimeMillis() + ttl)});
        log("VERCODE loginName=" + loginName + " verType=" + verType + " code=" + code);
        return code;
    }

    synchronized boolean checkVerCode(String loginName, String verType, String code, boolean use) {
        String[] v = verCodes.get(loginName + "|" + verType);
        boolean ok = v != null && v[0].equals(code) && Long.parseLong(v[1]) >= System.currentTimeMillis();
        if (ok && use) {
            verCodes.remove(loginName + "|" + verType);
        }
        return ok;
    }

    synchronized String lastVerCode(String loginName) {
        String last = null;
        for (Map.Entry<String, String[]> e : verCodes.entrySet()) {
            if (e.getKey().startsWith(loginName + "|")) {
                last = e.getValue()[0];
            }
        }
        return last;
    }
}
