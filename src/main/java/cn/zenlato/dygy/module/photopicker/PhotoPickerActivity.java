/*
 * Lists image file paths from MediaStore, newest first, in a grid and returns the user's choice to
 * the caller. In single mode a tap ends the screen at once, or first goes through ClipPicHelper to
 * crop the image and then returns the cropped file. In multi mode taps toggle paths in mSelected
 * up to mMaxNum, and the header button returns the whole list. The adapter reads mPhotos and
 * mSelected directly, so selection changes are followed by notifyDataSetChanged.
 */
package cn.zenlato.dygy.module.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.module.clippic.ClipImageBorderView;
import cn.zenlato.dygy.module.clippic.ClipPicHelper;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择: a grid of the device's images (MediaStore). Extras in (see PhotoPickerHelper):
 * "select_mode" 0 single / 1 multi, "max_num", "selected_clip" (single pick goes through
 * ClipImageActivity), "selected_list". Returns RESULT_OK with the paths under "picker_result".
 * "is_show_camera" is not offered (no camera in this build).
 */
public class PhotoPickerActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Value of "select_mode" for single choice; any other value is treated as multi choice.
     */
    private static final int MODE_SINGLE = 0;

    private int mSelectMode;
    private int mMaxNum;
    private boolean mIsClip;
    private final List<String> mPhotos = new ArrayList<>();
    /**
     * An ArrayList because putStringArrayListExtra takes one.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private TextView mDoneTv;
    private PhotoAdapter mAdapter;
    /**
     * Created on the first crop request and reused afterwards.
     */
    private ClipPicHelper mClipPicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_ac_photopicker);

        Intent intent = getIntent();
        mSelectMode = intent.getIntExtra("select_mode", MODE_SINGLE);
        // Defaults: single mode, at most 5 images, no cropping.
        mMaxNum = intent.getIntExtra("max_num", 5);
        mIsClip = intent.getBooleanExtra("selected_clip", false);
        Serializable selected = intent.getSerializableExtra("selected_list");
        if (selected != null) {
            // The extra must hold a list of String paths. Entries that match a grid path show as
            // ticked and count toward mMaxNum.
            mSelected.addAll((List<String>) selected);
        }

        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("选择图片");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(this);
        mDoneTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        if (mSelectMode == MODE_SINGLE) {
            mDoneTv.setVisibility(View.GONE);
        } else {
            mDoneTv.setVisibility(View.VISIBLE);
            mDoneTv.setOnClickListener(this);
            refreshDoneText();
        }

        // Photos load before the adapter is attached, so the first layout already shows them; with
        // no photos, the grid shows its empty view.
        loadPhotos();
        GridView gridView = (GridView) findViewById(R.id.photopicker_ac_photopicker_grid_gv);
        gridView.setEmptyView(findViewById(R.id.photopicker_ac_photopicker_empty_tv));
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(mPhotos.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.include_common_header_back_iv == id) {
            finish();
        } else if (R.id.include_common_header_rightbtn_tv == id) {
            returnResult(mSelected);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach ClipPicHelper only after openClip has created it; before that they are
        // dropped.
        if (mClipPicHelper != null) {
            mClipPicHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadPhotos() {
        // Only the DATA column is requested, so column 0 is the file path; DATE_MODIFIED DESC puts
        // the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (!TextUtils.isEmpty(path)) {
                mPhotos.add(path);
            }
        }
        cursor.close();
    }

    private void onPhotoClick(String path) {
        if (mSelectMode == MODE_SINGLE) {
            if (mIsClip) {
                openClip(path);
            } else {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                returnResult(result);
            }
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxNum) {
            Toast.makeText(this, "最多只能选择" + mMaxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        // Redraws the ticks and updates the header count, e.g. 完成(3/5).
        mAdapter.notifyDataSetChanged();
        refreshDoneText();
    }

    private void openClip(String path) {
        if (mClipPicHelper == null) {
            mClipPicHelper = new ClipPicHelper(new ClipPicHelper.OnClipLitener() {
                @Override
                public void onClipSuccess(String filePath) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(filePath);
                    returnResult(result);
                }

                @Override
                public void onClipFail() {
                    // The picker stays open after a failed crop so another image can be chosen.
                    Toast.makeText(PhotoPickerActivity.this, "裁剪失败!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        mClipPicHelper.openClip(this, path, ClipPicHelper.ClipPicFilePreFix.ClipPicFilePreFixFile,
                ClipImageBorderView.ClipType.ClipTypeRect);
    }

    private void refreshDoneText() {
        mDoneTv.setText("完成(" + mSelected.size() + "/" + mMaxNum + ")");
    }

    /**
     * In multi mode the list can be empty if the user confirms without choosing anything.
     */
    private void returnResult(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("picker_result", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public String getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.photopicker_item_photo, parent, false);
            }
            String path = getItem(position);
            ImageView photoIv = (ImageView) convertView.findViewById(R.id.photopicker_item_photo_iv);
            // fit() sizes the decoded image to the ImageView, so large photos aren't loaded at
            // full size.
            Picasso.with(PhotoPickerActivity.this).load(new File(path)).fit().centerCrop().into(photoIv);
            View checkV = convertView.findViewById(R.id.photopicker_item_photo_check_v);
            // The tick view is shown only in multi mode; its selected state follows whether the
            // path is in mSelected.
            checkV.setVisibility(mSelectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            checkV.setSelected(mSelected.contains(path));
            return convertView;
        }
    }
}
