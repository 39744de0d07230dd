package com.renrebex.pay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 9000 成功，6001 取消
 */
public class Result {
	private String resultStatus;

	public Result(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
