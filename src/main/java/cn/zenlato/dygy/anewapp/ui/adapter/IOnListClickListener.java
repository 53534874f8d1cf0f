package cn.zenlato.dygy.anewapp.ui.adapter;

/**
 * 列表点击回调
 */
public interface IOnListClickListener {

    void onItemClick(int position);

    void onItemClick(Object model);

    /**
     * @param tag which view of the item was clicked
     */
    void onTagClick(int tag, int position);
}
