// Part of the stand-in for the app's content server (see StubServer): people. A user's page and timeline (contents,
// videos, posts, comments), their contents, albums and posts, user lists (recommended, followed, by interest), follow
// and unfollow, and the feed of the people one follows.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PeopleApi {
    private PeopleApi() {
    }

    private static JsonObject target(Req r) {
        String id = r.p("userId").isEmpty() ? r.viewerId() : r.p("userId");
        if (id.isEmpty()) {
            r.me();
        }
        JsonObject u = r.store.users.get(id);
        if (u == null) {
            throw new Refusal(Refusal.NOT_FOUND, "This account does not exist");
        }
        return u;
    }

    /** A user's timeline: contents (otype 1), videos (8), posts (5) and comments (6), newest first. */
    static List<JsonObject> timeline(Req r, String userId) {
        Views v = new Views(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : ContentApi.conts(r, c -> userId.equals(J.s(c, "userId")), ContentApi.NEWEST)) {
            items.add(J.obj("otype", "1", "ctype", "1", "pubTime", J.s(c, "pubTime"), "contInfo", v.cont(c), "userInfo", v.user(userId)));
        }
        for (JsonObject u : r.store.ugc.values()) {
            if (userId.equals(J.s(u, "userId")) && "3".equals(J.s(u, "status"))) {
                items.add(J.obj("otype", "8", "ctype", J.s(u, "activityId").isEmpty() ? "3" : "2", "pubTime", J.s(u, "pubTime"),
                        "videoInfo", v.paike(u), "userInfo", v.user(userId)));
            }
        }
        for (JsonObject p : r.store.posts.values()) {
            if (userId.equals(J.s(p, "userId")) && !J.b(p, "thread")) {
                items.add(J.obj("otype", "5", "ctype", "1", "pubTime", J.s(p, "pubTime"), "postInfo", v.post(p, false), "userInfo", v.user(userId)));
            }
        }
        for (JsonObject cm : r.store.comments.values()) {
            if (userId.equals(J.s(cm, "userId")) && !J.b(cm, "removed")) {
                JsonObject view = v.comment(cm, false);
                items.add(J.obj("otype", "6", "ctype", J.s(view, "ctype", "4"), "pubTime", J.s(cm, "pubTime"), "commentInfo", view,
                        "contInfo", view.get("contInfo"), "videoInfo", view.get("videoInfo"), "postInfo", view.get("postInfo"), "userInfo", v.user(userId)));
            }
        }
        items.sort(Comparator.comparing((JsonObject x) -> J.s(x, "pubTime")).reversed());
        return items;
    }

    private static JsonObject userPage(Req r) {
        JsonObject u = target(r);
        String id = J.s(u, "userId");
        JsonObject out = J.obj("userInfo", new Views(r).user(id), "level", J.s(u, "level", "0"));
        if ("2".equals(r.p("reqType"))) {
            out.addProperty("nextUrl", "");
            return out;
        }
        J.put(out, "dataList", r.page(timeline(r, id), out));
        return out;
    }

    /**
     * The app's list types (SubscribeManageAty/SubscribeManageFrag): "2" the followed users ("mine"), "1" recommended
     * (not yet followed), "0" newest, "3" by domain, "7" after a follow.
     */
    static List<String> usersOfType(Req r, String type, String domainId, String userId) {
        List<String> out = new ArrayList<>();
        String me = r.viewerId();
        if ("2".equals(type)) {
            out.addAll(Store.recent(r.store.follows, userId.isEmpty() ? J.s(r.me(), "userId") : userId));
            out.retainAll(r.store.users.keySet());
            return out;
        }
        List<JsonObject> all = new ArrayList<>(r.store.users.values());
        // recommended: the most-liked authors first; with a domain, those whose contents fall in that category
        all.sort(Comparator.comparingInt((JsonObject u) -> -likesOf(r, J.s(u, "userId"))));
        for (JsonObject u : all) {
            String id = J.s(u, "userId");
            if (id.equals(me) || ("1".equals(type) && Store.of(r.store.follows, me).contains(id))) {
                continue;
            }
            if (!domainId.isEmpty() && r.store.conts.values().stream().noneMatch(c -> id.equals(J.s(c, "userId")) && domainId.equals(J.s(c, "categoryId")))) {
                continue;
            }
            out.add(id);
        }
        return out;
    }

    private static int likesOf(Req r, String userId) {
        int n = 0;
        for (JsonObject c : r.store.conts.values()) {
            if (userId.equals(J.s(c, "userId"))) {
                n += J.i(c, "praiseTimes", 0);
            }
        }
        return n;
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/userInfo.jsp", PeopleApi::userPage);
        s.on("/clt/jsp/v4/userHome.jsp", PeopleApi::userPage);
        s.on("/clt/jsp/v4/getUserConts.jsp", r -> {
            JsonObject u = target(r);
            String id = J.s(u, "userId");
            Views v = new Views(r);
            JsonObject out = J.obj("userInfo", v.user(id), "level", J.s(u, "level", "0"));
            List<JsonObject> hot = ContentApi.conts(r, c -> id.equals(J.s(c, "userId")), ContentApi.RANKED);
            J.put(out, "hotList", v.conts(hot.subList(0, Math.min(3, hot.size()))));
            J.put(out, "contList", v.conts(r.page(ContentApi.conts(r, c -> id.equals(J.s(c, "userId")), ContentApi.NEWEST), out)));
            return out;
        });
        s.on("/clt/jsp/v4/getUserAlbums.jsp", r -> {
            JsonObject u = target(r);
            String id = J.s(u, "userId");
            Views v = new Views(r);
            List<JsonObject> albums = new ArrayList<>();
            for (JsonObject a : r.store.albums.values()) {
                if (id.equals(J.s(a, "userId"))) {
                    List<JsonObject> in = v.albumConts(J.s(a, "albumId"));
                    albums.add(J.obj("albumId", J.s(a, "albumId"), "name", J.s(a, "name"), "contNums", String.valueOf(in.size()), "contList", v.conts(in)));
                }
            }
            JsonObject out = J.obj("userInfo", v.user(id), "level", J.s(u, "level", "0"));
            J.put(out, "albumList", r.page(albums, out));
            return out;
        });
        s.on("/clt/jsp/v4/getUserPosts.jsp", r -> {
            JsonObject u = target(r);
            String id = J.s(u, "userId");
            Views v = new Views(r);
            List<JsonObject> posts = new ArrayList<>();
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject p : r.store.posts.values()) {
                if (id.equals(J.s(p, "userId")) && !J.b(p, "thread")) {
                    (J.b(p, "top") ? top : posts).add(p);
                }
            }
            posts.sort(Comparator.comparing((JsonObject p) -> J.s(p, "pubTime")).reversed());
            JsonObject out = J.obj("userInfo", v.user(id), "level", J.s(u, "level", "0"));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject p : r.page(posts, out)) {
                views.add(v.post(p, true));
            }
            List<JsonObject> topViews = new ArrayList<>();
            for (JsonObject p : top) {
                topViews.add(v.post(p, true));
            }
            J.put(out, "postList", views);
            J.put(out, "topList", topViews);
            return out;
        });
        s.on("/clt/jsp/v4/getUsers.jsp", r -> {
            JsonObject out = new JsonObject();
            J.put(out, "userList", new Views(r).users(r.page(usersOfType(r, r.p("type"), r.p("domainId"), r.p("userId")), out)));
            return out;
        });
        s.on("/clt/v4/optUserFollow.msp", r -> {
            String me = J.s(r.me(), "userId");
            for (String id : r.ids("userIds")) {
                if (!r.store.users.containsKey(id)) {
                    throw new Refusal(Refusal.NOT_FOUND, "This account does not exist");
                }
                if (id.equals(me)) {
                    throw new Refusal(Refusal.BAD_REQUEST, "You cannot follow yourself");
                }
                if ("2".equals(r.p("opt"))) {
                    Store.of(r.store.follows, me).remove(id);
                } else {
                    Store.touch(r.store.follows, me, id);
                }
            }
            return new JsonObject();
        });
        s.on("/clt/jsp/v4/myFollowContList.jsp", r -> {
            // signed out: no follows of one's own, the recommendations as for anyone (an expired token still refuses)
            String me = r.tokenBad() ? J.s(r.me(), "userId") : r.viewerId();
            Views v = new Views(r);
            List<String> followed = Store.recent(r.store.follows, me);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject x : ContentApi.conts(r, c -> followed.contains(J.s(c, "userId")), ContentApi.NEWEST)) {
                items.add(J.obj("otype", "1", "contInfo", v.cont(x), "_t", J.s(x, "pubTime")));
            }
            for (JsonObject u : r.store.ugc.values()) {
                if (followed.contains(J.s(u, "userId")) && "3".equals(J.s(u, "status"))) {
                    items.add(J.obj("otype", "8", "videoInfo", v.paike(u), "_t", J.s(u, "pubTime")));
                }
            }
            items.sort(Comparator.comparing((JsonObject x) -> J.s(x, "_t")).reversed());
            items.forEach(x -> x.remove("_t"));
            List<String> others = usersOfType(r, "1", "", "");
            JsonObject out = J.obj("followUserList", v.users(followed), "hotUserList", v.users(others),
                    "guessUserList", v.users(others.subList(0, Math.min(3, others.size()))), "hotUserAndContList", v.users(others),
                    "goodUserCateList", List.of(J.obj("cateName", "Recommended", "userList", v.users(others))));
            J.put(out, "dataList", r.page(items, out));
            return out;
        });
        s.on("/clt/jsp/v4/myFollowCounts.jsp", r -> J.obj("count", String.valueOf(Store.of(r.store.follows, J.s(r.me(), "userId")).size())));
        s.on("/clt/jsp/v4/myAttends.jsp", r -> {
            String me = J.s(r.me(), "userId");
            int n;
            if ("1".equals(r.p("type"))) {
                n = (int) r.store.columns.values().stream().filter(c -> Store.of(r.store.follows, me).contains(J.s(c, "userId"))).count();
            } else {
                n = Store.of(r.store.follows, me).size();
            }
            return J.obj("attends", String.valueOf(n));
        });
    }
}
