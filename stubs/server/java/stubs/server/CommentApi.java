// Part of the stand-in for the app's content server (see StubServer): comments and replies on the comment thread of a
// content, user video, campaign or post; the replies one received; reports; feedback; posts in communities; messages
// and unread marks.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CommentApi {
    private CommentApi() {
    }

    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject c) -> J.s(c, "pubTime")).reversed();

    /** The thread a comment goes to: a post id, or "a" + campaign id (campaigns get a thread on first use). */
    static JsonObject thread(Req r, String postId) {
        JsonObject p = r.store.posts.get(postId);
        if (p == null && postId.startsWith("a") && r.store.activities.containsKey(postId.substring(1))) {
            JsonObject a = r.store.activities.get(postId.substring(1));
            p = J.obj("postId", postId, "name", J.s(a, "name"), "userId", "", "pubTime", J.s(a, "beginTime"), "objectId", "", "thread", true);
            r.store.posts.put(postId, p);
        }
        if (p == null && r.store.conts.containsKey(postId)) {
            p = r.store.posts.get("p" + postId);
        }
        if (p == null) {
            throw new Refusal(Refusal.NOT_FOUND, "This item is not available");
        }
        return p;
    }

    /** Comments that reply to the user, or were left on the user's contents, videos and posts (not by the user). */
    static List<JsonObject> received(Req r, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : r.store.comments.values()) {
            if (J.b(cm, "removed") || me.equals(J.s(cm, "userId"))) {
                continue;
            }
            JsonObject at = r.store.comments.get(J.s(cm, "atId").isEmpty() ? J.s(cm, "parentId") : J.s(cm, "atId"));
            JsonObject post = r.store.posts.get(J.s(cm, "postId"));
            boolean mine = (at != null && me.equals(J.s(at, "userId"))) || (at == null && post != null && me.equals(J.s(post, "userId")));
            if (mine && !Store.of(r.store.dislikes, me).contains("comment:" + J.s(cm, "commentId"))) {
                out.add(cm);
            }
        }
        out.sort(NEWEST);
        return out;
    }

    private static JsonObject commentList(Req r) {
        Views v = new Views(r);
        String me = r.viewerId();
        JsonObject out = new JsonObject();
        if (r.p("postId").isEmpty() && r.p("contId").isEmpty()) {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject cm : r.page(received(r, J.s(r.me(), "userId")), out)) {
                views.add(v.comment(cm, false));
            }
            J.put(out, "commentList", views);
            J.put(out, "replyList", views);
            return out;
        }
        JsonObject post = thread(r, r.p("postId").isEmpty() ? r.p("contId") : r.p("postId"));
        String postId = J.s(post, "postId");
        String parent = r.p("parentId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cm : r.store.comments.values()) {
            if (postId.equals(J.s(cm, "postId")) && parent.equals(J.s(cm, "parentId")) && !J.b(cm, "removed")) {
                list.add(cm);
            }
        }
        list.sort(parent.isEmpty() ? NEWEST : NEWEST.reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject cm : r.page(list, out)) {
            views.add(v.comment(cm, parent.isEmpty()));
        }
        J.put(out, parent.isEmpty() ? "commentList" : "replyList", views);
        if (parent.isEmpty()) {
            List<JsonObject> mineFirst = new ArrayList<>();
            for (JsonObject cm : list) {
                if (!me.isEmpty() && me.equals(J.s(cm, "userId"))) {
                    mineFirst.add(v.comment(cm, false));
                }
            }
            J.put(out, "replyList", mineFirst);
        }
        return out;
    }

    private static List<JsonObject> messages(Req r, String kind, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : r.store.messages.values()) {
            if (kind.equals(J.s(m, "kind")) && (J.s(m, "userId").isEmpty() || J.s(m, "userId").equals(userId))) {
                list.add(m);
            }
        }
        list.sort(NEWEST);
        return list;
    }

    private static JsonObject messageList(Req r, String kind) {
        String me = r.viewerId();
        if ("3".equals(r.p("msgType"))) {
            kind = "paike";
            me = J.s(r.me(), "userId");
        }
        List<JsonObject> list = messages(r, kind, me);
        r.store.lastSeen.put(kind + ":" + (me.isEmpty() ? r.clientId() : me), Store.now());
        Views v = new Views(r);
        JsonObject out = new JsonObject();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : r.page(list, out)) {
            views.add(v.msg(m));
        }
        J.put(out, "msgList", views);
        return out;
    }

    private static String newer(Req r, List<JsonObject> items, String key, String since) {
        String seen = r.store.lastSeen.getOrDefault(key, "");
        String from = since.compareTo(seen) > 0 ? since : seen;
        return items.stream().anyMatch(x -> J.s(x, "pubTime", J.s(x, "createTime")).compareTo(from) > 0) ? "1" : "0";
    }

    static void register(StubServer s) {
        s.on("/clt/jsp/v4/getComments.jsp", CommentApi::commentList);
        s.on("/clt/jsp/v4/getCommentList.jsp", CommentApi::commentList);
        s.on("/clt/v4/addComment.msp", r -> {
            JsonObject me = r.me();
            JsonObject post = thread(r, r.need("postId"));
            String content = r.p("content");
            if (content.isEmpty() && r.p("imageUrl").isEmpty()) {
                throw new Refusal(Refusal.BAD_REQUEST, "Write something first");
            }
            if (content.length() > 500) {
                throw new Refusal(Refusal.BAD_REQUEST, "Comments are limited to 500 characters");
            }
            JsonObject cm = J.obj("commentId", r.store.newId(), "postId", J.s(post, "postId"), "userId", J.s(me, "userId"),
                    "content", content, "pubTime", Store.now(), "topTimes", "0", "imageUrl", r.p("imageUrl"));
            if ("2".equals(r.p("type"))) {
                // A reply names the reply it answers (atId), or only the comment it goes under (parentId, no atId).
                String atId = r.p("atId");
                JsonObject at = r.store.comments.get(atId.isEmpty() ? r.need("parentId") : atId);
                if (at == null || J.b(at, "removed")) {
                    throw new Refusal(Refusal.NOT_FOUND, "That comment was removed");
                }
                String parent = r.p("parentId").isEmpty() ? (J.s(at, "parentId").isEmpty() ? J.s(at, "commentId") : J.s(at, "parentId")) : r.p("parentId");
                cm.addProperty("parentId", parent);
                cm.addProperty("atId", atId.isEmpty() ? "" : J.s(at, "commentId"));
            }
            r.store.comments.put(J.s(cm, "commentId"), cm);
            return J.obj("commentInfo", new Views(r).comment(cm, true));
        });
        s.on("/clt/v4/removeComment.msp", r -> {
            String me = J.s(r.me(), "userId");
            List<JsonObject> received = received(r, me);
            for (String id : r.ids("commentIds")) {
                JsonObject cm = r.store.comments.get(id);
                if (cm == null) {
                    throw new Refusal(Refusal.NOT_FOUND, "That comment was removed");
                }
                if (me.equals(J.s(cm, "userId"))) {
                    cm.addProperty("removed", true);
                } else if (received.contains(cm)) {
                    Store.of(r.store.dislikes, me).add("comment:" + id); // hidden from my received list
                } else {
                    throw new Refusal(Refusal.BAD_REQUEST, "You can only remove your own comments");
                }
            }
            return new JsonObject();
        });
        s.on("/clt/jsp/v4/myReplyedList.jsp", r -> {
            String me = J.s(r.me(), "userId");
            Views v = new Views(r);
            JsonObject out = new JsonObject();
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject cm : r.page(received(r, me), out)) {
                views.add(v.comment(cm, false));
            }
            r.store.lastSeen.put("atMe:" + me, Store.now());
            J.put(out, "replyedList", views);
            return out;
        });
        s.on("/clt/v4/addReport.msp", r -> {
            String type = r.need("objectType");
            JsonObject rep = J.obj("id", r.store.newId(), "objectType", type, "objectId", r.need("objectId"), "reason", r.p("reason"),
                    "msg", r.p("msg"), "contact", r.p("contact"), "imageUrl", r.p("imageUrl"), "reporter", ActionApi.actor(r), "time", Store.now());
            r.store.reports.add(rep);
            r.store.log("report " + rep);
            return new JsonObject();
        });
        s.on("/clt/v4/userSuggest.msp", r -> {
            String text = r.need("suggest");
            JsonObject sug = J.obj("id", r.store.newId(), "userId", r.viewerId(), "clientId", r.clientId(), "msg", text, "contact", r.p("contact"),
                    "imageUrl", r.p("imageUrl"), "netInfo", r.p("netInfo"), "pubTime", Store.now());
            r.store.suggestions.add(sug);
            r.store.log("feedback " + sug);
            return new JsonObject();
        });
        s.on("/clt/jsp/v4/getSuggestList.jsp", r -> {
            String who = r.viewerId().isEmpty() ? "client:" + r.clientId() : r.viewerId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sug : r.store.suggestions) {
                if (who.equals(J.s(sug, "userId")) || who.equals("client:" + J.s(sug, "clientId"))) {
                    List<JsonObject> imgs = new ArrayList<>();
                    for (String u : J.s(sug, "imageUrl").split(",")) {
                        if (!u.isEmpty()) {
                            imgs.add(J.obj("imageId", u, "url", r.url(u.startsWith("http") || u.startsWith("/") ? u : "/oss/ugc-image/" + u)));
                        }
                    }
                    list.add(0, J.obj("id", J.s(sug, "id"), "msgType", "1", "msg", J.s(sug, "msg"), "images", imgs, "pubTime", J.s(sug, "pubTime")));
                    list.add(1, J.obj("id", J.s(sug, "id") + "-r", "msgType", "2", "msg", J.s(r.store.config, "suggestReply"), "images", List.of(),
                            "pubTime", J.s(sug, "pubTime")));
                }
            }
            JsonObject out = new JsonObject();
            J.put(out, "suggestList", r.page(list, out));
            r.store.lastSeen.put("suggest:" + who, Store.now());
            return out;
        });
        s.on("/clt/v4/addPost.msp", r -> {
            JsonObject me = r.me();
            String name = r.need("name");
            String community = r.p("communityId");
            if (!community.isEmpty() && !r.store.communities.containsKey(community)) {
                throw new Refusal(Refusal.NOT_FOUND, "No such community");
            }
            StringBuilder html = new StringBuilder("<p>" + name.replace("<", "&lt;") + "</p>");
            for (String img : r.ids("imageUrl")) {
                html.append("<img src=\"").append(r.url(img.startsWith("http") || img.startsWith("/") ? img : "/oss/ugc-image/" + img)).append("\"/>");
            }
            JsonObject p = J.obj("postId", r.store.newId(), "name", name, "postHtml", html.toString(), "userId", J.s(me, "userId"),
                    "communityId", community, "pubTime", Store.now());
            r.store.posts.put(J.s(p, "postId"), p);
            return J.obj("postInfo", new Views(r).post(p, false));
        });
        s.on("/clt/jsp/v4/post.jsp", r -> {
            String id = r.p("postId").isEmpty() ? "p" + r.need("contId") : r.p("postId");
            return J.obj("post", new Views(r).post(thread(r, id), true));
        });
        s.on("/clt/jsp/v4/getPostList.jsp", CommentApi::group);
        s.on("/clt/jsp/v4/getNodePostList.jsp", CommentApi::group);
        s.on("/clt/jsp/v4/getMsgPushList.jsp", r -> messageList(r, "push"));
        s.on("/clt/jsp/v4/getSysMsgList.jsp", r -> messageList(r, "sys"));
        s.on("/clt/v4/getMsgMark.msp", r -> {
            String me = J.s(r.me(), "userId");
            String since = ContentApi.time(r.p("lastSysTime"));
            List<JsonObject> cash = new ArrayList<>();
            for (JsonObject c : r.store.cash) {
                if (me.equals(J.s(c, "userId"))) {
                    cash.add(c);
                }
            }
            return J.obj("sysMsgMark", newer(r, messages(r, "sys", me), "sys:" + me, since),
                    "atMeMark", newer(r, received(r, me), "atMe:" + me, ""),
                    "suggestMark", newer(r, r.store.suggestions.stream().filter(x -> me.equals(J.s(x, "userId"))).collect(java.util.stream.Collectors.toList()), "suggest:" + me, ""),
                    "postFavoritesMark", "0", "tagFavoritesMark", "0",
                    "paikeVideoMark", newer(r, messages(r, "paike", me), "paike:" + me, ""),
                    "paikeCashMark", newer(r, cash, "cash:" + me, ""), "biankePitchMark", "0", "biankePitchMissMark", "0", "contOrderMark", "0");
        });
    }

    /** A community's posts (communityId) or a column owner's posts (nodeId); sort "1" = most commented first. */
    private static JsonObject group(Req r) {
        Views v = new Views(r);
        JsonObject out = new JsonObject();
        String community = r.p("communityId");
        String owner = "";
        if (!community.isEmpty()) {
            JsonObject c = r.store.communities.get(community);
            if (c == null) {
                throw new Refusal(Refusal.NOT_FOUND, "No such community");
            }
            J.put(out, "communityInfo", v.community(c));
        } else {
            JsonObject col = r.store.columns.get(r.need("nodeId"));
            if (col == null) {
                throw new Refusal(Refusal.NOT_FOUND, "No such column");
            }
            owner = J.s(col, "userId");
            J.put(out, "userInfo", v.user(owner));
        }
        List<JsonObject> top = new ArrayList<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : r.store.posts.values()) {
            boolean in = !J.b(p, "thread") && (community.isEmpty() ? owner.equals(J.s(p, "userId")) : community.equals(J.s(p, "communityId")));
            if (in) {
                (J.b(p, "top") ? top : list).add(p);
            }
        }
        list.sort("1".equals(r.p("sort")) ? Comparator.comparingInt((JsonObject p) -> -v.commentCount(J.s(p, "postId"))) : NEWEST);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject p : r.page(list, out)) {
            views.add(v.post(p, true));
        }
        List<JsonObject> topViews = new ArrayList<>();
        for (JsonObject p : top) {
            topViews.add(v.post(p, false));
        }
        J.put(out, "postList", views);
        J.put(out, "topList", topViews);
        return out;
    }
}
