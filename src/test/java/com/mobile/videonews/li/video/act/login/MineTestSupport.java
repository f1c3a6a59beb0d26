package com.mobile.videonews.li.video.act.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Account-part test steps: the screens opened and signed in as the program does it. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    /** Starts the activity the last startActivity of {@code from} asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return AppTestSupport.open(expected, next);
    }

    /** Keeps {@code controller} for {@link #closeAll()} ({@link AppTestSupport#track}). */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        return AppTestSupport.track(controller);
    }

    /** Destroys the screens a test opened, so they leave the event bus before the next test ({@link AppTestSupport#closeAll()}). */
    public static void closeAll() {
        AppTestSupport.closeAll();
    }

    /** The main tabs with the mine tab tapped, as the user reaches it after the start. */
    public static MainTabAty openMineTab() {
        MainTabAty main = AppTestSupport.open(MainTabAty.class, new Intent(RuntimeEnvironment.getApplication(), MainTabAty.class));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rv_mypage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The password sign-in page as the mine tab's sign-in panel opens it. */
    public static LoginNormalAty openPasswordPage() {
        MainTabAty main = openMineTab();
        main.findViewById(R.id.tv_account_login).performClick();
        return follow(main, LoginNormalAty.class);
    }

    /** Types the account and password into LoginNormalAty, ticks the agreement and taps the commit button. */
    public static void submitPassword(LoginNormalAty page, String account, String password) {
        ((EditText) page.findViewById(R.id.edtTxt_login_account)).setText(account);
        ((EditText) page.findViewById(R.id.edtTxt_login_password)).setText(password);
        if (!page.findViewById(R.id.btn_login_check).isSelected()) {
            page.findViewById(R.id.v_login_check).performClick();
        }
        page.findViewById(R.id.tv_user_user_login_commit).performClick();
    }

    /** Signs in with mobile and password from the mine tab, as a user does; returns the main tabs. */
    public static MainTabAty signIn(String account, String password) {
        MainTabAty main = openMineTab();
        main.findViewById(R.id.tv_account_login).performClick();
        submitPassword(follow(main, LoginNormalAty.class), account, password);
        AppTestSupport.idleUntil(() -> MelsaNorApplication.getInstance().isLoggedIn(), 10000);
        return main;
    }

    /** Makes an account on the server as the register calls do, without signing the app in. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void createAccount(String mobile, String password) {
        final boolean[] done = {false};
        ApiRequests.getVerCode(mobile, 1, new Answer(done));
        AppTestSupport.idleUntil(() -> done[0], 10000);
        done[0] = false;
        ApiRequests.register(mobile, AppTestSupport.server().lastVerCode(mobile), "", password, (DataCallback) new Answer(done));
        AppTestSupport.idleUntil(() -> done[0], 10000);
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Answer implements DataCallback {
        private final boolean[] done;

        Answer(boolean[] done) {
            this.done = done;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object data) {
            done[0] = true;
        }

        @Override
        public void onError(String code, String msg) {
            throw new AssertionError(code + " " + msg);
        }
    }

    /** The loading config as the launcher fetches it at start (storage addresses, web pages...). */
    @SuppressWarnings("unchecked")
    public static void loadStartConfig() {
        final boolean[] done = {false};
        LoadingConfigManager.getInstance().fetchConfig(new Answer(done));
        AppTestSupport.idleUntil(() -> done[0], 10000);
    }

    /** Taps the row of the popup window on screen that shows {@code text}. */
    public static void clickPopupItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = findText(popup.getContentView(), text);
        if (row == null) {
            throw new AssertionError("no popup row " + text);
        }
        row.performClick();
    }

    /** Taps button {@code index} (from the left) of the CommonDialog on screen. */
    public static void clickDialogButton(int index) {
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_button);
        buttons.findViewWithTag(index).performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs one of the app's requests (the callback given to {@code request}) and waits for its answer. */
    @SuppressWarnings("rawtypes")
    public static void call(java.util.function.Consumer<DataCallback> request) {
        final boolean[] done = {false};
        request.accept(new Answer(done));
        AppTestSupport.idleUntil(() -> done[0], 10000);
    }
}
