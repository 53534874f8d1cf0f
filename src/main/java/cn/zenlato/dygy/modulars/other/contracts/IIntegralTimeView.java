/*
 * Abstract view contract typed on IntegralTimeVo; its callback takes the whole
 * RequestIIntegralTimeResult rather than a nested bean.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.IntegralTimeVo;
import cn.zenlato.dygy.mvpbean.RequestIIntegralTimeResult;

public abstract class IIntegralTimeView extends BaseView<IntegralTimeVo> {


    public abstract void requestRequestIIntegralTimeSuccess(RequestIIntegralTimeResult data);

}
