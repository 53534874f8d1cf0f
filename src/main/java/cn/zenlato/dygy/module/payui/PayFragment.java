/*
 * Dialog fragment that shows a title, a line of text and a six-digit password field. It forwards
 * the finished password to a callback and closes from its close button. The callback must be set
 * before the view is created, since onCreateView hands the current value to the PayPwdView only
 * once.
 */
package cn.zenlato.dygy.module.payui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.zenlato.dygy.R;

/**
 * 密码输入弹框 (platform fragments). Arguments: "extra_title", "extra_content".
 */
public class PayFragment extends DialogFragment {

    private PayPwdView.InputCallBack mPaySuccessCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack paySuccessCallBack) {
        this.mPaySuccessCallBack = paySuccessCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is added as a plain view rather than shown as a
        // dialog. The title bar has to be removed before the dialog gets its content.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.payui_fragment_pay, container, false);
        Bundle bundle = getArguments();
        // Without arguments, the two text views keep their layout text.
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.payui_fragment_pay_title_tv)).setText(bundle.getString("extra_title"));
            ((TextView) view.findViewById(R.id.payui_fragment_pay_content_tv)).setText(bundle.getString("extra_content"));
        }
        PayPwdView payPwdView = view.findViewById(R.id.payui_fragment_pay_pwd_ppv);
        // A null callback is passed through as is; PayPwdView then ignores completed input.
        payPwdView.setInputCallBack(mPaySuccessCallBack);
        view.findViewById(R.id.payui_fragment_pay_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
