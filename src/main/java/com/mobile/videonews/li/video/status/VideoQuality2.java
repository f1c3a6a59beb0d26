package com.mobile.videonews.li.video.status;

import com.li.libaseplayer.base.player.DefinitionUtils;

/**
 * Quality labels and setting indexes (0 fhd, 1 hd, 2 sd, 3 ld), as DefinitionUtils gives them; the
 * index form names the entries of R.array.video_bit.
 */
public class VideoQuality2 {

    public static String qualityLabel(String definition) {
        return DefinitionUtils.getLabel(definition);
    }

    public static String qualityLabel(int index) {
        return DefinitionUtils.getLabel(DefinitionUtils.fromIndex(index));
    }

    /** The index of a definition ("hd") or of its label; unknown values give 3, as ld. */
    public static int qualityIndex(String definitionOrLabel) {
        for (int i = 0; i < 4; i++) {
            if (qualityLabel(i).equals(definitionOrLabel)) {
                return i;
            }
        }
        return DefinitionUtils.toIndex(definitionOrLabel);
    }
}
