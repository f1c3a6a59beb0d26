/*
 * Models one node of the v4 home feed: header strings, a post list, content, activity, tag and
 * user lists, an ad location and a few flags. invalidate is the normalizing pass. It replaces null
 * or empty strings with defaults and each null list with an empty ArrayList, then invalidates
 * every element and the ad location. operateData then walks the same lists and the ad location and
 * forwards the processing pass to each. The two must run in that order, because operateData
 * iterates the lists without null checks and relies on invalidate having filled them.
 */
package com.mobile.videonews.li.video.net.http.protocol.home;

import android.text.TextUtils;

import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;
import com.mobile.videonews.li.video.net.http.protocol.common.ActivityInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.AdLocInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.DayHotInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.PostInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.TagInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.interest.BigInterestProtocol;

import java.util.ArrayList;
import java.util.List;

public class V4HomeInfo extends BaseProtocol {
    /**
     * Defaults to false and changes only through the setter; neither pass reads or alters it.
     */
    private boolean showHeadLine = false;        //是否显示 小头条

    /**
     * Neither invalidate nor operateData touches dayHotInfo, so it stays null when absent.
     */
    private DayHotInfo dayHotInfo;      //头条数据
    private String nodeName;            //节点名称

    private List<PostInfo> postList;        //帖子列表
    private String nodeType;        // 节点类型
    private String moreId;            //更多 id
    private String nodeLogo;        //图片
    private String isOrder;            //默认为0
    /**
     * Plain int that is zero unless set; neither pass changes it.
     */
    private int position;
    private String nodeDesc;

    private AdLocInfo adLocInfo;

    private List<ActivityInfo> activityList;

    private List<ListContInfo> contList;        // 内容列表

    private List<TagInfo> tagList;            //标签列表
    /**
     * Like dayHotInfo, this is held as set and is not visited by either pass.
     */
    private BigInterestProtocol bigInterestProtocol;

    private List<UserInfo> userList;//用户列表

    @Override
    public void invalidate() {
        super.invalidate();

        // TextUtils.isEmpty is true for both null and zero-length text, so null becomes "" and ""
        // stays "". Every header string is non-null afterwards.
        if (TextUtils.isEmpty(nodeType)) {
            nodeType = "";
        }

        if (TextUtils.isEmpty(nodeName)) {
            nodeName = "";
        }

        if (TextUtils.isEmpty(moreId)) {
            moreId = "";
        }

        if (TextUtils.isEmpty(nodeLogo)) {
            nodeLogo = "";
        }

        // Unlike the other strings, isOrder falls back to "0" rather than "", so a missing or
        // empty value reads as "0".
        if (TextUtils.isEmpty(isOrder)) {
            isOrder = "0";
        }

        if (TextUtils.isEmpty(nodeDesc)) {
            nodeDesc = "";
        }

        // A null list becomes an empty ArrayList before the loop, so the loop cannot fail on the
        // list itself and getPostList returns non-null afterwards. The same pattern repeats for
        // each list below.
        if (postList == null) {
            postList = new ArrayList<>();
        }
        // Each element is invalidated in place; a null element inside the list would throw
        // NullPointerException here.
        for (PostInfo pinfo : postList) {
            pinfo.invalidate();
        }

        if (contList == null) {
            contList = new ArrayList<>();
        }
        for (ListContInfo cont : contList) {
            cont.invalidate();
        }
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        for (ActivityInfo activityInfo : activityList) {
            activityInfo.invalidate();
        }

        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        for (TagInfo tagInfo : tagList) {
            tagInfo.invalidate();

        }

        if (userList == null) {
            userList = new ArrayList<>();
        }
        for (UserInfo userInfo : userList) {
            userInfo.invalidate();
        }


        // adLocInfo is optional: it is invalidated only when present and is never created when
        // absent.
        if (adLocInfo != null) {
            adLocInfo.invalidate();
        }
    }

    @Override
    public void operateData() {
        super.operateData();
        // There is no null check here, because postList is non-null only after invalidate has run.
        // Calling operateData on an object whose list was never set throws NullPointerException.
        for (PostInfo pinfo : postList) {
            pinfo.operateData();
        }
        for (ListContInfo cont : contList) {
            cont.operateData();
        }
        for (ActivityInfo activityInfo : activityList) {
            activityInfo.operateData();
        }
        for (TagInfo tagInfo : tagList) {
            tagInfo.operateData();
        }
        for (UserInfo userInfo : userList) {
            userInfo.operateData();
        }

        // Same optional handling as in invalidate: a missing ad location is skipped.
        if (adLocInfo != null) {
            adLocInfo.operateData();
        }
    }


    public boolean isShowHeadLine() {
        return showHeadLine;
    }

    public void setShowHeadLine(boolean showHeadLine) {
        this.showHeadLine = showHeadLine;
    }

    public DayHotInfo getDayHotInfo() {
        return dayHotInfo;
    }

    public void setDayHotInfo(DayHotInfo dayHotInfo) {
        this.dayHotInfo = dayHotInfo;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public List<PostInfo> getPostList() {
        return postList;
    }

    /**
     * The setter stores the list as given, including null, so setting null after invalidate makes
     * the next operateData fail.
     */
    public void setPostList(List<PostInfo> postList) {
        this.postList = postList;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getMoreId() {
        return moreId;
    }

    public void setMoreId(String moreId) {
        this.moreId = moreId;
    }

    public String getNodeLogo() {
        return nodeLogo;
    }

    public void setNodeLogo(String nodeLogo) {
        this.nodeLogo = nodeLogo;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }

    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }

    public List<ActivityInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityInfo> activityList) {
        this.activityList = activityList;
    }

    public List<ListContInfo> getContList() {
        return contList;
    }

    public void setContList(List<ListContInfo> contList) {
        this.contList = contList;
    }

    public List<TagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagInfo> tagList) {
        this.tagList = tagList;
    }

    public BigInterestProtocol getBigInterestProtocol() {
        return bigInterestProtocol;
    }

    public void setBigInterestProtocol(BigInterestProtocol bigInterestProtocol) {
        this.bigInterestProtocol = bigInterestProtocol;
    }

    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }

    public AdLocInfo getAdLocInfo() {
        return adLocInfo;
    }

    public void setAdLocInfo(AdLocInfo adLocInfo) {
        this.adLocInfo = adLocInfo;
    }
}
