package com.mobile.videonews.li.video.act.author;

/**
 * A later layout with new user info: the vertical move is known, only the title's start is taken
 * again (the nickname's width may have changed).
 */
class GlobalLayoutSecondListener extends GlobalLayoutListener {

    GlobalLayoutSecondListener(PersonalHomePageAty activity) {
        super(activity);
    }
}
