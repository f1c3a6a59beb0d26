/*
 * Shows one cached ad banner inside a card. bindData takes a MainTopPageItemBean and loadAd takes
 * the key and location directly; both ask AdCacheManager for a ready ad sized to width2, place its
 * banner view in adContainer and then call setItemVisible. Whenever the input is incomplete, no ad
 * is cached, or placing the banner throws, the container is emptied and the card is hidden.
 * BaseCardHolder's constructor runs initViews and initSize before this class's constructor body,
 * so the views already exist there and the container starts sized from the screen width.
 */
package com.mobile.videonews.li.video.adapter.base.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.bean.ADCacheBaseBean;
import com.mobile.videonews.li.video.bean.MainTopPageItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

public class AdCardHolder extends BaseCardHolder {

    private String tag = "V2HardAdCardView";
    private Context context;

    private LinearLayout adContainer;
    private View bottomLine;
    private View bottomView;
    private String adKey;
    private AdLocInfo adLocInfo;
    private boolean isTop;
    /**
     * Field initializers run after the base constructor returns, so this true is assigned after
     * initViews. A field written in initViews must never get an initializer, or that value would
     * replace the one initViews stored.
     */
    private boolean showBottomLine = true;
    private int width2;
    private int height;


    /**
     * Only setItemVisible reads this, so it affects the next bindData or loadAd that shows the
     * card, not a card already shown.
     */
    public void setShowBottomLine(boolean b) {
        showBottomLine = b;
    }


    public AdCardHolder(Context context, View itemView, int width, boolean compact, AdActionListener adListener) {
        super(itemView, width, compact);
        this.context = context;
        // Replace the screen-based size computed in initViews with the given width
        this.width2 = width;
        // For example, a width of 375 gives 375*9/16 = 210 when not compact and 375*120/375 = 120
        // when compact. These values only update the fields, since initSize already ran during
        // super.
        if (!compact) {
            height = (int) (1.0 * width2 * 9 / 16);
        } else {
            height = (int) (1.0 * width2 * 120 / 375);
        }

        this.adListener = adListener;
    }

    public AdCardHolder(Context context, View itemView, int width, AdActionListener adListener) {
        this(context, itemView, width, false, adListener);
    }

    @Override
    public void bindData(int type, Object o) {
        // Casts without a check, so o must be a MainTopPageItemBean.
        MainTopPageItemBean bean = (MainTopPageItemBean) o;
        // An incomplete bean empties and hides the card, as loadAd does.
        if (bean.getAdLocInfo() == null || TextUtils.isEmpty(bean.getAdLocInfo().getLid())
                || TextUtils.isEmpty(bean.getAdKey())) {
            adContainer.removeAllViews();
            setItemVisible(false);
            return;
        }

        isTop = bean.isTop();
        adLocInfo = bean.getAdLocInfo();
        adKey = bean.getAdKey();
        // When isLoadAD is false the card is hidden even if the key and location are valid.
        if (bean.isLoadAD()) {
            // Asks the cache for an ad matching the key, location, page-view id and width2; null
            // means nothing is ready.
            ADCacheBaseBean cachedBean = AdCacheManager.getInstance().getCachedAd(context, adKey, adLocInfo, bean.getmPVId(), width2);
            if (null == cachedBean) {
                adContainer.removeAllViews();
                setItemVisible(false);
            } else {
                try {
                    // The container takes the cached ad's own width and height, replacing the
                    // width2 by height size that initSize set.
                    ViewUtils.setSize(adContainer, cachedBean.getcWidth(), cachedBean.getcHeight());
                    adContainer.removeAllViews();
                    int preloadCount = AdCacheManager.getInstance().getPreloadCount(adKey, adLocInfo);
                    // The preload count from the cache manager is applied as equal padding on all
                    // four sides.
                    adContainer.setPadding(preloadCount, preloadCount, preloadCount, preloadCount);
                    // A view can have only one parent, and addView throws if the banner is still
                    // attached elsewhere, so its old parent is emptied first. This removes every
                    // child of that parent, not just the banner.
                    if (cachedBean.getBanner().getParent() != null) {
                        ((ViewGroup) cachedBean.getBanner().getParent()).removeAllViews();
                    }
                    cachedBean.setmADActionInterface(adListener);
                    cachedBean.resetVideoLoop();
                    adContainer.addView(cachedBean.getBanner());
                    setItemVisible(true);
                } catch (Exception e) {
                    adContainer.removeAllViews();
                    setItemVisible(false);
                }
            }
        } else {
            adContainer.removeAllViews();
            setItemVisible(false);
        }
    }

    /**
     * Same as the three-argument form with an empty page-view id.
     */
    public void loadAd(final String adKey, final AdLocInfo adLocInfo) {
        loadAd(adKey, adLocInfo, "");
    }

    /**
     * Follows the same steps as the ad branch of bindData, but without the isLoadAD check and
     * without updating isTop.
     */
    public void loadAd(final String adKey, final AdLocInfo adLocInfo, String pvId) {
        if (adLocInfo == null || TextUtils.isEmpty(adKey) || TextUtils.isEmpty(adLocInfo.getLid())) {
            adContainer.removeAllViews();
            setItemVisible(false);
            return;
        }

        this.adLocInfo = adLocInfo;
        this.adKey = adKey;

        ADCacheBaseBean cachedBean = AdCacheManager.getInstance().getCachedAd(context, this.adKey, adLocInfo, pvId, width2);
        if (null == cachedBean) {
            adContainer.removeAllViews();
            setItemVisible(false);
        } else {
            try {
                ViewUtils.setSize(adContainer, cachedBean.getcWidth(), cachedBean.getcHeight());
                adContainer.removeAllViews();
                int preloadCount = AdCacheManager.getInstance().getPreloadCount(this.adKey, adLocInfo);
                adContainer.setPadding(preloadCount, preloadCount, preloadCount, preloadCount);
                if (cachedBean.getBanner().getParent() != null) {
                    ((ViewGroup) cachedBean.getBanner().getParent()).removeAllViews();
                }
                cachedBean.setmADActionInterface(adListener);
                cachedBean.resetVideoLoop();
                adContainer.addView(cachedBean.getBanner());
                setItemVisible(true);
            } catch (Exception e) {
                adContainer.removeAllViews();
                setItemVisible(false);
            }
        }
    }

    /**
     * A hidden card collapses the container and both bottom views with GONE; a shown card shows
     * the bottom views only when showBottomLine is set.
     */
    @Override
    public void setItemVisible(boolean visible) {
        if (visible) {
            adContainer.setVisibility(View.VISIBLE);
            if (showBottomLine) {
                bottomLine.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // Called from the base constructor, before this class's constructor can assign width2 or
        // height.
        width2 = ScreenUtils.getScreenWidth();
        if (!compact) {
            height = (int) (1.0 * width2 * 9 / 16);
        } else {
            height = (int) (1.0 * width2 * 120 / 375);
        }
        adContainer = (LinearLayout) findView(R.id.lv_toppage_item_hardad);
        bottomLine = findView(R.id.v_toppage_item_ad_bottom_line);
        bottomView = findView(R.id.v_toppage_item_ad_bottom);
    }

    @Override
    protected void initSize() {
        // Runs right after initViews, so adContainer has already been found.
        ViewUtils.setSize(adContainer, width2, height);
    }

    private AdActionListener adListener;

    public interface AdActionListener {
        void onAdAction(String url);
    }


}
