/*
 * Holds one cell of the emoji panel: a drawable resource id, the emoji text it stands for, and a
 * type that tells an ordinary emoji from the delete key. Instances come only from the two
 * factories. It is Serializable so that arrays of it can travel through a fragment's argument
 * Bundle.
 */
package com.mobile.videonews.li.video.face;

import com.mobile.videonews.li.video.R;

import java.io.Serializable;

public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;
    private int resId;
    private String emoji;
    private int type;

    public final static int TYPE_EMOJI = 0;
    /**
     * EmojiconAdapter compares the type with the literal 1, so TYPE_DELETE must stay 1 for the
     * delete key to show in its own image view.
     */
    public final static int TYPE_DELETE = 1;

    private Emojicon() {
    }

    /**
     * 带emoji的表情
     *
     * @param resId 显示图片的R值
     * @param emoji 带的emoji
     */
    public static Emojicon create(int resId, String emoji) {
        Emojicon em = new Emojicon();
        em.resId = resId;
        em.emoji = emoji;
        em.type = TYPE_EMOJI;
        return em;
    }

    /**
     * 删除键
     */
    public static Emojicon createDelete() {
        Emojicon em = new Emojicon();
        em.resId = R.drawable.face_delete;
        em.emoji = "";
        em.type = TYPE_DELETE;
        return em;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
