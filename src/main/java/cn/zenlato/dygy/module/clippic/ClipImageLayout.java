/*
 * Stacks a zoomable image view under a ClipImageBorderView overlay, so the visible crop frame and
 * the clipped area share one clip type and horizontal padding. Callers chain setHorizontalPadding,
 * setClipType and setImage, then call show. show rebuilds the zoom view, loads the image with
 * Picasso according to its prefix, and applies the stored settings to both children. clip
 * delegates to the zoom view, so it needs show to have run first.
 */
package cn.zenlato.dygy.module.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zenlato.dygy.R;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ClipImageLayout extends RelativeLayout {

    //   --------------------------------------------------------------
    //   constants
    //   --------------------------------------------------------------
    private final String PRE_HZHURL = "hzhUrl://";

    private final String PRE_HZHFILE = "hzhFile://";

    private final String PRE_HZHRESOURCEID = "hzhResourceId://";

    private final String PRE_HZHURI = "hzhUri://";


    //   --------------------------------------------------------------
    //   private variable
    //   --------------------------------------------------------------
    private ClipImageBorderView mClipImageView;
    private ClipZoomImageView mZoomImageView;

    private String mImagePath;
    private ClipImageBorderView.ClipType mClipType = ClipImageBorderView.ClipType.ClipTypeRect;
    /**
     * Held in pixels after the constructor; the 20 here is in dp and is converted there.
     */
    private int mHorizontalPadding = 20;

    private ViewGroup.LayoutParams mLayoutParams;

    private Context mContext;





    //   --------------------------------------------------------------
    //   生命周期(setXXX)
    //   --------------------------------------------------------------
    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mClipImageView = new ClipImageBorderView(context);
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mClipImageView, mLayoutParams);

        // At a density of 2.0, 20 dp becomes 40 px for the border view.
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        mClipImageView.setHorizontalPadding(mHorizontalPadding);

        // Only in a layout editor preview: a fixed drawable is shown so the frame can be seen
        // without calling show.
        if (isInEditMode()) {
            mZoomImageView = new ClipZoomImageView(context);
            mZoomImageView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mytop_bg));
            mZoomImageView.setHorizontalPadding(mHorizontalPadding);
            addView(mZoomImageView, 0, mLayoutParams);
        }
    }

    /**
     * Only stores the value converted from dp to px; it reaches the child views when show runs.
     */
    public ClipImageLayout setHorizontalPadding(int padding) {
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, padding, getResources()
                        .getDisplayMetrics());
        return this;
    }

    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    public ClipImageLayout setImage(String imagePath) {
        this.mImagePath = imagePath;
        return this;
    }

    public ClipImageLayout setClipType(ClipImageBorderView.ClipType type) {
        if (type == null) {
            this.mClipType = ClipImageBorderView.ClipType.ClipTypeRect;
        } else {
            this.mClipType = type;
        }
        return this;
    }

    public void show() {

        //  先移除
        if (mZoomImageView != null) {
            // A fresh zoom view is built on every show, so an earlier image or zoom state does not
            // carry over.
            removeView(mZoomImageView);
            mZoomImageView = null;
        }

        if (mZoomImageView == null) {
            mZoomImageView = new ClipZoomImageView(mContext);
        }

        mZoomImageView.setClipType(mClipType);
        mClipImageView.setClipType(mClipType);

        //设置默认图片
        if (!TextUtils.isEmpty(mImagePath)) {

            if (mImagePath.startsWith(PRE_HZHRESOURCEID)) {

                try {
                    Picasso.with(mContext).load(Integer.parseInt(mImagePath.replace(PRE_HZHRESOURCEID, ""))).into(mZoomImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mImagePath.startsWith(PRE_HZHFILE)) {


                Picasso.with(mContext).load(new File(mImagePath.replace(PRE_HZHFILE, ""))).into(mZoomImageView);

            } else if (mImagePath.startsWith(PRE_HZHURL)) {

                Picasso.with(mContext).load(mImagePath.replace(PRE_HZHURL, "")).into(mZoomImageView);

            } else if (mImagePath.startsWith(PRE_HZHURI)) {

                try {
                    Picasso.with(mContext).load(Uri.parse(mImagePath.replace(PRE_HZHURI, ""))).into(mZoomImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        // Index 0 puts the image under the border overlay, which was added in the constructor and
        // is drawn on top.
        addView(mZoomImageView, 0, mLayoutParams);
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
        // Redraws the frame with the new type and padding.
        mClipImageView.invalidate();
    }

}
