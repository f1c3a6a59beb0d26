/*
 * Shows a full-screen dialog that cannot be cancelled, with a central image sized from the screen
 * width. When an image path was given, the image is replaced by a bitmap decoded from that file
 * off the main thread. onCreate inflates the layout, and initViews looks up the views.
 * initWindowAndListeners stretches the window, sets the page codes used for click logging, wires
 * the clicks and starts the image load. A tap on the outer layout reports index 0 to the listener
 * and a tap on the image reports index 1, and either tap closes the dialog.
 */
package com.mobile.videonews.li.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.util.BitmapUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.util.CommonUtils;

public class RedAwardDialog extends Dialog implements OnClickListener {

    /**
     * 自定义监听接口，监听事件点击
     */
    public interface RedAwardClickListener {
        public void onButtonClick(View view, int buttonIndex);
    }

    private RedAwardClickListener clickListener;
    private Context context = null;
    private View layoutDialog;
    private LinearLayout titleContent;
    private ImageView titleBackground;
    private String imagePath;
    private String text;
    private String pageId;//页面code
    private String pageName;//页面名称

    public RedAwardDialog(Context context) {
        super(context, R.style.StyleDialogNetFlow);
        this.context = context;
    }

    /**
     * imagePath is read only when the dialog is created; without it the image view keeps what the
     * layout gives it.
     */
    public RedAwardDialog(Context context, String imagePath) {
        super(context, R.style.StyleDialogNetFlow);
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_award);
        // initViews must run first, because the next step resizes the views it finds and attaches
        // listeners to them.
        initViews();
        initWindowAndListeners();
    }


    public void initViews() {
        layoutDialog = findViewById(R.id.layout_dialog);
        titleBackground = (ImageView) findViewById(R.id.tv_dialog_title_background);
        titleContent = (LinearLayout) findViewById(R.id.ll_dialog_title_content);
    }

    /**
     * 监听器初始化
     */
    public void initWindowAndListeners() {
        // Window attributes are forced to fill the screen; a failure such as a null window is
        // printed and skipped.
        try {
            Window dialogWindow = getWindow();
            LayoutParams lp = dialogWindow.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        text = "";
        // pageId and pageName are set only here, so calling reportArea before the dialog is
        // created logs null for both.
        pageId = ReportCodes.RED_AWARD_PAGE_ID;
        pageName = ActionLogHelper.encodeArea(pageId);
        layoutDialog.setOnClickListener(this);
        // Tags 0 and 1 are the indexes onClick hands to the listener.
        layoutDialog.setTag(0);
        titleBackground.setOnClickListener(this);
        titleBackground.setTag(1);

        //按屏幕宽度等比计算背景图尺寸
        int width = ScreenUtils.getScreenWidth() * 260 / 375;
        // Example on a 1080 px wide screen: width = 1080 * 260 / 375 = 748 and height = 748 * 327
        // / 260 = 940. This keeps a 260:327 ratio under integer division.
        int height = width * 327 / 260;
        ViewUtils.setSize(titleBackground, width, height);
        loadBackgroundImage();
        // Neither the back key nor an outside touch closes the dialog; only a tap on a wired view
        // does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }


    private void loadBackgroundImage() {
        // Nothing loads when the path is empty or CommonUtils.isPathExists rejects it, so the
        // proportional size set above remains.
        if (!TextUtils.isEmpty(imagePath) && titleBackground != null) {
            if (CommonUtils.isPathExists(imagePath)) {
                AsyncTask<String, Integer, Bitmap> task = new AsyncTask<String, Integer, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... params) {
                        // Runs on the thread pool executor, keeping the file read and decode off
                        // the main thread.
                        return BitmapFactory.decodeFile(imagePath);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bm) {
                        super.onPostExecute(bm);
                        // A null result, which BitmapFactory returns for a file it cannot decode,
                        // leaves the image untouched.
                        if (bm != null) {
                            bm = BitmapFactory.decodeFile(imagePath);
                            titleBackground.setImageBitmap(bm);
                            // On success the image is resized to the full screen width, with a
                            // height that BitmapUtils.getScaledHeight gives for that width. This
                            // replaces the 260/375 sizing.
                            int width = ScreenUtils.getScreenWidth();
                            int height = BitmapUtils.getScaledHeight(imagePath, width);
                            ViewUtils.setSize(titleBackground, width, height);
                        }
                    }
                };
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    /**
     * 上报
     */
    public void reportArea(String stmId) {
        // Logs a click with the given area id against this dialog's page codes.
        AreaInfo areaInfo = new AreaInfo("", stmId);
        ActionLogHelper.buildClickLog(new PageInfo("", pageName, pageId), null, areaInfo, null);
    }


    @Override
    public void onClick(View v) {
        // Both clickable views carry Integer tags, so the cast holds.
        int position = (Integer) v.getTag();
        if (clickListener != null) {
            clickListener.onButtonClick(v, position);
        }
        // The dialog closes after every tap, once the listener has run.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        try {
            Window dialogWindow = getWindow();
            LayoutParams lp = dialogWindow.getAttributes();
            // After showing, re-applies the full-screen size if the height is no longer
            // MATCH_PARENT; errors are printed and ignored.
            if (lp.height != LayoutParams.MATCH_PARENT) {
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnDialogClickListener(RedAwardClickListener listener) {
        this.clickListener = listener;
    }

}
