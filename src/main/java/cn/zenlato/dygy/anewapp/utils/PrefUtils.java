/*
 * Wraps two SharedPreferences files behind typed save and get helpers keyed by private string
 * constants: the app's default preferences and a private file named "user_info". Every write goes
 * through set, which picks the typed put by the value's runtime class and commits with apply.
 * Every read supplies its own default, mostly "", "0" or false. Per-login data (sign, password,
 * event cache, organization flags) lives in user_info. Location, organization account, push
 * message and review ids live in the default file and survive clearing of user data.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.zenlato.dygy.anewapp.app.APP;
import cn.zenlato.dygy.anewapp.model.AMapLocationInfo;

import java.util.Set;

public class PrefUtils {

    /**
     * Default preferences file of the application context; deleteAllUserKey does not touch it,
     * since it only clears user_info.
     */
    public static SharedPreferences getDefaultSp() {
        return PreferenceManager.getDefaultSharedPreferences(APP.getInstance());
    }

    /**
     * Private "user_info" file holding per-login data; deleteAllUserKey wipes it entirely and
     * deleteSameUserKey removes selected keys from it.
     */
    public static SharedPreferences getUserInfoSp() {
        return APP.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a fresh editor and commits it at once, so several calls in a row are
     * separate commits rather than one batch.
     */
    public static void setInUserInfo(@NonNull String key, @NonNull Object value) {
        set(getUserInfoSp().edit(), key, value);
    }

    public static void setInDefault(@NonNull String key, @NonNull Object value) {
        set(getDefaultSp().edit(), key, value);
    }

    /**
     * Dispatches on the runtime class of value: String, Integer, Long, Boolean, Float and Set map
     * to the matching put method. Anything else, including a Double or a null value (null fails
     * every instanceof), throws IllegalArgumentException before anything is written. A Set is cast
     * unchecked to Set<String>, so its elements are expected to be strings.
     */
    private static void set(SharedPreferences.Editor editor,
                            @NonNull String key,
                            @NonNull Object value) {
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>)value);
        } else {
            throw new IllegalArgumentException(String.format(
                    "Type of value unsupported key=%s, value=%s", key, value));
        }

        // apply updates the in-memory map immediately, so a following get sees the value, and
        // writes to disk in the background without reporting failure.
        editor.apply();
    }

    /**
     * Removes a key from any named private preferences file, not only the two used above.
     */
    public static void deleteKey(@NonNull String spName, @NonNull String key) {
        APP.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void deleteUserKey(@NonNull String key) {
        getUserInfoSp().edit().remove(key).apply();
    }

    /**
     * Removes every key in user_info, including the user name that deleteSameUserKey keeps.
     */
    public static void deleteAllUserKey() {
        getUserInfoSp().edit().clear().apply();
    }

    /**
     * Same as deleteUserKey but for the default preferences file.
     */
    public static void deleteKey(@NonNull String key) {
        getDefaultSp().edit().remove(key).apply();
    }


    //****************************************************************************************
    //********************************  志 愿 服 务 站 帐号相关  ********************************
    //****************************************************************************************

    private static final String KEY_ORGANIZATION_CACHE = "key_organization_cache";

    // 缓存志愿服务站信息
    public static void saveOrganizationCache(String cache) {
        // A null cache is stored as "" because set rejects null, so getOrganizationCache cannot
        // tell a cleared cache from a never-written one.
        setInDefault(KEY_ORGANIZATION_CACHE, cache == null ? "" : cache);
    }

    public static String getOrganizationCache() {
        return getDefaultSp().getString(KEY_ORGANIZATION_CACHE, "");
    }



    private static final String KEY_EVENT_CACHE = "key_event_cache";

    public static void saveEventCache(String cache) {
        // Held in user_info, so deleteSameUserKey drops it, unlike the organization cache in the
        // default file.
        setInUserInfo(KEY_EVENT_CACHE, cache == null ? "" : cache);
    }

    public static String getEventCache() {
        return getUserInfoSp().getString(KEY_EVENT_CACHE, "");
    }



    private static final String KEY_IS_LOGIN_ORGANIZATION = "key_is_login_organization";

    public static void saveIsOrganization(boolean isOrganization) {
        setInUserInfo(KEY_IS_LOGIN_ORGANIZATION, isOrganization);
    }

    public static boolean isOrganization() {
        // Defaults to false when no login has stored the flag.
        return getUserInfoSp().getBoolean(KEY_IS_LOGIN_ORGANIZATION, false);
    }




    //****************************************************************************************
    //******************************** A  M A P  相关  *****************************************
    //****************************************************************************************

    private static final String KEY_SELECTED_CITY_NAME = "key_selected_city_name";
    private static final String KEY_SELECTED_CITY_LEVEL = "key_selected_city_level";
    private static final String KEY_SELECTED_LONGITUDE = "key_selected_longitude";
    private static final String KEY_SELECTED_LATITUDE = "key_selected_latitude";

    // 保存已选择区域信息
    public static void saveSelectedLocation(AMapLocationInfo info) {
        // Coordinates are stored as strings via String.valueOf, e.g. a longitude of 116.4 becomes
        // "116.4", so the getters return text. If getName returns null, set throws before anything
        // is written. If getLevel returns null, set throws after the name is already saved.
        String name = info.getName();
        String level = info.getLevel();
        String longitude = String.valueOf(info.getLongitude());
        String latitude = String.valueOf(info.getLatitude());
        setInDefault(KEY_SELECTED_CITY_NAME, name);
        setInDefault(KEY_SELECTED_CITY_LEVEL, level);
        setInDefault(KEY_SELECTED_LONGITUDE, String.valueOf(longitude));
        setInDefault(KEY_SELECTED_LATITUDE, String.valueOf(latitude));
    }

    // 获取已选择区域名称
    public static String getSelectedCityName() {
        return getDefaultSp().getString(KEY_SELECTED_CITY_NAME, "");
    }

    //获取已选择区域经度
    public static String getSelectedLongitude() {
        // The "0" default means an unset location reads as coordinate 0.
        return getDefaultSp().getString(KEY_SELECTED_LONGITUDE, "0");
    }

    //获取已选择区域纬度
    public static String getSelectedLatitude() {
        return getDefaultSp().getString(KEY_SELECTED_LATITUDE, "0");
    }

    //获取已选择区域的位置标签"级别|名称"
    public static String getSelectedTag() {
        // Level and name are joined with "|". For example, level "city" and name "X" give
        // "city|X"; with nothing saved the result is just "|".
        String name = getDefaultSp().getString(KEY_SELECTED_CITY_NAME, "");
        String level = getDefaultSp().getString(KEY_SELECTED_CITY_LEVEL, "");
        return level+"|"+name;
    }



    private static final String KEY_CURRENT_LONGITUDE = "key_current_longitude";
    private static final String KEY_CURRENT_LATITUDE = "key_current_latitude";

    // 保存当前坐标
    public static void saveCurrentCoordinate(double longitude, double latitude) {
        // Stored as strings so getCurrentCoordinate can concatenate them directly; e.g. (116.4,
        // 39.9) yields "116.4,39.9".
        setInDefault(KEY_CURRENT_LONGITUDE, String.valueOf(longitude));
        setInDefault(KEY_CURRENT_LATITUDE, String.valueOf(latitude));
    }

    // 获取当前纬度经度的字符串"经度,纬度"
    public static String getCurrentCoordinate() {
        // Longitude comes first, then latitude; unset values give "0,0".
        String longitude = getDefaultSp().getString(KEY_CURRENT_LONGITUDE, "0");
        String latitude = getDefaultSp().getString(KEY_CURRENT_LATITUDE, "0");
        return longitude + "," + latitude;
    }

    // 获取当前经度
    public static double getCurrentLongitude() {
        String longitude = getDefaultSp().getString(KEY_CURRENT_LONGITUDE, "0");
        // Parses the text written by saveCurrentCoordinate, and the "0" default gives 0.0;
        // Double.parseDouble throws NumberFormatException on text that is not a number.
        return Double.parseDouble(longitude);
    }

    // 获取当前纬度
    public static double getCurrentLatitude() {
        String latitude = getDefaultSp().getString(KEY_CURRENT_LATITUDE, "0");
        return Double.parseDouble(latitude);
    }




    //****************************************************************************************
    //************************************  用户信息  *********************************************
    //****************************************************************************************

    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_PASSWORD = "key_user_password";
    private static final String KEY_USER_SIGN = "key_user_sign";

    public static void saveUsername(String username) {
        // Stored in user_info but, unlike the other account keys, kept by deleteSameUserKey.
        setInUserInfo(KEY_USER_NAME, username == null ? "" : username);
    }

    public static String getUsername() {
        return getUserInfoSp().getString(KEY_USER_NAME, "");
    }

    public static void saveUserPassword(String password) {
        // A null password becomes "", the same value getUserPassword returns when nothing is
        // saved.
        setInUserInfo(KEY_USER_PASSWORD, password == null ? "" : password);
    }

    public static String getUserPassword() {
        return getUserInfoSp().getString(KEY_USER_PASSWORD, "");
    }

    //保存唯一标识
    public static void saveUserSign(String sign) {
        // The sign is the login marker: isLogin is true only while this value is non-empty.
        setInUserInfo(KEY_USER_SIGN, sign == null ? "" : sign);
    }

    public static String getUserSign() {
        return getUserInfoSp().getString(KEY_USER_SIGN, "");
    }

    // 是否已登录(以唯一标识是否为空判断)
    public static boolean isLogin() {
        // Reads user_info on each call; an absent key and a saved null both yield "" and count as
        // logged out.
        return !TextUtils.isEmpty(PrefUtils.getUserSign());
    }

    //************************* 清除用户信息

    //删除用户信息(保留用户名)
    public static void deleteSameUserKey() {
        // Removing the sign makes isLogin false. The user name, remote-login flag and
        // event-publisher flag stay in user_info, and every key in the default file stays.
        deleteUserKey(KEY_USER_SIGN);
        deleteUserKey(KEY_USER_PASSWORD);
        deleteUserKey(KEY_EVENT_CACHE);
        deleteUserKey(KEY_IS_LOGIN_ORGANIZATION);
        deleteUserKey(KEY_ORGANIZATION_INFO_CACHE);
        deleteUserKey(KEY_ORGANIZATION_STATUS_TIPS);
    }




    //****************************************************************************************
    //************************************ 远程登录 ***************************************
    //****************************************************************************************

    private static final String KEY_IS_REMOTE_LOGIN = "key_is_remote_login";

    // 记录用户是否已经远程登录
    public static void saveIsRemoteLogin(boolean isRemoteLogin) {
        // deleteSameUserKey does not remove this key, so the flag outlives a logout until it is
        // set again or deleteAllUserKey runs.
        setInUserInfo(KEY_IS_REMOTE_LOGIN, isRemoteLogin);
    }

    // 获取用户是否已经远程登录
    public static boolean isRemoteLogin() {
        return getUserInfoSp().getBoolean(KEY_IS_REMOTE_LOGIN, false);
    }





    //****************************************************************************************
    //****************************************  其他  ****************************************
    //****************************************************************************************

    //极光推送
    private static final String KEY_JPUSH_MESSAGE = "key_jpush_message";

    // 保存接收到的JPush消息
    public static void saveJPushMessage(String messageJson) {
        // Kept in the default file, so it survives both deleteSameUserKey and deleteAllUserKey.
        setInDefault(KEY_JPUSH_MESSAGE, messageJson == null ? "" : messageJson);
    }

    // 获取保存的JPush消息
    public static String getJPushMessage() {
        return getDefaultSp().getString(KEY_JPUSH_MESSAGE, "");
    }





    //****************************************************************************************
    //************************************  组 织 信 息  ******************************************
    //****************************************************************************************

    private static final String KEY_ORGANIZATION_INFO_CACHE = "key_organization_info_cache";

    // 缓存组织信息
    public static void saveOrganizationInfo(String organization) {
        // Stored in user_info and removed by deleteSameUserKey, while the organization account
        // below sits in the default file and is kept.
        setInUserInfo(KEY_ORGANIZATION_INFO_CACHE, organization == null ? "" : organization);
    }

    // 获取缓存的组织信息
    public static String getOrganizationInfo() {
        return getUserInfoSp().getString(KEY_ORGANIZATION_INFO_CACHE, "");
    }

    // 保存组织帐号信息
    private static final String KEY_ORGANIZATION_ACCOUNT = "key_organization_account";

    public static void saveOrganizationAccount(String organizationAccount) {
        setInDefault(KEY_ORGANIZATION_ACCOUNT, organizationAccount == null ? "" : organizationAccount);
    }

    public static String getOrganizationAccount() {
        return getDefaultSp().getString(KEY_ORGANIZATION_ACCOUNT, "");
    }



    // 社团状态显示标志
    private static final String KEY_ORGANIZATION_STATUS_TIPS = "key_organization_status_tips";

    public static void saveStatusTips(boolean show) {
        setInUserInfo(KEY_ORGANIZATION_STATUS_TIPS, show);
    }

    public static boolean showStatusTips() {
        // Defaults to false, and deleteSameUserKey removes the key, so after it runs the tips read
        // as hidden.
        return getUserInfoSp().getBoolean(KEY_ORGANIZATION_STATUS_TIPS, false);
    }



    // 是否为活动发布者
    private static final String KEY_IS_EVENT_PUBLISHER = "key_is_event_publisher";

    public static void setEventPublisher(boolean isPublisher) {
        // deleteSameUserKey does not clear this flag; it stays until overwritten or
        // deleteAllUserKey runs.
        setInUserInfo(KEY_IS_EVENT_PUBLISHER, isPublisher);
    }

    public static boolean getEventPublisher() {
        return getUserInfoSp().getBoolean(KEY_IS_EVENT_PUBLISHER, false);
    }



    // 保存活动审核列表id集合
    private static final String KEY_REVIEW_ID_LIST = "key_review_id_list";

    public static void setReviewIdList(String guids) {
        // There is no null guard here: a null guids fails every type check in set and throws
        // IllegalArgumentException.
        setInDefault(KEY_REVIEW_ID_LIST, guids);
    }

    public static String getReviewIdList() {
        // Returns the ids as the single string that was saved; this class does not split it.
        return getDefaultSp().getString(KEY_REVIEW_ID_LIST, "");
    }
}
