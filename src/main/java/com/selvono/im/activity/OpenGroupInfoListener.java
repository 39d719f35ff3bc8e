/*
 * Opens GroupInfoActivity for the current chat when clicked. It passes the id and type of the
 * activity's mUser as the "id" and "type" extras.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;

final class OpenGroupInfoListener implements View.OnClickListener {    

    final BaseChatActivity chatActivity;

    OpenGroupInfoListener(BaseChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(chatActivity.context, GroupInfoActivity.class);
        intent.putExtra("id", chatActivity.mUser.id);
        intent.putExtra("type", chatActivity.mUser.type);
        chatActivity.startActivity(intent);
    }
}
