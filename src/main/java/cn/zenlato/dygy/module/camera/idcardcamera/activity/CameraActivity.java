/*
 * Copies an image chosen outside this screen into a file and hands the file's location back to the
 * caller. The image comes in one of two ways: as the launching intent's data Uri, copied at once
 * in onCreate, or from a system image picker opened by the pick button, whose reply reaches
 * onActivityResult. Both routes end in saveAndReturn, which writes the file and finishes with the
 * result. A failed copy leaves the screen open so the user can pick again.
 */
package cn.zenlato.dygy.module.camera.idcardcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenlato.dygy.R;

import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 身份证拍照. Camera-less stand-in: the photo is an image handed to it (the intent's data, or one
 * picked from the album), saved as "path"/"name". Returns RESULT_OK with the saved file under
 * "path" and the card "type" (see HzhCameraHelper).
 */
public class CameraActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x2;

    /**
     * Folder taken from the "path" extra; saveAndReturn builds a File from it, so the caller has
     * to supply it.
     */
    private String mFolderPath;
    private String mName;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_ac_idcard);
        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("拍摄身份证");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(this);
        findViewById(R.id.camera_ac_idcard_pick_tv).setOnClickListener(this);

        Intent intent = getIntent();
        mFolderPath = intent.getStringExtra("path");
        mName = intent.getStringExtra("name");
        mType = intent.getStringExtra("type");
        // When the caller omits these extras, the file is named idcard.jpg and "idcard" is
        // returned as the type.
        if (TextUtils.isEmpty(mName)) {
            mName = "idcard.jpg";
        }
        if (TextUtils.isEmpty(mType)) {
            mType = "idcard";
        }

        // When launched with data, the copy runs here and the activity finishes before the user
        // sees it.
        if (intent.getData() != null) {
            saveAndReturn(intent.getData());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.include_common_header_back_iv == id) {
            finish();
        } else if (R.id.camera_ac_idcard_pick_tv == id) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picks are ignored and the screen stays up.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            saveAndReturn(data.getData());
        }
    }

    private void saveAndReturn(Uri image) {
        File folder = new File(mFolderPath);
        File file = new File(folder, mName);
        try {
            // mkdirs creates every missing parent, but its result isn't checked, so a folder that
            // can't be made shows up as the FileOutputStream failure below.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            InputStream in = getContentResolver().openInputStream(image);
            // The nested finally blocks close the output before the input, and each closes even
            // when the copy throws.
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at end of stream; only the len bytes actually read are
                    // written from the 8192-byte buffer.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存照片失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", file.getAbsolutePath());
        intent.putExtra("type", mType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
