/*
 * Shows one study item's picture, title, time and description, taken from the launch intent, above
 * a pull-to-refresh, paged list of evaluations fetched by EvaluatePresenter, plus a button that
 * opens the evaluation-submit screen. The HzhViewUtil hooks read the intent into mDetailData, find
 * the views, wire the refresh handler, list and presenter, then fill the header and request page
 * 1. The refresh handler and the presenter callbacks share mPageNo, mTotalPage and mIsRefresh: a
 * load-more bumps the page, and a failed one rolls it back. getVo reads mDetailId and mPageNo each
 * time a request is built, so both must be set before requestEvaluationList is called.
 */
package cn.zenlato.dygy.modulars.socialworklearning.acs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.bean.vo.SubmitEvaluateVo;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.contracts.IEvaluateListView;
import cn.zenlato.dygy.modulars.other.presenters.EvaluatePresenter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyEvaluatesAdapter;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;
import cn.zenlato.dygy.mvpbean.EvaluateListResult;
import cn.zenlato.dygy.mvpbean.EvaluateListVo;
import cn.zenlato.dygy.mvpbean.results.StudyDetailResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.List;

public class StudyEvaluateDetailActivity extends  BaseActivity
    implements View.OnClickListener{

    /**
     * Holds the hooks that build this screen; it is released in onDestroy.
     */
    private HzhViewUtil mHzhViewUtil;

    private EvaluatePresenter mEvaluatePresenter;

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private StudyEvaluatesAdapter mStudyEvaluatesAdapter;

    /**
     * Total page count from the most recent successful response. It starts at 0, so a load-more
     * before any page arrives shows the "no more" toast (1 < 0 is false).
     */
    int mTotalPage;
    /**
     * Set in initDefault from the item's join status. doAction uses it to show the evaluate button
     * or only hide it (INVISIBLE, which keeps its space).
     */
    boolean mIsShowEvaluateBtn = false;

    /**
     * One-based page number, sent as a string by getVo; refreshData resets it to 1 and load-more
     * increments it.
     */
    int mPageNo=1;

    /**
     * Item id, copied from mDetailData and sent as the evaluation id of every list request; it
     * stays null when the intent carried no item.
     */
    String mDetailId;
    StudyDetailResult.DataBean mDetailData;

    /**
     * True for a page-1 reload and false for a load-more. It is passed to the adapter with each
     * result, and requestFinish uses it to undo a failed page increment.
     */
    boolean mIsRefresh = true;

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The header views declared inside this anonymous class are used only by its own hooks.
        mHzhViewUtil = new HzhViewUtil(this){

            ImageView mPicIv;
            TextView mTitleTv;
            TextView mTimeTv;
            TextView mContentTv;
            Button mEvaluateBtn;

            @Override
            public void initDefaultData() {
                initDefault();
            }

            @Override
            public void initView() {
                initTitleBar();

                // These are assigned to activity fields because initRefresh and initList, run from
                // initOther, use them.
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.ac_studyevaluatedetail_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.ac_studyevaluatedetail_list_rv);

                mPicIv = (ImageView) find(R.id.ac_studyevaluatedetail_pic_iv);
                mTitleTv = (TextView) find(R.id.ac_studyevaluatedetail_title_tv);
                mContentTv = (TextView) find(R.id.ac_studyevaluatedetail_content_tv);
                mTimeTv = (TextView) find(R.id.ac_studyevaluatedetail_time_tv);
                mEvaluateBtn = (Button) find(R.id.ac_studyevaluatedetail_evaluate_btn);
            }

            @Override
            public void initClick() {
                bindClick(StudyEvaluateDetailActivity.this, R.id.ac_studyevaluatedetail_evaluate_btn);
            }

            @Override
            public void initOther() {
                // Order matters here: initRefresh and initList need the views found in initView,
                // and the presenter created here must exist before doAction calls refreshData.
                initRefresh();
                initList();

                initEvaluatePresenter();
            }

            @Override
            public void doAction() {
                // With no item in the intent the header keeps its layout defaults, but the list
                // request still runs, with a null evaluation id.
                if(mDetailData!=null){
                    String picUrl = mDetailData.getStudy_img(); //图片
                    String time = mDetailData.getCreate_time(); //创建时间
                    String content = mDetailData.getDesc(); //内容介绍
                    String title = mDetailData.getTitle(); //标题

                    mPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // An empty URL shows the default icon directly; otherwise Picasso loads the
                    // image rounded and fitted to the view, using the same icon as placeholder and
                    // on error.
                    if(TextUtils.isEmpty(picUrl)){
                        mPicIv.setImageResource(R.mipmap.icon_all_default);
                    }else {
                        Picasso.with(StudyEvaluateDetailActivity.this).load(picUrl)
                                .placeholder(R.mipmap.icon_all_default)
                                .error(R.mipmap.icon_all_default)
                                .transform(new PicassoRoundTransform())
                                .fit().into(mPicIv);
                    }
                    // Null or empty strings are shown as blank text.
                    mTitleTv.setText(TextUtils.isEmpty(title)?"":title);
                    mTimeTv.setText(TextUtils.isEmpty(time)?"":time);
                    mContentTv.setText(TextUtils.isEmpty(content)?"": content);
                    mEvaluateBtn.setVisibility(mIsShowEvaluateBtn?View.VISIBLE: View.INVISIBLE);
                }

                // Every run of doAction loads the first page of evaluations.
                refreshData();
            }
        };
    }

    @Override
    public View getLayoutView() {
        return null;
    }


    @Override
    public Integer getLayoutId() {
        return R.layout.ac_studyevaluatedetail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHzhViewUtil!=null)mHzhViewUtil.onDestory();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 17 whose intent carries isEvaluateSuccess=true
        // reloads the list from page 1.
        if(resultCode == RESULT_OK){
            int reCode = 17;
            boolean isEvaluateEvent = requestCode==reCode;
            if(isEvaluateEvent){
                boolean isSuccess = data.getBooleanExtra("isEvaluateSuccess",false);
                if(isSuccess){
                    refreshData();
                }
            }
        }
    }

    /**
     * Reads the item from the bundle that AllSkipUtil unpacks from the intent. A missing intent,
     * bundle or entry leaves mDetailData and mDetailId null and the button hidden. The cast
     * assumes the entry is a StudyDetailResult.DataBean.
     */
    private void initDefault(){
        Intent intent = getIntent();
        if(intent!=null){
            AllSkipUtil allSkipUtil = AllSkipUtil.getInstance();
            Bundle bundle = allSkipUtil.getExtra(intent);
            if(bundle==null) return;
            Serializable p = bundle.getSerializable("StudyEvaluateDetailActivity-DetailData");
            if(p!=null){
                mDetailData = (StudyDetailResult.DataBean) p;
                mDetailId = mDetailData.getId();

                // The constant comes first in the comparison, so a null join status gives false
                // instead of an exception.
                mIsShowEvaluateBtn =  //是否显示评价btn
                        "3".equals(mDetailData.getMy_join_status());
            }
        }
    }


    private void initTitleBar(){
        // Only the back icon is handled, and it closes the screen.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(R.id.include_common_header_back_iv==v.getId()) {
                    finish();
                }
            }
        };
        TextView ctv = (TextView) findViewById(R.id.include_common_header_title_tv);
        ctv.setText("学习评价");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(click);
    }

    private void initRefresh(){ //刷新
        // Example: with mTotalPage 3, pulls at pages 1 and 2 request pages 2 and 3. At page 3 the
        // handler ends the refresh animation itself, because no request is made that would reach
        // requestFinish, and shows a toast.
        PtrDefaultHandler2 handler2 = new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if(mPageNo<mTotalPage){
                    mPageNo++;
                    mIsRefresh = false; //加载更多操作
                    mEvaluatePresenter.requestEvaluationList();
                }else{
                    frame.refreshComplete();
                    showToast("没有更多数据了!");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts at page 1.
                refreshData();
            }
        };
        mPtrClassicFrameLayout.setPtrHandler(handler2);
    }

    private void initList(){
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(viewPool);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        // A single linear sub-adapter holds all evaluations; its empty-view tool shows the given
        // message when there is nothing to list.
        LinearLayoutHelper helper = new LinearLayoutHelper();
        StudyEvaluatesAdapter a1 = new StudyEvaluatesAdapter(this,helper);
        delegateAdapter.addAdapter(a1);
        a1.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(),"evaluatesAdapter",
                mRecyclerView,null,"暂无评价数据");

        mStudyEvaluatesAdapter = a1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.ac_studyevaluatedetail_evaluate_btn){

            // A user who is not logged in is sent to the login screen, and no other check runs.
            if(PrefUtils.isLogin()){
                if(mDetailData!=null){
                    // This gate uses getStatus, which is a different field from the join status
                    // that controls the button's visibility. An empty status returns silently, and
                    // any value other than "3" shows a toast.
                    String status = mDetailData.getStatus();
                    if(TextUtils.isEmpty(status))return;
                    if(!"3".equals(status)){
                        showToast("尚未可以评价!");
                        return;
                    }

                    // Copies the header fields into a SubmitEvaluateVo, which AllSkipUtil hands to
                    // the submit screen.
                    SubmitEvaluateVo evaluateVo = new SubmitEvaluateVo();
                    evaluateVo.setId((mDetailData.getId()));
                    evaluateVo.setPicUrl(mDetailData.getStudy_img());
                    evaluateVo.setTitle(mDetailData.getTitle());
                    evaluateVo.setDesc(mDetailData.getDesc());
                    evaluateVo.setTime(mDetailData.getCreate_time());

                    AllSkipUtil allSkipUtil = AllSkipUtil.getInstance();
                    allSkipUtil.skipStudySubmitEvaluateActivity(this, evaluateVo);
                }
            }else{
                skipLoginAc();
            }
        }
    }

    void skipLoginAc(){
        QuickLoginActivity.show(this, -1);
    }


    /**
     * Resets paging before requesting, so getVo sends page 1 and the result is flagged as a
     * reload.
     */
    private void refreshData(){
        mPageNo = 1;
        mIsRefresh = true;
        mEvaluatePresenter.requestEvaluationList();
    }

    void initEvaluatePresenter(){
        // The guard means a second call keeps the existing presenter and its single registered
        // view.
        if(mEvaluatePresenter==null) {
            mEvaluatePresenter = new EvaluatePresenter();
            mEvaluatePresenter.addEvaluateListView(new IEvaluateListView() {
                EvaluateListVo mVo;
                @Override
                public void requestSuccess(List<EvaluateListResult.DataBean.DataListBean> data, int dataTotalPage) {
                    // mTotalPage is updated before the null check, so even an empty response
                    // limits later load-more calls.
                    mTotalPage = dataTotalPage;

                    if(data!=null){
                        try {
                            for (EvaluateListResult.DataBean.DataListBean d : data) {
                                // For each row, the last evaluation info is moved out of its list
                                // into the row's content bean. Example: a row with infos [a, b, c]
                                // ends with [a, b] in the list and c as content. Rows with null or
                                // empty lists are left unchanged. The data list is changed in
                                // place before the adapter sees it.
                                List<EvaluateListResult.DataBean.DataListBean.EvaluationInfoBean> evaluationInfos = d.getEvaluation_info();

                                if (evaluationInfos != null && evaluationInfos.size() > 0) {
                                    int lastIndex = evaluationInfos.size() - 1;
                                    d.setContentBean(evaluationInfos.remove(lastIndex));
                                }
                            }
                            mStudyEvaluatesAdapter.refresh(data, mIsRefresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A null list is still handed to the adapter, with the same reload flag.
                        mStudyEvaluatesAdapter.refresh(data, mIsRefresh);
                    }
                }

                @Override
                public void requestFinish(boolean success, boolean isDialog, String errmsg) {
                    // Ends the pull animation on both outcomes. On failure a load-more's increment
                    // is undone: if page 3 fails, mPageNo goes back to 2 and the next pull asks
                    // for page 3 again. The error appears in a dialog or a toast depending on
                    // isDialog.
                    mPtrClassicFrameLayout.refreshComplete();
                    if(!success){
                        if(!mIsRefresh) mPageNo--;
                        if(isDialog)PopupWindowUtil.getInstance().showTipDialog(getContext(),errmsg);
                        else showToast(errmsg);
                    }
                }

                @Override
                public EvaluateListVo getVo() {
                    // One EvaluateListVo is reused for every request, and its fields are rewritten
                    // on each call, so it carries the current sign, item id and page.
                    if(mVo==null) mVo = new EvaluateListVo();
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setType("social_worker_study");
                    mVo.setEvaluationId(mDetailId);
                    mVo.setPageNo(""+mPageNo);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return StudyEvaluateDetailActivity.this;
                }
            });
        }
    }
}
