/*
 * Holds one paged cash response: a PaikeInfo plus a list of PaikeCashInfo entries, on top of the
 * base protocol's next-URL paging data. invalidate fills in any missing parts and must run before
 * operateData, because operateData walks both without null checks.
 */
package com.mobile.videonews.li.video.net.http.protocol.paike;

import com.mobile.videonews.li.sdk.net.protocol.BaseNextUrlProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeCashInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeInfo;

import java.util.ArrayList;
import java.util.List;

public class MyCashList extends BaseNextUrlProtocol {

	private PaikeInfo paikeInfo;

	private List<PaikeCashInfo> cashList;

	@Override
	public void invalidate() {
		super.invalidate();

		// A missing PaikeInfo is replaced with an empty one, so the invalidate call below and
		// later getters never see null.
		if (paikeInfo == null) {
			paikeInfo = new PaikeInfo();
		}

		paikeInfo.invalidate();

		if (cashList == null) {
			cashList = new ArrayList<PaikeCashInfo>();
		}
	}

	@Override
	public void operateData() {
		super.operateData();

		paikeInfo.operateData();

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

}
