/*
 * Draws a Drawable inline in text, centred vertically in its line and shifted right by a margin.
 * getSize reports the width and, when metrics are requested, stretches the line around the text's
 * centre so a tall image fits. draw then centres the image between the line's top and bottom.
 */
package cn.zenlato.dygy.anewapp.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on its text line, after a left margin.
 */
public class CenteredImageSpan extends ImageSpan {

    private final int mMarginLeft;

    /**
     * @param marginLeft space before the image, px
     */
    public CenteredImageSpan(Drawable drawable, int marginLeft) {
        super(drawable);
        mMarginLeft = marginLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Grow the line when the image is taller than the text
            int centerY = pfm.ascent + fontHeight / 2;
            // For example, ascent -20 and descent 5 give a height of 25 and a centre of -8 (25/2
            // is 12). A 40 px image then gives an ascent of min(-20, -28) = -28 and a descent of
            // max(5, 12) = 12.
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the drawable's right edge plus the margin, so the drawable's bounds must be
        // set before the span is laid out.
        return rect.right + mMarginLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The image is centred by the bottom of its bounds: with a line top of 0, a bottom of 60
        // and an image 40 px high, transY is 10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x + mMarginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
