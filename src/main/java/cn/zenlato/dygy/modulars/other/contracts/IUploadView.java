/*
 * Abstract view contract typed on a List of UploadVo, like IUploadIdCardView, but its callback
 * receives a RequestUploadResult instead of Strings.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.RequestUploadResult;
import cn.zenlato.dygy.mvpbean.UploadVo;

import java.util.List;

public abstract class IUploadView extends BaseView<List<UploadVo>> {


    public abstract void onRequestUploadSuccess(RequestUploadResult data) ;
}
