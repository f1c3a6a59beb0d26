/*
 * Builds a bottom tool bar from an inflated layout and reports taps to one listener as tag
 * strings. Its four action slots are right-aligned and relabelled for each screen type. showMenu
 * (or setMenuType) chooses which containers show and hands a tag array to showButtons, which
 * writes each tag onto a slot's ImageView and its layout. onClick reads the tapped view's tag back
 * and forwards it. Every later update (checked, enabled, visible, comment state) finds its slot by
 * matching that tag, so it only reaches buttons placed by an earlier showButtons call; the
 * collect, like and comment-at-top flags are kept here alongside those views.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;

import java.util.ArrayList;

/**
 * 底部工具栏总控制类
 * */
public class V3BottomToolBar extends LinearLayout implements View.OnClickListener {
    /**
     * Menu types accepted by showMenu; any other string leaves every view as it was.
     */
    public static final String TAG_MENU_OUT_LINK = "MENU_OUT_LINK";
    public static final String TAG_MENU_IN_LINK = "MENU_IN_LINK";
    public static final String TAG_MENU_DETAIL = "MENU_DETAIL";
    public static final String TAG_MENU_LIVE = "MENU_LIVE";
    public static final String TAG_MENU_IMAGE = "MENU_IMAGE";

    /**
     * Actions reported by the fixed back, close, open-in-browser and browser-refresh controls,
     * whose tags are set once in bindListeners.
     */
    public static final String TAG_BUTTON_BAR_BACK = "BUTTON_BAR_BACK";
    public static final String TAG_BUTTON_BAR_CLOSE = "BUTTON_BAR_CLOSE";
    public static final String TAG_BUTTON_START_BROWSER = "BUTTON_START_BROWSER";
    public static final String TAG_BUTTON_START_BROWSER_REFRESH = "BUTTON_START_BROWSER_REFRESH";

    /**
     * Actions for tapping the comment input field and the comment button or count; these taps, and
     * share, go through ViewDelayUtils.disableViewTemporarily before being reported.
     */
    public static final String TAG_BUTTON_SPEECH = "BUTTON_SPEECH";
    public static final String TAG_BUTTON_COMMENT = "BUTTON_COMMENT";

    /**
     * Actions that showButtons can assign to the four action slots; setButtonChecked reacts only
     * to collect and like.
     */
    public static final String TAG_BUTTON_COLLECT = "BUTTON_COLLECT";
    public static final String TAG_BUTTON_LIKE = "BUTTON_LIKE";
    public static final String TAG_BUTTON_SHARE = "BUTTON_SHARE";
    public static final String TAG_BUTTON_REFRESH = "BUTTON_REFRESH";

    /**
     * 从外链过来的详情，显示刷新、评论、收藏和分享按钮
     * */
    private String[] inLinkButtonTags = new String[] {TAG_BUTTON_REFRESH, TAG_BUTTON_COMMENT, TAG_BUTTON_COLLECT,
            TAG_BUTTON_SHARE};

    /**
     * 从列表进入的详情，显示评论和分享按钮
     * */
    private String[] detailButtonTags = new String[] {TAG_BUTTON_COMMENT, TAG_BUTTON_SHARE};

    /**
     * 直播，显示分享、收藏和点赞按钮
     * */
    private String[] liveButtonTags = new String[] {TAG_BUTTON_SHARE, TAG_BUTTON_COLLECT, TAG_BUTTON_LIKE};

    /**
     * 组图，显示点赞和分享按钮
     * */
    private String[] imageButtonTags = new String[] {TAG_BUTTON_LIKE, TAG_BUTTON_SHARE};

    /**
     * IMAGEVIEW的列表
     * */
    private ArrayList<ImageView> actionButtons;

    /**
     * 收藏是否选中
     * */
    private boolean collectChecked;

    /**
     * 点赞是否选中
     * */
    private boolean likeChecked;

    /**
     * Slot image views in left-to-right order, also held in actionButtons so loops can address
     * them by index.
     */
    private ImageView actionButton1;
    private ImageView actionButton2;
    private ImageView actionButton3;
    private ImageView actionButton4;

    /**
     * VIEW的列表
     * */
    private ArrayList<View> actionLayouts;

    /** 第一个按钮的布局 */
    private View actionLayout1;
    /** 第二个按钮的布局 */
    private View actionLayout2;
    /** 第三个按钮的布局 */
    private View actionLayout3;
    /** 第四个按钮的布局 */
    private View actionLayout4;

    /**
     * 评论置顶时的按钮
     */
    private ImageView commentTopButton;

    /**
     * 控件加载的ROOTVIEW
     */
    private View rootView;

    /**
     * 底部工具栏容器控件
     */
    private View bottomBarLayout;

    /**
     * 分割线
     */
    private View dividerLine;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 评论输入框
     */
    private TextView speechText;

    /**
     * 评论数量
     */
    private TextView commentCountText;

    /**
     * 外链底部工具栏容器
     */
    private LinearLayout outBrowserLayout;

    /**
     * The browser row that reports TAG_BUTTON_START_BROWSER, and the close control that the
     * out-link and in-link menus show.
     */
    private View browserLayout, closeView;
    private ImageView browserRefreshButton;

    /**
     * Sole receiver of tap actions; while it is null, onClick drops every tap after the temporary
     * disable step.
     */
    private OnToolBarItemListener toolBarItemListener;
    /**
     * Last forceTopMode passed to updateCommentStateWithTop, read back by isCommentAtTop and
     * isShowingTop.
     */
    private boolean commentAtTop = false;

    private Context context;

    public V3BottomToolBar(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindListeners();
    }

    public V3BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // The layout is inflated with no parent, so its root's XML layout params are not applied;
        // MATCH_PARENT width and WRAP_CONTENT height are supplied below when it is added to this
        // LinearLayout.
        rootView = V3BottomToolBar.inflate(context, R.layout.view_bottom_toolbar_v3, null);

        actionButtons = new ArrayList<ImageView>();
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        dividerLine = rootView.findViewById(R.id.view_line);
        outBrowserLayout = (LinearLayout) rootView.findViewById(R.id.lv_bottom_out_browser);

        browserLayout = rootView.findViewById(R.id.ll_bottom_browser);
        browserRefreshButton = (ImageView) rootView.findViewById(R.id.btn_bottom_browser_refresh);

        speechText = (TextView) rootView.findViewById(R.id.tv_speech);
        bottomBarLayout = rootView.findViewById(R.id.lv_bottom_bar);
        commentCountText = (TextView) rootView.findViewById(R.id.comment_times);

        actionButton1 = (ImageView) rootView.findViewById(R.id.iv_btn1);
        actionButton2 = (ImageView) rootView.findViewById(R.id.iv_btn2);
        actionButton3 = (ImageView) rootView.findViewById(R.id.iv_btn3);
        actionButton4 = (ImageView) rootView.findViewById(R.id.iv_btn4);

        closeView = rootView.findViewById(R.id.iv_close);

        // This order must match actionLayouts, because showButtons pairs actionButtons.get(i) with
        // actionLayouts.get(i) by index.
        actionButtons.add(actionButton1);
        actionButtons.add(actionButton2);
        actionButtons.add(actionButton3);
        actionButtons.add(actionButton4);
        actionLayout1 = rootView.findViewById(R.id.layout_btn1);
        actionLayout2 = rootView.findViewById(R.id.layout_btn2);
        actionLayout3 = rootView.findViewById(R.id.layout_btn3);
        actionLayout4 = rootView.findViewById(R.id.layout_btn4);
        actionLayouts = new ArrayList<View>();
        actionLayouts.add(actionLayout1);
        actionLayouts.add(actionLayout2);
        actionLayouts.add(actionLayout3);
        actionLayouts.add(actionLayout4);

        // Looked up only inside the third slot's layout, so it is null when that layout has no
        // such view; each later use checks for null.
        commentTopButton = (ImageView) actionLayout3.findViewById(R.id.iv_btn3_top);

        // 底部工具栏的评论置顶按钮
        if (commentTopButton != null) {
            // It reports the same action as the regular comment button, so the listener needs no
            // separate case.
            commentTopButton.setTag(TAG_BUTTON_COMMENT);
            commentTopButton.setOnClickListener(this);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    private void bindListeners() {
        backButton.setTag(TAG_BUTTON_BAR_BACK);
        backButton.setOnClickListener(this);
        browserLayout.setTag(TAG_BUTTON_START_BROWSER);
        browserLayout.setOnClickListener(this);
        browserRefreshButton.setTag(TAG_BUTTON_START_BROWSER_REFRESH);
        browserRefreshButton.setOnClickListener(this);
        speechText.setTag(TAG_BUTTON_SPEECH);
        speechText.setOnClickListener(this);

        // Slot buttons and layouts get the listener but no tag here; until showMenu assigns tags,
        // their taps fail onClick's empty-tag check and are dropped.
        actionButton1.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        actionButton3.setOnClickListener(this);
        actionButton4.setOnClickListener(this);

        actionLayout1.setOnClickListener(this);
        actionLayout2.setOnClickListener(this);
        actionLayout3.setOnClickListener(this);
        actionLayout4.setOnClickListener(this);

        // The count label carries the comment tag, so tapping the number acts like tapping the
        // comment button.
        commentCountText.setOnClickListener(this);
        commentCountText.setTag(TAG_BUTTON_COMMENT);

        closeView.setTag(TAG_BUTTON_BAR_CLOSE);
        closeView.setOnClickListener(this);

        // An empty listener makes the root clickable, so taps on the bar's empty space are
        // consumed here instead of reaching views behind the bar.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views without a tag, such as a slot cleared by showButtons, give null here and are
        // ignored by the next check.
        String action = v.getTag() == null ? null : v.getTag().toString();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TAG_BUTTON_COMMENT.equals(action) || TAG_BUTTON_SHARE.equals(action)
                || TAG_BUTTON_SPEECH.equals(action)) {
            // Only these three actions pass through ViewDelayUtils before dispatch; back, close,
            // browser, collect, like and refresh are reported directly.
            ViewDelayUtils.disableViewTemporarily(v);
        }
        if (toolBarItemListener != null) {
            toolBarItemListener.onToolBarItem(action);
        }
    }

    public void setOnToolBarItemEvent(OnToolBarItemListener oiListener) {
        this.toolBarItemListener = oiListener;
    }

    /**
     * 根据不同的选项加载不同的按钮
     * */
    public void showMenu(String menuTag) {
        // menuTag must be non-null, since equals is called on it. Out-link is the one menu that
        // does not call showButtons, so the slots keep whatever tags an earlier call gave them.
        if (menuTag.equals(TAG_MENU_OUT_LINK)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            outBrowserLayout.setVisibility(View.VISIBLE);
        } else if (menuTag.equals(TAG_MENU_IN_LINK)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            outBrowserLayout.setVisibility(View.GONE);
            // In-link fills all four slots (refresh, comment, collect, share) and then hides the
            // comment slot, leaving three visible.
            showButtons(menuTag, inLinkButtonTags);
            setButtonVisible(TAG_BUTTON_COMMENT, false);
        } else if (menuTag.equals(TAG_MENU_DETAIL)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
            showButtons(menuTag, detailButtonTags);
        } else if (menuTag.equals(TAG_MENU_LIVE)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
            showButtons(menuTag, liveButtonTags);
        } else if (menuTag.equals(TAG_MENU_IMAGE)) {
            bottomBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            showButtons(menuTag, imageButtonTags);
        }

    }

    /**
     * Right-aligns n tags in the four slots: the first (4 - n) slots are hidden and the rest take
     * the tags in order. Example with detailButtonTags (n = 2): slots 0 and 1 are hidden, slot 2
     * gets buttonTags[2 - 4 + 2] = comment and slot 3 gets share. Arrays longer than four are cut
     * to their first four entries.
     */
    private void showButtons(String menuTag, String[] buttonTags) {
        int btnSizeTemp;
        if (buttonTags.length > actionButtons.size()) {
            btnSizeTemp = actionButtons.size();
        } else {
            btnSizeTemp = buttonTags.length;
        }
        for (int i = 0; i < actionButtons.size(); i++) {
            if (i < actionButtons.size() - btnSizeTemp) {
                // The unused slot's button and layout are hidden and their old tags cleared.
                actionButtons.get(i).setVisibility(View.GONE);
                actionButtons.get(i).setTag(null);
                actionLayouts.get(i).setVisibility(View.GONE);
                actionLayouts.get(i).setTag(null);
            } else {
                // Maps slot to tag; with liveButtonTags (n = 3), slot 1 reads buttonTags[1 - 4 +
                // 3] = buttonTags[0], which is share.
                String tag = buttonTags[i - actionButtons.size() + btnSizeTemp];
                actionButtons.get(i).setVisibility(View.VISIBLE);
                actionButtons.get(i).setTag(tag);

                actionLayouts.get(i).setVisibility(View.VISIBLE);
                actionLayouts.get(i).setTag(tag);

                if (tag.equals(TAG_BUTTON_COMMENT)) { // 详情在外链和列表进入两种方式
                    // Detail and in-link use the second comment icon; any other menu that places a
                    // comment tag gets the first.
                    if (!menuTag.equals(TAG_MENU_DETAIL) && !menuTag.equals(TAG_MENU_IN_LINK)) {
                        actionButtons.get(i).setImageResource(R.drawable.bar_comment_selector);
                    } else {
                        actionButtons.get(i).setImageResource(R.drawable.bar_comment2_selector);
                    }
                } else if (tag.equals(TAG_BUTTON_COLLECT)) {
                    // Each icon is reset to its unselected form while the collect and like flags
                    // stay as they were, so a selected state has to be set again through
                    // setButtonChecked to show.
                    actionButtons.get(i).setImageResource(R.drawable.bar_collect);
                } else if (tag.equals(TAG_BUTTON_LIKE)) {
                    actionButtons.get(i).setImageResource(R.drawable.btn_menu_like);
                } else if (tag.equals(TAG_BUTTON_SHARE)) {
                    actionButtons.get(i).setImageResource(R.drawable.btn_menu_share_selector2);
                } else if (tag.equals(TAG_BUTTON_REFRESH)) {
                    actionButtons.get(i).setImageResource(R.drawable.detail_browser_refresh);
                }
            }
        }
    }

    /**
     * Only collect and like are handled, and the flag is stored only when some slot currently
     * carries that tag; called before showMenu has placed the button, it changes nothing and
     * isButtonChecked keeps the old value. tag must be non-null.
     */
    public void setButtonChecked(String tag, boolean checked) {
        if (tag.equals(TAG_BUTTON_COLLECT)) {
            for (int i = 0; i < actionButtons.size(); i++) {
                if (actionButtons.get(i).getTag() != null
                        && actionButtons.get(i).getTag().toString().equals(TAG_BUTTON_COLLECT)) {
                    collectChecked = checked;
                    if (collectChecked) {
                        actionButtons.get(i).setImageResource(R.drawable.bar_collect_sel);
                    } else {
                        actionButtons.get(i).setImageResource(R.drawable.bar_collect);
                    }
                }
            }
        } else if (tag.equals(TAG_BUTTON_LIKE)) {
            for (int i = 0; i < actionButtons.size(); i++) {
                if (actionButtons.get(i).getTag() != null
                        && actionButtons.get(i).getTag().toString().equals(TAG_BUTTON_LIKE)) {
                    likeChecked = checked;
                    if (likeChecked) {
                        actionButtons.get(i).setImageResource(R.drawable.btn_menu_like_sel);
                    } else {
                        actionButtons.get(i).setImageResource(R.drawable.btn_menu_like);
                    }
                }
            }
        }
    }

    /**
     * Returns the flag last stored by setButtonChecked; any other tag gives false.
     */
    public boolean isButtonChecked(String tag) {
        if (tag.equals(TAG_BUTTON_COLLECT)) {
            return collectChecked;
        } else if (tag.equals(TAG_BUTTON_LIKE)) {
            return likeChecked;
        }
        return false;
    }

    /**
     * Toggles the container and only the slot buttons that carry a tag; the slot layouts keep
     * their own enabled state.
     */
    public void setButtonsEnabled(boolean enabled) {
        bottomBarLayout.setEnabled(enabled);
        for (int i = 0; i < actionButtons.size(); i++) {
            if (actionButtons.get(i).getTag() != null) {
                actionButtons.get(i).setEnabled(enabled);
            }
        }
    }

    /**
     * Changes every slot button whose tag equals tag; a tag the current menu did not place changes
     * nothing.
     */
    public void setButtonEnabled(String tag, boolean enabled) {
        for (int i = 0; i < actionButtons.size(); i++) {
            if (actionButtons.get(i).getTag() != null && actionButtons.get(i).getTag().toString().equals(tag)) {
                actionButtons.get(i).setEnabled(enabled);
            }
        }
    }

    /**
     * Returns the first slot button with this tag, or null when the current menu did not place it.
     */
    public ImageView findButton(String tag) {
        for (int i = 0; i < actionButtons.size(); i++) {
            if (actionButtons.get(i).getTag() != null && actionButtons.get(i).getTag().toString().equals(tag)) {
                return actionButtons.get(i);
            }
        }
        return null;
    }

    /**
     * Buttons and layouts carry the same tag, so both lists are searched to show or hide the whole
     * slot.
     */
    public void setButtonVisible(String tag, boolean visible) {
        for (int i = 0; i < actionButtons.size(); i++) {
            if (actionButtons.get(i).getTag() != null && actionButtons.get(i).getTag().toString().equals(tag)) {
                if (visible)
                    actionButtons.get(i).setVisibility(View.VISIBLE);
                else
                    actionButtons.get(i).setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < actionLayouts.size(); i++) {
            if (actionLayouts.get(i).getTag() != null && actionLayouts.get(i).getTag().toString().equals(tag)) {
                if (visible)
                    actionLayouts.get(i).setVisibility(View.VISIBLE);
                else
                    actionLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the like icon for a selector drawable; a later setButtonChecked for like sets the
     * plain drawables again.
     */
    public void updateLikeIcon() {
        ImageView btnLike = findButton(TAG_BUTTON_LIKE);
        if (btnLike != null) {
            btnLike.setImageResource(R.drawable.btn_like_v3_selector);
        }
    }

    /**
     * The input field becomes INVISIBLE rather than GONE, keeping its space in the row, while the
     * divider is removed entirely.
     */
    public void setCommentEnable(boolean enable) {
        speechText.setEnabled(enable);
        if (enable) {
            dividerLine.setVisibility(View.VISIBLE);
            speechText.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
            speechText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as updateCommentStateWithTop with top mode off.
     */
    public void updateCommentState(boolean canComment, String commentCount) {
        updateCommentStateWithTop(canComment, commentCount, false);
    }

    /**
     * Stores the top-mode flag first, then sets the input field, clears the count text and
     * restyles the slot tagged comment. Its early returns leave the whole method, not just one
     * loop pass.
     */
    public void updateCommentStateWithTop(boolean canComment, String commentCount, boolean forceTopMode) {
        commentAtTop = forceTopMode;
        if (speechText != null) {
            speechText.setEnabled(canComment);
            if (canComment) {
                speechText.setVisibility(View.VISIBLE);
            } else {
                speechText.setVisibility(View.INVISIBLE);
            }
        }
        if (commentCountText != null) {
            commentCountText.setText("");
        }
        // Acts only when the current menu placed a comment slot; otherwise only the input field
        // and count text change.
        for (int i = 0; i < actionButtons.size(); i++) {
            if (actionButtons.get(i).getTag() != null
                    && TAG_BUTTON_COMMENT.equals(actionButtons.get(i).getTag().toString())) {

                ImageView commentBtn = actionButtons.get(i);
                if (commentBtn == null)
                    return;
                if (canComment) {
                    if (actionLayout3 == null) {
                        return;
                    }
                    // 存在评论置顶按钮
                    if (commentTopButton != null) {
                        // Top mode shows the extra button inside the third slot in place of the
                        // regular comment icon.
                        if (forceTopMode) {
                            commentTopButton.setVisibility(VISIBLE);
                            commentBtn.setVisibility(GONE);
                        } else {
                            commentTopButton.setVisibility(INVISIBLE);
                            commentBtn.setVisibility(VISIBLE);
                            commentBtn.setImageResource(R.drawable.bar_comment2_selector);
                        }
                    }
                    if (commentCountText == null) {
                        return;
                    }
                    // The count shows only when it is non-empty, not "0" and top mode is off.
                    // Example: "12" shows the label and sets the third slot's right padding to 4
                    // dp; "0" or "" hides it and uses 14 dp.
                    if (!TextUtils.isEmpty(commentCount) && !"0".equals(commentCount) && !forceTopMode) {
                        commentCountText.setText(commentCount);
                        commentCountText.setVisibility(View.VISIBLE);
                        actionLayout3.setPadding(actionLayout3.getPaddingLeft(), 0, ScreenUtils.dpToPx(4),
                                0);
                    } else {
                        commentCountText.setVisibility(View.GONE);
                        actionLayout3.setPadding(actionLayout3.getPaddingLeft(), 0, ScreenUtils.dpToPx(14),
                                0);
                    }
                } else {
                    // Without comment rights the icon switches to the disabled drawable and the
                    // count is hidden; this branch leaves the top button's visibility unchanged.
                    commentBtn.setImageResource(R.drawable.bar_comment2_no);
                    if (commentCountText == null || actionLayout3 == null) {
                        return;
                    }
                    commentCountText.setText("");
                    commentCountText.setVisibility(View.GONE);
                    actionLayout3.setPadding(actionLayout3.getPaddingLeft(), 0, ScreenUtils.dpToPx(14),
                            0);
                }

            }
        }
    }

    /**
     * Alias of isCommentAtTop.
     */
    public boolean isShowingTop() {
        return isCommentAtTop();
    }

    /**
     * Alias of showMenu.
     */
    public void setMenuType(String menuTag) {
        showMenu(menuTag);
    }

    /**
     * Alias of setButtonChecked.
     */
    public void setButtonSelected(String tag, boolean selected) {
        setButtonChecked(tag, selected);
    }

    public boolean isCommentAtTop() {
        return commentAtTop;
    }

    /** The tool bar listener under the detail page's name: item taps arrive as onItemEvent. */
    public interface OnToolBarItemEvent extends OnToolBarItemListener {
        /**
         * Receives the same action strings, because the default onToolBarItem forwards to it; an
         * implementation can be passed straight to setOnToolBarItemEvent.
         */
        void onItemEvent(String event);

        @Override
        default void onToolBarItem(String action) {
            onItemEvent(action);
        }
    }

    /**
     * Called for each tagged tap, with one of the TAG_BUTTON constants as action.
     */
    public interface OnToolBarItemListener {
        public void onToolBarItem(String action);
    }
}
