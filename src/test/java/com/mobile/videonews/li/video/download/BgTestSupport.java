package com.mobile.videonews.li.video.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.AppTestSupport;
import com.mobile.videonews.li.video.frag.detail.DownloadFragmentV7;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.service.DownLoadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared by the download, service and push tests: network state, the running download service, the detail's sheet. */
public final class BgTestSupport {

    /** The services a test started; close() ends them and its pages, so none of one test hears the next one's events. */
    private static final java.util.List<Runnable> OPEN = new java.util.ArrayList<>();

    private BgTestSupport() {
    }

    /** An activity as the system starts it, ended by close(). */
    public static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        return AppTestSupport.open(type, intent);
    }

    /**
     * As in a fresh process: no page of an earlier test in this run is still open (the swipe-back page list the
     * app asks "is the main page running?" outlives a test).
     */
    public static void finishOpenPages() {
        for (android.app.Activity page : com.jude.swipbackhelper.c_2.b()) {
            page.finish();
        }
    }

    /** Ends every activity and service the test started, newest first. */
    public static void close() {
        AppTestSupport.closeAll();
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).run();
            } catch (RuntimeException e) {
                // already ended by the app itself
            }
        }
        OPEN.clear();
    }

    /** Makes the active network Wi-Fi (true) or mobile data (false), as the system would report it. */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo m = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        shadowOf(cm).setActiveNetworkInfo(wifi ? w : m);
    }

    /** Tells the registered receivers that the network changed. */
    public static void announceNetwork() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idleUntil(() -> true, 1000);
    }

    /** The download service as the system runs it for a startService call (MainTabAty starts it at launch). */
    public static ServiceController<DownLoadService> startService(Intent intent) {
        ServiceController<DownLoadService> c = Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        OPEN.add(c::destroy);
        return c;
    }

    public static DetailProtocol detail(String contId) {
        final Object[] got = new Object[1];
        ApiRequests.getContDetail(contId, new DataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                got[0] = o;
            }

            @Override
            public void onError(String code, String msg) {
                got[0] = code + msg;
            }
        });
        AppTestSupport.idleUntil(() -> got[0] != null, 10000);
        return (DetailProtocol) got[0];
    }

    /** The detail page's download sheet, with the arguments VerDetailFragment.showDownloadFragment gives it. */
    public static FragmentActivity openSheet(DetailProtocol protocol) {
        FragmentActivity host = start(FragmentActivity.class, null);
        DownloadFragmentV7 sheet = new DownloadFragmentV7();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailProtocol", protocol);
        bundle.putString("PageId", "detail");
        bundle.putString("PvId", "pv");
        sheet.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        AppTestSupport.idleUntil(() -> true, 500);
        return host;
    }

    /** Lays a list out so its rows exist as views. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        return list;
    }

    /** Runs the main looper for a while (the app's timers and animations). */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The first view of that type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
