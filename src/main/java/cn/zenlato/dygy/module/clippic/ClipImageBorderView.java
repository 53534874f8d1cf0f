/*
 * Draws a square crop frame over an image, dimming the area outside the square and marking its
 * edge with a thin white border. The square's size and position depend only on the view's width,
 * height and mHorizontalPadding. ClipZoomImageView must be given the same padding so the frame it
 * keeps covered lines up with this one.
 */
package cn.zenlato.dygy.module.clippic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The crop frame drawn over ClipZoomImageView: a square as wide as the view minus the horizontal
 * padding on each side, centred vertically, with the area outside it dimmed.
 */
public class ClipImageBorderView extends View {

    public enum ClipType {
        ClipTypeRect
    }

    /**
     * Gap in px between each side of the view and the frame; the frame's side is the width minus
     * twice this.
     */
    private int mHorizontalPadding;
    private ClipType mClipType = ClipType.ClipTypeRect;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 1dp converted to px for the current display, e.g. 3px at density 3.
     */
    private final int mBorderWidth;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
    }

    public void setClipType(ClipType clipType) {
        this.mClipType = clipType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example: width 1080, padding 40 and height 1600 give frame 1000 and top 300, so the
        // square spans x 40..1040 and y 300..1300.
        int frame = width - 2 * mHorizontalPadding;
        int top = (height - frame) / 2;

        // 阴影
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        // Four non-overlapping strips (above, below, left, right) surround the square, so the
        // translucent fill is never stacked and the square itself stays undimmed.
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, top + frame, width, height, mPaint);
        canvas.drawRect(0, top, mHorizontalPadding, top + frame, mPaint);
        canvas.drawRect(width - mHorizontalPadding, top, width, top + frame, mPaint);

        // 边框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, top + frame, mPaint);
    }
}
