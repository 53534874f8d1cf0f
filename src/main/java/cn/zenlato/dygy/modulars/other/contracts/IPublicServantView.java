/*
 * Abstract view contract typed on PublicServantVo; its callback receives the complete
 * RequestPublicServantResult, not a nested bean.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.PublicServantVo;
import cn.zenlato.dygy.mvpbean.RequestPublicServantResult;

public abstract class IPublicServantView extends BaseView<PublicServantVo> {

    public abstract void onRequestPublicservantSuccess(RequestPublicServantResult data);

}
