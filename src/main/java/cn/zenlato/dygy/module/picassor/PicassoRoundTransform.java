/*
 * Redraws the source through a shader as a rounded rectangle on a transparent bitmap of the same
 * size, then recycles the source.
 */
package cn.zenlato.dygy.module.picassor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: the image with rounded corners (5dp).
 */
public class PicassoRoundTransform implements Transformation {

    private static final float RADIUS_DP = 5f;

    @Override
    public Bitmap transform(Bitmap source) {
        // Converts RADIUS_DP to px with the system display density, e.g. 15px at density 3.
        float radius = RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key includes the radius, giving "round5.0", so results drawn with a different radius
        // aren't shared in the cache.
        return "round" + RADIUS_DP;
    }
}
