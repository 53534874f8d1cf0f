/*
 * Shows one placeholder row in a vlayout DelegateAdapter list: an icon and a tip text on a
 * coloured background, for a page with no content. The constructor chosen sets the height mode,
 * which is the inflated layout height, a height derived from a factor and the AutoLayout screen
 * and design heights, or a fixed pixel height. The two setters store the icon, text, visibility
 * and colours in fields and call notifyDataSetChanged, and onBindViewHolder copies those fields
 * onto the row. Height is applied when the row is created: percent mode in onCreateViewHolder,
 * fixed mode in the ViewHolder constructor.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Description:  空白页面适配器
 */
public class EmptyAdapter extends DelegateAdapter.Adapter{

    private LayoutHelper mLayoutHelper;
    private Context mContext;
    private int mLayoutHeight = 0; //布局高度
    private final int mDefaultIconId = R.mipmap.icon_nonedata; //默认图标资源Id
    private final String mDefaultTipMessage = "暂时还没有内容哦"; //默认提示
    private final boolean mDefaultIsHideIcon = false; //默认是否影藏图标
    private final boolean mDefaultisHideTip = false; //默认是否影藏提示
    private final int mDefaultBgColor = Color.WHITE; //默认背景色
    private final int mDefaultIconColor = Color.parseColor("#8A8A8A"); //默认图标颜色
    private final int mDefaultTipColor = mDefaultIconColor; //默认提示颜色
    /**
     * Holds -1, and mTipMessage holds an empty string, until setEmptyViewIconAndTipmessage runs;
     * the default icon and tip are put in only inside that setter.
     */
    private int mIconId = -1; //图标资源Id
    private String mTipMessage = ""; //空白页提示信息
    private boolean mIsHideIcon = false; //是否影藏图标
    private boolean mIsHideTip = false; //是否影藏提示
    private int mBgColor = mDefaultBgColor; //背景色（页面色值）
    private int mIconColor = mDefaultIconColor; //图标色值
    private int mTipColor = mDefaultTipColor; //提示颜色(字体颜色)
    /**
     * Height mode: 0 keeps the inflated layout height, 1 sets the computed height in
     * onCreateViewHolder, and -1 sets the caller's height in the ViewHolder constructor. Any mode
     * whose mLayoutHeight ends up 0 falls back to the inflated height.
     */
    private int isPercent = 0;//0，默认高度；1，按比例计算高度；-1，固定高度

    public EmptyAdapter(Context mContext, LayoutHelper mLayoutHelper) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.mLayoutHeight = 0;
        this.isPercent = 0;
    }

    public EmptyAdapter(Context mContext, LayoutHelper mLayoutHelper, float modulusOfSub) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        //小于0-屏幕高度不足,大于0-大于设计高度
        int subHeight = AutoLayoutConifg.getInstance().getScreenHeight() - AutoLayoutConifg.getInstance().getDesignHeight();
        int subIsHeight;
        // The difference is reduced to its sign, so only whether the screen is shorter than,
        // taller than or equal to the design height matters, not by how much.
        if(subHeight < 0){ //不足
            subIsHeight = -1;
        }else if(subHeight > 0){ //高
            subIsHeight = 1;
        }else { //正常
            subIsHeight = 0;
        }
        // Design height times the factor, plus or minus five percent of the screen height.
        // Example: design 1334, screen 1920, factor 0.5 gives subIsHeight 1 and 667 + 96 = 763; a
        // screen of 1280 gives 667 - 64 = 603. The cast truncates.
        this.mLayoutHeight = (int) (AutoLayoutConifg.getInstance().getDesignHeight() * modulusOfSub + 0.05 * AutoLayoutConifg.getInstance().getScreenHeight() * subIsHeight);
        this.isPercent = 1;
    }

    public EmptyAdapter(Context mContext, LayoutHelper mLayoutHelper, int mLayoutHeight) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.mLayoutHeight = mLayoutHeight;
        this.isPercent = -1;
    }

    /**
     * 设置 图标资源、提示信息、图标是否显示、提示信息是否显示
     * @param iconId 图标资源ID
     * @param tipMessage 提示信息
     * @param isHideIcon 图标是否隐藏
     * @param isHideTip 提示信息是否隐藏
     */
    public void setEmptyViewIconAndTipmessage(Integer iconId, String tipMessage, boolean isHideIcon, boolean isHideTip){
        // A null id falls back to the default icon, so callers can change only the text.
        if(null == iconId){
            mIconId = mDefaultIconId;
        }else{
            mIconId = iconId;
        }
        // Both null and empty strings select the default tip.
        if(TextUtils.isEmpty(tipMessage)){
            mTipMessage = mDefaultTipMessage;
        }else{
            mTipMessage = tipMessage;
        }
        mIsHideIcon = isHideIcon;
        mIsHideTip = isHideTip;
        // The list has one item, so this rebinds that row with the new fields.
        notifyDataSetChanged();
    }

    /**
     * 设置 图标资源、提示信息
     * @param iconId 图标资源ID
     * @param tipMessage 提示信息
     */
    public void setEmptyViewIconAndTipmessage(Integer iconId, String tipMessage){
        setEmptyViewIconAndTipmessage(iconId, tipMessage, false, false);
    }

    /**
     * 设置 背景色（矩形色值）、图标色值、提示颜色(字体颜色)
     * @param bgColor 背景色
     * @param iconColor 图标色值
     * @param tipColor 提示颜色
     */
    public void setEmptyViewBgAndIconColorAndTipColor(Integer bgColor, Integer iconColor, Integer tipColor){
        // Each colour falls back on its own, so a null argument resets only that colour to its
        // default, not to the value set before.
        if(null == bgColor){
            mBgColor = mDefaultBgColor;
        }else{
            mBgColor = bgColor;
        }
        if(null == iconColor){
            mIconColor = mDefaultIconColor;
        }else{
            mIconColor = iconColor;
        }
        if(null == tipColor){
            mTipColor = mDefaultTipColor;
        }else{
            mTipColor = tipColor;
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A height of 0 means no override; this also happens in percent or fixed mode when the
        // computed or passed height is 0.
        if(this.mLayoutHeight == 0){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false));
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
            // Only percent mode sets the height here, and fixed mode is handled in the ViewHolder
            // constructor. The layout params exist because inflate was given the parent.
            if(isPercent == 1){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = this.mLayoutHeight;
                view.setLayoutParams(layoutParams);
            }
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder != null && holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.iconIv.setImageResource(mIconId);
            viewHolder.tipmessageTv.setText(mTipMessage);
            viewHolder.iconIv.setColorFilter(mIconColor);
            viewHolder.parentView.setBackgroundColor(mBgColor);
            viewHolder.tipmessageTv.setTextColor(mTipColor);
            // GONE rather than INVISIBLE, so a hidden icon or tip takes no space.
            viewHolder.iconIv.setVisibility(mIsHideIcon?View.GONE:View.VISIBLE);
            viewHolder.tipmessageTv.setVisibility(mIsHideTip?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the page data.
        return 1;
    }

    private class ViewHolder extends MainViewHolder{

        public final ImageView iconIv; //图标
        public final TextView tipmessageTv; //提示
        public final View parentView; //父布局

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            //如果是固定高度
            if(isPercent == -1){
                // Fixed mode writes the caller's height in pixels after AutoUtils.autoSize has run
                // on the view.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = mLayoutHeight;
                itemView.setLayoutParams(layoutParams);
            }

            iconIv = (ImageView)itemView.findViewById(R.id.adapter_empty_icon_iv);
            tipmessageTv = (TextView)itemView.findViewById(R.id.adapter_empty_tip_tv);
            parentView = itemView.findViewById(R.id.adapter_empty_parent_ll);
        }
    }

}
