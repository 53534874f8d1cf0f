/*
 * Splits each login result into two steps: the onDeal methods pack a platform callback into a
 * Message whose obj is the Platform and whose Bundle carries the data, and the Logic methods later
 * unpack that Bundle and report to the app.
 */
package cn.zenlato.dygy.module.sharesdk.listeners;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface AuthorizedLoginDataCallback {

    public Message onDealSuccessData( Platform platform, int i, HashMap<String, Object> platformObj ) throws Exception;

    public Message onDealErrorData( Platform platform, int i, Throwable throwable ) throws Exception;

    public Message onDealCancelData( Platform platform, int i ) throws Exception;

    public void onSuccessLogic( Platform platform, Bundle bundle, Object obj );

    public void onErrorLogic( Platform platform, Bundle bundle, Object obj );

    public void onCancelLogic( Platform platform, Bundle bundle, Object obj );

    public void onNormalTipLogic( Platform platform, Bundle bundle, String string );

}
