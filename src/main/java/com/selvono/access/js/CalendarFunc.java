/*
 * Shows a native date or time picker for page JavaScript. setKndTime reads the request JSON, turns
 * ':' and '/' separators into '-', checks the max and min bounds, and opens a DateTimePickerDialog
 * whose CalendarDateListener reports the choice. Results go back to the page through callBackHtml,
 * which posts a CalendarJsRunnable on mHandler. getDateType maps a normalised format to a numeric
 * picker type.
 */
package com.selvono.access.js;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvono.R;
import com.selvono.utils.ClickFilter;
import com.selvono.utils.ToastUtils;
import com.selvono.widget.DateTimePickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFunc {
    private Handler mHandler = null;

    WebView mWebView = null;

    private Context mContext;
    /**
     * Tag of the latest setKndTime request; each call overwrites it, so only the most recent tagID
     * is held.
     */
    String mTagID;

    public CalendarFunc(Context context, WebView mWebView, Handler mHandler) {
        mContext = context;
        this.mHandler = mHandler;
        this.mWebView = mWebView;
    }

    final void callBackHtml(String method, String param) {
        // The JavaScript bridge calls in on a thread of its own, so the reply is posted through
        // the handler instead of being run directly.
        mHandler.post(new CalendarJsRunnable(this, method, param));
    }
    

    /**
     * 设置时间选择器
     * <p>
     *
     * @param result <p>传入JSON的格式: </p>
     *               <table>
     *               <tr>
     *               <td>参数名</td>
     *               <td>类型</td>
     *               <td>约束</td>
     *               <td>说明</td>
     *               </tr>
     *               <tr>
     *               <td>tagID</td>
     *               <td>String</td>
     *               <td>必填</td>
     *               <td>用于区分不同组件间的回调结果（应多用form表单元ID？）</td>
     *               </tr>
     *               <tr>
     *               <td>sCallback</td>
     *               <td>String</td>
     *               <td>选填</td>
     *               <td>成功的回调函数，无默认</td>
     *               </tr>
     *               <tr>
     *               <td>fCallback</td>
     *               <td>String</td>
     *               <td>选填</td>
     *               <td>失败的回调函数，无默认</td>
     *               </tr>
     *               <tr>
     *               <td>format</td>
     *               <td>String</td>
     *               <td>必填</td>
     *               <td>时间格式,主要支持以下缺省参数(yyyy、yyyy-MM、yyyy-MM-dd、MM-dd、HH:mm)</td>
     *               </tr>
     *               <tr>
     *               <td>initDTime</td>
     *               <td>String</td>
     *               <td>选填</td>
     *               <td>时间初始值,年月日时间格式应为（yyyy-MM-dd），如果时间框格式只包含时分，则时间初始值格式应为（HH：mm）</td>
     *               </tr>
     *               <tr>
     *               <td>kndMaxTime</td>
     *               <td>String</td>
     *               <td>选填</td>
     *               <td>时间选择的最大范围,注意格式要和input标签"format"格式的一致</td>
     *               </tr>
     *               <tr>
     *               <td>kndMinTime</td>
     *               <td>String</td>
     *               <td>选填</td>
     *               <td>时间选择的最小范围,注意格式要和input标签"format"格式的一致</td>
     *               </tr>
     *               <tr>
     *               <td>minInterval</td>
     *               <td>int</td>
     *               <td>选填</td>
     *               <td>分钟步进,值有5、10、20、30（仅format参数格式支持yyyy-MM-dd HH：mm、HH：mm生效）</td>
     *               </tr>
     *               </table>
     */
    @JavascriptInterface
    public void setKndTime(final String result) {
        /** 防止快速多次点击 **/
        if (ClickFilter.isDoubleClick()) {
            return;
        }
        
        // optString returns an empty string for missing keys, so absent bounds or an absent
        // initDTime end up empty rather than null.
        try {
            JSONObject json = new JSONObject(result);
            
            mTagID = json.optString("tagID");
            final String sCallback = json.optString("sCallback");
            json.optString("fCallback");
            
            // Normalising turns 'HH:mm' into 'HH-mm' and 'yyyy/MM/dd' into 'yyyy-MM-dd', the forms
            // getDateType compares against.
            String format = json.optString("format").replaceAll(":", "-").replaceAll("/", "-");
            String initDTime = json.optString("initDTime").replaceAll(":", "-").replaceAll("/", "-");
            String maxDate = json.optString("kndMaxTime").replaceAll(":", "-").replaceAll("/", "-");
            String minDate = json.optString("kndMinTime").replaceAll(":", "-").replaceAll("/", "-");
            // A missing or non-numeric minInterval gives 0.
            int minInterval = json.optInt("minInterval", 0);
            // 若最大最小时间相反，只提示错误，不影响后面选择时间
            if (!TextUtils.isEmpty(maxDate) && !TextUtils.isEmpty(minDate)) {
                // Bounds are compared as numbers after separators and spaces are stripped. With
                // format HH:mm, a max of '09:00' becomes 900 and a min of '18:30' becomes 1830, so
                // max is below min. Both bounds must share one format for their digits to line up.
                long long_maxDate = Long.valueOf(maxDate.replaceAll("[-\\s:]", ""));
                long long_minDate = Long.valueOf(minDate.replaceAll("[-\\s:]", ""));
                if (long_maxDate < long_minDate) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.error_singn_time));
                    maxDate = null;
                    minDate = null;
                }
            }
            
            DateTimePickerDialog dialog = new DateTimePickerDialog(mContext, format, initDTime, maxDate, minDate,
                    minInterval, new CalendarDateListener(CalendarFunc.this, format, sCallback));
            // The dialog is built and shown from this bridge call; its listener keeps the
            // normalised format and sCallback for the reply.
            dialog.show();
            
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.init_params_err);
        }
    }
    
    /**
     * 获取日期类型 return int 0:默认类型 1:年月日 2:年月 3:月日 4:时分 5:年
     *
     * @param format
     * @return
     */
    final int getDateType(String format) {
        // Matching ignores case and uses the normalised format. 'HH:mm' from the page arrives as
        // 'HH-mm' and yields 4, while an unlisted format such as 'yyyy-MM-dd HH-mm' yields 0.
        int type = 0;
        if ("yyyy-MM-dd".equalsIgnoreCase(format)) { // 年月日
            type = 1;
        } else if ("yyyy-MM".equalsIgnoreCase(format)) { // 年月
            type = 2;
        } else if ("MM-dd".equalsIgnoreCase(format)) { // 月日
            type = 3;
        } else if ("HH-mm".equalsIgnoreCase(format)) { // 时分
            type = 4;
        } else if ("yyyy".equalsIgnoreCase(format)) { // 年
            type = 5;
        }
        return type;
    }

}
