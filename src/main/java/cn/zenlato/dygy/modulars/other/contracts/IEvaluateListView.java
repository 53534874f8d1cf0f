/*
 * Abstract view contract typed on EvaluateListVo; requestSuccess receives the evaluation rows and,
 * as a separate argument, an int totalQuantity.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.EvaluateListResult;
import cn.zenlato.dygy.mvpbean.EvaluateListVo;

import java.util.List;

public abstract class IEvaluateListView extends BaseView<EvaluateListVo> {


    public abstract void requestSuccess(List<EvaluateListResult.DataBean.DataListBean> dataList, int totalQuantity);

}
