/*
 * Shows one tag's content list in a grid with inline video playback, on top of the shared
 * play-fragment base. newInstance packs a tag id and an optional content id into the arguments.
 * initListeners reads them back and sets the header spacing, and initData builds the TagPage
 * presenter for that tag. On a list update flagged scrollTopTab, onListData finds the card with
 * that content id, scrolls it to about the middle of the space below the header and may start its
 * video 500 ms later. Related-tag and tag-ad clicks are handled here, and other clicks by the
 * base.
 */
package com.mobile.videonews.li.video.frag.tag;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.a.tag.TagPage;
import com.mobile.videonews.li.video.act.tag.V4TagPageAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.tag.V4TagPageAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.bean.ThirdMessageBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.protocol.columes.TagRelateListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.NetworkUtils;

import java.util.List;

/**
 * 专题列表页
 */
public class V4TagPageFrag extends V4BasePlayFragment {

    /**
     * Tag whose list is loaded. It is read from the arguments in initListeners and handed to the
     * TagPage constructor in initData, which gets null if it has not been read by then.
     */
    private String tagId;
    /**
     * The same object as the base presenter, kept with its TagPage type so reportTagClick can be
     * called on it; null until initData runs.
     */
    private TagPage tagAdapter;
    /**
     * Content id to jump to, taken from the arguments. It is set to "" after the first jump, so
     * later list updates leave the scroll position alone; a null or empty value means no jump.
     */
    private String contId;

    /**
     * Read once in initListeners and reused for both screenTop and the header height in
     * onListData.
     */
    private int statusBarHeight;

    /**
     * List index of the card found for contId, or -1 when none is pending. Only the delayed play
     * task resets it to -1. When no play is scheduled it keeps the index, but the cleared contId
     * stops it from being used again.
     */
    private int targetPosition = -1;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createPlayAdapter();
    }

    /**
     * Stores both ids under the keys "tagId" and "contId", which initListeners reads back; pass a
     * null or empty contId to open the list without jumping to a card.
     */
    public static V4TagPageFrag newInstance(String tagId, String contId) {
        V4TagPageFrag tagPageFrag = new V4TagPageFrag();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("contId", contId);
        tagPageFrag.setArguments(bundle);
        return tagPageFrag;
    }
    public TagPage getPresenter(){
        return tagAdapter;
    }
    public V4BasePlayAdapter createPlayAdapter() {
        return new V4TagPageAdapter();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // With no arguments, tagId and contId stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = getArguments().getString("tagId");
            contId = bundle.getString("contId");
        }

        ViewUtils.setPaddingTopWithStatusBar(refreshLayout, 50.0F);
        statusBarHeight = ViewUtils.getStatusBarHeight();
        // screenTop matches the padding set above: with a 72 px status bar at density 3 it is 150
        // + 72 = 222 px.
        screenTop = ScreenUtils.dp2px(50) + statusBarHeight;
    }


    @Override
    public void initData() {
        super.initData();
        setCoverId(R.id.rl_item_video_list_video);

        presenter = new TagPage(getActivity(), this, tagId);
        tagAdapter = (TagPage) presenter;
        tagAdapter.setCacheEnabled(false);
        presenter.setLoading(true);
    }

    @Override
    public int getItemSpanSize(int position) {
        // In a grid, a card of type 0 fills the whole row by returning the span count (2 in a
        // two-column grid). Every other item, and any non-grid layout, gets the base span size.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            if (adapter.getItem(position) instanceof ItemDataBean && ((ItemDataBean) adapter.getItem(position)).getCardType() == 0) {
                return gridLayoutManager.getSpanCount();
            }
        }
        return super.getItemSpanSize(position);
    }

    @Override
    public void onItemEvent(int id, int position, int resId, View view) {
        // Falls back to the base unless the position is below the item count and the item is an
        // ItemDataBean, so out-of-range positions never reach the casts below.
        if (adapter != null && adapter.getItemCount() > position && adapter.getItem(position) instanceof ItemDataBean) {
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(position);
            switch (itemDataBean.getCardType()) {
                // A related-tag card opens that tag's page: its id and name are copied into a
                // fresh TagInfo, reported through the presenter, then passed to the navigator. If
                // the card's object is not a TagRelateListProtocol, the click does nothing and the
                // base is not called.
                case 10001://相关专题点击打开专题
                    if (itemDataBean != null && itemDataBean.getObject() != null) {
                        if (itemDataBean.getObject() instanceof TagRelateListProtocol) {
                            TagRelateListProtocol tagRelate = (TagRelateListProtocol) itemDataBean.getObject();
                            TagInfo tagInfo = new TagInfo();
                            tagInfo.setTagId(tagRelate.getTagId());
                            tagInfo.setName(tagRelate.getName());
                            tagAdapter.reportTagClick(tagInfo);
                            IntentNavigator.openTagPageDefault(getActivity(), tagInfo);
                        }
                    }
                    break;
                // A tag-ad card opens its ad URL only when the object is a TagInfo, the context is
                // an Activity and the URL is non-empty. ThirdMessageBean.toBean turns the URL into
                // what the navigator takes; otherwise the click is dropped.
                case 10002://专题广告点击
                    if (itemDataBean != null && itemDataBean.getObject() != null) {
                        if (itemDataBean.getObject() instanceof TagInfo) {
                            TagInfo tagInfo = (TagInfo) itemDataBean.getObject();
                            String h5Url = tagInfo.getAdUrl();
                            if (getContext() instanceof Activity && !TextUtils.isEmpty(h5Url)) {
                                ThirdMessageBean thirdMessageBean = ThirdMessageBean.toBean(h5Url);
                                IntentNavigator.openThirdMessage(getActivity(), thirdMessageBean);
                            }
                        }
                    }
                    break;
                default:
                    super.onItemEvent(id, position, resId, view);
            }
        } else {
            super.onItemEvent(id, position, resId, view);
        }
    }

    @Override
    public void onListData(List<Object> objects, boolean fromCache, boolean scrollTopTab, boolean refresh) {
        // The base runs first so the adapter already holds the new items when they are searched.
        super.onListData(objects, fromCache, scrollTopTab, refresh);
        // Takes the first card of type 1 whose content id equals contId; type-1 cards are cast to
        // ListContInfo. If none matches, targetPosition keeps its old value.
        if (scrollTopTab && !TextUtils.isEmpty(contId)) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof ItemDataBean) {
                    ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(i);
                    if (itemDataBean.getCardType() == 1 && ((ListContInfo) (itemDataBean.getObject())).getContId().equals(contId)) {
                        targetPosition = i;
                        break;
                    }
                }
            }
        }

        // Every scrollTopTab update asks the host page to refresh its collect state, whether or
        // not a jump happens.
        if (scrollTopTab) {
            if (getActivity() instanceof V4TagPageAty)
                ((V4TagPageAty) getActivity()).refreshCollectState();
        }
        // Jumps at most once per contId, because clearing it here keeps later updates from
        // scrolling again.
        if (targetPosition != -1 && !TextUtils.isEmpty(contId)) {
            contId = "";
            int screenWidth = ScreenUtils.getScreenWidth();
            // Start of the worked example: on a 1080 px wide screen at density 3 the card is 1080
            // - 60 = 1020 px wide, and 1020 * 9 / 16 = 573 px tall once integer division drops the
            // fraction.
            int videoWidth = screenWidth - ScreenUtils.dp2px(20);
            int videoHeight = videoWidth * 9 / 16;//视频高

            int topHeight = statusBarHeight + ScreenUtils.dp2px(135);
            int screenHeight = ScreenUtils.getScreenHeight();
            int spaceHeight1 = screenHeight - topHeight - videoHeight;//视频上下空白量

            // Continuing the example with a 72px status bar and a 2340px screen: 72 + dp2px(135) = 477,
            // space = 2340 - 477 - 573 = 1290, offset = 645. The offset is negative when the video
            // is taller than the space.
            int topOffset = spaceHeight1 / 2;
            // targetPosition is a list index, so it goes through toAdapterPosition before use.
            layoutManager.scrollToPositionWithOffset(toAdapterPosition(targetPosition), topOffset);
            // Reads the card by its list index, while the scroll above used the converted adapter
            // position.
            ItemDataBean itemDataBean = (ItemDataBean) adapter.getItem(targetPosition);

            // Only type-1 cards are auto-played, and only when the network is usable.
            if (itemDataBean.getCardType() == 1 && //只有点播卡片才能这样搞
                    NetworkUtils.isNetworkUsable(getActivity())) {//先判断有无网
                ListContInfo listContInfo = (ListContInfo) itemDataBean.getObject();
                // Also requires a video card type whose aspect ratio string is exactly "0". Other
                // cards are scrolled to but not played.
                if (CommonUtils.isVideoCardType((Object) listContInfo) && listContInfo.getAspectRatio().equals("0")) {
                    // Playback starts 500 ms after the scroll call, at the target's converted
                    // adapter position, and only then is targetPosition reset to -1.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlay(playingPosition, toAdapterPosition(targetPosition), false, false, true);
                            targetPosition = -1;
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        // Only the idle state notifies the host, and not when the list is empty.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (adapter.getItemCount() == 0) {
                return;
            }
            if (getActivity() instanceof V4TagPageAty) {
                ((V4TagPageAty) getActivity()).onListScrollIdle();
            }
        }
    }

    @Override
    protected String getPageTag() {
        // The page code logged for this fragment, one of the CODE_107xxx values in StatCode.
        return StatCode.CODE_107005;
    }

}
