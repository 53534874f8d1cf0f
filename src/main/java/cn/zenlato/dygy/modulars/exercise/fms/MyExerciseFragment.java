/*
 * Shows the user's own events for one status tab as a paged, pull-to-refresh list. The tab comes
 * from the CommonExerciseType argument, which initDefaultData turns into a server type string and
 * a flag for whether items get a bottom view. initView builds the list and the refresh handler,
 * initOther builds the presenter, and doAction starts an automatic refresh that loads page 1
 * through requestMyEventList. The presenter reads each request from getVo, returns pages through
 * requestActivityListSuccess, and ends every request with requestFinish, which stops the
 * indicator, toggles the empty placeholder and reports failures. The paging fields are shared
 * between the refresh handler and these callbacks.
 */
package cn.zenlato.dygy.modulars.exercise.fms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.ui.home.EventDetailActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.fms.HzhHomePageBaseFragment;
import cn.zenlato.dygy.modulars.exercise.acs.EventCommentsActivity;
import cn.zenlato.dygy.modulars.exercise.adapters.ActivityAdapter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.exercise.presenters.ActivityPresenter;
import cn.zenlato.dygy.modulars.other.adapters.EmptyAdapter;
import cn.zenlato.dygy.mvpbean.MyExerciseVo;
import cn.zenlato.dygy.mvpbean.RequestActivityListResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我参与的活动
 */
public class MyExerciseFragment extends HzhHomePageBaseFragment {
    /********************************view**************************************/
    private ActivityAdapter mActivityAdapter;
    /**
     * Outer vlayout adapter that holds the event list and, when it is empty, mEmptyAdapter; it is
     * set at the end of initList.
     */
    private DelegateAdapter mDelegateAdapter;
    /**
     * Empty-list placeholder, built once on first use and reused afterwards.
     */
    private DelegateAdapter.Adapter mEmptyAdapter;
    private HzhViewUtil mHzhViewUtil;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mListRv;

    /********************************data**************************************/
    private static final int REQUEST_TO_EVALUATION = 1;
    /**
     * One-based page for the next request: reset to 1 on refresh, raised by load-more, and rolled
     * back when a load-more fails.
     */
    private int mCurrentPageNo = 1;
    private String mCommonExerciseType;//type_join、type_on_going、type_pending_comment、type_completed
    // join_not_start(参与未开始)、start（已开始）、not_comment(待评论)、end(已完成)
    private String mType;
    /**
     * Total pages from the last successful response; it is 0 until then, so a pull-up before any
     * data ends at once.
     */
    private int mTotalPage = 0;
    /**
     * Whether the pending request reloads page 1 (true) or appends a page (false).
     */
    private boolean mIsRefresh = false;
    private ActivityPresenter mActivityPresenter;
    /**
     * Set only for the pending-comment tab, and handed to ActivityAdapter when the list is built.
     */
    private boolean isShowBottomView = false;


    /**
     * Arguments carry only the index and the lazy-load flag; CommonExerciseType, which
     * initDefaultData reads, is not set here, so without it mType stays null.
     */
    public static final MyExerciseFragment newInstance(int index, String arg, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("intent_boolean_lazyLoad", z);
        MyExerciseFragment contentFragment = new MyExerciseFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_activitys, null);
        setContentView(view);
        AutoUtils.autoSize(view);
        mHzhViewUtil = new HzhViewUtil(view) {
            @Override
            public void initDefaultData() {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // A null bundle leaves mCommonExerciseType null, so none of the branches below
                    // match.
                    mCommonExerciseType = bundle.getString("CommonExerciseType");
                }
                if ("type_join".equals(mCommonExerciseType)) {//参与未开始
                    mType = "join_not_start";
                } else if ("type_on_going".equals(mCommonExerciseType)) {//已开始
                    mType = "start";
                } else if ("type_pending_comment".equals(mCommonExerciseType)) {//待评论
                    mType = "not_comment";
                    // The only tab whose adapter is built with the bottom view enabled.
                    isShowBottomView = true;
                } else if ("type_completed".equals(mCommonExerciseType)) {//已完成
                    mType = "end";
                }
            }

            @Override
            public void initView() {
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_activitys_refresh_pfl);
                mListRv = (RecyclerView) find(R.id.fm_activitys_list_rv);
                // initList reads isShowBottomView, so initDefaultData must already have run. The
                // handler set by initRefresh only touches mActivityPresenter once a refresh
                // starts, so initOther must have built it by then.
                initList();
                initRefresh();
            }

            @Override
            public void initOther() {
                initActivityPresenter();
            }

            @Override
            public void initClick() {

            }

            @Override
            public void doAction() {
                // Shows the refresh indicator and fires onRefreshBegin, which loads page 1.
                mPtrClassicFrameLayout.autoRefresh();
            }


        };
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mHzhViewUtil != null) {
            mHzhViewUtil.onDestory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            AllSkipUtil.getInstance();
            // Only a RESULT_OK return from the comments screen started with REQUEST_TO_EVALUATION
            // reloads the list, using the same automatic refresh as doAction.
            if (REQUEST_TO_EVALUATION == requestCode) {
                mPtrClassicFrameLayout.autoRefresh();
            }
        }
    }

    private void initRefresh() {
        System.out.println("hzh long long long = initRefresh");
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advance, then check the bound: on page 5 of 5 the counter becomes 6 > 5, so the
                // indicator closes, the user is told there is no more data, and no request is
                // sent.
                mCurrentPageNo++;
                if (mCurrentPageNo > mTotalPage) {
                    frame.refreshComplete();
                    showToast("没有更多数据了!");
                    return;
                }
                // Appended page, not a reload.
                mIsRefresh = false;
                mActivityPresenter.requestMyEventList();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                System.out.println("hzh long long long = initRefresh");
                // Restart from page 1 as a reload.
                mCurrentPageNo = 1;
                mIsRefresh = true;
                mActivityPresenter.requestMyEventList();
            }
        });
    }


    private void initList() {
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        mListRv.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mListRv.setRecycledViewPool(viewPool);
        // Up to 20 recycled views of view type 0 are kept.
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mListRv.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        int dividerHeight = 10;
        linearLayoutHelper.setDividerHeight(dividerHeight);
        //头部marginTop
        int viewPagerMarginTop = 4;
        linearLayoutHelper.setMarginTop(viewPagerMarginTop);
        // isShowBottomView is fixed at construction, so it must be set before this line runs.
        mActivityAdapter = new ActivityAdapter(getActivity(), linearLayoutHelper, isShowBottomView);
        delegateAdapter.addAdapter(mActivityAdapter);
        mActivityAdapter.addOnCommonListener(new OnCommonListener<RequestActivityListResult.DataBean.EventListBean>() {
            @Override
            public void onItemClickListener(View v, int pos, String type, RequestActivityListResult.DataBean.EventListBean eventListBean) {
                // Item taps with a non-empty id open the detail screen without a request code, so
                // returning from it does not reload. Report taps open the comments screen through
                // this fragment, so their result arrives in onActivityResult.
                if ("itemclik".equals(type)) {
                    if (eventListBean != null) {
                        String id = eventListBean.getId();
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        EventDetailActivity.show(getActivity(), id);
                    }
                } else if ("report".equals(type)) {
                    if (eventListBean != null) {
                        String id = eventListBean.getId();
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        EventCommentsActivity.show(MyExerciseFragment.this, REQUEST_TO_EVALUATION, id);
                    }
                }
            }
        });
        // Assigned last, so addOrRemoveEmptyAdapter does nothing before the list is built.
        mDelegateAdapter = delegateAdapter;
    }

    /**
     * Adds the placeholder when _isAdd is true and removes it otherwise. Its first use defers
     * creation to mListRv.post, so the placeholder is sized with the list height read when the
     * posted task runs on the UI thread; after that, the stored instance is toggled at once.
     */
    private void addOrRemoveEmptyAdapter(boolean _isAdd) {
        if (mDelegateAdapter != null && mListRv != null) {
            if (mEmptyAdapter == null) {
                mListRv.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
                        int dividerHeight = 10;
                        linearLayoutHelper.setDividerHeight(dividerHeight);
                        //头部marginTop
                        int viewPagerMarginTop = 4;
                        linearLayoutHelper.setMarginTop(viewPagerMarginTop);
                        EmptyAdapter _emptyAdapter = new EmptyAdapter(getContext(), linearLayoutHelper, mListRv.getHeight());
                        _emptyAdapter.setEmptyViewIconAndTipmessage(R.mipmap.icon_nonedata, "暂时没有活动信息");
                        mEmptyAdapter = _emptyAdapter;
                        if (_isAdd) {
                            // Removing first keeps a single copy attached even when several empty
                            // results arrive in a row.
                            mDelegateAdapter.removeAdapter(mEmptyAdapter);
                            mDelegateAdapter.addAdapter(mEmptyAdapter);
                        } else {
                            mDelegateAdapter.removeAdapter(mEmptyAdapter);
                        }
                    }
                });
            } else {
                if (_isAdd) {
                    mDelegateAdapter.removeAdapter(mEmptyAdapter);
                    mDelegateAdapter.addAdapter(mEmptyAdapter);
                } else {
                    mDelegateAdapter.removeAdapter(mEmptyAdapter);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivityPresenter != null) {
            // Detaches the presenter's view callback when the fragment itself is destroyed.
            mActivityPresenter.destoryViews();
        }
    }

    private void initActivityPresenter() {
        // Built only once. The callbacks read fields such as mPtrClassicFrameLayout and
        // mActivityAdapter at call time, so a recreated view is picked up.
        if (mActivityPresenter == null) {
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIMyExerciseView(new ExerciseContract.IMyExerciseView() {
                private MyExerciseVo mMyExerciseVo;

                @Override
                public Context getContext() {
                    return getActivity();
                }

                @Override
                public void requestFinish(boolean success, boolean showDialog, String message) {
                    // Runs after every request: close the indicator, then show the placeholder if
                    // the list has no items and hide it otherwise.
                    mPtrClassicFrameLayout.refreshComplete();
                    if (mActivityAdapter == null) {
                        addOrRemoveEmptyAdapter(true);
                    } else {
                        if (mActivityAdapter.getItemCount() > 0) {
                            addOrRemoveEmptyAdapter(false);
                        } else {
                            addOrRemoveEmptyAdapter(true);
                        }
                    }
                    if (!success) {
                        // Roll back a failed load-more so the same page is retried: a failed page
                        // 3 leaves the counter at 2, and the next pull-up asks for page 3 again.
                        if (!mIsRefresh && mCurrentPageNo > 1) {
                            mCurrentPageNo--;
                        }
                        // The presenter chooses how the error is shown: showDialog shows a tip
                        // dialog through PopupWindowUtil, otherwise a toast.
                        if (showDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                        } else {
                            showToast(message);
                        }
                    }
                }

                @Override
                public void requestFinish() {

                }

                @Override
                public MyExerciseVo getVo() {
                    // One VO is reused across requests, and each call refreshes the user sign, the
                    // page string (page 2 becomes "2") and the tab type.
                    if (mMyExerciseVo == null) {
                        mMyExerciseVo = new MyExerciseVo();
                    }
                    mMyExerciseVo.setSign(PrefUtils.getUserSign());
                    mMyExerciseVo.setPage("" + mCurrentPageNo);
                    mMyExerciseVo.setType(mType);
                    return mMyExerciseVo;
                }

                @Override
                public void requestActivityListSuccess(RequestActivityListResult result) {
                    RequestActivityListResult.DataBean dataBean = result.getData();
                    // Without data nothing is updated, and the last total page count stays in
                    // force.
                    if (dataBean != null) {
                        mTotalPage = dataBean.getTotal_page();
                        // Passes the page's events with mIsRefresh, as set by the refresh or
                        // load-more that started the request.
                        mActivityAdapter.refresh(dataBean.getEvent_list(), mIsRefresh);
                    }
                }

            });
        }
    }


}
