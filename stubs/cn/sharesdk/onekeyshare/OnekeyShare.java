// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare): no share sheet or WeChat
// here. show() shares to the platform that system property sharesdk.share.platform names (default
// Wechat), completes at once, logs it and keeps it in lastPlatform / lastShared for a run to read.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    public static volatile Platform lastPlatform;
    public static volatile Platform.ShareParams lastShared;

    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private ShareContentCustomizeCallback mCallback;

    // No sign-in step in a share here.
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mParams.set("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.set("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.set("text", text);
    }

    public void setImageUrl(String imageUrl) {
        mParams.set("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        mParams.set("imagePath", imagePath);
    }

    public void setUrl(String url) {
        mParams.set("url", url);
    }

    public void setComment(String comment) {
        mParams.set("comment", comment);
    }

    public void setSite(String site) {
        mParams.set("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mParams.set("siteUrl", siteUrl);
    }

    public void setCallback(ShareContentCustomizeCallback callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(System.getProperty("sharesdk.share.platform", Wechat.NAME));
        if (platform == null) {
            Log.e("OnekeyShare", "no platform " + System.getProperty("sharesdk.share.platform"));
            return;
        }
        if (mCallback != null) {
            mCallback.onShare(platform, mParams);
        }
        lastPlatform = platform;
        lastShared = mParams;
        Log.i("OnekeyShare", "shared to " + platform.getName() + ": " + mParams);
    }
}
