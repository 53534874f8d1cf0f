/*
 * Wraps ShareSDK for sharing content and for QQ or WeChat login. shareText and sharePic fill in
 * defaults and call share, which configures a OnekeyShare panel and adjusts the share type per
 * platform through a customize callback. authorize registers a listener in a map keyed by prefix
 * plus platform name, then requests user info with mPlatformActionListener attached. That listener
 * looks the registered listener up, has it pack the result into a Message tagged with a MSG_AUTH
 * code, and posts it through UIHandler to mHandlerCallback, which looks the listener up again and
 * calls its matching Logic method.
 */
package cn.zenlato.dygy.module.sharesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.zenlato.dygy.module.sharesdk.listeners.AuthorizedLoginCallback;
import cn.zenlato.dygy.module.sharesdk.listeners.BaseAuthorizedLoginListener;
import cn.zenlato.dygy.module.sharesdk.vo.AuthorizationPlatform;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-instance state, the cached app name and the listener map, so authorize and the
 * callbacks must go through the same instance.
 */
public class ShareSDKUtil {

    /**
     * Base path of the mini-program page; share appends the event id, so eventId 42 gives
     * pages/activityDetailed/activityDetailed?event_id=42.
     */
    private static final String MINI_PROGRAM_PATH = "pages/activityDetailed/activityDetailed?event_id=";
    private static final String MINI_PROGRAM_USERNAME = "YOUR_MINI_PROGRAM_USERNAME";

    private final String TAG = "ShareSDKUtil";

    /**
     * Values placed in Message.what by mPlatformActionListener and switched on in
     * mHandlerCallback; each code selects one Logic method.
     */
    private final int MSG_AUTH_COMPLETE = 10;
    private final int MSG_AUTH_ERROR = 11;
    private final int MSG_AUTH_CANCEL = 12;
    private final int MSG_AUTH_DATA_ERROR = 13;

    /**
     * Keys are this prefix plus Platform.getName(), so each platform holds at most one listener
     * and a newer authorize for the same platform replaces the older one; entries stay after a
     * result is delivered.
     */
    private final String mAuthorizedLoginListenerMapKeyPrefix = "AuthorizedLogin";
    private Map<String, BaseAuthorizedLoginListener> mBaseAuthorizedLoginListenerMap = new HashMap<>();

    public ShareSDKUtil() {
    }


    /**
     * Filled from the app label on the first shareText call without a title; an empty result
     * leaves it empty, so the lookup repeats next time.
     */
    private String mAppName = "";
    /**
     * A missing titleUrl stops the share with a toast; an empty title becomes a phrase built
     * around the app name, and an empty text gets a default.
     */
    public void shareText( Context context, String title, String titleUrl, String text, String imageUrl , final String eventId ) {
        if (TextUtils.isEmpty(titleUrl)) {
            toast(context, "分享的链接不存在!");
            return;
        }

        if(TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(mAppName)) {
                mAppName = getAppName(context);
            }

            title = "来自【" + mAppName + "】的分享";
        }

        boolean isPicture = false;
        if(TextUtils.isEmpty(text)) {
            text = "好东西齐分享!";
        }
        share(context, title, titleUrl, text, imageUrl, eventId, isPicture);
    }

    /**
     * Passes an empty eventId, so WeChat receives a webpage share instead of a mini program.
     */
    public void shareText( Context context, String title, String titleUrl, String text, String imageUrl) {
        shareText( context, title, titleUrl, text, imageUrl, "");
    }

    /**
     * Sends only the image; share clears title, link and text when isPicture is true.
     */
    public void sharePic( Context context, String filePath ) {
        if (TextUtils.isEmpty(filePath)) {
            toast(context, "分享的图片链接不存在!");
            return;
        }

        boolean isPicture = true;
        share(context, null, null, null, filePath, "", isPicture);
    }

    /**
     * filePath may be null, because shareText forwards imageUrl
     * without checking it.
     */
    private void share( Context context, String title, String titleUrl, String text, String filePath , final String eventId, final boolean isPicture ) {
        final OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 纯图片分享时不带标题、链接和文本
        if(isPicture) { title = null; }
        if(isPicture) { titleUrl = null; }
        if(isPicture) { text = null; }
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);

        // 网络图片用 imageUrl, 本地图片用 imagePath
        if(filePath != null && filePath.startsWith("http")) {
            oks.setImageUrl(filePath);
        } else {
            // Local file paths such as /sdcard/a.png and a null filePath take this branch.
            oks.setImagePath(filePath);
        }
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(titleUrl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(text);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(titleUrl);

        // 按平台调整分享类型
        oks.setCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare( Platform platform, Platform.ShareParams paramsToShare ) {
                // sortId picks the branch; eventId is read here, which is why share declares it
                // final. Sort ids other than the three below leave paramsToShare unchanged.
                int sortId = platform.getSortId();

                if( sortId == 4 ) {                             // 分享到 微信
                    if(!TextUtils.isEmpty(eventId)) {  // 有活动 id 时分享小程序
                        paramsToShare.setShareType(Platform.SHARE_WXMINIPROGRAM);
                        paramsToShare.setWxPath(MINI_PROGRAM_PATH + eventId);
                        paramsToShare.setWxUserName(MINI_PROGRAM_USERNAME);
                    } else {
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    }
                } else if( sortId == 5 ) {                      // 分享到 微信朋友圈
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                } else if( sortId == 6 ) {                      // 分享到 QQ
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });

        // 启动分享GUI
        oks.show( context );

    }

    /**
     * Shows a long toast; a null string is shown as the word null because of the concatenation.
     */
    private void toast( Context context, String string ) {

        if(context == null && TextUtils.isEmpty(string)) {
            return;
        }

        Toast.makeText(context, string + "", Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the label resource of the running package; returns an empty string only when the
     * package lookup fails.
     */
    private String getAppName( Context context ) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            applicationInfo = packageInfo.applicationInfo;
            int labelRes = applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch ( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns silently when the listener or its callback is null. The listener must be stored
     * before authorize(platform) runs, because every later callback finds it by platform name; if
     * the platform or, for WeChat, the client is missing, the app gets a tip and nothing is
     * stored. Other AuthorizationPlatform values do nothing.
     */
    public void authorize(BaseAuthorizedLoginListener authorizedLoginListener) {
        if(authorizedLoginListener == null || authorizedLoginListener.getAuthorizedLoginCallback() == null) {  return; }

        AuthorizedLoginCallback authorizedLoginCallback = authorizedLoginListener.getAuthorizedLoginCallback();

        AuthorizationPlatform authorizationPlatform = authorizedLoginCallback.getAuthorizationPlatform();
        if(AuthorizationPlatform.WeChat == authorizationPlatform) {   //微信授权

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            if(platform == null) {
                authorizedLoginCallback.onNormalTip("微信授权平台不存在!");
                return;
            }



            // Only WeChat checks for an installed client; QQ goes straight to authorization.
            if(!platform.isClientValid()) {
                authorizedLoginCallback.onNormalTip("未安装微信客户端!");
            } else {
                mBaseAuthorizedLoginListenerMap.put(mAuthorizedLoginListenerMapKeyPrefix + platform.getName(), authorizedLoginListener);
                authorize(platform);
            }

        } else if(AuthorizationPlatform.QQ == authorizationPlatform) {   // QQ

            Platform platform = ShareSDK.getPlatform(QQ.NAME);
            if(platform != null) {

                mBaseAuthorizedLoginListenerMap.put(mAuthorizedLoginListenerMapKeyPrefix + platform.getName(), authorizedLoginListener);
                authorize(platform);

            } else {
                authorizedLoginCallback.onNormalTip("QQ授权平台不存在!");
            }

        }


    }

    /**
     * Attaches the shared mPlatformActionListener, so results for every platform flow through the
     * one listener and are told apart by platform name.
     */
    private void authorize(Platform platform) {
        if(platform == null) {
            Log.e(TAG, "authorize - 授权平台为空");
            return;
        }

        // 已有授权账号时先移除, 以便重新授权
        boolean authValid = platform.isAuthValid();
        if (authValid) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                platform.removeAccount(true);
            }
        }

        platform.setPlatformActionListener(mPlatformActionListener);// 设置授权事件回调

        platform.SSOSetting(false);
        // 获取用户信息, 结果回调到 mPlatformActionListener
        platform.showUser(null);
    }

    /**
     * Handles only ACTION_USER_INFOR, the action triggered by showUser; other action codes are
     * ignored. It passes results on through UIHandler rather than calling the app directly, so the
     * Logic methods run from mHandlerCallback.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete( Platform platform, int i, HashMap<String, Object> platformObj ) {

            if(i == Platform.ACTION_USER_INFOR) {
                Log.e(TAG, "onComplete - " + platform + " i = " + i + " platform = " + platformObj );

                boolean b = (i == Platform.ACTION_USER_INFOR);

                Log.e(TAG, "onComplete - i == Platform.ACTION_USER_INFOR = " + b);

                String name = platform.getName();
                BaseAuthorizedLoginListener authorizedLoginListener = null;
                try {
                    authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get(mAuthorizedLoginListenerMapKeyPrefix + name);
                    if (authorizedLoginListener != null) {
                        // If onDealSuccessData throws, the catch below asks the same listener for
                        // an error Message and sends it as MSG_AUTH_DATA_ERROR, which ends in
                        // onNormalTipLogic.
                        Message message = authorizedLoginListener.onDealSuccessData(platform, i, platformObj);

                        // what is set after the listener builds the Message, so listeners need not
                        // know these codes.
                        message.what = MSG_AUTH_COMPLETE;
                        UIHandler.sendMessage(message, mHandlerCallback);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                    // A failure while building the error Message is only printed; the app then
                    // hears nothing.
                    try {
                        if (authorizedLoginListener != null) {
                            Message message = authorizedLoginListener.onDealErrorData(platform, i, new Throwable(e));

                            message.what = MSG_AUTH_DATA_ERROR;
                            UIHandler.sendMessage(message, mHandlerCallback);
                        }
                    } catch ( Exception e1 ) {
                        e1.printStackTrace();
                    }
                }

                Log.e(TAG, "onComplete = " + platform.getName());
            }

        }

        @Override
        public void onError( Platform platform, int i, Throwable throwable ) {
            if(i == Platform.ACTION_USER_INFOR) {
                Log.e(TAG, "onError - " + platform + " i = " + i + " throwable = " + throwable.toString());

                String name = platform.getName();
                BaseAuthorizedLoginListener authorizedLoginListener = null;
                try {
                    authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get(mAuthorizedLoginListenerMapKeyPrefix + name);
                    if (authorizedLoginListener != null) {
                        // Tagged MSG_AUTH_ERROR below, this Message ends in onErrorLogic with the
                        // original Throwable in its Bundle.
                        Message message = authorizedLoginListener.onDealErrorData(platform, i, throwable);

                        message.what = MSG_AUTH_ERROR;
                        UIHandler.sendMessage(message, mHandlerCallback);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancel( Platform platform, int i ) {
            if(i == Platform.ACTION_USER_INFOR) {

                Log.e(TAG, "onCancel - " + platform + " i = " + i);

                String name = platform.getName();
                BaseAuthorizedLoginListener authorizedLoginListener = null;
                try {
                    authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get(mAuthorizedLoginListenerMapKeyPrefix + name);
                    if (authorizedLoginListener != null) {
                        // Cancel Messages carry no Bundle; onCancelLogic only needs the Platform
                        // in obj.
                        Message message = authorizedLoginListener.onDealCancelData(platform, i);

                        message.what = MSG_AUTH_CANCEL;
                        UIHandler.sendMessage(message, mHandlerCallback);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs the second half of each login result: every case takes the Platform from obj, finds the
     * listener by name again and calls the Logic method for the code. A Message with null obj or
     * no registered listener is dropped, and every path returns false.
     */
    Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage( Message message ) {

            switch (message.what) {
                case MSG_AUTH_COMPLETE:
                {
                    Object obj = message.obj;
                    if (obj != null) {
                        Platform platform = (Platform) obj;
                        String name = platform.getName();
                        BaseAuthorizedLoginListener authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get( mAuthorizedLoginListenerMapKeyPrefix + name);

                        if (authorizedLoginListener != null) {
                            // message.getData() returns the Bundle built in onDealSuccessData; the
                            // null obj argument is ignored by the listeners in this package.
                            authorizedLoginListener.onSuccessLogic(platform, message.getData(), null);
                        }
                    }
                    return false;
                }
                case MSG_AUTH_ERROR:
                {
                    Object obj = message.obj;
                    if (obj != null) {
                        Platform platform = (Platform) obj;
                        String name = platform.getName();
                        BaseAuthorizedLoginListener authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get( mAuthorizedLoginListenerMapKeyPrefix + name);

                        if (authorizedLoginListener != null) {
                            authorizedLoginListener.onErrorLogic(platform, message.getData(), null);
                        }
                    }
                    return false;
                }
                case MSG_AUTH_CANCEL:
                {
                    Object obj = message.obj;
                    if (obj != null) {
                        Platform platform = (Platform) obj;
                        String name = platform.getName();
                        BaseAuthorizedLoginListener authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get( mAuthorizedLoginListenerMapKeyPrefix + name);

                        if (authorizedLoginListener != null) {
                            // getData() on a Message with no Bundle gives an empty Bundle, which
                            // onCancelLogic does not read anyway.
                            authorizedLoginListener.onCancelLogic(platform, message.getData(), null);
                        }
                    }
                    return false;
                }
                case MSG_AUTH_DATA_ERROR:
                {
                    Object obj = message.obj;
                    if (obj != null) {
                        Platform platform = (Platform) obj;
                        String name = platform.getName();
                        BaseAuthorizedLoginListener authorizedLoginListener = mBaseAuthorizedLoginListenerMap.get( mAuthorizedLoginListenerMapKeyPrefix + name);

                        if (authorizedLoginListener != null) {
                            // Data-processing failures from onComplete end here rather than in
                            // onErrorLogic, so the app gets onNormalTip instead of onError.
                            authorizedLoginListener.onNormalTipLogic(platform, message.getData(), "数据处理异常!");
                        }
                    }
                    return false;
                }
            }
            return false;
        }
    };

}
