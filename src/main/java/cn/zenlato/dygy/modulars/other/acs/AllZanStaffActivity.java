/*
 * Shows a paged list of the staff who liked a topic, using the topic id read from the launching
 * intent's extras. The HzhViewUtil callbacks bind the views, build the list, set the
 * pull-to-refresh handler and create the presenter, and doAction then starts an automatic refresh.
 * Pulling down resets to page one and pulling up advances mPageNo; both ask TalkOverPresenter for
 * data. The presenter reads its request parameters through getVo and reports back through
 * requestSuccess and requestFinish. mPageNo, mTotalPage and mIsRefresh are shared between the
 * handler and these callbacks.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.adapters.AllZanStaffAdapter;
import cn.zenlato.dygy.modulars.other.contracts.IDiscussLikeListView;
import cn.zenlato.dygy.modulars.other.presenters.TalkOverPresenter;
import cn.zenlato.dygy.mvpbean.DiscussLikeListResult;
import cn.zenlato.dygy.mvpbean.DiscussLikeListVo;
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
 * name：AllZanStaffActivity
 * desc：点赞员工
 */
public class AllZanStaffActivity extends BaseActivity {
    /**
     * Read once from the extras in initDefault. It stays null when the intent or its extras are
     * missing, and is then sent as the like id as null.
     */
    private String mTopicId;    //话题主键id

    /**
     * Replaced by pageCount on each successful response. While it is 0, onLoadMoreBegin always
     * reports no more data, because mPageNo is never below 1.
     */
    private int mTotalPage = 0;    //总页数
    /**
     * One-based page number sent in getVo. It goes up before a load-more and back down if that
     * load fails.
     */
    private int mPageNo = 1;    //当前页数
    /**
     * True for a pull-down refresh and false for a load-more. It is passed to the adapter with
     * each page and decides whether a failure rolls back mPageNo.
     */
    private boolean mIsRefresh = false; //是否刷新

    private HzhViewUtil mHzhViewUtil;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private AllZanStaffAdapter mAllZanStaffAdapter;

    private TalkOverPresenter mTalkOverPresenter;

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil = new HzhViewUtil(this) {

            @Override
            public void initView() {
                initTitleBar();
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.ac_alzanstaff_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.ac_alzanstaff_rv);
            }

            @Override
            public void initOther() {
                initList();
                initRefresh();
                initDiscussPresenter();
            }

            @Override
            public void initDefaultData() {
                initDefault();
            }

            @Override
            public void initClick() {
            }

            @Override
            public void doAction() {
                // This leads to onRefreshBegin, so mPtrClassicFrameLayout and mTalkOverPresenter
                // must already be set when it runs.
                mPtrClassicFrameLayout.autoRefresh();   //自动刷新
            }
        };
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_allzanstaff;
    }

    private void initDefault() {
        Intent intent = getIntent();
        if (null != intent) {
            AllSkipUtil allSkipUtil = AllSkipUtil.getInstance();
            Bundle extra = allSkipUtil.getExtra(intent);
            if (null != extra) {
                mTopicId = extra.getString("AllZanStaffActivity-TopicId");
            }
        }
    }

    private void initTitleBar() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_back_iv == id) { //返回
                    finish();
                }
            }
        };

        TextView midTitleTv = (TextView)findViewById(R.id.include_common_header_title_tv);
        String midTitle = "点赞";
        midTitleTv.setText(midTitle);

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(onClickListener);

    }

    //初始化下拉刷新
    private void initRefresh() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) { //上拉加载
                // Example: with mTotalPage at 3, pulling up from pages 1 and 2 moves to 2 and then
                // 3. At page 3 the toast shows, and refreshComplete is called here because no
                // request will reach requestFinish.
                if (mPageNo < mTotalPage) {
                    ++mPageNo;
                    mIsRefresh = false;
                    mTalkOverPresenter.requestDiscussLikeList();
                } else {
                    showToast("没有更多数据了!");
                    frame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {  //下拉刷新
                // Resets to the first page, and this response is handed to the adapter with
                // mIsRefresh set to true.
                mPageNo = 1;
                mIsRefresh = true;
                mTalkOverPresenter.requestDiscussLikeList();
            }
        });
    }

    //设置列表
    private void initList() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayout = new LinearLayoutHelper();
        AllZanStaffAdapter allZanStaffAdapter = new AllZanStaffAdapter(this, linearLayout);
        delegateAdapter.addAdapter(allZanStaffAdapter);

        // Kept so that requestSuccess can hand each page to the adapter.
        mAllZanStaffAdapter = allZanStaffAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHzhViewUtil.onDestory();

        // Null only when initDiscussPresenter never ran.
        if (mTalkOverPresenter != null) {
            mTalkOverPresenter.onDestroyView();
        }
    }

    private void initDiscussPresenter() {
        // The guard keeps repeated calls from creating a second presenter or view callback.
        if (null == mTalkOverPresenter) {
            mTalkOverPresenter = new TalkOverPresenter();
            mTalkOverPresenter.addIDiscussLikeListView(new IDiscussLikeListView() {
                private DiscussLikeListVo mDiscussLikeListVo;

                @Override
                public void requestSuccess(List<DiscussLikeListResult.DataBean.LikeListBean> list, int pageCount) {
                    // The page count from the latest response replaces the old total, so the
                    // load-more limit follows each reply.
                    mTotalPage = pageCount;

                    //刷新adapter
                    mAllZanStaffAdapter.refresh(list, mIsRefresh);
                }

                @Override
                public void requestFinish(boolean success, boolean tipDialog, String tip) {
                    // Ends the pull indicator whether the request succeeded or failed.
                    mPtrClassicFrameLayout.refreshComplete();

                    if (!success) {
                        if (!mIsRefresh) {
                            // Rolls back a failed load-more so the next pull-up asks for the same
                            // page. For example, if page 3 fails, mPageNo returns to 2 and the
                            // next pull-up retries 3. A failed refresh leaves mPageNo at 1.
                            --mPageNo;
                        }
                        if (tipDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), tip);
                        } else {
                            showToast(tip);
                        }
                    }
                }

                @Override
                public DiscussLikeListVo getVo() {
                    // One Vo is reused for every request. Sign, page and like id are overwritten
                    // on each call, so each request carries the current values.
                    if (null == mDiscussLikeListVo) {
                        mDiscussLikeListVo = new DiscussLikeListVo();
                    }
                    mDiscussLikeListVo.setSign(PrefUtils.getUserSign());
                    mDiscussLikeListVo.setPageNo(mPageNo + "");
                    mDiscussLikeListVo.setLikeId(mTopicId);
                    return mDiscussLikeListVo;
                }

                @Override
                public Context getContext() {
                    return AllZanStaffActivity.this;
                }
            });
        }
    }
}
