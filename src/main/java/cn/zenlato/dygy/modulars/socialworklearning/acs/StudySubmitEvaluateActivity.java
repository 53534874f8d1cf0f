/*
 * Shows one study item passed in through the intent extras, loads its evaluation criteria into a
 * star-rating list, and submits the user's ratings with the typed text. onInit installs an
 * HzhViewUtil whose hooks do the setup: they read the extras into mSubmitEvaluateVo and mDetailId,
 * find the views and title bar, build the list adapter and the EvaluatePresenter, fill the header
 * and request the criteria. The presenter is given two views. The criteria view converts the
 * returned items and refreshes the adapter. The evaluate view builds the submission from the user
 * sign, mDetailId, the input text and the adapter's star map. A successful submit returns
 * RESULT_OK with isEvaluateSuccess and closes the screen.
 */
package cn.zenlato.dygy.modulars.socialworklearning.acs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.bean.vo.StudyDetailEvaluateItemVo;
import cn.zenlato.dygy.bean.vo.SubmitEvaluateVo;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.modulars.other.contracts.IEvaluationItemView;
import cn.zenlato.dygy.modulars.other.presenters.EvaluatePresenter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyEvaluatesItemAdapter;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;
import cn.zenlato.dygy.mvpbean.EvaluateVo;
import cn.zenlato.dygy.mvpbean.EvaluationItemResult;
import cn.zenlato.dygy.mvpbean.base.BaseVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*

    学习评价-提交

 */


public class StudySubmitEvaluateActivity extends BaseActivity {



    /**
     * Built in onInit and kept so that onDestroy can release it.
     */
    HzhViewUtil mHzhViewUtil;
    ListView mEvaluateLv;
    /**
     * Created in initList and shared with the presenter callbacks, which refresh it with criteria
     * and read its star ratings on submit.
     */
    private StudyEvaluatesItemAdapter mStudyEvaluatesItemAdapter;
    EvaluatePresenter mEvaluatePresenter;   //评价
    /**
     * Stays null when the intent has no extras or no object under the
     * StudySubmitEvaluateActivity_SubmitEvaluateVo key, and doAction then leaves the header views
     * empty.
     */
    SubmitEvaluateVo mSubmitEvaluateVo;     //跳转携带的数据

    ImageView mPicIv;
    TextView mTitleTv;
    TextView mContentTv;
    TextView mTimeTv;
    EditText mContentEt;    //输入框

    /**
     * Copied from mSubmitEvaluateVo in initDefault and sent as the evaluation id on submit; it is
     * null if no object was passed.
     */
    String mDetailId;


    @Override
    public void onInit(Bundle savedInstanceState) {
        // Setup happens in these hooks. doAction calls mEvaluatePresenter, so it depends on
        // initOther having created the presenter first.
        mHzhViewUtil = new HzhViewUtil(this){
            @Override
            public void initDefaultData() {
                initDefault();
            }

            @Override
            public void initView() {
                initTitleBar();
                mEvaluateLv = (ListView)find(R.id.ac_studysubmitevaluate_evaluate_lv);
                mPicIv = (ImageView) find(R.id.ac_studysubmitevaluate_pic_iv);
                mTitleTv = (TextView) find(R.id.ac_studysubmitevaluate_title_tv);
                mContentTv = (TextView) find(R.id.ac_studysubmitevaluate_content_tv);
                mContentEt = (EditText) find(R.id.ac_studysubmitevaluate_submitcontent_et);
                mTimeTv = (TextView) find(R.id.ac_studysubmitevaluate_time_tv);
            }

            @Override
            public void initOther() {
                initList();
                initEvaluatePresenter();
            }

            @Override
            public void doAction() {
                //显示评价项的数据
                if (mSubmitEvaluateVo != null){
                    String picUrl = mSubmitEvaluateVo.getPicUrl();
                    final String time = mSubmitEvaluateVo.getTime();
                    final String desc = mSubmitEvaluateVo.getDesc();
                    final String title = mSubmitEvaluateVo.getTitle();

                    // Without a URL the default icon is set directly. With a URL, Picasso shows
                    // the same icon while loading and on error, rounds the image and fits it to
                    // the view.
                    mPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (TextUtils.isEmpty(picUrl)){
                        mPicIv.setImageResource(R.mipmap.icon_all_default);
                    }else {
                        Picasso.with(StudySubmitEvaluateActivity.this).load(picUrl)
                                .placeholder(R.mipmap.icon_all_default).error(R.mipmap.icon_all_default).transform(new PicassoRoundTransform()).fit().into(mPicIv);
                    }

                    // Null or empty strings are shown as blank text.
                    mTitleTv.setText(TextUtils.isEmpty(title) ? "" : title);
                    mTimeTv.setText(TextUtils.isEmpty(time) ? "" :time);
                    mContentTv.setText(TextUtils.isEmpty(desc) ? "" : desc);
                }

                //请求评价的评论项
                mEvaluatePresenter.requestEvaluationItem();
            }

            @Override
            public void initClick() {

            }
        };
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_studysubmitevaluate;
    }

    @Override
    public View getLayoutView() {
        return null;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHzhViewUtil != null){
            mHzhViewUtil.onDestory();
        }
    }

    /**
     * Reads the object that AllSkipUtil's extra bundle carries. A missing intent, bundle or entry
     * leaves both fields null. The cast assumes the stored object is a SubmitEvaluateVo; any other
     * Serializable throws ClassCastException.
     */
    private void initDefault() {
        Intent intent = getIntent();
        if (intent != null){
            Bundle extra = AllSkipUtil.getInstance().getExtra(intent);
            if (extra == null){
                return;
            }
            Serializable serializable = extra.getSerializable("StudySubmitEvaluateActivity_SubmitEvaluateVo");
            if (serializable != null){
                mSubmitEvaluateVo = (SubmitEvaluateVo) serializable;
                mDetailId = mSubmitEvaluateVo.getId();
            }
        }
    }

    /**
     * One listener serves both header controls. The back icon finishes the activity. The
     * right-hand text, made visible here with the label 提交, sends the evaluation through the
     * presenter.
     */
    private void initTitleBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_back_iv == id) {
                    finish();
                }else if (R.id.include_common_header_rightbtn_tv == id){
                    //提交评价
                    mEvaluatePresenter.requestEvaluation();
                }
            }
        };
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        titleTv.setText("提交学习评价");

        TextView rightTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("提交");

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);
        rightTv.setOnClickListener(listener);
    }

    private void initList() {
        // Starts with no rows (null data) in the TypeTwo layout with setIsCanEvaluate(true). The
        // rows arrive later through refresh in requestSuccess.
        StudyEvaluatesItemAdapter studyEvaluatesItemAdapter = new StudyEvaluatesItemAdapter(this,null,StudyEvaluatesItemAdapter.LayoutType.TypeTwo);
        studyEvaluatesItemAdapter.setIsCanEvaluate(true);
        mEvaluateLv.setAdapter(studyEvaluatesItemAdapter);

        mStudyEvaluatesItemAdapter = studyEvaluatesItemAdapter;
    }

    /**
     * Maps each returned DataBean to a list item: getValue is the first constructor argument, 5.0F
     * the second, and getKye the id. For example, three beans give three items, each built with
     * 5.0F. Null or empty input returns null, which refresh then receives unchanged.
     */
    private List<StudyDetailEvaluateItemVo> getStudyDetailEvaluateItemVos(List<EvaluationItemResult.DataBean> data) {
        if (data != null && data.size() > 0) {
            List<StudyDetailEvaluateItemVo> itemVos = new ArrayList<>();
            for (EvaluationItemResult.DataBean dataBean : data) {
                StudyDetailEvaluateItemVo itemVo = new StudyDetailEvaluateItemVo(dataBean.getValue(), 5.0F);
                itemVo.setId(dataBean.getKye());
                itemVos.add(itemVo);
            }
            return itemVos;
        }
        return null;
    }

    private void initEvaluatePresenter() {
        // The null check keeps a second call from building another presenter or adding the views
        // twice.
        if (mEvaluatePresenter == null) {
            mEvaluatePresenter = new EvaluatePresenter();
            mEvaluatePresenter.addEvaluateView(new BaseView<EvaluateVo>() {
                // Reused across submits; getVo overwrites every field on each call, so each
                // request carries the current input.
                EvaluateVo mVo;
                @Override
                public Context getContext() {
                    return StudySubmitEvaluateActivity.this;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShouldShowDialog, String msg) {
                    // On success the message is toasted, the caller gets RESULT_OK with
                    // isEvaluateSuccess true, and the screen closes. On failure the flag chooses
                    // between a tip dialog and a toast.
                    if (isSuccess) {
                        showToast(msg);
                        Intent intent = new Intent();
                        intent.putExtra("isEvaluateSuccess",isSuccess);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        if(isShouldShowDialog){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),msg);
                        }else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public EvaluateVo getVo() {
                    if (mVo == null) {
                        mVo = new EvaluateVo();
                    }
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setType("social_worker_study");
                    mVo.setEvaluationId(mDetailId);
                    String replace = mContentEt.getText().toString().replace("", "");
                    mVo.setContent(replace);//具体内容
                    // Read at submit time, so it holds whatever ratings the adapter has at that
                    // moment.
                    Map<String, String> starValueMap = mStudyEvaluatesItemAdapter.getStarValueMap();
                    mVo.setEvaluationMap(starValueMap);
                    return mVo;
                }
            });

            mEvaluatePresenter.addEvaluationItemView(new IEvaluationItemView() {
                BaseVo mVo;
                @Override
                public Context getContext() {
                    return StudySubmitEvaluateActivity.this;
                }

                // The converted criteria replace the adapter's content; an empty result reaches
                // refresh as null.
                @Override
                public void requestSuccess(List<EvaluationItemResult.DataBean> data) {
                    //刷新列表数据
                    mStudyEvaluatesItemAdapter.refresh(getStudyDetailEvaluateItemVos(data));
                }

                // Only failures are shown here, as a dialog or a toast depending on the flag; the
                // list update on success happens in requestSuccess.
                @Override
                public void requestFinish(boolean isSuccess, boolean isShouldShowDialog, String msg) {
                    if (!isSuccess) {
                        if(isShouldShowDialog){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),msg);
                        }else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public BaseVo getVo() {
                    // Fetching the criteria sends only the sign and the type; the cached BaseVo is
                    // refreshed on every call.
                    if (mVo == null) {
                        mVo = new BaseVo();
                    }
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setType("social_worker_study");
                    return mVo;
                }
            });
        }
    }

}
