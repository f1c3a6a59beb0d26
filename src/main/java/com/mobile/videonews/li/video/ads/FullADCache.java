/*
 * Caches one full-screen ad bean for each position and ad id, in a single shared instance. getAd
 * checks its input first. It reuses a cached bean while its picture and link stay the same;
 * otherwise it destroys that bean. For the main top position only, it then builds a new bean with
 * screen and card sizes taken from resources, and either points it at an image file that already
 * exists or starts a download for it. removeAd and destroyAll call destroy on each bean before
 * dropping it from the map.
 */
package com.mobile.videonews.li.video.ads;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.StatusBarUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.FullADBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ADInfo;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.util.FrescoImageUtil;

import java.util.HashMap;

public class FullADCache {

    /**
     * getAd only creates and stores beans for this position, so a call with any other position
     * finds nothing cached and returns null.
     */
    public static final String AD_POSITION_MAIN_TOP = "FullADInMainTop";

    private String tag = getClass().getSimpleName();

    private static FullADCache instance;

    /**
     * Keys are the position, "_" and the ad id, for example "FullADInMainTop_42".
     */
    private HashMap<String, FullADBean> adCache;

    /**
     * Created on first use; synchronized, so threads that race on the first call still share one
     * instance.
     */
    public static synchronized FullADCache getInstance() {
        if (instance == null) {
            instance = new FullADCache();
        }
        return instance;
    }

    private FullADCache() {
        adCache = new HashMap<String, FullADBean>();
    }

    /**
     * Returns the cached ad for the position, creating it for the main top position.
     */
    public FullADBean getAd(String position, ADInfo adInfo) {
        // A missing position, ad info, id or picture URL gives null, so every stored bean has a
        // non-empty picture URL and the equals call below is made on a non-null string.
        if (TextUtils.isEmpty(position) || adInfo == null || TextUtils.isEmpty(adInfo.getId()) || TextUtils.isEmpty(adInfo.getPic())) {
            return null;
        }
        String key = position + "_" + adInfo.getId();
        if (adCache.get(key) != null) {
            FullADBean adBean = adCache.get(key);
            // A hit is reused only when the picture URL and the link both match; TextUtils.equals
            // treats two null links as equal. The newer adInfo replaces the stored one, and every
            // call that finds the bean not ready starts the download again.
            if (adBean.getAdInfo().getPic().equals(adInfo.getPic())
                    && TextUtils.equals(adBean.getAdInfo().getLink(), adInfo.getLink())) {
                adBean.setAdInfo(adInfo);
                if (!adBean.isAdReady()) {
                    FrescoImageUtil.downloadImageToDir(adInfo.getPic(), MelsaNorApplication.getInstance(), StoragePaths.getImageDir(), adBean);
                }
                return adCache.get(key);
            } else {
                // A changed picture or link destroys and drops the old bean, and the main top
                // branch below may then build a new one under the same key.
                removeAd(key);
            }
        }

        if (position.equals(AD_POSITION_MAIN_TOP)) {
            FullADBean adBean = new FullADBean();
            adBean.setAdInfo(adInfo);
            adBean.setScreenWidth(ScreenUtils.getScreenWidth());
            adBean.setScreenHeight(ScreenUtils.getScreenHeight());
            // Top padding is the status bar height plus the main page header height. Bottom
            // padding is the tab bar height.
            adBean.setScreenTopPadd(StatusBarUtils.getStatusBarHeight(MelsaNorApplication.getInstance())
                    + (int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.main_toppage_frag_head_height));
            adBean.setScreenBottomPadd((int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.main_tab_aty_tabibar_height));

            adBean.setContentPaddingLeft((int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.li_content_padding_size));
            adBean.setContentPaddingRight((int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.li_content_padding_size));
            // The card is the screen width minus the content padding on both sides, at 16:9. For
            // example, width 1080 with padding 30 gives a card width of 1020, and 1020*9/16 =
            // 573.75, which truncates to a height of 573.
            adBean.setCardWidth(ScreenUtils.getScreenWidth() - (int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.li_content_padding_size) * 2);
            adBean.setCardHeight((int) (adBean.getCardWidth() * 9d / 16d));
            adBean.setContentMarginTop((int) MelsaNorApplication.getInstance().getResources().getDimension(R.dimen.li_content_padding_size));

            // When the picture is already stored in the image directory, the bean is ready at
            // once. Otherwise the bean is handed to the download and is cached while not yet
            // ready.
            String path = FrescoImageUtil.getLocalImagePath(adInfo.getPic(), StoragePaths.getImageDir());
            if (!TextUtils.isEmpty(path)) {
                adBean.setImagePath(path);
                adBean.setAdISReady(true);
            } else {
                FrescoImageUtil.downloadImageToDir(adInfo.getPic(), MelsaNorApplication.getInstance(), StoragePaths.getImageDir(), adBean);
            }
            adCache.put(key, adBean);
            return adBean;
        }
        return null;
    }

    /**
     * Same as destroyAll.
     */
    public void clear() {
        destroyAll();
    }

    public void destroyAll() {
        // Each bean is destroyed inside the loop, and the map is cleared only after the loop, so
        // the key set is not changed while it is being iterated.
        for (String key : adCache.keySet()) {
            adCache.get(key).destroy();
        }
        adCache.clear();
    }

    /**
     * Unknown keys are ignored.
     */
    public void removeAd(String key) {
        if (adCache.containsKey(key)) {
            adCache.get(key).destroy();
            adCache.remove(key);
        }
    }
}
