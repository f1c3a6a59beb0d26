// Part of the stand-in for the app's content server (see StubServer): user videos and campaigns. Creating a video
// hands out an upload key under /oss; the uploaded file is checked on upload-complete and kept under its user; a
// submitted video is published at once (the stand-in's review accepts everything) and enters its campaign. Also the
// user-video lists and detail, ranks, earnings and withdrawals.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

final class PaikeApi {
    private PaikeApi() {
    }

    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject c) -> J.s(c, "pubTime", J.s(c, "createTime"))).reversed();
    static final Comparator<JsonObject> PRAISED = Comparator.comparingInt((JsonObject c) -> -J.i(c, "praiseTimes", 0));

    static List<JsonObject> published(Req r, java.util.function.Predicate<JsonObject> f, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : r.store.ugc.values()) {
            if ("3".equals(J.s(v, "status")) && f.test(v)) {
                out.add(v);
            }
        }
        out.sort(order);
        return out;
    }

    static JsonObject own(Req r) {
        String me = J.s(r.me(), "userId");
        JsonObject v = r.store.ugc.get(r.need("videoId"));
        if (v == null || !me.equals(J.s(v, "userId"))) {
            throw new Refusal(Refusal.NOT_FOUND, "This video is not available");
        }
        return v;
    }

    private static JsonObject addFile(Req r, JsonObject v, String format) {
        String fileId = r.store.newId();
        String key = "ugc/" + J.s(v, "userId") + "/" + J.s(v, "videoId") + "/" + fileId + "." + (format.isEmpty() ? "mp4" : format);
        JsonObject f = J.obj("id", fileId, "filePath", key, "bucket", "ugc-video", "uploadEndPoint", r.url("/oss"), "format", format,
                "paikeVideoId", J.s(v, "videoId"), "aspectRatio", J.s(v, "aspectRatio"), "createTime", Store.now(), "sourceType", "0");
        if (!v.has("videoFiles")) {
            v.add("videoFiles", new com.google.gson.JsonArray());
        }
        v.getAsJsonArray("videoFiles").add(f);
        v.addProperty("videoFileId", fileId);
        v.addProperty("objectKey", key);
        v.addProperty("bucket", "ugc-video");
        return f;
    }

    private static List<JsonObject> views(Req r, List<JsonObject> list) {
        Views v = new Views(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list) {
            out.add(v.paike(x));
        }
        return out;
    }

    private static List<JsonObject> conts(Req r, List<JsonObject> list) {
        Views v = new Views(r);
        List<JsonObject> out = new ArrayList<>();
        int rank = 1;
        for (JsonObject x : list) {
            JsonObject c = v.ugcCont(x);
            c.addProperty("ranking", String.valueOf(rank++));
            out.add(c);
        }
        return out;
    }

    static void register(StubServer s) {
        s.on("/clt/v4/signPaikeAgreement.msp", r -> {
            Store.of(r.store.agreements, J.s(r.me(), "userId")).add("paike");
            return new JsonObject();
        });
        s.on("/clt/v4/createPaikeVideo.msp", r -> {
            String me = J.s(r.me(), "userId");
            JsonObject v;
            if (!r.p("videoId").isEmpty()) {
                v = own(r);
            } else {
                String act = r.p("activityId");
                if (!act.isEmpty() && (!r.store.activities.containsKey(act) || !CampaignApi.running(r.store.activities.get(act)))) {
                    throw new Refusal(Refusal.BAD_REQUEST, "This campaign is closed");
                }
                // The kind of video, as the app reads it: "2" for a campaign, "3" for a local channel, "0" for a
                // reporter's (user level above 0) news story of several clips, "1" for anyone else's single video.
                String city = r.store.cities.containsKey(r.p("channelCode")) ? r.p("channelCode") : "";
                String kind = !act.isEmpty() ? "2" : !city.isEmpty() ? "3" : "0".equals(J.s(r.me(), "level", "0")) ? "1" : "0";
                v = J.obj("videoId", r.store.newId(), "userId", me, "status", "0", "sourceType", kind, "createTime", Store.now(),
                        "activityId", act, "gps", r.p("gps"), "aspectRatio", "1".equals(r.p("aspectRatio")) ? "9:16" : "16:9",
                        "cityCode", city, "format", r.p("format"));
                r.store.ugc.put(J.s(v, "videoId"), v);
                r.store.posts.put("p" + J.s(v, "videoId"), J.obj("postId", "p" + J.s(v, "videoId"), "name", "", "userId", me,
                        "pubTime", Store.now(), "objectId", J.s(v, "videoId"), "thread", true));
            }
            addFile(r, v, r.p("format"));
            r.store.log("video " + J.s(v, "videoId") + " upload key " + J.s(v, "objectKey"));
            return J.obj("paikeVideo", new Views(r).paike(v));
        });
        s.on("/clt/v4/uploadComplete.msp", r -> {
            JsonObject v = own(r);
            String fileId = r.p("videoFileId");
            for (JsonObject f : J.objs(v.get("videoFiles"))) {
                if (fileId.isEmpty() || fileId.equals(J.s(f, "id"))) {
                    JsonObject up = r.store.uploads.get(J.s(f, "filePath"));
                    if (up == null && !fileId.isEmpty()) {
                        throw new Refusal(Refusal.BAD_REQUEST, "The file has not arrived yet");
                    }
                    if (up != null) {
                        up.addProperty("userId", J.s(v, "userId"));
                        up.addProperty("videoId", J.s(v, "videoId"));
                        v.addProperty("fileSize", J.s(up, "size"));
                    }
                }
            }
            if ("0".equals(J.s(v, "status"))) {
                v.addProperty("status", "1");
            }
            v.addProperty("updateTime", Store.now());
            return J.obj("paikeVideo", new Views(r).paike(v));
        });
        s.on("/clt/v4/commitPaikeVideo.msp", r -> {
            JsonObject v = own(r);
            for (String k : new String[]{"name", "summary", "mobile", "eventLocation", "eventTime", "downloadInfo", "isSole", "intervieweeInfo",
                    "hasIntervieweeInfo", "address", "placeName", "loc"}) {
                if (r.params.containsKey(k)) {
                    v.addProperty(k, r.p(k));
                }
            }
            if (!r.p("imageUrl").isEmpty()) {
                v.addProperty("imageUrl", r.ids("imageUrl").get(0).startsWith("http") ? r.ids("imageUrl").get(0) : "/oss/ugc-image/" + r.ids("imageUrl").get(0));
            }
            if (!r.p("activityId").isEmpty()) {
                v.addProperty("activityId", r.p("activityId"));
            }
            if (v.has("videoFiles")) {
                List<String> del = r.ids("delVideoFileIds");
                v.getAsJsonArray("videoFiles").asList().removeIf(f -> del.contains(J.s(f.getAsJsonObject(), "id")));
            }
            if ("1".equals(r.p("commitType"))) {
                if (J.s(v, "name").isEmpty()) {
                    throw new Refusal(Refusal.BAD_REQUEST, "Give the video a title");
                }
                boolean arrived = J.objs(v.get("videoFiles")).stream().anyMatch(f -> r.store.uploads.containsKey(J.s(f, "filePath")));
                if (!arrived) {
                    throw new Refusal(Refusal.BAD_REQUEST, "Upload the video first");
                }
                v.addProperty("status", "3");
                v.addProperty("pubTime", Store.now());
                r.store.log("video " + J.s(v, "videoId") + " published by " + J.s(v, "userId") + " campaign=" + J.s(v, "activityId"));
            } else if ("0".equals(J.s(v, "status")) || "3".equals(J.s(v, "status"))) {
                v.addProperty("status", "1");
            }
            v.addProperty("updateTime", Store.now());
            return J.obj("paikeVideo", new Views(r).paike(v));
        });
        s.on("/clt/v4/deletePaikeVideo.msp", r -> {
            r.store.ugc.remove(J.s(own(r), "videoId"));
            return new JsonObject();
        });
        s.on("/clt/v4/myPaikeVideoInfo.msp", r -> J.obj("paikeVideo", new Views(r).paike(own(r))));
        s.on("/clt/jsp/v4/myVideoList.jsp", r -> {
            JsonObject me = r.me();
            String id = J.s(me, "userId");
            String act = r.p("activityId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject v : r.store.ugc.values()) {
                if (id.equals(J.s(v, "userId")) && (act.isEmpty() || act.equals(J.s(v, "activityId")))) {
                    mine.add(v);
                }
            }
            mine.sort(Comparator.comparing((JsonObject v) -> J.s(v, "updateTime", J.s(v, "pubTime"))).reversed());
            JsonObject out = J.obj("isPgc", "2".equals(J.s(me, "level")) ? "1" : "0", "localUgcUploadDesc", "Videos you film nearby",
                    "configInfo", J.obj("cashRuleBg", r.url("/media/img/cash-rule.png"), "uploadRuleBg", r.url("/media/img/upload-rule.png")),
                    "paikeMsg", paikeMsg(r, id));
            List<JsonObject> page = r.page(mine, out);
            J.put(out, "videoList", views(r, page));
            J.put(out, "contList", conts(r, published(r, v -> id.equals(J.s(v, "userId")), NEWEST)));
            return out;
        });
        s.on("/clt/jsp/v4/myContList.jsp", r -> {
            String id = J.s(r.me(), "userId");
            JsonObject out = new JsonObject();
            J.put(out, "contList", conts(r, r.page(published(r, v -> id.equals(J.s(v, "userId")), NEWEST), out)));
            return out;
        });
        s.on("/clt/jsp/v4/paikeMsg.jsp", r -> J.obj("paikeMsg", paikeMsg(r, J.s(r.me(), "userId"))));
        s.on("/clt/jsp/v4/ugcContent.jsp", PaikeApi::ugcDetail);
        s.on("/clt/jsp/v4/getPaikeContList.jsp", r -> {
            String city = r.p("channelCode");
            List<JsonObject> list = published(r, v -> city.isEmpty() || city.equals(J.s(v, "cityCode")), NEWEST);
            Views vw = new Views(r);
            List<JsonObject> acts = new ArrayList<>();
            for (JsonObject a : r.store.activities.values()) {
                if (CampaignApi.running(a)) {
                    acts.add(vw.activity(a));
                }
            }
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject m : r.store.messages.values()) {
                if ("sys".equals(J.s(m, "kind"))) {
                    notices.add(vw.msg(m));
                }
            }
            String me = r.viewerId();
            JsonObject out = J.obj("activityList", acts, "activityBannerName", "Campaigns", "storyList", conts(r, first(published(r, v -> true, PRAISED), 1)),
                    "insertStoryIdx", "2", "noticeList", notices,
                    "myHotContList", conts(r, published(r, v -> me.equals(J.s(v, "userId")), PRAISED)),
                    "awardRankList", conts(r, published(r, v -> Double.parseDouble(J.s(v, "award", "0")) > 0, PRAISED)));
            J.put(out, "contList", conts(r, r.page(list, out)));
            return out;
        });
        s.on("/clt/jsp/v4/getPaikeFineVideos.jsp", r -> {
            List<JsonObject> vids = new ArrayList<>();
            Views vw = new Views(r);
            for (JsonObject v : published(r, v -> true, PRAISED)) {
                vids.add(J.obj("videoId", J.s(v, "videoId"), "title", J.s(v, "name"), "pic", vw.img("ugc-" + J.s(v, "videoId")), "duration", J.s(v, "duration"),
                        "aspectRatio", J.s(v, "aspectRatio", "16:9"), "nickname", J.s(r.store.users.get(J.s(v, "userId")), "nickname"), "award", J.s(v, "award", "0")));
            }
            return J.obj("configInfo", J.obj("h5Url", r.url("/web/page/how-become-paike"), "bannerUrl", r.url("/media/img/paike-banner.png"),
                    "sampleVideo", r.url("/media/video/sample.mp4"), "adId", "", "sampleVideoSize", "4096"), "videoList", vids);
        });
        CampaignApi.register(s);
    }

    static <T> List<T> first(List<T> list, int n) {
        return list.subList(0, Math.min(n, list.size()));
    }

    static JsonObject paikeMsg(Req r, String userId) {
        long drafts = r.store.ugc.values().stream().filter(v -> userId.equals(J.s(v, "userId")) && !"3".equals(J.s(v, "status"))).count();
        return drafts > 0 ? J.obj("msg", "You have " + drafts + " video(s) not yet published", "btnText", "Continue", "forwardType", "28")
                : J.obj("msg", "", "btnText", "", "forwardType", "");
    }

    private static JsonObject ugcDetail(Req r) {
        JsonObject v = r.store.ugc.get(r.need("videoId"));
        if (v == null || (!"3".equals(J.s(v, "status")) && !J.s(v, "userId").equals(r.viewerId()))) {
            throw new Refusal(Refusal.NOT_FOUND, "This video is not available");
        }
        String id = J.s(v, "videoId");
        J.inc(v, "pv", 1);
        UserApi.visit(r, id);
        Views vw = new Views(r);
        JsonObject c = vw.ugcCont(v);
        JsonObject content = J.obj("contId", id, "name", J.s(v, "name"), "summary", J.s(v, "summary"), "pubTime", J.s(v, "pubTime"),
                "aspectRatio", c.get("aspectRatio"), "postHtml", r.url("/web/post/p" + J.s(v, "videoId")), "praiseTimes", c.get("praiseTimes"),
                "pic", c.get("pic"), "postId", "p" + id, "sharePic", c.get("sharePic"), "shareUrl", c.get("shareUrl"),
                "isFavorited", Store.of(r.store.favorites, r.viewerId()).contains(id) ? "1" : "0", "isDownload", "1", "isVideoPlus", "0",
                "commentTimes", c.get("commentTimes"), "geo", c.get("geo"), "videos", c.get("videos"), "duration", J.s(v, "duration"),
                "userInfo", c.get("userInfo"), "isPraise", c.get("isPraise"));
        List<JsonObject> rel = published(r, x -> !id.equals(J.s(x, "videoId")), PRAISED);
        List<JsonObject> nexts = new ArrayList<>();
        for (JsonObject x : rel.subList(0, Math.min(3, rel.size()))) {
            JsonObject xc = vw.ugcCont(x);
            nexts.add(J.obj("contId", xc.get("contId"), "name", xc.get("name"), "pic", xc.get("pic"), "aspectRatio", xc.get("aspectRatio"),
                    "forwordType", "10", "fileSize", "4096", "itemTypeId", "3", "videos", xc.get("videos")));
        }
        return J.obj("content", content, "postInfo", vw.post(r.store.posts.get("p" + id), true), "relateConts", conts(r, rel), "nextInfos", nexts);
    }

    /** Distinct Mondays of the published videos' weeks, newest first, as rank cycles. */
    static List<JsonObject> cycles(Req r) {
        TreeSet<String> weeks = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject v : published(r, x -> true, NEWEST)) {
            java.time.LocalDate d = java.time.LocalDate.parse(J.s(v, "pubTime").substring(0, 10));
            weeks.add(d.minusDays(d.getDayOfWeek().getValue() - 1).toString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (String w : weeks) {
            out.add(J.obj("rankStart", w, "rankEnd", java.time.LocalDate.parse(w).plusDays(6).toString()));
        }
        return out;
    }
}
