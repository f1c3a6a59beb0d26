// Part of the stand-in for the app's content server (see StubServer): the content lists and pages: home feed, details,
// category, tag, column, album, ranking, live, 24-hour, article, city lists, and search. Lists are computed from the
// stored contents (newest first unless ranked), filtered by the request and paged with "start"/nextUrl.
package stubs.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class ContentApi {
    private ContentApi() {
    }

    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject c) -> J.s(c, "pubTime")).reversed();
    static final Comparator<JsonObject> RANKED = Comparator.comparingInt((JsonObject c) -> J.i(c, "ranking", 0)).reversed();
    static final Comparator<JsonObject> MOST_VIEWED = Comparator.comparingInt((JsonObject c) -> J.i(c, "pv", 0)).reversed();

    static List<JsonObject> conts(Req r, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        java.util.Set<String> hidden = Store.of(r.store.dislikes, r.viewerId().isEmpty() ? "client:" + r.clientId() : r.viewerId());
        for (JsonObject c : r.store.conts.values()) {
            if (filter.test(c) && !hidden.contains(J.s(c, "contId"))) {
                out.add(c);
            }
        }
        out.sort(order);
        return out;
    }

    static JsonObject cont(Req r, String contId) {
        JsonObject c = r.store.conts.get(contId);
        if (c == null) {
            throw new Refusal(Refusal.NOT_FOUND, "This content is not available");
        }
        return c;
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/home.jsp", ContentApi::home);
        s.on("/clt/jsp/v4/getYoungConts.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> nodes = new ArrayList<>();
            int level = Math.max(1, J.i(J.obj("l", r.p("level")), "l", 1));
            for (JsonObject c : conts(r, c -> "video".equals(J.s(c, "type")) && (level >= 2 ? !"5".equals(J.s(c, "categoryId"))
                    : "3".equals(J.s(c, "categoryId")) || "4".equals(J.s(c, "categoryId"))), NEWEST)) {
                nodes.add(J.obj("nodeType", "13", "contList", List.of(v.cont(c))));
            }
            JsonObject out = new JsonObject();
            J.put(out, "dataList", r.page(nodes, out));
            return out;
        });
        s.on("/clt/jsp/v4/content.jsp", ContentApi::detail);
        s.on("/clt/jsp/v4/contBaseInfo.jsp", r -> J.obj("content", contentInfo(r, cont(r, r.need("contId")))));
        s.on("/clt/jsp/v4/getCategoryConts.jsp", ContentApi::category);
        s.on("/clt/jsp/v4/getTagConts.jsp", r -> {
            Views v = new Views(r);
            String tagId = r.need("tagId");
            JsonObject tag = r.store.tags.get(tagId);
            if (tag == null) {
                throw new Refusal(Refusal.NOT_FOUND, "No such tag");
            }
            JsonObject out = J.obj("tagInfo", v.tag(tag, false));
            J.put(out, "contList", v.conts(r.page(conts(r, c -> J.strs(c, "tagIds").contains(tagId), NEWEST), out)));
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject t : r.store.tags.values()) {
                if (!tagId.equals(J.s(t, "tagId")) && related.size() < 3) {
                    JsonObject x = v.tag(t, true);
                    related.add(J.obj("tagId", J.s(t, "tagId"), "name", J.s(t, "name"), "contList", x.get("contList")));
                }
            }
            J.put(out, "relateTagList", related);
            return out;
        });
        s.on("/clt/jsp/v4/getRankingConts.jsp", r -> {
            Views v = new Views(r);
            String cat = r.p("categoryId");
            JsonObject out = new JsonObject();
            if (r.store.categories.containsKey(cat)) {
                J.put(out, "categoryInfo", v.category(r.store.categories.get(cat)));
            }
            J.put(out, "contList", v.conts(r.page(conts(r, c -> cat.isEmpty() || "0".equals(cat) || cat.equals(J.s(c, "categoryId")), RANKED), out)));
            return out;
        });
        s.on("/clt/jsp/v4/liveStatus.jsp", r -> J.obj("liveInfo", liveInfo(r, cont(r, r.need("contId")))));
        s.on("/clt/jsp/v4/getLiveConts.jsp", r -> lives(r, conts(r, c -> "live".equals(J.s(c, "type")), NEWEST)));
        s.on("/clt/jsp/v4/myLiveAppoints.jsp", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : Store.recent(r.store.appoints, J.s(r.me(), "userId"))) {
                if (r.store.conts.containsKey(id)) {
                    list.add(r.store.conts.get(id));
                }
            }
            return lives(r, list);
        });
        s.on("/clt/jsp/v4/getAlbumConts.jsp", r -> {
            JsonObject album = r.store.albums.get(r.need("albumId"));
            if (album == null) {
                throw new Refusal(Refusal.NOT_FOUND, "No such album");
            }
            Views v = new Views(r);
            JsonObject out = J.obj("albumInfo", J.obj("albumId", J.s(album, "albumId"), "name", J.s(album, "name")));
            List<JsonObject> list = v.albumConts(J.s(album, "albumId"));
            list.sort(NEWEST);
            J.put(out, "contList", v.conts(r.page(list, out)));
            return out;
        });
        s.on("/clt/jsp/v4/getNodeConts.jsp", r -> {
            JsonObject col = column(r);
            Views v = new Views(r);
            JsonObject out = J.obj("userInfo", columnUser(v, col));
            String id = J.s(col, "nodeId");
            J.put(out, "contList", v.conts(r.page(conts(r, c -> id.equals(J.s(c, "columnId")), "1".equals(r.p("sort")) ? RANKED : NEWEST), out)));
            return out;
        });
        s.on("/clt/jsp/v4/nodeHome.jsp", r -> {
            JsonObject col = column(r);
            Views v = new Views(r);
            String id = J.s(col, "nodeId");
            String owner = J.s(col, "userId");
            List<JsonObject> mine = conts(r, c -> id.equals(J.s(c, "columnId")), NEWEST);
            List<JsonObject> hot = conts(r, c -> id.equals(J.s(c, "columnId")), RANKED);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : r.store.posts.values()) {
                if (owner.equals(J.s(p, "userId")) && !J.b(p, "thread")) {
                    posts.add(v.post(p, false));
                }
            }
            List<JsonObject> albums = new ArrayList<>();
            for (JsonObject a : r.store.albums.values()) {
                if (owner.equals(J.s(a, "userId"))) {
                    albums.add(J.obj("albumId", J.s(a, "albumId"), "name", J.s(a, "name"), "contList", v.conts(v.albumConts(J.s(a, "albumId")))));
                }
            }
            JsonObject out = J.obj("userInfo", columnUser(v, col), "topContList", v.conts(mine.subList(0, Math.min(1, mine.size()))),
                    "hotContList", v.conts(hot.subList(0, Math.min(4, hot.size()))), "hotPostList", posts, "albumList", albums);
            J.put(out, "nextUrl", "");
            return out;
        });
        s.on("/clt/jsp/v4/get24hHotConts.jsp", r -> {
            JsonObject out = new JsonObject();
            J.put(out, "contList", new Views(r).conts(r.page(conts(r, c -> !"live".equals(J.s(c, "type")), MOST_VIEWED), out)));
            return out;
        });
        s.on("/clt/jsp/v4/getVodConts.jsp", r -> {
            JsonObject out = new JsonObject();
            J.put(out, "contList", new Views(r).conts(r.page(conts(r, c -> "video".equals(J.s(c, "type")), NEWEST), out)));
            return out;
        });
        s.on("/clt/jsp/v4/getNewsList.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : conts(r, c -> !"live".equals(J.s(c, "type")), NEWEST)) {
                items.add("article".equals(J.s(c, "type")) ? J.obj("otype", "2", "newsInfo", v.news(c)) : J.obj("otype", "1", "contInfo", v.cont(c)));
            }
            JsonObject out = new JsonObject();
            J.put(out, "dataList", r.page(items, out));
            return out;
        });
        s.on("/clt/jsp/v4/news.jsp", r -> {
            JsonObject c = cont(r, r.need("newsId"));
            JsonObject info = new Views(r).news(c);
            info.addProperty("postId", "p" + J.s(c, "contId"));
            info.addProperty("postHtml", r.url("/web/post/p" + J.s(c, "contId")));
            UserApi.visit(r, J.s(c, "contId"));
            return J.obj("newsInfo", info);
        });
        s.on("/clt/jsp/v4/getOfflineConts.jsp", r -> {
            List<JsonObject> list = conts(r, c -> "video".equals(J.s(c, "type")), NEWEST);
            return J.obj("batchNo", J.s(list.isEmpty() ? null : list.get(0), "pubTime"), "contList", new Views(r).conts(list.subList(0, Math.min(5, list.size()))));
        });
        s.on("/clt/jsp/v4/homeNewCounts.jsp", r -> {
            String since = time(r.p("lastTime"));
            return J.obj("count", String.valueOf(conts(r, c -> J.s(c, "pubTime").compareTo(since) > 0, NEWEST).size()));
        });
        s.on("/clt/jsp/v4/homeNewConts.jsp", r -> {
            List<JsonObject> list = conts(r, c -> !"live".equals(J.s(c, "type")), NEWEST);
            return J.obj("contList", new Views(r).conts(list.subList(0, Math.min(5, list.size()))));
        });
        s.on("/clt/jsp/v4/interestNextCont.jsp", r -> {
            JsonObject c = cont(r, r.need("contId"));
            List<JsonObject> rel = related(r, c);
            int page = Math.max(0, J.i(J.obj("p", r.p("page")), "p", 0));
            if (rel.isEmpty()) {
                throw new Refusal(Refusal.NOT_FOUND, "Nothing more like this");
            }
            return J.obj("content", new Views(r).cont(rel.get(page % rel.size())));
        });
        s.on("/clt/jsp/v4/getVideos.jsp", r -> {
            String id = r.need("objectId");
            Views v = new Views(r);
            if (r.store.ugc.containsKey(id)) {
                return J.obj("videos", v.ugcCont(r.store.ugc.get(id)).get("videos"));
            }
            return J.obj("videos", v.videos(id, cont(r, id)));
        });
        CityApi.register(s);
        SearchApi.register(s);
    }

    /** "yyyy-MM-dd HH:mm:ss" from such a text or from milliseconds. */
    static String time(String t) {
        if (t.matches("\\d{10,}")) {
            long ms = Long.parseLong(t);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(t.length() <= 10 ? ms * 1000 : ms));
        }
        return t;
    }

    static List<JsonObject> related(Req r, JsonObject c) {
        String id = J.s(c, "contId");
        List<String> tags = J.strs(c, "tagIds");
        return conts(r, x -> !id.equals(J.s(x, "contId")) && !"live".equals(J.s(x, "type"))
                && (J.s(c, "categoryId").equals(J.s(x, "categoryId")) || J.strs(x, "tagIds").stream().anyMatch(tags::contains)), RANKED);
    }

    private static JsonObject column(Req r) {
        JsonObject col = r.store.columns.get(r.need("nodeId"));
        if (col == null) {
            throw new Refusal(Refusal.NOT_FOUND, "No such column");
        }
        return col;
    }

    private static JsonObject columnUser(Views v, JsonObject col) {
        JsonObject u = v.user(J.s(col, "userId"));
        u.addProperty("nickname", J.s(col, "name"));
        u.addProperty("signature", J.s(col, "desc"));
        return u;
    }

    private static JsonObject home(Req r) {
        Views v = new Views(r);
        String city = r.p("channelCode");
        List<JsonObject> feed = conts(r, c -> !J.b(c, "banner"), NEWEST);
        if (!city.isEmpty()) {
            feed.sort(Comparator.comparing((JsonObject c) -> city.equals(J.s(c, "cityCode")) ? 0 : 1));
        }
        List<JsonObject> nodes = new ArrayList<>();
        List<JsonObject> banner = conts(r, c -> J.b(c, "banner"), RANKED);
        List<JsonObject> hot = conts(r, c -> !"live".equals(J.s(c, "type")), MOST_VIEWED);
        nodes.add(J.obj("nodeType", "1", "contList", v.conts(banner), "showHeadLine", true,
                "dayHotInfo", J.obj("barName", "24h hot", "unreadNum", String.valueOf(Math.min(3, hot.size())), "lastUpdateTime", Store.now(),
                        "contList", v.conts(hot.subList(0, Math.min(3, hot.size()))))));
        List<JsonObject> tagList = new ArrayList<>();
        for (JsonObject t : r.store.tags.values()) {
            tagList.add(v.tag(t, false));
        }
        nodes.add(J.obj("nodeType", "14", "nodeName", "Tags", "tagList", tagList));
        List<JsonObject> cats = new ArrayList<>(r.store.categories.values());
        int catIdx = 0;
        for (int i = 0; i < feed.size(); i++) {
            nodes.add(J.obj("nodeType", "13", "contList", List.of(v.cont(feed.get(i)))));
            if (i == 2 && !J.s(r.store.config, "homeAdLid").isEmpty()) {
                nodes.add(J.obj("nodeType", "11", "adLocInfo", J.obj("lid", J.s(r.store.config, "homeAdLid"), "showType", "1")));
            }
            if (i == 3 && r.store.activities.size() >= 2) {
                List<JsonObject> acts = new ArrayList<>();
                for (JsonObject a : r.store.activities.values()) {
                    acts.add(v.activity(a));
                }
                nodes.add(J.obj("nodeType", "12", "nodeName", "Campaigns", "activityList", acts));
            }
            if (i == 5) {
                List<String> suggested = new ArrayList<>();
                for (String u : r.store.users.keySet()) {
                    if (!u.equals(r.viewerId()) && !Store.of(r.store.follows, r.viewerId()).contains(u)) {
                        suggested.add(u);
                    }
                }
                if (!suggested.isEmpty()) {
                    nodes.add(J.obj("nodeType", "17", "nodeName", "People to follow", "userList", v.users(suggested)));
                }
            }
            if (i % 4 == 3 && catIdx < cats.size()) {
                JsonObject cat = cats.get(catIdx++);
                String cid = J.s(cat, "categoryId");
                List<JsonObject> inCat = conts(r, c -> cid.equals(J.s(c, "categoryId")), RANKED);
                if (!inCat.isEmpty()) {
                    nodes.add(J.obj("nodeType", "4", "nodeName", J.s(cat, "name"), "moreId", cid,
                            "contList", v.conts(inCat.subList(0, Math.min(3, inCat.size())))));
                }
            }
        }
        JsonObject out = J.obj("floatAdId", "");
        J.put(out, "dataList", r.page(nodes, out));
        return out;
    }

    static JsonObject liveInfo(Req r, JsonObject c) {
        String id = J.s(c, "contId");
        String status = J.s(c, "liveStatus", "1");
        return J.obj("status", status, "stream_status", "1".equals(status) ? "1" : "0", "startTime", J.s(c, "startTime"),
                "isAppoint", r.viewerId().isEmpty() ? "0" : Store.of(r.store.appoints, r.viewerId()).contains(id) ? "1" : "0",
                "hostLabel", "Host", "hostMsg", J.s(c, "summary"), "videos", new Views(r).videos(id, c));
    }

    private static JsonObject lives(Req r, List<JsonObject> list) {
        Views v = new Views(r);
        List<JsonObject> now = new ArrayList<>();
        List<JsonObject> soon = new ArrayList<>();
        List<JsonObject> back = new ArrayList<>();
        for (JsonObject c : list) {
            String st = J.s(c, "liveStatus");
            ("1".equals(st) ? now : "0".equals(st) ? soon : back).add(v.cont(c));
        }
        JsonObject out = J.obj("topList", now, "liveList", soon, "playBackList", back);
        J.put(out, "contList", v.conts(r.page(list, out)));
        return out;
    }

    static JsonObject contentInfo(Req r, JsonObject c) {
        Views v = new Views(r);
        String id = J.s(c, "contId");
        JsonObject lc = v.cont(c);
        List<JsonObject> tags = new ArrayList<>();
        for (String t : J.strs(c, "tagIds")) {
            if (r.store.tags.containsKey(t)) {
                tags.add(v.tag(r.store.tags.get(t), false));
            }
        }
        JsonObject o = J.obj("categoryId", J.s(c, "categoryId"), "contId", id, "name", J.s(c, "name"), "summary", J.s(c, "summary"),
                "postId", "p" + id, "content", J.s(c, "html"), "source", J.s(r.store.users.get(J.s(c, "userId")), "nickname"),
                "pubTime", J.s(c, "pubTime"), "isVr", "0", "aspectRatio", lc.get("aspectRatio"), "copyright", "", "duration", J.s(c, "duration"),
                "isDownload", lc.get("isDownload"), "contentHtml", J.s(c, "html"), "praiseTimes", J.s(c, "praiseTimes", "0"),
                "commentTimes", lc.get("commentTimes"), "isFavorited", lc.get("isFavorited"), "pic", lc.get("pic"), "sharePic", lc.get("sharePic"),
                "shareUrl", lc.get("shareUrl"), "isVideoPlus", "0", "closePraise", "0", "closeShare", "0", "cornerLabel", "", "cornerLabelDesc", "",
                "authors", List.of(lc.get("userInfo")), "tags", tags, "videos", lc.get("videos"), "userInfo", lc.get("userInfo"),
                "geo", lc.get("geo"), "postHtml", r.url("/web/post/p" + J.s(c, "contId")));
        if ("live".equals(J.s(c, "type"))) {
            J.put(o, "liveInfo", liveInfo(r, c));
            J.put(o, "liveHtml", r.url("/web/live/" + id));
            J.put(o, "liveRoomId", "room-" + id);
        }
        return o;
    }

    static JsonObject nextInfo(Views v, JsonObject c) {
        JsonObject lc = v.cont(c);
        return J.obj("contId", lc.get("contId"), "name", lc.get("name"), "pic", lc.get("pic"), "aspectRatio", lc.get("aspectRatio"),
                "forwordType", lc.get("forwordType"), "fileSize", "4096", "itemTypeId", "1", "videos", lc.get("videos"));
    }

    private static JsonObject detail(Req r) {
        JsonObject c = cont(r, r.need("contId"));
        Views v = new Views(r);
        J.inc(c, "pv", 1);
        UserApi.visit(r, J.s(c, "contId"));
        List<JsonObject> rel = related(r, c);
        List<JsonObject> relViews = v.conts(rel.subList(0, Math.min(6, rel.size())));
        List<JsonObject> nexts = new ArrayList<>();
        for (JsonObject x : rel.subList(0, Math.min(3, rel.size()))) {
            nexts.add(nextInfo(v, x));
        }
        List<JsonObject> hot = conts(r, x -> !J.s(x, "contId").equals(J.s(c, "contId")) && !"live".equals(J.s(x, "type")), RANKED);
        JsonObject out = J.obj("content", contentInfo(r, c), "postInfo", v.post(r.store.posts.get("p" + J.s(c, "contId")), true),
                "relateConts", relViews, "hotConts", v.conts(hot.subList(0, Math.min(4, hot.size()))), "nextInfos", nexts,
                "adConfig", J.obj("lid", "", "showType", "0"));
        if (!nexts.isEmpty()) {
            J.put(out, "nextInfo", nexts.get(0));
        }
        String albumId = J.s(c, "albumId");
        if (r.store.albums.containsKey(albumId)) {
            List<JsonObject> inAlbum = v.albumConts(albumId);
            J.put(out, "albumInfo", J.obj("albumId", albumId, "name", J.s(r.store.albums.get(albumId), "name"),
                    "contNums", String.valueOf(inAlbum.size()), "contList", v.conts(inAlbum)));
        }
        return out;
    }

    private static JsonObject category(Req r) {
        Views v = new Views(r);
        String cat = r.need("categoryId");
        JsonObject category = r.store.categories.get(cat);
        if (category == null) {
            throw new Refusal(Refusal.NOT_FOUND, "No such category");
        }
        List<JsonObject> ranked = conts(r, c -> cat.equals(J.s(c, "categoryId")), RANKED);
        JsonObject out = J.obj("categoryInfo", v.category(category));
        J.put(out, "contList", v.conts(r.page(conts(r, c -> cat.equals(J.s(c, "categoryId")), NEWEST), out)));
        List<JsonObject> hotTags = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        for (JsonObject c : ranked) {
            for (String t : J.strs(c, "tagIds")) {
                JsonObject tag = r.store.tags.get(t);
                if (tag != null && hotTags.stream().noneMatch(x -> t.equals(J.s(x, "tagId")))) {
                    hotTags.add(v.tag(tag, false));
                }
            }
            if (!userIds.contains(J.s(c, "userId"))) {
                userIds.add(J.s(c, "userId"));
            }
        }
        if (r.p("start").isEmpty() || "0".equals(r.p("start"))) {
            J.put(out, "hotList", v.conts(ranked.subList(0, Math.min(3, ranked.size()))));
            J.put(out, "rankList", v.conts(ranked.subList(0, Math.min(5, ranked.size()))));
            J.put(out, "hotTagList", hotTags);
            J.put(out, "hotUserList", v.users(userIds));
            if (!hotTags.isEmpty()) {
                // the topic row of the category list shows the top tag with some of its contents
                J.put(out, "topTagInfo", v.tag(r.store.tags.get(J.s(hotTags.get(0), "tagId")), true));
            }
        }
        return out;
    }
}
