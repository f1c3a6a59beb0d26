/*
 * Full-size overlay that shows a list page's loading, message, empty-page and "young" states. It
 * has three panels: messageParent holds the loading image and the message row, statusLayout is the
 * empty-page panel driven by setStatus, and youngView is inflated from a ViewStub on first use.
 * Each show method makes the overlay visible and hides the other panels before filling its own.
 * Timed messages post a delayed hide, which can also finish the Activity, to the shared handler,
 * and showLoading clears any such pending hide. hideAndCenter hides the overlay and undoes the top
 * margin that resetLoadingPosition sets. The older method names at the end of the class only
 * forward to these methods.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;

/**列表加载显示等状态的View
 */
public class LiRefreshView extends FrameLayout implements View.OnClickListener {
    /**
     * 延迟时长
     */
    public static final int HIDE_DELAY_MS = 1000;

    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 0;
    /**
     * 点击空页面重新加载
     */
    public static final int STATUS_CLICK_TO_LOAD = 1;
    /**
     * 空页面不显示
     */
    public static final int STATUS_HIDDEN = 2;

    /**
     * 空页面loading
     */
    public static final int STATUS_LOADING = 3;

    /**
     * Last value passed to setStatus, starting at STATUS_NORMAL (0); onClick reloads from the
     * status panel only while this is STATUS_CLICK_TO_LOAD.
     */
    private int status;

    /**
     * Read again from loadingImage's drawable on every start and stop, so it follows whichever
     * image showLoading set last.
     */
    private AnimationDrawable loadingAnimation;

    private View contentView;
    private RelativeLayout refreshLayout;
    private RelativeLayout messageParent;
    private ImageView loadingImage;
    private LinearLayout messageLayout;
    private TextView messageText;
    private ImageView messageIcon;
    private TextView backButton;
    /**
     * Created with no Looper argument, so it posts to the constructing thread's Looper; both
     * timed-message paths post here, and showLoading removes everything pending on it.
     */
    private Handler handler = new Handler();
    private Context context;
    private ReloadClickListener reloadListener;
    private ImageView statusIcon;
    private TextView statusText;
    private LinearLayout statusLayout;
    /**
     * Stays null until the first showYoung inflates the ViewStub; the other show methods hide it
     * only once it exists.
     */
    private View youngView;

    public LiRefreshView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initDefaults();
    }

    public LiRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initDefaults();
    }

    private void initViews() {
        // Inflated without a parent and then added with MATCH_PARENT on both sides, so the layout
        // fills this FrameLayout.
        contentView = View.inflate(context, R.layout.view_li_refresh, null);
        loadingImage = (ImageView) contentView.findViewById(R.id.iv_li_refresh);
        refreshLayout = (RelativeLayout) contentView.findViewById(R.id.rv_li_refresh);
        messageParent = (RelativeLayout) contentView.findViewById(R.id.rv_li_refresh_bg);
        backButton = (TextView) contentView.findViewById(R.id.tv_li_refresh_back);

        messageLayout = (LinearLayout) contentView.findViewById(R.id.lv_li_message);
        messageIcon = (ImageView) contentView.findViewById(R.id.iv_li_message);
        messageText = (TextView) contentView.findViewById(R.id.tv_li_message);

        statusIcon = (ImageView) contentView.findViewById(R.id.iv_view_li_base);
        statusText = (TextView) contentView.findViewById(R.id.tv_view_li_base);
        statusLayout = (LinearLayout) contentView.findViewById(R.id.lv_view_li_base);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, layoutParams);
    }

    private void initDefaults() {
        loadingImage.setImageResource(R.drawable.li_refresh_loading_roate);
        // The overlay starts hidden; a show method or setStatus must run before anything appears.
        setVisibility(View.GONE);
        statusLayout.setOnClickListener(this);

    }

    public void showYoung() {
        showYoung(0);
    }

    /**
     * shiftY is added to the image's top margin, but size and margins are set only when the stub
     * is first inflated, so a shiftY passed on a later call has no effect.
     */
    public void showYoung(int shiftY) {
        setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        messageParent.setVisibility(View.GONE);
        if (youngView == null) {
            youngView = ((ViewStub) findViewById(R.id.viewsub_young)).inflate();
            View img_young = youngView.findViewById(R.id.img_young);
            // The image is a square sized to 230/375 of the screen width; for example, a 1080 px
            // wide screen gives 1080 * 230 / 375 = 662 px per side.
            int width = ScreenUtils.getScreenWidth() * 230 / 375;
            ViewUtils.setSizeAndMargins(img_young, width, width, -ScreenUtils.dp2px(7), ScreenUtils.dp2px(60) + shiftY, 0, 0);
        }
        youngView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示Loading
     */
    public void showLoading(boolean isGrandBg) {
        setVisibility(View.VISIBLE);
        messageParent.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        if (youngView != null) {
            youngView.setVisibility(View.GONE);
        }
        // Removes every pending timed hide so that a message shown just before loading cannot hide
        // the loader, or finish the Activity, up to HIDE_DELAY_MS later.
        handler.removeCallbacksAndMessages(null);
        // With isGrandBg false the panel has no background and uses li_refresh_loading_roate; with
        // true it uses the li_refresh_bg background and animation_list_loading_video.
        if (!isGrandBg) {
            messageParent.setBackground(null);
            loadingImage.setImageResource(R.drawable.li_refresh_loading_roate);
        } else {
            messageParent.setBackgroundResource(R.drawable.li_refresh_bg);
            loadingImage.setImageResource(R.drawable.animation_list_loading_video);
        }
        hideMessage();

        // The image resource is set before this call because startIconAnimation reads the current
        // drawable, so the newly chosen animation is the one that starts.
        startIconAnimation();

    }

    public void startLoading(boolean isGrandBg) {
        showLoading(isGrandBg);
    }

    /** Hides the loader and stops its animation. */
    public void stopLoading() {
        hideAndCenter();
    }

    /**
     * Moves the loader from the vertical centre to a fixed top margin, then shows plain loading.
     * For a 2000 px screen with a 150 px bottom bar and 300 px for 100dp: height = 1300,
     * otherHeight = 450, moveHeight = (2000 - 1300 - 450) / 2 = 125, topMargin = 1425. The
     * position stays until hideAndCenter restores centring.
     */
    public void resetLoadingPosition() {
        float screen = 0.65f;
        int height = (int) (ScreenUtils.getScreenHeight() * screen);

        int otherHeight = getContext().getResources().getDimensionPixelSize(R.dimen.bottom_tool_bar_height)
                + ScreenUtils.dp2px(100);
        int moveHeight = (ScreenUtils.getScreenHeight() - height - otherHeight) / 2;
        int topMargin = height + moveHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageParent.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.topMargin = topMargin;
        showLoading(false);
    }

    /***
     * 隐藏消息并居中显示
     */
    public void hideAndCenter() {
        // Along with hiding, this resets messageParent's top margin to 0 and centres it again, so
        // the next show starts centred even after resetLoadingPosition; it also stops the loading
        // animation.
        setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageParent.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        stopIconAnimation();
    }

    /***
     * 显示定时消息
     *
     * @param iconId 消息左侧图标
     * @param textId 消息的文字
     */
    public void showTimedMessage(int iconId, final int textId) {
        showTimedMessageWithExit(iconId, textId, false);
    }

    /**
     * Hides itself after HIDE_DELAY_MS. If exit is true, the context must be an Activity, which is
     * finished when the timer fires. Earlier pending hides are not removed here; showLoading
     * removes them.
     */
    public void showTimedMessageWithExit(int iconId, final int textId, boolean exit) {
        setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        messageParent.setVisibility(View.VISIBLE);
        if (youngView != null) {
            youngView.setVisibility(View.GONE);
        }
        // Timed messages always get the li_refresh_bg background, and stopIconAnimation hides the
        // loading image, so only the message row shows on the panel.
        messageParent.setBackgroundResource(R.drawable.li_refresh_bg);
        stopIconAnimation();
        displayTimedMessage(iconId, textId, exit);
    }

    public void showTimedMessageText(int iconId, final String text) {
        showTimedMessageTextWithExit(iconId, text, false);
    }

    public void showTimedMessageTextWithExit(int iconId, final String text, boolean exit) {
        setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        messageParent.setVisibility(View.VISIBLE);
        if (youngView != null) {
            youngView.setVisibility(View.GONE);
        }
        messageParent.setBackgroundResource(R.drawable.li_refresh_bg);
        stopIconAnimation();
        displayTimedMessageText(iconId, text, exit);
    }


    /***
     * 显示浮着的消息
     *
     * @param iconId 消息左侧图标
     * @param textId 消息的文字
     */
    public void showMessage(int iconId, int textId) {
        // Untimed variant: nothing is posted, so the message stays until another show or hide
        // call. Size and colour are set each time because the timed path leaves the text white.
        setVisibility(View.VISIBLE);
        stopIconAnimation();
        messageParent.setBackground(null);
        statusLayout.setVisibility(View.GONE);
        messageParent.setVisibility(View.VISIBLE);
        if (youngView != null) {
            youngView.setVisibility(View.GONE);
        }
        messageLayout.setVisibility(View.VISIBLE);
        messageIcon.setImageResource(iconId);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
        messageText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
        messageText.setText(textId);
    }

    /**
     * Same as showMessage but takes the text itself rather than a string resource id; it also
     * resets size and colour for the same reason.
     */
    public void showMessageText(int iconId, final String textId) {
        setVisibility(View.VISIBLE);
        stopIconAnimation();
        messageParent.setBackground(null);
        messageParent.setVisibility(View.VISIBLE);
        if (youngView != null) {
            youngView.setVisibility(View.GONE);
        }
        messageLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        messageIcon.setImageResource(iconId);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
        messageText.setTextColor(context.getResources().getColor(R.color.li_secondary_assist_text_color));
        messageText.setText(textId);
    }


    /**
     * 显示点击成功消息，默认1秒后消失
     *
     * @param textId 成功消息文字
     */
    public void showSuccessMessageWithExit(int textId, boolean exit) {
        showTimedMessageWithExit(R.drawable.toast_success, textId, exit);
    }

    public void showSuccessMessageTextWithExit(String text, boolean exit) {
        showTimedMessageTextWithExit(R.drawable.toast_success, text, exit);
    }

    /**
     * 显示点击成功消息，默认1秒后消失
     *
     * @param textId 成功消息文字
     */
    public void showSuccessMessage(int textId) {
        showSuccessMessageWithExit(textId, false);
    }

    public void showSuccessMessageText(String text) {
        showSuccessMessageTextWithExit(text, false);
    }

    /**
     * Makes the loading image visible and starts its drawable; if the image has no drawable,
     * nothing is started.
     */
    private void startIconAnimation() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    private void stopIconAnimation() {
        // The image is hidden even when there is no drawable to stop.
        loadingImage.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    /**
     * The Runnable captures exit and hides the message row and the whole overlay after
     * HIDE_DELAY_MS. Calls do not cancel each other: a message shown at 0 ms and another at 600 ms
     * are both hidden at 1000 ms by the first Runnable.
     */
    private void displayTimedMessage(int iconId, final int textId, final boolean exit) {
        messageLayout.setVisibility(View.VISIBLE);
        messageIcon.setImageResource(iconId);
        messageText.setText(textId);
        messageText.setTextColor(getResources().getColor(R.color.white));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessage();
                setVisibility(View.GONE);
                if (exit) {
                    ((Activity) context).finish();
                }
            }
        }, HIDE_DELAY_MS);
    }

    /**
     * String counterpart of displayTimedMessage: it sets white text, leaves the text size as it
     * was, and uses the same delayed hide and optional Activity finish.
     */
    private void displayTimedMessageText(int iconId, final String textId, final boolean exit) {
        messageLayout.setVisibility(View.VISIBLE);
        messageIcon.setImageResource(iconId);
        messageText.setText(textId);
        messageText.setTextColor(getResources().getColor(R.color.white));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessage();
                setVisibility(View.GONE);
                if (exit) {
                    ((Activity) context).finish();
                }
            }
        }, HIDE_DELAY_MS);
    }

    private void hideMessage() {
        messageLayout.setVisibility(View.GONE);
    }

    public void setBottomBtnClick(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }


    /**
     * vis is a boxed Boolean and is unboxed by the if, so it must not be null.
     */
    public void setBottomBtnVis(Boolean vis) {

        if (vis) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 设置空页面状态
     *
     * @param status 加载状态
     */
    private void setStatus(int status) {
        // Shows the status panel, then hideAndCenter sets the overlay GONE and stops the loader,
        // so each case below must set visibility again. STATUS_HIDDEN ends GONE, and every other
        // status ends VISIBLE.
        setVisibility(View.VISIBLE);
        messageParent.setVisibility(View.GONE);
        if (youngView != null) {
            youngView.setVisibility(View.GONE);
        }
        statusLayout.setVisibility(View.VISIBLE);
        hideAndCenter();
        this.status = status;
        switch (this.status) {
            case STATUS_NORMAL:
                setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.li_load_common);
                statusText.setVisibility(View.GONE);
                break;
            case STATUS_CLICK_TO_LOAD:
                setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.li_load_false);
                statusIcon.setVisibility(VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                // Click-to-load uses the medium text size, while the loading status below uses the
                // minimum size.
                statusText.setText(R.string.click_page_to_load);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
                break;
            case STATUS_HIDDEN:
                setVisibility(View.GONE);
                break;
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.li_load_common);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.page_is_loading);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_minimum_text_size));
                break;
        }
    }

    public TextView getTv_li_message() {
        return messageText;
    }

    public ImageView getIv_li_message() {
        return messageIcon;
    }

    public ViewGroup getMessageParent() {
        return messageParent;

    }


    /**
     * 点击空页面重新加载
     */
    public void showClickToLoad() {
        setStatus(STATUS_CLICK_TO_LOAD);
    }

    /**
     * 空页面不显示
     */
    public void showHidden() {
        setStatus(STATUS_HIDDEN);
    }

    /**
     * 正常
     */
    public void showNormal() {
        setStatus(STATUS_NORMAL);
    }

    /**
     * 空页面loading
     */
    public void showLoadingStatus() {
        setStatus(STATUS_LOADING);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_view_li_base:
                // The status changes to loading before the listener runs, so a second tap while
                // the reload is pending fails the STATUS_CLICK_TO_LOAD check and does not fire
                // again.
                if (status == STATUS_CLICK_TO_LOAD && reloadListener != null) {
                    showLoadingStatus();
                    reloadListener.onReloadClick();
                }
                break;
            case R.id.lv_li_message:
                // Unlike the status panel, this case reloads whenever a listener is set, whatever
                // the current status.
                if (reloadListener != null) {
                    showLoadingStatus();
                    reloadListener.onReloadClick();
                }
                break;


        }
    }

    /**
     * 空页面点击事件
     */
    public void setLiReloadClick(ReloadClickListener reloadListener) {
        // Also accepts a RefreshListener, because that interface extends this one.
        this.reloadListener = reloadListener;
    }

    /**
     * 空页面点击事件
     */
    public interface ReloadClickListener {
        void onReloadClick();
    }

    // The same states under the names the older screens use. An int beside a text is the icon
    // shown with it.

    /**
     * The older screens' reload callback: a tap on the click-to-load page calls onRefresh.
     */
    public interface RefreshListener extends ReloadClickListener {
        void onRefresh();

        /**
         * Forwarding the reload tap to onRefresh lets the older screens implement only onRefresh.
         */
        @Override
        default void onReloadClick() {
            onRefresh();
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    public void setRefreshing(boolean isGrandBg) {
        showLoading(isGrandBg);
    }

    /**
     * Forwards through stopLoading to hideAndCenter, which hides the overlay and re-centres the
     * loader.
     */
    public void hideLoading() {
        stopLoading();
    }

    public void hide() {
        hideAndCenter();
    }

    /**
     * Maps "empty" to STATUS_NORMAL, which shows the li_load_common icon with the text hidden.
     */
    public void showEmpty() {
        showNormal();
    }

    /**
     * Maps "error" to the click-to-load page, so a tap there reaches the reload listener.
     */
    public void showError() {
        showClickToLoad();
    }

    /**
     * Timed message with the li_load_false icon, hidden after HIDE_DELAY_MS.
     */
    public void showErrorRes(int textId) {
        showTimedMessage(R.drawable.li_load_false, textId);
    }

    public void showErrorCode(int textId, boolean exit) {
        showTimedMessageWithExit(R.drawable.li_load_false, textId, exit);
    }

    public void showErrorMessage(int iconId, String text) {
        showTimedMessageText(iconId, text);
    }

    /**
     * Untimed, unlike showErrorMessage, so the text stays until another state is shown.
     */
    public void showInfoMessage(int iconId, String text) {
        showMessageText(iconId, text);
    }

    public void showInfo(int iconId, int textId) {
        showMessage(iconId, textId);
    }

    /**
     * A timed message hides itself after HIDE_DELAY_MS; otherwise the text stays until another
     * state is shown.
     */
    public void showMessage(String text, boolean timed) {
        // An icon id of 0 is passed, which leaves the message icon without an image.
        if (timed) {
            showTimedMessageText(0, text);
        } else {
            showMessageText(0, text);
        }
    }
}
