/*
 * Lists activity records as one section of a vlayout DelegateAdapter list, one row per
 * EventLogListBean. refresh appends or replaces the records and notifies. onBindViewHolder writes
 * the title, join time and start time, shows or hides the report button from is_commits, and
 * styles the status label through setStateColor. Each row's two buttons share one click listener,
 * which reads the row position from the view tag set during binding and passes the position and
 * its record to OnBtnClickListener. Status backgrounds are cached under a key built from the
 * label, so rows with the same status reuse one drawable.
 */
package cn.zenlato.dygy.modulars.exercise.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.mvpbean.RequestActivityRecordResult;
import cn.zenlato.dygy.util.ShapeUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseRecordAdapter extends DelegateAdapter.Adapter{
    private Context mContext ;
    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;
    private List<RequestActivityRecordResult.DataBean.EventLogListBean> mData;
    public ExerciseRecordAdapter(Context context , LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(mContext) ;
    }

    /**
     * Receives the row position and its record when that row's see button or report button is
     * tapped.
     */
    public interface OnBtnClickListener{
        void onClickSeeActivityListener(int position,RequestActivityRecordResult.DataBean.EventLogListBean item);
        void onClickReportListener(int position,RequestActivityRecordResult.DataBean.EventLogListBean item);
    }
    private OnBtnClickListener mOnBtnClickListener ;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    /**
     * Keeps one list across calls. Records are appended unless isClearAll clears the list first,
     * and null or empty data adds nothing, so refresh(null, true) empties the list. The whole
     * section is then redrawn.
     */
    public void refresh(List<RequestActivityRecordResult.DataBean.EventLogListBean> data , boolean isClearAll){
        if(mData == null) {
            mData = new ArrayList<>();
        }else if(isClearAll){
            mData.clear();
        }
        if(data != null && data.size() > 0){
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_exerciserecord,parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        RequestActivityRecordResult.DataBean.EventLogListBean item = getItem(position);
        String eventStatus = item.getEvent_status();
        int isCommits = item.getIs_commits();
        String eventDate = item.getEvent_date();
        String startTime = item.getEvent_start_time();
        // Null or empty date and time become empty strings, so the caption never shows the word
        // null.
        eventDate = TextUtils.isEmpty(eventDate)?"":eventDate ;
        startTime = TextUtils.isEmpty(startTime)?"":startTime ;

        // A missing type or name becomes empty text, e.g. type null and name Walk give []Walk.
        viewHolder.titleTv.setText("["+(TextUtils.isEmpty(item.getEvent_type())?"":item.getEvent_type())+"]"+(TextUtils.isEmpty(item.getEvent_name())?"":item.getEvent_name()));
        viewHolder.joinTimeTv.setText("参与时间 : " + (TextUtils.isEmpty(item.getJoin_time())?"":item.getJoin_time()));
        viewHolder.startTimeTv.setText("开展时间 : "+eventDate+" "+startTime);
        // A value of 1 shows the report button and 2 hides it. Any other value leaves the
        // visibility the recycled view already had.
        if(1 == isCommits){
            viewHolder.reportTv.setVisibility(View.VISIBLE);
        }else if(2 == isCommits){
            viewHolder.reportTv.setVisibility(View.GONE);
        }
        setStateColor(eventStatus, viewHolder.stateTv);
        // The tags carry the position to the shared click listener, which uses it to look the
        // record up again.
        viewHolder.seeTv.setTag(position);
        viewHolder.reportTv.setTag(position);

    }

    @Override
    public int getItemCount() {
        // There are zero rows until refresh has created the list, so getItem is never reached
        // while mData is null.
        return mData==null?0:mData.size();
    }

    private RequestActivityRecordResult.DataBean.EventLogListBean getItem(int position){
        return mData.get(position);
    }
    private class ViewHolder extends MainViewHolder {
        public final TextView titleTv;
        public final TextView joinTimeTv;
        public final TextView startTimeTv;
        public final TextView seeTv;
        public final TextView reportTv;
        TextView stateTv ;
        public ViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            view.setTag(this);
            titleTv = view.findViewById(R.id.adapter_exerciserecord_title_tv);
            joinTimeTv = view.findViewById(R.id.adapter_exerciserecord_jointime_tv) ;
            startTimeTv = view.findViewById(R.id.adapter_exerciserecord_starttime_tv) ;
            seeTv = view.findViewById(R.id.adapter_exerciserecord_see_tv);
            reportTv = view.findViewById(R.id.adapter_exerciserecord_report_tv) ;
            stateTv = view.findViewById(R.id.adapter_exerciserecord_state_tv) ;

            // Tells the two buttons apart by view id. A click with no tag or no listener is
            // dropped.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag() ;
                    if(mOnBtnClickListener != null && object != null){
                        int id = v.getId();
                        int position = (int) object;
                        if(R.id.adapter_exerciserecord_see_tv ==id){
                            mOnBtnClickListener.onClickSeeActivityListener(position,getItem(position));
                        }else if(R.id.adapter_exerciserecord_report_tv ==id){
                            mOnBtnClickListener.onClickReportListener(position,getItem(position));
                        }
                    }
                }
            };
            seeTv.setOnClickListener(onClickListener);
            reportTv.setOnClickListener(onClickListener);
        }
    }

    ShapeUtil mShapeUtil = new ShapeUtil();
    /**
     * Drawables keyed by label length and status code, with one instance shared by every row that
     * shows that status.
     */
    Map<String, GradientDrawable> mStateBorderColorMap = new HashMap<>();
    int color0 = Color.parseColor("#6C6C6C");
    int color1 = Color.parseColor("#3C9FF8");
    int color2 = Color.parseColor("#FEC24F");
    int color3 = Color.parseColor("#FF665C");
    /**
     * 设置状态
     *
     * @param str
     * @param tv
     */
    void setStateColor(String str, TextView tv) {
        // Status codes 0 to 3 map to a label and one of the four colors above. Any other code,
        // including null, clears the text and leaves the background and text color the view
        // already had. For status 1 the label has three characters, so the key is 3-1. The first
        // such row builds the drawable with ShapeUtil and later rows reuse it.
        int color = 0;
        String text = "";
        if ("0".equals(str)) {
            text = "未审核";
            color = color0;
        } else if ("1".equals(str)) {
            text = "招募中";
            color = color1;
        } else if ("2".equals(str)) {
            text = "进行中";
            color = color2;
        } else if ("3".equals(str)) {
            text = "已结束";
            color = color3;
        }
        tv.setText(text);
        if (!TextUtils.isEmpty(text)) {
            String key = text.length() + "-" + str;
            GradientDrawable gradientDrawable = mStateBorderColorMap.get(key);
            if (gradientDrawable == null) {
                gradientDrawable = mShapeUtil.getShape(color, 0);
                mStateBorderColorMap.put(key, gradientDrawable);
            }
            tv.setBackground(gradientDrawable);
            tv.setTextColor(color);
        }
    }
}
