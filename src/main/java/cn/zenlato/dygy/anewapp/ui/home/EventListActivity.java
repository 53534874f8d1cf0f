/*
 * Shows a paged list of events under a fixed grid of function shortcuts, filtered by type, area or
 * distance. Each filter is picked in another activity and comes back through onActivityResult.
 * Picking one filter clears the other two, resets paging to page 1 and reloads. getEventList
 * builds its request from mPage and the filter fields. On success it replaces the list for page 1
 * or appends for later pages, and it advances mPage only when a page returned events. Event types
 * are fetched once into mTypeList and reused on later taps.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.AllType;
import cn.zenlato.dygy.anewapp.model.EventSummary;
import cn.zenlato.dygy.anewapp.model.EventTypeFunction;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;
import cn.zenlato.dygy.anewapp.model.Location;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.EventListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.FunctionListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.my.SelectTypeActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EventListActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which picker answered; type and distance both return an
     * AllType and share one branch.
     */
    private static final int REQUEST_CODE_SELECT_TYPE = 1;
    private static final int REQUEST_CODE_SELECT_AREA = 2;
    private static final int REQUEST_CODE_SELECT_DISTANCE = 3;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvFunctionList;
    private TextView tvType;
    private TextView tvArea;
    private TextView tvDistance;
    private LinearLayout llNotData;
    private RecyclerView rvEventList;

    private FunctionListAdapter mFunctionAdapter;
    private EventListAdapter mEventAdapter;
    private List<FunctionInfo> mFunctionList;
    private List<EventSummary> mEventList;
    /**
     * Cache of selectable event types, filled by getEventTypeList on first success; an empty list
     * means it must be fetched again.
     */
    private ArrayList<AllType> mTypeList;
    private ArrayList<Location> mLocationList;
    /**
     * Distance choices built once in initData and handed to the same picker used for types.
     */
    private ArrayList<AllType> mDistanceList;

    /**
     * Each entry becomes both the id sent as the distance filter and, with a km suffix, the shown
     * label.
     */
    private final String[] mDistanceName = new String[] {"1", "1.5", "2"};

    /**
     * Next page to request: starts at 1, grows after each non-empty page, and goes back to 1 on
     * refresh or any filter change.
     */
    private int mPage = 1;
    /**
     * A null value means no type filter; each filter field is sent as-is in getEventList.
     */
    private String mTypeId;

    /**
     * Area filter in the form level|name; the coordinate is set only together with a distance, as
     * "longitude,latitude".
     */
    private String mArea;
    private String mCoordinate;
    private String mDistance;

    public static void show(Activity aty) {
        Intent intent = new Intent();
        intent.setClass(aty, EventListActivity.class);
        aty.startActivity(intent);
    }

    /**
     * Shared by the toolbar back button and the three filter labels; type goes through
     * getEventTypeList because its options may first need fetching.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_type:
                    getEventTypeList();
                    break;
                case R.id.tv_area:
                    SelectLocationActivity.show(EventListActivity.this, REQUEST_CODE_SELECT_AREA);
                    break;
                case R.id.tv_distance:
                    SelectTypeActivity.show(EventListActivity.this, REQUEST_CODE_SELECT_DISTANCE, mDistanceList);
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_event_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves all filters and the list
        // untouched.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_SELECT_TYPE == requestCode || REQUEST_CODE_SELECT_DISTANCE == requestCode) {
                if (data != null) {
                    AllType type = data.getParcelableExtra("key_return_data");
                    if (type != null) {
                        String id = type.getId();
                        String name = type.getName();
                        // The request code decides which field receives the returned id and clears
                        // the other. Example: picking the 1.5km distance gives mDistance "1.5" and
                        // mTypeId null, so the type label falls back to its default.
                        mTypeId = REQUEST_CODE_SELECT_TYPE == requestCode ? id : null;
                        // The leading "all" option has an empty id, so choosing it shows the
                        // default label instead of its name and sends no filter.
                        tvType.setText(TextUtils.isEmpty(mTypeId) ? "全部分类" : name);
                        mArea = null;
                        tvArea.setText("区域分类");
                        // Built from the saved selected longitude and latitude, but kept only when
                        // a distance is chosen; otherwise mCoordinate is null.
                        String coordinate = PrefUtils.getSelectedLongitude()+","+PrefUtils.getSelectedLatitude();
                        mDistance = REQUEST_CODE_SELECT_DISTANCE == requestCode ? id : null;
                        mCoordinate = !TextUtils.isEmpty(mDistance) ? coordinate : null;
                        tvDistance.setText(TextUtils.isEmpty(mDistance) ? "智能分类" : name);
                        // Back to page 1 so the success handler clears the old results instead of
                        // appending to them.
                        mPage = 1;
                        getEventList();
                    }
                }
            } else if (REQUEST_CODE_SELECT_AREA == requestCode) {
                if (data != null) {
                    Location location = data.getParcelableExtra("key_return_data");
                    if (location != null) {
                        String level = location.getLevel();
                        String name = location.getName();
                        mTypeId = null;
                        tvType.setText("全部分类");
                        // An empty level means no area filter, and the label returns to its
                        // default; otherwise the name is joined to the level with a pipe.
                        mArea = TextUtils.isEmpty(level) ? null : (level+"|"+name);
                        tvArea.setText(TextUtils.isEmpty(mArea) ? "区域分类" : name);
                        mCoordinate = null;
                        mDistance = null;
                        tvDistance.setText("智能分类");
                        mPage = 1;
                        getEventList();
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The function grid comes from a fixed list; tapping an item only shows a toast.
        mFunctionList = EventTypeFunction.createList();
        mFunctionAdapter = new FunctionListAdapter(this, mFunctionList);
        mFunctionAdapter.setListClick(mListClick);
        mEventList = new ArrayList<>();
        mEventAdapter = new EventListAdapter(this, mEventList);
        // One listener serves both adapters: the int overload indexes mFunctionList, the object
        // overload handles EventSummary rows.
        mEventAdapter.setListClick(mListClick);
        mTypeList = new ArrayList<>();
        mLocationList = new ArrayList<>();
        mDistanceList = new ArrayList<>();
        //距离过滤
        for (int i=0;i<mDistanceName.length;i++) {
            // An "all" entry with an empty id is added once before the first option, giving four
            // entries with ids "", "1", "1.5" and "2".
            if (i == 0) {
                AllType allType = new AllType();
                allType.setId("");
                allType.setName("全部");
                mDistanceList.add(allType);
            }
            AllType gap = new AllType();
            gap.setId(mDistanceName[i]);
            gap.setName(mDistanceName[i]+"km");
            mDistanceList.add(gap);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        rvFunctionList = (RecyclerView)findViewById(R.id.rv_function_list);
        tvType = (TextView)findViewById(R.id.tv_type);
        tvArea = (TextView)findViewById(R.id.tv_area);
        tvDistance = (TextView)findViewById(R.id.tv_distance);
        llNotData = (LinearLayout)findViewById(R.id.ll_not_data);
        rvEventList = (RecyclerView)findViewById(R.id.rv_event_list);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mRefreshLayout.setOnLoadmoreListener(mLoadMore);
        // With auto load-more off, the next page loads only on an explicit pull-up. While loading,
        // the content is disabled so rows can't be tapped as the list changes.
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);
        // Four-column grid with nested scrolling off, so it scrolls along with the outer refresh
        // layout instead of on its own.
        rvFunctionList.setLayoutManager(new GridLayoutManager(this, 4));
        rvFunctionList.setNestedScrollingEnabled(false);
        rvFunctionList.setHasFixedSize(true);
        rvFunctionList.setFocusable(false);
        rvFunctionList.setAdapter(mFunctionAdapter);
        rvEventList.setLayoutManager(new LinearLayoutManager(this));
        rvEventList.addItemDecoration(new DividerItemDecoration(this, 1, R.color.color_F1F1F1));
        rvEventList.setAdapter(mEventAdapter);

        tvType.setOnClickListener(mClick);
        tvArea.setOnClickListener(mClick);
        tvDistance.setOnClickListener(mClick);

        // First load: page 1 with every filter null.
        getEventList();
    }

    private void initToolbar() {
        ImageView ivToolbar = (ImageView)findViewById(R.id.iv_toolbar_back);
        TextView tvToolbar = (TextView)findViewById(R.id.tv_toolbar_title);
        ivToolbar.setOnClickListener(mClick);
        tvToolbar.setText("活动");
    }

    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position is assumed to come from the function adapter, since it indexes
            // mFunctionList.
            FunctionInfo info = mFunctionList.get(position);
            ToastMaster.toast(info.getName()+"正在开发中...");
        }

        @Override
        public void onItemClick(Object object) {
            if (object instanceof EventSummary) {
                EventSummary summary = (EventSummary)object;
                EventDetailActivity.show(EventListActivity.this, summary.getId());
            }
        }
    };

    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Refresh restarts at page 1, which makes the success handler replace the list.
            mPage = 1;
            getEventList();
        }
    };

    private OnLoadmoreListener mLoadMore = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // mPage already points at the next page after the last successful load, so it is sent
            // unchanged.
            getEventList();
        }
    };

    /**
     * Sends the current page and filters; results are handled on the main thread after the request
     * runs on the io scheduler.
     */
    private void getEventList() {
        showProgress("加载中...");
        Parameters parameters = new Parameters();
        parameters.setPage(String.valueOf(mPage));
        parameters.setEvent_type_id(mTypeId);
        parameters.setSearch_area(mArea);
        parameters.setCoordinate(mCoordinate);
        parameters.setDistance(mDistance);
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_event_list");
        requestData.setSign(sign);
        requestData.setData(parameters);
        ServiceClient.getService().doAboutList(requestData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<AllList>>() {
                    @Override
                    public void onSuccess(ServiceResult<AllList> result) {
                        if (mPage == 1) {
                            // The list is cleared only on success, so earlier results stay visible
                            // if a page-1 request fails.
                            mEventList.clear();
                        }
                        AllList allList = result.getData();
                        if (allList != null) {
                            List<EventSummary> events = allList.getEvent_list();
                            // An empty page marks no more data and leaves mPage as it was, so a
                            // later load-more asks for the same page again. resetNoMoreData
                            // re-enables loading after a refresh.
                            if (events != null && !events.isEmpty()) {
                                mPage++;
                                mEventList.addAll(events);
                                mRefreshLayout.resetNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // onError toasts and ends the refresh states; the empty-state update
                            // below still runs afterwards.
                            onError(-1, "数据处理错误或请求失败!", false);
                        }
                        // When nothing is loaded, the no-data view replaces the list.
                        boolean isEmpty = mEventList.size() <= 0;
                        llNotData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        rvEventList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        mEventAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        hideProgress();
                    }

                    @Override
                    public void onError(int errno, String message, boolean isJsonErr) {
                        super.onError(errno, message, isJsonErr);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        hideProgress();
                        // An empty message falls back to a network-unavailable toast.
                        ToastMaster.toast(TextUtils.isEmpty(message) ? "当前网络不可用!" : message);
                    }
                });
    }

    private void getEventTypeList() {
        // A non-empty cache skips the network and opens the picker directly; the sign is attached
        // only when one is stored.
        if (mTypeList.size() == 0) {
            showProgress("加载中...");
            String sign = PrefUtils.getUserSign();
            RequestData requestData = new RequestData();
            requestData.setAction("get_event_type_list");
            if (!TextUtils.isEmpty(sign)) {
                requestData.setSign(sign);
            }
            ServiceClient.getService().doAboutList(requestData).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult<AllList>>() {
                        @Override
                        public void onSuccess(ServiceResult<AllList> result) {
                            mTypeList.clear();
                            AllList allList = result.getData();
                            if (allList != null) {
                                ArrayList<AllType> typeList = allList.getEvent_type();
                                if (typeList != null && !typeList.isEmpty()) {
                                    // An "all" entry with an empty id is prepended, so choosing it
                                    // clears the type filter in onActivityResult.
                                    AllType allType = new AllType();
                                    allType.setId("");
                                    allType.setName("全部");
                                    mTypeList.add(allType);
                                    mTypeList.addAll(typeList);
                                    SelectTypeActivity.show(EventListActivity.this, REQUEST_CODE_SELECT_TYPE, mTypeList);
                                } else {
                                    // mTypeList stays empty here, so the next tap on the type
                                    // label fetches again.
                                    onError(-1, "没有活动类型数据", false);
                                }
                            } else {
                                onError(-1, "没有活动类型数据", false);
                            }
                            hideProgress();
                        }

                        @Override
                        public void onError(int errno, String message, boolean isJsonErr) {
                            super.onError(errno, message, isJsonErr);
                            showToastOrDialog(message, isJsonErr);
                            hideProgress();
                        }
                    });
        } else {
            SelectTypeActivity.show(EventListActivity.this, REQUEST_CODE_SELECT_TYPE, mTypeList);
        }
    }
}
