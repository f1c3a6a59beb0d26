/*
 * Hosts an InputView for writing a text message, with or without emoji, sends it as an IM
 * TextMessage and then closes itself. handleIntent reads nickName, haveExpression and the log ids
 * from the launching Intent. initData then sets up the InputView with those values and the length
 * bounds, and wires its submit callback to sendText, which leads to sendRongMessage and then
 * handleClose(false). A back press and the RxBus close event both end in closing, and handleClose
 * asks for confirmation only when the input still has content. The activity registers with RxBus
 * in initData and unregisters in handleDestroy, so the close subscription is live only between
 * those two calls.
 */
package com.mobile.videonews.li.video.act.input;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.videonews.li.sdk.log.LogUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseVideoCoverAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.bean.IMJsonExtra;
import com.mobile.videonews.li.video.face.Emojicon;
import com.mobile.videonews.li.video.face.EmojiconGridFragment;
import com.mobile.videonews.li.video.im.ImSender;
import com.mobile.videonews.li.video.widget.ConfirmDialog;
import com.mobile.videonews.li.video.widget.InputView;

import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RichTextLiveRromAty extends BaseVideoCoverAty implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener {

    //最大值
    private int maxSizeDefault = 800;
    //最小值
    private int minSizeDefault = 100;
    //获取文本内容的最大值
    private int maxSize = maxSizeDefault;
    /**
     * Lower bound handed to InputView.setMIN_SIZE in initData; maxSize is the matching upper
     * bound, taken from maxSizeDefault (800) when the object is built, so changing maxSizeDefault
     * later does not change it.
     */
    private int minSize = 2;

    /**
     * These start empty, but handleIntent replaces them with getStringExtra results, which are
     * null when the launching Intent lacks the key.
     */
    private String reqId = "";
    private String pvId = "";
    private String pageId = "";


    /**
     * When non-empty, this is shown as the input hint and appended to the sent text as an @
     * mention.
     */
    private String nickName;
    /**
     * 是否有表情
     */
    private boolean haveExpression;

    /**
     * Assigned in initViews; initData, handleClose and onActivityResult all dereference it, so
     * initViews must run first.
     */
    InputView inputView;

    private boolean sent = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_rich_text_detail;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return (RelativeLayout) findViewById(R.id.rv_test);
    }

    @Override
    public List<String> getMenuItems() {
        return null;
    }

    @Override
    public void onMenuItemClick(String tag) {

    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Null when the extra is absent; later checks use TextUtils.isEmpty, so null and "" both
        // mean no mention target.
        nickName = intent.getStringExtra("nickName");
        //从上个页面传递过来的参数
        haveExpression = intent.getBooleanExtra("haveExpression", true);


        reqId = intent.getStringExtra("reqId");
        pvId = intent.getStringExtra("pvId");
        pageId = intent.getStringExtra("pageId");

    }

    @Override
    public void initViews() {
        inputView = (InputView) findViewById(R.id.inputView);
        // Passes this activity as the emoji click listener, so onEmojiconClicked receives each
        // picked emoji and forwards it into the edit field.
        inputView.initFaceView(getSupportFragmentManager(), this);

    }

    @Override
    public void initData() {
        com.jude.swipbackhelper.c_2.a(this).b(false);

        // Registration lets closeActivity receive RXBUS_TAG_CLOSE_ACTIVITY events; handleDestroy
        // undoes it.
        RxBus.get().register(this);

        inputView.getEmojiconEdit().setBackgroundResource(R.drawable.corners_ffffff_4dp);
        if (!TextUtils.isEmpty(nickName)) {
            inputView.setTextHint(nickName);
        }


        inputView.setMAX_SIZE(maxSize);
        inputView.setMIN_SIZE(minSize);
        inputView.setEmojiconState(haveExpression);
        inputView.setFaceViewSubmite(true);

        // Without emoji the edit field is limited to one line; the null check guards an InputView
        // that has no edit field.
        if (!haveExpression && inputView.getEmojiconEdit() != null) {
            inputView.getEmojiconEdit().setSingleLine(true);
        }

        // The picked images passed to onSubmit reach sendText, which does not use them, so only
        // the text is sent.
        inputView.setInputViewListener(new InputView.InputViewListener() {
            @Override
            public void onSubmit(String text, List<InputView.PickedImage> items) {
                sendText(text, items);
            }

            @Override
            public void onInputClick() {
            }

        });
        inputView.showInputView();
        initRefreshView();

    }

    private void initRefreshView() {
        if (inputView != null) {
            inputView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // Returning true lets every frame draw; the listener does nothing else.
                    return true;
                }
            });

        }
    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleDestroy() {
        RxBus.get().unregister(this);
    }

    @Override
    public void handleRestart() {

    }

    @Override
    public void handleStop() {
        super.handleStop();
    }

    @Override
    public void handleStart() {
        super.handleStart();
    }

    @Override
    public void handleBackPressed() {
        // Passing true means a back press with unsent content shows the confirm dialog instead of
        // closing.
        handleClose(true);
    }

    @Override
    public void loadDelayedContent() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The dialog appears only when showDialog is true and the input has content; any other case
     * finishes right away, so after a send the call with false closes even if text remains.
     */
    final void handleClose(boolean showDialog) {
        if (showDialog && inputView.hasContent()) {
            showCancelDialog();
        } else {
            initError404View();
        }
    }

    final void initError404View() {
        // Clears the resumed flag before finishing, then replaces the default transition with a
        // fade.
        setHasResumed(false);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        inputView.inputEmoji(emojicon);
    }


    private void sendText(String text, List<InputView.PickedImage> items) {
        // The refreshing indicator is shown, but sendRongMessage closes the activity straight
        // after handing the message to ImSender, without waiting for a send result.
        setRefreshing(true);
        sendRongMessage(text);
    }

    private void sendRongMessage(String content) {
        if (!TextUtils.isEmpty(nickName)) {
            // For example, content "hi" with nickName "abc" becomes "hi @abc".
            content += " @" + nickName;
        }
        TextMessage message = TextMessage.obtain(content);
        // The extra carries JSON built from the current user's info, so the receiver gets the
        // sender details with the text.
        message.setExtra(new IMJsonExtra(MelsaNorApplication.getInstance().getUserInfo()).getJson());
        ImSender.send(message);
        handleClose(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the InputView, which handles results from screens it started.
        inputView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 是否取消发弹幕
     */
    com.mobile.videonews.li.video.widget.ConfirmDialog confirmDialog;

    private void showCancelDialog() {
        // The dialog is built once on first use and reused on later back presses.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, null, getResources().getString(R.string.if_cancel_input_text), getResources().getStringArray(R.array.btn_select));
            confirmDialog.setOnButtonClickListener(new CancelInputListener(this));
        }
        confirmDialog.show();
    }

    @Subscribe(tags = @Tag("RXBUS_TAG_CLOSE_ACTIVITY"), thread = EventThread.MAIN_THREAD)
    public void closeActivity(Object any) {
        onBackPressed();
    }

    private void sendMessagesWithDelay() {
        List<String> list = new ArrayList<>();
        list.add("鸡巴 鸡吧 几把 JB");
        list.add("丁丁 DD");
        list.add("屌 diao 吊");
        list.add("\u5c44 B 逼");
        list.add("\u5b32");
        list.add("肏 操 草");
        list.add("日 曰");
        list.add("肉棒 肉棍");
        list.add("白浊");
        list.add("活马");
        list.add("中出 内射");
        list.add("颜射");
        list.add("口爆 KB");
        list.add("打飞机 打灰机");
        list.add("胸推/波推 XT/BT");
        list.add("妹汁");
        list.add("自慰");
        list.add("撸管");
        list.add("口交 口活");
        list.add("跪舔");
        list.add("坐脸");
        list.add("痴汉");
        list.add("爆菊");
        list.add("屌你老母 叼雷老母 吊雷老母 丢雷老母");
        list.add("他妈的 TMD 特妈的 特娘的 他娘的 操你妈 草泥马 操尼玛 肏你妈");
        list.add("兽交");
        list.add("很太 hentai");
        list.add("触手怪 触手漫 触手产卵");
        list.add("后入");
        list.add("交媾 性交 交欢 合欢");
        list.add("AV 艾薇");
        list.add("肉偿");
        list.add("Fuck   f**k  fxxk");
        list.add("Shit");
        list.add("Cock");
        list.add("Cock-sucker");
        list.add("Dick");
        list.add("Pussy");
        list.add("Cunt");
        list.add("Tits");
        list.add("Motherfucker");
        list.add("Horsefucker");
        list.add("Unclefucker");
        list.add("Wtf");
        list.add("Cum");
        list.add("Face cum");
        list.add("Cum inside");
        list.add("Boob");
        list.add("Wank");
        list.add("Hump");


        for (int i = 0; i < list.size(); i++) {

            LogUtils.e("**********", i + " " + list.get(i));
            TextMessage message = TextMessage.obtain(list.get(i));
            message.setExtra(new IMJsonExtra(MelsaNorApplication.getInstance().getUserInfo()).getJson());
            ImSender.send(message);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        handleClose(false);
    }
}
