package com.mobile.videonews.li.video.pages.paike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mobile.videonews.li.video.ads.UploadVideoCache;
import com.mobile.videonews.li.video.net.http.protocol.paike.PaikeVideoListProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order in which the upload service takes the user's unfinished videos (UploadVideoCache.getNextUploadVideo). */
@RunWith(RobolectricTestRunner.class)
public class PaikeUploadQueueTest {

    /** A list as myVideoList answers it, with the local upload states the screens keep. */
    static PaikeVideoListProtocol list(String videos) {
        PaikeVideoListProtocol p = new Gson().fromJson("{\"videoList\":[" + videos + "]}", PaikeVideoListProtocol.class);
        p.invalidate();
        UploadVideoCache.getInstance().setListProtocol(p);
        return p;
    }

    static String video(String id, String status, int state) {
        return "{\"videoId\":\"" + id + "\",\"status\":\"" + status + "\",\"sourceType\":\"1\",\"state\":" + state + "}";
    }

    static String story(String id, String files) {
        return "{\"videoId\":\"" + id + "\",\"status\":\"1\",\"sourceType\":\"0\",\"videoFiles\":[" + files + "]}";
    }

    static String file(String id, String status, int state) {
        return "{\"id\":\"" + id + "\",\"status\":\"" + status + "\",\"state\":" + state + "}";
    }

    @Test
    public void waitingVideosGoInListOrderOneAtATime() {
        UploadVideoCache cache = UploadVideoCache.getInstance();
        // the first waiting (state 2) unfinished video goes first; finished (status 1) and failed (4) ones are skipped
        list(video("a", "1", 2) + "," + video("b", "0", 4) + "," + video("c", "0", 2) + "," + video("d", "0", 2));
        assertEquals("c", cache.getNextUploadVideo().getVideoId());
        // nothing new starts while one is uploading (1) or paused (12), wherever it stands in the list
        list(video("c", "0", 2) + "," + video("d", "0", 1));
        assertNull(cache.getNextUploadVideo());
        list(video("c", "0", 12) + "," + video("d", "0", 2));
        assertNull(cache.getNextUploadVideo());
        // a reporter's story is taken for its first waiting clip, also when an earlier plain video waits later in the list
        list(story("s", file("f1", "1", 3) + "," + file("f2", "0", 2)) + "," + video("e", "0", 2));
        assertEquals("s", cache.getNextUploadVideo().getVideoId());
        list(story("s", file("f1", "0", 1) + "," + file("f2", "0", 2)) + "," + video("e", "0", 2));
        assertNull(cache.getNextUploadVideo());
    }

    @Test
    public void onlyWaitingVideosAreOfferedToTheService() {
        UploadVideoCache cache = UploadVideoCache.getInstance();
        PaikeVideoListProtocol p = list(video("a", "0", 2) + "," + video("b", "0", 1) + "," + video("c", "0", 12) + ","
                + video("d", "0", 4) + "," + video("e", "1", 2) + "," + story("s", file("f1", "0", 12)));
        assertTrue(cache.tryAddUpload(p.getVideoList().get(0)));
        for (int i = 1; i < 6; i++) {
            assertFalse(p.getVideoList().get(i).getVideoId(), cache.tryAddUpload(p.getVideoList().get(i)));
        }
    }

    /** Merging a fetched list keeps each video's own local state: an uploaded video listed ahead of a waiting one takes none of it. */
    @Test
    public void aFetchedListKeepsEachVideosOwnLocalState() {
        PaikeVideoListProtocol p = new Gson().fromJson("{\"videoList\":[" + video("a", "1", 3) + "," + video("b", "0", 12) + "]}",
                PaikeVideoListProtocol.class);
        p.invalidate();
        p.getVideoList().get(1).setNativePath("/sdcard/b.mp4");
        UploadVideoCache.getInstance().mergeWithCache(p);
        assertEquals(3, p.getVideoList().get(0).getState());
        assertTrue(p.getVideoList().get(0).getNativePath().isEmpty());
        assertEquals(12, p.getVideoList().get(1).getState());
        assertEquals("/sdcard/b.mp4", p.getVideoList().get(1).getNativePath());
    }
}
