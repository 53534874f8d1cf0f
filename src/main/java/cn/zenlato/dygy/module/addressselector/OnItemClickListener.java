package cn.zenlato.dygy.module.addressselector;

/**
 * <h><b>*** 项点击回调 Listener ***</b></h>
 */
public interface OnItemClickListener {
    /**
     * 项点击回调
     * @param addressSelector addressSelector
     * @param item item
     * @param position 当前列表 pos
     * @param index 第几次跳转
     */
    void itemClick(AddressSelector addressSelector, MultiFunctionVo item, int position, int index);
}
