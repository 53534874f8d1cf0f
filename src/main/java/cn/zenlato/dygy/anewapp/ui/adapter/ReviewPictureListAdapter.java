/*
 * Shows the chosen UploadPictureInfo images followed, while room is left, by one extra add cell,
 * all using a single cell layout. getItemCount decides whether the add cell exists.
 * onBindViewHolder tells it apart from the pictures by comparing the position with the data size.
 * Every cell, the add cell included, reports its position through the shared mClick listener.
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
 * 回顾图片: the chosen pictures, then an "add" cell (position == size) while fewer than 9.
 */
public class ReviewPictureListAdapter extends RecyclerView.Adapter {

    private static final int MAX_COUNT = 9;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UploadPictureInfo> mDatas;
    private IOnListClickListener mListClick;

    public ReviewPictureListAdapter(Context context, List<UploadPictureInfo> list) {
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
        // Positions below the data size are pictures. The only other position getItemCount allows
        // is the add cell, at exactly the data size.
        if (position < mDatas.size()) {
            String path = mDatas.get(position).getPictureUrlOrPath();
            ImageLoaderFactory.getLoader().loadImageCenterCrop(mContext, viewHolder.ivPicture, path,
                    R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        } else {
            viewHolder.ivPicture.setImageResource(R.mipmap.icon_add_pic);
        }
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);
    }

    @Override
    public int getItemCount() {
        // Example: 0 pictures give 1 cell, only the add cell; 4 give 5 cells with the add cell at
        // position 4. 9 pictures give 9 cells and no add cell, and more than 9 likewise show only
        // the pictures.
        return mDatas.size() < MAX_COUNT ? mDatas.size() + 1 : mDatas.size();
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListClick != null) {
                int position = (int) v.getTag();
                // The owner tells the add cell from a picture by checking whether the position
                // equals the data size.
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
