/*
 * Defines the action names written into stat logs as fixed lowercase strings, grouped by area:
 * list browsing, app start and update, following, likes and comments, player controls, sharing,
 * collecting, downloads and reservations.
 */
package com.mobile.videonews.li.video.stat;

/**
 * Every field is a final String literal, so each is a compile-time constant usable as a switch
 * case label. Code that compares logged values must use these exact strings.
 */
public class ActionEvent {
    public static final String REFRESH = "refresh";//刷新
    public static final String GET_MORE = "getmore";//加载更多
    public static final String CHECK_LIST = "check_list";//查看列表
    public static final String CHECK_TOP_LIST = "check_top_list";//查看置顶列表
    public static final String CHANGE_RECOMMEND = "change_recommend";//换一换推荐内容
    public static final String CHECK_DETAIL = "check_detail";//查看卡片详情
    public static final String CHECK_RANK_LIST = "check_rank_list";//查看排行榜
    public static final String CHECK_NEW_LIST = "check_new_list";//查看最新列表
    public static final String CHECK_HOT_LIST = "check_hot_list";//查看最热列表
    public static final String CHECK_TOPIC_LIST = "check_topic_list";//查看话题列表

    /**
     * APP_IN_QUICK, APP_IN_SLOW and APP_OUT carry no description; their values are simply their
     * names in lowercase.
     */
    public static final String APP_IN_QUICK = "app_in_quick";
    public static final String APP_IN_SLOW = "app_in_slow";
    public static final String APP_OUT = "app_out";
    public static final String APP_PUSH_CLICK = "app_push_click";//点击推送
    public static final String APP_UPDATE_YES = "app_update_yes";//点击升级
    public static final String APP_UPDATE_NO = "app_update_no";//忽略升级
    public static final String APP_INSTALL_YES = "app_install_yes";//点击安装升级
    public static final String APP_INSTALL_NO = "app_install_no";//忽略安装升级
    public static final String APP_START = "app_start";//app启动

    public static final String SUBSCRIBE = "subscribe";//关注
    public static final String UNSUBSCRIBE = "unsubscribe";//取消关注
    public static final String CREATE_TOPIC = "create_topic";//创建话题

    public static final String LIKE = "like";//赞
    public static final String DISLIKE = "dislike";//踩
    public static final String COMMENT = "comment";//评论
    public static final String CHECK_COMMENT = "check_comment";//查看评论
    public static final String OPEN_COMMENT = "open_comment";//打开评论
    public static final String CLOSE_COMMENT = "close_comment";//关闭评论
    public static final String DELETE = "delete";//删除
    /**
     * PLAY, PAUSE and STOP are action names. PlayEvent keeps its own separate names, such as
     * "play_start", for how playback begins and for player state.
     */
    public static final String PAUSE = "pause";//暂停
    public static final String PLAY = "play";//播放
    public static final String STOP = "stop";//结束

    public static final String VOLUME = "volume";//音量
    public static final String MUTE = "mute";//静音
    public static final String UNMUTE = "unmute";//取消静音
    public static final String BRIGHT = "bright";//亮度
    public static final String FAST = "fast";//快进
    public static final String BACK = "back";//快退
    public static final String REPLAY = "replay";//重播
    /**
     * Some values drop the underscores of their names: PLAY_NEXT is "playnext", SKIP_PLAY_NEXT is
     * "skipplaynext" and RESOLUTION_CHANGE is "resolutionchange". Copy the string rather than
     * deriving it from the name.
     */
    public static final String PLAY_NEXT = "playnext";//播放下一个
    public static final String SKIP_PLAY_NEXT = "skipplaynext";//跳过播放的下一个
    public static final String RESOLUTION_CHANGE = "resolutionchange";//分辨率切换
    public static final String ALBUM_CHANGE = "albumchange";//剧集选择
    public static final String FULLSCREEN = "fullscreen";//全屏
    public static final String NORMAL_SCREEN = "normalscreen";//退出全屏

    public static final String SHARE = "share";//分享
    public static final String INVITE = "invite";//邀请

    public static final String COLLECT = "collect";//收藏
    public static final String CANCEL_COLLECT = "cancel_collect";//取消收藏

    public static final String DOWNLOAD = "download";//下载
    public static final String CONTINUE_DOWNLOAD = "continue_download";//继续下载
    public static final String PAUSE_DOWNLOAD = "pause_download";//暂停下载
    public static final String REPLY = "reply";//回复
    public static final String SEARCH = "search";//搜索

    public static final String LIKE_VIDEO = "like_video";//喜爱视频
    public static final String RESERVE = "reserve";//预约
    public static final String CANCEL_RESERVE = "cancel_reserve";//取消预约
    public static final String EDIT = "edit";//编辑
    /**
     * CHECK_TIMELINE has no description, and its value follows its name.
     */
    public static final String CHECK_TIMELINE = "check_timeline";
    /**
     * CHECK_VIDEO_LIST is "check_videolist" with one underscore, while CHECK_ALBUM_LIST keeps both
     * of its underscores.
     */
    public static final String CHECK_VIDEO_LIST = "check_videolist";//视频列表
    public static final String CHECK_ALBUM_LIST = "check_album_list";//剧集列表
}
