/*
 * Builds and shows one lazily created SharePopupWindow for list items, paike videos, detail
 * content or posts, UGC detail, tags and caller-supplied custom data. Each show method
 * reconfigures that same window (share type, logging scene info, share callback, content type)
 * right before showShare, so the window keeps the Activity it was first created with. Share
 * results go back through the DetailActionView. For detail content or posts, the callback also
 * sends a favorite toggle request, held in pendingRequest so that a new toggle cancels one still
 * running. The shareX methods forward to the matching showX methods.
 */
package com.mobile.videonews.li.video.act.detail.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mobile.li.mobilelog.bean.info.sceneInfo.AreaInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.ItemInfo;
import com.mobile.li.mobilelog.bean.info.sceneInfo.PageInfo;
import com.mobile.videonews.li.sdk.log.Logger;
import com.mobile.videonews.li.sdk.net.callback.DataCallback;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.detail.LiveDetailActivity;
import com.mobile.videonews.li.video.net.http.api.ApiRequests;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;
import com.mobile.videonews.li.video.net.http.request.ProtocolRequest;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.CommonUtils;
import com.mobile.videonews.li.video.util.IntentNavigator;
import com.mobile.videonews.li.video.util.PlaybillShareHelper;
import com.mobile.videonews.li.video.widget.PopupCallback;
import com.mobile.videonews.li.video.widget.ShareActionHandler;
import com.mobile.videonews.li.video.widget.ShareActionHandler.ShareListener;
import com.mobile.videonews.li.video.widget.SharePopupWindow;

import java.util.List;

public class SharePresenter {

    /**
     * Passed to the popup as its dismiss listener when the window is first created; stays null
     * with the one-argument constructor.
     */
    private PopupCallback shareConfig;
    /**
     * Receives toasts, error messages and favorite-state updates from the share callbacks.
     */
    private DetailActionView shareView;
    /**
     * Created on first use and then reused by every show method, so each method must reset every
     * window setting it relies on.
     */
    private SharePopupWindow sharePopWindow;
    /**
     * The favorite request still in flight, if any; it is cancelled before a new one is sent so
     * that at most one toggle is outstanding.
     */
    private ProtocolRequest pendingRequest;

    public SharePresenter(DetailActionView shareView) {
        this.shareView = shareView;
    }

    public SharePresenter(DetailActionView shareView, PopupCallback shareConfig) {
        this.shareView = shareView;
        this.shareConfig = shareConfig;
    }

    /************* 分享行为 ****************/

    public void showListShare(final Activity activity, View parent, final ListContInfo listContInfo, PageInfo pageInfo, ShareListener shareListener) {
        // Returns before the window is created, so a null item leaves no popup behind.
        if (listContInfo == null)
            return;
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopupWindow(activity);
            sharePopWindow.setDismissListener(shareConfig);
        }
        sharePopWindow.setShareType(0);
        sharePopWindow.bindSceneInfo(pageInfo, listContInfo.getAreaInfo(), listContInfo.getItemInfo());
        sharePopWindow.setShareCallback(shareListener);
        sharePopWindow.setEighthItemVisible(true);
        // The popup's favorite item title follows the item's current favorited flag.
        sharePopWindow.onShareTitleChanged(listContInfo.getIsFavorited());
        sharePopWindow.setContentType(1);
        sharePopWindow.showShare(parent, listContInfo.getName(), listContInfo.getSummary(), listContInfo.getSharePic(), listContInfo.getShareUrl());
    }

    public void showPaikeShare(final Activity activity, View parent, final PaikeVideoInfo paikeVideo, PageInfo pageInfo, ShareListener shareListener) {
        // A null video is ignored before any window work.
        if (paikeVideo == null)
            return;
        // 有活动ID时使用活动分享摘要
        if (null != paikeVideo.getActivityInfo() && !TextUtils.isEmpty(paikeVideo.getActivityInfo().getActivityId())) {
            // Both branches configure the window the same way; they differ only in the summary,
            // which is a fixed string resource when an activity ID is present and the video's own
            // summary otherwise.
            if (sharePopWindow == null) {
                sharePopWindow = new SharePopupWindow(activity);
                sharePopWindow.setContentType(6);
                sharePopWindow.setDismissListener(shareConfig);
            }
            sharePopWindow.setShareType(3);
            sharePopWindow.bindSceneInfo(pageInfo, paikeVideo.getAreaInfo(), paikeVideo.getItemInfo());
            sharePopWindow.setShareCallback(shareListener);
            sharePopWindow.setEighthItemVisible(false);
            sharePopWindow.setContentType(1);
            sharePopWindow.showShare(parent, paikeVideo.getName(), CommonUtils.getStringRes(R.string.activity_share_summary), paikeVideo.getSharePic(), paikeVideo.getShareUrl());
        } else {
            if (sharePopWindow == null) {
                sharePopWindow = new SharePopupWindow(activity);
                sharePopWindow.setDismissListener(shareConfig);
            }
            sharePopWindow.setShareType(3);
            sharePopWindow.bindSceneInfo(pageInfo, paikeVideo.getAreaInfo(), paikeVideo.getItemInfo());
            sharePopWindow.setShareCallback(shareListener);
            sharePopWindow.setEighthItemVisible(false);
            sharePopWindow.setContentType(1);
            sharePopWindow.showShare(parent, paikeVideo.getName(), paikeVideo.getSummary(), paikeVideo.getSharePic(), paikeVideo.getShareUrl());
        }
    }

    public void showDetailShare(final Activity activity, final DetailProtocol detail, final PostInfo postInfo, View parent, PageInfo pageInfo) {
        // The window is created before the null check, so a call where both arguments are null
        // still creates it but shows nothing.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopupWindow(activity);
            sharePopWindow.setDismissListener(shareConfig);
        }

        if (detail == null && postInfo == null) {
            return;
        }

        sharePopWindow.setShareType(0);

        // Detail content wins whenever detail and its content are both non-null; otherwise
        // postInfo supplies the data and must then be non-null.
        if (detail != null && detail.getContent() != null) {
            String areaId = StatCode.CODE_200004;
            // Live detail pages log under a different area code than other detail pages; item type
            // "1001" marks content, and "2001" in the post branch marks a post.
            if (activity instanceof LiveDetailActivity) {
                areaId = StatCode.CODE_201004;
            }
            // Without pageInfo, bindSceneInfo is skipped and no new scene info is set.
            if (pageInfo != null) {
                sharePopWindow.bindSceneInfo(pageInfo, new AreaInfo(pageInfo.getReq_id(), areaId),
                        new ItemInfo(pageInfo.getReq_id(), detail.getContent().getContId(), "1001", null));
            }
            sharePopWindow.onShareTitleChanged(detail.getContent().getIsFavorited());
        } else {
            if (pageInfo != null) {
                sharePopWindow.bindSceneInfo(pageInfo, new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_203003),
                        new ItemInfo(pageInfo.getReq_id(), postInfo.getPostId(), "2001", null));
            }
            sharePopWindow.onShareTitleChanged(postInfo.getIsfavorited());
        }

        sharePopWindow.setShareCallback(new ShareListener() {
            @Override
            public void onShareAction(int action) {
                // Action 9 hands the detail content, converted to a ListContInfo, to
                // PlaybillShareHelper together with the popup's share manager; post-only shares
                // return here.
                if (9 == action) {
                    if (detail == null)
                        return;
                    PlaybillShareHelper.share(activity,
                            new ListContInfo().toListContInfo(detail.getContent()),
                            sharePopWindow.getShareManager());
                } else if (7 == action) {
                    // Action 7 toggles the favorite state and only proceeds when checkLogin
                    // passes.
                    if (!IntentNavigator.checkLogin((Context) activity))
                        return;

                    if (pendingRequest != null) {
                        pendingRequest.cancel();
                        pendingRequest = null;
                    }
                    String contId;
                    // The state before the toggle is captured here and is the only input the
                    // success and error handlers use to decide which way the toggle went.
                    final String previousFavorite;
                    if (detail != null && detail.getContent() != null) {
                        contId = detail.getContent().getContId();
                        previousFavorite = detail.getContent().getIsFavorited();
                    } else {
                        contId = postInfo.getPostId();
                        previousFavorite = postInfo.getIsfavorited();
                    }

                    DataCallback dataCallback = new DataCallback() {
                        @Override
                        public void onStart() {
                            shareView.setActionDone(true);
                        }

                        @Override
                        public void onSuccess(Object dataSource) {
                            // For example, previousFavorite "1" stores "0" and shows the
                            // un-collect toast, while "0" stores "1". Any other value changes
                            // nothing and only resets the view's action state.
                            if ("1".equals(previousFavorite)) {
                                if (detail != null && detail.getContent() != null) {
                                    detail.getContent().setIsFavorited("0");
                                } else {
                                    postInfo.setIsfavorited("0");
                                }
                                shareView.showResultToast(R.string.collect_un_success);
                            } else if ("0".equals(previousFavorite)) {
                                if (detail != null && detail.getContent() != null) {
                                    detail.getContent().setIsFavorited("1");
                                } else {
                                    postInfo.setIsfavorited("1");
                                }
                                shareView.showResultToast(R.string.collect_success);
                            } else {
                                shareView.resetActionState();
                            }
                            shareView.onCollectFinished();
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // The error toast names the direction of the failed toggle; an unknown
                            // previous state shows the server message. The action state is reset
                            // in every case.
                            if ("1".equals(previousFavorite)) {
                                shareView.showErrorToast(R.string.collect_un_error);
                            } else if ("0".equals(previousFavorite)) {
                                shareView.showErrorToast(R.string.collect_error);
                            } else {
                                shareView.showErrorMessage(msg);
                            }
                            shareView.resetActionState();
                        }
                    };

                    // The request goes to the content endpoint or the post endpoint, using the
                    // same branch condition that chose contId.
                    if (detail != null && detail.getContent() != null) {
                        pendingRequest = ApiRequests.optContLikeWithState(contId, previousFavorite, dataCallback);
                    } else {
                        pendingRequest = ApiRequests.setPostLikeState(contId, previousFavorite, dataCallback);
                    }
                }
            }

            @Override
            public void onShareDone() {
                Logger.e("PresenterShare", "sharePopWindow onSuccess 分享成功");
                shareView.showResultToast(R.string.share_success);
            }
        });

        // Content shows the eighth item with content type 1. A post hides it, uses content type 2
        // and replaces its summary with a fixed slogan string.
        if (detail != null && detail.getContent() != null) {
            sharePopWindow.setEighthItemVisible(true);
            sharePopWindow.setContentType(1);
            sharePopWindow.showShare(parent, detail.getContent().getName(), detail.getContent().getSummary(), detail.getContent().getSharePic(), detail.getContent().getShareUrl());
        } else {
            sharePopWindow.setEighthItemVisible(false);
            sharePopWindow.setContentType(2);
            sharePopWindow.showShare(parent, postInfo.getName(), activity.getString(R.string.share_post_slogan), postInfo.getSharePic(), postInfo.getShareUrl());
        }
    }

    public void showUgcShare(Activity activity, final UgcDetailProtocol detailProtocol, View parent, PageInfo pageInfo) {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopupWindow(activity);
            sharePopWindow.setDismissListener(shareConfig);
        }

        // As in showDetailShare, the window is created even when the protocol is null.
        if (detailProtocol == null)
            return;

        sharePopWindow.setShareType(3);

        String areaId = StatCode.CODE_200004;
        String item = "1001";
        // Live detail pages change both the area code and the item type, "1005" instead of "1001".
        if (activity instanceof LiveDetailActivity) {
            areaId = StatCode.CODE_201004;
            item = "1005";
        }

        if (pageInfo != null && detailProtocol.getContent() != null) {
            sharePopWindow.bindSceneInfo(pageInfo, new AreaInfo(pageInfo.getReq_id(), areaId),
                    new ItemInfo(pageInfo.getReq_id(), detailProtocol.getContent().getContId(), item, null));

        }
        sharePopWindow.setShareCallback(new ShareListener() {
            @Override
            public void onShareAction(int action) {
            }

            @Override
            public void onShareDone() {
                shareView.showResultToast(R.string.share_success);
            }
        });
        // Content is required to show anything, and getUserInfo() must be non-null because its
        // nickname is passed to showUgcShare. The summary is always empty.
        if (detailProtocol.getContent() != null) {
            sharePopWindow.setContentType(8);
            sharePopWindow.showUgcShare(parent, detailProtocol.getContent().getName(), "", detailProtocol.getContent().getSharePic(), detailProtocol.getContent().getShareUrl(), detailProtocol.getContent().getUserInfo().getNickname());
        }
    }

    /**
     * tagInfo must be non-null: it is dereferenced when binding scene info and again in showShare,
     * even though the action callback checks it for null.
     */
    public void showTagShare(final Activity activity, final TagInfo tagInfo, final List<String> picList, View parent, PageInfo pageInfo) {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopupWindow(activity);
            sharePopWindow.setDismissListener(shareConfig);
        }
        sharePopWindow.setContentType(4);
        sharePopWindow.setShareType(0);

        if (pageInfo != null) {
            sharePopWindow.bindSceneInfo(pageInfo, new AreaInfo(pageInfo.getReq_id(), StatCode.CODE_107002),
                    new ItemInfo(pageInfo.getReq_id(), tagInfo.getTagId(), "1002", null));
        }

        sharePopWindow.setShareCallback(new ShareListener() {
            @Override
            public void onShareAction(int action) {
                // Only action 9 is handled; it passes the tag and picList to
                // PlaybillShareHelper.shareTag. Other actions do nothing.
                if (9 == action) {
                    if (tagInfo == null)
                        return;
                    PlaybillShareHelper.shareTag(activity, tagInfo, picList, sharePopWindow.getShareManager());
                }
            }

            @Override
            public void onShareDone() {
                shareView.showResultToast(R.string.share_success);
            }
        });
        // The title is the tag name with a fixed suffix string appended, and the summary is a
        // fixed string.
        sharePopWindow.showShare(parent,
                tagInfo.getName() + CommonUtils.getStringRes(R.string.share_tag_suffix),
                CommonUtils.getStringRes(R.string.share_tag_summary),
                tagInfo.getSharePic(), tagInfo.getShareUrl());
    }

    /**
     * 定制化分享视图
     *
     * @param contId         内容ID
     * @param contentType    内容类型
     * @param title          标题
     * @param summary        摘要
     * @param parent         分享面板的anchor view
     * @param type           SharePopupWindow的分享类型
     */
    public void showCustomShare(final Activity activity, String contId, int contentType, String title, String summary, String sharedPic, String shareUrl, View parent, int type, String shareChannelUrl, PageInfo pageInfo, String areaCode, String itemType) {
        // Every value comes from the caller, including the share type, logging area code and item
        // type, so the same method can serve any content kind.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopupWindow(activity);
            sharePopWindow.setDismissListener(shareConfig);
        }
        // The channel URL is handed to the window before the share type and other settings.
        sharePopWindow.onShareUrlChanged(shareChannelUrl);
        sharePopWindow.setShareType(type);

        if (pageInfo != null) {
            sharePopWindow.bindSceneInfo(pageInfo, new AreaInfo(pageInfo.getReq_id(), areaCode),
                    new ItemInfo(pageInfo.getReq_id(), contId, itemType, null));
        }

        // The action callback is empty, so this popup's extra actions only report a finished
        // share.
        sharePopWindow.setShareCallback(new ShareListener() {
            @Override
            public void onShareAction(int action) {
            }

            @Override
            public void onShareDone() {
                shareView.showResultToast(R.string.share_success);
            }
        });

        sharePopWindow.setContentType(contentType);
        sharePopWindow.showShare(parent, title, summary, sharedPic, shareUrl);
    }

    // ---- the names the detail, web and tag pages share through ----

    public void shareDetail(Activity activity, DetailProtocol detail, PostInfo postInfo, View parent, PageInfo pageInfo) {
        // shareDetail and sharePost forward the same arguments to showDetailShare, so the two
        // behave the same.
        showDetailShare(activity, detail, postInfo, parent, pageInfo);
    }

    public void sharePost(Activity activity, DetailProtocol detail, PostInfo postInfo, View parent, PageInfo pageInfo) {
        showDetailShare(activity, detail, postInfo, parent, pageInfo);
    }

    public void shareUgc(Activity activity, UgcDetailProtocol detailProtocol, View parent, PageInfo pageInfo) {
        // Forwards unchanged to showUgcShare.
        showUgcShare(activity, detailProtocol, parent, pageInfo);
    }

    public void shareTag(Activity activity, TagInfo tagInfo, List<String> picList, View parent, PageInfo pageInfo) {
        // Forwards unchanged to showTagShare.
        showTagShare(activity, tagInfo, picList, parent, pageInfo);
    }

    public void shareNews(Activity activity, String contId, int contentType, String title, String summary, String sharedPic,
                          String shareUrl, View parent, int type, String shareChannelUrl, PageInfo pageInfo, String areaCode,
                          String itemType) {
        // Forwards every argument unchanged to showCustomShare.
        showCustomShare(activity, contId, contentType, title, summary, sharedPic, shareUrl, parent, type, shareChannelUrl,
                pageInfo, areaCode, itemType);
    }

    public boolean isShowing() {
        // False before any show method has created the window.
        return sharePopWindow != null && sharePopWindow.isShowing();
    }

    public void dismissShare() {
        // Does nothing if no share has been shown yet; the window object is kept for reuse.
        if (sharePopWindow != null) {
            sharePopWindow.dismiss();
        }
    }

    public ShareActionHandler getShareWindow() {
        // Returns null until some show method has created the window.
        if (sharePopWindow != null)
            return sharePopWindow.getShareManager();
        return null;
    }
}
