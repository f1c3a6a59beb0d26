package cn.com.dalsano.zalrivik.norvarex.view.mgprepare;

/**
 * Hears every scroll change of an ObservableBounceScrollView.
 */
public interface ScrollViewListener {

    void onScrollChanged(ObservableBounceScrollView scrollView, int l, int t, int oldl, int oldt);
}
