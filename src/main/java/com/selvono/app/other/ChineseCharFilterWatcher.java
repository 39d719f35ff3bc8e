/*
 * Keeps CJK ideographs in the range U+4E00 to U+9FA5 out of a password field by checking the text
 * after each edit. The other two TextWatcher callbacks are empty.
 */
package com.selvono.app.other;

import android.text.Editable;
import android.text.TextWatcher;

final class ChineseCharFilterWatcher implements TextWatcher {

    final ChangePwdActivity activity;

    ChineseCharFilterWatcher(ChangePwdActivity activity) {
        this.activity = activity;
    }

    // Drops the last typed character if it is a CJK ideograph.
    @Override
    public final void afterTextChanged(Editable editable) {
        String tmp;
        // Only the final character is tested, so an ideograph in the middle of longer text stays.
        // Deleting here re-enters this callback, so a run of trailing ideographs is removed one at
        // a time. For text of one character or none, the whole text is matched, and empty text
        // never matches.
        if (editable.length() > 1) {
            tmp = editable.subSequence(editable.length() - 1, editable.length()).toString();
            if (tmp.matches("^[\u4e00-\u9fa5]")) {
                editable.delete(editable.length() - 1, editable.length());
            }
        } else {
            tmp = editable.toString();
            if (tmp.matches("^[\u4e00-\u9fa5]")) {
                editable.delete(editable.length() - 1, editable.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
