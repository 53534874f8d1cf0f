/*
 * Lets the user search points of interest by keyword within a city given by the caller, lists
 * them, and hands the chosen one back. checkKeyword stores the keyword and resets the page to 1,
 * then doSearch builds an AMap PoiSearch for the stored keyword, city and page and runs it
 * asynchronously. The listener fills the shared address list and advances mPage on each non-empty
 * page, and the footer's load-more gesture calls doSearch again for the next page. Tapping a row
 * ends the screen with that address as its result.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.MapAddress;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.MapAddressListadapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends BaseActivity {
    private static final String KEY_CITY_NAME = "key_city_name";
    private static final int PAGE_SIZE = 10;
    private EditText etKeyword;
    private RecyclerView rvAddressList;
    private SmartRefreshLayout mRefreshLayout;
    private String mCityName, mKeyword;
    private MapAddressListadapter mAddressAdapter;
    private List<MapAddress> mAddressList;
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;
    /**
     * 1-based page to request next; set back to 1 for a new keyword and advanced only after a page
     * comes back with results.
     */
    private int mPage = 1;

    /**
     * Started for a result, so the caller gets the picked address in onActivityResult under this
     * request code; overridePendingTransition(0, 0) turns off the open animation.
     */
    public static void show(Activity activity, int requestCode, String cityName) {
        Intent intent = new Intent();
        intent.setClass(activity, AddressSearchActivity.class);
        intent.putExtra(KEY_CITY_NAME, cityName);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        mCityName = getIntent().getStringExtra(KEY_CITY_NAME);
        mAddressList = new ArrayList<>();
        // The adapter holds mAddressList itself, so the search listener only changes this list and
        // calls notifyDataSetChanged.
        mAddressAdapter = new MapAddressListadapter(this, mAddressList);
        mAddressAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        etKeyword = findViewById(R.id.et_keyword);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        rvAddressList = findViewById(R.id.rv_address_list);
        // Pull-down refresh is off and only the footer's load-more pages the results; auto
        // load-more is off, so a page loads only when the user pulls up.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadmoreListener(mLoadMore);
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);
        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        rvAddressList.addItemDecoration(new DividerItemDecoration(this, 1, R.color.color_F1F1F1));
        rvAddressList.setAdapter(mAddressAdapter);
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        etKeyword = findViewById(R.id.et_keyword);
        TextView tvSearch = findViewById(R.id.tv_search);
        ivBack.setOnClickListener(mClick);
        tvSearch.setOnClickListener(mClick);
    }

    /**
     * Empty input shows a toast and leaves the keyword, page and list as they were; otherwise the
     * keyword is kept so later load-more calls reuse it, and page 1 makes the first result replace
     * the old list.
     */
    private void checkKeyword() {
        String keyword = etKeyword.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastMaster.toast("请输入搜索关键字");
            return;
        }
        mKeyword = keyword;
        mPage = 1;
        doSearch();
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_search:
                    checkKeyword();
                    break;
            }
        }
    };

    private OnLoadmoreListener mLoadMore = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            doSearch();
            mRefreshLayout.finishLoadmore();
        }
    };

    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            // Marks only the tapped row as selected, then returns that MapAddress under
            // key_return_data with RESULT_OK and closes the screen.
            for (int i = 0; i < mAddressList.size(); i++) {
                mAddressList.get(i).setSelect(i == position);
            }
            mAddressAdapter.notifyDataSetChanged();
            MapAddress address = mAddressList.get(position);
            Intent intent = new Intent();
            intent.putExtra("key_return_data", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private void doSearch() {
        // Handles load-more before any search: mKeyword is still null, so the progress is hidden
        // and no request is sent.
        if (TextUtils.isEmpty(mKeyword)) {
            hideProgress();
            return;
        }
        hideKeyboard();
        showProgress("搜索中...");
        mQuery = new PoiSearch.Query(mKeyword, "", mCityName);
        // keyWord是搜索关键字;query是POI搜索的类型;city是POI搜索的区域;
        mQuery.setPageSize(PAGE_SIZE);
        mQuery.setPageNum(mPage);
        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(mSearch);
        mPoiSearch.searchPOIAsyn();
    }

    private PoiSearch.OnPoiSearchListener mSearch = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int i) {
            // On the first page the old results are cleared before the status is checked, so a
            // failed first search leaves an empty list; later pages append.
            if (mPage == 1) {
                mAddressList.clear();
            }
            // Results are read only when the code is 1000 and a result exists; any other outcome
            // shows a toast and keeps mPage, so the next load-more asks for the same page again.
            if (1000 == i && result != null) {
                ArrayList<PoiItem> pois = result.getPois();
                if (pois != null && !pois.isEmpty()) {
                    // The page advances once per non-empty response, even if some items are
                    // dropped below for lacking coordinates; after the first 10 results mPage goes
                    // from 1 to 2, and resetNoMoreData re-enables load-more.
                    mPage++;
                    mRefreshLayout.resetNoMoreData();
                    for (PoiItem poi : pois) {
                        LatLonPoint latLonPoint = poi.getLatLonPoint();
                        if (latLonPoint != null) {
                            MapAddress address = MapAddress.create(poi, latLonPoint.getLongitude(), latLonPoint.getLatitude());
                            mAddressList.add(address);
                        }
                    }
                } else {
                    // An empty page marks the end of the results, so the footer stops offering
                    // load-more until a later non-empty page resets it.
                    mRefreshLayout.finishLoadmoreWithNoMoreData();
                }
            } else {
                ToastMaster.toast("获取周边信息失败，请重新选择位置");
            }
            mAddressAdapter.notifyDataSetChanged();
            hideProgress();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
            hideProgress();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_address_search;
    }
}
