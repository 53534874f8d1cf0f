/*
 * Declares the app's HTTP calls as a Retrofit service whose methods return RxJava Observables, so
 * a request is sent only when the returned Observable is subscribed. Two styles are mixed:
 * form-encoded POSTs to relative paths, where each @Field becomes one name=value pair, and POSTs
 * of a RequestData body to the one absolute BASE_HOST address, where only the body differs between
 * calls. A few calls reach outside hosts through an absolute URL or @Url. The string constants
 * hold endpoint paths, action names and page URL templates for code that builds requests or links
 * itself.
 */
package cn.zenlato.dygy.anewapp.config;

import cn.zenlato.dygy.anewapp.model.AMapResult;
import cn.zenlato.dygy.anewapp.model.Advertisement;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.ApplyStatus;
import cn.zenlato.dygy.anewapp.model.ArticleInfo;
import cn.zenlato.dygy.anewapp.model.EventDetail;
import cn.zenlato.dygy.anewapp.model.EventInfo;
import cn.zenlato.dygy.anewapp.model.EventSignCode;
import cn.zenlato.dygy.anewapp.model.EventWorkerInfoBean;
import cn.zenlato.dygy.anewapp.model.Location;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.MessageInfo;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ReviewList;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.SignResult;
import cn.zenlato.dygy.anewapp.model.TotalScoreInfo;
import cn.zenlato.dygy.anewapp.model.UnreadMessage;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.model.VersionInfo;
import cn.zenlato.dygy.anewapp.model.WechatBindStatus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ServiceApi {


    String MAP_LIST_URL = "http://restapi.amap.com/v3/config/district?key=YOUR_AMAP_KEY&subdistrict=1&extensions=base";


    String BASE_HOST = "https://api.volunteer-app.example/";
    String SHARE_BASE_HOST = "http://www.volunteer-app.example";
    String NEW_DO_SUBMIT_EVENT = "event/submit";//活动发布

    String NEW_GET_USER_INFO = "user/getInfo";//获取用户信息


    @FormUrlEncoded
    @POST("user/applyEventPublisher")
    Observable<ServiceResult> doApplyPublisher(@Field("sign") String sign, @Field("idcard_photo_front") String idcard_photo_front, @Field("idcard_photo_rear") String idcard_photo_rear, @Field("idcard_photo_take") String idcard_photo_take, @Field("recommender_mobile1") String recommender_mobile1, @Field("recommender_mobile2") String recommender_mobile2);

    @FormUrlEncoded
    @POST("user/applyEventPublisherStatus")
    Observable<ServiceResult<ApplyStatus>> getApplyPublisherStatus(@Field("sign") String sign);

    @POST("index/imgs_upload")
    Observable<ServiceResult<PictureResult>> doUpload(@Body MultipartBody multipartBody);

    @POST("index/img_upload_qrcode")
    Observable<ServiceResult> doUploadQrcode(@Body MultipartBody multipartBody);

    /**
     * Returns a raw ServiceResult, so its data is left to the converter's default typing for this
     * call.
     */
    @POST(BASE_HOST)
    Observable<ServiceResult> doSomething(@Body RequestData body);

    @FormUrlEncoded
    @POST("event/getInfo")
    Observable<ServiceResult<EventDetail>> getEventDetail(@Field("sign") String sign, @Field("event_id") String event_id);

    /**
     * The scanned code and the coordinate string go to the server exactly as passed; their format
     * is set by the caller.
     */
    @FormUrlEncoded
    @POST("event/eventCodeSignIn")
    Observable<ServiceResult<SignResult>> doEventCodeSignIn(@Field("qr_code") String qr_code, @Field("sign") String sign, @Field("user_coordinate") String user_coordinate);

    /**
     * Same fields as doEventCodeSignIn; only the path differs.
     */
    @FormUrlEncoded
    @POST("event/orgCodeSignIn")
    Observable<ServiceResult<SignResult>> doOrganizationCodeSignIn(@Field("qr_code") String qr_code, @Field("sign") String sign, @Field("user_coordinate") String user_coordinate);


    /**
     * Each BASE_HOST method relies on the converter configured on the Retrofit instance to
     * serialize RequestData, and only the declared result type sets how the reply is parsed.
     */
    @POST(BASE_HOST)
    Observable<ServiceResult<OrganizationInfo>> getOrganizationInfo(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<VersionInfo>> getVersionInfo(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<List<Advertisement>>> getAdvertisement(@Body RequestData body);

    /**
     * Yields the same UnreadMessage type as getUnreadMessageNumber, but through a RequestData body
     * to BASE_HOST instead of the messages/getUnread form call.
     */
    @POST(BASE_HOST)
    Observable<ServiceResult<UnreadMessage>> getUnreadMessage(@Body RequestData body);

    @FormUrlEncoded
    @POST("messages/getUnread")
    Observable<ServiceResult<UnreadMessage>> getUnreadMessageNumber(@Field("sign") String sign);

    /**
     * Paging values and msg_classify are all sent as strings, so the caller converts numbers
     * before calling.
     */
    @FormUrlEncoded
    @POST("messages/getList")
    Observable<ServiceResult<AllList>> getMessageList(@Field("sign") String sign, @Field("page") String page, @Field("page_int") String page_int, @Field("msg_classify") String msg_classify);

    @FormUrlEncoded
    @POST("messages/getDetail")
    Observable<ServiceResult<MessageInfo>> getMessageDetail(@Field("sign") String sign, @Field("message_id") String message_id);

    @POST(BASE_HOST)
    Observable<ServiceResult<LoginInfo>> doLogin(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<LoginInfo>> doWechatBind(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<WechatBindStatus>> getWechatBindStatus(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<AllList>> doAboutList(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<EventInfo>> doReleaseEvent(@Body RequestData body);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value in the map with
     * an exception when the request is built.
     */
    @FormUrlEncoded
    @POST("event/submit")
    Observable<ServiceResult<EventInfo>> newDoReleaseEvent(@FieldMap Map<String, String> map);


    @POST(BASE_HOST)
    Observable<ServiceResult<UserInfo>> getUserInformation(@Body RequestData body);

    /**
     * Identifies the user by a token field rather than the sign field used by the other form
     * calls.
     */
    @FormUrlEncoded
    @POST("user/getInfo")
    Observable<ServiceResult> newGetUserInfo(@Field("token") String token);


    @POST(BASE_HOST)
    Observable<ServiceResult<EventSignCode>> getEventSignCode(@Body RequestData body);

    @FormUrlEncoded
    @POST("event/getList")
    Observable<ServiceResult<AllList>> getEventList(@Field("sign") String sign, @Field("search_area") String search_area, @Field("page") String page);

    @FormUrlEncoded
    @POST("messages/readAll")
    Observable<ServiceResult> doReadAllMessage(@Field("sign") String sign);

    @POST(BASE_HOST)
    Observable<ServiceResult<EventWorkerInfoBean>> getEventWorkerInfo(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<TotalScoreInfo>> getScoreTimeInfo(@Body RequestData body);

    @POST(BASE_HOST)
    Observable<ServiceResult<EventDetail>> getEventInfo(@Body RequestData body);

    /**
     * Declares ArrayList rather than List, so callers get the concrete type without copying.
     */
    @POST(BASE_HOST)
    Observable<ServiceResult<ArrayList<Location>>> getLocationList(@Body RequestData body);


    @POST(BASE_HOST)
    Observable<ServiceResult<ArticleInfo>> getEventReview(@Body RequestData body);


    @FormUrlEncoded
    @POST("event_review/get")
    Observable<ServiceResult<ReviewList>> getReviewList(@Field("sign") String sign, @Field("id") String id);

    /**
     * All six values go as form fields; status is a string chosen by the caller.
     */
    @FormUrlEncoded
    @POST("event_review/commit")
    Observable<ServiceResult<ReviewList>> doReleaseReview(@Field("sign") String sign,@Field("union_id") String union_id,
                                                                  @Field("title") String title, @Field("content") String content,
                                                                  @Field("id") String id, @Field("status")String status);

    /**
     * The form field names differ from the Java parameter names: id is sent as event_id and
     * average as content.
     */
    @FormUrlEncoded
    @POST("event_review/joinerCommit")
    Observable<ServiceResult> doReleasePersonalReview(@Field("sign") String sign, @Field("event_id") String id, @Field("content") String average);

    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET("http://restapi.amap.com/v3/config/district?key=YOUR_AMAP_KEY&subdistrict=1&extensions=base")
    Observable<AMapResult> getAMapLocationList(@Query("keywords") String keywords);



    /**
     * Names with underscores, such as these, are not used as paths by any method here; the
     * constants with slashes below match the relative paths of the annotated methods.
     */
    String JOIN_EVENT = "join_event";
    String EVENT_SIGN_CODE = "event_sign_code";
    String EVENT_SIGN_GETCODE = "event_sign_getcode";
    String ADD_FAV_EVENT = "add_fav_event";
    String UNJOIN_EVENT = "unjoin_event";
    String EVENT_FAST_SIGN = "event_fast_sign";
    String EVENT_BEGIN = "event_begin";
    String EVENT_END = "event_end";
    String SOCIAL_WORKER_STUDY_SIGN = "social_worker_study_sign";
    String APPLY_FOR_SOCIAL_WORKER = "apply_for_social_worker";
    String DO_SUBMIT_EVENT = "event_submit";
    String GET_AREA_LIST = "get_area_list";
    String GET_EVENT_TYPE_LIST = "get_event_type_list";
    String GET_ORG_TYPE_LIST = "get_org_type_list";
    String BIND_WEIXIN_QUERY = "bind_weixin_query";
    String BIND_WEIXIN = "bind_weixin";
    String GET_USER_SCORE = "get_user_event_score";
    String GET_EVENT_WORKER_INFO = "get_event_worker_info";
    String SEND_MESSAGE_TO_UNSIGN = "send_message_to_unsign";
    String GET_NEWEST_APP_INFO = "get_newest_app_info";
    String GET_SLIDE_SHOW_LIST = "get_slide_show_list";
    String GET_EVENT_REVIEW = "get_review";
    String GET_EVENT_INFO = "get_event_info";
    String BIND_WEIXIN_STATUS = "bind_weixin_status";
    String GET_MESSAGE_UNREAD = "get_message_unread";
    String UNBIND_WEIXIN = "unbind_weixin";
    String LOGIN = "login";
    String LOGIN_ORGANIZATION = "login_org";
    String MOBILE_LOGIN = "mobile_login";
    String RESET_PASSWORD = "reset_password";
    String ORG_REGISTER = "org_register";
    String GET_USER_INFO = "get_user_info";
    String UPDATE_USER_INFO = "update_user_info";
    String GET_VERTIFY_CODE = "get_vertify_code";
    String GETEVENTLIST = "get_event_list";
    String GETEVENTLISTORG = "get_event_list_org";
    String GETUSERORGINFO = "get_user_org_info";
    String GET_UNREAD_MESSAGE_LIST = "messages/getList";
    String GET_UNREAD_MESSAGE_NUMBER = "messages/getUnread";
    String GET_MESSAGE_DETAIL = "messages/getDetail";
    String DO_READ_ALL_MESSAGE = "messages/readAll";
    String DO_RELEASE_REVIEW = "event_review/commit";
    String DO_RELEASE_PERSONAL_REVIEW = "event_review/joinerCommit";
    String GET_EVENT_SIGN_IN_CODE = "event/getSignInCode";
    String GET_EVENT_LIST = "event/getList";
    String GET_EVENT_DETAIL = "event/getInfo";
    String GET_EDIT_EVENT_REVIEW = "event_review/get";
    String GET_APPLY_PUBLISHER_STATUS = "user/applyEventPublisherStatus";
    String DO_APPLY_PUBLISHER = "user/applyEventPublisher";
    String DO_EVENT_CODE_SIGN_IN = "event/eventCodeSignIn";
    String DO_ORGANIZATION_CODE_SIGN_IN = "event/orgCodeSignIn";
    String UPLOAD_PICTURES = "index/imgs_upload";
    String UPLOAD_QRCODE = "index/img_upload_qrcode";
    String BIND_JPUSH_REGISTRATION_ID = "bind_jpush_registration_id";

    String POST_EVENT_DISCUSS_SPEAK = "post_event_discuss_speak";
    /**
     * Keeps its camel-case constant name, while its value follows the same underscore form as its
     * neighbours.
     */
    String getEventDiscussSpeakList = "get_event_discuss_speak_list";
    String POST_EVENT_DISCUSS_LIKE = "post_event_discuss_like";
    //html地址
    String HTML_EVENT_REVIEW = "https://api.volunteer-app.example/event_review/webPage?sign=%s&event_id=%s&review_id=%s";

    //分享
    String SHARE_EVENT_URL = "http://www.volunteer-app.example/event/index?id=";

}
