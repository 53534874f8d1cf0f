/*
 * Shows a paged, pull-to-refresh list of the user's study records and routes taps on a row to a
 * detail screen, an evaluation form or a review web page. onInit inflates the layout, and the view
 * helper's initOther then wires the refresh handler, the list and the record presenter. Loading
 * starts only through firstLoad, once setIsStartLoad has been called. refreshData and
 * onLoadMoreBegin set mPageNo and mIsRefresh before asking the presenter, which reads the page
 * through getVo and hands rows and mTotalPage back. A review tap stores the row's id, title and
 * image in fields that the review presenter's callback reads later.
 */
package cn.zenlato.dygy.modulars.socialworklearning.fms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.bean.vo.SubmitEvaluateVo;
import cn.zenlato.dygy.bean.vo.WebVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.interfaces.ShowOrHideInterface;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.other.contracts.IGetReviewView;
import cn.zenlato.dygy.modulars.other.presenters.ElsePresenter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyRecordAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.contracts.SocialWorkLearningContract;
import cn.zenlato.dygy.modulars.socialworklearning.presenters.StudyPresenter;
import cn.zenlato.dygy.mvpbean.StudyListResult;
import cn.zenlato.dygy.mvpbean.StudyRecordVo;
import cn.zenlato.dygy.mvpbean.base.BaseVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 学习记录
 */

public class StudyRecordFragment extends HzhLazyFragment {
    private StudyPresenter mStudyPresenter;
    private HzhViewUtil mHzhViewUtil;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private StudyRecordAdapter mStudyRecordAdapter;
    /**
     * 1-based page number sent with each record request; onLoadMoreBegin raises it and
     * requestFinish lowers it again when that load-more fails.
     */
    private int mPageNo;
    /**
     * Page count from the last successful response. It starts at 0, so a pull-up before any
     * success only shows the no-more toast.
     */
    private int mTotalPage;
    /**
     * True when the pending request replaces the list with page 1, false when it appends a page;
     * both presenter callbacks read it.
     */
    private boolean mIsRefresh;
    private VirtualLayoutManager mVirtualLayoutManager;
    /**
     * Number of rows fully on screen, cached after the first nonzero measurement in
     * initVisibleItemCount.
     */
    int mVisibleItemCount = 0;
    private ShowOrHideInterface mShowOrHideInterface;
    /**
     * Together with mIsLoaded this makes firstLoad request data at most once per fragment
     * instance, and only after setIsStartLoad.
     */
    boolean mIsStartLoad = false;
    boolean mIsLoaded = false;
    private ElsePresenter mElsePresenter;
    /**
     * Review id, title and image of the last tapped review row, read later by the review
     * presenter's getVo and requestFinish.
     */
    String mReviewId;
    private String shareTitle,sharePic;

    /**
     * Both this lazy-load hook and visible call firstLoad; its flags make whichever call comes
     * second do nothing.
     */
    @Override
    protected void onLazyLoad() {
        firstLoad();
    }

    @Override
    protected void visible() {
        super.visible();
        firstLoad();
    }

    @Nullable
    @Override
    protected View onInit(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so inflate does not apply the root view's layout_*
        // attributes.
        View view = inflater.inflate(R.layout.fm_studyrecord, null);
        mHzhViewUtil = new HzhViewUtil(view) {
            @Override
            public void initView() {
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_studyrecod_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.fm_studyrecod_list_rv);
            }

            @Override
            public void initOther() {
                // initList creates mStudyRecordAdapter and initStudyPresenter creates the
                // presenter, both before any pull or firstLoad can use them.
                initRefresh();
                initList();
                initStudyPresenter();
            }

            @Override
            public void initDefaultData() {

            }

            @Override
            public void initClick() {

            }

            @Override
            public void doAction() {

            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null checks cover a view destroyed before onInit ran or before the presenter existed.
        if (mHzhViewUtil != null) {
            mHzhViewUtil.onDestory();
        }
        if (mStudyPresenter != null) {
            mStudyPresenter.onDestroyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying isEvaluateSuccess true triggers the reload; any other result
        // leaves the list as it is.
        if(resultCode == Activity.RESULT_OK){
            // 17: 提交评价的请求码
            if(requestCode == 17){
                if(data.getBooleanExtra("isEvaluateSuccess",false)){
                    //如果评论提交成功,则重新刷新其列表
                    //刷新带评论的列表
                    refreshData();
                }
            }
        }
    }

    /**
     * 显示或隐藏顶部菜单
     */
    public void addShowOrHideInterface(ShowOrHideInterface showOrHideInterface) {
        mShowOrHideInterface = showOrHideInterface;
    }

    private void initRefresh() {
        // Pull-down reloads page 1. Pull-up asks for the next page while mPageNo < mTotalPage, so
        // page 2 of 3 becomes 3. At page 3 of 3 no request is made, so the indicator is ended
        // here.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (mPageNo < mTotalPage) {
                    mPageNo++;
                    mIsRefresh = false;
                    mStudyPresenter.requestStudyRecord();
                } else {
                    showToast("没有更多数据了!");
                    frame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    /**
     * Hosts a single linear StudyRecordAdapter inside a vlayout DelegateAdapter and keeps it in
     * mStudyRecordAdapter for the presenter callbacks and showTopMenu.
     */
    private void initList() {

        //设置布局管理器
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 in a pool used only by this list.
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(viewPool);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        StudyRecordAdapter studyRecordAdapter = new StudyRecordAdapter(getActivity(), linearLayoutHelper, null);
        //设置空视图
        studyRecordAdapter.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(), "studyRecordAdapter", mRecyclerView, null, "暂无学习记录");
        // The adapter reports the tapped part of a row as a type string. info_rl opens details,
        // evaluate opens the evaluation form, and review first fetches a review URL.
        studyRecordAdapter.addOnCommonListener(new OnCommonListener<StudyListResult.DataBean.StudyListBean>() {
            @Override
            public void onItemClickListener(View view, int position, String type, StudyListResult.DataBean.StudyListBean vo) {
                if ("info_rl".equals(type)) {
                    //学习详情
                    AllSkipUtil.getInstance().skipStudyDetailActivity(StudyRecordFragment.this, vo.getId());
                } else if ("evaluate".equals(type)) {
                    //提交评价
                    if (vo == null) {
                        return;
                    }
                    // Copies the row's id, image, title, description and creation time into the
                    // object handed to the evaluation screen.
                    SubmitEvaluateVo submitEvaluateVo = new SubmitEvaluateVo();
                    submitEvaluateVo.setId(vo.getId());
                    submitEvaluateVo.setPicUrl(vo.getImg());
                    submitEvaluateVo.setTitle(vo.getTitle());
                    submitEvaluateVo.setDesc(vo.getDesc());
                    submitEvaluateVo.setTime(vo.getCreate_time());
                    AllSkipUtil.getInstance().skipStudySubmitEvaluateActivity(StudyRecordFragment.this, submitEvaluateVo);
                }else if("review".equals(type)){
                    // The review callbacks run after the request returns and read these fields
                    // then, so a second tap before the response overwrites them.
                    mReviewId = vo.getReview_id();
                    shareTitle = vo.getTitle();
                    sharePic = vo.getImg();
                    //点评(跳转至web页)
                    initElsePresenter();
                    mElsePresenter.requestReview();
                }
            }
        });
        delegateAdapter.addAdapter(studyRecordAdapter);
        mStudyRecordAdapter = studyRecordAdapter;
    }

    /**
     * The visible count is the last completely visible position minus the first visible position,
     * plus one; for example, 6 - 0 + 1 = 7. It is measured only while the count is 0, so a result of 0 is
     * measured again on the next call.
     */
    private void initVisibleItemCount() {
        // The layout manager is looked up once and then reused by later measurements.
        if (mVirtualLayoutManager == null) {
            mVirtualLayoutManager = (VirtualLayoutManager) mRecyclerView.getLayoutManager();
        }
        int last;
        if (mVisibleItemCount == 0) {
            last = mVirtualLayoutManager.findLastCompletelyVisibleItemPosition();
            int first = mVirtualLayoutManager.findFirstVisibleItemPosition();
            mVisibleItemCount = last < 0 ? 0 : last - first + 1;
        }
    }

    private void showTopMenu() {
        initVisibleItemCount();
        // The menu is shown when every row fits on screen, for example 5 rows with 7 visible, so
        // scrolling could not reveal it. While the measured count is 0, this holds only when the
        // adapter count is 0.
        if (mShowOrHideInterface != null && mStudyRecordAdapter != null && mStudyRecordAdapter.getItemCount() <= mVisibleItemCount) {
            mShowOrHideInterface.show();
        }
    }

    void refreshData() {
        // Expects mStudyPresenter to exist already, which initStudyPresenter ensures during
        // onInit.
        mPageNo = 1;
        mIsRefresh = true;
        mStudyPresenter.requestStudyRecord();
    }

    public void firstLoad() {
        // mIsLoaded is set before the request, so later calls skip even if that first request
        // fails.
        if (mIsStartLoad && !mIsLoaded) {
            mIsLoaded = true;
            refreshData();
        }
    }

    /**
     * Enables firstLoad; loading still waits for the next onLazyLoad, visible or direct firstLoad
     * call.
     */
    public void setIsStartLoad(boolean isStartLoad) {
        mIsStartLoad = true;
    }

    private void initStudyPresenter() {
        // onDestroyView does not clear the presenter, so a later onInit reuses this presenter and
        // its callback.
        if (mStudyPresenter == null) {
            mStudyPresenter = new StudyPresenter();
            mStudyPresenter.addIStudyRecordView(new SocialWorkLearningContract.IStudyRecordView() {
                private StudyRecordVo mStudyRecordVo;

                @Override
                public void requestSuccess(List<StudyListResult.DataBean.StudyListBean> data, int totalPage) {
                    // mIsRefresh chooses between replacing and appending; totalPage is stored for
                    // the next load-more check.
                    mStudyRecordAdapter.refresh(data, mIsRefresh);
                    mTotalPage = totalPage;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean dialog, String msg) {
                    // Runs after both success and failure, so the pull indicator always ends and
                    // the top menu is checked against the new row count.
                    mPtrClassicFrameLayout.refreshComplete();
                    showTopMenu();
                    if (!isSuccess) {
                        // A failed load-more undoes the increment from onLoadMoreBegin, for
                        // example 3 back to 2, so the next pull asks for page 3 again. A failed
                        // refresh stays on page 1.
                        if (!mIsRefresh) {
                            mPageNo--;
                        }
                        if (dialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public StudyRecordVo getVo() {
                    // One value object is reused. Page number and sign are rewritten on every
                    // call, so each request carries the current mPageNo as a string.
                    if (mStudyRecordVo == null) {
                        mStudyRecordVo = new StudyRecordVo();
                    }
                    mStudyRecordVo.setPageNo(mPageNo + "");
                    mStudyRecordVo.setSign(PrefUtils.getUserSign());
                    return mStudyRecordVo;
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            });

        }
    }

    private void initElsePresenter() {
        if(mElsePresenter == null){
            mElsePresenter = new ElsePresenter();
            mElsePresenter.addGetReviewView(new IGetReviewView() {
                BaseVo mVo;
                String mUrl;
                @Override
                public void requestSuccess(String url) {
                    // Only stores the URL; requestFinish then opens the web screen with it,
                    // together with the stored title and image.
                    mUrl = url;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean dialog, String msg) {
                    if(isSuccess){
                        WebVo webVo = new WebVo(mUrl,"study");
                        webVo.setShareTitle(shareTitle);
                        webVo.setSharePic(sharePic);
                        AllSkipUtil.getInstance().skipStudyReviewActivity(StudyRecordFragment.this,webVo);
                    }else{
                        if(dialog){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),msg);
                        }else{
                            showToast(msg);
                        }
                    }
                }

                @Override
                public BaseVo getVo() {
                    // Reused like the record request object; sign and the current mReviewId are
                    // set again on every call.
                    if(mVo == null){
                        mVo = new BaseVo();
                    }
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setId(mReviewId);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            });

        }
    }
}
