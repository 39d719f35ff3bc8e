/*
 * Plain stand-in for Alipay's com.alipay.sdk.app.PayTask (billing; the SDK is not served). No
 * payment can be made here: payV2 answers unpaid, with resultStatus "4000" (order payment failed),
 * an empty result and a memo saying so. Only a test's own call to setPaidForTest(true) makes it
 * answer "9000" (paid) instead, with a result JSON that says it came from the test.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** Only for tests: when true, payV2 answers paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** 发起支付，返回支付结果（resultStatus、result、memo） */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> answer = new HashMap<String, String>();
		if (paidForTest) {
			JSONObject result = new JSONObject();
			try {
				result.put("stand_in", "paid by PayTask.setPaidForTest");
				result.put("order_info", orderInfo);
			} catch (JSONException e) {
				// 不会发生
			}
			answer.put("resultStatus", "9000");
			answer.put("result", result.toString());
			answer.put("memo", "");
		} else {
			answer.put("resultStatus", "4000");
			answer.put("result", "");
			answer.put("memo", "Alipay is not available in this build: nothing was paid");
		}
		return answer;
	}
}
