/*
 * Central table of server endpoints kept as string constants: two absolute hosts, their backups
 * and a host array, plus relative paths that each begin with a slash. Paths under /clt/jsp/v4/
 * name .jsp pages and paths under /clt/v4/ name .msp actions, so the folder and the suffix change
 * together. The hosts end without a slash, so host plus path joins with a single slash. The class
 * holds no logic, and changing a value here changes it for every user of that constant.
 */
package com.mobile.videonews.li.video.net.http.api;

public class ApiPaths {
    /**
     * Reading and toggling sit in different trees here: the tag works list is a .jsp page, while
     * the like toggle is an .msp action.
     */
    public static final String getTagContsPath = "/clt/jsp/v4/getTagConts.jsp";//频道标签作品列表
    public static final String optTagLikePath = "/clt/v4/optTagLike.msp";//点赞、取消点赞标签

    /**
     * Separate from paikeContRankPath and pcrHisListPath further down; the three ranking-related
     * constants point to three different pages.
     */
    public static final String getRankingContsPath = "/clt/jsp/v4/getRankingConts.jsp";//获取榜单作品

    public static final String liveStatusPath = "/clt/jsp/v4/liveStatus.jsp";//通过分类ID，查询当前分类直播状态
    /**
     * Not the same as getCategoryContsPath or getChannelsPath, which are separate pages with their
     * own notes.
     */
    public static final String getCategorysPath = "/clt/jsp/v4/getCategorys.jsp";//获取分类列表、分类频道
    public static final String getUsersPath = "/clt/jsp/v4/getUsers.jsp";//获取用户列表

    public static final String addCommentPath = "/clt/v4/addComment.msp";//添加回复
    public static final String addPostPath = "/clt/v4/addPost.msp";//发帖
    public static final String contBaseInfoPath = "/clt/jsp/v4/contBaseInfo.jsp";//通过作品contId,查询作品基本信息。如转发数、回复数

    /**
     * One of six praise paths: commentPraisePath, postPraisePath, contPraisePath, newsPraisePath,
     * paikeVideoPraisePath and addUgcVideoPraisePath. Pick the one whose name matches the item
     * being praised.
     */
    public static final String commentPraisePath = "/clt/v4/commentPraise.msp";//回复点赞
    public static final String myFollowContListPath = "/clt/jsp/v4/myFollowContList.jsp";//我订阅的作品列表
    public static final String optUserFollowPath = "/clt/v4/optUserFollow.msp";//用户关注，取消关注操作
    public static final String optCommunityAttendPath = "/clt/v4/optCommunityAttend.msp";//关注、取消关注某社区
    /**
     * History uses three paths: contVisitPath and myReadHisListPath are .jsp reads, and saving
     * goes through optMyReadHisPath as an .msp action.
     */
    public static final String contVisitPath = "/clt/jsp/v4/contVisit.jsp";//历史浏览的内容
    public static final String myReadHisListPath = "/clt/jsp/v4/myReadHisList.jsp";//阅读历史列表
    public static final String myLikeContListPath = "/clt/jsp/v4/myLikeContList.jsp";//我喜欢的作品列表
    public static final String loadingPath = "/clt/jsp/v4/loading.jsp";
    public static final String optPostLikePath = "/clt/v4/optPostLike.msp";//帖子关注、取消关注
    public static final String postPraisePath = "/clt/v4/postPraise.msp";//帖子点赞
    public static final String getPostListPath = "/clt/jsp/v4/getPostList.jsp";//获取帖子列表
    public static final String optContLikePath = "/clt/v4/optContLike.msp";//添加/取消喜欢该作品
    public static final String optMyReadHisPath = "/clt/v4/optMyReadHis.msp";//保存阅读历史
    /**
     * The Paike paths split like the rest: myVideoListPath is a .jsp page, while signing, own
     * video info, creating, committing and deleting are .msp actions.
     */
    public static final String myVideoListPath = "/clt/jsp/v4/myVideoList.jsp";
    public static final String signPaikeAgreementPath = "/clt/v4/signPaikeAgreement.msp";
    public static final String myPaikeVideoInfoPath = "/clt/v4/myPaikeVideoInfo.msp";
    public static final String createPaikeVideoPath = "/clt/v4/createPaikeVideo.msp";
    /**
     * An absolute https origin rather than a path. It holds the same string as
     * secureVideoHostBackup and as the first and last entries of hostUrls, so editing only one of
     * them makes them differ.
     */
    public static final String secureVideoHost = "https://app.clipnews.example";
    public static final String userSuggestPath = "/clt/v4/userSuggest.msp";
    public static final String getSuggestListPath = "/clt/jsp/v4/getSuggestList.jsp";
    /**
     * The constant name differs from its file: postPagePath points to post.jsp and newsPagePath to
     * news.jsp, so searching by file name will not find these names.
     */
    public static final String postPagePath = "/clt/jsp/v4/post.jsp";//帖子内容页
    public static final String activationPath = "/clt/v4/activation.msp";
    public static final String msgPushApnPath = "/clt/v4/msgPushApn.msp";
    /**
     * hotSearchKeysPath, searchPath, hotSearchObjectsPath, searchSuggestPath and searchRelatePath
     * are five distinct .jsp pages, and none of them is interchangeable with another.
     */
    public static final String hotSearchKeysPath = "/clt/jsp/v4/hotSearchKeys.jsp";
    public static final String searchPath = "/clt/jsp/v4/search.jsp";
    public static final String hotSearchObjectsPath = "/clt/jsp/v4/hotSearchObjects.jsp";
    public static final String searchSuggestPath = "/clt/jsp/v4/searchSuggest.jsp";
    public static final String searchRelatePath = "/clt/jsp/v4/searchRelate.jsp";
    public static final String getMsgMarkPath = "/clt/v4/getMsgMark.msp";//获取登录用户信息(消息标记)
    public static final String getPaikeContListPath = "/clt/jsp/v4/getPaikeContList.jsp";//获取拍客相关作品列表
    public static final String getPaikeFineVideosPath = "/clt/jsp/v4/getPaikeFineVideos.jsp";//获取拍专属精品视频列表
    public static final String myContListPath = "/clt/jsp/v4/myContList.jsp";
    public static final String addReportPath = "/clt/v4/addReport.msp";
    public static final String getOfflineContsPath = "/clt/jsp/v4/getOfflineConts.jsp";
    /**
     * homeNewCountsPath and homeNewContsPath differ only by Counts against Conts. They are two
     * different pages, so a slip between the names quietly calls the other endpoint.
     */
    public static final String homeNewCountsPath = "/clt/jsp/v4/homeNewCounts.jsp";
    public static final String homeNewContsPath = "/clt/jsp/v4/homeNewConts.jsp";
    public static final String activityInfoPath = "/clt/jsp/v4/activityInfo.jsp";//专题头像
    public static final String searchActivityVideoListPath="/clt/jsp/v4/searchActivityVideoList.jsp";//专辑内容搜索
    public static final String getActivityVideoListPath = "/clt/jsp/v4/getActivityVideoList.jsp";//专题
    public static final String getActivityListPath = "/clt/jsp/v4/getActivityList.jsp";
    /**
     * Both ranking pages are .jsp reads under the same tree as getRankingContsPath.
     */
    public static final String paikeContRankPath = "/clt/jsp/v4/paikeContRank.jsp";//排名页面
    public static final String pcrHisListPath = "/clt/jsp/v4/pcrHisList.jsp";//排名

    public static final String interestNextContPath = "/clt/jsp/v4/interestNextCont.jsp";//感兴趣内容
    public static final String myUserInfoPath = "/clt/v4/myUserInfo.msp";
    /**
     * Part of the green agent group with myCashListPath and applyCashPath below: the list is a
     * .jsp page, while upload completion and cash application are .msp actions.
     */
    public static final String uploadCompletePath = "/clt/v4/uploadComplete.msp";//绿色代理商 上传完成
    public static final String commitPaikeVideoPath = "/clt/v4/commitPaikeVideo.msp";//更新拍同款作品
    public static final String deletePaikeVideoPath = "/clt/v4/deletePaikeVideo.msp";

    public static final String myCashListPath = "/clt/jsp/v4/myCashList.jsp";//绿色代理商明细
    public static final String applyCashPath = "/clt/v4/applyCash.msp";//绿色代理商提现

    /**
     * Both verification code calls are .msp actions under /clt/v4/.
     */
    public static final String getVerCodePath = "/clt/v4/getVerCode.msp";//获取验证码
    public static final String checkVerCodePath = "/clt/v4/checkVerCode.msp";//校验验证码

    public static final String registerPath = "/clt/v4/register.msp";//用户注册
    public static final String userEditPath = "/clt/v4/userEdit.msp";//用户修改提交
    public static final String resetPwdPath = "/clt/v4/resetPwd.msp";//找回密码（重置密码）
    public static final String modifyPwdPath = "/clt/v4/modifyPwd.msp";//密码设置（更新密码）

    public static final String myReplyedListPath = "/clt/jsp/v4/myReplyedList.jsp";//我回复的帖子列表

    public static final String myLikePostListPath = "/clt/jsp/v4/myLikePostList.jsp";//我关注帖子列表
    public static final String myLikeTagListPath = "/clt/jsp/v4/myLikeTagList.jsp";//我关注标签列表

    public static final String societyFromSDKPath = "/clt/v4/societyFromSDK.msp";//SDK采集帖子
    public static final String getSocietyInfoPath = "/clt/v4/getSocietyInfo.msp";
    /**
     * With loginPath near the end there are three login entries, and only one logoutPath is
     * defined.
     */
    public static final String loginByCMPath = "/clt/v4/loginByCM.msp";//通过移动sdk登录
    public static final String loginByAliyunPath = "/clt/v4/loginByAliyun.msp";//通过阿里云SDK登录

    public static final String getMsgPushListPath = "/clt/jsp/v4/getMsgPushList.jsp";//获取消息
    public static final String getSysMsgListPath = "/clt/jsp/v4/getSysMsgList.jsp";//系统消息

    public static final String removeCommentPath = "/clt/v4/removeComment.msp";//删除回复

    public static final String commitDislikeContPath = "/clt/v4/commitDislikeCont.msp";//上传不感兴趣视频


    public static final String bigInterestListPath = "/clt/jsp/v4/bigInterestList.jsp"; // 获取感兴趣类型
    public static final String domainListPath = "/clt/jsp/v4/domainList.jsp";// 获取行业类型列表

    public static final String commitInterestPath = "/clt/v4/commitInterest.msp"; // 上报用户兴趣
    public static final String qaListPath = "/clt/jsp/v4/qaList.jsp";


    /**
     * An absolute http origin. It holds the same value as plainMediaHostBackup and as the two
     * middle entries of hostUrls.
     */
    public static final String plainMediaHost = "http://app.streamhub.example";


    /**
     * Related to the five young mode actions further down and to getYoungContsPath near the end.
     * All of these except getYoungContsPath, which is a .jsp page, are .msp actions.
     */
    public static final String getYoungModeLevelPath = "/clt/v4/getYoungModeLevel.msp";//检测用户的年龄是否适合进入青少年模式
    public static final String checkDestroyPath = "/clt/v4/checkDestroy.msp";//用户注销帐号验证短信
    public static final String destroyPath = "/clt/v4/destroy.msp";//用户注销帐号
    public static final String getFreeFlowInfoPath = "/clt/v4/getFreeFlowInfo.msp";//获取流量包信息（用户类型、频道信息）
    /**
     * getUserContsPath and getUserPostsPath near the end are separate pages from this one, though
     * they also deal with a user's items.
     */
    public static final String getVideosPath = "/clt/jsp/v4/getVideos.jsp";//通过用户ID，查询该用户发布的内容。
    public static final String myFollowCountsPath = "/clt/jsp/v4/myFollowCounts.jsp";//我订阅的户列表
    public static final String networkCheckAddrsPath = "/clt/jsp/v4/networkCheckAddrs.jsp";//网络检查地址
    /**
     * Almost the same name as getCommentListPath but a different page: per their notes, this one
     * lists comments and that one lists comment messages.
     */
    public static final String getCommentsPath = "/clt/jsp/v4/getComments.jsp";//评论（获取评论列表）
    public static final String paikeVideoPraisePath = "/clt/v4/paikeVideoPraise.msp";//拍客中心--视频点赞
    public static final String paikeMsgPath = "/clt/jsp/v4/paikeMsg.jsp";//拍客中心--评论消息列表

    public static final String rcTokenPath = "/clt/v4/rcToken.msp";//融云token

    public static final String getCommentListPath = "/clt/jsp/v4/getCommentList.jsp";//获取评论消息列表

    /**
     * Three local channel lists plus one praise action. localChannelsPath and hotLocalChannelsPath
     * both return channels, but they are different pages.
     */
    public static final String localChannelContsPath = "/clt/jsp/v4/localChannelConts.jsp";//本地频道内容列表
    public static final String localChannelsPath = "/clt/jsp/v4/localChannels.jsp";//本地频道列表
    public static final String addUgcVideoPraisePath = "/clt/v4/addUgcVideoPraise.msp";//点赞UGC作品
    public static final String hotLocalChannelsPath = "/clt/jsp/v4/hotLocalChannels.jsp";//热门本地频道列表（含真正的热门和相关的分类频道）

    public static final String get24hHotContsPath = "/clt/jsp/v4/get24hHotConts.jsp";//24小时热点
    public static final String getNewsListPath = "/clt/jsp/v4/getNewsList.jsp";//新闻
    public static final String newsPagePath = "/clt/jsp/v4/news.jsp";//新闻页面
    public static final String myAttendsPath = "/clt/jsp/v4/myAttends.jsp";
    public static final String userInfoPath = "/clt/jsp/v4/userInfo.jsp";
    /**
     * A .jsp read distinct from getCategorysPath; the two names are not aliases.
     */
    public static final String getChannelsPath = "/clt/jsp/v4/getChannels.jsp";//获取一级频道列表
    /**
     * The Bianke pitch flow uses two .jsp reads, for the list and the detail, and five .msp
     * actions: sign, save, receive, refuse and cancel.
     */
    public static final String getBiankePitchListPath = "/clt/jsp/v4/getBiankePitchList.jsp";// 获取选题列表
    public static final String biankePitchInfoPath = "/clt/jsp/v4/biankePitchInfo.jsp";//获取选题详情
    public static final String signBiankeAgreementPath = "/clt/v4/signBiankeAgreement.msp";//签署协议
    public static final String saveBiankePitchPath = "/clt/v4/saveBiankePitch.msp";//保存草稿
    public static final String receiveBiankePitchPath = "/clt/v4/receiveBiankePitch.msp";//提交选题
    public static final String refuseBiankePitchPath = "/clt/v4/refuseBiankePitch.msp";//放弃选题
    public static final String cancelBiankePitchPath = "/clt/v4/cancelBiankePitch.msp";//取消选题

    public static final String openYoungModePath = "/clt/v4/openYoungMode.msp";  //开启青少年模式接口,/clt/v4/openYoungMode.msp
    public static final String checkYoungModePath = "/clt/v4/checkYoungMode.msp";  //校验青少年模式密码接口/clt/v4/checkYoungMode.msp
    public static final String closeYoungModePath = "/clt/v4/closeYoungMode.msp";  //关闭青少年模式接口/clt/v4/closeYoungMode.msp
    public static final String modifyYoungModePwdPath = "/clt/v4/modifyYoungModePwd.msp";  //修改青少年模式密码/clt/v4/modifyYoungModePwd.msp
    public static final String changeYoungModeLevelPath = "/clt/v4/changeYoungModeLevel.msp"; //青少年年龄段变更 /clt/v4/changeYoungModeLevel.msp





    /**
     * The backups repeat the primary strings exactly, so switching from a primary to its backup
     * reaches the same origin until one of them is edited.
     */
    public static final String plainMediaHostBackup = "http://app.streamhub.example";
    public static final String secureVideoHostBackup = "https://app.clipnews.example";


    /**
     * Not final, and arrays are mutable, so any code can replace or change an entry at runtime.
     * The order https, http, http, https matches secureVideoHost, plainMediaHost,
     * plainMediaHostBackup and secureVideoHostBackup.
     */
    public static String[] hostUrls = {

            "https://app.clipnews.example",
            "http://app.streamhub.example",
            "http://app.streamhub.example",
            "https://app.clipnews.example"
    };

    /**
     * From here to the end, every path except loginPath, logoutPath, contPraisePath,
     * newsPraisePath and optLiveAppointPath is a .jsp page.
     */
    public static final String loginPath = "/clt/v4/login.msp";
    public static final String logoutPath = "/clt/v4/logout.msp";
    public static final String homePath = "/clt/jsp/v4/home.jsp";
    public static final String getYoungContsPath = "/clt/jsp/v4/getYoungConts.jsp";
    /**
     * contentPath and ugcContentPath are separate detail pages, and getVodContsPath is a separate
     * list.
     */
    public static final String contentPath = "/clt/jsp/v4/content.jsp";
    public static final String ugcContentPath = "/clt/jsp/v4/ugcContent.jsp";
    public static final String getVodContsPath = "/clt/jsp/v4/getVodConts.jsp";
    public static final String contPraisePath = "/clt/v4/contPraise.msp";
    public static final String newsPraisePath = "/clt/v4/newsPraise.msp";
    public static final String getCategoryContsPath = "/clt/jsp/v4/getCategoryConts.jsp";//分类页，更多PGC作品
    public static final String getLiveContsPath = "/clt/jsp/v4/getLiveConts.jsp";
    /**
     * myLiveAppointsPath reads appointments as a .jsp page, and optLiveAppointPath is the matching
     * .msp action.
     */
    public static final String myLiveAppointsPath = "/clt/jsp/v4/myLiveAppoints.jsp";
    public static final String optLiveAppointPath = "/clt/v4/optLiveAppoint.msp";
    public static final String getNodeContsPath = "/clt/jsp/v4/getNodeConts.jsp";//社区作品
    /**
     * Distinct from getPostListPath, which is a separate page with no node in its name.
     */
    public static final String getNodePostListPath = "/clt/jsp/v4/getNodePostList.jsp";//获取社区模块帖子列表
    public static final String nodeHomePath = "/clt/jsp/v4/nodeHome.jsp";
    public static final String getAlbumContsPath = "/clt/jsp/v4/getAlbumConts.jsp";
    public static final String getUserContsPath = "/clt/jsp/v4/getUserConts.jsp";
    /**
     * userHomePath, userInfoPath and myUserInfoPath are three separate endpoints; only
     * myUserInfoPath is an .msp action.
     */
    public static final String userHomePath = "/clt/jsp/v4/userHome.jsp";
    public static final String getUserAlbumsPath = "/clt/jsp/v4/getUserAlbums.jsp";
    public static final String getUserPostsPath = "/clt/jsp/v4/getUserPosts.jsp";
}
