// Part of the stand-in for the app's content server (see StubServer): start-up and configuration paths (loading
// config, activation, categories, cities, interests, help, network check, data plan, push and IM tokens).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ConfigApi {
    private ConfigApi() {
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/loading.jsp", ConfigApi::loading);
        s.on("/clt/v4/activation.msp", r -> {
            boolean seen = r.store.activations.stream().anyMatch(a -> r.clientId().equals(J.s(a, "clientId")));
            r.store.activations.add(J.obj("clientId", r.clientId(), "time", Store.now()));
            return J.obj("homeType", seen ? "1" : "0");
        });
        s.on("/clt/jsp/v4/getCategorys.jsp", ConfigApi::categories);
        s.on("/clt/jsp/v4/getChannels.jsp", ConfigApi::categories);
        s.on("/clt/jsp/v4/localChannels.jsp", r -> {
            Views v = new Views(r);
            String sel = selectedCity(r);
            List<JsonObject> hot = new ArrayList<>();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : r.store.cities.values()) {
                all.add(v.city(c, sel));
                if (J.b(c, "hot")) {
                    hot.add(v.city(c, sel));
                }
            }
            JsonObject out = J.obj("hotChannelList", hot, "channelList", all, "nextUrl", "");
            JsonObject local = r.store.cities.get(sel);
            if (local != null) {
                J.put(out, "localChannel", v.city(local, sel));
                J.put(out, "autoLocalChannelInfo", v.city(local, sel));
            }
            return out;
        });
        s.on("/clt/jsp/v4/hotLocalChannels.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject c : r.store.cities.values()) {
                if (J.b(c, "hot")) {
                    JsonObject o = v.city(c, selectedCity(r));
                    List<JsonObject> conts = new ArrayList<>();
                    for (JsonObject x : r.store.conts.values()) {
                        if (J.s(c, "channelCode").equals(J.s(x, "cityCode")) && conts.size() < 3) {
                            conts.add(v.cont(x));
                        }
                    }
                    J.put(o, "contList", conts);
                    hot.add(o);
                }
            }
            return J.obj("channelList", hot);
        });
        s.on("/clt/jsp/v4/domainList.jsp", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : r.store.domains.values()) {
                list.add(J.obj("domainId", J.s(d, "domainId"), "name", J.s(d, "name")));
            }
            JsonObject me = r.viewer();
            return J.obj("sex", me == null ? "0" : J.s(me, "sex", "0"), "domainList", list);
        });
        s.on("/clt/jsp/v4/bigInterestList.jsp", r -> {
            JsonObject in = r.store.config.getAsJsonObject("interests");
            JsonObject me = r.viewer();
            return J.obj("maleList", in.get("male"), "femaleList", in.get("female"), "sex", me == null ? "0" : J.s(me, "sex", "0"));
        });
        s.on("/clt/jsp/v4/qaList.jsp", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : J.objs(r.store.config.get("qa"))) {
                list.add(J.obj("qaId", J.s(q, "qaId"), "title", J.s(q, "title"), "url", r.url("/web/qa/" + J.s(q, "qaId"))));
            }
            return J.obj("qaList", list);
        });
        s.on("/clt/jsp/v4/networkCheckAddrs.jsp", r -> J.obj("myIp", r.ex.getRemoteAddress().getAddress().getHostAddress(),
                "domains", List.of("127.0.0.1"), "urls", List.of(r.url("/media/img/network-check.png"), r.url("/clt/jsp/v4/loading.jsp"))));
        s.on("/clt/v4/getFreeFlowInfo.msp", r -> {
            JsonObject ff = r.store.config.getAsJsonObject("freeFlow");
            return J.obj("freeFlowInfo", J.obj("status", J.s(ff, "status", "0"), "allotScene", r.p("scene"),
                    "imageUrl", r.url("/media/img/free-flow.png"), "domainMapping", new JsonObject()));
        });
        s.on("/clt/v4/msgPushApn.msp", r -> {
            r.store.log("push token " + r.p("operateType") + " " + r.need("token") + " client=" + r.clientId());
            return new JsonObject();
        });
        s.on("/clt/v4/rcToken.msp", r -> J.obj("token", "im-" + J.s(r.me(), "userId") + "-" + r.clientId()));
    }

    static String selectedCity(Req r) {
        String code = r.p("channelCode");
        if (r.store.cities.containsKey(code)) {
            return code;
        }
        JsonObject me = r.viewer();
        if (me != null) {
            for (JsonObject c : r.store.cities.values()) {
                if (J.s(c, "name").equals(J.s(me, "area"))) {
                    return J.s(c, "channelCode");
                }
            }
        }
        return r.store.cities.keySet().iterator().next();
    }

    private static JsonObject categories(Req r) {
        Views v = new Views(r);
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : r.store.categories.values()) {
            cats.add(v.category(c));
        }
        List<JsonObject> chans = new ArrayList<>();
        for (JsonObject c : r.store.channels) {
            chans.add(v.category(c));
        }
        String sel = selectedCity(r);
        JsonObject city = v.city(r.store.cities.get(sel), sel);
        return J.obj("channelList", chans, "categoryList", cats, "localChannelInfo", city, "autoLocalChannelInfo", city);
    }

    private static JsonObject loading(Req r) {
        JsonObject cfg = r.store.config;
        JsonObject pages = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : cfg.getAsJsonObject("staticPages").entrySet()) {
            pages.addProperty(e.getKey(), r.url("/web/page/" + e.getKey()));
        }
        JsonObject ver = cfg.getAsJsonObject("version").deepCopy();
        ver.addProperty("address", r.url("/media/app-" + J.s(ver, "versionCode") + ".apk"));
        JsonObject share = cfg.getAsJsonObject("appShare");
        JsonObject out = J.obj(
                "loadingInfo", J.obj("displayTime", J.s(cfg, "displayTime", "3")),
                "staticHtmls", pages,
                "versionInfo", ver,
                "configInfo", J.obj("aliAccessKeyId", "stub-access-key", "aliAccessKeySecret", "stub-access-secret",
                        "ugcVideoEndpoint", r.url("/oss"), "ugcVideoBucket", "ugc-video", "ugcImageEndpoint", r.url("/oss"),
                        "ugcImageBucket", "ugc-image", "itunesId", "", "creditUrl", r.url("/web/page/credit"), "wanXiangLable", "",
                        "topBarRed", "1", "agreementTipTitle", "Our agreements", "iconZipUrl", J.s(cfg, "iconZipUrl"),
                        "iconZipBigUrl", J.s(cfg, "iconZipBigUrl").startsWith("/") ? r.url(J.s(cfg, "iconZipBigUrl")) : J.s(cfg, "iconZipBigUrl")),
                "paikeMapInfo", J.obj("url", r.url("/web/page/paike-map")),
                "appShareInfo", J.obj("title", J.s(share, "title"), "summary", J.s(share, "summary"), "logo", r.url("/media/img/app-logo.png"),
                        "url", r.url("/web/share/app")),
                "qupaiRes", J.obj("faceGifUrl", r.url("/media/res/face.zip"), "captionGifUrl", r.url("/media/res/caption.zip"),
                        "musicUrl", r.url("/media/res/music.zip"), "mvUrl", r.url("/media/res/mv.zip"), "gifUrl", r.url("/media/res/gif.zip"),
                        "fontUrl", r.url("/media/res/font.zip")),
                "youngModeInfo", cfg.get("youngMode"),
                "startupAdLocInfo", J.obj("lid", J.s(cfg, "startupAdLid"), "showType", "1"));
        if (cfg.has("mqtt")) {
            J.put(out, "mqtt", cfg.get("mqtt"));
        }
        return out;
    }
}
