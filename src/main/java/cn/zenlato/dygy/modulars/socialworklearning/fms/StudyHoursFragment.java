/*
 * Shows the user's study-hour records in a pull-to-refresh list with a total-hours label, loaded
 * once lazily and again on each pull-down. Each load is a single StudyPresenter request that sends
 * only the user sign. Its success fills the adapter and writes the total under a fixed caption,
 * and its finish stops the spinner and may show the top menu. Pull-up loading is turned off, so
 * there is no paging. Scroll direction, sampled when scrolling stops, drives an optional
 * ShowOrHideInterface for a top menu, unless every item fits on screen.
 */
package cn.zenlato.dygy.modulars.socialworklearning.fms;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.interfaces.ShowOrHideInterface;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.socialworklearning.adapters.StudyHoursAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.contracts.SocialWorkLearningContract;
import cn.zenlato.dygy.modulars.socialworklearning.presenters.StudyPresenter;
import cn.zenlato.dygy.mvpbean.LearningHoursResult;
import cn.zenlato.dygy.mvpbean.base.BaseVo;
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
 * 社工学习-学习|培训-学习记录 界面的 课程列表展示界面
 */

public class StudyHoursFragment extends HzhLazyFragment {

    //相关View从上到下依次声明

    TextView mTotalHoursTv;
    /**
     * Caption ending in a line break, so the server's total appears on the line below it.
     */
    final String mTotalHours = "总学习时数\n";


    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;

    private HzhViewUtil mHzhViewUtil;
    private StudyHoursAdapter mStudyHoursAdapter;

    private ShowOrHideInterface mShowOrHideInterface;

    private VirtualLayoutManager mVirtualLayoutManager;
    /**
     * On-screen item count, measured once; 0 means not measured, and a list no longer than this
     * never hides the top menu.
     */
    int mVisibleItemCount = 0;


    /**
     * Never set to false in this class: without load-more, every response is passed to the adapter
     * as a refresh.
     */
    boolean mIsRefresh = true;

    private StudyPresenter mStudyPresenter;

    @Override
    protected View onInit(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fm_studyhours, null);
        mHzhViewUtil = new HzhViewUtil(root){
            @Override
            public void initView() {
                mPtrClassicFrameLayout = (PtrClassicFrameLayout) find(R.id.fm_studyhours_refresh_pfl);
                mRecyclerView = (RecyclerView) find(R.id.fm_studyhours_list_rv);
                mTotalHoursTv = (TextView) find(R.id.fm_studyhours_totalhours_tv);
            }

            @Override
            public void initClick() {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    // Left at its default of 0, so any vertical movement updates the direction.
                    int mScrollThreshold;
                    boolean mIsUp;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if(mShowOrHideInterface == null)
                            return;
                        // When scrolling settles, upward scrolling hides the menu and downward
                        // scrolling shows it only at the first item; lists that fit on screen are
                        // left alone.
                        if(newState == RecyclerView.SCROLL_STATE_IDLE){
                            initVisibleItemCount();
                            if(mStudyHoursAdapter != null && mStudyHoursAdapter.getItemCount() <= StudyHoursFragment.this.mVisibleItemCount)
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
                // The presenter must exist before the refresh handler or firstLoad call
                // refreshData.
                initRefresh();
                initList();

                initStudyPresenter();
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
        firstLoad();
    }


    @Override
    protected void visible() {
        super.visible();
        // Lazy load and becoming visible both try the first load; firstLoad's flags let only one
        // of them through.
        firstLoad();
    }

    /**
     * Optional; while it is null, the scroll callbacks and showTopMenu do nothing with the menu.
     */
    public void addShowOrHideInterface(ShowOrHideInterface showOrHideInterface){
        mShowOrHideInterface = showOrHideInterface;
    }

    /**
     * 刷新相关操作初始化
     */
    private void initRefresh(){
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            // Left empty because checkCanDoLoadMore returns false, so pull-up never starts.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                mIsRefresh = true;
                refreshData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }
        });
    }

    /**
     * 记录列表（RecyclerView）初始化界面的使用的样式
     */
    private void initList(){
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置回收池的大小，ViewType 0, 大小 10
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(0, 10);
        mRecyclerView.setRecycledViewPool(viewPool);

        // 创建DelegateAdapter对象
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // The list goes through a DelegateAdapter bound to the same layout manager, with the hours
        // adapter added as its only sub-adapter.
        mRecyclerView.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper();

        StudyHoursAdapter studyHoursAdapter = new StudyHoursAdapter(getActivity(), linearLayoutHelper1, null);
        delegateAdapter.addAdapter(studyHoursAdapter);

        mStudyHoursAdapter = studyHoursAdapter;

        //配置空布局
        mStudyHoursAdapter.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(),"studyRecordAdapter",mRecyclerView,null,"暂无学习时数");
    }

    /**
     * 为了判断滚动方向来决定顶部搜索框的显示和隐藏，需要获取所有可见item的数量
     */
    private void initVisibleItemCount(){
        // Caches the layout manager lazily and measures the visible count once, after something
        // has been laid out.
        if(mVirtualLayoutManager == null)
            mVirtualLayoutManager = (VirtualLayoutManager) mRecyclerView.getLayoutManager();
        if(mVisibleItemCount == 0 && mVirtualLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION)
            mVisibleItemCount = mVirtualLayoutManager.findLastCompletelyVisibleItemPosition() - mVirtualLayoutManager.findFirstVisibleItemPosition() + 1;
    }

    /**
     * After each load, a list that fits on screen gets the menu shown directly, since scrolling
     * could not bring it back.
     */
    private void showTopMenu(){
        initVisibleItemCount();
        if(mShowOrHideInterface != null && mStudyHoursAdapter != null && mStudyHoursAdapter.getItemCount() <= mVisibleItemCount){
            mShowOrHideInterface.show();
        }
    }


    //界面启动后是否已加载过数据了
    boolean mIsStartLoad = false;
    /**
     * Set before the request, so a failed first load is not retried by firstLoad; pull-down is the
     * way to reload.
     */
    boolean mIsLoaded = false;

    /**
     * 只首次加载数据
     */
    public void firstLoad(){
        // Requires setIsStartLoad first; then only the first call loads.
        if(mIsStartLoad && !mIsLoaded){
            mIsLoaded = true;
            refreshData();
        }
    }

    public void setIsStartLoad(boolean isStartLoad){
        mIsStartLoad = true;
    }


    private void refreshData(){
        // No page or flag to reset; each call requests the whole hours list.
        mStudyPresenter.requestLearningHours();
    }


    /**
     * 初始化 学习时数 数据加载
     */
    private void initStudyPresenter() {
        // Created once; its single view writes into this fragment's list and label.
        if (mStudyPresenter == null) {
            mStudyPresenter = new StudyPresenter();
                mStudyPresenter.addLearningHoursView(new SocialWorkLearningContract.ILearningHoursView() {
                    BaseVo mVo;


                    @Override
                    public void requestSuccess(List<LearningHoursResult.DataBean.StudyBean> data, String totalHours) {
                        // mIsRefresh is always true here, so each response is passed to the
                        // adapter as a full refresh.
                        mStudyHoursAdapter.refresh(data,mIsRefresh);
                        // The total is shown as received, below the caption.
                        mTotalHoursTv.setText(mTotalHours + totalHours);
                    }

                    @Override
                    public void requestFinish(boolean isSuccess, boolean isTip, String msg) {

                        // Runs on success and failure alike, ending the pull-down animation and
                        // checking the top menu against the new item count.
                        mPtrClassicFrameLayout.refreshComplete();
                        showTopMenu();
                        // There is no page to roll back, so a failure only shows the message, as a
                        // dialog when isTip is set and as a toast otherwise.
                        if(!isSuccess){
                            if(isTip){
                                PopupWindowUtil.getInstance().showTipDialog(getContext(),msg);
                            } else{
                                showToast(msg);
                            }
                        }

                    }

                    @Override
                    public BaseVo getVo() {
                        if(mVo == null){
                            mVo = new BaseVo();
                        }
                        // Only the user sign is sent, set again on the reused object for each
                        // request.
                        mVo.setSign(PrefUtils.getUserSign());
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
