/*
 * Supplies user-type names to an AdapterView, one text row per entry, from a private list that the
 * constructor and refresh fill through initData. getView reuses row views by storing each row's
 * ViewHolder in the view's tag.
 */
package cn.zenlato.dygy.modulars.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.dataBeans.open.StudyUserTypeListResult;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserTypeAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    List<StudyUserTypeListResult.DataBean> mData;

    public UserTypeAdapter(Context context,
                           List<StudyUserTypeListResult.DataBean> data) {
        mLayoutInflater = LayoutInflater.from(context);

        // Copies the caller's entries into a new list, so later changes to the caller's list do
        // not show until refresh is called.
        initData(data, true);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public StudyUserTypeListResult.DataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating a new row also attaches its ViewHolder as the tag, which the else branch reads
        // back when a view is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_user_type,
                    null);

            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StudyUserTypeListResult.DataBean item = getItem(position);
        String title = item.getUser_type_name();
        viewHolder.titleTv.setText(title == null ? "" : title);

        return convertView;
    }

    void initData(List<StudyUserTypeListResult.DataBean> data, boolean isClearOldData) {
        // A null data argument leaves the list empty when clearing, or unchanged when not
        // clearing.
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isClearOldData) {
            mData.clear();
        }

        if (data != null) {
            mData.addAll(data);
        }
    }

    public void refresh(List<StudyUserTypeListResult.DataBean> data, boolean isClearOldData) {
        initData(data, isClearOldData);

        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView titleTv;

        public ViewHolder(View convertView) {
            convertView.setTag(this);
            AutoUtils.autoSize(convertView);

            titleTv = (TextView) convertView.findViewById(R.id.adapter_usertype_title_tv);
        }
    }
}
