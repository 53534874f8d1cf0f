/*
 * Shows a list of AllType items passed in by the caller and returns the one the user taps. show
 * puts the list into the intent, and initData reads it back and builds the adapter. initView
 * attaches that adapter to the RecyclerView, so it expects initData to have run first. A tap ends
 * the screen with RESULT_OK and the chosen position and item in the result intent.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.AllType;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.SelectTypeAdapter;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity {

    private static final String KEY_TYPE_LIST = "key_type_list";

    private RecyclerView rvTypeList;
    private SelectTypeAdapter mTypeAdapter;
    private List<AllType> mTypeList;

    /**
     * The list goes into the intent as a Parcelable array list, which initData reads back under
     * the same KEY_TYPE_LIST key.
     */
    public static void show(Activity activity, int requestCode, ArrayList<AllType> typeList) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectTypeActivity.class);
        intent.putExtra(KEY_TYPE_LIST, typeList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_type;
    }

    @Override
    protected void initData() {
        super.initData();

        mTypeList = getIntent().getParcelableArrayListExtra(KEY_TYPE_LIST);
        // A missing extra becomes an empty list, so the adapter and onItemClick never see null.
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
        }

        // The adapter is given this same list, so a position reported by the adapter indexes
        // mTypeList directly.
        mTypeAdapter = new SelectTypeAdapter(this, mTypeList);
        mTypeAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        rvTypeList = findViewById(R.id.rv_type_list);

        rvTypeList.setLayoutManager(new LinearLayoutManager(this));
        rvTypeList.setAdapter(mTypeAdapter);
        rvTypeList.addItemDecoration(new DividerItemDecoration(this, 1, R.color.color_F1F1F1));
    }

    private void initToolbar() {
        ImageView back = findViewById(R.id.iv_toolbar_back);
        TextView title = findViewById(R.id.tv_toolbar_title);

        back.setOnClickListener(mClick);
        title.setText("选择");
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Result contract: "key_return_position" holds the tapped index and "key_return_data" holds
     * the AllType at that index. The caller reads them in its onActivityResult.
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            AllType item = mTypeList.get(position);

            Intent intent = new Intent();
            intent.putExtra("key_return_position", position);
            intent.putExtra("key_return_data", item);
            // RESULT_OK is set only here. Leaving by the back icon or back key returns no
            // selection.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}
