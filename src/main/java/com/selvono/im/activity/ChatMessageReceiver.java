/*
 * Keeps an open ChatActivity in step with chat events that arrive as broadcast actions. It reads
 * and writes the activity's messages list, chatAdapter, listView2 and mUser fields directly, and
 * refreshes the adapter after each change to the list. New messages for this chat are appended.
 * Send states and unread counts are patched onto the entries that match. Withdrawn or deleted
 * messages are rewritten or removed both in storage and in the list, and a change to the newest
 * message also updates the conversation notice and is rebroadcast. Other actions close the screen,
 * rebuild the title bar, insert an @ mention or open the forward screen.
 */
package com.selvono.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvono.im.entity.IMMessage;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.MessageHistoryManager;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.util.IMPubConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class ChatMessageReceiver extends BroadcastReceiver {
    final ChatActivity activity;
    ChatMessageReceiver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 接收到新消息
        if (IMPubConstant.ACTION_NEW_MESSAGE.equals(action)) {
            // A broadcast without a parcelled message is ignored.
            IMMessage msg = intent.getParcelableExtra("immessage.key");
            if (null == msg) {
                return;
            }
            User mUser = activity.mUser;
            // 是否是本页面的消息
            if (msg.targetId.equals(mUser.id)) {
                activity.messages.add(msg);
                // The history cut grows by one so the divider stays above the same message.
                activity.chatAdapter.setHistoryCut(activity.chatAdapter.getHistoryCut() + 1);
                activity.chatAdapter.notifyDataSetChanged();
                // If the list is already scrolled to the bottom, it follows the new message.
                // Otherwise the view stays where it is and incrementCount records one more unseen
                // message.
                if (activity.listView2.isAtBottom) {
                    activity.listView2.toBottom();
                } else {
                    activity.incrementCount();
                }
                IMMsgCenter.noticeList(activity.context, 0, 0, mUser.type, msg);
                // A message content without a type key counts as IM_txt, so untyped messages also
                // get their unread state updated.
                String msgType = msg.content.optString(
                        "type", "IM_txt");
                if ("IM_img".equals(msgType)
                        || "IM_txt".equals(msgType)) {
                    List<String> msgs = new ArrayList<String>();
                    msgs.add(msg.localId);
                    if (msgs.size() > 0) {
                        // Chats opened with intent type 1 or 2 pass the chat user's id to
                        // updataUnReadCount. Any other type, including the default 0, passes an
                        // empty string.
                        int type = activity.getIntent().getIntExtra(
                                "type", 0);
                        if (1 == type || 2 == type) {
                            activity.updataUnReadCount(msgs, mUser.id);
                        } else {
                            activity.updataUnReadCount(msgs, "");
                        }
                    }
                }
            }
        } else if (IMPubConstant.ACTION_UPDATE_MESSAGE_STATE.equals(action)) {
            IMMessage msg = intent.getParcelableExtra("immessage.key");
            // Only messages this side sent (sendFlag) can match. The first entry with the same
            // localId takes the new sendStatus and the loop stops. The adapter is refreshed even
            // when nothing matched.
            for (IMMessage message : activity.messages) {
                if (message.sendFlag) {
                    if (message.localId.equals(msg.localId)) {
                        message.sendStatus = msg.sendStatus;
                        break;
                    }
                }
            }
            activity.chatAdapter.notifyDataSetChanged();
        } else if (IMPubConstant.ACTION_REFRESH_CHAT_MSG_LIST.equals(action)) {
            activity.chatAdapter.notifyDataSetChanged();
        } else if (IMPubConstant.ACTION_DELETE_HISTORY_MESSAGE.equals(action)) {
            // Only the in-memory list is cleared here; stored history is not touched by this
            // branch.
            activity.messages.clear();
            activity.chatAdapter.notifyDataSetChanged();
        } else if (IMPubConstant.ACTION_EXIT_GROUP.equals(action)) {
            String id = intent.getStringExtra("id");
            // The screen closes only when the exited group is the chat now open.
            if (activity.mUser.id.equals(id)) {
                activity.finish();
            }
        } else if (IMPubConstant.ACTION_UPDATE_GROUPS.equals(action)) {
            activity.initTitleBar();
        } else if (IMPubConstant.ACTION_HEAD_GETNAME.equals(action)) {
            String name = intent.getStringExtra("name");
            activity.editInsert("@" + name);
        } else if (IMPubConstant.ACTION_SINGLE_WITHDRAW_MESSAGE.equals(action)
                || IMPubConstant.ACTION_GROUP_WITHDRAW_MESSAGE.equals(action)) {
            String immessageId = intent.getStringExtra("immessage.id"),
                    sender = intent.getStringExtra("sender"),
                    userName = "";
            JSONObject contentJSON;
            // For-each gives no position, so index is counted by hand. It stays equal to the
            // position of message because the loop breaks at the first match.
            int index = 0;
            for (IMMessage message : activity.messages) {
                if (message.localId.equals(immessageId)) {
                    // When the sender is "ME", the system notice uses the literal "你". Otherwise
                    // it uses the name of the original sender, looked up by senderId through
                    // UserManager.
                    if ("ME".equals(sender)) {
                        userName = "你";
                        contentJSON = activity.buildMessageJson(userName,
                                "sys");
                    } else {
                        User user = UserManager.getInstance(
                                activity.context).getUserById(
                                message.senderId);
                        userName = user.getName();
                        contentJSON = activity.buildMessageJson(
                                user.getName(), "sys");
                    }
                    // The new system content is written to history first, then put on the
                    // in-memory entry, so the list and the store show the same text.
                    MessageHistoryManager.getInstance(activity.context)
                            .updateContent(message.localId, contentJSON);
                    activity.messages.get(index).content = contentJSON;
                    activity.chatAdapter.notifyDataSetChanged();
                    // 如果是最后一条消息
                    if (index == (activity.messages.size() - 1)) {
                        contentJSON = activity.buildMessageJson(userName,
                                "IM_txt");
                        NoticeManager.getInstance(activity.context);
                        NoticeManager.updateNoticeContent(message.targetId,
                                contentJSON.toString());
                        Intent intentBroadcast = new Intent(
                                IMPubConstant.ACTION_FOREGROUND_WITHDRAW_MESSAGE_KIM);
                        intentBroadcast
                                .putExtra("senderId",
                                        message.senderId);
                        intentBroadcast
                                .putExtra("targetId",
                                        message.targetId);
                        activity.context
                                .sendBroadcast(intentBroadcast);
                    }
                    break;
                }
                index++;
            }
        } else if (IMPubConstant.ACTION_SINGLE_UPDATAUNREADCOUNT.equals(action)
                || IMPubConstant.ACTION_GROUP_UPDATAUNREADCOUNT.equals(action)) {
            String virtualMsgId = intent.getStringExtra("virtualMsgId");
            String unReadNumber = intent.getStringExtra("unReadNumber");
            for (IMMessage message : activity.messages) {
                // Every entry with the matching localId gets the new count. unReadNumber arrives
                // as a string and is parsed, so a non-numeric value throws NumberFormatException.
                if (virtualMsgId.equals(message.localId)) {
                    message.setUnReadNumber(Integer.parseInt(unReadNumber));
                }
            }
            activity.chatAdapter.notifyDataSetChanged();
        } else if (IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY.equals(action)) {
            // A missing service_id reads as 0. The 0 != serviceId check below means 0 never
            // matches any message.
            Long serviceId = intent.getLongExtra("service_id", 0);
            String targetId = intent.getStringExtra("target_id");
            int index = 0;
            for (IMMessage message : activity.messages) {
                if ((0 != serviceId) && (serviceId == message.serviceId)) {
                    // 如果是最后一条消息
                    if (index == (activity.messages.size() - 1)) {
                        JSONObject contentJSON = activity.buildResetJson();
                        NoticeManager.getInstance(activity.context);
                        NoticeManager.updateNoticeContent(targetId,
                                contentJSON.toString());
                        Intent intentBroadcast = new Intent(
                                IMPubConstant.ACTION_DELETE_MESSAGE_IN_HISTORY_KIM);
                        intentBroadcast.putExtra("target_id", targetId);
                        activity.context.sendBroadcast(intentBroadcast);
                    }
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is never advanced after the list has changed.
                    activity.messages.remove(index);
                    activity.chatAdapter.notifyDataSetChanged();
                    break;
                }
                index++;
            }
        } else if (IMPubConstant.ACTION_TRANSPOND_MESSAGE.equals(action)) {
            IMMessage mEntity = intent
                    .getParcelableExtra("immessage_entity");
            // The forwarded message is repacked into a Bundle under the same key and sent to
            // TranspondActivity. Its result returns under the activity's forwardRequestCode.
            Intent intent0 = new Intent(activity.context,
                    TranspondActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("immessage_entity", mEntity);
            intent0.putExtras(bundle);
            activity.startActivityForResult(intent0,
                    activity.forwardRequestCode);
        }
    }
}
