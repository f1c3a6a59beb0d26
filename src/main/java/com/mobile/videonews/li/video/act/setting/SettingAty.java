/*
 * Runs a settings screen: it loads stored preferences into switches and labels, writes each change
 * back to the AppSettings singleton, and logs a click event with its own code. initView looks up
 * the views, and initListener then wires them, so it relies on those fields already being set.
 * resumeWork and pauseWork pair the registration and removal of the storage-media receiver. Slow
 * work, such as measuring or clearing the cache, runs on plain threads and reports back through
 * uiHandler, which turns message codes into tips and label text on the UI thread. Logout starts in
 * onActivityResult and runs through logoutCallback and, for some account sources, a platform
 * helper before the same handler message ends it.
 */
package com.mobile.videonews.li.video.act.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hwangjr.rxbus.RxBus;
import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.FileUtils;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.base.DefaultActionPresenter;
import com.mobile.videonews.li.video.act.WelcomeAty;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.act.login.LoginAty;
import com.mobile.videonews.li.video.act.mine.AboutMeAty;
import com.mobile.videonews.li.video.act.mine.CommonWebViewAty;
import com.mobile.videonews.li.video.act.modify.AccountEditAty;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.ads.AppSettings;
import com.mobile.videonews.li.video.ads.LoadingConfigManager;
import com.mobile.videonews.li.video.ads.QQLoginPlatform;
import com.mobile.videonews.li.video.ads.SinaShareLogin;
import com.mobile.videonews.li.video.ads.SocialAuthHelper;
import com.mobile.videonews.li.video.ads.UnReadMsgManager;
import com.mobile.videonews.li.video.ads.WeixinLogin;
import com.mobile.videonews.li.video.ads.YoungModeManager;
import com.mobile.videonews.li.video.broadcastreceiver.UsbReceiver;
import com.mobile.videonews.li.video.storage.StoragePaths;
import com.mobile.videonews.li.video.stat.ActionLogHelper;
import com.mobile.videonews.li.video.stat.PageCode;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.loading.LoadingProtocol;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.PushUtils;
import com.mobile.videonews.li.video.util.ShareUtils;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.widget.BottomSelectPopupWindow;
import com.mobile.videonews.li.video.widget.CommonDialog;
import com.mobile.videonews.li.video.widget.CustomTitleBar2;
import com.mobile.videonews.li.video.widget.NetFlowDialog;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.SharePopupWindow;
import com.mobile.videonews.li.video.widget.SwitchView;

import java.io.File;

/**
 * 设置
 */
public class SettingAty extends BaseDelayAty implements View.OnClickListener {
	//视图
	private ViewGroup rootLayout;
	private TextView youngTipsText;
	private View youngLineView;
	private RelativeLayout youngModeLayout;
	private RelativeLayout userSetLayout;

	private TextView cacheSizeText;
	private SwitchView pushSwitch;
	private SwitchView wifiSwitch;
	private SwitchView wifiSwitchNext;
	private SwitchView gprsSwitch;
	private SwitchView updownSwitch;
	private SwitchView operaSwitch;
	private RelativeLayout clarityLayout;
	private TextView clarityText;
	private BottomSelectPopupWindow clarityPopup;
	private RelativeLayout storageLayout;
	private TextView storagePathText;
	private BottomSelectPopupWindow storagePopup;
	private RelativeLayout cacheLayout;
	private RelativeLayout netCheckLayout;
	private RelativeLayout pearShareLayout;
	private RelativeLayout pearPagerLayout;
	private RelativeLayout aboutUsLayout;
	private RelativeLayout privatePolicyLayout;
	private RelativeLayout privateSafeLayout;
	private CustomTitleBar2 titleBar;
	private ImageView aboutRedDot;

	private UsbReceiver usbReceiver;
	private CommonDialog cacheDialog;
	private CommonDialog gprsDialog;
	private CommonDialog tipDialog;
	private NetFlowDialog hintDialog;

	private SharePopupWindow shareDialog;

	/**
	 * Option arrays are read from resources when a dialog is needed; a lazily built dialog keeps
	 * the options it was created with.
	 */
	private String[] cacheOptions = null;
	private String[] knownOptions = null;
	private String[] tipOptions = null;
	private String[] shareOptions = null;

	/**
	 * Set only by logoutCallback for login sources 1, 2 and 3. While it is non-null,
	 * onActivityResult forwards results to it.
	 */
	private SocialAuthHelper socialAuthHelper = null;

	/**
	 * Starts at -10, and onActivityResult sets it to -1 just before it requests logout.
	 */
	private int pendingState = -10;

	//所有消息信息定义
	private static final int MSG_CLEAR_DONE = 1;
	private static final int MSG_CACHE_SIZE = 2;
	private static final int MSG_LOGOUT_DONE = 3;
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there. Worker
	 * threads and logout callbacks post codes here instead of touching views directly.
	 * MSG_CLEAR_DONE also starts a new size measurement so the label reflects the cleared cache.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_CLEAR_DONE) {
				pageHelper.showTip(R.string.clear_success);
				refreshCacheSize();
			} else if (msg.what == MSG_LOGOUT_DONE) {
				pageHelper.showTip(R.string.logout_success);
			} else if (msg.what == MSG_CACHE_SIZE) {
				// msg.obj carries the formatted size string built by refreshCacheSize;
				// String.valueOf turns it into text without a cast.
				cacheSizeText.setText(String.valueOf(msg.obj));
			}
		}
	};

	/**
	 * Stays empty until the end of initListener encodes it from PageCode.SETTING. The page-view
	 * log and every click log built by logEvent read it.
	 */
	private String pageId = "";

	@Override
	public int getLayoutId() {
		return R.layout.activity_main_my_page_settings;
	}

	@Override
	public void initView() {

		rootLayout = (ViewGroup) findViewById(R.id.ll_mypage_settings_all);
		youngTipsText = (TextView) findViewById(R.id.tv_mypage_settings_young_tips);
		youngLineView = findViewById(R.id.v_rv_mypage_settings_young_line);
		youngModeLayout = (RelativeLayout)  findViewById(R.id.rv_mypage_settings_young_mode);
		userSetLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_user_set);
		cacheSizeText = (TextView) findViewById(R.id.tv_mypage_settings_cache_size);
		pushSwitch = (SwitchView) findViewById(R.id.tglBtn_mypage_settings_push_switch);
		wifiSwitch = (SwitchView) findViewById(R.id.tglBtn_mypage_settings_wifi_switch);
		wifiSwitchNext = (SwitchView) findViewById(R.id.tglBtn_mypage_settings_wifi_switch_next);
		gprsSwitch = (SwitchView) findViewById(R.id.tglBtn_mypage_settings_gprs_switch);
		updownSwitch = (SwitchView) findViewById(R.id.tglBtn_mypage_settings_updown_switch);
		operaSwitch = (SwitchView) findViewById(R.id.tglBtn_mypage_settings_opera_switch);
		clarityLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_clarity);
		clarityText = (TextView) findViewById(R.id.tv_mypage_settings_clarity_content);
		storageLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_storage);
		storagePathText = (TextView) findViewById(R.id.tv_mypage_settings_storage_path);
		cacheLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_cache);
		netCheckLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_net_check);
		pearShareLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_pear_share);
		pearPagerLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_pear_pager);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_about_us);
		privatePolicyLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_private_policy);
		privateSafeLayout = (RelativeLayout) findViewById(R.id.rv_mypage_settings_private_safe);
		titleBar = (CustomTitleBar2) findViewById(R.id.ctb_mypage_settings_back);
		aboutRedDot = (ImageView) findViewById(R.id.iv_mypage_settings_about_point);
	}

	@Override
	public void initListener() {
		// Building the presenter around the rv_mypage_settings layout, with isCustomContainer
		// returning true, makes tips and the loading indicator appear inside that layout.
		pageHelper = new DefaultActionPresenter(this, null) {
			@Override
			public ViewGroup getContainer() {
				return (RelativeLayout) SettingAty.this.findViewById(R.id.rv_mypage_settings);
			}

			@Override
			protected boolean isCustomContainer() {
				return true;
			}
		};

		// The receiver is created here but registered only in resumeWork. usbListener refreshes
		// the storage label when it reports a change.
		usbReceiver = new UsbReceiver();
		usbReceiver.setStateListener(usbListener);
		pageHelper.setEnabled(true);

		clarityLayout.setOnClickListener(this);
		storageLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		netCheckLayout.setOnClickListener(this);
		pearShareLayout.setOnClickListener(this);
		pearPagerLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		privatePolicyLayout.setOnClickListener(this);
		privateSafeLayout.setOnClickListener(this);
		youngModeLayout.setOnClickListener(this);
		userSetLayout.setOnClickListener(this);

		// Runs before the switches are set up, so the young-mode row is already hidden for
		// accounts that must not see it.
		updateLevelViews();

		// Each switch follows the same pattern: it is first set from the stored value, then its
		// listener is attached, so the initial status does not go through the listener's saving
		// and logging.
		pushSwitch.setSwitchStatus(AppSettings.getInstance().isCanPush());
		pushSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean checked) {
				AppSettings.getInstance().setCanPush(checked);
				if (checked) {

					// 记埋点
					logEvent(StatCode.CODE_209001);
					// Enabling retries a full push init with the application context if
					// registration failed. It only re-enables when push is registered, disabled or
					// disabling. The initializing and enabling states trigger no call.
					if (PushUtils.getPushState() == PushUtils.STATE_FAILED) {
						PushUtils.initPush(MelsaNorApplication.getInstance(), true);
					} else if (PushUtils.getPushState() == PushUtils.STATE_REGISTERED || PushUtils.getPushState() == PushUtils.STATE_DISABLED || PushUtils.getPushState() == PushUtils.STATE_DISABLING) {
						PushUtils.enablePush();
					}
				} else {

					// 记埋点
					logEvent(StatCode.CODE_209002);
					// Disabling calls disablePush only when push is registered or on its way
					// there. The disabled, disabling and failed states need no call.
					if (PushUtils.getPushState() == PushUtils.STATE_REGISTERED || PushUtils.getPushState() == PushUtils.STATE_INITIALIZING || PushUtils.getPushState() == PushUtils.STATE_ENABLING) {
						PushUtils.disablePush();
					}
				}
			}
		});
		wifiSwitchNext.setSwitchStatus(AppSettings.getInstance().isAutoPlayOnNext());
		wifiSwitchNext.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean checked) {

				// 记埋点
				if (checked) {
					logEvent(StatCode.CODE_209023);
				} else {
					logEvent(StatCode.CODE_209024);
				}

				AppSettings.getInstance().setAutoPlayOnNext(checked);
			}
		});
		wifiSwitch.setSwitchStatus(AppSettings.getInstance().isAutoPlayInDetail());
		wifiSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean checked) {

				// 记埋点
				if (checked) {
					logEvent(StatCode.CODE_209003);
				} else {
					logEvent(StatCode.CODE_209004);
				}

				AppSettings.getInstance().setAutoPlayInDetail(checked);
			}
		});
		gprsSwitch.setSwitchStatus(AppSettings.getInstance().isMobileTrafficTip());
		gprsSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
			@Override
			public void onSwitchChanged(final boolean checked) {
				knownOptions = new String[]{getResources().getString(R.string.btn_known)};
				// Turning the switch off keeps the stored tip flag on while the dialog is showing:
				// with checked false, setMobileTrafficTip(!checked) stores true. Only pressing the
				// dialog button stores false. The dialog is built once, and its button listener
				// captures checked from the first off-toggle. That value is always false in this
				// branch, so reusing the dialog stays consistent.
				if (!checked) {

					// 记埋点
					logEvent(StatCode.CODE_209010);

					// 弹提示框
					AppSettings.getInstance().setMobileTrafficTip(!checked);

					if (gprsDialog == null) {
						gprsDialog = new CommonDialog(SettingAty.this, null, getResources().getString(R.string.gprs_off_tips), knownOptions);
						gprsDialog.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

							@Override
							public void onButtonClick(View view, int position) {
								// checked is false here, so pressing the button turns the stored
								// tip flag off.
								AppSettings.getInstance().setMobileTrafficTip(checked);
							}
						});
						gprsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
					}
					gprsDialog.show();
				} else {

					// 记埋点
					logEvent(StatCode.CODE_209009);

					AppSettings.getInstance().setMobileTrafficTip(checked);
				}
			}
		});
		updownSwitch.setSwitchStatus(AppSettings.getInstance().isAllowDownUploadMobileTraffic());
		updownSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean checked) {

				// 记埋点
				if (checked) {
					logEvent(StatCode.CODE_209011);
				} else {
					logEvent(StatCode.CODE_209012);
				}

				AppSettings.getInstance().setAllowDownUploadMobileTraffic(checked);
				// The value is saved before posting the "SETTING_DOWN_UPLOAD" RxBus event, so
				// subscribers that read AppSettings see the new value.
				RxBus.get().post("SETTING_DOWN_UPLOAD", new Object());
			}
		});
		operaSwitch.setSwitchStatus(AppSettings.getInstance().isOperaNetOpen());
		operaSwitch.setOnSwitchChangeListener(new SwitchView.SwitchChangeListener() {
			@Override
			public void onSwitchChanged(boolean checked) {

				// 记埋点
				if (checked) {
					logEvent(StatCode.CODE_209026);
				} else {
					logEvent(StatCode.CODE_209027);
				}

				AppSettings.getInstance().setOperaNetOpen(checked);
			}
		});
		// Labels index the resource arrays by the stored setting. For example, a stored bit of 1
		// shows the second entry of video_bit. A stored index past the array's end would throw
		// ArrayIndexOutOfBoundsException.
		final String[] stringArray = getResources().getStringArray(R.array.video_bit);
		clarityText.setText(stringArray[AppSettings.getInstance()
				.getCurrentVideoBit()]);
		final String[] stringArray1 = getResources().getStringArray(R.array.storage_path);
		storagePathText.setText(stringArray1[AppSettings.getInstance()
				.getDiskCachePath()]);
		// Starts the background measurement; the label fills in when MSG_CACHE_SIZE reaches
		// uiHandler.
		refreshCacheSize();

		afterInit();

		titleBar.setLeftImageView(R.drawable.my_page_back);
		titleBar.setTitleText("");
		titleBar.setLeftImageViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//显示是否有新版本
		if (CommonUtils.hasNewVersion(SettingAty.this, false)) {
			aboutRedDot.setVisibility(View.VISIBLE);
		} else {
			aboutRedDot.setVisibility(View.INVISIBLE);
		}

		updateYoungModeText();

		pageId = ActionLogHelper.encodeArea(PageCode.SETTING);
		ActionLogHelper.buildPageViewLog(new PageInfo("", pageId, PageCode.SETTING));
	}

	//非普通用户不显示青少年模式
	private void updateLevelViews() {
		UserInfo userInfo = MelsaNorApplication.getInstance().getUserInfo();
		// Without user info the row's visibility is left unchanged.
		if (userInfo == null) {
			return;
		}
		// The row is hidden when the level is not "0" or isBianke is "1". For example, level "0"
		// with isBianke "0" keeps it, while level "2" hides it. The method only ever hides the
		// row, so once hidden it stays hidden for this activity instance, even though resumeWork
		// calls the method again.
		if (!"0".equals(userInfo.getLevel()) || "1".equals(userInfo.getIsBianke())) {
			youngModeLayout.setVisibility(View.GONE);
			youngLineView.setVisibility(View.GONE);
		}
	}

	private void updateYoungModeText() {
		// Called from both initListener and resumeWork, so the label shows the current state after
		// returning from the young-mode settings screen.
		if (YoungModeManager.getInstance().isYoungModeOn()) {
			youngTipsText.setText(CommonUtils.getStringRes(R.string.report_aty_young_start));
		} else {
			youngTipsText.setText(CommonUtils.getStringRes(R.string.report_aty_young_close));
		}
	}

	/**
	 * Builds a click log for this page with an AreaInfo carrying the event code and no item info.
	 */
	private void logEvent(String eventCode) {

		AreaInfo areaInfo = new AreaInfo("", eventCode);

		ActionLogHelper.buildClickLog(new PageInfo("", pageId, PageCode.SETTING), areaInfo, (ItemInfo) null);
	}

	private void afterInit() {

	}

	private void refreshCacheSize() {
		// Each call starts its own thread. Overlapping calls each post a result, and the last
		// message handled decides the label.
		new Thread(new Runnable() {
			@Override
			public void run() {
				long totalCache = 0;
				// Only the image directory under MelsaNor is measured, so the shown size covers
				// that directory alone.
				String path = StoragePaths.getSdPath() + File.separator + "MelsaNor" + File.separator + "image";

				totalCache += FileUtils.getSize(new File(path));
				String formatSize = FileUtils.formatSize(totalCache);
				// Obtained from uiHandler so sendToTarget delivers the formatted size to the UI
				// thread.
				Message message = uiHandler.obtainMessage(MSG_CACHE_SIZE);
				message.obj = formatSize;
				message.sendToTarget();
			}
		}).start();
	}

	@Override
	public void resumeWork() {
		// The receiver is registered on every resume and removed in pauseWork, so storage events
		// reach this screen only between those two calls.
		ScreenUtils.setStatusBarStyle(this, true, true);
		registerMediaReceiver();

		// Young-mode text and row visibility are recomputed on each resume, so they track changes
		// made by other screens.
		updateYoungModeText();
		afterInit();
		updateLevelViews();
	}

	@Override
	public void pauseWork() {
		unregisterMediaReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.rv_mypage_settings_user_set:
				// The event is logged before the login check, so it is recorded even for a user
				// who is not logged in. checkLogin sends such a user into the login flow tagged
				// "accountSet".
				logEvent(StatCode.CODE_209028);
				if (checkLogin("accountSet")) {
					startActivity(new Intent(this, AccountEditAty.class));
				}
				break;

			case R.id.rv_mypage_settings_about_us:

				// 记埋点
				logEvent(StatCode.CODE_209018);

				Intent it = new Intent(this, AboutMeAty.class);
				startActivity(it);
				// The dot is hidden as soon as the row is tapped, whatever AboutMeAty then shows.
				aboutRedDot.setVisibility(View.INVISIBLE);
				break;
			case R.id.rv_mypage_settings_cache:

				// 记埋点
				logEvent(StatCode.CODE_209013);

				// 弹窗
				cacheOptions = getResources().getStringArray(
						R.array.btn_select);
				if (cacheDialog == null) {
					cacheDialog = new CommonDialog(SettingAty.this, getResources().getString(R.string.cache_title), getResources().getString(R.string.cache_content), cacheOptions);
					cacheDialog
							.setOnButtonClickListener(new CommonDialog.CommonDialogClickListener() {

								@Override
								public void onButtonClick(View view, int position) {
									// Only the first button clears the cache. It shows the loading
									// indicator, clears all caches on a worker thread and then
									// posts MSG_CLEAR_DONE for the tip and a new measurement.
									// Other buttons do nothing here.
									if (position == 0) {
										pageHelper.showLoading(true);
										new Thread(new Runnable() {
											@Override
											public void run() {
												MelsaNorApplication.getInstance().clearAllCaches();
												uiHandler.sendEmptyMessage(MSG_CLEAR_DONE);
											}
										}).start();
									}
								}
							});
				}
				cacheDialog.show();
				break;
			case R.id.rv_mypage_settings_clarity:
				// Popup select clarity.
				final String[] bitOptions = getResources().getStringArray(
						R.array.video_bit);
				// The popup is built once. Its highlight is taken from the stored bit only at
				// creation, and later taps rely on scheduleHighlightReset.
				if (clarityPopup == null) {
					clarityPopup = new BottomSelectPopupWindow(SettingAty.this, getResources().getString(R.string.ppw_title_clarity), bitOptions);
					clarityPopup.highlightItem(AppSettings.getInstance()
							.getCurrentVideoBit());
					clarityPopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
						@Override
						public boolean onItemIntercept(View view, int position) {

							// 记埋点
							if (position == 0) {
								logEvent(StatCode.CODE_209005);
							} else if (position == 1) {
								logEvent(StatCode.CODE_209006);
							} else if (position == 2) {
								logEvent(StatCode.CODE_209007);
							} else if (position == 3) {
								logEvent(StatCode.CODE_209008);
							}

							AppSettings.getInstance().setCurrentVideoBit(
									position);
							// The label is read back from AppSettings rather than taken from
							// position, so it shows whatever the setter actually stored.
							clarityText
									.setText(bitOptions[AppSettings
											.getInstance()
											.getCurrentVideoBit()]);
							return false;
						}
					});
				}
				clarityPopup.scheduleHighlightReset(true);
				// Shown anchored to the bottom of the settings container.
				clarityPopup.showAtLocation(
						(View) findViewById(R.id.rv_mypage_settings),
						Gravity.BOTTOM, 0, 0);
				break;

			// Popup to show storage path.
			case R.id.rv_mypage_settings_storage:

				// 判断是否有权限
				boolean hasStoragePermission = PermissionUtils2.hasStoragePermission(SettingAty.this);
				//如果没有需动态获取
				if (!hasStoragePermission) {
					PermissionUtils2.requestStoragePermission(SettingAty.this);
					return;
				}
				final String[] pathOptions = getResources().getStringArray(R.array.storage_path);
				// If the external movies directory cannot be resolved, storage is forced back to
				// index 0 and the label updated. The same event code as choosing the first option
				// is logged, and the popup is not shown.
				if (StoragePaths.getExternalSubDir(v.getContext(), Environment.DIRECTORY_MOVIES) == null) {
					showToastRes(R.string.sdcard_error);

					AppSettings.getInstance().setDiskCachePath(0);
					storagePathText
							.setText(pathOptions[AppSettings.getInstance()
									.getDiskCachePath()]);

					// 记埋点
					logEvent(StatCode.CODE_209015);

					return;
				}
				if (storagePopup == null) {
					storagePopup = new BottomSelectPopupWindow(SettingAty.this, getResources().getString(R.string.ppw_title_sotrage), pathOptions);
					storagePopup.highlightItem(AppSettings.getInstance().getDiskCachePath());
					storagePopup.setClickInterceptor(new BottomSelectPopupWindow.OnItemInterceptListener() {
						@Override
						public boolean onItemIntercept(View view, int position) {
							// The position is stored and then read back for the label. Position 0
							// logs 209015 and any other position logs 209016.
							AppSettings.getInstance().setDiskCachePath(position);
							storagePathText.setText(pathOptions[
									AppSettings.getInstance()
											.getDiskCachePath()]);

							// 记埋点
							if (position == 0) {
								logEvent(StatCode.CODE_209015);
							} else {
								logEvent(StatCode.CODE_209016);
							}

							return false;
						}
					});
				}
				storagePopup.scheduleHighlightReset(true);
				storagePopup.showAtLocation((View) findViewById(R.id.rv_mypage_settings), Gravity.BOTTOM, 0, 0);
				break;

			// Check network
			case R.id.rv_mypage_settings_net_check:

				// 记埋点
				logEvent(StatCode.CODE_209025);

				IntentNavigator.openNetCheck(SettingAty.this);
				break;

			//青少年模式
			case R.id.rv_mypage_settings_young_mode:
				IntentNavigator.openYoungSetting("1", SettingAty.this);
				break;

			// Share the app.
			case R.id.rv_mypage_settings_pear_share:

				// 记埋点
				logEvent(StatCode.CODE_209022);
				// The share popup is built once with share type 2 and content type 3, but its
				// scene info and callback are replaced on every tap.
				if (shareDialog == null) {
					shareDialog = new SharePopupWindow(SettingAty.this);
					shareDialog.setShareType(2);
					shareDialog.setContentType(3);
				}

				shareDialog.bindSceneInfo(null, new AreaInfo("", ""), null);

				shareDialog.setShareCallback(new ShareActionHandler.ShareListener() {
					@Override
					public void onShareDone() {
						pageHelper.showLoading(true);
						pageHelper.showTip(R.string.share_success);
					}

					@Override
					public void onShareAction(int action) {
						if (!IntentNavigator.checkLoginWithTag(SettingAty.this, "SettingAty")) {

						}
					}
				});

				// When the share info is missing, the loading config is fetched first and the
				// check is repeated in onSuccess. The popup opens only if the info is now present;
				// otherwise a load-failure toast shows. A fetch error shows the returned message.
				if (CommonUtils.isShareInfoMissing()) {
					LoadingConfigManager.getInstance().fetchConfig(new DataCallback<LoadingProtocol>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onError(String errorCode, String errorMsg) {
							showToast(errorMsg);

						}

						@Override
						public void onSuccess(LoadingProtocol obejct) {
							if (!CommonUtils.isShareInfoMissing()) {
								String title = LoadingConfigManager.getInstance().getProtocol()
										.getAppShareInfo().getTitle();
								String summary = LoadingConfigManager.getInstance().getProtocol()
										.getAppShareInfo().getSummary();
								String logo = LoadingConfigManager.getInstance().getProtocol()
										.getAppShareInfo().getLogo();
								String url = LoadingConfigManager.getInstance().getProtocol()
										.getAppShareInfo().getUrl();
								shareDialog.showShare(rootLayout, title, summary, logo, url);
							} else {
								showToastRes(R.string.videonew_load_failtip);
							}
						}
					});
				} else {
					// The share info is already loaded, so the cached protocol is used directly
					// with rootLayout as the anchor.
					String title = LoadingConfigManager.getInstance().getProtocol()
							.getAppShareInfo().getTitle();
					String summary = LoadingConfigManager.getInstance().getProtocol()
							.getAppShareInfo().getSummary();
					String logo = LoadingConfigManager.getInstance().getProtocol()
							.getAppShareInfo().getLogo();
					String url = LoadingConfigManager.getInstance().getProtocol()
							.getAppShareInfo().getUrl();
					shareDialog.showShare(rootLayout, title, summary, logo, url);
				}

				break;

			// Open the welcome pages.
			case R.id.rv_mypage_settings_pear_pager:

				Intent intent = new Intent(this, WelcomeAty.class);
				// Passes StartType 1 to WelcomeAty.
				intent.putExtra("StartType", 1);
				startActivity(intent);

				break;

			// Open CommonWebViewAty as private policy.
			case R.id.rv_mypage_settings_private_policy:
				// Both policy rows open the same web activity and differ only in the urlType
				// extra.
				Intent policyIntent = new Intent(this, CommonWebViewAty.class);
				policyIntent.putExtra("urlType", "Privacy_policy");
				startActivity(policyIntent);
				break;
			case R.id.rv_mypage_settings_private_safe:
				Intent safeIntent = new Intent(this, CommonWebViewAty.class);
				safeIntent.putExtra("urlType", "Credit_url");
				startActivity(safeIntent);
				break;

			default:
				break;
		}
	}

	private boolean ensureLogin() {
		if (MelsaNorApplication.getInstance().isLoggedIn()) {
			return true;
		} else {
			startActivity(new Intent(this, LoginAty.class));
			return false;
		}
	}

	/**
	 * Returns true for a logged-in user. Otherwise it hands the type tag to IntentNavigator and
	 * returns false, so the caller skips its action.
	 */
	private boolean checkLogin(String type) {
		if (MelsaNorApplication.getInstance().isLoggedIn()) {
			return true;
		} else {
			IntentNavigator.checkLoginWithTag(SettingAty.this, type);
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Share results are handled first, then super, then any platform auth helper kept from a
		// logout. A RESULT_OK for request code 200 then sets pendingState and sends the logout
		// request with logoutCallback.
		ShareUtils.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (socialAuthHelper != null) {
			socialAuthHelper.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 200) {
			pendingState = -1;
			ApiRequests.logout(logoutCallback);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 2 is handled. The explanation dialog appears when exactly one result
		// comes back and it is a denial. A cancelled request yields an empty grantResults array
		// and shows nothing.
		switch (requestCode) {
			case 2:
				int length = grantResults.length;
				if (length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					CommonUtils.showLocationDialog(this, R.string.permission_storage_start,
												   R.string.permission_storage_start_desc, null);
				}
				break;
		}
	}

	private DataCallback<BaseProtocol> logoutCallback = new DataCallback<BaseProtocol>() {
		@Override
		public void onStart() {
			// Shows the loading indicator when the logout request starts.
			pageHelper.showLoading(true);
		}

		@Override
		public void onSuccess(BaseProtocol protocal) {
			// The source is read before clearLoginState so that it still describes the session
			// being ended. Sources 0, 4 and 5 finish at once; sources 1, 2 and 3 also log out of
			// the matching platform helper.
			int loginType = MelsaNorApplication.getInstance().getLastSource();
			MelsaNorApplication.getInstance().clearLoginState();
			if (0 == loginType || 4 == loginType || 5 == loginType) {
				uiHandler.sendEmptyMessage(MSG_LOGOUT_DONE);
			} else {
				if (1 == loginType) {
					socialAuthHelper = new QQLoginPlatform(SettingAty.this);
				} else if (2 == loginType) {
					socialAuthHelper = new SinaShareLogin(SettingAty.this);
				} else if (3 == loginType) {
					socialAuthHelper = new WeixinLogin(SettingAty.this);
				}
				// onSuccess, onError and onCancel all post MSG_LOGOUT_DONE, so the logout tip
				// shows whether the platform logout succeeded, failed or was cancelled.
				socialAuthHelper.logout(new SocialAuthHelper.AuthCallback() {
					@Override
					public void onPreLoad() {
					}

					@Override
					public void onSuccess() {
						uiHandler.sendEmptyMessage(MSG_LOGOUT_DONE);
					}

					@Override
					public void onError(String errorMsg) {
						uiHandler.sendEmptyMessage(MSG_LOGOUT_DONE);
					}

					@Override
					public void onCancel() {

						uiHandler.sendEmptyMessage(MSG_LOGOUT_DONE);
					}
				});
			}
			// These steps run right after local login state is cleared, without waiting for the
			// platform helper: RxBus notifications go out, unread marks are requested again, and
			// the young-mode label is refreshed.
			RxBus.get().post("PAIKE_LIST_TOP_HINT", new Object());
			RxBus.get().post("SETTING_LOGIN_OUT", new Object());
			/***退出 需要重新请求未读信息*/
			UnReadMsgManager.getInstance().requestUnreadMarks();

			//重新加载
			updateYoungModeText();
		}

		@Override
		public void onError(String errorCode, String errorMsg) {
			// On failure the loading indicator is hidden and a toast shown. Login state is
			// untouched, because clearLoginState runs only in onSuccess.
			pageHelper.hideLoading();
			showToastRes(R.string.logout_fail);
		}
	};
	/**
	 * USb
	 */
	public void registerMediaReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_SHARED);
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_CHECKING);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			// Media broadcasts carry the mount point as a file: URI, so without this data scheme
			// the filter would match none of these actions. A registration failure is caught and
			// only printed.
			filter.addDataScheme("file");
			registerReceiver(usbReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregisterMediaReceiver() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. That case is caught and printed, so pauseWork never fails on it.
			unregisterReceiver(usbReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	UsbReceiver.StateListener usbListener = new UsbReceiver.StateListener() {
		@Override
		public void onStateChanged(final int state) {
			// 存储状态变化时刷新存储路径显示
			if (state == 1) {
				storagePathText.setText(getResources().getStringArray(
						R.array.storage_path)[AppSettings.getInstance()
						.getDiskCachePath()]);
			}
		}
	};

	@Override
	public void startWork() {

	}

	@Override
	public void stopWork() {

	}

	@Override
	public void restartWork() {

	}

	@Override
	public void destroyWork() {

	}

	@Override
	public void handleIntent(Intent intent) {

	}

	@Override
	public void handleBack() {
		// Back from the base class closes the screen, the same as the title bar's left image.
		finish();
	}

	@Override
	public void onDelayed() {

	}
}
