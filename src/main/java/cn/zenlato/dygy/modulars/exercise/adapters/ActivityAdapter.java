/*
 * Binds a list of activity entries to cards inside a vlayout DelegateAdapter, using the layout
 * helper passed in from outside. Callers feed pages through refresh, which appends to or replaces
 * the backing list and then redraws. onBindViewHolder builds each entry's time range once and
 * caches it by id in mTimeMap, loads a rounded cover image with Picasso, and styles the status
 * badge from two lookup tables built in the constructor. Each holder stores its bind position in
 * view tags, so its shared click listener can pass the row's entry to the listener registered
 * through addOnCommonListener.
 */
package cn.zenlato.dygy.modulars.exercise.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;
import cn.zenlato.dygy.mvpbean.RequestActivityListResult;
import cn.zenlato.dygy.util.ShapeUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ShapeUtil mShapeUtil;
    private List<RequestActivityListResult.DataBean.EventListBean> mData;
    /**
     * Maps a status code to its badge drawable; keys "0" to "3" are filled in the constructor, and
     * "0" also serves as the fallback for any other status.
     */
    private Map<String, GradientDrawable> mBorderDrawableMap = new HashMap<>();
    /**
     * Maps a status code to a text colour selector with a translucent pressed colour; it is keyed,
     * and falls back, the same way as mBorderDrawableMap.
     */
    private Map<String, ColorStateList> mTextColorDrawableMap = new HashMap<>();
    /**
     * Holds the formatted time text per entry id, so the string is built only on an entry's first
     * bind; it is emptied only when refresh is called with isClear set.
     */
    private Map<String, String> mTimeMap = new HashMap<>();
    private LayoutHelper mLayoutHelper;
    private PicassoRoundTransform mPicassoRoundTransform = new PicassoRoundTransform();
    /**
     * When false, every bind hides the bottom row and its divider line.
     */
    private boolean mIsShowBottomView = false;
    private OnCommonListener<RequestActivityListResult.DataBean.EventListBean> mOnCommonListener;

    /**
     * All four badge drawables and colour selectors are built up front, so binding only does map
     * lookups and all rows with the same status share one instance.
     */
    public ActivityAdapter(Context context, LayoutHelper layoutHelper, boolean showbottomview) {
        mLayoutHelper = layoutHelper;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIsShowBottomView = showbottomview;
        mShapeUtil = new ShapeUtil();
        int grey = Color.parseColor("#6C6C6C");
        int blue = Color.parseColor("#3C9FF8");
        int yellow = Color.parseColor("#FEC24F");
        int red = Color.parseColor("#FF665C");

        mBorderDrawableMap.put("0", mShapeUtil.getShape(grey, 0));
        mBorderDrawableMap.put("1", mShapeUtil.getShape(blue, 0));
        mBorderDrawableMap.put("2", mShapeUtil.getShape(yellow, 0));
        mBorderDrawableMap.put("3", mShapeUtil.getShape(red, 0));

        mTextColorDrawableMap.put("0", mShapeUtil.getNormalPressedColorSelector(grey, Color.parseColor("#906C6C6C")));
        mTextColorDrawableMap.put("1", mShapeUtil.getNormalPressedColorSelector(blue, Color.parseColor("#903C9FF8")));
        mTextColorDrawableMap.put("2", mShapeUtil.getNormalPressedColorSelector(yellow, Color.parseColor("#90FEC24F")));
        mTextColorDrawableMap.put("3", mShapeUtil.getNormalPressedColorSelector(red, Color.parseColor("#90FF665C")));

    }

    /**
     * Same as the three-argument constructor, with the bottom row hidden.
     */
    public ActivityAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, false);
    }

    /**
     * Appends data to the list, first emptying the list and the time cache when isClear is set.
     * The first call only creates an empty list, so isClear has no effect then. A null or empty
     * page still triggers a full redraw, which also shows a cleared list as empty.
     */
    public void refresh(List<RequestActivityListResult.DataBean.EventListBean> data, boolean isClear) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            if (isClear) {
                mData.clear();
                mTimeMap.clear();
            }
        }

        if (data != null && data.size() > 0) {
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
        View itemView = mLayoutInflater.inflate(R.layout.adapter_activity, parent, false);
        return new ActivtiyAdapterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivtiyAdapterHolder activityHolder = (ActivtiyAdapterHolder) holder;
        RequestActivityListResult.DataBean.EventListBean item = mData.get(position);
        String id = item.getId();

        String event_type = item.getEvent_type();
        String event_qty = item.getEvent_qty();
        String join_qty = item.getJoin_qty();

        // The time text is the date, three spaces, the start time, a tilde and the end time, and
        // each part is added only if present. For a date D, start 08:30:00 and end 10:00:00 it
        // becomes "D   08:30~10:00"; with only an end time it is just "~10:00".
        String start_time = "";
        if (mTimeMap.containsKey(id)) {
            start_time = mTimeMap.get(id);
        } else {
            String event_date = item.getEvent_date();
            String event_start_time = item.getEvent_start_time();
            String event_end_time = item.getEvent_end_time();

            if (!TextUtils.isEmpty(event_date)) {
                start_time += event_date;
            }

            if (!TextUtils.isEmpty(event_start_time)) {
                event_start_time = getFormateTime(event_start_time);
                start_time = start_time + "   " + event_start_time;
            }

            if (!TextUtils.isEmpty(event_end_time)) {
                event_end_time = getFormateTime(event_end_time);
                start_time = start_time + "~" + event_end_time;
            }

            // The result is cached under the id even when it is empty, so later binds of the same
            // id skip the rebuild.
            mTimeMap.put(id, start_time);
        }


        //设置背景
        String img = item.getImg();
        if (TextUtils.isEmpty(img)) {
            activityHolder.mPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Cancels any load still running for this recycled view, so an image requested for an
            // earlier row cannot replace the default image.
            Picasso.with(mContext).cancelRequest(activityHolder.mPicIv);
            activityHolder.mPicIv.setImageResource(R.mipmap.icon_all_default);
        } else {
            activityHolder.mPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The shared transform rounds the image, fit scales it to the view's measured size,
            // and centerCrop fills the view; fit waits for layout before loading.
            Picasso.with(mContext)
                    .load(img)
                    .placeholder(R.mipmap.icon_all_default)
                    .error(R.mipmap.icon_all_default)
                    .transform(mPicassoRoundTransform)
                    .fit()//重点
                    .centerCrop()//重点
                    .into(activityHolder.mPicIv);

        }

        String district = !TextUtils.isEmpty(item.getDistrict()) ? item.getDistrict() : "";
        activityHolder.mTitleIv.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        activityHolder.mOrgNameTv.setText(TextUtils.isEmpty(item.getOrg_name()) ? "" : item.getOrg_name());
        activityHolder.addressTv.setText(district);

        //根据状态值设置背景颜色，文字颜色
        String status = item.getStatus();
        //0:未审核1:招募中2:进行中3:已结束
        activityHolder.mStatusTv.setText(getStrByStatus(status));
        // A null status, or one outside "0" to "3", finds no entry and falls back to the "0"
        // styling, while getStrByStatus gives it an empty label.
        GradientDrawable borderDrawable = mBorderDrawableMap.get(status);

        if (borderDrawable == null) {
            borderDrawable = mBorderDrawableMap.get("0");
        }
        activityHolder.mStatusTv.setBackground(borderDrawable);

        ColorStateList textColorDrawable = mTextColorDrawableMap.get(status);
        if (textColorDrawable == null) {
            textColorDrawable = mTextColorDrawableMap.get("0");
        }
        activityHolder.mStatusTv.setTextColor(textColorDrawable);

        // Visibility is set in both branches because holders are recycled between rows.
        if (mIsShowBottomView) {
            activityHolder.bottomLL.setVisibility(View.VISIBLE);
            activityHolder.lineV.setVisibility(View.VISIBLE);
        } else {
            activityHolder.bottomLL.setVisibility(View.GONE);
            activityHolder.lineV.setVisibility(View.GONE);
        }

        activityHolder.typeTv.setText(TextUtils.isEmpty(event_type) ? "[未知]" : "[" + event_type + "]");
        // Missing counts show as 0, so a join count of 5 with no capacity reads "5/0".
        String adapter_activity_joined = "0";
        String adapter_activity_allow = "0";
        activityHolder.recruitCountTv.setText((TextUtils.isEmpty(join_qty) ? adapter_activity_joined : join_qty)
                + "/" + (TextUtils.isEmpty(event_qty) ? adapter_activity_allow : event_qty));
        activityHolder.timeTv.setText(start_time);


        // Stores the bind position on both clickable views so the holder's click listener can read
        // it back.
        activityHolder.mParentrl.setTag(position);
        activityHolder.reportTv.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the card's views once and wires one click listener for both the whole card and the
     * report button.
     */
    public class ActivtiyAdapterHolder extends MainViewHolder {
        private final LinearLayout bottomLL;
        private final TextView typeTv;
        private final TextView joinCountTv, recruitCountTv;
        private final TextView timeTv;
        private final View lineV;
        private final ImageView mPicIv;
        private final TextView mTitleIv;
        private final TextView mOrgNameTv;
        private final TextView mStatusTv;
        private final TextView addressTv;
        private final TextView reportTv;
        private final RelativeLayout mParentrl;

        private ActivtiyAdapterHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            mPicIv = (ImageView) itemView.findViewById(R.id.adapter_activity_pic_iv);
            mTitleIv = (TextView) itemView.findViewById(R.id.adapter_activity_title_tv);
            mOrgNameTv = (TextView) itemView.findViewById(R.id.adapter_activity_orgname_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.adapter_activity_statue_tv);
            addressTv = (TextView) itemView.findViewById(R.id.adapter_activity_address_tv);
            reportTv = (TextView) itemView.findViewById(R.id.adapter_activity_report_tv);
            mParentrl = (RelativeLayout) itemView.findViewById(R.id.adapter_activity_parent_rl);

            bottomLL = (LinearLayout) itemView.findViewById(R.id.adapter_activity_bottom_ll);
            typeTv = (TextView) itemView.findViewById(R.id.adapter_activity_type_tv);
            joinCountTv = (TextView) itemView.findViewById(R.id.adapter_activity_joincount_tv);
            recruitCountTv = (TextView) itemView.findViewById(R.id.adapter_activity_recruitcount_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_activity_time_tv);
            lineV = itemView.findViewById(R.id.adapter_activity_line_v);


            // This default badge is replaced by the status drawable on every bind.
            mStatusTv.setBackground(mShapeUtil.getShape(1, 10, Color.parseColor("#988fff"), 0));


            // Does nothing until a listener is registered. The view id picks the action string,
            // "itemclik" for the card and "report" for the report button, and the position tag set
            // in bind picks the entry that is passed along.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnCommonListener) {
                        int id = v.getId();
                        if (R.id.adapter_activity_parent_rl == id) {
                            Object tag = v.getTag();
                            if (null != tag) {
                                int position = (int) tag;
                                mOnCommonListener.onItemClickListener(v, position, "itemclik", getItem(position));
                            }
                        } else if (R.id.adapter_activity_report_tv == id) {
                            Object tag = v.getTag();
                            if (null != tag) {
                                int position = (int) tag;
                                mOnCommonListener.onItemClickListener(v, position, "report", getItem(position));
                            }
                        }
                    }
                }
            };

            mParentrl.setOnClickListener(clickListener);
            reportTv.setOnClickListener(clickListener);

        }
    }

    /**
     * Drops the last colon-separated part when the string has two or more colons: "08:30:00"
     * becomes "08:30". "08:30", or a string with no colon, is returned unchanged, and null or
     * empty input gives an empty string.
     */
    private String getFormateTime(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String result = "";
        try {
            int index = str.indexOf(":");
            int lastindex = str.lastIndexOf(":");
            if (lastindex == index) {
                result = str;
            } else {
                result = str.substring(0, lastindex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Indexes the list directly, so it throws for a position outside the list or before the first
     * refresh.
     */
    public RequestActivityListResult.DataBean.EventListBean getItem(int position) {
        return mData.get(position);
    }

    public void addOnCommonListener(OnCommonListener<RequestActivityListResult.DataBean.EventListBean> onCommonListener) {
        mOnCommonListener = onCommonListener;
    }

    /**
     * Callback shape that takes the row position, its entry and this adapter.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, RequestActivityListResult.DataBean.EventListBean item, ActivityAdapter adapter);
    }

    /**
     * Maps the status codes "0" to "3" to their display labels, and any other value, including
     * null, to an empty string.
     */
    private String getStrByStatus(String status) {
        String adapter_activity_waitchecked = "未审核";
        String adapter_activity_recruiting = "招募中";
        String adapter_activity_going = "进行中";
        String adapter_activity_finished = "已结束";


        if ("0".equals(status)) {
            return adapter_activity_waitchecked;
        } else if ("1".equals(status)) {
            return adapter_activity_recruiting;
        } else if ("2".equals(status)) {
            return adapter_activity_going;
        } else if ("3".equals(status)) {
            return adapter_activity_finished;
        }

        return "";
    }
}
