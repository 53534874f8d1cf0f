/*
 * Screen where the user types a reason and asks to join an organization that was passed in through
 * the launch extras. onInit reads the organization bean, wires the title bar and binds the reason
 * field and the join button. Pressing join builds an OrganizationsPresenter on first use. Its view
 * callback builds a JoinOrganizationVo from the stored user sign, the organization id and the
 * typed reason. On success the screen returns RESULT_OK with an isJoinSuccess flag; on failure the
 * hint is shown as a dialog or a toast, and the presenter is released in onDestroy.
 */
package cn.zenlato.dygy.modulars.organization.acs;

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
import cn.zenlato.dygy.modulars.organization.contracts.OrganizationContract;
import cn.zenlato.dygy.modulars.organization.presenters.OrganizationsPresenter;
import cn.zenlato.dygy.mvpbean.JoinOrganizationVo;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import java.io.Serializable;

/**
 * @des 加入组织机构
 */
public class JoinOrganizationActivity extends BaseActivity implements View.OnClickListener {

    private OrganizationsPresenter mOrganizationsPresenter;
    private RequestOrganizationResult.DataBean.OrgListBean mOrgListBean;

    private EditText mJoinReasonEt;

    @Override
    public void onInit(Bundle savedInstanceState) {

        // initDefault has to fill mOrgListBean before any join request; if the extras lack the
        // bean it stays null and the request goes out without an org id.
        initDefault();
        initTitleBar();

        mJoinReasonEt = (EditText) findViewById(R.id.ac_joinorganization_reason_et);

        findViewById(R.id.ac_joinorganization_join_tv).setOnClickListener(this);

    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_joinorganization;
    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);

        titleTv.setText("加入组织机构");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (R.id.ac_joinorganization_join_tv == view.getId()){
            // Only the first press creates the presenter, so later presses reuse the same
            // presenter and view callback.
            initOrganizationsPresenter();

            mOrganizationsPresenter.requestJoinOrganization();
        }

    }

    private void initDefault() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }

        AllSkipUtil skipUtil = AllSkipUtil.getInstance();
        Bundle extra = skipUtil.getExtra(intent);
        if (extra == null){
            return;
        }

        // When no Serializable is stored under this key, mOrgListBean stays null.
        String orgListBeanKey = "JoinOrganizationActivity_OrgListBean";
        Serializable serializable = extra.getSerializable(orgListBeanKey);
        if (serializable != null){
            mOrgListBean = (RequestOrganizationResult.DataBean.OrgListBean) serializable;

        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyPresenter();
    }

    private void destroyPresenter() {
        // The presenter is null if join was never pressed, and then there is nothing to release.
        if (mOrganizationsPresenter != null){
            mOrganizationsPresenter.onDestroyView();
        }
    }

    private void initOrganizationsPresenter() {
        if (mOrganizationsPresenter == null){
            mOrganizationsPresenter = new OrganizationsPresenter();
            mOrganizationsPresenter.addIJoinOrganizationView(new OrganizationContract.IJoinOrganizationView() {

                private JoinOrganizationVo mJoinOrganizationVo;

                @Override
                public void requestFinish(boolean isSuccess, boolean hasDefaultTip, String hintText) {
                    if (isSuccess){
                        Intent intent = new Intent();
                        // OrgDetailActivity reads this flag when its request code is 20 and then
                        // finishes as well, passing the same intent up to its own caller.
                        intent.putExtra("isJoinSuccess",true);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    } else {
                        if (hasDefaultTip){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),hintText);
                        } else {
                            showToast(hintText);
                        }
                    }

                }

                @Override
                public JoinOrganizationVo getVo() {

                    // One VO is reused across presses, but every call overwrites the sign and the
                    // reason, so the reason matches the text at the moment of the request.
                    if (mJoinOrganizationVo == null){
                        mJoinOrganizationVo = new JoinOrganizationVo();
                    }

                    mJoinOrganizationVo.setSign(PrefUtils.getUserSign());

                    // Without a bean the org id is not set, so it keeps whatever value it had
                    // before, or none.
                    if (mOrgListBean != null){
                        mJoinOrganizationVo.setOrgId(mOrgListBean.getId());
                    }

                    mJoinOrganizationVo.setJoinReason(mJoinReasonEt.getText().toString());


                    return mJoinOrganizationVo;
                }

                @Override
                public Context getContext() {
                    return JoinOrganizationActivity.this;
                }
            });
        }
    }


}
