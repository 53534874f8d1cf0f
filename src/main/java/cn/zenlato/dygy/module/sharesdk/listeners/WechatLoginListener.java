/*
 * Carries WeChat user-info results from the ShareSDK callback to the app's
 * AuthorizedLoginCallback<WechatInfo>. The onDeal methods build a Message whose obj is the
 * Platform and whose Bundle holds a WechatInfo built from the raw map, the raw map itself or the
 * Throwable; the Logic methods read those keys back and call the app callback with a status text
 * prefixed by the platform name.
 */
package cn.zenlato.dygy.module.sharesdk.listeners;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.zenlato.dygy.anewapp.model.WechatInfo;

import java.util.HashMap;

public class WechatLoginListener extends BaseAuthorizedLoginListener<WechatInfo> {

    private final String KEY_PLATFORM_NAME = "微信";

    /**
     * Keys written by the onDeal methods and read by the Logic methods of this class only; they
     * differ from the QQ listener's keys.
     */
    private final String KEY_WECHAT_INFO = "key_wechat_info";
    private final String KEY_ORIGINAL_DATA = "key_original_data";
    private final String KEY_THROWABLE = "key_throwable";

    public WechatLoginListener( AuthorizedLoginCallback<WechatInfo> authorizedLoginCallback ) {
        super( authorizedLoginCallback );
    }

    /**
     * Declared without throws, yet any exception from WechatInfo.create still reaches the catch in
     * ShareSDKUtil, which then sends the data-error message.
     */
    @Override
    public Message onDealSuccessData( Platform platform, int i, HashMap<String, Object> platformObj ) {

        WechatInfo wechatInfo = WechatInfo.create(platformObj);

        Bundle bundle = new Bundle();
        // WechatInfo goes in as a Parcelable and the raw map as a Serializable, matching
        // getParcelable and getSerializable in onSuccessLogic.
        bundle.putParcelable(KEY_WECHAT_INFO, wechatInfo);
        bundle.putSerializable(KEY_ORIGINAL_DATA, platformObj);

        Message message = Message.obtain();
        message.obj = platform;
        message.setData(bundle);

        return message;
    }

    @Override
    public Message onDealErrorData( Platform platform, int i, Throwable throwable ) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_THROWABLE, throwable);

        Message message = Message.obtain();
        message.obj = platform;
        message.setData(bundle);

        return message;
    }

    @Override
    public Message onDealCancelData( Platform platform, int i ) {

        Message message = Message.obtain();
        message.obj = platform;

        return message;
    }

    @Override
    public void onSuccessLogic( Platform platform, Bundle data, Object obj ) {
        if ( mAuthorizedLoginCallback != null) {
            try {

                WechatInfo wechatInfo = null;
                HashMap<String, Object> platformObj = null;


                // With a null Bundle both values stay null; with a Bundle lacking a key the lookup
                // also gives null.
                if (data != null) {

                    wechatInfo = data.getParcelable(KEY_WECHAT_INFO);
                    platformObj = (HashMap<String, Object>) data.getSerializable(KEY_ORIGINAL_DATA);
                }

                String string = KEY_PLATFORM_NAME + "授权成功!";

                mAuthorizedLoginCallback.onSuccess(platform, platformObj, wechatInfo, string);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorLogic( Platform platform, Bundle data, Object obj ) {

        if (mAuthorizedLoginCallback != null) {
            try {

                Throwable throwable = null;

                if (data != null) {

                    // A missing entry yields null, which is passed on to onError.
                    throwable = (Throwable) data.getSerializable(KEY_THROWABLE);
                }

                String string = KEY_PLATFORM_NAME + "授权错误!";

                mAuthorizedLoginCallback.onError(platform, throwable, string);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelLogic( Platform platform, Bundle data, Object obj ) {

        if (mAuthorizedLoginCallback != null) {
            try {

                String string = KEY_PLATFORM_NAME + "授权取消!";

                mAuthorizedLoginCallback.onCancel(platform, string);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the platform name plus a fixed error text to onNormalTip; data and the incoming string
     * are not used.
     */
    @Override
    public void onNormalTipLogic( Platform platform, Bundle data, String string ) {

        if (mAuthorizedLoginCallback != null) {
            try {

                String tip = KEY_PLATFORM_NAME + "授权错误!";

                mAuthorizedLoginCallback.onNormalTip(tip);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

}
