/*
 * Turns a date or time picked in a picker into a string for the page. Its layout depends on the
 * date type that CalendarFunc reports for a stored key. The listener is built with its owner, the
 * key and a page callback id. When the picker calls onDateTimeSelected, owner.getDateType chooses
 * one of six layouts. The string is then put into a JSON object together with the owner's mTagID
 * and passed to owner.callBackHtml.
 */
package com.selvono.access.js;

import com.selvono.widget.OnDateTimeSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

final class CalendarDateListener implements OnDateTimeSelectedListener {

    /**
     * Key passed to owner.getDateType on every selection, so the layout is looked up when a value
     * is chosen, not when the listener is built.
     */
    private final String dateTypeKey;

    /**
     * Name of the page function that receives the JSON result.
     */
    private final String callbackId;

    final CalendarFunc owner;

    CalendarDateListener(CalendarFunc owner, String dateTypeKey, String callbackId) {
        this.owner = owner;
        this.dateTypeKey = dateTypeKey;
        this.callbackId = callbackId;
    }

    @Override
    public final void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
        String resultYear;
        String resultMonth;
        String resultDay;
        switch (owner.getDateType(dateTypeKey)) {
            // Full date and time, with a space between date and time and ":" inside the time.
            case 0: //"YYYY-MM-DD HH:mm"
                resultYear = year + "";
                if (month < 10) {
                    resultMonth = "0" + month;
                } else {
                    resultMonth = month + "";
                }
                if (day < 10) {
                    resultDay = "0" + day;
                } else {
                    resultDay = day + "";
                }
                String resultHour;
                String resultMinute;
                if (hour < 10)
                    resultHour = "0" + hour;
                else {
                    resultHour = hour + "";
                }
                if (minute < 10)
                    resultMinute = "0" + minute;
                else {
                    resultMinute = minute + "";
                }
                resultYear = resultYear + "-" + resultMonth + "-" + resultDay + " " + resultHour + ":" + resultMinute;
                break;
            // Date only. Month 12 and day 25 stay two digits, giving for example "2024-12-25".
            case 1: //"YYYY-MM-DD"
                resultYear = year + "";
                if (month < 10) {
                    resultMonth = "0" + month;
                } else {
                    resultMonth = month + "";
                }
                if (day < 10) {
                    resultDay = "0" + day;
                } else {
                    resultDay = day + "";
                }
                resultYear = resultYear + "-" + resultMonth + "-" + resultDay;
                break;
            // Year and month only. Month 3 gives "2024-03".
            case 2: //"YYYY-MM"
                resultYear = year + "";
                if (month < 10) {
                    resultMonth = "0" + month;
                } else {
                    resultMonth = month + "";
                }
                resultYear = resultYear + "-" + resultMonth;
                break;
            // The year is left out, so month 3 and day 7 give "03-07".
            case 3://"MM-DD"
                resultYear = "";
                if (month < 10) {
                    resultMonth = "0" + month;
                } else {
                    resultMonth = month + "";
                }
                if (day < 10) {
                    resultDay = "0" + day;
                } else {
                    resultDay = day + "";
                }
                resultYear = resultMonth + "-" + resultDay;
                break;
            // Hour 14 and minute 5 give "14:05". The parts are joined with ":" here.
            case 4: //"HH-mm"（format 里的 ":" 已换成 "-"）
                resultYear = "";
                if (hour < 10) {
                    resultHour = "0" + hour;
                } else {
                    resultHour = hour + "";
                }
                if (minute < 10) {
                    resultMinute = "0" + minute;
                } else {
                    resultMinute = minute + "";
                }
                resultYear = resultHour + ":" + resultMinute;
                break;
            // The year is written as given, with no padding.
            case 5: //"YYYY"
                resultYear = year + "";
                break;
            // Any other type gives an empty result, which is still sent to the page together with
            // the tag id.
            default:
                resultYear = "";
                break;
        }
        // The page receives {"result": ..., "tagID": ...}. If put throws, the exception is only
        // printed and the object is sent with whatever it already holds.
        JSONObject tt = new JSONObject();
        try {
            tt.put("result", resultYear);
            tt.put("tagID", owner.mTagID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = tt.toString();
        owner.callBackHtml(callbackId, text);
    }
}
