/*
 * Feeds one vlayout DelegateAdapter section with course evaluation entries. Each row shows a
 * user's avatar and nickname, a comment text and time, and a grid of named scores. As in the
 * discussion adapter, the RecyclerView overrides forward to an EmptyVTool that calls back into an
 * anonymous OnConfigListener for data and binding. refresh fills mData, and
 * getStudyDetailEvaluateItemVos turns each entry's score list into grid items whose level is half
 * the raw score.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.StudyDetailEvaluateItemVo;
import cn.zenlato.dygy.custom.widget.MyGridView;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.picassor.CircleTransform;
import cn.zenlato.dygy.mvpbean.EvaluateListResult;
import cn.zenlato.dygy.util.EmptyVTool;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyEvaluatesAdapter extends DelegateAdapter.Adapter {

    private List<EvaluateListResult.DataBean.DataListBean> mData;
    private Picasso mPicasso;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private EmptyVTool<EvaluateListResult.DataBean.DataListBean> mEmptyVTool;

    /**
     * Caches one grid adapter per view holder, keyed by the holder's string form, so rebinding a
     * holder refreshes the existing grid adapter instead of making a new one.
     */
    private Map<String, StudyEvaluatesItemAdapter> mStudyEvaluatesItemAdapterMap = new ArrayMap<String, StudyEvaluatesItemAdapter>();
    /**
     * Used as the placeholder, the error image, and the image shown when there is no avatar URL.
     */
    int mDefaultIconId = R.mipmap.icon_activitypic_default;

    public StudyEvaluatesAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
        mPicasso = Picasso.with(context);
        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<EvaluateListResult.DataBean.DataListBean>() {
            @Override
            public List<EvaluateListResult.DataBean.DataListBean> getData() {
                return mData;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studyevaluates, parent, false));
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                ViewHolder holder = (ViewHolder) vh;
                EvaluateListResult.DataBean.DataListBean item = getItem(position);

                // The user and comment parts may each be null. The related text then stays null
                // and is shown as an empty string below.
                EvaluateListResult.DataBean.DataListBean.UserInfoBean userInfoBean = item.getUser_info();
                EvaluateListResult.DataBean.DataListBean.EvaluationInfoBean commentbean = item.getContentBean();
                List<EvaluateListResult.DataBean.DataListBean.EvaluationInfoBean> evalutionbean = item.getEvaluation_info();
                String iconUrl = null;
                String title = null;
                if (userInfoBean != null) {
                    iconUrl = userInfoBean.getImg_path();
                    title = userInfoBean.getNick_name();
                }
                String discussContent = null;
                String dateModify = null;
                if (commentbean != null) {
                    discussContent = commentbean.getValue();
                    dateModify = commentbean.getModify_time();
                }
                // The key comes from holder.toString(), so it only matches across binds while that
                // string stays the same for the same holder.
                String key = "" + holder;
                StudyEvaluatesItemAdapter studyEvaluatesItemAdapter = mStudyEvaluatesItemAdapterMap.get(key);
                if (studyEvaluatesItemAdapter == null) {
                    // On a holder's first bind the adapter is built with this item's converted
                    // scores. Later binds pass new scores through refresh, which may be null when
                    // the item has none.
                    studyEvaluatesItemAdapter = new StudyEvaluatesItemAdapter(mContext, getStudyDetailEvaluateItemVos(evalutionbean));
                    mStudyEvaluatesItemAdapterMap.put(key, studyEvaluatesItemAdapter);
                } else {
                    studyEvaluatesItemAdapter.refresh(getStudyDetailEvaluateItemVos(evalutionbean));
                }
                // Hides the separator line above the first row only.
                holder.topLineV.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                holder.evaluateMgv.setAdapter(studyEvaluatesItemAdapter);
                //头像
                holder.iconIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (TextUtils.isEmpty(iconUrl)) {
                    // Cancel before setting the default so a pending load started for this
                    // recycled view cannot overwrite it.
                    mPicasso.cancelRequest(holder.iconIv);
                    holder.iconIv.setImageResource(mDefaultIconId);
                } else {
                    mPicasso.load(iconUrl).placeholder(mDefaultIconId).error(mDefaultIconId)
                            .transform(new CircleTransform()).fit().into(holder.iconIv);
                }
                //名字
                holder.nameTv.setText(title == null ? "" : title);
                //内容
                holder.contentTv.setText(discussContent == null ? "" : discussContent);
                //时间
                holder.timeTv.setText(dateModify == null ? "" : dateModify);
            }

            @Override
            public int getEmptyViewType() {
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        });
        // Runs once in the constructor while mData is still null, before any refresh.
        mEmptyVTool.showEmptyLogic(false);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mEmptyVTool.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mEmptyVTool.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mEmptyVTool.getItemViewType(position);
    }

    public EmptyVTool getEmptyVTool() {
        return mEmptyVTool;
    }

    /**
     * isFlush clears the held entries first; otherwise new ones are appended. The first call
     * creates the list and ignores isFlush, and a null or empty input adds nothing.
     */
    public void refresh(List<EvaluateListResult.DataBean.DataListBean> data, boolean isFlush) {


        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isFlush) {
            mData.clear();
        }
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        // Runs even when nothing was added, so an empty first page still goes through EmptyVTool.
        mEmptyVTool.showEmptyLogic();
    }

    private class ViewHolder extends MainViewHolder {


        private final TextView timeTv;
        private final TextView nameTv;
        private final View topLineV;
        private final TextView contentTv;
        private final MyGridView evaluateMgv;
        private final ImageView iconIv;


        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            topLineV = itemView.findViewById(R.id.adapter_studyevaluates_topline_v);
            iconIv = (ImageView) itemView.findViewById(R.id.adapter_studyevaluates_icon_iv);
            nameTv = (TextView) itemView.findViewById(R.id.adapter_studyevaluates_name_tv);
            evaluateMgv = (MyGridView) itemView.findViewById(R.id.adapter_studyevaluates_evaluate_mgv);
            contentTv = (TextView) itemView.findViewById(R.id.adapter_studyevaluates_content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_studyevaluates_time_tv);
        }
    }

    private EvaluateListResult.DataBean.DataListBean getItem(int position) {
        // Requires refresh to have created mData and position to be within its size.
        return mData.get(position);
    }

    /**
     * Returns null for a null or empty input rather than an empty list, and callers pass that
     * straight to the grid adapter.
     */
    private List<StudyDetailEvaluateItemVo> getStudyDetailEvaluateItemVos(List<EvaluateListResult.DataBean.DataListBean.EvaluationInfoBean> evalutionbean) {
        if (evalutionbean == null) {
            return null;
        }
        int size = evalutionbean.size();

        if (size <= 0) {
            return null;
        }

        // The capacity matches the input, but the result can be shorter if parsing fails part way.
        List<StudyDetailEvaluateItemVo> studyDetailEvaluateItemVos = new ArrayList<>(size);
        try {
            float actualLevel;
            String value;
            for (EvaluateListResult.DataBean.DataListBean.EvaluationInfoBean bean : evalutionbean) {
                value = bean.getValue();
                actualLevel = 0;
                // An empty score string gives level 0 instead of a parse attempt.
                if (!TextUtils.isEmpty(value)) {
                    // 评分值折半作为星级
                    actualLevel = Integer.parseInt(value) * 1.0f / 2;
                }
                // For example, value "7" gives 3.5 and "10" gives 5.0.
                studyDetailEvaluateItemVos.add(new StudyDetailEvaluateItemVo(bean.getName(), actualLevel));
            }
        } catch (Exception e) {
            // A non-numeric value stops the whole loop. The list returned holds only the entries
            // converted before it, so inputs "8", "x", "6" give one item with level 4.0.
            e.printStackTrace();
        }
        return studyDetailEvaluateItemVos;
    }


}
