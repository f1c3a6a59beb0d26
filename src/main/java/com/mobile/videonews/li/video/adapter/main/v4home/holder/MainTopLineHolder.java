/*
 * Shows a square, swipeable headline carousel at the top of the home list and plays a downloaded
 * video for whichever headline page is current. bindData reads flags on the ItemDataBean to decide
 * whether to play, advance or rebuild the pager. Page-change callbacks and loadCurrentVideo start
 * a download keyed by contId. The LoadListener callbacks then post a delayed message whose handler
 * attaches the file to the current page through the PlayerViewHost. currentIndex, lastContId and
 * playingUrl are shared across these paths and decide whether a new download or a fresh player
 * attach is needed; playback and scroll logging are skipped while the player host or pageInfo is
 * null.
 */
package com.mobile.videonews.li.video.adapter.main.v4home.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.base.StreamItem;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.net.http.HttpRequest;
import com.mobile.videonews.li.sdk.net.callback.LoadListener;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.v4home.MainTopPageHeadLinesViewPagerAdapter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.request.HttpHelper;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.player.control.PlayerViewHost;
import com.mobile.videonews.li.video.player.view.top.LiTopPlayerView;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.widget.ChildViewPager;
import com.mobile.videonews.li.video.widget.SlidingTabLayoutV4;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：要闻
 */

public class MainTopLineHolder extends BaseRecyclerHolder implements LoadListener {

    private PageInfo pageInfo;
    private PlayerViewHost playerViewHost;
    private String playingUrl;
    private ChildViewPager viewPager;
    private SlidingTabLayoutV4 tabLayout;
    private LiTopPlayerView playerView;
    private RelativeLayout rootLayout;
    private View adLineView;
    private View adTopView;

    private PlayData playData;
    /**
     * -1 means no page has been left yet, so there is no earlier download to cancel.
     */
    private int previousIndex = -1;
    /**
     * Index of the page treated as current; onPageSelected keeps it in step with the pager and
     * bindData sets it directly.
     */
    private int currentIndex = 0;

    private List<ListContInfo> contList;

    /**
     * Set from the bound data; while true, the next bindData rebuilds the pager even if the list
     * looks unchanged.
     */
    private boolean localData = false;
    /**
     * Set by isListChanged when ids or tags differ, and consumed in bindData to restart playback
     * from the first page.
     */
    private boolean contChanged = false;
    private MainTopPageHeadLinesViewPagerAdapter headlinesAdapter;

    /**
     * Handles what==0 messages whose obj is a local file path posted by sendPlayMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                String url = (String) msg.obj;
                View headlineView = headlinesAdapter.getCurrentView();
                if (headlineView == null) {
                    return false;
                }
                RelativeLayout rlVideo = ((RelativeLayout) headlineView.findViewById(R.id.rl_top_video));
                boolean isLast = false;
                PlayData payData = PlayerDataConverter.fromListContInfo(contList.get(viewPager.getCurrentItem()));
                // If the same file is already playing, the player is only moved into the current
                // page's video container, with no new data, so playback is not restarted.
                if (playingUrl != null && playingUrl.equals(url)) {
                    if (playerViewHost != null) {
                        playerViewHost.attachView(rlVideo, null, isLast);
                    }
                    return false;
                }
                if (playerViewHost != null) {
                    playerViewHost.reset();
                }
                playingUrl = url;
                // Replaces any stream list with a single local mp4 entry pointing at the
                // downloaded file.
                payData.setPlayList(new ArrayList<>());

                StreamItem item = new StreamItem();
                item.setDefinition("local");
                item.setFormat("mp4");
                item.setUrl(url);
                payData.getPlayList().add(item);
                if (playerViewHost != null) {
                    // isLast tells the host this is the final headline, e.g. currentIndex 4 in a
                    // list of 5.
                    if (currentIndex == contList.size() - 1) {
                        isLast = true;
                    }
                    playerViewHost.attachView(rlVideo, payData, isLast);
                }
            }
            return true;
        }
    });

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 绑定播放器视图宿主
     */
    public void setPlayerViewHost(PlayerViewHost playerViewHost) {
        this.playerViewHost = playerViewHost;
    }

    public static MainTopLineHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_main_top_page_item_head, parent, false);
        return new MainTopLineHolder(parent.getContext(), view);
    }

    public MainTopLineHolder(Context ctx, View itemView) {
        super(ctx, itemView);
        // The player and the root layout are square, each side equal to the screen width.
        int width = ScreenUtils.getScreenWidth();
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, width);
        playerView = new LiTopPlayerView(itemView.getContext());
        playerView.setLayoutParams(p);
        viewPager = (ChildViewPager) itemView.findViewById(R.id.viewPager_toppge_item_headlines);
        viewPager.setHasScrollTime(true);
        tabLayout = (SlidingTabLayoutV4) itemView.findViewById(R.id.slid_tab_headline);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rv_toppage_item_headlines);
        adLineView = itemView.findViewById(R.id.v_toppage_item_ad_top_line);
        adTopView = itemView.findViewById(R.id.v_toppage_item_ad_top);

        ViewUtils.setSize(rootLayout, width, width);
        headlinesAdapter = new MainTopPageHeadLinesViewPagerAdapter(context);
        viewPager.setAdapter(headlinesAdapter);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Parallax: the background image moves at 75% of the page offset in the opposite
                // direction, e.g. position 0.5 on a 1000px page shifts it by -375px. The mask
                // fades linearly to 0 at ±1, so position -0.25 gives alpha 0.75.
                int pageWidth = page.getWidth();
                View child = page.findViewById(R.id.img_headline_item); // 背景图
                View viewShowLayout = page.findViewById(R.id.lv_headline_show_item); // 蒙板

                child.setTranslationX(-(float) (pageWidth * position * 0.75));
                if (position < -1) {
                    viewShowLayout.setAlpha(0);
                } else {
                    if (position <= 0) {
                        viewShowLayout.setAlpha(1 + position);
                    } else if (position <= 1) {
                        viewShowLayout.setAlpha(1 - position);
                    } else {
                        viewShowLayout.setAlpha(0);
                    }
                }
            }
        });
        viewPager.setOnSingleTouchListener(new ChildViewPager.SingleTouchListener() {
            @Override
            public void onSingleTap() {
                // Forwards code 20 with the adapter position and the current headline index.
                if (listener != null) {
                    listener.onItemClick(20, getAdapterPosition(), currentIndex, viewPager);
                }
            }
        });
        tabLayout.setViewPagerOnChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean pageSelected = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of zero, in both fraction and pixels, means the pager has settled on a
                // page; a download starts only if that page's contId differs from the last one
                // requested.
                if (positionOffset == 0f && positionOffsetPixels == 0) {
                    if (!contList.get(currentIndex).getContId().equals(lastContId)) {
                        // 不是同一个视频
                        loadCurrentVideo();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that onPageScrollStateChanged notifies the listener once per real
                // page change.
                pageSelected = true;
                // Reselecting the same page keeps previousIndex and logs nothing.
                if (currentIndex == position) {
                    return;
                }
                previousIndex = currentIndex;
                currentIndex = position;
                reportPageScroll(previousIndex, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (pageSelected) {
                        pageSelected = false;
                        if (listener != null) {
                            listener.onPageChanged();
                        }
                    }
                    // Checked again on idle; because loadCurrentVideo sets lastContId at once,
                    // this check and onPageScrolled do not start the same download twice.
                    if (!contList.get(currentIndex).getContId().equals(lastContId)) {
                        // 不是同一个视频
                        loadCurrentVideo();
                    }
                }
            }
        });
        // Hidden until the first full bind shows it.
        setLayoutVisibility(View.GONE);
    }

    /**
     * 下载当前index的视频
     */
    private void loadCurrentVideo() {
        // Stops current playback and clears playingUrl so the next play message attaches fresh
        // data instead of reattaching.
        if (playerViewHost != null) {
            lastContId = "";
            playingUrl = "";
            playerViewHost.reset();
        }
        // Recorded before the download finishes so that repeated scroll callbacks do not request
        // the same item again; onSuccess sets it again.
        lastContId = contList.get(currentIndex).getContId();
        // Drops a pending play message so a file from the page being left is not attached after
        // the 500 ms delay.
        handler.removeMessages(0);
        if (previousIndex != -1) {
            // 停止前一个页面是下载
            HttpRequest.cancelRequest(contList.get(previousIndex).getCoverVideo());
        }
        // The contId is passed as the key that onSuccess and onError compare against the current
        // item.
        HttpHelper.downloadVideo(contList.get(currentIndex).getCoverVideo(), contList.get(currentIndex).getContId(), this);
    }

    private void reportPageScroll(int indexOld, int indexNew) {
        if (pageInfo == null) {
            return;
        }
        String action;
        AreaInfo area;
        area = new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_100001);
        // Moving to a higher index logs left_scroll, e.g. 2 to 3; a lower index logs right_scroll.
        action = indexOld < indexNew ? "left_scroll" : "right_scroll";
        ActionLogHelper.buildActionLog(pageInfo, area, null, action, null, null);
    }

    /**
     * 判断contId改变没有
     */
    private boolean isListChanged(List<ListContInfo> list) {
        // A missing or empty list counts as changed but leaves contChanged false, so the first
        // bind does not start playback through bindData's restart block.
        if (contList == null || contList.size() == 0) return true;
        if (list == null || list.size() == 0) return true;
        if (contList.size() != list.size()) {
            contChanged = true;
            return true;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!contList.get(i).getContId().equals(list.get(i).getContId())) {
                    contChanged = true;
                    return true;
                }
                // Tags are compared by id, with a missing tag or an empty id treated as "", so a
                // null tag on one side and an empty id on the other count as equal.
                if (contList.get(i).getTagInfo() != null || list.get(i).getTagInfo() != null) {
                    String oldTagId = "";
                    String newTagId = "";
                    if (contList.get(i).getTagInfo() != null && !TextUtils.isEmpty(contList.get(i).getTagInfo().getTagId())) {
                        oldTagId = contList.get(i).getTagInfo().getTagId();
                    }
                    if (list.get(i).getTagInfo() != null && !TextUtils.isEmpty(list.get(i).getTagInfo().getTagId())) {
                        newTagId = list.get(i).getTagInfo().getTagId();
                    }
                    if (!oldTagId.equals(newTagId)) {
                        contChanged = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void bindData(ItemDataBean data) {
        // The bean's flags are checked in order and each matching mode returns early: play
        // current, scroll to next, refresh page, then full rebind.
        List<ListContInfo> list = (List<ListContInfo>) data.getObject();
        if (data.isTopLinePlayCurPos()) {
            // Cleared so that the handler treats the file as new and attaches fresh data instead
            // of reattaching.
            playingUrl = "";
            data.setTopLinePlayCurPos(false);
            // 播放当前视频
            loadCurrentVideo();
            return;
        }
        // 滚动头条
        if (data.isTopScroll()) {
            data.setTopScroll(false);

            // Advances one page but stops at the last, e.g. with 5 items index 4 stays 4.
            int index = currentIndex + 1;
            if (index >= list.size()) {
                index = list.size() - 1;
            }
            viewPager.setCurrentItem(index, true);
            return;
        }
        // 是否为新数据
        if (!isListChanged(list) && !localData) {
            if (!data.isRefreshPage()) {
                return;
            }
            data.setRefreshPage(false);
            // A refresh on unchanged data steps to the next headline and wraps around, e.g. index
            // 4 of 5 goes back to 0.
            if (currentIndex < list.size() - 1) {
                // 下一页
                currentIndex++;
            } else {
                // 第一页
                currentIndex = 0;
            }
            contList = list;
            headlinesAdapter.setItems(contList);
            headlinesAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex, false);
            return;
        }
        List<ListContInfo> oldList = contList;
        contList = list;
        // Cached data forces the next bind through this full path even if the ids match.
        localData = data.isLocalData();
        data.setRefreshPage(false);
        // The tab indicator count matches the item count.
        tabLayout.setViewPagerData(contList.size());
        // Keeps all headline pages in memory rather than recreating them while swiping.
        viewPager.setOffscreenPageLimit(contList.size());
        headlinesAdapter.setItems(contList);
        headlinesAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        int tabIndex = viewPager.getCurrentItem();
        // Restarts from page 0 only when the content changed and the pager agrees with
        // currentIndex; the old list's entry is used to cancel its pending download.
        if (contChanged && tabIndex == currentIndex) {
            contChanged = false;
            int oldIndex = currentIndex;
            currentIndex = 0;
            viewPager.setCurrentItem(currentIndex, false);
            handler.removeMessages(0);
            playingUrl = "";
            if (previousIndex != -1) {
                // 停止前一个页面是下载
                HttpRequest.cancelRequest(oldList.get(oldIndex).getCoverVideo());
            }
            HttpHelper.downloadVideo(contList.get(currentIndex).getCoverVideo(), contList.get(currentIndex).getContId(), this);
        }
        setLayoutVisibility(View.VISIBLE);
        // The ad divider views stay visible only when the bean marks this block as bottomTopLine.
        if (!data.isBottomTopLine()) {
            adLineView.setVisibility(View.GONE);
            adTopView.setVisibility(View.GONE);
        }
        // A video that was already playing is sent again so the handler moves the player into the
        // rebuilt page.
        if (!TextUtils.isEmpty(playingUrl)) {
            sendPlayMessage(playingUrl);
        }
    }

    public void bindPtrFrame(final PtrFrameLayout ptrFrame) {
        viewPager.setPtrFrameLayout(ptrFrame);
        // Disables the pull-to-refresh frame while a finger is down or moving on the pager, so
        // horizontal swipes are not taken as a pull, and enables it again on up or cancel.
        // Returning false lets the pager still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ptrFrame != null) {
                            ptrFrame.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ptrFrame != null) {
                            ptrFrame.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (ptrFrame != null) {
                            ptrFrame.setEnabled(true);
                        }
                    case MotionEvent.ACTION_CANCEL:
                        if (ptrFrame != null) {
                            ptrFrame.setEnabled(true);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void setLayoutVisibility(int visibility) {
        rootLayout.setVisibility(visibility);
        adLineView.setVisibility(visibility);
        adTopView.setVisibility(visibility);
    }

    /**
     * 延迟500毫秒发送播放消息
     */
    private void sendPlayMessage(String s) {
        // Code 0 is the only one the handler acts on; the 500 ms delay lets removeMessages(0) drop
        // the message if the page changes first.
        Message m = new Message();
        m.what = 0;
        m.obj = s;
        handler.sendMessageDelayed(m, 500);
    }

    private void removeFromParent(View view) {
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    /**
     * contId of the item most recently requested or downloaded; the page callbacks compare against
     * it to skip reloading the same video.
     */
    private String lastContId;

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String url, String filePath) {
        // Results for any item other than the current one are ignored, e.g. a download that
        // finishes after the user swiped away.
        if (url.equals(contList.get(currentIndex).getContId())) {
            lastContId = url;
            sendPlayMessage(filePath);
        }
    }

    @Override
    public void onError(String url, String filePath) {
        if (url.equals(contList.get(currentIndex).getContId())) {
            // Clears the player only when the failed download belongs to the current page.
            playingUrl = "";
            playData = null;
            if (playerViewHost != null) {
                playerViewHost.reset();
            }
        }
    }

}
