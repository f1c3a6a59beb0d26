/*
 * Shows video search results for one activity as a grid, fetched through an
 * ActivityVideoListPresenter built from the activityId argument. reloadSearch optionally stops the
 * player and empties the list, then searchPaike hides the keyboard and requests results for the
 * tag and keyword; results reach onListData, which shows either the list or an empty hint. Item
 * events for the author's home, comments, sharing and liking are handled here, and the rest go to
 * the base class. initData must have run with arguments before a search, since it creates
 * searchPresenter.
 */
package com.mobile.videonews.li.video.frag.paike;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.ActivitySearchAty;
import com.mobile.videonews.li.video.act.mine.PaikeCommentAty;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.paike.PaikeActivitySrearchAdapter;
import com.mobile.videonews.li.video.ads.RecordedKeys;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.frag.base.V4BasePlayFragment;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.activity.ActivityVideoListPresenter;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.util.AnimationDrawableHelper;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.List;

/**
 * 视频搜索结果页
 */
public class ActivitySearchFrag extends V4BasePlayFragment {
    private ActivityVideoListPresenter searchPresenter;
    private String activityId;
    private TextView emptyHint;

    @Override
    public int getLayoutId() {
        return R.layout.frag_act_search_list;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    public V4BasePlayAdapter newAdapter() {
        return new PaikeActivitySrearchAdapter(getActivity());
    }

    @Override
    public int getItemSpanSize(int position) {
        // Cards of type 0 take the whole row of a grid layout; other cards, or any non-grid
        // layout, use the base span.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            if (adapter.getItem(position) instanceof ItemDataBean) {
                ItemDataBean data = (ItemDataBean) adapter.getItem(position);
                if (data.getCardType() == 0) {
                    return gridManager.getSpanCount();
                }
            }
        }
        return super.getItemSpanSize(position);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        emptyHint = (TextView) findView(R.id.tv_activity_search_paike_no);
        // The list starts 54 dp down, matching screenTop; covers are the screen width minus 56 dp
        // at 16:9, e.g. 1080 px minus 168 px (56 dp at 3x density) = 912 px wide and 912 * 9 / 16
        // = 513 px high.
        ViewUtils.setTopMargin(refreshLayout, 54.0F);
        coverWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56);
        coverHeight = coverWidth * 9 / 16;
        screenTop = ScreenUtils.dp2px(54) + ScreenUtils.getStatusBarHeight();
        screenBottom = ScreenUtils.getScreenHeight();
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // Without arguments nothing below runs: no activityId, no presenter, and the list and hint
        // visibility are left as they are.
        if (arguments == null) {
            return;
        }
        activityId = arguments.getString("activityId");
        setCoverId(R.id.rl_paike_list_cont);
        // getContainer is overridden to hand the presenter the view with id rv_recycler_list,
        // which the cast requires to be a RelativeLayout.
        presenter = new ActivityVideoListPresenter(getActivity(), this, activityId) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) ActivitySearchFrag.this.findView(R.id.rv_recycler_list);
            }
        };
        searchPresenter = (ActivityVideoListPresenter) presenter;
        ((PaikeActivitySrearchAdapter) adapter).setRankParams(coverWidth, coverHeight);
        // The list and the empty hint both stay hidden until the first result arrives; onListData
        // then shows exactly one of them.
        refreshLayout.setEnablePullToRefresh(false);
        refreshLayout.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
    }

    /**
     * @param clear     是否要先清空数据
     * @param keyword   搜索关键字
     */
    public void reloadSearch(boolean clear, String activityTag, String keyword) {
        // With clear set, playback is completed and the items removed before the new request; a
        // blank keyword still clears but then sends nothing.
        if (clear) {
            if (playerHost != null) {
                playerHost.onCompleted();
            }
            if (adapter != null) {
                adapter.clearItems();
            }
        }
        searchPaike(activityTag, keyword);
    }

    /**
     * 搜索视频
     */
    private void searchPaike(String activityTag, String keyword) {
        // A keyword that is empty or only whitespace ends here, with no request and the keyboard
        // left open.
        if (TextUtils.isEmpty(keyword.toString().trim())) {
            return;
        }
        //收起键盘
        SystemUtils.hideSoftInput(getActivity());
        // Load-more is turned off on the presenter before every request.
        searchPresenter.setLoadMoreEnabled(false);
        searchPresenter.requestList(activityTag, keyword);
    }

    @Override
    public void onItemEvent(int action, int index, int param, View view) {
        // The adapter index is converted with toDataPosition for the data lookup, while the like
        // animation below still uses the raw index to find the on-screen row. An index out of
        // range, or an item that is not an ItemDataBean, goes straight to the base class.
        int dataIndex = toDataPosition(index);
        if (adapter != null && adapter.getItemCount() > dataIndex && adapter.getItem(dataIndex) instanceof ItemDataBean) {
            SystemUtils.hideSoftInput(getActivity());
            ItemDataBean data = (ItemDataBean) adapter.getItem(dataIndex);
            // Tapping the author stops playback before opening that user's home page.
            if (action == 3) {
                PaikeVideoInfo v = (PaikeVideoInfo) data.getObject();
                if (playerHost != null) {
                    playerHost.onCompleted();
                }
                IntentNavigator.openPersonalHome(getActivity(), v.getUserInfo());
                return;
            }
            switch (action) {
                case 5:
                    PaikeVideoInfo postVideo = (PaikeVideoInfo) data.getObject();
                    // Without both postId and postHtml the event falls through to the base class;
                    // otherwise the comment page opens with the post, request, page-view and page
                    // ids and a fade transition.
                    if (TextUtils.isEmpty(postVideo.getPostId()) || TextUtils.isEmpty(postVideo.getPostHtml())) {
                        break;
                    } else {
                        Intent commentIntent = new Intent(getActivity(), PaikeCommentAty.class);
                        commentIntent.putExtra("postId", postVideo.getPostId());
                        commentIntent.putExtra("postHtml", postVideo.getPostHtml());
                        commentIntent.putExtra("reqId", postVideo.getReqId());
                        commentIntent.putExtra("pvId", searchPresenter.getPageInfo().getPv_id());
                        commentIntent.putExtra("pageId", ReportCodes.PAGE_ACTIVITY_SEARCH);
                        startActivity(commentIntent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        return;
                    }
                case 6:
                    PaikeVideoInfo paikeVideoInfo = (PaikeVideoInfo) data.getObject();
                    ActivitySearchAty paikeParentAty = (ActivitySearchAty) getActivity();
                    // The share dialog opens only from an ActivitySearchAty host, with the title
                    // stripped of font tags, a fixed summary string, the video's share URL and an
                    // ItemInfo built from its request and video ids.
                    if (getActivity() instanceof ActivitySearchAty) {
                        paikeParentAty.showShareDialog(CommonUtils.stripFontTags(paikeVideoInfo.getName()), CommonUtils.getStringRes(R.string.activity_share_summary), paikeVideoInfo.getShareUrl(), new ItemInfo(paikeVideoInfo.getReqId(), paikeVideoInfo.getVideoId(), "2003", null));
                    }
                    return;
                case 8:
                    PaikeVideoInfo likedVideo = (PaikeVideoInfo) data.getObject();
                    // A video whose id is already recorded is not liked again; otherwise the like
                    // request is sent, the id recorded and the count text raised by one before the
                    // view updates.
                    if (RecordedKeys.getInstance().contains(likedVideo.getVideoId())) {//已经赞过当前视频
                        return;
                    }
                    ApiRequests.praisePaikeVideo(likedVideo.getVideoId(), null);
                    //加到已经喜欢的列表中
                    RecordedKeys.getInstance().add(likedVideo.getVideoId());
                    likedVideo.setPraiseTimes(CommonUtils.addToCountText(likedVideo.getPraiseTimes(), 1));
                    //更新并显示动画
                    View findViewById = recyclerView.getChildAt(index - layoutManager.findFirstVisibleItemPosition());
                    if (findViewById != null) {
                        adapter.refreshItem(index);
                        final ImageView iv_item_paike_list_like_anim1 = (ImageView) findViewById.findViewById(R.id.iv_item_paike_list_like_anim1);
                        iv_item_paike_list_like_anim1.setVisibility(View.VISIBLE);
                        iv_item_paike_list_like_anim1.setImageDrawable(null);
                        iv_item_paike_list_like_anim1.setBackgroundResource(R.drawable.anim_like);
                        final AnimationDrawable animationDrawable = (AnimationDrawable) iv_item_paike_list_like_anim1.getBackground();
                        if (animationDrawable != null) {
                            new AnimationDrawableHelper(animationDrawable, new AnimationDrawableHelper.AnimationFinishListener() {
                                @Override
                                public void onFinish() {
                                    iv_item_paike_list_like_anim1.setVisibility(View.INVISIBLE);
                                }
                            }).start();
                            return;
                        }
                        return;
                    }
                    break;
            }
        }
        super.onItemEvent(action, index, param, view);
    }

    @Override
    public void onListData(List<Object> result, boolean clearBefore, boolean isFinishing, boolean hasMoreData) {
        super.onListData(result, clearBefore, isFinishing, hasMoreData);
        // When isFinishing is set the list jumps back to the top; the item count then picks the
        // list or the empty hint.
        if (isFinishing) {
            recyclerView.scrollToPosition(0);
        }
        if (adapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // Any scroll step hides the soft keyboard.
        SystemUtils.hideSoftInput(getActivity());
    }
}
