/*
 * Turns each request value object into a two-level parameter map and hands it, with the context
 * and callback, to the inherited request method. Every map carries an action string naming the
 * server operation, the caller's sign, and a nested data map of string values. Only the action and
 * the data keys differ between methods. Numeric paging values are converted to decimal text before
 * sending. A null context or value object ends the method before any request is made.
 */
package cn.zenlato.dygy.modulars.open.model;

import android.content.Context;

import cn.zenlato.dygy.modulars.open.vos.EnrollFunctionalityVo;
import cn.zenlato.dygy.modulars.open.vos.OpenListVo;
import cn.zenlato.dygy.modulars.open.vos.OpenStudyVo;
import cn.zenlato.dygy.modulars.open.vos.SearchOrgListVo;
import cn.zenlato.dygy.modulars.open.vos.StudyUserTypeVo;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpmodel.impl.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class OpenModel extends BaseModel implements IOpenModel {

    @Override
    public <T> void requestOpenList(Context context, OpenListVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        // Returning here skips request entirely, so this class calls none of the callback's
        // methods and a waiting view receives no finish.
        if (context == null || vo == null) {
            return;
        }
        String sign = vo.getSign();
        int page = vo.getPage();
        int pageCount = vo.getPageCount();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "get_functionality_list");
        paramsMap.put("sign", sign);

        Map<String, String> dataMap = new HashMap<>();
        // String concatenation gives the decimal text, so page 2 and pageCount 20 become "2" and
        // "20". Zero or negative values pass through unchecked.
        dataMap.put("page", page + "");
        dataMap.put("page_count", pageCount + "");

        // The data map is nested as one value under "data" rather than merged into the top level,
        // which is why paramsMap is typed Map<String, Object>.
        paramsMap.put("data", dataMap);
        request(context, paramsMap, callBack);

    }

    @Override
    public <T> void requestEnrollFunctionality(Context context, EnrollFunctionalityVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || vo == null) {
            return;
        }
        String sign = vo.getSign();
        String operation = vo.getOperation();
        String user_extra_table = vo.getUserExtraTable();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "enroll_functionality");
        paramsMap.put("sign", sign);

        Map<String, String> dataMap = new HashMap<>();
        // HashMap accepts null values, so a null operation or user_extra_table is stored as null
        // rather than rejected.
        dataMap.put("operation", operation);
        dataMap.put("user_extra_table", user_extra_table);
        paramsMap.put("data", dataMap);
        request(context, paramsMap, callBack);
    }

    @Override
    public <T> void requestStudyUserTypeList(Context context, StudyUserTypeVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || vo == null) {
            return;
        }
        String sign = vo.getSign();
        int page = vo.getPage();
        int pageCount = vo.getPageCount();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "get_social_worker_study_user_type_list");
        paramsMap.put("sign", sign);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("page", page + "");
        dataMap.put("page_count", pageCount + "");
        paramsMap.put("data", dataMap);
        request(context, paramsMap, callBack);
    }

    @Override
    public <T> void requestSearchOrgList(Context context, SearchOrgListVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || vo == null) {
            return;
        }
        String sign = vo.getSign();
        String orgkey = vo.getOrgkey();
        int pageNo = vo.getPageNo();
        int pageSize = vo.getPageSize();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "seach_org_list");
        paramsMap.put("sign", sign);

        Map<String, String> dataMap = new HashMap<>();
        // The value object's pageNo and pageSize are sent under the same page and page_count keys
        // that the other list requests use.
        dataMap.put("orgkey", orgkey);
        dataMap.put("page", pageNo + "");
        dataMap.put("page_count", pageSize + "");
        paramsMap.put("data", dataMap);
        request(context, paramsMap, callBack);
    }

    @Override
    public <T> void requestOpenStudy(Context context, OpenStudyVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack) {
        if (context == null || vo == null) {
            return;
        }
        String sign = vo.getSign();
        String userTypeId = vo.getUserTypeId();
        String orgId = vo.getOrgId();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", "enroll_functionality_social_worker_study");
        paramsMap.put("sign", sign);

        Map<String, String> dataMap = new HashMap<>();
        // Both ids are sent as given; this method does no checking of its own, and the presenter's
        // "-1" user type check runs before it.
        dataMap.put("user_type_id", userTypeId);
        dataMap.put("org_id", orgId);
        paramsMap.put("data", dataMap);
        request(context, paramsMap, callBack);
    }
}
