/*
 * Shows a sort fragment on a full-screen page that cannot be closed by swiping. handleIntent
 * copies three tracking ids from the extras. initListener passes those ids to the fragment when it
 * creates it, so it relies on handleIntent having run first. On back, the fragment is told to
 * reset if anything changed, and then the page closes with a fade.
 */
package com.mobile.videonews.li.video.act.classify;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.act.BaseFragmentActivity;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.frag.classify.ClassifySortV4Frag;

public class ClassifySortAty extends BaseFragmentActivity {
    private FragmentManager fragmentManager;
    private ClassifySortV4Frag sortFragment;
    private String reqId;
    private String pvId;
    private String pageId;

    @Override
    public void handleIntent(Intent intent) {
        // When there are no extras, all three ids stay null. The "" defaults apply only when
        // extras exist but a key is missing.
        Bundle extras = intent.getExtras();
        if (extras != null){
            reqId = extras.getString("reqId","");
            pvId = extras.getString("pvId","");
            pageId = extras.getString("pageId","");
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_classify_sort);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Swipe-back is turned off here, so back navigation goes only through handleBack.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the fragment in
        // this container. Reusing it avoids adding a second copy on top.
        sortFragment = (ClassifySortV4Frag) fragmentManager.findFragmentById(R.id.fl_classify_sort);
        if (sortFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            sortFragment = ClassifySortV4Frag.newInstance(false,reqId,pvId,pageId);
            fragmentTransaction.add(R.id.fl_classify_sort,sortFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void handleBack() {
        // The fragment gets the chance to react before the activity finishes and its fragments are
        // torn down.
        sortFragment.notifyResetIfChanged();
        finish();
        // Called right after finish() so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in_delay, R.anim.fade_out_delay);
    }
}
