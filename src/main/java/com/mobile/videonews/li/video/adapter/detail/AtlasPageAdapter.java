/*
 * ViewPager adapter for a full-screen image gallery that makes one zoomable PhotoDraweeView per
 * image. setPrimaryItem records the current page and view, which the tap handlers read to close
 * the host screen only when the image is not zoomed. A long press opens a bottom sheet whose first
 * entry saves the current image once storage permission is granted, logging the click with the
 * scene and page ids set through setPageInfo. The sheet exists only when the adapter is built with
 * an Activity context.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.AtlasAty;
import com.mobile.videonews.li.video.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.FrescoImageUtil;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.photodraweeview.OnPhotoTapCallback;
import com.mobile.videonews.li.video.widget.photodraweeview.OnViewTapCallback;
import com.mobile.videonews.li.video.widget.photodraweeview.PhotoDraweeView;

import java.util.List;

/**
 * 图集放大适配器
 */
public class AtlasPageAdapter extends PagerAdapter {

    /**
     * Held by reference; its size is the page count and its URLs feed both page loading and
     * saving.
     */
    private List<ImageInfo> imageList;
    private Context context;
    /**
     * The page ViewPager last reported as primary; null until the first setPrimaryItem call.
     */
    private PhotoDraweeView currentView;

    /**
     * Index of the primary page, used to pick which image URL the save entry writes.
     */
    private int currentPosition;

    /**
     * Save/cancel sheet, created only for an Activity context.
     */
    private BottomSelectPopupWindow actionSheet;
    /**
     * Scene and page ids used only in the save-click log; null until setPageInfo is called.
     */
    private String sceneId;
    private String pageId;
    private String pageName;

    public AtlasPageAdapter(Context context, final List<ImageInfo> imageList) {
        this.context = context;
        this.imageList = imageList;
        // Building the popup needs an Activity, so a non-Activity context leaves actionSheet
        // unset.
        if (this.context instanceof Activity) {
            Resources res = context.getResources();
            actionSheet = new BottomSelectPopupWindow((Activity) context, res.getString(R.string.pic_save), new String[]{res.getString(R.string.pic_save), res.getString(R.string.cancel)});
            actionSheet.setAutoSelect(false);
            actionSheet.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
                @Override
                public boolean onItemIntercept(View view, int position) {
                    // Index 0 is the save entry, the first label; index 1 (cancel) falls through
                    // to return false.
                    switch (position) {
                        case 0:
                            // The save happens only with storage permission; without it permission
                            // is requested and true is returned.
                            if (PermissionUtils2.hasStoragePermission(context)) {
                                //保存图片
                                ActionLogHelper.buildClickLog(new PageInfo(sceneId, pageName, pageId), null, new AreaInfo(sceneId, StatCode.CODE_205001), null, null);
                                // Saves the image of the page that was primary when the sheet was
                                // used.
                                FrescoImageUtil.saveImage(imageList.get(currentPosition).getUrl(), context);
                            } else {
                                PermissionUtils2.requestStoragePermission(context);
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Call before a save can happen so the click log carries these ids instead of nulls.
     */
    public void setPageInfo(String sceneId, String pageId, String pageName) {
        this.sceneId = sceneId;
        this.pageId = pageId;
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as instantiateItem returns the PhotoDraweeView it adds.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this as the current page changes; the cast holds because every page
        // object is a PhotoDraweeView.
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
        currentView = ((PhotoDraweeView) object);
    }

    public PhotoDraweeView getCurrentView() {
        return currentView;
    }

    /**
     * With no current page, 1 is reported, which counts as unzoomed in finishIfUnscaled.
     */
    public float getCurrentScale() {
        if (currentView != null) {
            return currentView.getScale();
        } else {
            return 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageList.get(position).getUrl();
        PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        CommonUtils.loadPhotoImage(photoView, url);
        photoView.setOnViewTapListener(viewTapListener);
        photoView.setOnPhotoTapListener(photoTapListener);
        photoView.setOnLongClickListener(longClickListener);
        photoView.setBackgroundColor(Color.TRANSPARENT);
        // A failure to add the view is only printed, and the view is still returned as the page
        // object.
        try {
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instance that instantiateItem added for this page.
        container.removeView((View) object);
    }

    /**
     * Tapping on the photo closes the screen when not zoomed.
     */
    OnPhotoTapCallback photoTapListener = new OnPhotoTapCallback() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            finishIfUnscaled();
        }
    };

    /**
     * Tapping outside the photo closes the screen by the same rule.
     */
    OnViewTapCallback viewTapListener = new OnViewTapCallback() {
        @Override
        public void onViewTap(View view, float x, float y) {
            finishIfUnscaled();
        }
    };

    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // On the gallery screen, forwardSwipeEvent is called before the sheet is shown.
            if (context instanceof AtlasAty){
                ((AtlasAty) context).forwardSwipeEvent();
            }
            actionSheet.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    };

    private void finishIfUnscaled() {
        // The scale must equal exactly 1, so even a slightly zoomed page (e.g. 1.01) stays open;
        // tapping first needs the scale reset.
        if (context instanceof BaseFragmentActivity && 1 == getCurrentScale()) {
            ((BaseFragmentActivity) context).handleBack();
        }
    }
}
