/*
 * Stores server protocol objects as JSON strings in the search-record table, keyed by string. save
 * serializes with a shared Gson. load reads the record back, parses it into the given class and
 * runs invalidate and then operateData on it, or returns null when no record exists. Keys ending
 * in "_" are prefixes that callers extend with an id. clearPages removes whole families of page
 * keys by prefix match, and remove deletes a single key.
 */
package com.mobile.videonews.li.video.ads;

import com.google.gson.Gson;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.db.download.SearchRecordDao;
import com.mobile.videonews.li.video.db.entity.SearchRecord;

public class PageCache {

    public static final String HOME_FRONT_PAGE_KEY = "HOME_FRONT_PAGE";
    public static final String CLASSIFY_LIST_PAGE_KEY = "CLASSIFY_LIST_PAGE_";
    public static final String V3_CLASSIFY_LIST_PAGE_KEY = "V3_CLASSIFY_LIST_PAGE_";
    public static final String HOME_LIVE_PAGE_KEY = "HOME_LIVE_PAGE";
    public static final String RANK_LIST_PAGE_KEY = "RANK_LIST_PAGE_";
    public static final String PAIKE_RANK_LIST_PAGE_KEY = "PAIKE_RANK_LIST_PAGE_";
    public static final String CURRENT_USER_INFO_KEY = "CURRENT_USER_INFO";
    public static final String CATEGORY_INFO_KEY = "CATEGORY_INFO";

    public static final String COLUMN_PAGE_KEY = "COLUMN_PAGE_";
    public static final String GROUP_PAGE_KEY = "GROUP_PAGE_";
    public static final String PAIKE_PAGE_KEY = "Paike_PAGE_";
    public static final String AUTHOR_PAGE_KEY = "AUTHOR_PAGE_";
    public static final String SEARCH_PAGE_KEY = "SEARCH_PAGE";
    public static final String TAG_PAGE_KEY = "TAG_PAGE_";


    public static final String SUBSCRIBE_LIST_KEY = "SUBSCRIBE_LIST_";
    public static final String FOLLOW_LIST_KEY = "FOLLOW_LIST_";
    public static final String PAIKE_LIST_KEY = "PAIKE_LIST_";
    public static final String DOMAIN_INFO_KEY = "DOMAIN_INFO";
    public static final String LOADING_CONFIG_KEY = "LOADING_CONFIG";
    public static final String LOCAL_CHANNEL_INFO_KEY = "LOCAL_CHANNEL_INFO";
    public static final String AUTO_LOCAL_CHANNEL_INFO_KEY = "AUTO_LOCAL_CHANNEL_INFO";
    public static final String ARTICLE_CHANNEL_LIST_PAGE_KEY = "ARTICLE_CHANNEL_LIST_PAGE";
    /**
     * One Gson instance serves both save and load, so the JSON written by save is parsed back with
     * the same settings.
     */
    public static Gson gson = new Gson();
    private static final String logTag = "DBRecordCache";

    public static void save(String recordKey, BaseProtocol protocol) {
        SearchRecordDao.getInstance().saveRecord(recordKey,gson.toJson(protocol));
    }

    /**
     * protocolClass must name a BaseProtocol subtype, because the parsed object is cast to
     * BaseProtocol before its hooks run.
     */
    public static BaseProtocol load(String recordKey, Class protocolClass) {
        SearchRecord record = SearchRecordDao.getInstance().findRecord(recordKey);

        if(record != null) {
            String msg = record.content;
            Logger.e(logTag,"db msg == "+msg);
            BaseProtocol protocol = (BaseProtocol) gson.fromJson(msg,protocolClass);
            protocol.invalidate();
            protocol.operateData();
            return protocol;
        } else {
            Logger.e(logTag,"db msg == "+null);
        }
        return null;
    }

    public static void remove(String recordKey) {
        SearchRecordDao.getInstance().deleteRecord(recordKey);
    }

    /**
     * Each pattern is a key prefix plus the "%" wildcard. For example, "COLUMN_PAGE_%" removes
     * every per-column page. Keys not listed here, such as DOMAIN_INFO, CURRENT_USER_INFO or the
     * V3_ and PAIKE_ prefixes, are kept.
     */
    public static void clearPages() {
    	SearchRecordDao.getInstance().deleteAllMatches(HOME_FRONT_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(CLASSIFY_LIST_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(RANK_LIST_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(HOME_LIVE_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(COLUMN_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(GROUP_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(AUTHOR_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(TAG_PAGE_KEY + "%");
    	SearchRecordDao.getInstance().deleteAllMatches(SUBSCRIBE_LIST_KEY + "%");
    }
}
