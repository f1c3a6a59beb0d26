/*
 * Builds a tag-driven action menu from one inflated layout and reports clicks as tag strings
 * through MenuClickListener. The constructor runs setupMenu, which picks a mode from the tag list.
 * No tags hides the item container, and a single tag shows just that button or the browser view.
 * Several tags either sit in a fixed row laid out by right margins, or hide behind a toggle at
 * menuButtons index 0 that expand and collapse animate. visibilityMap records which tags show;
 * hideItem and showItem change it and rerun layoutItems, which reports each placed item and its
 * slot to MenuItemCallback.
 */
package com.mobile.videonews.li.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BottomMenuView implements View.OnClickListener {
    public static final String CLOSE_TAG = "MENU_ITEM_CLOSE_TAG";
    public static final String COMMENT_TAG = "MENU_ITEM_COMMENT_TAG";
    public static final String SHARE_TAG = "MENU_ITEM_SHARE_TAG";
    public static final String LIKE_TAG = "MENU_ITEM_LIKE_TAG";
    public static final String COLLECT_TAG = "MENU_ITEM_COLLECT_TAG";

    public static final String BROWSER_TAG = "MENU_ITEM_BROWSER_TAG";
    public static final String BG_TAG = "MENU_ITEM_BG_TAG";

    /**
     * Order that hideAllExcept walks; Arrays.asList gives a fixed-size list, so adding or removing
     * entries throws UnsupportedOperationException.
     */
    public List<String> menuOrder = Arrays.asList(new String[]{
            CLOSE_TAG,
            COMMENT_TAG, SHARE_TAG, COLLECT_TAG, LIKE_TAG
    });

    private View rootView;
    private RelativeLayout moreContainer;
    private View bgView;
    private ImageView backButton;
    private Context context;
    private MenuItemCallback callback;
    private List<String> tags;
    private List<Button> menuButtons;
    private View browserView;
    private ImageView browserButton;

    /**
     * Pixel size of one item, read from a dimension resource in setupMenu; itemSpacing below is 10
     * dp converted to pixels.
     */
    private int itemSize = 0;
    private int itemSpacing = 0;
    /**
     * Set by expand and cleared by collapse; the toggle button reads it to choose which of the two
     * to run.
     */
    private boolean expanded;
    private boolean showMore = true;
    /**
     * Stays null when setupMenu finds no tags; otherwise maps each tag to whether its button is
     * shown.
     */
    private HashMap<String, Boolean> visibilityMap = null;
    private MenuClickListener clickListener;

    /**
     * Shows the toggle and passes no callback, so onItemCreated is not called for the items built
     * here; a callback set later only hears of items reported by later layoutItems runs.
     */
    public BottomMenuView(Context context, List<String> tags) {
        this(context, tags, true, null);
    }

    public BottomMenuView(Context context, List<String> tags, boolean showMore, MenuItemCallback callback) {
        this.context = context;
        this.tags = tags;
        this.showMore = showMore;
        // The callback must be stored before setupMenu, which reports the background and each item
        // to it as they are built.
        setCallback(callback);
        setupMenu();
    }

    public void setupMenu() {
        // An empty list is folded into null so the rest of setupMenu only has to test for null.
        if (tags == null || tags.size() == 0) {
            tags = null;
        }
        rootView = View.inflate(context, R.layout.view_detail_menu, null);
        moreContainer = (RelativeLayout) rootView.findViewById(R.id.rv_detail_menu_bottom_more);
        browserView = rootView.findViewById(R.id.rv_bottom_browser);
        browserButton = (ImageView) rootView.findViewById(R.id.btn_bottom_browser);

        backButton = (ImageView) rootView.findViewById(R.id.btn_bottom_back);
        backButton.setTag(CLOSE_TAG);
        backButton.setOnClickListener(this);
        ViewUtils.setTopMarginWithStatusBar(backButton, 0.0F);
        moreContainer.setVisibility(View.VISIBLE);
        browserView.setVisibility(View.GONE);

        bgView = rootView.findViewById(R.id.view_bg);
        // An empty click listener makes the background clickable, so taps on it are consumed here
        // instead of reaching views underneath.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        itemSize = context.getResources().getDimensionPixelSize(R.dimen.w_h_icon_bottom);
        itemSpacing = ScreenUtils.dp2px(10);

        if (tags == null) {
            moreContainer.setVisibility(View.GONE);
        } else {
            menuButtons = new ArrayList<>();
            visibilityMap = new HashMap<>();

            if (callback != null) {
                // The background is reported with position -1, apart from the item slots, which
                // are numbered from 0.
                callback.onItemCreated(BG_TAG, -1, bgView);
            }

            if (tags.size() > 1) {
                if (showMore) {
                    // In toggle mode the more button becomes menuButtons index 0; its own listener
                    // replaces onClick, so its clicks expand or collapse the row and never reach
                    // MenuClickListener.
                    menuButtons.add(createButton(CLOSE_TAG));
                    menuButtons.get(0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (expanded) {
                                collapse();
                            } else {
                                expand();
                            }
                        }
                    });
                } else {
                    // Without the toggle, the more button is fetched only to hide it and is not
                    // put in menuButtons. The background is sized to fit every tag: three tags at
                    // 40 px with 10 px spacing give 3 * 40 + 2 * 10 = 140 px.
                    Button spacingButton = createButton(CLOSE_TAG);
                    spacingButton.setVisibility(View.GONE);
                    // background automatic width
                    int bgWidth = tags.size() * itemSize + (tags.size() - 1) * itemSpacing;
                    ViewUtils.setSize(bgView, bgWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                layoutItems();
            } else {
                // With one tag there is nothing to fold away, so toggle mode is turned off for any
                // later layoutItems run.
                showMore = false;
                // BROWSER_TAG has no button in createButton, so it uses its own view; this is also
                // the only case that leaves menuButtons empty.
                if (tags.get(0).equals(BROWSER_TAG)) {
                    moreContainer.setVisibility(View.GONE);
                    browserView.setVisibility(View.VISIBLE);
                    browserView.setTag(BROWSER_TAG);
                    browserView.setOnClickListener(this);
                    if (callback != null) {
                        callback.onItemCreated(tags.get(0), 0, browserView);
                    }
                } else {
                    menuButtons.add(createButton(tags.get(0)));
                    menuButtons.get(0).setOnClickListener(this);
                    // hideAllExcept also hides the more button, since CLOSE_TAG is in menuOrder.
                    hideAllExcept(tags.get(0));
                    if (callback != null) {
                        callback.onItemCreated(tags.get(0), 0, menuButtons.get(0));
                    }
                }
            }

            if (menuButtons.size() == 0) {
                return;
            }
            // Index 0 is the toggle in toggle mode and the lone item in single-tag mode.
            menuButtons.get(0).setAlpha(1);
        }
    }

    /**
     * Places the items in tag order and re-reports them to the callback; setupMenu calls it once,
     * and hideItem and showItem call it again. index counts the visible items and gives each its
     * slot, starting at 1 when the toggle holds slot 0.
     */
    private void layoutItems() {
        int index = 0;

        if (showMore) {
            index = 1;
        }

        for (int i = 0; i < tags.size(); i++) {
            // Buttons are created only on the first run, in tag order, so later runs find them at
            // the same menuButtons positions.
            if (!visibilityMap.containsKey(tags.get(i))) {
                menuButtons.add(createButton(tags.get(i)));
                visibilityMap.put(tags.get(i), true);
            }

            // buttonIndex is the tag's fixed place in menuButtons, shifted by one past the toggle;
            // index is its place among visible items, which changes as items hide.
            int buttonIndex;
            if (showMore) {
                buttonIndex = i + 1;
            } else {
                buttonIndex = i;
            }

            // A hidden tag gets no listener, margin or callback and does not advance index, so the
            // visible items after it move up a slot.
            if (visibilityMap.get(tags.get(i))) {
                menuButtons.get(buttonIndex).setOnClickListener(this);
                if (!showMore) {
                    // A right margin shifts the nth visible item left by n slots; for example, (40
                    // + 10) * 2 = 100 px. A margin of zero is applied too, clearing an earlier one.
                    int margin = (itemSize + itemSpacing) * index;
                    if (margin >= 0) {
                        // set button right margin and recompute layout
                        ViewUtils.setSizeAndMargins(menuButtons.get(buttonIndex),
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,
                                0, 0, margin, 0);
                    }
                    menuButtons.get(buttonIndex).setAlpha(1);
                }
                // Because this runs on every layoutItems call, the callback hears again of each
                // visible item, with its new position, after any hide or show.
                if (callback != null) {
                    callback.onItemCreated(tags.get(i), index, menuButtons.get(buttonIndex));
                }
                index++;
            }
        }

        if (!showMore) {
            // index now holds the visible count: two visible items at 40 px with 10 px spacing
            // give 2 * 40 + 1 * 10 = 90 px, while zero visible gives -10, which Math.max clamps to
            // 0.
            int bgWidth = Math.max(0, itemSize * index + (index - 1) * itemSpacing);
            ViewUtils.setSize(bgView, bgWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Maps a known tag to its fixed view in the layout and stamps the tag on it; repeat calls
     * return the same view, so hideAllExcept uses it as a lookup. Any other tag, such as
     * BROWSER_TAG or BG_TAG, gives null.
     */
    private Button createButton(final String tag) {
        Button button = null;

        switch (tag) {
            case CLOSE_TAG:
                button = (Button) rootView.findViewById(R.id.btn_bottom_more);
                button.setTag(CLOSE_TAG);
                break;
            case COMMENT_TAG:
                button = (Button) rootView.findViewById(R.id.btn_bottom_comment);
                button.setTag(COMMENT_TAG);
                break;
            case SHARE_TAG:
                button = (Button) rootView.findViewById(R.id.btn_bottom_share);
                button.setTag(SHARE_TAG);
                break;
            case COLLECT_TAG:
                button = (Button) rootView.findViewById(R.id.btn_bottom_collect);
                button.setTag(COLLECT_TAG);
                break;
            case LIKE_TAG:
                button = (Button) rootView.findViewById(R.id.btn_bottom_like);
                button.setTag(LIKE_TAG);
                break;

            default:
        }

        return button;
    }

    // The same menu operations under the names other screens use.
    public View getMenuView() {
        return getRootView();
    }

    public View getContentView() {
        return getRootView();
    }

    public void setEnabled(boolean visible) {
        setContainerVisible(visible);
    }

    public void setMenuEnabled(boolean visible) {
        setContainerVisible(visible);
    }

    public void setShown(boolean visible) {
        setContainerVisible(visible);
    }

    public void setVisible(boolean visible) {
        setContainerVisible(visible);
    }

    public void setHidden(boolean hidden) {
        setContainerVisible(!hidden);
    }

    /** Adds the item for tag and gives it the background drawable resId. */
    public void addMenuItem(String tag, int resId) {
        addItem(tag);
        setItemBackground(tag, resId);
    }

    public void setItemDrawable(String tag, int resId) {
        setItemBackground(tag, resId);
    }

    public View getRootView() {
        return rootView;
    }

    public void setContainerVisible(boolean visible) {
        if (moreContainer == null) {
            return;
        }
        if (visible) {
            moreContainer.setVisibility(View.VISIBLE);
        } else {
            moreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on toggle mode: menuButtons index 0 is taken as the toggle and buttons 1 onward slide
     * out and fade in. Button i ends at the root's width less its padding less itemSize * (i + 1),
     * so with a 1080 px root, no padding and 40 px items, button 1 goes to x 1000 and button 2 to
     * 960, edge to edge left of the toggle.
     */
    public void expand() {
        expanded = true;
        menuButtons.get(0).setBackgroundResource(R.drawable.btn_menu_opened_selector);
        Button button;
        for (int i = 1; i < menuButtons.size(); i++) {
            button = menuButtons.get(i);

            ObjectAnimator animForward = ObjectAnimator.ofFloat(button, "X",
                    rootView.getWidth() - rootView.getPaddingRight() - rootView.getPaddingLeft() - itemSize * (i + 1));
            ObjectAnimator animAlphaForward = ObjectAnimator.ofFloat(menuButtons.get(i), "alpha", 1);
            // Every animator here uses the default duration, so the last button's animator alone
            // can drive the background width for the whole move.
            if (i == menuButtons.size() - 1) {
                animForward.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        int width = computeWidth(fraction, true);
                        ViewUtils.setSize(bgView, width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }
                });
                // Removing the listeners at the end releases the anonymous listeners and the menu
                // they point to.
                animForward.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The cast holds because the animation passed here is this ObjectAnimator,
                        // a ValueAnimator subclass.
                        ValueAnimator firstValueAnimator = (ValueAnimator) animation;
                        firstValueAnimator.removeAllUpdateListeners();
                        animation.removeAllListeners();
                    }
                });
            }
            animForward.start();
            animAlphaForward.start();
        }
    }

    /**
     * Reverses expand: every button from index 1 slides back to the toggle's spot, the root width
     * less padding less one itemSize, and fades to alpha 0 there.
     */
    public void collapse() {
        expanded = false;
        menuButtons.get(0).setBackgroundResource(R.drawable.btn_menu_closed_selector);
        Button button;
        for (int i = 1; i < menuButtons.size(); i++) {
            button = menuButtons.get(i);

            ObjectAnimator animBack = ObjectAnimator.ofFloat(button, "X",
                    rootView.getWidth() - rootView.getPaddingRight() - rootView.getPaddingLeft() - itemSize);
            ObjectAnimator animAlphaBack = ObjectAnimator.ofFloat(menuButtons.get(i), "alpha", 0);
            // As in expand, only the last button's animator shrinks the background.
            if (i == menuButtons.size() - 1) {
                animBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        int width = computeWidth(fraction, false);
                        ViewUtils.setSize(bgView, width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    }
                });
                animBack.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ValueAnimator firstValueAnimator = (ValueAnimator) animation;
                        firstValueAnimator.removeAllUpdateListeners();
                        animation.removeAllListeners();
                    }
                });
            }
            animBack.start();
            animAlphaBack.start();
        }
    }

    /**
     * Hides every menuOrder button whose tag differs; BROWSER_TAG and BG_TAG are not in menuOrder,
     * so passing either hides all five, toggle included.
     */
    public void hideAllExcept(String tag) {
        Button button = null;
        for (String tempTag : menuOrder) {
            if (!tempTag.equals(tag)) {
                button = createButton(tempTag);
                button.setVisibility(View.GONE);
            }
        }
    }

    public void setBackArrow(boolean black) {
        if (black) {
            backButton.setImageResource(R.drawable.left_arrow);
        } else {
            backButton.setImageResource(R.drawable.left_arrow_white);
        }
    }

    /**
     * Does nothing when menuButtons is empty, that is with no tags or with the browser view. A new
     * button is appended after the others and left out of visibilityMap, so layoutItems never
     * positions it, while expand slides it out as the last index.
     */
    public void addItem(String tag) {
        if (menuButtons == null || menuButtons.size() <= 0) {
            return;
        }

        boolean has = false;
        for (Button button : menuButtons) {
            if (button.getTag().equals(tag)) {
                has = true;
                break;
            }
        }

        if (!has) {
            menuButtons.add(createButton(tag));
            menuButtons.get(menuButtons.size() - 1).setOnClickListener(this);
        }
    }

    /**
     * Hiding marks the tag false and reruns layoutItems, so in the fixed row the items after it
     * close the gap and the background shrinks; in toggle mode only the reported positions change.
     */
    public void hideItem(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Button targetButton = findButton(tag);
        if (targetButton != null) {
            targetButton.setVisibility(View.GONE);
            visibilityMap.put(tag, false);
            layoutItems();
        }
    }

    /**
     * Mirror of hideItem: the tag counts as visible again and the row is rebuilt around it.
     */
    public void showItem(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Button targetButton = findButton(tag);
        if (targetButton != null) {
            targetButton.setVisibility(View.VISIBLE);
            visibilityMap.put(tag, true);
            layoutItems();
        }
    }

    /**
     * 展开或收起时会随之动态计算宽度
     */
    private int computeWidth(float fraction, boolean isExpand) {
        // The full width is itemSize times every button, toggle included, scaled up while
        // expanding and down while collapsing, never below one itemSize. With 40 px items and four
        // buttons the full width is 160, so expanding at fraction 0.5 gives 80, and collapsing at
        // 0.9 gives 16, raised to 40.
        int originWidth = itemSize;

        if (menuButtons != null && menuButtons.size() > 1) {
            float flexWidth = itemSize * menuButtons.size();

            float finalWidth;
            if (isExpand) {
                finalWidth = flexWidth * fraction;
            } else {
                finalWidth = flexWidth * (1 - fraction);
            }

            if (originWidth < finalWidth) {
                originWidth = (int) finalWidth;
            }
        }
        return originWidth;
    }

    // ---- item状态更改 ----

    public void setItemBackground(String tag, int resId) {
        // Finds the first button carrying tag and sets its background; with no buttons, an empty
        // tag or no match it does nothing, and null entries are skipped.
        if (menuButtons == null || menuButtons.isEmpty() || TextUtils.isEmpty(tag)) {
            return;
        }

        Button targetButton = null;
        for (Button button : menuButtons) {
            if (button != null && tag.equals(button.getTag())) {
                targetButton = button;
                break;
            }
        }
        if (targetButton != null) {
            targetButton.setBackgroundResource(resId);
        }
    }

    /**
     * Only a CheckBox button holds a checked state; any other button or a missing tag leaves
     * things unchanged.
     */
    public void setItemChecked(String tag, boolean checked) {
        Button targetButton = findButton(tag);
        if (targetButton != null && targetButton instanceof CheckBox) {
            ((CheckBox) targetButton).setChecked(checked);
        }
    }

    /**
     * Reports false both for an unchecked box and when the tag has no CheckBox button.
     */
    public boolean isItemChecked(String tag) {
        boolean checked = false;
        Button targetButton = findButton(tag);
        if (targetButton != null && targetButton instanceof CheckBox) {
            checked = ((CheckBox) targetButton).isChecked();
        }
        return checked;
    }

    /**
     * Returns the first button whose tag equals the argument, or null for an empty tag, no buttons
     * or no match.
     */
    public Button findButton(String tag) {
        Button targetButton = null;
        if (TextUtils.isEmpty(tag) || menuButtons == null || menuButtons.isEmpty()) {
            return targetButton;
        }
        for (Button button : menuButtons) {
            if (tag.equals(button.getTag())) {
                targetButton = button;
                break;
            }
        }
        return targetButton;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setClickListener(MenuClickListener listener) {
        this.clickListener = listener;
    }

    public MenuItemCallback getCallback() {
        return callback;
    }

    public void setCallback(MenuItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Each item wired to this listener passes its tag string, including the back button as
     * CLOSE_TAG and the browser view as BROWSER_TAG; nothing is sent when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick((String) v.getTag());
        }
    }

    public interface MenuClickListener {
        void onItemClick(String tag);
    }

    /**
     * position is -1 for the background, 0 for a single item or the browser view, and the visible
     * slot from layoutItems otherwise.
     */
    public interface MenuItemCallback {
        void onItemCreated(String buttonTag, int position, View view);
    }
}
