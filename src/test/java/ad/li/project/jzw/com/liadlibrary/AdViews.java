package ad.li.project.jzw.com.liadlibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what an ad script put on screen. */
final class AdViews {

    private AdViews() {
    }

    /** The text view showing text under root, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's request lines for the ad tracking path holding part. */
    static boolean tracked(stubs.server.StubServer server, String part) {
        for (String body : server.receivedLogs()) {
            if (body.startsWith("{ev=") && body.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
