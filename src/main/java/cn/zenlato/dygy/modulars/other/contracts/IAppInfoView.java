/*
 * Abstract view contract extending the raw BaseView, with one callback taking a
 * RequestAppInfoResult and one that takes nothing.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.RequestAppInfoResult;

public abstract class IAppInfoView extends BaseView {

    public abstract void onUpdate(RequestAppInfoResult appVersion) ;

    public abstract void onNoneUpdate();


}
