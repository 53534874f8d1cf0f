/*
 * Lists ReplyTop3Bean items as rows of a nickname with a separator and a content text. refresh
 * replaces the data, and getView fills each recycled row through a ViewHolder cached in the row's
 * tag.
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
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class SubCommentsAdapter extends BaseAdapter{
    private List<DiscussSpeakListResult.DataBean.SpeakListBean.ReplyTop3Bean> mReplyTop3BeanList;
    private LayoutInflater mLayoutInflater;

    /**
     * The data list starts null, so getCount reports 0 until refresh is called.
     */
    public SubCommentsAdapter(Context mContext) {
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mReplyTop3BeanList == null ? 0 : mReplyTop3BeanList.size();
    }

    @Override
    public DiscussSpeakListResult.DataBean.SpeakListBean.ReplyTop3Bean getItem(int position) {
        return mReplyTop3BeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_subcomments, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DiscussSpeakListResult.DataBean.SpeakListBean.ReplyTop3Bean item = getItem(position);
        String nickName = item.getNick_name();
        String content = item.getContent();

        // Example: nickname "abc" shows "abc : ". An empty or null nickname still shows " : ", so
        // the separator stays in place.
        viewHolder.titleTv.setText(TextUtils.isEmpty(nickName) ? " : " : (nickName + " : "));
        viewHolder.contentTv.setText(TextUtils.isEmpty(content) ? "" : content);
        return convertView;
    }

    /**
     * Replaces the contents with the items of list, and a null or empty list leaves it empty. It
     * does not notify, so the view updates only after a later notifyDataSetChanged or a new
     * setAdapter.
     */
    public void refresh(List<DiscussSpeakListResult.DataBean.SpeakListBean.ReplyTop3Bean> list){
        if(mReplyTop3BeanList == null){
            mReplyTop3BeanList = new ArrayList<>();
        }else{
            mReplyTop3BeanList.clear();
        }

        if(list != null && list.size() > 0){
            mReplyTop3BeanList.addAll(list);
        }
    }

    private class ViewHolder{
        private final TextView titleTv;
        private final TextView contentTv;

        /**
         * AutoUtils scales the row, then the holder is stored as the tag that getView reads when a
         * row is recycled.
         */
        public ViewHolder(View convertView) {
            AutoUtils.autoSize(convertView);
            convertView.setTag(this);

            this.titleTv = (TextView) convertView.findViewById(R.id.adapter_subconmments_title_tv);
            this.contentTv = (TextView) convertView.findViewById(R.id.adapter_subconmments_content_tv);
        }
    }
}
