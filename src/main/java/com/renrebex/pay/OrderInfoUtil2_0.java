package com.renrebex.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝订单参数：组装参数表，再拼成待签名或编码后的参数串
 */
public class OrderInfoUtil2_0 {

	/**
	 * 订单参数表，biz_content为业务参数的JSON
	 */
	public static LinkedHashMap<String, Object> buildOrderParamMap(String appId, String bizContent) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("app_id", appId);
		map.put("biz_content", bizContent);
		map.put("charset", "utf-8");
		map.put("method", "alipay.trade.app.pay");
		map.put("sign_type", "RSA2");
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		map.put("version", "1.0");
		return map;
	}

	/**
	 * 拼成 key=value&key=value，isEncode为true时对value做URL编码
	 */
	public static String buildOrderParam(Map<String, Object> map, boolean isEncode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = String.valueOf(entry.getValue());
			if (isEncode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		return sb.toString();
	}
}
