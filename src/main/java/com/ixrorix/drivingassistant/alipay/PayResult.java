/*
 * Pulls the resultStatus value out of a semicolon-separated result string; null input or no such
 * part leaves an empty string.
 */
package com.ixrorix.drivingassistant.alipay;

/**
 * 支付宝支付结果：解析 "resultStatus={9000};memo={...};result={...}" 中的 resultStatus。
 * 9000 支付成功，6001 用户取消。
 */
public class PayResult {

	private String resultStatus = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// E.g. "resultStatus={9000};memo={}" gives "9000"; if the key appears twice, the
				// last one wins.
				resultStatus = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
