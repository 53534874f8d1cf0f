/*
 * Holds the network configuration as compile-time string constants in nested static classes:
 * IpHost for absolute URLs and Method for request method names. IpHost builds most of its URLs by
 * joining a base string to a relative path or query prefix, so the base values decide the host of
 * every derived URL. Method values are bare snake_case names with no host or path, so the code
 * that uses them has to supply the endpoint separately. Every field is static final and set by a
 * constant expression, so Java inlines the values into the classes that read them, and an edit
 * only takes effect once those classes are recompiled.
 */
package cn.zenlato.dygy.module.network;

/**
 * 配置文件(接口相关 请求方式等)
 */
public class AppConfig {

    /**
     * URL配置
     */
    public static final class IpHost {

        public static final String BASE_URL = "https://mapi.appsite.example/";

        /**
         * Private base used only by the two share URLs in this class. It is plain http, on a
         * different host from BASE_URL, and has no trailing slash, so the paths joined to it start
         * with "/".
         */
        private static final String SHARE_BASE_URL = "http://www.appsite.example";
        public static final String SHARE_EVENT_URL = SHARE_BASE_URL + "/event/index?id=";
        public static final String SHARE_STUDY_URL = SHARE_BASE_URL + "/study/index?id=";
        public static final String UPLOAD_URL = BASE_URL + "index/img_upload";
        /**
         * Differs from UPLOAD_URL only in the segment imgs_upload versus img_upload. The two are
         * easy to swap by mistake when editing, so compare the full strings.
         */
        public static final String UPLOAD_PIC_URL = BASE_URL + "index/imgs_upload";
        public static final String UPLOAD_QRCODE = BASE_URL + "index/img_upload_qrcode";
        /**
         * The segment read_IDCard_number is the only path here in mixed case. Copy it exactly as
         * written rather than normalising it to the snake_case of its neighbours.
         */
        public static final String UPLOAD_IDCARD_URL = BASE_URL + "index/read_IDCard_number";
        /**
         * Absolute and built from neither BASE_URL nor SHARE_BASE_URL, so it keeps its own https
         * www host when either base is changed.
         */
        public static final String AGREEMENT_URL = "https://www.appsite.example/index/index/privacy_policy";
    }

    /**
     * Request method names. Many come in pairs that repeat one step for two kinds of record: a
     * SOCIAL_WORKER_STUDY_ constant for studies and an EVENT_ constant for events, for example
     * SIGN_GETCODE, FAST_SIGN, BEGIN and END. The scan sign-in pairs run in order: the getcode
     * name fetches the code, and the second name submits it. Constant names do not always mirror
     * their values: GETEVENTLIST holds "get_event_list", and the event partner of
     * SOCIAL_WORKER_STUDY_SIGN is EVENT_SIGN_CODE.
     */
    public static final class Method {
        /**
         * 登录
         */
        public static final String LOGIN = "login";
        /**
         * 注册
         */
        public static final String REGISTER = "register";
        /**
         * 验证码获取
         */
        public final static String GET_VERTIFY_CODE = "get_vertify_code";
        /**
         * 重置用户密码
         */
        public final static String RESET_PASSWORD = "reset_password";

        /**
         * 修改用户登入密码
         */
        public final static String UPDATE_PASSWORD = "update_password";
        /**
         * 密码强度检查
         */
        public final static String PASSWORD_STRENGTH_CHECK = "password_strength_check";

        /**
         * 获取用户基本信息
         */
        public final static String GET_USER_INFO = "get_user_info";
        /**
         * 更改用户基本信息
         */
        public final static String UPDATE_USER_INFO = "update_user_info";
        /**
         * 更换用户的绑定手机号
         */
        public final static String UPDATE_USER_MOBILE = "update_user_mobile";
        /**
         * 修改用户名
         */
        public final static String CHG_USER_NAME = "chg_user_name";
        /**
         * 论坛列表
         */
        public final static String GET_DISCUSS_SPEAK_LIST = "get_discuss_speak_list";
        /**
         * 论坛贴子提交
         */
        public final static String POST_DISCUSS_SPEAK = "post_discuss_speak";

        /**
         * 回复列表
         */
        public final static String GET_DISCUSS_REPLY_LIST = "get_discuss_reply_list";
        /**
         * 论坛贴子回复提交
         */
        public final static String POST_DISCUSS_REPLY = "post_discuss_reply";
        /**
         * 获取点赞列表
         */
        public final static String GET_DISCUSS_LIKE_LIST = "get_discuss_like_list";
        /**
         * 论坛贴子点赞
         */
        public final static String POST_DISCUSS_LIKE = "post_discuss_like";

        /**
         * 得到指定任务的详细信息
         */
        public final static String GET_EVENT_INFO = "get_event_info";
        /**
         * 获取所有教学类型
         */
        public final static String GET_STUDY_TYPE_LIST = "get_study_type_list";
        /**
         * 搜索所有的研修
         */
        public final static String GET_STUDY_LIST = "get_study_list";
        /**
         * 根据研修id获得研修
         */
        public final static String GET_STUDY_BY_IDS = "get_study_by_ids";
        /**
         * 获取当前登录用户的研修列表
         */
        public final static String GET_MY_STUDY_LIST = "get_my_study_list";
        /**
         * 提交意见反馈。
         */
        public final static String POST_FEEDBACK = "post_feedback";

        /**
         * 获取研修审核信息
         */
        public final static String GET_REVIEW = "get_review";

        /**
         * 【扫码签到、线下报名】第一步，获取签到码
         */
        public final static String SOCIAL_WORKER_STUDY_SIGN_GETCODE = "social_worker_study_sign_getcode";
        /**
         * 【扫码签到、线下报名】第一步，获取签到码
         */
        public final static String EVENT_SIGN_GETCODE = "event_sign_getcode";

        /**
         * 【扫码签到、线下报名】第二步，提交签到码
         */
        public final static String SOCIAL_WORKER_STUDY_SIGN = "social_worker_study_sign";
        /**
         * 【扫码签到、线下报名】第二步，提交签到码
         */
        public final static String EVENT_SIGN_CODE = "event_sign_code";

        /**
         * 【报名、签到、签退一体化】快速签到
         */
        public final static String SOCIAL_WORKER_STUDY_FAST_SIGN = "social_worker_study_fast_sign";
        /**
         * 【报名、签到、签退一体化】快速签到
         */
        public final static String EVENT_FAST_SIGN = "event_fast_sign";

        /**
         * 【报名、签到、签退一体化】开始
         */
        public final static String SOCIAL_WORKER_STUDY_BEGIN = "social_worker_study_begin";
        /**
         * 【报名、签到、签退一体化】开始
         */
        public final static String EVENT_BEGIN = "event_begin";

        /**
         * 【报名、签到、签退一体化】结束
         */
        public final static String SOCIAL_WORKER_STUDY_END = "social_worker_study_end";
        /**
         * 【报名、签到、签退一体化】结束
         */
        public final static String EVENT_END = "event_end";

        /**
         * 报名研修
         */
        public final static String ENROLL_FUNCTIONALITY_SOCIAL_WORKER_STUDY = "enroll_functionality_social_worker_study";
        /**
         * 报名研修
         */
        public final static String ENROLL_STUDY = "enroll_study";

        /**
         * 报名方案
         */
        public final static String ENROLL_FUNCTIONALITY = "enroll_functionality";

        /**
         * 获取最新的app的版本信息
         */
        public final static String GET_NEWEST_APP_INFO = "get_newest_app_info";

        /**
         * 搜索机构类型列表
         */
        public final static String GET_ORG_TYPE_LIST = "get_org_type_list";
        /**
         * 搜索机构列表
         */
        public final static String GET_ORG_LIST = "get_org_list";

        /**
         * 得到用户当前可以填写的考核包
         */
        public final static String GET_USER_EVALUATION_ITEM = "get_user_evaluation_item";

        /**
         * 得到用户指定的考核包中已经填写的考核数据
         */
        public final static String GET_USER_EVALUATION = "get_user_evaluation";

        /**
         * 更改用户的考核内容
         */
        public final static String SET_USER_EVALUATION = "set_user_evaluation";

        /**
         * 绑定微信
         */
        public final static String BIND_WEIXIN = "bind_weixin";
        /**
         * 微信绑定信息
         */
        public final static String BIND_WEIXIN_QUERY = "bind_weixin_query";
        /**
         * 微信是否已经绑定
         */
        public final static String BIND_WEIXIN_STATUS = "bind_weixin_status";
        /**
         * 取消微信绑定
         */
        public final static String UNBIND_WEIXIN = "unbind_weixin";

        /**
         * 获取所有的区域列表
         */
        public final static String GET_AREA_LIST = "get_area_list";

        /**
         * 申请社工证
         */
        public final static String APPLY_FOR_SOCIAL_WORKER = "apply_for_social_worker";

        /**
         * 通过研修id获取研修详情
         */
        public final static String GET_STUDY_DETAIL = "get_study_detail";

        /**
         * 查询留言反馈
         */
        public final static String GET_FEEDBACK_LIST = "get_feedback_list";

        /**
         * 查询某一组织的详细信息
         */
        public final static String GET_ORG_DETAIL = "get_org_detail";

        /**
         * 获取可用的方案
         */
        public final static String GET_FUNCTIONALITY_LIST = "get_functionality_list";

        /**
         * 获得事件列表
         */
        public final static String GETEVENTLIST = "get_event_list";

        /**
         * 获得当前登录用户的事件列表
         */
        public final static String GET_MY_EVENT_LIST = "get_my_event_list";
        /**
         * 搜索机构(组织)列表
         */
        public final static String SEACH_ORG_LIST = "seach_org_list";
        /**
         * 保存JPush注册ID
         */
        public final static String BIND_JPUSH_REGISTRATION_ID = "bind_jpush_registration_id";

        /**
         * 获得任务日志
         */
        public final static String GET_EVENT_LOG = "get_event_log";
        /**
         * 用户加入的任务
         */
        public final static String JOIN_EVENT = "join_event";
        /**
         * 用户退出任务
         */
        public final static String UNJOIN_EVENT = "unjoin_event";
        /**
         * 获取指定任务的讨论评论列表
         */
        public final static String GET_EVENT_DISCUSS_SPEAK_LIST = "get_event_discuss_speak_list";
        /**
         * 提交任务讨论评论
         */
        public final static String POST_EVENT_DISCUSS_SPEAK = "post_event_discuss_speak";
        /**
         * 查询任务讨论评论中的回复评论
         */
        public final static String GET_EVENT_DISCUSS_REPLY_LIST = "get_event_discuss_reply_list";
        /**
         * 提交任务讨论评论的回复评论
         */
        public final static String POST_EVENT_DISCUSS_REPLY = "post_event_discuss_reply";
        /**
         * 获取指定讨论的点赞列表
         */
        public final static String GET_EVENT_DISCUSS_LIKE_LIST = "get_event_discuss_like_list";
        /**
         * 任务讨论评论点赞
         */
        public final static String POST_EVENT_DISCUSS_LIKE = "post_event_discuss_like";
        /**
         * 获取任务相关的评价列表
         */
        public final static String GET_EVENT_COMMENTS_LIST = "get_event_comments_list";

        /**
         * 提交任务评价
         */
        public final static String POST_EVENT_COMMENTS = "post_event_comments";
        /**
         * 获取任务的人员信息
         */
        public final static String GET_EVENT_WORKER_INFO = "get_event_worker_info";
        /**
         * 获取通知未读消息数量
         */
        public final static String GET_MESSAGE_UNREAD = "get_message_unread";

        /**
         * 系统通知列表
         */
        public final static String GET_MESSAGE_LIST = "get_message_list";

        /**
         * 系统通知详情
         */
        public final static String GET_MESSAGE_DETAIL = "get_message_detail";

        /**
         * 提醒未签到人员
         */
        public final static String SEND_MESSAGE_TO_UNSIGN = "send_message_to_unsign";

        /**
         * 获取置顶用户
         */
        public final static String GET_TOP_USER = "get_top_user";

        /**
         * 获取图片
         */
        public final static String GET_IMG = "get_img";

        /**
         * 消息通知列表，将消息设置为已读
         */
        public final static String MESSAGE_READ = "message_read";
        /**
         * 消息通知列表，将消息删除
         */
        public final static String MESSAGE_DELETE = "message_delete";

        /**
         * 获取用户某一研修的上课时长总计
         */
        public final static String GET_STUDY_SPENT_TIME = "get_study_spent_time";

        /**
         * 加入一项用户收藏。
         */
        public final static String ADD_USER_FAVORITE = "add_user_favorite";

        /**
         * 取消一项用户收藏。
         */
        public final static String DEL_USER_FAVORITE = "del_user_favorite";

        /**
         * 获取用户的收藏列表
         */
        public final static String GET_USER_FAVORITE = "get_user_favorite";

        /**
         * 手机登录
         */
        public final static String MOBILE_LOGIN = "mobile_login";

        /**
         * 添加用户喜爱事件
         */
        public final static String ADD_FAV_EVENT = "add_fav_event";

        /**
         * 注册用户账号和密码
         */
        public final static String REGISTER_USERNAME_PASSWORD = "register_username_password";

        /**
         * 返回某一用户的选项列表
         */
        public final static String GET_SOCIAL_WORKER_STUDY_USER_TYPE_LIST = "get_social_worker_study_user_type_list";

        /**
         * 申请注册社会组织
         */
        public final static String ORG_REGISTER = "org_register";
    }

    public static final class Constant {

    }
}
