/*
 * Lists the users who liked something, one row each with avatar and name, inside a vlayout
 * DelegateAdapter that uses the caller's layout helper. refresh replaces or appends to the backing
 * list and triggers a full rebind, and onBindViewHolder reads each entry by its position. The rows
 * have no click handling.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.circleimageview.CircleImageView;
import cn.zenlato.dygy.mvpbean.DiscussLikeListResult;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class AllZanStaffAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    /**
     * Null until the first refresh; getItemCount reports 0 meanwhile, so getItem is not reached
     * before data exists.
     */
    private List<DiscussLikeListResult.DataBean.LikeListBean> mLikeListBeenList;
    private LayoutInflater mLayoutInflater;
    private LayoutHelper mLayoutHelper;

    public AllZanStaffAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_allzanstaff, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DiscussLikeListResult.DataBean.LikeListBean likeListBean = getItem(position);
        String iconUrl = likeListBean.getAvatar_url();
        String name = likeListBean.getNick_name();

        // Cancelling first stops a load begun for the holder's previous entry from replacing the
        // default icon after the holder is recycled.
        if (TextUtils.isEmpty(iconUrl)) {
            Picasso.with(mContext).cancelRequest(viewHolder.iconCiv);
            viewHolder.iconCiv.setImageResource(R.mipmap.icon_all_default);
        } else {
            // The default icon is shown while the image loads and is kept if the load fails.
            Picasso.with(mContext)
                    .load(iconUrl)
                    .placeholder(R.mipmap.icon_all_default)
                    .error(R.mipmap.icon_all_default)
                    .into(viewHolder.iconCiv);
        }
        viewHolder.nameTv.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    private DiscussLikeListResult.DataBean.LikeListBean getItem(int position) {
        return mLikeListBeenList.get(position);
    }

    @Override
    public int getItemCount() {
        return mLikeListBeenList == null ? 0 : mLikeListBeenList.size();
    }

    /**
     * isClean true replaces the contents and false appends; the first call creates the list
     * whatever isClean is. A null or empty input only triggers a rebind, which with isClean shows
     * an empty list.
     */
    public void refresh(List<DiscussLikeListResult.DataBean.LikeListBean> likeListBeenList, boolean isClean) {
        if (mLikeListBeenList == null) {
            mLikeListBeenList = new ArrayList<>();
        } else {
            if (isClean) mLikeListBeenList.clear();
        }
        if (likeListBeenList != null && likeListBeenList.size() > 0)
            mLikeListBeenList.addAll(likeListBeenList);
        notifyDataSetChanged();
    }

    private class ViewHolder extends MainViewHolder {

        private final CircleImageView iconCiv;
        private final TextView nameTv;
        private final TextView signatureTv;
        private final View toplineV;

        public ViewHolder(View itemView) {
            super(itemView);
            // Scales the row's dimensions once per holder, when it is created.
            AutoUtils.autoSize(itemView);
            iconCiv = (CircleImageView) itemView.findViewById(R.id.adapter_allzanstaff_icon_iv);
            nameTv = (TextView) itemView.findViewById(R.id.adapter_allzanstaff_name_tv);
            signatureTv = (TextView) itemView.findViewById(R.id.adapter_allzanstaff_signature_tv);
            toplineV = itemView.findViewById(R.id.adapter_allzanstaff_topline_v);
        }
    }
}
