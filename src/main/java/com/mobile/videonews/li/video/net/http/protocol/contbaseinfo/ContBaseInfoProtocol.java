/*
 * Wraps one ContentInfo card payload and forwards invalidate() and operateData() to it, each after
 * the base class step.
 */
package com.mobile.videonews.li.video.net.http.protocol.contbaseinfo;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ContentInfo;

/**
 * 卡片基础信息
 */
public class ContBaseInfoProtocol extends BaseProtocol {

    private ContentInfo content;

    @Override
    public void invalidate() {   
        super.invalidate();    
        // A missing content is not replaced with an empty object, so getContent() can still return
        // null after invalidate().
        if(null != content){
            content.invalidate();
        }
    }
    
    @Override
    public void operateData() {
        super.operateData();
        
        if (null != content) {
            content.operateData();
        }
    }

    public ContentInfo getContent() {
        return content;
    }

    public void setContent(ContentInfo content) {
        this.content = content;
    }
    
}
