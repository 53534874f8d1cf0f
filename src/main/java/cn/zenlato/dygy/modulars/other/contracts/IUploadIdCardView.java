/*
 * Abstract view contract whose type argument is a List of UploadVo; onSuccess receives a List of
 * Strings.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.UploadVo;

import java.util.List;

public abstract class IUploadIdCardView extends BaseView<List<UploadVo>> {


    public abstract void onSuccess(List<String> data);
}
