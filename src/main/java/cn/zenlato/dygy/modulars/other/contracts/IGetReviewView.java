/*
 * Abstract view contract typed on BaseVo whose success callback receives a single String named
 * url.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

public abstract class IGetReviewView extends BaseView<BaseVo> {


    public abstract void requestSuccess(String url);

}
