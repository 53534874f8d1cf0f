/*
 * Shows a list of evaluation items, each a title with a star rating bar, and lets the user change
 * the stars only while setIsCanEvaluate(true) is in effect. getView binds each item's rating and
 * stores the row position on its bar. On press, the bar's touch listener uses that position to
 * pick the item that later rating changes are written into. On release it forces a minimum of one
 * star and redraws. getStarValueMap then reads all ratings back out as id-to-value strings.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.StudyDetailEvaluateItemVo;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 志愿学习=》学习评价Item
 */
public class StudyEvaluatesItemAdapter extends BaseAdapter {

    /**
     * Own copy of the items, left null when built from a null or empty list; getCount treats null
     * as zero rows.
     */
    private List<StudyDetailEvaluateItemVo> mData;
    /**
     * 当前Item是否可以评分
     */
    private boolean mIsCanEvaluate = false;
    /**
     * Reused by getStarValueMap, which clears and refills it on every call, so a map returned
     * earlier changes with the next call.
     */
    private Map<String/*id*/, String/*value*/> mStarValueMap = new HashMap<>();
    private LayoutInflater mLayoutInflater;
    private LayoutType mLayoutType;

    /**
     * Copies the given items into a fresh list instead of keeping the caller's list, and defaults
     * to the TypeOne layout.
     */
    public StudyEvaluatesItemAdapter(Context context, List<StudyDetailEvaluateItemVo> data) {
        mLayoutInflater = LayoutInflater.from(context);
        if (data != null && data.size() > 0) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
        }
        mLayoutType = LayoutType.TypeOne;
    }

    public StudyEvaluatesItemAdapter(Context context, List<StudyDetailEvaluateItemVo> data, @NonNull LayoutType layoutType) {
        this(context, data);
        this.mLayoutType = layoutType;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public StudyDetailEvaluateItemVo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // TypeOne inflates adapter_studyevaluatesitem and any other type inflates
            // adapter_studyevaluatesitem_one; a recycled view keeps whichever layout it was first
            // inflated with.
            int layoutRes = mLayoutType == LayoutType.TypeOne
                    ? R.layout.adapter_studyevaluatesitem
                    : R.layout.adapter_studyevaluatesitem_one;
            convertView = mLayoutInflater.inflate(layoutRes, null);
            holder = new ViewHolder(convertView);
        } else {
            // The ViewHolder constructor stored itself as the view's tag, so a recycled view
            // yields its holder here.
            holder = (ViewHolder) convertView.getTag();
        }
        StudyDetailEvaluateItemVo studyDetailEvaluateItemVo = getItem(position);
        String title = studyDetailEvaluateItemVo.getTitle();
        float rating = studyDetailEvaluateItemVo.getRating();
        if (mLayoutType == LayoutType.TypeOne) {
            // TypeOne appends a full-width colon, so a title "A" shows as "A："; an empty or null
            // title shows nothing in either layout.
            holder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title + "：");
        } else {
            holder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        // Cleared before setRating below so that, if setting the bar raises a rating change, the
        // value is not written into whichever item this recycled holder last tracked; only a fresh
        // ACTION_DOWN sets it again.
        holder.mCurrentStudyDetailEvaluateItemVo = null;
        holder.ratingBarRb.setRating(rating);
        // The position is stored under the bar's own id as tag key, which the touch listener reads
        // back to find the item.
        holder.ratingBarRb.setTag(holder.ratingBarRb.getId(), position);
        return convertView;
    }

    private class ViewHolder {

        private TextView titleTv;
        private MaterialRatingBar ratingBarRb;
        /**
         * 当前Item数据模型
         */
        StudyDetailEvaluateItemVo mCurrentStudyDetailEvaluateItemVo;

        public ViewHolder(View convertView) {
            AutoUtils.autoSize(convertView);
            convertView.setTag(this);
            titleTv = (TextView) convertView.findViewById(R.id.adapter_studyevaluatesitem_title_tv);
            ratingBarRb = (MaterialRatingBar) convertView.findViewById(R.id.adapter_studyevaluatesitem_ratingbar_rb);
            // Writes the new rating into the tracked item only; with none tracked the change stays
            // on the bar and is lost at the next rebind.
            ratingBarRb.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                    System.out.println("hzh long long == " + ratingBar);
                    if (mCurrentStudyDetailEvaluateItemVo != null) {
                        mCurrentStudyDetailEvaluateItemVo.setRating(rating);
                    }
                }
            });
            ratingBarRb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Read on every event, so setIsCanEvaluate takes effect on the next touch
                    // without a redraw.
                    if (mIsCanEvaluate) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            Object tag = ratingBarRb.getTag(ratingBarRb.getId());
                            if (tag != null) {
                                int position = (int) tag;
                                /*点中了，记录当前Item*/
                                StudyDetailEvaluateItemVo studyDetailEvaluateItemVo = getItem(position);
                                float rating = studyDetailEvaluateItemVo.getRating();
                                // A press on an unrated item gives it one star at once, so a
                                // rating of 0 becomes 1.
                                if (rating <= 0) {
                                    rating = 1f;
                                    studyDetailEvaluateItemVo.setRating(rating);
                                }
                                mCurrentStudyDetailEvaluateItemVo = studyDetailEvaluateItemVo;
                            }
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            System.out.println("hzh long long ACTION_UP");
                            if (mCurrentStudyDetailEvaluateItemVo != null) {
                                if (mCurrentStudyDetailEvaluateItemVo.getRating() <= 0) {
                                    mCurrentStudyDetailEvaluateItemVo.setRating(1);
                                }
                            }
                            // Rebinding every row pushes the stored ratings back onto the bars and
                            // clears each holder's tracked item.
                            notifyDataSetChanged();
                        }
                        /*这个需要返回false，不然还是不能传递*/
                        return false;
                    }
                    // When evaluation is off, every touch is consumed here so the bar never sees
                    // it and its stars cannot change.
                    return true;
                }
            });
        }

    }

    public void refresh(List<StudyDetailEvaluateItemVo> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps each item's id, as a string, to its rating doubled and turned into a string; a rating
     * of 3.5 becomes "7.0" because float concatenation keeps the decimal. With no items the map
     * comes back empty.
     */
    public Map<String, String> getStarValueMap() {
        if (mStarValueMap == null) {
            mStarValueMap = new HashMap<>();
        } else {
            mStarValueMap.clear();
        }
        if (mData != null && mData.size() > 0) {
            for (StudyDetailEvaluateItemVo value : mData) {
                System.out.println("hzh long " + value);
                mStarValueMap.put(value.getId() + "", value.getRating() * 2 + "");
            }
        }
        return mStarValueMap;
    }

    /**
     * 设置当前是否可以评分
     *
     * @param isCanEvaluate true 可以评分
     */
    public void setIsCanEvaluate(boolean isCanEvaluate) {
        // No redraw is triggered; only the touch listener reads this flag.
        this.mIsCanEvaluate = isCanEvaluate;
    }


    public enum LayoutType {
        TypeOne, TypeTwo
    }
}
