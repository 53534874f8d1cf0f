/*
 * Turns QQ user-info results into app callbacks in two stages. onDealSuccessData copies the known
 * keys of the raw map into a QQInfoVo as strings and stores both in a Message Bundle, while the
 * error and cancel variants store the Throwable or nothing; each Message carries the Platform in
 * obj. The matching Logic method later reads the Bundle under the same key constants, builds a
 * status text prefixed with the platform name and calls the stored AuthorizedLoginCallback,
 * printing any exception instead of throwing it.
 */
package cn.zenlato.dygy.module.sharesdk.listeners;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.zenlato.dygy.module.sharesdk.vo.QQInfoVo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Extends the raw base type, so the callback's generic result is unchecked and onSuccess receives
 * a QQInfoVo as its third argument.
 */
public class QQAuthorizedLoginListener extends BaseAuthorizedLoginListener {

    /**
     * Prefix for every status text this listener sends, such as the success text built in
     * onSuccessLogic.
     */
    final String Platform_Name = "QQ";

/**
 * Bundle keys shared by the onDeal methods that write and the Logic methods that read; changing
 * one side alone makes the reader see null.
 */
final String Key_QQInfoVo = "QQInfoVo";
final String Key_Original_Data = "OriginalData";
final String Key_Throwable = "Throwable";

    public QQAuthorizedLoginListener( AuthorizedLoginCallback authorizedLoginCallback ) {
        super( authorizedLoginCallback );
    }

    /**
     * A null map still yields a Message, with a null QQInfoVo and null original data, so the
     * success path runs with nulls.
     */
    @Override
    public Message onDealSuccessData( Platform platform, int i, HashMap<String, Object> platformObj ) throws Exception {
         QQInfoVo qqInfoVo  = null;

        if(platformObj != null) {

            qqInfoVo = new QQInfoVo();

            Object ret = platformObj.get("ret");
            Object is_yellow_year_vip = platformObj.get("is_yellow_year_vip");
            Object figureurl_qq_1 = platformObj.get("figureurl_qq_1");
            Object nickname = platformObj.get("nickname");
            Object figureurl_qq_2 = platformObj.get("figureurl_qq_2");
            Object yellow_vip_level = platformObj.get("yellow_vip_level");
            Object is_lost = platformObj.get("is_lost");
            Object msg = platformObj.get("msg");
            Object city = platformObj.get("city");
            Object figureurl_1 = platformObj.get("figureurl_1");
            Object vip = platformObj.get("vip");
            Object figureurl_2 = platformObj.get("figureurl_2");
            Object level = platformObj.get("level");
            Object province = platformObj.get("province");
            Object gender = platformObj.get("gender");
            Object is_yellow_vip = platformObj.get("is_yellow_vip");
            Object figureurl = platformObj.get("figureurl");


            // Each present value is stored as its string form, e.g. an Integer 0 under ret becomes
            // "0"; keys that are absent or null leave that field unset.
            if(ret != null) { qqInfoVo.setRet("" + ret); }
            if(is_yellow_year_vip != null) { qqInfoVo.setIs_yellow_year_vip("" + is_yellow_year_vip); }
            if(figureurl_qq_1 != null) { qqInfoVo.setFigureurl_qq_1("" + figureurl_qq_1); }
            if(nickname != null) { qqInfoVo.setNickname("" + nickname); }
            if(figureurl_qq_2 != null) { qqInfoVo.setFigureurl_qq_2("" + figureurl_qq_2); }
            if(yellow_vip_level != null) { qqInfoVo.setYellow_vip_level("" + yellow_vip_level); }
            if(is_lost != null) { qqInfoVo.setIs_lost("" + is_lost); }
            if(msg != null) { qqInfoVo.setMsg("" + msg); }
            if(city != null) { qqInfoVo.setCity("" + city); }
            if(figureurl_1 != null) { qqInfoVo.setFigureurl_1("" + figureurl_1); }
            if(vip != null) { qqInfoVo.setVip("" + vip); }
            if(figureurl_2 != null) { qqInfoVo.setFigureurl_2("" + figureurl_2); }
            if(level != null) { qqInfoVo.setLevel("" + level); }
            if(province != null) { qqInfoVo.setProvince("" + province); }
            if(gender != null) { qqInfoVo.setGender("" + gender); }
            if(is_yellow_vip != null) { qqInfoVo.setIs_yellow_vip("" + is_yellow_vip); }
            // Stores the general avatar URL in its own field, apart from figureurl_qq_1.
            if(figureurl != null) { qqInfoVo.setFigureurl("" + figureurl); }
        }

        // obj must hold the Platform because the handler in ShareSDKUtil finds this listener again
        // through platform.getName().
        Message message = Message.obtain();
        message.obj = platform;
        Bundle bundle = new Bundle();
        bundle.putSerializable(Key_QQInfoVo, qqInfoVo);
        // The untouched map travels alongside the parsed object so onSuccess can hand both to the
        // app.
        bundle.putSerializable(Key_Original_Data, platformObj);
        message.setData(bundle);

        return message;
    }

    /**
     * Wraps the Throwable for onErrorLogic; ShareSDKUtil also uses this for a failed
     * onDealSuccessData, sent with a different message code that reaches onNormalTipLogic.
     */
    @Override
    public Message onDealErrorData( Platform platform, int i, Throwable throwable ) throws Exception {

        Message message = Message.obtain();
        message.obj = platform;
        Bundle bundle = new Bundle();
        bundle.putSerializable(Key_Throwable, throwable);
        message.setData(bundle);

        return message;
    }

    /**
     * No Bundle is set; onCancelLogic needs only the Platform.
     */
    @Override
    public Message onDealCancelData( Platform platform, int i ) throws Exception {

        Message message = Message.obtain();
        message.obj = platform;

        return message;
    }

    /**
     * data may be null or lack either key; each missing part reaches onSuccess as null rather than
     * stopping the call.
     */
    @Override
    public void onSuccessLogic( Platform platform, Bundle data, Object obj ) {

        if(mAuthorizedLoginCallback != null) {
            // Exceptions from the casts or from the app's callback are printed and dropped, so the
            // handler never sees them.
            try {

                QQInfoVo qqInfoVo = null;
                HashMap<String, Object> platformObj = null;

                if (data == null) {
                    qqInfoVo = null;
                    platformObj = null;
                } else {

                    Serializable qqInfoVoObj = data.getSerializable(Key_QQInfoVo);
                    Serializable platformObjSerializable = data.getSerializable(Key_Original_Data);

                    if (qqInfoVoObj != null) {
                        qqInfoVo = (QQInfoVo) qqInfoVoObj;
                    }
                    if (platformObjSerializable != null) {
                        platformObj = (HashMap<String, Object>) platformObjSerializable;
                    }
                }

                String string = Platform_Name + "授权成功!";

                mAuthorizedLoginCallback.onSuccess(platform, platformObj, qqInfoVo, string);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a null Throwable to onError when data is null or has no Throwable entry.
     */
    @Override
    public void onErrorLogic( Platform platform, Bundle data, Object obj ) {

        if(mAuthorizedLoginCallback != null) {
            try {

                Throwable throwable = null;

                if (data == null) {
                    throwable = null;
                } else {

                    Serializable throwableSerializable = data.getSerializable(Key_Throwable);
                    if (throwableSerializable != null) {
                        throwable = (Throwable) throwableSerializable;
                    }
                }

                String string = Platform_Name + "授权错误!";

                mAuthorizedLoginCallback.onError(platform, throwable, string);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores data and obj; only the platform and a fixed cancel text reach onCancel.
     */
    @Override
    public void onCancelLogic( Platform platform, Bundle data, Object obj ) {

        if (mAuthorizedLoginCallback != null) {
            try {

                String string = Platform_Name + "授权取消!";

                mAuthorizedLoginCallback.onCancel(platform, string);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached for data-processing failures; the tip given to onNormalTip is always the platform
     * name plus the fixed error text built here, whatever string arrives.
     */
    @Override
    public void onNormalTipLogic( Platform platform, Bundle data, String string ) {

        if(mAuthorizedLoginCallback != null) {
            try {

                Throwable throwable = null;

                if (data == null) {
                    throwable = null;
                } else {

                    Serializable throwableSerializable = data.getSerializable(Key_Throwable);
                    if (throwableSerializable != null) {
                        throwable = (Throwable) throwableSerializable;
                    }
                }

                String string2 = Platform_Name + "授权错误!";

                mAuthorizedLoginCallback.onNormalTip(string2);

            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

    }
}
