/*
 * Holds shared message strings and status codes, plus two string helpers: one checks whether a
 * message is longer than MAX_TOAST_SIZE characters, and the other cuts a colon-separated string
 * before its last colon.
 */
package cn.zenlato.dygy.util;

import android.text.TextUtils;

public class ConstantUtil {
    /**************************** 常用编号 ************************************/
    public static final String NO_LOGIN_TIP_MSG = "请先登录账号!";
    public static final String TIP_DEVELOPING = "正在开发中...";
    public static final String TIP_NO_MORE_DATA = "没有更多数据了!";
    public static final String NETWORD_ERROR_MSG1 = "数据处理错误!";
    public static final String NETWORD_ERROR_MSG2 = "数据处理错误或请求失败!";

    public static final int NETWORD_SUCCESS_CODE = 200;// 网络请求成功后得到的状态码

    /**
     * Only messages longer than this make isShowDialog return true, so a message of exactly 8
     * characters gives false.
     */
    static final int MAX_TOAST_SIZE = 8;

    public static final int REQUEST_JOINORGANIZATION_CODE = 100;
    public static final int REQUEST_EDITUSERINFO_CODE = 101;


    public static boolean isShowDialog(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.length() > MAX_TOAST_SIZE;
    }

    /**
     * With two or more colons the text from the last colon onward is dropped, so "a:b:c" gives
     * "a:b"; with one colon or none, indexOf equals lastIndexOf and s comes back unchanged.
     */
    public static String cutOutDateStr(String s){
        if (TextUtils.isEmpty(s)){
            return "";
        }
        String endStr = "";
        try {
            int start = s.indexOf(":");
            int end = s.lastIndexOf(":");
            if (end!=start){
                endStr = s.substring(0,end);
            } else {
                endStr = s;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return endStr;
    }
}
