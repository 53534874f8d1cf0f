/*
 * Abstract view contract typed on FeedbackVo that declares no abstract methods of its own.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.FeedbackVo;

public abstract class IFeedbackView extends BaseView<FeedbackVo> {


}
