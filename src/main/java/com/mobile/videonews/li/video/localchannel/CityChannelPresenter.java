/*
 * Fetches the local channel list for the city picker and reshapes it before handing it to the
 * caller's callback. requestFromHome cancels any earlier fetch and starts a new one. On success,
 * onChannelsLoaded builds the letter index from the raw list, prepends the hot channels and a
 * local entry, and appends a closing row. getIndexLetters returns the index that buildIndex built.
 * ChannelComparator ranks entries by a fixed list of priority spellings and otherwise by nameSpell
 * order.
 */
package com.mobile.videonews.li.video.localchannel;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelShowProtocal;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市页面逻辑类
 */
public class CityChannelPresenter extends ContentActionPresenter {

    /**
     * Kept so that a new fetch can cancel the previous one through initRefreshView.
     */
    private ProtocolRequest channelRequest;
    // 所有的字母数组
    private String[] indexLetters;

    public CityChannelPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    /**
     * Cancels the pending fetch first, so only the newest response reaches onChannelsLoaded;
     * errors pass only the message on to the callback.
     */
    public void requestFromHome(final DataProvider.DataCallback callback) {
        initRefreshView();
        channelRequest = ApiRequests.getLocalChannels(new DataCallback<LocalChannelShowProtocal>() {
            @Override
            public void onSuccess(LocalChannelShowProtocal localChannelShowProtocal) {
                onChannelsLoaded(localChannelShowProtocal, callback);
            }

            @Override
            public void onError(String code, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    public void initRefreshView() {
        if (channelRequest != null) {
            channelRequest.cancel();
            channelRequest = null;
        }
    }

    private void onChannelsLoaded(LocalChannelShowProtocal localChannelShowProtocal, DataProvider.DataCallback callback) {
        // With a null callback nothing is changed, not even the letter index.
        if (callback != null) {
            // The index is built before any rows are inserted, so it covers only the server's
            // channel list plus the leading "#", not the hot, local or closing rows.
            buildIndex(localChannelShowProtocal.getChannelList());
            if (!localChannelShowProtocal.getHotChannelList().isEmpty()) {
                for (LocalChannelInfo localChannelInfo : localChannelShowProtocal.getHotChannelList()) {
                    // Every hot channel is given the same section spelling so that hot cities
                    // group under one heading.
                    localChannelInfo.setNameSpell(CommonUtils.getStringRes(R.string.city_hot));
                }
                localChannelShowProtocal.getChannelList().addAll(0, localChannelShowProtocal.getHotChannelList());
            }
            if (localChannelShowProtocal.getAutoLocalChannelInfo() != null && !TextUtils.isEmpty(localChannelShowProtocal.getAutoLocalChannelInfo().getChannelCode())) {
                localChannelShowProtocal.getAutoLocalChannelInfo().setNameSpell(CommonUtils.getStringRes(R.string.city_local));
                // Inserted at index 0 after the hot channels, so the final order is local entry,
                // hot channels, regular channels, closing row.
                localChannelShowProtocal.getChannelList().add(0, localChannelShowProtocal.getAutoLocalChannelInfo());
            } else {
                // When no usable local channel is present, a placeholder with an empty channel
                // code and a "not found" name fills the same slot.
                LocalChannelInfo emptyLocation = new LocalChannelInfo();
                emptyLocation.setChannelCode("");
                emptyLocation.setNameSpell(CommonUtils.getStringRes(R.string.city_local));
                emptyLocation.setName(CommonUtils.getStringRes(R.string.city_no_search));
                localChannelShowProtocal.getChannelList().add(0, emptyLocation);
            }
            LocalChannelInfo bottom = new LocalChannelInfo();
            // The closing row copies the spelling of the current last row so that it falls under
            // the last section; the list is never empty here because the local entry was just
            // added.
            bottom.setNameSpell(localChannelShowProtocal.getChannelList().get(localChannelShowProtocal.getChannelList().size() - 1).getNameSpell());
            bottom.setName(CommonUtils
                    .getStringRes(R.string.city_more));
            localChannelShowProtocal.getChannelList().add(bottom);

            callback.onData(localChannelShowProtocal);
        }
    }

    /**
     * Uses the first character of each nameSpell as the key; the LinkedHashMap keeps first-seen
     * order and folds repeats, so spellings "beijing", "baoding", "chengdu" give ["#", "b", "c"].
     */
    private void buildIndex(List<LocalChannelInfo> localChannelInfoList) {
        try {
            // key字母 ，value 名称
            Map<String, String> indexMap = new LinkedHashMap<String, String>();
            for (int i = 0; i < localChannelInfoList.size(); i++) {
                indexMap.put(localChannelInfoList.get(i).getNameSpell().substring(0, 1), localChannelInfoList.get(i).getNameSpell());
            }
            // One extra slot is reserved for the fixed "#" entry at index 0.
            indexLetters = new String[indexMap.size() + 1];
            indexLetters[0] = "#";
            int i = 1;
            for (String name : indexMap.keySet()) {
                indexLetters[i] = name;
                i++;
            }
        } catch (Exception e) {
            // A failure while reading the spellings, such as an empty nameSpell, occurs before the
            // array is assigned, so indexLetters keeps its previous value, which is null before
            // the first success.
            e.printStackTrace();
        }
    }


    @Override
    public String getKey() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    public String[] getIndexLetters() {
        return indexLetters;
    }

    /**
     * 城市排序，优先级依次为：定、#、近、热、*，其余按拼音排序
     */
    class ChannelComparator implements Comparator {
        /**
         * Built lazily by getPriorityNames; the order of the entries is their rank.
         */
        ArrayList<String> priorityNames = null;

        @Override
        public int compare(Object object1, Object object2)// 实现接口中的方法
        {
            LocalChannelInfo p1 = (LocalChannelInfo) object1; // 强制转换
            LocalChannelInfo p2 = (LocalChannelInfo) object2;
            return compareChannels(p1, p2);
        }

        public int compareChannels(LocalChannelInfo localChannelInfo1, LocalChannelInfo localChannelInfo2) {
            return compareByPriority(localChannelInfo1, localChannelInfo2);
        }

        private int compareByPriority(LocalChannelInfo localChannelInfo1, LocalChannelInfo localChannelInfo2) {
            // If either name is a priority entry, both are ranked by position in the priority
            // list, and a non-priority name ranks after all of them; for example "#" (index 1)
            // against "beijing" (index 5) returns -1.
            if (getPriorityNames().contains(localChannelInfo1.getNameSpell()) || getPriorityNames().contains(localChannelInfo2.getNameSpell())) {
                // indexOfPriority reads priorityNames directly; the getPriorityNames call in the
                // condition above makes sure it has been created by this point.
                if (indexOfPriority(localChannelInfo1.getNameSpell()) < indexOfPriority(localChannelInfo2.getNameSpell())) {
                    return -1;
                } else if (indexOfPriority(localChannelInfo1.getNameSpell()) > indexOfPriority(localChannelInfo2.getNameSpell())) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // When neither name is a priority entry, plain String order of nameSpell decides.
                return localChannelInfo1.getNameSpell().compareTo(localChannelInfo2.getNameSpell());
            }
        }

        private ArrayList<String> getPriorityNames() {
            if (priorityNames == null) {
                priorityNames = new ArrayList<>();
                priorityNames.add("\u5b9a");
                priorityNames.add("#");
                priorityNames.add("\u8fd1");
                priorityNames.add("\u70ed");
                priorityNames.add("*");
            }
            return priorityNames;
        }

        private int indexOfPriority(String name) {
            for (int i = 0; i < priorityNames.size(); i++) {
                if (name.equals(priorityNames.get(i))) {
                    return i;
                }
            }
            // Names outside the list get the list size (5), which places them after every priority
            // entry.
            return priorityNames.size();
        }
    }

}
