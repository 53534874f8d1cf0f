/*
 * Renders the header row of a study detail page as a single vlayout item: picture, bracketed type
 * label, title, subtitle, text colors, collect state and share and fast-sign buttons. The adapter
 * keeps one StudyDetailTopVo for its whole life, created in the constructor. setStudyDetailTopVo
 * copies fields into that object instead of replacing it, and onBindViewHolder reads it on every
 * bind. Taps on collect, share and fast-sign go to the OnCommonListener as "collect", "share" or
 * "fastsign", together with the held object. setIsShowFastSignBtn toggles the fast-sign button and
 * rebinds.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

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
import cn.zenlato.dygy.bean.vo.StudyDetailTopVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.util.TextUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 学习详情: 顶部显示标志信息
 */
public class StudyDetailTopAdapter extends DelegateAdapter.Adapter {


    @SuppressWarnings("FieldCanBeLocal")
    private LayoutInflater mLayoutInflater;

    private LayoutHelper mLayoutHelper;
    private Picasso mPicasso;
    /**
     * Used as the picture when the URL is empty, and as Picasso's placeholder and error image
     * otherwise.
     */
    private int mDefaultIconId = R.mipmap.icon_all_default;
    /**
     * Never null after the constructor, because getStudyDetailTopVo creates it there. This is what
     * lets onBindViewHolder read it without a check.
     */
    private StudyDetailTopVo mStudyDetailTopVo;
    private int mDefaultTitleColor = Color.parseColor("#505050");
    private int mDefaultSubtitleColor = Color.parseColor("#828282");
    private boolean mIsShowFastSignBtn = false;
    /**
     * Package-private listener for the three header actions. addOnCommonListener replaces it.
     */
    OnCommonListener<StudyDetailTopVo> mOnCommonListener;

    public StudyDetailTopAdapter(Context context, LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
        mPicasso = Picasso.with(context);
        // Called only to create the held object before any bind can happen.
        getStudyDetailTopVo();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studydetailtop, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String picUrl = mStudyDetailTopVo.getPicUrl();
        String typeTitle = mStudyDetailTopVo.getTypeTitle();
        String title = mStudyDetailTopVo.getTitle();
        String subtitle = mStudyDetailTopVo.getSubTitle();
        String titleColor = mStudyDetailTopVo.getTitleColor();
        String subtitleColor = mStudyDetailTopVo.getSubTitleColor();
        // A non-null type is wrapped in full-width brackets, so "X" becomes "【X】". Null becomes
        // empty.
        if (typeTitle == null) typeTitle = "";
        else typeTitle = "【" + typeTitle + "】";
        if (title == null) title = "";
        // Without a URL, the default icon is set directly with FIT_CENTER. Otherwise Picasso loads
        // the URL, shows the default icon while loading or on failure, and fit() sizes the image
        // to the view.
        if (TextUtils.isEmpty(picUrl)) {
            viewHolder.picIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.picIv.setImageResource(mDefaultIconId);
        } else {
            mPicasso.load(picUrl).error(mDefaultIconId).placeholder(mDefaultIconId).fit().into(viewHolder.picIv);
        }
        viewHolder.typeTv.setText(typeTitle);
        // The title view shows the bracketed type in front of the title. The text is then passed
        // through TextUtil.autoSplitText with that view.
        viewHolder.titleTv.setText(typeTitle + title);
        viewHolder.titleTv.setText(TextUtil.autoSplitText(viewHolder.titleTv));
        if (subtitle == null) subtitle = "";
        else subtitle = "  " + subtitle;
        viewHolder.subTitleTv.setText(subtitle);
        int colorInt = mDefaultTitleColor;
        // A null or empty color keeps the default. Any other string must be in a form
        // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException. The
        // same rule applies to the subtitle color below.
        if (!TextUtils.isEmpty(titleColor)) colorInt = Color.parseColor(titleColor);
        viewHolder.typeTv.setTextColor(colorInt);
        viewHolder.titleTv.setTextColor(colorInt);
        viewHolder.subTitleTv.setTextColor(TextUtils.isEmpty(subtitleColor) ? mDefaultSubtitleColor : Color.parseColor(subtitleColor));
        Boolean isCollected = mStudyDetailTopVo.isCollected();
        // A null collected flag counts as not collected. The icon is tinted with the set color
        // when collected and Color.GRAY otherwise.
        if (null == isCollected) isCollected = false;
        viewHolder.collectionIv.setColorFilter(isCollected ? Color.parseColor("#0190FF") : Color.GRAY);
        viewHolder.fastSignTv.setVisibility(mIsShowFastSignBtn ? View.VISIBLE : View.GONE);

        // All three clickable views carry the position so onClick can report it. They stay
        // untagged, and clicks are ignored, until the first bind.
        viewHolder.collectionIv.setTag(position);
        viewHolder.shareIv.setTag(position);
        viewHolder.fastSignTv.setTag(position);
    }


    private class ViewHolder extends MainViewHolder implements View.OnClickListener {
        ImageView picIv;
        TextView typeTv;
        TextView titleTv;
        TextView subTitleTv;
        ImageView collectionIv;
        ImageView shareIv;
        TextView fastSignTv;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            picIv = (ImageView) itemView.findViewById(R.id.adapter_studydetail_pic_iv);
            typeTv = (TextView) itemView.findViewById(R.id.adapter_studydetail_activitytype_tv);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_studydetail_title_tv);
            subTitleTv = (TextView) itemView.findViewById(R.id.adapter_studydetail_subtitle_tv);
            collectionIv = (ImageView) itemView.findViewById(R.id.adapter_studydetail_colleaction_iv);
            shareIv = (ImageView) itemView.findViewById(R.id.adapter_studydetail_share_iv);
            fastSignTv = (TextView) itemView.findViewById(R.id.adapter_studydetail_fastsign_tv);

            collectionIv.setOnClickListener(this);
            shareIv.setOnClickListener(this);
            fastSignTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj == null) return;
            int position = (int) obj;
            int viewId = v.getId();
            if (R.id.adapter_studydetail_colleaction_iv == viewId) {
                // 收藏
                if (mOnCommonListener != null)
                    mOnCommonListener.onItemClickListener(v, position, "collect", mStudyDetailTopVo);
            } else if (R.id.adapter_studydetail_share_iv == viewId) {
                // 分享
                if (mOnCommonListener != null)
                    mOnCommonListener.onItemClickListener(v, position, "share", mStudyDetailTopVo);
            } else if (R.id.adapter_studydetail_fastsign_tv == viewId) {
                // 快速签到
                if (mOnCommonListener != null)
                    mOnCommonListener.onItemClickListener(v, position, "fastsign", mStudyDetailTopVo);
            }
        }
    }

    /**
     * 获取到数据对象
     */
    public StudyDetailTopVo getStudyDetailTopVo() {
        // Lazily creates the held object and returns that same instance. Callers that edit it
        // directly must call setStudyDetailTopVo or otherwise notify before the change shows.
        if (mStudyDetailTopVo == null) mStudyDetailTopVo = new StudyDetailTopVo();
        return mStudyDetailTopVo;
    }

    /**
     * 设置数据
     */
    public void setStudyDetailTopVo(StudyDetailTopVo studyDetailTopVo) {
        // Makes sure the held object exists before it is written to below.
        getStudyDetailTopVo();
        // Null clears the six display fields but keeps the held instance. The collected flag is
        // not among the fields touched here.
        if (studyDetailTopVo == null) {
            mStudyDetailTopVo.setPicUrl(null)
                    .setTypeTitle(null)
                    .setTitle(null)
                    .setSubTitle(null)
                    .setTitleColor(null)
                    .setSubTitleColor(null);
        } else {
            // Passing the held instance itself, for example one obtained from getStudyDetailTopVo
            // and edited in place, skips the copy and only rebinds. Any other object has its six
            // display fields copied, and its collected flag is not copied.
            if (mStudyDetailTopVo != studyDetailTopVo) {
                mStudyDetailTopVo.setPicUrl(studyDetailTopVo.getPicUrl())
                        .setTypeTitle(studyDetailTopVo.getTypeTitle())
                        .setTitle(studyDetailTopVo.getTitle())
                        .setSubTitle(studyDetailTopVo.getSubTitle())
                        .setTitleColor(studyDetailTopVo.getTitleColor())
                        .setSubTitleColor(studyDetailTopVo.getSubTitleColor());
            }
        }
        notifyDataSetChanged();
    }

    public void addOnCommonListener(OnCommonListener<StudyDetailTopVo> onCommonListener) {
        this.mOnCommonListener = onCommonListener;
    }

    public void setIsShowFastSignBtn(boolean isShowFastSignBtn) {
        // Read in onBindViewHolder. The notify makes the button's visibility change show at once.
        this.mIsShowFastSignBtn = isShowFastSignBtn;
        notifyDataSetChanged();
    }
}
