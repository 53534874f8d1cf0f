/*
 * Shows a pageable list of events in a lazily created fragment, optionally filtered to the user's
 * favourites or own posts. The view helper finds the views, builds the list and presenter, and
 * starts an automatic refresh. The pull handler advances or resets a page counter that the
 * presenter reads through getVo. The view's callbacks then stop the spinner, fill the adapter and
 * toggle an empty placeholder. The counter, total page count and refresh flag are shared by the
 * pull handler and the presenter callbacks.
 */
package cn.zenlato.dygy.modulars.exercise.fms;

import android.content.Context;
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
import cn.zenlato.dygy.util.HzhViewUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 通用 行为服务类 事件/活动 视图
 */
public class CommonExerciseFragment extends HzhHomePageBaseFragment {

    //只看我收藏的
    private String mIsMyFav ;
    //只看我发布的
    private String mIsMyPost ;

    /**
     * Created on each lazy view creation and released in onDestroyViewLazy.
     */
    private HzhViewUtil mHzhViewUtil;

    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mListRv;
    private DelegateAdapter mDelegateAdapter;

    /**
     * Only "index" and "intent_boolean_lazyLoad" go into the bundle, so "isMyFav" and "isMyPost"
     * read later are null unless the caller adds them, and null filters are then sent.
     */
    public static final CommonExerciseFragment newInstance(int index, String mDatasArrss, boolean boolean_lazy) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("intent_boolean_lazyLoad", boolean_lazy);
        CommonExerciseFragment fragment = new CommonExerciseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /***
     * 视图的懒加载，第二次显示后不再重新建立实例
     * @param savedInstanceState
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // With a null root, layout params on the inflated root element are not applied against a
        // parent.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_activitys, null);
        setContentView(view);
        AutoUtils.autoSize(view);
        mHzhViewUtil = new HzhViewUtil(view) {

            @Override
            public void initDefaultData() {
                // Without arguments both filters keep their previous values, which start as null.
                Bundle bd = getArguments();
                if (bd != null) {
                    //只看我收藏的
                    mIsMyFav = bd.getString("isMyFav");
                    //只看我发布的
                    mIsMyPost = bd.getString("isMyPost");

                }
            }

            @Override
            public void initView() {

                // initOther and doAction depend on these fields, so they must be found before the
                // list, handler and refresh are set up.
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_activitys_refresh_pfl);
                mListRv = (RecyclerView) find(R.id.fm_activitys_list_rv);


            }

            @Override
            public void initClick() {

            }

            @Override
            public void initOther() {
                // The presenter and list must exist before initRefresh installs a handler that
                // calls the presenter.
                initActivityPresenter();
                initList();
                initRefresh();
            }

            @Override
            public void doAction() {
                // autoRefresh shows the pull state and fires onRefreshBegin, so the first load
                // goes through the same page-1 path as a manual pull.
                mPtrClassicFrameLayout.autoRefresh();
            }


        };
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Guards the case where onCreateViewLazy never created the helper.
        if (mHzhViewUtil != null)
            mHzhViewUtil.onDestory();
    }

    private int mCurrentPageNo = 1;
    private int mTotalPage = 0;
    /**
     * getVo reads the page number, the success callback sets the total, and requestFinish uses the
     * refresh flag to roll back a failed load-more. Because the total starts at 0, a load-more
     * before any success moves the page to 2, finds 2 > 0, and only completes.
     */
    private boolean mIsRefresh = false;
    private void initRefresh() {
        // Keeps horizontal swipes from being taken as a vertical pull.
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            //加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The counter is advanced before the check and is rolled back only when the request
                // fails. For example,
                // with total_page 3, the pull after page 3 moves it to 4, finds 4 > 3 and only
                // ends the spinner. A later pull-to-refresh resets it to 1.
                mCurrentPageNo++;
                if (mCurrentPageNo > mTotalPage) {
                    frame.refreshComplete();
                    return;
                }
                // A load-more request sets the refresh flag false, so a failure steps the page
                // back.
                mIsRefresh = false;
                mActivityPresenter.requestActivityList();
            }

            //下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page is reset before the request, because getVo sends the current counter.
                // For example, after paging to 3, a pull sends page "1".
                mCurrentPageNo = 1;
                mIsRefresh =true;
                mActivityPresenter.requestActivityList();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }
        });
    }

    private ActivityAdapter mActivityAdapter;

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
        // Keeps up to 20 recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);


        mListRv.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper;

        linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(10);
        linearLayoutHelper.setMarginTop(4);
        mActivityAdapter = new ActivityAdapter(getActivity(), linearLayoutHelper);
        // The list adapter is added first, so any empty placeholder added later sits after it.
        delegateAdapter.addAdapter(mActivityAdapter);
        //设置列表条目的点击事件
        mActivityAdapter.addOnCommonListener(new OnCommonListener<RequestActivityListResult.DataBean.EventListBean>() {
            @Override
            public void onItemClickListener(View itemView, int position, String options, RequestActivityListResult.DataBean.EventListBean c) {
                // "itemclik" opens the event detail only for a non-null item with a non-empty id,
                // while "report" and other options do nothing.
                if ("itemclik".equals(options)) {

                    if (c != null) {
                        String eventId = c.getId();
                        if (TextUtils.isEmpty(eventId)) return;
                        EventDetailActivity.show(getActivity(), eventId);
                    }
                } else if ("report".equals(options)) {

                }


            }
        });

        // Assigned last, so addOrRemoveEmptyAdapter returns early until the list is fully built.
        mDelegateAdapter = delegateAdapter;
    }


    private DelegateAdapter.Adapter mEmptyAdapter;

    private void addOrRemoveEmptyAdapter(final boolean isAdd) {
        if (mDelegateAdapter == null) return;
        if (mListRv == null) return;
        // The first call builds the placeholder inside post, so mListRv.getHeight(), used as its
        // height, is read from the message queue after pending layout, not synchronously.
        if (mEmptyAdapter == null) {
            mListRv.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
                    linearLayoutHelper.setDividerHeight(10);
                    linearLayoutHelper.setMarginTop(4);

                    EmptyAdapter emptyAdapter =
                            new EmptyAdapter(
                                    getContext(),
                                    linearLayoutHelper,
                                    mListRv.getHeight()
                            );
                    emptyAdapter.setEmptyViewIconAndTipmessage(R.mipmap.icon_nonedata, "暂时没有活动信息");
                    mEmptyAdapter = emptyAdapter;

                    if (isAdd) {
                        // Removing before adding keeps a single placeholder at the end when this
                        // runs repeatedly with true.
                        mDelegateAdapter.removeAdapter(mEmptyAdapter);
                        mDelegateAdapter.addAdapter(mEmptyAdapter);
                    } else {
                        mDelegateAdapter.removeAdapter(mEmptyAdapter);
                    }
                }
            });
        } else {
            if (isAdd) {
                mDelegateAdapter.removeAdapter(mEmptyAdapter);
                mDelegateAdapter.addAdapter(mEmptyAdapter);
            } else {
                mDelegateAdapter.removeAdapter(mEmptyAdapter);
            }
        }

    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy, not on view destruction, because initActivityPresenter keeps one
        // presenter across lazy view re-creation.
        if (mActivityPresenter != null) {
            mActivityPresenter.destoryViews();
        }
    }


    private ActivityPresenter mActivityPresenter;

    private void initActivityPresenter() {
        // The null check means a recreated view reuses the existing presenter and does not
        // register a second view.
        if (mActivityPresenter == null) {
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIActivitysView(new ExerciseContract.IActivitysView() {


                @Override
                public Context getContext() {
                    return getActivity();
                }

                private ActivityListVo mActivityListVo;

                @Override
                public ActivityListVo getVo() {
                    // One value object is reused, and its page, filters and login sign are
                    // rewritten on every call. For example, after one load-more past a refresh it
                    // sends page "2".
                    if (mActivityListVo == null) {
                        mActivityListVo = new ActivityListVo();
                    }
                    mActivityListVo.setPage("" + mCurrentPageNo);
                    mActivityListVo.setIsMyFav(mIsMyFav);
                    mActivityListVo.setIsMyPost(mIsMyPost);
                    mActivityListVo.setLoginSign(PrefUtils.getUserSign());

                    return mActivityListVo;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isUseData, String error) {
                    // Ends the spinner for both pull-to-refresh and load-more.
                    mPtrClassicFrameLayout.refreshComplete();

                    // The placeholder is shown when the adapter is missing or holds no items and
                    // removed otherwise, based on the item count at this moment.
                    if (mActivityAdapter == null) {
                        addOrRemoveEmptyAdapter(true);
                    } else {
                        if (mActivityAdapter.getItemCount() > 0) {
                            addOrRemoveEmptyAdapter(false);
                        } else {
                            addOrRemoveEmptyAdapter(true);
                        }
                    }

                    if (!isSuccess) {
                        // A failed load-more steps the page back so the next pull retries it. For
                        // example, if page 3 fails, the counter returns to 2 and the next pull
                        // asks for 3 again. A failed refresh leaves the counter at 1.
                        if (!mIsRefresh) {
                            mCurrentPageNo--;
                        }
                        showToast(error);
                    }

                }

                @Override
                public void requestFinish() {
                }

                @Override
                public void requestActivityListSuccess(RequestActivityListResult listResult) {
                    RequestActivityListResult.DataBean dataBean = listResult.getData();
                    if (dataBean != null) {
                        // Updated on every non-null response; this total bounds onLoadMoreBegin.
                        mTotalPage = dataBean.getTotal_page();

                        // The refresh flag tells the adapter whether this page follows a
                        // pull-to-refresh or a load-more. With null data, the list and total stay
                        // unchanged.
                        mActivityAdapter.refresh(dataBean.getEvent_list(),mIsRefresh);
                    }
                }
            });
        }

    }
}
