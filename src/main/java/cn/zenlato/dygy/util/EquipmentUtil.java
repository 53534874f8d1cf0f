/*
 * Guesses whether the app runs on an emulator from the sticky battery broadcast: a temperature of
 * 0 together with a voltage of 0 or 10000 counts as emulated.
 */
package cn.zenlato.dygy.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class EquipmentUtil {
    public static boolean isEmulator(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent; missing extras default to 99999, which never matches
        // either pair.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 99999);//电池电压
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);//电池温度
        if ((voltage == 0 && temperature == 0) ||
                (voltage == 10000 && temperature == 0)) {//当前温度为0只有模拟器才有这种现象
            return true;
        } else {
            return false;
        }
    }

}
