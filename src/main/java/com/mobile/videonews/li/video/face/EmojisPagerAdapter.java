/*
 * Pager adapter that serves a prebuilt list of emoji grid pages: each position indexes straight
 * into the list, and the page count is the list's size.
 */
package com.mobile.videonews.li.video.face;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class EmojisPagerAdapter extends FragmentStatePagerAdapter {

    private List<EmojiconGridFragment> fragments;

    public EmojisPagerAdapter(FragmentManager fm, List<EmojiconGridFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
