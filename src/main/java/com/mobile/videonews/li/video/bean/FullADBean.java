/*
 * Holds an ad's info together with the screen, card and padding sizes used to place its image. It
 * receives the downloaded image path through the download callback and turns the card's on-screen
 * Y into a vertical image offset. Screen width, paddings and adInfo must be set before the
 * download result arrives. Screen height, the top and bottom bounds and card height must be set
 * before the first setInScreenY call, which fixes the ratio. destroy frees the decoded bitmap.
 */
package com.mobile.videonews.li.video.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.net.http.protocol.common.ADInfo;
import com.mobile.videonews.li.video.util.FrescoImageUtil;

/**
 * 全屏广告
 */
public class FullADBean implements FrescoImageUtil.DownloadCallback {
    /* 安全距离 */
    private int safeArea = ScreenUtils.dp2px(15);
    /* 广告信息 */
    private ADInfo adInfo;
    /* 广告是否就绪 */
    private boolean adISReady;
    /* 广告图片高 */
    private int adHeight;
    /* 广告卡片宽度 */
    private int cardWidth;
    /* 屏幕宽度 */
    private int screenWidth;
    /* 屏幕高度 */
    private int screenHeight;
    /* 屏幕上边界 */
    private int screenTopPadd;
    /* 屏幕下边界 */
    private int screenBottomPadd;
    /* 广告图片宽 */
    private int adWidth;
    /* 广告卡片高度 */
    private int cardHeight;
    /* 广告在手机上内容的边距－左边 */
    private int contentPaddingLeft;
    /* 广告在手机上内容的边距－右边 */
    private int contentPaddingRight;
    /* 广告卡片的边距－上边 */
    private int contentMarginTop;
    /* 移动比例 */
    private float ratio;
    /* 广告图片地址 */
    private String imagePath;
    /* 广告图片 */
    private Bitmap bitmap;

    public ADInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(ADInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Returns 0 while the card's top is at or above screenTopPadd, the full travel -(adHeight -
     * cardHeight) once it reaches the bottom bound, and a linear value in between. Example:
     * screenHeight 1920, top 200, bottom 100, card 400 and image 1000 give ratio 600 / 1220 ≈
     * 0.49, so y = 810 yields -(610 × 0.49) = -300. At the bottom the -600 is raised by the clamp
     * below to -585 when safeArea is 15 px.
     */
    public int setInScreenY(int y) {
        // The ratio is computed on the first call only and then reused, so sizes changed
        // afterwards are not picked up.
        if (ratio == 0) {
            int maxMoveDistance = (screenHeight - screenBottomPadd - screenTopPadd - cardHeight) ;
            int adMotionDistance = (adHeight - cardHeight) ;
            ratio = adMotionDistance * 1.0f / maxMoveDistance;
        }

        int listY = 0 ;
        if (y <= screenTopPadd) {
            listY = 0;
        } else if (y >= screenHeight - screenBottomPadd - cardHeight) {
            listY = -(adHeight - cardHeight);
        } else {
            listY = -(int) ((y - screenTopPadd) * ratio);
        }
        // Limits the upward shift to safeArea pixels less than full travel, so the bottom-bound
        // case above always ends up clamped this way.
        if (listY <= - adHeight + cardHeight +safeArea) {
            listY = - adHeight + cardHeight  + safeArea;
        }
        return listY;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public boolean isAdISReady() {
        return adISReady;
    }

    public void setAdISReady(boolean adISReady) {
        this.adISReady = adISReady;
    }

    public int getScreenTopPadd() {
        return screenTopPadd;
    }

    public void setScreenTopPadd(int screenTopPadd) {
        this.screenTopPadd = screenTopPadd;
    }

    public int getScreenBottomPadd() {
        return screenBottomPadd;
    }

    public void setScreenBottomPadd(int screenBottomPadd) {
        this.screenBottomPadd = screenBottomPadd;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getContentPaddingLeft() {
        return contentPaddingLeft;
    }

    public void setContentPaddingLeft(int contentPaddingLeft) {
        this.contentPaddingLeft = contentPaddingLeft;
    }

    public int getContentPaddingRight() {
        return contentPaddingRight;
    }

    public void setContentPaddingRight(int contentPaddingRight) {
        this.contentPaddingRight = contentPaddingRight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    @Override
    public void onDownloadResult(String path) {
        // A null or empty path is ignored: no sizes are computed, no bitmap is decoded and no
        // event is posted.
        if (!TextUtils.isEmpty(path)) {
            setImagePath(path);
            // adInfo is dereferenced here for the event payload, so it must be set before the
            // download result arrives; the adISReady flag is left as it was.
            RxBus.get().post("AD_FULL_IS_READY", adInfo.getPic());
        }
    }

    /**
     * Needs screenWidth and both content paddings set first, since the image width is derived from
     * them, e.g. 1080 - 30 - 30 = 1020; adHeight then comes from BitmapUtils.getScaledHeight for
     * that width.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        adWidth = screenWidth - contentPaddingLeft - contentPaddingRight;
        adHeight = BitmapUtils.getScaledHeight(imagePath, adWidth) ;
        bitmap = BitmapUtils.decodeBitmap(imagePath, adHeight, adHeight);
    }

    /**
     * Reads the same field as isAdISReady.
     */
    public boolean isAdReady() {
        return adISReady;
    }

    /**
     * After this, getBitmap returns null, and a second call does nothing because of the null
     * check.
     */
    public void destroy() {
        if (null != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public int getContentMarginTop() {
        return contentMarginTop;
    }

    public void setContentMarginTop(int contentMarginTop) {
        this.contentMarginTop = contentMarginTop;
    }

}
