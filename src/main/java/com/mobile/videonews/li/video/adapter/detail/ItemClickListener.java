/*
 * Callback that receives the clicked view and the item's adapter position.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View view, int itemPos);

}
