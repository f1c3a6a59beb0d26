/*
 * Base for list pages. initData, run last among BaseFragment's set-up hooks, registers with RxBus
 * and asks the subclass for an adapter. When the adapter and a recyclerView assigned by the
 * subclass both exist, setupRecyclerView wraps the adapter in RecyclerAdapterWithHF, installs the
 * layout manager, scroll hooks and, if present, the pull-to-refresh layout. Pull-to-refresh and
 * load-more report to the presenter inherited as listener through setLoading. onDestroy
 * unregisters from RxBus and, through the parent, cancels the presenter's requests.
 */
package com.mobile.videonews.li.sdk.frag;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.header.a_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.hwangjr.rxbus.RxBus;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.widget.ExceptionGridLayoutManager;

import java.util.List;

/**
 * 刷新列表页面基类
 *
 */
public abstract class BaseRecyclerFragment extends BaseViewPagerFragment implements a_2,
        BaseRecyclerHolder.ItemEventListener {


    protected RecyclerView recyclerView;

    protected PtrFrameLayout refreshLayout;

    protected BaseRecyclerAdapter adapter;

    protected RecyclerAdapterWithHF wrapperAdapter;

    protected LinearLayoutManager layoutManager;


    /**
     * Returning null skips setupRecyclerView, so wrapperAdapter and layoutManager stay null and
     * the position helpers fall back to unchanged positions.
     */
    public abstract BaseRecyclerAdapter createAdapter();

    public LinearLayoutManager createLayoutManager() {
        return new ExceptionGridLayoutManager(getContext(), getSpanCount());

    }


    /**
     * Only the column count passed to createLayoutManager; because getItemSpanSize returns the
     * full count by default, items still fill whole rows unless that method is overridden too.
     */
    public int getSpanCount() {
        return 2;
    }


    @Override
    public void initData() {
        // Registration comes before the null checks, so it happens even when list set-up is
        // skipped; the unregister in onDestroy pairs with it.
        RxBus.get().register(this);
        adapter = createAdapter();
        // recyclerView is never assigned in this class; a subclass must set it, for example in
        // findViews, which runs before initData.
        if (adapter == null || recyclerView == null) {
            return;
        }
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        adapter.setItemEventListener(this);
        adapter.setRefreshLayout(refreshLayout);
        layoutManager = createLayoutManager();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        // RecyclerView sees the wrapper, so positions it reports are wrapper positions;
        // toDataPosition and toAdapterPosition exist to convert between the two.
        recyclerView.setAdapter(wrapperAdapter);
        if (refreshLayout != null) {
            // With no presenter set, neither the refresh handler nor the load-more listener does
            // anything.
            refreshLayout.setPtrHandler(createRefreshHandler());
            if (isLoadMoreEnabled()) {
                refreshLayout.setLoadMoreEnable(true);
            }
            refreshLayout.setOnLoadMoreListener(loadMoreListener);
            refreshLayout.b(true);
            // The fragment itself implements a_2; of those callbacks only u does anything here.
            refreshLayout.setHeaderChangeInterface(this);
        }
        // A null animator turns off RecyclerView's default add, remove and change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onRecyclerScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onRecyclerScrolled(recyclerView, dx, dy);
            }
        });

        // set span size for HeaderView & FooterView
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The position here is a wrapper position, so an override of getItemSpanSize
                    // that indexes data must convert it with toDataPosition first.
                    if (wrapperAdapter.h(position) || wrapperAdapter.g(position)) {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return getItemSpanSize(position);
                }
            });
        }
    }

    // header绘制的接口由实现类完成
    @Override
    public void q_() {

    }

    @Override
    public void r_() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void u() {
        // Reaches the same onScrollIdle hook as an idle scroll state, so subclasses handle both in
        // one place.
        onScrollIdle();
    }

    /**
     * 开启刷新view，实际开了loading
     */
    public PtrHandler createRefreshHandler() {
        return new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if(listener!=null){
                    listener.setLoading(true);
                }
            }
        };
    }

    @Override
    public void a(int bgState, int contentState) {

    }

    /**
     * Set as the load-more listener on every refresh layout set-up, whether or not
     * isLoadMoreEnabled allowed load-more.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void loadMore() {
            if(listener!=null){
                listener.setLoading(false);
            }
        }
    };

    protected int toDataPosition(int position) {
        // Identity when the wrapper was never created, so callers need no null check.
        return wrapperAdapter != null ? wrapperAdapter.e(position)
                : position;
    }

    protected int toAdapterPosition(int position) {
        return wrapperAdapter != null ? wrapperAdapter.f(position)
                : position;
    }

    public void onRecyclerScrollStateChanged(RecyclerView view, int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    public void onRecyclerScrolled(RecyclerView view, int dx, int dy) {

    }

    public void onScrollIdle() {

    }

    public int getScrollToTopThreshold() {
        return 5;
    }

    /**
     * Example: with the default span count 2, every item returns 2 and takes a whole row;
     * returning 1 puts two items side by side.
     */
    public int getItemSpanSize(int position) {
        return layoutManager instanceof GridLayoutManager ?
                ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    public abstract List<BaseLogProtocol> createLogProtocols(int left, int right);

    @Override
    public void onItemEvent(int event, int position, int childPosition, View view) {

    }


    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void c() {

    }

    /**
     * Empty, so the parent's default call to loadData does not happen for list pages unless a
     * subclass overrides this again.
     */
    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onVisibleAgain() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    public void scrollToTop() {
        doScrollToTop(false);
    }

    public void scrollToTopAndRefresh() {
        doScrollToTop(true);
    }

    /**
     * Both checks bail out quietly when there is nothing laid out to scroll.
     */
    public void doScrollToTop(final boolean shouldRefresh) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (layoutManager == null || layoutManager.getChildCount() == 0 || recyclerView == null) {
            return;
        }
        // The adapter position of the first attached child.
        int position = layoutManager.getPosition(layoutManager.getChildAt(0));
        // Example: at position 40 with threshold 5 the list jumps to row 5, so the smooth scroll
        // animates over at most five rows instead of forty.
        if (position > getScrollToTopThreshold()) {
            recyclerView.scrollToPosition(getScrollToTopThreshold());
        }
        recyclerView.smoothScrollToPosition(0);
        if (shouldRefresh && refreshLayout != null) {
            // Posted 200 ms later rather than run at once, so it goes through the layout's message
            // queue after the scroll has been started.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.h();
                }
            }, 200);
        }
    }


    /**
     * Does nothing when the page has no refresh layout.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (refreshLayout == null) {
            return;
        }
        if (enabled) {
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.c(true);
        } else {
            refreshLayout.setLoadMoreEnable(false);
            refreshLayout.c(false);
        }
    }
}
