/*
 * Shows the user's feedback thread as a vertical list that grows upward, with older entries loaded
 * by pulling down. On first visibility loadSuggestions(true) fetches the newest page through the
 * SuggestListPresenter. After that, the pull gesture calls loadSuggestions(false) while hasMore is
 * true. showSuggestions reverses each page so the first item of a response ends up lowest, then
 * clears the unread suggestion mark and asks a hosting HelpAndFeedbackAty to redraw its tabs. The
 * presenter also owns the loading and error views inside the container layout.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.act.mine.HelpAndFeedbackAty;
import com.mobile.videonews.li.video.adapter.mine.FeedbackAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.video.suggestqa.SuggestListPresenter;
import com.mobile.videonews.li.video.widget.RecyclerExceptionView;

import java.util.Collections;
import java.util.List;

public class HelpFeedBackFrag extends BaseViewPagerFragment {

    private LinearLayoutManager layoutManager;

    private FeedbackAdapter feedbackAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;

    private SuggestListPresenter listPresenter;

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerExceptionView recyclerView;

    /**
     * Updated from both result callbacks. Once it is false, the pull gesture no longer requests
     * pages and only calls g() on the refresh layout.
     */
    private boolean hasMore = true;
    public static HelpFeedBackFrag newInstance() {
        Bundle args = new Bundle();
        HelpFeedBackFrag fragment = new HelpFeedBackFrag();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.frag_help_feedback;
    }

    @Override
    public void onFirstVisible() {
        loadSuggestions(true);
    }

    @Override
    public void onVisibleAgain() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // The views are looked up here rather than in initViews. initData dereferences both, so it
        // relies on this having run first.
        recyclerView = (RecyclerExceptionView) findView(R.id.recycler_frag_help_and_feedback);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_recycler_frag_help_and_feedback);
    }

    @Override
    public void initData() {
        // The presenter is stored in the inherited listener field and cast back below. Its reload
        // action shows the loading view and fetches the newest page again.
        listener = new SuggestListPresenter(getContext(), this) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rl_frag_help_and_feedback);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                loadSuggestions(true);
            }
        };
        listPresenter = (SuggestListPresenter) listener;
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling down asks for the next older page rather than a fresh first page,
                // because older entries sit above the current ones.
                if (hasMore) {
                    loadSuggestions(false);
                } else {
                    refreshLayout.g();
                }
            }

        });
        refreshLayout.b(true);
        recyclerView.setLayoutManager(layoutManager);
        feedbackAdapter = new FeedbackAdapter(getContext());
        headerFooterAdapter = new RecyclerAdapterWithHF(feedbackAdapter);
        recyclerView.setAdapter(headerFooterAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 15dp below the last feedback item only, so the bottom entry does not sit
                // flush against the list's edge.
                if (parent.getChildLayoutPosition(view) == feedbackAdapter.getItemCount() - 1) {
                    outRect.bottom = ScreenUtils.dp2px(15);
                }
            }
        
        });

        // Bottom load-more stays off, because further pages arrive through the pull gesture at the
        // top.
        refreshLayout.setLoadMoreEnable(false);

        // The loading view stays up until the first callback hides it or replaces it with the
        // error view.
        listPresenter.showLoading(false);
    }

    /**
     * With isRefresh true, the list is replaced with the newest page; with false, the presenter is
     * asked for the following page. On success the loading view is hidden and the page is
     * rendered. On failure, the error view is shown only while the presenter's refresh view is
     * visible; otherwise the current list stays and g() is called. hasMore is updated on both
     * paths.
     */
    public void loadSuggestions(final boolean isRefresh) {
        listPresenter.refresh(isRefresh, new DataProvider.LoadCallback() {

            @Override
            public void onListResult(List<Object> resultList, boolean hasMore) {
                listPresenter.hideLoading();
                showSuggestions(resultList, isRefresh, hasMore);
            }

            @Override
            public void onResult(String msg, boolean hasMore) {
                if (listPresenter.getRefreshView().getVisibility() == View.VISIBLE) {
                    listPresenter.showError();
                } else {
                    refreshLayout.g();
                }
                showToast(msg);
                setHasMore(hasMore);
            }
        });
    }

    private void showSuggestions(List<Object> resultList, boolean isRefresh, boolean hasMore) {
        //刷新时清空列表,加载更多添加到头部。
        if (isRefresh) {
            feedbackAdapter.clearItems();
            // A full refresh resets the unread suggestion mark to "0" and, when hosted by
            // HelpAndFeedbackAty, redraws its tabs.
            UnReadMsgManager.getInstance().setSuggestMark("0");
            if(getActivity() instanceof HelpAndFeedbackAty){
                ((HelpAndFeedbackAty)getActivity()).refreshTabs();
            }

            // Walks the page from its end, so a response [A, B, C] is added as C, B, A and the
            // first response item lands at the bottom.
            for (int i = resultList.size()-1; i >= 0 ; i--) {
                SuggestInfo suggestInfo = (SuggestInfo) resultList.get(i);
                feedbackAdapter.addItem(suggestInfo);
            }
            feedbackAdapter.notifyDataChanged();
            // Targets the last item with an offset of -2000 px, which pushes the view toward the
            // end of the list.
            layoutManager.scrollToPositionWithOffset(feedbackAdapter.getItemCount() - 1, -2000);
        } else {
            // Older pages are reversed and placed before the existing items. With 5 older items,
            // the former first item moves to position 5, and the scroll below puts it 26dp from
            // the top so the reader's place is kept.
            Collections.reverse(resultList);
            feedbackAdapter.prependItems(resultList);
            feedbackAdapter.notifyDataChanged();
            layoutManager.scrollToPositionWithOffset(resultList.size(), ScreenUtils.dp2px(20 + 6));
        }
        setHasMore(hasMore);
        refreshLayout.g();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentHide() {

    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getReqId() {
        // Returns an empty string until the presenter exists and has page info, for example before
        // initData has run.
        if (listPresenter == null || listPresenter.getPageInfo() == null) {
            return "";
        } else {
            return listPresenter.getPageInfo().getReq_id();
        }
    }

    /**
     * Same null handling as getReqId, but returns the page view id.
     */
    public String getPvId() {
        if (listPresenter == null || listPresenter.getPageInfo() == null) {
            return "";
        } else {
            return listPresenter.getPageInfo().getPv_id();
        }
    }

}
