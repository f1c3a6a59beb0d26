/*
 * Adapter for the article channel list. getItemViewType reads each item's card type,
 * createItemViewHolder inflates the matching big-card, small-card or full-ad holder, and
 * bindItemViewHolder fills it according to the holder's class. Big cards always read the news
 * info. Small cards take their author, title, picture and corner label from the content, news or
 * video info, chosen by the item's otype string.
 */
package com.mobile.videonews.li.video.adapter.main.articlechannel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.ad.V4FullADViewHolder;
import com.mobile.videonews.li.video.adapter.base.V4BasePlayAdapter;
import com.mobile.videonews.li.video.adapter.main.articlechannel.holder.ArticleBigViewHolder;
import com.mobile.videonews.li.video.adapter.main.articlechannel.holder.ArticleSmallViewHolder;
import com.mobile.videonews.li.video.bean.FullADBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.imagetext.ArticleContInfo;
import com.mobile.videonews.li.video.util.CommonUtils;

/**
 * Description : 图文频道适配器
 */
public class ArticleChannelV4Adapter extends V4BasePlayAdapter {
    /**
     * These values must equal what ItemDataBean.getCardType returns, because view types are
     * compared against them directly.
     */
    public static final int TYPE_BIG_CARD = 10001;
    public static final int TYPE_SMALL_CARD = 10002;
    public static final int TYPE_FULL_AD = 10003;

    private int width;

    private int bigCardHeight = (int) (width / 16.0f * 9);

    @Override
    public int getItemViewType(int position) {
        // Items that are not ItemDataBean fall back to the small-card type.
        int viewType = TYPE_SMALL_CARD;
        if (getItem(position) instanceof ItemDataBean) {
            // The card type is returned as is. A value other than the three constants reaches
            // createItemViewHolder with no matching case, and null is returned.
            viewType = ((ItemDataBean) getItem(position)).getCardType();
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder returnViewHolder = null;
        switch (viewType) {
            case TYPE_BIG_CARD:
                View bigView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_channel_big_card, parent, false);
                ArticleBigViewHolder bigViewHolder = new ArticleBigViewHolder(parent.getContext(), bigView);
                // Article holders report clicks through the adapter's itemListener. The full-ad
                // holder below is built by its own factory and gets no listener here.
                bigViewHolder.setListener(itemListener);
                returnViewHolder = bigViewHolder;
                break;
            case TYPE_SMALL_CARD:

                View smallView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_channel_small_card, parent, false);
                ArticleSmallViewHolder smallViewHolder = new ArticleSmallViewHolder(parent.getContext(), smallView);
                smallViewHolder.setListener(itemListener);
                returnViewHolder = smallViewHolder;
                break;
            case TYPE_FULL_AD:
                returnViewHolder = V4FullADViewHolder.create(parent);
                break;
        }

        return returnViewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder's class, not on the view type. Each branch casts the
        // item to ItemDataBean and its payload to the type that holder expects.
        if (holder instanceof ArticleBigViewHolder) {
            ArticleContInfo articleContInfo = (ArticleContInfo) ((ItemDataBean) getItem(position)).getObject();
            ArticleBigViewHolder bigViewHolder = ((ArticleBigViewHolder) holder);
            // The big card reads only getNewsInfo, whatever the item's otype is.
            bigViewHolder.authorView.setText(articleContInfo.getNewsInfo().getAuthorName());
            bigViewHolder.titleView.setText(articleContInfo.getNewsInfo().getName());
            CommonUtils.loadBigImageOrDefault(bigViewHolder.coverImage, articleContInfo.getNewsInfo().getPic());
            CommonUtils.setLabelStyle(bigViewHolder.markView, articleContInfo.getNewsInfo().getCornerLabelDesc());

        } else if (holder instanceof ArticleSmallViewHolder) {
            ArticleContInfo articleContInfo = (ArticleContInfo) ((ItemDataBean) getItem(position)).getObject();
            ArticleSmallViewHolder smallViewHolder = ((ArticleSmallViewHolder) holder);
            // These start empty, so an otype other than 1, 2 or 8 binds a blank author, title,
            // picture and label.
            String name = "";
            String titleStr = "";
            String picUrl = "";
            String mark = "";
            String markDesc = "";
            // The label is made visible again on every bind because a recycled holder may have
            // been hidden by an earlier otype 8 item.
            smallViewHolder.markView.setVisibility(View.VISIBLE);
            // Otype "1" takes content info with the uploader's nickname as author, and otype "2"
            // takes news info with its author name.
            if (articleContInfo.getOtype().equals("1")) {
                name = articleContInfo.getContInfo().getUserInfo().getNickname();
                titleStr = articleContInfo.getContInfo().getName();
                picUrl = articleContInfo.getContInfo().getPic();
                mark = articleContInfo.getContInfo().getCornerLabel();
                markDesc = articleContInfo.getContInfo().getCornerLabelDesc();

            } else if (articleContInfo.getOtype().equals("2")) {
                name = articleContInfo.getNewsInfo().getAuthorName();
                titleStr = articleContInfo.getNewsInfo().getName();
                picUrl = articleContInfo.getNewsInfo().getPic();
                mark = articleContInfo.getNewsInfo().getCornerLabel();
                markDesc = articleContInfo.getNewsInfo().getCornerLabelDesc();

            } else if (articleContInfo.getOtype().equals("8")) {
                name = articleContInfo.getVideoInfo().getUserInfo().getNickname();
                titleStr = articleContInfo.getVideoInfo().getName();
                picUrl = articleContInfo.getVideoInfo().getPic();
                smallViewHolder.markView.setVisibility(View.GONE);

            }

            smallViewHolder.authorView.setText(name);
            smallViewHolder.titleView.setText(titleStr);
            CommonUtils.loadSmallImage(smallViewHolder.coverImage, picUrl);
            // The label text is set first and then styled from its description. For otype 8 the
            // empty values still land on the hidden view.
            smallViewHolder.markView.setText(mark);
            CommonUtils.setLabelStyle(smallViewHolder.markView, markDesc);

        }else if(holder instanceof V4FullADViewHolder){
            // Full-ad items carry a FullADBean payload, which the holder binds itself.
            FullADBean fullADBean = (FullADBean) ((ItemDataBean) getItem(position)).getObject();
            ((V4FullADViewHolder) holder).bind(fullADBean);

        }
    }


}
