/*
 * Abstract view contract typed on ImageUrlVo; its one callback receives a url String.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.ImageUrlVo;

public abstract class IImageUrlView extends BaseView<ImageUrlVo> {


    public abstract void onRequestImageUrlSuccess(String url) ;

}
