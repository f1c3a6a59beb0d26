package com.mobile.videonews.li.video.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mobile.videonews.li.video.R;

/**
 * Composite widget made of an {@link EditText} which handles emojicon 
 */
public class EmojiconEditText extends EditText {

    private int emojiconSize;

    
    /**
     * Default constructor
     */
    public EmojiconEditText(Context context) {
        super(context);
        // This constructor reads no XML attributes, so the emoji size starts as the current text
        // size in pixels, truncated to int.
        emojiconSize = (int) getTextSize();
    }

    /**
     * Default constructor with attributes
     */
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Default constructor with attributes and default style
     */
    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    /**
     * Load EmojiconEditText XML attributes. Only emojiconSize in pixel size.
     */
    private void loadAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);

        // Index 0 is the first attribute of the Emojicon styleable. When it is absent the text
        // size is used, and either value is truncated to whole pixels.
        emojiconSize = (int) typedArray.getDimension(0, getTextSize());

        // We must recycle TypedArray for reuse by others views
        typedArray.recycle();

        // We force the new EmojiconSize
        setText(getText());
    }

    /**
     * Called when content of this EditText change.
     * Used to add the emoji in the EditText.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Spans are added over the whole live Editable on every change, not only over the changed
        // range.
        EmojiconHelper.addEmojis(getContext(), getText(), emojiconSize);
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        // Only emojis added after this call use the new size; text already shown keeps its
        // existing spans.
        emojiconSize = pixels;
    }

}
