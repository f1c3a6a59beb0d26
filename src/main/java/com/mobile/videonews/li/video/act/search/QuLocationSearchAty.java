/*
 * Runs a place-picker screen that takes an optional starting location and a display flag from the
 * intent. Without a location it checks permission and starts LocationHelper; the callback stores
 * the fix and runs a nearby search. Each text edit or pull-down reruns a page-0 search. Without a
 * location, the list holds only the typed text. POI results arrive in onPoiResult, where the
 * shared refreshing flag decides whether to replace the list or append a page, with pageIndex
 * tracking the next page. A picked entry is set as the result, then handleBack stops locating,
 * cancels searches and finishes.
 */
package com.mobile.videonews.li.video.act.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.b_2;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.jude.swipbackhelper.c_2;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.base.BaseDelayAty;
import com.mobile.videonews.li.video.adapter.search.QuPaiSerchLocaAdapter;
import com.mobile.videonews.li.video.bean.LocationSearchBean;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.LocationHelper;
import com.mobile.videonews.li.video.util.PermissionUtils2;
import com.mobile.videonews.li.video.util.PoiSearchHelper;
import com.mobile.videonews.li.video.widget.CommonDialog;

import java.util.List;

public class QuLocationSearchAty extends BaseDelayAty implements View.OnClickListener,BaseRecyclerHolder.ItemEventListener,
        PoiSearchHelper.PoiResultCallback,LocationHelper.LocationCallback{

    /**
     * Result code sent back with the picked LocationSearchBean under the "data" extra.
     */
    public static final int RESULT_LOCATION_PICKED = 10086;
    /**
     * Result code set on cancel, unless showText holds exactly "showTextEdit".
     */
    public static final int RESULT_CANCELLED = 11;

    private EditText searchInput;
    private TextView cancelButton;
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private QuPaiSerchLocaAdapter adapter;
    private RecyclerAdapterWithHF headerAdapter;
    private RelativeLayout topTipLayout;
    private TextView topTipView;

    /**
     * Centre for every POI search. It is null until it comes from the intent or from
     * onLocationReceived, and while null refreshSearch and loadMoreSearch fall back to
     * typed-text-only mode.
     */
    private LocationHelper.LocationInfo2 locationBean;

    /**
     * Page requested by the next load-more. It is set to 1 by each refresh result and raised by
     * one after each non-empty appended page, so a refresh covers page 0 and the first load-more
     * asks for page 1.
     */
    private int pageIndex;
    /**
     * Set just before each request and read by onPoiResult: true replaces the list, false appends
     * to it. A newer request overwrites it, so a late result is handled in the mode of the latest
     * request.
     */
    private boolean refreshing;
    /**
     * Filled from the "showTextEdit" intent extra and compared with that same literal in onClick.
     */
    public String showText = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate, because requestWindowFeature
        // must be called before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qupai_local_search;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Either extra may be missing; a null locationBean makes initListener start the location
        // path.
        locationBean = (LocationHelper.LocationInfo2) intent.getSerializableExtra("LocationBean");
        showText = intent.getStringExtra("showTextEdit");
    }

    @Override
    public void initView() {
        searchInput = (EditText) findViewById(R.id.et_edit_search);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.recyclerView_classify_list_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_classify_list_content);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        topTipLayout = (RelativeLayout) findViewById(R.id.rv_top_tip);
        topTipView = (TextView) findViewById(R.id.tv_top_tip);
    }

    @Override
    public void startWork() {

    }

    @Override
    public void initListener() {
        c_2.b(this).c(false);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QuPaiSerchLocaAdapter(this);
        // The RecyclerView holds the header/footer wrapper, while items are added to and read from
        // the inner adapter.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(headerAdapter);

        ptrFrame.setPtrHandler(refreshListener);
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.setOnLoadMoreListener(loadMoreListener);
        ptrFrame.b(true);
        ptrFrame.setWhiteTheme(true);

        adapter.setItemClickListener(this);
        // Removes the change animation, so rows rebuilt on every keystroke redraw without a
        // crossfade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        cancelButton.setOnClickListener(this);
        // Every edit, including clearing the field, starts a new page-0 search through
        // onTextChanged.
        searchInput.addTextChangedListener(new SearchTextWatcher());

        // Locating starts only when no location was passed in. Without permission it is requested,
        // and the answer arrives in onRequestPermissionsResult.
        if(locationBean==null){
            if (PermissionUtils2.hasLocationPermission(this)) {
                LocationHelper.getInstance().start(this);
            } else {
                PermissionUtils2.requestLocationPermission(this);
            }
        }
    }

    @Override
    public void onDelayed() {

    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            com.mobile.videonews.li.sdk.log.LogUtils.e(className,"beforeTextChanged :" + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            com.mobile.videonews.li.sdk.log.LogUtils.e(className,"onTextChanged :" + s.toString());
            // Only this callback searches; the other two only log.
            refreshSearch();
        }

        @Override
        public void afterTextChanged(Editable s) {
            com.mobile.videonews.li.sdk.log.LogUtils.e(className,"afterTextChanged :" + s.toString());
        }
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * With a location, starts a page-0 POI search for the current text, which onPoiResult treats
     * as a refresh. Without one, the list is rebuilt locally: typing "cafe" gives a single type-1
     * entry with "cafe" as both name and address, and empty text leaves the list empty.
     */
    public void refreshSearch(){
        if(locationBean!=null){
            refreshing = true;
            PoiSearchHelper.getInstance().search(searchInput.getText().toString(),0,locationBean,this);
        }else{
            adapter.clearItems();
            if(!TextUtils.isEmpty(searchInput.getText().toString())){
                LocationSearchBean locationSearchBean = new LocationSearchBean();
                locationSearchBean.setBeanType(1);
                locationSearchBean.setName(searchInput.getText().toString());
                locationSearchBean.setAddr(searchInput.getText().toString());
                adapter.addItem(locationSearchBean);
            }
            adapter.notifyDataChanged();
            ptrFrame.g();
        }
    }

    /**
     * Without a location there are no further pages. With one, it requests page pageIndex with
     * refreshing false, so onPoiResult appends the result.
     */
    public void loadMoreSearch(){
        if(locationBean==null){
            ptrFrame.c(true);
        }else {
            refreshing = false;
            PoiSearchHelper.getInstance().search(searchInput.getText().toString(), pageIndex, locationBean, this);
        }
    }

    /**
     * Pull-down runs the same refresh as a text change.
     */
    private b_2 refreshListener = new b_2() {
        @Override
        public void a(PtrFrameLayout frame) {
            refreshSearch();
        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void loadMore() {
            loadMoreSearch();
        }
    };

    @Override
    public void destroyWork() {

    }

    @Override
    public void restartWork() {

    }

    @Override
    public void resumeWork() {
        // Locating is retried on every resume while no location is known, so a permission granted
        // outside this screen takes effect on return.
        ScreenUtils.setStatusBarTheme(this, true, true);
        if(locationBean==null) {
            if (PermissionUtils2.hasLocationPermission(this)) {
                LocationHelper.getInstance().start(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Every entry must be granted, and an empty grantResults
        // array starts nothing.
        if (requestCode == 1) {
            if (grantResults.length == 0) {
                return;
            }
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // The location result comes back through onLocationReceived or onLocationFailed.
                LocationHelper.getInstance().start(this);
            }else{
                // On denial, the tip bar is hidden and a dialog explaining location access is
                // shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        topTipLayout.setVisibility(View.GONE);
                        showLocationTip();
                    }
                });
            }
        }
    }

    @Override
    public void pauseWork() {

    }

    @Override
    public void stopWork() {
        // nothing to do, as in LocationSearchAty
    }

    @Override
    public void handleBack() {
        // Every exit path ends here, so location updates and pending POI requests are stopped
        // first. Callers set the result before calling it.
        LocationHelper.getInstance().stopLocation();
        PoiSearchHelper.getInstance().cancelAll();
        finish();
    }

    @Override
    public void onItemEvent(int act, final int item, int obj, View view) {
        // Picking a POI entry reverse-geocodes its coordinates first. The address is stored as
        // pushAddr, and the result is delivered only once the callback fires. A typed-text entry
        // has no coordinates and is delivered directly.
        final LocationSearchBean bean = (LocationSearchBean) adapter.getItem(item);
        // Type 1 is the typed-text entry, which has no coordinates to look up.
        if (bean.getBeanType() == 1) {
            Intent intent = new Intent();
            intent.putExtra("data", bean);
            setResult(RESULT_LOCATION_PICKED, intent);
            handleBack();
            return;
        }
        PoiSearchHelper.getInstance().reverseGeocode(bean.getLongitude(), bean.getLatitude(), new PoiSearchHelper.ReverseGeocodeCallback() {
            @Override
            public void onResult(final String address) {
                Intent intent = new Intent();
                // The captured bean is the same object put into the intent, so the returned entry
                // carries the address as pushAddr.
                bean.setPushAddr(address);
                intent.putExtra("data", bean);
                setResult(RESULT_LOCATION_PICKED, intent);
                handleBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // When showText is exactly "showTextEdit", no result code is set here before
                // finishing.
                if (TextUtils.isEmpty(showText) || !showText.equals("showTextEdit")) {
                    setResult(RESULT_CANCELLED);
                }
                handleBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationReceived(final LocationHelper.LocationInfo2 location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                locationBean = location;
                topTipLayout.setVisibility(View.GONE);
                refreshing = true;
                PoiSearchHelper.getInstance().searchNearby(location, QuLocationSearchAty.this);
            }
        });
    }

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

    /**
     * Shows the location explanation dialog; the button click does nothing here.
     */
    protected void showLocationTip() {
        CommonUtils.showLocationDialog(this, R.string.location_search_tip,R.string.start_location_service_desc_qupai, new CommonDialog.CommonDialogClickListener() {
            @Override
            public void onButtonClick(View view, int position) {
            }
        });
    }

    @Override
    public void onPoiResult(final String city, final List<PoiInfo> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!ptrFrame.r()){
                    ptrFrame.setLoadMoreEnable(true);
                }
                if(refreshing){
                    ptrFrame.g();
                    pageIndex = 1;
                    adapter.clearItems();
                    if(TextUtils.isEmpty(city)){
                        ptrFrame.c(false);
                    }

                    // The typed text stays first so it can still be picked when the search finds
                    // nothing.
                    if(!TextUtils.isEmpty(searchInput.getText().toString())){
                        LocationSearchBean locationSearchBean = new LocationSearchBean();
                        locationSearchBean.setBeanType(1);
                        locationSearchBean.setName(searchInput.getText().toString());
                        locationSearchBean.setAddr(searchInput.getText().toString());
                        adapter.addItem(locationSearchBean);
                    }

                    if(result != null && result.size() > 0){
                        ptrFrame.setVisibility(View.VISIBLE);
                        topTipLayout.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(city)){
                            ptrFrame.c(true);
                        }
                        for(PoiInfo poi: result){
                            // POIs without coordinates are skipped because picking one
                            // reverse-geocodes its latitude and longitude. A null or empty name or
                            // address is stored as "".
                            if(poi.location!=null){
                                LocationSearchBean locationSearchBean = new LocationSearchBean();
                                locationSearchBean.setName(TextUtils.isEmpty(poi.name)?"":poi.name);
                                locationSearchBean.setAddr(TextUtils.isEmpty(poi.address)?"":poi.address);
                                locationSearchBean.setBeanType(2);
                                locationSearchBean.setLatitude(poi.location.latitude);
                                locationSearchBean.setLongitude(poi.location.longitude);
                                adapter.addItem(locationSearchBean);
                            }
                        }
                        adapter.notifyDataChanged();
                        // After a refresh the list jumps back to its first row.
                        recyclerView.scrollToPosition(0);
                    }else{
                        adapter.notifyDataChanged();
                        if(TextUtils.isEmpty(city)){

                        }
                    }
                }else{
                    topTipLayout.setVisibility(View.GONE);
                    if(result != null && result.size() > 0){
                        // The page counter only advances when the page brought results, so an
                        // empty page is asked for again on the next load-more.
                        pageIndex++;
                        ptrFrame.c(true);
                        for(PoiInfo poi: result){
                            if(poi.location!=null){
                                LocationSearchBean locationSearchBean = new LocationSearchBean();
                                locationSearchBean.setName(TextUtils.isEmpty(poi.name)?"":poi.name);
                                locationSearchBean.setAddr(TextUtils.isEmpty(poi.address)?"":poi.address);
                                locationSearchBean.setBeanType(2);
                                locationSearchBean.setLatitude(poi.location.latitude);
                                locationSearchBean.setLongitude(poi.location.longitude);
                                adapter.addItem(locationSearchBean);
                            }
                        }
                        adapter.notifyDataChanged();
                    }else{
                        ptrFrame.c(false);
                    }
                }
            }
        });
        // Sets the footer text of the refresh frame on every result callback.
        ptrFrame.setFootViewText("\u2014\u2014  \u6ca1\u6709\u66f4\u591a\u5730\u70b9  \u2014\u2014");
    }

    @Override
    public void onReachStart() {

    }
}
