/*
 * Holds the fixed emoji table used by both the face panel and message text. A static block fills
 * emojiconList once, when the class loads. addEmojis scans a Spannable for each table entry in
 * list order and attaches an image span over every match. The class has no instances; everything
 * is static.
 */
package com.mobile.videonews.li.video.face;

import android.content.Context;
import android.text.Spannable;

import com.mobile.videonews.li.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set of the face panel and the text side of it: each entry pairs the emoji text that
 * goes into the message with the drawable shown for it. addEmojis draws every known emoji found
 * in a text with its drawable, at the given size.
 */
public class EmojiconHelper {

    /**
     * Panel order: FaceView pages through this list, 20 a page.
     */
    public static final List<Emojicon> emojiconList = new ArrayList<>();

    static {
        // The list has 40 entries, so at 20 a page the panel shows two full pages. Adding or
        // removing entries changes the page count, and moving one changes where it appears.
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f600, "\ud83d\ude00"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f601, "\ud83d\ude01"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f602, "\ud83d\ude02"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f603, "\ud83d\ude03"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f604, "\ud83d\ude04"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f605, "\ud83d\ude05"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f606, "\ud83d\ude06"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f609, "\ud83d\ude09"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f60a, "\ud83d\ude0a"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f60b, "\ud83d\ude0b"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f60c, "\ud83d\ude0c"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f60d, "\ud83d\ude0d"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f60e, "\ud83d\ude0e"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f60f, "\ud83d\ude0f"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f612, "\ud83d\ude12"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f613, "\ud83d\ude13"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f614, "\ud83d\ude14"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f616, "\ud83d\ude16"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f618, "\ud83d\ude18"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f61a, "\ud83d\ude1a"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f61c, "\ud83d\ude1c"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f61d, "\ud83d\ude1d"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f61e, "\ud83d\ude1e"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f620, "\ud83d\ude20"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f621, "\ud83d\ude21"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f622, "\ud83d\ude22"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f623, "\ud83d\ude23"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f624, "\ud83d\ude24"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f625, "\ud83d\ude25"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f628, "\ud83d\ude28"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f629, "\ud83d\ude29"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f62a, "\ud83d\ude2a"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f62b, "\ud83d\ude2b"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f62d, "\ud83d\ude2d"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f630, "\ud83d\ude30"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f631, "\ud83d\ude31"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f632, "\ud83d\ude32"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f633, "\ud83d\ude33"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f637, "\ud83d\ude37"));
        emojiconList.add(Emojicon.create(R.drawable.emoji_1f44d, "\ud83d\udc4d"));
    }

    /**
     * Private so that no instance can be made; only the static members are used.
     */
    private EmojiconHelper() {
    }

    /**
     * Puts an EmojiconSpan of the given size over each known emoji in text. Positions that already
     * carry an EmojiconSpan are left alone, so it can run again on every text change.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        // Null or empty text returns at once without touching spans.
        if (text == null || text.length() == 0) {
            return;
        }
        // Match positions come from this string copy taken once at the start, while spans are
        // attached to text itself; adding spans does not change the characters, so the positions
        // stay valid.
        String str = text.toString();
        for (Emojicon emojicon : emojiconList) {
            String emoji = emojicon.getEmoji();
            int index = str.indexOf(emoji);
            while (index >= 0) {
                int end = index + emoji.length();
                // For example, an emoji of length 2 found at index 5 is checked over 5 to 7; if an
                // EmojiconSpan is already there, no second one is stacked on it.
                EmojiconSpan[] spans = text.getSpans(index, end, EmojiconSpan.class);
                if (spans.length == 0) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed right next to the emoji from
                    // being drawn as part of its image.
                    text.setSpan(new EmojiconSpan(context, emojicon.getResId(), emojiSize), index, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Searching again from end rather than index + 1 moves past the whole match, so
                // every occurrence is found once and the loop ends when indexOf returns -1.
                index = str.indexOf(emoji, end);
            }
        }
    }
}
