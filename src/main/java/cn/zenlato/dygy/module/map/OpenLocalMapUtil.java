/*
 * Checks whether either of two map apps is installed and builds route-planning URI strings that
 * open those apps or a web page. Nothing here starts an activity; callers turn the returned
 * strings into intents. The install checks use the PackageManager of the APP singleton, so that
 * instance must exist first.
 */
package cn.zenlato.dygy.module.map;

import android.content.pm.PackageManager;
import android.net.Uri;

import cn.zenlato.dygy.anewapp.app.APP;

/**
 * 调起本地地图应用(高德、百度)的 URI
 */
public class OpenLocalMapUtil {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    /**
     * 是否安装了高德地图 (the PackageManager knows its package)
     */
    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE_PACKAGE);
    }

    /**
     * 是否安装了百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
        // is the only case mapped to false.
        try {
            APP.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图路线规划 (GCJ-02 coordinates)
     */
    public static String getGdMapUri(String appName, String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // The place names and app name go through Uri.encode so spaces, non-ASCII text and & can't
        // break the query. Coordinates are appended as given, so they must already be plain
        // decimal strings.
        return "androidamap://route?sourceApplication=" + Uri.encode(appName)
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname)
                + "&dev=0&t=0";
    }

    /**
     * 百度地图路线规划, an intent URI for Intent.parseUri (BD-09 coordinates)
     */
    public static String getBaiduMapUri(String slat, String slon, String sname, String dlat, String dlon,
                                        String dname, String city, String appName) {
        // Parameters come in a different order from getGdMapUri: the app name is last and a city
        // is added. The trailing #Intent;...;end part is the format Intent.parseUri reads, and it
        // pins the intent to BAIDU_PACKAGE.
        return "intent://map/direction?origin=latlng:" + slat + "," + slon + "|name:" + Uri.encode(sname)
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + Uri.encode(dname)
                + "&mode=driving&region=" + Uri.encode(city) + "&src=" + Uri.encode(appName)
                + "#Intent;scheme=bdapp;package=" + BAIDU_PACKAGE + ";end";
    }

    /**
     * 百度地图网页版路线规划
     */
    public static String getWebBaiduMapUri(String slat, String slon, String sname, String dlat, String dlon,
                                           String dname, String city, String appName) {
        // Same query as getBaiduMapUri plus output=html, asking for a web page instead of the app.
        return "http://api.map.baidu.com/direction?origin=latlng:" + slat + "," + slon + "|name:" + Uri.encode(sname)
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + Uri.encode(dname)
                + "&mode=driving&region=" + Uri.encode(city) + "&output=html&src=" + Uri.encode(appName);
    }
}
