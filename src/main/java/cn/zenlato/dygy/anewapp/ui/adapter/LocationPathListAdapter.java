/*
 * Draws a breadcrumb of AMapLocationInfo levels, one row per level. Every level but the last gets
 * a trailing " >" and dark text, and the last one is shown in the theme color. A tap forwards the
 * tapped row's position, taken from the tag set at bind time, to the listener from setListClick.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.AMapLocationInfo;

import java.util.List;

/**
 * 城市选择路径: "中国 > 浙江省 > 杭州市"; tapping a level goes back to it.
 */
public class LocationPathListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<AMapLocationInfo> mDatas;
    private IOnListClickListener mListClick;

    public LocationPathListAdapter(Context context, List<AMapLocationInfo> list) {
        mContext = context;
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_location_path_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Example with three levels: size - 1 is 2, so rows 0 and 1 show their name plus " >" in
        // #333333, and row 2 shows the bare name in the theme color. Only the last row changes
        // style, so when a level is appended the previous last row has to be rebound as well, or
        // it keeps its old look.
        boolean last = position == mDatas.size() - 1;
        String name = mDatas.get(position).getName();
        viewHolder.tvName.setText(last ? name : name + " >");
        viewHolder.tvName.setTextColor(last
                ? ContextCompat.getColor(mContext, R.color.theme_color) : Color.parseColor("#333333"));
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
        private TextView tvName;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
