/*
 * Shows a strip of UploadPictureInfo images and reports taps by position. Each image is loaded
 * with center crop from the single string the model returns, whether a remote url or a local path.
 * It inflates item_review_picture_list cells, and getItemCount is exactly the list size. Each
 * bound cell is tagged with its position, which the shared mClick listener passes to
 * onItemClick(int) of the listener from setListClick.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.UploadPictureInfo;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import java.util.List;

/**
 * 已选图片: one cell per picture (url or local path). A tap reports the position.
 */
public class PictureListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UploadPictureInfo> mDatas;
    private IOnListClickListener mListClick;

    public PictureListAdapter(Context context, List<UploadPictureInfo> list) {
        mContext = context;
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_review_picture_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        String path = mDatas.get(position).getPictureUrlOrPath();
        // The loader receives the context and the target view, and the same default icon fills
        // both fallback drawable slots.
        ImageLoaderFactory.getLoader().loadImageCenterCrop(mContext, viewHolder.ivPicture, path,
                R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        // The tag is only refreshed on bind, so after removing a picture the owner notifies the
        // adapter before the reported positions match the list again.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener set, taps are ignored.
            if (mListClick != null) {
                int position = (int) v.getTag();
                mListClick.onItemClick(position);
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPicture;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
        }
    }
}
