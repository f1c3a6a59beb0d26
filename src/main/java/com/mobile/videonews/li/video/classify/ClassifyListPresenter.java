/*
 * Builds the card list for one category page from ClassifyListProtocol responses, fetched by
 * requestPage or restored by loadFromCache, and hands it to notifyList. setLoading picks the kind
 * of request: a refresh bumps the page counter and sends an empty cursor, while a load-more sends
 * the cursor saved from the last response. bindProtocol turns each response into typed
 * ItemDataBean cards with stat log info. Header flags and the running small-card count carry
 * across load-more pages until reInit.
 */
package com.mobile.videonews.li.video.classify;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.adapter.main.v4home.holder.V4HomeMoreHolder;
import com.mobile.videonews.li.video.ads.AdCacheManager;
import com.mobile.videonews.li.video.ads.PageCache;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ADBean;
import com.mobile.videonews.li.video.bean.CommonHeadBean;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.classify.ClassifyListProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.stat.ReportCodes;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyListPresenter extends ContentActionPresenter {

	private int page;
	private String classifyId;

	/**
	 * Running position given to new-content cards across all pages of the current list; reInit
	 * sets it back to 0, and its parity decides whether a content card is moved ahead of the
	 * hot-user block.
	 */
	private int smallCardCount;
	private boolean hotHeaderAdded;
	private boolean newHeaderAdded;
	/**
	 * Set by the first bindProtocol so only that response reports the float ad; reInit leaves it
	 * alone, so only setAdShown(false) lets a later response report it again.
	 */
	private boolean adShown;

	private AdLocListener adListener;

	public ClassifyListPresenter(Context context, PresenterCallback callback, String classifyId) {
		super(context, callback);
		this.classifyId = classifyId;
		this.page = 0;
		// tag is the next-page cursor; it stays empty until a response supplies getNextUrl.
		tag = "";
		reInit();
	}

	@Override
	protected String getPageName() {
		return ReportCodes.PAGE_CLASSIFY_LIST;
	}

	@Override
	protected String getReqIdSuffix() {
		return classifyId;
	}

	@Override
	public String getKey() {
		// Matches the key bindProtocol uses with PageCache.save, so the cached response is stored
		// and looked up under the same category-specific name.
		return "V3_CLASSIFY_LIST_PAGE_" + classifyId;
	}

	/**
	 * Binds the cached response after reInit, as a refresh would; when none exists the callback
	 * gets an empty, failed result, and when one exists the callback is not called.
	 */
	public void loadFromCache(DataProvider.LoadCallback cb) {
		BaseProtocol protocol = createProtocol(ClassifyListProtocol.class);
		if (protocol == null) {
			if (cb != null) {
				cb.onResult("", false);
			}
		} else {
			reInit();
			bindProtocol((ClassifyListProtocol) protocol);
		}
	}

	@Override
	public void setLoading(boolean isRefresh) {
		this.loading = isRefresh;
		if (isRefresh) {
			reportPageStart();
			// A refresh advances the page number and sends an empty cursor; a load-more keeps the
			// page and sends the saved tag.
			page++;
			requestPage("");
		} else {
			reportPageEnd();
			requestPage(tag);
		}
	}

	/**
	 * Puts the page in its loading state: the loading indicator replaces the young-mode
	 * placeholder. The request itself is made by setLoading.
	 */
	public void loadList() {
		if (getRefreshView() != null) {
			getRefreshView().showLoading(false);
		}
	}

	public void requestPage(String tag) {
		// Any request still in flight is cancelled first, so at most one list request is held at a
		// time.
		if (request != null) {
			request.cancel();
			request = null;
		}
		request = ApiRequests.getCategoryConts(tag, classifyId, page, new DataCallback<ClassifyListProtocol>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ClassifyListProtocol rb) {
				bindProtocol(rb);
			}

			@Override
			public void onError(String cd, String msg) {
				notifyError(cd, msg);
			}
		});
	}

	public void bindProtocol(ClassifyListProtocol rb) {
		tag = rb.getNextUrl();
		reqId = rb.getReqId();

		reportPageExposure();
		List<Object> itemDatas = new ArrayList<>();

		// The ad listener hears once per response: the first response passes the category's ad
		// location when it has a float ad id, and every other response passes null.
		if (!adShown) {
			adShown = true;
			if (rb.getCategoryInfo().getAdLocInfo() != null && !TextUtils.isEmpty(rb.getCategoryInfo().getAdLocInfo().getFloatAdId()) && adListener != null) {
				adListener.onAdLocInfo(rb.getCategoryInfo().getAdLocInfo());
			} else {
				if (adListener != null) {
					adListener.onAdLocInfo(null);
				}
			}
		} else {
			if (adListener != null) {
				adListener.onAdLocInfo(null);
			}
		}

		if (loading) {
			reInit();
			AdCacheManager.getInstance().clearCache("ADCacheLocalClassify" + classifyId);

			PageCache.save("V3_CLASSIFY_LIST_PAGE_" + classifyId, rb);
		}

		// On a refresh with a category ad id, a type-0 card and a type-4 ad card lead the list,
		// and the ad is fetched or reused at screen width by a 16:9 height, e.g. 1080 wide gives
		// 1080 * 9 / 16 = 607 after integer division.
		if (loading && !TextUtils.isEmpty(rb.getCategoryInfo().getAdId())) {

			ItemDataBean changeDataBean = new ItemDataBean();
			changeDataBean.setCardType(0);
			itemDatas.add(changeDataBean);

			ItemDataBean itemDataBean2 = new ItemDataBean();
			itemDataBean2.setCardType(4);
			itemDataBean2.setObject(new ADBean(rb.getCategoryInfo().getAdLocInfo(), "ADCacheLocalClassify" + classifyId));
			itemDatas.add(itemDataBean2);

			Map<String, String> extraData = new HashMap<>();
			extraData.put("categoryId", classifyId);

			AdCacheManager.getInstance().getOrLoadCachedAd(context, "ADCacheLocalClassify" + classifyId, rb.getCategoryInfo().getAdLocInfo(), "", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 9 / 16, extraData);

		}

		// The top tag becomes one type-11 card; each of its contents gets log info but no card of
		// its own.
		if (rb.getTopTagInfo() != null && !TextUtils.isEmpty(rb.getTopTagInfo().getTagId())) {
			ItemDataBean topicTag = new ItemDataBean(11);
			topicTag.setScrollMoreType(V4HomeMoreHolder.TYPE_TOPIC);
			topicTag.setTitle(rb.getTopTagInfo().getName());

			rb.getTopTagInfo().createLogInfo(rb.getReqId(), StatCode.CODE_101013, rb.getTopTagInfo().getTagId(), "1002", 1, 1);

			for (int i = 0; i < rb.getTopTagInfo().getContList().size(); i++) {
				ListContInfo contInfo = rb.getTopTagInfo().getContList().get(i);
				contInfo.createLogInfo(StatCode.CODE_101014, contInfo.getContId(), "1001");
			}

			topicTag.setObject(rb.getTopTagInfo());
			itemDatas.add(topicTag);
		}

		// Hot items get a header only once per list, then type-5 cards and a closing type-6 item.
		if (rb.getHotList() != null && rb.getHotList().size() != 0) {
			if (!hotHeaderAdded) {
				hotHeaderAdded = true;
				ItemDataBean header = new ItemDataBean(2);
				header.setObject(new CommonHeadBean(CommonUtils.getStringRes(R.string.classify_hot), "", -1));
				itemDatas.add(header);
			}
			for (int i = 0; i < rb.getHotList().size(); i++) {
				ListContInfo listContInfo = rb.getHotList().get(i);
				listContInfo.createLogInfo(rb.getReqId(), StatCode.CODE_101001, listContInfo.getContId(), "1001", rb.getHotList().size(), i + 1);
				ItemDataBean cont = new ItemDataBean();
				cont.setObject(listContInfo);
				cont.setCardType(5);
				// Unlike new content, hot cards are numbered from 0 within this response, not by
				// the running count.
				cont.setSmallCardPos(i);
				itemDatas.add(cont);
			}
			itemDatas.add(new ItemDataBean(6));
		}
		// The rank list is one type-10013 card under its own header, added on every response that
		// carries ranks.
		if (rb.getRankList().size() > 0) {
			ItemDataBean headerData = new ItemDataBean();
			CommonHeadBean headerBean = new CommonHeadBean(CommonUtils.getStringRes(R.string.classify_rank), "0", 0);
			headerData.setCardType(2);
			headerData.setObject(headerBean);
			itemDatas.add(headerData);
			ItemDataBean rankData = new ItemDataBean();
			rankData.setObject(rb.getRankList());
			for (int i = 0; i < rb.getRankList().size(); i++) {
				ListContInfo contInfo = rb.getRankList().get(i);
				contInfo.createLogInfo(rb.getReqId(), StatCode.CODE_101008, contInfo.getContId(), "1001", rb.getRankList().size(), i + 1);
			}
			rankData.setCardType(10013);
			itemDatas.add(rankData);
		}
		if (rb.getHotTagList().size() > 0) {
			ItemDataBean tagData = new ItemDataBean();
			tagData.setCardType(10014);
			tagData.setObject(rb.getHotTagList());

			for (int i = 0; i < rb.getHotTagList().size(); i++) {
				TagInfo tagInfo = rb.getHotTagList().get(i);
				tagInfo.createLogInfo(rb.getReqId(), StatCode.CODE_101007, tagInfo.getTagId(), "1002", rb.getHotTagList().size(), i + 1);
			}

			itemDatas.add(tagData);
			itemDatas.add(new ItemDataBean(6));
		}
		// index of the first content item not yet shown before the hot users
		int firstContIndex = 0;
		if (rb.getHotUserList() != null && rb.getHotUserList().size() != 0) {
			// When an odd number of content cards has been shown, the first new item is placed
			// before the hot users to make the count even; e.g. after 7 cards it takes position 7,
			// the count becomes 8, and the loop below starts at index 1 so it is not added twice.
			if (smallCardCount % 2 == 1 && rb.getContList().size() > 0) {
				ListContInfo info = rb.getContList().get(0);
				info.createLogInfo(rb.getReqId(), StatCode.CODE_101002, info.getContId(), "1001", rb.getContList().size(), 1);
				ItemDataBean cont = new ItemDataBean(5);
				cont.setObject(info);
				cont.setSmallCardPos(smallCardCount);
				smallCardCount++;
				itemDatas.add(cont);
				firstContIndex = 1;
			}
			itemDatas.add(new ItemDataBean(6));
			ItemDataBean hotUsers = new ItemDataBean(3);
			hotUsers.setObject(rb.getHotUserList());
			for (int i = 0; i < rb.getHotUserList().size(); i++) {
				UserInfo userInfo = rb.getHotUserList().get(i);
				userInfo.createLogInfo(rb.getReqId(), StatCode.CODE_101009, userInfo.getUserId(), "1003", rb.getHotUserList().size(), i + 1);
			}
			itemDatas.add(hotUsers);
		}
		if (rb.getContList().size() > 0) {
			if (!newHeaderAdded) {
				newHeaderAdded = true;
				ItemDataBean header = new ItemDataBean(2);
				header.setObject(new CommonHeadBean(CommonUtils.getStringRes(R.string.classify_new), "", -1));
				itemDatas.add(header);
			}
			// Content cards keep numbering from smallCardCount across pages, while their log
			// position restarts at i + 1 for each response.
			for (int i = firstContIndex; i < rb.getContList().size(); i++) {
				ListContInfo listContInfo = rb.getContList().get(i);
				listContInfo.createLogInfo(rb.getReqId(), StatCode.CODE_101002, listContInfo.getContId(), "1001", rb.getContList().size(), i + 1);
				ItemDataBean cont = new ItemDataBean(5);

				cont.setObject(listContInfo);
				cont.setSmallCardPos(smallCardCount);
				smallCardCount++;
				itemDatas.add(cont);
			}
		}
		sendAdExposureMonitors(itemDatas, context);
		notifyList(itemDatas);
	}

	/**
	 * Resets what one list shares across pages; adShown and the page counter are left as they are.
	 */
	private void reInit() {
		hotHeaderAdded = false;
		newHeaderAdded = false;
		smallCardCount = 0;
	}

	public void initRefreshView() {
		reportAreaCheckListById(StatCode.CODE_101006);
	}

	@Override
	protected String getPageParam() {
		return "1000";
	}

	public void setAdShown(boolean adShown) {
		this.adShown = adShown;
	}

	public void setAdListener(AdLocListener adListener) {
		this.adListener = adListener;
	}

	public interface AdLocListener {
		void onAdLocInfo(AdLocInfo adLocInfo);
	}
}
