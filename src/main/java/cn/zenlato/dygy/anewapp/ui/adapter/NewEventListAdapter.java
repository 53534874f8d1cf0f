/*
 * Builds one event card per EventSummary and reports a tap with the tapped EventSummary.
 * onBindViewHolder defers to bindItem. bindItem loads the cover with center crop through the
 * shared image loader, sets the status text and its background drawable, and fills title,
 * organizer, time, address and distance behind fixed Chinese labels. Each row is tagged with its
 * position, and the single mClick listener maps that tag back into mDatas and hands the model to
 * the listener from setListClick.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.EventSummary;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import java.util.List;

/**
 * 首页活动列表: one card per event (cover, status, title, organizer, time, address, distance).
 */
public class NewEventListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<EventSummary> mDatas;
    private IOnListClickListener mListClick;

    public NewEventListAdapter(Context context, List<EventSummary> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_new_event_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void bindItem(BaseViewHolder holder, int position) {
        EventSummary model = mDatas.get(position);
        // The same default mipmap icon is passed for both fallback drawable arguments of the
        // loader.
        ImageLoaderFactory.getLoader().loadImageCenterCrop(mContext, holder.ivPicture, model.getImg(),
                R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        holder.tvStatus.setText(model.getStatusName());
        // Both the status label and its background come from the model, so each status carries its
        // own badge look.
        holder.tvStatus.setBackgroundResource(model.getStatusResource());
        // Example: event type A and name B give the title "[A]B", with no space between the parts.
        holder.tvTitle.setText("[" + model.getEvent_type() + "]" + model.getName());
        holder.tvFrom.setText("来自：" + model.getOrg_name());
        holder.tvDatetime.setText("活动时间：" + model.getDatetime());
        // A null or empty address leaves just the label "地址：" rather than appending the text
        // "null".
        holder.tvAddress.setText("地址：" + (TextUtils.isEmpty(model.getAddress()) ? "" : model.getAddress()));
        String distance = model.getDistance();
        holder.tvDistance.setText(distance);
        // A null or empty distance hides the view with GONE, so cards without a distance take no
        // extra space.
        holder.tvDistance.setVisibility(TextUtils.isEmpty(distance) ? View.GONE : View.VISIBLE);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListClick != null) {
                int position = (int) v.getTag();
                // Passing the model selects the onItemClick(Object) overload, not the position
                // one.
                mListClick.onItemClick(mDatas.get(position));
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPicture;
        private TextView tvStatus;
        private TextView tvTitle;
        private TextView tvFrom;
        private TextView tvDatetime;
        private TextView tvAddress;
        private TextView tvDistance;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tvDatetime = itemView.findViewById(R.id.tv_datetime);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDistance = itemView.findViewById(R.id.tv_distance);
        }
    }
}
