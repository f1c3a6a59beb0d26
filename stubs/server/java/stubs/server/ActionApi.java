// Part of the stand-in for the app's content server (see StubServer): what users do to contents: praises, likes
// (the "my likes" list), reading history, live reminders, tag/post/community follows, comments and replies, reports,
// feedback, posts, messages and unread marks. Every change is kept and shows in the later lists and counters.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ActionApi {
    private ActionApi() {
    }

    /** Who a praise counts for: the signed-in user, else the device. */
    static String actor(Req r) {
        if (!r.viewerId().isEmpty()) {
            return r.viewerId();
        }
        if (r.clientId().isEmpty()) {
            throw new Refusal(Refusal.NEED_LOGIN, "Please sign in first");
        }
        return "client:" + r.clientId();
    }

    /** Praises once per actor; the item's counter goes up by one. */
    private static JsonObject praise(Req r, String kind, JsonObject item, String counter) {
        if (item == null) {
            throw new Refusal(Refusal.NOT_FOUND, "This item is not available");
        }
        String key = kind + ":" + J.s(item, kind.equals("comment") ? "commentId" : kind.equals("ugc") ? "videoId" : kind.equals("post") ? "postId" : "contId");
        if (Store.of(r.store.praised, actor(r)).add(key)) {
            J.inc(item, counter, 1);
        }
        return J.obj("dataList", List.of());
    }

    /** Adds (opt 1) or removes (opt 2) ids in one of the signed-in user's sets, after checking each id exists. */
    private static JsonObject toggle(Req r, Map<String, Set<String>> rel, String idsKey, Map<String, JsonObject> known) {
        String me = J.s(r.me(), "userId");
        List<String> ids = r.ids(idsKey);
        if (ids.isEmpty()) {
            throw new Refusal(Refusal.BAD_REQUEST, "Missing parameter " + idsKey);
        }
        for (String id : ids) {
            if (known != null && !known.containsKey(id)) {
                throw new Refusal(Refusal.NOT_FOUND, "This item is not available");
            }
            if ("2".equals(r.p("opt"))) {
                Store.of(rel, me).remove(id);
            } else {
                Store.touch(rel, me, id);
            }
        }
        return new JsonObject();
    }

    /** The "my likes" / history lists: contents (otype 1) and user videos (otype 8), most recent first. */
    private static JsonObject savedList(Req r, Map<String, Set<String>> rel) {
        Views v = new Views(r);
        List<JsonObject> items = new ArrayList<>();
        for (String id : Store.recent(rel, J.s(r.me(), "userId"))) {
            if (r.store.conts.containsKey(id)) {
                items.add(J.obj("otype", "1", "contInfo", v.cont(r.store.conts.get(id))));
            } else if (r.store.ugc.containsKey(id)) {
                items.add(J.obj("otype", "8", "videoInfo", v.paike(r.store.ugc.get(id))));
            }
        }
        JsonObject out = new JsonObject();
        J.put(out, "dataList", r.page(items, out));
        return out;
    }

    static void register(StubServer s) {
        // A user video shown as a content card (its contId is the video id) is praised as that video.
        s.on("/clt/v4/contPraise.msp", r -> r.store.conts.containsKey(r.need("contId")) || !r.store.ugc.containsKey(r.p("contId"))
                ? praise(r, "cont", r.store.conts.get(r.need("contId")), "praiseTimes") : praise(r, "ugc", r.store.ugc.get(r.p("contId")), "praiseTimes"));
        s.on("/clt/v4/newsPraise.msp", r -> praise(r, "cont", r.store.conts.get(r.need("newsId")), "praiseTimes"));
        s.on("/clt/v4/paikeVideoPraise.msp", r -> praise(r, "ugc", r.store.ugc.get(r.need("videoId")), "praiseTimes"));
        s.on("/clt/v4/addUgcVideoPraise.msp", r -> praise(r, "ugc", r.store.ugc.get(r.need("videoId")), "praiseTimes"));
        s.on("/clt/v4/commentPraise.msp", r -> praise(r, "comment", r.store.comments.get(r.need("commentId")), "topTimes"));
        s.on("/clt/v4/postPraise.msp", r -> praise(r, "post", r.store.posts.get(r.need("postId")), "praiseTimes"));
        s.on("/clt/v4/optContLike.msp", r -> {
            String me = J.s(r.me(), "userId");
            List<String> ids = r.ids("contIds");
            if ("3".equals(r.p("opt")) && ids.isEmpty()) {
                Store.of(r.store.favorites, me).clear();
                return new JsonObject();
            }
            if ("3".equals(r.p("opt"))) {
                for (String id : ids) {
                    Store.of(r.store.favorites, me).remove(id);
                    Store.touch(r.store.dislikes, me, id);
                }
                return new JsonObject();
            }
            for (String id : ids) {
                if (!r.store.conts.containsKey(id) && !r.store.ugc.containsKey(id)) {
                    throw new Refusal(Refusal.NOT_FOUND, "This content is not available");
                }
            }
            return toggle(r, r.store.favorites, "contIds", null);
        });
        s.on("/clt/jsp/v4/myLikeContList.jsp", r -> savedList(r, r.store.favorites));
        s.on("/clt/jsp/v4/contVisit.jsp", r -> {
            JsonObject c = ContentApi.cont(r, r.need("contId"));
            J.inc(c, "pv", 1);
            UserApi.visit(r, J.s(c, "contId"));
            return new JsonObject();
        });
        s.on("/clt/v4/optMyReadHis.msp", r -> {
            String me = J.s(r.me(), "userId");
            String opt = r.p("opt");
            if ("3".equals(opt)) {
                Store.of(r.store.history, me).clear();
            } else if ("2".equals(opt)) {
                Store.of(r.store.history, me).removeAll(r.ids("contIds"));
            } else {
                for (String id : r.ids("contIds")) {
                    Store.touch(r.store.history, me, id);
                }
            }
            return new JsonObject();
        });
        s.on("/clt/jsp/v4/myReadHisList.jsp", r -> savedList(r, r.store.history));
        s.on("/clt/v4/optLiveAppoint.msp", r -> toggle(r, r.store.appoints, "contIds", r.store.conts));
        s.on("/clt/v4/optTagLike.msp", r -> toggle(r, r.store.tagLikes, "tagIds", r.store.tags));
        s.on("/clt/v4/optPostLike.msp", r -> toggle(r, r.store.postLikes, "postIds", r.store.posts));
        s.on("/clt/v4/optCommunityAttend.msp", r -> toggle(r, r.store.attends, "communityIds", r.store.communities));
        s.on("/clt/jsp/v2/myAttendCommunityList.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> list = new ArrayList<>();
            for (String id : Store.recent(r.store.attends, J.s(r.me(), "userId"))) {
                list.add(v.community(r.store.communities.get(id)));
            }
            return J.obj("communityList", list);
        });
        s.on("/clt/jsp/v4/myLikeTagList.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> tags = new ArrayList<>();
            for (String id : Store.recent(r.store.tagLikes, J.s(r.me(), "userId"))) {
                tags.add(v.tag(r.store.tags.get(id), true));
            }
            JsonObject out = new JsonObject();
            J.put(out, "tagList", r.page(tags, out));
            return out;
        });
        s.on("/clt/jsp/v4/myLikePostList.jsp", r -> {
            Views v = new Views(r);
            List<JsonObject> posts = new ArrayList<>();
            for (String id : Store.recent(r.store.postLikes, J.s(r.me(), "userId"))) {
                JsonObject p = v.post(r.store.posts.get(id), true);
                p.addProperty("isFavor", true);
                p.addProperty("recentComments", J.s(p, "commentTimes"));
                posts.add(p);
            }
            JsonObject out = new JsonObject();
            J.put(out, "postList", r.page(posts, out));
            return out;
        });
        s.on("/clt/v4/commitDislikeCont.msp", r -> {
            Store.touch(r.store.dislikes, actor(r), r.need("contId"));
            r.store.log("dislike " + r.p("contId") + " tags=" + r.p("tagIds"));
            return new JsonObject();
        });
        CommentApi.register(s);
    }
}
