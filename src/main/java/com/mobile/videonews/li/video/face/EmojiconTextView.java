package com.mobile.videonews.li.video.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.videonews.li.video.R;

/**
 * Composite widget made of an {@link TextView} which handles emojicon
 */
public class EmojiconTextView extends TextView {


    private int emojiconSize;

    /**
     * Default constructor
     */
    public EmojiconTextView(Context context) {
        super(context);
        // With null attrs, loadAttributes falls back to the text size, the same as the
        // one-argument EditText constructor.
        loadAttributes(null);
    }

    /**
     * Default constructor with attributes
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Default constructor with attributes and default style
     */
    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    /**
     * Load TextView XML attributes. Only emojiconSize in pixel size.
     */
    private void loadAttributes(AttributeSet attrs) {
        // Runs after the super constructor. Text set before this point was spanned without the
        // final size, so loadAttributes re-sets it once the size is known.
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);

            emojiconSize = (int) typedArray.getDimension(0, getTextSize());

            typedArray.recycle();
        }
        // We force the new emojiconSize.
        setText(getText());
    }

    /**
     * Customize TextView.setText method to add some Emoji if possible (otherwise no Emoji added)
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spans are added to a copy, so the caller's CharSequence is never modified.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiconHelper.addEmojis(getContext(), builder, emojiconSize);
        super.setText(builder, type);
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        // Only later setText calls pick up the new size; the current text is not re-spanned.
        emojiconSize = pixels;
    }

}
