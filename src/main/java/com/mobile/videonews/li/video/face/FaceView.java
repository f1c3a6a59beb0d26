/*
 * Emoji input panel: a ViewPager of EmojiconGridFragment pages, a dot indicator kept in step with
 * the selected page, and an optional submit button. The constructor computes the panel height from
 * the screen width and inflates the layout. It then splits EmojiconHelper.emojiconList into pages
 * of pageSize entries, each ending with a delete key, so that list must be filled before
 * construction. Emoji taps go to the listener passed in. setSubmitEnabled shows the submit button
 * when given true and a target view and hides it otherwise, and clicks on the button are forwarded
 * to that target.
 */
package com.mobile.videonews.li.video.face;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板，按页显示表情
 */
public class FaceView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 每页显示表情数量
     */
    private int pageSize = 20;
    private int screenWidth;
    private int contentHeight;

    private View contentView;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private TextView submitButton;

    private Context context;
    private FragmentManager fragmentManager;
    private EmojiconGridFragment.OnEmojiconClickedListener listener;

    private boolean submitEnabled = false;
    private View submitTarget;

    public FaceView(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, null);
    }


    public FaceView(Context context, FragmentManager fragmentManager, EmojiconGridFragment.OnEmojiconClickedListener listener) {
        super(context);

        this.context = context;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        screenWidth = ScreenUtils.getScreenWidth();
        // Scales a 375-wide design's 207 units to the screen; for example, a 750px-wide screen
        // gives 750/375*207 = 414px. attachTo uses this value as the panel height.
        contentHeight = (int) ((screenWidth / 375f) * 207);
        initViews();
        initPages();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.view_input_face, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.emojis_pager);
        indicator = (CircleIndicator) contentView.findViewById(R.id.indicator);
        submitButton = (TextView) contentView.findViewById(R.id.tv_submite);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    private void initPages() {
        submitButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        List<EmojiconGridFragment> fragments = new ArrayList<>();
        int emojiconsSize = EmojiconHelper.emojiconList.size();
        // 计算大概有多少页
        int pageCount =emojiconsSize % pageSize == 0 ? emojiconsSize / pageSize  :emojiconsSize / pageSize + 1;
        // Every page beyond the current one stays created, so swiping never rebuilds a grid.
        viewPager.setOffscreenPageLimit(pageCount);
        for (int i = 0; i < pageCount; i++) {
            if (i < pageCount -1) {
                // 前几页全部装满
                Emojicon[] datas = new Emojicon[pageSize + 1];

                // Full pages hold pageSize emojis plus one slot at index pageSize for the delete
                // key, which makes 21 entries for the default 20.
                for (int i1 = 0; i1 < pageSize; i1++) {
                    datas[i1] = EmojiconHelper.emojiconList.get(i * pageSize + i1);
                }
                datas[pageSize] = Emojicon.createDelete();
                EmojiconGridFragment fragment = EmojiconGridFragment.newInstance(datas).setListener(listener);
                fragments.add(fragment);
            } else {
                // 最后一页,装剩下的
                int lastPageSize;
                // Remainder for the last page: with 45 emojis over 3 pages it is 45 - 2*20 = 5,
                // giving an array of 6 with the delete key last. When the count divides evenly,
                // this equals pageSize and the last page is full as well.
                lastPageSize = emojiconsSize - ((pageCount -1) * pageSize);
                Emojicon[] datas = new Emojicon[lastPageSize + 1];
                for ( int i1 = 0; i1 < lastPageSize; i1++) {
                    datas[i1] = EmojiconHelper.emojiconList.get(i * pageSize + i1);
                }
                datas[lastPageSize] = Emojicon.createDelete();
                EmojiconGridFragment fragment = EmojiconGridFragment.newInstance(datas).setListener(listener);
                fragments.add(fragment);
            }
        }

        EmojisPagerAdapter emojisPagerAdapter = new EmojisPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(emojisPagerAdapter);
        indicator.setCircleCount(pageCount);
    }

    /**
     * 附着到父view上，手动add的时候请尽量使用本方法
     */
    public void attachTo(ViewGroup parent) {
        parent.addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
    }

    /**
     * 当发送评论按钮可点击的时候，修改颜色
     */
    public void updateSubmitColor(boolean isEnable) {

        // Does nothing unless submit was enabled. The button's background must be a
        // GradientDrawable for the cast below to succeed.
        if (!isSubmitEnabled()) {
            return;
        }
        if (isEnable) {
            ((GradientDrawable) submitButton.getBackground())
                    .setColor(getContext().getResources().getColor(R.color.li_common_yellow_color));
        } else {
            ((GradientDrawable) submitButton.getBackground())
                    .setColor(getContext().getResources().getColor(R.color.li_common_line_color));
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentIndex(position);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_submite) {
            // Forwards the tap to the view registered in setSubmitEnabled, so the host's own
            // submit handling runs.
            submitTarget.performClick();

        }
    }


    public boolean isSubmitEnabled() {
        return submitEnabled;
    }

    public void setSubmitEnabled(boolean submitEnabled, View submitTarget) {
        this.submitEnabled = submitEnabled;
        if (submitButton != null) {
            // A null target hides the button even when enabling, and the previously stored target
            // is then kept.
            if (submitEnabled && submitTarget != null) {
                submitButton.setVisibility(VISIBLE);
                this.submitTarget = submitTarget;
            } else {
                submitButton.setVisibility(GONE);
            }
        }
    }
}
