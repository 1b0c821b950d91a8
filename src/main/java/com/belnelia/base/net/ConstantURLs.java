/*
 * Collects relative endpoint paths, without a host, for login, dance and music search, collecting,
 * play counts, history, uploads, news, comments, feedback and user info.
 */
package com.belnelia.base.net;

public class ConstantURLs {


    public static final String APP_LOGIN = "api/NetworkMedical/Login";

    /**
     * Bare controller prefix with no action name after it.
     */
    public static final String VIDEO_TOPICS = "api/SquareDance";

    /**
     * Some paths here start with a slash and others do not, while each base address in
     * BaseConstants ends with one, so joining them by plain concatenation gives a double slash for
     * the slashed ones.
     */
    public final static String SEARCH_ALL = "/api/SquareDance/GetDanceOrMusicList";

    /**
     * Differs from UPLOAD_FILE only by the trailing slash, so the two are not interchangeable.
     */
    public static final String UPLOAD_GET_TOKEN = "bigfile/";

    public static final String UPLOAD_FILE = "bigfile";

    public static final String GET_COLLECT_STATE = "api/SquareDance/IsCollect";


    public static final String PLAY_COUNT = "api/SquareDance/UpdatePlayCount";
    public static final String ADD_COLLECT = "api/SquareDance/AddCollectDance"; //收藏
    /**
     * Route strings must match the server's routes exactly, spelling included.
     */
    public static final String CANCEL_COLLECT = "api/SquareDance/CanelCollectDance";


    public final static String GET_COLLECT_DANCE = "api/SquareDance/GetCollectDanceList";
    public final static String GET_FINISHED_UPLOAD_LIST = "api/SquareDance/GetDanceOrMusicStatusFlag";
    public final static String INCERT_HISTORY = "api/SquareDance/InsertHistoryRecord";
    public final static String GET_HISTORY = "api/SquareDance/GetHistoryRecordList";

    public final static String POST_SQUARE_ENTITY = "api/SquareDance/EditSquareDanceEntity";//上传视频实体类
    public final static String LOGOUT = "/api/Account/Logout";//退出登录

    public final static String INSERT_FEED_BACK = "/api/FeedBack/InsertFeedBack";//意见反馈

    public static final String GET_USERINFO = "api/Patient/Info";

    public static final String GET_VIDEO_DETAIL = "/api/SquareDance/GetDanceDetail"; //舞蹈详情


    public static final String GET_INFO = "/api/SquareDance/GetSquareNewList"; //舞界资讯列表

    public static final String GET_INFO_DETAIL = "api/SquareDance/GetSquareNewDetail"; //舞界资讯详情


    public static final String GET_COLLECT_NEWS = "api/SquareDance/GetCollectNewList"; //收藏资讯列表


    public static final String GET_REPLY_LIST = "api/SquareDance/GetSquareDanceReplyList"; //获取评论列表

    public static final String ADD_COMMENT = "/api/SquareDance/SubmitSquareDanceReply";//评论

    public static final String GET_COLLECT_MUSIC = "/api/SquareDance/GetCollectMusicList";//音乐收藏列表


}
