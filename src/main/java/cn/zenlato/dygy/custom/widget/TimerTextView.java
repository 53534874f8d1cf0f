/*
 * Makes a text view into a countdown button for requesting a verification code. start disables the
 * view and runs a background thread that counts from the given number of seconds, 120 by default,
 * down to -1, one step per second. Each step is sent to a Handler, which updates the text on the
 * thread that built the view and, at -1, restores the prompt and enables the view again. stop sets
 * a flag shared with that thread, which then ends the loop early.
 */
package cn.zenlato.dygy.custom.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * description: 用于获取验证码定时器的TextView
 */
public class TimerTextView extends AppCompatTextView {
    private final int mDefaultTimeCount = 120;
    private int timeCount = mDefaultTimeCount;
    private boolean isStop = false;


    //Handler负责 修改 显示数字
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code is the seconds left; -1 means finished or stopped. E.g. 5 shows "05
            // s", 120 shows "120 s".
            int show = msg.what;
            if (show < 0) {
                setText("获取验证码");
                setEnabled(true);
            } else if (show < 10) {
                setText("0" + show + " s");
            } else {
                setText(show + " s");
            }
        }
    };
    //倒计时线程,要使用Handler处理等待时间,防止耗时操作阻塞Android主线程。
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // i decreases each pass and so stays below timeCount; the loop ends only through one
            // of the breaks. E.g. start(3) sends 3, 2, 1, 0, -1.
            for (int i = timeCount; i <= timeCount; i--) {
                // Clears the flag for the next run and sends -1 so the view shows the prompt; this
                // can lag stop() by up to one second of sleep.
                if (isStop) { //调用stop()导致的终止
                    isStop = false;
                    mHandler.sendEmptyMessage(-1);
                    break;
                }
                // -1 has already been sent and shown, so the next pass (-2) exits here.
                if (i < -1) {
                    break;
                }
                mHandler.sendEmptyMessage(i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        timeCount = mDefaultTimeCount;
        // Clears a flag that an earlier stop() may have left set, which would otherwise end the
        // new countdown at once.
        isStop = false;
        setEnabled(false);
        new Thread(mRunnable).start();
    }

    public void start(int timeCount) {
        this.timeCount = timeCount;
        isStop = false;
        setEnabled(false);
        new Thread(mRunnable).start();
    }

    public void stop() {
        isStop = true;
        setEnabled(true);
    }

}
