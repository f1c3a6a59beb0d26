/*
 * Holds a list item for a full-screen ad: a card frame with an image view added in code, plus a
 * text block for title, author and corner label. bind sizes the card and image from the FullADBean
 * when the ad is ready, and otherwise only hides the text. updateImageY then moves the image
 * vertically as the item scrolls, so bind must come first.
 */
package com.mobile.videonews.li.video.adapter.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ViewUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.bean.FullADBean;
import com.mobile.videonews.li.video.util.CommonUtils;

public class V4FullADViewHolder extends BaseRecyclerHolder {

  private ImageView adImageView;

  private LinearLayout contentLayout;
  private TextView titleView;
  private TextView nameView;
  private TextView markView;

  private FrameLayout cardLayout;

  private FullADBean adBean;

  private int cardWidth, cardHeight;

  private V4FullADViewHolder(Context context, View v) {
    super(context, v);
    cardLayout = findView(R.id.fl_ad_card);
    contentLayout = findView(R.id.lv_content);

    titleView = findView(R.id.iv_v4_big_card_item_title);
    nameView = findView(R.id.iv_v4_big_card_item_name);
    markView = findView(R.id.iv_v4_big_card_item_mark);

    // Created in code and stretched with FIT_XY to whatever size bind sets, so the bitmap always
    // fills that size.
    adImageView = new ImageView(context);
    adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    cardLayout.addView(adImageView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public static V4FullADViewHolder create(ViewGroup parent) {
    Context context = parent.getContext();
    View v = LayoutInflater.from(context).inflate(R.layout.item_v4_full_ad, parent, false);
    return new V4FullADViewHolder(context, v);
  }

  /**
   * If the ad is not ready, only the text block is hidden; the card size and bitmap stay as the
   * last bind left them.
   */
  public void bind(FullADBean adBean) {
    this.adBean = adBean;
    if (this.adBean.isAdReady()) {
      setContentVisible(true);
      // The card is the bean's card width plus both content paddings, for example 300 + 16 + 16 =
      // 332px, and its height is the card height plus the top margin.
      cardWidth = this.adBean.getCardWidth() + this.adBean.getContentPaddingLeft() + this.adBean
          .getContentPaddingRight();
      cardHeight = this.adBean.getCardHeight() + this.adBean.getContentMarginTop();

      ViewUtils.setSize(cardLayout, cardWidth, cardHeight);

      // The image gets the ad's own size, with the same side paddings as left and right margins,
      // inside the padded card.
      ViewUtils.setSizeAndMargins(adImageView,
          this.adBean.getAdWidth(), this.adBean.getAdHeight(),
          this.adBean.getContentPaddingLeft(), 0, this.adBean.getContentPaddingRight(), 0);

      adImageView.setImageBitmap(adBean.getBitmap());

      titleView.setText(adBean.getAdInfo().getName());
      nameView.setText(adBean.getAdInfo().getAuthor());
      CommonUtils.setCornerLabel(markView, adBean.getAdInfo().getCornerLabelDesc());
    } else {
      setContentVisible(false);
    }
  }

  /**
   * Does nothing until the ad is ready; it needs a prior bind, because adBean is read without a
   * check.
   */
  public void updateImageY(int inScreenY) {
    if (adBean.isAdReady()) {
      // The bean may adjust the offset it is given, so the Y it returns, not the input, is applied
      // to the image.
      inScreenY = adBean.setInScreenY(inScreenY);
      adImageView.setY(inScreenY);
    }
  }

  public void setContentVisible(boolean visible) {
    if (visible) {
      contentLayout.setVisibility(View.VISIBLE);
    } else {
      contentLayout.setVisibility(View.GONE);
    }
  }

}
