// Part of the stand-in for the app's content server (see StubServer): keyword search over the stored contents, user
// videos, users and tags (case-insensitive, in names, summaries and tag names), with suggestions and hot words.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class SearchApi {
    private SearchApi() {
    }

    static boolean matches(String k, String... texts) {
        String key = k.toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    static boolean contMatches(Req r, JsonObject c, String k) {
        StringBuilder tags = new StringBuilder();
        for (String t : J.strs(c, "tagIds")) {
            tags.append(J.s(r.store.tags.get(t), "name")).append(' ');
        }
        return matches(k, J.s(c, "name"), J.s(c, "summary"), tags.toString(), J.s(r.store.users.get(J.s(c, "userId")), "nickname"));
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/hotSearchKeys.jsp", r -> J.obj("keys", J.strs(r.store.config, "hotSearchKeys")));
        s.on("/clt/jsp/v4/hotSearchObjects.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> objs = new ArrayList<>();
            List<JsonObject> top = ContentApi.conts(r, c -> !"live".equals(J.s(c, "type")), ContentApi.RANKED);
            for (JsonObject c : top.subList(0, Math.min(5, top.size()))) {
                String id = J.s(c, "contId");
                objs.add(J.obj("id", id, "cid", id, "title", J.s(c, "name"), "summary", J.s(c, "summary"), "pubTime", J.s(c, "pubTime"),
                        "link", "", "linkType", Views.forwordType(c), "outOpen", "0",
                        "images", List.of(J.obj("url", v.img("cont-" + id), "width", "320", "height", "180"))));
            }
            return J.obj("objectList", objs, "v4HomeInfo", J.obj("nodeType", "16", "nodeName", "Hot now",
                    "contList", v.conts(top.subList(0, Math.min(2, top.size())))));
        });
        s.on("/clt/jsp/v4/search.jsp", r -> {
            String k = r.need("k");
            Views v = new Views(r);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : ContentApi.conts(r, c -> contMatches(r, c, k), ContentApi.NEWEST)) {
                hits.add(J.obj("otype", "1", "contInfo", v.cont(c)));
            }
            for (JsonObject u : r.store.ugc.values()) {
                if ("3".equals(J.s(u, "status")) && matches(k, J.s(u, "name"), J.s(u, "summary"))) {
                    hits.add(J.obj("otype", "8", "videoInfo", v.paike(u)));
                }
            }
            List<String> users = new ArrayList<>();
            for (JsonObject u : r.store.users.values()) {
                if (matches(k, J.s(u, "nickname"), J.s(u, "signature"))) {
                    users.add(J.s(u, "userId"));
                }
            }
            JsonObject out = J.obj("recordTotal", String.valueOf(hits.size()));
            J.put(out, "searchList", r.page(hits, out));
            J.put(out, "userList", r.p("start").isEmpty() || "0".equals(r.p("start")) ? v.users(users) : List.of());
            r.store.log("search k=" + k + " hits=" + hits.size());
            return out;
        });
        s.on("/clt/jsp/v4/searchSuggest.jsp", r -> J.obj("suggestList", new ArrayList<>(words(r, r.p("k"), 8))));
        s.on("/clt/jsp/v4/searchRelate.jsp", r -> {
            String k = r.p("k");
            Set<String> out = new LinkedHashSet<>();
            for (JsonObject c : ContentApi.conts(r, c -> contMatches(r, c, k), ContentApi.RANKED)) {
                for (String t : J.strs(c, "tagIds")) {
                    out.add(J.s(r.store.tags.get(t), "name"));
                }
            }
            for (String w : J.strs(r.store.config, "hotSearchKeys")) {
                if (!w.equalsIgnoreCase(k)) {
                    out.add(w);
                }
            }
            out.remove("");
            return J.obj("relateList", new ArrayList<>(out).subList(0, Math.min(6, out.size())));
        });
    }

    /** Content names, tag names and hot words containing the key. */
    private static Set<String> words(Req r, String k, int max) {
        Set<String> out = new LinkedHashSet<>();
        if (k.isEmpty()) {
            return out;
        }
        for (String w : J.strs(r.store.config, "hotSearchKeys")) {
            if (matches(k, w)) {
                out.add(w);
            }
        }
        for (JsonObject t : r.store.tags.values()) {
            if (matches(k, J.s(t, "name"))) {
                out.add(J.s(t, "name"));
            }
        }
        for (JsonObject c : r.store.conts.values()) {
            if (out.size() < max && matches(k, J.s(c, "name"))) {
                out.add(J.s(c, "name"));
            }
        }
        return out;
    }
}
