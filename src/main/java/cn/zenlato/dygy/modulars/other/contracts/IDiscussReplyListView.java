/*
 * Abstract view contract typed on DiscussReplyListVo; requestSuccess delivers the reply-list beans
 * from DiscussReplyListResult together with an int type value.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.DiscussReplyListResult;
import cn.zenlato.dygy.mvpbean.DiscussReplyListVo;

import java.util.List;

public abstract class IDiscussReplyListView extends BaseView<DiscussReplyListVo> {

public abstract void requestSuccess(List<DiscussReplyListResult.DataBean.ReplyListBean> replyList,int type);
}
