/*
 * Renders a text string as a QR code bitmap: ZXing's QRCodeWriter builds the module matrix at the
 * requested size, each cell becomes a foreground or background pixel, and an optional logo is
 * drawn over the centre by addLogo on a new bitmap. Empty content, an encoding error or a drawing
 * failure all end in a null return, not an exception.
 */
package cn.zenlato.dygy.module.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 描述：生成二维码
 */
public final class EncodingHandler {

    /**
     * 生成二维码
     * @param content 二维码的内容
     * @param widthPix 宽
     * @param heightPix 高
     * @param foreColor 二维码前景色
     * @param bgColor 二维码背景色
     * @param logoBitmap 二维码中间的logo
     * @return 返回生成的二维码图片
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix,int foreColor,int bgColor, Bitmap logoBitmap) {
        try {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置编码
            // Level H lets the code stay readable with part of it covered, which the logo drawn
            // over the centre later relies on.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置纠错等级
            hints.put(EncodeHintType.MARGIN, 0);//设置生成的二维码的图像边距
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix =  writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);//根据配置生成二维码的点阵矩阵,宽，高
            // Row-major buffer with stride widthPix: for width 300, pixel x=5, y=2 sits at index
            // 2*300+5 = 605, matching the stride passed to setPixels.
            int[] pixels = new int[widthPix * heightPix];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {//获取点阵中每个点的状态，true为前景点，false为背景点
                        pixels[y * widthPix + x] = foreColor;//写入前景色
                    } else {
                        pixels[y * widthPix + x] = bgColor;//写入背景色
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);//生成二维码图片，格式为 Bitmap
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            //将二维码logo添加到二维码中
            if (logoBitmap != null){
                // addLogo draws onto a new bitmap and returns null if drawing throws, so this step
                // can still make the result null.
                bitmap = addLogo(bitmap, logoBitmap);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size code yields null, while a zero-size logo returns the code unchanged.
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            //主二维码在画布中画
            canvas.drawBitmap(src, 0, 0, null);
            //Logo在画布中画
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

}
