/*
 * Shows a screen of four text tabs, each given its own click listener built with this activity,
 * and closes itself on back. Every other lifecycle hook is empty. The only other work is in
 * onActivityResult, which reads a crop path and a duration from the result for request 1001.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.act.BaseActivity;
import com.mobile.videonews.li.video.R;

public class AliQupaiEntryAty extends BaseActivity {

    TextView firstTab;
    TextView secondTab;
    TextView thirdTab;
    TextView fourthTab;

    @Override
    public void handleIntent(Intent startIntent) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The content view has to be set before the findViewById calls below. Without it they find
        // no tabs, and setting the listeners fails.
        setContentView(R.layout.activity_qupai_entry_content);
        firstTab = (TextView) findViewById(R.id.tv1);
        secondTab = (TextView) findViewById(R.id.tv2);
        thirdTab = (TextView) findViewById(R.id.tv3);
        fourthTab = (TextView) findViewById(R.id.tv4);

        firstTab.setOnClickListener(new FirstEntryClickListener(this));
        secondTab.setOnClickListener(new SecondEntryClickListener(this));
        thirdTab.setOnClickListener(new ThirdEntryClickListener(this));
        fourthTab.setOnClickListener(new FourthEntryClickListener(this));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void resumeWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void destroyWork() {

    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode == RESULT_OK){
            String path = data.getStringExtra("crop_path");
            // A missing duration extra reads as 0, so it fails the duration > 0 test below just
            // like a zero duration. An empty or missing path fails the other half of the test.
            long duration = data.getLongExtra("duration", 0L);
            if(!TextUtils.isEmpty(path) && duration > 0){

            }
        }
    }
}
