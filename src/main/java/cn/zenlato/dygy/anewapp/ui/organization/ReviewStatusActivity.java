/*
 * Shows the review status of the user's organization. It loads the organization info when the view
 * is set up, and again when the register screen returns RESULT_OK. The status code is mapped to a
 * message. The confirm button appears only for a rejection, and it reopens the register screen so
 * the user can resubmit.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.my.OrganizationRegisterActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能介绍:
 * 查询并提示组织审核信息
 */
public class ReviewStatusActivity extends BaseActivity {
    private static final int REQUEST_CODE_UPDATE_INFO = 1;

    private TextView tvTips;
    private Button btnConfirm;

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ReviewStatusActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_review_status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a resubmission succeeds, the status is fetched again so the message reflects it.
        if (REQUEST_CODE_UPDATE_INFO == requestCode && Activity.RESULT_OK == resultCode) {
            getOrganizationInfo();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        tvTips = (TextView) findViewById(R.id.tv_tips);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(mClick);

        // The fetch starts after tvTips and btnConfirm are bound, because setOrganizationInfo
        // writes to both.
        getOrganizationInfo();
    }

    private void initToolbar() {
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        backView.setOnClickListener(mClick);
        titleView.setText("审核状态");
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.btn_confirm:
                    OrganizationRegisterActivity.show(ReviewStatusActivity.this,
                            REQUEST_CODE_UPDATE_INFO, false);
                    break;
                default:
                    break;
            }
        }
    };

    private void setOrganizationInfo(OrganizationInfo organizationInfo) {
        // A null result leaves the views unchanged; the caller still hides the progress dialog.
        if (null == organizationInfo)
            return ;

        organizationInfo.save();
        String tips;
        boolean isReject = false;
        String status = organizationInfo.getStatus();
        // The mapping works as follows: "-10" is a rejection using the server's reason or a
        // default text, "-5" is suspended, "1" is approved, and any other value, including null,
        // is shown as under review.
        if ("-10".equals(status)) {
            isReject = true;
            tips = organizationInfo.getReason();
            if (TextUtils.isEmpty(tips)) {
                tips = "您提交的资料与实际情况不符，此次审核不通过！";
            }
        } else if ("-5".equals(status)) {
            tips = "您的审核已中止，请联系后台管理人员重新通过审核！";
        } else if ("1".equals(status)) {
            tips = "恭喜您，审核已通过！";
        } else {
            tips = "资料提交正在审核中！";
        }

        tvTips.setText(tips);
        // Only a rejection shows the resubmit button; every other status hides it.
        btnConfirm.setVisibility(isReject ? View.VISIBLE : View.GONE);
        // saveStatusTips(false) is stored each time a non-null status is displayed.
        PrefUtils.saveStatusTips(false);
    }

    private void getOrganizationInfo() {
        // If the user is not logged in, no request is sent and no progress dialog is shown.
        if (PrefUtils.isLogin()) {
            showProgress("加载中...");

            String sign = PrefUtils.getUserSign();
            // The request body names the action "get_user_org_info" and carries the user's sign.
            RequestData data = new RequestData();
            data.setAction("get_user_org_info");
            data.setSign(sign);

            ServiceClient.getService().getOrganizationInfo(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult<OrganizationInfo>>() {
                        @Override
                        public void onSuccess(ServiceResult<OrganizationInfo> data) {
                            OrganizationInfo info = data.getData();
                            ReviewStatusActivity.this.setOrganizationInfo(info);
                            ReviewStatusActivity.this.hideProgress();
                        }

                        @Override
                        public void onError(int errorCode, String msg, boolean isServiceError) {
                            super.onError(errorCode, msg, isServiceError);
                            showToastOrDialog(msg, isServiceError);
                            ReviewStatusActivity.this.hideProgress();
                        }
                    });
        }
    }
}
