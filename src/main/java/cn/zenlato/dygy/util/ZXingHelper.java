/*
 * Starts the camera scan screen for a result from an Activity or from either Fragment type, and
 * renders text into QR code bitmaps. The host must pass its own onActivityResult calls on to this
 * helper's onActivityResult. That method matches the request and result codes set in the
 * constructor, reads the scan text from the result extras and reports it to the listener. Every
 * createQRCode and createQRCodeSquare overload ends in the six-argument createQRCode, which also
 * reports success or failure to the same listener.
 */
package cn.zenlato.dygy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.zenlato.dygy.module.zxing.activity.CaptureActivity;
import cn.zenlato.dygy.module.zxing.encoding.EncodingHandler;
import cn.zenlato.dygy.module.zxing.utils.CommonUtil;

public class ZXingHelper {

    /**
     * The request and result codes are fixed in the constructor as 1 and 0xA1. The result code
     * differs from Activity.RESULT_OK, so a scan counts only when the capture screen returns 0xA1.
     */
    private int REQUEST_CODE;
    private int RESULT_OK;

    private final int QRCODE_DEFAULT_COLOR = Color.BLACK;
    private final int QRCODEBALANCE_DEFAULT_COLOR = Color.WHITE;

    private OnQrCodeLisentener mOnQrCodeLisentener;

    /**
     * The listener is required: scanning and result handling do nothing without it, and QR
     * creation then only returns the bitmap.
     */
    public ZXingHelper(@NonNull OnQrCodeLisentener onQrCodeLisentener) {
        REQUEST_CODE = 0x1;
        RESULT_OK = 0xA1;
        this.mOnQrCodeLisentener = onQrCodeLisentener;
    }


    public void openQrCodeScan(@NonNull Activity mContext) {
        openQrCodeScanBase(mContext);
    }

    public void openQrCodeScan(@NonNull Fragment mFragment) {
        openQrCodeScanBase(mFragment);
    }

    public void openQrCodeScan(@NonNull android.app.Fragment mFragment) {
        openQrCodeScanBase(mFragment);
    }

    /**
     * Returns without any callback when the camera can't be used or a Fragment has no Activity
     * attached, so the caller gets no signal in those cases.
     */
    private void openQrCodeScanBase(@NonNull Object mObj) {
        if (mOnQrCodeLisentener == null) {
            return;
        }

        if (CommonUtil.isCameraCanUse()) {
            Intent intent;
            Context context = getContext(mObj);
            if (context == null) {
                return;
            }
            intent = new Intent(context, CaptureActivity.class);
            // Launching through the given object sends the result back to that same Activity's or
            // Fragment's onActivityResult.
            startQrCodeScreen(mObj, intent, REQUEST_CODE);
        }
    }

    public Bitmap createQRCodeSquare(String contents, int squareSize) {
        // The square overloads pass squareSize as both width and height; the defaults are black
        // modules on white with no logo.
        return createQRCode(contents, squareSize, squareSize, QRCODE_DEFAULT_COLOR, QRCODEBALANCE_DEFAULT_COLOR, null);
    }

    public Bitmap createQRCodeSquare(String contents, int squareSize, Bitmap logo) {
        return createQRCode(contents, squareSize, squareSize, QRCODE_DEFAULT_COLOR, QRCODEBALANCE_DEFAULT_COLOR, logo);
    }

    public Bitmap createQRCodeSquare(String contents, int squareSize, int codeColor) {
        return createQRCode(contents, squareSize, squareSize, codeColor, QRCODEBALANCE_DEFAULT_COLOR, null);
    }

    public Bitmap createQRCodeSquare(String contents, int squareSize, int codeColor, int balanceColor) {
        return createQRCode(contents, squareSize, squareSize, codeColor, balanceColor, null);
    }

    public Bitmap createQRCodeSquare(String contents, int squareSize, int codeColor, int balanceColor, Bitmap logo) {
        return createQRCode(contents, squareSize, squareSize, codeColor, balanceColor, logo);
    }

    public Bitmap createQRCode(String contents, int targetWidth, int targetHeight) {
        return createQRCode(contents, targetWidth, targetHeight, QRCODE_DEFAULT_COLOR, QRCODEBALANCE_DEFAULT_COLOR, null);
    }

    public Bitmap createQRCode(String contents, int targetWidth, int targetHeight, int codeColor) {
        return createQRCode(contents, targetWidth, targetHeight, codeColor, QRCODEBALANCE_DEFAULT_COLOR, null);
    }

    public Bitmap createQRCode(String contents, int targetWidth, int targetHeight, int codeColor, int balanceColor) {
        return createQRCode(contents, targetWidth, targetHeight, codeColor, balanceColor, null);
    }

    public Bitmap createQRCode(
            String contents, int targetWidth, int targetHeight,
            int codeColor, int balanceColor, Bitmap logo) {
        Bitmap bitmap = EncodingHandler.createQRCode(
                contents,
                targetWidth,
                targetHeight,
                codeColor,
                balanceColor,
                logo);
        // A null bitmap from EncodingHandler counts as failure, and both callbacks get contents as
        // their url argument.
        if (mOnQrCodeLisentener != null) {
            if (bitmap != null) {
                mOnQrCodeLisentener.onQrCodeCreateSuccess(bitmap, contents);
            } else {
                mOnQrCodeLisentener.onQrCodeCreateFail(contents);
            }
        }
        return bitmap;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOnQrCodeLisentener == null) {
            return;
        }
        // Any other request code, or any other result code such as a cancelled scan, is ignored
        // without a callback.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A matching result with no Intent or no extras counts as a scan failure.
            if (data == null) {
                mOnQrCodeLisentener.onQrCodeScanFail();
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                mOnQrCodeLisentener.onQrCodeScanFail();
                return;
            }

            String result = bundle.getString("qr_scan_result");
            // A missing or empty "qr_scan_result" is reported as success with "", never as null.
            if (TextUtils.isEmpty(result)) {
                mOnQrCodeLisentener.onQrCodeScanSuccess("");
            } else {
                mOnQrCodeLisentener.onQrCodeScanSuccess(result);
            }
        }
    }

    private void startQrCodeScreen(Object mObj, Intent intent, int requestCode) {
        if (mObj == null) {
            return;
        }

        // Only these three types are launched; any other object is skipped without a callback.
        if (mObj instanceof Activity) {
            ((Activity) mObj).startActivityForResult(intent, requestCode);
        } else if (mObj instanceof Fragment) {
            ((Fragment) mObj).startActivityForResult(intent, requestCode);
        } else if (mObj instanceof android.app.Fragment) {
            ((android.app.Fragment) mObj).startActivityForResult(intent, requestCode);
        }
    }

    private Context getContext(Object mObj) {
        if (mObj == null) {
            return null;
        }

        if (mObj instanceof Activity) {
            return (Activity) mObj;
        } else if (mObj instanceof Fragment) {
            // A Fragment yields its host Activity, which is null while the Fragment is detached.
            return ((Fragment) mObj).getActivity();
        } else if (mObj instanceof android.app.Fragment) {
            return ((android.app.Fragment) mObj).getActivity();
        }

        return null;
    }

    /**
     * Callbacks for scan outcomes and for QR creation; the create callbacks call the encoded text
     * url.
     */
    public interface OnQrCodeLisentener {
        void onQrCodeScanSuccess(String result);

        void onQrCodeScanFail();

        void onQrCodeCreateSuccess(Bitmap mapQrCode, String url);

        void onQrCodeCreateFail(String url);
    }
}
