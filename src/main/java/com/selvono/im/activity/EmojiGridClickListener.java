/*
 * Handles taps on the emoji grid for BaseChatActivity. The last grid position works as a
 * backspace. Every other position inserts an image span for the matching face at the cursor of
 * etInput. The edited text is kept in the activity's draftEditable, and the decoded face image in
 * recordBitmap.
 */
package com.selvono.im.activity;

import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

final class EmojiGridClickListener implements AdapterView.OnItemClickListener {
    private int[] faceResIds;
    private String[] faceNames;
    final BaseChatActivity activity;
    public EmojiGridClickListener(BaseChatActivity activity, int[] faceResIds, String[] faceNames) {
        this.activity = activity;
        this.faceResIds = faceResIds;
        this.faceNames = faceNames;
    }

    /** 表情点击 */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int selectionStart = activity.etInput.getSelectionStart();// 获取光标的位置
        activity.draftEditable = activity.etInput.getText();
        // At the cursor start nothing is deleted. Otherwise, when isFaceImg reports a face before
        // the cursor, the 10 characters before it are removed; otherwise only one character is.
        if (position == faceResIds.length - 1) {
            if (selectionStart > 0) {
                // 如果是最后一项，则删除一个表情或字符
                if (BaseChatActivity.isFaceImg(activity.draftEditable.toString(), selectionStart)) {
                    activity.draftEditable.delete(selectionStart - 10, selectionStart);
                } else {
                    activity.draftEditable.delete(selectionStart - 1, selectionStart);
                }
            }
        } else {
            // 解析表情
            activity.recordBitmap = BitmapFactory.decodeResource(activity.getResources(), faceResIds[position % faceResIds.length]);
            ImageSpan imageSpan = new ImageSpan(activity.context,
                    activity.recordBitmap);
            // The face name loses its first and last characters. The span covers exactly that
            // shortened text; for example, a 12-character name gives 10 characters with the span
            // over 0 to 10.
            SpannableString spannableString = new SpannableString(faceNames[position].substring(1, faceNames[position].length() - 1));
            spannableString.setSpan(imageSpan, 0,
                    faceNames[position].length() - 2, 33);
            // A cursor inside the text inserts there. A cursor at the very end, or -1 when there
            // is no cursor, appends instead.
            if (selectionStart >= 0 && selectionStart < activity.draftEditable.length()) {
                activity.draftEditable.insert(selectionStart, spannableString);
            } else {
                activity.draftEditable.append(spannableString);
            }
        }
    }
}
