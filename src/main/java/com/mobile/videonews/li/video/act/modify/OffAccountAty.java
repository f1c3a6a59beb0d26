/*
 * Drives an account-destruction check screen. After the views are bound, initListener asks the
 * server for the destroy status, and the success callback fills destroyInfo, clears infoNotLoaded
 * and marks an asset row and a safety row as passed or not passed. A row that has not passed opens
 * OffAccDetailAty for a result, passing the current DestroyInfo and a sourceType of "0" for asset
 * or "1" for safety; an OK result can switch both rows to passed. The bottom button reads
 * destroyState: 0 opens the destroy agreement web page, and any other value closes the screen.
 * Only one pending request is kept in request; it is cancelled before a reload and on destroy.
 */
package com.mobile.videonews.li.video.act.modify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewDelayUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.destroy.DestroyInfo;
import com.mobile.videonews.li.video.net.http.protocol.destroy.DestroyProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class OffAccountAty extends BaseDelayAty  {

    private CustomTitleBar2 titleBar;
    private TextView checkButton;
    private LinearLayout assetLayout;
    private LinearLayout safeLayout;
    private LinearLayout assetAreaLayout;
    private LinearLayout safeAreaLayout;
    /**
     * Set to "0" for the asset row or "1" for the safety row just before the detail screen is
     * launched, and sent to it as the "sourceType" extra.
     */
    private String sourceType = "";
    /**
     * Stays -1 until a response or a detail result shows both checks passed, then becomes 0. The
     * asset row click and the bottom button branch on it.
     */
    private int destroyState = -1;
    private TextView assetStatusText;
    private TextView safeStatusText;
    private TextView assetArrow;
    private TextView safeArrow;
    private DestroyInfo destroyInfo;
    private ProtocolRequest request;
    /**
     * Guards all three click handlers until the first successful response has replaced the
     * placeholder DestroyInfo.
     */
    private boolean infoNotLoaded = true;
    /**
     * Matched in onActivityResult to recognise a return from OffAccDetailAty.
     */
    private final static int REQUEST_CODE_DETAIL = 2000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_my_page_off_account;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Gives destroyInfo a non-null, invalidated placeholder before any response; the
        // infoNotLoaded guards keep the click handlers from reading its codes until server data
        // arrives.
        if (destroyInfo == null) {
            destroyInfo = new DestroyInfo();
            destroyInfo.invalidate();
        }
    }

    @Override
    public void initView() {
        titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
        checkButton = (TextView) findViewById(R.id.tv_check_button);
        assetLayout = (LinearLayout) findViewById(R.id.ll_content1);
        safeLayout = (LinearLayout) findViewById(R.id.ll_content2);
        assetAreaLayout = (LinearLayout) findViewById(R.id.ll_area1);
        safeAreaLayout = (LinearLayout) findViewById(R.id.ll_area2);
        assetStatusText = (TextView) findViewById(R.id.tv_tip1);
        safeStatusText = (TextView) findViewById(R.id.tv_tip2);
        assetArrow = (TextView) findViewById(R.id.tv_arrow);
        safeArrow = (TextView) findViewById(R.id.tv_arrow2);

    }

    @Override
    public void initListener() {
        // Presenter that shows its loading overlay inside the page's root RelativeLayout and
        // reports the page as ready.
        pageHelper = new DefaultActionPresenter(this, null) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findViewById(R.id.rv_mypage_userinfo_modify);
            }

            @Override
            protected boolean isPageReady() {
                return true;
            }
        };
        pageHelper.setCancelable(true);

        titleBar.setLeftImageView(R.drawable.my_page_back);
        titleBar.setTitleText("");
        titleBar.setLeftImageViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        assetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap until data is loaded, when both checks have passed (destroyState
                // 0), or when the asset code is "0", so only a failed asset check opens the
                // details.
                if(infoNotLoaded){
                    return;
                }
                if(destroyState == 0){
                    return;
                }
                if(destroyInfo.getAssetCode().equals("0")){
                    return;
                }
                sourceType = "0";
                Intent intent = new Intent(OffAccountAty.this, OffAccDetailAty.class);
                intent.putExtra("dataInfo", destroyInfo);
                intent.putExtra("sourceType", sourceType);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                // Disables the row for a while after the detail screen is launched, so repeated
                // taps do not open it twice.
                ViewDelayUtils.disableViewTemporarily(assetLayout);
            }
        });
        safeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoNotLoaded){
                    return;
                }
                // This row has no destroyState check; it opens the details whenever data is loaded
                // and the safety code is not "0".
                if(destroyInfo.getSafeCode().equals("0")){
                    return;
                }
                sourceType = "1";
                Intent intent = new Intent(OffAccountAty.this, OffAccDetailAty.class);
                intent.putExtra("dataInfo", destroyInfo);
                intent.putExtra("sourceType", sourceType);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
                ViewDelayUtils.disableViewTemporarily(safeLayout);
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoNotLoaded){
                    return;
                }
                // With both codes "0" the button reads "下一步" (Next) and opens the destroy
                // agreement page; otherwise it reads "完成" (Done) and only closes this screen.
                if(destroyState == 0){
                    Intent intent = new Intent(OffAccountAty.this, CommonWebViewAty.class);
                    intent.putExtra("urlType", "Destroy_agreement");
                    startActivity(intent);
                }else{
                    finish();
                }
            }
        });
        // Runs after pageHelper and the listeners exist, because the request callbacks use
        // pageHelper and the bound views.
        loadDestroyInfo();
    }

    /**
     * Shows a two-button dialog with the message from resId and button labels from the
     * btn_select_destroyr array. Position 0 only dismisses it; position 1 dismisses it and opens
     * the destroy agreement page from the given context.
     */
    public static void showDestroyDialog(final Context context, int resId , CommonDialog.CommonDialogClickListener dialogclickListener){
        final CommonDialog dialog = new CommonDialog(context, "", CommonUtils.getStringRes(resId), CommonUtils.getStringArrayRes(R.array.btn_select_destroyr), 2);
        dialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View v, int position){
                switch (position) {
                    case 0:
                        dialog.cancel();
                        break;

                    case 1:
                        dialog.cancel();
                        Intent intent = new Intent(context, CommonWebViewAty.class);
                        intent.putExtra("urlType", "Destroy_agreement");
                        context.startActivity(intent);
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    private void loadDestroyInfo(){
        // Cancels any request still in flight, so its late response cannot overwrite the newer
        // one's results.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.checkDestroy(new DataCallback<DestroyProtocol>() {
            @Override
            public void onSuccess(DestroyProtocol extra) {
                // Replaces the placeholder with the server data; in the comparisons below, a code
                // of "0" means that check passed.
                destroyInfo = extra.getData();
                infoNotLoaded = false;
                pageHelper.hideLoading();
                assetAreaLayout.setVisibility(View.VISIBLE);
                safeAreaLayout.setVisibility(View.VISIBLE);
                // Reset before recomputing, so a reload that now has a failing code does not keep
                // an earlier 0. Example: asset "0" and safety "1" leave -1 and show "完成". The
                // asset row is marked "已通过" (passed) with its arrow hidden, and the safety row
                // "未通过" (not passed) with its arrow shown.
                destroyState = -1;
                if(destroyInfo.getAssetCode().equals("0") && destroyInfo.getSafeCode().equals("0")){
                    destroyState = 0;
                    checkButton.setText("下一步");
                    checkButton.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.color_3C3A4A));
                    checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);
                }else{
                    checkButton.setText("完成");
                    checkButton.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.color_3C3A4A));
                    checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);
                }
                if(destroyInfo.getAssetCode().equals("0")) {
                    assetStatusText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                    assetStatusText.setText("已通过");
                    assetArrow.setVisibility(View.GONE);
                }else{
                    assetStatusText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.newest_refresh_red_color));
                    assetStatusText.setText("未通过");
                    assetArrow.setVisibility(View.VISIBLE);
                }

                if(destroyInfo.getSafeCode().equals("0")){
                    safeStatusText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                    safeStatusText.setText("已通过");
                    safeArrow.setVisibility(View.GONE);
                }else{
                    safeStatusText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.newest_refresh_red_color));
                    safeStatusText.setText("未通过");
                    safeArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
                // Shows the loading overlay when the request starts; both success and error hide
                // it again.
                pageHelper.showLoading(false);
            }

            @Override
            public void onError(String code, String msg) {
                // On failure infoNotLoaded stays true, so the rows and the button keep ignoring
                // taps, and the server message appears as a toast.
                pageHelper.hideLoading();
                showToast(msg);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is handled; any other result leaves the rows
        // unchanged.
        if(requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK){
            // Reads the stored safety code. When it is "0", both rows are marked as passed and
            // destroyState becomes 0, which turns the button into "下一步". destroyInfo itself is not
            // changed and no reload is made.
            if(destroyInfo.getSafeCode().equals("0")){
                destroyState = 0;
                checkButton.setText("下一步");
                checkButton.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.color_3C3A4A));
                checkButton.setBackgroundResource(R.drawable.bg_off_account_shape);
                assetStatusText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                assetStatusText.setText("已通过");
                assetArrow.setVisibility(View.GONE);
                safeStatusText.setTextColor(MelsaNorApplication.getInstance().getResources().getColor(R.color.li_secondary_assist_text_color));
                safeStatusText.setText("已通过");
                safeArrow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void restartWork() {

    }

    @Override
    public void startWork() {

    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {

    }

    @Override
    public void resumeWork() {
        ScreenUtils.setStatusBarStyle(this, true, true);
        // Hides any loading overlay each time the screen resumes.
        pageHelper.hideLoading();
    }

    @Override
    public void destroyWork() {
        // Cancels the pending status request when the screen is destroyed and drops the reference.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void handleBack() {
        finish();
    }

    @Override
    public void onDelayed() {
    }
}
