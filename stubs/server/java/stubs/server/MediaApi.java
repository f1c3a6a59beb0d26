// Part of the stand-in for the app's content server (see StubServer): everything that is not a protocol answer.
// Generated pictures and videos (/media), the web pages the app opens (/web), the object-storage upload endpoint
// (/oss/<bucket>/<key>: PUT keeps the file, GET serves it), the behaviour-log collector (POST /app_log with a
// gzipped JSON body, GET /log.gif?data=...) and a plain ad service (/ad/loading, /ad/getAdByLoc/<lid>, ...).
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the non-protocol paths and returns false for anything else. Generated media is cached by
 * name, and pictures also by requested size, with each side capped at 1280 pixels. sendBytes
 * answers a single byte range with 206 and Content-Range, sends 416 when the range is empty or
 * starts past the end, and serves everything when the numbers do not parse. Uploads under /oss are
 * written to files below the store's files folder and recorded in its upload map by object key,
 * and GET reads that file back. Log posts and ad data are appended to the store's log list, and
 * each log body is also written to a file numbered from that list's size. Ad answers pick the
 * stored plans whose slot or content list holds the id and whose begin and end times, compared as
 * strings, bracket now. The store's log, upload and ad-plan collections are only touched while
 * holding the store's lock.
 */
final class MediaApi {
    private MediaApi() {
    }

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();
    private static final com.google.gson.Gson AD_GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    /** The generated video served as /media/video/<stem>.mp4 (the lists give its length as fileSize). */
    static byte[] videoBytes(String stem) {
        return CACHE.computeIfAbsent("mp4:" + stem, k -> Media.mp4(stem, 160, 90));
    }

    /** Serves the request if it belongs here; false for protocol paths. */
    static boolean handle(Req r, StubServer server) throws IOException {
        String p = r.path;
        HttpExchange ex = r.ex;
        Store st = r.store;
        if (p.startsWith("/media/")) {
            String name = p.substring(p.lastIndexOf('/') + 1);
            String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            if (p.startsWith("/media/img/")) {
                int w = intOr(r.p("w"), 320);
                int h = intOr(r.p("h"), 180);
                sendBytes(r, "image/png", CACHE.computeIfAbsent("img:" + stem + ":" + w + "x" + h, k -> Media.png(stem, Math.min(w, 1280), Math.min(h, 1280))));
            } else if (p.startsWith("/media/video/")) {
                sendBytes(r, "video/mp4", videoBytes(stem));
            } else if (p.startsWith("/media/style/") && name.endsWith(".zip")) {
                sendBytes(r, "application/zip", CACHE.computeIfAbsent("style:" + stem, k -> Media.tabIconZip(stem)));
            } else if (name.endsWith(".zip") || name.endsWith(".apk")) {
                sendBytes(r, "application/zip", Media.emptyZip());
            } else {
                st.log(r.method + " " + p + " -> 404");
                StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
        if (p.startsWith("/web/")) {
            synchronized (st) {
                StubServer.send(ex, 200, "text/html; charset=utf-8", page(r).getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
        if (p.startsWith("/oss/")) {
            oss(r);
            return true;
        }
        if (p.equals("/app_log") || p.equals("/log.gif")) {
            boolean gif = p.equals("/log.gif");
            String text = gif ? r.p("data") : new String(r.body, StandardCharsets.UTF_8);
            synchronized (st) {
                int n = st.logs.size() + 1;
                Path dir = st.files.resolve("logs");
                Files.createDirectories(dir);
                Path file = dir.resolve(String.format("%05d", n) + (gif ? ".txt" : r.header("Content-Encoding").contains("gzip") ? ".json.gz" : ".json"));
                Files.write(file, gif ? text.getBytes(StandardCharsets.UTF_8) : r.raw);
                st.logs.add(J.obj("path", p, "time", Store.now(), "body", text, "file", file.toString(), "clientId", r.clientId()));
                st.log("log received " + p + " " + r.raw.length + " bytes -> " + file.getFileName());
            }
            if (gif) {
                sendBytes(r, "image/gif", Media.GIF);
            } else {
                StubServer.send(ex, 200, "application/json", "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            }
            return true;
        }
        if (p.startsWith("/ad/")) {
            ad(r, server);
            return true;
        }
        return false;
    }

    private static int intOr(String s, int def) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Sends bytes, honouring a single "Range: bytes=a-b" (downloads resume with it). */
    static void sendBytes(Req r, String type, byte[] data) throws IOException {
        String range = r.header("Range");
        if (range.startsWith("bytes=") && data.length > 0 && range.indexOf('-') > 0) {
            String spec = range.substring(6).trim();
            String a = spec.substring(0, spec.indexOf('-')).trim();
            String b = spec.substring(spec.indexOf('-') + 1).trim();
            int from;
            int to;
            try {
                if (a.isEmpty()) {
                    from = Math.max(0, data.length - Integer.parseInt(b));
                    to = data.length - 1;
                } else {
                    from = Integer.parseInt(a);
                    to = b.isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(b));
                }
            } catch (NumberFormatException e) {
                from = 0;
                to = data.length - 1;
            }
            if (from > to) {
                r.ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                StubServer.send(r.ex, 416, type, new byte[0]);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
            r.store.log(r.method + " " + r.path + " range " + from + "-" + to + "/" + data.length + " -> 206");
            r.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            StubServer.send(r.ex, 206, type, part);
            return;
        }
        r.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        StubServer.send(r.ex, 200, type, data);
    }

    private static void oss(Req r) throws IOException {
        String rest = r.path.substring("/oss/".length());
        int slash = rest.indexOf('/');
        if (slash <= 0 || rest.contains("..")) {
            StubServer.send(r.ex, 400, "text/plain", "bad object path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String bucket = rest.substring(0, slash);
        String key = rest.substring(slash + 1);
        Path file = r.store.files.resolve("oss").resolve(bucket).resolve(key);
        if ("PUT".equals(r.method) || "POST".equals(r.method)) {
            if (r.body.length == 0) {
                StubServer.send(r.ex, 400, "text/plain", "empty upload".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Files.createDirectories(file.getParent());
            Files.write(file, r.body);
            synchronized (r.store) {
                JsonObject up = J.obj("key", key, "bucket", bucket, "size", String.valueOf(r.body.length), "time", Store.now(),
                        "file", file.toString(), "accessKey", r.header("X-Access-Key-Id"), "url", r.url("/oss/" + bucket + "/" + key));
                String[] parts = key.split("/");
                if (parts.length > 2 && parts[0].equals("ugc")) {
                    up.addProperty("userId", parts[1]);
                }
                r.store.uploads.put(key, up);
                r.store.log("upload " + bucket + "/" + key + " " + r.body.length + " bytes");
            }
            r.ex.getResponseHeaders().set("x-oss-request-id", r.store.newId());
            StubServer.send(r.ex, 200, "text/plain", new byte[0]);
            return;
        }
        if (!Files.isRegularFile(file)) {
            StubServer.send(r.ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".png") ? "image/png" : key.matches(".*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream";
        sendBytes(r, type, Files.readAllBytes(file));
    }

    private static void ad(Req r, StubServer server) throws IOException {
        String p = r.path;
        JsonObject out;
        if (p.startsWith("/ad/loading")) {
            out = J.obj("cityCode", ConfigApi.selectedCity(r), "configs", J.obj("getAdByLocUrl", r.url("/ad/getAdByLoc"),
                    "postAdDatasUrl", r.url("/ad/postAdDatas"), "getAdByObjUrl", r.url("/ad/getAdByObj")));
        } else if (p.startsWith("/ad/getAdByLoc/")) {
            // the plans (ads.json) placed at this slot and running now; none: no ad is shown
            String lid = p.substring("/ad/getAdByLoc/".length());
            out = adAnswer(r, lid, "lids", lid);
        } else if (p.startsWith("/ad/getAdByObj")) {
            // the plans over this content's player (contId), running now
            out = adAnswer(r, r.p("lid"), "contIds", r.p("contId"));
        } else if (p.startsWith("/ad/lua/")) {
            String script = r.store.adScripts.get(p.substring("/ad/lua/".length()));
            if (script == null) {
                StubServer.send(r.ex, 404, "text/plain", "no such script".getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.send(r.ex, 200, "text/plain; charset=utf-8", script.getBytes(StandardCharsets.UTF_8));
            }
            return;
        } else {
            synchronized (r.store) {
                r.store.logs.add(J.obj("path", p, "time", Store.now(), "body", new String(r.body, StandardCharsets.UTF_8) + r.params));
                r.store.log("ad data " + p + " " + r.body.length + " bytes");
            }
            out = J.obj("result", "ok");
        }
        // ad scripts read the answer as text: addresses go out unescaped ("=" and "&" as they are)
        StubServer.send(r.ex, 200, "application/json; charset=utf-8", AD_GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The ad answer for a slot or a content: {lid, baseLua, plans:[{pid, beginTime, endTime, creatives:[{cid, title, click,
     * expTrack, clkTrack, lua:{url, md5}}]}]} with the plans whose key list holds id and whose time window holds now; baseLua
     * is the first creative's script. Addresses are made absolute on this server.
     */
    private static JsonObject adAnswer(Req r, String lid, String key, String id) {
        String now = Store.now();
        com.google.gson.JsonArray plans = new com.google.gson.JsonArray();
        JsonObject baseLua = null;
        synchronized (r.store) {
            for (JsonObject plan : r.store.adPlans) {
                boolean placed = false;
                for (com.google.gson.JsonElement e : plan.has(key) ? plan.getAsJsonArray(key) : new com.google.gson.JsonArray()) {
                    placed |= e.getAsString().equals(id);
                }
                if (!placed || now.compareTo(J.s(plan, "beginTime")) < 0 || now.compareTo(J.s(plan, "endTime")) > 0) {
                    continue;
                }
                com.google.gson.JsonArray creatives = new com.google.gson.JsonArray();
                for (JsonObject cr : J.objs(plan.get("creatives"))) {
                    String script = J.s(cr, "script");
                    JsonObject lua = J.obj("url", r.url("/ad/lua/" + script), "md5", md5(r.store.adScripts.getOrDefault(script, "")));
                    if (baseLua == null) {
                        baseLua = lua;
                    }
                    creatives.add(J.obj("cid", J.s(cr, "cid"), "title", J.s(cr, "title"), "click", r.url(J.s(cr, "click")),
                            "expTrack", r.url(J.s(cr, "expTrack")), "clkTrack", r.url(J.s(cr, "clkTrack")), "lua", lua));
                }
                plans.add(J.obj("pid", J.s(plan, "pid"), "beginTime", J.s(plan, "beginTime"), "endTime", J.s(plan, "endTime"),
                        "creatives", creatives));
            }
        }
        JsonObject out = J.obj("lid", lid, "plans", plans);
        if (baseLua != null) {
            out.add("baseLua", baseLua);
        }
        return out;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** A plain HTML page: an article's text, a user/tag/campaign/video page, or one of the static pages. */
    private static String page(Req r) {
        String[] parts = r.path.substring("/web/".length()).split("/");
        String kind = parts[0];
        String id = parts.length > 1 ? parts[1] : "";
        Store st = r.store;
        String title;
        String body;
        JsonObject c = st.conts.get(id);
        if ((kind.equals("cont") || kind.equals("share") || kind.equals("live")) && c != null) {
            title = J.s(c, "name");
            body = "<p><img src=\"" + r.url("/media/img/cont-" + id + ".png") + "\"/></p>" + (J.s(c, "html").isEmpty() ? "<p>" + J.s(c, "summary") + "</p>" : J.s(c, "html"));
        } else if (kind.equals("page")) {
            title = J.s(st.config.getAsJsonObject("staticPages"), id, id);
            body = "<p>" + title + ".</p><p>This page is served by the local stand-in server.</p>";
        } else if (kind.equals("user") && st.users.containsKey(id)) {
            title = J.s(st.users.get(id), "nickname");
            body = "<p>" + J.s(st.users.get(id), "signature") + "</p>";
        } else if (kind.equals("tag") && st.tags.containsKey(id)) {
            title = J.s(st.tags.get(id), "name");
            body = "<p>Videos tagged " + title + ".</p>";
        } else if (kind.equals("activity") && st.activities.containsKey(id)) {
            title = J.s(st.activities.get(id), "name");
            body = "<p>" + J.s(st.activities.get(id), "summary") + "</p><p>" + J.s(st.activities.get(id), "rewardDesc") + "</p>";
        } else if (kind.equals("ugc") && st.ugc.containsKey(id)) {
            title = J.s(st.ugc.get(id), "name");
            body = "<video src=\"" + r.url("/media/video/ugc-" + id + ".mp4") + "\"></video><p>" + J.s(st.ugc.get(id), "summary") + "</p>";
        } else if (kind.equals("post")) {
            // A post's page, or the comment page of a content, user video ("p" + id) or campaign ("a" + id): its comments.
            JsonObject po = st.posts.get(id);
            title = po == null || J.s(po, "name").isEmpty() ? "Comments" : J.s(po, "name");
            StringBuilder b = new StringBuilder(po == null ? "" : J.s(po, "postHtml"));
            for (JsonObject cm : st.comments.values()) {
                if (id.equals(J.s(cm, "postId")) && !J.b(cm, "removed")) {
                    b.append("<p class=\"comment\">").append(J.s(cm, "content").replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
                }
            }
            body = b.toString();
        } else {
            title = kind + (id.isEmpty() ? "" : " " + id);
            body = "<p>" + title + "</p>";
        }
        String esc = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc + "</title></head><body><h1>" + esc + "</h1>" + body + "</body></html>";
    }
}
