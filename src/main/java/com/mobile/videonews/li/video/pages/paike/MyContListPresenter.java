/*
 * Loads the user's own content list page by page, wrapping each item in a card row.
 * setLoading(true) requests a fixed first-page path, and setLoading(false) requests the next-page
 * url that the previous response stored in tag. Successful responses go through onContListLoaded
 * to notifyList, and failures go to notifyError.
 */
package com.mobile.videonews.li.video.pages.paike;

import android.content.Context;

import com.mobile.videonews.li.sdk.callback.PresenterCallback;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.base.ContentActionPresenter;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.net.http.protocol.paike.MyContListProtocol;

import java.util.ArrayList;
import java.util.List;

public class MyContListPresenter extends ContentActionPresenter {

    private ProtocolRequest contRequest;

    public MyContListPresenter(Context context, PresenterCallback callback) {
        super(context, callback);
    }

    @Override
    public void setLoading(boolean isRefresh) {
        // loading records whether this load is a refresh, and the same flag chooses between the
        // first-page path and tag.
        loading = isRefresh;
        requestContList(loading ? "/clt/jsp/v4/myContList.jsp" : tag);
    }


    private void requestContList(String url) {
        // Any earlier list request is cancelled first, so a refresh started during a load-more
        // replaces it.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ApiRequests.getMyContList(url, new DataCallback<MyContListProtocol>() {
            @Override
            public void onSuccess(MyContListProtocol myContListProtocol) {
                onContListLoaded(myContListProtocol);
            }

            @Override
            public void onError(String code, String message) {
                notifyError(code, message);
            }

            @Override
            public void onStart() {

            }
        });
    }


    private void onContListLoaded(MyContListProtocol myContListProtocol) {

        reqId = myContListProtocol.getReqId();
        reportPageExposure();
        // tag holds the url that the next load-more passes to requestContList.
        tag = myContListProtocol.getNextUrl();
        List<Object> dataList = new ArrayList<>();

        for (int i = 0; i < myContListProtocol.getContList().size(); i++) {
            // Items are not added raw. Each one is wrapped in an ItemDataBean with card type 1 and
            // the full-day flag set, and the item itself is the bean's object.
            ItemDataBean itemDataBean = new ItemDataBean();
            itemDataBean.setCardType(1);
            itemDataBean.setFullDayPage(true);
            itemDataBean.setObject(myContListProtocol.getContList().get(i));
            dataList.add(itemDataBean);
        }

        this.notifyList(dataList);

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void cancelRequest() {
        // The base request is cancelled first, then contRequest is cancelled and cleared.
        super.cancelRequest();
        if (contRequest != null){
            contRequest.cancel();
            contRequest = null;
        }
    }

    @Override
    public String getKey() {
        return null;
    }
}
