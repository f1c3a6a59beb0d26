package com.mobile.videonews.li.video.ads;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.unreadmsgmark.UnReadMsgMarkProtocol;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

/**
 * The red-dot marks of the logged-in user (messages, replies, feedback, favourites, own videos,
 * earnings, editor tasks, subscription updates) from the server's getMsgMark, plus the count of new
 * downloads. Each mark is a count as a string, "0" when nothing is new. After every change the sum is
 * posted on RxBus as "MY_PAGE_TIP_MARK" (a String), and a fetch also posts the subscription mark as
 * "SUB_CLOUMN_HAS_NEW_MARK".
 */
public class UnReadMsgManager {

    private static final String KEY_LAST_TIME = "UNREAD_MSG_LAST_TIME";

    private static UnReadMsgManager instance;

    private String sysMsgMark = "0";
    private String atMeMark = "0";
    private String suggestMark = "0";
    private String postFavoritesMark = "0";
    private String tagFavoritesMark = "0";
    private String paikeVideoMark = "0";
    private String paikeCashMark = "0";
    private String biankePitchMark = "0";
    private String biankePitchMissMark = "0";
    private String contOrderMark = "0";

    /** The count behind the my-page tab dot; cleared when that tab is opened. */
    private int unreadCount = 0;
    /** New downloads not yet looked at. */
    private int downloadCount = 0;

    public static synchronized UnReadMsgManager getInstance() {
        if (instance == null) {
            instance = new UnReadMsgManager();
        }
        return instance;
    }

    private UnReadMsgManager() {
    }

    /**
     * Fetches the marks for the logged-in user; logged out, every mark goes back to "0".
     */
    public void requestUnreadMarks() {
        if (!MelsaNorApplication.getInstance().isLogin()) {
            clearMarks();
            onMarksChanged(true);
            return;
        }
        String lastTime = String.valueOf(SharedHelper2.getInstance().getInt(KEY_LAST_TIME, 0));
        ApiRequests.getMsgMark(lastTime, new DataCallback<UnReadMsgMarkProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UnReadMsgMarkProtocol protocol) {
                if (protocol == null) {
                    return;
                }
                sysMsgMark = mark(protocol.getSysMsgMark());
                atMeMark = mark(protocol.getAtMeMark());
                suggestMark = mark(protocol.getSuggestMark());
                postFavoritesMark = mark(protocol.getPostFavoritesMark());
                tagFavoritesMark = mark(protocol.getTagFavoritesMark());
                paikeVideoMark = mark(protocol.getPaikeVideoMark());
                paikeCashMark = mark(protocol.getPaikeCashMark());
                biankePitchMark = mark(protocol.getBiankePitchMark());
                biankePitchMissMark = mark(protocol.getBiankePitchMissMark());
                contOrderMark = mark(protocol.getContOrderMark());
                onMarksChanged(true);
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /** The system messages were read now: later fetches count only newer ones. */
    public void saveLastReadTime() {
        SharedHelper2.getInstance().putInt(KEY_LAST_TIME, (int) (System.currentTimeMillis() / 1000));
        setSysMsgMark("0");
    }

    private void clearMarks() {
        sysMsgMark = "0";
        atMeMark = "0";
        suggestMark = "0";
        postFavoritesMark = "0";
        tagFavoritesMark = "0";
        paikeVideoMark = "0";
        paikeCashMark = "0";
        biankePitchMark = "0";
        biankePitchMissMark = "0";
        contOrderMark = "0";
    }

    private static String mark(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private static int count(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void onMarksChanged(boolean fetched) {
        unreadCount = sumUnreadCount();
        RxBus.get().post("MY_PAGE_TIP_MARK", String.valueOf(unreadCount));
        if (fetched) {
            RxBus.get().post("SUB_CLOUMN_HAS_NEW_MARK", String.valueOf(count(contOrderMark)));
        }
    }

    /** The sum of the marks shown on the my page. */
    public int sumUnreadCount() {
        return count(sysMsgMark) + count(atMeMark) + count(suggestMark) + count(postFavoritesMark)
                + count(tagFavoritesMark) + count(paikeVideoMark) + count(paikeCashMark)
                + count(biankePitchMark) + count(biankePitchMissMark);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    /** The download mark: above 0 while new downloads wait to be looked at. */
    public int getMode() {
        return downloadCount;
    }

    public String getSysMsgMark() {
        return sysMsgMark;
    }

    public void setSysMsgMark(String mark) {
        sysMsgMark = mark(mark);
        onMarksChanged(false);
    }

    public String getAtMeMark() {
        return atMeMark;
    }

    public void setAtMeMark(String mark) {
        atMeMark = mark(mark);
        onMarksChanged(false);
    }

    public String getSuggestMark() {
        return suggestMark;
    }

    public void setSuggestMark(String mark) {
        suggestMark = mark(mark);
        onMarksChanged(false);
    }

    public String getPostFavoritesMark() {
        return postFavoritesMark;
    }

    public void setPostFavoritesMark(String mark) {
        postFavoritesMark = mark(mark);
        onMarksChanged(false);
    }

    public String getTagFavoritesMark() {
        return tagFavoritesMark;
    }

    public void setTagFavoritesMark(String mark) {
        tagFavoritesMark = mark(mark);
        onMarksChanged(false);
    }

    public String getPaikeVideoMark() {
        return paikeVideoMark;
    }

    public void setPaikeVideoMark(String mark) {
        paikeVideoMark = mark(mark);
        onMarksChanged(false);
    }

    public String getPaikeCashMark() {
        return paikeCashMark;
    }

    public void setPaikeCashMark(String mark) {
        paikeCashMark = mark(mark);
        onMarksChanged(false);
    }

    public String getBiankePitchMark() {
        return biankePitchMark;
    }

    public String getBiankePitchMissMark() {
        return biankePitchMissMark;
    }

    public void setBiankePitchMissMark(String mark) {
        biankePitchMissMark = mark(mark);
        onMarksChanged(false);
    }

    public String getContOrderMark() {
        return contOrderMark;
    }
}
