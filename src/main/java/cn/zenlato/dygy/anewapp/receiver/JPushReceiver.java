package cn.zenlato.dygy.anewapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.zenlato.dygy.anewapp.ui.SplashActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 极光推送接收
 * A custom message is the notice of a login on another device; NewMainActivity shows it in onResume.
 * An opened notification starts the app with its extras (type, event_id, event_review_id...) as the
 * "key_jpush_data" Bundle, which SplashActivity passes on to NewMainActivity; a "review" one (an
 * admin's decision) also sets the organization's status tips.
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String KEY_JPUSH_DATA = "key_jpush_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            //异地登录
            PrefUtils.saveIsRemoteLogin(true);
            PrefUtils.saveJPushMessage(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            //打开通知
            Bundle data = toBundle(bundle.getString(JPushInterface.EXTRA_EXTRA));
            // A review result lights the organization's status badge until ReviewStatusActivity shows it.
            if ("review".equals(data.getString("type"))) PrefUtils.saveStatusTips(true);
            Intent start = new Intent(context, SplashActivity.class);
            start.putExtra(KEY_JPUSH_DATA, data);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(start);
        }
    }

    // Every value of the extras JSON object goes in as a string.
    private Bundle toBundle(String extras) {
        Bundle data = new Bundle();
        if (TextUtils.isEmpty(extras)) return data;
        try {
            JSONObject json = new JSONObject(extras);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.putString(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
