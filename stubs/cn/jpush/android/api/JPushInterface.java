// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push server here. The registration id
// is made once per install and kept in SharedPreferences. A push reaches the app the way JPush hands
// it over, as a broadcast to the app's receiver: a run starts one with deliverMessage (a custom
// message) or openNotification (the user taps a notification).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /** A custom message arrives: message text plus the extras as a JSON object string. */
    public static void deliverMessage(Context context, String message, String extrasJson) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MESSAGE, message);
        extras.putString(EXTRA_EXTRA, extrasJson);
        broadcast(context, ACTION_MESSAGE_RECEIVED, extras);
    }

    /** The user opens a notification whose extras are the given JSON object string. */
    public static void openNotification(Context context, String extrasJson) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_EXTRA, extrasJson);
        broadcast(context, ACTION_NOTIFICATION_OPENED, extras);
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
