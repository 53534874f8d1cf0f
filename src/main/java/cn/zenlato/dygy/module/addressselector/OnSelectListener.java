package cn.zenlato.dygy.module.addressselector;

import android.os.Bundle;

import java.util.List;

/**
 * <h2>地址选择器 Listener，请完全按照以下说明使用，若使用错误，请自行负责</h2>
 */
public interface OnSelectListener {
    /**
     * 配置属性
     * @param p p
     */
    void configureProperty(AddressSelector.Property p);

    /**
     * 选中某项，获取下一级内容，处理选择结果
     * @param item item
     * @param position position
     * @return List<MultiFunctionVo>
     */
    List<MultiFunctionVo> onItemClick(MultiFunctionVo item, int position, int index);

    /**
     * 是否选完了全部
     * @param item item
     * @param index index
     * @param position position
     * @return 是否选完了全部
     */
    boolean isFinish(MultiFunctionVo item, int index, int position);

    /**
     * 选择结果
     * @param selectIndexArr 已选项索引组
     * @param item 已选项
     * @param position 已选项 List 位置
     * @param index 第 index 次选择
     * @return 已选项的数据，放入到 bundle 中，可根据 key 获取出来
     */
    Bundle selectResult(int[] selectIndexArr, MultiFunctionVo item, int position, int index);


    /**
     * 获取第一项数据List
     */
    List<MultiFunctionVo> firstList();

    /**
     * 本页的tabList在已有数据中已经加载好了，到了该页时会出发该函数
     * 设置tab的选中状态为第index个
     * @param index 下标
     */
    List<MultiFunctionVo> onTabSelected(int index);

    /**
     * tab重选
     * @param index 下标
     */
    List<MultiFunctionVo> onTabReselected(int index);
}
