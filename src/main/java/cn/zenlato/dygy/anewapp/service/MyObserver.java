/*
 * RxJava Observer base that sorts each emitted item. A ServiceResult with code 200 goes to
 * onSuccess. Any other code, any item that is not a ServiceResult, and any stream error all go to
 * the three-argument onError, which only logs by default. Subclasses must implement onSuccess and
 * may override onError to react.
 */
package cn.zenlato.dygy.anewapp.service;

import cn.zenlato.dygy.anewapp.model.ServiceResult;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class MyObserver<T> implements Observer<T> {

    private static final int RESPONSE_CODE_ERROR = -200;
    private static final int RESPONSE_CODE_SUCCESS = 200;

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
                String errorMessage = serviceResult.getMessage();
                // Needs a non-null message, since its length is read. For example, a 9-character
                // message gives true and an 8-character one gives false.
                boolean lengthLong = errorMessage.length() > MAX_TOAST_LENGTH;
                onError(code, errorMessage, lengthLong);
            }
        } else {
            // A non-ServiceResult item cannot be checked for a code, so it is reported with the
            // fixed -200 code and message.
            onError(RESPONSE_CODE_ERROR, RESPONSE_ERROR_MSG, false);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Stream errors reuse the -200 code; the throwable's message may be null and is passed on
        // unchanged.
        onError(RESPONSE_CODE_ERROR, e.getMessage(), false);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(@NonNull T t);

    public void onTokenIncorrect() {

    }

    public void onError(int code, String errorMessage, boolean lengthLong) {
        Logger.e("code == " + code + "\nerrorMessage == " + errorMessage);
    }
}
