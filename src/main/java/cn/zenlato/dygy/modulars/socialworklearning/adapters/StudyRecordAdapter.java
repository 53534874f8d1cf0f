/*
 * Shows a user's study records as rows in a vlayout DelegateAdapter, each row with an image, a
 * colored status label, a title, a date-time range and two buttons. The adapter keeps its own list
 * mData and forwards every RecyclerView callback to an EmptyVTool, handing it an OnConfigListener
 * that supplies the data, creates the holder and binds each row. Status codes "0" to "3" pick the
 * label text, its border drawable and its text color from maps filled once in the constructor.
 * Binding stores the row position as a tag on the clickable views, and ViewHolder.onClick reads it
 * back to report the click and its item to the OnCommonListener set through addOnCommonListener.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;
import cn.zenlato.dygy.mvpbean.StudyListResult;
import cn.zenlato.dygy.util.ConstantUtil;
import cn.zenlato.dygy.util.EmptyVTool;
import cn.zenlato.dygy.util.ShapeUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习记录页面表格适配器
 */

public class StudyRecordAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;
    private Picasso mPicasso;
    /**
     * Rows shown by the adapter; it stays null until a non-null list arrives through the
     * constructor or refresh, which is why getItemCount checks for null.
     */
    private List<StudyListResult.DataBean.StudyListBean> mData;
    /**
     * One shared rounding transform, reused for every Picasso load.
     */
    private PicassoRoundTransform mPicassoRoundTransform = new PicassoRoundTransform();
    private EmptyVTool<StudyListResult.DataBean.StudyListBean> mEmptyVTool;
    private OnCommonListener<StudyListResult.DataBean.StudyListBean> mOnCommonListener;

    /**
     * Keyed by the status strings "0" to "3"; built once so every bind reuses the same drawable
     * and color for a status instead of creating new ones.
     */
    private Map<String, GradientDrawable> mBorderDrawableMap = new HashMap<>();
    private Map<String, Integer> mTextColorDrawableMap = new HashMap<>();

    /**
     * The given list's items are copied into a new list, so later changes to studyList itself do
     * not reach the adapter.
     */
    public StudyRecordAdapter(Context context, LayoutHelper layoutHelper, List<StudyListResult.DataBean.StudyListBean> studyList) {
        this.mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
        if (studyList != null) {
            if (mData == null) mData = new ArrayList<>();
            mData.addAll(studyList);
        }

        mPicasso = Picasso.with(context);
        ShapeUtil shapeUtil = new ShapeUtil();
        int noAuditColor = Color.parseColor("#6C6C6C");//未审核
        int enrollinColor = Color.parseColor("#3C9FF8");//报名中
        int ingColor = Color.parseColor("#FEC24F");//进行中
        int endColor = Color.parseColor("#FF665C");//已结束

        // Each status gets a shape drawn in its own color, matching the text color stored under
        // the same key below.
        mBorderDrawableMap.put("0", shapeUtil.getShape(noAuditColor, 0));
        mBorderDrawableMap.put("1", shapeUtil.getShape(enrollinColor, 0));
        mBorderDrawableMap.put("2", shapeUtil.getShape(ingColor, 0));
        mBorderDrawableMap.put("3", shapeUtil.getShape(endColor, 0));

        mTextColorDrawableMap.put("0", noAuditColor);
        mTextColorDrawableMap.put("1", enrollinColor);
        mTextColorDrawableMap.put("2", ingColor);
        mTextColorDrawableMap.put("3", endColor);

        // The listener holds all per-row logic; the adapter's own overrides only forward to
        // mEmptyVTool, which is handed this listener here.
        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<StudyListResult.DataBean.StudyListBean>() {
            @Override
            public List<StudyListResult.DataBean.StudyListBean> getData() {
                return mData;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studyrecord, parent, false));
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // The first row hides its top divider so the list does not start with a line.
                if(position == 0){
                    viewHolder.topLineV.setVisibility(View.GONE);
                }else {
                    viewHolder.topLineV.setVisibility(View.VISIBLE);
                }
                StudyListResult.DataBean.StudyListBean studyListBean = getItem(position);
                String reviewId = studyListBean.getReview_id();
                String titleColor = studyListBean.getTitle_color();
                String image = studyListBean.getImg();
                String status = studyListBean.getStatus();
                String title = studyListBean.getTitle();
                String dateStart = studyListBean.getDate_start() + "";
                String dateEnd = studyListBean.getDate_end() + "";
                String timeStart = studyListBean.getTime_start();
                String timeEnd = studyListBean.getTime_end();
                String time;
                // Spaces are stripped before comparing, so two dates that differ only in spacing
                // count as the same day. If both become "D1", time is "D1 t1~t2"; if they are "D1"
                // and "D2", it is "D1 t1~D2 t2", where t1 and t2 are the start and end times
                // passed through ConstantUtil.cutOutDateStr.
                dateStart = dateStart.replace(" ", "");
                dateEnd = dateEnd.replace(" ", "");
                if (dateStart.equals(dateEnd)) {
                    time = dateStart + " " + ConstantUtil.cutOutDateStr(timeStart) + "~" + ConstantUtil.cutOutDateStr(timeEnd);
                } else {
                    time = dateStart + " " + ConstantUtil.cutOutDateStr(timeStart) + "~" + dateEnd + " " + ConstantUtil.cutOutDateStr(timeEnd);
                }
                // A missing review id is treated as "0", which hides the review button further
                // down.
                reviewId = reviewId == null ? "0" : reviewId;

                /**
                 * set img
                 */
                if (TextUtils.isEmpty(image)) {
                    viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Cancelling first keeps an earlier Picasso request for this recycled
                    // ImageView from later placing another row's image over the default icon.
                    mPicasso.cancelRequest(viewHolder.picIv);
                    viewHolder.picIv.setImageResource(R.mipmap.icon_all_default);//空图片
                } else {
                    viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mPicasso.load(image).placeholder(R.mipmap.icon_all_default).error(R.mipmap.icon_all_default).transform(mPicassoRoundTransform).fit().into(viewHolder.picIv);
                }
                viewHolder.statueTv.setText(getStrByStatus(status));
                // A status outside "0" to "3", or null, finds no entry; it then uses the "0"
                // drawable and color, and getStrByStatus gives it an empty label.
                GradientDrawable gradientDrawable = mBorderDrawableMap.get(status);
                Integer colorDrawable = mTextColorDrawableMap.get(status);
                viewHolder.statueTv.setBackground(gradientDrawable == null ? mBorderDrawableMap.get("0") : gradientDrawable);
                viewHolder.statueTv.setTextColor(colorDrawable == null ? mTextColorDrawableMap.get("0") : colorDrawable);
                viewHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
                viewHolder.timeTv.setText(time);
                // titleColor must be a string Color.parseColor accepts, such as "#RRGGBB"; an
                // empty or null value falls back to "#4C4C4C".
                viewHolder.titleTv.setTextColor(Color.parseColor(TextUtils.isEmpty(titleColor) ? "#4C4C4C" : titleColor));
                // The review button is removed from layout when there is no review, while the
                // evaluate button below is only made invisible and keeps its space; evaluate shows
                // only for status "3".
                viewHolder.reviewBtn.setVisibility("0".equals(reviewId) ? View.GONE : View.VISIBLE);
                viewHolder.evaluateBtn.setVisibility("3".equals(status) ? View.VISIBLE : View.INVISIBLE);

                // The position stored as a tag on each clickable view is what ViewHolder.onClick
                // reads back, so tags must be refreshed on every bind as rows are recycled.
                viewHolder.infoRl.setTag(position);
                viewHolder.evaluateBtn.setTag(position);
                viewHolder.reviewBtn.setTag(position);

            }

            @Override
            public int getEmptyViewType() {
                // The empty view uses type 10, distinct from the 0 returned for every data row.
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Each RecyclerView callback here only forwards to mEmptyVTool.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mEmptyVTool.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return mEmptyVTool.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mEmptyVTool.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mEmptyVTool.getItemCount();
    }

    /**
     * 获取状态字符串
     */
    private String getStrByStatus(String status) {
        // "0".equals(status) is used rather than status.equals("0"), so a null status simply falls
        // through to the empty string.
        if ("0".equals(status)) {
            return "未审核";
        } else if ("1".equals(status)) {
            return "报名中";
        } else if ("2".equals(status)) {
            return "进行中";
        } else if ("3".equals(status)) {
            return "已结束";
        }
        return "";
    }

    public EmptyVTool<StudyListResult.DataBean.StudyListBean> getEmptyVTool() {
        return mEmptyVTool;
    }

    /**
     * With isClear false the new rows are appended after the existing ones, while true drops them
     * first; on the first call mData is only created, so isClear has nothing to clear. Null
     * newData adds nothing, and mEmptyVTool.showEmptyLogic() runs in every case.
     */
    public void refresh(List<StudyListResult.DataBean.StudyListBean> newData, boolean isClear) {
        if (mData == null)
            mData = new ArrayList<>();
        else if (isClear)
            mData.clear();
        if (newData != null) {
            mData.addAll(newData);
        }
        mEmptyVTool.showEmptyLogic();
    }

    private StudyListResult.DataBean.StudyListBean getItem(int position) {
        return mData.get(position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnCommonListener(OnCommonListener<StudyListResult.DataBean.StudyListBean> onCommonListener){
        this.mOnCommonListener = onCommonListener;
    }

    /**
     * Looks up the row's views once and routes clicks on the info area and the two buttons through
     * one onClick, which tells them apart by view id.
     */
    private class ViewHolder extends MainViewHolder implements View.OnClickListener {

        View topLineV;
        ImageView picIv;
        TextView statueTv;
        TextView titleTv;
        TextView timeTv;
        RelativeLayout infoRl;
        Button evaluateBtn;
        Button reviewBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            // AutoUtils.autoSize runs before the views are used so the inflated row is scaled by
            // the autolayout library.
            AutoUtils.autoSize(itemView);
            topLineV = itemView.findViewById(R.id.adapter_studyrecord_topline_v);
            picIv = itemView.findViewById(R.id.adapter_studyrecord_pic_iv);
            statueTv = itemView.findViewById(R.id.adapter_studyrecord_statue_tv);
            titleTv = itemView.findViewById(R.id.adapter_studyrecord_title_tv);
            timeTv = itemView.findViewById(R.id.adapter_studyrecord_time_tv);
            infoRl = itemView.findViewById(R.id.adapter_studyrecord_info_rl);
            evaluateBtn = itemView.findViewById(R.id.adapter_studyrecord_evaluate_btn);
            reviewBtn = itemView.findViewById(R.id.adapter_studyrecord_review_btn);

            infoRl.setOnClickListener(this);
            evaluateBtn.setOnClickListener(this);
            reviewBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view that has never been bound has no tag, so its click is ignored.
            if(tag == null) return;
            int position = (int) tag;
            switch (v.getId()){
                case R.id.adapter_studyrecord_info_rl:
                    if(mOnCommonListener != null)
                        mOnCommonListener.onItemClickListener(v, position, "info_rl", getItem(position));
                    break;
                case R.id.adapter_studyrecord_evaluate_btn:
                    if(mOnCommonListener != null)
                        mOnCommonListener.onItemClickListener(v, position, "evaluate", getItem(position));
                    break;
                case R.id.adapter_studyrecord_review_btn:
                    if(mOnCommonListener != null)
                        mOnCommonListener.onItemClickListener(v, position, "review", getItem(position));
                    break;
            }
        }
    }
}
