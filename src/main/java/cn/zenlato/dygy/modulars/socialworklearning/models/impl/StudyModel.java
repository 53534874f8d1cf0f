/*
 * Turns each study-related request into a two-level parameter map and sends it through one shared
 * network helper call. Each public method reads fields from its value object and puts an "action"
 * name and the "sign" at the top level. It usually nests the remaining fields under "data", then
 * hands the map and the caller's callback to the private request method. No state is kept between
 * calls, so the methods can run in any order, and results arrive only through the callback.
 */
package cn.zenlato.dygy.modulars.socialworklearning.models.impl;

import android.content.Context;

import cn.zenlato.dygy.modulars.socialworklearning.models.IStudyModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EnrollVo;
import cn.zenlato.dygy.mvpbean.StudyDetailVo;
import cn.zenlato.dygy.mvpbean.StudyListVo;
import cn.zenlato.dygy.mvpbean.StudyRecordVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class StudyModel implements IStudyModel {
    /**
     * Sends every request of this class to the same endpoint with the same request type, so only
     * the "action" entry in the map decides which operation runs; the callback is passed on
     * unchanged and receives the typed result.
     */
    private void request(Context context, Map<String,Object> map,NetworkRequestUtil.NetworkRequestCallBack callBack){
        NetworkRequestUtil.getInstance(context)
                .prepare(true)
                .doRequest("https://api.example/",map, NetworkRequestUtil.NetWorkRequestType.DOASYPOST,callBack);
    }
    /**
     * Builds a list query with ten filter fields taken from the value object; none of them is
     * checked, so a null getter result goes into the data map as a null value instead of being
     * left out.
     */
    @Override
    public <T> void requestStudyList(Context context, StudyListVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        // A null context or value object ends the call before any request is made, so the callback
        // is never invoked; a caller waiting for its finish callback gets nothing.
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();
        String keyWord = vo.getKeyWord();
        String studyTypeId = vo.getStudyTypeId();
        String coordinate = vo.getCoordinate();
        String distance = vo.getDistance();
        String status = vo.getStatus();
        String pageNo = vo.getPageNo();
        String orgId = vo.getOrgId();
        String isMyJoin = vo.getIsMyJoin();
        String isMyPost = vo.getIsMyPost();
        String searchArea = vo.getSearchArea();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","get_study_list");
        postMap.put("sign",sign);
        // Filter fields sit in a nested map under "data" while action and sign stay at the top
        // level, e.g. keyword "abc" on page "2" gives {action=get_study_list, sign=...,
        // data={keyword=abc, page=2, ...}}.
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("keyword",keyWord);
        dataMap.put("study_type_id",studyTypeId);
        dataMap.put("coordinate",coordinate);
        dataMap.put("distance",distance);
        dataMap.put("status",status);
        dataMap.put("page",pageNo);
        dataMap.put("org_id",orgId);
        dataMap.put("is_my_join",isMyJoin);
        dataMap.put("is_my_post",isMyPost);
        dataMap.put("search_area",searchArea);
        postMap.put("data",dataMap);

        request(context,postMap,callBack);
    }

    @Override
    public <T> void requestStudyRecord(Context context, StudyRecordVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();
        String pageNo = vo.getPageNo();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","get_my_study_list");
        postMap.put("sign",sign);
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("page",pageNo);
        postMap.put("data",dataMap);

        request(context,postMap,callBack);
    }

    /**
     * Sends the study id and the favorite type as they come from the value object; either may be
     * null.
     */
    @Override
    public <T> void requestStudyDetail(Context context, StudyDetailVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();
        String studyId = vo.getStudyId();
        String userFavoriteType = vo.getUserFavoriteType();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","get_study_detail");
        postMap.put("sign",sign);
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("study_id",studyId);
        dataMap.put("user_favorite_type",userFavoriteType);
        postMap.put("data",dataMap);

        request(context,postMap,callBack);
    }

    /**
     * The enroll id is sent under "study_id", the same key the detail, start and end requests use,
     * next to the operation value.
     */
    @Override
    public <T> void requestEnroll(Context context, EnrollVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();
        String id = vo.getId();
        String operation = vo.getOperation();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","enroll_study");
        postMap.put("sign",sign);
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("study_id",id);
        dataMap.put("operation",operation);
        postMap.put("data",dataMap);

        request(context,postMap,callBack);
    }

    /**
     * Unlike the other requests this one has no "data" entry, because nothing besides the sign is
     * read from the value object.
     */
    @Override
    public <T> void requestLearningHours(Context context, BaseVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","get_study_spent_time");
        postMap.put("sign",sign);

        request(context,postMap,callBack);
    }

    /**
     * Start and end requests differ only in their action name; both read the id from a plain
     * BaseVo and send it as "study_id".
     */
    @Override
    public <T> void requestStartStudy(Context context, BaseVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();
        String id = vo.getId();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","social_worker_study_begin");
        postMap.put("sign",sign);
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("study_id",id);
        postMap.put("data",dataMap);

        request(context,postMap,callBack);
    }

    @Override
    public <T> void requestEndStudy(Context context, BaseVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if(context == null || vo == null){
            return;
        }
        String sign = vo.getSign();
        String id = vo.getId();

        Map<String,Object> postMap = new HashMap<>();
        postMap.put("action","social_worker_study_end");
        postMap.put("sign",sign);
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("study_id",id);
        postMap.put("data",dataMap);

        request(context,postMap,callBack);
    }
}
