/*
 * Hosts the staff-study screen: a four-item grid menu above a pager with three fragments for study
 * records, study hours and favorites. A tag in the launching intent picks the starting page.
 * getFms turns that tag into mCurrentTagIndex, which doAction then applies to the pager and the
 * menu. Menu clicks flag the target fragment to load and switch the pager, and page-change events
 * keep mCurrentFragment current. getFms reads mCurrentTag and mShowOrHideInterface at the moment
 * it runs, so the start page and the fragments' interface depend on those fields already being
 * set.
 */
package cn.zenlato.dygy.modulars.socialworklearning.acs;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.FunctionVo;
import cn.zenlato.dygy.custom.widget.NoScrollViewPager;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.interfaces.ShowOrHideInterface;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.main.adapters.ViewPagerFragmentAdapter;
import cn.zenlato.dygy.modulars.other.adapters.HomeGridMenuAdapter;
import cn.zenlato.dygy.modulars.socialworklearning.fms.StudyCollectFragment;
import cn.zenlato.dygy.modulars.socialworklearning.fms.StudyHoursFragment;
import cn.zenlato.dygy.modulars.socialworklearning.fms.StudyRecordFragment;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社工学习
 */
public class MyStudyActivity extends BaseActivity {

    /**
     * Start-page choices passed in the intent under "MyStudyActivity-currentTag". StudyCount has
     * no page of its own and maps to index 0.
     */
    public enum Tags {
        StudyRecord,//学习记录
        StudyHours,//学习时数
        Collect,//我的收藏
        StudyCount,//学习统计
    }

    private HzhViewUtil mHzhViewUtil;

    private RecyclerView mRv;
    private NoScrollViewPager mViewPager;
    /**
     * getFms builds this once, in the order record, hours, collect. The menu click handler and
     * onPageSelected both index into it by those positions.
     */
    private List<Fragment> mFs = null;//fragment
    /**
     * Full height of the menu list. It is read after layout in doAction, or on first use in
     * showOrHideMenu; 0 means it is not yet known.
     */
    private int mRvHeight = 0;
    /**
     * getFms hands this to each fragment; its show and hide bodies are empty here.
     */
    private ShowOrHideInterface mShowOrHideInterface;//显示和隐藏的接口
    private Fragment mCurrentFragment;
    /**
     * Stays null unless the launching intent carried a tag.
     */
    Tags mCurrentTag;
    /**
     * Index of the page to open. getFms sets it from mCurrentTag, and it stays 0 when there is no
     * tag.
     */
    int mCurrentTagIndex = 0;
    HomeGridMenuAdapter mHomeGridMenuAdapter;

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil=new HzhViewUtil(this) {

            @Override
            public void initView() {
                initTitleBar();

                mRv = (RecyclerView) find(R.id.ac_socialworkerlearn_menu_rl);
                mViewPager = (NoScrollViewPager) find(R.id.ac_socialworkerlearn_container_vp);
                initList();
                initViewPager();
            }

            @Override
            public void initClick() {
            }

            @Override
            public void initDefaultData() {
                initDefatul();
                // Assigned here but read in getFms, so each fragment gets whatever value the field
                // holds when getFms runs.
                mShowOrHideInterface=new ShowOrHideInterface() {
                    private boolean mIsShow = false;
                    @Override
                    public void show() {
                    }

                    @Override
                    public void hide() {
                    }
                };
            }

            @Override
            public void initOther() {
            }

            @Override
            public void doAction() {
                // Posted so the height is read after the list has been laid out; reading it
                // immediately could return 0.
                mRv.post(new Runnable() {
                    @Override
                    public void run() {
                        mRvHeight = mRv.getHeight();
                    }
                });
                // Applies the start page chosen in getFms to both the pager and the highlighted
                // menu item.
                mViewPager.setCurrentItem(mCurrentTagIndex);
                mHomeGridMenuAdapter.setCurrentPosition(mCurrentTagIndex);
            }
        };
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_socialworkerlearn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The util is released after the superclass teardown; the null check covers the case where
        // onInit never ran.
        if(mHzhViewUtil!=null)
        {
            mHzhViewUtil.onDestory();
        }

    }

    /**
     * Reads the start tag from the extras that AllSkipUtil pulls out of the launching intent. A
     * missing intent, bundle or value leaves mCurrentTag null. A value of any other type makes the
     * cast throw.
     */
    void initDefatul()
    {
        Intent intent = getIntent();
        if(intent!=null)
        {
            AllSkipUtil allSkipUtil=AllSkipUtil.getInstance();
            Bundle extra = allSkipUtil.getExtra(intent);
            if(extra!=null)
            {
                Serializable serializable = extra.getSerializable("MyStudyActivity-currentTag");
                if(serializable!=null)
                {
                    mCurrentTag = (Tags) serializable;
                }
            }
        }
    }

    private void initTitleBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.include_common_header_back_iv//返回
                            :
                        MyStudyActivity.this.finish();
                        break;
                }
            }
        };
        TextView mTitleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        mTitleTv.setText("我的工作人员学习");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);

    }

    /**
     * The menu uses vlayout: a VirtualLayoutManager with a DelegateAdapter that holds one
     * four-column grid section.
     */
    private void initList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to ten recycled views of view type 0 in a pool used only by this list.
        viewPool.setMaxRecycledViews(0, 10);
        mRv.setRecycledViewPool(viewPool);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        mRv.setAdapter(delegateAdapter);

        {
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAspectRatio(4);
            HomeGridMenuAdapter adapter = new HomeGridMenuAdapter(this, gridLayoutHelper, getFunctionVos());
            adapter.setIsCanSelect(true);
            adapter.addOnCommonListener(new OnCommonListener() {
                @Override
                public void onItemClickListener(View view, int position, String type, Object vos) {
                    // These type strings match the ones in getFunctionVos, and the pager positions
                    // 0–2 follow the fragment order in getFms. Clicking the fragment already on
                    // screen does nothing. studyCount only shows a toast.
                    switch (type) {
                        case "studyRecord"://学习记录
                        {
                            if (mCurrentFragment == null || !(mCurrentFragment instanceof StudyRecordFragment)) {
                                // The fragment is flagged to start loading before the pager
                                // switches to it.
                                setIsStartLoad(mFs.get(0));
                                mViewPager.setCurrentItem(0);
                            }
                        }
                        break;
                        case "studyHours"://学习时数
                        {
                            if (mCurrentFragment == null || !(mCurrentFragment instanceof StudyHoursFragment)) {
                                setIsStartLoad(mFs.get(1));
                                mViewPager.setCurrentItem(1);
                            }
                        }
                        break;
                        case "collect"://我的收藏
                        {
                            if (mCurrentFragment == null || !(mCurrentFragment instanceof StudyCollectFragment)) {
                                setIsStartLoad(mFs.get(2));
                                mViewPager.setCurrentItem(2);
                            }
                        }
                        break;
                        case "studyCount"://学习统计
                        {
                            showToast("正在开发中...");
                        }
                        break;
                    }
                }
            });

            delegateAdapter.addAdapter(adapter);
            // Kept so that doAction can highlight the starting item.
            mHomeGridMenuAdapter = adapter;
        }

    }

    private void initViewPager() {
        // With three pages, a limit of 3 keeps every created page alive, so switching back does
        // not rebuild a fragment.
        mViewPager.setOffscreenPageLimit(3);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), getFms());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                System.out.println("state onPageScrolled= " + i);
            }

            @Override
            public void onPageSelected(int index) {
                System.out.println("state onPageSelected= " + index);
                // Keeps mCurrentFragment up to date so menu clicks can skip reselecting the page
                // already shown.
                if(mFs!=null) {
                    Fragment fragment = mFs.get(index);
                    mCurrentFragment = fragment;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                System.out.println("state onPageScrollStateChanged= " + state);
            }
        });
    }


    /**
     * Creates the three fragments on the first call and reuses them after that, then works out the
     * start index from mCurrentTag. For example, Collect gives 2 and StudyCount gives 0, while a
     * null tag keeps the previous index, which starts at 0.
     */
    private List<Fragment> getFms() {
        if (mFs == null) {
            List<Fragment> fs = new ArrayList<>();
            StudyRecordFragment studyRecordFragment=new StudyRecordFragment();
            studyRecordFragment.addShowOrHideInterface(mShowOrHideInterface);
            StudyHoursFragment studyHoursFragment=new StudyHoursFragment();
            studyHoursFragment.addShowOrHideInterface(mShowOrHideInterface);
            StudyCollectFragment studyCollectFragment=new StudyCollectFragment();
            studyCollectFragment.addShowOrHideInterface(mShowOrHideInterface);
            fs.add(studyRecordFragment);
            fs.add(studyHoursFragment);
            fs.add(studyCollectFragment);
            mFs = fs;
        }

        if (mCurrentTag == Tags.StudyRecord) {
            mCurrentTagIndex = 0;
        } else if (mCurrentTag == Tags.StudyHours) {
            mCurrentTagIndex = 1;
        } else if (mCurrentTag == Tags.Collect) {
            mCurrentTagIndex = 2;
        }else if (mCurrentTag == Tags.StudyCount) {
            mCurrentTagIndex = 0;
        }
        // The start fragment is flagged to load here, before the adapter receives the list.
        mCurrentFragment = mFs.get(mCurrentTagIndex);
        setIsStartLoad(mCurrentFragment);

        return mFs;
    }

    /**
     * Flags one of the three study fragments to begin loading; null or any other fragment type is
     * ignored.
     */
    public void setIsStartLoad(Fragment fragment) {
        if(fragment==null){
            return;
        }
        if(fragment instanceof StudyRecordFragment){
            ((StudyRecordFragment) fragment).setIsStartLoad(true);
        } else if(fragment instanceof StudyHoursFragment){
            ((StudyHoursFragment) fragment).setIsStartLoad(true);
        } else if(fragment instanceof StudyCollectFragment){
            ((StudyCollectFragment) fragment).setIsStartLoad(true);
        }
    }

    /**
     * Menu entries in display order. The third argument is the type string that the click handler
     * switches on.
     */
    public List<FunctionVo> getFunctionVos() {
        List<FunctionVo> list = new ArrayList<>();
        list.add(new FunctionVo("学习记录", R.mipmap.icon_huodong, "studyRecord"));
        list.add(new FunctionVo("学习时数", R.mipmap.icon_jifenshishu, "studyHours"));
        list.add(new FunctionVo("我的收藏", R.mipmap.icon_huodongjilu, "collect"));
        list.add(new FunctionVo("学习统计", R.mipmap.icon_gongyidaren, "studyCount"));
        return list;
    }

    /**
     * Animates the menu height between 0 and its measured full height over 500 ms, and does
     * nothing if it is already at the target. For example, with a measured height of 200, hiding
     * runs 200 down to 0, and each frame writes the value into the layout params and requests a
     * new layout.
     */
    private void showOrHideMenu(boolean show){
        if(mRvHeight == 0)
        {
            // Falls back to the current height when the height read posted in doAction has not run
            // yet.
            mRvHeight = mRv.getHeight();
        }
        ValueAnimator animator;
        if(show){
            if(mRv.getHeight() == mRvHeight)
            {
                return ;
            }
            animator=ValueAnimator.ofInt(0, mRvHeight);
        }else{
            if(mRv.getHeight() == 0)
            {
                return ;
            }
            animator=ValueAnimator.ofInt(mRvHeight, 0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentAnim = (int) animation.getAnimatedValue();
                mRv.getLayoutParams().height = currentAnim;
                mRv.requestLayout();
            }
        });
        animator.setDuration(500);
        animator.start();
    }


}
