/*
 * Shows a ranking list of public-service volunteers that OtherPresenter loads into a
 * PublicServantAdapter, hosted in a vlayout DelegateAdapter and reloaded by pull-to-refresh. The
 * two header buttons open one shared single-tab selector that picks either the ranking order or
 * the time period. The selector writes the choice into mOrderType or mDuration and starts a
 * refresh, and the presenter reads those fields through getVo for each request. When a request
 * ends, requestFinish stops the refresh animation and shows or hides an empty-list placeholder
 * based on how many items the adapter holds.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.adapters.PublicServantAdapter;
import cn.zenlato.dygy.modulars.other.contracts.IPublicServantView;
import cn.zenlato.dygy.modulars.other.presenters.OtherPresenter;
import cn.zenlato.dygy.module.addressselector.AddressSelector;
import cn.zenlato.dygy.module.addressselector.MultiFunctionSelectorHelper;
import cn.zenlato.dygy.module.addressselector.MultiFunctionVo;
import cn.zenlato.dygy.module.addressselector.OnSelectListener;
import cn.zenlato.dygy.mvpbean.PublicServantVo;
import cn.zenlato.dygy.mvpbean.RequestPublicServantResult;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 公益达人
 */
public class PublicServantActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Refresh container: each pull calls the presenter, and requestFinish ends the animation. A
     * selector choice starts it again through autoRefresh.
     */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    private RecyclerView mListRv;
    private OtherPresenter mOtherPresenter;
    private PublicServantAdapter mPublicServantAdapter;
    private TextView mAllTv, mTimeintervalTv;
    private MultiFunctionSelectorHelper mMultiFunctionSelectorHelper = null;

    private DelegateAdapter mDelegateAdapter;
    /**
     * Id under which the empty placeholder adapter is created in initList and later added or
     * removed in requestFinish. Both calls must use this same id.
     */
    private final String mEmptyAdapterId = "EmptyAdapterId";    //空白的adpterid

    /**
     * Order filter sent as the PublicServantVo type, starting at "score". It becomes null when
     * "all" is picked or when a time period is picked instead.
     */
    private String mOrderType = "score";
    /**
     * Period filter sent as the PublicServantVo duration. It starts null, and it becomes null
     * again when "all" is picked or when an order is picked instead.
     */
    private String mDuration;

    /**
     * Records which header button opened the selector. It is compared with == against the two
     * constants below, and it is only ever assigned those constants.
     */
    private String rankingType;
    private final String ALL_RANKING = "allRanking";
    private final String ALL_TIMEINTERVAL = "allTimeintervalRanking";


    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicServantActivity.class);
        activity.startActivity(intent);
    }


    /**
     * The presenter is built before initRefresh, because the refresh handler calls it and
     * initRefresh ends by starting a refresh.
     */
    @Override
    public void onInit(Bundle bundle) {
        initTitleBar();
        initOtherPresenter();
        initRefresh();
        initList();

        mAllTv = findViewById(R.id.ac_pulicservant_all_tv);
        mTimeintervalTv = findViewById(R.id.ac_pulicservant_timeinterval_tv);
        findViewById(R.id.ac_pulicservant_all_ll).setOnClickListener(this);
        findViewById(R.id.ac_pulicservant_timeinterval_ll).setOnClickListener(this);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_publicservant;
    }

    /**
     * Hands the presenter its destoryViews call once the activity is gone. The null check covers a
     * destroy that happens before onInit ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOtherPresenter != null) {
            mOtherPresenter.destoryViews();
        }
    }

    /**
     * The selector helper only exists after a header button has been clicked. Until then, results
     * are not forwarded to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMultiFunctionSelectorHelper != null) {
            mMultiFunctionSelectorHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * rankingType must be set before open(), because every selector callback and the result
     * listener branch on it. That choice decides both which list is shown and which filter the
     * result fills.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (R.id.ac_pulicservant_all_ll == id) {
            rankingType = ALL_RANKING;
            initMultiFunctionSelectorHelper();
            mMultiFunctionSelectorHelper.open(this);
        } else if (R.id.ac_pulicservant_timeinterval_ll == id) {
            rankingType = ALL_TIMEINTERVAL;
            initMultiFunctionSelectorHelper();
            mMultiFunctionSelectorHelper.open(this);
        }
    }

    private void initTitleBar() {
        TextView titleTv = findViewById(R.id.include_common_header_title_tv);
        titleTv.setText("公益达人");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loading more is turned off because checkCanDoLoadMore always returns false, so only
     * pull-to-refresh triggers requests. The closing autoRefresh performs the first load.
     */
    private void initRefresh() {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ac_publicservant_refresh_pfl);
        mPtrClassicFrameLayout.disableWhenHorizontalMove(true);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mOtherPresenter.requestPublicServant();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }
        });

        mPtrClassicFrameLayout.autoRefresh();
    }

    private void initList() {
        mListRv = (RecyclerView) findViewById(R.id.ac_publicservant_list_rv);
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

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mListRv.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        mListRv.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mListRv.setAdapter(delegateAdapter);

        // Items are laid out linearly, with a 15 px divider between them and a 15 px bottom
        // margin.
        LinearLayoutHelper l = new LinearLayoutHelper();
        l.setDividerHeight(15);
        l.setMarginBottom(15);
        mPublicServantAdapter = new PublicServantAdapter(this, l);
        delegateAdapter.addAdapter(mPublicServantAdapter);
        mDelegateAdapter = delegateAdapter;
        // Creates the placeholder with the tip "no ranking information yet". It is only attached
        // or detached later, in requestFinish.
        getEmptyAdapterHelper().createEmptyAdapter(mEmptyAdapterId, mListRv, null).setEmptyViewIconAndTipmessage(mEmptyAdapterId
                , null, "暂时没有排行信息");
    }


    /**
     * Built once and reused for both buttons. Only rankingType, read when each callback runs,
     * tells the two uses apart.
     */
    private void initMultiFunctionSelectorHelper() {
        if (mMultiFunctionSelectorHelper == null) {
            mMultiFunctionSelectorHelper = new MultiFunctionSelectorHelper(new MultiFunctionSelectorHelper.OnActivityResultListener() {
                @Override
                public void onActivityResultSuccess(int[] selectedPosition, Bundle bundle) {
                    // These keys are the ones selectResult below writes: the item's display name
                    // and its filter value.
                    String key = bundle.getString("key");
                    String value = bundle.getString("value");

                    // Picking an order clears the period filter. For example, choosing 积分时数 sets
                    // mOrderType to "duration" and mDuration to null, and the period label goes
                    // back to 全部时段. Choosing 全部 sets mOrderType to null and the label to 全部排名.
                    if (rankingType == ALL_RANKING) {
                        //全部排行
                        mOrderType = value;

                        if ("all".equals(mOrderType)) {
                            mOrderType = null;
                            key="全部排名";
                        }

                        mDuration = null;

                        mAllTv.setText(key);
                        mTimeintervalTv.setText("全部时段");
                        mPtrClassicFrameLayout.autoRefresh();

                    } else if (rankingType == ALL_TIMEINTERVAL) {
                        //全部时段
                        mDuration = value;

                        // Picking a period clears the order filter. For example, choosing 本月 sets
                        // mDuration to "month" and mOrderType to null, so the two filters never
                        // apply together.
                        if ("all".equals(mDuration)) {
                            mDuration = null;
                            key="全部时段";
                        }

                        mOrderType = null;
                        mAllTv.setText("全部排名");
                        mTimeintervalTv.setText(key);
                        mPtrClassicFrameLayout.autoRefresh();
                    }
                }

                @Override
                public void onActivityResultFail() {

                }
            });

            mMultiFunctionSelectorHelper.addOnSelectListener(new OnSelectListener() {
                private List<MultiFunctionVo> mAllRankingMultiFunctionVoList;           //全部排名
                private List<MultiFunctionVo> mAllTimeintervalMultiFunctionVoList;      //全部时段

                private Bundle mBundle;

                @Override
                public void configureProperty(AddressSelector.Property property) {
                    // A single tab, so each selector shows one flat list.
                    property.tabCount = 1;
                }

                @Override
                public List<MultiFunctionVo> onTabSelected(int lastSelectTab) {
                    if (rankingType == ALL_RANKING) {
                        return mAllRankingMultiFunctionVoList;
                    } else if (rankingType == ALL_TIMEINTERVAL){
                        return mAllTimeintervalMultiFunctionVoList;
                    }else{
                        return null;
                    }
                }

                @Override
                public List<MultiFunctionVo> onTabReselected(int lastSelectTab) {
                    return null;
                }

                // Builds each option list only once and then reuses it. The second argument of
                // each entry is the value that ends up in mOrderType or mDuration.
                @Override
                public List<MultiFunctionVo> firstList() {

                    if (rankingType == ALL_RANKING) {
                        if (mAllRankingMultiFunctionVoList == null) {
                            mAllRankingMultiFunctionVoList = new ArrayList<>();
                            mAllRankingMultiFunctionVoList.add(new MultiFunctionVo("全部", "all",null));
                            mAllRankingMultiFunctionVoList.add(new MultiFunctionVo("积分排名", "score", null));
                            mAllRankingMultiFunctionVoList.add(new MultiFunctionVo("积分时数", "duration", null));
                            mAllRankingMultiFunctionVoList.add(new MultiFunctionVo("活动次数", "event_count", null));
                        }
                        return mAllRankingMultiFunctionVoList;
                    } else if (rankingType == ALL_TIMEINTERVAL) {
                        if (mAllTimeintervalMultiFunctionVoList == null) {
                            mAllTimeintervalMultiFunctionVoList = new ArrayList<>();
                            mAllTimeintervalMultiFunctionVoList.add(new MultiFunctionVo("全部", "all", null));
                            mAllTimeintervalMultiFunctionVoList.add(new MultiFunctionVo("今年", "year", null));
                            mAllTimeintervalMultiFunctionVoList.add(new MultiFunctionVo("本季度", "season", null));
                            mAllTimeintervalMultiFunctionVoList.add(new MultiFunctionVo("本月", "month", null));
                            mAllTimeintervalMultiFunctionVoList.add(new MultiFunctionVo("本周", "week_cn", null));
                        }
                        return mAllTimeintervalMultiFunctionVoList;
                    }
                    return null;
                }


                @Override
                public List<MultiFunctionVo> onItemClick(MultiFunctionVo t, int tabIndex, int position) {
                    if (rankingType == ALL_RANKING) {
                        return mAllRankingMultiFunctionVoList;
                    } else if (rankingType == ALL_TIMEINTERVAL){
                        return mAllTimeintervalMultiFunctionVoList;
                    }else {
                        return null;
                    }
                }

                @Override
                public boolean isFinish(MultiFunctionVo t, int tabIndex, int position) {
                    return false;
                }

                // One Bundle is reused for every selection and is overwritten each time. Both
                // branches store the same two entries, and a failing read of t is only logged.
                @Override
                public Bundle selectResult(int[] selectedPosition, MultiFunctionVo t, int tabIndex, int position) {
                    if (mBundle == null) {
                        mBundle = new Bundle();
                    }

                    if (rankingType == ALL_RANKING) {
                        try {
                            mBundle.putString("key", t.getName());
                            mBundle.putString("value", t.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (rankingType == ALL_TIMEINTERVAL){
                        try {
                            mBundle.putString("key", t.getName());
                            mBundle.putString("value", t.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return mBundle;
                }
            });
        }
    }

    /**
     * Registers the view callbacks once. Every request the presenter makes reports back through
     * this anonymous IPublicServantView.
     */
    public void initOtherPresenter() {
        if (mOtherPresenter == null) {
            mOtherPresenter = new OtherPresenter();
            mOtherPresenter.addIPublicServantView(new IPublicServantView() {

                private PublicServantVo mPublicServantVo;

                @Override
                public void onRequestPublicservantSuccess(RequestPublicServantResult requestEventListResult) {
                    // Passes the response data to the adapter, with true as the second refresh
                    // argument.
                    if (mPublicServantAdapter != null) {
                        mPublicServantAdapter.refresh(requestEventListResult.getData(), true);
                    }
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isTipMessageDialog, String message) {
                    // The refresh indicator is stopped first, whatever the outcome. The
                    // placeholder is then shown only when the adapter is null or holds no items,
                    // so a failed reload leaves earlier rows visible.
                    mPtrClassicFrameLayout.refreshComplete();

                    if (mPublicServantAdapter == null) {
                        getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                    } else {
                        if (mPublicServantAdapter.getItemCount() > 0) {
                            getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, false);
                        } else {
                            getEmptyAdapterHelper().addEmptyAdapter(mEmptyAdapterId, mDelegateAdapter, true);
                        }
                    }

                    if (!isSuccess) {
                        // A failure message is shown either as a tip dialog or as a toast, as
                        // chosen by the presenter's flag.
                        if (isTipMessageDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), message);
                        } else {
                            showToast(message);
                        }
                    }
                }

                // Reuses one Vo but copies the current filters into it on every call. This way a
                // request started after a selector choice carries the new type and duration.
                @Override
                public PublicServantVo getVo() {
                    if (mPublicServantVo == null) {
                        mPublicServantVo = new PublicServantVo();
                    }

                    mPublicServantVo.setType(mOrderType);
                    mPublicServantVo.setDuration(mDuration);
                    return mPublicServantVo;
                }

                @Override
                public Context getContext() {
                    return PublicServantActivity.this;
                }
            });
        }
    }

    @Override
    public View getLayoutView() {
        return null;
    }
}
