package com.mobile.videonews.li.video.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * BottomMenuView under the name and calls the older screens use: items are the MENU_ITEM_* tags,
 * a click hands the item's tag to the listener.
 */
public class MenuView extends BottomMenuView {

    public interface MenuClickListener extends BottomMenuView.MenuClickListener {
    }

    public MenuView(Context context, List<String> tags) {
        super(context, tags);
    }

    /**
     * listener, when given, hears the clicks until setOnMenuClickListener replaces it.
     */
    public MenuView(Context context, List<String> tags, boolean showMore, MenuClickListener listener) {
        super(context, tags, showMore, null);
        setClickListener(listener);
    }

    public void setOnMenuClickListener(BottomMenuView.MenuClickListener listener) {
        setClickListener(listener);
    }

    public View getView() {
        return getMenuView();
    }

    /**
     * Gives the item under tag the drawable iconId.
     */
    public void showMessage(String tag, int iconId) {
        setItemDrawable(tag, iconId);
    }

    /**
     * While loading the item row is hidden, so no item can be tapped before the page has data.
     */
    public void setLoading(boolean isLoading) {
        setContainerVisible(!isLoading);
    }
}
