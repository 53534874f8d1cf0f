/*
 * Draws a bordered horizontal progress bar whose fill carries a moving shine, with a centered
 * status text that turns white where the fill covers it. onMeasure runs init() to create the
 * paints and an empty canvas. onDraw paints the border on the view canvas, paints the fill and
 * shine into the offscreen pgBitmap, copies that bitmap over, then draws the text twice. run(),
 * submitted to a single-thread executor, moves flickerLeft and requests redraws until isStop is
 * set, so those fields are shared across threads. setProgress, setStop, finishLoad, toggle and
 * reset drive the loading, stopped and finished states.
 */
package cn.zenlato.dygy.module.versionupdate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.zenlato.dygy.R;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlikerProgressBar extends View implements Runnable {
    private Paint bgPaint;
    private Paint textPaint;
    private Canvas pgCanvas;
    private Bitmap pgBitmap;

    private Rect textBouds;

    private Bitmap flikerBitmap;


    private int progressColor;
    private int loadingColor;
    private int stopColor;

    /**
     * Current value in the same units as MAX_PROGRESS. The filled width is progress / MAX_PROGRESS
     * times the measured width.
     */
    private float progress;
    /**
     * X offset of the shine inside pgBitmap. It starts one bitmap-width left of the view so the
     * shine slides in, is advanced by run() on the executor thread and is read by onDraw.
     */
    private float flickerLeft;

    private String progressText;

    private int textSize;

    /**
     * When true, the next setProgress submits run() to the executor. It is set at construction and
     * again by finishLoad.
     */
    private boolean isStartFlashMark;
    private boolean isFinish;
    private boolean isStop;
    /**
     * True at start and after finishLoad, so the next toggle resets before starting instead of
     * just flipping the stopped state.
     */
    private boolean isRestart = true;

    /**
     * SRC_ATOP paints the shine only over pixels the fill has already painted in pgBitmap, so it
     * never shows past the progress edge.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    private ExecutorService mExecutorService;

    /**
     * Always two decimals, e.g. 45.5 formats as 45.50.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.00");

    private int BORDER_WIDTH_DP = 1;
    private int DEFAULT_HEIGHT_DP = 35;
    private float MAX_PROGRESS = 100;

    private int mCurrentWidth = 0;
    private int mCurrentHeight = 0;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        isStartFlashMark = true;
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlikerProgressBar);
            textSize = (int) typedArray.getDimension(R.styleable.FlikerProgressBar_text_size, dp2px(12));
            loadingColor = typedArray.getColor(R.styleable.FlikerProgressBar_loading_color, Color.parseColor("#40c4ff"));
            stopColor = typedArray.getColor(R.styleable.FlikerProgressBar_stop_color, Color.parseColor("#ff9800"));
            typedArray.recycle();
        }
        mExecutorService = Executors.newSingleThreadExecutor();
        // Decoded here, so run() has the shine before the first measure.
        flikerBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.versionupdate_flicker);
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textBouds = new Rect();
        progressColor = loadingColor;
        // Keeps a shine that setColor recolored.
        if (flikerBitmap == null) {
            flikerBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.versionupdate_flicker);
        }
        flickerLeft = -flikerBitmap.getWidth();
        initPgBimap();

    }

    private void initPgBimap() {
        pgBitmap = null;
        pgCanvas = new Canvas();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // wrap_content arrives as AT_MOST and gets a fixed 35dp height. EXACTLY and
                // UNSPECIFIED keep the given size.
                heightSize = (int) dp2px(DEFAULT_HEIGHT_DP);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = 0;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
        // Paints and the canvas are created on the first measure. reset() also sets pgBitmap to null,
        // so a measure before the next draw runs init() again.
        if (pgBitmap == null) {
            init();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 绘制边界和背景
         */
        drawBackGround(canvas);

        /**
         * 绘制进度
         */
        drawProgress();
        canvas.drawBitmap(pgBitmap, 0, 0, null);

        /**
         * 绘制进度文本
         */
        drawProgressText(canvas);

        /**
         * 绘制字体进入进度的白颜色
         */

        drawColorProgressText(canvas);

    }

    private void drawBackGround(Canvas canvas) {
        if (pgBitmap == null) {
            // The offscreen bitmap is created lazily at the measured size and re-created after
            // reset() drops it. The border itself goes straight to the view canvas with a 1dp
            // stroke.
            pgBitmap = Bitmap.createBitmap(getMeasuredWidth(),
                    getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            pgCanvas.setBitmap(pgBitmap);
        }
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(progressColor);
        bgPaint.setStrokeWidth(dp2px(BORDER_WIDTH_DP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
    }

    private void drawProgress() {
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(0);
        bgPaint.setColor(progressColor);
        // E.g. progress 40 of 100 on a 300px view fills 0..120px of pgBitmap.
        float left = (progress / MAX_PROGRESS) * getMeasuredWidth();
        pgCanvas.save();
        pgCanvas.clipRect(0, 0, left, getMeasuredHeight());
        pgCanvas.drawColor(progressColor);
        pgCanvas.restore();
        /**
         * 在指定画布drawBitmap
         */
        if (!isStop) {
            bgPaint.setXfermode(xfermode);
            pgCanvas.drawBitmap(flikerBitmap, flickerLeft, 0, bgPaint);
            bgPaint.setXfermode(null);
        }
    }

    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(progressColor);
        progressText = getProgressText();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBouds);
        int textW = textBouds.width();
        int textH = textBouds.height();
        // Both widths are ints, so the division truncates before conversion: a 300px view and
        // 101px-wide text give startX 99. startY is a baseline that places the text bounds around
        // the vertical middle.
        float startX = (getMeasuredWidth() - textW) / 2;
        float startY = (getMeasuredHeight() + textH) / 2;
        canvas.drawText(progressText, startX, startY, textPaint);
    }

    /**
     * Must run after drawProgressText in the same onDraw, because it reuses the textBouds and
     * progressText that call just computed.
     */
    private void drawColorProgressText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        int textW = textBouds.width();
        int textH = textBouds.height();
        float startX = (getMeasuredWidth() - textW) / 2;
        float startY = (getMeasuredHeight() + textH) / 2;
        float left = (progress / MAX_PROGRESS) * getMeasuredWidth();
        if (left > startX) {
            canvas.save();
            // The white overdraw is clipped from the text's left edge to the fill edge, capped a
            // little past the text's end. With startX 99, textW 100 and a fill edge at 150, only
            // 99..150 turns white.
            canvas.clipRect(startX, 0, Math.min(left, startX + textW * 1.1f), getMeasuredHeight());
            canvas.drawText(progressText, startX, startY, textPaint);
            canvas.restore();
        }
    }

    @Override
    public void run() {
        // Runs on the single executor thread until isStop becomes true. Each pass moves the shine
        // 5dp (10px at density 2) and requests a redraw through postInvalidate, which can be
        // called off the UI thread, about every 20 ms.
        int w = flikerBitmap.getWidth();
        while (!isStop) {
            flickerLeft += dp2px(5);
            float right = (progress / MAX_PROGRESS) * getMeasuredWidth();
            // Once the shine's left edge reaches the fill edge, it wraps back to fully off-screen
            // left, so it only sweeps across the filled part.
            if (flickerLeft >= right) {
                flickerLeft = -w;
            }
            postInvalidate();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finished wins over stopped, so a finished bar reads 下载完成 even though finishLoad also stops
     * it.
     */
    private String getProgressText() {
        String text = "";
        if (!isFinish) {
            if (!isStop) {
                text = "下载中" + mDecimalFormat.format((progress / MAX_PROGRESS) * 100) + "%";
            } else {
                text = "继续";
            }
        } else {
            text = "下载完成";
        }
        return text;
    }

    /**
     * Ignored while stopped. The first call after construction or finishLoad starts the shine
     * animation. Reaching or passing MAX_PROGRESS finishes the bar, which stops it and ends the
     * loop in run().
     */
    public void setProgress(float progress) {
        if (!isStop) {
            if (isStartFlashMark) {
                mExecutorService.execute(this);
                isStartFlashMark = false;
            }
            this.progress = progress;
            if (progress >= MAX_PROGRESS) {
                finishLoad();
            } else {
                invalidate();
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Every fill, shine and percentage calculation divides by this value.
     */
    public void setMaxProgress(float maxProgress) {
        this.MAX_PROGRESS = maxProgress;
    }

    public float getMaxProgress() {
        return MAX_PROGRESS;
    }

    /**
     * Stopping switches to stopColor and lets the loop in run() exit at its next check. Resuming
     * switches back to loadingColor and submits run() to the single-thread executor again.
     */
    public void setStop(boolean isStop) {
        this.isStop = isStop;
        if (this.isStop) {
            progressColor = stopColor;
        } else {
            progressColor = loadingColor;
            mExecutorService.execute(this);
        }
        invalidate();
    }

    /**
     * isStartFlashMark and isRestart are set again, so a later setProgress restarts the shine and
     * a later toggle starts from a reset.
     */
    public void finishLoad() {
        isRestart = true;
        isFinish = true;
        isStartFlashMark = true;
        setStop(true);
    }

    public boolean isStop() {
        return isStop;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * The first toggle and any toggle after finishing start from a fresh bar. Otherwise a toggle
     * pauses a running bar or resumes a stopped one.
     */
    public void toggle() {
        if (!isFinish) {
            if (isRestart) {
                isRestart = false;
                reset();
                setStop(false);
            } else {
                if (isStop) {
                    setStop(false);
                } else {
                    setStop(true);
                }
            }
        } else {
            reset();
            setStop(false);
        }
    }

    /**
     * Drops the offscreen bitmap, so the next measure reruns init and the next draw creates a
     * blank bitmap that clears the old fill. It does not invalidate, so callers such as toggle
     * redraw through setStop.
     */
    public void reset() {
        progress = 0;
        isFinish = false;
        isStop = false;
        progressColor = loadingColor;
        progressText = "";
        initPgBimap();
    }

    /**
     * A zero argument leaves that color unchanged, so 0 cannot be chosen as a color. Recoloring
     * replaces the shine with a tinted copy and recycles the old bitmap. A new loadingColor also
     * becomes the current color at once, even while stopped.
     */
    public void setColor(int flickerColor, int loadingColor, int stopColor) {
        if (flikerBitmap == null) {
            flikerBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.versionupdate_flicker);
        }
        if (flickerColor != 0) {
            flikerBitmap = getAlphaBitmap(flikerBitmap, flickerColor);
        }
        if (loadingColor != 0) {
            this.progressColor = loadingColor;
            this.loadingColor = loadingColor;
        }
        if (stopColor != 0) {
            this.stopColor = stopColor;
        }
    }

    /**
     * Null or empty strings map to 0 and so leave that color unchanged. Strings that
     * Color.parseColor cannot read throw IllegalArgumentException.
     */
    public void setColor(String flickerColor, String loadingColor, String stopColor) {
        int fColor = 0;
        int lColor = 0;
        int sColor = 0;
        if (!TextUtils.isEmpty(flickerColor)) {
            fColor = Color.parseColor(flickerColor);
        }
        if (!TextUtils.isEmpty(loadingColor)) {
            lColor = Color.parseColor(loadingColor);
        }
        if (!TextUtils.isEmpty(stopColor)) {
            sColor = Color.parseColor(stopColor);
        }
        setColor(fColor, lColor, sColor);
    }


    private float dp2px(int dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * extractAlpha keeps only the shape's alpha, and drawing it with a colored paint fills that
     * shape with the color. The input bitmap is recycled, so callers must use only the returned
     * one.
     */
    private Bitmap getAlphaBitmap(Bitmap bitmap, int color) {

        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outBitmap);

        Paint paint2 = new Paint();
        paint2.setColor(color);

        canvas.drawBitmap(bitmap.extractAlpha(), 0, 0, paint2);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return outBitmap;
    }
}
