/*
 * Hosts the login fragment in a blank screen. The entry tag and a saved login record come in
 * through the intent, the fragment is built from them and added to the content frame, and its
 * success and close callbacks end the screen. Permission results are forwarded to the fragment and
 * activity results to ShareUtils, so flows started inside the fragment get their answers. Closing
 * always reports RESULT_OK and uses the bottom slide animations.
 */
package com.mobile.videonews.li.video.act.login;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.frag.main.PersonalV4LoginFrag;
import com.mobile.videonews.li.video.net.http.protocol.mine.RecordLoginBean;
import com.mobile.videonews.li.video.util.ShareUtils;

/**
 * 登录
 */
public class LoginAty extends BaseDelayAty {
    /**
     * Stays "" if handleIntent never runs; getStringExtra sets it to null when the "TAG" extra is
     * missing.
     */
    private String entryTag = "";
    private PersonalV4LoginFrag loginFragment;
    private RecordLoginBean loginRecord;

    @Override
    public void handleIntent(Intent intent) {
        entryTag = intent.getStringExtra("TAG");
        loginRecord = (RecordLoginBean) getIntent().getSerializableExtra("recordLoginBean");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) LoginAty.this.findViewById(R.id.rv_mypage_user_login);
            }

            @Override
            protected boolean isPullEnabled() {
                return true;
            }
        };
        pageHelper.setBottomMenuVisible(true);
        // Uses the values handleIntent stored, so handleIntent must run before this, or the
        // fragment gets the defaults ("" and null).
        loginFragment =  PersonalV4LoginFrag.newInstance(entryTag, "actyTag", loginRecord);
        loginFragment.setLoginListener(new PersonalV4LoginFrag.LoginListener() {
            @Override
            public void onLoginSuccess(boolean isAutoLogin) {
                // Both a successful login and a close end the screen through handleBack; onExpand
                // is ignored.
                handleBack();
            }

            @Override
            public void onClose(boolean isSuccess) {
                handleBack();
            }

            @Override
            public void onExpand(boolean fromSkip) {

            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.coontent_frame_log_blank, loginFragment);
        transaction.commit();
    }

    @Override
    public void onDelayed() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBar(this, true, false);
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_mypage_login_blank;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragment exists only after initListener has run, hence the null check.
        if (loginFragment != null) {
            loginFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void handleBack() {
        // RESULT_OK is returned whether the user logged in or simply closed the screen.
        setResult(RESULT_OK);
        finish();
        // Called after finish so the bottom slide animations apply to this exit.
        overridePendingTransition(R.anim.tran_in_bottom, R.anim.tran_out_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 把回调分发到ShareUtils中
        ShareUtils.onActivityResult(this,requestCode, resultCode, data);
        // ShareUtils sees the result first; super then dispatches it as FragmentActivity does,
        // including to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
