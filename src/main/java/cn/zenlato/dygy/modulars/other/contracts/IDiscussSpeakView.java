/*
 * Abstract view contract typed on DiscussSpeakVo; unlike the list contracts, its callback receives
 * one DiscussSpeakResult.DataBean rather than a list.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.DiscussSpeakResult;
import cn.zenlato.dygy.mvpbean.DiscussSpeakVo;

public abstract class IDiscussSpeakView extends BaseView<DiscussSpeakVo> {

public abstract void requestSuccess(DiscussSpeakResult.DataBean speak);
}
