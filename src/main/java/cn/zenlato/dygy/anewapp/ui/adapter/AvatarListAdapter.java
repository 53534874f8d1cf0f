/*
 * Shows at most four participant avatars in a horizontal strip. getItemCount caps the count at
 * MAX_SIZE, so bindItem only ever reads the first four entries of the shared list. Each row is
 * inflated from item_avatar_list, and its circular image is loaded center-cropped through the
 * image loader factory.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 活动参与人头像列表适配器
 */
public class AvatarListAdapter extends RecyclerView.Adapter {
    /**
     * Upper bound on visible avatars; with 10 participants only positions 0 to 3 are bound, and
     * with 2 participants both are shown.
     */
    private static final int MAX_SIZE = 4;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<JoinLists> mDatas;

    public AvatarListAdapter(Context context, List<JoinLists> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_avatar_list, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        int size = mDatas.size();
        // Returns the smaller of the list size and MAX_SIZE, so a list of 7 reports 4 and an empty
        // list reports 0.
        return size>MAX_SIZE ? MAX_SIZE : size;
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        JoinLists model = mDatas.get(position);
        String url = model.getAvata_img();
        // The same default icon serves as both placeholder and error image, so a missing or
        // failing URL still fills the circle.
        ImageLoaderFactory.getLoader().loadImageCenterCrop(mContext, viewHolder.ivAvatar, url, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivAvatar;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
