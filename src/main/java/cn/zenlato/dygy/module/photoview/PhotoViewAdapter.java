/*
 * Pages a list of image strings through a ViewPager, one PhotoView per entry, each loaded by
 * Picasso. Pages are built in instantiateItem and removed in destroyItem. deleteItem shrinks the
 * shared list and notifies the pager, and because getItemPosition always answers POSITION_NONE,
 * every live page is then rebuilt from the changed list.
 */
package cn.zenlato.dygy.module.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Pattern;

public class PhotoViewAdapter extends PagerAdapter {
     
    private List<String> mFilePaths;//图片源集合
    private int mChildCount = 0;//数据变化时记录的条目数
    
    public PhotoViewAdapter(List<String> filePaths) {
        this.mFilePaths = filePaths;
    }
    
    /**
     * Returns the removed entry, or null when there is no list or position is at or past its end;
     * the list passed to the constructor is changed in place.
     */
    public String deleteItem(int position) {
        if (mFilePaths == null || position >= mFilePaths.size()) {
            return null;
        }
        String remove = mFilePaths.remove(position);
        notifyDataSetChanged();
        return remove;
    }
    
    @Override
    public int getCount() {
        return mFilePaths == null ? 0 : mFilePaths.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        PhotoView photoView = new PhotoView(context);
        String pic = mFilePaths.get(position);

        if (!TextUtils.isEmpty(pic)) {
            //纯数字视为资源id
            if (isNumeric(pic)) {
                // A string such as "1.5" passes isNumeric but fails parseInt, so it falls back to
                // loading as a path or URI.
                try {
                    Picasso.with(context).load(Integer.parseInt(pic)).into(photoView);
                } catch (NumberFormatException e) {
                    Picasso.with(context).load(pic).into(photoView);
                }
            } else {
                Picasso.with(context).load(pic).into(photoView);
            }
        }

        container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    private boolean isNumeric(String str) {
        // Accepts an optional minus, digits, then optionally one character followed by more
        // digits: "12" and "-3" match, "a.jpg" does not.
        Pattern pattern = Pattern.compile("^-?[0-9]+(.[0-9]+)?$");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

}
