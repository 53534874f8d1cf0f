/*
 * Binds the volunteer study list into one section of a vlayout DelegateAdapter, one card per study
 * with image, status badge, district, title, organiser, enrolment count, type and time range. As
 * in the hours list, every RecyclerView callback passes through an EmptyVTool set up with row
 * callbacks and a separate empty-view type. Status codes "0" to "3" choose the badge label, border
 * drawable and text colour from maps built once in the constructor, with code "0" styling as the
 * fallback. Taps on a card's info area reach the listener set by addOnCommonListener with the row
 * position and item.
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
 * 志愿学习=》学习列表
 */
public class StudyListAdapter extends DelegateAdapter.Adapter {

    /**
     * Created in the constructor only for non-null data, otherwise on the first refresh;
     * getItemCount treats null as zero rows.
     */
    private List<StudyListResult.DataBean.StudyListBean> mData;
    private Picasso mPicasso;
    /**
     * One transform instance shared by every image load.
     */
    private PicassoRoundTransform mPicassoRoundTransform = new PicassoRoundTransform();
    /**
     * Keyed by status code; both maps are filled once in the constructor and only read afterwards.
     */
    private Map<String, GradientDrawable> mBorderDrawableMap = new HashMap<>();
    private Map<String, Integer> mTextColorDrawableMap = new HashMap<>();
    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;
    private EmptyVTool<StudyListResult.DataBean.StudyListBean> mEmptyVTool;
    private OnCommonListener<StudyListResult.DataBean.StudyListBean> mOnCommonListener;

    public StudyListAdapter(Context context, LayoutHelper layoutHelper, List<StudyListResult.DataBean.StudyListBean> data) {
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
        // Copies the items, so later changes to the caller's list do not reach the adapter; an
        // empty non-null list still creates mData.
        if (data != null) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
        }
        mPicasso = Picasso.with(context);
        ShapeUtil shapeUtil = new ShapeUtil();
        /*0灰 1蓝 2黄 3红*/
        int color0 = Color.parseColor("#6C6C6C");
        int color1 = Color.parseColor("#3C9FF8");
        int color2 = Color.parseColor("#FEC24F");
        int color3 = Color.parseColor("#FF665C");
        // One border drawable per status colour, built here and shared by every row with that
        // status.
        mBorderDrawableMap.put("0", shapeUtil.getShape(color0, 0));
        mBorderDrawableMap.put("1", shapeUtil.getShape(color1, 0));
        mBorderDrawableMap.put("2", shapeUtil.getShape(color2, 0));
        mBorderDrawableMap.put("3", shapeUtil.getShape(color3, 0));
        mTextColorDrawableMap.put("0", color0);
        mTextColorDrawableMap.put("1", color1);
        mTextColorDrawableMap.put("2", color2);
        mTextColorDrawableMap.put("3", color3);
        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<StudyListResult.DataBean.StudyListBean>() {
            @Override
            public List<StudyListResult.DataBean.StudyListBean> getData() {
                return mData;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studys, parent, false));
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // The divider above a card is hidden for the first row only, so the list starts
                // without a top line.
                if (position == 0) {
                    viewHolder.topLineV.setVisibility(View.GONE);
                } else {
                    viewHolder.topLineV.setVisibility(View.VISIBLE);
                }
                StudyListResult.DataBean.StudyListBean item = getItem(position);
                String title_color = item.getTitle_color();
                String sub_title_color = item.getSub_title_color();
                String img = item.getImg();
                String status = item.getStatus();
                String district = item.getDistrict();
                String title = item.getTitle();
                String type_name = item.getType_name();
                String org_name = item.getOrg_name();
                // Shows enrolled over total places, so 5 enrolled of 20 reads "5/20".
                String numberPerson = item.getQty_enroll() + "/" + item.getQty();
                String date_start = "" + item.getDate_start();
                // Spaces are stripped so the equality test below compares only the date
                // characters.
                date_start = date_start.replace(" ", "");
                String date_end = "" + item.getDate_end();
                date_end = date_end.replace(" ", "");
                String time_start = item.getTime_start();
                String time_end = item.getTime_end();
                String time;
                // Same-day studies show the date once, as "D t1~t2"; otherwise each end gets its
                // own date, as "D1 t1~D2 t2", with each time passed through
                // ConstantUtil.cutOutDateStr.
                if (date_start.equals(date_end)) {
                    time = date_start + " " + ConstantUtil.cutOutDateStr(time_start) + "~" + ConstantUtil.cutOutDateStr(time_end);
                } else {
                    time = date_start + " " + ConstantUtil.cutOutDateStr(time_start) + "~" + date_end + " " + ConstantUtil.cutOutDateStr(time_end);
                }
                if (TextUtils.isEmpty(img)) {
                    // The view may be recycled, so a Picasso load still pending for a previous row
                    // is cancelled before it can replace the default icon.
                    mPicasso.cancelRequest(viewHolder.picIv);
                    viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    viewHolder.picIv.setImageResource(R.mipmap.icon_all_default);
                } else {
                    viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Remote images show the default icon while loading and on failure, and are
                    // rounded and sized to the view's bounds by fit().
                    mPicasso.load(img).placeholder(R.mipmap.icon_all_default)
                            .error(R.mipmap.icon_all_default)
                            .transform(mPicassoRoundTransform)
                            .fit().into(viewHolder.picIv);
                }
                viewHolder.statueTv.setText(getStrByStatus(status));
                // An unknown or null status finds no entry, so the badge falls back to the grey
                // code "0" styling while getStrByStatus leaves its label empty.
                GradientDrawable gradientDrawable = mBorderDrawableMap.get(status);
                Integer textColor = mTextColorDrawableMap.get(status);
                viewHolder.statueTv.setBackground(gradientDrawable == null ? mBorderDrawableMap.get("0") : gradientDrawable);
                viewHolder.statueTv.setTextColor(textColor == null ? mTextColorDrawableMap.get("0") : textColor);
                viewHolder.regionTv.setText(TextUtils.isEmpty(district) ? "" : "【" + district + "】");
                viewHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
                viewHolder.fromTv.setText(TextUtils.isEmpty(org_name) ? "" : org_name);
                viewHolder.personTv.setText(numberPerson);
                viewHolder.typeTv.setText(TextUtils.isEmpty(type_name) ? "" : type_name);
                viewHolder.timeTv.setText(time);
                // Colour strings from the item are parsed with Color.parseColor, which throws
                // IllegalArgumentException on text it cannot parse; empty values use #4C4C4C.
                viewHolder.titleTv.setTextColor(TextUtils.isEmpty(title_color) ? Color.parseColor("#4C4C4C") : Color.parseColor(title_color));
                viewHolder.regionTv.setTextColor(TextUtils.isEmpty(sub_title_color) ? Color.parseColor("#4C4C4C") : Color.parseColor(sub_title_color));
                // The tag carries the bound position to onClick and is reset on every bind, so a
                // recycled card reports its current row.
                viewHolder.infoRl.setTag(position);
            }

            @Override
            public int getEmptyViewType() {
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                // All study rows share type 0, distinct from the empty-view type 10 above.
                return 0;
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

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
     * Maps codes "0" to "3" to the labels for not reviewed, enrolling, in progress and ended; any
     * other value, including null, gives an empty label.
     */
    private String getStrByStatus(String status) {
        String value = "";
        if ("0".equals(status)) {
            value = "未审核";
        } else if ("1".equals(status)) {
            value = "报名中";
        } else if ("2".equals(status)) {
            value = "进行中";
        } else if ("3".equals(status)) {
            value = "已结束";
        }
        return value;
    }

    public EmptyVTool<StudyListResult.DataBean.StudyListBean> getEmptyVTool() {
        return mEmptyVTool;
    }

    /**
     * With isRefresh true the list is replaced, with false the new items are appended as a further
     * page; null data adds nothing, and showEmptyLogic on the EmptyVTool runs either way.
     */
    public void refresh(List<StudyListResult.DataBean.StudyListBean> data, boolean isRefresh) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isRefresh) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        mEmptyVTool.showEmptyLogic();
    }

    private StudyListResult.DataBean.StudyListBean getItem(int position) {
        return mData.get(position);
    }

    private class ViewHolder extends MainViewHolder implements View.OnClickListener {

        View topLineV;
        ImageView picIv;
        TextView statueTv;
        TextView regionTv;
        TextView titleTv;
        TextView fromTv;
        TextView personTv;
        TextView typeTv;
        TextView timeTv;
        private RelativeLayout infoRl;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            topLineV = itemView.findViewById(R.id.adapter_study_topline_v);
            picIv = (ImageView) itemView.findViewById(R.id.adapter_study_pic_iv);
            statueTv = (TextView) itemView.findViewById(R.id.adapter_study_statue_tv);
            regionTv = (TextView) itemView.findViewById(R.id.adapter_study_region_tv);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_study_title_tv);
            fromTv = (TextView) itemView.findViewById(R.id.adapter_study_from_tv);
            personTv = (TextView) itemView.findViewById(R.id.adapter_study_person_tv);
            typeTv = (TextView) itemView.findViewById(R.id.adapter_study_type_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_study_time_tv);
            infoRl = (RelativeLayout) itemView.findViewById(R.id.adapter_study_info_rl);
            infoRl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view with no position tag is ignored.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            // Only the info area has this listener; the "info_rl" string passed on tells the
            // listener which part of the card was tapped.
            if (v.getId() == R.id.adapter_study_info_rl) {
                if (mOnCommonListener != null) {
                    mOnCommonListener.onItemClickListener(v, position, "info_rl", getItem(position));
                }
            }
        }
    }


    /**
     * Replaces any earlier listener, since only one is held; with none set, taps are dropped.
     */
    public void addOnCommonListener(OnCommonListener<StudyListResult.DataBean.StudyListBean> onCommonListener) {
        this.mOnCommonListener = onCommonListener;
    }

}
