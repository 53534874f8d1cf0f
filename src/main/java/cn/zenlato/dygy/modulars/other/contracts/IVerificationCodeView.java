/*
 * Abstract view contract typed on VerificationCodeVo; its callback receives the nested
 * RequestVerificationCodeResult.VerificationBean rather than the whole result.
 */
package cn.zenlato.dygy.modulars.other.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.RequestVerificationCodeResult;
import cn.zenlato.dygy.mvpbean.VerificationCodeVo;

public abstract class IVerificationCodeView extends BaseView<VerificationCodeVo> {

    public abstract void onRequestVerificationCodeSuccess(RequestVerificationCodeResult.VerificationBean data);

}
