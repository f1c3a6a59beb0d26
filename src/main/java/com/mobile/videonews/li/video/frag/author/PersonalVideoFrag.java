/*
 * Personal-page video tab built on PersonalBaseFrag. Rows with card type 5 take a single grid
 * column, and the adapter sends area-title clicks back to this fragment. Such a click opens a
 * column special page using that title's more id and title text. getTabType returns 1 for this
 * tab.
 */
package com.mobile.videonews.li.video.frag.author;

import android.view.View;

import com.mobile.videonews.li.video.adapter.author.holder.AreaTitleHolder;
import com.mobile.videonews.li.video.bean.AreaTitleBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalContsProtocol;
import com.mobile.videonews.li.video.util.IntentNavigator;

public class PersonalVideoFrag extends PersonalBaseFrag<PersonalContsProtocol> implements AreaTitleHolder.AreaTitleListener{

    @Override
    protected int getColumnCount(int position) {
        // Card type 5 gets one column; every other position keeps the base class's count.
        if (5 == ((ItemDataBean) personalAdapter.getItem(position)).getCardType()) {
            return 1;
        }
        return super.getColumnCount(position);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        personalAdapter.setAreaTitleListener(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        AreaTitleBean areaTitleBean = (AreaTitleBean) itemHelper.getItemData(position).getObject();
        IntentNavigator.openColumnSpecial(getActivity(),areaTitleBean.getMoreId(),areaTitleBean.getAreaTitle());
    }

    @Override
    int getTabType() {
        return 1;
    }

}
