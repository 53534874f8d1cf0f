/*
 * Fills a vlayout DelegateAdapter list with feedback entries. Each row shows the user's feedback
 * text and time and, when present, a reply block. Rows come from mData, which refresh fills by
 * appending or replacing. getItemCount and getItem read the same list, and onBindViewHolder maps
 * one FeedbackListBean onto the holder's text views.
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
import cn.zenlato.dygy.mvpbean.RequestFeedbackListResult;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  反馈列表适配器
 */
public class FeedbackListAdapter extends DelegateAdapter.Adapter {

    //上下文
    private Context mContext;
    //布局LayoutHelper
    private LayoutHelper mLayoutHelper;
    //布局加载器
    private LayoutInflater mLayoutInflater;
    //数据源
    private List<RequestFeedbackListResult.DataBean.FeedbackListBean> mData;

    public FeedbackListAdapter(Context mContext, LayoutHelper mLayoutHelper) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_feedbacklist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        RequestFeedbackListResult.DataBean.FeedbackListBean bean = getItem(position);
        String customerMessage = bean.getReplay();
        String myTime = bean.getCreate_time();
        // Null or empty values become an empty string, so a recycled row never keeps the previous
        // entry's text.
        viewHolder.myTimeTv.setText(TextUtils.isEmpty(myTime)?"":myTime);
        String myMessage = bean.getFeedback();
        viewHolder.myContentTv.setText(TextUtils.isEmpty(myMessage)?"":myMessage);
        // The reply views are shown or hidden on every bind, in both branches, so a recycled row
        // that had a reply does not show it for an entry without one.
        if(TextUtils.isEmpty(customerMessage)){
            viewHolder.customerInfoV.setVisibility(View.GONE);
            viewHolder.customerContentTv.setVisibility(View.GONE);
        }else{
            viewHolder.customerInfoV.setVisibility(View.VISIBLE);
            viewHolder.customerContentTv.setVisibility(View.VISIBLE);
            viewHolder.customerContentTv.setText(customerMessage);
            String customerTime = bean.getCreate_time();
            viewHolder.customerTimeTv.setText(TextUtils.isEmpty(customerTime)?"":customerTime);
        }
    }

    @Override
    public int getItemCount() {
        // An adapter on which refresh has never been called reports zero rows.
        return null == mData ? 0 : mData.size();
    }

    /**
     * 获取ITEM
     * @param position 下标
     * @return 对应的数据
     */
    public RequestFeedbackListResult.DataBean.FeedbackListBean getItem(int position){
        // Reads mData directly, so position must lie within 0 to getItemCount() - 1.
        return mData.get(position);
    }

    /**
     * 刷新数据
     * @param list 新数据
     * @param isClear 是否清空原有数据
     */
    public void refresh(List<RequestFeedbackListResult.DataBean.FeedbackListBean> list, boolean isClear){
        // The first call creates the list and ignores isClear, since there is nothing to clear;
        // later calls append unless isClear is true. Example: refresh(a, false) with 3 items and
        // then refresh(b, false) with 2 gives 5 rows; refresh(b, true) gives 2.
        if(null == mData){
            mData = new ArrayList<>();
        }else if(isClear){
            mData.clear();
        }
        // A null or empty list still triggers notifyDataSetChanged, so refresh(null, true) empties
        // the shown list.
        if(null != list && list.size() > 0) mData.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder extends MainViewHolder{

        public final CircleImageView mineIconIv; //头像
        public final TextView niceNameTv; //昵称
        public final TextView myTimeTv; //我填写的反馈的时间
        public final TextView myContentTv; //我填写的反馈的内容
        public final View customerInfoV; //客户信息所在的视图
        public final TextView customerTimeTv; //客户回复时间
        public final TextView customerContentTv; //客户回复内容

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            mineIconIv = (CircleImageView)itemView.findViewById(R.id.adapter_feedbacklist_mineicon_iv);
            niceNameTv = (TextView)itemView.findViewById(R.id.adapter_feedbacklist_nicename_tv);
            myTimeTv = (TextView)itemView.findViewById(R.id.adapter_feedbacklist_mytime_tv);
            myContentTv = (TextView)itemView.findViewById(R.id.adapter_feedbacklist_mycontent_tv);
            customerInfoV = itemView.findViewById(R.id.adapter_feedbacklist_customerinfo_ll);
            customerTimeTv = (TextView)itemView.findViewById(R.id.adapter_feedbacklist_customertime_tv);
            customerContentTv = (TextView)itemView.findViewById(R.id.adapter_feedbacklist_customercontent_tv);
        }
    }

}
