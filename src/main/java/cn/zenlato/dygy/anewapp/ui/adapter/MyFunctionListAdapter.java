/*
 * Lists FunctionInfo entries with an icon, a name and a count badge, and reports a tap with the
 * tapped FunctionInfo itself rather than its index. onBindViewHolder hands off to bindItem, which
 * fills the row and tags it with its position. The shared mClick listener turns that tag back into
 * the model through mDatas and passes it to the listener from setListClick.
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
import cn.zenlato.dygy.anewapp.model.FunctionInfo;

import java.util.List;

/**
 * 我的功能列表: icon, name and a red badge while tipsNum > 0. A click reports the FunctionInfo.
 */
public class MyFunctionListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<FunctionInfo> mDatas;
    private IOnListClickListener mListClick;

    public MyFunctionListAdapter(Context context, List<FunctionInfo> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_my_function_list, parent, false);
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
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvTips;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    private void bindItem(BaseViewHolder holder, int position) {
        FunctionInfo info = mDatas.get(position);
        int tipsNum = info.getTipsNum();
        holder.ivIcon.setImageResource(info.getResourceId());
        holder.tvName.setText(info.getName());
        // The count text is set even when the badge is hidden. Example: tipsNum 3 shows "3", while
        // 0 or a negative value hides the badge with GONE so it takes no space.
        holder.tvTips.setText(String.valueOf(tipsNum));
        holder.tvTips.setVisibility(tipsNum > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListClick != null) {
                int position = (int) v.getTag();
                // The argument is a FunctionInfo, so Java picks the onItemClick(Object) overload.
                // A listener that only overrides onItemClick(int) never hears these taps.
                mListClick.onItemClick(mDatas.get(position));
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }
}
