/*
 * Abstract view contract typed on SlideVo; requestSlideSuccess receives the list of
 * ReqSlideResult.SlideBean entries.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.ReqSlideResult;
import cn.zenlato.dygy.mvpbean.SlideVo;

import java.util.List;

public abstract class ISlideView extends BaseView<SlideVo> {

    public abstract void requestSlideSuccess(List<ReqSlideResult.SlideBean> slideList);

}
