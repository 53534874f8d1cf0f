/*
 * Shows an image through a matrix that pinch and drag gestures update, under the same square crop
 * frame that ClipImageBorderView draws. fitImage sets the starting scale so the image just covers
 * the frame and records that scale as the lowest allowed. Scaling and dragging then change
 * mMatrix, and after each change keepFrameCovered shifts the image back so no uncovered edge shows
 * inside the frame. clip renders the view and cuts out the frame's square. The layout size,
 * padding and drawable all feed fitImage, so a change to any of them resets zoom and position.
 */
package cn.zenlato.dygy.module.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The image under the crop frame: pinch to zoom, drag to move. The image always covers the frame
 * (same square as ClipImageBorderView), and clip() returns the part inside it.
 */
public class ClipZoomImageView extends AppCompatImageView {

    /**
     * Upper zoom limit, as a multiple of mMinScale.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    /**
     * The only transform of the image; each change is written back with setImageMatrix, which
     * takes effect because the scale type is MATRIX.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleGestureDetector;
    private int mHorizontalPadding;
    private ClipImageBorderView.ClipType mClipType = ClipImageBorderView.ClipType.ClipTypeRect;
    /**
     * Scale at which the image just covers the frame; fitImage recomputes it.
     */
    private float mMinScale = 1f;
    private float mLastX;
    private float mLastY;
    /**
     * Pointer count from the previous event; when it changes, mLastX/mLastY are re-anchored so
     * adding or lifting a finger doesn't make the image jump.
     */
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // 缩放范围: 铺满裁剪框 ~ 4倍
                if (scale * factor < mMinScale) {
                    factor = mMinScale / scale;
                } else if (scale * factor > mMinScale * MAX_SCALE_TIMES) {
                    factor = mMinScale * MAX_SCALE_TIMES / scale;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers' focus can pull an image edge inside the frame; this
                // pushes it back out.
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        fitImage();
    }

    public void setClipType(ClipImageBorderView.ClipType clipType) {
        this.mClipType = clipType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * 裁剪框内的图片; null before the view is laid out
     */
    public Bitmap clip() {
        int width = getWidth();
        int height = getHeight();
        int frame = width - 2 * mHorizontalPadding;
        // There is nothing to cut while the view has no width or is shorter than the frame.
        if (frame <= 0 || height < frame) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing the whole view captures the image with its current matrix, and the crop then
        // takes the frame square. Example: a 1080x1600 view with padding 40 crops at x 40, y 300,
        // size 1000.
        draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, (height - frame) / 2, frame, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, and the same events then drive dragging
        // below, so a two-finger pinch both scales and pans by the movement of the fingers'
        // centre.
        mScaleGestureDetector.onTouchEvent(event);
        // 多指时取中心点
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepFrameCovered();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always returns true so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Scales the image so it just covers the frame and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        int frame = width - 2 * mHorizontalPadding;
        // Waits until there is a drawable with a real size and a laid-out frame. The three callers
        // cover these arriving in any order.
        if (drawable == null || frame <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger ratio makes the shorter image side equal the frame. Example: frame 1000 and a
        // 2000x1000 image give max(0.5, 1.0) = 1.0, so the image overflows the frame only
        // horizontally.
        mMinScale = Math.max(frame * 1f / dw, frame * 1f / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        // Centring in the whole view also centres on the frame, because the frame is centred in
        // the view.
        mMatrix.postTranslate((width - dw * mMinScale) / 2, (height - dh * mMinScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Scaling is always uniform and nothing rotates, so the x scale is the overall scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so no edge of the frame shows outside it.
     */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        int width = getWidth();
        int frame = width - 2 * mHorizontalPadding;
        float left = mHorizontalPadding;
        float right = width - mHorizontalPadding;
        float top = (getHeight() - frame) / 2f;
        float bottom = top + frame;
        float dx = 0, dy = 0;
        // The image is at least as wide and tall as the frame, so at most one side per axis can
        // fall short. Example: a left edge at 60 against a frame left of 40 gives dx = -20.
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
