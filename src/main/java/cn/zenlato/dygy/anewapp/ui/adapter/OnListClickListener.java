package cn.zenlato.dygy.anewapp.ui.adapter;

/**
 * IOnListClickListener with empty bodies, so a caller overrides only what it needs.
 */
public class OnListClickListener implements IOnListClickListener {

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemClick(Object model) {
    }

    @Override
    public void onTagClick(int tag, int position) {
    }
}
