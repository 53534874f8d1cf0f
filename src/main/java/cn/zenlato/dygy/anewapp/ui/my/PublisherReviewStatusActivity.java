package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ApplyStatus;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发布者申请审核状态
 */
public class PublisherReviewStatusActivity extends BaseActivity {

    private TextView tvTips;
    private Button btnConfirm;

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PublisherReviewStatusActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A RESULT_OK from the reapply screen under this code reloads the status.
     */
    private static final int REQUEST_CODE_REAPPLY = 100;

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back: {
                    onBackPressed();
                    break;
                }
                case R.id.btn_confirm: {
                    //重新申请发布者
                    EventPublishersApplyActivity.show(PublisherReviewStatusActivity.this, REQUEST_CODE_REAPPLY);
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode &&
                REQUEST_CODE_REAPPLY == requestCode) {
            getApplyPublisherStatus();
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

        getApplyPublisherStatus();
    }

    private void initToolbar() {
        View ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("申请成为发布者");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publisher_review_status;
    }

    /**
     * Status codes are compared as strings. Any other value, including null, shows the
     * not-yet-applied text. Only "-10" shows the reapply button, together with the server's
     * reason, or a default text when the reason is empty.
     */
    private void setApplyStatus(ApplyStatus applyStatus) {
        String status = applyStatus.getStatus();

        String tips;
        boolean isVisibleReapply = false;

        if ("-10".equals(status)) {
            isVisibleReapply = true;
            String reason = applyStatus.getReason();
            tips = TextUtils.isEmpty(reason) ?
                    "您提交的资料与实际情况不符，此次审核不通过！" :
                    reason;
        } else if ("-5".equals(status)) {
            tips = "您的审核已中止，请联系后台管理人员重新通过审核！";
        } else if ("1".equals(status)) {
            tips = "恭喜您，审核已通过！";
        } else if ("0".equals(status)) {
            tips = "资料提交正在审核中！";
        } else {
            tips = "您还未申请成为发布者！";
        }

        tvTips.setText(tips);
        btnConfirm.setVisibility(isVisibleReapply ? View.VISIBLE : View.GONE);
    }

    //获取申请成为发布者状态
    private void getApplyPublisherStatus() {
        // Shows the progress on every call, including reloads after reapplying. Every path ends in
        // hideProgress, since missing data is routed through onError.
        showProgress("请求中...");
        String sign = PrefUtils.getUserSign();
        ServiceClient.getService().getApplyPublisherStatus(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<ApplyStatus>>() {
                    @Override
                    public void onSuccess(ServiceResult<ApplyStatus> result) {
                        ApplyStatus applyStatus = result.getData();
                        if (null != applyStatus) {
                            setApplyStatus(applyStatus);
                            hideProgress();
                        } else {
                            onError(-1, "获取申请成为发布者状态失败", false);
                        }
                    }

                    @Override
                    public void onError(int retCode, String message, boolean isDialog) {
                        super.onError(retCode, message, isDialog);
                        showToastOrDialog(message, isDialog);
                        hideProgress();
                    }
                });
    }
}
