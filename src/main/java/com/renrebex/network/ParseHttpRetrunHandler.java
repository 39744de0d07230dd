/*
 * Sends HTTP requests through HttpRestClient and turns their raw responses into callbacks on an
 * IHttpListener. Most constructors store the listener and stamp the parameter map with a random
 * wildto number plus version and language. They then serialize the map to JSON with hashMapToJson,
 * pass it through Code.enCode, and send it as a single params field by GET or POST, with this
 * handler as the response callback. parseForUpload and the constructors that take names can also
 * attach local files that exist. onSuccess parses the body as a JSONObject, onFailure maps the
 * throwable to an HttpCode, and onProgress forwards transfer progress.
 */
package com.renrebex.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renrebex.applications.YetuApplication;
import com.renrebex.login.Code;
import com.renrebex.utils.YetuLog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 说明：支持http请求数据统一处理
 * <p>
 * 注意：仅将数据分装一次，未进行json到实体映射，需要在回调中自行处理
 * <p>
 */
public class ParseHttpRetrunHandler extends AsyncHttpResponseHandler {
    private static String TAG = "ParseHttpRetrunHandler";
    /**
     * Receives every result. Each constructor sets it before calling HttpRestClient, so it is in
     * place before the request starts. When it is null, responses, failures and progress are
     * dropped without notice.
     */
    public IHttpListener mHttpListener;

    /**
     * Copies the text fields as they are, without the wildto, version and language stamps and
     * without JSON encoding. It keeps only file paths that exist on disk, so a missing file is
     * skipped rather than failing the request. Either map may be null. The new handler is not
     * returned, because its constructor both registers the listener and starts the request.
     */
    public static final void parseForUpload(String action, Map<String, String> fileParams, Map<String, String> contentParams, IHttpListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, File> files = new HashMap<String, File>();
        if(contentParams != null) {
            Set<String> keys = contentParams.keySet();
            for(String key : keys) {
                params.put(key, contentParams.get(key));
            }
        }
        if(fileParams != null) {
            Set<String> keys = fileParams.keySet();
            for(String key : keys) {
                File file = new File(fileParams.get(key));
                if(file.exists()) {
                    files.put(key, file);
                }
            }
        }
        new ParseHttpRetrunHandler(action, params, files, listener);
    }

    /**
     * Called only from parseForUpload. It posts the prepared maps directly as form fields and
     * files.
     */
    private ParseHttpRetrunHandler(String action, HashMap<String, String> params, HashMap<String, File> files, IHttpListener listener) {
        mHttpListener = listener;
        HttpRestClient.post(action, params, files, this);
    }

    /**
     * 发送JSON格式数据
     */
    public ParseHttpRetrunHandler(String action, boolean j, Map<Object, Object> names, Map<Object, Object> params, IHttpListener listener, RequestType type) {

        // The type argument chooses between GET and POST. For POST, files listed in names whose
        // paths exist are sent alongside the encoded params field.
        mHttpListener = listener;

        Code code = Code.getInstance();
        HashMap<String, String> Strparams = new HashMap<String, String>();
        HashMap<String, File> fParams = new HashMap<String, File>();
        String url = null;
        if (params != null) {
            // wildto is a random integer from 0 to 99999. Math.random() lies in [0,1), so for
            // example 0.123456 × 100000 = 12345.6, which truncates to 12345. These puts modify the
            // caller's map, so the map must be mutable, and a reused map keeps the values from its
            // last call.
            params.put("wildto", ((int) (Math.random() * 100000)));
            params.put("version", YetuApplication.VERSION_2);
            params.put("language", YetuApplication.LGE);
            // An action that already contains NEW_BASE_URL is kept as is; any other action is
            // treated as a path and prefixed with BASE_URL. The resulting url feeds only the debug
            // log line below.
            if (action.contains(YetuUrl.NEW_BASE_URL)) {
                url = action + "?";
            } else {
                url = YetuUrl.BASE_URL + action + "?";
            }
            // In debug builds each non-null parameter is logged and appended as key=value&, giving
            // for example BASE_URL + action + "?a=1&b=2&" with two entries.
            if (YetuApplication.DEBUG) {
                Set<Entry<Object, Object>> sets = params.entrySet();
                for (Entry<Object, Object> entry : sets) {
                    if (entry.getValue() != null) {
                        Log.e("请求" + action + " " + entry.getKey(),
                                entry.getValue().toString());
                        url = url + (entry.getKey()) + "=" + (entry.getValue()).toString() + "&";
                    }
                }
                Log.e("请求链接", "ParseHttpRetrunHandler:    " + url);
            }
        }
        if (params != null) {
            Log.e(TAG, "dohttp=》" + type + "url:"
                    + action + ",\n请求参数:" + params.toString());
        }
        if (type == RequestType.GET) {
            if (params != null) {
                if (params != null) {

                    // The whole map goes out as one field named params: the JSON from
                    // hashMapToJson, passed through Code.enCode. The request carries no separate
                    // per-key fields.
                    Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                    // names maps field names to file paths, and an entry whose path does not exist
                    // is skipped. names must be non-null whenever params is non-null, because its
                    // entrySet is read without a check.
                    Set<Entry<Object, Object>> sets = names.entrySet();
                    for (Entry<Object, Object> entry : sets) {
                        File file = new File(entry.getValue().toString());
                        if (file.exists()) {
                            fParams.put((entry.getKey()).toString(), file);
                        }
                    }
                }
                HttpRestClient.get(action, Strparams, this);
            } else {
                // With null params no fields are added, so the bare action is requested.
                HttpRestClient.get(action, null, this);
            }

        } else {
            if (params != null) {
                if (params != null) {
                    Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                    Set<Entry<Object, Object>> sets = names.entrySet();
                    for (Entry<Object, Object> entry : sets) {
                        File file = new File(entry.getValue().toString());
                        if (file.exists()) {
                            fParams.put((entry.getKey()).toString(), file);
                        }
                    }
                }
                HttpRestClient.post(action, Strparams, fParams, this);
            } else {
                // Without params neither fields nor files are posted, whatever names holds.
                HttpRestClient.post(action, null, null, this);
            }
        }
    }

    /**
     * 发送JSON格式数据
     */
    public ParseHttpRetrunHandler(String action, Map<Object, Object> names, Map<Object, Object> params,
                                  IHttpListener listener) {
        // Always posts, and skips the debug URL logging. The only file considered is the one under
        // the key video_file in names. names must hold that key whenever params is non-null,
        // because toString is called on its value directly.
        mHttpListener = listener;
        Code code = Code.getInstance();
        HashMap<String, String> Strparams = new HashMap<String, String>();
        HashMap<String, File> fParams = new HashMap<String, File>();
        if (params != null) {
            params.put("wildto", ((int) (Math.random() * 100000)));
            params.put("version", YetuApplication.VERSION_2);
            params.put("language", YetuApplication.LGE);
        }
        if (params != null) {
            if (params != null) {
                Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                File file = new File(names.get("video_file").toString());
                if (file.exists()) {
                    fParams.put("video_file", file);
                }
            }
            HttpRestClient.post(action, Strparams, fParams, this);
        } else {
            HttpRestClient.post(action, null, null, this);
        }
    }

    /**
     * Sends params as plain string fields, with no added stamps and no encoding, choosing GET or
     * POST from type.
     */
    public ParseHttpRetrunHandler(String action, Map<String, String> params, IHttpListener listener,
                                  RequestType type) {
        this.mHttpListener = listener;
        Code code = Code.getInstance();
        if (type == RequestType.GET) {
            HttpRestClient.get(action, params, this);
        } else {
            HttpRestClient.post(action, params, this);
        }
    }

    /**
     * 发送JSON格式数据
     */
    public ParseHttpRetrunHandler(String action, RequestParams httpHeaders, Map<Object, Object> params,
                                  IHttpListener listener, RequestType type) {
        // Stamps and encodes params into the single params field like the constructors above, but
        // attaches no files.
        this.mHttpListener = listener;
        Code code = Code.getInstance();
        Map<String, String> Strparams = new HashMap<String, String>();
        String url = null;
        if (params != null) {
            params.put("wildto", ((int) (Math.random() * 100000)));
            params.put("version", YetuApplication.VERSION_2);
            params.put("language", YetuApplication.LGE);
            if (action.contains(YetuUrl.NEW_BASE_URL)) {
                url = action + "?";
            } else {
                url = YetuUrl.BASE_URL + action + "?";
            }
            if (YetuApplication.DEBUG) {
                Set<Entry<Object, Object>> sets = params.entrySet();
                for (Entry<Object, Object> entry : sets) {
                    if (entry.getValue() != null) {
                        Log.e("请求" + action + " " + entry.getKey(),
                                entry.getValue().toString());
                        url = url + (entry.getKey()) + "=" + (entry.getValue()).toString() + "&";
                    }
                }
                Log.e("请求链接", "ParseHttpRetrunHandler:    " + url);
            }
        }
        if (params != null) {
            Log.e(TAG, "258>>>>+dohttp=》" + RequestType.GET + "url:" + action + ",\n请求参数:" + params.toString());
        } else {
            Log.e(TAG, "258>>>>+dohttp=》" + RequestType.GET + "url:" + action + ",\n请求参数:");
        }
        if (type == RequestType.GET) {
            if (params != null) {
                Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                HttpRestClient.get(action, Strparams, this);
            } else {
                HttpRestClient.get(action, null, this);
            }
        } else {
            if (params != null) {
                Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                HttpRestClient.post(action, Strparams, this);
            } else {
                HttpRestClient.post(action, null, this);
            }
        }
    }


    /**
     * 发送JSON格式数据
     */
    public ParseHttpRetrunHandler(String action, RequestParams httpHeaders, IHttpListener listener,
                                  Map<Object, Object> params, RequestType type) {
        // Issues the same request as the constructor taking (action, httpHeaders, params,
        // listener, type). Only the order of the arguments differs.
        this.mHttpListener = listener;
        Code code = Code.getInstance();
        Map<String, String> Strparams = new HashMap<String, String>();
        String url = null;
        if (params != null) {
            params.put("wildto", ((int) (Math.random() * 100000)));
            params.put("version", YetuApplication.VERSION_2);
            params.put("language", YetuApplication.LGE);
            if (action.contains(YetuUrl.NEW_BASE_URL)) {
                url = action + "?";
            } else {
                url = YetuUrl.BASE_URL + action + "?";
            }
            if (YetuApplication.DEBUG) {
                Set<Entry<Object, Object>> sets = params.entrySet();
                for (Entry<Object, Object> entry : sets) {
                    if (entry.getValue() != null) {
                        Log.e("请求" + action + " " + entry.getKey(),
                                entry.getValue().toString());
                        url = url + (entry.getKey()) + "=" + (entry.getValue()).toString() + "&";
                    }
                }
                Log.e("请求链接", "ParseHttpRetrunHandler:    " + url);
            }
        }
        if (params != null) {
            Log.e(TAG,
                    "312>>>+dohttp=》" + RequestType.GET + "url:" + action + ",\n请求参数:" + params.toString());
        } else {
            Log.e(TAG,
                    "312>>>+dohttp=》" + RequestType.GET + "url:" + action + ",\n请求参数:");
        }
        if (type == RequestType.GET) {
            if (params != null) {
                if (params != null) {
                    Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                }
                HttpRestClient.get(action, Strparams, this);
            } else {
                HttpRestClient.get(action, null, this);
            }
        } else {
            if (params != null) {
                if (params != null) {
                    Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                }
                HttpRestClient.post(action, Strparams, this);
            } else {
                HttpRestClient.post(action, null, this);
            }
        }
    }

    /**
     * 发送json形式数据
     */
    public ParseHttpRetrunHandler(String action, RequestParams httpHeaders, Map<Object, Object> params,
                                  IHttpListener listener, RequestType type, Boolean FrontInForm) {
        // Works like the other encoded-field constructors, but passes FrontInForm through to the
        // four-argument get and post of HttpRestClient, which decide its effect.
        this.mHttpListener = listener;
        Code code = Code.getInstance();
        Map<String, String> Strparams = new HashMap<String, String>();
        String url = null;
        if (params != null) {
            params.put("wildto", ((int) (Math.random() * 100000)));
            params.put("version", YetuApplication.VERSION_2);
            params.put("language", YetuApplication.LGE);
            if (action.contains(YetuUrl.NEW_BASE_URL)) {
                url = action + "?";
            } else {
                url = YetuUrl.BASE_URL + action + "?";
            }
            if (YetuApplication.DEBUG) {
                Set<Entry<Object, Object>> sets = params.entrySet();
                for (Entry<Object, Object> entry : sets) {
                    if (entry.getValue() != null) {
                        Log.e("请求" + action + " " + entry.getKey(),
                                entry.getValue().toString());
                        url = url + (entry.getKey()) + "=" + (entry.getValue()).toString() + "&";
                    }
                }
                Log.e("请求链接", "ParseHttpRetrunHandler:    " + url);
            }
        }
        if (params != null) {
            Log.e(TAG,
                    "376》》》》+dohttp=》" + "url:" + action + ",\n请求参数:" + params.toString());
        } else {
            Log.e(TAG,
                    "376》》》》+dohttp=》" + "url:" + action + ",\n请求参数:");
        }
        if (type == RequestType.GET) {
            if (params != null) {
                if (params != null) {
                    Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                }
                HttpRestClient.get(action, Strparams, this, FrontInForm);
            } else {
                HttpRestClient.get(action, null, this, FrontInForm);
            }
        } else {
            if (params != null) {
                if (params != null) {
                    Strparams.put("params", code.enCode(ParseHttpRetrunHandler.hashMapToJson(params)));
                }
                HttpRestClient.post(action, Strparams, this, FrontInForm);
            } else {
                HttpRestClient.post(action, null, this, FrontInForm);
            }
        }
    }

    /**
     * Selects the HttpRestClient call. Any value other than GET, including null, is sent as POST.
     */
    public enum RequestType {
        POST, GET
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Decodes the body with the platform default charset, which is UTF-8 on Android.
        String resData = new String(response);
        YetuLog.d(resData, "response");
        if (mHttpListener != null) {
            try {
                // An empty body is reported as success with an empty String, so listeners must
                // accept either a String or a JSONObject.
                if (TextUtils.isEmpty(resData)) {
                    mHttpListener.onHttpSuccess("");
                } else {
                    JSONObject bgson = new JSONObject(resData);
                    mHttpListener.onHttpSuccess(bgson);
                }
            } catch (Exception e) {
                e.printStackTrace();
                YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
                // A parse error, or any exception thrown by the listener's own onHttpSuccess, is
                // rerouted to onFailure with status 0 and no headers or body. A JSONException
                // matches neither network type there, so the listener receives UNKOWN_EXCEPTION.
                onFailure(0, null, null, e);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        YetuLog.i("onFailure:", statusCode, e);
        if (null != mHttpListener) {
            try {
                // A SocketException or connect timeout counts as NET_ERROR. Anything else,
                // including a null throwable (instanceof is false for null), becomes
                // UNKOWN_EXCEPTION.
                if (e instanceof SocketException) {
                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                } else if (e instanceof ConnectTimeoutException) {
                    mHttpListener.onHttpFailure(HttpCode.NET_ERROR, e);
                } else {
                    mHttpListener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
                }
            } catch (Exception e1) {
                // Exceptions from the listener are logged and swallowed, so a failing callback
                // does not propagate back into the HTTP library.
                YetuLog.e(e1);
            }
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        if (null != mHttpListener) {
            // The listener sees progress first. The superclass call afterwards keeps the library's
            // own progress handling.
            mHttpListener.onProgress(bytesWritten, totalSize);
        }
        super.onProgress(bytesWritten, totalSize);
    }

    /**
     * hashMap to json
     */
    public static String hashMapToJson(Map<Object, Object> hashmap) {
        // Only a String user_id of the form w followed by one or more digits, such as w123, is
        // replaced by its Code.enCode form. Values like w12a, 123 or an Integer pass unchanged,
        // and matches needs the whole string to fit, so xw123 is left alone too. The replacement
        // is written back into the caller's map.
        Object uid = hashmap.get("user_id");
        if (uid != null && uid instanceof String) {
            String idstr = (String) uid;
            if (idstr.matches("w\\d+")) {
                hashmap.put("user_id", Code.enCode(idstr));
            }
        }

        // Gson writes the map as one JSON object. Key order follows the map's iteration order,
        // which a HashMap does not fix.
        String json = new Gson().toJson(hashmap);
        // The debug log joins key=value pairs with & and drops the trailing &, so {a=1, b=2} gives
        // a=1&b=2 in some order. Errors while logging are ignored, so they cannot change the
        // returned JSON.
        if (YetuApplication.DEBUG) {
            try {
                StringBuffer sb = new StringBuffer();
                Object[] keys = hashmap.keySet().toArray();
                for (Object obj : keys) {
                    sb.append(obj);
                    sb.append('=');
                    sb.append(hashmap.get(obj));
                    sb.append("&");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                YetuLog.i("ParseHttpRetrunHandler", sb.toString());
            } catch (Exception e) {
            }
        }
        return json;
    }

}
