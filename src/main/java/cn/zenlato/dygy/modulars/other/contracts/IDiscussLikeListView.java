/*
 * Abstract view contract typed on DiscussLikeListVo; its single callback hands a subclass the
 * like-list beans together with an int type value.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.DiscussLikeListResult;
import cn.zenlato.dygy.mvpbean.DiscussLikeListVo;

import java.util.List;

public abstract class IDiscussLikeListView extends BaseView<DiscussLikeListVo> {

public abstract void requestSuccess(List<DiscussLikeListResult.DataBean.LikeListBean> likeList,int type);
}
