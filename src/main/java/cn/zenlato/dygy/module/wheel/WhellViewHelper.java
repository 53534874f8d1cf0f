/*
 * Builds a configured year-month-day DatePicker from a lazily created single shared helper. The
 * picker covers 1 Jan 1900 to 31 Dec 2050 and preselects a date parsed from a "year-month-day"
 * string, or 2017-01-01 when that string is empty or cannot be parsed. Its title shows the current
 * selection and follows each wheel.
 */
package cn.zenlato.dygy.module.wheel;

import android.app.Activity;
import android.text.TextUtils;

import cn.addapp.pickers.picker.DatePicker;

public class WhellViewHelper {
    private static WhellViewHelper mWhellViewHelper;

    private WhellViewHelper() {
    }

    public static WhellViewHelper getInstance() {
        if (null == mWhellViewHelper) {
            mWhellViewHelper = new WhellViewHelper();
        }
        return mWhellViewHelper;
    }

    public DatePicker createYearMonthDayPicker(Activity mActivity, String birthDay, DatePicker.OnYearMonthDayPickListener mDatePickListener) {
        final DatePicker picker = new DatePicker(mActivity);

        picker.setTextSize(22);
        picker.setCancelTextSize(18);
        picker.setSubmitTextSize(18);
        picker.setTitleTextSize(18);
        picker.setTopHeight(50);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);

        picker.setRangeStart(1900, 1, 1);// 开始范围
        picker.setRangeEnd(2050, 12, 31);// 结束范围

        try {
            if(!TextUtils.isEmpty(birthDay)) {
                // "1990-05-20" splits into 1990, 5 and 20. "1990/05/20" splits into one part, so
                // split[1] throws and the catch falls back to 2017-01-01. A non-numeric part falls
                // back the same way.
                String[] split = birthDay.split("-");
                picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
            }else {
                picker.setSelectedItem(2017, 1, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            picker.setSelectedItem(2017, 1, 1);
        }

        // Builds a title such as "2017年1月1日" from the selection just made.
        picker.setTitleText(picker.getSelectedYear()+"年"+picker.getSelectedMonth()+"月"+picker.getSelectedDay()+"日");
        picker.setWeightEnable(true);
        if(null != mDatePickListener) {
            picker.setOnDatePickListener(mDatePickListener);
        }
        // Each callback takes the moved wheel's value from its argument and reads the other two
        // values from the picker's current selection, then rebuilds the title in the same format.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
                                      @Override
                                      public void onYearWheeled(int index, String year) {
                                          picker.setTitleText(year+"年"+picker.getSelectedMonth()+"月"+picker.getSelectedDay()+"日");
                                      }

                                      @Override
                                      public void onMonthWheeled(int index, String month) {
                                          picker.setTitleText(picker.getSelectedYear()+"年"+month+"月"+picker.getSelectedDay()+"日");
                                      }

                                      @Override
                                      public void onDayWheeled(int index, String day) {
                                          picker.setTitleText(picker.getSelectedYear()+"年"+picker.getSelectedMonth()+"月"+day+"日");
                                      }
                                  }
        );

        return picker;
    }
}
