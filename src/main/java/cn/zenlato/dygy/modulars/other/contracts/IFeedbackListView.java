/*
 * Abstract view contract typed on FeedbackListVo, whose single callback receives the feedback-list
 * beans nested in RequestFeedbackListResult.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.FeedbackListVo;
import cn.zenlato.dygy.mvpbean.RequestFeedbackListResult;

import java.util.List;

public abstract class IFeedbackListView extends BaseView<FeedbackListVo> {

    public abstract void requestSuccess(List<RequestFeedbackListResult.DataBean.FeedbackListBean> feedbackList) ;

}
