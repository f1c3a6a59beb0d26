/*
 * Runs the collect and follow actions of the detail pages. Each action checks login or input,
 * cancels the request held in request, and sends one API call. Its callback then flips the flag
 * kept in the protocol or UserInfo and reports to the DetailActionView. A collect that starts ends
 * in onCollectFinished, and a follow request that returns ends in onFollowFinished, on success
 * through showFollowResult. The follow path keeps the new state in followState and the target in
 * userId, so loadSubscribeList and showFollowResult read the values of the latest follow started.
 */
package com.mobile.videonews.li.video.act.detail.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.subscribe.SubscribeManageProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.util.IntentNavigator;

/**
 * 详情页收藏关注等相关操作处理
 *
 */
public class DetailActionPresenter {
    /**
     * Type codes for the toggleCollect methods: TYPE_DETAIL reads and writes the content's fields,
     * and any other value uses the post info's. They are instance fields, so callers reach them
     * through a presenter instance.
     */
    public final int TYPE_DETAIL = 1;
    public final int TYPE_UGC = 2;

    private DetailActionView view;
    /**
     * State of the last successful follow toggle, "1" followed and "0" unfollowed; while it is
     * empty, showFollowResult shows no toast.
     */
    private String followState = "";
    /**
     * Id of the user in the latest follow; loadSubscribeList sends it with the subscribe-list
     * query after the follow returns.
     */
    private String userId = "";

    /**
     * The only request this presenter can cancel; each toggle cancels it first and replaces it, so
     * at most one collect or follow call is held at a time.
     */
    private ProtocolRequest request;

    public DetailActionPresenter(DetailActionView view) {
        this.view = view;
    }

    /**
     * 切换详情收藏状态
     *
     * @return 未登录时返回false
     */
    public boolean toggleCollect(final Activity mActivity, final DetailProtocol protocol, final int type) {
        // The id and flag are read once before the request, and the callbacks compare against this
        // captured flag rather than the protocol's current field.
        final String favoriteState;
        final String contId;
        // Without login nothing is sent, but the view still gets onCollectFinished so it can close
        // its loading state; false tells the caller.
        if (!IntentNavigator.checkLogin(mActivity)) {
            view.onCollectFinished();
            return false;
        }
        cancelRequest();

        // TYPE_DETAIL uses the content's id and flag; every other type uses the post's id and
        // flag.
        if (type == TYPE_DETAIL) {
            contId = protocol.getContent().getContId();
            favoriteState = protocol.getContent().getIsFavorited();
        } else {
            contId = protocol.getPostInfo().getPostId();
            favoriteState = protocol.getPostInfo().getIsfavorited();
        }
        DataCallback callback = new DataCallback() {
            @Override
            public void onStart() {
                // Marks an action as running in the view as soon as the request starts.
                view.setActionDone(true);
            }

            @Override
            public void onSuccess(final Object result) {
                // The request carried the old state, so success flips the local flag. Example: "1"
                // becomes "0" with the uncollect toast, and "0" becomes "1" with the collect
                // toast.
                if ("1".equals(favoriteState)) {
                    if (type == TYPE_DETAIL) {
                        protocol.getContent().setIsFavorited("0");
                    } else {
                        protocol.getPostInfo().setIsfavorited("0");
                    }
                    view.showResultToast(R.string.collect_un_success);

                } else if ("0".equals(favoriteState)) {
                    if (type == TYPE_DETAIL) {
                        protocol.getContent().setIsFavorited("1");
                    } else {
                        protocol.getPostInfo().setIsfavorited("1");
                    }
                    view.showResultToast(R.string.collect_success);
                } else {
                    // A flag other than "0" or "1", null included, changes nothing and only resets
                    // the view's action state.
                    view.resetActionState();
                }

                view.onCollectFinished();

            }

            @Override
            public void onError(final String code, final String msg) {
                // The error toast follows the intended action: "1" meant uncollect and "0" meant
                // collect; any other flag shows the server message. The flag is left unchanged.
                if ("1".equals(favoriteState)) {
                    view.showErrorToast(R.string.collect_un_error);
                } else if ("0".equals(favoriteState)) {
                    view.showErrorToast(R.string.collect_error);
                } else {
                    view.showErrorMessage(msg);
                }
                view.resetActionState();
                view.onCollectFinished();

            }
        };
        // The old state is sent as is to the content or post endpoint, and the handle is kept so
        // cancelRequest can stop it.
        if (type == TYPE_DETAIL) {
            request = ApiRequests.optContLikeWithState(contId, favoriteState, callback);
        } else {
            request = ApiRequests.setPostLikeState(contId, favoriteState, callback);
        }
        return true;
    }

    /**
     * 切换UGC 详情页收藏状态
     */
    public boolean toggleCollect(final Activity mActivity, final UgcDetailProtocol protocol, final int type) {
        // Same flow as the DetailProtocol overload, over a UgcDetailProtocol: the flag is captured
        // here, flipped on success and left as it was on error.
        final String favoriteState;
        final String contId;
        if (!IntentNavigator.checkLogin(mActivity)) {
            view.onCollectFinished();
            return false;
        }
        cancelRequest();

        if (type == TYPE_DETAIL) {
            contId = protocol.getContent().getContId();
            favoriteState = protocol.getContent().getIsFavorited();
        } else {
            contId = protocol.getPostInfo().getPostId();
            favoriteState = protocol.getPostInfo().getIsfavorited();
        }
        DataCallback callback = new DataCallback() {
            @Override
            public void onStart() {
                view.setActionDone(true);
            }

            @Override
            public void onSuccess(final Object result) {
                if ("1".equals(favoriteState)) {
                    if (type == TYPE_DETAIL) {
                        protocol.getContent().setIsFavorited("0");
                    } else {
                        protocol.getPostInfo().setIsfavorited("0");
                    }
                    view.showResultToast(R.string.collect_un_success);

                } else if ("0".equals(favoriteState)) {
                    if (type == TYPE_DETAIL) {
                        protocol.getContent().setIsFavorited("1");
                    } else {
                        protocol.getPostInfo().setIsfavorited("1");
                    }
                    view.showResultToast(R.string.collect_success);
                } else {
                    view.resetActionState();
                }

                view.onCollectFinished();

            }

            @Override
            public void onError(final String code, final String msg) {
                if ("1".equals(favoriteState)) {
                    view.showErrorToast(R.string.collect_un_error);
                } else if ("0".equals(favoriteState)) {
                    view.showErrorToast(R.string.collect_error);
                } else {
                    view.showErrorMessage(msg);
                }
                view.resetActionState();
                view.onCollectFinished();

            }
        };
        if (type == TYPE_DETAIL) {
            request = ApiRequests.optContLikeWithState(contId, favoriteState, callback);
        } else {
            request = ApiRequests.setPostLikeState(contId, favoriteState, callback);
        }
        return true;
    }


    /**
     * Follows or unfollows the content's author; fromSearch is false, so onlyLoadSubscribeList
     * alone decides whether a new follow loads the subscribe list.
     */
    public boolean toggleFollow(final Activity context, DetailProtocol protocol, final boolean onlyLoadSubscribeList) {
        return toggleFollow(context, protocol.getContent().getUserInfo(), onlyLoadSubscribeList, false);
    }

    /**
     * Plain follow toggle: it never loads the subscribe list, so a success always ends in
     * showFollowResult.
     */
    public boolean toggleFollow(final Activity context, UserInfo userInfo) {

        return toggleFollow(context, userInfo, false, false);
    }

    public boolean toggleFollow(final Activity context, final UserInfo userInfo, final boolean onlyLoadSubscribeList, final boolean fromSearch) {
        // A missing user or empty user id sends nothing and returns true, and no finish callback
        // reaches the view.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return true;
        }
        cancelRequest();
        // Stored for loadSubscribeList, which runs after this request returns.
        userId = userInfo.getUserId();
        // Sends the current isFollow value; the callbacks decide the direction from the same
        // UserInfo field when the reply arrives.
        request = ApiRequests.followUsers(userId, userInfo.getIsFollow(), new DataCallback() {
            @Override
            public void onStart() {
                view.setActionDone(true);
            }

            @Override
            public void onSuccess(Object result) {
                // "1" becomes "0" (unfollow); any other value, null included, becomes "1"
                // (follow). Example: with isFollow "0", onlyLoadSubscribeList true and fromSearch
                // false, the flag and followState become "1" and the subscribe list loads before
                // the result toast.
                if ("1".equals(userInfo.getIsFollow())) {
                    userInfo.setIsFollow("0");
                    followState = "0";
                    showFollowResult(context);
                } else {
                    userInfo.setIsFollow("1");
                    followState = "1";
                    if (onlyLoadSubscribeList && !fromSearch) {
                        loadSubscribeList(context);
                    } else {
                        showFollowResult(context);
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                // The flag still holds the pre-request value here, so "1" means the unfollow
                // failed and "0" means the follow failed; other values show the server message.
                if ("1".equals(userInfo.getIsFollow())) {
                    //已经关注,取消关注操作
                    view.showErrorToast(R.string.category_un_sub_error);
                } else if ("0".equals(userInfo.getIsFollow())) {
                    //没有关注,进行关注操作
                    view.showErrorToast(R.string.category_sub_error);
                } else {
                    view.showErrorMessage(msg);
                }
                // An error ends the follow at once; a success ends it later through
                // showFollowResult.
                view.resetActionState();
                view.onFollowFinished();
            }

        });
        return true;
    }

    /**
     * Queries the subscribe users tied to userId. This request is not stored in request, so
     * cancelRequest does not reach it.
     */
    private void loadSubscribeList(final Context context) {
        ApiRequests.getSubscribeUsers("", 7, "", userId, new DataCallback<SubscribeManageProtocol>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SubscribeManageProtocol subscribeManageProtocol) {
                // The result toast and onFollowFinished come first whatever the reply holds; the
                // list is shown only when it is non-null and non-empty.
                showFollowResult(context);
                if (subscribeManageProtocol == null || subscribeManageProtocol.getUserList() == null || subscribeManageProtocol.getUserList().isEmpty()) {
                    return;
                }
                view.showSubscribeUsers(subscribeManageProtocol.getUserList());


            }

            @Override
            public void onError(String code, String msg) {
                // A failed list query still finishes the follow with its result toast.
                showFollowResult(context);
            }

        });
    }

    /**
     * Shared end of a successful follow: a toast chosen by followState ("0" unfollowed, "1"
     * followed, any other value none), then onFollowFinished every time.
     */
    private void showFollowResult(Context context) {
        if ("0".equals(followState)) {
            view.showResultToast(R.string.category_un_sub_success);
        } else if ("1".equals(followState)) {
            view.showResultToast(R.string.category_sub_success);
        }
        view.onFollowFinished();
    }

    /**
     * Entry point for a DetailProtocol collect, keeping toggleCollect's false return when a login
     * is needed.
     */
    public boolean collectDetail(Activity activity, DetailProtocol protocol, int type) {
        return toggleCollect(activity, protocol, type);
    }

    public boolean collectUgc(Activity activity, UgcDetailProtocol protocol, int type) {
        return toggleCollect(activity, protocol, type);
    }

    /**
     * Follows or unfollows the content's author. Returns false, with no request, when a login is
     * needed first. A new follow from the detail loads the subscribe list unless the list is
     * already shown.
     */
    public boolean followAuthor(Activity activity, UserInfo userInfo, boolean fromDetail, boolean listShown) {
        if (!IntentNavigator.checkLogin(activity)) {
            return false;
        }
        // fromDetail becomes onlyLoadSubscribeList and listShown becomes fromSearch.
        return toggleFollow(activity, userInfo, fromDetail, listShown);
    }

    /**
     * Follows or unfollows a user of the list; false when a login is needed first.
     */
    public boolean followUser(Activity activity, UserInfo userInfo) {
        if (!IntentNavigator.checkLogin(activity)) {
            return false;
        }
        return toggleFollow(activity, userInfo);
    }

    /**
     * Cancels and forgets the held request; returns true only when one was held.
     */
    public boolean cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
            return true;
        }
        return false;
    }
}
