/*
 * Builds the sign-in requests for study tasks and events: a coded sign-in, fetching the sign code
 * for a study, and two fast sign-ins that send the user's coordinate. Each method returns without
 * sending anything or calling the callback when the context or the value object is null. Otherwise
 * it places the action and the sign at the top level and the call's fields in a nested data map,
 * then hands both to the request method inherited from BaseModel.
 */
package cn.zenlato.dygy.modulars.other.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.other.models.ISignModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EventFastSignVo;
import cn.zenlato.dygy.mvpbean.SocialWorkLearningFastSignVo;
import cn.zenlato.dygy.mvpbean.StudySignCodeVo;
import cn.zenlato.dygy.mvpbean.StudySignVo;
import cn.zenlato.dygy.mvpmodel.impl.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no private request helper; every call goes through the inherited request method.
 */
public class SignModel extends BaseModel implements ISignModel {

    @Override
    public <T> void requestStudySign(Context context, StudySignVo studySignVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != studySignVo) {
            String sign = studySignVo.getSign();
            // sign_code and coordinate are copied as given; this method neither fetches the code
            // nor validates the coordinate format.
            String signCode = studySignVo.getSignCode();
            String coordinate = studySignVo.getCoordinate();
            Map params = new HashMap();
            params.put("action", "social_worker_study_sign");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("sign_code", signCode);
            data.put("coordinate", coordinate);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    @Override
    public <T> void requestStudySignCode(Context context, StudySignCodeVo studySignCodeVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != studySignCodeVo) {
            String sign = studySignCodeVo.getSign();
            // The value object's generic id is sent as study_id, the same key that the study fast
            // sign-in fills from getStudyId.
            String id = studySignCodeVo.getId();
            Map params = new HashMap();
            params.put("action", "social_worker_study_sign_getcode");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("study_id", id);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    /**
     * Event fast sign-in sends user_coordinate and event_id, with no sign code, unlike
     * requestStudySign.
     */
    @Override
    public <T> void requestEventFastSign(Context context, EventFastSignVo eventFastSignVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != eventFastSignVo) {
            String sign = eventFastSignVo.getSign();
            String userCoordinate = eventFastSignVo.getUserCoordinate();
            String eventId = eventFastSignVo.getEventId();
            Map params = new HashMap();
            params.put("action", "event_fast_sign");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("user_coordinate", userCoordinate);
            data.put("event_id", eventId);
            params.put("data", data);
            request(context, params, callBack);
        }
    }

    /**
     * Mirrors requestEventFastSign, with study_id in place of event_id. Both use the
     * user_coordinate key, while requestStudySign names its location field coordinate.
     */
    @Override
    public <T> void requestSocialWorkLearningFastSign(Context context, SocialWorkLearningFastSignVo socialWorkLearningFastSignVo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (null != context && null != socialWorkLearningFastSignVo) {
            String sign = socialWorkLearningFastSignVo.getSign();
            String userCoordinate = socialWorkLearningFastSignVo.getUserCoordinate();
            String id = socialWorkLearningFastSignVo.getStudyId();
            Map params = new HashMap();
            params.put("action", "social_worker_study_fast_sign");
            params.put("sign", sign);
            Map data = new HashMap();
            data.put("user_coordinate", userCoordinate);
            data.put("study_id", id);
            params.put("data", data);
            request(context, params, callBack);
        }
    }
}
