/*
 * Renders a mixed list of ImageAndTextInfo rows, each either a text block or an image, both held
 * in the single item_review_list layout. bindItem toggles which of the two views is visible and
 * fills only that one. The click listener is attached once per holder in its constructor and asks
 * the holder for its adapter position at tap time instead of reading a tag. mListClick is read at
 * click time, so setListClik may be called after rows exist.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import java.util.List;

/**
 * 图文列表 (event description / review): a text block or an image per row.
 */
public class ReviewListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageAndTextInfo> mDatas;
    private IOnListClickListener mListClick;

    public ReviewListAdapter(Context context, List<ImageAndTextInfo> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_review_list, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        ImageAndTextInfo model = mDatas.get(position);
        boolean isText = model.isText();
        // Both views are set on every bind because holders are reused. A holder that last showed
        // an image must hide it when rebound to a text row, and the other way round.
        viewHolder.tvContent.setVisibility(isText ? View.VISIBLE : View.GONE);
        viewHolder.ivPicture.setVisibility(isText ? View.GONE : View.VISIBLE);
        if (isText) {
            viewHolder.tvContent.setText(model.getContent());
        } else {
            // img_url is a local file path (not yet uploaded) or the server's url.
            ImageLoaderFactory.getLoader().loadImage(mContext, viewHolder.ivPicture, model.getImg_url(),
                    R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        }
    }

    /**
     * Stores the listener the holders read on each tap; passing null turns taps off.
     */
    public void setListClik(IOnListClickListener clickListener) {
        mListClick = clickListener;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private ImageView ivPicture;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            // Rows are dragged with notifyItemMoved and not rebound, so the click asks the holder
            // for its current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a row dragged from index 4 to index 1 with notifyItemMoved reports
                    // 1 here.
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION for a holder that was removed or
                    // whose position is not yet known after a data change, and such taps are
                    // dropped.
                    if (null != mListClick && position != RecyclerView.NO_POSITION) {
                        mListClick.onItemClick(position);
                    }
                }
            });
        }
    }
}
