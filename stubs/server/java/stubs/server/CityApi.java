// Part of the stand-in for the app's content server (see StubServer): the city channel. A city's contents and user
// videos as feed nodes (current city page) or as a timeline with its campaigns (older city pages).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.ContentApi.NEWEST;
import static stubs.server.ContentApi.conts;

final class CityApi {
    private CityApi() {
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/localChannelConts.jsp", CityApi::cityConts);
        s.on("/clt/jsp/v3/localChannelConts.jsp", r -> cityTimeline(r, true));
        s.on("/clt/jsp/v3/localChannelUgcs.jsp", r -> cityTimeline(r, false));
    }

    private static JsonObject cityConts(Req r) {
        Views v = new Views(r);
        String code = ConfigApi.selectedCity(r);
        JsonObject city = r.store.cities.get(code);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : conts(r, c -> code.equals(J.s(c, "cityCode")), NEWEST)) {
            items.add(J.obj("nodeType", "13", "contList", List.of(v.cont(c)), "_time", J.s(c, "pubTime")));
        }
        for (JsonObject u : r.store.ugc.values()) {
            if (code.equals(J.s(u, "cityCode")) && "3".equals(J.s(u, "status"))) {
                items.add(J.obj("nodeType", "13", "contList", List.of(v.ugcCont(u)), "_time", J.s(u, "pubTime")));
            }
        }
        items.sort(Comparator.comparing((JsonObject n) -> J.s(n, "_time")).reversed());
        items.forEach(n -> n.remove("_time"));
        List<String> locals = new ArrayList<>();
        for (JsonObject u : r.store.users.values()) {
            if (J.s(city, "name").equals(J.s(u, "area"))) {
                locals.add(J.s(u, "userId"));
            }
        }
        JsonObject out = J.obj("localChannelInfo", v.city(city, code), "hotUserList", v.users(locals));
        List<JsonObject> page = r.page(items, out);
        List<JsonObject> flat = new ArrayList<>();
        for (JsonObject n : page) {
            flat.add(n.getAsJsonArray("contList").get(0).getAsJsonObject());
        }
        J.put(out, "dataList", page);
        J.put(out, "contList", flat);
        return out;
    }

    /** A city's timeline (older city pages): its contents (otype 1, unless videosOnly), user videos (8) and campaigns (11). */
    private static JsonObject cityTimeline(Req r, boolean withConts) {
        Views v = new Views(r);
        String code = ConfigApi.selectedCity(r);
        List<JsonObject> items = new ArrayList<>();
        if (withConts) {
            for (JsonObject c : conts(r, c -> code.equals(J.s(c, "cityCode")), NEWEST)) {
                items.add(J.obj("otype", "1", "ctype", "1", "pubTime", J.s(c, "pubTime"), "contInfo", v.cont(c), "userInfo", v.user(J.s(c, "userId"))));
            }
        }
        for (JsonObject u : r.store.ugc.values()) {
            if (code.equals(J.s(u, "cityCode")) && "3".equals(J.s(u, "status"))) {
                items.add(J.obj("otype", "8", "ctype", J.s(u, "activityId").isEmpty() ? "3" : "2", "pubTime", J.s(u, "pubTime"),
                        "videoInfo", v.paike(u), "userInfo", v.user(J.s(u, "userId"))));
            }
        }
        List<JsonObject> acts = new ArrayList<>();
        for (JsonObject a : r.store.activities.values()) {
            if (code.equals(J.s(a, "channelCode"))) {
                acts.add(v.activity(a));
                items.add(J.obj("otype", "11", "ctype", "1", "pubTime", J.s(a, "beginTime"), "activityInfo", v.activity(a)));
            }
        }
        items.sort(Comparator.comparing((JsonObject x) -> J.s(x, "pubTime")).reversed());
        List<String> locals = new ArrayList<>();
        for (JsonObject u : r.store.users.values()) {
            if (J.s(r.store.cities.get(code), "name").equals(J.s(u, "area"))) {
                locals.add(J.s(u, "userId"));
            }
        }
        JsonObject out = J.obj("localChannelInfo", v.city(r.store.cities.get(code), code), "hotActivityList", acts, "hotNodeList", v.users(locals));
        J.put(out, "dataList", r.page(items, out));
        return out;
    }
}
