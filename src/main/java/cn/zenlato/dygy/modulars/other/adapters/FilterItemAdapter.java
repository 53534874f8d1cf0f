/*
 * Backs a grid or list view with filter entries, one text cell per entry, with a divider before
 * every cell except the first. getView reuses convert views through a holder stored as the view's
 * tag and records the row position on the clickable parent view. The holder's click handler reads
 * that position back and reports the entry and its type to the listener.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.FilterItemVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  筛选条目适配器
 */
public class FilterItemAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    List<FilterItemVo> mData;
    OnCommonListener<FilterItemVo> mOnCommonListener;

    public FilterItemAdapter(LayoutInflater layoutInflater, List<FilterItemVo> list) {
        mLayoutInflater = layoutInflater;
        refresh(list, false);
    }

    public FilterItemAdapter(Context context, List<FilterItemVo> list) {
        mLayoutInflater = LayoutInflater.from(context);
        refresh(list, false);
    }

    @Override
    public int getCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public FilterItemVo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            // Inflated without a parent, so the layout root's layout parameters are not applied.
            // The holder attaches itself to the view as its tag.
            convertView = mLayoutInflater.inflate(R.layout.adapter_filteritem, null);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        FilterItemVo filterItemVo = getItem(position);
        String title = filterItemVo.getTitle();
        holder.oneTv.setText(TextUtils.isEmpty(title) ? "" : title);
        // The first cell has no divider in front of it.
        holder.lineV.setVisibility(position == 0 ? View.GONE:View.VISIBLE);
        // The position is stored under the view's own id as key and rewritten on every bind, so a
        // recycled cell reports its current position on click.
        holder.parentV.setTag(holder.parentV.getId(), position);
        return convertView;
    }

    /**
     * 刷新数据
     * @param list 新数据
     * @param isNotify 是否刷新视图
     */
    public void refresh(List<FilterItemVo> list, boolean isNotify){
        // The list is copied, so later changes to the caller's list do not reach this adapter
        // until refresh is called again.
        if(null == mData){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }
        if(null != list){
            mData.addAll(list);
        }
        if(isNotify) notifyDataSetChanged();
    }

    public void addOnCommonListener(OnCommonListener<FilterItemVo> listener){
        mOnCommonListener = listener;
    }

    class ViewHolder implements View.OnClickListener{

        View parentV, lineV;
        TextView oneTv;

        public ViewHolder(final View view) {
            AutoUtils.autoSize(view);
            view.setTag(this);
            parentV = view.findViewById(R.id.adapter_filteritem_parent_ll);
            lineV = view.findViewById(R.id.adapter_itemfilter_line_v);
            oneTv = (TextView)view.findViewById(R.id.adapter_itemfilter_one_tv);

            parentV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener is set or when the position tag has not been
            // written yet.
            if(R.id.adapter_filteritem_parent_ll == v.getId() && null != mOnCommonListener){
                Object positionTag = v.getTag(v.getId());
                if(null != positionTag){
                    int position = (Integer)positionTag;
                    FilterItemVo filterItemVo = mData.get(position);
                    mOnCommonListener.onItemClickListener(v, position, filterItemVo.getType(), filterItemVo);
                }
            }
        }
    }

}
