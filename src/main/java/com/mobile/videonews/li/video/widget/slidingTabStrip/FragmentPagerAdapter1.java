package com.mobile.videonews.li.video.widget.slidingTabStrip;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A fragment pager adapter for the tab strips. Like the support one, each page's fragment stays in
 * the fragment manager under a tag and is detached when it leaves the pager; here the tag is
 * open to subclasses (makeFragmentName), a subclass may have left pages removed instead of
 * detached (shouldRebuildItems) so a reordered list is built anew, and each page can carry a tab
 * tag that the strips read: a local-channel mark, an icon or a tip. An empty tag means none.
 */
public abstract class FragmentPagerAdapter1 extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction = null;
    private Fragment currentPrimaryItem = null;

    public FragmentPagerAdapter1(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        return position;
    }

    /** The tag a page's fragment is kept under, from its position and item id. */
    public String makeFragmentName(int position, long id) {
        return "android:switcher:" + position + ":" + id;
    }

    /** True: pages leaving the pager are removed, so they are built again when they come back. */
    protected boolean shouldRebuildItems() {
        return false;
    }

    /** The tag of a page's tab; "" for none. */
    public String getTabTag(int position) {
        return getFragmentTag(position);
    }

    public String getFragmentTag(int position) {
        return "";
    }

    /** Non-empty for the local channel's tab, which shows the location icon. */
    public String getLocalChannelTag(int position) {
        return getTabTag(position);
    }

    public String getLocation(int position) {
        return getTabTag(position);
    }

    public String getIconTag(int position) {
        return getTabTag(position);
    }

    public String getTipText(int position) {
        return getTabTag(position);
    }

    /** Whether the strip leaves a blank after its last tab. */
    public boolean hasEndSpace() {
        return false;
    }

    public boolean hasTabSpacer() {
        return hasEndSpace();
    }

    public boolean needsTrailingSpace() {
        return hasEndSpace();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        String name = makeFragmentName(position, itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        if (shouldRebuildItems()) {
            curTransaction.remove((Fragment) object);
        } else {
            curTransaction.detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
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
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
