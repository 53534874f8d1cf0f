/*
 * Shows the signed-in user's event participation records as a paged list, with pull-to-refresh for
 * page one, pull-up to load further pages, and two filters: event type and join status. A pull
 * gesture sets mCurrentPageNo and mIsRefresh, then asks ActivityPresenter for records. The
 * presenter reads the page and filters back through getVo, hands results to ExerciseRecordAdapter,
 * and then calls requestFinish. requestFinish stops the indicator, shows or hides the empty page,
 * and rolls the page back after a failed load-more. Both filters share one
 * MultiFunctionSelectorHelper, and the shared field mFilterType tells every selector callback
 * which filter is open.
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
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.ui.home.EventDetailActivity;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.bases.fms.HzhHomePageBaseFragment;
import cn.zenlato.dygy.modulars.exercise.acs.EventCommentsActivity;
import cn.zenlato.dygy.modulars.exercise.adapters.ExerciseRecordAdapter;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.exercise.presenters.ActivityPresenter;
import cn.zenlato.dygy.module.addressselector.AddressSelector;
import cn.zenlato.dygy.module.addressselector.MultiFunctionSelectorHelper;
import cn.zenlato.dygy.module.addressselector.MultiFunctionVo;
import cn.zenlato.dygy.module.addressselector.OnSelectListener;
import cn.zenlato.dygy.module.typemenu.TypeMenuUtil;
import cn.zenlato.dygy.mvpbean.ActivityRecordVo;
import cn.zenlato.dygy.mvpbean.ActivityTypeListVo;
import cn.zenlato.dygy.mvpbean.IntelligentScreeningVo;
import cn.zenlato.dygy.mvpbean.RequestActivityRecordResult;
import cn.zenlato.dygy.mvpbean.RequestActivityTypeListResult;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：锻炼记录
 */
public class RecordFragment extends HzhHomePageBaseFragment implements View.OnClickListener {
    /**
     * Hosts a DelegateAdapter that holds the record adapter plus an empty-page adapter, which is
     * shown or removed under mEmptyAdapterId.
     */
    public RecyclerView mListRv;
    public PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Assigned at the end of initList; doAction and requestFinish need it to toggle the empty-page
     * adapter, so initList must run before either.
     */
    private DelegateAdapter mDelegateAdapter;
    private ExerciseRecordAdapter mExerciseRecordAdapter;//记录列表

    /**
     * True for a page-one refresh and false for a load-more; requestFinish reads it to decide
     * whether a failure rolls the page back, and it is passed to the adapter's refresh.
     */
    private boolean mIsRefresh;
    /**
     * Taken from the last successful record response and 0 before any arrives, so a load-more
     * before the first response moves the page to 2, which exceeds 0, and sends nothing.
     */
    private int mTotalPage;
    /**
     * One-based page number that getVo sends as a string; onRefreshBegin resets it to 1 and
     * onLoadMoreBegin raises it.
     */
    private int mCurrentPageNo = 1;
    private ActivityPresenter mActivityPresenter;
    /**
     * Stays null until the type-list request returns a non-empty list; while null, tapping the
     * type filter fetches from the server instead of opening the selector.
     */
    private List<RequestActivityTypeListResult.DataBean.EventTypeBean> mActivitiesTypeList;//活动类型集合
    private MultiFunctionSelectorHelper mMultiFunctionSelectorHelper;
    /**
     * Holds either "alltype" or "allStaues", set in onClick just before the selector opens; the
     * selector callbacks compare against these exact strings, so both spellings must stay in step.
     */
    private String mFilterType;//当前操作的所筛选类型
    public TextView mAllTypeTv;//全部分类
    private TypeMenuUtil mTypeMenuUtil;//标题栏头部筛选菜单显示
    public TextView mAllStatuesTv;//全部状态
    /**
     * Built lazily from getAllStatusVos on the first tap of the status filter.
     */
    private List<IntelligentScreeningVo> mIntelligentScreeningVoList;
    public View titleBarV;//标题栏
    private boolean isHideTitle = false;


    /**
     * Null means no status filter; the selector's "all" choice is stored as null rather than as
     * "all".
     */
    private String mJoinStatus;//参与状态
    /**
     * Null means no type filter; the "all" choice is mapped to null the same way as the status
     * filter.
     */
    private String mEventTypeId;//事件类型

    public static RecordFragment newInstance(int index, String label, boolean initDirectly) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("intent_boolean_lazyLoad", initDirectly);
        RecordFragment sf = new RecordFragment();
        sf.setArguments(args);
        return sf;
    }

    public RecordFragment() {
    }

    /**
     * Only doAction reads this flag, so it must be set before the view is built for the title bar
     * to be hidden.
     */
    public void setIsHideTitle(boolean isHideTitle) {
        this.isHideTitle = isHideTitle;
    }

    private HzhViewUtil mHzhViewUtil;
    /**
     * Key under which the empty-page adapter is registered in initList and later shown (true) or
     * removed (false) via addEmptyAdapter.
     */
    private String mEmptyAdapterId = "EmptyAdapterId";//空页面适配器id

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fm_record, null);
        setContentView(rootView);
        AutoUtils.autoSize(rootView);
        // Groups view lookup, click binding, helper creation and the first load. doAction relies
        // on initList having set mDelegateAdapter, and on initOther having created the presenter,
        // before autoRefresh reaches onRefreshBegin.
        mHzhViewUtil = new HzhViewUtil(rootView) {
            @Override
            public void initView() {
                mListRv = find(R.id.fm_record_list_rv);
                mPtrClassicFrameLayout = find(R.id.fm_record_refresh_pfl);
                titleBarV = find(R.id.fm_record_titlebar_rl);
                mAllTypeTv = find(R.id.fm_record_all_tv);
                mAllStatuesTv = find(R.id.fm_record_allstate_tv);

                initList();
                initRefresh();
            }

            @Override
            public void initClick() {
                bindClick(RecordFragment.this, R.id.fm_record_all_ll, R.id.fm_record_allstate_ll);
            }

            @Override
            public void initOther() {
                initActivityPresenter();
                mTypeMenuUtil = new TypeMenuUtil();
                initMultiFunctionSelectorHelper();
            }

            @Override
            public void doAction() {
                if (isHideTitle) {//如果需要隐藏标题栏，设置隐藏
                    titleBarV.setVisibility(View.GONE);
                }
                // When logged in, autoRefresh runs onRefreshBegin, which loads page one; when
                // logged out, no request is made and only the empty page is shown.
                if (PrefUtils.isLogin()) {
                    mPtrClassicFrameLayout.autoRefresh();
                } else {
                    getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                }
            }

            @Override
            public void initDefaultData() {
            }
        };
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Null check covers a view destroyed before onCreateViewLazy created the helper.
        if(mHzhViewUtil!=null) mHzhViewUtil.onDestory();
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
        // A dedicated pool for this list, holding up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mListRv.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mListRv.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMarginTop(10);

        mExerciseRecordAdapter = new ExerciseRecordAdapter(getActivity(), linearLayoutHelper);
        delegateAdapter.addAdapter(mExerciseRecordAdapter);
        // Both buttons ignore a null record or an empty event id. The report button starts the
        // comments page for a result with REQUEST_TO_EVALUATION, so an OK result makes
        // onActivityResult reload the list.
        mExerciseRecordAdapter.setOnBtnClickListener(new ExerciseRecordAdapter.OnBtnClickListener() {
            @Override
            public void onClickSeeActivityListener(int position, RequestActivityRecordResult.DataBean.EventLogListBean activity) {
                if (activity != null) {
                    String eventId = activity.getEvent_id();
                    if (TextUtils.isEmpty(eventId)) return;

                    EventDetailActivity.show(getActivity(), eventId);
                }
            }

            @Override
            public void onClickReportListener(int position, RequestActivityRecordResult.DataBean.EventLogListBean activity) {
                if (activity != null) {
                    String eventId = activity.getEvent_id();
                    if (TextUtils.isEmpty(eventId)) return;

                    EventCommentsActivity.show(RecordFragment.this, REQUEST_TO_EVALUATION, eventId);
                }
            }
        });
        this.mDelegateAdapter = delegateAdapter;

        // Registers the empty-page adapter for this list under mEmptyAdapterId; it stays off
        // screen until addEmptyAdapter is called with true.
        getEmptyAdapterHelper().createEmptyAdapter(mEmptyAdapterId, mListRv, null);
    }

    private void initRefresh() {
        // Stops horizontal swipes from starting a pull, so sideways gestures are not taken for a
        // refresh.
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Completing at once while logged out keeps the footer indicator from spinning
                // with no request behind it.
                if (!PrefUtils.isLogin()) {//如果未登录
                    frame.refreshComplete();
                    return;
                }
                // The page is raised before the bound check. With mTotalPage 3 on page 3, the page
                // becomes 4, which is greater than 3, so nothing is sent and the page stays at 4.
                // Each further load-more also stops, until a refresh resets the page to 1.
                mCurrentPageNo++;
                if (mCurrentPageNo > mTotalPage) {//如果当前页大于最大页
                    frame.refreshComplete();
                    return;
                }
                mIsRefresh = false;
                mActivityPresenter.requestActivityRecord();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!PrefUtils.isLogin()) {//如果未登录
                    frame.refreshComplete();
                    return;
                }
                // Resetting to page 1 means getVo sends "1", and mIsRefresh true marks the result
                // as a fresh first page.
                mCurrentPageNo = 1;
                mIsRefresh = true;
                mActivityPresenter.requestActivityRecord();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, content, footer);
            }
        });
    }

    /**
     * 获取所有状态VO 集合
     */
    public List<IntelligentScreeningVo> getAllStatusVos() {
        // The "all" entry is a marker that the selector result maps to a null join status; every
        // other id is sent unchanged as the join-status filter.
        List<IntelligentScreeningVo> allStatusVos = new ArrayList<>();
        allStatusVos.add(new IntelligentScreeningVo("全部", "all"));
        allStatusVos.add(new IntelligentScreeningVo("未审核通过", "0"));
        allStatusVos.add(new IntelligentScreeningVo("已审核通过", "1"));
        allStatusVos.add(new IntelligentScreeningVo("已签到", "2"));

        return allStatusVos;
    }

    /**
     * 跳转到登录界面
     */
    private void skipLogin() {
        QuickLoginActivity.show(getActivity(), -1);
    }

    /**
     * 初始化创建多功能选择器
     */
    private void initMultiFunctionSelectorHelper() {
        // Guarded so the helper and its listeners are created only once per fragment instance.
        if (mMultiFunctionSelectorHelper == null) {
            mMultiFunctionSelectorHelper = new MultiFunctionSelectorHelper(new MultiFunctionSelectorHelper.OnActivityResultListener() {
                @Override
                public void onActivityResultSuccess(int[] selectedIndexs, Bundle bundle) {//显示指定数据页面回调
                    // Picking a type clears the status filter, and picking a status clears the
                    // type filter, so at most one filter is sent at a time. For example, choosing
                    // status "1" after a type sets mEventTypeId to null, and the next request
                    // carries only join status "1".
                    if ("alltype".equals(mFilterType)) {
                        String eventTypeId = bundle.getString("eventTypeId");
                        // A bundle without an id, such as one left empty by a failed selectResult,
                        // changes nothing and triggers no reload.
                        if (!TextUtils.isEmpty(eventTypeId)) {
                            String eventTypeName = bundle.getString("eventTypeName");
                            mEventTypeId = eventTypeId;
                            if ("all".equals(eventTypeId)) {//如果是查询的全部数据
                                mEventTypeId = null;
                                eventTypeName = "全部分类";
                            }
                            mAllTypeTv.setText(TextUtils.isEmpty(eventTypeName) ? "" : eventTypeName);
                            /*开始查询*/
                            mJoinStatus = null;
                            mAllStatuesTv.setText("全部状态");
                            // autoRefresh goes through onRefreshBegin, so the filtered query
                            // always restarts from page one.
                            mPtrClassicFrameLayout.autoRefresh();
                        }
                        return;
                    }
                    if ("allStaues".equals(mFilterType)) {
                        String statuesId = bundle.getString("statuesId");
                        if (!TextUtils.isEmpty(statuesId)) {
                            String statuesName = bundle.getString("statuesName");
                            mJoinStatus = statuesId;
                            if ("all".equals(mJoinStatus)) {//如果为请求全部
                                mJoinStatus = null;
                                statuesName = "全部状态";
                            }
                            mAllStatuesTv.setText(TextUtils.isEmpty(statuesName) ? "" : statuesName);
                            /*开始查询*/
                            mEventTypeId = null;
                            mAllTypeTv.setText("全部分类");
                            mPtrClassicFrameLayout.autoRefresh();
                        }
                    }

                }

                @Override
                public void onActivityResultFail() {
                }
            });
            // Keeps the selector's item lists cached across openings and reuses one result bundle.
            mMultiFunctionSelectorHelper.addOnSelectListener(new OnSelectListener() {
                Bundle resultBundle;
                private List<MultiFunctionVo> allStaues;//全部状态选择数据
                private List<MultiFunctionVo> activityTypeVo;//活动类型选择数据

                @Override
                public void configureProperty(AddressSelector.Property property) {
                    // Both filters use a single-level, one-tab selector.
                    if ("alltype".equals(mFilterType)) {
                        property.tabCount = 1;
                        return;
                    }
                    if ("allStaues".equals(mFilterType)) {
                        property.tabCount = 1;
                        return;
                    }
                }

                @Override
                public List<MultiFunctionVo> firstList() {
                    if ("alltype".equals(mFilterType)) {
                        // The type list is built once, with an "all" entry prepended, and then
                        // cached. If mActivitiesTypeList is still null or empty, this returns null
                        // and the build is tried again on the next call.
                        if (activityTypeVo == null) {
                            /*如果集合为空，更新集合*/
                            if (mActivitiesTypeList != null && mActivitiesTypeList.size() > 0) {
                                activityTypeVo = new ArrayList<>();
                                activityTypeVo.add(new MultiFunctionVo("全部", "all", null));
                                for (RequestActivityTypeListResult.DataBean.EventTypeBean eventTypeBean : mActivitiesTypeList) {
                                    MultiFunctionVo multiFunctionVo = new MultiFunctionVo(eventTypeBean.getName(), eventTypeBean.getId(), null);
                                    multiFunctionVo.setCustomaryData(eventTypeBean);
                                    activityTypeVo.add(multiFunctionVo);
                                }
                            }
                        }
                        return activityTypeVo;
                    }

                    if ("allStaues".equals(mFilterType)) {
                        if (allStaues == null) {
                            /*如果集合为空，更新集合*/
                            if (mIntelligentScreeningVoList != null && mIntelligentScreeningVoList.size() > 0) {
                                allStaues = new ArrayList<>();
                                for (IntelligentScreeningVo childTypeBean : mIntelligentScreeningVoList) {
                                    MultiFunctionVo multiFunctionVo = new MultiFunctionVo(childTypeBean.getTitle(), childTypeBean.getId(), null);
                                    multiFunctionVo.setCustomaryData(childTypeBean);
                                    allStaues.add(multiFunctionVo);
                                }
                            }
                        }
                        return allStaues;
                    }
                    return null;
                }

                @Override
                public List<MultiFunctionVo> onTabReselected(int tabIndex) {//tab 选择复位回调
                    return null;
                }

                @Override
                public List<MultiFunctionVo> onItemClick(MultiFunctionVo item, int currentTabIndex, int selectIndex) {//item 选项回调
                    if ("alltype".equals(mFilterType)) {
                        return activityTypeVo;
                    }
                    if ("allStaues".equals(mFilterType)) {
                        return allStaues;
                    }
                    return null;
                }

                @Override
                public List<MultiFunctionVo> onTabSelected(int tabIndex) {//tab 选择回调
                    if ("alltype".equals(mFilterType)) {
                        return activityTypeVo;
                    }
                    if ("allStaues".equals(mFilterType)) {
                        return allStaues;
                    }
                    return null;
                }

                @Override
                public boolean isFinish(MultiFunctionVo currentItem, int currentTabIndex, int currentItemIndex) {
                    return false;
                }

                @Override
                public Bundle selectResult(int[] selectedIndexs, MultiFunctionVo selectedItem, int positionTitles, int selectedIndexToolbars) {//确定
                    if (resultBundle == null) {
                        resultBundle = new Bundle();
                    } else {
                        resultBundle.clear();
                    }
                    if ("alltype".equals(mFilterType)) {
                        try {
                            resultBundle.putString("eventTypeId", selectedItem.getValue());
                            resultBundle.putString("eventTypeName", selectedItem.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultBundle;
                    } else if ("allStaues".equals(mFilterType)) {
                        try {
                            resultBundle.putString("statuesId", selectedItem.getValue());
                            resultBundle.putString("statuesName", selectedItem.getName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return resultBundle;
                    }
                    return resultBundle;
                }
            });
        }
    }

    private static final int REQUEST_TO_EVALUATION = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMultiFunctionSelectorHelper != null) {
            mMultiFunctionSelectorHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {//解析返回值
            AllSkipUtil.getInstance();
            if (REQUEST_TO_EVALUATION == requestCode) {//如果是从评价页面返回，刷新页面
                mPtrClassicFrameLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.fm_record_all_ll == id) {//全部分类
            if (!PrefUtils.isLogin()) {//如果未登录
                skipLogin();
                return;
            }
            mFilterType = "alltype";
            // The selector opens only after this request succeeds and leaves mActivitiesTypeList
            // non-null.
            if (mActivitiesTypeList == null) {//如果为空，通过接口请求
                mActivityPresenter.requestGetEventTypeList();
            } else {
                mMultiFunctionSelectorHelper.open(this);
            }
            return;
        }
        if (R.id.fm_record_allstate_ll == id) {//全部状态
            if (!PrefUtils.isLogin()) {//如果未登录
                skipLogin();
                return;
            }
            mFilterType = "allStaues";
            if (mIntelligentScreeningVoList == null) {
                mIntelligentScreeningVoList = getAllStatusVos();
            }
            mMultiFunctionSelectorHelper.open(this);
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivityPresenter != null) {
            mActivityPresenter.destoryViews();
        }
    }

    private void initActivityPresenter() {
        // Guarded so the views are registered with the presenter only once.
        if (mActivityPresenter == null) {
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIActivityRecordView(new ExerciseContract.IActivityRecordView() {
                private ActivityRecordVo activityRecordVo;

                @Override
                public void onRequestRecordSuccess(RequestActivityRecordResult sportRecordResult) {
                    RequestActivityRecordResult.DataBean data = sportRecordResult.getData();
                    List<RequestActivityRecordResult.DataBean.EventLogListBean> event_log_list = null;
                    if (data != null) {
                        event_log_list = data.getEvent_log_list();
                        mTotalPage = data.getTotal_page();
                    }
                    mExerciseRecordAdapter.refresh(event_log_list, mIsRefresh);
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean loginSuccess, String message) {
                    // Runs after both refresh and load-more, so it stops whichever indicator is
                    // active, then shows the empty page when the adapter has no items and removes
                    // it otherwise.
                    mPtrClassicFrameLayout.refreshComplete();
                    if(mExerciseRecordAdapter ==null){
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                    }else{
                        if(mExerciseRecordAdapter.getItemCount()>0){//如果列表不为空，移除空页面适配器
                            getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, false);
                        }else{
                            getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                        }
                    }
                    if (!isSuccess) {
                        // Undoes the raise from onLoadMoreBegin: a failed load of page 2 returns
                        // the counter to 1, so the next pull-up asks for page 2 again. A failed
                        // refresh needs no change because its page is already 1.
                        if (!mIsRefresh) {//加载更多失败，页码回退
                            mCurrentPageNo--;
                        }
                        // The message is shown as a tip dialog when loginSuccess is true, and as a
                        // toast otherwise.
                        if (loginSuccess) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                        } else {
                            showToast(message);
                        }
                    }
                }

                @Override
                public void onRequestRecordFinish() {

                }

                @Override
                public ActivityRecordVo getVo() {
                    if (activityRecordVo == null) {
                        activityRecordVo = new ActivityRecordVo();
                    }
                    activityRecordVo.setSign(PrefUtils.getUserSign());
                    activityRecordVo.setPage(mCurrentPageNo + "");
                    activityRecordVo.setJoinStatus(mJoinStatus);
                    activityRecordVo.setEventTypeId(mEventTypeId);
                    return activityRecordVo;
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }


            });
            mActivityPresenter.addIActivityTypeListView(new ExerciseContract.IActivityTypeListView() {
                private ActivityTypeListVo activityTypeListVo;

                @Override
                public void onRequestActivityTypeListSuccess(RequestActivityTypeListResult requestActivityTypeListResult) {
                    RequestActivityTypeListResult.DataBean data = requestActivityTypeListResult.getData();
                    if (data != null) {
                        List<RequestActivityTypeListResult.DataBean.EventTypeBean> event_type = data.getEvent_type();
                        if (event_type != null && event_type.size() > 0) {
                            mActivitiesTypeList = event_type;
                        }
                    }
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean loginSuccess, String message) {
                    // Even after success, the selector opens only if a usable type list was
                    // stored.
                    if (isSuccess) {//成功，判断数据是否为空，不为空，打开选择器
                        if (mActivitiesTypeList != null) {
                            mMultiFunctionSelectorHelper.open(RecordFragment.this);
                        }
                    } else if (loginSuccess) {
                        PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                    } else {
                        showToast(message);
                    }
                }

                @Override
                public ActivityTypeListVo getVo() {
                    if (activityTypeListVo == null) {
                        activityTypeListVo = new ActivityTypeListVo();
                    }
                    activityTypeListVo.setSign(PrefUtils.getUserSign());
                    return activityTypeListVo;
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            });
        }
    }
}
