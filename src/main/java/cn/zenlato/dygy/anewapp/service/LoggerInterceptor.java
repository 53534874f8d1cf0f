package cn.zenlato.dygy.anewapp.service;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志. The system property "dygy.backend" (e.g. http://127.0.0.1:8080), when set, sends every
 * request to that host with its own path and query; without it the code's URLs stand.
 */
public class LoggerInterceptor implements Interceptor {

    private final boolean mShowResponse;

    public LoggerInterceptor(boolean showResponse) {
        mShowResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl backend = HttpUrl.parse(System.getProperty("dygy.backend", ""));
        if (backend != null) {
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(backend.scheme()).host(backend.host()).port(backend.port()).build()).build();
        }
        Logger.d(request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (mShowResponse) {
            Logger.d(response.code() + " " + response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
