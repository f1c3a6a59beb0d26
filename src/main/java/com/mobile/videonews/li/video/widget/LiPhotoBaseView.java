/*
 * Shows a full-size status placeholder with an image and caption in one of four states: normal,
 * failed, hidden or loading. Each state is applied through setStatus, which records the status and
 * sets the view's visibility, image and text. Tapping the reload area works only in the failed
 * state with a listener set: the view switches to loading, then calls the listener.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

/**
 * description：重试和应用内加载图标
 */
public class LiPhotoBaseView extends FrameLayout implements View.OnClickListener {

    /**
     * The context is stored before initView runs, because inflation and setStatus's dimension
     * lookups use it.
     */
    private Context context;
    private View rootView;
    private ImageView imageView;
    private TextView textView;
    private LinearLayout reloadLayout;

    private ReloadListener reloadListener;

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_HIDDEN = 2;
    public static final int STATUS_LOADING = 3;

    /**
     * Holds the last state given to setStatus; onClick reads it to decide whether a tap reloads.
     */
    private int status;

    public LiPhotoBaseView(Context context) {
        super(context);
        this.context = context;
        initView();
        setupListeners();
    }

    public LiPhotoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupListeners();
    }

    public void initView() {
        rootView = View.inflate(context, R.layout.view_li_base, null);
        imageView = (ImageView) rootView.findViewById(R.id.iv_view_li_base);
        textView = (TextView) rootView.findViewById(R.id.tv_view_li_base);
        reloadLayout = (LinearLayout) rootView.findViewById(R.id.lv_view_li_base);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    public void setupListeners() {
        reloadLayout.setOnClickListener(this);
        // Every instance starts in the normal state, with the loading image and no caption.
        setStatus(STATUS_NORMAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_view_li_base:
                if (status == STATUS_FAILED && reloadListener != null) {
                    // The view switches to loading before the callback, so the listener can move
                    // it on to another state, and further taps are ignored until it fails again.
                    showLoading();
                    reloadListener.onReload();
                }
                break;
        }
    }

    /**
     * The hidden state only hides the view and leaves the image and caption as they were. The
     * failed and loading states also set a caption text and size from dimension resources. Values
     * outside the four constants still update the stored status but change nothing on screen.
     */
    private void setStatus(int status) {
        this.status = status;

        switch (this.status) {
            case STATUS_NORMAL:
                this.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.li_load_common);
                textView.setVisibility(GONE);
                break;
            case STATUS_FAILED:
                this.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.li_load_false);
                textView.setVisibility(VISIBLE);
                textView.setText(R.string.click_page_to_load);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_medium_text_size));
                break;
            case STATUS_HIDDEN:
                this.setVisibility(GONE);
                break;
            case STATUS_LOADING:
                this.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.li_load_common);
                textView.setVisibility(VISIBLE);
                textView.setText(R.string.page_is_loading);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.li_minimum_text_size));
                break;
            default:
                break;
        }
    }

    public void showClickToLoad() {
        setStatus(STATUS_FAILED);
    }

    public void hideView() {
        setStatus(STATUS_HIDDEN);
    }

    public void showNormal() {
        setStatus(STATUS_NORMAL);
    }

    public void showLoading() {
        setStatus(STATUS_LOADING);
    }

    public void setLiReloadClick(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface ReloadListener {
        void onReload();
    }
}
