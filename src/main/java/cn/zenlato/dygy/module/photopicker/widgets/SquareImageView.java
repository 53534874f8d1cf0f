/*
 * Shows an image in a square whose side is computed once in the constructor and then forced in
 * every measure pass, whatever size the parent allows.
 */
package cn.zenlato.dygy.module.photopicker.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.zenlato.dygy.module.photopicker.utils.OtherUtils;

/**
 * 宽高相等的图片控件，宽度为屏幕宽度减去间距后的三分之一
 */
public class SquareImageView extends AppCompatImageView {

    Context mContext;
    int mWidth;
    public SquareImageView(Context context) {
        this(context,null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The side is OtherUtils.getWidthInPx minus 4 dip converted by dip2px, divided by three;
        // for 1080 and 12 px that gives 356.
        mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext, 4.0F)) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mWidth);
    }
}
