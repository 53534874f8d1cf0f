/*
 * Lists studies in a pull-to-refresh RecyclerView, loaded a page at a time through StudyPresenter,
 * with 1-based page numbers. A refresh sets mPageNo to 1 and mIsRefresh true before asking the
 * presenter; a load-more advances mPageNo and clears mIsRefresh. The presenter pulls the page and
 * sign through the anonymous view's getVo and reports back with requestSuccess, giving rows and
 * page count, and requestFinish, which stops the spinner and steps the page back after a failed
 * load-more. onInit builds the presenter before initRefresh, whose autoRefresh starts the first
 * load.
 */
package cn.zenlato.dygy.modulars.socialworklearning.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyListAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.contracts.SocialWorkLearningContract;
import cn.zenlato.dygy.modulars.socialworklearning.presenters.StudyPresenter;
import cn.zenlato.dygy.mvpbean.StudyListResult;
import cn.zenlato.dygy.mvpbean.StudyListVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 学习列表: every study, page by page; a row opens its detail, where one enrolls.
 */
public class StudyListActivity extends BaseActivity {

    private StudyPresenter mStudyPresenter;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private StudyListAdapter mStudyListAdapter;
    /** 1-based page that getVo sends. */
    private int mPageNo = 1;
    /** Page count from the last answer; load-more asks only below it. */
    private int mTotalPage;
    /** Whether an answer replaces the list (pull-down) or is appended (load-more). */
    private boolean mIsRefresh = true;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, StudyListActivity.class));
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Must exist before initRefresh, whose autoRefresh runs a refresh that calls it.
        initStudyPresenter();
        initTitleBar();
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ac_studylist_refresh_pfl);
        mRecyclerView = (RecyclerView) findViewById(R.id.ac_studylist_list_rv);
        initList();
        initRefresh();
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_studylist;
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("学习列表");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);
        mStudyListAdapter = new StudyListAdapter(this, new LinearLayoutHelper(), null);
        // Configures the adapter's empty-state tool against mRecyclerView, with 暂无学习 as its text.
        mStudyListAdapter.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(), "studyListAdapter", mRecyclerView, null, "暂无学习");
        mStudyListAdapter.addOnCommonListener(new OnCommonListener<StudyListResult.DataBean.StudyListBean>() {
            @Override
            public void onItemClickListener(View view, int position, String type, StudyListResult.DataBean.StudyListBean vo) {
                // Only the info_rl area opens a detail, and only when a row bean is given; the
                // detail is reached by id alone.
                if ("info_rl".equals(type) && vo != null) {
                    AllSkipUtil.getInstance().skipStudyDetailActivity(StudyListActivity.this, vo.getId());
                }
            }
        });
        delegateAdapter.addAdapter(mStudyListAdapter);
    }

    private void initRefresh() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pages run from 1 to mTotalPage: with 3 pages and mPageNo 3, 3 < 3 fails and only
                // the toast shows. Before any answer mTotalPage is 0, so load-more only toasts.
                if (mPageNo < mTotalPage) {
                    mPageNo++;
                    // Cleared before the request, so the answer is appended and a failure steps
                    // mPageNo back.
                    mIsRefresh = false;
                    mStudyPresenter.requestStudyList();
                } else {
                    showToast("没有更多数据了!");
                    // No request goes out, so the load-more state has to be ended here.
                    frame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always goes back to page 1 and replaces the appended rows.
                mPageNo = 1;
                mIsRefresh = true;
                mStudyPresenter.requestStudyList();
            }
        });
        // Starts the first load once the list and handler are in place.
        mPtrClassicFrameLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStudyPresenter != null) {
            mStudyPresenter.onDestroyView();
        }
    }

    private void initStudyPresenter() {
        // A repeat call keeps the first presenter instead of adding a second view to it.
        if (mStudyPresenter == null) {
            mStudyPresenter = new StudyPresenter();
            mStudyPresenter.addStudyListView(new SocialWorkLearningContract.IStudyListView() {
                // Single request object, reused; its page and sign are rewritten on every getVo
                // call.
                private StudyListVo mStudyListVo;

                @Override
                public void requestSuccess(List<StudyListResult.DataBean.StudyListBean> studyList, int totalPage) {
                    // totalPage is stored as given; a 0 from the presenter blocks load-more until
                    // the next refresh.
                    mStudyListAdapter.refresh(studyList, mIsRefresh);
                    mTotalPage = totalPage;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean dialog, String msg) {
                    // Called for success and failure, so the header or footer stops either way.
                    mPtrClassicFrameLayout.refreshComplete();
                    if (!isSuccess) {
                        // A load-more from page 2 asks for 3, fails and goes back to 2. The
                        // mPageNo > 1 guard keeps the page from falling below 1, and a failed
                        // refresh stays on 1.
                        if (!mIsRefresh && mPageNo > 1) {
                            mPageNo--;
                        }
                        // dialog picks a tip dialog rather than a toast for msg.
                        if (dialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public StudyListVo getVo() {
                    if (mStudyListVo == null) {
                        mStudyListVo = new StudyListVo();
                    }
                    // mPageNo is sent as text, e.g. page 3 as the string 3; the sign is re-read
                    // from preferences each time.
                    mStudyListVo.setPageNo(mPageNo + "");
                    mStudyListVo.setSign(PrefUtils.getUserSign());
                    return mStudyListVo;
                }

                @Override
                public Context getContext() {
                    return StudyListActivity.this;
                }
            });
        }
    }
}
