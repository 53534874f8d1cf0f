/*
 * Screen that shows an image in a ClipImageLayout, lets the user crop it, writes the crop as a PNG
 * and returns its path to the caller. The image source and crop shape arrive as the "filePath" and
 * "clipType" extras. The crop button clips, saves through saveBitmap, and finishes via retureData:
 * result code 102 with the path on success, or 103 with no intent when clipping or saving fails.
 * The back button finishes without setting any result.
 */
package cn.zenlato.dygy.module.clippic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.zenlato.dygy.R;

import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class ClipImageActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "ClipImageActivity";
    /**
     * ClipPicHelper treats 102 as success by comparing it with its own request code, so the two
     * values must stay equal.
     */
    private final int RESULT_CODE = 102;    //处理成功
    private final int RESULT_CODE_FAIL = 103;  //处理失败



    //   --------------------------------------------------------------
    //   private variable
    //   --------------------------------------------------------------
    private ClipImageLayout mClipImageLayout;
    private String mFileSavePath;



    //   --------------------------------------------------------------
    //   生命周期
    //   --------------------------------------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clippic_ac_clipimage);
        initUI();
    }



    //   --------------------------------------------------------------
    //   private methods
    //   --------------------------------------------------------------
    private void initUI() {
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clippic_ac_clipimage_clip_cil);
        findViewById(R.id.clippic_ac_clipimage_back_iv).setOnClickListener(this);
        findViewById(R.id.clippic_ac_clipimage_crop_tv).setOnClickListener(this);
        initData();
    }

    private void initData() {

        //  初始化数据
        Intent data = getIntent();
        if(data != null){

            String path = data.getStringExtra("filePath");
            Serializable type = data.getSerializableExtra("clipType");
            // Null stays null here; ClipImageLayout.setClipType turns it into the rectangle type.
            ClipImageBorderView.ClipType clipType = null;
            if(type != null){
                clipType = (ClipImageBorderView.ClipType) type;
            }

            // The path still carries its hzh prefix, which ClipImageLayout.show strips to choose a
            // loader. show must come last because it reads the padding, type and path set before
            // it.
            mClipImageLayout
                    .setHorizontalPadding(20)
                    .setClipType(clipType)
                    .setImage(path).show();
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.clippic_ac_clipimage_back_iv == viewId) {
            //  返回
            finish();


        } else if (R.id.clippic_ac_clipimage_crop_tv == viewId) {
            //  裁剪
            Bitmap bitmap = mClipImageLayout.clip();
            if(bitmap != null){
                // Every crop overwrites the same tempheader.png, so the previous result file is
                // replaced.
                boolean isSuccess = saveBitmap(bitmap,"tempheader"+".png");
                if(isSuccess){
                    Toast.makeText(this,"裁剪成功!",Toast.LENGTH_LONG).show();
                    retureData(RESULT_CODE, mFileSavePath);
                }else {
                    Toast.makeText(this,"裁剪失败!",Toast.LENGTH_LONG).show();
                    retureData(RESULT_CODE_FAIL, null);
                }
            }else {
                retureData(RESULT_CODE_FAIL, null);
            }

        }
    }

    private void retureData(int code,String filePath){

        // An empty path means failure; setResult without an intent makes the caller's data null.
        if(TextUtils.isEmpty(filePath)){
            setResult(code);
        }else {
            Intent intent = new Intent();
            intent.putExtra("filePath",filePath);
            setResult(code,intent);

        }
        finish();

    }

    private boolean saveBitmap(Bitmap b, String strFileName) {
        Log.e(TAG,"保存图片");
        // Files go into a clipfolder subfolder of the path SdCardUtil reports.
        String folderPath = SdCardUtil.getInstance().getSdCardPath(this).concat(File.separator + "clipfolder");
        if(TextUtils.isEmpty(folderPath)) return false;

        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, strFileName);
        if(file.exists()){
            file.delete();
        }
        try {
            // Set before writing, so it holds the target path even if the write then fails. It is
            // only returned when this method reports true.
            mFileSavePath = file.getAbsolutePath();
            FileOutputStream out = new FileOutputStream(file);
            // The quality value of 100 is ignored for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Log.i(TAG,"已经保存");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


}
