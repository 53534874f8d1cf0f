/*
 * Collects two referee phone numbers for an application screen and checks them on the device. The
 * confirm button and the toolbar back icon share one click listener. doSubmit checks the two
 * inputs, and when they pass it shows a toast without sending anything.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.CheckUtil;

public class RefereesMobileSubmitActivity extends BaseActivity {

    private EditText etRefereesMobileOne;
    private EditText etRefereesMobileTwo;
    private Button btnConfirm;

    /**
     * Started without a request code, so the opener gets no result back.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RefereesMobileSubmitActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_referees_mobile_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        etRefereesMobileOne = findViewById(R.id.et_referees_mobile_one);
        etRefereesMobileTwo = findViewById(R.id.et_referees_mobile_two);
        btnConfirm = findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(mClick);
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);

        tvTitle.setText("申请成为发布者");
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.btn_confirm:
                    doSubmit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Spaces are stripped first, so "138 0000 0000" is checked as "13800000000". The two inputs
     * are checked one after the other in a chain, so only the first problem is shown.
     */
    private void doSubmit() {
        String number1 = etRefereesMobileOne.getText().toString().replace(" ", "");
        String number2 = etRefereesMobileTwo.getText().toString().replace(" ", "");

        if (TextUtils.isEmpty(number1)) {
            ToastMaster.toast("请输入第一个推荐人手机号码!");
        } else if (!CheckUtil.isMobileNO(number1)) {
            ToastMaster.toast("输入的第一个推荐人手机号格式不正确!");
        } else if (TextUtils.isEmpty(number2)) {
            ToastMaster.toast("请输入第二个推荐人手机号码!");
        } else if (!CheckUtil.isMobileNO(number2)) {
            ToastMaster.toast("输入的第二个推荐人手机号格式不正确!");
        } else if (number1.equals(number2)) {
            ToastMaster.toast("两个推荐人手机号不能相同!");
        } else {
            ToastMaster.toast("提交");
        }
    }
}
