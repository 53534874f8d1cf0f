/*
 * Reads only an image file's header to get its decoded MIME type and returns the subtype, such as
 * "jpeg", falling back to "png".
 */
package cn.zenlato.dygy.module.PictureCompression;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * 识别图片类型
 */
public class PicUtil {
    /**
     * A missing file, undecodable data or any exception all yield "png", since outMimeType then
     * stays null or the catch runs.
     */
    public static String getPicType(String url) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            /**
             * 通过设置此参数为true，不返回bitmap，只返回这个bitmap的尺寸。
             * 这样不需要把图片加载到内存中。
             */
            options.inJustDecodeBounds = true;


            BitmapFactory.decodeFile(url, options);

            /**
             * outMimeType : 解码的图片的mime类型。如果没有找到，则将其设置为null。
             * 这个域可以被解码方法(decodeStream(),decodeByteArray(),
             * decodeFile(),decodeResource())设置。
             */
            String outMimeType = options.outMimeType;
            if (TextUtils.isEmpty(outMimeType)) {
                return "png";
            }
            // File.separator is "/" on Android, so "image/jpeg" splits into ["image", "jpeg"] and
            // index 1 gives "jpeg"; a type without a slash is returned whole.
            String[] split = outMimeType.split(File.separator);
            if (split.length >= 2) {
                return split[1];
            } else {
                return outMimeType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "png";
    }
}
