/*
 * Flat model of one news item in a list. It has sixteen string fields, covering the id, title,
 * cover, link, counters, sharing data and summary, each with a getter and setter. invalidate
 * replaces every null or empty field with an empty string, so afterwards each getter returns a
 * non-null value. operateData adds nothing beyond the base pass. Setters store values as given, so
 * a null set after invalidate stays null until invalidate runs again.
 */
package com.mobile.videonews.li.video.net.http.protocol.imagetext;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

/**
 * 资讯的第一级别的数据
 */
public class ListNews
        extends BaseProtocol
{
    private String newsId;        //	新闻id
    private String pubTime;        //	发布时间
    private String pic;        //	封面图地址
    private String link;        //	一级连接地址
    private String name;        //	标题
    private String authorName;        //	作者姓名
    private String cornerLabelDesc;        //	角标描述
    private String cornerLabel;        //  	角标
    private String pv;        //	浏览数
    private String adExpMonitorUrl;        //	曝光监测url
    private String geo;        //	地区
    private String cardType;        //	卡片类型
    private String praiseTimes;        //  	点赞
    private String shareUrl;        //  	分享链接
    private String sharePic;        //  	分享图片
    private String summary;        //  	摘要

    @Override
    public void invalidate()
    {
        // Runs the base pass first and then normalizes the fields one by one. The order among
        // fields does not matter, since none depends on another.
        super.invalidate();

        // TextUtils.isEmpty is true for null and for zero-length text, so both end up as "". A
        // non-empty value, even one made only of spaces, is kept.
        if (TextUtils.isEmpty(newsId))
        {
            newsId = "";
        }

        if (TextUtils.isEmpty(name))
        {
            name = "";
        }
        if (TextUtils.isEmpty(pubTime))
        {
            pubTime = "";
        }
        if (TextUtils.isEmpty(pic))
        {
            pic = "";
        }
        if (TextUtils.isEmpty(link))
        {
            link = "";
        }
        if (TextUtils.isEmpty(authorName))
        {
            authorName = "";
        }
        if (TextUtils.isEmpty(cornerLabel))
        {
            cornerLabel = "";
        }
        if (TextUtils.isEmpty(cornerLabelDesc))
        {
            cornerLabelDesc = "";
        }
        // praiseTimes defaults to "" rather than "0", so code that parses it as a number must
        // handle the empty string.
        if (TextUtils.isEmpty(praiseTimes))
        {
            praiseTimes = "";
        }

        // pv, like praiseTimes, falls back to "", not to a zero count.
        if (TextUtils.isEmpty(pv))
        {
            pv = "";
        }
        // A missing monitor url becomes "", so callers can check for an empty string instead of
        // null before using it.
        if (TextUtils.isEmpty(adExpMonitorUrl))
        {
            adExpMonitorUrl = "";
        }
        if (TextUtils.isEmpty(geo))
        {
            geo = "";
        }
        if (TextUtils.isEmpty(cardType))
        {
            cardType = "";
        }

        // The share fields are normalized like the rest; an empty shareUrl or sharePic means the
        // response carried none.
        if (TextUtils.isEmpty(sharePic))
        {
            sharePic = "";
        }

        if (TextUtils.isEmpty(shareUrl))
        {
            shareUrl = "";
        }

        if (TextUtils.isEmpty(summary))
        {
            summary = "";
        }
    }

    @Override
    public void operateData()
    {
        // No fields are derived here; all normalization happens in invalidate.
        super.operateData();
    }

    public void setNewsId(String newsId)
    {
        this.newsId = newsId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPubTime(String pubTime)
    {
        this.pubTime = pubTime;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }

    public void setCornerLabel(String cornerLabel)
    {
        this.cornerLabel = cornerLabel;
    }

    public void setCornerLabelDesc(String cornerLabelDesc)
    {
        this.cornerLabelDesc = cornerLabelDesc;
    }

    public void setPraiseTimes(String praiseTimes)
    {
        this.praiseTimes = praiseTimes;
    }

    public void setPv(String pv)
    {
        this.pv = pv;
    }

    public void setAdExpMonitorUrl(String adExpMonitorUrl)
    {
        this.adExpMonitorUrl = adExpMonitorUrl;
    }

    public void setGeo(String geo)
    {
        this.geo = geo;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public String getNewsId()
    {
        return newsId;
    }

    public String getName()
    {
        return name;
    }

    public String getPubTime()
    {
        return pubTime;
    }

    public String getPic()
    {
        return pic;
    }

    public String getLink()
    {
        return link;
    }

    public String getAuthorName()
    {
        return authorName;
    }

    public String getCornerLabel()
    {
        return cornerLabel;
    }

    public String getCornerLabelDesc()
    {
        return cornerLabelDesc;
    }

    public String getPraiseTimes()
    {
        return praiseTimes;
    }

    public String getPv()
    {
        return pv;
    }

    public String getAdExpMonitorUrl()
    {
        return adExpMonitorUrl;
    }

    public String getGeo()
    {
        return geo;
    }

    public String getCardType()
    {
        return cardType;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public void setSharePic(String sharePic)
    {
        this.sharePic = sharePic;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getShareUrl()
    {
        return shareUrl;
    }

    public String getSharePic()
    {
        return sharePic;
    }
}
