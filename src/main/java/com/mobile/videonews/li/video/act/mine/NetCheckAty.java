/*
 * Runs a network diagnostic and builds a text report in `resultText`. Start first writes device
 * and account details, then requests a list of addresses from the server. On success, each address
 * is resolved and pinged on an io thread, and every result is appended on the main thread. When
 * the whole run completes, the copy button is enabled. Copy puts the report on the clipboard and
 * re-enables start. `request` and `pingSubscription` hold the work in flight; both are cancelled
 * before a new run and in `destroyWork`.
 */
package com.mobile.videonews.li.video.act.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.li.mobilelog.util.DeviceUtil;
import com.mobile.videonews.li.sdk.act.BaseActivity;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.SystemUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.FreeFlowManager;
import com.mobile.videonews.li.video.bean.JSDeviceInfo;
import com.mobile.videonews.li.video.bean.PingNetEntity;
import com.mobile.videonews.li.video.prefs.SharedHelper2;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.request.RequestHeaders;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.mine.NetWorkProtocol;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.PingUtils;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络检测页面
 */
public class NetCheckAty extends BaseActivity implements View.OnClickListener{

    /**
     * In-flight address request; null when none is pending.
     */
    private ProtocolRequest request;
    /**
     * Running ping sequence; unsubscribing stops it between hosts.
     */
    private Subscription pingSubscription;
    private CustomTitleBar2 titleBar;
    private TextView startButton;
    private TextView copyButton;
    private TextView resultText;

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting_net_check);

        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_about_back);
        startButton = (TextView) findViewById(R.id.tv_check_start);
        copyButton = (TextView) findViewById(R.id.tv_check_copy);
        resultText = (TextView) findViewById(R.id.tv_net_result);
    }

    @Override
    public void initListener() {

        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        // Initial state: start is enabled, and copy stays disabled until a ping run completes.
        setButtonState(startButton, true);
        setButtonState(copyButton, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setupScreen(this,true,true);
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void pauseWork() {
    }

    @Override
    public void restartWork() {
    }

    @Override
    public void destroyWork() {
        // Cancelling here keeps late callbacks from writing to views after the activity is gone.
        if (null != request) {
            request.cancel();
            request = null;
        }
        if (null != pingSubscription) {
            pingSubscription.unsubscribe();
            pingSubscription = null;
        }
    }

    @Override
    public void stopWork() {
    }

    @Override
    public void startWork() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_start) {
            // Disabling start makes the button stop delivering clicks, so a run cannot be started
            // twice while one is active.
            setButtonState(startButton, false);
            startNetCheck();

        } else if (v.getId() == R.id.tv_check_copy) {
            // Start becomes available again only after a successful copy. The copy button itself
            // stays enabled.
            if (CommonUtils.copyToClipboard(this, resultText.getText().toString())) {
                setButtonState(startButton, true);
            }
        }
    }

    private void startNetCheck() {
        // `appendDeviceInfo` replaces the whole text, so each run starts a fresh report.
        // Everything after it is appended.
        appendDeviceInfo();

        // Any earlier request or ping run is dropped so two runs never write into the same report.
        if (null != request) {
            request.cancel();
            request = null;
        }
        if (null != pingSubscription) {
            pingSubscription.unsubscribe();
            pingSubscription = null;
        }
        request = ApiRequests.getNetworkCheckAddrs(new DataCallback<NetWorkProtocol>() {
            @Override
            public void onSuccess(NetWorkProtocol data) {

                if (!TextUtils.isEmpty(data.getMyIp())){
                    resultText.append("本机IP: "+data.getMyIp()+"\n\n");
                }

                // Domains are pinged before URLs, and that order carries into the report. An empty
                // list makes the sequence complete at once, which enables copy.
                List<String> pingHosts = new ArrayList<>();
                if (null != data.getDomains() && data.getDomains().size() > 0) {
                    pingHosts.addAll(data.getDomains());
                }
                if (null != data.getUrls() && data.getUrls().size() > 0) {
                    pingHosts.addAll(data.getUrls());
                }
                pingHosts(pingHosts);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // A failed address request only re-enables start. The device block already written
                // stays on screen.
                setButtonState(startButton, true);
            }
        });
    }

    private void appendDeviceInfo() {
        JSDeviceInfo deviceInfo = RequestHeaders.getInstance().getDeviceInfo();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("检测结果:");
        stringBuffer.append("\n");
        stringBuffer.append("系统版本:");
        stringBuffer.append(deviceInfo.getReleaseVer());
        stringBuffer.append("\n");

        stringBuffer.append("APP版本:");
        stringBuffer.append(SystemUtils.getVersionName(this));
        stringBuffer.append("\n");

        stringBuffer.append("机型:");
        stringBuffer.append(deviceInfo.getModel());
        stringBuffer.append("\n");

        stringBuffer.append("UA:");
        stringBuffer.append(RequestHeaders.getInstance().getAgentInfo());
        stringBuffer.append("\n");

        // An empty network type name is reported as not connected.
        if(TextUtils.isEmpty(DeviceUtil.getNetworkTypeName(this))){
            stringBuffer.append("网络状态: 未联网");
            stringBuffer.append("\n");
        } else {
            stringBuffer.append("网络状态:");
            stringBuffer.append(DeviceUtil.getNetworkTypeName(this));
            stringBuffer.append("\n");
        }

        stringBuffer.append("设备号:");
        stringBuffer.append(RequestHeaders.getInstance().getDeviceToken());
        stringBuffer.append("\n");

        if(MelsaNorApplication.getInstance().isLoggedIn()){
            stringBuffer.append("帐号信息:");
            stringBuffer.append("\n");

            UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
            stringBuffer.append("昵称:");
            stringBuffer.append(userInfo.getNickname());
            stringBuffer.append("\n");

            stringBuffer.append("手机号:");
            stringBuffer.append(userInfo.getMobile());
            stringBuffer.append("\n");

            // The login type comes from preferences and defaults to 0 (local login). Values
            // outside 0–5 add no terminal line.
            int loginType = SharedHelper2.getInstance().getInt("CURRENT_LOGIN_TYPE", 0);
            if(loginType == 0) {
                stringBuffer.append("终端信息: 本地登录");
                stringBuffer.append("\n");
            }else if(loginType == 1){
                stringBuffer.append("终端信息: QQ账号登录");
                stringBuffer.append("\n");
            }else if(loginType == 2){
                stringBuffer.append("终端信息: 微博账号登录");
                stringBuffer.append("\n");
            }else if(loginType == 3){
                stringBuffer.append("终端信息: 微信账号登录");
                stringBuffer.append("\n");
            }else if(loginType == 4){
                stringBuffer.append("终端信息: 手机快捷登录");
                stringBuffer.append("\n");
            }else if(loginType == 5){
                stringBuffer.append("终端信息: 移动sdk登录");
                stringBuffer.append("\n");
            }

        } else {
            stringBuffer.append("帐号信息: 未登录");
            stringBuffer.append("\n");
        }
        // The free-flow line only records whether `FreeFlowManager` has a domain mapping, not what
        // it contains.
        if (null == FreeFlowManager.getDomainMapping()) {
            stringBuffer.append("免流域名: 否");
            stringBuffer.append("\n");
        } else {
            stringBuffer.append("免流域名: 是");
            stringBuffer.append("\n");
        }
        resultText.setText(stringBuffer);
    }

    private void pingHosts(final List<String> hosts) {
        // `subscribeOn(io)` runs the resolve-and-ping loop off the main thread, and
        // `observeOn(mainThread)` delivers each entity where views may be touched.
        pingSubscription = Observable.create(new Observable.OnSubscribe<PingNetEntity>() {
            @Override
            public void call(Subscriber<? super PingNetEntity> subscriber) {
                subscriber.onStart();

                for (String host : hosts) {
                    // Checked before each host, so `destroyWork` or a new run stops the loop at
                    // the next host. A ping already under way still finishes.
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    Logger.e("******",host);
                    // The timer spans only DNS resolution; the ping time is recorded separately.
                    long startTime = System.currentTimeMillis();
                    String[] ipAddress = PingUtils.resolveHost(host);
                    long time = System.currentTimeMillis() - startTime;

                    PingNetEntity entity = new PingNetEntity(1,10);
                    // A null or empty resolution marks DNS as failed and leaves the IP unset.
                    if (null == ipAddress || ipAddress.length <= 0) {
                        entity.setDnsAnalysis(false);
                    } else {
                        // Only the first resolved address is kept and pinged.
                        String ip = ipAddress[0];
                        entity.setDnsAnalysis(true);
                        entity.setIp(ip);
                    }

                    entity.setDnsAddress(host);
                    entity.setPingDNSTime(time);
                    // The ping is called whatever the DNS outcome. The entity's DNS flag lets
                    // `appendPingResult` choose the right format.
                    PingUtils.ping(entity);
                    subscriber.onNext(entity);
                }
                // Reached only when every host was processed. An early return on unsubscribe skips
                // it, so copy stays disabled.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PingNetEntity>() {
            @Override
            public void onNext(PingNetEntity pingNetEntity) {
                appendPingResult(pingNetEntity);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                setButtonState(copyButton, true);
            }

            @Override
            public void onStart() {

            }

            // Rebuilds the full text from what is already shown plus one block for this host.
            // After a DNS success, the block is an IP line with success and ping time or failure,
            // then the host with its total time. After a DNS failure, it is just the host marked
            // as failed. Each block ends with a blank line.
            public void appendPingResult(PingNetEntity entity) {
                String result = resultText.getText().toString();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(result);

                if (entity.isDnsAnalysis()) {
                    if (entity.isResult()) {
                        stringBuffer.append(entity.getIp());
                        stringBuffer.append(" 成功 ");
                        stringBuffer.append(entity.getPingTime());
                        stringBuffer.append("\n");
                    } else {
                        stringBuffer.append(entity.getIp());
                        stringBuffer.append(" 失败");
                        stringBuffer.append("\n");
                    }
                    stringBuffer.append(entity.getDnsAddress());
                    stringBuffer.append(" 成功 ");
                    stringBuffer.append(entity.getTotalTimeString());
                    stringBuffer.append("\n");
                    stringBuffer.append("\n");
                } else {
                    stringBuffer.append(entity.getDnsAddress());
                    stringBuffer.append(" 失败");
                    stringBuffer.append("\n");
                    stringBuffer.append("\n");
                }

                resultText.setText(stringBuffer);
            }
        });

    }

    /**
     * Sets the style and the enabled flag together, so a button's look always matches whether it
     * takes clicks. A null view is ignored.
     */
    private void setButtonState(TextView tv, boolean isEnabled) {
        if (null == tv){
            return;
        }

        if (isEnabled) {
            tv.setBackgroundResource(R.drawable.corners_orange_storke_4dp);
            tv.setTextColor(CommonUtils.getColorRes(R.color.li_common_orange_color));
        } else {
            tv.setBackgroundResource(R.drawable.corners_bg_d7_storke);
            tv.setTextColor(CommonUtils.getColorRes(R.color.li_common_line_color));
        }
        tv.setEnabled(isEnabled);
    }
}
