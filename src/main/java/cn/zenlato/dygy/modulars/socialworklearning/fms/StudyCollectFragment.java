/*
 * Lazily loads, pages and shows the user's collected social-worker-study courses in a
 * pull-to-refresh list. It also tells an optional ShowOrHideInterface when to show or hide a top
 * menu, based on scroll direction. Each load is two-step through one CollectPresenter: first the
 * paged collection records of type "social_worker_study" are requested and their fav_id values are
 * joined into mCollectIds, and only on success are the matching courses requested with those ids
 * and handed to the adapter. mPageNo and mIsRefresh are shared by the refresh handler and both
 * presenter views: refresh goes back to page 1, load-more advances the page, and a failed
 * load-more steps it back. The first load waits for setIsStartLoad and then runs at most once,
 * from onLazyLoad or visible.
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
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.interfaces.ShowOrHideInterface;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.other.contracts.ICollectListView;
import cn.zenlato.dygy.modulars.other.contracts.IColletsView;
import cn.zenlato.dygy.modulars.other.presenters.CollectPresenter;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyCollectsAdapter;
import cn.zenlato.dygy.mvpbean.CollectListResult;
import cn.zenlato.dygy.mvpbean.CollectListVo;
import cn.zenlato.dygy.mvpbean.ColletsResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 社工学习-学习|培训-我的收藏 界面的 课程列表展示界面
 */

public class StudyCollectFragment extends HzhLazyFragment {

    //相关View从上到下依次声明
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;

    private HzhViewUtil mHzhViewUtil;
    private StudyCollectsAdapter mStudyCollectsAdapter;

    private ShowOrHideInterface mShowOrHideInterface;

    private VirtualLayoutManager mVirtualLayoutManager;
    /**
     * Number of items that fit on screen, measured once by initVisibleItemCount; 0 means not yet
     * measured, and a list with no more items than this never hides the top menu on scroll.
     */
    int mVisibleItemCount = 0;

    /**
     * 1-based page that the record view's getVo sends next; raised by load-more and lowered again
     * when either request of that load-more fails.
     */
    private int mPageNo = 1;

    /**
     * True for the first load and pull-to-refresh, false for load-more; it is passed to the
     * adapter and decides whether a failure must undo the page increment.
     */
    private boolean mIsRefresh = true;

    private CollectPresenter mCollectPresenter;

    /**
     * Page count from the last successful record request; load-more stops once mPageNo reaches it,
     * and while it is still 0 every pull-up reports no more data.
     */
    private int mTotalPage;

    /**
     * Null when the server returned no list, otherwise comma-separated fav_id values; read by the
     * course view's getVo.
     */
    private String mCollectIds;//请求课程收藏记录时的学习|培训id集合

    @Override
    protected View onInit(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_studycollect, null);
        // initOther uses the views found in initView and the listener set up in initClick uses
        // mRecyclerView, so the views must be bound before those hooks run.
        mHzhViewUtil = new HzhViewUtil(root){
            @Override
            public void initView() {
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_studycollect_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.fm_studycollect_list_rv);
            }

            @Override
            public void initClick() {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    // Left at its default of 0, so any vertical movement updates the direction.
                    int mScrollThreshold;
                    // Last scroll direction, true when dy was positive; it is read only when
                    // scrolling stops.
                    boolean mIsUp;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if(mShowOrHideInterface == null)
                            return;
                        // The decision is made only when scrolling settles. Lists that fit on one
                        // screen keep the menu as it is, upward scrolling hides it, and downward
                        // scrolling shows it only once the first item is visible again.
                        if(newState == RecyclerView.SCROLL_STATE_IDLE){
                            initVisibleItemCount();
                            if(mStudyCollectsAdapter != null && mStudyCollectsAdapter.getItemCount() <= StudyCollectFragment.this.mVisibleItemCount)
                                return;
                            if(mIsUp){
                                mShowOrHideInterface.hide();
                            } else{
                                if(mVirtualLayoutManager.findFirstVisibleItemPosition() == 0){
                                    mShowOrHideInterface.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if(mShowOrHideInterface == null)
                            return;
                        if(Math.abs(dy) > mScrollThreshold){
                            if(dy > 0){
                                mIsUp = true;
                            } else{
                                mIsUp = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void initOther() {
                // Refresh handler, list and presenter are set up together; the presenter must
                // exist before any refresh callback calls requestColletList.
                initRefresh();
                initList();

                initCollectPresenter();
            }

            @Override
            public void doAction() {

            }

            @Override
            public void initDefaultData() {

            }
        };


        return root;
    }

    @Override
    protected void onLazyLoad() {
        System.out.println("onLazyLoad");
        firstLoad();
    }


    @Override
    protected void visible() {
        super.visible();
        // Both lazy load and becoming visible try the first load; firstLoad's flags make the later
        // call a no-op.
        firstLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onInit never ran, in which case there is no helper to tear down.
        if(mHzhViewUtil != null)
            mHzhViewUtil.onDestory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            /**
             * 从学习详情界面返回时，如果收藏状态发生了改变（收藏-->取消收藏  ,取消收藏-->收藏）
             * 则重新向服务器请求收藏列表
             */
            if(requestCode == 15 && data.getBooleanExtra("isChangeCollectState",false)){
                // Reloads from page 1 so the list reflects the course whose collected state
                // changed.
                refreshData();
            }
        }

    }

    /**
     * Optional; while it is null, every scroll callback and showTopMenu skip showing or hiding the
     * menu.
     */
    public void addShowOrHideInterface(ShowOrHideInterface showOrHideInterface){
        mShowOrHideInterface = showOrHideInterface;
    }

    /**
     * 刷新相关操作初始化
     */
    private void initRefresh(){
        // One handler covers both gestures: pull-down reloads page 1 and pull-up asks for the next
        // page.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //请求加载更多
                if(mPageNo < mTotalPage){
                    mPageNo++;
                    // Marks this as load-more, so a failure decrements mPageNo and the adapter
                    // receives false.
                    mIsRefresh = false;
                    mCollectPresenter.requestColletList();
                } else{
                    frame.refreshComplete();
                    showToast("没有更多数据了!");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
    }

    /**
     * 记录列表（RecyclerView）初始化界面的使用的样式
     */
    private void initList(){
        // This local manager is later found again by initVisibleItemCount through
        // getLayoutManager.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置回收池的大小，ViewType 0, 大小 10
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(viewPool);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper();

        // The adapter is set directly on the RecyclerView, with its own LinearLayoutHelper and no
        // DelegateAdapter.
        StudyCollectsAdapter studyCollectsAdapter = new StudyCollectsAdapter(getActivity(), linearLayoutHelper1, null);
        studyCollectsAdapter.addOnCommonListener(new OnCommonListener<ColletsResult.DataBean.DataListBean>() {
            @Override
            public void onItemClickListener(View v, int position, String tag, ColletsResult.DataBean.DataListBean bean) {
                // Only clicks tagged "info_rl" open the study detail for the clicked item's id;
                // other tags are ignored.
                if("info_rl".equals(tag)){
                    AllSkipUtil.getInstance().skipStudyDetailActivity(StudyCollectFragment.this,bean.getId());
                }
            }
        });
        mRecyclerView.setAdapter(studyCollectsAdapter);

        mStudyCollectsAdapter = studyCollectsAdapter;

        //配置空布局
        mStudyCollectsAdapter.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(),"studyRecordAdapter",mRecyclerView,null,"暂无学习记录");
    }

    /**
     * 为了判断滚动方向来决定顶部搜索框的显示和隐藏，需要获取所有可见item的数量
     */
    private void initVisibleItemCount(){
        // Caches the layout manager lazily, then measures the on-screen count only once. The count
        // stays 0 while nothing is laid out (the first position is NO_POSITION) and is not
        // recomputed later.
        if(mVirtualLayoutManager == null)
            mVirtualLayoutManager = (VirtualLayoutManager) mRecyclerView.getLayoutManager();
        // For example, if the last fully visible position is 7 and the first visible is 0, this
        // gives 8.
        if(mVisibleItemCount == 0 && mVirtualLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION)mVisibleItemCount = mVirtualLayoutManager.findLastCompletelyVisibleItemPosition() - mVirtualLayoutManager.findFirstVisibleItemPosition() + 1;
    }


    /**
     * Called after each course load. If every item fits on screen, scrolling can never bring the
     * menu back, so it is shown directly.
     */
    private void showTopMenu(){
        initVisibleItemCount();
        if(mShowOrHideInterface != null && mStudyCollectsAdapter != null && mStudyCollectsAdapter.getItemCount() <= mVisibleItemCount){
            mShowOrHideInterface.show();
        }
    }


    /**
     * 刷新就是第一页数据都不一样，前面也不可能有数据，所有直接从头开始请求最新的数据
     */
    private void refreshData(){
        // Page 1 with mIsRefresh true makes the record view request page 1 and the adapter receive
        // true.
        mPageNo = 1;
        mIsRefresh = true;

        // Starts the two-step chain; courses are requested only after the record request succeeds.
        mCollectPresenter.requestColletList();
    }

    //界面启动后是否已加载过数据了
    boolean mIsStartLoad = false;
    /**
     * Set before the request starts, so a failed first load is not retried by firstLoad; later
     * loads come only from pull-to-refresh or a detail result.
     */
    boolean mIsLoaded = false;

    /**
     * 只首次加载数据
     */
    public void firstLoad(){
        // Requires setIsStartLoad first; after that, the first of onLazyLoad or visible loads, and
        // every later call does nothing.
        if(mIsStartLoad && !mIsLoaded){
            mIsLoaded = true;
            refreshData();
        }
    }

    public void setIsStartLoad(boolean isStartLoad){
        mIsStartLoad = true;
    }


    /**
     * 初始化 收藏 数据加载
     */
    private void initCollectPresenter() {
        // Builds the presenter and both views once; the views talk to each other only through this
        // fragment's fields.
        if (mCollectPresenter == null) {
            mCollectPresenter = new CollectPresenter();
            mCollectPresenter
                    //添加 收藏列表 视图到Presenter中
                    .addCollectListView(new ICollectListView() {
                        CollectListVo mVo;

                        @Override
                        public void requestSuccess(List<CollectListResult.DataBean.DataListBean> collectList, int totalPage) {
                            // Stored before the null check, so the load-more limit follows the
                            // latest response even when it has no list.
                            mTotalPage = totalPage;
                            if(collectList == null){
                                mCollectIds = null;
                            } else{
                                // Example: fav_ids 12 and 40 build ",12,40", and the leading comma
                                // is cut to give "12,40"; an empty list stays "" because it has no
                                // comma to cut.
                                mCollectIds = "";
                                for(CollectListResult.DataBean.DataListBean dataListBean:collectList){
                                    mCollectIds += ("," + dataListBean.getFav_id());
                                }
                                if(mCollectIds.contains(",")){
                                    mCollectIds = mCollectIds.substring(1);
                                }
                                System.out.println("hzh mCollectIds = " + mCollectIds);
                            }
                        }

                        @Override
                        public void requestFinish(boolean isSuccess, boolean isTip, String msg) {
                            if(isSuccess){
                                /**
                                 * 收藏列表数据请求成功-->请求收藏的课程数据
                                 */
                                mCollectPresenter.requestCollets();
                            } else{
                                // The record request failed, so the course request is skipped; the
                                // spinner is stopped here and a load-more page step is undone.
                                mPtrClassicFrameLayout.refreshComplete();
                                if(!mIsRefresh) mPageNo--;
                                // isTip picks a dialog over a toast for the server message.
                                if(isTip) {
                                    PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                                } else{
                                    showToast(msg);
                                }
                            }
                        }

                        @Override
                        public CollectListVo getVo() {
                            if (mVo == null) {
                                mVo = new CollectListVo();
                            }
                            // The same object is reused, but sign and page are set on every call
                            // so the current user and mPageNo are sent, the page as a string.
                            mVo.setSign(PrefUtils.getUserSign());
                            mVo.setType("social_worker_study");
                            mVo.setPageNo(mPageNo + "");
                            return mVo;
                        }

                        @Override
                        public Context getContext() {
                            return getActivity();
                        }
                    });

            //添加 收藏 视图到Presenter中
            mCollectPresenter.addColletsView(new IColletsView() {
                        CollectListVo mVo;

                        @Override
                        public void requestSuccess(List<ColletsResult.DataBean.DataListBean> courseList) {
                            // mIsRefresh tells the adapter whether these courses belong to page 1
                            // or to a later page.
                            mStudyCollectsAdapter.refresh(courseList,mIsRefresh);
                        }

                        @Override
                        public void requestFinish(boolean isSuccess, boolean isTip, String msg) {

                            // Runs on success and failure alike, ending either animation and
                            // checking the top menu against the new item count.
                            mPtrClassicFrameLayout.refreshComplete();
                            showTopMenu();
                            if(!isSuccess){
                                // Example: load-more moved mPageNo from 2 to 3; if the course
                                // request fails it goes back to 2, so the next pull-up asks for
                                // page 3 again.
                                if(!mIsRefresh) mPageNo--;
                                if(isTip) {
                                    PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                                } else{
                                    showToast(msg);
                                }
                            }
                        }

                        @Override
                        public CollectListVo getVo() {
                            if(mVo == null){
                                mVo = new CollectListVo();
                            }
                            mVo.setSign(PrefUtils.getUserSign());
                            // Ids built by the record view's requestSuccess in the same load; null
                            // if that response had no list.
                            mVo.setIds(mCollectIds);
                            return mVo;
                        }

                        @Override
                        public Context getContext() {
                            return getActivity();
                        }
                    })
            ;
        }


    }
}
