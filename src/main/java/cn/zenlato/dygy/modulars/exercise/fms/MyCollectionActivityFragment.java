/*
 * Shows a paged, pull-to-refresh list of events for the collection screen, filtered by the isMyFav
 * and isMyPost argument strings. The HzhViewUtil callbacks inflate the layout, read the arguments,
 * and wire up the presenter, the list and the refresh handler. doAction starts an automatic
 * refresh, which resets to page 1 and asks ActivityPresenter for the list. The presenter takes
 * each request's parameters from getVo, returns pages through requestActivityListSuccess, and ends
 * each request with requestFinish, which stops the refresh indicator and shows or hides an empty
 * placeholder. The paging fields mCurrentPageNo, mTotalPage and mIsRefresh are shared between the
 * refresh handler and these callbacks.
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
import cn.zenlato.dygy.modulars.exercise.adapters.ActivityAdapter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.exercise.presenters.ActivityPresenter;
import cn.zenlato.dygy.modulars.other.adapters.EmptyAdapter;
import cn.zenlato.dygy.mvpbean.ActivityListVo;
import cn.zenlato.dygy.mvpbean.RequestActivityListResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 我的收藏的活动列表
 */
public class MyCollectionActivityFragment extends HzhHomePageBaseFragment {
    /********************************view**************************************/
    private ActivityAdapter mActivityAdapter;
    /**
     * Outer vlayout adapter that holds mActivityAdapter and, when the list is empty,
     * mEmptyAdapter; addOrRemoveEmptyAdapter does nothing until initList has set it.
     */
    private DelegateAdapter mDelegateAdapter;
    /**
     * Placeholder section, created on first use and then reused for every later add or remove.
     */
    private DelegateAdapter.Adapter mEmptyAdapter;
    private HzhViewUtil mHzhViewUtil;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mListRv;

    /********************************data**************************************/
    private static final int REQUEST_CODE_TO_EVENT_DETAIL = 1;
    /**
     * One-based page for the next request: getVo sends it as a string, load-more raises it,
     * refresh resets it to 1, and a failed load-more rolls it back.
     */
    private int mCurrentPageNo = 1;
    /**
     * Page count from the last successful response; while it is still 0, the first pull-up moves
     * to page 2, finds 2 > 0 and stops without sending a request.
     */
    private int mTotalPage = 0;
    /**
     * True when the pending request reloads page 1 and false for a load-more; it is forwarded to
     * the adapter with the results and checked before rolling back the page on failure.
     */
    private boolean mIsRefresh = false;
    private ActivityPresenter mActivityPresenter;
    /**
     * Filter strings read from the arguments under isMyFav and isMyPost; newInstance does not
     * store these keys, so they stay null unless the arguments were given them, and they are
     * passed to the request unchanged.
     */
    private String mIsMyFav;
    private String mIsMyPost;


    /**
     * Builds the fragment with only the index and the lazy-load flag in its arguments, under the
     * keys index and intent_boolean_lazyLoad.
     */
    public static final MyCollectionActivityFragment newInstance(int index, String arg, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("intent_boolean_lazyLoad", z);
        MyCollectionActivityFragment contentFragment = new MyCollectionActivityFragment();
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
                // Missing arguments leave both filters null.
                if (bundle != null) {
                    mIsMyFav = bundle.getString("isMyFav");
                    mIsMyPost = bundle.getString("isMyPost");
                }
            }

            @Override
            public void initView() {
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_activitys_refresh_pfl);
                mListRv = (RecyclerView) find(R.id.fm_activitys_list_rv);
            }

            @Override
            public void initOther() {
                // initList relies on mListRv already found by initView, and the presenter is built
                // before the refresh handler is installed so that any pull finds it ready.
                initActivityPresenter();
                initList();
                initRefresh();
            }

            @Override
            public void initClick() {

            }

            @Override
            public void doAction() {
                // Triggers the pull-to-refresh, which calls onRefreshBegin and so loads page 1.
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
        // Reload only when the event detail screen opened by skipExerciseDetailAc returns OK and
        // its boolean extra reports that the collection state changed; otherwise the list is kept
        // as it is.
        if (resultCode == Activity.RESULT_OK) {
            AllSkipUtil.getInstance();
            if (REQUEST_CODE_TO_EVENT_DETAIL == requestCode) {
                boolean isHandleCollection = data.getBooleanExtra("EventDetailActivity-IsHandleCollection", false);
                //收藏状态有变动时重新刷新页面
                if (isHandleCollection) {
                    refreshData();
                }
            }
        }
    }

    /**
     * Restarts paging at page 1 with mIsRefresh true so the results count as a reload; both
     * pull-down and onActivityResult call it.
     */
    void refreshData() {
        mCurrentPageNo = 1;
        mIsRefresh = true;
        mActivityPresenter.requestActivityList();
    }

    private void initRefresh() {
        // Pulls that turn into horizontal moves are not treated as refresh gestures.
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advance first, then check the bound: with 3 total pages, a pull-up on page 3
                // makes 4 > 3, so the indicator is closed and no request is sent; the counter
                // stays above the total until a refresh resets it.
                mCurrentPageNo++;
                if (mCurrentPageNo > mTotalPage) {
                    frame.refreshComplete();
                    return;
                }
                // Marks the request as an appended page rather than a reload.
                mIsRefresh = false;
                mActivityPresenter.requestActivityList();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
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
        // Keeps up to 20 recycled views of view type 0 in the list's own pool.
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mListRv.setAdapter(delegateAdapter);

        // The empty placeholder uses the same spacing values, so both sections line up.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        int dividerHeight = 10;
        linearLayoutHelper.setDividerHeight(dividerHeight);
        //头部marginTop
        int viewPagerMarginTop = 4;
        linearLayoutHelper.setMarginTop(viewPagerMarginTop);
        mActivityAdapter = new ActivityAdapter(getActivity(), linearLayoutHelper);
        delegateAdapter.addAdapter(mActivityAdapter);
        mActivityAdapter.addOnCommonListener(new OnCommonListener<RequestActivityListResult.DataBean.EventListBean>() {
            @Override
            public void onItemClickListener(View v, int pos, String type, RequestActivityListResult.DataBean.EventListBean eventListBean) {
                // Only itemclik events that carry a non-empty id open the detail screen.
                if ("itemclik".equals(type)) {
                    if (eventListBean != null) {
                        String id = eventListBean.getId();
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        skipExerciseDetailAc(id);
                    }
                } else if ("report".equals(type)) {

                }
            }
        });
        // Stored last, so addOrRemoveEmptyAdapter stays a no-op until the list is fully built.
        mDelegateAdapter = delegateAdapter;
    }

    /**
     * Shows the empty placeholder after mActivityAdapter when _isAdd is true and hides it
     * otherwise. The first call builds the placeholder inside mListRv.post, so it runs later on
     * the UI thread and reads the list's height at that moment to fill the visible area; later
     * calls reuse the stored adapter directly.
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
                            // Remove before add, so the placeholder is never attached twice when
                            // requestFinish reports an empty list several times in a row.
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

    /**
     * Opens event detail with REQUEST_CODE_TO_EVENT_DETAIL, so its result comes back through
     * onActivityResult.
     */
    void skipExerciseDetailAc(String id) {
        EventDetailActivity.show(getActivity(), REQUEST_CODE_TO_EVENT_DETAIL, id);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's view callback when the fragment is destroyed, not when its view
        // is.
        if (mActivityPresenter != null) {
            mActivityPresenter.destoryViews();
        }
    }

    private void initActivityPresenter() {
        // Only the first call builds the presenter, and a recreated view reuses it. Its callbacks
        // read the fragment's fields at call time, so they use the newest list and refresh layout.
        if (mActivityPresenter == null) {
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIActivitysView(new ExerciseContract.IActivitysView() {
                private ActivityListVo mActivityListVo;

                @Override
                public Context getContext() {
                    return getActivity();
                }

                @Override
                public void requestFinish(boolean success, boolean showDialog, String message) {
                    // Runs after every request, whether it succeeded or not: stop the indicator,
                    // then show the placeholder when the list has no items and hide it otherwise.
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
                        // Undo the load-more step so the next pull-up retries the same page: a
                        // failed request for page 2 drops the counter back to 1, and the next
                        // pull-up asks for page 2 again; a failed refresh leaves the counter at
                        // page 1.
                        if (!mIsRefresh && mCurrentPageNo > 1) {
                            mCurrentPageNo--;
                        }
                        showToast(message);
                    }
                }

                @Override
                public void requestFinish() {

                }

                @Override
                public ActivityListVo getVo() {
                    // One VO is reused for every request, and each call overwrites its fields with
                    // the current page, the filters and the stored user sign.
                    if (mActivityListVo == null) {
                        mActivityListVo = new ActivityListVo();
                    }
                    // Page as a decimal string, e.g. page 3 becomes "3".
                    mActivityListVo.setPage("" + mCurrentPageNo);
                    //不处理初始值
                    mActivityListVo.setIsMyFav(mIsMyFav);
                    mActivityListVo.setIsMyPost(mIsMyPost);
                    mActivityListVo.setLoginSign(PrefUtils.getUserSign());
                    return mActivityListVo;
                }

                @Override
                public void requestActivityListSuccess(RequestActivityListResult result) {
                    RequestActivityListResult.DataBean dataBean = result.getData();
                    // A response without data changes nothing, so the previous total page count
                    // and items remain.
                    if (dataBean != null) {
                        mTotalPage = dataBean.getTotal_page();
                        // The page's events are passed with mIsRefresh, as set by whichever
                        // refresh or load-more started this request.
                        mActivityAdapter.refresh(dataBean.getEvent_list(), mIsRefresh);
                    }
                }

            });
        }
    }


}
