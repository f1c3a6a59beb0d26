// Part of the stand-in for the app's content server (see StubServer): one request as the handlers see it (method,
// path, query and form parameters, headers, body) plus the signed-in user and paging.
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Req {
    final HttpExchange ex;
    final Store store;
    final String method;
    final String path;
    final String base;
    final byte[] body;
    /** The body as received (still gzipped when it came with Content-Encoding: gzip). */
    final byte[] raw;
    final Map<String, String> params = new LinkedHashMap<>();
    private boolean viewerResolved;
    private JsonObject viewer;
    private boolean tokenBad;

    Req(HttpExchange ex, Store store, String base) throws IOException {
        this.ex = ex;
        this.store = store;
        this.base = base;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = ex.getRequestURI().getPath();
        this.raw = readAll(ex.getRequestBody());
        String enc = header("Content-Encoding");
        this.body = enc.toLowerCase().contains("gzip") ? readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw))) : raw;
        parse(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty() && !params.containsKey(k)) {
                params.put(k, v);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    String need(String key) {
        String v = p(key);
        if (v.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "Missing parameter " + key);
        }
        return v;
    }

    List<String> ids(String key) {
        List<String> out = new ArrayList<>();
        for (String s : p(key).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    String clientId() {
        return header("X-Client-ID");
    }

    /** The signed-in user, or null. A token that is unknown or expired counts as no user but is remembered. */
    JsonObject viewer() {
        if (!viewerResolved) {
            viewerResolved = true;
            String token = header("X-Long-Token");
            if (!token.isEmpty()) {
                String userId = store.userForToken(token);
                if (userId == null || (!header("X-User-ID").isEmpty() && !header("X-User-ID").equals(userId))) {
                    tokenBad = true;
                } else {
                    viewer = store.users.get(userId);
                }
            }
        }
        return viewer;
    }

    String viewerId() {
        JsonObject v = viewer();
        return v == null ? "" : J.s(v, "userId");
    }

    boolean tokenBad() {
        viewer();
        return tokenBad;
    }

    /** The signed-in user; refuses with "3" when the token sent has expired and "2" when none was sent. */
    JsonObject me() {
        JsonObject v = viewer();
        if (v != null) {
            return v;
        }
        if (tokenBad) {
            throw new Refusal(Refusal.TOKEN_EXPIRED, "Your sign-in has expired");
        }
        throw new Refusal(Refusal.NEED_LOGIN, "Please sign in first");
    }

    String url(String p) {
        if (p == null || p.isEmpty() || p.startsWith("http")) {
            return p == null ? "" : p;
        }
        return base + (p.startsWith("/") ? p : "/" + p);
    }

    /** One page of items: from the "start" parameter, size items; puts the page's nextUrl ("" on the last page) into out. */
    <T> List<T> page(List<T> all, int size, JsonObject out) {
        int start = 0;
        try {
            start = Math.max(0, Integer.parseInt(p("start")));
        } catch (NumberFormatException ignored) {
        }
        int end = Math.min(all.size(), start + size);
        List<T> slice = start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, end));
        out.addProperty("nextUrl", end < all.size() ? nextUrl(end) : "");
        return slice;
    }

    <T> List<T> page(List<T> all, JsonObject out) {
        return page(all, store.pageSize(), out);
    }

    private String nextUrl(int start) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals("start") || k.equals("timestamp") || k.equals("nonce") || k.equals("signature")) {
                continue;
            }
            q.append(enc(k)).append('=').append(enc(e.getValue())).append('&');
        }
        q.append("start=").append(start);
        return base + path + "?" + q;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
