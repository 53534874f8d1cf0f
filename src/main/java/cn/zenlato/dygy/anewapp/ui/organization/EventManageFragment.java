/*
 * Hosts the event lists of the organization under six tabs. For each tab name it builds a tab
 * entry and an EventListFragment with the same index i. That index is the status index the list
 * fragment looks up in its own mStatusList, so the two arrays must keep the same order and length.
 * The tabs sit in a six-column grid above a NoScrollViewPager. Tapping a tab marks it as the only
 * selected tab and switches the pager to the page at the same position.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseFragment;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;
import cn.zenlato.dygy.anewapp.ui.adapter.BaseFragmentPagerAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.TabListAdapter;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.custom.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventManageFragment extends BaseFragment {

    public static EventManageFragment newInstance(){
        EventManageFragment eventManageFragment = new EventManageFragment();
        return eventManageFragment;
    }
    private NoScrollViewPager mViewPager;
    private RecyclerView rvTabList;
    /**
     * Position i here must match position i of mStatusList in EventListFragment, and the count
     * must match the grid's span count of 6.
     */
    private String[] tabNames = {"全部","招募中","进行中","已结束","已完成", "未发布"};
    private List<FunctionInfo> mTabList;
    private List<Fragment> mFragmentList;
    private TabListAdapter mTabAdapter;
    private BaseFragmentPagerAdapter mFragmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_manage;
    }

    @Override
    protected void initData() {
        super.initData();
        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            FunctionInfo functionInfo = new FunctionInfo();
            functionInfo.setName(tabNames[i]);
            // Only the first tab starts selected, matching the pager's initial page 0.
            functionInfo.setSelect(i == 0);
            mTabList.add(functionInfo);
            mFragmentList.add(EventListFragment.newInstance(i));
        }
        mTabAdapter = new TabListAdapter(mActivity, mTabList);
        mTabAdapter.setListClick(mListClick);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mFragmentAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        initToolbar();
        rvTabList = (RecyclerView) mRootView.findViewById(R.id.rv_tab_list);
        mViewPager = (NoScrollViewPager) mRootView.findViewById(R.id.viewpager);
        // Six columns put all six tabs on one row.
        rvTabList.setLayoutManager(new GridLayoutManager(mActivity, 6));
        rvTabList.setAdapter(mTabAdapter);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    private void initStatusBar() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        // The root is padded by the status bar height so the toolbar starts below the status bar.
        mRootView.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) mRootView.findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_toolbar_title);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("活动管理");
    }

    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            for (int i = 0; i < mTabList.size(); i++) {
                mTabList.get(i).setSelect(i == position);
            }
            mTabAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(position);
        }
    };
}
