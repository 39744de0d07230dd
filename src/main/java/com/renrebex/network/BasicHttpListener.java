/*
 * Turns raw HTTP callbacks into two outcomes for subclasses: onSuccess when the server JSON
 * carries result "1", and onFailure in every other case. The entry points are final, so a server
 * error code, an HTTP failure, a thrown error or a parse exception all end in onFailure. The base
 * onFailure switches YetuUrl.BASE_URL when the message mentions SSL. showDialogIfIsTokenCode lets
 * subclasses send the token-expired code to the front activity's dialog.
 */
package com.renrebex.network;

import com.orhanobut.logger.Logger;
import com.renrebex.applications.BaseActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 网络请求回调基础类
 */
public abstract class BasicHttpListener implements IHttpListener {

	/**
	 * 请求成功
	 */
	@Override
	public final void onHttpSuccess(JSONObject jsonObject) {
		// Result 错误码为1表示成功
		try {
			String jsonString = jsonObject.toString();
			// The result and msg checks read a copy with every "null" substring removed, while
			// onSuccess still receives the original object untouched.
			String replace = jsonString.replace("null", "");
			JSONTokener jsonTokener = new JSONTokener(replace);
			JSONObject json = (JSONObject) jsonTokener.nextValue();
			YetuLog.d("success_data:" + jsonObject.toString());
			if (YetuApplication.DEBUG) {
				Logger.json(jsonObject.toString());
			}
			if (json.optString("result").toString().equals("1")) {
				onSuccess(jsonObject);
				YetuLog.d("Json:", jsonObject.toString());
			} else {
				String msg = json.optString("msg");
				YetuLog.d("Error code :", msg, ",message : ", msg);
				// A result that is not numeric throws here and reaches the catch, which reports
				// code 0.
				onFailure(Integer.valueOf(json.optString("result")
						.toString()), msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(0, "数据解析失败" + e.toString());
		}
	}

	/**
	 * 返回结果为字符串格式时的回调，默认不做处理
	 */
	@Override
	public void onHttpSuccess(String string) {
	}

	/**
	 * 成功回调
	 * 
	 * @param jsonObject
	 */
	public abstract void onSuccess(JSONObject jsonObject);

	/**
	 * 请求失败回调
	 */
	@Override
	public final void onHttpFailure(int code, String msg) {
		YetuLog.d("Error code :", code, ",message : ", msg);
		onFailure(code, msg);
	}

	/**
	 * 请求错误回调
	 */
	@Override
	public final void onHttpFailure(int code, Throwable e) {
		YetuLog.d("Error code :", code, ",message : ", e);
		// e.toString() includes the exception class name, so an SSLHandshakeException gives a
		// message containing "SSL" and triggers the base address switch in onFailure.
		onFailure(code, "error:" + e.toString() + e.getMessage());
	}

	/**
	 * 请求失败处理方式，SSL 错误时切换基础地址
	 * 
	 * @param code
	 *            返回码
	 * @param msg
	 *            错误信息
	 *            重写该方法时 super 在前
	 */
	public void onFailure(int code, String msg) {
		if (msg != null && msg.contains("SSL")) {
			// The new base applies to every later relative request, because HttpRestClient
			// prepends BASE_URL on each call.
			YetuUrl.BASE_URL = YetuApplication.DEBUG ? "http://test.api-host.example/m/api/"
					: "http://www.api-host.example/m/api/";
		}
	}

	/**
	 * 下载文件回调
	 */
	@Override
	public void onProgress(long totalRawDataSize, long currentSize) {
	}

	/**
	 * 判断是否是Token过期错误，是执行Token失效对话框，并返回 true
	 * 
	 * @param code
	 * @return
	 */
	protected final boolean showDialogIfIsTokenCode(int code) {
		if (code == HttpCode.Code.CODE_51007.getCode()) {
			BaseActivity mFrontActivity = YetuApplication.mFrontActivity;
			if (mFrontActivity != null) {
				mFrontActivity.showTokenDialog();
			}
			// Returns true for the token code even when no activity is in front, so callers treat
			// the code as handled either way.
			return true;
		}
		return false;
	}

}
