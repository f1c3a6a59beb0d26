/*
 * Runs a search screen with two lists: a hot list that shows saved history, server-provided hot
 * entries or typed suggestions, and a two-column result grid behind a load-more frame. Typing text
 * fetches suggestions through loadSuggest. Submitting from the keyboard, a history tag, a
 * suggestion or a hot entry goes through doSearch, which puts the word at the front of keywords
 * and asks the presenter for results; showSearchResult then fills the grid. History is kept in
 * keywords, mirrored as tags inside hotObjProtocol, and stored in PageCache under "SEARCH_PAGE".
 * Exposure of visible rows is reported after layout and whenever a list stops scrolling.
 */
package com.mobile.videonews.li.video.act.search;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.search.HotSearchAdapter;
import com.mobile.videonews.li.video.adapter.search.SearchResultAdapter;
import com.mobile.videonews.li.video.bean.RectBean;
import com.mobile.videonews.li.video.bean.SearchHotType;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.home.V4HomeInfo;
import com.mobile.videonews.li.video.net.http.protocol.message.MsgInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchContInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchHotObjProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchHotWordProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchPagaProtocol;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchSuggestInfo;
import com.mobile.videonews.li.video.net.http.protocol.search.SearchSuggestProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.pages.search.SearchPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchAty extends BaseDelayAty {
    private ProtocolRequest request;
    private SearchPresenter presenter;
    private HotSearchAdapter hotAdapter;
    private RecyclerAdapterWithHF hotWrapAdapter;
    private RecyclerAdapterWithHF resultWrapAdapter;
    private SearchResultAdapter resultAdapter;
    private SearchHotObjProtocol hotObjProtocol;
    private LinearLayoutManager hotLayoutManager;
    private GridLayoutManager resultLayoutManager;
    /**
     * Read from the launching intent, and 0 when the extra is absent. Only the value
     * INTENT_TYPE_SEARCH_PAGE changes how user rows are shown: all of them, with no collapse.
     */
    private int intentType;
    private static final int INTENT_TYPE_SEARCH_PAGE = 3;
    private EditText searchInput;
    /**
     * The word of the last search started. Load-more repeats it, and loadSuggest compares against
     * it.
     */
    private String searchWord = "";
    /**
     * The first page of the current search. Load-more appends its search items here so that
     * expanding the user rows can rebuild the whole grid.
     */
    private SearchPagaProtocol searchPage;
    /**
     * Next-page URL from the most recent page received, whether first or later. It is used to
     * restore the load-more state after the user rows are expanded.
     */
    private String lastNextUrl;
    /**
     * Recent search words, newest first. Only the first five are turned into tags.
     */
    private List<String> keywords;
    private String[] dialogButtons = null;
    private CommonDialog clearDialog;
    private LinearLayout historyLayout,contentLayout;
    private TextView closeView, noResultView;
    private ImageView clearView;
    private RecyclerView hotRecycler, resultRecycler;
    private PtrClassicFrameLayout ptrLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchaitivity;
    }

    @Override
    public void onDelayed() {
    }

    @Override
    public void handleIntent(Intent intent) {
        // Defaults to 0 when the caller passed no "intentType".
        intentType = intent.getIntExtra("intentType", 0);
    }

    @Override
    public void initView() {
        closeView = findViewById(R.id.iv_close_search_aty);
        clearView = findViewById(R.id.iv_edit_content_clear);
        searchInput = findViewById(R.id.et_edit_search);
        ptrLayout = findViewById(R.id.frame_recycler_activity_search);
        resultRecycler = findViewById(R.id.recycler_activity_page_search);
        hotRecycler = findViewById(R.id.recycler_activity_search_hot);
        historyLayout = findViewById(R.id.ll_act_search_his);
        contentLayout = findViewById(R.id.ll_search_content);
        noResultView = findViewById(R.id.tv_search_noresult);
    }

    @Override
    public void initListener() {

        // Pads the content below the status bar.
        ViewUtils.setPaddingTopWithStatusBar(contentLayout,0.0F);

        // Starts as an empty page so that the error path in doSearch can read a next URL before
        // any search has succeeded.
        searchPage = new SearchPagaProtocol();
        searchPage.invalidate();
        // The presenter is built here and cast back below, so pageHelper and presenter refer to
        // the same object. It supplies the container the presenter draws into.
        pageHelper = new SearchPresenter(this) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) SearchAty.this.findViewById(R.id.rl_activity_search_act);
            }
        };
        presenter = (SearchPresenter) pageHelper;

        // 历史搜索adapter
        hotAdapter = new HotSearchAdapter(this);
        // Must run after hotAdapter exists, because it fills that adapter. It also creates
        // keywords and hotObjProtocol, which later handlers use without null checks.
        loadHotWords();
        hotWrapAdapter = new RecyclerAdapterWithHF(hotAdapter);
        hotLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        hotRecycler.setLayoutManager(hotLayoutManager);
        hotRecycler.setAdapter(hotWrapAdapter);
        // Adds 30dp below the last hot row only, so the final item is not flush with the bottom
        // edge.
        hotRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == (hotAdapter.getItemCount() - 1)) {
                    outRect.bottom = ScreenUtils.dpToPx(30);
                }
            }
        });
        hotAdapter.setOnItemClickListener(new HotSearchAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int positon) {
                // Only the history block (a V4HomeInfo) is handled here. Suggestions and hot
                // entries arrive through the item event listener below.
                if (hotAdapter.getItem(positon) instanceof V4HomeInfo) {
                    ViewDelayUtils.disableViewTemporarily(view);
                    TagInfo tagInfo = (TagInfo) view.getTag();
                    if (tagInfo == null) {// 清空记录所点item
                        dialogButtons = getResources().getStringArray(R.array.btn_select);
                        // The dialog is built once and reused on later clear taps. Button index 0
                        // confirms and clears the history, and index 1 dismisses the dialog.
                        if (clearDialog == null) {
                            clearDialog = new CommonDialog(SearchAty.this, null, getResources().getString(R.string.if_delete_allhistory_text),
                                    dialogButtons);
                            clearDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
                                @Override
                                public void onButtonClick(View view, int index) {
                                    switch (index) {
                                        case 0:
                                            presenter.setLoading(true);
                                            clearHistory();
                                            break;
                                        case 1:
                                            clearDialog.cancel();
                                            break;
                                    }
                                }
                            });
                        }
                        clearDialog.show();
                    } else {// 点击热词item 或者历史item
                        String keyword = tagInfo.getName();
                        searchInput.setText(keyword);
                        // The hot list is hidden only after refreshHotWords, because
                        // refreshHotWords makes the hot list visible again. The same order is used
                        // by each search trigger below.
                        doSearch(true, keyword);
                        refreshHotWords();
                        saveKeywords();
                        hotRecycler.setVisibility(View.GONE);
                        presenter.searchHistoryWord(keyword);
                    }

                }
            }
        });
        hotAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventType, int position, int clickId, View view) {
                // Events can arrive after the adapter has been emptied, for example while
                // suggestions are being swapped in, so they are ignored.
                if (hotAdapter.getItemCount() == 0) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_hot_key_word_suggest:
                        if (hotAdapter.getItem(position) instanceof SearchSuggestInfo) {
                            ViewDelayUtils.disableViewTemporarily(view);
                            // Suggestion words are HTML-formatted, so the word is converted to
                            // plain text before it is searched and put in the box.
                            String keyword = Html.fromHtml(((SearchSuggestInfo) hotAdapter.getItem(position)).getWord()) + "";
                            searchInput.setText(keyword);
                            doSearch(true, keyword);
                            refreshHotWords();
                            saveKeywords();
                            hotRecycler.setVisibility(View.GONE);
                            String word = searchInput.getText().toString().trim();
                            if (!TextUtils.isEmpty(word)) {
                                presenter.searchAssociate(word, keyword);
                            }
                        }
                        break;
                    case R.id.ll_hot_key_word_rank:
                        if (hotAdapter.getItem(position) instanceof MsgInfo) {
                            ViewDelayUtils.disableViewTemporarily(view);
                            MsgInfo info = (MsgInfo) hotAdapter.getItem(position);
                            if (info == null) {
                                return;
                            }
                            // For COMMENT_CONT_DEFAULT the entry's title is searched like a typed
                            // word. Any other link type is logged and opened as a message instead.
                            info.invalidate();
                            String linkType = info.getLinkType();
                            if (linkType.equals(SearchHotType.COMMENT_CONT_DEFAULT)) {
                                String firstWord = info.getTitle();
                                searchInput.setText(firstWord);
                                doSearch(true, firstWord);
                                refreshHotWords();
                                saveKeywords();
                                hotRecycler.setVisibility(View.GONE);
                                presenter.searchHotWord(firstWord);
                            } else {
                                presenter.logMsgClick(info);
                                IntentNavigator.openMessage(SearchAty.this, info);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text also fires the TextWatcher's empty branch, which rebuilds
                // history and hot entries. The check below then swaps the result grid back out if
                // it was showing.
                searchInput.setText("");
                clearView.setVisibility(View.GONE);
                if (View.GONE == hotRecycler.getVisibility()) {// 当是结果时，切回热词
                    hotRecycler.setVisibility(View.VISIBLE);
                    ptrLayout.setVisibility(View.GONE);
                }
            }
        });
        // 关闭搜索
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishSearch();
            }
        });
        // 用户+内容 的adapter
        resultAdapter = new SearchResultAdapter(this);
        // The grid has two columns. The span lookup gives full width to header/footer positions
        // and to user rows, and a single span to content cards.
        resultLayoutManager = new GridLayoutManager(this, 2);
        resultRecycler.setLayoutManager(resultLayoutManager);
        resultWrapAdapter = new RecyclerAdapterWithHF(resultAdapter);
        resultRecycler.setAdapter(resultWrapAdapter);
        ptrLayout.setEnablePullToRefresh(false);
        ptrLayout.b(true);
        ptrLayout.setLoadMoreEnable(true);
        resultLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (resultWrapAdapter.h(position) || resultWrapAdapter.g(position)) {
                    return resultLayoutManager.getSpanCount();
                }
                if (resultAdapter.getItem(position) instanceof UserInfo ) {
                    return resultLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        // Load-more repeats the current searchWord as a non-refresh request, so new items are
        // appended without clearing the grid.
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                doSearch(false, searchWord);
            }
        });
        resultAdapter.setItemEventListener(new BaseRecyclerHolder.ItemEventListener() {
            @Override
            public void onItemEvent(int eventType, int position, int clickId, View view) {
                // Guards against events from a position that is no longer in the adapter after it
                // was rebuilt.
                if (position + 1 > resultAdapter.getItemCount()) {
                    return;
                }
                if (resultAdapter.getItem(position) instanceof UserInfo) {
                    final UserInfo user = (UserInfo) resultAdapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.ll_look_more_content:
                            if (searchPage != null) {
                                // Load-more appends its items to searchPage, so expanding
                                // rebuilds every loaded page and keeps the latest next URL.
                                showSearchResult(searchPage, true);
                                updateLoadMore(lastNextUrl);
                            }
                            break;
                        case R.id.bt_item_column_order:
                            onFollowClick(user, position);
                            break;
                        default:
                            presenter.reportUserClick(user);
                            IntentNavigator.openPersonalHomeWithId(SearchAty.this, null, user.getUserId(), false);
                            break;
                    }
                } else if (resultAdapter.getItem(position) instanceof SearchContInfo) {
                    SearchContInfo searchContInfo = (SearchContInfo) resultAdapter.getItem(position);
                    presenter.reportCheckDetail(searchContInfo);
                    // An otype of "8" opens the small-video viewer, animated from the card's image
                    // bounds. Any other type opens the content detail, animated from the whole
                    // card.
                    if (searchContInfo.getOtype().equals("8")) {// 小视频跳转
                        IntentNavigator.openManuscriptWithAnim(SearchAty.this, searchContInfo.getVideoInfo().getVideoId(), searchContInfo.getVideoInfo().getPic(), 1, new RectBean(view.findViewById(R.id.iv_v2_small_card_item_content)));
                    } else {// 详情跳转
                        IntentNavigator.openListContWithRect(SearchAty.this, searchContInfo.getContInfo(), false, 1, new RectBean(view, 2), 2);
                    }
                }
            }

            @Override
            public void onReachStart() {

            }
        });
        // Any scroll of the results hides the keyboard. Reaching idle reports the rows now on
        // screen.
        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SystemUtils.hideSoftInput(SearchAty.this);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleResults();
                }
            }
        });
        hotRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SystemUtils.hideSoftInput(SearchAty.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button and fetches suggestions for the trimmed
                // text. Empty text resets the presenter's view and restores history followed by
                // the hot entries.
                if (!TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    clearView.setVisibility(View.VISIBLE);
                    loadSuggest(searchInput.getText().toString().trim());
                } else {
                    presenter.initRefreshView();
                    clearView.setVisibility(View.GONE);
                    // 清空联想词,回归搜索和热词；
                    refreshHotWords();// 采用本地的
                    bindHotObjects(hotObjProtocol);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Blank input is still consumed but
                // starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        doSearch(true, keyword);
                        refreshHotWords();
                        saveKeywords();
                        hotRecycler.setVisibility(View.GONE);
                        presenter.searchUserInput(keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        // Hot entries are fetched last, after the hot adapter already holds any cached history.
        // bindHotObjects then appends after that history.
        requestHotObjects();
    }

    /**
     * Fetches suggestions for the typed word. A non-empty list replaces all hot rows with
     * suggestion items and hides the results. An empty list falls back to history plus the hot
     * entries. Errors only show a toast.
     */
    private void loadSuggest(final String keyword) {
        presenter.requestSearch(keyword, new DataCallback<SearchSuggestProtocol>() {

            @Override
            public void onSuccess(SearchSuggestProtocol object) {
                // A reply for the word whose results are already showing is ignored.
                if (hotRecycler.getVisibility() == View.GONE && keyword.equals(searchWord.trim())) {
                    return;
                }
                if (object.getSuggestList().size() > 0) {
                    hotAdapter.clearItems();
                    for (int i = 0; i < object.getSuggestList().size(); i++) {
                        SearchSuggestInfo ssi = new SearchSuggestInfo();
                        ssi.setWord(object.getSuggestList().get(i));
                        hotAdapter.addItem(ssi);
                    }
                    hotAdapter.notifyDataChanged();
                    hotRecycler.setVisibility(View.VISIBLE);
                    ptrLayout.setVisibility(View.GONE);
                } else {
                    refreshHotWords();
                    bindHotObjects(hotObjProtocol);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, String message) {
                SearchAty.this.showToast(message);
            }
        });
    }

    /**
     * Toggles following for a result user. The local flag is flipped only after the server call
     * succeeds: "1" becomes "0" and anything else becomes "1". The adapter's copy at the given
     * position is then updated and the grid redrawn. On error, the toast is chosen from the
     * unchanged flag.
     */
    private void onFollowClick(final UserInfo user, final int position) {
        DataCallback dataCallback = new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                if ("1".equals(user.getIsFollow())) {
                    user.setIsFollow("0");
                    presenter.showToastRes(R.string.category_un_sub_success);
                } else {
                    user.setIsFollow("1");
                    // After a successful follow, the success toast is shown only if ensureLoggedIn
                    // passes. Otherwise only the loading indicator is hidden.
                    if (CommonUtils.ensureLoggedIn(SearchAty.this)) {
                        presenter.showToastRes(R.string.category_sub_success);
                    } else {
                        presenter.hideLoading();
                    }
                }
                ((UserInfo) resultAdapter.getItem(position)).setIsFollow(user.getIsFollow());
                resultAdapter.notifyDataChanged();
            }

            @Override
            public void onError(String code, String message) {
                if ("1".equals(user.getIsFollow())) {
                    SearchAty.this.showToastRes(R.string.category_un_sub_error);
                } else {
                    SearchAty.this.showToastRes(R.string.category_sub_error);
                }
                presenter.hideLoading();
            }

            @Override
            public void onStart() {
                presenter.setLoading(true);
            }
        };
        presenter.setFollowState(user.getUserId(), user.getIsFollow(), user, dataCallback);
    }

    // 清空历史记录
    private void clearHistory() {
        // Removes row 0, where the history block is placed when history exists. It then empties
        // both the word list and its tags, and saves the now-empty list so the cache is cleared
        // too.
        hotAdapter.removeItem(0);
        hotAdapter.notifyDataChanged();
        keywords.clear();
        // 重置
        hotObjProtocol.getV4HomeInfo().getTagList().clear();
        saveKeywords();
        presenter.showToastRes(R.string.search_delete_tip);
    }

    /**
     * Always creates fresh keywords and hotObjProtocol before reading the cache, so they exist
     * even when nothing is cached. Cached keys are copied until index 4. For example, seven cached
     * keys give five words and five tags with ids "0" to "4".
     */
    private void loadHotWords() {
        SearchHotWordProtocol searchHotWordProtocol = (SearchHotWordProtocol) PageCache.load("SEARCH_PAGE", SearchHotWordProtocol.class);
        keywords = new ArrayList<String>();
        hotObjProtocol = new SearchHotObjProtocol();
        hotObjProtocol.invalidate();
        if (searchHotWordProtocol == null) {
            return;
        }
        List<String> listKeys = searchHotWordProtocol.getKeys();
        if (listKeys == null || listKeys.size() == 0) {
            return;
        }
        hotAdapter.clearItems();
        for (int i = 0; i < listKeys.size(); i++) {
            keywords.add(listKeys.get(i));
            TagInfo ti = new TagInfo();
            ti.setName(listKeys.get(i));
            ti.setTagId(i + "");
            hotObjProtocol.getV4HomeInfo().getTagList().add(ti);
            if (i == 4) {
                break;
            }
        }
        hotAdapter.addItem(hotObjProtocol.getV4HomeInfo());
        hotAdapter.notifyDataChanged();
        hotRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the history block from keywords: the adapter is cleared and tags are recreated for
     * at most the first five words. With no words the adapter stays empty, and the hot list's
     * visibility is left unchanged.
     */
    private void refreshHotWords() {
        hotAdapter.clearItems();
        if (keywords == null || keywords.size() == 0) {
            return;
        }
        hotObjProtocol.getV4HomeInfo().getTagList().clear();
        for (int i = 0; i < keywords.size(); i++) {
            TagInfo ti = new TagInfo();
            ti.setName(keywords.get(i));
            ti.setTagId(i + "");
            hotObjProtocol.getV4HomeInfo().getTagList().add(ti);
            if (i == 4) {
                break;
            }
        }
        hotAdapter.addItem(hotObjProtocol.getV4HomeInfo());
        hotAdapter.notifyDataChanged();
        hotRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the whole keywords list, creating an empty one first if needed, so that a later
     * loadHotWords reads it back.
     */
    private void saveKeywords() {
        if (keywords == null) {
            keywords = new ArrayList<String>();
        }
        SearchHotWordProtocol searchHotWordProtocol = new SearchHotWordProtocol();
        searchHotWordProtocol.setKeys(keywords);
        PageCache.save("SEARCH_PAGE", searchHotWordProtocol);
    }

    /**
     * 加载搜索结果
     *
     * @param searchPage
     * @param isRefresh
     */
    public void showSearchResult(SearchPagaProtocol searchPage, boolean isRefresh) {
        // Refresh rebuilds the grid from scratch. Load-more only appends the search items of the
        // page it is given, without user rows.
        hotRecycler.setVisibility(View.GONE);
        ptrLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            resultAdapter.clearItems();
            if (intentType == INTENT_TYPE_SEARCH_PAGE) {
                appendUsers(searchPage);
            } else {
                // 如果只有2个或2个以下都显示出来,只显示11模式
                if (searchPage.getUserList().size() <= 2) {
                    appendUsers(searchPage);
                    resultAdapter.setMode(SearchResultAdapter.MODE_HIDDEN);
                } else {// 多于2个有展开和关闭两种模式
                    if (resultAdapter.getMode() == SearchResultAdapter.MODE_MORE_DOWN) {// 如果是展开状态直接
                        appendUsers(searchPage);
                        resultAdapter.setMode(SearchResultAdapter.MODE_MORE_UP);
                    } else {// 默认展示2个并带有展开
                        for (int i = 0; i < searchPage.getUserList().size() && i < 2; i++) {
                            resultAdapter.addItem(searchPage.getUserList().get(i));
                        }
                        resultAdapter.setItemCount(2);
                        resultAdapter.setMode(SearchResultAdapter.MODE_MORE_DOWN);
                        if (resultAdapter.getMode() == SearchResultAdapter.MODE_MORE_DOWN) {
                            resultRecycler.scrollToPosition(0);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < searchPage.getSearchList().size(); i++) {
            resultAdapter.addItem(searchPage.getSearchList().get(i));
        }
        // The empty view replaces the grid only when neither users nor content were added.
        if (resultAdapter.getItemCount() == 0) {// 是零就显示空页面，反之
            noResultView.setVisibility(View.VISIBLE);
            ptrLayout.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            ptrLayout.setVisibility(View.VISIBLE);
        }
        updateLoadMore(searchPage.getNextUrl());
        resultAdapter.notifyDataChanged();
        // 刷新时等布局完成后再上报可见项
        if (isRefresh) {
            resultRecycler.scrollToPosition(0);
            resultRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    resultRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    reportVisibleResults();
                }
            });
        } else {
            reportVisibleResults();
        }
    }

    /**
     * Adds every user of the page and records their number as the adapter's user count.
     */
    private void appendUsers(SearchPagaProtocol searchPage) {
        for (int i = 0; i < searchPage.getUserList().size(); i++) {
            resultAdapter.addItem(searchPage.getUserList().get(i));
        }
        resultAdapter.setItemCount(searchPage.getUserList().size());
    }

    /**
     * 数据请求逻辑，二级页面的数据
     *
     * @param isRefresh
     */
    private void doSearch(final boolean isRefresh, final String keyword) {
        if (TextUtils.isEmpty(keyword.toString().trim())) {
            return;
        }
        SystemUtils.hideSoftInput(this);
        searchWord = keyword;
        if (keywords == null) {
            keywords = new ArrayList<String>();
        }
        keywords.add(0, keyword);
        for (int i = 1; i < keywords.size(); i++) {
            if (keywords.get(0).equals(keywords.get(i))) {
                keywords.remove(i);
            }
        }
        if (keywords.size() >= 6) {
            for (int i = 5; i < keywords.size(); i++) {
                keywords.remove(i);
            }
        }
        if (isRefresh) {
            noResultView.setVisibility(View.GONE);
            presenter.setLoading(false);
        }
        presenter.loadSearch(isRefresh, keyword, new DataProvider.DataCallback() {
            @Override
            public void onData(Object object) {
                if (isRefresh) {
                    searchPage = (SearchPagaProtocol) object;
                    // On refresh, the new page replaces searchPage and the adapter mode is set to
                    // 0 before the rows are rebuilt. On load-more, only the search items are
                    // appended to searchPage.
                    resultAdapter.setMode(0);
                } else {
                    searchPage.getSearchList().addAll(((SearchPagaProtocol) object).getSearchList());
                }
                lastNextUrl = ((SearchPagaProtocol) object).getNextUrl();
                showSearchResult((SearchPagaProtocol) object, isRefresh);
                presenter.hideLoading();
            }

            @Override
            public void onError(String message) {
                showToast(message);
                // Restores load-more from searchPage's own next URL, so the footer does not stay
                // stuck in its loading state.
                updateLoadMore(searchPage.getNextUrl());
                presenter.hideLoading();
            }

        });
    }

    /**
     * Copies only the received list into the activity's own hotObjProtocol. This keeps the history
     * tags and hot entries in one object, which is later re-bound when the input is cleared.
     */
    public void showHotObjects(SearchHotObjProtocol hotObjProtocol) {
        this.hotObjProtocol.setObjectList(hotObjProtocol.getObjectList());
        bindHotObjects(this.hotObjProtocol);
    }

    /**
     * 展示热门搜索
     *
     * @param searchHotObjProtocol
     */
    public void bindHotObjects(SearchHotObjProtocol searchHotObjProtocol) {
        if (searchHotObjProtocol == null) {
            return;
        }
        List<?> messageInfoList = searchHotObjProtocol.getObjectList();
        if (messageInfoList == null) {
            return;
        }
        for (int i = 0; i < messageInfoList.size(); i++) {
            if (i == 0) {
                hotAdapter.addItem("0");// 给header加数据
            }
            searchHotObjProtocol.getObjectList().get(i).setLogCount(searchHotObjProtocol.getObjectList().size());
            searchHotObjProtocol.getObjectList().get(i).setLogPosition(i + 1);
            presenter.logMsgView(searchHotObjProtocol.getObjectList().get(i));
            hotAdapter.addItem(searchHotObjProtocol.getObjectList().get(i));
        }
        hotAdapter.notifyDataChanged();
        hotRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                hotRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                reportVisibleHot();
            }
        });
    }

    /**
     * 搜索热词接口，用于提示搜索。
     */
    public void requestHotObjects() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getHotSearchObjects(new DataCallback<SearchHotObjProtocol>() {
            @Override
            public void onSuccess(SearchHotObjProtocol object) {
                presenter.setReqId(object.getReqId());
                showHotObjects(object);
            }

            @Override
            public void onError(String code, String message) {
                showToast(message);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Reports the UserInfo and SearchContInfo rows between the first and last visible positions,
     * capped at the adapter's size. Negative positions mean nothing is laid out yet, so nothing is
     * reported. Any exception ends the report without one.
     */
    private void reportVisibleResults() {
        try {
            int firstVisible = resultLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = resultLayoutManager.findLastVisibleItemPosition();
            if (firstVisible < 0 || lastVisible < 0) {
                return;
            }
            List<BaseLogProtocol> visibleResult = new ArrayList<>();
            for (int i = firstVisible; i <= lastVisible && i < resultAdapter.getItemCount(); i++) {
                if (resultAdapter.getItem(i) instanceof UserInfo) {
                    visibleResult.add((UserInfo) resultAdapter.getItem(i));
                }
                if (resultAdapter.getItem(i) instanceof SearchContInfo) {
                    visibleResult.add((SearchContInfo) resultAdapter.getItem(i));
                }
            }
            presenter.reportExposureItems(visibleResult);
        } catch (Exception e) {
        }
    }

    /**
     * Reports visible hot entries, but only those whose item type id is "1001" or "1002". The same
     * bounds and exception handling apply as for results.
     */
    private void reportVisibleHot() {
        try {
            int firstVisible = hotLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = hotLayoutManager.findLastVisibleItemPosition();
            if (firstVisible < 0 || lastVisible < 0) {
                return;
            }
            List<BaseLogProtocol> visibleResult = new ArrayList<>();
            for (int i = firstVisible; i <= lastVisible && i < hotAdapter.getItemCount(); i++) {
                if (hotAdapter.getItem(i) instanceof MsgInfo) {
                    MsgInfo msgInfo = (MsgInfo) hotAdapter.getItem(i);
                    String itemTypeId = msgInfo.getItemInfo().getItem_type_id();
                    if (itemTypeId.equals("1002")) {
                        visibleResult.add(msgInfo);
                    } else if (itemTypeId.equals("1001")) {
                        visibleResult.add(msgInfo);
                    }
                }
            }
            presenter.reportExposureItems(visibleResult);
        } catch (Exception e) {
        }

    }

    @Override
    public void startWork() {
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void resumeWork() {
		ScreenUtils.setStatusBarMode(this, true, false);
    }

    @Override
    public void stopWork() {
    }

    @Override
    public void destroyWork() {
        // Cancels the hot-entry request so its callback does not run against a destroyed screen.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void handleBack() {
        finishSearch();
    }

    /**
     * Both the close button and back lead here, so the screen always leaves with the same fade
     * animations.
     */
    private void finishSearch() {
        finish();
        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }


    /**
     * A null or empty next URL turns load-more off. Any other value turns it back on.
     */
    public void updateLoadMore(String nextPage) {
        if (TextUtils.isEmpty(nextPage)) {
            ptrLayout.setLoadMoreEnable(false);
            ptrLayout.c(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
            ptrLayout.c(true);
        }
    }

}
