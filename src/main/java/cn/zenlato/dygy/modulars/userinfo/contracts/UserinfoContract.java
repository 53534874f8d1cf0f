/*
 * Collects the view callbacks of the user-info module as abstract classes nested in an interface,
 * which makes them implicitly public and static. Each extends BaseView, typed by the request
 * object that implementations return from getVo. Some add a success callback that receives the
 * parsed response.
 */
package cn.zenlato.dygy.modulars.userinfo.contracts;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.mvpbean.EditUserInfoVo;
import cn.zenlato.dygy.mvpbean.GetUserInfoVo;
import cn.zenlato.dygy.mvpbean.ModifyAccountNumberVo;
import cn.zenlato.dygy.mvpbean.RequestGetUserInfoResult;
import cn.zenlato.dygy.mvpbean.RequestUpdatePwdResult;
import cn.zenlato.dygy.mvpbean.UpdateMobileNumVo;
import cn.zenlato.dygy.mvpbean.UpdatePwdVo;

/**
 * <p>
 * 个人中心模块的契约类，定义该模块的View接口
 * </p>
 */
public interface UserinfoContract {

    /**
     * 编辑个人信息View
     * 用户手动编辑用户信息
     */
    public abstract class IEditUserInfoView extends BaseView<EditUserInfoVo> {


    }

    /**
     * 修改密码View
     */
    public abstract class IUpdatePwdView extends BaseView<UpdatePwdVo> {


        /**
         * 修改密码接口请求成功
         * @param response 回调实体类
         */
        public abstract void onRequestUpdatePwdSuccess(RequestUpdatePwdResult response);

    }


    /**
     * 更换手机号 View
     */
    public abstract class IEditMobileNumView extends BaseView<UpdateMobileNumVo> {


    }

    /**
     * Unlike the other success callbacks, this one receives only text for a toast, not a response
     * object.
     */
    public abstract class IModifyAccountNumberView extends BaseView<ModifyAccountNumberVo>{
        public abstract void requestModifyAccountNumberSuccess(String toastCont);
    }



    /**
     * 请求个人用户中心信息
     */
    public abstract class IGetUserInfoView extends BaseView<GetUserInfoVo> {

        /**
         * 请求个人用户中心信息回调接口
         * @param response 回调实体类
         */
        public abstract void onRequestGetUserInfoSuccess(RequestGetUserInfoResult response);
    }




}
