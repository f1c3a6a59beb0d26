/*
 * Feeds fragments to a ViewPager by adding them to its container. Each update pass is batched into
 * one transaction that instantiateItem or destroyItem opens and finishUpdate commits at once.
 * addedFragments lets a page requested again be reused without a second add. PaikeListFrag pages
 * are never removed, visibility follows setPrimaryItem, and no state is saved.
 */
package com.mobile.videonews.li.video.frag.main;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class MainPaikePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private Fragment currentFragment = null;
    /**
     * Fragments added and not yet removed; instantiateItem checks it so none is added twice.
     */
    private ArrayList<Fragment> addedFragments = new ArrayList<>();

    public MainPaikePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is the target of every add, so a pager without one is rejected before
        // any transaction.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Subclasses may return the same instance each time, as MainPaikeContainerFrag does.
        Fragment fragment = createFragment(position);

        // An already added fragment is returned without a transaction and marked visible only if
        // it is the primary item.
        if (addedFragments.contains(fragment)) {
            fragment.setMenuVisibility(fragment == currentFragment);
            fragment.setUserVisibleHint(fragment == currentFragment);
            return fragment;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // New pages start hidden; setPrimaryItem shows the one the pager settles on.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        addedFragments.add(fragment);
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A list page stays added and listed, so the next instantiateItem returns it without a
        // transaction.
        if (fragment instanceof PaikeListFrag) {
            return;
        }
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        addedFragments.remove(fragment);
        currentTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Committed at once so the added fragments are in place before the pager matches views
            // through isViewFromObject.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
}
