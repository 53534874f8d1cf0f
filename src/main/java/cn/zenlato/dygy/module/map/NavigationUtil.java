/*
 * Launches external route navigation from a start point to a destination with three targets: an
 * app pinned by package, an app reached through an intent URI, and a web page. Each open method
 * first caches the host app's label through initAppName, builds the URI with OpenLocalMapUtil and
 * starts it through open(), which accepts an Activity or either kind of Fragment. The first two
 * methods catch and print their exceptions; openBaiduWebMap lets them propagate to the caller.
 */
package cn.zenlato.dygy.module.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * 导航
 */
public class NavigationUtil {

    /**
     * Static, so a label found once is shared by all instances; while getAppName returns null the
     * field stays empty and the lookup is retried on the next call.
     */
    private static String mAppName = "";


    /**
     * 高德地图路线导航
     * dlat: 终点纬度
     * dlon: 终点经度
     * dname: 终点名称
     */
    public void openGaoDeMap(Activity act,String startlat,String startlon,String name,String dlat,String dlon,String dname){
        try {
            initAppName(act);


            String uri = OpenLocalMapUtil.getGdMapUri(mAppName,startlat,startlon,name,dlat,dlon,dname);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The Intent is pinned to one package, so if that app is missing, startActivity throws
            // and the catch below only prints the error.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(android.net.Uri.parse(uri));

            open(act,intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 百度地图路线导航
     */
    public void openBaiduMap(Activity act,String sLat,String slon,String sName,String dLat,String dlon,String dName,String dcity){
        try {
            initAppName(act);
            String uri = OpenLocalMapUtil.getBaiduMapUri(sLat,slon,sName,dLat,dlon,dName,dcity,mAppName);
            // parseUri with flags 0 turns an intent-scheme string into a complete Intent,
            // including any target package the string names.
            open(act,Intent.parseUri(uri,0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度地图网页版路线导航
     */
    public void openBaiduWebMap(Activity act,String sLat,String slon,String sName,String dLat,String dlon,String dName,String dcity){
        initAppName(act);
        String uri = OpenLocalMapUtil.getWebBaiduMapUri(sLat,slon,sName,dLat,dlon,dName,dcity,mAppName);
        Uri target = Uri.parse(uri);
        // There is no try here, so a parse or start failure propagates to the caller.
        open(act,new Intent(Intent.ACTION_VIEW, target));

    }




    /**
     * Any other object type is ignored and no activity starts.
     */
    private void open(Object obj,Intent intent){
        if(obj == null){
            return;
        }

        if(obj instanceof Activity){
            Activity act = (Activity) obj;
            act.startActivity(intent);
        }else if(obj instanceof Fragment){
            Fragment fragment = (Fragment) obj;
            fragment.startActivity(intent);
        }else if(obj instanceof android.app.Fragment){
            android.app.Fragment fragment = (android.app.Fragment) obj;
            fragment.startActivity(intent);
        }
    }


    private Context getContext(Object obj){
        if(obj == null){
            return null;
        }

        if(obj instanceof Activity){
            return (Activity) obj;
        }else if(obj instanceof Fragment){
            Fragment fragment = (Fragment) obj;
            // getActivity can return null for a detached fragment, which leaves mAppName empty so
            // a later call retries the lookup.
            return fragment.getActivity();
        }else if(obj instanceof android.app.Fragment){
            android.app.Fragment fragment = (android.app.Fragment) obj;
            return fragment.getActivity();
        }
        return null;
    }

    private void initAppName(Object obj){
        if(TextUtils.isEmpty(mAppName)){
            Context context = getContext(obj);
            if(context != null){
                mAppName = getAppName(context);
            }
        }
    }


    /**
     * 获取应用在手机中显示的名称
     * @param context
     * @return
     */
    private String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The label is resolved through the app's current resources by its resource id.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
