/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout, then offers setters that
 * fill, show, hide, size and attach click listeners to its left and right images and texts, the
 * title, the title tip and the gain area. Both constructors store the context and then call
 * initViews. Every setter uses a child view found there, so initViews must run before any of them.
 * Many setters also force their view to VISIBLE, so calling setRightText or setLeftImageView shows
 * that view whatever its earlier state.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.util.CommonUtils;

/***
 * 自定义标题布局
 *
 ***/
public class CustomTitleBar2 extends LinearLayout {
    private TextView leftText, rightText, titleText, titleTipText;
    private ImageView leftImage, rightImage, gainPoint;
    private RelativeLayout gainLayout;
    private View titleBar;
    private TextView gainText;
	/**
	 * Read by inflate in initViews and by setRightTextType to resolve colors.
	 */
	private Context context;

    public CustomTitleBar2(Context context) {
        super(context);
		// Assigned before initViews because inflate there reads this field; in the other order it
		// would still be null.
		this.context = context;
        initViews();
    }

    public CustomTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
        initViews();
    }

    /**
     * 初始化（添加控件）
     *
     */
    public void initViews() {
        // Passing this bar as the root attaches the layout's views as children, so the
        // findViewById calls below search them.
        inflate(context, R.layout.view_custom_titlebar2, this);
        titleBar = findViewById(R.id.view_top_title_bar);
        leftText = (TextView) findViewById(R.id.tv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTipText = (TextView) findViewById(R.id.tv_title_bar_title_tip);
        leftImage = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightImage = (ImageView) findViewById(R.id.iv_title_bar_right);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        gainLayout = (RelativeLayout) findViewById(R.id.rl_title_bar_gain);
        gainText = (TextView) findViewById(R.id.tv_mypage_title_gain);
        gainPoint = (ImageView) findViewById(R.id.iv_mypage_gain_tipoint);

        // Gives the top strip the full width and a height equal to the status bar height.
        ViewUtils.setSize(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight());
    }

    public void setBackGroundColor(int color) {
        // Zero counts as no color and is ignored, so fully transparent black cannot be set through
        // this method.
        if(color!=0) {
            setBackgroundColor(color);
        }
    }

    public void setLeftImageView(int id) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setImageResource(id);

    }

    /**
     * 设置带背景的返回键
     *
     * @param id
     */
    public void setLeftImageViewBg(int id) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setImageResource(id);
        // Unlike setLeftImageView, this adds a 4 dp inset on every side; setLeftImageView does not
        // reset it, so the padding stays for later calls.
        leftImage.setPadding(ScreenUtils.dp(4), ScreenUtils.dp(4), ScreenUtils.dp(4), ScreenUtils.dp(4));
    }

    public void setRightImageView(int id) {
        rightImage.setImageResource(id);
        rightImage.setVisibility(VISIBLE);

    }

    /**
     * 调整右icon布局
     */
    public void adjustRightImage() {
        // A fixed 45 x 54 dp box with 15/17/10/17 dp padding leaves a 20 x 20 dp area for the icon
        // (45-15-10 and 54-17-17).
        rightImage.setPadding(ScreenUtils.dp(15), ScreenUtils.dp(17), ScreenUtils.dp(10), ScreenUtils.dp(17));
        ViewUtils.setSize(rightImage, ScreenUtils.dp(45), ScreenUtils.dp(54));
    }

    /**
     * 左图片监听
     *
     */
    public void setLeftImageViewClick(OnClickListener click) {
        leftImage.setOnClickListener(click);
    }

    /**
     * 设置左图片大小
     *
     */
    public void setLeftImageSize(int width, int height) {
        ViewUtils.setSize(leftImage, width, height);
    }

    /**
     * 设置右图片大小
     *
     */
    public void setRightImageSize(int width, int height) {
        ViewUtils.setSize(rightImage, width, height);
    }


    /**
     * 右图片监听
     *
     */
    public void setRightImageViewClick(OnClickListener click) {
        rightImage.setOnClickListener(click);
    }


    /**
     * 标题监听
     *
     */
    public void setTitleClick(OnClickListener click) {
        titleText.setOnClickListener(click);
    }
    /**
     * 标题提示信息监听
     *
     */
    public void setTitleTipsClick(OnClickListener click) {
    	// Setting a listener also reveals the tip text.
    	titleTipText.setVisibility(View.VISIBLE);
    	titleTipText.setOnClickListener(click);
    }


    /**
     * 左图片是否可见
     *
     * @param isVisible
     */
    public void setLeftImageViewVisible(boolean isVisible) {
        // Hiding uses INVISIBLE rather than GONE, so the image keeps its layout space.
        if (isVisible) {
            leftImage.setVisibility(VISIBLE);
        } else {
            leftImage.setVisibility(INVISIBLE);
        }
    }


    /**
     * 右图片是否可见
     *
     * @param isVisible
     */
    public void setRightImageViewVisible(boolean isVisible) {
        // Same rule as the left image: hidden means INVISIBLE, and the space is kept.
        if (isVisible) {
            rightImage.setVisibility(VISIBLE);
        } else {
            rightImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置右文本
     *
     * @param text
     */
    public void showRightImageView() {
        // Same as setRightImageViewVisible(true); the image resource is left as it was.
        setRightImageViewVisible(true);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * 设置文本样式
     * @param type
     */
    public void setRightTextType(int type){
		// Type 1 selects the text and uses the assist color; any other value unselects it and uses
		// the common color.
		if (type == 1){
			rightText.setTextColor(context.getResources().getColor(R.color.li_assist_text_color));
			rightText.setSelected(true);
		} else {
            rightText.setSelected(false);
            rightText.setTextColor(context.getResources().getColor(R.color.li_common_text_color));
          
		}

        // Whatever the type, the right text is restyled as a centered 60 x 24 dp box with a margin
        // of 15 dp, and the zero padding replaces any earlier padding.
        rightText.setBackgroundResource(R.drawable.sl_subscribe);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(0, 0, 0, 0);
        ViewUtils.setSizeAndMargins(rightText, ScreenUtils.dp(60),  ScreenUtils.dp(24), 0, 0, ScreenUtils.dp(15), 0);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * 设置左文本
     *
     * @param text
     */
    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
    }
    /**
     * 设置左文本
     *
     */
    public void setLeftText(int id) {
        leftText.setText(CommonUtils.getStringRes(id));
        leftText.setVisibility(VISIBLE);
    }

    /**
     * 设置右文本是否可见
     *
     * @param isVisible
     */
    public void setRightTextVisible(int isVisible) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it through
        // unchanged, unlike the boolean setters.
        rightText.setVisibility(isVisible);
    }

    /**
     * 设置左文本是否可见
     *
     * @param isVisible
     */
    public void setLeftTextVisible(int isVisible) {
        leftText.setVisibility(isVisible);
    }

    /**
     * 设置右文本
     *
     */
    public void setRightText(int id) {
        // Routes through setRightText(String), so the resource version also makes the text
        // visible.
        setRightText(CommonUtils.getStringRes(id));
    }

    /**
     * 右文本监听
     *
     */
    public void setRightTextClick(OnClickListener click) {
        rightText.setOnClickListener(click);
    }

    /**
     * 左文本监听
     *
     */
    public void setLeftTextClick(OnClickListener click) {
        leftText.setOnClickListener(click);
    }


    public void setTitleText(String title) {
        titleText.setText(title);
    }
    /**
     * 设置标题
     *
     */
    public void setTitleText(int id) {
        titleText.setText(CommonUtils.getStringRes(id));
    }
    public void setTitleTextColor(int id){
    	// The argument is a color resource id, resolved through the application instance rather
    	// than this view's context.
    	titleText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(id));
    }

    /**
     * 设置收益是否显示
     *
     * @param isVisible
     */
    public void setGainViewVisible(boolean isVisible) {
        if (isVisible) {
            gainLayout.setVisibility(VISIBLE);
        } else {
            // GONE frees the gain area's layout space, unlike the INVISIBLE used for the images
            // and the gain point.
            gainLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置收益文案
     *
     * @param text
     */
    public void setGainViewText(String text) {
        gainText.setText(text);
    }

    /**
     * 设置收益文案
     *
     */
    public void setGainViewText(int id) {
        gainText.setText(CommonUtils.getStringRes(id));
    }

    /**
     * 设置收益小红点
     *
     * @param isVisible
     */
    public void setGainPointVisible(boolean isVisible) {
        if (isVisible) {
            gainPoint.setVisibility(VISIBLE);
        } else {
            gainPoint.setVisibility(INVISIBLE);
        }
    }

    /**
     * 收益点击
     * @param click
     */
    public void setGainViewClick(OnClickListener click) {
        gainLayout.setOnClickListener(click);
    }

	public void setRightTextColor(int color){
		rightText.setTextColor(color);
	}

	public void setRightTextSize(int size){
		// The size is in sp, so it scales with the user's font size setting.
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setLeftTextColor(int color){
		leftText.setTextColor(color);
	}
}
