/*
 * Feeds a vlayout DelegateAdapter section with a grid of function entries, each showing a title
 * and an icon that Picasso loads from either a resource id or a string source. The list is copied
 * in by the constructor or by refreshData. Each bind tags the item root with its position so that
 * the shared click listener can find the entry again. A click stores that position as the current
 * selection and rebinds every row. It then hands the entry to the adapter-wide OnCommonListener if
 * one is set, otherwise to the entry's own OnFunctionListener. Selection highlighting shows only
 * while mIsCanSelect is true.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.FunctionVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeGridMenuAdapter extends DelegateAdapter.Adapter {
    //数据源
    private List<FunctionVo> mFunctionVoList = null;

    /**
     * Returned unchanged from onCreateLayoutHelper, so this section is laid out with whatever
     * helper the caller built.
     */
    private LayoutHelper mLayoutHelper;//初始化VLayoutAdapter时设计的helper

    //上下文
    private Context mContext;
    //布局加载器
    private LayoutInflater mLayoutInflater;
    //点击回调
    private OnCommonListener<FunctionVo> mOnCommonListener;
    /**
     * One helper shared by the whole adapter; each new holder calls onDestory on the previous one
     * and then replaces it.
     */
    private HzhViewUtil mHzhViewUtil;
    //是否允许可以选择
    boolean mIsCanSelect = false;

    //选择的索引
    int mCurrentPosition = 0;

    public HomeGridMenuAdapter(Context context, LayoutHelper layoutHelper, List<FunctionVo> functionVoList) {
        mLayoutHelper = layoutHelper;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is copied, so later changes to it don't reach the adapter; a null or
        // empty list leaves mFunctionVoList null.
        if (functionVoList != null && functionVoList.size() > 0) {
            mFunctionVoList = new ArrayList<>();
            mFunctionVoList.addAll(functionVoList);
        }
    }

    public HomeGridMenuAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, null);
    }

    /**
     * 刷新
     *
     * @param functionVoList
     * @param isClearOld
     */
    public void refreshData(List<FunctionVo> functionVoList, boolean isClearOld) {
        // With no list yet, isClearOld has nothing to clear; otherwise false appends (4 rows plus
        // 2 new gives 6) and true replaces (gives 2).
        if (mFunctionVoList == null) {
            mFunctionVoList = new ArrayList<>();
        } else if (isClearOld) {
            mFunctionVoList.clear();
        }
        if (functionVoList != null && functionVoList.size() > 0) {
            mFunctionVoList.addAll(functionVoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public HomeGridMenuAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeGridMenuAdapterHolder holder = new HomeGridMenuAdapterHolder(mLayoutInflater.inflate(R.layout.adapter_homegridmenu, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root gets the position as its tag, and the click listener reads it back, so it has
        // to be set again on every bind as views are recycled.
        final HomeGridMenuAdapterHolder holder1 = (HomeGridMenuAdapterHolder) holder;
        //item跟布局添加tag
        holder1.parentV.setTag(position);
        FunctionVo vo = getItem(position);
        boolean isBlank = vo.isBlank();
        // A blank entry keeps its cell's space, because the icon goes INVISIBLE rather than GONE.
        if (isBlank) {
            holder1.titleTv.setText("");
            holder1.iconIv.setVisibility(View.INVISIBLE);
        } else {
            holder1.titleTv.setText(vo.getTitle());
            holder1.iconIv.setVisibility(View.VISIBLE);
            int iconId = vo.getIconId();
            // An iconId of -1 selects the string source from getIcon, and an empty string loads
            // nothing; any other iconId is loaded as a resource.
            if (iconId == -1) {
                String icon = vo.getIcon();
                if (!TextUtils.isEmpty(icon)) {
                    Picasso.with(mContext).load(icon).into(holder1.iconIv);
                }

            } else {
                Picasso.with(mContext).load(iconId).into(holder1.iconIv);
            }

        }

        // Example: with selection on and mCurrentPosition 2, only the root at position 2 is
        // selected; with selection off, every root is cleared whatever mCurrentPosition holds.
        if (mIsCanSelect) {
            holder1.parentV.setSelected(mCurrentPosition == position ? true : false);
        } else {
            holder1.parentV.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The list stays null until a non-empty list reaches the constructor or refreshData runs,
        // and null counts as zero rows.
        return mFunctionVoList == null ? 0 : mFunctionVoList.size();
    }

    /**
     * 获得某一项
     *
     * @param position
     * @return
     */
    public FunctionVo getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (position >= getItemCount()) {
            return null;
        }
        return mFunctionVoList.get(position);
    }


    /**
     * 加载事件回调
     *
     * @param onCommonListener
     */
    public void addOnCommonListener(OnCommonListener onCommonListener) {
        mOnCommonListener = onCommonListener;
    }

    /**
     * 首页功能列表的VH
     */
    private class HomeGridMenuAdapterHolder extends MainViewHolder {
        private ImageView iconIv;
        private TextView titleTv;
        private View parentV;

        private HomeGridMenuAdapterHolder(View parent) {
            super(parent);
            // AutoUtils scales the inflated views before they are looked up.
            AutoUtils.autoSize(parent);
            if (mHzhViewUtil != null) {
                mHzhViewUtil.onDestory();
            }
            // The anonymous helper finds the three views and binds the shared click listener to
            // the item root.
            mHzhViewUtil = new HzhViewUtil(parent) {
                @Override
                public void initView() {
                    iconIv = (ImageView) find(R.id.adapter_homegridmenu_icon_iv);
                    titleTv = (TextView) find(R.id.adapter_homegridmenu_title_tv);
                    parentV = (View) find(R.id.adapter_homegridmenu_parent_ll);

                }

                @Override
                public void initDefaultData() {

                }

                @Override
                public void initClick() {
                    bindClick(mOnclickListener, R.id.adapter_homegridmenu_parent_ll);
                }

                @Override
                public void initOther() {

                }

                @Override
                public void doAction() {

                }
            };
        }

        View.OnClickListener mOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object objIndex = view.getTag();
                if (objIndex != null) {
                    int index = (Integer) objIndex;
                    // setCurrentPosition rebinds every row before the callback runs, so the new
                    // selection is already shown.
                    setCurrentPosition(index);
                    FunctionVo vo = getItem(index);
                    // An adapter-wide listener takes precedence; the entry's own
                    // OnFunctionListener is used only when none is set and the entry exists.
                    if (mOnCommonListener == null) {
                        if (vo != null) {
                            FunctionVo.OnFunctionListener listener = vo.getOnFunctionListener();
                            if (listener != null) {
                                listener.functionListener(index, vo.getType());
                            }
                        }
                    } else {
                        mOnCommonListener.onItemClickListener(view, index, vo.getType(), vo);
                    }
                }
            }
        };
    }

    /**
     * 设置选择的的位置
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        // Notifies the whole set because both the old and the new selected rows need rebinding.
        notifyDataSetChanged();
    }

    /**
     * 设置是否允许可以选择
     */
    public void setIsCanSelect(boolean isCanSelect) {
        // Nothing is refreshed here; the change shows on the next bind, for example after
        // setCurrentPosition or refreshData.
        mIsCanSelect = isCanSelect;
    }
}
