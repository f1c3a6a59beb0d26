/*
 * Keeps one view pinned at the top while content scrolls past it. After pending work on the UI
 * thread, init moves the first child of the second child into a new FrameLayout overlay attached
 * to the first child, leaving the second child as a placeholder with the moved view's original
 * size. updateHover, fed scroll offsets by ObservableScrollView, then pins the placeholder at the
 * scroll position or returns it to its saved top, resizing the overlay to match. setTopView lays
 * out the placeholder's current first child at a fixed height.
 */
package com.mobile.videonews.li.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyHoveringScrollView extends FrameLayout {
	
	View hoverView;
	
	ViewGroup hoverContainer,hoverParent;
	
	int hoverTop;
	
	public MyHoveringScrollView(Context context) {
		this(context, null);
	}
	
	public MyHoveringScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyHoveringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyHoveringScrollView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init() {
		// Posted so the children from inflation are attached before they are looked up; the layout
		// needs a FrameLayout first child and a ViewGroup second child whose first child has
		// LinearLayout.LayoutParams.
		post(new Runnable() {
			
			@Override
			public void run() {
				hoverContainer = new FrameLayout(MyHoveringScrollView.this.getContext());
				hoverContainer.setClickable(false);
				
				// only the first two children are used
				View content = getChildAt(0);
				// Its top is saved as the spot updateHover moves the placeholder back to when the
				// scroll is above it.
				hoverParent = (ViewGroup) getChildAt(1);
		        // remember its position
				hoverTop = hoverParent.getTop();
				
				
				// move hoverable to overlayview (container)-->
				hoverView = hoverParent.getChildAt(0);
				hoverParent.removeView(hoverView);
				hoverContainer.addView(hoverView);  

				// make holder (parent) the same size as hover(able)-->
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hoverView.getLayoutParams();
			    // The placeholder takes over the moved view's original size so the space it used
			    // stays reserved in the content.
			    LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(params.width, params.height);

			    hoverParent.setLayoutParams(newParams);
			    // The same params object stays on the moved view, so inside the overlay it now
			    // fills the width and wraps its height.
			    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			    // and set hoverable to overlay -->
			    hoverView = hoverContainer.getChildAt(0);
			    hoverContainer.setLayoutParams(new FrameLayout.LayoutParams(newParams.width, newParams.height));
			    // add container to holder
			    ((FrameLayout) content).addView(hoverContainer);

			}
		});
	}
	
	public void setTopView(final int offset) {

		// Posted after init's own posted setup, so hoverParent exists; the child is measured at
		// most its declared width and exactly offset high, then laid out at the origin.
		post(new Runnable() {
			
			@Override
			public void run() {
				View rel_container = hoverParent.getChildAt(0);
				rel_container.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(rel_container.getLayoutParams().width), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(offset, MeasureSpec.EXACTLY));
				rel_container.layout(0, 0, MeasureSpec.getSize(rel_container.getLayoutParams().width), offset);
				
			}
		});

	}
	
	// called from onScrollChanged of the scrollview to update the hover view
	private void updateHover(final int top) {
		post(new Runnable() {
			
			@Override
			public void run() {
				// Example: placeholder top 200 and scroll 250 pin it at y 250 and make the overlay
				// 250 plus the hover view's height; at scroll 100 it returns to y 200 and the
				// overlay becomes 200 plus that height.
				if (hoverParent.getTop() <= top) {
					hoverParent.setY(top);
					hoverContainer.getLayoutParams().height = top +  hoverView.getHeight();
				} else {
					hoverParent.setY(hoverTop);
					hoverContainer.getLayoutParams().height = hoverParent.getTop() +  hoverView.getHeight();
				}
				hoverContainer.requestLayout();
			}
		});


	}
	
	/**
	 * ScrollView that passes each new vertical scroll offset to its owner; it can only be built in
	 * code, with the owner given.
	 */
	static class ObservableScrollView extends ScrollView {
		
		private MyHoveringScrollView owner;
		
		public ObservableScrollView(Context context, MyHoveringScrollView o) {
			super(context);
			owner = o;
		}

	    @Override
	    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	    	super.onScrollChanged(l, t, oldl, oldt);  
	    	owner.updateHover(t);
	    }
	}

}
