/*
 * A bottom-anchored dialog shows either a date picker or a 24-hour time picker, starting from a
 * Calendar. The caller calls setDate and setDialogClickListener, then show(). onCreate copies the
 * stored Calendar onto both pickers and hides the one not in use. Both buttons dismiss the dialog.
 * Only confirm writes the picked fields into the Calendar copy, formats them, and passes the text
 * to DialogListener together with the caller's code.
 */
package cn.zenlato.dygy.anewapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import cn.zenlato.dygy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期或时间选择框. Confirm hands back "yyyy-MM-dd" for a date or "HH:mm" for a time, with the code
 * given to setDate.
 */
public class DateTimePickerDialog extends AlertDialog {

    private DatePicker dpDate;
    private TimePicker tpTime;
    private TextView tvConfirm, tvCancel;

    private DialogListener mDialogListener;
    private int mCode;
    /**
     * Defaults to the current moment, and mShowTime defaults to false, so a dialog shown without
     * setDate opens in date mode on today's date.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private boolean mShowTime;

    public DateTimePickerDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        Window window = getWindow();
        if (window != null) {
            // The window is sized in the constructor to span the full screen width, fit its
            // content's height and sit at the bottom.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.BOTTOM;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_time_picker);
        dpDate = findViewById(R.id.dp_date);
        tpTime = findViewById(R.id.tp_time);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // 24-hour mode matches the HH:mm output, so 14:30 is picked and returned as 14:30 rather
        // than 2:30 PM.
        tpTime.setIs24HourView(true);
        // setDate runs before show(), so the values it stored are put on the pickers here.
        dpDate.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        tpTime.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
        tpTime.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
        dpDate.setVisibility(mShowTime ? View.GONE : View.VISIBLE);
        tpTime.setVisibility(mShowTime ? View.VISIBLE : View.GONE);

        tvConfirm.setOnClickListener(mClick);
        tvCancel.setOnClickListener(mClick);
    }

    /**
     * @param code     handed back to the listener unchanged
     * @param calendar the value shown first
     * @param showTime true picks a time (HH:mm), false a date (yyyy-MM-dd)
     */
    public void setDate(int code, Calendar calendar, boolean showTime) {
        mCode = code;
        // The Calendar is cloned so that picking never changes the caller's Calendar; confirm sets
        // fields only on this copy.
        mCalendar = (Calendar) calendar.clone();
        mShowTime = showTime;
    }

    public void setDialogClickListener(DialogListener listener) {
        mDialogListener = listener;
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed first: the listener may open the next picker.
            dismiss();
            // Cancel, or confirm with no listener set, only closes the dialog.
            if (v.getId() == R.id.tv_confirm && mDialogListener != null) {
                String content;
                if (mShowTime) {
                    // Only the hour and minute are replaced; the date part of the copy stays as
                    // given, but only HH:mm is output.
                    mCalendar.set(Calendar.HOUR_OF_DAY, tpTime.getCurrentHour());
                    mCalendar.set(Calendar.MINUTE, tpTime.getCurrentMinute());
                    content = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(mCalendar.getTime());
                } else {
                    // DatePicker months are 0-based like Calendar's, so March passes through as 2
                    // unchanged; the time part of the copy is left as given.
                    mCalendar.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());
                    content = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(mCalendar.getTime());
                }
                mDialogListener.onConfirmListener(mCode, content);
            }
        }
    };
}
