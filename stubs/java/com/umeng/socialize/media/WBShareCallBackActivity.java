// Stand-in for the social share SDK's weibo callback page (not served). The weibo client starts this
// page with the share result; no such client exists on this host, so the page hands whatever intent
// it got to the share API (which has nothing pending) and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult(intent);
    }

    private void handleResult(Intent intent) {
        UMShareAPI.get(this).onActivityResult(0, RESULT_OK, intent);
        finish();
    }
}
