/*
 * Shows an album's contents as a vertical list of full-width cards, built from the serialized
 * albumInfo argument. It highlights the card whose content id matches the contId argument or a
 * later setPlayingContId call. After the first layout it may scroll the fifth card to a computed
 * offset, then reports the visible cards to the DetailReporter, and does so again each time
 * scrolling stops. Nothing is reported until setReporter has supplied a reporter. Card clicks go
 * to the CardClickListener if one is set, the close button posts ACTION_DETAIL_FRAG_CLOSE and goes
 * back, and the fragment slides in and out vertically.
 */
package com.mobile.videonews.li.video.frag.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.hwangjr.rxbus.RxBus;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.c_2;
import com.jude.swipbackhelper.d_2;
import com.mobile.videonews.li.sdk.frag.BaseFragment;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.adapter.detail.AlbumAdapter;
import com.mobile.videonews.li.video.adapter.detail.ItemClickListener;
import com.mobile.videonews.li.video.bean.VerRecyclerItemBean;
import com.mobile.videonews.li.video.net.http.protocol.common.AlbumInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.widget.OnRecycleViewScrollListener;
import com.mobile.videonews.li.video.widget.recyclerview.ScrollLinearManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements View.OnClickListener, ItemClickListener {

    private PtrClassicFrameLayout refreshLayout;
    private ImageButton closeButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ScrollLinearManager layoutManager;
    private AlbumAdapter adapter;
    private AlbumInfo albumInfo;
    private DetailReporter reporter;
    private CardClickListener clickListener;
    /**
     * Adapter position of the card marked as playing, or -1 when none is.
     */
    private int playingPosition = -1;
    d_2 swipeHelper;

    public static interface CardClickListener {
        public void onCardClick(VerRecyclerItemBean itemBean);
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_album;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.recycler_list);
        titleView = (TextView) findView(R.id.tv_top_title);
        closeButton = (ImageButton) findView(R.id.imgbtn_close);
    }

    @Override
    public void initData() {
        // Without arguments nothing is set up, and adapter stays null.
        if (getArguments() == null) {
            return;
        }
        Bundle arguments = getArguments();
        albumInfo = (AlbumInfo) arguments.getSerializable("albumInfo");
        refreshLayout.setEnablePullToRefresh(false);
        layoutManager = new ScrollLinearManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new AlbumAdapter();
        adapter.onRecordAdded(this);
        // Cards are added and the playing flag is set before the adapter is attached, so no change
        // notification is needed (refresh is false).
        addCards(StatCode.CODE_200007, albumInfo.getContList());
        updatePlaying(arguments.getString("contId"), false);
        recyclerView.setAdapter(adapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the scroll and the exposure report run
                // only after the first layout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With at least five cards, the fifth (position 4) is scrolled to an offset worked
                // out from the screen size, the top 16:9 area, any navigation bar, the measured
                // card height and 44 dp.
                if (adapter.getItemCount() >= 5) {
                    View cardView = LayoutInflater.from(getContext()).inflate(R.layout.item_card_full_hor, null, false);
                    int[] measure = ViewUtils.getMeasuredSize(cardView);
                    // This uses integer division: a 1080 px wide screen gives 1080/16 = 67, times
                    // 9 = 603, plus 4 = 607.
                    int subHeadHeight = ScreenUtils.getScreenWidth() / 16 * 9 + 4;
                    if (ScreenUtils.hasNavigationBar()) {
                        subHeadHeight += ScreenUtils.getNavigationBarHeight();
                    }
                    // For example, with a screen height of 1920, a head of 607, a card of 300 and
                    // 44 dp = 132 px at density 3, the offset is 1920 minus 607 minus 300 minus
                    // 132 = 881 px.
                    int offset = ScreenUtils.getScreenHeight() - subHeadHeight - measure[1] - ScreenUtils.dpToPx(44);
                    layoutManager.scrollToPositionWithOffset(4, offset);
                }
                // Visible positions are known only after layout, so the first exposure report
                // waits until this point.
                reportVisibleExposure();
            }
        });
        closeButton.setOnClickListener(this);

        titleView.setText(String.format(getString(R.string.album_name), albumInfo.getName()));
    }

    private void addCards(String areaId, List<ListContInfo> cardList) {
        // Every bean gets the album id as its content id, type 10006 and the given area id, which
        // are the values reportVisibleExposure filters on. Position and size are the index and the
        // list length, for example 0 to 7 of 8.
        int size = cardList.size();

        for (int i = 0; i < size; i++) {
            VerRecyclerItemBean cardBean = new VerRecyclerItemBean();
            cardBean.setContId(albumInfo.getAlbumId());
            cardBean.setType(10006);
            cardBean.setAreaId(areaId);
            cardBean.setPosition(i);
            cardBean.setSize(cardList.size());
            ListContInfo listCont = cardList.get(i);
            // Each ListContInfo object from the album list is also given the list size.
            listCont.setLogCount(size);
            cardBean.setListContInfo(listCont);
            adapter.addItem(cardBean);
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        swipeHelper = c_2.a(this, null)
                .e(true)
                .a(new SwipeBackLayout.a_2() {
                    @Override
                    public boolean a(boolean leftSwipe) {
                        // Returns true only for a left swipe while the list is at its top and
                        // cannot scroll up. The list's own scrolling is then turned off until the
                        // other callback method turns it back on.
                        boolean b = leftSwipe && recyclerView != null && !recyclerView.canScrollVertically(-1);
                        if (b) {
                            layoutManager.setScrollEnabled(false);

                        }
                        return b;
                    }

                    @Override
                    public void a() {
                        layoutManager.setScrollEnabled(true);
                    }
                });
        return c_2.a(super.onCreateView(inflater, container, savedInstanceState));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The follow-up call is made only when the host is not MainTabAty and a helper is
        // returned.
        if (c_2.b(getContext())) {
            if (!(getActivity() instanceof MainTabAty)) {
                d_2 helper = c_2.b(getActivity());
                if (helper != null) {
                    helper.b(true);
                }
            }
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(400);
        animator.setPropertyName("Y");
        // Entering slides Y from the screen height to 0 over 400 ms. Leaving gives a single value,
        // so ObjectAnimator starts from the current Y and slides down to the screen height.
        if (enter) {
            animator.setFloatValues(ScreenUtils.getScreenHeight(), 0);
        } else {
            animator.setFloatValues(ScreenUtils.getScreenHeight());
        }

        return animator;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return super.isLazyLoadEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_close:
                // The close event is posted before going back; the activity check skips the back
                // press once the fragment is detached.
                RxBus.get().post("ACTION_DETAIL_FRAG_CLOSE", true);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }

    }

    private void updatePlaying(String contId, boolean refresh) {
        // The previous card is unmarked first, so at most one card is playing. With refresh set,
        // its row is rebound with payload 1.
        if (playingPosition != -1) {
            VerRecyclerItemBean item = (VerRecyclerItemBean) adapter.getItem(playingPosition);
            item.setPlaying(false);
            if (refresh)
                adapter.notifyItemChanged(playingPosition, 1);
            playingPosition = -1;
        }
        // An empty contId, or an empty list, leaves no card playing.
        if (TextUtils.isEmpty(contId) || adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // Only the first card with a matching content id is marked.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            VerRecyclerItemBean item = (VerRecyclerItemBean) adapter.getItem(i);
            if (contId.equals(item.getListContInfo().getContId())) {
                item.setPlaying(true);
                playingPosition = i;
                break;
            }
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Only a visible row is notified; an off-screen card picks up its flag when it is bound on
        // scrolling in.
        if (refresh && playingPosition != -1 && playingPosition >= firstPosition && playingPosition <= lastPosition) {
            adapter.notifyItemChanged(playingPosition, 1);
        }
    }

    public void setPlayingContId(String contId) {
        // Public entry point; unlike the first call in initData, it refreshes the affected rows.
        updatePlaying(contId, true);
    }

    private OnRecycleViewScrollListener scrollListener = new OnRecycleViewScrollListener() {
        int scrollState = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
            // A report is sent each time scrolling settles to idle.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleExposure();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollIdle() {

        }
    };

    private void reportVisibleExposure() {
        if (reporter == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        List<VerRecyclerItemBean> itemBeanList = new ArrayList<>();
        // Skips when the adapter holds no more items than the last visible position, and when
        // nothing is laid out (first position -1).
        if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty() || adapter.getItems().size() <= lastVisibleItemPosition) {
            return;
        }
        if (firstVisibleItemPosition == -1) {
            return;
        }
        // Collects the visible cards that carry type 10006 and area CODE_200007; for example,
        // visible positions 2 to 5 yield those four cards.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            VerRecyclerItemBean recyclerItemBean = (VerRecyclerItemBean) adapter.getItem(i);
            if (recyclerItemBean.getType() == 10006 &&
                    StatCode.CODE_200007.equals(recyclerItemBean.getAreaId())) {
                itemBeanList.add(recyclerItemBean);
            }
        }
        reporter.reportExposure(null, itemBeanList, null, null);
    }

    public void setReporter(DetailReporter reporter) {
        this.reporter = reporter;
    }

    public void setCardClickListener(CardClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onItemClick(View v, int position) {
        int i = v.getId();
        // Only clicks on the card's root view are forwarded, and only when a listener is set.
        if (i == R.id.layout_card_full_hor) {
            if (clickListener != null) {
                VerRecyclerItemBean item = (VerRecyclerItemBean) adapter.getItem(position);
                clickListener.onCardClick(item);
            }
        }
    }
}
