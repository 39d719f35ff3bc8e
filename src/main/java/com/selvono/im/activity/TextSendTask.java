/*
 * Does no background work; its progress handler sends a text message made of "KIM-" and the first
 * progress value. For example, a value of 3 sends "KIM-3". Progress values must arrive as an
 * Integer array.
 */
package com.selvono.im.activity;

import com.selvono.utils.AsyncTask;

final class TextSendTask extends AsyncTask {
    
    final BaseChatActivity chatActivity;

    TextSendTask(BaseChatActivity baseChatActivity) {
        this.chatActivity = baseChatActivity;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        Integer[] intValues = (Integer[]) values;
        chatActivity.sendMessage("IM_txt", "KIM-" + intValues[0]);
        super.onProgressUpdate(intValues);
    }
}
