/*
 * A collected channel that reuses TagInfo's fields and both lifecycle passes unchanged, adding no
 * state of its own.
 */
package com.mobile.videonews.li.video.net.http.protocol.common;

/**
 * 收藏的频道 压缩协议
 *
 */
public class CollectTag extends TagInfo {

	/**
	 * 检查数据合法性 数据合法性,在子类覆写时调用
	 */
	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	/**
	 * 数据加工处理, 在子类覆写时调用
	 */
	@Override
	public void operateData(){
		super.operateData();
	}
}
