/*
 * Abstract base that holds the app callback for a login listener; the field is package-visible so
 * subclasses in this package read it directly.
 */
package cn.zenlato.dygy.module.sharesdk.listeners;

public abstract class BaseAuthorizedLoginListener<T> implements AuthorizedLoginDataCallback {

    AuthorizedLoginCallback<T> mAuthorizedLoginCallback;

    public BaseAuthorizedLoginListener( AuthorizedLoginCallback<T> authorizedLoginCallback ) {
        mAuthorizedLoginCallback = authorizedLoginCallback;
    }

    public AuthorizedLoginCallback getAuthorizedLoginCallback(){
        return mAuthorizedLoginCallback;
    }

}
