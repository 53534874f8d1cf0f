/*
 * Searches activities by keyword and shows the results in a paged list that loads more pages when
 * pulled up at the bottom. The title bar's right button reads the keyword, resets the paging state
 * and, on the first search, creates an ActivityPresenter. That presenter's view callback supplies
 * the keyword and page and receives the results. The fields mKeyWord, mPageNo, mPageCount and
 * mIsRefresh are shared by the click handler, the load-more handler and that callback. Load-more
 * calls the presenter, so it depends on a search having been run first.
 */
package cn.zenlato.dygy.modulars.exercise.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.ui.home.EventDetailActivity;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.exercise.adapters.ActivityAdapter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.exercise.presenters.ActivityPresenter;
import cn.zenlato.dygy.mvpbean.ActivityListVo;
import cn.zenlato.dygy.mvpbean.RequestActivityListResult;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 活动搜索
 */
public class ActiveSearchActivity extends BaseActivity {

    private EditText mKeyWordEt;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRv;

    /**
     * Starts this screen with no extras; all search input comes from the keyword field.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ActiveSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Only initView and initOther do work; the views found here are used by initList,
        // initRefresh and the search click handler.
        mHzhViewUtil = new HzhViewUtil(this) {
            @Override
            public void initView() {
                initTitleBar();
                mKeyWordEt = find(R.id.ac_activesearch_keyword_et);
                mPtrClassicFrameLayout = find(R.id.ac_activesearch_refresh_pfl);
                mRv = find(R.id.ac_activesearch_list_rv);
            }

            @Override
            public void initOther() {
                initList();
                initRefresh();
            }

            @Override
            public void initClick() {

            }

            @Override
            public void initDefaultData() {

            }

            @Override
            public void doAction() {

            }
        };

    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_activesearch;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition animation when this screen is
        // paused and left.
        overridePendingTransition(0, 0);
    }

    private void initTitleBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_back_iv == id) {
                    finish();
                } else if (R.id.include_common_header_rightbtn_tv == id) {
                    // Every space is removed, not only leading and trailing ones, so "city run" is
                    // sent as "cityrun". An entry of only spaces becomes empty and is rejected
                    // with a toast.
                    String keyword = mKeyWordEt.getText().toString().replace(" ", "");
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索关键字!");
                        return;
                    }
                    // A new search always starts over at page 1 with one known page, and
                    // mPageCount is replaced when the reply arrives. mIsRefresh marks the reply as
                    // a fresh search rather than a further page.
                    mKeyWord = keyword;
                    mIsRefresh = true;
                    mPageNo = 1;
                    mPageCount = 1;
                    // Creates the presenter only once; later searches reuse it and its callback,
                    // which reads the fields just set.
                    initIActivityPresenter();

                    mActivityPresenter.requestActivityList();
                }
            }
        };

        TextView rightTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        rightTv.setText("搜索");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(listener);
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);
    }

    private void initRefresh() {
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
        // Returning false from checkCanDoRefresh disables pull-down refresh, so only pulling up at
        // the end of the list reaches onLoadMoreBegin.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pages are fetched only while mPageNo is below the server total. With total_page
                // 3, pulls ask for page 2, then 3, and the next pull shows the last-page toast and
                // ends the loading state without a request.
                if (mPageNo < mPageCount) {
                    // The page is raised before the request so getVo reports the new page;
                    // requestFinish lowers it again if the request fails.
                    mPageNo++;
                    mIsRefresh = false;
                    mActivityPresenter.requestActivityList();
                } else {
                    showToast("已经是最后一页");
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    private DelegateAdapter mDelegateAdapter;
    private ActivityAdapter mActivityAdapter;
    private final String mEmptyAdapterId = "EmptyAdapterId";

    private void initList() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRv.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRv.setRecycledViewPool(viewPool);
        // View type 0 may keep up to 10 recycled holders in this pool.
        viewPool.setMaxRecycledViews(0, 10);

        //设置适配器
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRv.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(10);
        linearLayoutHelper.setMarginTop(4);
        ActivityAdapter activityAdapter = new ActivityAdapter(this, linearLayoutHelper);
        activityAdapter.addOnCommonListener(new OnCommonListener<RequestActivityListResult.DataBean.EventListBean>() {
            @Override
            public void onItemClickListener(View view, int position, String action, RequestActivityListResult.DataBean.EventListBean obj) {
                // Only the "itemclik" action opens the detail screen, and only when the item and
                // its id are both present.
                if ("itemclik".equals(action)) {
                    if (obj != null) {
                        String activeId = obj.getId();
                        if (TextUtils.isEmpty(activeId)) {
                            return;
                        }
                        EventDetailActivity.show(ActiveSearchActivity.this, activeId);
                    }
                } else if ("report".equals(action)) {

                }
            }
        });

        delegateAdapter.addAdapter(activityAdapter);
        /*设置空白页*/
        getEmptyAdapterHelper()
                .createEmptyAdapter(mEmptyAdapterId, 0.94f, null)
                .setEmptyViewIconAndTipmessage(mEmptyAdapterId, null, "没有搜索到数据");

        // Kept in fields because the presenter callback needs them to update the list and toggle
        // the empty view.
        mActivityAdapter = activityAdapter;
        mDelegateAdapter = delegateAdapter;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter exists only if a search was run, hence the null check.
        if (mActivityPresenter != null) {
            mActivityPresenter.destoryViews();
        }
    }

    private ActivityPresenter mActivityPresenter;

    /**
     * mPageCount comes from total_page of the last reply that carried data; mPageNo is the page
     * requested most recently.
     */
    private int mPageCount = 1;
    private int mPageNo = 1;
    private boolean mIsRefresh = true;
    private String mKeyWord = "";

    private void initIActivityPresenter() {
        if (mActivityPresenter == null) {
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIActivitysView(new ExerciseContract.IActivitysView() {
                // One value object is reused for every request. Each getVo call overwrites its
                // keyword and page, with the page as a decimal string, e.g. 2 becomes "2".
                private ActivityListVo mActivityListVo;

                @Override
                public ActivityListVo getVo() {
                    if (mActivityListVo == null) {
                        mActivityListVo = new ActivityListVo();
                    }
                    mActivityListVo.setKeyword(mKeyWord);
                    mActivityListVo.setPage(mPageNo + "");

                    return mActivityListVo;
                }

                @Override
                public Context getContext() {
                    return ActiveSearchActivity.this;
                }

                @Override
                public void requestFinish() {
                }

                /**
                 * 请求完成
                 */
                @Override
                public void requestFinish(boolean isSuccess, boolean isParamException, String message) {
                    // Ends the loading indicator and shows the empty view only when the adapter
                    // holds no items, whatever the outcome.
                    mPtrClassicFrameLayout.refreshComplete();
                    if (mActivityAdapter.getItemCount() == 0) {
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                    } else {
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, false);
                    }
                    if (!isSuccess) {
                        // A failed load-more rolls the page back: with mPageNo at 3 after a failed
                        // pull it returns to 2, and the next pull asks for 3 again. A failed
                        // search stays at page 1.
                        if (!mIsRefresh) {
                            mPageNo--;
                        }
                        showToast(message);
                    }
                }


                @Override
                public void requestActivityListSuccess(RequestActivityListResult requestActivityListResult) {
                    RequestActivityListResult.DataBean data = requestActivityListResult.getData();
                    // With no data in the reply, mPageCount and the list keep their old values.
                    if (data != null) {
                        mPageCount = data.getTotal_page();
                        // mIsRefresh tells the adapter whether this is a fresh search (true) or a
                        // further page (false).
                        mActivityAdapter.refresh(data.getEvent_list(), mIsRefresh);
                    }
                }

            });
        }
    }

}
