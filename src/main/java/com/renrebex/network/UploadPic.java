/*
 * Uploads files as a multipart form with OkHttp and reports the outcome to an IHttpListener on the
 * Android main thread. sendMultiPic stamps the text fields with wildto, version and language. It
 * adds each existing file as an image/png part under one shared field name and posts to action,
 * which must be a full URL. OkHttp invokes its callbacks off the main thread, so both outcomes are
 * posted to mainHandler before the listener is called. sendPic wraps a single file in a list and
 * delegates to sendMultiPic.
 */
package com.renrebex.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadPic {


    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Bound to the main looper, so instances may be created on any thread and still deliver
     * results on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void sendMultiPic(String action, Map<String, String> params, String picPath, List<File> file, final IHttpListener listener) {

        MultipartBody.Builder requestBody = new MultipartBody.Builder();

        requestBody.setType(MultipartBody.FORM);
        if (params != null) {
            // Unlike ParseHttpRetrunHandler, each field goes out as its own plain form part, not
            // as one encoded params field. The stamps are written into the caller's map, so it
            // must be mutable.
            params.put("wildto", (int) (Math.random() * 100000) + "");
            params.put("version", YetuApplication.VERSION_2);
            params.put("language", YetuApplication.LGE);
            for (String key : params.keySet()) {
                requestBody.addFormDataPart(key, params.get(key));
            }
        }

        if (file != null) {
            for (int i = 0; i < file.size(); i++) {
                File f = file.get(i);
                String filename = f.getName();
                // Missing files are skipped. Every file shares the field name picPath and is
                // labelled image/png whatever its real format.
                if (f.exists()) {
                    requestBody.addFormDataPart(picPath,filename, RequestBody.create(MEDIA_TYPE_PNG, f));
                }
            }
        }

        requestBody.setType(MultipartBody.FORM);
        RequestBody body = requestBody.build();
        Request request = new Request.Builder().url(action).post(body).build();


        // A new client is built for each upload, with 30-second connect and write timeouts. The
        // read timeout keeps OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            try {
                                // Every transport failure here, timeouts included, is reported as
                                // UNKOWN_EXCEPTION rather than NET_ERROR.
                                listener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                            } catch (Exception e1) {
                                YetuLog.e(e1);
                            }
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread before switching threads, because reading
                // it blocks and the body can be consumed only once.
                final String jsonString = response.body().string();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            try {
                                if (TextUtils.isEmpty(jsonString)) {
                                    listener.onHttpSuccess("");
                                } else {
                                    JSONObject bgson = new JSONObject(jsonString);
                                    listener.onHttpSuccess(bgson);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A body that is not JSON is reported as a failure. HTTP error
                                // statuses also arrive here as success.
                                try {
                                    listener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, new IOException(e));
                                } catch (Exception e1) {
                                    YetuLog.e(e1);
                                }
                                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                            }
                        }
                    }
                });
            }
        });
    }

    public void sendPic(String action, Map<String, String> params, String picPath, File file, final IHttpListener listener) {
        List<File> fileList = null;

        if (file != null) {
            fileList = new ArrayList<>();
            fileList.add(file);
        }

        // A null file gives a null list, so sendMultiPic sends only the text fields.
        sendMultiPic(action, params, picPath, fileList, listener);
    }
}
