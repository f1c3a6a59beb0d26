/*
 * Shows a list of local city channels to pick from. loadChannels asks CityChannelPresenter for the
 * data, and onData fills a RecyclerView with sticky group headers and feeds the presenter's index
 * letters to a side bar that jumps to each group. The channel whose code matches the application's
 * current channel code is flagged as selected and named in the header. Tapping another channel
 * that has a code makes it the application's local channel, moves the selected flag and closes the
 * screen. pageHelper and cityHelper point at the same presenter object.
 */
package com.mobile.videonews.li.video.act.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.main.localchannel.LocalChangeAdapter;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.protocol.common.LocalChannelInfo;
import com.mobile.videonews.li.video.net.http.protocol.localchannel.LocalChannelShowProtocal;
import com.mobile.videonews.li.video.localchannel.CityChannelPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.SideBar;
import com.mobile.videonews.li.video.widget.recycleGroupHeader.StickyRecyclerHeadersDecoration;

import java.util.List;

public class V4LocalCityAty extends BaseDelayAty implements DataProvider.DataCallback, BaseRecyclerHolder.ItemEventListener {

    private LinearLayoutManager layoutManager;
    private TextView currentCityView;
    private RecyclerView channelList;
    private LocalChangeAdapter adapter;

    private CityChannelPresenter cityHelper;

    private SideBar sideBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_change;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * 当前选中城市
     */
    private int selectedIndex = -1;

    @Override
    public void initView() {
        currentCityView = (TextView) findViewById(R.id.tv_top_title);
        channelList = (RecyclerView) findViewById(R.id.recycler_local);
        sideBar = (SideBar) findViewById(R.id.side_bar);
    }

    @Override
    public void initListener() {
        // Presenter over layout_root whose retry reloads the list. It is cast back to
        // CityChannelPresenter as cityHelper below.
        pageHelper = new CityChannelPresenter(this, null) {
            @Override
            protected boolean isFullScreen() {
                return true;
            }

            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) V4LocalCityAty.this.findViewById(R.id.layout_root);
            }

            @Override
            public void onRetry() {
                loadChannels();
            }
        };
        pageHelper.getStateLayout().setImmersive(true);
        ViewUtils.setTopMarginWithStatusBar(currentCityView, 0f);
        cityHelper = (CityChannelPresenter) pageHelper;
        LocalChannelInfo localCity = MelsaNorApplication.getInstance().getLocalChannel();
        // The initial header comes from the application's stored local channel, or the "none" text
        // when that channel or its name is missing. onData replaces it once the list arrives.
        if (localCity != null&&!TextUtils.isEmpty(localCity.getName())) {
            currentCityView.setText(String.format(CommonUtils.getStringRes(R.string.city_cur), localCity.getName()));
        } else {
            currentCityView.setText(String.format(CommonUtils.getStringRes(R.string.city_cur), CommonUtils.getStringRes(R.string.city_cur_no)));
        }
        currentCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // The side bar height is half the screen height, for example 960 px on a 1920 px screen.
        ViewUtils.setSize(sideBar, -1,
                ScreenUtils.getScreenHeight() / 2);
        sideBar.setOnTouchingLetterChangedListener(letterListener);
        channelList.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        adapter = new LocalChangeAdapter(this);
        adapter.setItemEventListener(this);
        channelList.setAdapter(adapter);
        channelList.setItemAnimator(null);
        StickyRecyclerHeadersDecoration headerDecor = new StickyRecyclerHeadersDecoration(adapter);
        channelList.addItemDecoration(headerDecor);
        // First load; a failed load can be retried through the presenter's onRetry.
        loadChannels();
    }

    @Override
    public void onDelayed() {

    }


    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }


    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, true);
    }

    @Override
    public void stopWork() {
    }

    @Override
    public void handleBack() {
        // Any outstanding channel request is cancelled before finishing; item selection also
        // leaves the screen through here.
        if (cityHelper != null) {
            cityHelper.cancelRequest();
        }
        this.finish();
    }

    @Override
    public void destroyWork() {

    }

    private void loadChannels() {
        if (cityHelper != null) {
            // Loading is shown before the request, and the result comes back through onData or
            // onError on this activity.
            pageHelper.showLoading(false);
            cityHelper.requestFromHome((DataProvider.DataCallback) this);
        }
    }

    private void scrollToTop() {
        if (channelList == null || layoutManager == null) {
            return;
        }
        // Far down the list: jump near the top first so the smooth scroll stays short
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            channelList.scrollToPosition(20);
            channelList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    channelList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    channelList.smoothScrollToPosition(0);
                }
            });
        } else {
            channelList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onData(Object obj) {
        LocalChannelShowProtocal result = (LocalChannelShowProtocal) obj;
        String selectChannel = null;
        // An empty list leaves the adapter untouched and the header falls back to the "none" text,
        // but the side bar letters are still set and loading is hidden.
        if (!result.getChannelList().isEmpty()) {
            adapter.addAllItems((List) result.getChannelList());
            String selectChannelCode = MelsaNorApplication.getInstance().getChannelCode();
            if (!TextUtils.isEmpty(selectChannelCode)) {
                // Flags are set on the same info objects after they are added, and
                // notifyDataChanged then redraws. If several entries share the code, the last one
                // wins selectedIndex and the header name.
                for (int i = 0; i < result.getChannelList().size(); i++) {
                    LocalChannelInfo info = result.getChannelList().get(i);
                    if (selectChannelCode.equals(info.getChannelCode())) {
                        info.setSelected("1");
                        selectedIndex = i;
                        selectChannel = info.getName();
                    }
                }
            }
            adapter.notifyDataChanged();
        }
        if (TextUtils.isEmpty(selectChannel)) {
            currentCityView.setText(String.format(CommonUtils.getStringRes(R.string.city_cur), CommonUtils.getStringRes(R.string.city_cur_no)));
        } else {
            currentCityView.setText(String.format(CommonUtils.getStringRes(R.string.city_cur), selectChannel));
        }
        sideBar.setLetters(cityHelper.getIndexLetters());
        pageHelper.hideLoading();
    }

    @Override
    public void onError(String resultMsg) {
        // Shows the failed state; the presenter's onRetry calls loadChannels again.
        pageHelper.showLoadFailed();
    }

    @Override
    public void onReachStart() {

    }

    @Override
    public void onItemEvent(int request, int position, int itemId, View v) {
        switch (request) {
            case 1:
                // Tapping the row that is already selected just closes the screen, and a row
                // without a channel code is ignored.
                if (selectedIndex == position) {
                    handleBack();
                    return;
                }
                if (TextUtils.isEmpty(((LocalChannelInfo) adapter.getItem(position)).getChannelCode())) {
                    return;
                }
                // The application switches channel first. Then the new row is flagged "1" and
                // redrawn, the previous row (if any) is flagged "0" and redrawn, and the index is
                // recorded before closing.
                MelsaNorApplication.getInstance().changeLocalChannel((LocalChannelInfo) adapter.getItem(position));
                ((LocalChannelInfo) adapter.getItem(position)).setSelected("1");
                adapter.refreshItem(position);
                if (selectedIndex != -1) {
                    ((LocalChannelInfo) adapter.getItem(selectedIndex)).setSelected("0");
                    adapter.refreshItem(selectedIndex);
                }
                selectedIndex = position;
                handleBack();
                break;
        }
    }

    SideBar.TouchingLetterChangedListener letterListener = new SideBar.TouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String s) {
            int position = adapter.getPositionForLetter(s);
            // getPositionForLetter returns -1 when no group matches. Otherwise that row is
            // scrolled to the top edge with no offset.
            if (position != -1) {
                ((LinearLayoutManager) channelList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    };
}
