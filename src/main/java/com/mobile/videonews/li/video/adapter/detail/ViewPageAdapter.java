/*
 * Pager adapter serving a fixed list of fragments, with each page title taken from a parallel
 * array at the same index.
 */
package com.mobile.videonews.li.video.adapter.detail;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {
	private String[] title;
	private List<Fragment> contents;

	public ViewPageAdapter(FragmentManager fm, String[] title, List<Fragment> contents) {
		super(fm);
		this.title = title;
		this.contents = contents;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// title needs at least as many entries as contents, because the page count comes from
		// contents.
		return title[position];
	}

	@Override
	public Fragment getItem(int position) {
		return contents.get(position);
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
}
