package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShowPicGvAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private  List<ShowPicVo> mPicPathList = null;
    /**
     * Edit mode flag. It is set by a long press on a photo tile, which makes the delete buttons
     * visible on every photo tile, and cleared by any tap or delete.
     */
    private boolean mIsEdit = false;
    /**
     * One shared placeholder instance. Identity matters because contains and remove look up this
     * exact object, and its type "add" is what every branch checks to tell it from a photo.
     */
    private ShowPicVo mAddShowPicVo = new ShowPicVo("resourceId://2131558424","add");
    private int mMaxPicCount = 5;
    private ShowPicGvAdapter.OnItemClickListener mOnItemClickListener;
    private PicassoRoundTransform mPicassoRoundTransform = new PicassoRoundTransform();

    public ShowPicGvAdapter(Context context, int maxPicCount, ShowPicGvAdapter.OnItemClickListener listener) {
        this.mContext = context;

        mLayoutInflater = LayoutInflater.from(context);
        mPicPathList = new ArrayList<>();
        // Starts with just the add tile, so an empty grid still offers a way to add pictures.
        mPicPathList.add(mAddShowPicVo);

        this.mMaxPicCount = maxPicCount;

        addOnItemClickListener(listener);
    }


    /**
     * Uses a limit of 5 pictures.
     */
    public ShowPicGvAdapter(Context context, OnItemClickListener listener) {
        this(context, 5, listener);
    }

    public int getMaxPicCount() {
        return mMaxPicCount;
    }

    /**
     * 获取有效的数据
     */
    public List<ShowPicVo> getData(){
        if(mPicPathList == null || mPicPathList.size() < 0) return  null;

        List<ShowPicVo> returnData = new ArrayList<>();
        for (ShowPicVo picPath : mPicPathList){
            if(!"add".equals(picPath.getType())){
                returnData.add(new ShowPicVo((""+ picPath.getPicPath()).replace("file://",""), picPath.getType()));
            }
        }
        return returnData;
    }

    public void addOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Removes the entry at index and re-appends the add tile when the grid was full and now has
     * room. Example with limit 5: five photos and no add tile, delete index 2, four photos remain
     * and the add tile is appended, giving five items again. An index at or past the size removes
     * nothing.
     */
    private void deleteItem(int index) {
        if (mPicPathList != null) {
            int originCount = mPicPathList.size();
            if (index < originCount) {
                mPicPathList.remove(index);
            }

            if(!mPicPathList.contains(mAddShowPicVo) && originCount == mMaxPicCount && mPicPathList.size() < mMaxPicCount){
                mPicPathList.add(mAddShowPicVo);
            }

            notifyDataSetChanged();
        }
    }

    public void refresh(List<ShowPicVo> list, boolean isClearData) {
        if (mPicPathList == null) {
            mPicPathList = new ArrayList<>();
        } else if (isClearData) {
            mPicPathList.clear();
        }

        if(mPicPathList.contains(mAddShowPicVo)){
            mPicPathList.remove(mAddShowPicVo);
        }

        if (list != null && list.size() > 0) {
            for (ShowPicVo picVo : list) {
                picVo.setPicPath("file://" + picVo.getPicPath());
                mPicPathList.add(picVo);
            }
        }

        // Example with limit 5: seven photos are cut back to indices 0 to 4 and no add tile is
        // shown, while three photos get the add tile appended for four items.
        int size = mPicPathList.size();
        if(size >= mMaxPicCount){
            // drop everything past the limit, from the end so indices stay valid
            for (int i = size - 1; i >= mMaxPicCount; i--){
                mPicPathList.remove(i);
            }
        }else if(size < mMaxPicCount){
            mPicPathList.add(mAddShowPicVo);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPicPathList == null ? 0 : mPicPathList.size();
    }

    @Override
    public ShowPicVo getItem(int position) {
        return mPicPathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_showpicgv, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty path shows the default icon directly. Otherwise Picasso loads the path with the
        // default as placeholder and error image, rounded and fitted to the view.
        ShowPicVo picPath = getItem(position);
        if (TextUtils.isEmpty(picPath.getPicPath())) {
            viewHolder.imageView.setImageResource(R.mipmap.icon_all_default);
        } else {
            Picasso.with(mContext).load(picPath.getPicPath())
                    .placeholder(R.mipmap.icon_all_default)
                    .error(R.mipmap.icon_all_default)
                    .transform(mPicassoRoundTransform)
                    .fit()
                    .into(viewHolder.imageView);
        }

        // Positions are stored as tags on every bind because the listeners are created once per
        // recycled row in ViewHolder and must read the current position at click time.
        viewHolder.parentV.setTag(R.id.adapter_showpicgv_parent_ll, position);
        viewHolder.deleteV.setTag(position);
        // The add tile never shows a delete button, even in edit mode.
        if("add".equals(picPath.getType())){
            viewHolder.deleteV.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.deleteV.setVisibility(mIsEdit ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

    public interface OnItemClickListener {
        public void onAddItemClick(List<String> picList);

        public void onItemClick(int index, ShowPicVo picPath, List<String> picList);
    }

    /**
     * Built once per inflated row and stored as the row's tag for reuse. It wires the delete, long
     * press and tap listeners, which act on the position tag set in getView.
     */
    private class ViewHolder {
        public final View parentV;
        public final ImageView imageView;
        public final View deleteV;

        public ViewHolder(View convertView) {
            convertView.setTag(this);
            parentV = convertView.findViewById(R.id.adapter_showpicgv_parent_ll);
            imageView = (ImageView) convertView.findViewById(R.id.adapter_showpicgv_pic_iv);
            deleteV = convertView.findViewById(R.id.adapter_showpicgv_delete_iv);
            deleteV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving edit mode here relies on the notifyDataSetChanged in deleteItem to
                    // redraw the grid without delete buttons.
                    mIsEdit = false;

                    Object tag = v.getTag();
                    if (tag != null) {
                        int position = (int) tag;
                        deleteItem(position);
                    }
                }
            });
            parentV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on a photo turns on edit mode and returns true so the event is
                    // consumed. On the add tile it returns false and does nothing.
                    Object tag = v.getTag(R.id.adapter_showpicgv_parent_ll);
                    if (tag != null) {
                        int position = (int) tag;
                        ShowPicVo picPath = getItem(position);

                        if(picPath != null && !"add".equals(picPath.getType())){
                            mIsEdit = true;
                            notifyDataSetChanged();
                            return true;
                        }
                    }
                    return false;
                }
            });
            parentV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap ends edit mode, and the redraw runs before the listener check so it
                    // also applies when no listener is set.
                    mIsEdit = false;
                    notifyDataSetChanged();

                    if (mOnItemClickListener == null) return;

                    Object tag = v.getTag(R.id.adapter_showpicgv_parent_ll);
                    if (tag != null) {
                        int position = (int) tag;
                        ShowPicVo picPath = getItem(position);

                        if (picPath != null) {
                            List<String> returnData = new ArrayList<>();
                            for (ShowPicVo picPath1 : mPicPathList){
                                if(!"add".equals(picPath1.getType())){
                                    returnData.add(""+ picPath1.getPicPath().replace("file://",""));
                                }
                            }
                            // The add tile triggers onAddItemClick so the caller can pick more
                            // pictures, while a photo triggers onItemClick with its position.
                            if("add".equals(picPath.getType())){
                                mOnItemClickListener.onAddItemClick(returnData);
                            }else{
                                mOnItemClickListener.onItemClick(position, picPath, returnData);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Picture entry: picPath is the location Picasso loads, and type is "add" for the placeholder
     * tile or any other value for a photo.
     */
    public static class ShowPicVo{
        private String picPath;
        private String type;

        public ShowPicVo(String picPath, String type) {
            this.picPath = picPath;
            this.type = type;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


    }
}
