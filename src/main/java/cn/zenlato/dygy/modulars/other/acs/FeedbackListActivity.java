/*
 * Shows the user's feedback entries in a single-page list with an empty-state placeholder, and
 * opens FeedbackActivity from the header. onInit creates FeedbackPresenter first, then binds the
 * views, builds the adapters and wires pull-to-refresh; its autoRefresh makes the first request.
 * Each refresh asks the presenter for the list. The presenter reads the sign through getVo, passes
 * rows to requestSuccess and ends with requestFinish, which switches the empty placeholder and
 * stops the refresh indicator. A RESULT_OK return from FeedbackActivity under
 * REQUEST_CODE_FEEDBACK triggers another refresh.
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
import cn.zenlato.dygy.modulars.other.adapters.FeedbackListAdapter;
import cn.zenlato.dygy.modulars.other.contracts.IFeedbackListView;
import cn.zenlato.dygy.modulars.other.presenters.FeedbackPresenter;
import cn.zenlato.dygy.mvpbean.FeedbackListVo;
import cn.zenlato.dygy.mvpbean.RequestFeedbackListResult;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * name：FeedbackListActivity
 * desc：反馈列表
 */
public class FeedbackListActivity extends BaseActivity {

    /**
     * The same id creates the placeholder in initList and shows or hides it in requestFinish.
     */
    private final String mEmptyAdapterId = "EmptyAdapter";

    /**
     * Passed to FeedbackActivity.show and checked in onActivityResult to pick out that activity's
     * result.
     */
    private static final int REQUEST_CODE_FEEDBACK = 0x01;

    private FeedbackPresenter mFeedbackPresenter;

    private PtrClassicFrameLayout mRefreshPfl;  //刷新View
    private RecyclerView mFeedBackRv;   //反馈列表

    private FeedbackListAdapter mFeedbackListAdapter;
    private DelegateAdapter mDelegateAdapter;

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FeedbackListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Must run before initRefresh, because autoRefresh there leads to onRefreshBegin, which
        // calls mFeedbackPresenter.
        initFeedbackPresenter();

        initTitleBar();
        mRefreshPfl = (PtrClassicFrameLayout) findViewById(R.id.ac_feedbacklist_refresh_pfl);
        mFeedBackRv = (RecyclerView) findViewById(R.id.ac_feedbacklist_list_rv);

        initList();

        initRefresh();
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_feedbacklist;
    }

    private void initTitleBar() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_rightbtn_tv == id) { //反馈
                    FeedbackActivity.show(FeedbackListActivity.this, REQUEST_CODE_FEEDBACK);
                } else if (R.id.include_common_header_back_iv == id) {  //返回上一级
                    FeedbackListActivity.this.finish();
                }
            }
        };

        TextView midTitleTv = (TextView)findViewById(R.id.include_common_header_title_tv);
        String midTitle = "反馈列表";
        midTitleTv.setText(midTitle);

        TextView rightTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        String rightStr = "反馈";
        rightTv.setText(rightStr);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(onClickListener);

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(onClickListener);
    }

    private void initList() {
        // 创建VirtualLayoutManager对象
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mFeedBackRv.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        mFeedBackRv.setRecycledViewPool(recycledViewPool);
        //设置适配器
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mFeedBackRv.setAdapter(delegateAdapter);

        // 15 is the gap between rows, and the top and bottom margins of 20 pad the whole block.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(15);
        linearLayoutHelper.setMarginTop(20);
        linearLayoutHelper.setMarginBottom(20);
        FeedbackListAdapter feedbackListAdapter = new FeedbackListAdapter(this, linearLayoutHelper);
        delegateAdapter.addAdapter(feedbackListAdapter);
        mFeedbackListAdapter = feedbackListAdapter;
        // Kept so requestFinish can attach or detach the empty placeholder on this same adapter.
        mDelegateAdapter = delegateAdapter;
        //添加emptyAdapter
        getEmptyAdapterHelper().createEmptyAdapter(mEmptyAdapterId, mFeedBackRv, null).setEmptyViewIconAndTipmessage(mEmptyAdapterId, null, "暂无反馈信息");
    }

    private void initRefresh() {
        // Stops horizontal drags from starting a pull.
        mRefreshPfl.disableWhenHorizontalMove(true);
        mRefreshPfl.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //加载更多
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is switched off, so onLoadMoreBegin is not triggered and the list
                // holds only what one request returns.
                return false;   //取消加载更多功能
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                mFeedbackPresenter.requestFeedbacklList();
            }
        });

        // The first load, which depends on mFeedbackPresenter having been created earlier in
        // onInit.
        mRefreshPfl.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Only a successful return from FeedbackActivity reloads the list; a cancelled return
            // leaves it as it is.
            if (REQUEST_CODE_FEEDBACK == requestCode) { //反馈更新成功刷新数据
                mRefreshPfl.autoRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mFeedbackPresenter) {
            mFeedbackPresenter.destoryViews();
        }
    }

    private void initFeedbackPresenter() {
        if (null == mFeedbackPresenter) {
            mFeedbackPresenter = new FeedbackPresenter();
            mFeedbackPresenter.addFeedbackListView(new IFeedbackListView() {
                private FeedbackListVo mFeedbackListVo;

                @Override
                public void requestSuccess(List<RequestFeedbackListResult.DataBean.FeedbackListBean> feedBackList) {
                    // Always passes true, because each response is the whole list rather than a
                    // further page.
                    mFeedbackListAdapter.refresh(feedBackList, true);
                }

                @Override
                public void requestFinish(boolean success, boolean tipDialog, String tip) {
                    // The third argument is true exactly when there are no rows to show. For
                    // example, 3 rows give false and hide the placeholder, while 0 rows or a null
                    // adapter give true.
                    if (null == mFeedbackListAdapter) {
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                    } else {
                        if (mFeedbackListAdapter.getItemCount() > 0) {
                            getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, false);
                        } else {
                            getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                        }
                    }

                    // Ends the pull indicator on success and failure alike.
                    mRefreshPfl.refreshComplete();

                    if (!success) {
                        if (tipDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), tip);
                        } else {
                            showToast(tip);
                        }
                    }
                }

                @Override
                public FeedbackListVo getVo() {
                    if (null == mFeedbackListVo) {
                        mFeedbackListVo = new FeedbackListVo();
                    }
                    // The sign is read again on every request, and no paging parameters are sent.
                    mFeedbackListVo.setSign(PrefUtils.getUserSign());
                    return mFeedbackListVo;
                }

                @Override
                public Context getContext() {
                    return FeedbackListActivity.this;
                }
            });
        }
    }
}
