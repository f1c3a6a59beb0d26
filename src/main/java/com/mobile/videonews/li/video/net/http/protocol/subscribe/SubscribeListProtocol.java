/*
 * Holds a paged subscribe response with four lists: content items, hot nodes, ordered nodes, and
 * guess nodes that carry their own content lists. invalidate runs the base paging checks first,
 * then makes each list non-null and invalidates every element, so each GuessNode's inner contList
 * is filled in too.
 */
package com.mobile.videonews.li.video.net.http.protocol.subscribe;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.NodeInfo;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListProtocol extends BaseNextUrlProtocol {

	private List<ListContInfo> contList;
	private List<NodeInfo> hotNodeList;
	private List<NodeInfo> orderNodeList;
	private List<GuessNode> guessNodeList;

	@Override
	public void invalidate() {
		super.invalidate();
		// Each list is made non-null before its loop, because a null list in the response would
		// throw in the for-each. Afterwards the getters return an empty list instead of null.
		if (contList == null) {
			contList = new ArrayList<ListContInfo>();
		}
		
		for(ListContInfo info : contList){
			info.invalidate();
		}
		
		if(hotNodeList == null){
			hotNodeList = new ArrayList<NodeInfo>();
		}
		
		for(NodeInfo info : hotNodeList){
			info.invalidate();
		}
		
		if(orderNodeList == null){
			orderNodeList = new ArrayList<NodeInfo>();
		}
		
		for(NodeInfo info : orderNodeList){
			info.invalidate();
		}
		
		if(guessNodeList == null){
			guessNodeList = new ArrayList<GuessNode>();
		}
		
		for(GuessNode info : guessNodeList){
			info.invalidate();
		}
	}

	public List<ListContInfo> getContList() {
		return contList;
	}

	public void setContList(List<ListContInfo> contList) {
		this.contList = contList;
	}

	public List<NodeInfo> getHotNodeList() {
		return hotNodeList;
	}

	public void setHotNodeList(List<NodeInfo> hotNodeList) {
		this.hotNodeList = hotNodeList;
	}

	public List<NodeInfo> getOrderNodeList() {
		return orderNodeList;
	}

	public void setOrderNodeList(List<NodeInfo> orderNodeList) {
		this.orderNodeList = orderNodeList;
	}

	public List<GuessNode> getGuessNodeList() {
		return guessNodeList;
	}

	public void setGuessNodeList(List<GuessNode> guessNodeList) {
		this.guessNodeList = guessNodeList;
	}

}
