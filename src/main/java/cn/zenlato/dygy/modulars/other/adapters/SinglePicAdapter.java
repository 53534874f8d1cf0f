/*
 * Shows a list of image paths, one image per row, loaded through Picasso with a configurable
 * default icon for empty paths, loading and errors. The private refresh copies the paths into the
 * adapter's own list and notifies only when asked. The constructor uses that to fill data before
 * any view is attached.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zenlato.dygy.R;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class SinglePicAdapter extends BaseAdapter{
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<String> mPicPaths;
    private int mDefaultIcon;

    public SinglePicAdapter(Context mContext, List<String> picList, int defaultIconRes) {
        this.mContext = mContext;
        this.mDefaultIcon = defaultIconRes;

        mLayoutInflater = LayoutInflater.from(mContext);
        refresh(picList, true, false);
    }

    /**
     * Creates the list on first use and otherwise clears it only if isClearData is true, so false
     * appends. Elements go into the adapter's own list, so later changes to the caller's list do
     * not show.
     */
    private void refresh(List<String> picList, boolean isClearData, boolean isNotifyData){
        if(mPicPaths == null){
            mPicPaths = new ArrayList<>();
        }else if(isClearData){
            mPicPaths.clear();
        }

        if(picList != null && picList.size() > 0){
            mPicPaths.addAll(picList);
        }

        if(isNotifyData) notifyDataSetChanged();
    }

    public void refresh(List<String> picList, boolean isClearData){
        this.refresh(picList, isClearData, true);
    }

    /**
     * Swaps the default icon and replaces all paths but does not call notifyDataSetChanged. A
     * bound view shows the change only after a later notify or re-layout.
     */
    public void refresh(List<String> picList, int defaultIconRes){
        this.mDefaultIcon = defaultIconRes;

        if(mPicPaths == null){
            mPicPaths = new ArrayList<>();
        }else{
            mPicPaths.clear();
        }

        if(picList != null && picList.size() > 0){
            mPicPaths.addAll(picList);
        }
    }

    @Override
    public int getCount() {
        System.out.println("mPicPaths.size() = " + mPicPaths.size());
        return mPicPaths == null ? 0 : mPicPaths.size();
    }

    @Override
    public String getItem(int position) {
        return mPicPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_singlepic, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String path = getItem(position);
        // An empty or null path sets the default icon directly rather than asking Picasso to load
        // it.
        if (TextUtils.isEmpty(path)) {
            viewHolder.iconIv.setImageResource(mDefaultIcon);
        } else {
            Picasso.with(mContext).load(path)
                    .placeholder(mDefaultIcon)
                    .error(mDefaultIcon)
                    .fit()
                    .into(viewHolder.iconIv);
        }
        return convertView;
    }

    private class ViewHolder{
        public ImageView iconIv;

        /**
         * Scales the row with AutoUtils before caching the image view, then stores the holder as
         * the row's tag so getView can reuse it.
         */
        public ViewHolder(View convertView) {
            AutoUtils.autoSize(convertView);
            this.iconIv = (ImageView) convertView.findViewById(R.id.adapter_singlepic_icon_iv);
            convertView.setTag(this);
        }
    }
}
