/*
 * Receives the outcome of a third-party login (success with raw and parsed user data, error,
 * cancel, or a plain tip) and names the platform to authorize.
 */
package cn.zenlato.dygy.module.sharesdk.listeners;

import cn.sharesdk.framework.Platform;
import cn.zenlato.dygy.module.sharesdk.vo.AuthorizationPlatform;

import java.util.HashMap;

public interface AuthorizedLoginCallback<T> {

    public void onSuccess(Platform platform, HashMap<String, Object> platformObj, T openidObj, String desc);

    public void onError(Platform platform, Throwable e, String desc);

    public void onCancel(Platform platform, String desc);

    public void onNormalTip(String desc);

    public AuthorizationPlatform getAuthorizationPlatform();

}
