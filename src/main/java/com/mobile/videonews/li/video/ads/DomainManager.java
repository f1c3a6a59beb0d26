/*
 * Holds the process-wide list of domain entries. On first use it seeds the list from the cached
 * DOMAIN_INFO record, or, when nothing is cached, from two parallel string-array resources.
 * refreshDomains fetches the list for "ALL" and routes a successful response through saveDomains,
 * which writes it to PageCache and then swaps the in-memory list. A failed request leaves the
 * current list as it is.
 */
package com.mobile.videonews.li.video.ads;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.app.MelsaNorApplication;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainInfo;
import com.mobile.videonews.li.video.net.http.protocol.interest.DomainProtocol;

import java.util.ArrayList;
import java.util.List;

public class DomainManager {
	private static DomainManager instance;
	
	private List<DomainInfo> domainList;

	/**
	 * Synchronized so that concurrent first calls build only one instance, since the constructor
	 * reads the database and app resources.
	 */
	public static synchronized DomainManager getInstance(){
		if(instance == null){
			instance = new DomainManager();
		}
		return instance;
	}
	
	private DomainManager(){
		DomainProtocol protocol = (DomainProtocol) PageCache.load(PageCache.DOMAIN_INFO_KEY, DomainProtocol.class);
		if(protocol == null){
			domainList = new ArrayList<DomainInfo>();
			String[] domainId = MelsaNorApplication.getAppInstance().getResources().getStringArray(R.array.domain_id);
			String[] domainName = MelsaNorApplication.getAppInstance().getResources().getStringArray(R.array.domain_name);

			domainList = new ArrayList<DomainInfo>();
			// Pairs the two arrays by index, so domain_name needs at least as many entries as
			// domain_id, or the loop throws.
			for(int i = 0 ; i < domainId.length ; i++){
				domainList.add(new DomainInfo(domainId[i], domainName[i]));
			}
		} else {
			domainList = protocol.getDomainList();
		}
	}
	
	/**
	 * Writes to the cache before swapping the in-memory list, so a later constructor call on a
	 * fresh start loads this same list.
	 */
	public void saveDomains(DomainProtocol domainList){
		PageCache.save(PageCache.DOMAIN_INFO_KEY, domainList);
		this.domainList = domainList.getDomainList();
	}
	
	public List<DomainInfo> getDomainList(){
		return domainList;
	}
	
	
	public void refreshDomains(){
		ApiRequests.getDomainList("ALL", new DataCallback<DomainProtocol>() {

			@Override
			public void onSuccess(DomainProtocol responseObj) {
				saveDomains(responseObj);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onError(String errorCode, String errorMessage) {
			
			}
		});
	}
	
}
