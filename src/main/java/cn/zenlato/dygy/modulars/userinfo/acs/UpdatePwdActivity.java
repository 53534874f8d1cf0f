/*
 * Lets the user change their password. getLayoutId supplies the layout, and onInit wires up the
 * title bar and the submit button. The first submit click builds a ModifyPresenter with an
 * anonymous view callback, and later clicks reuse it. The presenter pulls the current form values
 * through getVo and reports the outcome through requestFinish. onDestroy detaches the presenter's
 * views, but only if a presenter was ever created.
 */
package cn.zenlato.dygy.modulars.userinfo.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.modulars.userinfo.presenters.ModifyPresenter;
import cn.zenlato.dygy.mvpbean.RequestUpdatePwdResult;
import cn.zenlato.dygy.mvpbean.UpdatePwdVo;
import cn.zenlato.dygy.util.PopupWindowUtil;

/**
 * <p> 修改密码界面  </p>
 */
public class UpdatePwdActivity extends BaseActivity {
    private EditText mOldPwdEt;
    private EditText mNewPwdEt;
    private EditText mConfirmNewPwdEt;
    /**
     * Stays null until the first submit click, so onDestroy must check it before detaching views.
     */
    private ModifyPresenter mModifyPresenter;

    /**
     * 显示修改密码界面
     *
     * @param activity 当前界面
     */
    public static void show(Activity activity) {
        // Starts the screen with no extras; all input comes from the form fields.
        Intent intent = new Intent();
        intent.setClass(activity, UpdatePwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_updatepwd;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        initTitleBar();
        mOldPwdEt = (EditText) findViewById(R.id.ac_updatepwd_oldpwd_et);
        mNewPwdEt = (EditText) findViewById(R.id.ac_updatepwd_newpwd_et);
        mConfirmNewPwdEt = (EditText) findViewById(R.id.ac_updatepwd_confirmpwd_et);

        findViewById(R.id.ac_updatepwd_update_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily, so the presenter and its callback are created once and shared by
                // every later submit.
                initModifyPresenter();
                mModifyPresenter.requestUpdatePwd();
            }
        });
    }

    private void initTitleBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Only the back icon gets this listener, so the id check is the single route to
                // finish().
                if (R.id.include_common_header_back_iv == id) {
                    finish();
                }
            }
        };

        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);

        titleTv.setText("修改密码");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModifyPresenter != null) {
            mModifyPresenter.destoryViews();
        }
    }

    private void initModifyPresenter() {
        if (mModifyPresenter == null) {
            mModifyPresenter = new ModifyPresenter();


            mModifyPresenter.addIUpdatePwdView(new UserinfoContract.IUpdatePwdView() {

                // One request object is reused across submits; getVo overwrites all its fields
                // each time.
                private UpdatePwdVo mUpdatePwdVo;

                @Override
                public void requestFinish(boolean isSuccess, boolean isReturnFailureCode, String toastText) {
                    // On success the screen shows a toast and closes. When isReturnFailureCode is
                    // set, the text appears in a tip dialog that stays on screen. Any other
                    // failure only shows a toast.
                    if (isSuccess) {
                        showToast(toastText);
                        UpdatePwdActivity.this.finish();
                    } else if(isReturnFailureCode){
                        PopupWindowUtil.getInstance().showTipDialog(getContext(),toastText);
                    } else{
                        showToast(toastText);
                    }
                }

                @Override
                public UpdatePwdVo getVo() {
                    if (mUpdatePwdVo == null) {
                        mUpdatePwdVo = new UpdatePwdVo();
                    }

                    // Values are read when the presenter asks, not when the button is clicked.
                    // Every space is removed, so "ab c" is sent as "abc".
                    mUpdatePwdVo.setSign(PrefUtils.getUserSign());
                    mUpdatePwdVo.setOldPassword(mOldPwdEt.getText().toString().replace(" ", ""));
                    mUpdatePwdVo.setNewPassword(mNewPwdEt.getText().toString().replace(" ", ""));
                    mUpdatePwdVo.setConfirmPassword(mConfirmNewPwdEt.getText().toString().replace(" ", ""));

                    return mUpdatePwdVo;
                }

                @Override
                public Context getContext() {
                    return UpdatePwdActivity.this;
                }

                @Override
                public void onRequestUpdatePwdSuccess(RequestUpdatePwdResult response) {

                }
            });
        }
    }



}
