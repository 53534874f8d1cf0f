/*
 * Abstract view contract typed on CollectListVo; subclasses implement requestSuccess to receive a
 * list of DataListBean items plus an int type value.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.CollectListResult;
import cn.zenlato.dygy.mvpbean.CollectListVo;

import java.util.List;

public abstract class ICollectListView extends BaseView<CollectListVo> {

    public abstract void requestSuccess(List<CollectListResult.DataBean.DataListBean> data,int type);

}
