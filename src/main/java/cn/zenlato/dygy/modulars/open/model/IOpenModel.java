/*
 * Declares five asynchronous request operations. Each takes an Android Context, a request value
 * object and a network callback typed by the result the caller expects. The methods return
 * nothing, so callers receive outcomes only through the callback.
 */
package cn.zenlato.dygy.modulars.open.model;

import android.content.Context;

import cn.zenlato.dygy.modulars.open.vos.EnrollFunctionalityVo;
import cn.zenlato.dygy.modulars.open.vos.OpenListVo;
import cn.zenlato.dygy.modulars.open.vos.OpenStudyVo;
import cn.zenlato.dygy.modulars.open.vos.SearchOrgListVo;
import cn.zenlato.dygy.modulars.open.vos.StudyUserTypeVo;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;

public interface IOpenModel {

    /**
     * The type parameter T comes from the caller's callback, and nothing in this signature ties it
     * to the request kind, so the caller picks the matching result type.
     */
    public <T> void requestOpenList(Context context, OpenListVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    public <T> void requestEnrollFunctionality(Context context, EnrollFunctionalityVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    public <T> void requestStudyUserTypeList(Context context, StudyUserTypeVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    public <T> void requestSearchOrgList(Context context, SearchOrgListVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);

    public <T> void requestOpenStudy(Context context, OpenStudyVo vo, NetworkRequestUtil.NetworkRequestCallBack<T> callBack);
}
