/*
 * Lets the user change the bound mobile number. onInit inflates the layout and hands it to an
 * HzhViewUtil subclass, which finds the inputs and sends clicks on the submit and get-code views
 * to this fragment's onClick. The get-code button disables itself and asks an OtherPresenter for a
 * verification code. Submit asks an EditPresenter to update the mobile number. Both presenters are
 * created on first click, with anonymous callbacks that read the inputs at request time.
 * onDestroyView releases them together with the view helper, and both requests use the vcode type
 * "mobile_modify".
 */
package cn.zenlato.dygy.modulars.userinfo.fms;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.custom.widget.TimerTextView;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.other.contracts.IVerificationCodeView;
import cn.zenlato.dygy.modulars.other.presenters.OtherPresenter;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.modulars.userinfo.presenters.EditPresenter;
import cn.zenlato.dygy.mvpbean.RequestVerificationCodeResult;
import cn.zenlato.dygy.mvpbean.UpdateMobileNumVo;
import cn.zenlato.dygy.mvpbean.VerificationCodeVo;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

/**
 * <p> 描述:  手机号更改的界面  </p>
 */
public class EditPhoneNumFm extends HzhLazyFragment implements View.OnClickListener{
    /**
     * Holds the inflated root view; it is released in onDestroyView.
     */
    HzhViewUtil mHzhViewUtil;

    /**
     * Both presenters stay null until their button is first clicked.
     */
    EditPresenter mEditPresenter;
    OtherPresenter mOtherPresenter;
    EditText mPhoneNumEt;
    EditText mVCodeEt;
    /**
     * Disabled while a code request is running, and enabled again by breakOff on failure.
     */
    TimerTextView mTimerTextView;

    public EditPhoneNumFm() {
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected View onInit(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fm_editphonenum,null);
        mHzhViewUtil = new HzhViewUtil(rootView) {

            @Override
            public void initOther() {

            }

            @Override
            public void initClick() {
               // Registers this fragment as the click listener for the submit and get-code views,
               // which onClick tells apart by id.
               bindClick(EditPhoneNumFm.this,R.id.fm_editphonenum_submit_tv,R.id.fm_editphonenum_getverificationcode_ttv);
            }

            @Override
            public void initDefaultData() {

            }

            @Override
            public void initView() {
                initTitleBar(rootView);

                mPhoneNumEt = (EditText) find(R.id.fm_editphonenum_phonenum_et);
                mVCodeEt = (EditText) find(R.id.fm_editphonenum_verificationcode_et);
                mTimerTextView = (TimerTextView) find(R.id.fm_editphonenum_getverificationcode_ttv);
            }

            @Override
            public void doAction() {

            }
        };

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mHzhViewUtil != null){
            mHzhViewUtil.onDestory();
        }

        // The null checks are needed because the presenters exist only after their button has been
        // clicked.
        if(mEditPresenter != null){
            mEditPresenter.onDestroyView();
        }
        if(mOtherPresenter != null){
            mOtherPresenter.destoryViews();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.fm_editphonenum_submit_tv == id){
            initEditPresenter();
            mEditPresenter.requestUpdateMobile();
        } else if(R.id.fm_editphonenum_getverificationcode_ttv == id){
            // Disabled before the request so repeated taps can't send several codes; the code
            // callback decides whether it comes back on.
            mTimerTextView.setEnabled(false);

            initOtherPresenter();
            mOtherPresenter.requestVerificationCode();
        }
    }

    void initTitleBar(View rootView){

        TextView titleTv = (TextView) rootView.findViewById(R.id.include_common_header_title_tv);

        ImageView backIv = (ImageView) rootView.findViewById(R.id.include_common_header_back_iv);

        titleTv.setText("修改手机号");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(R.id.include_common_header_back_iv == v.getId()){
                    // Finishes the host activity, not just this fragment.
                    getActivity().finish();
                }
            }
        });
    }

    void initEditPresenter(){
        if(mEditPresenter == null){
            mEditPresenter = new EditPresenter();

            mEditPresenter.addEditMobileNumView(new UserinfoContract.IEditMobileNumView() {
                UpdateMobileNumVo mVo;


                @Override
                public void requestFinish(boolean isSuccess, boolean isReturnFailureCode, String toastText) {
                    // Same branching as the password screen: success toasts and closes the
                    // activity, a failure code shows a tip dialog, and anything else only toasts.
                    if (isSuccess) {
                        showToast(toastText);
                        EditPhoneNumFm.this.getActivity().finish();
                    } else if(isReturnFailureCode){
                        PopupWindowUtil.getInstance().showTipDialog(getContext(),toastText);
                    } else{
                        showToast(toastText);
                    }
                }

                @Override
                public UpdateMobileNumVo getVo() {
                    if(mVo == null){
                        mVo = new UpdateMobileNumVo();
                    }

                    // The vcode type must match the one used when the code was requested; both use
                    // "mobile_modify".
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setMobileNum(mPhoneNumEt.getText().toString().replace(" ",""));
                    mVo.setVcode(mVCodeEt.getText().toString().replace(" ", ""));
                    mVo.setVcodeType("mobile_modify");

                    return mVo;
                }

                @Override
                public Context getContext() {
                    return EditPhoneNumFm.this.getActivity();
                }
            });
        }
    }


    private void initOtherPresenter() {

        if(mOtherPresenter == null){
            mOtherPresenter = new OtherPresenter();
            mOtherPresenter.addIVerificationCodeView(new IVerificationCodeView() {

                // Reused across code requests; getVo refreshes its fields each time.
                private VerificationCodeVo mVo;

                @Override
                public void breakOff() {
                    //获取验证码失败，恢复按钮可点击
                    mTimerTextView.setEnabled(true);
                }


                @Override
                public void requestFinish(boolean isSuccess, boolean isReturnFailureCode, String str) {
                    if (isSuccess) {
                        // Success starts the countdown on the view, which onClick had already
                        // disabled; failure re-enables it through breakOff, then reports the
                        // message.
                        mTimerTextView.start();
                    }else{
                        breakOff();

                        if(isReturnFailureCode){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),str);
                        } else{
                            showToast(str);
                        }
                    }
                }

                @Override
                public VerificationCodeVo getVo() {
                    if(mVo == null){
                        mVo = new VerificationCodeVo();
                    }
                    // The number is read when the request is built, so the code goes to whatever
                    // the field holds at that moment, spaces removed.
                    mVo.setMobile(mPhoneNumEt.getText().toString().replace(" ", ""));
                    mVo.setVcodeType("mobile_modify");

                    return mVo;
                }

                @Override
                public Context getContext() {
                    return EditPhoneNumFm.this.getActivity();
                }

                @Override
                public void onRequestVerificationCodeSuccess(RequestVerificationCodeResult.VerificationBean response) {

                }
            });
        }
    }
}
