/*
 * A dimmed tip dialog that, when its root view is tapped, logs an area click, opens the login page
 * and closes. It also closes itself five seconds after each show. The page scene for the click log
 * is built in onCreate and read later by the root view's click handler.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;

public class FollowTipDialog extends Dialog {

    private View rootView;
    private PageInfo pageInfo;

    public FollowTipDialog(Context context) {
        super(context, R.style.StyleLiRefreshDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_follow);

        // getWindow() may be null, so the dim is set only when a window exists; dimAmount takes
        // effect only together with FLAG_DIM_BEHIND.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.3f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        pageInfo = ActionLogHelper.newPageInfo("", ReportCodes.pageCodeUserFollow);
        initRootView();
    }

    @Override
    public void show() {
        super.show();
        // rootView is assigned in onCreate, which Dialog runs during the first super.show(), so
        // this must follow that call. Each show posts its own delayed dismiss, and an earlier
        // pending one is not removed.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);
    }

    private void initRootView() {
        rootView = findViewById(R.id.layout_dialog_root);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionLogHelper.buildAreaClickLog(pageInfo, null, new AreaInfo(pageInfo.getReq_id(), StatCode.AREA_FOLLOW_LOGIN), null);
                IntentNavigator.openLoginPage(getContext(), false);
                dismiss();
            }
        });
    }

}
