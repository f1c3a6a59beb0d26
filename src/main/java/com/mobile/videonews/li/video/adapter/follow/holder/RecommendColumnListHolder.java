/*
 * Base holder for a horizontally scrolling inner list. The constructor lets the subclass build its
 * views and adapter, then attaches the layout manager, edge spacing, adapter and scroll listener,
 * and finally lets the subclass set up refresh. leftSpace and rightSpace are read by the spacing
 * decoration whenever the list lays out.
 */
package com.mobile.videonews.li.video.adapter.follow.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sdk.adapter.base.BaseHorRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.widget.RecyclerLayoutManager;
import com.mobile.videonews.li.video.widget.RecyclerHoriaontalView;

public abstract class RecommendColumnListHolder extends BaseHorRecyclerHolder {

	public RecyclerHoriaontalView recyclerView;

	public int leftSpace = ScreenUtils.dpToPx(4);

	public int rightSpace = 0;

	public RecommendColumnListHolder(Context context, View itemView) {
		super(context, itemView);
		// Subclasses must assign recyclerView and the inherited adapter in initViews, since the
		// next lines use both; this runs before any subclass constructor body or field
		// initializer.
		initViews();
		layoutManager = new RecyclerLayoutManager(this.context, 1, 0, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpaceItemDecoration());
		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Every scroll state change is forwarded to onScrollIdle, not only the idle state.
				onScrollIdle(recyclerView, newState);
			}
		});
		initRefresh();
	}
	
	public abstract void initViews();

	public abstract void initRefresh();
	
	public void setLeftSpace(int leftSpace) {
		this.leftSpace = leftSpace;
	}

	public void setRightSpace(int rightSpace) {
		this.rightSpace = rightSpace;
	}

	// Only the first and last items get outer spacing; the last falls back to leftSpace when no right space is set.
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			// RecyclerView clears outRect before this call, so middle items get no spacing. With
			// leftSpace 4dp and rightSpace 0, a three-item list gets 4dp left of item 0 and 4dp
			// right of item 2; a single item takes only the first branch.
			if (position == 0) {
				outRect.left = leftSpace;
				outRect.right = 0;
			} else if (position == adapter.getItemCount() - 1) {
				if (rightSpace == 0) {
					outRect.right = leftSpace;
				} else {
					outRect.right = rightSpace;
				}
			} else {
				outRect.right = 0;
			}
		}
	}
}
