package com.renrebex.network;

import org.json.JSONObject;

/**
 * 网络请求回调接口(扩展方法)
 */
public interface IHttpListener {

	/**
	 * 返回结果为JSON数据格式的回调
	 * 
	 * @param jsonObjec
	 */
	public void onHttpSuccess(JSONObject jsonObjec);

	/**
	 * 返回结果为字符串格式
	 * （Content-Type:text/html;charset=UTF-8
	 * Content-Type:application/json;charset=UTF-8）
	 * 的回调
	 * 
	 * @param content
	 */
	public void onHttpSuccess(String content);

	/**
	 * 返回状态码和错误信息的回调 如 404、此时无法从服务器获取数据
	 * 
	 * @param statusCode
	 *            错误码
	 * @param errorResponse
	 *            错误信息
	 */
	public void onHttpFailure(int statusCode, String errorResponse);

	/**
	 * 返回错误对象的回调 Throwable 包含了详细的错误信息
	 * 
	 * @param statusCode
	 *            错误码
	 * @param errorResponse
	 *            错误对象 包含详细错误信息
	 */
	public void onHttpFailure(int statusCode, Throwable errorResponse);

	/**
	 * 下载进度回调
	 * 
	 * @param totalRawDataSize
	 *            总进度
	 * @param currentSize
	 *            当前进度
	 */
	public void onProgress(final long totalRawDataSize, final long currentSize);

}
