/*
 * Shows MapAddress results, each row a title, an address and a tick driven by the model's select
 * flag, and reports taps as positions. onBindViewHolder delegates to bindItem, which fills the
 * holder, tags the row with its position and attaches the shared mClick listener. mClick reads
 * that tag and calls onItemClick(int) on the listener from setListClick. Which row is ticked is
 * decided by the data, so the owner changes select flags in the list and then notifies the
 * adapter.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.MapAddress;

import java.util.List;

/**
 * 地址列表 (map select / address search): title, address and a tick on the selected row.
 */
public class MapAddressListadapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<MapAddress> mDatas;
    private IOnListClickListener mListClick;

    public MapAddressListadapter(Context context, List<MapAddress> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_map_address_list, parent, false);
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

    private class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvAddress;
        private ImageView ivSelect;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    private void bindItem(BaseViewHolder holder, int position) {
        MapAddress info = mDatas.get(position);
        holder.tvTitle.setText(info.getTitle());
        holder.tvAddress.setText(info.getAddress());
        // INVISIBLE, not GONE, so the tick keeps its space. Both states are set explicitly, which
        // resets recycled rows on each bind.
        holder.ivSelect.setVisibility(info.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap before setListClick is called, or after it was given null, does nothing.
            if (mListClick != null) {
                int position = (int) v.getTag();
                mListClick.onItemClick(position);
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }
}
