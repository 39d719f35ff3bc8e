/*
 * Runs an Alipay SDK payment for a prepared order string and reports the outcome to the page. The
 * result map from payV2 is wrapped in PayResult. Its result, status and memo are copied into a
 * JSON object, which is sent to the fixed callback name aliPayFinish rather than a caller-supplied
 * id.
 */
package com.selvono.access.js;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PayRunnable implements Runnable {
    final KndFunc kndFunc;
    private final String orderInfo;

    PayRunnable(KndFunc kndFunc, String orderInfo) {
        this.kndFunc = kndFunc;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask((Activity) kndFunc.mContext);
        Log.e("crm", "=====支付宝支付业务==订单信息==" + orderInfo);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.e("crm", "=====支付宝支付业务==支付结果==" + result.toString());
        com.alipay.PayResult payResult = new com.alipay.PayResult(result);
        String strRet = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        String memo = payResult.getMemo();
        Log.e("crm", "memo :" + memo + " resultStatus:" + resultStatus + "===========alipay PayResult===========" + strRet);

        JSONObject jo = new JSONObject();
        try {
            // The result string counts as empty when it is null, blank or the literal text null.
            // Otherwise it must parse as JSON; a parse failure jumps to the catch, so resultStatus
            // and memo are never added.
            if (strRet != null && !strRet.equals("") && !strRet.equals("null")) {
                jo.put("result", new JSONObject(strRet));
            } else {
                jo.put("result", "");
            }
            jo.put("resultStatus", resultStatus);
            // The memo gets the same null, blank or literal-null check but is stored as plain
            // text.
            if (memo != null && !memo.equals("") && !memo.equals("null")) {
                jo.put("memo", memo);
            } else {
                jo.put("memo", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("crm", "===========alipay PayResult=====222222======" + jo.toString());
        kndFunc.callBackHtml("aliPayFinish", jo.toString());
    }
}
