/*
 * Working replacement for the Alipay demo's PayResult (not served; the project code named it by its
 * shrunk name com.alipay.q). Reads "resultStatus", "result" and "memo" from the map that
 * PayTask.payV2 returns.
 */
package com.alipay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		for (Map.Entry<String, String> e : rawResult.entrySet()) {
			if (TextUtils.equals(e.getKey(), "resultStatus")) {
				resultStatus = e.getValue();
			} else if (TextUtils.equals(e.getKey(), "result")) {
				result = e.getValue();
			} else if (TextUtils.equals(e.getKey(), "memo")) {
				memo = e.getValue();
			}
		}
	}

	/** 支付状态码，9000为支付成功 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
