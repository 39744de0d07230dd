/*
 * Static entry point for GET and POST requests. Each call turns a path into a full URL and checks
 * connectivity. It then hands the request to the OkHttpManager singleton, or fails at once through
 * the handler. The handler must be a ParseHttpRetrunHandler, because every entry casts it first
 * and any other type throws ClassCastException. The overloads differ only in logging and in the
 * file map passed for multipart posts. No state is kept between calls except the shared
 * YetuUrl.BASE_URL, which is read on each request.
 */
package com.renrebex.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;

import java.io.File;
import java.net.NoRouteToHostException;
import java.util.Map;

public class HttpRestClient {

	/**
	 * 以GET方式请求数据 网络请求数据帮助类
	 *
	 * @param url
	 *            请求URL 可以是路径或完全请求URL 请求基本URL 位于[YetuUrl.BASE_URL]
	 *             参数是路径就直接传入 eg: profiles/[userId]
	 * @param params
	 *            请求参数
	 * @param handler
	 *            回调方法
	 */
	public static void get(String url, Map<String, String> params,
						   AsyncHttpResponseHandler handler) {

		// The cast comes before the network check, so a wrong handler type fails even when
		// offline.
		ParseHttpRetrunHandler responseHandler = (ParseHttpRetrunHandler) handler;

		url = getAbsoluteUrl(url);
		if (networkAvailable()) {
			okHttpGetClient(url, params, responseHandler);
		} else {
			networkUnAvailable(handler);
		}
	}

	/**
	 * 以GET方式请求数据 网络请求数据帮助类
	 *
	 * @param url
	 *            请求URL 可以是路径或完全请求URL 请求基本URL 位于[YetuUrl.BASE_URL]
	 *             参数是路径就直接传入 eg: profiles/[userId]
	 * @param params
	 *            请求参数
	 * @param handler
	 *            回调方法
	 */
	public static void get(String url, Map<String, String> params,
						   AsyncHttpResponseHandler handler,Boolean dialog) {

		ParseHttpRetrunHandler responseHandler = (ParseHttpRetrunHandler) handler;

		url = getAbsoluteUrl(url);

		YetuLog.i("getUrl:",url);
		if (params!=null) {
            // The joined string is only logged; the map itself is what goes to OkHttpManager.
            YetuLog.i("getParams:get ",url+"&"+params.toString());
        }
		if (networkAvailable()) {
			okHttpGetClient(url, params, responseHandler);
		} else {
			networkUnAvailable(handler);
			if (dialog) {
			}
		}
	}

	public static void post(String url, Map<String, String> params,
							Map<String, File> params1, AsyncHttpResponseHandler handler) {
		ParseHttpRetrunHandler responseHandler = (ParseHttpRetrunHandler) handler;
		url = getAbsoluteUrl(url);
		YetuLog.i("postUrl:", url);
		if (params != null) {
			YetuLog.i("getParams:post ", url + "&" + params.toString());
		}
		if (networkAvailable()) {
			// The String map and the File map are passed separately to postFile.
			OkHttpManager.getInstance().postFile(url, params, params1, responseHandler);
		} else {
			networkUnAvailable(handler);
		}
	}

	/**
	 * 以POST方式请求数据 网络请求数据帮助类
	 *
	 * @param url
	 *            请求URL 可以是路径或完全请求URL 请求基本URL 位于[YetuUrl.BASE_URL]
	 *             参数是路径就直接传入 eg: profiles/[userId]
	 * @param params
	 *            请求参数
	 * @param handler
	 *            回调方法
	 */
	public static void post(String url, Map<String, String> params,
							AsyncHttpResponseHandler handler) {
		ParseHttpRetrunHandler responseHandler = (ParseHttpRetrunHandler) handler;
		url = getAbsoluteUrl(url);
		YetuLog.i("postUrl:", url);
		if (params!=null) {
            YetuLog.i("getParams:post ", url+"&"+params.toString());
        }
		if (networkAvailable()) {
				okHttpPostClient(url, params, responseHandler);
		} else {
			networkUnAvailable(handler);
		}
	}

	/**
	 * 以POST方式请求数据 网络请求数据帮助类
	 *
	 * @param url
	 *            请求URL 可以是路径或完全请求URL 请求基本URL 位于[YetuUrl.BASE_URL]
	 *             参数是路径就直接传入 eg: profiles/[userId]
	 * @param params
	 *            请求参数
	 * @param handler
	 *            回调方法
	 */
	public static void post(String url, Map<String, String> params,
							AsyncHttpResponseHandler handler,Boolean dialog) {
		ParseHttpRetrunHandler responseHandler = (ParseHttpRetrunHandler) handler;
		url = getAbsoluteUrl(url);
		YetuLog.i("postUrl:", url);
		if (params!=null) {
			YetuLog.i("params:", params.toString());
		}
		if (networkAvailable()) {
				okHttpPostClient(url, params, responseHandler);
		} else {
			networkUnAvailable(handler);
			if (dialog) {
			}
		}
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		if (relativeUrl.startsWith("http://")) {
			return relativeUrl;
		} else {
			return YetuUrl.BASE_URL + relativeUrl;
		}
	}

	/**
	 * 判断网络是否已连接
	 *
	 * @return
	 */
	private static boolean networkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) YetuApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline. A network that is still connecting counts as
		// available, so the request is attempted.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isConnectedOrConnecting();
	}

	/**
	 * 网络未连接实现
	 *
	 * @param handler
	 */
	private static void networkUnAvailable(AsyncHttpResponseHandler handler) {
		// Offline requests never reach OkHttpManager. The handler gets status 404 with null
		// headers and body plus a NoRouteToHostException, so callers see an ordinary failure.
		handler.onFailure(404, null, null, new NoRouteToHostException());
	}

	/**
	 * Both helpers pass the resolved URL and the raw parameter map unchanged to the shared
	 * OkHttpManager instance.
	 */
	private static void okHttpGetClient(String url,
										Map<String, String> params, ParseHttpRetrunHandler responseHandler) {
		OkHttpManager.getInstance().get(url, params, responseHandler);
	}

	private static void okHttpPostClient(String url,
										 Map<String, String> params, ParseHttpRetrunHandler responseHandler) {
		OkHttpManager.getInstance().post(url, params, responseHandler);
	}

}
