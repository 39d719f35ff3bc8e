/*
 * Detects double taps on the lock-screen message list. A lone tap arms a 500 ms message on the
 * activity's handler, which shows a hint when it fires. A second tap within that window cancels
 * the hint and opens the chat for the message under the second tap, then finishes the lock-screen
 * activity.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.manager.GroupManager;

import org.json.JSONObject;

final class KeyguardMessageClickListener implements AdapterView.OnItemClickListener {

    final KeyguardActivity keyguardActivity;

    KeyguardMessageClickListener(KeyguardActivity activity) {
        this.keyguardActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cancelling any pending hint first means the hint fires only when no second tap follows.
        keyguardActivity.handler.removeMessages(0);
        // A second click within 500 ms counts as a double click and opens the chat
        if (System.currentTimeMillis() - keyguardActivity.lastWakeTime <= 500) {
            IMMessage message = (IMMessage) keyguardActivity.messages.get(position);
            
            JSONObject content = message.content;
            Intent intent = new Intent(keyguardActivity.context2, ChatMsgNotifyJumperActivity.class);
            intent.putExtra("keyguard", true);
            intent.putExtra("id", message.targetId);
            // The type extra is 1 when the target id is a known group and 0 otherwise.
            intent.putExtra("type", GroupManager.getInstance(keyguardActivity.context2).getGroup(message.targetId) == null ? 0 : 1);
            // The message content's own "type" is passed separately, and becomes an empty string
            // when absent.
            intent.putExtra("type_", content.optString("type", ""));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            keyguardActivity.startActivity(intent);
            keyguardActivity.finish();
        } else {
            keyguardActivity.lastWakeTime = System.currentTimeMillis();
            keyguardActivity.handler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
