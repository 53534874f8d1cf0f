/*
 * Sends HTTP requests through one shared OkHttp client held in a lazily created singleton. It
 * covers query-string GETs, JSON, url-encoded or multipart POSTs, image form uploads and file
 * downloads. Each public entry point checks connectivity, builds a Request, stores its Call in
 * mCallMap under the URL for cancel and cancelAll, then runs it either blocking on a thread pool
 * or enqueued on OkHttp. Results come back through main-looper handlers to NetworkRequestCallBack
 * as prepare, then success or error, then finish, and typed bodies are parsed by Gson on the pool
 * first. getInstance must receive a context before any request, and prepare sets a body-format
 * flag that stays on the shared instance.
 */
package cn.zenlato.dygy.module.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zenlato.dygy.anewapp.service.LoggerInterceptor;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求工具类
 *
 */
public class NetworkRequestUtil {

    /**
     * Connectivity checks and getNetworkType read this context. getInstance replaces it on every
     * call, so the most recently passed context is the one in use.
     */
    private Context mContext;

    /**
     * Built once in the constructor; every request shares its timeouts, logging interceptor and 10
     * MB response cache.
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Created by getInstance on first use; all callers share this instance and its mutable flags.
     */
    private static NetworkRequestUtil mNetworkRequestUtil;

    /**
     * Set through prepare and left in place for later calls. When true, getPostParameter sends the
     * parameters as a JSON body instead of form or multipart fields.
     */
    private boolean mIsSubmitJson = false;

    /**
     * Starts false and no code in this class changes it, so log returns at once and the debug
     * prints in getPostParameter are skipped.
     */
    private boolean isLog = false;

    /**
     * Bound to the main looper in initHandler, so every prepare, success, error and finish
     * callback posted through it runs on the UI thread.
     */
    private Handler mHandler;

    /**
     * Cached pool that runs the dispatch step of doRequest and the Gson parsing in
     * onNetworkRequestSuccessLogic. It creates threads on demand and reuses idle ones.
     */
    private ExecutorService mExecutorService;

    /**
     * Live calls keyed by URL so cancel and cancelAll can reach them. A second request to the same
     * URL replaces the first entry. The map is synchronized because entries are added from worker
     * threads and removed on the main thread.
     */
    private Map<String, Call> mCallMap = Collections.synchronizedMap(new HashMap<String, Call>());

    /**
     * Private, so instances come only from getInstance.
     */
    private NetworkRequestUtil(Context context) {

        // The external cache directory is preferred; getCacheDir is the fallback when
        // getExternalCacheDir returns null because external storage is unavailable.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        // 10 * 1024 * 1024 = 10485760 bytes of HTTP cache. A connection attempt gives up after 15
        // s, and reads and writes each after 20 s.
        mOkHttpClient = new OkHttpClient.Builder().addInterceptor(new LoggerInterceptor(false))
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir.getAbsoluteFile(), 10 * 1024 * 1024))
                .build();

        mExecutorService = Executors.newCachedThreadPool();

        initHandler();
    }

    /**
     * The constructor runs only the first time, but mContext is overwritten on every call, so
     * later calls change which context the connectivity checks use.
     */
    public static NetworkRequestUtil getInstance(Context context) {
        if (mNetworkRequestUtil == null) {
            mNetworkRequestUtil = new NetworkRequestUtil(context);
        }

        // A null context makes isNetworkConnected return false, so every later request is reported
        // as a network-unavailable error.
        mNetworkRequestUtil.mContext = context;

        return mNetworkRequestUtil;
    }

    /**
     * Returns this so a chain like getInstance(ctx).prepare(true).doRequest(...) can pick the body
     * format just before a request. The flag stays set for all later requests on the shared
     * instance.
     */
    public NetworkRequestUtil prepare(boolean isSubmitJson) {
        this.mIsSubmitJson = isSubmitJson;
        return this;
    }


    /**
     * 执行网络请求 - 不需要上传文件（文件上传意味着执行post请求）
     *
     * @param url
     * @param type
     * @param networkRequestCallBack
     * @param <T>
     */
    public <T> void doRequest(String url, NetWorkRequestType type,
                              NetworkRequestCallBack<T> networkRequestCallBack) {
        // The shorter overloads all funnel into the five-argument doRequest, passing null for the
        // missing parameter map or file list.
        doRequest(url, null, null, type, networkRequestCallBack);
    }

    public <T> void doRequest(String url, List<Map<String, String>> fileModels, NetWorkRequestType type,
                              NetworkRequestCallBack<T> networkRequestCallBack) {
        doRequest(url, null, fileModels, type, networkRequestCallBack);
    }

    public <T> void doRequest(String url, Map<String, Object> paramenterMap, NetWorkRequestType type,
                              NetworkRequestCallBack<T> networkRequestCallBack) {
        doRequest(url, paramenterMap, null, type, networkRequestCallBack);
    }

    /**
     * 执行网络请求 - 需要上传文件（文件上传意味着执行post请求）
     *
     * @param url
     * @param paramenterMap
     * @param filePaths
     * @param type
     * @param networkRequestCallBack
     * @param <T>
     */
    public <T> void doRequest(final String url, final Map<String, Object> paramenterMap,
                              final List<Map<String, String>> filePaths, NetWorkRequestType type,
                              final NetworkRequestCallBack<T> networkRequestCallBack) {

        // Connectivity is checked on the calling thread before anything is queued. On failure,
        // error and finish are posted to the main thread and OkHttp is never touched.
        if (!isNetworkConnected()) {
            onNetworkRequestErrorLogic(url, new Exception("当前网络不可用!"), networkRequestCallBack);
            return;
        }

        // A non-empty file list can only travel in a request body, so GET types are promoted:
        // DOGET becomes DOPOST and DOASYGET becomes DOASYPOST.
        if (filePaths != null && filePaths.size() > 0) {
            if (type == NetWorkRequestType.DOGET) {
                type = NetWorkRequestType.DOPOST;
            } else if (type == NetWorkRequestType.DOASYGET) {
                type = NetWorkRequestType.DOASYPOST;
            }
        }

        // Copied into a final local because the anonymous Runnable can only capture effectively
        // final variables, and type may have been reassigned above.
        final NetWorkRequestType sNetWorkRequestType = type;
        // All four branches run on the pool, so even the blocking DOGET and DOPOST paths never
        // block the caller. The DOASY variants then also hand the call to OkHttp's own dispatcher.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (NetWorkRequestType.DOGET == sNetWorkRequestType) {
                    // GET parameters are appended to the URL as a query string, and the file list
                    // is not passed on. The promotion above keeps file uploads off this branch.
                    doGet(getGetparameter(url, paramenterMap), networkRequestCallBack);
                } else if (NetWorkRequestType.DOASYGET == sNetWorkRequestType) {
                    doAsyGet(getGetparameter(url, paramenterMap), networkRequestCallBack);
                } else if (NetWorkRequestType.DOPOST == sNetWorkRequestType) {
                    doPost(url, paramenterMap, filePaths, networkRequestCallBack);
                } else if (NetWorkRequestType.DOASYPOST == sNetWorkRequestType) {
                    doAsyPost(url, paramenterMap, filePaths, networkRequestCallBack);
                }
            }
        });
    }

    /**
     * 执行同步get请求
     *
     * @param url
     * @param networkRequestCallBack
     */
    private void doGet(String url, final NetworkRequestCallBack networkRequestCallBack) {
        // Runs on a pool thread and blocks in execute until the response arrives or a timeout
        // fires.
        Request request = new Request.Builder().url(url).get().build();
        // Unlike the other request paths, this call is not stored in mCallMap, so cancel and
        // cancelAll have no handle on it.
        Call call = mOkHttpClient.newCall(request);
        // Prepare is posted before the call starts. All callbacks go through the same main-looper
        // handler, so it runs before the success or error callback.
        onNetworkRequestPrepareLogic(networkRequestCallBack);
        try {
            String responseResult = null;
            int respStatus = -1;
            // A non-2xx status does not throw: it reaches the success path with its code in
            // respStatus. Only I/O failures and timeouts land in the catch.
            Response response = call.execute();
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once per response.
                    responseResult = response.body().string();
                }

                respStatus = response.code();
            }
            log(url, responseResult, null);
            onNetworkRequestSuccessLogic(url, responseResult, networkRequestCallBack, respStatus);
        } catch (IOException e) {
            e.printStackTrace();
            log(url, null, null);
            onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
        }
    }

    /**
     * 执行异步get请求
     *
     * @param url
     * @param networkRequestCallBack
     */
    private void doAsyGet(final String url, final NetworkRequestCallBack networkRequestCallBack) {
        // Built on a pool thread but enqueued, so onFailure and onResponse run on an OkHttp
        // dispatcher thread. Results still reach the callback only through mHandler.
        Request request = new Request.Builder().url(url).get().build();
        Call call = mOkHttpClient.newCall(request);
        // The key is the expanded URL including its query string, so cancel must be called with
        // that same expanded URL.
        mCallMap.put(url, call);
        onNetworkRequestPrepareLogic(networkRequestCallBack);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(url, null, null);
                onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Starts as "" where doGet starts with null. onNetworkRequestSuccessLogic
                // normalises both, so the callback sees "" either way.
                String responseResult = "";
                int respStatus = -1;
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        responseResult = response.body().string();
                    }

                    respStatus = response.code();
                }
                log(url, responseResult, null);
                onNetworkRequestSuccessLogic(url, responseResult, networkRequestCallBack, respStatus);
            }
        });
    }

    /**
     * 执行同步post请求 - 带文件上传
     *
     * @param url
     * @param paramenterMap
     * @param filePaths
     * @param networkRequestCallBack
     */
    private void doPost(final String url, final Map<String, Object> paramenterMap,
                        List<Map<String, String>> filePaths, final NetworkRequestCallBack networkRequestCallBack) {
        // Builds a JSON, url-encoded form or multipart body, depending on mIsSubmitJson and
        // whether files are present.
        RequestBody requestBody = getPostParameter(url, paramenterMap, filePaths);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // With no body, Request.Builder keeps its default GET method.
        if (requestBody != null) {
            requestBuilder.post(requestBody);
        }
        Request request = requestBuilder.build();
        Call call = mOkHttpClient.newCall(request);
        // Keyed by the plain URL because the parameters live in the body, so two posts to the same
        // endpoint share one entry.
        mCallMap.put(url, call);
        onNetworkRequestPrepareLogic(networkRequestCallBack);
        try {
            String responseResult = null;
            int respStatus = -1;
            // Blocking execute on the pool thread; a cancel from another thread makes it throw an
            // IOException, which goes to the error path.
            Response response = call.execute();
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    responseResult = response.body().string();
                }

                respStatus = response.code();
            }
            log(url, responseResult, paramenterMap);
            onNetworkRequestSuccessLogic(url, responseResult, networkRequestCallBack, respStatus);
        } catch (IOException e) {
            e.printStackTrace();
            log(url, null, paramenterMap);
            onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
        }
    }

    /**
     * 执行异步post请求 - 带文件上传
     *
     * @param url
     * @param paramenterMap
     * @param filePaths
     * @param networkRequestCallBack
     */
    private void doAsyPost(final String url, final Map<String, Object> paramenterMap,
                           List<Map<String, String>> filePaths, final NetworkRequestCallBack networkRequestCallBack) {
        // Body building is the same as in doPost; only the execution differs, being enqueued
        // instead of blocking.
        RequestBody requestBody = getPostParameter(url, paramenterMap, filePaths);
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (requestBody != null) {
            requestBuilder.post(requestBody);
        }
        Request request = requestBuilder.build();
        Call call = mOkHttpClient.newCall(request);
        mCallMap.put(url, call);
        onNetworkRequestPrepareLogic(networkRequestCallBack);
        // Response handling mirrors doAsyGet, except that the parameters are passed to log so they
        // appear in the rendered URL.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The error is posted before logging here. log only prints, so the order does not
                // affect the callback.
                onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
                log(url, null, paramenterMap);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseResult = "";
                int respStatus = -1;
                if (response != null) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        responseResult = response.body().string();
                    }

                    respStatus = response.code();
                }
                log(url, responseResult, paramenterMap);
                onNetworkRequestSuccessLogic(url, responseResult, networkRequestCallBack, respStatus);
            }
        });
    }

    /**
     * 执行异步Form表单提交方式
     *
     * @param url
     * @param paramenterMap
     * @param fileModels
     * @param networkRequestCallBack
     */
    public void doAsyFormSubmit(final String url, final Map<String, Object> paramenterMap,
                                List<Map<String, String>> fileModels,
                                String jsonKey, final NetworkRequestCallBack networkRequestCallBack) {

        // Like doRequest, this fails fast through the error path when no connection is reported.
        if (!isNetworkConnected()) {
            onNetworkRequestErrorLogic(url, new Exception("当前网络不可用!"), networkRequestCallBack);
            return;
        }

        // Always multipart/form-data, whatever mIsSubmitJson says.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        try {
            if (paramenterMap != null && paramenterMap.size() > 0) {
                // With a jsonKey, Gson serializes the whole parameter map into one text field of
                // that name. For example, {a=1} with jsonKey "data" yields a single field data
                // holding {"a":1}.
                if (!TextUtils.isEmpty(jsonKey)) {
                    Gson gson = new GsonBuilder().create();
                    String jsonDate = gson.toJson(paramenterMap);
                    builder.addFormDataPart(jsonKey, jsonDate);
                } else {
                    // Without a jsonKey, each entry becomes its own text field; the concatenation
                    // with "" turns null values into the text null.
                    for (String key : paramenterMap.keySet()) {
                        builder.addFormDataPart(key, paramenterMap.get(key) + "");
                    }
                }
            }

            // File maps are read through the fixed keys filePath, filekey and fileName; any other
            // keys are ignored.
            if (fileModels != null && fileModels.size() > 0) {
                // A single file uses the bare field name, while several files each use the name
                // with [] appended. For example, filekey img gives name=img[] on every part.
                if (fileModels.size() == 1) {
                    Map<String, String> fileModel = fileModels.get(0);
                    String filePath = fileModel.get("filePath");
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), new File(filePath));
                    // The Content-Disposition header is assembled by hand without quotes. For
                    // example, filekey photo and fileName a.jpg give form-data;
                    // name=photo;filename=a.jpg.
                    Headers headers = Headers.of("Content-Disposition",
                            "form-data; " + "name=" + fileModel.get("filekey") + ";filename=" + fileModel.get("fileName"));
                    builder.addPart(headers, fileBody).build();
                } else {
                    for (Map<String, String> fileModel : fileModels) {
                        String filePath = fileModel.get("filePath");
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), new File(filePath));
                        Headers headers = Headers.of("Content-Disposition",
                                "form-data; " + "name=" + fileModel.get("filekey") + "[];filename=" + fileModel.get("fileName"));
                        builder.addPart(headers, fileBody);
                    }
                }
            }

            // Built only after every part is added; an exception in any earlier step skips the
            // network call and goes straight to the catch.
            RequestBody requestBody = builder.build();

            Request request = new Request.Builder().url(url).post(requestBody).build();

            Call call = mOkHttpClient.newCall(request);

            // Registered under the plain URL so that cancel(url) reaches this upload.
            mCallMap.put(url, call);

            onNetworkRequestPrepareLogic(networkRequestCallBack);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
                    log(url, null, paramenterMap);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseResult = "";
                    int respStatus = -1;
                    if (response != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            responseResult = body.string();
                        }
                        respStatus = response.code();
                    }
                    log(url, responseResult, paramenterMap);
                    onNetworkRequestSuccessLogic(url, responseResult, networkRequestCallBack, respStatus);
                }
            });
        } catch (Exception e) {
            // Any failure while assembling the body, such as a bad file path, is reported as an
            // ordinary error, so the caller still receives its error and finish callbacks.
            e.printStackTrace();
            onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
        }
    }

    /**
     * 异步下载文件
     *
     * @param url
     * @param filePath
     * @param networkRequestCallBack
     */
    public void downAsynFile(final String url, final String filePath,
                             final NetworkRequestCallBack networkRequestCallBack) {
        // Delegates with no parameters, which makes the download a plain GET.
        downAsynFile(url, filePath, null, networkRequestCallBack);
    }

    /**
     * 异步下载文件【支持以POST方式提交参数】
     *
     * @param url
     * @param filePath
     * @param paramenterMap
     * @param networkRequestCallBack
     */
    public void downAsynFile(final String url, final String filePath,
                             Map<String, Object> paramenterMap, final NetworkRequestCallBack networkRequestCallBack) {

        if (!isNetworkConnected()) {
            onNetworkRequestErrorLogic(url, new Exception("当前网络不可用!"), networkRequestCallBack);
            return;
        }

        // Declared outside the try so it can be used after it; the return in the catch means it is
        // non-null past that point.
        Request.Builder requestBuilder = null;
        try {
            // An invalid URL makes url() throw, and the catch turns that into the download-failed
            // error.
            requestBuilder = new Request.Builder().url(url);

            // A non-empty map switches the download to POST with a body from getPostParameter, so
            // mIsSubmitJson also decides the body format here.
            if (paramenterMap != null && paramenterMap.size() > 0) {
                RequestBody requestBody = getPostParameter(url, paramenterMap, null);
                if (requestBody != null) {
                    requestBuilder.post(requestBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onNetworkRequestErrorLogic(url, new Exception("无法完成下载!"), networkRequestCallBack);
            return;
        }

        Request request = requestBuilder.build();

        Call call = mOkHttpClient.newCall(request);

        mCallMap.put(url, call);
        onNetworkRequestPrepareLogic(networkRequestCallBack);

        call.enqueue(new Callback() {
            // A field of this anonymous callback, set once per response.
            int mFileSize;

            @Override
            public void onFailure(Call call, IOException e) {
                onNetworkRequestErrorLogic(url, e, networkRequestCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null response, a null body and a null stream all end in the same empty-content
                // error, followed by finish.
                if (response == null) {
                    onNetworkRequestErrorLogic(url, new Exception("下载的内容为空！"), networkRequestCallBack);
                    return;
                }

                ResponseBody body = response.body();

                if (body == null) {
                    onNetworkRequestErrorLogic(url, new Exception("下载的内容为空！"), networkRequestCallBack);
                    return;
                }

                // The total size comes from this response. contentLength gives -1 when the length
                // is unknown.
                mFileSize = (int) body.contentLength();

                // byteStream reads the body incrementally instead of loading it whole, so large
                // files are written chunk by chunk.
                InputStream inputStream = body.byteStream();

                if (inputStream == null) {
                    body.close();
                    onNetworkRequestErrorLogic(url, new Exception("下载的内容为空！"), networkRequestCallBack);
                    return;
                }

                // Runs on the OkHttp callback thread and blocks it until the whole file is
                // written. Progress and the final result reach the main thread as messages.
                onNetworkRequestProgressLogic(url, inputStream, filePath, mFileSize, response.code(), networkRequestCallBack);
                // Closed only after the copy loop ends, since closing earlier would cut off the
                // stream still being read.
                body.close();
            }
        });
    }

    /**
     * Looks the call up by the exact key it was stored under; an unknown URL does nothing. A
     * cancelled enqueued call reports through onFailure, so its error and finish callbacks still
     * run.
     */
    public void cancel(String url) {
        if (mCallMap.containsKey(url)) {
            Call call = mCallMap.get(url);
            if (!call.isCanceled()) {
                call.cancel();
            }
            mCallMap.remove(url);
        }
    }

    /**
     * Holds the map's own lock while iterating, which Collections.synchronizedMap requires because
     * its iterators are not synchronized.
     */
    public void cancelAll() {
        synchronized (mCallMap) {
            if (mCallMap.size() > 0) {
                Iterator<String> iterator = mCallMap.keySet().iterator();

                while (iterator.hasNext()) {
                    Call call = mCallMap.get(iterator.next());
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                    // Entries are removed through the iterator, because removing through the map
                    // during iteration would make the iterator fail.
                    iterator.remove();
                }

                mCallMap.clear();
            }
        }
    }

    /**
     * Uses the main looper so callbacks land on the UI thread whichever thread posts them.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * May be called from any thread; it hops to the main thread, picks how to deliver the body
     * from the callback's declared type argument, and calls finish and removes the call from
     * mCallMap once per invocation.
     */
    private void onNetworkRequestSuccessLogic(final String url, final String responseResult,
                                              final NetworkRequestCallBack networkRequestCallBack, final int respStatus) {

        if (networkRequestCallBack != null) {
            mHandler.post(new Runnable() {
                // Set when parsing is handed to the pool. The finish step at the end of run is
                // then skipped and done instead by the posted runnable, after the parsed result is
                // delivered.
                private boolean mIsSnalysis = false;

                @Override
                public void run() {
                    // For an anonymous callback such as new NetworkRequestCallBack<User>() {...}
                    // this is User, and for String it is String. For a raw or untyped callback it
                    // is null.
                    final Type sClass = isHaveGeneric(networkRequestCallBack);

                    final String string;

                    // Null and "" both normalise to "".
                    if (TextUtils.isEmpty(responseResult)) {
                        string = "";
                    } else {
                        string = responseResult;
                    }

                    // The choice goes like this: no type argument, or a String argument, delivers
                    // the raw text on the main thread. An empty body with a type delivers "" or
                    // null. Anything else is parsed by Gson on the pool.
                    if (sClass != null) {
                        if (TextUtils.isEmpty(string)) {
                            // Passing "" to a callback whose type argument is another class makes
                            // the cast Java inserts for that type throw ClassCastException, so the
                            // catch delivers null instead.
                            try {
                                networkRequestCallBack.onNetworkRequestSuccess(string, respStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                                networkRequestCallBack.onNetworkRequestSuccess(null, respStatus);
                            }
                        } else {
                            if (String.class.equals(sClass)) {
                                networkRequestCallBack.onNetworkRequestSuccess(string, respStatus);
                            } else if (mExecutorService != null) {
                                mIsSnalysis = true;

                                final String sResponseResult = string;

                                // Parse off the main thread, then deliver the result back on it
                                mExecutorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Object object;
                                        try {
                                            // A new Gson instance per parse; because sClass is a
                                            // Type, an argument such as List<User> is parsed with
                                            // its element type. Text that does not fit sClass is
                                            // caught and becomes null.
                                            object = new GsonBuilder().create().fromJson(sResponseResult, sClass);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            object = null;
                                        }
                                        // Runs on the pool thread before success, so heavy work on
                                        // the parsed object fits here but views must not be
                                        // touched.
                                        networkRequestCallBack.onNetworkRequestAnalysis(object);

                                        final Object resultObject = object;
                                        // Success, finish and map removal are posted together, so
                                        // they run on the main thread in that order.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                networkRequestCallBack.onNetworkRequestSuccess(resultObject, respStatus);
                                                networkRequestCallBack.onNetworkRequestFinish();
                                                mCallMap.remove(url);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        networkRequestCallBack.onNetworkRequestSuccess(string, respStatus);
                    }

                    // Skipped only when the pool took over; in every other branch finish follows
                    // the success call directly.
                    if (!mIsSnalysis) {
                        networkRequestCallBack.onNetworkRequestFinish();
                        mCallMap.remove(url);
                    }
                }
            });
        }
    }

    /**
     * Error delivery rechecks connectivity when it runs on the main thread. Connected gives the
     * exception's toString with code -1; disconnected gives the network-unavailable message with
     * code -2, replacing the original exception text.
     */
    private void onNetworkRequestErrorLogic(final String url, final Exception e,
                                            final NetworkRequestCallBack networkRequestCallBack) {
        if (networkRequestCallBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkConnected()) {
                        networkRequestCallBack.onNetworkRequestError(e.toString(), -1);
                    } else {
                        networkRequestCallBack.onNetworkRequestError("当前网络不可用!", -2);
                    }
                    // Finish follows every error as it follows every success, so
                    // onNetworkRequestFinish is the one callback that ends both outcomes.
                    networkRequestCallBack.onNetworkRequestFinish();
                    mCallMap.remove(url);
                }
            });
        }
    }

    /**
     * Posted rather than called directly, so prepare also runs on the main thread and is queued
     * ahead of any later result for the same request.
     */
    private void onNetworkRequestPrepareLogic(final NetworkRequestCallBack networkRequestCallBack) {
        if (networkRequestCallBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    networkRequestCallBack.onNetworkRequestPrepare();
                }
            });
        }
    }

    /**
     * Copies the body stream into filePath on the calling thread and reports through a main-looper
     * handler: what 0 is progress, 1 is success and -1 is failure.
     */
    private void onNetworkRequestProgressLogic(final String url, InputStream inputStream, String filePath,
                                               final int totalSize, final int code, final NetworkRequestCallBack networkRequestCallBack) {
        FileOutputStream fileOutputStream = null;
        // A fresh handler per download. Messages from one download are handled in the order sent,
        // so every progress message comes before the final success or error.
        Handler mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // msg.arg1 is the running total and msg.arg2 the size of the latest read,
                        // so the callback's first parameter receives the total and its second the
                        // chunk. totalSize is -1 when the server sent no length.
                        networkRequestCallBack.onNetworkRequestProgress(msg.arg1, msg.arg2, totalSize);
                        break;
                    case 1:
                        // The download's success text is this fixed message, sent through the
                        // normal success path, so a String-typed or untyped callback receives that
                        // text with the status code.
                        onNetworkRequestSuccessLogic(url, "下载成功！", networkRequestCallBack, code);
                        break;
                    case -1:
                        onNetworkRequestErrorLogic(url, (Exception) msg.obj, networkRequestCallBack);
                        break;
                }
            }
        };
        try {
            byte[] cache = new byte[1024];
            try {
                fileOutputStream = new FileOutputStream(new File(filePath));
                int temp = 0;
                int lenght = 0;
                // read returns how many bytes it filled, or -1 at end of stream, and only that
                // many bytes are written. For example, a 2500-byte body read as 1024, 1024 and 452
                // sends progress (1024,1024), (2048,1024) and (2500,452).
                while ((temp = inputStream.read(cache)) != -1) {
                    fileOutputStream.write(cache, 0, temp);
                    lenght += temp;
                    mMainHandler.obtainMessage(0, lenght, temp).sendToTarget();
                }

                fileOutputStream.flush();

                // Sent only after the loop reaches end of stream and the flush succeeds.
                mMainHandler.obtainMessage(1).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including failure to open the file, travels in msg.obj and is
                // cast back to Exception by the handler.
                mMainHandler.obtainMessage(-1, e).sendToTarget();
            }
        } finally {
            // Runs on both success and failure, so the file handle is released either way. The
            // input stream is closed by the caller through body.close().
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取默认参数
     *
     * @return
     */
    private Map<String, Object> getCommonParameter() {
        // Returns a fresh empty map on each call. Caller parameters are copied into it, so the
        // caller's map is not modified and caller keys overwrite same-named defaults.
        Map<String, Object> commonParamenter = new HashMap<String, Object>();

        return commonParamenter;
    }

    /**
     * 获取get请求地址
     *
     * @param url
     * @param paramenterMap
     * @return
     */
    private String getGetparameter(String url, Map<String, Object> paramenterMap) {
        // A null or empty URL comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        try {
            if (url.lastIndexOf("?") == -1) {
                url = url + "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url = url + "&";
            }

            Map<String, Object> commonParamenter = getCommonParameter();

            if (paramenterMap != null && paramenterMap.size() > 0) {
                for (Map.Entry mapEntry : paramenterMap.entrySet()) {
                    commonParamenter.put((String) mapEntry.getKey(), mapEntry.getValue());
                }
            }

            // Values are UTF-8 URL-encoded but keys are appended as they are. Null values become
            // the text null, and the order follows HashMap iteration, not insertion.
            for (Map.Entry entry : commonParamenter.entrySet()) {
                url = url + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (("" + url).endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }

            // Newlines are removed from the finished URL, including any that were in the original.
            url = url.replace("\n", "");
        }

        return url;
    }

    /**
     * Chooses among four bodies. With files, the body is JSON (parameters only) or multipart;
     * without files, it is JSON or a url-encoded form. Any exception yields an empty form body, so
     * the request still goes out as a POST with no fields.
     */
    private RequestBody getPostParameter(String url, Map<String, Object> paramenterMap,
                                         List<Map<String, String>> filePaths) {
        RequestBody requestBody;
        try {
            if (filePaths != null && filePaths.size() > 0) {
                Map<String, Object> commonParamenter = getCommonParameter();

                if (paramenterMap != null && paramenterMap.size() > 0) {
                    for (Map.Entry mapEntry : paramenterMap.entrySet()) {
                        commonParamenter.put((String) mapEntry.getKey(), mapEntry.getValue());
                    }
                }

                // In JSON mode the file list is not read: only the merged parameters are
                // serialized, for example {"name":"x"}.
                if (mIsSubmitJson) {
                    Gson gson = new GsonBuilder().create();

                    MediaType parse = MediaType.parse("application/json; charset=utf-8");

                    String json = gson.toJson(commonParamenter);

                    requestBody = RequestBody.create(parse, json);

                    if (isLog) {
                        System.out.println("dev json = " + json);
                    }
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder();

                    builder.setType(MultipartBody.FORM);

                    for (Map.Entry mapEntry : commonParamenter.entrySet()) {
                        builder.addFormDataPart(mapEntry.getKey().toString(), "" + mapEntry.getValue());
                    }

                    // Each entry of each file map becomes its own part, with the key as field name
                    // and the value as a file path. For example, {"avatar": "/sdcard/a.jpg"} adds
                    // field avatar with file name a.jpg as application/octet-stream.
                    // doAsyFormSubmit reads fixed keys instead.
                    for (Map<String, String> file : filePaths) {
                        for (Map.Entry entry : file.entrySet()) {
                            String filePath = (String) entry.getValue();

                            // Empty or null paths are skipped instead of failing the whole body.
                            if (TextUtils.isEmpty(filePath)) {
                                continue;
                            }

                            File file1 = new File(filePath);
                            System.out.println("dev file key = " + entry.getKey());

                            RequestBody formBody = RequestBody.create(MediaType.parse("application/octet-stream"), file1);

                            builder.addFormDataPart(entry.getKey().toString(), file1.getName(), formBody);
                        }
                    }

                    requestBody = builder.build();
                }
            } else {
                Map<String, Object> commonParamenter = getCommonParameter();

                if (paramenterMap != null && paramenterMap.size() > 0) {
                    for (Map.Entry mapEntry : paramenterMap.entrySet()) {
                        commonParamenter.put((String) mapEntry.getKey(), mapEntry.getValue());
                    }
                }

                if (mIsSubmitJson) {
                    Gson gson = new GsonBuilder().create();

                    MediaType parse = MediaType.parse("application/json; charset=utf-8");

                    String json = gson.toJson(commonParamenter);

                    requestBody = RequestBody.create(parse, json);

                    if (isLog) {
                        System.out.println("dev json = " + json);
                    }
                } else {
                    // Without JSON mode the parameters are sent as
                    // application/x-www-form-urlencoded. Each value is turned into text with "" +,
                    // so null becomes the text null.
                    FormBody.Builder builder = new FormBody.Builder();

                    for (Map.Entry mapEntry : commonParamenter.entrySet()) {
                        if (isLog) {
                            System.out.println("paramenter =" + " key = " + mapEntry.getKey() + ":" + mapEntry.getValue());
                        }
                        builder.add(mapEntry.getKey().toString(), "" + mapEntry.getValue());
                    }

                    requestBody = builder.build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            requestBody = new FormBody.Builder().build();
        }

        return requestBody;
    }

    /**
     * 是否携带泛型
     *
     * @param networkRequestCallBack
     * @return
     */
    private <T> Type isHaveGeneric(NetworkRequestCallBack<T> networkRequestCallBack) {
        // Only the first interface the callback's class declares directly is inspected. A callback
        // that inherits the interface from a superclass yields null here and is then treated as
        // untyped.
        Type entityClass;

        try {
            Type[] types = networkRequestCallBack.getClass().getGenericInterfaces();

            if (types == null || types.length <= 0) {
                return null;
            }

            if (types[0] instanceof ParameterizedType) {
                ParameterizedType type = (ParameterizedType) types[0];
                Type[] class_arg = type.getActualTypeArguments();
                if (class_arg == null || class_arg.length <= 0) {
                    entityClass = null;
                } else {
                    // Only the first type argument is used; NetworkRequestCallBack has exactly
                    // one.
                    entityClass = class_arg[0];
                }
            } else {
                entityClass = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            entityClass = null;
        }

        return entityClass;
    }

    /**
     * Prints only when isLog is set. Parameters are rendered into query form through
     * getGetparameter, so POST parameters show up as a readable URL.
     */
    private void log(String url, String result, Map<String, Object> paramenterMap) {
        if (!isLog) {
            return;
        }

        if (paramenterMap != null) {
            url = getGetparameter(url, paramenterMap);
        }

        Logger.e("" + (!TextUtils.isEmpty(result) ? (url + "\n请求结果：" + result) : url));
    }

    private void showToast(String text) {
        if (mContext != null) {
            ToastMaster.toast(text);
        }
    }

    /**
     * A null context or no active network counts as offline; a connection still being made counts
     * as connected.
     */
    private boolean isNetworkConnected() {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Codes returned by getNetworkType; 0 means no active network, or one that is neither mobile
     * nor Wi-Fi.
     */
    public final int NETTYPE_WIFI = 0x01;

    public final int NETTYPE_CMWAP = 0x02;

    public final int NETTYPE_CMNET = 0x03;

    /**
     * Maps the code to a display label; 0 and any unknown code give the no-network label.
     */
    public String getNetworkTypeStr() {
        int networkType = getNetworkType();

        if (networkType == NETTYPE_WIFI) {
            return "WIFI网络";
        } else if (networkType == NETTYPE_CMWAP) {
            return "WAP网络";
        } else if (networkType == NETTYPE_CMNET) {
            return "NET网络";
        } else {
            return "没有网络";
        }
    }

    private int getNetworkType() {
        int netType = 0;

        if (mContext == null) {
            return netType;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();
        // Mobile networks are split by their lowercased extra info: exactly cmnet gives
        // NETTYPE_CMNET, any other non-empty value gives NETTYPE_CMWAP, and empty extra info
        // leaves 0.
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NETTYPE_CMNET;
                } else {
                    netType = NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NETTYPE_WIFI;
        }
        return netType;
    }

    /**
     * request type enum
     */
    public enum NetWorkRequestType {

        /**
         * DOGET and DOPOST block a pool thread on execute, while DOASYGET and DOASYPOST enqueue on
         * OkHttp's dispatcher. Either way, the caller of doRequest returns at once.
         */
        DOGET, DOASYGET, DOPOST, DOASYPOST;

    }

    /**
     * network request call back interface
     *
     * @param <T>
     */
    public interface NetworkRequestCallBack<T> {
        /**
         * Called on the main thread before the request is sent; it is skipped when the
         * connectivity check fails first.
         */
        void onNetworkRequestPrepare();

        /**
         * Called on the main thread. response is the parsed object, the raw text, "" or null
         * depending on the type argument and body. respStatus is the HTTP code, or -1 when no
         * response was read.
         */
        void onNetworkRequestSuccess(T response, int respStatus);

        /**
         * Called on a pool thread with the Gson result, which may be null, before success. It runs
         * only when a typed body is parsed.
         */
        void onNetworkRequestAnalysis(T response1);

        /**
         * Called on the main thread. errorType is -1 for an exception while connected and -2 when
         * offline.
         */
        void onNetworkRequestError(String msg, int errorType);

        /**
         * Called on the main thread during downloads; onNetworkRequestProgressLogic fills the
         * first two values with the running total and the latest chunk size.
         */
        void onNetworkRequestProgress(int temp, int length, int totalLenght);

        /**
         * Called on the main thread after each success or error.
         */
        void onNetworkRequestFinish();
    }
}
