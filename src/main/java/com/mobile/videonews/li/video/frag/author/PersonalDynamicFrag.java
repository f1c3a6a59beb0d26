/*
 * The dynamic tab (tab type 0) of a personal home page, built on PersonalBaseFrag. onInitData
 * creates the DetailActionPresenter that follow toggling needs and registers this fragment as the
 * adapter's reply and follow listener. Item taps are sent to screens by card type. Follow, user
 * and comment-menu taps go to the base class's itemHelper. The DetailActionView callbacks are
 * forwarded to the shared presenter when it is a RefreshBasePresenter.
 */
package com.mobile.videonews.li.video.frag.author;

import android.content.Context;
import android.view.View;

import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;
import com.mobile.videonews.li.video.act.detail.action.DetailActionPresenter;
import com.mobile.videonews.li.video.act.detail.action.DetailActionView;
import com.mobile.videonews.li.video.adapter.author.V4PersonalAdapter;
import com.mobile.videonews.li.video.adapter.author.holder.UserFollowHolder;
import com.mobile.videonews.li.video.adapter.mine.listener.ReplyActionListener;
import com.mobile.videonews.li.video.bean.ItemDataBean;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PaikeVideoInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.personal.PersonalHomeProtocol;
import com.mobile.videonews.li.video.base.RefreshBasePresenter;
import com.mobile.videonews.li.video.player.PlayerDataConverter;
import com.mobile.videonews.li.video.player.model.PlayData;
import com.mobile.videonews.li.video.stat.StatCode;
import com.mobile.videonews.li.video.util.IntentNavigator;

import java.util.List;

/**
 * 个人主页-动态
 */
public class PersonalDynamicFrag extends PersonalBaseFrag<PersonalHomeProtocol>
        implements DetailActionView,UserFollowHolder.UserFollowListener, ReplyActionListener {

    @Override
    int getTabType() {
        // Returning 0 selects the tip7 empty message for other users and the tip1 message for your
        // own page.
        return 0;
    }

    @Override
    protected String getPageTag() {
        return StatCode.PERSONAL_DYNAMIC_PAGE;
    }

    /**
     * Runs at the end of the base initData, after personalAdapter and the loader exist. actionHelper
     * must be set here because onFollowClick calls toggleFollow on it.
     */
    @Override
    protected void onInitData() {
        // Runs after the base class has created personalAdapter, itemHelper and the loader, so all
        // three can be used here.
        super.onInitData();
        actionHelper = new DetailActionPresenter(this);
        personalAdapter.setReplyActionListener(this);
        personalAdapter.setUserFollowListener(this);
    }

    @Override
    public void onAvatarClick(int position) {
        // Avatar, praise and title taps all go to onSimpleClick, which does nothing.
        itemHelper.onSimpleClick(position);
    }

    @Override
    public void onPraiseClick(int position) {
        itemHelper.onSimpleClick(position);
    }

    @Override
    public void onContentClick(View view, int position) {
        // Tapping the content opens the comment operation menu at the last touch point.
        itemHelper.onCommentMore(view, position);
    }

    @Override
    public void onDeleteClick(int position) {
        // Opens the home page of the comment's at-user through onUserClick, which also notifies
        // the player and logs the check.
        CommentInfo commentInfo = (CommentInfo) itemHelper.getItemData(position).getObject();
        itemHelper.onUserClick(commentInfo.getAtUser());
    }

    @Override
    public void onItemClick(int position) {
        ItemDataBean itemDataBean = itemHelper.getItemData(position);
        CommentInfo commentInfo = (CommentInfo) itemDataBean.getObject();
        // The card-type checks are independent ifs, and each type matches at most one branch. Most
        // branches log a check event through the loader before navigating. Types 1003 and 1023
        // navigate without logging. An unmatched type does nothing.
        if (1001 == itemDataBean.getCardType()) {
            getPresenter().reportCheckDetail((BaseLogProtocol) commentInfo);
            IntentNavigator.openListCont(getActivity(), commentInfo.getContInfo());
        }
        if (1002 == itemDataBean.getCardType()) {
            getPresenter().reportCheckHotList(commentInfo);
            IntentNavigator.openPaikeActivity((Context) getActivity(), commentInfo.getActivityInfo().getActivityId(), commentInfo.getActivityInfo().getName(), commentInfo.getActivityInfo().getBackgroundImg());
        }
        if (1003 == itemDataBean.getCardType()) {
            PaikeVideoInfo object = commentInfo.getVideoInfo();
            PlayData baseInfo = PlayerDataConverter.fromPaikeVideoInfo(commentInfo.getVideoInfo());
            // An aspect ratio of "1" opens the player with mode 1; any other value uses mode 0.
            if ("1".equals(object.getAspectRatio())) {
                IntentNavigator.openVideoPlayer(getActivity(), baseInfo, 1);
            } else {
                IntentNavigator.openVideoPlayer(getActivity(), baseInfo, 0);
            }

        }
        if (1004 == itemDataBean.getCardType()) {
            getPresenter().reportCheckList(commentInfo);
            IntentNavigator.openPostDefault(getActivity(), commentInfo.getPostInfo());
        }

        if (1005 == itemDataBean.getCardType()) {
            getPresenter().reportCheckDetail((BaseLogProtocol) commentInfo);
            IntentNavigator.openManuscriptById((Context) getActivity(), commentInfo.getVideoInfo().getVideoId(), commentInfo.getVideoInfo().getPic());
        }
        if (1006 == itemDataBean.getCardType()) {
            getPresenter().reportCheckDetail((BaseLogProtocol) commentInfo);
            IntentNavigator.openPostTitleStyle(getActivity(), false, commentInfo.getNewsInfo().getNewsId());
        }

        if (1021 == itemDataBean.getCardType()) {
            getPresenter().reportCheckDetail((BaseLogProtocol) commentInfo);
            IntentNavigator.openListCont(getActivity(), commentInfo.getContInfo());
        }
        if (1022 == itemDataBean.getCardType()) {
            getPresenter().reportCheckHotList(commentInfo);
            IntentNavigator.openPaikeActivity((Context) getActivity(), commentInfo.getActivityInfo().getActivityId(), commentInfo.getActivityInfo().getName(), commentInfo.getActivityInfo().getBackgroundImg());
        }
        if (1025 == itemDataBean.getCardType()) {
            getPresenter().reportCheckDetail((BaseLogProtocol) commentInfo);
            IntentNavigator.openManuscriptById((Context) getActivity(), commentInfo.getVideoInfo().getVideoId(), commentInfo.getVideoInfo().getPic());
        }


        // Same handling as type 1003.
        if (1023 == itemDataBean.getCardType()) {
            PaikeVideoInfo object = commentInfo.getVideoInfo();
            PlayData baseInfo = PlayerDataConverter.fromPaikeVideoInfo(commentInfo.getVideoInfo());
            if ("1".equals(object.getAspectRatio())) {
                IntentNavigator.openVideoPlayer(getActivity(), baseInfo, 1);
            } else {
                IntentNavigator.openVideoPlayer(getActivity(), baseInfo, 0);
            }
        }
        if (V4PersonalAdapter.TYPE_COMMENT_NEWS == itemDataBean.getCardType()) {
            getPresenter().reportCheckDetail((BaseLogProtocol) commentInfo);
            IntentNavigator.openPostTitleStyle(getActivity(), false, commentInfo.getNewsInfo().getNewsId());
        }
    }

    @Override
    public void onSubClick(View view, int position) {
        // Sets selectedPosition through onFollowClick; onFollowFinished later refreshes that row.
        itemHelper.onFollowClick(position);
    }

    @Override
    public void onLogoClick(View ivLogo, int layoutPosition) {
        ItemDataBean itemDataBean = itemHelper.getItemData(layoutPosition);
        // Logo taps treat the item's payload as a UserInfo.
        itemHelper.onUserClick((UserInfo) itemDataBean.getObject());
    }

    @Override
    public void onTitleClick(View tvTitle, int layoutPosition) {
        itemHelper.onSimpleClick(layoutPosition);
    }

    @Override
    public void onShareClick(int position) {

    }

    @Override
    public void onCollectFinished() {

    }

    @Override
    public void showSubscribeUsers(List<UserInfo> response) {

    }

    @Override
    public void setActionDone(boolean done) {
        // Each of these view callbacks does nothing unless the shared presenter is a
        // RefreshBasePresenter.
        if (presenter instanceof RefreshBasePresenter) {
            ((RefreshBasePresenter)presenter).setActionEnabled(done);
        }
    }

    @Override
    public void resetActionState() {
        if (presenter instanceof RefreshBasePresenter) {
            ((RefreshBasePresenter)presenter).showContent();
        }
    }

    @Override
    public void showResultToast(int resId) {
        if (presenter instanceof RefreshBasePresenter) {
            ((RefreshBasePresenter)presenter).showToastRes(resId);
        }
    }

    @Override
    public void showErrorToast(int resId) {
        // Error toasts go through the fragment, not through the presenter.
        showToastRes(resId);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void onFollowFinished() {
        // Redraws only the row recorded by the last follow tap.
        personalAdapter.refreshItem(selectedPosition);
    }
}
