package com.mobile.videonews.li.video.act.column;

/**
 * A tap on a tab title shows its list; a tap on the shown list's title scrolls it to the top.
 */
class TitleTabClickListener implements com.mobile.videonews.li.video.widget.slidingTabStrip.TitleTabClickListener {

    private final ColumnAty activity;

    TitleTabClickListener(ColumnAty activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int position) {
        if (activity.viewPager.getCurrentItem() != position) {
            activity.viewPager.setCurrentItem(position);
        } else {
            activity.columnFrags.get(position).scrollToTop();
        }
    }
}
