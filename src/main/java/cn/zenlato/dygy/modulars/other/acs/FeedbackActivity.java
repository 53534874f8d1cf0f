/*
 * Lets the user type feedback text and submit it through FeedbackPresenter, reusing the
 * join-organization layout with a new title, hint and button label. Submitting from the header's
 * right button or the bottom button first creates the presenter on demand. The presenter pulls the
 * sign and the current text through getVo and reports through requestFinish. On success the
 * activity returns RESULT_OK to the caller that used show and then closes; on failure it stays
 * open so the text can be sent again.
 */
package cn.zenlato.dygy.modulars.other.acs;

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
import cn.zenlato.dygy.modulars.other.contracts.IFeedbackView;
import cn.zenlato.dygy.modulars.other.presenters.FeedbackPresenter;
import cn.zenlato.dygy.mvpbean.FeedbackVo;
import cn.zenlato.dygy.util.PopupWindowUtil;

/**
 * name：FeedbackActivity
 * desc：反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mFeedbackContentEt;    //反馈内容文本
    private FeedbackPresenter mFeedbackPresenter;

    public FeedbackActivity() {
    }

    /**
     * Started for a result so the caller can refresh after feedback is sent; requestCode comes
     * back unchanged in the caller's onActivityResult.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, FeedbackActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        initTitleBar();
        mFeedbackContentEt = (EditText) findViewById(R.id.ac_joinorganization_reason_et);
        mFeedbackContentEt.setHint("请输入反馈内容...");
        ((TextView) findViewById(R.id.ac_joinorganization_title_tv)).setText("反馈内容");
        TextView sureTv = (TextView) findViewById(R.id.ac_joinorganization_join_tv);
        sureTv.setText("立即反馈");
        sureTv.setOnClickListener(this);
        // Hidden, so the header's right button is the visible way to submit. onClick keeps the
        // bottom button working if it is ever shown.
        sureTv.setVisibility(View.GONE);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_joinorganization;
    }


    private void initTitleBar() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_back_iv == id) { //返回上一级
                    finish();
                } else if (R.id.include_common_header_rightbtn_tv == id) {
                    // The presenter is created on the first submit, so its view callback exists
                    // before the request starts.
                    initFeedbackPresenter();
                    mFeedbackPresenter.requestFeedback();
                }
            }
        };

        TextView midTitleTv = (TextView)findViewById(R.id.include_common_header_title_tv);
        String midTitle = "反馈";
        midTitleTv.setText(midTitle);

        TextView rightTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        String rightStr = "立即反馈";
        rightTv.setText(rightStr);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(onClickListener);

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(onClickListener);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ac_joinorganization_join_tv == id) {
            initFeedbackPresenter();
            mFeedbackPresenter.requestFeedback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when the user leaves without submitting.
        if (null != mFeedbackPresenter) {
            mFeedbackPresenter.destoryViews();
        }
    }

    private void initFeedbackPresenter() {
        if (null == mFeedbackPresenter) {
            mFeedbackPresenter = new FeedbackPresenter();
            mFeedbackPresenter.addFeedbackView(new IFeedbackView() {
                private FeedbackVo mFeedbackVo;

                @Override
                public void requestFinish(boolean success, boolean tipDialog, String tip) {
                    if (success) {
                        // The result is set before finish so the caller receives RESULT_OK. The
                        // toast shows the presenter's tip while the activity is closing.
                        setResult(Activity.RESULT_OK);
                        finish();
                        showToast(tip);
                    } else {
                        if (tipDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), tip);
                        } else {
                            showToast(tip);
                        }
                    }
                }

                @Override
                public FeedbackVo getVo() {
                    if (null == mFeedbackVo) {
                        mFeedbackVo = new FeedbackVo();
                    }
                    mFeedbackVo.setSign(PrefUtils.getUserSign());
                    // The text is read at request time, so whatever the field holds is sent,
                    // including an empty string.
                    mFeedbackVo.setFeedback(mFeedbackContentEt.getText().toString());
                    return mFeedbackVo;
                }

                @Override
                public Context getContext() {
                    return FeedbackActivity.this;
                }
            });
        }
    }
}
