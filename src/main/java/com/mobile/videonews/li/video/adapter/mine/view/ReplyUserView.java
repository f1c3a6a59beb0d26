/*
 * A header view for a replier. It inflates its own layout into itself and shows an avatar, a name,
 * an optional publish time and a reply button. Taps on the avatar, the info area and the reply
 * button go to one OnReplyUserClickListener. Every constructor ends in initView, so the child
 * references and click wiring exist before any setter runs. setUserInfo and setReplyBtn only
 * change what is shown, and the listener may be set at any time because onClick reads it on each
 * tap.
 */
package com.mobile.videonews.li.video.adapter.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * 描述解析者头部信息视图
 */

public class ReplyUserView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    /** 布局id为iv_reply_user_pic*/
    private SimpleDraweeView userPic;
    /** 布局id为rl_reply_user_info*/
    private View userInfoView;
    /** 布局id为tv_reply_user_name*/
    private TextView nameView;
    /** 布局id为tv_reply_user_pub_time*/
    private TextView pubTimeView;
    /** 布局id为tv_reply_user_click*/
    private TextView replyView;

    /**
     * Receives the three tap callbacks. It stays null until setReplyUserViewInterface is called,
     * and taps are ignored while it is null.
     */
    private OnReplyUserClickListener listener;
    /**
     * @Description : ReplyUserView的构造方法
     * @param context : 上下文
     */
    public ReplyUserView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * @Description : ReplyUserView的构造方法
     * @param context : 上下文
     * @param attrs : 属性集
     */
    public ReplyUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * @Description : ReplyUserView的构造方法
     * @param context : 上下文
     * @param attrs : 属性集
     * @param defStyleAttr : 自定义属性
     */
    public ReplyUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * @Description : 设置接口
     * @param listener 点击接口
     * @return void
     */
    public void setReplyUserViewInterface(OnReplyUserClickListener listener){
        this.listener = listener;
    }
    /**
     * @Description : 初始化视图
     * @param context : 上下文
     * @return void
     */
    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // which is why the findViewById calls that follow can find them.
        View.inflate(context, R.layout.view_reply_user, this);
        userPic = (SimpleDraweeView) findViewById(R.id.iv_reply_user_pic);
        userInfoView = findViewById(R.id.rl_reply_user_info);
        nameView = (TextView) findViewById(R.id.tv_reply_user_name);
        pubTimeView = (TextView) findViewById(R.id.tv_reply_user_pub_time);
        replyView = (TextView) findViewById(R.id.tv_reply_user_click);

        // This view is the single click handler for all three children; onClick tells them apart
        // by view id.
        userPic.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        replyView.setOnClickListener(this);
    }

    /**
     * @Description : 设置用户头像及名字
     * @param userName : 用户名
     * @param picUrl : 用户头像
     * @param pubTime : 发布时间，如果为空则不显示
     * @return void
     */
    public void setUserInfo(String userName, String picUrl, String pubTime) {
        CommonUtils.loadColumnImageDefault(userPic, picUrl);
        nameView.setText(userName);
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one hides the
        // time with GONE, taking no space, instead of showing a blank label.
        if(TextUtils.isEmpty(pubTime)){
            pubTimeView.setVisibility(View.GONE);
        } else {
            pubTimeView.setVisibility(View.VISIBLE);
            pubTimeView.setText(pubTime);
        }
    }

    /**
     *  设置评论控件显示或者隐藏
     * @param isShow
     */
    public void setReplyBtn(boolean isShow) {
        // findViewById returns null only when the layout lacks this id, and in that case the call
        // does nothing.
        if (replyView == null) {
            return;
        }
        if (isShow) {
            this.replyView.setVisibility(View.VISIBLE);
        } else {
            this.replyView.setVisibility(View.GONE);
        }
    }

    /**
     * @Description :点击接口
     */
    public interface OnReplyUserClickListener{
        /**
         * @Description 点击用户头像
         * @return void
         */
        void onUserPicClick();
        /**
         * @Description 点击头部视图
         * @return void
         */
        void onUserInfoClick();
        /**
         * @Description 点击回复当前解析者
         * @return void
         */
        void onReplyClick();
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the listener, so a tap before setReplyUserViewInterface, or after
        // null was passed, does nothing. Ids other than the three registered ones fall through
        // with no action.
        switch (v.getId()) {
            case R.id.iv_reply_user_pic:
                if(listener != null){
                    listener.onUserPicClick();
                }
                break;
            case R.id.rl_reply_user_info:
                if(listener != null){
                    listener.onUserInfoClick();
                }
                break;
            case R.id.tv_reply_user_click:
                if(listener != null){
                    listener.onReplyClick();
                }
                break;
        }
    }
}
