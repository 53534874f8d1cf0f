/*
 * Opens a pay-password dialog fragment through either the framework FragmentManager or the
 * support-library one, and keeps the last fragment of each kind so that dismiss can close it. Both
 * open paths build the same Bundle, put title and content under extra_title and extra_content,
 * attach the input callback and show the fragment with the tag "Pay". Call dismiss from the
 * owner's onDestroy; it clears both references. randomNumberStr is independent of the dialogs.
 */
package cn.zenlato.dygy.module.payui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 应用开发时要求统一使用此类调用InputCallBack
 * 请不要直接调用PayFragment等类
 */
public class PayUtil {
    /**
     * Set by openPayUi. A second call replaces it without dismissing the first fragment, so
     * dismiss then closes only the newer one.
     */
    private PayFragment mPayFragment;
    private PayFragmentV4 mPayFragmentV4;

    public PayFragment openPayUi(Activity context, String title, String content, PayPwdView.InputCallBack paySuccessCallBack) {
        // A null activity returns null and leaves the stored fragment untouched.
        if (context == null) return null;
        mPayFragment = openPayUiBase(context.getFragmentManager(), title, content, paySuccessCallBack);
        return mPayFragment;
    }

    public PayFragmentV4 openPayUiV4(AppCompatActivity context, String title, String content, PayPwdView.InputCallBack paySuccessCallBack) {
        if (context == null) return null;
        mPayFragmentV4 = openPayUiBaseV4(context.getSupportFragmentManager(), title, content, paySuccessCallBack);
        return mPayFragmentV4;
    }

    /**
     * 请在Activity或Fragment的onDestroy中调用，
     * 以防止内存泄露
     */
    public void dismiss() {
        // Each reference is checked separately, so one PayUtil can hold and close a framework
        // fragment and a support fragment at the same time.
        if (mPayFragment != null){
            mPayFragment.dismiss();
            mPayFragment = null;
        }
        if (mPayFragmentV4 != null){
            mPayFragmentV4.dismiss();
            mPayFragmentV4 = null;
        }
    }

    //密码为六位数的随机字符串
    public String randomNumberStr() {
        String result = "";
        // nextInt(10) yields 0 to 9, so each pass appends one digit. The digits 0,7,3,0,1,9 give
        // "073019"; leading zeros are kept because the result is a string.
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            result += random.nextInt(10);
        }
        return result;
    }

    private PayFragmentV4 openPayUiBaseV4(FragmentManager manager, String title, String content,
                                          PayPwdView.InputCallBack paySuccessCallBack) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_content", content);

        PayFragmentV4 payFragment = new PayFragmentV4();
        // The arguments are set before show, because a fragment's arguments cannot be replaced
        // once it has been added.
        payFragment.setArguments(bundle);
        payFragment.setPaySuccessCallBack(paySuccessCallBack);
        payFragment.show(manager, "Pay");
        return payFragment;
    }

    private PayFragment openPayUiBase(android.app.FragmentManager manager, String title, String content,
                                      PayPwdView.InputCallBack paySuccessCallBack) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_content", content);

        PayFragment payFragment = new PayFragment();
        // Mirrors openPayUiBaseV4 for the framework FragmentManager; keep the bundle keys of the
        // two methods identical.
        payFragment.setArguments(bundle);
        payFragment.setPaySuccessCallBack(paySuccessCallBack);
        payFragment.show(manager, "Pay");
        return payFragment;
    }
}
