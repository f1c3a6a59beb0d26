// Part of the stand-in for the app's content server (see StubServer): campaigns and their entries, ranks, earnings and
// withdrawals, and the editors' topic pitches.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CampaignApi {
    private CampaignApi() {
    }

    private static JsonObject activity(Req r) {
        JsonObject a = r.store.activities.get(r.need("activityId"));
        if (a == null) {
            throw new Refusal(Refusal.NOT_FOUND, "No such campaign");
        }
        return a;
    }

    private static JsonObject entries(Req r) {
        JsonObject a = activity(r);
        String id = J.s(a, "activityId");
        String k = r.p("k");
        String me = r.viewerId();
        List<JsonObject> list = PaikeApi.published(r, v -> id.equals(J.s(v, "activityId")) && (k.isEmpty() || SearchApi.matches(k, J.s(v, "name"), J.s(v, "summary"))),
                "1".equals(r.p("sort")) ? PaikeApi.PRAISED : PaikeApi.NEWEST);
        Views vw = new Views(r);
        JsonObject out = new JsonObject();
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject v : r.page(list, out)) {
            page.add(vw.paike(v));
        }
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject v : PaikeApi.first(PaikeApi.published(r, v -> id.equals(J.s(v, "activityId")), PaikeApi.PRAISED), 3)) {
            hot.add(vw.paike(v));
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject v : r.store.ugc.values()) {
            if (!me.isEmpty() && me.equals(J.s(v, "userId")) && id.equals(J.s(v, "activityId"))) {
                JsonObject p = vw.paike(v);
                J.put(p, "hitListInfo", hitList(r, vw, a, v));
                mine.add(p);
            }
        }
        J.put(out, "videoList", page);
        J.put(out, "hotVideoList", hot);
        J.put(out, "myVideoList", mine);
        return out;
    }

    /** A campaign's runStatus as the app's label reads it: "0" running, "1" closed and awarded. */
    static boolean running(JsonObject a) {
        return "0".equals(J.s(a, "runStatus"));
    }

    /** Who boosted one of the user's entries: the users who praised it, with the campaign's rule and an invitation to share. */
    private static JsonObject hitList(Req r, Views vw, JsonObject a, JsonObject v) {
        String id = J.s(v, "videoId");
        List<JsonObject> hits = new ArrayList<>();
        for (java.util.Map.Entry<String, java.util.Set<String>> e : r.store.praised.entrySet()) {
            JsonObject u = r.store.users.get(e.getKey());
            if (u != null && e.getValue().contains("ugc:" + id)) {
                hits.add(J.obj("nickname", J.s(u, "nickname"), "status", "1"));
            }
        }
        return J.obj("title", "Boosts: " + hits.size(), "ruleDesc", J.s(a, "rewardDesc"), "hitList", hits,
                "shareInfo", J.obj("title", "Boost " + J.s(v, "name"), "summary", J.s(a, "name"), "logo", vw.img("ugc-" + id),
                        "url", r.url("/web/ugc/" + id)));
    }

    private static JsonObject pitch(Req r) {
        JsonObject p = r.store.pitches.get(r.need("pitchId"));
        if (p == null) {
            throw new Refusal(Refusal.NOT_FOUND, "No such topic");
        }
        return p;
    }

    private static JsonObject pitchView(Req r, JsonObject p) {
        JsonObject o = p.deepCopy();
        o.addProperty("isUpdated", "0");
        o.addProperty("hasVideo", r.store.ugc.values().stream().anyMatch(v -> J.s(p, "id").equals(J.s(v, "pitchId"))) ? "1" : "0");
        o.addProperty("createType", J.s(p, "createType", "1"));
        return o;
    }

    private static JsonObject editor(Req r) {
        JsonObject me = r.me();
        if (!"1".equals(J.s(me, "isBianke"))) {
            throw new Refusal(Refusal.BAD_REQUEST, "Only editors can take topics");
        }
        if (!Store.of(r.store.agreements, J.s(me, "userId")).contains("bianke")) {
            throw new Refusal(Refusal.AGREEMENT_UNSIGNED, "Sign the editor agreement first");
        }
        return me;
    }

    /** An account that is neither a reporter (user level above 0) nor an editor: earnings account type "3". */
    private static boolean ordinary(JsonObject me) {
        return "0".equals(J.s(me, "level", "0")) && !"1".equals(J.s(me, "isBianke"));
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/activityInfo.jsp", r -> J.obj("activityInfo", new Views(r).activity(activity(r))));
        s.on("/clt/jsp/v4/getActivityList.jsp", r -> {
            String city = r.p("channelCode");
            String type = r.p("reqType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : r.store.activities.values()) {
                boolean running = running(a);
                if ((city.isEmpty() || city.equals(J.s(a, "channelCode"))) && (!"1".equals(type) || running) && (!"2".equals(type) || !running)) {
                    list.add(a);
                }
            }
            list.sort(java.util.Comparator.comparing((JsonObject a) -> J.s(a, "beginTime")).reversed());
            Views v = new Views(r);
            JsonObject out = new JsonObject();
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject a : r.page(list, out)) {
                page.add(v.activity(a));
            }
            J.put(out, "activityList", page);
            return out;
        });
        s.on("/clt/jsp/v4/getActivityVideoList.jsp", CampaignApi::entries);
        s.on("/clt/jsp/v4/searchActivityVideoList.jsp", CampaignApi::entries);
        s.on("/clt/jsp/v4/paikeContRank.jsp", r -> {
            List<JsonObject> cycles = PaikeApi.cycles(r);
            String start = r.p("rankStart").isEmpty() && !cycles.isEmpty() ? J.s(cycles.get(0), "rankStart") : r.p("rankStart");
            String end = start.isEmpty() ? "" : java.time.LocalDate.parse(start).plusDays(6).toString();
            List<JsonObject> list = PaikeApi.published(r, v -> start.isEmpty()
                    || (J.s(v, "pubTime").compareTo(start) >= 0 && J.s(v, "pubTime").substring(0, 10).compareTo(end) <= 0), PaikeApi.PRAISED);
            JsonObject out = J.obj("shareInfo", J.obj("title", "Top videos", "summary", start + " - " + end, "logo", r.url("/media/img/rank.png"),
                    "url", r.url("/web/page/paike-rank-exp")), "dateInfo", J.obj("rankStart", start, "rankEnd", end));
            List<JsonObject> views = new ArrayList<>();
            Views v = new Views(r);
            int rank = 1 + J.i(J.obj("s", r.p("start")), "s", 0);
            for (JsonObject x : r.page(list, out)) {
                JsonObject c = v.ugcCont(x);
                c.addProperty("ranking", String.valueOf(rank++));
                views.add(c);
            }
            J.put(out, "contList", views);
            return out;
        });
        s.on("/clt/jsp/v4/pcrHisList.jsp", r -> {
            JsonObject out = new JsonObject();
            J.put(out, "cycleList", r.page(PaikeApi.cycles(r), out));
            return out;
        });
        s.on("/clt/jsp/v4/myCashList.jsp", r -> {
            JsonObject me = r.me();
            String id = J.s(me, "userId");
            JsonObject pk = me.has("paike") ? me.getAsJsonObject("paike") : new JsonObject();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : r.store.cash) {
                if (id.equals(J.s(c, "userId"))) {
                    list.add(J.obj("money", J.s(c, "money"), "type", J.s(c, "type"), "msg", J.s(c, "msg"), "status", J.s(c, "status"),
                            "createTime", J.s(c, "createTime"), "contId", J.s(c, "contId"), "activityId", J.s(c, "activityId"),
                            "forwordType", J.s(c, "activityId").isEmpty() ? "" : "9"));
                }
            }
            list.sort(java.util.Comparator.comparing((JsonObject c) -> J.s(c, "createTime")).reversed());
            r.store.lastSeen.put("cash:" + id, Store.now());
            JsonObject out = J.obj("paikeInfo", J.obj("userId", id, "balance", J.s(pk, "balance", "0.00"), "totalIncoming", J.s(pk, "totalIncoming", "0.00"),
                    "aliPayAccount", J.s(pk, "aliPayAccount"), "realName", J.s(pk, "realName"), "mobile", J.s(me, "loginName"),
                    "address", J.s(me, "address"), "profession", "", "idCard", "", "type", ordinary(me) ? "3" : J.s(me, "level", "0"),
                    "bindAliPayAccount", J.s(pk, "aliPayAccount").isEmpty() ? "0" : "1"),
                    "configMap", J.obj("drawMin", "10", "drawMinDesc", "At least 10.00 per withdrawal", "drawMax", "5000", "drawMaxDesc", "At most 5000.00 per withdrawal"));
            J.put(out, "cashList", r.page(list, out));
            return out;
        });
        s.on("/clt/v4/applyCash.msp", r -> {
            JsonObject me = r.me();
            // An ordinary account (type "3") confirms a withdrawal with its password; reporters and editors are known
            // by their contract and withdraw without one, as the app does.
            if (ordinary(me) && !UserApi.pwdMatches(me, r.p("pwd"))) {
                throw new Refusal(Refusal.WRONG_PASSWORD, "Wrong password");
            }
            JsonObject pk = me.has("paike") ? me.getAsJsonObject("paike") : new JsonObject();
            me.add("paike", pk);
            double amount;
            try {
                amount = Double.parseDouble(r.need("amount"));
            } catch (NumberFormatException e) {
                throw new Refusal(Refusal.BAD_REQUEST, "Enter an amount");
            }
            double balance = Double.parseDouble(J.s(pk, "balance", "0"));
            if (amount < 10 || amount > 5000) {
                throw new Refusal(Refusal.BAD_REQUEST, "Withdrawals are between 10.00 and 5000.00");
            }
            if (amount > balance) {
                throw new Refusal(Refusal.BAD_REQUEST, "Your balance is " + String.format("%.2f", balance));
            }
            pk.addProperty("balance", String.format("%.2f", balance - amount));
            pk.addProperty("aliPayAccount", r.need("aliPayAccount"));
            pk.addProperty("realName", r.need("realName"));
            r.store.cash.add(J.obj("userId", J.s(me, "userId"), "money", String.format("-%.2f", amount), "type", "2", "msg", "Withdrawal",
                    "status", "0", "createTime", Store.now()));
            r.store.log("withdrawal " + amount + " by " + J.s(me, "userId"));
            return new JsonObject();
        });
        s.on("/clt/jsp/v4/getBiankePitchList.jsp", r -> {
            // The editors' task lists, as the other editor calls, need the signed agreement (the app then opens it).
            String me = J.s(editor(r), "userId");
            String type = r.p("reqType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : r.store.pitches.values()) {
                boolean mine = me.equals(J.s(p, "userId"));
                // "1": the editor's own topics and the open ones (the app's "my tasks" rows by status); "2": topics other
                // editors have taken (read-only rows); "3": the editor's cancelled ones.
                boolean open = "0".equals(J.s(p, "status"));
                if (("2".equals(type) && !mine && !open) || ("3".equals(type) && mine && "3".equals(J.s(p, "status")))
                        || (!"2".equals(type) && !"3".equals(type) && (open || mine))) {
                    list.add(pitchView(r, p));
                }
            }
            JsonObject out = new JsonObject();
            J.put(out, "pitchList", r.page(list, out));
            return out;
        });
        s.on("/clt/jsp/v4/biankePitchInfo.jsp", r -> J.obj("pitchInfo", pitchView(r, pitch(r))));
        s.on("/clt/v4/signBiankeAgreement.msp", r -> {
            Store.of(r.store.agreements, J.s(r.me(), "userId")).add("bianke");
            return new JsonObject();
        });
        s.on("/clt/v4/saveBiankePitch.msp", r -> {
            JsonObject me = editor(r);
            JsonObject p;
            if (r.p("pitchId").isEmpty()) {
                p = J.obj("id", r.store.newId(), "type", "2", "status", "1", "userId", J.s(me, "userId"), "createType", "2", "lastTime", Store.now());
                r.store.pitches.put(J.s(p, "id"), p);
            } else {
                p = pitch(r);
                if (!J.s(me, "userId").equals(J.s(p, "userId"))) {
                    throw new Refusal(Refusal.BAD_REQUEST, "This topic is not yours");
                }
            }
            for (String k : new String[]{"title", "description", "sourceName", "sourceAddr"}) {
                if (r.params.containsKey(k)) {
                    p.addProperty(k, r.p(k));
                }
            }
            return J.obj("pitchInfo", pitchView(r, p));
        });
        s.on("/clt/v4/receiveBiankePitch.msp", r -> {
            JsonObject me = editor(r);
            JsonObject p = pitch(r);
            if (!"0".equals(J.s(p, "status"))) {
                throw new Refusal(Refusal.BAD_REQUEST, "Someone has already taken this topic");
            }
            p.addProperty("status", "1");
            p.addProperty("userId", J.s(me, "userId"));
            return J.obj("pitchInfo", pitchView(r, p));
        });
        s.on("/clt/v4/refuseBiankePitch.msp", r -> {
            JsonObject me = editor(r);
            JsonObject p = pitch(r);
            if (!J.s(me, "userId").equals(J.s(p, "userId"))) {
                throw new Refusal(Refusal.BAD_REQUEST, "This topic is not yours");
            }
            p.addProperty("status", "0");
            p.remove("userId");
            p.addProperty("msg", r.p("msg"));
            return J.obj("pitchInfo", pitchView(r, p));
        });
        s.on("/clt/v4/cancelBiankePitch.msp", r -> {
            JsonObject me = editor(r);
            JsonObject p = pitch(r);
            if (!J.s(me, "userId").equals(J.s(p, "userId"))) {
                throw new Refusal(Refusal.BAD_REQUEST, "This topic is not yours");
            }
            p.addProperty("status", "3");
            p.addProperty("msg", r.p("msg"));
            return J.obj("pitchInfo", pitchView(r, p));
        });
    }
}
