/*
 * Binds a list of study records into a vlayout sub-adapter. Each row shows a picture, a status
 * badge, the region, title, organisation, enrolment count, type and time. Every RecyclerView
 * callback is passed on to an EmptyVTool, which gets the data, holder creation and per-row binding
 * from the OnConfigListener set up in the constructor. The status string picks a label, a badge
 * drawable and a text colour from maps built once in the constructor. refresh appends to or
 * replaces mData and then calls showEmptyLogic; a tap on a row's info area goes to the
 * OnCommonListener with the row position and item.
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
import cn.zenlato.dygy.mvpbean.ColletsResult;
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
 *社工-学习-简略视图
 */
public class StudyCollectsAdapter extends DelegateAdapter.Adapter {



    /**
     * Supplied by the caller and returned unchanged from onCreateLayoutHelper.
     */
    private LayoutHelper mLayoutHelper;             //布局管理
    private LayoutInflater mLayoutInflater;         //样式-视图构建
    /**
     * Stays null until a non-null list reaches the constructor or refresh; the item count reads 0
     * while it is null.
     */
    private List<ColletsResult.DataBean.DataListBean> mData;                         //适配数据
    /**
     * One Picasso instance, taken from the constructor's context, serves every row.
     */
    private Picasso mPicasso;

    private OnCommonListener<ColletsResult.DataBean.DataListBean> mOnCommonListener;             //点击事件接口回调

    private EmptyVTool<ColletsResult.DataBean.DataListBean> mEmptyVTool;             //子类条目-自行构建

    /**
     * A single transform instance is shared by every image load.
     */
    private PicassoRoundTransform mPicassoRoundTransform = new PicassoRoundTransform();//图片圆角

    /**
     * Keyed by the status strings 0 to 3 and filled once in the constructor, so binding reuses
     * these drawables instead of building one per row.
     */
    private Map<String,GradientDrawable> mBorderDrawableMap = new HashMap<>();
    /**
     * Text colour per status, with the same keys as the border map.
     */
    private Map<String,Integer> mTextColorDrawableMap = new HashMap<>();
    /**
     *构造
     * @param context               全局上下文
     * @param layoutHelper          主页adapter需要传递生成的实际需要加载的类型
     */
    public StudyCollectsAdapter(Context context, LayoutHelper layoutHelper,List<ColletsResult.DataBean.DataListBean> mainList) {
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's elements are copied into this adapter's own list, so adding to or removing
        // from mainList later does not change the rows.
        if (mainList != null){
            if (mData == null){
                mData = new ArrayList<>();
            }
            mData.addAll(mainList);
        }
        mPicasso = Picasso.with(context);


        // Each status gets one colour, used for both the badge drawable and the badge text; for
        // example, status 1 uses #3C9FF8 for both.
        final ShapeUtil shapeUtil = new ShapeUtil();
        int grayColor = Color.parseColor("#6C6C6C");
        int blueColor = Color.parseColor("#3C9FF8");
        int yellowColor = Color.parseColor("#FEC24F");
        int redColor = Color.parseColor("#FF665C");

        mBorderDrawableMap.put("0",shapeUtil.getShape(grayColor,0));
        mBorderDrawableMap.put("1",shapeUtil.getShape(blueColor,0));
        mBorderDrawableMap.put("2",shapeUtil.getShape(yellowColor,0));
        mBorderDrawableMap.put("3",shapeUtil.getShape(redColor,0));

        mTextColorDrawableMap.put("0",grayColor);
        mTextColorDrawableMap.put("1",blueColor);
        mTextColorDrawableMap.put("2",yellowColor);
        mTextColorDrawableMap.put("3",redColor);


        //缺省区域二次配置实现
        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<ColletsResult.DataBean.DataListBean>() {
            @Override
            public List<ColletsResult.DataBean.DataListBean> getData() {
                return mData;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studys,parent,false));
            }

            @Override
            public int getEmptyViewType() {
                // The empty view uses type 10, which differs from the 0 that every data row gets.
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder)holder;
                // Holders are recycled, so both branches set the line; otherwise a holder reused
                // from row 0 would keep the line hidden on a later row.
                if (position == 0){     //第一项头顶的线隐藏
                    viewHolder.topLineV.setVisibility(View.GONE);
                }else {
                    viewHolder.topLineV.setVisibility(View.VISIBLE);
                }
                ColletsResult.DataBean.DataListBean item = StudyCollectsAdapter.this.getItem(position);

                String titleColor = item.getTitle_color();
                String imgPath = item.getImg_path();
                String status = item.getStatus();
                String titleRegionStr = item.getDistrict();    //东城区
                String titleContent = item.getTitle();  //title
                String typeName = item.getType_name();
                String orgName = item.getOrg_name();
                // Joins the two counts with a slash; for example, 3 enrolled of 10 gives 3/10.
                String person = item.getQty_enroll() + "/" + item.getQty();
                String dateStart = item.getDate_start() + "";
                String timeStart = item.getTime_start();
                String timeEnd = item.getTime_end();

                // All spaces are removed from the date text before it is used.
                dateStart = dateStart.replace(" ","");
                String timeStr;
                String date2 = dateStart;
                if (dateStart.equals(date2)){   //同一天的情况
                    // The text is the date, a space, then the start and end times, each passed
                    // through ConstantUtil.cutOutDateStr and joined by a tilde.
                    timeStr = dateStart + " "  + ConstantUtil.cutOutDateStr(timeStart) + "~" + ConstantUtil.cutOutDateStr(timeEnd);
                }else {   //不是同一天的情况
                    timeStr = dateStart + " "  + ConstantUtil.cutOutDateStr(timeStart) + "~" + date2 + " " + ConstantUtil.cutOutDateStr(timeEnd);
                }


                if (TextUtils.isEmpty(imgPath)) {
                    viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Cancelling matters on a recycled holder: a pending load for its earlier item
                    // could otherwise finish later and cover the default icon.
                    mPicasso.cancelRequest(viewHolder.picIv);
                    viewHolder.picIv.setImageResource(R.mipmap.icon_all_default);
                } else {
                    viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mPicasso.load(imgPath)
                            .placeholder(R.mipmap.icon_all_default).error(R.mipmap.icon_all_default).transform(mPicassoRoundTransform).fit().into(viewHolder.picIv);
                }

                // Status 2, for example, shows 进行中 with the yellow badge and text. An unknown or
                // null status gets an empty label and falls back to the gray entries under key 0.
                viewHolder.statueTv.setText(getStrByStatus(status));

                GradientDrawable shapeDrawable = mBorderDrawableMap.get(status);
                //获取对应颜色值
                Integer color = mTextColorDrawableMap.get(status);
                viewHolder.statueTv.setBackground(shapeDrawable == null ? mBorderDrawableMap.get("0") : shapeDrawable);
                viewHolder.statueTv.setTextColor(color == null ? mTextColorDrawableMap.get("0"):color);

                // The region is wrapped in 【 】, so 东城区 becomes 【东城区】; an empty region stays blank.
                viewHolder.regionTv.setText(TextUtils.isEmpty(titleRegionStr) ? "" : "【" + titleRegionStr + "】");
                viewHolder.titleTv.setText(TextUtils.isEmpty(titleContent) ? "" : titleContent);
                viewHolder.fromTv.setText(TextUtils.isEmpty(orgName) ? "" : orgName);
                viewHolder.personTv.setText(person);
                viewHolder.typeTv.setText(TextUtils.isEmpty(typeName) ? "" : typeName);
                viewHolder.timeTv.setText(timeStr);

                int colorRes;
                // Title and region share one colour: the item's title_color when present, else
                // #4C4C4C. Color.parseColor throws IllegalArgumentException for text it cannot
                // parse.
                if (TextUtils.isEmpty(titleColor)) {
                    colorRes = Color.parseColor("#4C4C4C");
                } else {
                    colorRes = Color.parseColor(titleColor);
                }
                viewHolder.titleTv.setTextColor(colorRes);
                viewHolder.regionTv.setTextColor(colorRes);

                //记录条目位置，供点击时使用
                viewHolder.infoRl.setTag(position);
            }
        });
    }




    /**
     * 创建Holder-构建LayoutHelper
     * @return BaseLayoutHelper
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * 创建Holder-生成ViewHolder
     * @param parent   ViewGroup
     * @param viewType int
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation, view type, binding and count all go to EmptyVTool, which calls back
        // into the OnConfigListener from the constructor.
        return mEmptyVTool.onCreateViewHolder(parent, viewType);
    }

    /**
     * 创建Holder-类型配置
     * @param position int
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        return mEmptyVTool.getItemViewType(position);
    }

    /**
     * 绑定Holder-数据的显示操作
     * @param holder   ViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mEmptyVTool.onBindViewHolder(holder, position);
    }

    /**
     * 条目数量统计
     * @return int
     */
    @Override
    public int getItemCount() {
        return mEmptyVTool.getItemCount();
    }


    /**
     * Maps 0 to 3 to their labels; any other value, including null, gives an empty string.
     */
    private String getStrByStatus(String status){
        String s = "";
        if ("0".equals(status)){
            s = "未审核";
        }else if ("1".equals(status)){
            s = "招募中";
        }else if ("2".equals(status)){
            s = "进行中";
        }else if ("3".equals(status)){
            s = "已结束";
        }
        return s;
    }

    //--------------------------------------------------自定义实现----------------------------------------------------
    //缺省视图适配工具-获取
    public EmptyVTool<ColletsResult.DataBean.DataListBean> getEmptyVTool() {
        return mEmptyVTool;
    }

    /**
     * 更新数据
     * @param isListView  为true时先清空原有数据
     */
    public void refresh(List<ColletsResult.DataBean.DataListBean> data, boolean isListView) {
        // With isListView false the new items are appended; with true the old ones are cleared
        // first. For example, with 4 rows, refreshing with 2 gives 6 or 2. If mData is still null,
        // a new list is made and there is nothing to clear. Null data leaves the list as it is,
        // but showEmptyLogic is still called.
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isListView) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        mEmptyVTool.showEmptyLogic();
    }


    /**
     * Only the info area gets a click listener, and the tag written during binding tells it which
     * row it belongs to.
     */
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
            // AutoUtils.autoSize scales the inflated row's dimensions before the child views are
            // looked up.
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

            //Listener初始化
            infoRl.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            //条目处理
            if (tag == null) {
                return;
            }
            // The tag is the Integer position set in onBindViewHolder. The listener receives the
            // view, that position, the key info_rl and the matching item from mData.
            int pos = (int) tag;
            //跳转控件处理
            int vId = v.getId();
            if (vId == R.id.adapter_study_info_rl) {
                if (mOnCommonListener != null) {
                    mOnCommonListener.onItemClickListener(v, pos, "info_rl", getItem(pos));
                }
            }
        }
    }


    /**
     * 获取单个条目
     * @param position  int
     * @return          ColletsResult.DataBean.DataListBean
     */
    private ColletsResult.DataBean.DataListBean getItem(int position) {
        // Reads mData directly, so the position must lie within the list or List.get throws.
        return mData.get(position);
    }



    /**
     * 添加点击监听
     * @param l
     */
    public void addOnCommonListener(OnCommonListener<ColletsResult.DataBean.DataListBean> l) {
        // Only one listener is kept, so a later call replaces the earlier one; with no listener
        // set, clicks do nothing.
        mOnCommonListener = l;
    }
}
