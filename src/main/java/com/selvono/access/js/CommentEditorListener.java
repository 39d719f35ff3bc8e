/*
 * Handles the Go key of the comment input shown in a popup. It reads and trims the typed text and
 * hands it to the page as JSON through callBackHtml under the stored callback id. It then closes
 * the keyboard, the popup and the activity's input. Empty text leaves everything open and only
 * shows a toast.
 */
package com.selvono.access.js;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selvono.app.other.WebViewActivity;
import com.selvono.utils.AppUtils;
import com.selvono.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentEditorListener implements TextView.OnEditorActionListener {
    final KndFunc kndFunc;
    private final String callbackId;

    CommentEditorListener(KndFunc kndFunc, String callbackId) {
        this.kndFunc = kndFunc;
        this.callbackId = callbackId;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
                                        KeyEvent event) {
        // Other editor actions fall through to return false, so the widget keeps its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Trimming turns text made only of spaces into an empty string, which takes the toast
            // branch.
            String info = kndFunc.input_et.getText().toString().trim();
            if (!AppUtils.isEmpty(info)) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                }
                // The page receives a payload like {"text":"nice"}.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("text", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                kndFunc.callBackHtml(callbackId, jo.toString());
                kndFunc.popupWindow.dismiss();
                ((WebViewActivity) kndFunc.mContext).hindInput();
                return true;
            } else {
                ToastUtils.show(kndFunc.mContext, "请填写评论内容！");
            }
        }
        return false;
    }
}
