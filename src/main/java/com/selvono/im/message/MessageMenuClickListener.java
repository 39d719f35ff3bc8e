/*
 * Acts on the two-item action sheet shown for messages from other users, using the message held by
 * MessageLongClickListener: index 0 deletes and index 1 forwards.
 */
package com.selvono.im.message;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.util.IMPubConstant;

final class MessageMenuClickListener
        implements DialogInterface.OnClickListener
{
    final MessageLongClickListener owner;

    MessageMenuClickListener(MessageLongClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    @SuppressLint({ "NewApi" })
    public final void onClick(DialogInterface dialog, int index)
    {

        switch (index)
        {

        case 0:
            // Delete removes the stored history row keyed by the server id as a string, then
            // broadcasts the server and target ids with the delete action.
            MessageHistoryManager.getInstance(owner.context).deleteByServerId(String.valueOf(owner.message.serviceId));
            Intent broadCast = new Intent(IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY);
            broadCast.putExtra("service_id", owner.message.serviceId);
            broadCast.putExtra("target_id", owner.message.targetId);
            owner.context.sendBroadcast(broadCast);
            break;
        case 1:
            // Forward hands the whole message to a receiver as the parcelable extra
            // immessage_entity; nothing is sent to the server from here.
            Intent intent = new Intent(IMPubConstant.ACTION_TRANSPOND_MESSAGE);

            Bundle bundle = new Bundle();
            bundle.putParcelable("immessage_entity",owner.message);
            intent.putExtras(bundle);
            owner.context.sendBroadcast(intent);

            break;
        default:
            break;
        }
    }
}
