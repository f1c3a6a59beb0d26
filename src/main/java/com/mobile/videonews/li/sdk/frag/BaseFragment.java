package com.mobile.videonews.li.sdk.frag;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mobile.videonews.li.sdk.app.BaseApplication;

/**
 * fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {


    protected final String tag = getClass().getSimpleName();

    protected View rootView;

    public abstract int getLayoutId();

    /*
     * Set-up hooks, called in this order once the view exists: parseArguments, findViews,
     * initViews, initPresenters, initListeners, initData. Pages override the ones they use.
     */
    protected void parseArguments() {
    }

    protected void findViews() {
    }

    public void initViews() {
    }

    protected void initPresenters() {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    /** Hook for the first load of the page's data (see BaseViewPagerFragment.onFirstVisible). */
    protected void loadData() {
    }

    /** Hook: the fragment became visible to the user (pair of onFragmentHide). */
    public void onFragmentShow() {
    }

    /**
     * Asked by the host when back is pressed; true means the fragment consumed it.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public abstract void lazyLoad();

    // fragment 对用户不可见时调用
    public abstract void onFragmentHide();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so rootView is set and findView works. Views come first,
        // then listeners, then data.
        parseArguments();
        findViews();
        initViews();
        initPresenters();
        initListeners();
        initData();
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // rootView is only set once onCreateView has run. Calling this earlier dereferences null.
        return (T) rootView.findViewById(id);
    }

    protected void showToast(String msg) {
        // Null or empty messages are ignored rather than shown as blank toasts.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used, so the toast does not depend on this fragment still
        // being attached.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int resId) {
        showToast(BaseApplication.getInstance().getResources().getString(resId));
    }
}
