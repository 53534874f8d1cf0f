/*
 * Shows the detail rows of an exercise in a vlayout DelegateAdapter, each row with an icon, a
 * title, content text and an optional right arrow. Rows come from refresh, which appends to or
 * replaces the list and then redraws. A tap on a row reads its bind position from the view tag and
 * calls the click listener carried by that row's own data object, so each row can react
 * differently.
 */
package cn.zenlato.dygy.modulars.exercise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.mvpbean.ExerciseDetailInfoVo;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseDetailInfoAdapter extends DelegateAdapter.Adapter  {
    private List<ExerciseDetailInfoVo> mExerciseDetailInfoVos;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;

    public ExerciseDetailInfoAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The first call only creates the list, so isClear matters from the second call on; a null or
     * empty list still triggers a redraw.
     */
    public void refresh(List<ExerciseDetailInfoVo> exerciseDetailInfoVos, boolean isClear) {
        if (mExerciseDetailInfoVos == null) {
            mExerciseDetailInfoVos = new ArrayList<>();
        } else {
            if (isClear) {
                mExerciseDetailInfoVos.clear();
            }
        }

        if (exerciseDetailInfoVos != null && exerciseDetailInfoVos.size() > 0) {
            mExerciseDetailInfoVos.addAll(exerciseDetailInfoVos);
        }

        notifyDataSetChanged();

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.adapter_exercisedetailinfo, parent, false);
        return new ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof ViewHolder) {
            ViewHolder pHolder = (ViewHolder) holder;
            // The icon comes from a resource id stored on the data object, and the arrow is shown
            // or hidden on each bind, so recycled holders never keep a previous row's state.
            ExerciseDetailInfoVo vo = getItem(position);
            //设置标题
            String title = vo.getTitle();
            pHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);

            //设置内容
            String paramenter = vo.getParamenter();
            pHolder.contentTv.setText(TextUtils.isEmpty(paramenter) ? "" : paramenter);

            //设置ICON
            pHolder.iconIv.setImageResource(vo.getIconId());

            //是否显示右箭头
            pHolder.rightArrowIv.setVisibility(vo.isShowRightArrow() ? View.VISIBLE : View.GONE);

            // Saves the position for the click listener below; the redraw after each refresh
            // rebinds rows and keeps this position current.
            pHolder.mParentView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mExerciseDetailInfoVos == null ? 0 : mExerciseDetailInfoVos.size();
    }

    /**
     * Throws for a position outside the list or before the first refresh.
     */
    public ExerciseDetailInfoVo getItem(int positon) {
        return mExerciseDetailInfoVos.get(positon);
    }

    private class ViewHolder extends MainViewHolder {
        public final ImageView iconIv, rightArrowIv;
        public final TextView titleTv, contentTv;
        public final View mParentView;

        public ViewHolder(View itemView) {
            super(itemView);

            AutoUtils.autoSize(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.adapter_exercisedetailinfo_icon_iv);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_exercisedetailinfo_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.adapter_exercisedetailinfo_content_tv);
            rightArrowIv = (ImageView) itemView.findViewById(R.id.adapter_exercisedetailinfo_rightarrow_iv);
            mParentView = itemView.findViewById(R.id.adapter_exercisedetailinfo_parent_rl);
            // Taps do nothing on a row whose data object has no listener.
            mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        int postion = (int) tag;
                        ExerciseDetailInfoVo item = getItem(postion);
                        if (item != null) {
                            ExerciseDetailInfoVo.OnItemClickListener onItemClickListener = item.getOnItemClickListener();
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClickListener(postion, item);
                            }
                        }
                    }
                }
            });
        }
    }
}
