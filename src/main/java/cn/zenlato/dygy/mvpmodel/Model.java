/*
 * Turns each request object from the caller into a call on the backend through NetworkRequestUtil,
 * with one public method per server action: user profile, event listing and history, joining and
 * quitting, sign-in codes, comments, feedback, verification codes and image uploads. Most methods
 * read the Vo's getters into a top-level map that holds action and sign plus a nested data map.
 * They then pass that map, with the caller's callback, to the private request helper, which posts
 * it to one fixed endpoint. The two upload methods instead build a list of file descriptors and
 * submit a form whose query string carries the image type and sign. Results come back only through
 * the callback, and a null context or Vo ends a call before anything is sent.
 */
package cn.zenlato.dygy.mvpmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.zenlato.dygy.module.PictureCompression.PicUtil;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.ActivityJoinVo;
import cn.zenlato.dygy.mvpbean.ActivityListVo;
import cn.zenlato.dygy.mvpbean.ActivityRecordVo;
import cn.zenlato.dygy.mvpbean.ActivityTypeListVo;
import cn.zenlato.dygy.mvpbean.ApplySocialWorkerVo;
import cn.zenlato.dygy.mvpbean.AreaListVo;
import cn.zenlato.dygy.mvpbean.CollectionActivitiesVo;
import cn.zenlato.dygy.mvpbean.EditUserInfoVo;
import cn.zenlato.dygy.mvpbean.EventBeginVo;
import cn.zenlato.dygy.mvpbean.EventCommentsListVo;
import cn.zenlato.dygy.mvpbean.EventCommentsVo;
import cn.zenlato.dygy.mvpbean.EventEndVo;
import cn.zenlato.dygy.mvpbean.EventSignCodeVo;
import cn.zenlato.dygy.mvpbean.EventSignGetCodeVo;
import cn.zenlato.dygy.mvpbean.ExerciseDetailVo;
import cn.zenlato.dygy.mvpbean.FeedbackListVo;
import cn.zenlato.dygy.mvpbean.FeedbackVo;
import cn.zenlato.dygy.mvpbean.GetUserInfoVo;
import cn.zenlato.dygy.mvpbean.ImageUrlVo;
import cn.zenlato.dygy.mvpbean.ModifyAccountNumberVo;
import cn.zenlato.dygy.mvpbean.MyExerciseVo;
import cn.zenlato.dygy.mvpbean.PublicServantVo;
import cn.zenlato.dygy.mvpbean.QuitActivitiesVo;
import cn.zenlato.dygy.mvpbean.UpdatePwdVo;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.mvpbean.VerificationCodeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so the single instance carries no state between calls. Every method builds
 * fresh maps per call, so concurrent requests from different screens share nothing inside this
 * class.
 */
public class Model implements IModel {

    /**
     * Private so the only instance is the one created inside ModelHolder; callers must go through
     * getInstance.
     */
    private Model() {
    }

    /**
     * 静态内部类用来实现单例模式
     */
    private static class ModelHolder {
        /**
         * Created when ModelHolder is first touched, which is the first getInstance call rather
         * than when Model itself loads. JVM class initialization runs once, so concurrent first
         * calls all receive this same object.
         */
        private static Model instance = new Model();
    }

    public static Model getInstance() {
        return ModelHolder.instance;
    }


    /**
     * Shared exit for every action-style method. params is the top-level map holding "action",
     * usually "sign", and often a nested "data" map, and it is posted to the one fixed endpoint
     * with prepare(true) and the DOASYPOST type. The outcome reaches the caller only through
     * callBack, since nothing is returned here. The two upload methods do not use this path.
     */
    private void request(Context context, Map<String, Object> params, NetworkRequestUtil.NetworkRequestCallBack callBack) {
        NetworkRequestUtil.getInstance(context).prepare(true).doRequest("https://mapi.service.example/", params, NetworkRequestUtil.NetWorkRequestType.DOASYPOST, callBack);
    }

    /**
     * 修改用户信息
     */
    @Override
    public <T> void requestEditUserInfo(Context context, EditUserInfoVo editUserInfoVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        // When either argument is null the method returns before any request is built and callBack
        // is never invoked, so a caller waiting for a result gets neither success nor failure. The
        // same guard opens every request method below.
        if (context == null || editUserInfoVo == null) {
            return;
        }
        String sign = editUserInfoVo.getSign();
        String sex = editUserInfoVo.getSex();
        String realName = editUserInfoVo.getRealName();
        String nickName = editUserInfoVo.getNickName();
        String volunteerId = editUserInfoVo.getVolunteerNo();
        String birthday = editUserInfoVo.getBirthday();
        String avatarImgId = editUserInfoVo.getAvatarImgId();
        String mobile = editUserInfoVo.getMobile();
        String id_card_no = editUserInfoVo.getId_card_no();
        String address = editUserInfoVo.getAddress();

        // The top level carries only the action name and the login sign; the profile fields go one
        // level down, in data.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "update_user_info");
        params.put("sign", sign);

        // All nine profile keys are put even when a getter returns null. HashMap keeps null
        // values, so any field the Vo leaves unset still appears as a key in data.
        Map data = new HashMap();
        data.put("sex", sex);
        data.put("real_name", realName);
        data.put("nick_name", nickName);
        // The value read from getVolunteerNo is sent under volunteer_no, whatever the local
        // variable is called.
        data.put("volunteer_no", volunteerId);
        data.put("birthday", birthday);
        data.put("avatar_img_id", avatarImgId);
        data.put("mobile", mobile);
        data.put("id_card_no", id_card_no);
        data.put("address", address);

        params.put("data", data);

        request(context, params, callBack);
    }

    /**
     * 获取用户信息
     */
    @Override
    public <T> void requestGetUserInfo(final Context context, GetUserInfoVo getUserInfoVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || getUserInfoVo == null) {
            return;
        }
        String sign = getUserInfoVo.getSign();

        // Only action and sign are sent, with no data map, so the sign is the only input the
        // request carries.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        params.put("sign", sign);

        request(context, params, callBack);
    }

    /**
     * 获取排名靠前的用户
     */
    @Override
    public <T> void requestPublicServant(final Context context, PublicServantVo publicServantVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {

        if (context == null || publicServantVo == null) {
            return;
        }

        String sign = publicServantVo.getSign();
        String limit = publicServantVo.getLimit();
        String type = publicServantVo.getType();
        String duration = publicServantVo.getDuration();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_top_user");
        params.put("sign", sign);
        // limit, type and duration stay strings exactly as the Vo holds them; nothing is parsed or
        // range-checked here, so a non-numeric limit reaches the server unchanged.
        Map<String, Object> data = new HashMap<>();
        data.put("limit", limit);
        data.put("type", type);
        data.put("duration", duration);
        params.put("data", data);
        request(context, params, callBack);
    }

    /**
     * 活动列表接口
     */
    @Override
    public <T> void requestActivityList(final Context context, ActivityListVo activityListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || activityListVo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_event_list");
        // Sign is optional here: when getLoginSign is null or empty the key is left out entirely.
        // Most methods below put sign unconditionally.
        String sign = activityListVo.getLoginSign();
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        // All twelve filter keys are put whether or not they are set, so a value left on a reused
        // Vo, such as an old is_my_fav flag, is sent again on the next call.
        Map<String, Object> data = new HashMap<>();
        String keyword = activityListVo.getKeyword();
        String eventTypeId = activityListVo.getEventTypeId();
        String coordinate = activityListVo.getCoordinate();
        String discance = activityListVo.getDiscance();
        String status = activityListVo.getStatus();
        String page = activityListVo.getPage();
        String coId = activityListVo.getCoId();
        String orgId = activityListVo.getOrgId();
        String is_my_join = activityListVo.getIsMyJoin();
        String is_my_fav = activityListVo.getIsMyFav();
        String is_my_post = activityListVo.getIsMyPost();
        String search_area = activityListVo.getSearchArea();
        System.out.println("hzh kkkk _coordinate _coordinate" + coordinate);
        data.put("keyword", keyword);
        data.put("event_type_id", eventTypeId);
        data.put("coordinate", coordinate);
        // The value read from getDiscance is sent under the key distance.
        data.put("distance", discance);
        data.put("status", status);
        data.put("page", page);
        data.put("co_id", coId);
        data.put("org_id", orgId);
        data.put("is_my_join", is_my_join);
        data.put("is_my_fav", is_my_fav);
        data.put("is_my_post", is_my_post);
        data.put("search_area", search_area);

        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestActivityRecord(final Context context, ActivityRecordVo activityRecordVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || activityRecordVo == null) {
            return;
        }
        String page = activityRecordVo.getPage();
        String join_status = activityRecordVo.getJoinStatus();
        String event_type_id = activityRecordVo.getEventTypeId();
        String sign = activityRecordVo.getSign();

        // Paged event history: page, join_status and event_type_id go in data, and all three are
        // put whether or not they hold a value.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_event_log");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("page", page);
        data.put("join_status", join_status);
        data.put("event_type_id", event_type_id);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestAddFavEvent(final Context context, CollectionActivitiesVo collectionActivitiesVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || collectionActivitiesVo == null) {
            return;
        }
        String sign = collectionActivitiesVo.getSign();
        String event_id = collectionActivitiesVo.getEventId();
        String type = collectionActivitiesVo.getType();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "add_fav_event");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        // type is passed through unchanged beside event_id; the action name stays add_fav_event
        // whatever type holds.
        data.put("type", type);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestEventBegin(final Context context, EventBeginVo eventBeginVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || eventBeginVo == null) {
            return;
        }
        String sign = eventBeginVo.getSign();
        String event_id = eventBeginVo.getEventId();

        // Begin, end, quit and detail requests share this shape: sign at the top and only event_id
        // in data. They differ only in the action name.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "event_begin");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestQuitActivities(final Context context, QuitActivitiesVo quitActivitiesVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || quitActivitiesVo == null) {
            return;
        }
        String sign = quitActivitiesVo.getSign();
        String event_id = quitActivitiesVo.getEventId();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "unjoin_event");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestEventCommentsList(final Context context, EventCommentsListVo eventCommentsListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || eventCommentsListVo == null) {
            return;
        }
        String sign = eventCommentsListVo.getSign();
        String event_id = eventCommentsListVo.getEventId();
        String page = eventCommentsListVo.getPage();
        // page comes from the Vo and is not advanced here, so fetching the next page of comments
        // needs a new call with a new page value.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_event_comments_list");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        data.put("page", page);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestExerciseDetail(final Context context, ExerciseDetailVo exerciseDetailVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || exerciseDetailVo == null) {
            return;
        }
        String event_id = exerciseDetailVo.getEventId();
        String sign = exerciseDetailVo.getSign();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_event_info");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestJoinEvent(final Context context, ActivityJoinVo activityJoinVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || activityJoinVo == null) {
            return;
        }
        String sign = activityJoinVo.getSign();
        String event_id = activityJoinVo.getEvent_id();
        String join_reason = activityJoinVo.getJoin_reason();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "join_event");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        // join_reason is sent even when empty or null; no length or emptiness check is made here.
        data.put("join_reason", join_reason);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestEventSignGetcode(final Context context, boolean isSignIn, EventSignGetCodeVo eventSignGetCodeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || eventSignGetCodeVo == null) {
            return;
        }
        String sign = eventSignGetCodeVo.getSign();
        String event_id = eventSignGetCodeVo.getEventId();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "event_sign_getcode");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        // sign_type is added only for a sign-in. With isSignIn false, data holds event_id alone
        // and has no sign_type key, so the two cases differ only by whether that key is present.
        if (isSignIn) {
            data.put("sign_type", "sign_in");
        }
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestEventSignCode(final Context context, EventSignCodeVo eventSignCodeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || eventSignCodeVo == null) {
            return;
        }
        String sign = eventSignCodeVo.getSign();
        String sign_code = eventSignCodeVo.getSignCode();
        String coordinate = eventSignCodeVo.getCoordinate();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "event_sign_code");
        params.put("sign", sign);
        // Unlike the other event calls, no event_id is sent: data carries only sign_code and
        // coordinate.
        Map<String, Object> data = new HashMap<>();
        data.put("sign_code", sign_code);
        data.put("coordinate", coordinate);
        params.put("data", data);

        request(context, params, callBack);
    }

    @Override
    public <T> void requestEventEnd(final Context context, EventEndVo eventEndVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || eventEndVo == null) {
            return;
        }
        String sign = eventEndVo.getSign();
        String event_id = eventEndVo.getEventId();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "event_end");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        params.put("data", data);

        request(context, params, callBack);
    }

    @Override
    public <T> void requestVerificationCode(final Context context, VerificationCodeVo verificationCodeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || verificationCodeVo == null) {
            return;
        }
        String mobile = verificationCodeVo.getMobile();
        String vcode_type = verificationCodeVo.getVcodeType();
        Map<String, Object> params = new HashMap<>();
        // No sign is put, so this request carries no login sign; only mobile and vcode_type go in
        // data.
        params.put("action", "get_vertify_code");

        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("vcode_type", vcode_type);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestGetEventTypeList(final Context context, ActivityTypeListVo activityTypeListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || activityTypeListVo == null) {
            return;
        }
        String sign = activityTypeListVo.getSign();

        // Only action and sign are sent; no data map is built for this action.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_event_type_list");
        params.put("sign", sign);


        request(context, params, callBack);
    }

    @Override
    public <T> void requestGetAreaList(final Context context, AreaListVo areaListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || areaListVo == null) {
            return;
        }
        String sign = areaListVo.getSign();
        String city = areaListVo.getCity();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_area_list");
        // Both sign and city are optional keys, each put only when non-empty. data is sent even if
        // it ends up empty, so a null city yields data = {}.
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        Map data = new HashMap();
        if (!TextUtils.isEmpty(city)) {
            data.put("city", city);
        }
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestEventComments(final Context context, EventCommentsVo eventCommentsVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || eventCommentsVo == null) {
            return;
        }
        String sign = eventCommentsVo.getSign();
        String event_id = eventCommentsVo.getEventId();
        String comments = eventCommentsVo.getComments();
        String org_score = eventCommentsVo.getOrgScore();
        String event_score = eventCommentsVo.getEventScore();
        String Img_id_list = eventCommentsVo.getImgIdList();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "post_event_comments");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        data.put("event_id", event_id);
        data.put("comments", comments);
        data.put("org_score", org_score);
        data.put("event_score", event_score);
        // The image id list is one string from the Vo, sent as-is under a key with this exact
        // casing. No ids are split or joined here.
        data.put("Img_id_list", Img_id_list);
        params.put("data", data);

        request(context, params, callBack);
    }

    @Override
    public <T> void requestUpload(final Context context, List<UploadVo> fileList, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        // A null or empty list sends nothing, and the callback is not called.
        if (context == null || fileList == null || fileList.size() <= 0) {
            return;
        }

        // files collects one descriptor map per image: filekey img, a fileName and the local
        // filePath. This list, not a params map, carries the upload.
        List<Map<String, String>> files = new ArrayList<>();
        // sign starts empty and takes the first non-empty sign found in the list; signs on later
        // items are ignored. A null from getSign still counts as empty, so the search continues
        // with the next item.
        String sign = "";
        // img_ext is declared outside the loop and is not reset per item, so its value can carry
        // over from one file to the next.
        String img_ext = null;
        for (UploadVo uploadVo : fileList) {
            if (TextUtils.isEmpty(sign)) {
                sign = uploadVo.getSign();
            }
            String filePath = uploadVo.getImg();
            // Items with an empty img path are skipped without error, so files can end up shorter
            // than fileList.
            if (!TextUtils.isEmpty(filePath)) {
                String fileName = "";
                try {
                    // The type comes from PicUtil.getPicType rather than from the path's suffix.
                    // If this call throws, img_ext keeps the value from the previous file.
                    img_ext = PicUtil.getPicType(filePath);
                    // fileName is the text between the last slash and the last dot. For example,
                    // /sdcard/DCIM/a.photo.jpg gives a.photo, while a path with no dot leaves
                    // fileName empty.
                    int indexEnd = filePath.lastIndexOf(".");
                    if (indexEnd != -1) {
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1, indexEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img_ext = TextUtils.isEmpty(img_ext) ? "png" : img_ext;
                // Fallbacks: an empty type becomes png and an empty name becomes the current time
                // in milliseconds. A dotless path therefore gets a millisecond-number name with
                // .png when no type is known.
                fileName = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName;
                Map<String, String> params = new HashMap<>();
                params.put("filekey", "img");
                params.put("fileName", fileName + "." + img_ext);
                params.put("filePath", filePath);
                files.add(params);
            }
        }

        // The query string carries img_ext and sign. img_ext here is the value left by the last
        // item processed, so with mixed types the URL names only the last file's type, while each
        // fileName keeps its own extension. This path uses prepare(false) and doAsyFormSubmit
        // instead of the action-map request helper.
        NetworkRequestUtil.getInstance(context).prepare(false).doAsyFormSubmit("https://mapi.service.example/index/img_upload?img_ext=" + img_ext + "&sign=" + sign, null, files, null, callBack);
    }

    @Override
    public <T> void requestUploadIdCard(final Context context, List<UploadVo> fileList, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || fileList == null || fileList.size() <= 0) {
            return;
        }

        // Builds the same descriptors as requestUpload but posts to the ID card reading endpoint,
        // and the extension is cut from the path instead of detected by PicUtil.
        List<Map<String, String>> files = new ArrayList<>();
        String sign = "";
        String img_ext = null;
        for (UploadVo uploadVo : fileList) {
            if (TextUtils.isEmpty(sign)) {
                sign = uploadVo.getSign();
            }
            String filePath = uploadVo.getImg();
            if (!TextUtils.isEmpty(filePath)) {
                String fileName = "";
                try {
                    // For /sdcard/id.jpeg, indexEnd points at the dot, so img_ext becomes jpeg and
                    // fileName becomes id. With no dot, img_ext keeps the previous item's value,
                    // or becomes png below for the first item.
                    int indexEnd = filePath.lastIndexOf(".");
                    if (indexEnd != -1) {
                        img_ext = filePath.substring(indexEnd + 1);
                        fileName = filePath.substring(filePath.lastIndexOf("/") + 1, indexEnd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img_ext = TextUtils.isEmpty(img_ext) ? "png" : img_ext;
                fileName = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName;
                Map<String, String> params = new HashMap<>();
                params.put("filekey", "img");
                params.put("fileName", fileName + "." + img_ext);
                params.put("filePath", filePath);
                files.add(params);
            }
        }

        // As in requestUpload, the img_ext in the URL reflects the last item processed, and sign
        // is the first non-empty one found.
        NetworkRequestUtil.getInstance(context).prepare(false).doAsyFormSubmit("https://mapi.service.example/index/read_IDCard_number?img_ext=" + img_ext + "&sign=" + sign, null, files, null, callBack);
    }


    @Override
    public <T> void requestModifyAccountNumber(final Context context, ModifyAccountNumberVo modifyAccountNumberVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || modifyAccountNumberVo == null) {
            return;
        }
        String sign = modifyAccountNumberVo.getSign();
        String username = modifyAccountNumberVo.getUsername();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "chg_user_name");
        params.put("sign", sign);

        // Only username goes in data, put even when null; the sign sits at the top level as in the
        // other account calls.
        Map<String, Object> data = new HashMap<>();
        data.put("username", username);
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestUpdatePwd(final Context context, UpdatePwdVo updatePwdVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || updatePwdVo == null) {
            return;
        }
        String sign = updatePwdVo.getSign();
        String old_password = updatePwdVo.getOldPassword();
        String new_password = updatePwdVo.getNewPassword();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "update_password");
        // Sign and both password fields are optional keys. An empty old_password or new_password
        // is omitted rather than sent blank, so this method never sends an empty string for
        // either.
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        Map data = new HashMap();
        if (!TextUtils.isEmpty(old_password)) {
            data.put("old_password", old_password);
        }
        if (!TextUtils.isEmpty(new_password)) {
            data.put("new_password", new_password);
        }
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestFeedbacklList(final Context context, FeedbackListVo feedbackListVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || feedbackListVo == null) {
            return;
        }
        String sign = feedbackListVo.getSign();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_feedback_list");
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        // Feedback list sends no data map at all; sign is put only when non-empty.
        request(context, params, callBack);
    }

    @Override
    public <T> void requestFeedback(final Context context, FeedbackVo feedbackVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || feedbackVo == null) {
            return;
        }
        String sign = feedbackVo.getSign();
        String feedback = feedbackVo.getFeedback();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "post_feedback");
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        Map data = new HashMap();
        // Empty feedback text leaves data as {} and the request is still sent; no error is raised
        // here.
        if (!TextUtils.isEmpty(feedback)) {
            data.put("feedback", feedback);
        }
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestImageUrl(final Context context, ImageUrlVo imageUrlVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || imageUrlVo == null) {
            return;
        }
        String sign = imageUrlVo.getSign();
        String img_id = imageUrlVo.getImgId();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_img");
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        Map data = new HashMap();
        // Same optional-key pattern: img_id is dropped when empty, leaving data as {} while the
        // request still goes out.
        if (!TextUtils.isEmpty(img_id)) {
            data.put("img_id", img_id);
        }
        params.put("data", data);
        request(context, params, callBack);
    }

    @Override
    public <T> void requestMyEventList(final Context context, MyExerciseVo myExerciseVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || myExerciseVo == null) {
            return;
        }
        String sign = myExerciseVo.getSign();
        String type = myExerciseVo.getType();
        String page = myExerciseVo.getPage();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_my_event_list");
        params.put("sign", sign);
        Map<String, Object> data = new HashMap<>();
        // type and page are sent as given, so paging state lives with the caller.
        data.put("type", type);
        data.put("page", page);
        params.put("data", data);

        request(context, params, callBack);
    }

    @Override
    public <T> void requestApplySocialWorker(final Context context, ApplySocialWorkerVo applySocialWorkerVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || applySocialWorkerVo == null) {
            return;
        }
        String sign = applySocialWorkerVo.getSign();
        String eventId = applySocialWorkerVo.getEventId();
        String cancel = applySocialWorkerVo.getCancel();

        Map<String, Object> params = new HashMap<>();
        params.put("action", "apply_for_social_worker");
        params.put("sign", sign);

        Map<String, Object> data = new HashMap<>();
        data.put("event_id", eventId);
        // cancel is forwarded as a string next to event_id. The action name is the same whatever
        // cancel holds, so these requests differ only by this value.
        data.put("cancel", cancel);
        params.put("data", data);

        request(context, params, callBack);
    }

}
