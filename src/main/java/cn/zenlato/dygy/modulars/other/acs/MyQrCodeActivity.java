/*
 * Shows a QR code built from text passed in the launching intent, with the app logo resource drawn
 * into it, and keeps a hidden scan button in the title bar. The text is read first, then the ZXing
 * helper is created with a listener that puts any generated bitmap into the image view. Generation
 * is posted to the image view so that it runs with the view's measured size. Activity results go
 * to both the ZXing and permission helpers, and permission results go to the permission helper,
 * which holds the listener registered in the click handler.
 */
package cn.zenlato.dygy.modulars.other.acs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.util.ZXingHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

/**
 * 我的签到二维码
 *
 */
public class MyQrCodeActivity extends BaseActivity {

    /**
     * Extra key shared by show() and initDefault() for the text to encode.
     */
    private static final String KEY_QRCODE_CONTENT = "key_qrcode_content";
    private ImageView mQrCodeIv;
    private String mQrCodeText;
    private ZXingHelper mZXingHelper = null;
    private HzhPermission mHzhPermission;

    /**
     * 开始界面
     *
     * @param activity 界面
     */
    public static void show(Activity activity, int requestCode, String qrCodeText) {
        Intent intent = new Intent();
        intent.setClass(activity, MyQrCodeActivity.class);
        intent.putExtra(KEY_QRCODE_CONTENT, qrCodeText);
        // Started for a result, so the caller gets onActivityResult with this requestCode when the
        // screen closes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        //默认数据
        initDefault();
        //初始化标题栏
        initTitleBar();
        //权限申请
        mHzhPermission = new HzhPermission();
        //二维码展示
        mQrCodeIv = (ImageView) findViewById(R.id.ac_myqrcode_show_iv);
        //二维码帮助类
        mZXingHelper = new ZXingHelper(new ZXingHelper.OnQrCodeLisentener() {
            @Override
            public void onQrCodeScanSuccess(String qrCodeString) {
                // A scanned code is only shown as a toast.
                showToast(qrCodeString);
            }

            @Override
            public void onQrCodeCreateSuccess(Bitmap bitmap, String qrCodeText) {
                mQrCodeIv.setImageBitmap(bitmap);
            }

            @Override
            public void onQrCodeCreateFail(String qrCodeText) {

            }

            @Override
            public void onQrCodeScanFail() {
            }
        });
        //生成二维码
        mQrCodeIv.post(new Runnable() {
            @Override
            public void run() {
                // Running in a posted task lets layout finish first, so these sizes are measured
                // rather than 0.
                int width = mQrCodeIv.getWidth();
                int height = mQrCodeIv.getHeight();
                // The smaller side gives the square's size, e.g. 600 by 480 yields 480.
                int min = Math.min(width, height);
                mZXingHelper.createQRCodeSquare(mQrCodeText, min, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
            }
        });
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_myqrcode;
    }

    private void initTitleBar() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (R.id.include_common_header_rightbtn_tv == id) {
                    //先申请相机权限
                    mHzhPermission.requestPermissions(MyQrCodeActivity.this, new String[]
                            {Manifest.permission.CAMERA}, 1, new HzhPermission.OnHzhPermissionListener() {
                        @Override
                        public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
                            //权限同意才能开起
                            mZXingHelper.openQrCodeScan(MyQrCodeActivity.this);
                        }

                        @Override
                        public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {
                        }
                    });

                } else if (R.id.include_common_header_back_iv == id) {
                    finish();
                }
            }
        };
        //标题
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        titleTv.setText("我的签到二维码");
        //扫一扫
        TextView rightTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        rightTv.setText("扫一扫");
        // The button is hidden yet keeps its click listener.
        rightTv.setVisibility(View.GONE);
        rightTv.setOnClickListener(onClickListener);
        //返回
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(onClickListener);
    }

    private void initDefault() {
        Intent intent = getIntent();
        mQrCodeText = intent.getStringExtra(KEY_QRCODE_CONTENT);
        // Null or empty text is stored as "" so the generator receives a non-null string.
        if (TextUtils.isEmpty(mQrCodeText)) {
            mQrCodeText = "";
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results from the screen opened by openQrCodeScan arrive here and are handed to the
        // ZXing helper.
        mZXingHelper.onActivityResult(requestCode, resultCode, data);
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets the permission helper call the granted or denied listener
        // registered in the click handler.
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
