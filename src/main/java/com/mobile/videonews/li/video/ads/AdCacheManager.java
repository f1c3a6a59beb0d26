/*
 * Keeps ad beans in memory, grouped in one list per cache key (one key per feed or page slot),
 * behind a single shared instance. Every getter overload leads into getOrLoadCachedAd. That method
 * searches a slot's list for a bean matching the ad location id and an optional pvId, and returns
 * the bean only once it is ready. When nothing matches, it creates and stores a new bean so that a
 * later call with the same arguments can find it. The clear, audio and media methods walk the same
 * lists and forward to each bean, so they only reach beans created earlier through
 * getOrLoadCachedAd.
 */
package com.mobile.videonews.li.video.ads;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.ADLiCacheBean;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告Bean缓存，存储在内存中。
 */
public class AdCacheManager {

    private String tag = getClass().getSimpleName();
    /**
     * Maps each cache key to the beans created for that slot; lists are made on first lookup, and
     * the clear methods empty them but never remove their keys.
     */
    private Map<String, List<ADCacheBaseBean>> beanCache = new HashMap<>();

    public static final String AD_START_TYPE = "AD_START";

    public static final String HOT_CACHE_KEY = "ADCacheHot";
    public static final String RECOMMEND_CACHE_KEY = "ADCacheRecommand";
    public static final String LOCAL_CHANNEL_CACHE_KEY = "ADCacheLocalChannel";
    public static final String LOCAL_CHANNEL_POP_CACHE_KEY = "ADCacheLocalChannelPop";
    public static final String ARTICLE_CHANNEL_POP_CACHE_KEY = "ADCacheArticleChannelPop";
    public static final String LOCAL_CLASSIFY_CACHE_KEY = "ADCacheLocalClassify";
    public static final String PAIKE_CACHE_KEY = "ADCachePaike";
    public static final String HOT_POP_CACHE_KEY = "ADCacheHotPop";
    public static final String FOLLOW_POP_CACHE_KEY = "ADCacheFollowPop";
    public static final String FULL_DAY_CACHE_KEY = "ADCacheFullDay";
    public static final String CLASSIFY_POP_CACHE_KEY = "ADCacheClassifyPop";
    public static final String DETAIL_COMMENT_CACHE_KEY = "ADCacheDetailComment";


    public static final int MAX_CACHE_SIZE = 10;

    private static AdCacheManager instance;

    private AdCacheManager() {}

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized AdCacheManager getInstance() {

        if (instance == null) {
            instance = new AdCacheManager();
        }

        return instance;
    }

    /**
     * 根据广告位信息，获取广告内容
     */
    public ADCacheBaseBean getCachedAd(Context context, String cacheId, AdLocInfo info, int width) {
        // Passes an empty pvId, which makes the lookup match on location id alone.
        return getCachedAd(context, cacheId, info, "", width);
    }

    public ADCacheBaseBean getCachedAd(Context context, String cacheId, AdLocInfo info, int width, int height) {
        return getCachedAd(context, cacheId, info, "", width, height);
    }

    public ADCacheBaseBean getCachedAd(Context context, String cacheId, AdLocInfo info, String pvId, int width) {
        // Height defaults to a 16:9 ratio using integer division, e.g. width 360 gives 360 * 9 /
        // 16 = 202.
        return getCachedAd(context, cacheId, info, pvId, width, width * 9 / 16);
    }

    public ADCacheBaseBean getCachedAd(Context context, String cacheId, AdLocInfo info, String pvId, int width, int height) {

        // Passes a null map, whereas loadAd passes its mv argument through to any new bean.
        return getOrLoadCachedAd(context, cacheId, info, pvId, width, height, null);

    }

    /** Starts loading the ad for a slot (or finds it loaded); the same as getOrLoadCachedAd. */
    public ADCacheBaseBean loadAd(Context context, String cacheId, AdLocInfo info, String pvId, int width, int height, Map<String, String> mv) {
        return getOrLoadCachedAd(context, cacheId, info, pvId, width, height, mv);
    }

    public ADCacheBaseBean getOrLoadCachedAd(Context context, String cacheId, AdLocInfo info, String pvId, int width, int height,Map<String,String> mv) {

        // A null info, empty cacheId or empty location id returns null without touching the cache.
        if (info == null || TextUtils.isEmpty(cacheId) || TextUtils.isEmpty(info.getLid())) {
            return null;
        }
        List<ADCacheBaseBean> cacheBeans = beanCache.get(cacheId);

        // The first lookup for a key creates and registers an empty list, so the add below lands
        // in the map.
        if (cacheBeans == null) {
            cacheBeans = new ArrayList<>();
            beanCache.put(cacheId, cacheBeans);
        }

        for (ADCacheBaseBean bean : cacheBeans) {

            // A bean matches when its cId equals the location id and either no pvId was asked for
            // (the bean's own pvId is then ignored) or both pvIds are non-empty and equal. So
            // asking with pvId "a" skips a bean stored with an empty pvId and creates a second
            // bean for the same location.
            if ((bean.getcId().equals(info.getLid()) && TextUtils.isEmpty(pvId))
                    ||
                    (bean.getcId().equals(info.getLid()) && !TextUtils.isEmpty(pvId) && !TextUtils.isEmpty(bean.getPvId()) && bean.getPvId().equals(pvId))
            ) {
                // The first match decides the result: a bean that is not yet ready yields null
                // rather than a new bean, so repeated calls wait on the same bean instead of
                // piling up duplicates.
                if (bean.isReady()) {
                    return bean;
                } else {
                    return null;
                }
            }
        }

        int preLoadCount = getPreloadCount(cacheId,info);
        // With no match, the new bean gets the slot key, location info, size, preload count and
        // mv, and this call still returns null; the caller only gets the bean on a later call,
        // once isReady is true.
        ADCacheBaseBean bean = new ADLiCacheBean(cacheId,info,context,width,height,preLoadCount,mv);
        bean.setPvId(pvId);
        cacheBeans.add(bean);
        return null;
    }


    /**
     * 判断广告位的show_type是否有效
     */
    public boolean isValidShowType(AdLocInfo info) {
        // An empty or "0" show_type counts as invalid; info must be non-null.
        return !TextUtils.isEmpty(info.getShowType()) && !info.getShowType().equals("0");
    }

    public void clearCache(String cacheId) {
        if (TextUtils.isEmpty(cacheId)) {
            return;
        }

        List<ADCacheBaseBean> cacheList = beanCache.get(cacheId);

        if (cacheList == null) {
            return;
        }

        // Only beans holding a banner are released and reset, but the list is then emptied in
        // full, so beans without a banner are dropped without release.
        for (ADCacheBaseBean cacheBean : cacheList) {

            LogUtils.e(tag, "cache clear id is " + cacheBean.getcId());

            if (cacheBean.getBanner() != null) {

                LogUtils.e(tag, "cache clear2 id is " + cacheBean.getcId());

                cacheBean.release();
                cacheBean.resetReady();
            }
        }

        cacheList.clear();
    }

    public void clearCacheByPvId(String cacheId,String pvId) {


        // An empty pvId falls back to clearing the whole slot.
        if (TextUtils.isEmpty(pvId)) {
            clearCache(cacheId);
            return;
        }
        List<ADCacheBaseBean> cacheList = beanCache.get(cacheId);

        if (cacheList == null) {
            return;
        }

        // Matches are collected first and removed after the loop, because removing from cacheList
        // inside the for-each would throw ConcurrentModificationException.
        List<ADCacheBaseBean> delList = new ArrayList<>();
        for (ADCacheBaseBean cacheBean : cacheList) {

            LogUtils.e(tag, "cache clear id is " + cacheBean.getcId() + ":"+cacheBean.getPvId()+":"+pvId);

            // Only beans with a banner and the same non-empty pvId are released and removed; all
            // others stay, including beans with that pvId but no banner.
            if (cacheBean.getBanner() != null && !TextUtils.isEmpty(cacheBean.getPvId()) && cacheBean.getPvId().equals(pvId)) {

                cacheBean.release();
                cacheBean.resetReady();
                delList.add(cacheBean);
            }
        }
        for(ADCacheBaseBean cacheBean:delList){
            cacheList.remove(cacheBean);
        }
        delList.clear();
    }

    /**
     * 清理所有ad缓存
     */
    public void clear() {
        clearAllCaches();
    }

    public void clearAllCaches() {
        // clearCache empties each list but never removes a key, so iterating the key set here is
        // not disturbed.
        Iterator<String> cacheMap = beanCache.keySet().iterator();

        while (cacheMap.hasNext()) {
            String cacheId = cacheMap.next();
            clearCache(cacheId);
        }
    }

    /**
     * Forwards closeAudio to every bean under every key.
     */
    public void closeAllAudio() {
        Iterator<String> cacheMap = beanCache.keySet().iterator();

        while (cacheMap.hasNext()) {
            String cacheId = cacheMap.next();
            closeAudio(cacheId);
        }
    }

    public void closeAudio(String cacheId) {
        List<ADCacheBaseBean> cacheList = beanCache.get(cacheId);

        if (cacheList == null) {
            return;
        }

        for (ADCacheBaseBean cacheBean : cacheList) {
            cacheBean.closeAudio();
        }
    }


    /**
     * Like closeAudio and releaseMediaAds, an unknown key does nothing; otherwise every bean in
     * the slot receives the call.
     */
    public void restartMediaAds(String cacheId) {
        List<ADCacheBaseBean> cacheList = beanCache.get(cacheId);

        if (cacheList == null) {
            return;
        }

        for (ADCacheBaseBean cacheBean : cacheList) {
            cacheBean.restartMediaAD();
        }
    }

    public void releaseMediaAds(String cacheId) {
        List<ADCacheBaseBean> cacheList = beanCache.get(cacheId);

        if (cacheList == null) {
            return;
        }

        for (ADCacheBaseBean cacheBean : cacheList) {
            cacheBean.releaseMediaAD();
        }
    }

    /**
     * 获取需要预加载的广告数量
     */
    public int getPreloadCount(String cacheId,AdLocInfo info) {

        // Gives a nonzero count only for the hot, recommend, local channel and paike keys when
        // show_type is invalid, and 0 for any other case; cacheId must be non-null because equals
        // is called on it.
        if(!isValidShowType(info) && (cacheId.equals(HOT_CACHE_KEY)|| cacheId.equals(RECOMMEND_CACHE_KEY)||cacheId.equals(LOCAL_CHANNEL_CACHE_KEY) || cacheId.equals(PAIKE_CACHE_KEY)) ){
            // show_type无效且为指定的缓存位时，需要提前缓存广告
            return ScreenUtils.scale(10);
        }

        return 0;
    }
}
