/*
 * Wraps one ad view from LiAdSDK: init asks the SDK for a view sized to the slot and registers
 * this bean as its listener, and load results then arrive in onAdsLoadCode. Code 209 marks the
 * bean READY, takes the size reported by the SDK and posts AD_IS_READY on RxBus. Codes 201, 202,
 * 204, 205, 207 and 208 mark ERROR and post AD_IS_ERROR. Screen enter and leave, pause and release
 * calls are passed to the SDK with the same view.
 */
package com.mobile.videonews.li.video.bean;

import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LIDItemObject;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdInterface;
import ad.li.project.jzw.com.liadlibrary.LiAdOS.Manager.LiAdSDK;

import android.content.Context;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

import java.util.Map;

public class ADLiCacheBean extends ADCacheBaseBean implements LiAdInterface {

    private static String TAG = "ADLiCacheBean";
    private View adView;

    public ADLiCacheBean() {
        super();
    }

    public ADLiCacheBean(String adKey, AdLocInfo adLocInfo, Context mContext, int width, int height) {
        super();
        init(adKey, adLocInfo, mContext, width, height, 0, null);
    }

    public ADLiCacheBean(String adKey, AdLocInfo adLocInfo, Context mContext, int width, int height, int adType) {
        super();
        init(adKey, adLocInfo, mContext, width, height, adType, null);
    }

    public ADLiCacheBean(String adKey, AdLocInfo adLocInfo, Context mContext, int width, int height, int adType, Map<String, String> infoMap) {
        super();
        init(adKey, adLocInfo, mContext, width, height, adType, infoMap);
    }

    protected void init(String adKey, AdLocInfo adLocInfo, Context context, int width, int height, int adLayout, Map<String, String> infoMap) {
        super.init(adKey, adLocInfo, context, width, height);
        try {
            // If the SDK call throws, the error is only logged and adView stays null, so later SDK
            // calls receive null.
            adView = LiAdSDK.getLiAdView(context, adLocInfo.getLid(), width, height, infoMap, this);
        } catch (Exception e) {
            Logger.e(TAG, "ADLiCacheBean init error");
        }
    }

    @Override
    public void closeAudio() {
        LiAdSDK.leaveScreen(adView);
    }

    @Override
    public void restartMediaAD() {
        LiAdSDK.enterScreen(adView);
    }

    @Override
    public void releaseMediaAD() {
        LiAdSDK.pauseAD(adView);
    }

    /**
     * 本地对象：广告视图
     */
    @Override
    public View getBanner() {
        return adView;
    }


    @Override
    public void onAdsLoadCode(LIDItemObject iDItemObject) {
        Logger.e("******", "onAdsLoadCode cid: " + iDItemObject.getLid() + " code:" + iDItemObject.getCode());
        switch (iDItemObject.getCode()) {
            case 209:
                status = ADCacheBaseBean.READY;
                // The cast drops any fraction, so 320.9 becomes 320; these values replace the
                // width and height given to init.
                cWidth = (int) iDItemObject.getActualWidth();
                cHeight = (int) iDItemObject.getActualHeight();
                RxBus.get().post("AD_IS_READY", ADLiCacheBean.this);
                break;
            case 201:
            case 202:
            case 204:
            case 205:
            case 207:
            case 208:
                status = ADCacheBaseBean.ERROR;
                RxBus.get().post("AD_IS_ERROR", ADLiCacheBean.this);
                break;
            // Unlisted codes set ERROR but post no event, so listeners waiting on AD_IS_READY or
            // AD_IS_ERROR hear nothing for them.
            default:
                status = ADCacheBaseBean.ERROR;
                break;
        }
    }

    @Override
    public void onAdsClicked(String s) {
        onADClick(s);
    }

    @Override
    public void onAdsClose() {
        RxBus.get().post("AD_IS_CLOSE", ADLiCacheBean.this);
    }

    @Override
    public void release() {
        super.release();
        LiAdSDK.releaseAD(adView);
    }
}
