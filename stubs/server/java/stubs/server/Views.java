// Part of the stand-in for the app's content server (see StubServer): turns stored items into the JSON beans the app
// parses (ListContInfo, UserInfo, CommentInfo, PostInfo, ...), with the viewer's own state (liked, followed, praised)
// and every media URL pointing back at this server.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Views {
    private final Store st;
    private final Req r;
    private final String me;
    /** Who praises count for: the viewer, else the device (praises need no sign-in). */
    private final String actor;

    Views(Req r) {
        this(r, r.viewerId());
    }

    /** Seen as the given user (e.g. the one who just signed in). */
    Views(Req r, String viewerId) {
        this.r = r;
        this.st = r.store;
        this.me = viewerId;
        this.actor = viewerId.isEmpty() ? "client:" + r.clientId() : viewerId;
    }

    // Content and user-video details carry no isPraise: the app keeps it as its own view state (it shows
    // praiseTimes + 1 while set), so the count alone comes from here.
    private boolean praised(String key) {
        return Store.of(st.praised, actor).contains(key);
    }

    String img(String name) {
        return r.url("/media/img/" + name + ".png");
    }

    private boolean has(java.util.Map<String, java.util.Set<String>> rel, String id) {
        return !me.isEmpty() && Store.of(rel, me).contains(id);
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ------------------------------------------------------------ users

    JsonObject user(String userId) {
        JsonObject u = st.users.get(userId);
        if (u == null) {
            return J.obj("userId", userId, "nickname", "", "pic", img("user-none"));
        }
        boolean self = userId.equals(me);
        String pic = J.s(u, "pic");
        JsonObject o = J.obj("userId", userId, "nickname", J.s(u, "nickname"),
                "pic", pic.isEmpty() ? img("user-" + userId) : r.url(pic),
                "signature", J.s(u, "signature"), "level", J.s(u, "level", "0"),
                "isFollow", flag(has(st.follows, userId)), "isBianke", J.s(u, "isBianke", "0"),
                "biankeType", J.s(u, "biankeType", "0"), "hasAlbum", flag(hasAlbum(userId)),
                "sex", J.s(u, "sex", "0"), "area", J.s(u, "area"), "backgroundImg", img("bg-" + userId),
                "shareInfo", J.obj("title", J.s(u, "nickname"), "summary", J.s(u, "signature"), "logo", img("user-" + userId), "url", r.url("/web/user/" + userId)));
        if (self) {
            J.put(o, "mobile", J.s(u, "loginName"));
            J.put(o, "mail", J.s(u, "mail"));
            J.put(o, "isSetPwd", flag(!J.s(u, "pwd").isEmpty()));
            J.put(o, "isSetInterest", flag(u.has("interestModel")));
        }
        return o;
    }

    private boolean hasAlbum(String userId) {
        for (JsonObject a : st.albums.values()) {
            if (userId.equals(J.s(a, "userId"))) {
                return true;
            }
        }
        return false;
    }

    List<JsonObject> users(List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            out.add(user(id));
        }
        return out;
    }

    // ------------------------------------------------------------ contents

    static String forwordType(JsonObject c) {
        switch (J.s(c, "type")) {
            case "live":
                return "2";
            case "article":
                return "3";
            default:
                return "1";
        }
    }

    List<JsonObject> videos(String id, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        if ("article".equals(J.s(c, "type"))) {
            return out;
        }
        String[][] q = {{"hd", "720p"}, {"sd", "480p"}};
        for (String[] x : q) {
            out.add(J.obj("videoId", id + "-" + x[0], "url", r.url("/media/video/" + id + "-" + x[0] + ".mp4"), "name", J.s(c, "name"),
                    "desc", x[1], "format", "mp4", "tag", x[0], "fileSize", String.valueOf(MediaApi.videoBytes(id + "-" + x[0]).length), "duration", J.s(c, "duration", "60")));
        }
        return out;
    }

    JsonObject cont(JsonObject c) {
        String id = J.s(c, "contId");
        String type = J.s(c, "type");
        List<JsonObject> tagList = new ArrayList<>();
        for (String t : J.strs(c, "tagIds")) {
            if (st.tags.containsKey(t)) {
                tagList.add(J.obj("tagId", t, "name", J.s(st.tags.get(t), "name")));
            }
        }
        JsonObject o = J.obj("contId", id, "name", J.s(c, "name"), "summary", J.s(c, "summary"), "pic", img("cont-" + id),
                "duration", J.s(c, "duration"), "pubTime", J.s(c, "pubTime"), "praiseTimes", J.s(c, "praiseTimes", "0"),
                "commentTimes", String.valueOf(commentCount("p" + id)), "isFavorited", flag(has(st.favorites, id)),
                "aspectRatio", J.s(c, "aspectRatio", "16:9"), "forwordType", forwordType(c),
                "link", "article".equals(type) ? r.url("/web/cont/" + id) : "", "linkType", "0", "isVr", "0", "isDownload", flag(!"live".equals(type)),
                "videoType", "live".equals(type) ? "2" : "1", "liveStatus", J.s(c, "liveStatus"),
                "isAppoint", flag(has(st.appoints, id)), "pv", J.s(c, "pv", "0"), "ranking", J.s(c, "ranking", "0"),
                "status", "1", "isPublished", "1", "cornerLabel", "", "cornerLabelDesc", J.s(c, "cornerLabelDesc"),
                "sharePic", img("cont-" + id), "shareUrl", r.url("/web/share/" + id), "postId", "p" + id,
                "userInfo", user(J.s(c, "userId")), "geo", J.obj("showName", cityName(J.s(c, "cityCode"))),
                "tags", tagList, "videos", videos(id, c));
        if (!tagList.isEmpty()) {
            J.put(o, "tagInfo", tag(st.tags.get(J.strs(c, "tagIds").get(0)), false));
        }
        if (J.b(c, "banner")) {
            // the short clip the home head plays over a headline's picture
            J.put(o, "coverVideo", r.url("/media/video/cover-" + id + ".mp4"));
        }
        String albumId = J.s(c, "albumId");
        if (st.albums.containsKey(albumId)) {
            J.put(o, "albumInfo", J.obj("albumId", albumId, "name", J.s(st.albums.get(albumId), "name"), "contNums", String.valueOf(albumConts(albumId).size())));
        }
        return o;
    }

    List<JsonObject> conts(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : items) {
            out.add(cont(c));
        }
        return out;
    }

    List<JsonObject> albumConts(String albumId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.conts.values()) {
            if (albumId.equals(J.s(c, "albumId"))) {
                out.add(c);
            }
        }
        return out;
    }

    JsonObject news(JsonObject c) {
        String id = J.s(c, "contId");
        return J.obj("newsId", id, "name", J.s(c, "name"), "pubTime", J.s(c, "pubTime"), "pic", img("cont-" + id),
                "link", r.url("/web/cont/" + id), "authorName", J.s(st.users.get(J.s(c, "userId")), "nickname"),
                "cornerLabel", "", "cornerLabelDesc", "", "pv", J.s(c, "pv", "0"), "geo", cityName(J.s(c, "cityCode")),
                "cardType", "0", "praiseTimes", J.s(c, "praiseTimes", "0"), "shareUrl", r.url("/web/share/" + id),
                "sharePic", img("cont-" + id), "summary", J.s(c, "summary"));
    }

    String cityName(String code) {
        JsonObject c = st.cities.get(code);
        return c == null ? "" : J.s(c, "name");
    }

    JsonObject city(JsonObject c, String selected) {
        return J.obj("channelCode", J.s(c, "channelCode"), "name", J.s(c, "name"), "aliasName", J.s(c, "aliasName"),
                "nameSpell", J.s(c, "nameSpell"), "selected", flag(J.s(c, "channelCode").equals(selected)));
    }

    JsonObject tag(JsonObject t, boolean withConts) {
        String id = J.s(t, "tagId");
        JsonObject o = J.obj("tagId", id, "name", J.s(t, "name"), "isFavorited", flag(has(st.tagLikes, id)),
                "backgroundImg", img("tag-" + id), "sharePic", img("tag-" + id), "shareUrl", r.url("/web/tag/" + id));
        if (withConts) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.conts.values()) {
                if (J.strs(c, "tagIds").contains(id) && list.size() < 3) {
                    list.add(cont(c));
                }
            }
            J.put(o, "contList", list);
        }
        return o;
    }

    JsonObject category(JsonObject c) {
        return J.obj("categoryId", J.s(c, "categoryId"), "name", J.s(c, "name"), "color", J.s(c, "color"), "isSort", "1".equals(J.s(c, "isFixed")) ? "0" : "1",
                "isFixed", J.s(c, "isFixed", "0"), "channelCode", J.s(c, "channelCode"), "adId", "");
    }

    // ------------------------------------------------------------ posts and comments

    int commentCount(String postId) {
        int n = 0;
        for (JsonObject cm : st.comments.values()) {
            if (postId.equals(J.s(cm, "postId")) && !J.b(cm, "removed")) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> replies(String commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : st.comments.values()) {
            if (commentId.equals(J.s(cm, "parentId")) && !J.b(cm, "removed")) {
                out.add(cm);
            }
        }
        return out;
    }

    JsonObject comment(JsonObject cm, boolean withChildren) {
        String id = J.s(cm, "commentId");
        List<JsonObject> rs = replies(id);
        JsonObject o = J.obj("commentId", id, "parentId", J.s(cm, "parentId"), "content", J.s(cm, "content"),
                "pubTime", J.s(cm, "pubTime"), "topTimes", J.s(cm, "topTimes", "0"), "replyTimes", String.valueOf(rs.size()),
                "type", J.s(cm, "parentId").isEmpty() ? "1" : "2", "status", "1", "postId", J.s(cm, "postId"), "atId", J.s(cm, "atId"),
                "isPraise", praised("comment:" + id), "userInfo", user(J.s(cm, "userId")),
                "moreReplyUrl", r.url("/clt/jsp/v4/getComments.jsp?postId=" + J.s(cm, "postId") + "&parentId=" + id));
        if (!J.s(cm, "imageUrl").isEmpty()) {
            J.put(o, "extra", J.s(cm, "imageUrl"));
        }
        JsonObject at = st.comments.get(J.s(cm, "atId"));
        if (at != null) {
            J.put(o, "atUser", user(J.s(at, "userId")));
            J.put(o, "replyedContent", J.s(at, "content"));
        }
        if (withChildren) {
            List<JsonObject> kids = new ArrayList<>();
            for (JsonObject x : rs.subList(0, Math.min(2, rs.size()))) {
                kids.add(comment(x, false));
            }
            J.put(o, "childList", kids);
        }
        JsonObject post = st.posts.get(J.s(cm, "postId"));
        if (post != null) {
            String obj = J.s(post, "objectId");
            if (st.conts.containsKey(obj)) {
                J.put(o, "contInfo", cont(st.conts.get(obj)));
                J.put(o, "ctype", "1");
            } else if (st.ugc.containsKey(obj)) {
                J.put(o, "videoInfo", paike(st.ugc.get(obj)));
                J.put(o, "ctype", "3");
            } else {
                J.put(o, "postInfo", post(post, false));
                J.put(o, "ctype", "4");
            }
        }
        return o;
    }

    JsonObject post(JsonObject p, boolean withComments) {
        String id = J.s(p, "postId");
        JsonObject o = J.obj("postId", id, "name", J.s(p, "name"), "postHtml", r.url("/web/post/" + id), "pubTime", J.s(p, "pubTime"),
                "commentTimes", String.valueOf(commentCount(id)), "isfavorited", flag(has(st.postLikes, id)), "status", "1",
                "sharePic", img("post-" + id), "shareUrl", r.url("/web/post/" + id),
                "moreCommentUrl", r.url("/clt/jsp/v4/getComments.jsp?postId=" + id), "userInfo", user(J.s(p, "userId")));
        JsonObject com = st.communities.get(J.s(p, "communityId"));
        if (com != null) {
            J.put(o, "communityInfo", community(com));
        }
        if (withComments) {
            // The first comments of the thread, newest first as getComments.jsp lists them; moreCommentUrl goes on after them.
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject cm : st.comments.values()) {
                if (id.equals(J.s(cm, "postId")) && J.s(cm, "parentId").isEmpty() && !J.b(cm, "removed")) {
                    all.add(cm);
                }
            }
            all.sort(CommentApi.NEWEST);
            List<JsonObject> kids = new ArrayList<>();
            for (JsonObject cm : all.subList(0, Math.min(3, all.size()))) {
                kids.add(comment(cm, false));
            }
            J.put(o, "childList", kids);
            J.put(o, "moreCommentUrl", all.size() > kids.size() ? r.url("/clt/jsp/v4/getComments.jsp?postId=" + id + "&start=" + kids.size()) : "");
        }
        return o;
    }

    JsonObject community(JsonObject c) {
        String id = J.s(c, "communityId");
        return J.obj("communityId", id, "name", J.s(c, "name"), "desc", J.s(c, "desc"), "isOpenPost", J.s(c, "isOpenPost", "1"),
                "logoImg", img("community-" + id), "backgroundImg", img("community-bg-" + id),
                "newPostHtml", r.url("/web/community/" + id + "?sort=new"), "hotPostHtml", r.url("/web/community/" + id + "?sort=hot"),
                "isFollow", flag(has(st.attends, id)));
    }

    // ------------------------------------------------------------ user videos, campaigns, messages

    JsonObject activity(JsonObject a) {
        String id = J.s(a, "activityId");
        int n = 0;
        for (JsonObject v : st.ugc.values()) {
            if (id.equals(J.s(v, "activityId")) && "3".equals(J.s(v, "status"))) {
                n++;
            }
        }
        return J.obj("activityId", id, "name", J.s(a, "name"), "summary", J.s(a, "summary"), "link", r.url("/web/activity/" + id),
                "runStatus", J.s(a, "runStatus"), "uploadDesc", J.s(a, "uploadDesc"), "rewardDesc", J.s(a, "rewardDesc"),
                "rewardRatio", J.s(a, "rewardRatio"), "postId", "a" + id, "beginTime", J.s(a, "beginTime"), "endTime", J.s(a, "endTime"),
                "closeTime", J.s(a, "closeTime"), "postHtml", r.url("/web/post/a" + id), "backgroundImg", img("activity-" + id),
                "shareUrl", r.url("/web/activity/" + id), "sharePic", img("activity-" + id), "awardRuleDesc", J.s(a, "rewardDesc"),
                "geo", J.obj("showName", cityName(J.s(a, "channelCode"))), "pv", String.valueOf(100 + n * 37),
                "channelCode", J.s(a, "channelCode"), "allAwardMoney", J.s(a, "allAwardMoney"), "awardStrategy", J.s(a, "awardStrategy"),
                "videoNums", String.valueOf(n));
    }

    JsonObject paike(JsonObject v) {
        String id = J.s(v, "videoId");
        List<JsonObject> files = new ArrayList<>();
        for (JsonObject f : J.objs(v.get("videoFiles"))) {
            JsonObject up = st.uploads.get(J.s(f, "filePath"));
            JsonObject x = f.deepCopy();
            x.addProperty("status", up == null ? "0" : "1");
            x.addProperty("url", up == null ? "" : r.url("/oss/" + J.s(f, "bucket") + "/" + J.s(f, "filePath")));
            files.add(x);
        }
        String url = J.s(v, "objectKey").isEmpty() ? r.url("/media/video/ugc-" + id + ".mp4") : r.url("/oss/" + J.s(v, "bucket") + "/" + J.s(v, "objectKey"));
        JsonObject o = J.obj("videoId", id, "name", J.s(v, "name"), "summary", J.s(v, "summary"), "url", url,
                "pic", J.s(v, "imageUrl").isEmpty() ? img("ugc-" + id) : r.url(J.s(v, "imageUrl")), "fileSize", J.s(v, "fileSize", "4096"),
                "duration", J.s(v, "duration", "30"), "width", "1280", "height", "720", "format", J.s(v, "format", "mp4"),
                "status", J.s(v, "status", "0"), "aspectRatio", J.s(v, "aspectRatio", "16:9"), "createTime", J.s(v, "createTime", J.s(v, "pubTime")),
                "updateTime", J.s(v, "updateTime", J.s(v, "pubTime")), "gps", J.s(v, "gps"), "mobile", J.s(v, "mobile"),
                "sourceType", J.s(v, "sourceType", "1"), "eventLocation", J.s(v, "eventLocation"), "eventTime", J.s(v, "eventTime"),
                "isSole", J.s(v, "isSole", "0"), "praiseTimes", J.s(v, "praiseTimes", "0"), "award", J.s(v, "award", "0"),
                "postId", "p" + id, "postHtml", r.url("/web/post/p" + id), "commentTimes", String.valueOf(commentCount("p" + id)), "shareUrl", r.url("/web/ugc/" + id),
                "sharePic", img("ugc-" + id), "bucket", J.s(v, "bucket"), "uploadEndPoint", J.s(v, "bucket").isEmpty() ? "" : r.url("/oss"),
                "filePath", J.s(v, "objectKey"), "videoFileId", J.s(v, "videoFileId"), "videoFiles", files,
                "userInfo", user(J.s(v, "userId")), "geo", J.obj("showName", cityName(J.s(v, "cityCode"))),
                "isPraise", praised("ugc:" + id), "downloadInfo", J.s(v, "downloadInfo"), "message", J.s(v, "message"));
        JsonObject a = st.activities.get(J.s(v, "activityId"));
        if (a != null) {
            J.put(o, "activityInfo", activity(a));
        }
        JsonObject city = st.cities.get(J.s(v, "cityCode"));
        if (city != null) {
            J.put(o, "localChannelInfo", city(city, ""));
        }
        if ("3".equals(J.s(v, "status"))) {
            J.put(o, "pubCont", ugcCont(v));
        }
        return o;
    }

    /** A published user video as a list item: it opens the user-video page (forwordType "10"). */
    JsonObject ugcCont(JsonObject v) {
        String id = J.s(v, "videoId");
        return J.obj("contId", id, "name", J.s(v, "name"), "summary", J.s(v, "summary"), "pic", img("ugc-" + id),
                "duration", J.s(v, "duration", "30"), "pubTime", J.s(v, "pubTime"), "praiseTimes", J.s(v, "praiseTimes", "0"),
                "commentTimes", String.valueOf(commentCount("p" + id)), "aspectRatio", J.s(v, "aspectRatio", "16:9"), "forwordType", "10",
                "linkType", "0", "videoType", "3", "pv", J.s(v, "pv", "0"), "award", J.s(v, "award", "0"), "status", "1", "isPublished", "1",
                "postId", "p" + id, "shareUrl", r.url("/web/ugc/" + id), "sharePic", img("ugc-" + id), "userInfo", user(J.s(v, "userId")),
                "geo", J.obj("showName", cityName(J.s(v, "cityCode"))),
                "videos", List.of(J.obj("videoId", id, "url", r.url("/media/video/ugc-" + id + ".mp4"), "format", "mp4", "tag", "hd",
                        "duration", J.s(v, "duration", "30"), "fileSize", "4096", "name", J.s(v, "name"), "desc", "720p")));
    }

    JsonObject msg(JsonObject m) {
        String id = J.s(m, "id");
        return J.obj("id", id, "cid", J.s(m, "cid"), "title", J.s(m, "title"), "summary", J.s(m, "summary"), "detail", J.s(m, "summary"),
                "pubTime", J.s(m, "pubTime"), "link", J.s(m, "link"), "linkType", J.s(m, "linkType", "0"), "outOpen", "0",
                "images", List.of(J.obj("url", img("msg-" + id), "width", "320", "height", "180")));
    }
}
