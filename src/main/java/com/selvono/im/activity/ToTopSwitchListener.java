/*
 * Broadcasts a pin-to-top change for the current chat each time the switch flips. The broadcast
 * carries the target id, the chat type and the new state, so any receiver of ACTION_TO_TOP can
 * update that conversation.
 */
package com.selvono.im.activity;

import android.content.Intent;

import com.selvono.im.util.IMPubConstant;
import com.selvono.im.widget.OnSwitchChangeListener;

/**
 * 置顶监听
 */

final class ToTopSwitchListener implements OnSwitchChangeListener {

    final GroupInfoActivity activity;

    ToTopSwitchListener(GroupInfoActivity _activity) {

        this.activity = _activity;
    }

    /**
     * 切换置顶开关
     * @param isChanged 是否置顶
     */
    @Override
    public final void onChanged(boolean isChanged) {

        // 发送置顶广播
        Intent intent = new Intent(IMPubConstant.ACTION_TO_TOP);

        intent.putExtra("id", activity.targetUser.id);

        intent.putExtra("chatType", activity.targetUser.type);

        intent.putExtra("flag", isChanged);

        // The change is only broadcast; this listener stores no state itself.
        activity.context.sendBroadcast(intent);
    }
}
