/*
 * Watches the chat input box of BaseChatActivity. After each edit it shows the send button for
 * non-empty text and the keyboard icon for empty text, and it hides the more panel. In chats whose
 * intent type is not 0, typing "@" opens the member chooser. Each change also works out
 * safeLength, the point up to which the text may be kept without splitting a face token near the
 * 500-character limit.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
    int safeLength;
    final BaseChatActivity activity;
    InputTextWatcher(BaseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The send and keyboard buttons switch only while inputLayout is visible. The more panel
        // is hidden and moreShown cleared after every edit.
        if (activity.inputLayout.getVisibility() == View.VISIBLE) {
            if (s.length() > 0) {
                activity.btnSend.setVisibility(View.VISIBLE);
                activity.imgKeyboard.setVisibility(View.GONE);
            } else {
                activity.btnSend.setVisibility(View.GONE);
                activity.imgKeyboard.setVisibility(View.VISIBLE);
            }
        }
        activity.moreLayout.setVisibility(View.GONE);
        activity.moreShown = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        int type = activity.getIntent().getIntExtra("type", 0);
        String id = activity.getIntent().getStringExtra("id");
        if (type != 0) {
            // This is only the newly inserted text. The chooser opens when that text is exactly
            // "@", so pasting "@abc" does not open it.
            String str = s.subSequence(start, start + count).toString();
            if ("@".equals(str)) {
                Intent intent = new Intent(activity.context,
                        ChooseMembersActivity.class);
                intent.putExtra("group_id", id);
                intent.putExtra("type", "ChooseLockMembers");
                intent.putExtra("isMultipleChoice", false);
                // Request code 11 carries the chosen member back through onActivityResult.
                activity.startActivityForResult(intent, 11);
            }
        }
        // 输入限制，保持表情的完整性
        if (start + count > 500) {
            safeLength = 500;
            String input = s.toString();
            // The search starts at 491, so only a face token that starts within the last nine
            // places before 500 can cut the limit. For example, a valid token at 495 with 10
            // characters present gives safeLength 495 instead of 500.
            int index = input.indexOf("k_n_d_f", 491);
            if (index > 0 && index < 500 && index + 10 <= input.length()) {
                String subInput = input.substring(index);
                if (BaseChatActivity.isFaceImg(subInput, 10)) {
                    safeLength = index;
                }
            }
        } else {
            safeLength = start + count;
        }
    }
}
