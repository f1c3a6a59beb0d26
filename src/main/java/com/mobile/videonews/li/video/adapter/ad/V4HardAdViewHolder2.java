/*
 * Shows a hard ad list item by wrapping an AdCardHolder that spans the screen width. bind loads
 * the ad from the ADBean's hard-ad key and location info. A click on the ad writes its URL into
 * that ADBean and then reports item event 12 for this position to the holder's listener.
 */
package com.mobile.videonews.li.video.adapter.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.base.card.AdCardHolder;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;

public class V4HardAdViewHolder2 extends BaseRecyclerHolder {

  public AdCardHolder adView;
  /**
   * The last item bound; the click handler writes into it, so a click before any bind sends the
   * event without storing the URL.
   */
  private ItemDataBean itemData;

  public V4HardAdViewHolder2(Context context, View view) {
    super(context, view);
    adView = new AdCardHolder(this.context, view, ScreenUtils.getScreenWidth(), new AdCardHolder.AdActionListener() {
      @Override
      public void onAdAction(final String clickUrl) {
        // With no listener the click is dropped completely and the URL is not stored.
        if (listener != null) {
          if (itemData != null) {
            ((ADBean) itemData.getObject()).setAdClickUrl(clickUrl);
          }
          // The URL is stored on the bean before the event fires, so the handler can read it from
          // the item.
          listener.onItemEvent(12, getAdapterPosition(), -1, view);
        }
      }
    });
  }

  public static V4HardAdViewHolder2 create(ViewGroup parent) {
    final Context context = parent.getContext();
    View v = LayoutInflater.from(context)
        .inflate(R.layout.item_v4_hard_ad, parent, false);
    return new V4HardAdViewHolder2(context, v);
  }


  private void loadAd(String hdKey, AdLocInfo adLocInfo) {
    adView.loadAd(hdKey, adLocInfo);
  }

  public void bind(ItemDataBean itemData) {
    // Null or non-ADBean items are ignored and the previous item stays bound.
    if (itemData == null || !(itemData.getObject() instanceof ADBean)) {
      return;
    }
    this.itemData = itemData;
    loadAd(((ADBean) itemData.getObject()).getHardAdKey(), ((ADBean) itemData.getObject()).getAdLocInfo());
  }

  /**
   * 设置是否显示分割线
   *
   * @param show 是否显示
   */
  public void setAdVisible(boolean show) {
    if (adView != null) {
      adView.setShowBottomLine(show);
    }
  }

}
