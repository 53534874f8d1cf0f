/*
 * Shows a paged, pull-to-refresh list of comments for one event whose id arrives as an intent
 * extra. Setup runs inside the view-helper callbacks: read the id, find the views, build the
 * vlayout adapter chain, install the refresh handler and create the presenter, then start an
 * automatic refresh for the first load. Pulling down reloads page 1 and pulling up requests the
 * next page. In both cases the presenter takes its request from getVo and reports back through the
 * anonymous view. There, mIsRefresh is handed to the adapter with the results and decides how the
 * page counter is rolled back after a failure.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.exercise.adapters.ExerciseDetailInfoCommentsAdapter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.exercise.presenters.ActivityPresenter;
import cn.zenlato.dygy.mvpbean.EventCommentsListVo;
import cn.zenlato.dygy.mvpbean.ReqEventCommentsListResult;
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
 * 更多评价页面
 *
 */
public class MoreEvaluationActivity extends BaseActivity {

    /**
     * Extra key shared by show() and initDefault(), so the event id written in one is read in the
     * other.
     */
    private static final String KEY_EVENT_ID = "key_event_id";

    private HzhViewUtil mHzhViewUtil;
    private String mActivityId;
    private ActivityPresenter mActivityPresenter;
    private ExerciseDetailInfoCommentsAdapter mExerciseDetailInfoCommentsAdapter;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private final String mAddEmptyId = "AddEmptyId";
    /**
     * Next page to request: starts at 1, is reset to 1 on pull-down, is bumped on load-more and is
     * rolled back if that load fails.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the last successful response; while it is still 0, a load-more only shows
     * the last-page toast because 1 < 0 is false.
     */
    private int mTotalPage = 0;
    /**
     * True for pull-down loads and false for load-more; both the success and the finish callbacks
     * read it.
     */
    private boolean mIsRefresh = true;

    /**
     * 开始界面
     *
     * @param activity 界面
     */
    public static void show(Activity activity, String activityId) {
        Intent intent = new Intent();
        intent.setClass(activity, MoreEvaluationActivity.class);
        intent.putExtra(KEY_EVENT_ID, activityId);
        activity.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil = new HzhViewUtil(this) {
            @Override
            public void initDefaultData() {
                initDefault();
            }

            @Override
            public void initView() {
                initTitleBar();
                //列表
                mRecyclerView = find(R.id.ac_morecomments_list_rv);
                //刷新
                mPtrClassicFrameLayout = find(R.id.ac_morecomments_refresh_pfl);

            }

            @Override
            public void initOther() {
                initList();
                initRefresh();
                initActivityPresenter();
            } 

            @Override
            public void doAction() {
                // The automatic refresh goes through the handler's onRefreshBegin, so it relies on
                // the refresh handler and presenter built in initOther.
                mPtrClassicFrameLayout.autoRefresh();
            }

            @Override
            public void initClick() {

            }

        };
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_morecomments;
    }

    private void initDefault(){
        Intent intent = getIntent();
        // Without an intent the id stays null and getVo puts null into the request.
        if (intent != null){
            mActivityId = intent.getStringExtra(KEY_EVENT_ID);
        }
    }
    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        //监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Only the back icon is wired to this listener, so this is the only branch.
                if (R.id.include_common_header_back_iv == id) {
                    finish();
                }
            }

        };
        //标题
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        titleTv.setText("更多评价");
        //返回
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(onClickListener);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled holders of view type 0 for reuse while scrolling.
        viewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(viewPool);
        //主适配器
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        //评论适配器
        LinearLayoutHelper linearLayoutHelperC = new LinearLayoutHelper();
        linearLayoutHelperC.setMarginTop(1);
        mExerciseDetailInfoCommentsAdapter = new ExerciseDetailInfoCommentsAdapter(this, linearLayoutHelperC);
        delegateAdapter.addAdapter(mExerciseDetailInfoCommentsAdapter);

        //空view
        mExerciseDetailInfoCommentsAdapter.getEmptyVTool().
                setEmptyAdapter(getEmptyAdapterHelper(), "evalute_empty", mRecyclerView, null, "暂无评价数据");

    }


    /**
     * 初始化刷新
     */
    private void initRefresh() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // For example, at page 2 of 3 the page becomes 3 and is requested; at page 3 of 3
                // the toast is shown instead.
                if (mCurrentPage < mTotalPage){
                    mIsRefresh = false;
                    mCurrentPage++;
                    //刷新数据
                    mActivityPresenter.requestEventCommentsList();
                }else{
                    showToast("已经是最后一页了");
                    // No request is made on this path, so requestFinish will not run; the footer
                    // must be stopped here.
                    frame.refreshComplete();
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mIsRefresh = true;
                // Reset before requesting, because getVo reads mCurrentPage when the request is
                // built.
                mCurrentPage = 1;
                //刷新数据
                mActivityPresenter.requestEventCommentsList();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHzhViewUtil != null) {
            // The null checks cover an activity destroyed before onInit built the helper or
            // presenter.
            mHzhViewUtil.onDestory();
        }
        if (mActivityPresenter != null) {
            mActivityPresenter.destoryViews();
        }
    }


    /**
     * 初始化活动业务类
     */
    private void initActivityPresenter() {
        // The guard keeps a single presenter with a single view registration.
        if (mActivityPresenter == null) {
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIEventCommentsListView(new ExerciseContract.IEventCommentsListView() {

                // A single request object is reused, and getVo overwrites its fields on every
                // call.
                private EventCommentsListVo mEventCommentsListVo;


                @Override
                public void onRequestEventCommentsListSuccess(List<ReqEventCommentsListResult.DataBean.CommentsBean> commentsBeanList, int totalPage) {
                    // Saved for the next load-more check in onLoadMoreBegin.
                    mTotalPage = totalPage;
                    mExerciseDetailInfoCommentsAdapter.refresh(commentsBeanList,mIsRefresh);
                }

                @Override
                public void requestFinish(boolean suc, boolean dialog, String extra) {
                    if(mPtrClassicFrameLayout != null){
                        // Stops the pull indicator after both successful and failed requests.
                        mPtrClassicFrameLayout.refreshComplete();
                    }
                    if (!suc) {
                        if (!mIsRefresh) {
                            // Undoes the increment from onLoadMoreBegin so the same page is asked
                            // for again, e.g. a failed page 3 leaves mCurrentPage at 2; pull-down
                            // failures leave it at 1.
                            mCurrentPage--;
                        }
                        // The dialog flag chooses between a tip dialog and a toast for the error
                        // text.
                        if(dialog){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),extra);
                        }else {
                            showToast(extra);
                        }
                    }
                }

                @Override
                public void onRequestEventCommentsListFinish() {

                }

                @Override
                public Context getContext() {
                    return MoreEvaluationActivity.this;
                }

                @Override
                public EventCommentsListVo getVo() {
                    if (mEventCommentsListVo == null) {
                        mEventCommentsListVo = new EventCommentsListVo();
                    }
                    // The sign is read from preferences on every call, and the page goes out as
                    // text, e.g. 2 becomes "2".
                    mEventCommentsListVo.setSign(PrefUtils.getUserSign());
                    mEventCommentsListVo.setEventId(mActivityId);
                    mEventCommentsListVo.setPage(mCurrentPage+"");
                    return mEventCommentsListVo;
                }


            });
        }
    }

}
