/*
 * Lets the user pick a place and returns it to the caller. It first obtains a location, either
 * from the intent or by starting LocationHelper once the permission is granted, and then lists
 * nearby places and keyword results from PoiSearchHelper in a paged pull-to-refresh list. Every
 * request sets isNewSearch first, and onPoiResult reads it to decide whether to replace the list
 * or append to it. A first-page result fixes pageIndex and shownKeyword, which later load-more
 * calls depend on. Location and POI callbacks switch to the UI thread before touching views.
 * Picking a row sets the result with LOCATION_RESULT_CODE and a "data" extra, then stops location,
 * cancels searches and finishes.
 */
package com.mobile.videonews.li.video.act.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder.ItemEventListener;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.search.LocationSearchAdapter;
import com.mobile.videonews.li.video.bean.LocationSearchBean;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.LocationHelper;
import com.mobile.videonews.li.video.util.LocationHelper.LocationCallback;
import com.mobile.videonews.li.video.util.LocationHelper.LocationInfo2;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.PoiSearchHelper;
import com.mobile.videonews.li.video.util.PoiSearchHelper.PoiResultCallback;
import com.mobile.videonews.li.video.util.PoiSearchHelper.ReverseGeocodeCallback;
import com.mobile.videonews.li.video.widget.CommonDialog.CommonDialogClickListener;

import java.util.List;

/**
 * 地理位置搜索页
 *
 */
public class LocationSearchAty extends BaseDelayAty implements View.OnClickListener, ItemEventListener, PoiResultCallback,
        LocationCallback {

	/**
	 * The result code passed to setResult together with the chosen LocationSearchBean under the
	 * "data" extra.
	 */
	public static final int LOCATION_RESULT_CODE = 10086;
	private RecyclerView recyclerView;
	private LocationSearchAdapter adapter;
	private PtrClassicFrameLayout ptrFrame;
	private LinearLayoutManager layoutManager;
	private RecyclerAdapterWithHF wrapperAdapter;
	private EditText searchEdit;
	private TextView cancelButton;
	private ImageView clearButton;
	/**
	 * The next page to request. A first page asks for page 0 and sets this to 1, and each
	 * non-empty appended page adds 1. For example, page 1 returning results moves it to 2, so the
	 * next load-more asks for page 2.
	 */
	private int pageIndex;
	/**
	 * True for first-page and nearby requests, false for load-more; onPoiResult reads it to choose
	 * between replacing and appending.
	 */
	private boolean isNewSearch;
	/** Keyword of the first page currently shown; load-more runs only for this keyword. */
	private String shownKeyword = "";
	private LinearLayout listContainer;
	private RelativeLayout topTipLayout;
	private TextView topTipText;
	/**
	 * Comes from the intent or from the location callback. While it is null, no search is made and
	 * typing triggers nothing.
	 */
	private LocationInfo2 locationInfo;

	/**
	 * 界面跳转前Intent相关，变量保存
	 */
	@Override
	public void handleIntent(Intent data) {

		// A null extra leaves this null, which makes initListener start locating instead.
		locationInfo = (LocationInfo2) data.getSerializableExtra("LocationBean");

	}

	@Override
	public void initView() {
		clearButton = (ImageView) findViewById(R.id.iv_edit_content_clear);
		searchEdit = (EditText) findViewById(R.id.et_edit_search);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.recyclerView_classify_list_frame);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView_classify_list_content);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		topTipLayout = (RelativeLayout) findViewById(R.id.rv_top_tip);
		topTipText = (TextView) findViewById(R.id.tv_top_tip);
		listContainer = (LinearLayout) findViewById(R.id.lv_con1);
	}

	/**
	 * 监听器设置
	 */
	@Override
	public void initListener() {

		ViewUtils.setTopMarginWithStatusBar(listContainer, 0.0F);
		SwipeBackHelper.getCurrentPage(this).c(false);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new LocationSearchAdapter(this);
		// The list starts with a single type-0 row before any result arrives; tapping a type-0 row
		// returns it with an empty push address.
		LocationSearchBean firstItem = new LocationSearchBean();
		firstItem.setBeanType(0);
		adapter.addItem(firstItem);
		// The RecyclerView shows the header/footer wrapper, while onItemEvent reads rows from the
		// inner adapter.
		wrapperAdapter = new RecyclerAdapterWithHF(adapter);
		recyclerView.setAdapter(wrapperAdapter);
		ptrFrame.setPtrHandler(refreshHandler);
		ptrFrame.setLoadMoreEnable(true);
		ptrFrame.setOnLoadMoreListener(loadMoreHandler);
		ptrFrame.b(true);
		adapter.setItemClickListener(this);
		ItemAnimator animator = recyclerView.getItemAnimator();
		// Turns off the change animation, so rows refreshed by notifyDataChanged do not
		// cross-fade.
		animator.setChangeDuration(0);
		cancelButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		clearButton.setOnClickListener(this);
		// Only a missing location triggers locating here. Without the permission the request is
		// made instead, and the grant answer arrives in onRequestPermissionsResult.
		if (locationInfo == null) {
			if (PermissionUtils2.hasLocationPermission(this)) {
				// 开启定位服务，等待回调
				LocationHelper.getInstance().start(this);
			} else {
				PermissionUtils2.requestLocationPermission(this);
			}
		}
	}

	/** 下拉刷新监听 */
	private PtrDefaultHandler refreshHandler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			searchFirstPage();
		}
	};

	/** 加载更多监听 */
	private OnLoadMoreListener loadMoreHandler = new OnLoadMoreListener() {
		@Override
		public void loadMore() {
			loadNextPage();
		}
	};

	/*** 第一页数据请求 */
	public void searchFirstPage() {
		// A pull-to-refresh with no location yet sends no request.
		if (locationInfo == null) {
			ptrFrame.g();
			return;
		} else {
			isNewSearch = true;
			// Always asks for page 0 with the current text, which may be empty; an empty keyword
			// brings back the nearby list.
			PoiSearchHelper.getInstance().search(searchEdit.getText().toString(), 0, locationInfo, this);
		}
	}

	/*** 加载更多 */
	public void loadNextPage() {
		// Load-more runs only for the keyword whose first page is on screen. For example, with
		// "cafe" shown and "caf" in the field, no request is sent and the text watcher's own
		// first-page search takes over.
		if (locationInfo == null || !TextUtils.equals(searchEdit.getText().toString(), shownKeyword)) {
			ptrFrame.c(true);
		} else {
			isNewSearch = false;
			PoiSearchHelper.getInstance().search(searchEdit.getText().toString(), pageIndex, locationInfo, this);
		}
	}

	@Override
	public void startWork() {
		// nothing to do
	}

	@Override
	public void stopWork() {
		// nothing to do
	}

	/*** 权限返回 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 is handled here; any other code just goes to the superclass.
		if (requestCode == 1) {
			// Any denied entry stops the loop and shows the dialog. Location starts only if
			// grantResults is not empty and nothing was denied.
			boolean hasGranted = grantResults.length > 0;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					hasGranted = true;
				} else {
					hasGranted = false;
					// The tip is hidden and the dialog is shown through runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							topTipLayout.setVisibility(View.GONE);
							showPermissionDialog();
						}
					});
					break;
				}
			}
			if (hasGranted) {
				LocationHelper.getInstance().start(this);
			}
		}
	}

	/** 启动位置服务提示框 */
	protected void showPermissionDialog() {
		// Button 0 closes the screen; any other button leaves it open.
		CommonUtils.showLocationDialog(this, R.string.location_search_tip, R.string.start_location_service_desc,
				new CommonDialogClickListener() {
					@Override
					public void onButtonClick(View view, int index) {
						if (index == 0){
							finish();
						}
					}
				});
	}

	@Override
	public void resumeWork() {
		ScreenUtils.setStatusBarTheme(this, true, true);
		// Each resume with no location yet and the permission held starts locating again.
		if (locationInfo == null) {
			if (PermissionUtils2.hasLocationPermission(this)) {
				// 开启定位服务，等待回调
				LocationHelper.getInstance().start(this);
			}
		}
	}

	@Override
	public void pauseWork() {
		// nothing to do
	}

	@Override
	public void destroyWork() {
		// nothing to do
	}

	@Override
	public void restartWork() {
		// nothing to do
	}

	@Override
	public void onDelayed() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_location_search;
	}

	protected boolean shouldShowFooter() {
		return false;
	}

	public void initExtra() {
		// nothing to do
	}

	/** 返回按钮 */
	@Override
	public void handleBack() {
		// Stops locating and cancels all pending POI searches before finishing.
		LocationHelper.getInstance().stopLocation();
		PoiSearchHelper.getInstance().cancelAll();
		finish();
	}

	/** The place list is vertical, so the horizontal-list start callback has nothing to do here. */
	@Override
	public void onReachStart() {
	}

	/** 列表item点击 */
	@Override
	public void onItemEvent(int eventCode, final int position, int subPosition, View sender) {
		// A type-0 row returns immediately with an empty push address. Any other row is
		// reverse-geocoded first, with longitude passed before latitude, and returns with the
		// resolved address.
		final LocationSearchBean item = (LocationSearchBean) adapter.getItem(position);
		if (item.getBeanType() == 0) {
			Intent intent = new Intent();
			item.setPushAddr("");
			intent.putExtra("data", item);
			setResult(LOCATION_RESULT_CODE, intent);
			handleBack();
		} else {
			PoiSearchHelper.getInstance().reverseGeocode(item.getLongitude(), item.getLatitude(), new ReverseGeocodeCallback() {
				@Override
				public void onResult(String address) {
					Intent intent = new Intent();
					item.setPushAddr(address);
					intent.putExtra("data", item);
					setResult(LOCATION_RESULT_CODE, intent);
					handleBack();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit_content_clear:
			// Clearing fires the text watcher, which hides this button and starts a first-page
			// search for empty text once a location is known.
			if (searchEdit.getText().toString().length() != 0) {
				searchEdit.setText("");
			}
			break;
		case R.id.tv_cancel:
			handleBack();
			break;
		default:
			break;
		}
	}

	/** 搜索框文字监听 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Logger.e(className, "beforeTextChanged :" + s.toString());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Logger.e(className, "onTextChanged :" + s.toString());
			// Until a location exists, typing neither shows the clear button nor searches. After
			// that, every change starts a new first-page search.
			if (locationInfo == null) {
				return;
			} else {
				if (s.toString().length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
				searchFirstPage();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.e(className, "afterTextChanged :" + s.toString());
		}
	}

	/** 定位成功回调 */
	@Override
	public void onLocationReceived(final LocationInfo2 locationBean) {
		// The fix is stored and a nearby search started on the UI thread, flagged as a new search
		// so the list is rebuilt.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				locationInfo = locationBean;
				topTipLayout.setVisibility(View.GONE);
				isNewSearch = true;
				PoiSearchHelper.getInstance().searchNearby(locationBean, LocationSearchAty.this);
			}
		});
	}

	/** 定位失败回调 */
	@Override
	public void onLocationFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				topTipLayout.setVisibility(View.GONE);
				showToastRes(R.string.start_location_service_desc_error);
			}
		});
	}

	/** 搜索周边返回 */
	@Override
	public void onPoiResult(final String keyword, final List<PoiInfo> locationList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!ptrFrame.r()) {
					ptrFrame.setLoadMoreEnable(true);
				}
				// A first-page result resets paging and the list. A null keyword is stored as "",
				// so it matches an empty field in loadNextPage.
				if (isNewSearch) { // 新的搜素 覆盖原有数据
					ptrFrame.g();
					pageIndex = 1;
					shownKeyword = TextUtils.isEmpty(keyword) ? "" : keyword;
					adapter.clearItems();
					// An empty keyword rebuilds the fixed rows first: a type-0 row, then a type-1
					// row carrying the current location's address and coordinates. POI results
					// follow them as type-2 rows.
					if (TextUtils.isEmpty(keyword)) {
						ptrFrame.c(false);
						LocationSearchBean firstItem = new LocationSearchBean();
						firstItem.setBeanType(0);
						adapter.addItem(firstItem);
						LocationSearchBean item = new LocationSearchBean();
						item.setBeanType(1);
						item.setName(locationInfo.address);
						item.setAddr(locationInfo.address);
						item.setLatitude(locationInfo.latitude);
						item.setLongitude(locationInfo.longitude);
						adapter.addItem(item);
					}

					// POIs without coordinates are skipped, and the list scrolls back to the top.
					if (locationList != null && locationList.size() > 0) {
						ptrFrame.setVisibility(View.VISIBLE);
						topTipLayout.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(keyword)) {
							ptrFrame.c(true);
						}
						for (PoiInfo locationBean : locationList) {
							if (locationBean.location != null) {
								LocationSearchBean item = new LocationSearchBean();
								item.setName(TextUtils.isEmpty(locationBean.name) ? "" : locationBean.name);
								item.setAddr(TextUtils.isEmpty(locationBean.address) ? "" : locationBean.address);
								item.setBeanType(2);
								item.setLatitude(locationBean.location.latitude);
								item.setLongitude(locationBean.location.longitude);
								adapter.addItem(item);
							}
						}
						adapter.notifyDataChanged();
						recyclerView.scrollToPosition(0);
					} else {
						// With no results, a keyword search hides the list and shows the tip. An
						// empty keyword keeps the two fixed rows.
						adapter.notifyDataChanged();
						if (!TextUtils.isEmpty(keyword)) {
							ptrFrame.setVisibility(View.INVISIBLE);
							topTipLayout.setVisibility(View.VISIBLE);
							topTipText.setVisibility(View.VISIBLE);
						}
					}
				} else { // 加载更多
					// Load-more path: a non-empty page is appended and pageIndex advances, while
					// an empty page leaves the list and pageIndex unchanged.
					topTipLayout.setVisibility(View.GONE);
					if (locationList != null && locationList.size() > 0) {
						pageIndex++;
						ptrFrame.c(true);
						for (PoiInfo locationBean : locationList) {
							if (locationBean.location != null) {
								LocationSearchBean item = new LocationSearchBean();
								item.setName(TextUtils.isEmpty(locationBean.name) ? "" : locationBean.name);
								item.setAddr(TextUtils.isEmpty(locationBean.address) ? "" : locationBean.address);
								item.setBeanType(2);
								item.setLatitude(locationBean.location.latitude);
								item.setLongitude(locationBean.location.longitude);
								adapter.addItem(item);
							}
						}
						adapter.notifyDataChanged();
					} else {
						ptrFrame.c(false);
					}
				}
			}
		});
	}
}
