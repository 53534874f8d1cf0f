/*
 * Full-screen pager that shows the images passed in the Intent extras, with an x/y page counter, a
 * back button and an optional delete button. onCreate reads the list, picks the start page from an
 * index or a matching path, and connects the pager to a PhotoViewAdapter. Each delete removes the
 * current page through the adapter, records its path and refreshes the counter. back() returns
 * result 101 with the recorded paths and finishes, and a delete that empties the list calls it
 * directly.
 */
package cn.zenlato.dygy.module.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenlato.dygy.R;

import com.zhy.autolayout.AutoLayoutActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Must equal the code PhotoViewHelper checks in onActivityResult.
     */
    private final int RESULT_PHOTOVIEW_CODE = 101;//预览结果码

    private HackyViewPager mHackyViewPager;//预览图片的viewpager
    private TextView mPageNumTipTv;//x/y 标示当前预览图片在所有预览图片中的位置
    private View mDeleteIv;//删除按钮
    private int mTotalSize = 0;//总数

    private PhotoViewAdapter mPhotoViewAdapter;//viewpager的adapter
    /**
     * Stays -1 unless a valid index or a matching path is found; the pager then opens on page 0.
     */
    private int mCurrentLookOverPathIndex = -1;//当前预览图片在pagerview里面所在的索引位置

    private boolean mIsDelete = false;//是否删除
    /**
     * Created on the first delete, so it stays null when nothing was deleted, and back() then
     * sends no extra.
     */
    private List<String> mDeletePicPaths = null;//删除图片待返回的回调集合
    private boolean mIsCanDelete = false;//是否可删除，默认不可删除

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.photoview_ac_viewpager);

        // Views must be looked up before the extras are read, because a false isCanDelete hides
        // mDeleteIv.
        initView();
        //从viewpager中显示某一个图片
        Intent intent = getIntent();
        List<String> pics = null;
        if (intent != null) {
            if (!intent.getBooleanExtra("isCanDelete", false)){
                mDeleteIv.setVisibility(View.GONE);
            }
            Serializable picsSerializable = intent.getSerializableExtra("pics");
            if (picsSerializable != null) {
                pics = (List<String>) picsSerializable;

                // An explicit index wins; the path is searched only when no index was sent.
                int indx = intent.getIntExtra("CurrentLookOverPathIndex", -1);
                if (indx == -1) {
                    String currentLookOverPath = intent.getStringExtra("CurrentLookOverPath");
                    if (!TextUtils.isEmpty(currentLookOverPath)) {
                        int size = pics.size();
                        for (int i = 0; i < size; i++) {
                            // The first equal entry wins, so with duplicates the earliest copy is
                            // shown.
                            if (currentLookOverPath.equals(pics.get(i))) {
                                mCurrentLookOverPathIndex = i;
                                break;
                            }
                        }
                    }

                } else {
                    int size = pics.size();
                    // An index outside 0..size-1, e.g. 5 for 3 images, is ignored, and the pager
                    // starts on page 0.
                    if (size > 0 && indx >= 0 && indx < size) {
                        mCurrentLookOverPathIndex = indx;
                    }
                }
            } else {
                pics = null;
            }
        }

        // With no pics extra the adapter gets null and reports a count of 0, so initPageNumTip
        // hides the counter and shows a toast.
        mPhotoViewAdapter = new PhotoViewAdapter(pics);
        mHackyViewPager.setAdapter(mPhotoViewAdapter);
        if (mCurrentLookOverPathIndex != -1) {
            mHackyViewPager.setCurrentItem(mCurrentLookOverPathIndex);
        }

        // Runs after setCurrentItem so the first counter text uses the chosen page.
        initPageNumTip();
        mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                mPageNumTipTv.setText((position + 1) + "/" + mTotalSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDeleteIv.setOnClickListener(this);
        findViewById(R.id.photoview_ac_viewpager_back_iv).setOnClickListener(this);
    }

    private void initView() {
        mPageNumTipTv = (TextView) findViewById(R.id.photoview_ac_viewpager_pagenumtip_tv);
        mDeleteIv = findViewById(R.id.photoview_ac_viewpager_delete_iv);
        mHackyViewPager = (HackyViewPager) findViewById(R.id.photoview_ac_viewpager_hvp);
    }

    private void initPageNumTip() {
        // Recomputed on every call, including after each delete, so the counter and onPageSelected
        // use the reduced size.
        mTotalSize = mPhotoViewAdapter.getCount();
        if (mTotalSize <= 0) {
            mPageNumTipTv.setText("0/" + mTotalSize);
            mPageNumTipTv.setVisibility(View.GONE);
            mDeleteIv.setVisibility(View.GONE);
            if (mIsDelete){
                Toast.makeText(this, "预览图片已被清空!", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(this, "没有图片可预览!", Toast.LENGTH_LONG).show();
            }
        }else {
            //预览序号重新计算
            mPageNumTipTv.setText((mHackyViewPager.getCurrentItem() + 1) + "/" + mTotalSize);
        }
        System.out.println("xyz long long count = " + mTotalSize);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.photoview_ac_viewpager_back_iv == id) {
            back();
        } else if (R.id.photoview_ac_viewpager_delete_iv == id) {
            if (mDeletePicPaths == null) {
                mDeletePicPaths = new ArrayList<>();
            }
            mIsDelete = true;
            // Delete order: remove the current page from the adapter, refresh the counter and
            // total, record the path, then call back() once the total reaches 0.
            int currentItem = mHackyViewPager.getCurrentItem();
            String deletePath = mPhotoViewAdapter.deleteItem(currentItem);
            initPageNumTip();
            if (!TextUtils.isEmpty(deletePath)) {
                mDeletePicPaths.add(deletePath);
            }
            
            if (mTotalSize <= 0){
                back();
            }
        }
    }

    /**
     * 后退
     */
    public void back() {
        // The result code is 101 in both branches; only the deletepics extra tells the caller that
        // something changed.
        if (mDeletePicPaths != null && mDeletePicPaths.size() > 0){
            Intent intent = new Intent();
            intent.putExtra("deletepics", (Serializable) mDeletePicPaths);
            setResult(RESULT_PHOTOVIEW_CODE, intent);
        }else {
            setResult(RESULT_PHOTOVIEW_CODE);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key also goes through back(), so deletions are reported however
            // the screen is left.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
