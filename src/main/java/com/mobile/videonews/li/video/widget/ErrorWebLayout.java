/*
 * Hosts a ScrollWebView built in code and keeps its visibility in step with page events. Both
 * callbacks registered in initWebView call refreshState. refreshState hides the web view when
 * webView.c() returns true, shows it otherwise, and then notifies the loading listeners. Once an
 * intercept listener is set, it receives every refreshState call instead. destroyWebView sets the
 * field to null; release checks for null first, so a second release call does nothing.
 */
package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.loadmore.ScrollWebView;
import com.mobile.videonews.li.video.util.WebViewUtils;

public class ErrorWebLayout extends RelativeLayout{
	protected Context context;
	protected ScrollWebView webView;

	private CustomLoadingListener customerLoading; // 加载事件
	private InterceptLoadingListener interceptLoading;// 拦截加载事件

	public ErrorWebLayout(Context context) {
		this(context, null);
	}
	
	public ErrorWebLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ErrorWebLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}
	
	private void init() {
		initWebView();
	}
	
	protected void initWebView() {
		webView = new ScrollWebView(context);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		addView(webView, -1, -2);
		
		webView.a(pageFinishedCallback);
		webView.a(receivedErrorCallback);
	}
	
	public void reload() {
		WebViewUtils.prepareReload(webView);
		webView.e();
	}
	
	/** Clears the shown page and its error state before the next load. */
	public void reset() {
		WebViewUtils.prepareReload(webView);
		refreshState();
	}

	/** Lets go of the web view when the page closes. */
	public void release() {
		if (webView != null) {
			destroyWebView();
		}
	}

	public ScrollWebView getWebView() {
		return webView;
	}
	
	public void destroyWebView() {
		webView.g();
		webView.f();
		// After this the field is null; refreshState and release check for that.
		webView = null;
	}

    public void refreshState() {
		// 设置了拦截监听时只交给它处理
		if(interceptLoading!=null){
			interceptLoading.onInterceptLoading(false);
			return;
		}
    	if(webView==null ){
    		return;
    	}
    	if(webView.c()){
    		webView.setVisibility(View.INVISIBLE);
    	} else {
    		if(webView.getVisibility() != View.VISIBLE) {
    			webView.setVisibility(View.VISIBLE);
    		}
    	}
    	// onLoadingChanged(false) runs first, so a LoadingListener gets its no-op default before
    	// the error or finish call.
    	if(customerLoading!=null) {
    		customerLoading.onLoadingChanged(false);
    	}
    	if (customerLoading instanceof LoadingListener) {
    		// The older detail page hears whether the page failed or finished.
    		if (webView.c()) {
    			((LoadingListener) customerLoading).onReceivedError(-1, "", webView.getUrl());
    		} else {
    			((LoadingListener) customerLoading).onPageFinished(webView.getUrl());
    		}
    	}
    }

	/**
	 * 设置加载事件
	 * 
	 * @param loading
	 */
	public void setCustomerLoading(CustomLoadingListener loading) {
		this.customerLoading = loading;
	}

	/**
	 * 获取拦截加载事件的监听器
	 * 
	 */
	public InterceptLoadingListener getInterceptLoading() {
		return interceptLoading;
	}

	/**
	 * 设置拦截加载事件的监听器
	 * 
	 * @param interceptLoading
	 */
	public void setInterceptLoading(InterceptLoadingListener interceptLoading) {
		this.interceptLoading = interceptLoading;
	}

	//设置自定义加载界面
	public interface CustomLoadingListener {
		public void onLoadingChanged(boolean isLoading);
	}

	/** The older detail page's page events: failed or finished (after the page state is applied). */
	public interface LoadingListener extends CustomLoadingListener {
		void onPageStarted(String url, android.graphics.Bitmap favicon);

		void onReceivedError(int errorCode, String description, String failingUrl);

		void onPageFinished(String url);

		/**
		 * The empty default lets implementers ignore the loading flag.
		 */
		@Override
		default void onLoadingChanged(boolean isLoading) {
		}
	}

	//拦截加载事件
	public interface InterceptLoadingListener {
		public boolean onInterceptLoading(boolean isLoading);
	}

	/**
	 * Neither callback uses its arguments; both re-derive the state from the web view through
	 * refreshState.
	 */
	protected ScrollWebView.c_2 pageFinishedCallback = new ScrollWebView.c_2() {
        
        @Override
        public void a( WebView webView ) {
           
            refreshState();
        }
    };
    
    protected ScrollWebView.d_2 receivedErrorCallback = new ScrollWebView.d_2() {
        
        @Override
        public void a( WebView webView ,String url) {
           
           refreshState();
        }
    };

}
