/*
 * Lets the user pick an administrative region by drilling down from the country level, and returns
 * the chosen AMapLocationInfo to the caller as the activity result. Each lookup by name asks the
 * service for matching districts. The first match is appended to a breadcrumb path shown
 * horizontally, and the list below shows that match followed by its child districts. Both lists
 * belong to this activity and are shared by reference with their adapters, so they are edited in
 * place and then followed by notifyDataSetChanged. Clicking a breadcrumb trims the path back to it
 * from cached data, without a new request.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.AMapLocationInfo;
import cn.zenlato.dygy.anewapp.model.AMapResult;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.LocationPathListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.NewLocationListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewSelectLocationActivity extends BaseActivity {

    /**
     * Name of the root query; the first lookup in initView starts the path at this level.
     */
    private static final String COUNTRY_NAME = "中华人民共和国";

    /**
     * The result reaches the calling activity's onActivityResult, with the region under the extra
     * "key_return_data".
     */
    public static void show(Activity activity, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, NewSelectLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The activity only serves as the Context for the intent; the result is delivered to the
     * fragment.
     */
    public static void show(Activity activity, Fragment fragment, int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, NewSelectLocationActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    private RecyclerView rvPathList;
    private RecyclerView rvLocationList;

    /**
     * Breadcrumb of the loaded levels with the root at index 0; its size caps how deep a
     * drill-down can go.
     */
    private List<AMapLocationInfo> mPathList;
    /**
     * After each load, index 0 holds the current level itself and the following entries are its
     * children.
     */
    private List<AMapLocationInfo> mLocationList;

    private LocationPathListAdapter mPathAdapter;
    private NewLocationListAdapter mLocationAdapter;

    /**
     * Holds the lookup subscriptions so that onDestroy can dispose any still running.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getContentView() {
        return R.layout.activity_new_select_location;
    }

    @Override
    protected void initData() {
        super.initData();

        mPathList = new ArrayList<>();
        mPathAdapter = new LocationPathListAdapter(this, mPathList);
        mPathAdapter.setListClick(mPathClick);

        mLocationList = new ArrayList<>();
        mLocationAdapter = new NewLocationListAdapter(this, mLocationList);
        mLocationAdapter.setListClick(mLocationClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        rvPathList = findViewById(R.id.rv_path_list);
        rvLocationList = findViewById(R.id.rv_location_list);

        rvPathList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPathList.setAdapter(mPathAdapter);

        rvLocationList.setLayoutManager(new LinearLayoutManager(this));
        rvLocationList.addItemDecoration(new DividerItemDecoration(this,
                1, R.color.color_F7F7F7));
        rvLocationList.setAdapter(mLocationAdapter);

        getLocationList(COUNTRY_NAME);
    }

    private void initToolbar(){
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        ivBack.setOnClickListener(mClick);
    }


    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_toolbar_back){
                onBackPressed();
            }
        }
    };

    private IOnListClickListener mPathClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            // Rebuilds the list from the districts stored with that path entry, so no request is
            // made.
            AMapLocationInfo info = mPathList.get(position);
            List<AMapLocationInfo> mInfos = info.getDistricts();

            // Trim the path back to the clicked level
            ArrayList<AMapLocationInfo> temList = new ArrayList<>(mPathList.subList(0, position + 1));
            mPathList.clear();
            mPathList.addAll(temList);
            mPathAdapter.notifyDataSetChanged();

            mLocationList.clear();
            mLocationList.add(info);
            if(mInfos != null){
                mLocationList.addAll(mInfos);
            }

            mLocationAdapter.notifyDataSetChanged();
        }
    };

    private IOnListClickListener mLocationClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            AMapLocationInfo info = mLocationList.get(position);

            // The first item is the current level itself; drill down at most three levels
            if(position != 0 && mPathList.size() < 3){
                String name = info.getName();
                getLocationList(name);
            }else {
                doRetureData(info);
            }
        }
    };

    private void doRetureData(AMapLocationInfo info){
        Intent intent = new Intent();
        // AMapLocationInfo must be Parcelable or Serializable for this putExtra call to compile.
        intent.putExtra("key_return_data", info);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void getLocationList(String name){
        // The progress indicator is hidden in both doOnNext and doOnError, which run on the main
        // thread because observeOn comes before them.
        showProgress("加载中...");

        mDisposables.add(ServiceClient.getService().getAMapLocationList(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<AMapResult>() {
                    @Override
                    public void accept(AMapResult result) throws Exception {
                        List<AMapLocationInfo> mLocationInfoList = result.getDistricts();

                        // When nothing matches, neither list changes and the path does not grow,
                        // so a later click on the same item repeats the request.
                        if(mLocationInfoList != null && !mLocationInfoList.isEmpty()){
                            AMapLocationInfo info = mLocationInfoList.get(0);

                            if(info != null){
                                mPathList.add(info);

                                mLocationList.clear();
                                mLocationList.add(info);

                                List<AMapLocationInfo> districts = info.getDistricts();

                                if(districts != null && !districts.isEmpty()){
                                    mLocationList.addAll(districts);
                                }

                                mPathAdapter.notifyDataSetChanged();
                                mLocationAdapter.notifyDataSetChanged();
                            }
                        }

                        hideProgress();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastMaster.toast(throwable.getMessage());
                        hideProgress();
                    }
                })
                .subscribe(new Consumer<AMapResult>() {
                    @Override
                    public void accept(AMapResult result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending lookups, so their callbacks cannot touch the lists, adapters
        // or progress view after the activity is gone.
        mDisposables.dispose();
        super.onDestroy();
    }
}
