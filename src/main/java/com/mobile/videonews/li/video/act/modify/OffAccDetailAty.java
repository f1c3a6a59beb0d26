/*
 * Shows the result of an account-cancellation check, built from a DestroyInfo passed in the
 * "dataInfo" extra and a "sourceType" string. When sourceType is "0", the page shows the asset
 * message; asset code "1" offers a confirm button that returns RESULT_OK, and code "2" offers a
 * plain close. Any other source type shows the safety message with a plain close.
 */
package com.mobile.videonews.li.video.act.modify;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.net.http.protocol.destroy.DestroyInfo;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;

public class OffAccDetailAty extends BaseDelayAty {
	private CustomTitleBar2 titleBar;
	private TextView checkButton;
	private TextView titleText;
	private TextView contentText;
	private TextView lineText;
	private TextView formatText;
	private DestroyInfo destroyInfo;
	private String sourceType;
	@Override
	public int getLayoutId() {
		return R.layout.activity_main_my_page_off_detail_account;
	}

	@Override
	public void handleIntent(Intent intent) {
		// A missing extra is replaced by a new DestroyInfo so the getters used in initListener
		// have an object to call.
		destroyInfo = (DestroyInfo) getIntent().getSerializableExtra(
				"dataInfo");
		if (destroyInfo == null) {
			destroyInfo = new DestroyInfo();
		}
		destroyInfo.invalidate();
		sourceType = getIntent().getStringExtra("sourceType");
	}

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	public void initView() {
		titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_modify_back);
		checkButton = (TextView) findViewById(R.id.tv_check_button);
		titleText = (TextView) findViewById(R.id.tv_mypage_modify_title);
		contentText = (TextView) findViewById(R.id.tv_content);
		lineText = (TextView) findViewById(R.id.tv_line);
		formatText = (TextView) findViewById(R.id.tv_format);
	}

	@Override
	public void initListener() {
		pageHelper = new DefaultActionPresenter(this, null) {

			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) OffAccDetailAty.this.findViewById(R.id.rv_mypage_userinfo_modify);
			}

			@Override
			protected boolean isCustomContainer() {
				return true;
			}
		};
		pageHelper.setBottomMenuVisible(true);
		titleBar.setLeftImageView(R.drawable.my_page_back);
		titleBar.setTitleText("");
		titleBar.setLeftImageViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OffAccDetailAty.this.handleBack();

			}
		});
		checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only sourceType "0" with asset code "1" sets RESULT_OK before closing. Code "2"
				// and non-"0" sources close without a result, and a "0" source with any other code
				// leaves the click doing nothing.
				if ("0".equals(sourceType)) {
					if (destroyInfo.getAssetCode().equals("1")) {
						// 确认注销
						setResult(RESULT_OK);
						finish();
					} else if (destroyInfo.getAssetCode().equals("2")) {
						// 完成
						finish();
					}
				} else {
					// 完成
					finish();
				}

			}
		});
		// Labels are set once here from the extras. Code "2" and the non-"0" branch hide the line
		// and format views, leaving only the message and the button.
		if ("0".equals(sourceType)) {
			titleText.setText("您的帐号财产未结清");
			contentText.setText(destroyInfo.getAssetMsg());
			if (destroyInfo.getAssetCode().equals("1")) {
				checkButton.setText("确认注销");
			} else if (destroyInfo.getAssetCode().equals("2")) {
				checkButton.setText("完成");
				lineText.setVisibility(View.GONE);
				formatText.setVisibility(View.GONE);
			}
		} else {
			titleText.setText("您的帐号处于非安全状态");
			contentText.setText(destroyInfo.getSafeMsg());
			checkButton.setText("完成");
			lineText.setVisibility(View.GONE);
			formatText.setVisibility(View.GONE);
		}
	}

	@Override
	public void resumeWork() {

	}

	@Override
	public void pauseWork() {

	}

	@Override
	public void stopWork() {
	}

	@Override
	public void startWork() {
		ScreenUtils.setStatusBar(this, true, true);
		// Loading is hidden on start because this page loads nothing itself; its content comes
		// entirely from the intent.
		pageHelper.hideLoading();
	}

	@Override
	public void onDelayed() {

	}

	@Override
	public void handleBack() {
		// Back closes the page without setting a result, the same as the "完成" button.
		finish();
	}

	@Override
	public void destroyWork() {

	}
}
