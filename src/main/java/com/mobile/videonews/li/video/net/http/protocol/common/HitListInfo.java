/*
 * Models a winners list: a title, rule text, optional share data and a list of HitList entries.
 * invalidate() fills null strings with "", makes the list non-null and normalizes each entry and
 * the share info. operateData() then numbers the entries. invalidate() has to run before
 * operateData(), because the numbering loop reads hitList without a null check.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖名单。
 */
public class HitListInfo extends BaseLogProtocol {

    private String title;
    private String ruleDesc;
    private AppShareInfo shareInfo;
    private List<HitList> hitList;

    @Override
    public void invalidate() {
        super.invalidate();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(ruleDesc)) {
            ruleDesc = "";
        }
        if (shareInfo != null) {
            shareInfo.invalidate();
        }
        // A missing list becomes an empty one, so the loop below and operateData() can iterate
        // without a null check.
        if (hitList == null) {
            hitList = new ArrayList<HitList>();
        }
        for (HitList info : hitList) {
            info.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        if (shareInfo != null) {
            shareInfo.operateData();
        }
        // Each entry gets the list size, its 1-based position and this object's request id before
        // its own operateData(); for three winners the positions are 1, 2, 3 and every entry gets
        // count 3.
        for (int i = 0; i < hitList.size(); i++) {
            HitList info = hitList.get(i);
            info.setLogCount(hitList.size());
            info.setLogPosition(i + 1);
            info.setReqId(getReqId());
            info.operateData();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public AppShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(AppShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<HitList> getHitList() {
        return hitList;
    }

    public void setHitList(List<HitList> hitList) {
        this.hitList = hitList;
    }
}
