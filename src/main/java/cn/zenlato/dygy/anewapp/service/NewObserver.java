/*
 * RxJava Observer base like MyObserver, but a ServiceResult counts as a success only when its code
 * is 1. Any other result goes to onErrorWithData, which logs the code and message and then calls
 * the three-argument onError. Items that are not ServiceResults go the same way as null. The
 * three-argument onError does nothing by default, so a subclass must override it, or
 * onErrorWithData, to see failures.
 */
package cn.zenlato.dygy.anewapp.service;

import cn.zenlato.dygy.anewapp.model.ServiceResult;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class NewObserver<T> implements Observer<T> {

    private static final int RESPONSE_CODE_ERROR = 0;
    private static final int RESPONSE_CODE_SUCCESS = 1;

    private static final String RESPONSE_ERROR_MSG = "数据处理错误或请求失败!";
    public static final int MAX_TOAST_LENGTH = 8;

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {
        if (t instanceof ServiceResult) {
            ServiceResult serviceResult = (ServiceResult) t;
            int code = serviceResult.getCode();
            if (RESPONSE_CODE_SUCCESS == code) {
                onSuccess(t);
            } else {
                onErrorWithData(t);
            }
        } else {
            // Null marks an item that is not a ServiceResult, so onErrorWithData falls back to the
            // fixed code 0 and message.
            onErrorWithData(null);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Stream errors skip onErrorWithData, so they are not logged and only reach the
        // three-argument onError, with code 0.
        onError(RESPONSE_CODE_ERROR, e.getMessage(), false);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(@NonNull T t);

    public void onTokenIncorrect() {

    }

    public void onError(int code, String errorMessage, boolean lengthLong) {

    }

    /**
     * Overriding this gives a subclass the whole failed result instead of just its code and
     * message.
     */
    public void onErrorWithData(T t) {
        if (t == null) {
            onError(RESPONSE_CODE_ERROR, RESPONSE_ERROR_MSG, false);
        } else {
            // The cast holds for calls from onNext, which passes only ServiceResults or null; a
            // direct call with another non-null type would throw ClassCastException.
            ServiceResult serviceResult = (ServiceResult) t;
            int errorCode = serviceResult.getCode();
            String errorMessage = serviceResult.getMsg();
            Logger.e("code == " + errorCode + "\nerrorMessage == " + errorMessage);
            // Reads getMsg, not getMessage; lengthLong is true only for messages longer than 8
            // characters.
            boolean lengthLong = errorMessage.length() > MAX_TOAST_LENGTH;
            onError(errorCode, errorMessage, lengthLong);
        }
    }
}
