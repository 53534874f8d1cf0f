/*
 * Abstract view contract typed on DiscussLikeVo whose success callback carries no data.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.DiscussLikeVo;

public abstract class IDiscussLikeView extends BaseView<DiscussLikeVo> {

public abstract void requestSuccess();
}
