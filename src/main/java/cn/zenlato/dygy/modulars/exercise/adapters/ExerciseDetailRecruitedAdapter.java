/*
 * Shows one row with a grid of participant pictures and a recruited-count caption, as one section
 * of a vlayout DelegateAdapter list. refresh stores the count, default icon and picture list.
 * onBindViewHolder then hands that list to a SinglePicAdapter cached for the ViewHolder and writes
 * the caption. A click on the row's parent view reports the row position, read back from the tag
 * set during binding, to the OnCommonListener.
 */
package cn.zenlato.dygy.modulars.exercise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.custom.widget.MyGridView;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.modulars.other.adapters.SinglePicAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseDetailRecruitedAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mPics;
    private int mTotal;
    /**
     * Holds one SinglePicAdapter per ViewHolder, so a rebind refreshes the grid adapter the holder
     * already has instead of building a new one.
     */
    private Map<ViewHolder, SinglePicAdapter> mSinglePicAdapterMap = new HashMap<>();
    private int mDefaultIcon ;

    public ExerciseDetailRecruitedAdapter(Context context,LayoutHelper layoutHelper) {
        this.mContext = context ;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutInflater = LayoutInflater.from(mContext) ;
    }

    private OnCommonListener mOnCommonListener ;

    public void setOnCommonListener(OnCommonListener onCommonListener) {
        mOnCommonListener = onCommonListener;
    }

    /**
     * Only stores the values and does not notify, so the row shows them once it is rebound. A
     * total of zero or less becomes 0, so -3 gives a caption count of 0. Pictures are appended to
     * the kept list unless isClearAll clears it first; null or empty pics adds nothing, so
     * refresh(5, icon, null, true) leaves the list empty.
     */
    public void refresh(int total,int defaultIcon,List<String> pics,boolean isClearAll){
        this.mTotal = total;
        this.mDefaultIcon = defaultIcon;
        if(this.mTotal <= 0) {
            this.mTotal = 0;
        }
        // On the first call the list is created, so isClearAll has no effect then.
        if(mPics == null){
            mPics = new ArrayList<>();
        }else if(isClearAll){
            mPics.clear();
        }
        if(pics != null && pics.size() > 0){
            mPics.addAll(pics);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_exercisedetailrecruited,parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder==null||!(holder instanceof ViewHolder)){
            return;
        }
        ViewHolder viewHolder= (ViewHolder) holder;
        SinglePicAdapter singlePicAdapter = null;
        // A recycled holder already owns a grid adapter, which is refreshed with the current
        // pictures and icon; otherwise one is created and remembered for this holder.
        if(mSinglePicAdapterMap.containsKey(viewHolder)){
            singlePicAdapter = mSinglePicAdapterMap.get(viewHolder);
            singlePicAdapter.refresh(mPics,mDefaultIcon);
        }else{
            singlePicAdapter = new SinglePicAdapter(mContext,mPics,mDefaultIcon);
            mSinglePicAdapterMap.put(viewHolder,singlePicAdapter);
        }
        viewHolder.joinPicMgv.setAdapter(singlePicAdapter);

        // With mTotal 12 the caption reads 已招募12人.
        viewHolder.mMsgTv.setText("已招募"+mTotal+"人");
        // The tag carries the position to the click listener built in the ViewHolder.
        viewHolder.mParentView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // This section always contributes exactly one row.
        return 1;
    }

    private class ViewHolder extends MainViewHolder {
        public MyGridView joinPicMgv;
        public TextView mMsgTv;
        public final View mParentView;

        public ViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            joinPicMgv = view.findViewById(R.id.adapter_exercisedetailrecruited_joinpics_mgv);
            mMsgTv = view.findViewById(R.id.adapter_exercisedetailrecruited_msg_tv);

            mParentView = view.findViewById(R.id.adapter_exercisedetailrecruited_parent_ll);
            mParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnCommonListener != null){
                        Object object = view.getTag() ;
                        // Without a tag the row has not been bound yet, so no click is reported.
                        if(object != null){
                            int position = (int) object;
                            mOnCommonListener.onItemClickListener(view,position,null,null);
                        }
                    }
                }
            });
        }
    }
}
