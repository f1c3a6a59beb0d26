/*
 * Album tab of the personal page: reports tab type 2 and returns one column for cards of type 5,
 * leaving every other card and all loading to PersonalBaseFrag.
 */
package com.mobile.videonews.li.video.frag.author;

import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalAlbumsProtocol;

/**
 * 专辑内容
 */

public class PersonalAlbumFrag extends PersonalBaseFrag<PersonalAlbumsProtocol> {


    @Override
    int getTabType() {
        return 2;
    }

    @Override
    protected int getColumnCount(int position) {
        int cardType = ((ItemDataBean) personalAdapter.getItem(position)).getCardType();
        if (5 == cardType) {
            return 1;
        } else {
            return super.getColumnCount(position);
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
    }


}
