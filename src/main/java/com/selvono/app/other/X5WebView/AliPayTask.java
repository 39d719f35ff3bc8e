/*
 * Runs an Alipay payment for one order string and reports the outcome to the web page. run() hands
 * the order to PayTask.payV2 and wraps the returned map in q. It then copies q's c(), a() and b()
 * values into a JSON object under result, resultStatus and memo, and sends that to callBackHtml as
 * aliPayFinish.
 */
package com.selvono.app.other.X5WebView;

import android.app.Activity;
import android.util.Log;

import com.alipay.q;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AliPayTask implements Runnable {
    final KndFunc kndFunc;
    private final String orderInfo;

    AliPayTask(KndFunc kndFunc, String orderInfo) {
        this.kndFunc = kndFunc;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // kndFunc.mContext is cast to Activity, so the context held by KndFunc must be an Activity
        // or this throws ClassCastException.
        PayTask task = new PayTask((Activity) kndFunc.mContext);
        Log.e("crm", "=====支付宝支付业务==订单信息==" + this.orderInfo);
        // payV2 returns only when the payment flow has ended, so run() belongs on a worker thread
        // rather than the UI thread.
        Map<String, String> payMap = task.payV2(this.orderInfo, true);
        Log.e("crm", "=====支付宝支付业务==支付结果==" + payMap.toString());
        q result = new q(payMap);
        String payResult = result.c();
        String resultStatus = result.a();
        String memo = result.b();
        Log.e("crm", "memo :" + memo + " resultStatus:" + resultStatus + "===========alipay PayResult===========" + payResult);
        JSONObject resultJson = new JSONObject();
        try {
            JSONObject obj;
            // A null, empty or literal "null" value puts an empty string under result. Any other
            // value must parse as a JSON object; if it does not, control jumps to the catch and
            // resultStatus and memo are left out of the payload.
            if (payResult == null || payResult.equals("") || payResult.equals("null")) {
                resultJson.put("result", "");
            } else {
                obj = new JSONObject(payResult);
                resultJson.put("result", obj);
            }
            resultJson.put("resultStatus", resultStatus);
            // memo follows the same rule, so the page always sees a memo key, empty when there is
            // no real text.
            if (!(memo == null || memo.equals("") || memo.equals("null"))) {
                resultJson.put("memo", memo);
            } else {
                resultJson.put("memo", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("crm", "===========alipay PayResult=====222222======" + resultJson.toString());
        this.kndFunc.callBackHtml("aliPayFinish", resultJson.toString());
    }
}
