/*
 * Abstract view contract with the same CollectListVo type argument as ICollectListView, but its
 * callback receives ColletsResult items and no type value.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.CollectListVo;
import cn.zenlato.dygy.mvpbean.ColletsResult;

import java.util.List;

public abstract class IColletsView extends BaseView<CollectListVo> {

    public abstract void requestSuccess(List<ColletsResult.DataBean.DataListBean> data);

}
