/*
 * Shows a two-line prompt to put the phone into VR glasses and counts down from 3 with the number
 * highlighted, written into two identical text views. startCountdown resets the counter and posts
 * a message to a Handler. The Handler rewrites both texts and reposts itself one second later
 * until the counter reaches 0.
 */
package com.mobile.videonews.li.video.player.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

public class LiPlayVR3SContainer extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView hintText1,hintText2;

    private int countdown;

    public LiPlayVR3SContainer(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LiPlayVR3SContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LiPlayVR3SContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_li_play_3s_container, this).setOnClickListener(this);

        hintText1 = findViewById(R.id.tv_li_play_3s_container1);
        hintText2 = findViewById(R.id.tv_li_play_3s_container2);

        // Characters 16 to 18 cover the digit and 秒: the newline is at 11 and 精彩内容 fills 12–15, so
        // the span colours "3秒". The handler reuses the same range, which fits only while the
        // count is a single digit.
        SpannableString sp = new SpannableString("请将手机放入VR眼镜中\n精彩内容3秒后开始");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD100")),16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText1.setText(sp);
        hintText2.setText(sp);
    }

    public void startCountdown(){
        countdown = 3;
        countdownHandler.sendEmptyMessage(0);
    }


    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * view. Trace from startCountdown: it shows 3, then 2 after a second, then 1. The next message
     * sees 0 and posts nothing more, so "1秒" stays on screen.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (countdown != 0){
                SpannableString sp = new SpannableString("请将手机放入VR眼镜中\n精彩内容"+countdown+"秒后开始");
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD100")),16,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintText1.setText(sp);
                hintText2.setText(sp);

                --countdown;
                this.sendEmptyMessageDelayed(0,1000);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
    }
}
