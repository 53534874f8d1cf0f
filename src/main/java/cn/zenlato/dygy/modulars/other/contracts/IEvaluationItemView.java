/*
 * Abstract view contract typed on the general BaseVo rather than a dedicated value object; its
 * callback receives a list of EvaluationItemResult.DataBean.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.EvaluationItemResult;
import cn.zenlato.dygy.mvpbean.base.BaseVo;

import java.util.List;

public abstract class IEvaluationItemView extends BaseView<BaseVo> {


    public abstract void requestSuccess(List<EvaluationItemResult.DataBean> dataList);

}
