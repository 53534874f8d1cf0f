/*
 * Abstract view contract typed on DiscussReplyVo, with a success callback that takes no arguments.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.DiscussReplyVo;

public abstract class IDiscussReplyView extends BaseView<DiscussReplyVo> {

public abstract void requestSuccess();
}
