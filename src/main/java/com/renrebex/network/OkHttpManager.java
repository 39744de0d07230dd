/*
 * Sends GET, form POST and multipart POST requests through one shared OkHttp client and hands each
 * outcome to the listener held by a ParseHttpRetrunHandler. Each method builds a Request from the
 * url and maps and enqueues it. In OkHttp's background callback the whole body is read to a
 * string, and the rest is posted to the main thread through one shared Handler. There a non-empty
 * body is parsed as a JSONObject and passed to onHttpSuccess, an empty body goes as an empty
 * string, and an IOException goes to onHttpFailure with a code from HttpCode. A listener that is
 * null when the runnable runs gets nothing.
 */
package com.renrebex.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.renrebex.utils.YetuLog;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManager {

    /**
     * Created on the first getInstance call and returned on every later one, so all requests share
     * one client and one main-thread handler.
     */
    private static OkHttpManager okHttpManager;
    /**
     * Bound to the main looper, so every listener callback below runs on the UI thread and none on
     * OkHttp's dispatcher threads.
     */
    private        Handler       mainHandler;
    /**
     * Built once with retry on connection failure and 60-second connect, read and write timeouts;
     * a request that stalls longer in any of these phases ends in onFailure.
     */
    private        OkHttpClient  okHttpClient;
    private static String        TAG = "ParseHttpRetrunHandler";

    public static OkHttpManager getInstance() {
        if (okHttpManager == null) {
            okHttpManager = new OkHttpManager();
        }
        return okHttpManager;
    }

    /**
     * Looper.getMainLooper lets this handler be built from any thread, even one with no looper of
     * its own.
     */
    private OkHttpManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).build();
    }

    public void get(String url, final Map<String, String> params, ParseHttpRetrunHandler parseHttpRetrunHandler) {
        if (params != null && !params.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

            for (String key : params.keySet()) {
                uriBuilder.appendQueryParameter(key, params.get(key));
            }
            url = uriBuilder.build().toString();
        }
        // The parameters are already in url, so nothing is printed after the parameter label.
        Log.e(TAG, "dohttp=》" + ParseHttpRetrunHandler.RequestType.GET + "url:" + url + "," + "\n请求参数:");
        final Request request = new Request.Builder().url(url).build();
        // The listener is read from this handler only when the posted runnable runs, so a listener
        // set or cleared after the call is the one that counts.
        final ParseHttpRetrunHandler parseHttpRetrunHandler1 = parseHttpRetrunHandler;
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // Runs on an OkHttp thread when the call could not complete, for example on a
                // connection error, a timeout or a cancel; the report is moved to the main thread
                // first.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        IHttpListener mHttpListener = parseHttpRetrunHandler1.mHttpListener;
                        if (mHttpListener != null) {
                            try {
                                // For GET all three branches report NET_ERROR, whatever the
                                // exception type; post and postFile differ in their last branch.
                                if (e instanceof SocketException) {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                } else if (e instanceof ConnectTimeoutException) {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                } else {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                }
                            } catch (Exception r) {
                                r.printStackTrace();
                                parseHttpRetrunHandler1.mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                            }
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, still on the OkHttp thread, so no network I/O happens on
                // the main thread. string() consumes the body, so it can be read once only. The
                // HTTP status is not checked: a body sent with an error status takes the same
                // path.
                final String jsonString = response.body().string();
                Log.e(TAG, "response!====>:" + jsonString);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler1.mHttpListener != null) {
                            try {
                                // An empty body reaches onHttpSuccess(String) as "". A
                                // ParseHttpListener cannot parse that text and reports it as
                                // UNKOWN_EXCEPTION.
                                if (TextUtils.isEmpty(jsonString)) {
                                    parseHttpRetrunHandler1.mHttpListener.onHttpSuccess("");
                                } else {
                                    // Only a JSON object is accepted, so a top-level JSON array
                                    // also throws here and is reported like any text that is not
                                    // JSON.
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    parseHttpRetrunHandler1.mHttpListener.onHttpSuccess(jsonObject);
                                }
                            } catch (JSONException r) {
                                r.printStackTrace();
                                // Text that is not valid JSON, such as an error page, is a
                                // failure: the listener gets UNKOWN_EXCEPTION with the parse error.
                                parseHttpRetrunHandler1.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, r);
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            } catch (Exception r) {
                                r.printStackTrace();
                                // An error thrown by the listener's own callbacks goes to
                                // onHttpSuccess, carrying its message.
                                parseHttpRetrunHandler1.mHttpListener.onHttpSuccess("" + r.getMessage());
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Form POST: the params are sent url-encoded in the body, in the map's iteration order. A null
     * or empty map still sends the request, with an empty form body.
     */
    public void post(String url, final Map<String, String> params, ParseHttpRetrunHandler parseHttpRetrunHandler) {
        // Unlike get, this log prints the map itself, because the url carries no parameters.
        Log.e(TAG, "dohttp=》" + ParseHttpRetrunHandler.RequestType.POST + "url:" + url + "," + "\n请求参数:" + params);

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();

        final ParseHttpRetrunHandler parseHttpRetrunHandler1 = parseHttpRetrunHandler;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in get, the body is read off the main thread and the status code is not
                // checked.
                final String jsonString = response.body().string();
                Log.e(TAG, "response!====>:" + jsonString);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler1.mHttpListener != null) {
                            try {
                                if (TextUtils.isEmpty(jsonString)) {
                                    parseHttpRetrunHandler1.mHttpListener.onHttpSuccess("");
                                } else {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    parseHttpRetrunHandler1.mHttpListener.onHttpSuccess(jsonObject);
                                }
                            } catch (JSONException r) {
                                parseHttpRetrunHandler1.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, r);
                                r.printStackTrace();
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            } catch (Exception r) {

                                parseHttpRetrunHandler1.mHttpListener.onHttpSuccess("" + r.getMessage());
                                r.printStackTrace();
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IHttpListener mHttpListener = parseHttpRetrunHandler1.mHttpListener;
                        if (mHttpListener != null) {
                            try {
                                // Here only SocketException and ConnectTimeoutException count as
                                // NET_ERROR; any other IOException is reported as
                                // UNKOWN_EXCEPTION.
                                if (e instanceof SocketException) {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                } else if (e instanceof ConnectTimeoutException) {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                } else {
                                    mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                                }
                            } catch (Exception r) {
                                // An exception thrown by the listener's failure callback is only
                                // logged. Uncaught, it would escape the posted runnable on the
                                // main thread.
                                YetuLog.e(r);
                            }
                        }
                    }
                });
            }

        });
    }

    /**
     * Multipart POST that sends text fields and file uploads in one body. Each file becomes a part
     * named by its map key, with the file's own name as its filename and its content read from
     * disk under the media type given here. A key whose file does not exist is skipped without
     * notice.
     */
    public void postFile(String url, final Map<String, String> params, final Map<String, File> files, ParseHttpRetrunHandler parseHttpRetrunHandler) {
        Log.e(TAG, "dohttp=》" + ParseHttpRetrunHandler.RequestType.POST + "url:" + url + "," + "\n请求参数:" + params);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data; without it OkHttp's builder would use
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        // If neither map adds a part, build() below throws IllegalStateException, because OkHttp
        // needs at least one part, and no request is sent.
        if (files != null && !files.isEmpty()) {
            for (String key : files.keySet()) {
                // The file is only checked here; OkHttp reads it later, when it writes the body,
                // so the file must still exist then.
                if (files.get(key).exists()) {
                    builder.addFormDataPart(key, files.get(key).getName(), RequestBody.create(MediaType.parse("file/*"), files.get(key)));
                }
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        final ParseHttpRetrunHandler parseHttpRetrunHandler1 = parseHttpRetrunHandler;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // From here on the response is handled as in post: the body is read off the main
                // thread, then parsed and delivered on it.
                final String jsonString = response.body().string();
                Log.e(TAG, "response!====>:" + jsonString);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parseHttpRetrunHandler1.mHttpListener != null) {
                            try {
                                if (TextUtils.isEmpty(jsonString)) {
                                    parseHttpRetrunHandler1.mHttpListener.onHttpSuccess("");
                                } else {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    parseHttpRetrunHandler1.mHttpListener.onHttpSuccess(jsonObject);
                                }
                            } catch (JSONException r) {
                                r.printStackTrace();
                                parseHttpRetrunHandler1.mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, r);
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            } catch (Exception r) {
                                r.printStackTrace();
                                parseHttpRetrunHandler1.mHttpListener.onHttpSuccess("" + r.getMessage());
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IHttpListener mHttpListener = parseHttpRetrunHandler1.mHttpListener;
                        if (mHttpListener != null) {
                            try {
                                if (e instanceof SocketException) {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                } else if (e instanceof ConnectTimeoutException) {
                                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                                } else {
                                    mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                                }
                            } catch (Exception r) {
                                YetuLog.e(r);
                            }
                        }
                    }
                });
            }
        });
    }

}
