/*
 * Lets the user drill down a location hierarchy loaded from the server and returns one chosen
 * Location to the caller as the activity result. Two lists share state: mSelectList holds the
 * breadcrumb tabs shown three to a row, and mLocationList holds the rows, whose first entry is the
 * parent being browsed and whose remaining entries are its districts. Tapping a row with districts
 * descends into it. Tapping a tab climbs back. Tapping the parent row or a row without districts
 * finishes the activity.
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
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.Location;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.LocationListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.SelectLocationAdapter;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SelectLocationActivity extends BaseActivity {

    private RecyclerView rvSelectList;
    private RecyclerView rvLocationList;

    /**
     * Top-level locations from the server, used as the districts of the synthetic '全部' root that
     * is built on load and again when the first tab is tapped.
     */
    private ArrayList<Location> mTotalList;
    /**
     * Breadcrumb tabs: each location descended into, followed by a '请选择' placeholder while the
     * user is still choosing.
     */
    private ArrayList<Location> mSelectList;
    /**
     * Index 0 is the parent being browsed and indices 1 onward are its districts. A tap on index 0
     * returns that parent.
     */
    private ArrayList<Location> mLocationList;
    private LocationListAdapter mLocationAdapter;
    private SelectLocationAdapter mSelectAdapter;

    /**
     * On RESULT_OK the caller finds the chosen Location under the extra "key_return_data".
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Tapping tab pos climbs back and drops every tab after pos. The new parent is the tab at pos
     * - 1, or a fresh '全部' root over mTotalList when pos is 0. Example: tabs [P, C, 请选择]; tapping
     * pos 1 gives parent P, tabs [P, C] and rows [P, P's districts].
     */
    private IOnListClickListener mSelectListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int pos) {
            Location parent;
            if (pos > 0) {
                parent = mSelectList.get(pos - 1);
            } else {
                parent = new Location();
                parent.setName("全部");
                parent.setDistricts(mTotalList);
            }
            // The sublist is copied before clear() because subList is only a view of mSelectList.
            ArrayList<Location> tempList = new ArrayList<>(mSelectList.subList(0, pos + 1));
            mSelectList.clear();
            mSelectList.addAll(tempList);
            mSelectAdapter.notifyDataSetChanged();

            mLocationList.clear();
            mLocationList.add(parent);
            mLocationList.addAll(parent.getDistricts());
            mLocationAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns row 0, or any row without districts, to the caller. Any other row becomes the new
     * parent. Example: rows [全部, P1, P2] where P2 has districts [C1, C2]; tapping pos 2 flags P2
     * as selected, turns tabs [请选择] into [P2, 请选择] and turns rows into [P2, C1, C2].
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int pos) {
            Location location = mLocationList.get(pos);
            ArrayList<Location> districts = location.getDistricts();
            if (pos == 0 || districts == null || districts.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("key_return_data", location);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Starts at index 1 because row 0 is the parent, not a sibling. Only the tapped
                // sibling ends up flagged as selected.
                for (int i = 0, s = mLocationList.size(); i < s; i++) {
                    if (i > 0) {
                        mLocationList.get(i).setSelect(pos == i);
                    }
                }
                // Clears any selection flags the children kept from an earlier visit to this
                // branch.
                for (Location obj : districts) {
                    obj.setSelect(false);
                }
                // Replaces the trailing tab with the chosen location and then appends a fresh
                // placeholder. This relies on mSelectList never being empty.
                mSelectList.remove(mSelectList.size() - 1);
                mSelectList.add(location);
                Location obj = new Location();
                obj.setName("请选择");
                mSelectList.add(obj);
                mSelectAdapter.notifyDataSetChanged();

                mLocationList.clear();
                mLocationList.add(location);
                mLocationList.addAll(districts);
                mLocationAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The adapters built here wrap the same lists the click listeners mutate, and initView
     * attaches them. The tab list starts with a single placeholder.
     */
    @Override
    protected void initData() {
        super.initData();
        mTotalList = new ArrayList<>();

        mSelectList = new ArrayList<>();
        Location obj = new Location();
        obj.setName("请选择");
        mSelectList.add(obj);
        mSelectAdapter = new SelectLocationAdapter(this, mSelectList);
        mSelectAdapter.setListClick(mSelectListClick);

        mLocationList = new ArrayList<>();
        mLocationAdapter = new LocationListAdapter(this, mLocationList);
        mLocationAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        rvSelectList = findViewById(R.id.rv_select_list);
        rvLocationList = findViewById(R.id.rv_location_list);

        rvSelectList.setLayoutManager(new GridLayoutManager(this, 3));
        rvSelectList.setAdapter(mSelectAdapter);

        rvLocationList.setLayoutManager(new LinearLayoutManager(this));
        rvLocationList.setAdapter(mLocationAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                1, R.color.color_F1F1F1);
        rvLocationList.addItemDecoration(itemDecoration);

        getLocationList();
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("选择");
    }

    /**
     * Loads the whole hierarchy when the view is built. The stored sign is attached only when it
     * is non-empty.
     */
    private void getLocationList() {
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_area_list");
        if (!TextUtils.isEmpty(sign)) {
            requestData.setSign(sign);
        }

        ServiceClient.getService().getLocationList(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<ArrayList<Location>>>() {
                    // Non-empty data fills the rows with a '全部' root followed by every top-level
                    // location. Null or empty data is routed through onError so the user sees a
                    // message.
                    @Override
                    public void onSuccess(ServiceResult<ArrayList<Location>> result) {
                        mTotalList.clear();
                        ArrayList<Location> data = result.getData();
                        if (data != null && !data.isEmpty()) {
                            mTotalList.addAll(data);

                            Location all = new Location();
                            all.setName("全部");
                            all.setDistricts(mTotalList);
                            mLocationList.add(all);
                            mLocationList.addAll(all.getDistricts());
                            mLocationAdapter.notifyDataSetChanged();
                        } else {
                            onError(-1, "没有区域分类数据", false);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(int resultCode, String msg, boolean isDialog) {
                        super.onError(resultCode, msg, isDialog);
                        showToastOrDialog(msg, isDialog);
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_location;
    }

}
