/*
 * Lists collected topics in a two-column grid where each topic header spans the full row and is
 * followed by its content cards, with pull-to-refresh and load-more driven by a LikeTagListPage
 * presenter. initListeners binds the views, and initData then builds the presenter, adapter, span
 * lookup and callbacks; the first page is fetched when the fragment first becomes visible. Loaded
 * pages pass through loadData into showList and updateEmptyState, which clear the topic-favourites
 * mark and keep a hosting CollectAty's manage buttons and tabs in step. Deleting a header cancels
 * that topic's collection and removes the header with its rows; other clicks open the topic or the
 * content.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.CollectAty;
import com.mobile.videonews.li.video.adapter.mine.CollectTagAdapter;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.bean.CollectTagBean;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.net.http.protocol.common.CollectTag;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.likes.LikeTagListPage;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.List;

public class CollectTagFrag extends BaseViewPagerFragment {
    private PtrClassicFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    /**
     * Kept as a field because the span lookup asks it for the column count.
     */
    private GridLayoutManager layoutManager;
    /**
     * Kept as a field so the span lookup can run the wrapper's own h and g position checks.
     */
    private RecyclerAdapterWithHF wrapperAdapter;
    private CollectTagAdapter adapter;

    private LikeTagListPage presenter;// 我的订阅-话题类型

    public static CollectTagFrag newInstance() {
        CollectTagFrag contFrag = new CollectTagFrag();
        Bundle bundle = new Bundle();
        contFrag.setArguments(bundle);
        return contFrag;
    }


    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        ptrLayout = (PtrClassicFrameLayout) findView(R.id.frame_frag_subscribe_manage);
        recyclerView = (RecyclerView) findView(R.id.recycle_frame_frag_subscribe_manage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_subscribe_manage;
    }

    @Override
    public void initData() {
        // The same object is stored in listener and in presenter; its reload action shows the
        // loading view and fetches page one again.
        listener = new LikeTagListPage(getActivity(), this) {

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) CollectTagFrag.this.findView(R.id.rl_frag_subscribe_manage);
            }

            @Override
            public void onReloadClick() {
                presenter.showLoading(false);
                loadData(true);
            }
        };
        presenter = (LikeTagListPage) listener;


        ptrLayout.setPtrHandler(new b_2() {
            @Override
            public void a(PtrFrameLayout frame) {
                loadData(true);
            }
        });

        // The list stays hidden until showList receives data, so onResult can use its visibility
        // to tell whether a list was ever shown.
        ptrLayout.setVisibility(View.GONE);
        adapter = new CollectTagAdapter(getActivity());
        recyclerView.getItemAnimator().setChangeDuration(0);
        layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);

        wrapperAdapter= new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        ptrLayout.setLoadMoreEnable(true);
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadData(false);
            }
        });

        // tip设置Grid整行显示
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions for which the wrapper's h or g check is true, and header or
                // divider-line items, take all columns; every other item takes one. With 2
                // columns, a header followed by three cards lays out as a header row, a row of two
                // cards, then one card.
                if (wrapperAdapter.h(position) || wrapperAdapter.g(position)) {
                    return layoutManager.getSpanCount();
                }

                CollectTagBean item = (CollectTagBean) adapter.getItem(position);
                if(item.getType()==CollectTagAdapter.TYPE_HEADER
                        ||item.getType()==CollectTagAdapter.TYPE_LINE
                        ){
                    return layoutManager.getSpanCount();
                }else {
                    return 1;
                }
            }
        });


        adapter.setItemClickListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventCode, final int position, int childPosition, final View v) {


                // Only TYPE_HEADER and TYPE_CONT rows react; other types, such as divider lines,
                // ignore clicks.
                final CollectTagBean item = (CollectTagBean) adapter.getItem(position);

                if (item.getType()==CollectTagAdapter.TYPE_HEADER){
                    final CollectTag tag = (CollectTag) item.getInfo();

                    // The delete control on a header cancels the topic; any other click on the
                    // header opens the topic page, built from a TagInfo that carries only the
                    // topic id.
                    if (v.getId() == R.id.iv_head_collect_tag_del){
                        DataCallback dataCallback = new DataCallback() {
                            @Override
                            public void onStart() {
                                presenter.showLoading(true);
                            }

                            @Override
                            public void onSuccess(Object msg) {
                                presenter.showTip(R.string.collect_un_success);

                                // Example: a header at 0 with a card at 1 and a line at 2, then
                                // the next header at 3, removes three rows, and the next header
                                // moves to index 0. The count bound stops the loop when the last
                                // topic is deleted.
                                adapter.removeItem(position);
                                // remove the items that belong to the deleted tag, up to the next header
                                while (position < adapter.getItemCount()
                                        && ((CollectTagBean) adapter.getItem(position)).getType()
                                        != CollectTagAdapter.TYPE_HEADER) {
                                    adapter.removeItem(position);
                                }
                                // A full redraw is used because a varying number of rows was
                                // removed. One second later an empty adapter leads to h() on the
                                // ptr layout; otherwise the empty state, host buttons and tabs are
                                // refreshed.
                                adapter.notifyDataChanged();
                                ptrLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter.getItemCount() == 0) {
                                            ptrLayout.h();
                                        } else {
                                            updateEmptyState();
                                        }
                                    }
                                }, 1000);
                            }

                            // Failure only hides the loading view; no message is shown and all
                            // rows stay.
                            @Override
                            public void onError(String code, String message) {
                                presenter.hideLoading();
                            }
                        };
                        presenter.cancelTagCollect(tag.getTagId(), "2", tag, dataCallback);
                    }else {
                        presenter.onTagClick(tag);
                        TagInfo tagInfo = new TagInfo();
                        tagInfo.setTagId(tag.getTagId());
                        IntentNavigator.openTagPageDefault(getActivity(), tagInfo);
                    }
                }

                // Content cards open the content page with the card image rectangle for the
                // transition.
                if (item.getType()==CollectTagAdapter.TYPE_CONT){
                    final ListContInfo contInfo = (ListContInfo) item.getInfo();

                    // 修改点击事件的数据信息
                    presenter.onTagContClick(contInfo);
                    IntentNavigator.openListContWithRect(CollectTagFrag.this.getActivity(), contInfo, false, 1, new RectBean(v.findViewById(R.id.iv_v2_small_card_item_content)),2);
                }



            }

            @Override
            public void onReachStart() {

            }
        });
        // Shows the loading view right away; no data is requested until onFirstVisible.
        presenter.showLoading(false);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFirstVisible() {
        loadData(true);
    }

    @Override
    public void onVisibleAgain() {
        // Each time the tab becomes visible again, the host's manage buttons are refreshed from
        // this adapter's edit mode and item count.
        if (adapter != null && getActivity() instanceof CollectAty) {
            CollectAty act = (CollectAty) getActivity();
            act.updateManageMode(adapter.isEditMode(), adapter.getItemCount() != 0);
        }
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        if (adapter != null && getActivity() instanceof CollectAty) {
            CollectAty act = (CollectAty) getActivity();
            act.updateManageMode(adapter.isEditMode(), adapter.getItemCount() != 0);
        }
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Flips edit mode and redraws, then lazyLoad updates the host's buttons; this relies on
     * initData having created the adapter.
     */
    public void toggleEditMode() {
        adapter.setEditMode(!adapter.isEditMode());
        adapter.notifyDataChanged();
        // tip: toggle edit and delete button on title
        lazyLoad();
    }

    /**
     * refresh true replaces the list with the first page; false appends the following page.
     */
    private void loadData(final boolean refresh){
        presenter.load(refresh, new DataProvider.LoadCallback() {
            @Override
            public void onListResult(List<Object> list, boolean hasMore) {
                presenter.showContent();
                showList(list, refresh, hasMore);
            }

            @Override
            public void onResult(String msg, boolean hasMore) {
                showToast(msg);
                // The toast is shown first; a visible list only has its state reset, while a
                // hidden one, meaning no data was ever shown, is replaced by the fail view.
                if (ptrLayout.getVisibility() == View.VISIBLE) {// 已经显示列表时，列表状态复位即可
                    ptrLayout.g();
                } else {// 列表未显示时，显示操作页
                    presenter.showFailView();
                }
            }
        });
    }

    public void showList(List<Object> list, boolean refresh, boolean hasMore) {
        if (refresh) {//下拉刷新
            adapter.clearItems();
        }
        // The count before appending gives the range to notify on load-more, e.g. 8 items present
        // and 4 new gives notifyItemRangeInserted(8, 4).
        int itemCount = adapter.getItemCount();

        // The list is made visible before adding items, and updateEmptyState may hide it again if
        // the adapter is still empty.
        ptrLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {
            // Items are added as delivered, without a cast; the span lookup and click handler
            // later cast them to CollectTagBean.
            adapter.addItem(list.get(i));
        }

        setLoadMoreEnabled(hasMore);
        updateEmptyState();

        if (refresh) {
            adapter.notifyDataChanged();
        } else {
            adapter.notifyItemRangeInserted(itemCount, adapter.getItemCount() - itemCount);
        }

        ptrLayout.g();
    }

    private void updateEmptyState() {
        // Clears the topic-favourites mark with "0" on every update, then has CollectAty refresh
        // its manage buttons and tabs.
        UnReadMsgManager.getInstance().setTagFavoritesMark("0");
        if (getActivity() instanceof CollectAty) {
            CollectAty act = (CollectAty) getActivity();
            act.updateManageMode(adapter.isEditMode(), adapter.getItemCount() != 0);
            act.refreshTabs();
        }

        // With no items, load-more is turned off, the empty view with the no-collect image and
        // text is shown and the list is hidden; otherwise the list is shown.
        if (adapter.getItemCount() == 0) {
            setLoadMoreEnabled(false);
            presenter.showEmpty(R.drawable.no_collect, com.mobile.videonews.li.video.util.CommonUtils.getStringRes(R.string.no_collect));
            ptrLayout.setVisibility(View.GONE);
        } else {
            ptrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the same flag to setLoadMoreEnable and to c().
     */
    private void setLoadMoreEnabled(boolean enable) {
        if (!enable) {
            ptrLayout.setLoadMoreEnable(false);
            ptrLayout.c(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.c(true);
        }
    }
}
