/*
 * Produces a file path for a share icon by rendering the launcher icon into a PNG in the app's
 * external files folder once and returning that cached file on later calls. Rendering goes from
 * drawable to ARGB bitmap through a canvas, then out to a PNG stream; the bitmap is recycled after
 * writing whether or not the write succeeded.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.APP;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * Writes the app icon as a PNG under the app's external files dir (shared apps read it from
     * there) and returns its path; "" when it cannot be written.
     */
    public static String createShareIcon(Resources resources) {
        File file = new File(APP.getInstance().getExternalFilesDir(null), "share_icon.png");
        // An existing file is reused as is, so a changed launcher icon is not picked up until
        // share_icon.png is deleted.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Drawable drawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_launcher, null);
        // Intrinsic sizes are -1 for drawables without a natural size; clamping to 1 keeps
        // createBitmap from being given a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
