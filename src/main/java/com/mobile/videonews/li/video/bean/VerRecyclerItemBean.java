/*
 * Holds the state of one row in a vertical RecyclerView list. That state is a card type, the row's
 * index and count within that type, the payload the row shows (a detail protocol, list item,
 * comment or generic object), and view flags such as expanded, playing, liked and load state. All
 * mutable fields are private and written only by setters. toItemDataBean is the one method that
 * derives anything, copying type and object into an ItemDataBean. The reporter can be set only
 * through a constructor.
 */
package com.mobile.videonews.li.video.bean;

import android.graphics.Bitmap;

import com.mobile.videonews.li.video.act.detail.action.DetailReporter;
import com.mobile.videonews.li.video.net.http.protocol.common.CommentInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.ListContInfo;
import com.mobile.videonews.li.video.net.http.protocol.common.UserInfo;
import com.mobile.videonews.li.video.net.http.protocol.detail.DetailProtocol;
import com.mobile.videonews.li.video.net.http.protocol.detail.UgcDetailProtocol;

import java.util.List;

/**
 * RecyclerView的itemBean 主要服务于VerticalRecycleView
 */
public class VerRecyclerItemBean {
    //分类
    private int type;
    //是在该类型下的第几个条目
    private int position;
    //是该类型有几个条目
    private int size;
    //非详情类型使用
    private String title;

    /**
     * These payload slots are independent. Nothing in this bean ties them to type, so any of them
     * may be null for a given row.
     */
    private String parentId;
    private DetailProtocol detailProtocol;
    private UgcDetailProtocol ugcDetailProtocol;
    private ListContInfo listContInfo;
    //相关跟帖点击更多后是否显示标题
    private boolean titleMore = false;
    //标题下方是否显示横线
    private boolean titleBottomLine = false;
    //精选跟帖情况
    private CommentInfo commentInfo;

    //区分评论的相关参数
    private int commentType = 1;        //1为主帖 2为子贴
    private String postId;               //父贴ID
    private String postUserId;           //父贴给别人回复所需ID
    //区分评论的相关参数

    //多个点赞的用户信息
    private List<UserInfo> userInfos;

    private String contId;                   //新闻类cardType主要是用这个串
    private boolean headLineAnim = false;    //是否需要飞的动画
    private Bitmap headLineBitmap = null;    //评论飞的位图
    private boolean summaryOpen=false;//视频节目简介
    private boolean openClick = false;       //是否展开下列点击
    private boolean favorAndHate = false;    //是否点赞过

    private String moreReplyUrl;             //详情评论更多回复连接

    /**
     * Generic payload. toItemDataBean passes it, together with type, to the new ItemDataBean.
     */
    private  Object object;

    private String areaId = null;            //返回到本地化的areaId
    private boolean topLineShow = true;//是否显示顶部分割线
    private boolean playing = false;
    /**
     * Starts at 48. getSeatHeight returns whatever value is stored.
     */
    private int seatHeight = 48;//预占座位高度

    /**
     * The load states are instance fields, not static, so they are read through a bean instance.
     * replyLoadType starts at 1, which is LOAD_MORE.
     */
    public final int LOAD_MORE = 1;    //加载更多
    public final int LOAD_ING = 2;     //加载中
    public final int LOAD_ERROR = 3;   //加载失败
    public final int LOAD_NO_MORE = 4; //加载完成（无更多数据）
    private int replyLoadType = 1;    //来区分加载状态，内容区点击更多后，可能会加载多次

    /**
     * Set only by the one-argument constructor. There is no setter, so a bean made with the
     * no-argument constructor returns null from getPresenterLog.
     */
    private DetailReporter presenterLog;

    public VerRecyclerItemBean() {
    }

    public VerRecyclerItemBean(DetailReporter presenterLog) {
        this.presenterLog = presenterLog;
    }

    /**
     * Builds a fresh ItemDataBean with cardType taken from type and with the object payload. Every
     * other field of this bean, such as position, title, the comment data and the flags, is left
     * out.
     */
    public ItemDataBean toItemDataBean(){
        ItemDataBean itemDataBean=new ItemDataBean();
        itemDataBean.setCardType(type);
        itemDataBean.setObject(object);
        return itemDataBean;
    }

    public DetailReporter getPresenterLog() {
        return presenterLog;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getMoreReplyUrl() {
        return moreReplyUrl;
    }

    public void setMoreReplyUrl(String moreReplyUrl) {
        this.moreReplyUrl = moreReplyUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getCommentType() {
        return commentType;
    }

    /**
     * Takes any int. The field's own comment gives 1 for a main post and 2 for a sub post, and 1
     * is the default.
     */
    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getReplyLoadType() {
        return replyLoadType;
    }

    /**
     * The value is not checked against the LOAD_ range of 1 to 4. Any int is stored as given.
     */
    public void setReplyLoadType(int loadType) {
        this.replyLoadType = loadType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isTopLineShow() {
        return topLineShow;
    }

    public void setTopLineShow(boolean topLineShow) {
        this.topLineShow = topLineShow;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public boolean isTitleMore() {
        return titleMore;
    }

    public void setTitleMore(boolean titleMore) {
        this.titleMore = titleMore;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public boolean isOpenClick() {
        return openClick;
    }

    public void setOpenClick(boolean openClick) {
        this.openClick = openClick;
    }

    public boolean isFavorAndHate() {
        return favorAndHate;
    }

    public void setFavorAndHate(boolean favorAndHate) {
        this.favorAndHate = favorAndHate;
    }

    public boolean isSummaryOpen() {
        return summaryOpen;
    }

    public void setSummaryOpen(boolean summaryOpen) {
        this.summaryOpen = summaryOpen;
    }

    public Bitmap getHeadLineBitmap() {
        return headLineBitmap;
    }

    /**
     * Stores the given Bitmap reference; passing null clears it. headLineAnim is a separate flag
     * and is not changed here.
     */
    public void setHeadLineBitmap(Bitmap headLineBitmap) {
        this.headLineBitmap = headLineBitmap;
    }

    public boolean isHeadLineAnim() {
        return headLineAnim;
    }

    public void setHeadLineAnim(boolean headLineAnim) {
        this.headLineAnim = headLineAnim;
    }

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public boolean isTitleBottomLine() {
        return titleBottomLine;
    }

    public void setTitleBottomLine(boolean titleBottomLine) {
        this.titleBottomLine = titleBottomLine;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is the row's index within its type and size is the number of rows of that type.
     * Neither setter checks that position stays below size.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DetailProtocol getDetailProtocol() {
        return detailProtocol;
    }

    public void setDetailProtocol(DetailProtocol detailProtocol) {
        this.detailProtocol = detailProtocol;
    }

    public UgcDetailProtocol getUgcDetailProtocol() {
        return ugcDetailProtocol;
    }

    public void setUgcDetailProtocol(UgcDetailProtocol ugcDetailProtocol) {
        this.ugcDetailProtocol = ugcDetailProtocol;
    }

    public ListContInfo getListContInfo() {
        return listContInfo;
    }

    public void setListContInfo(ListContInfo listContInfo) {
        this.listContInfo = listContInfo;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getSeatHeight() {
        return seatHeight;
    }

    /**
     * Replaces the default of 48 with no range check.
     */
    public void setSeatHeight(int seatHeight) {
        this.seatHeight = seatHeight;
    }
}
