/*
 * Abstract view contract typed on DiscussSpeakListVo; requestSuccess passes the speak-list beans
 * from DiscussSpeakListResult and an int type to the subclass.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListVo;

import java.util.List;

public abstract class IDiscussSpeakListView extends BaseView<DiscussSpeakListVo> {

public abstract void requestSuccess(List<DiscussSpeakListResult.DataBean.SpeakListBean> speakList,int type);
}
