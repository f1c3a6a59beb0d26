package com.mobile.videonews.li.video.channel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.act.main.MainTabAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.classify.CategoryListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.login.LoginProtocol;
import com.mobile.videonews.li.video.prefs.SharedHelper2;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits and view look-ups shared by the list and discovery job tests. */
public final class ListsTestKit {

    private ListsTestKit() {
    }

    /** Runs the main looper, moving its clock on (posted delays run too), until done holds. */
    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The state StartAty leaves on a later start (agreement taken, this version's welcome seen, the
     * categories fetched with its getCategories call), then the main screen it opens.
     */
    public static MainTabAty openMain() {
        AppTestSupport.agreePrivacy();
        SharedHelper2.getInstance().putInt("CURRENT_SHOW_WELCOME_CODE",
                SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        final boolean[] done = new boolean[1];
        ApiRequests.getCategories(new DataCallback<CategoryListProtocol>() {
            public void onStart() {
            }

            public void onSuccess(CategoryListProtocol p) {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                fail("categories refused: " + code + " " + msg);
            }
        });
        waitFor(() -> done[0], 10000);
        MainTabAty main = AppTestSupport.open(MainTabAty.class, new Intent(RuntimeEnvironment.getApplication(), MainTabAty.class));
        settle();
        return main;
    }

    /** Signs in with the app's login call and keeps the session as the login page does. */
    public static void signIn(String mobile, String password) {
        final boolean[] done = new boolean[1];
        ApiRequests.login(mobile, password, new DataCallback<LoginProtocol>() {
            public void onStart() {
            }

            public void onSuccess(LoginProtocol p) {
                MelsaNorApplication.getInstance().saveLoginInfo(p, 0, mobile, password);
                done[0] = true;
            }

            public void onError(String code, String msg) {
                fail("sign-in refused: " + code + " " + msg);
            }
        });
        waitFor(() -> done[0], 10000);
    }

    /** Taps the shown text: the click goes to the nearest view under root that has a click listener. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            fail("no " + text + " in " + texts(root));
        }
        while (!v.hasOnClickListeners() && v != root && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** Taps the tab of a tab strip whose title is text (the click listener sits on the title's parent). */
    public static void tapTab(View root, String text) {
        TextView title = findText(root, text);
        if (title == null) {
            fail("no tab " + text + " in " + texts(root));
        }
        ((View) title.getParent()).performClick();
        settle();
    }

    /** The view of the activity's fragment of class type. */
    public static View fragmentView(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    /** Lets queued work and a layout pass run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
