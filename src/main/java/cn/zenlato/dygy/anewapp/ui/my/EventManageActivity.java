/*
 * Shows event lists split into six status tabs: a one-row grid of tab labels above a pager with
 * one EventListFragment per tab. initData builds the tab list and the fragment list in parallel,
 * so index i names both tab i and page i. The tab click listener keeps the two in step by moving
 * the selection flag and the pager to the same index. The toolbar action opens
 * ReleaseEventActivity to publish a new event.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;
import cn.zenlato.dygy.anewapp.ui.adapter.BaseFragmentPagerAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.TabListAdapter;
import cn.zenlato.dygy.anewapp.ui.organization.EventListFragment;
import cn.zenlato.dygy.anewapp.ui.organization.ReleaseEventActivity;
import cn.zenlato.dygy.custom.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EventManageActivity extends BaseActivity {
    private RecyclerView rvTabList;
    private NoScrollViewPager viewpager;
    private List<FunctionInfo> mTabList;
    private List<Fragment> mFragmentList;
    private TabListAdapter mTabAdapter;
    private BaseFragmentPagerAdapter mFragmentAdapter;
    /**
     * Order matters: each index is passed to EventListFragment.newInstance, and the tab grid has
     * one column per name.
     */
    private String[] tabNames = new String[]{"全部", "招募中", "进行中", "已结束", "已完成", "未发布"};

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, EventManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            FunctionInfo tabData = new FunctionInfo();
            tabData.setName(tabNames[i]);
            // Only the first tab starts selected, matching the pager's first page.
            tabData.setSelect(i == 0);
            mTabList.add(tabData);
            // The fragment gets its tab's index, so one index picks both the label and the list
            // shown.
            mFragmentList.add(EventListFragment.newInstance(i));
        }
        mTabAdapter = new TabListAdapter(this, mTabList);
        mTabAdapter.setListClick(mListClick);
        mFragmentAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        rvTabList = findViewById(R.id.rv_tab_list);
        viewpager = findViewById(R.id.viewpager);
        // Six columns fit all six tabs in one row; adding a name to tabNames without changing this
        // count would wrap the extra tab onto a second row.
        rvTabList.setLayoutManager(new GridLayoutManager(this, 6));
        rvTabList.setAdapter(mTabAdapter);
        viewpager.setAdapter(mFragmentAdapter);
    }

    private void initToolbar() {
        findViewById(R.id.iv_toolbar_back).setOnClickListener(mClick);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("活动管理");
        TextView tvAction = findViewById(R.id.tv_toolbar_action);
        tvAction.setText("发布");
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setOnClickListener(mClick);
    }

    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            // Clears every other tab's flag so exactly one is selected, then redraws the tabs and
            // switches the pager to the same index.
            for (int i = 0; i < mTabList.size(); i++) {
                FunctionInfo data = mTabList.get(i);
                data.setSelect(i == position);
            }
            mTabAdapter.notifyDataSetChanged();
            viewpager.setCurrentItem(position);
        }
    };

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_toolbar_action:
                    // Opens the publish screen with request code -1 and no event passed in.
                    ReleaseEventActivity.show(EventManageActivity.this, -1, null);
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_event_manage;
    }
}
