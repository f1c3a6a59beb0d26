/*
 * Shows one paged message list, chosen by the type argument, inside a pull-to-refresh layout.
 * MsgListPage fetches pages and owns the loading, error and empty views. A pull reloads the first
 * page, and the load-more listener appends the next one. Each successful load resets the system
 * message mark, asks a hosting MessageAty to redraw its tabs, and updates the empty view and
 * load-more state. Tapping an item hands it to CommonUtils.handleMessageLink together with the
 * page ids.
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
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.act.mine.MessageAty;
import com.mobile.videonews.li.video.adapter.mine.MsgAdapter;
import com.mobile.videonews.li.video.messages.MsgListPage;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.List;

public class MessageFrag extends BaseViewPagerFragment {
    private MsgListPage presenter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MsgAdapter msgAdapter;

    private PtrClassicFrameLayout refreshLayout;
    private int type;//0-消息；1-推送

    /**
     * type travels in the arguments and is read back in initData. Without arguments it stays 0.
     */
    public static MessageFrag newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MessageFrag fragment = new MessageFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_message;
    }

    @Override
    public void onFirstVisible() {
        loadMessages(true);
    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_message);
        recyclerView = (RecyclerView) findView(R.id.recycler_frame_frag_message);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }

        // type must be read before this point, because both the presenter and the adapter's view
        // type are built from it.
        listener = new MsgListPage(getContext(), type) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rl_frag_message);
            }

            @Override
            public void onReloadClick() {
                showLoading(false);
                loadMessages(true);
            }
        };

        presenter = (MsgListPage) listener;
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads from the first page and replaces the list.
                loadMessages(true);
            }

        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        msgAdapter = new MsgAdapter(getActivity());
        msgAdapter.setViewType(type);
        RecyclerAdapterWithHF headerFooterAdapter = new RecyclerAdapterWithHF(msgAdapter);
        recyclerView.setAdapter(headerFooterAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 15dp above the first item only.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = ScreenUtils.dp2px(15);
                }
            }
        });

        // Load-more starts enabled; setLoadMoreState turns it on or off after each result.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMessages(false);
            }
        });

        msgAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {

            @Override
            public void onItemEvent(int groupId, int position, int eventType, View extra) {
                // When the presenter has no page info yet, the page type and pv id passed on are
                // empty strings.
                MsgInfo msgInfo = (MsgInfo) msgAdapter.getItem(position);
                String pageType = "",pvId = "";
                if(presenter.getPageInfo() != null){
                    pageType = presenter.getPageInfo().getPage_id();
                    pvId = presenter.getPageInfo().getPv_id();
                }
                CommonUtils.handleMessageLink(getActivity(), msgInfo, type, new PageInfo("",pvId,pageType));
            }

            @Override
            public void onReachStart() {

            }
        });


        presenter.showLoading(false);
    }

    @Override
    public void onFragmentHide() {

    }

    /**
     * Far jumps are split in two. If the first visible item is past 10, the list first jumps to 10
     * so the smooth scroll animates at most that stretch; from position 50 it jumps to 10, then
     * animates to 0.
     */
    public void scrollToTop() {
        if (layoutManager != null && msgAdapter != null) {
            try {
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    recyclerView.scrollToPosition(10);
                }
                recyclerView.smoothScrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * With isRefresh true, the list is replaced; with false, the next page is appended. A
     * successful refresh of type 0 also saves the last read time. On failure, the error view is
     * shown only while the presenter's refresh view is visible; otherwise the list stays, g() is
     * called, and load-more follows hasMore.
     */
    private void loadMessages(final boolean isRefresh) {
        presenter.load(isRefresh, new DataProvider.LoadCallback() {
            @Override
            public void onListResult(List<Object> resultList, boolean hasMore) {
                // Exceptions thrown while rendering are printed and not rethrown.
                try {
                    if (isRefresh && type == 0) {
                        UnReadMsgManager.getInstance().saveLastReadTime();
                    }
                    showMessages(resultList, isRefresh, hasMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(String msg, boolean hasMore) {
                if (presenter.getRefreshView().getVisibility()==View.VISIBLE) {
                    presenter.showError();
                } else {
                    refreshLayout.g();
                    setLoadMoreState(hasMore);
                }
                showToast(msg);
            }
        });
    }

    private void showMessages(List<Object> resultList, boolean isRefresh, boolean hasMore) {
        // Only a refresh clears the adapter; later pages are appended in response order.
        if (isRefresh) {
            msgAdapter.clearItems();
        }
        for (int i = 0; i < resultList.size(); i++) {
            MsgInfo msgInfo = (MsgInfo) resultList.get(i);
            msgAdapter.addItem(msgInfo);
        }
        // The system message mark is reset to "0" after every successful load, refresh or not.
        UnReadMsgManager.getInstance().setSysMsgMark("0");
        if(getActivity() instanceof MessageAty){
            ((MessageAty) getActivity()).refreshTabs();
        }
        presenter.hideLoading();
        // The empty check runs after the items are added, so a refresh that returns no items hides
        // the list and shows the empty view.
        updateEmptyView();
        setLoadMoreState(hasMore);
        msgAdapter.notifyDataChanged();
        refreshLayout.g();
    }

    /**
     * With zero items, the refresh layout is hidden and the presenter shows an empty state whose
     * text depends on type: no_msg for 0, no_push for any other value.
     */
    public void updateEmptyView() {
        //更新空页面显示
        if (msgAdapter.getItemCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            if (type == 0) {
                presenter.showEmpty(R.drawable.no_data_default, R.string.no_msg);
            } else {
                presenter.showEmpty(R.drawable.no_data_default, R.string.no_push);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When more pages exist, load-more is enabled and c(true) is called; otherwise load-more is
     * disabled and c(false) is called.
     */
    public void setLoadMoreState(boolean hasMore) {
        if (!hasMore) {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        } else {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        }
    }

}
