/*
 * Hosts a tab-based AddressSelector whose tabs, list data and final result all come from the
 * static mOnSelectListener, which must be set before the activity starts. Each item click records
 * the chosen index for its tab and loads the next tab's list. When the listener reports finished,
 * or an item on the last tab is picked, the indices and the listener's extra Bundle are returned
 * with RESULT_OK. Without a listener no property is added and clicks are ignored.
 */
package cn.zenlato.dygy.module.addressselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;

public class MultiFunctionSelectorActivity extends BaseActivity{
	/**
	 * 选中项数组
	 */
	private int[] mSelectPositionArr = null;
	/**
	 * 选中监听
	 */
	public static OnSelectListener mOnSelectListener;

	@Override
	public View getLayoutView() {
		return null;
	}

	@Override
	public void onInit(Bundle bundle) {
		initTitleBar();
		initDefault();
		final AddressSelector addressSelector = findViewById(R.id.ac_multifunctionselector_asl);
		if (mOnSelectListener != null) {
			AddressSelector.Property property = new AddressSelector.Property();
			mOnSelectListener.configureProperty(property);
			property.listData = mOnSelectListener.firstList();
			addressSelector.addProperty(property);
			// Sized from tabCount after configureProperty, so each tab has one slot; it stays null
			// without a listener, matching the null check on clicks.
			mSelectPositionArr = new int[property.tabCount];
		}
		addressSelector.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void itemClick(AddressSelector selector, MultiFunctionVo item, int tabPosition, int itemPosition) {
				System.out.println("dev kk == "+tabPosition+" "+ mOnSelectListener);
				if (mOnSelectListener != null) {
					//将tabPosition按钮选中的按钮position记录到mSelectPositionArr中
					mSelectPositionArr[tabPosition] = itemPosition;
					//更新下一个标题的数据
					addressSelector.updateListData(mOnSelectListener.onItemClick(item, tabPosition, itemPosition));
					//判断是否选择完成，或者是最后一个标题
					if (mOnSelectListener.isFinish(item, tabPosition, itemPosition) || tabPosition == (addressSelector.getProperty().tabCount - 1)) {
						// The full index array is sent under "selectIndexArr"; slots for tabs not
						// yet reached stay 0.
						Intent intent = new Intent();
						Bundle bundle = mOnSelectListener.selectResult(mSelectPositionArr, item, tabPosition, itemPosition);
						intent.putExtra("selectIndexArr", mSelectPositionArr);
						if (bundle != null) {
							intent.putExtras(bundle);
						}
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		//设置点击标题事件
		addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
			@Override
			public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
				if(mOnSelectListener != null){
					// Tapping a tab asks the listener for that tab's list by the tab's index.
					addressSelector.updateListData(mOnSelectListener.onTabSelected(tab.getIndex()));
				}
			}
			@Override
			public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
			}
		});
	}

	@Override
	public Integer getLayoutId() {
		return R.layout.ac_multifunctionselector;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 初始化标题栏
     */
	private void initTitleBar() {
		View.OnClickListener OnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.include_common_header_back_iv:
						finish();
						break;
				}
			}
		};
		TextView mTitle = findViewById(R.id.include_common_header_title_tv);
		mTitle.setText("选择");
		findViewById(R.id.include_common_header_back_iv).setOnClickListener(OnClickListener);
	}
	/**
	 * 初始化默认
     */
	private void initDefault(){}
}
