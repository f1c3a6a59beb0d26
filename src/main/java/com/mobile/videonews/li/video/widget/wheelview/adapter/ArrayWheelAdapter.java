/*
 * Holds an array of wheel items and gives each one as display text. Every item shares one text
 * colour and one text size, which start at the class defaults and change only through their
 * setters.
 */
package com.mobile.videonews.li.video.widget.wheelview.adapter;

import android.content.Context;

/**
 * The items of a wheel from an array, shown as their text in one colour and size.
 */
public class ArrayWheelAdapter<T> {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private final T[] items;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as empty, so getItemText returns null for every index.
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        // CharSequence items are returned as they are. Anything else goes through String.valueOf,
        // so a null element becomes the text "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public Context getContext() {
        return context;
    }
}
