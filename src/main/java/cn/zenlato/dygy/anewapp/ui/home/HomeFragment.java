/*
 * Drives the home screen: a five-column grid of function shortcuts, an advertisement picture, a
 * paged event list inside a pull-to-refresh layout, and a city label. initData builds the adapters
 * and the location helper, and initView then binds the views, loads events and the advertisement,
 * and asks for location permission. Once both permissions are granted, a location fix is compared
 * with the saved city and either applied directly or offered in a dialog. Applying a city saves it
 * and reloads event page 1. Paging is tracked in the shared mPage field, and mListRequest lets
 * only the newest successful list answer update the shared event list.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseFragment;
import cn.zenlato.dygy.anewapp.model.AMapLocationInfo;
import cn.zenlato.dygy.anewapp.model.Advertisement;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.EventSummary;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.TopTabFunction;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.NewEventListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.TopTabListAdapter;
import cn.zenlato.dygy.anewapp.ui.dialog.DefaultAlertDialog;
import cn.zenlato.dygy.anewapp.ui.my.MyMessageActivity;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.LocationHelper;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.modulars.exercise.acs.ActiveSearchActivity;
import cn.zenlato.dygy.modulars.exercise.acs.ExerciseRecordActivity;
import cn.zenlato.dygy.modulars.other.acs.FeedbackListActivity;
import cn.zenlato.dygy.modulars.other.acs.PublicServantActivity;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.amap.api.location.AMapLocation;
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

/**
 * @Description:      主页面
 */
public class HomeFragment extends BaseFragment {
    /**
     * Request code for the city picker; onActivityResult reads the returned city only when both
     * this code and RESULT_OK match.
     */
    private static final int REQUEST_CODE_SELECT_LOCATION                  = 1001;

    private TextView tvLocation;                                    //定位信息
    private ImageView ivMessage;                                    //消息
    private SmartRefreshLayout mRefreshLayout;
    private ImageView ivPicture;                                    //广告图片
    private TextView tvSearch;                                      //搜索
    private RecyclerView rvTopTabList;                              //顶部项目列表
    private RecyclerView rvEventList;                               //赛事列表
    private ConstraintLayout clNotData;                             //无赛事列表

    private TopTabListAdapter mTopTabAdapter;
    private List<FunctionInfo> mTopTabList;
    private NewEventListAdapter mEventAdapter;
    private List<EventSummary> mEventList;
    /**
     * Next page number to request. Pull-to-refresh and a city change set it back to 1, and it
     * advances by one only after a non-empty page arrives, so after page 1 succeeds with items it
     * holds 2 for the next load-more.
     */
    private int mPage                                               = 1;
    /**
     * Increased once per event-list call; each success callback compares the value it captured
     * with this field and applies its data only if no newer call has been made since.
     */
    private int mListRequest;                                       //最新的列表请求
    private LocationHelper mLocationHelper;
    /**
     * First entry of the last non-empty advertisement answer; it stays null until one arrives, and
     * a picture tap does nothing while it is null.
     */
    private Advertisement mAdvertisement;

    /**
     * Both permission lifecycle callbacks below forward to this helper; it is created in initData,
     * before initView calls doLocation.
     */
    private HzhPermission mHzhPermission;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Builds the helpers, lists and adapters before the views exist, because initView attaches
     * these adapters. Both adapters share mListClick, which handles grid taps by position and
     * event taps by item object.
     */
    @Override
    protected void initData() {
        super.initData();

        mHzhPermission = new HzhPermission();

        //定位
        mLocationHelper = new LocationHelper(mActivity);
        // Location updates are requested every 5 seconds (5 * 1000 ms); the listener stops them
        // after the first non-null fix.
        mLocationHelper.setInterval(5 * 1000);
        mLocationHelper.setOnLocationListener(mLocation);

        //功能
        mTopTabList = TopTabFunction.createList();
        mTopTabAdapter = new TopTabListAdapter(mActivity, mTopTabList);
        mTopTabAdapter.setListClick(mListClick);

        // The adapter keeps this same list instance; getEventList clears and appends to it in
        // place and then notifies the adapter, so the field must not be reassigned.
        mEventList = new ArrayList<>();
        mEventAdapter = new NewEventListAdapter(mActivity, mEventList);
        mEventAdapter.setListClick(mListClick);
    }

    /**
     * Binds the views and listeners and shows the saved city name, then fires the first event-list
     * and advertisement requests and starts locating. A located city can later trigger a page-1
     * request that supersedes this first one.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initStatusBar();

        tvLocation = mRootView.findViewById(R.id.tv_location);
        ivMessage = mRootView.findViewById(R.id.iv_message);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        ivPicture = mRootView.findViewById(R.id.iv_picture);
        tvSearch = mRootView.findViewById(R.id.tv_search);
        rvTopTabList = mRootView.findViewById(R.id.rv_top_tab_list);
        rvEventList = mRootView.findViewById(R.id.rv_event_list);
        clNotData = mRootView.findViewById(R.id.cl_not_data);

        ivMessage.setOnClickListener(mClick);
        ivPicture.setOnClickListener(mClick);
        tvSearch.setOnClickListener(mClick);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mRefreshLayout.setOnLoadmoreListener(mLoadMore);
        // Load-more runs only when the footer is pulled, not automatically at the list end, and
        // the content ignores touches while either refresh or load-more is running.
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);
        // The shortcuts are laid out five per row. Both lists have nested scrolling off and are
        // not focusable, so the surrounding layout does the scrolling.
        rvTopTabList.setLayoutManager(new GridLayoutManager(mActivity, 5));
        rvTopTabList.setNestedScrollingEnabled(false);
        rvTopTabList.setHasFixedSize(true);
        rvTopTabList.setFocusable(false);
        rvTopTabList.setAdapter(mTopTabAdapter);
        rvEventList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvEventList.setNestedScrollingEnabled(false);
        rvEventList.setHasFixedSize(true);
        rvEventList.setFocusable(false);
        rvEventList.setAdapter(mEventAdapter);

        String cityName = PrefUtils.getSelectedCityName();
        // An unset city shows as empty text rather than a placeholder.
        tvLocation.setText(TextUtils.isEmpty(cityName) ? "" : cityName);

        tvLocation.setOnClickListener(mClick);

        getEventList(false);
        getAdvertisement();

        doLocation();
    }

    /**
     * Dispatches taps on the search box, the city label, the advertisement picture and the message
     * icon by view id.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_search:
                    //搜索
                    ActiveSearchActivity.show(mActivity);
                    break;
                case R.id.tv_location:
                    //位置
                    NewSelectLocationActivity.show(mActivity, HomeFragment.this, REQUEST_CODE_SELECT_LOCATION);
                    break;
                case R.id.iv_picture:
                    //图片广告
                    if (mAdvertisement != null) {
                        String switType = mAdvertisement.getSwit_type();
                        String value = mAdvertisement.getValue();
                        if ("1".equals(switType)) {
                            //内部链接
                            WebPageActivity.show(mActivity, value);
                        } else if ("2".equals(switType)) {
                            //赛事
                            EventDetailActivity.show(mActivity, value);
                        }
                    }
                    break;
                case R.id.iv_message:
                    //消息
                    if (PrefUtils.isLogin()) {
                        MyMessageActivity.show(mActivity);
                    } else {
                        QuickLoginActivity.show(mActivity, -1);
                    }
                    break;
            }
        }
    };

    /**
     * Grid positions 0 to 4 each open one screen. When signed out, positions 1, 2 and 4 open quick
     * login instead and return early, while 0 and 3 open normally; for example, a signed-out tap
     * on position 2 shows login, not the exercise record.
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            if (!PrefUtils.isLogin()) {
                //第1、2、4项需要登录才能进入
                if (position == 4) {
                    QuickLoginActivity.show(mActivity, -1);
                    return;
                }
                switch (position) {
                    case 1:
                    case 2:
                        QuickLoginActivity.show(mActivity, -1);
                        return;
                }
            }
            switch (position) {
                case 0:
                    //全部赛事
                    EventListActivity.show(mActivity);
                    break;
                case 1:
                    //查询得分
                    ScoreTimeActivity.show(mActivity);
                    break;
                case 2:
                    //运动记录
                    ExerciseRecordActivity.show(mActivity);
                    break;
                case 3:
                    //便民服务
                    PublicServantActivity.show(mActivity);
                    break;
                case 4:
                    //意见栏
                    FeedbackListActivity.show(mActivity);
                    break;
            }
        }

        // Event rows pass their item; anything that is not an EventSummary is ignored.
        @Override
        public void onItemClick(Object object) {
            if (object instanceof EventSummary) {
                EventSummary eventSummary = (EventSummary) object;
                EventDetailActivity.show(mActivity, eventSummary.getId());
            }
        }
    };

    /**
     * Starts over at page 1 and also reloads the advertisement; it passes false so no progress
     * dialog appears while the refresh header is already showing.
     */
    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPage = 1;
            getEventList(false);
            getAdvertisement();
        }
    };

    /**
     * Requests whatever page mPage holds, without resetting it; for example, after two non-empty
     * pages it asks for page 3.
     */
    private OnLoadmoreListener mLoadMore = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            getEventList(false);
        }
    };

    /**
     * Forwarding lets the permission helper receive the system's answer to the location request
     * and call mPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The permission helper sees every result first. The city picker's result is then read from
     * the "key_return_data" extra, and a missing intent or city is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        if ((Activity.RESULT_OK == resultCode) && (REQUEST_CODE_SELECT_LOCATION == requestCode)) {
            if (data != null) {
                AMapLocationInfo cityInfo = data.getParcelableExtra("key_return_data");
                if (cityInfo != null) {
                    doRefreshLocationData(cityInfo);
                }
            }
        }
    }

    /**
     * Applies a city in three steps: label text, saved selection, then a page-1 event reload with
     * a progress dialog. The picker result, a matching located city and the switch dialog all call
     * this.
     */
    private void doRefreshLocationData(AMapLocationInfo city) {
        if (city != null) {
            String cityName = city.getName();
            tvLocation.setText(TextUtils.isEmpty(cityName) ? "" : cityName);
            PrefUtils.saveSelectedLocation(city);
            getEventList(true);
        }
    }

    /**
     * Asks for coarse and fine location together under request code 0; the outcome arrives in
     * mPermission.
     */
    private void doLocation() {
        int requestCode = 0;
        String[] permission = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        // The progress dialog is shown before the permission request and stays up until locating,
        // loading or a missing permission ends it.
        showProgress("定位中...");
        mHzhPermission.requestPermissions(this, permission, requestCode, mPermission);
    }

    /**
     * Locating starts only when both permission names appear in the granted array; if either is
     * absent, startLocation is not called.
     */
    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
        @Override
        public void onHzhPermissionGrantedListener(int resultCode, String[] permissions) {
            boolean coarseGranted = false;
            boolean fineGranted = false;
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                    coarseGranted = true;
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    fineGranted = true;
                }
            }
            if (coarseGranted && fineGranted) {
                showProgress("定位中...");
                mLocationHelper.startLocation();
            }
        }

        // On denial the progress dialog is closed and no locating takes place.
        @Override
        public void onHzhPermissionDenitedListener(int resultCode, String[] permissions) {
            hideProgress();
        }
    };

    /**
     * A null fix is ignored. Otherwise updates stop and the coordinates are saved and packed into
     * a "lon,lat" centre string; for example, 120.5 and 30.25 give "120.5,30.25".
     */
    private LocationHelper.OnLocationListener mLocation = new LocationHelper.OnLocationListener() {
        @Override
        public void onSuccess(AMapLocation amapLocation) {
            if (amapLocation != null) {
                mLocationHelper.stopLocation();
                String city = amapLocation.getCity();
                double lon = amapLocation.getLongitude();
                double lat = amapLocation.getLatitude();
                AMapLocationInfo cityInfo = AMapLocationInfo.createCity();
                cityInfo.setName(city);
                cityInfo.setCenter(lon + "," + lat);
                PrefUtils.saveCurrentCoordinate(lon, lat);
                String selectedCity = PrefUtils.getSelectedCityName();
                // With no saved city, or a saved name that begins with the located name, the
                // located city is applied at once. A different saved city keeps the current list,
                // closes the progress dialog and asks whether to switch.
                if (TextUtils.isEmpty(selectedCity) || selectedCity.startsWith(city)) {
                    doRefreshLocationData(cityInfo);
                } else {
                    hideProgress();
                    showChangeLocationDialog(cityInfo);
                }
            }
        }

        // On failure the saved city stays, and the event list reloads from page 1 with a progress
        // dialog that getEventList closes.
        @Override
        public void onError() {
            ToastMaster.toast("定位失败");
            getEventList(true);
        }
    };

    /**
     * Confirming applies the city through doRefreshLocationData; cancelling leaves the saved city
     * and the current list unchanged.
     */
    private void showChangeLocationDialog(AMapLocationInfo city) {
        String cityName = city.getName();
        DefaultAlertDialog dialog = new DefaultAlertDialog(mActivity);
        dialog.setTitle("定位到您在 " + cityName);
        dialog.setMessage("是否切换到该城市？");
        dialog.setConfirmButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doRefreshLocationData(city);
            }
        });
        dialog.setCancelButton("取消");
        dialog.show();
    }

    /**
     * Fetches the slide-show list with the user's sign on an io thread and handles the answer on
     * the main thread. Only the first entry is kept and its image loaded center-cropped; a null or
     * empty list leaves the previous advertisement and picture in place.
     */
    private void getAdvertisement() {
        String sign = PrefUtils.getUserSign();
        RequestData data = new RequestData();
        data.setAction("get_slide_show_list");
        data.setSign(sign);
        ServiceClient.getService().getAdvertisement(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<List<Advertisement>>>() {
                    @Override
                    public void onSuccess(ServiceResult<List<Advertisement>> result) {
                        List<Advertisement> listData = result.getData();
                        if (listData != null && !listData.isEmpty()) {
                            mAdvertisement = listData.get(0);
                            String imageUrl = mAdvertisement.getImg_url();
                            ImageLoaderFactory.getLoader().loadImageCenterCrop(mActivity, ivPicture, imageUrl);
                        }
                    }
                });
    }

    /**
     * Passing true restarts at page 1 and shows a progress dialog that either callback closes.
     * Passing false (first load, refresh, load-more) uses mPage as it stands.
     */
    private void getEventList(boolean isRefreshLocation) {
        if (isRefreshLocation) {
            mPage = 1;
            showProgress("加载中...");
        }
        String sign = PrefUtils.getUserSign();
        String category = PrefUtils.getSelectedTag();
        String page = String.valueOf(mPage);
        // Captured per call, so the callback can tell whether a newer call was made meanwhile.
        final int request = ++mListRequest;
        //所有列表
        ServiceClient.getService().getEventList(sign, category, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<AllList>>() {
                    @Override
                    public void onSuccess(ServiceResult<AllList> result) {
                        // Only the newest request's answer is shown: an answer overtaken by a later
                        // request (page 1 asked for again after locating) is dropped.
                        if (request != mListRequest) {
                            return;
                        }
                        // On page 1 the old rows are cleared before appending, so a refresh or
                        // city change replaces the list rather than extending it.
                        if (mPage == 1) {
                            mEventList.clear();
                        }
                        AllList data = result.getData();
                        if (data != null) {
                            List<EventSummary> eventList = data.getEvent_list();
                            if (eventList != null && !eventList.isEmpty()) {
                                // mPage advances only on a non-empty page. An empty page marks the
                                // footer as having no more data and keeps mPage, so a later
                                // load-more asks for that same page again.
                                mPage += 1;
                                mEventList.addAll(eventList);
                                mRefreshLayout.resetNoMoreData();
                            } else {
                                mRefreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // A missing data body is routed through onError, which shows a toast
                            // and ends the refresh states; the code then still updates visibility
                            // and the adapter.
                            onError(-1, "数据处理错误或请求失败!", false);
                        }
                        // The list and the empty view are toggled opposite each other based on the
                        // whole accumulated list, not just this page.
                        rvEventList.setVisibility(mEventList.isEmpty() ? View.GONE : View.VISIBLE);
                        clNotData.setVisibility(mEventList.isEmpty() ? View.VISIBLE : View.GONE);
                        mEventAdapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        if (isRefreshLocation) {
                            hideProgress();
                        }
                    }

                    // Ends the refresh and load-more animations and shows a toast; an empty
                    // message is replaced with the network-unavailable text.
                    @Override
                    public void onError(int code, String message, boolean isBuinessError) {
                        super.onError(code, message, isBuinessError);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        ToastMaster.toast(TextUtils.isEmpty(message) ? "当前网络不可用!" : message);
                        if (isRefreshLocation) {
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * Location updates are stopped before the view is torn down, so the listener does not keep
     * running after the screen goes away.
     */
    @Override
    public void onDestroyView() {
        if (mLocationHelper != null) {
            mLocationHelper.stopLocation();
        }
        super.onDestroyView();
    }

    /**
     * Pads the root view's top by the status bar height, so the content starts below the status
     * bar.
     */
    private void initStatusBar() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        mRootView.setPadding(0, statusBarHeight, 0, 0);
    }
}
