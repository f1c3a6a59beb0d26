/*
 * Holds the minimum and maximum withdrawal amounts and their descriptions as strings. invalidate
 * turns each missing value into an empty string. MyCashListProtocol nests this class as its
 * configMap and calls both lifecycle methods on it.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

public class CashConfigProtocol extends BaseLogProtocol {

    private String drawMin;//最小提现金额
    private String drawMinDesc;//最小提现金额描述
    private String drawMax;//最大提现金额
    private String drawMaxDesc;//最大提现金额描述

    @Override
    public void invalidate() {
        super.invalidate();
        // TextUtils.isEmpty is true for null and for zero length, so the net effect is null
        // becoming an empty string and getters never returning null after invalidate. The amounts
        // stay strings and are neither parsed nor checked against each other here.
        if(TextUtils.isEmpty(drawMin)){
            drawMin = "";
        }
        if(TextUtils.isEmpty(drawMinDesc)){
            drawMinDesc = "";
        }
        if(TextUtils.isEmpty(drawMax)){
            drawMax = "";
        }
        if(TextUtils.isEmpty(drawMaxDesc)){
            drawMaxDesc = "";
        }

    }

    @Override
    public void operateData() {
        super.operateData();
    }

    public void setDrawMin(String drawMin) {
        this.drawMin = drawMin;
    }

    public void setDrawMinDesc(String drawMinDesc) {
        this.drawMinDesc = drawMinDesc;
    }

    public void setDrawMax(String drawMax) {
        this.drawMax = drawMax;
    }

    public void setDrawMaxDesc(String drawMaxDesc) {
        this.drawMaxDesc = drawMaxDesc;
    }

    public String getDrawMin() {
        return drawMin;
    }

    public String getDrawMinDesc() {
        return drawMinDesc;
    }

    public String getDrawMax() {
        return drawMax;
    }

    public String getDrawMaxDesc() {
        return drawMaxDesc;
    }
}
