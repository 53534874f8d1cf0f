/*
 * Decodes a QR code from a still image and hands its text back to the calling activity. onCreate
 * wires the header back button and the album button, and decodes at once if the launching intent
 * carries a Uri. The album button starts an image picker whose result arrives in onActivityResult.
 * Both paths meet in decodeAndReturn, which loads the bitmap and calls decodeQrCode, then either
 * finishes with a result or shows a toast and stays open.
 */
package cn.zenlato.dygy.module.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenlato.dygy.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码扫描. Camera-less: it reads the QR code from an image, either the one the intent's data
 * names or one picked from the album, and returns its text under "qr_scan_result" with result
 * code 0xA1 (what ZXingHelper expects).
 */
public class CaptureActivity extends AutoLayoutActivity implements View.OnClickListener {

    private static final int RESULT_CODE_QR_SCAN = 0xA1;
    private static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
    /**
     * Request code for the picker; only results carrying it are decoded.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_ac_capture);
        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("扫一扫");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(this);
        findViewById(R.id.zxing_ac_capture_album_tv).setOnClickListener(this);

        // Decoding runs synchronously here, so a large image blocks the UI thread until it is
        // done.
        Uri image = getIntent().getData();
        if (image != null) {
            decodeAndReturn(image);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.include_common_header_back_iv == id) {
            finish();
        } else if (R.id.zxing_ac_capture_album_tv == id) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick, or a result without a data Uri is ignored,
        // leaving the activity open.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeAndReturn(data.getData());
        }
    }

    private void decodeAndReturn(Uri image) {
        String text = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Sample sizes 1, 2, 4, 8 and 16 are tried in turn, and only an OutOfMemoryError moves on
        // to the next. For example, a 4000x3000 image that fails at full size is retried at
        // 2000x1500. If size 16 also fails, the loop ends with text still null.
        for (opts.inSampleSize = 1; opts.inSampleSize <= 16; opts.inSampleSize *= 2) {
            try {
                InputStream in = getContentResolver().openInputStream(image);
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
                in.close();
                if (bitmap != null) {
                    text = decodeQrCode(bitmap);
                }
                // Any outcome other than running out of memory ends the loop, including a stream
                // that yields no bitmap or a bitmap that holds no QR code.
                break;
            } catch (OutOfMemoryError e) {
                // image too large for memory, try again at a smaller scale
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // A null text covers every failure: an unreadable stream, no QR code, or memory exhausted
        // at every sample size. The activity stays open so the user can pick another image.
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        // The custom result code, not RESULT_OK, is what marks success to the caller.
        setResult(RESULT_CODE_QR_SCAN, intent);
        finish();
    }

    /**
     * 识别图片中的二维码, null if none is found
     */
    static String decodeQrCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel, width*height entries, e.g. 4 MB for a 1000x1000 image, on
        // top of the bitmap itself.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns luminance into black and white using local thresholds, which copes
        // better with uneven lighting in photos.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER makes the reader spend more effort searching the image, and the character set
        // makes it read the payload as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            // ReaderException is the parent of ZXing's not-found, checksum and format exceptions,
            // so each of them maps to null.
            return null;
        }
    }
}
