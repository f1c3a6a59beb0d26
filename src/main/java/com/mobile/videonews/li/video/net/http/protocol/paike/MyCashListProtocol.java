/*
 * Combines an account PaikeInfo, a CashConfigProtocol with withdrawal limits and a list of
 * PaikeCashInfo records. invalidate creates the two single objects when they are absent,
 * normalizes them and makes the list non-null. operateData then calls the account, the config and
 * each record in that order, relying on invalidate for non-null values.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeCashInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeInfo;

import java.util.ArrayList;
import java.util.List;

public class MyCashListProtocol extends BaseNextUrlProtocol {

    private PaikeInfo paikeInfo;//账户信息
    private CashConfigProtocol configMap;//提现
    private List<PaikeCashInfo> cashList;//提现记录


    @Override
    public void invalidate() {
        super.invalidate();
        if (paikeInfo == null) {
            paikeInfo = new PaikeInfo();
        }
        paikeInfo.invalidate();
        if (configMap == null) {
            configMap = new CashConfigProtocol();
        }
        configMap.invalidate();
        // Only the list itself is made non-null here. Its records are not invalidated in this
        // method.
        if (cashList == null) {
            cashList = new ArrayList<>();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // paikeInfo and configMap are dereferenced without checks. Calling operateData before
        // invalidate while either is still null throws NullPointerException.
        paikeInfo.operateData();
        configMap.operateData();
        for (PaikeCashInfo info : cashList) {
            info.operateData();
        }
    }

    public void setPaikeInfo(PaikeInfo paikeInfo) {
        this.paikeInfo = paikeInfo;
    }

    public void setCashList(List<PaikeCashInfo> cashList) {
        this.cashList = cashList;
    }

    public PaikeInfo getPaikeInfo() {
        return paikeInfo;
    }

    public List<PaikeCashInfo> getCashList() {
        return cashList;
    }

    public void setConfigMap(CashConfigProtocol configMap) {
        this.configMap = configMap;
    }

    public CashConfigProtocol getConfigMap() {
        return configMap;
    }
}
